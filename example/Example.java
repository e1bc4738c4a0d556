/*
 * Logs in to a local server, prints every callback's command number and payload text, requests the
 * device tree, then logs out.
 */
import com.welvorix.apis.WelvorixAPIs;

public class Example {
    public static void main(String[] args) {
        WelvorixAPIs api = new WelvorixAPIs();
        api.registerIOListener((nCmd, pbData, uiData) ->
                System.out.println(nCmd + " " + new String(pbData, 0, uiData)));
        int handle = api.LoginServer("localhost", 6605, 0, "admin", "admin", 0, new String[1]);
        api.GetDevSiteTree(handle);
        api.LogoutServer(handle);
    }
}
