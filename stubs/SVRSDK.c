/* Stand-in for the vendor's server SDK SVRSDK: WelvorixAPIs loads it and calls nothing in it. */
