/* Stand-in for GPSTrans, the natives of com.welvorix.apis.BGPSTrans: WGS-84 (GPS) to and from
 * Baidu's BD-09 through GCJ-02, by the published formulas. */
#include <jni.h>
#include <math.h>

#define TRANS(name) JNIEXPORT void JNICALL Java_com_welvorix_apis_BGPSTrans_##name(JNIEnv *env, \
	jclass cls, jdouble dbLong, jdouble dbLat, jdoubleArray pResultLong, jdoubleArray pResultLat)

static const double A = 6378245.0, EE = 0.00669342162296594323, X_PI = M_PI * 3000.0 / 180.0;

/* The sine terms of the GCJ-02 offsets */
static double waves(double x, double v, double c)
{
	return (20 * sin(6 * x * M_PI) + 20 * sin(2 * x * M_PI) + 20 * sin(v * M_PI)
		+ 40 * sin(v / 3 * M_PI) + c * sin(v / 12 * M_PI) + 2 * c * sin(v / 30 * M_PI)) * 2 / 3;
}

/* WGS-84 to GCJ-02, then to BD-09 */
static void toBaidu(double lng, double lat, double *out)
{
	double x = lng - 105, y = lat - 35, rad = lat / 180 * M_PI;
	double m = 1 - EE * sin(rad) * sin(rad), s = sqrt(m);
	double gLng = lng + (300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(fabs(x))
		+ waves(x, x, 150)) * 180 / (A / s * cos(rad) * M_PI);
	double gLat = lat + (-100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(fabs(x))
		+ waves(x, y, 160)) * 180 / (A * (1 - EE) / (m * s) * M_PI);
	double z = sqrt(gLng * gLng + gLat * gLat) + 0.00002 * sin(gLat * X_PI);
	double theta = atan2(gLat, gLng) + 0.000003 * cos(gLng * X_PI);
	out[0] = z * cos(theta) + 0.0065;
	out[1] = z * sin(theta) + 0.006;
}

TRANS(TransGPS)
{
	double bd[2];
	toBaidu(dbLong, dbLat, bd);
	(*env)->SetDoubleArrayRegion(env, pResultLong, 0, 1, bd);
	(*env)->SetDoubleArrayRegion(env, pResultLat, 0, 1, bd + 1);
}

TRANS(TransBDGPS)
{
	double gps[2] = { dbLong, dbLat }, bd[2];
	/* Move the point by what its conversion misses, a few times */
	for (int i = 0; i < 10; i++) {
		toBaidu(gps[0], gps[1], bd);
		gps[0] += dbLong - bd[0];
		gps[1] += dbLat - bd[1];
	}
	(*env)->SetDoubleArrayRegion(env, pResultLong, 0, 1, gps);
	(*env)->SetDoubleArrayRegion(env, pResultLat, 0, 1, gps + 1);
}
