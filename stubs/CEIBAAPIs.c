/* Stand-in for the vendor's client library CEIBAAPIs and its fleet server: the natives of
 * com.welvorix.apis.WelvorixAPIs over stubs/fleet.txt, read at the first login. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { MEMNOTENOUGH = 1, PASSWORDERR, PARAMETER = 26, INVALIDHANDLE = 201, NOCONNECT = 204,
	CONN_OFFLINE = 1, CONN_ONLINE, LOGIN_FAILED, LOGIN_OK, ALM_MSG, ALMDEAL_MSG, GPS_MSG,
	OPERATION_RET = 10, DEV_OL_STATUS };

/* A record holds the words of a fleet.txt line: G groupId groupFatherId groupName, D deviceId
 * groupId carLicence channelCount longitude latitude speed course online, or A alarmId deviceId
 * alarmType grade timeInfo alarmInfo, then dealType and dealUsr. */
typedef char Field[128];
static Field records[64][10];
static struct { int open, port; Field host, user, token; } sessions[9]; /* the 9th never opens */
static int count, loaded, serial;

#define JNI(function, ...) (*env)->function(env, __VA_ARGS__)
#define NAME(name) Java_com_welvorix_apis_WelvorixAPIs_##name
#define API(name, ...) JNIEXPORT jint JNICALL NAME(name)(JNIEnv *env, jobject self, jint handle, \
	##__VA_ARGS__)
#define SESSION sessions[handle - 1]
#define CHECK_HANDLE if (handle < 1 || handle > 8 || !SESSION.open) return INVALIDHANDLE
#define EACH(letter) for (Field *r = records[0]; r < records[count]; r += 10) if (*r[0] == letter)
#define FIELD(o, name, sig) JNI(GetFieldID, JNI(GetObjectClass, o), name, sig)
#define SET(type, o, name, sig, value) JNI(Set##type##Field, o, FIELD(o, name, sig), value)
#define STRING "Ljava/lang/String;"
#define ALARM_JSON(prefix) "{%s\"DeviceId\":\"%s\",\"alarmId\":\"%s\",\"alarmType\":%s," \
	"\"alarmInfo\":\"%s\",\"timeInfo\":%s,\"dealType\":%s,\"dealUsr\":\"%s\"}", prefix, \
	r[2], r[1], r[3], r[6], r[5], r[7], r[8]

static int load(void)
{
	FILE *f = fopen("stubs/fleet.txt", "r");
	while (f && count < 64 && fscanf(f, " %127s", records[count][0]) > 0) {
		Field *r = records[count++];
		for (int i = 1; i < (*r[0] == 'G' ? 4 : *r[0] == 'D' ? 10 : 6); i++)
			fscanf(f, "%127s", r[i]);
		if (*r[0] == 'A') { /* alarmInfo to the line's end; DEALTYPE_NOTDEAL */
			fscanf(f, " %127[^\n]", r[6]);
			strcpy(r[7], "1");
		}
	}
	if (f)
		fclose(f);
	return loaded = f != NULL;
}

/* Hands a JSON message to CommandCallback of the calling object */
static void report(JNIEnv *env, jobject self, int cmd, const char *format, ...)
{
	char json[2048];
	va_list args;
	va_start(args, format);
	int length = vsnprintf(json, sizeof json, format, args);
	va_end(args);
	jbyteArray data = JNI(NewByteArray, length);
	JNI(SetByteArrayRegion, data, 0, length, (jbyte *) json);
	JNI(CallIntMethod, self, JNI(GetMethodID, JNI(GetObjectClass, self), "CommandCallback",
		"(I[BI)I"), cmd, data, length);
}

/* Grade and type 0 (GRADE_ALARM_ALL, ALARMTYPE_ALL) take all */
static int matches(Field *r, int grade, int type)
{
	return (!grade || atoi(r[4]) == grade) && (!type || atoi(r[3]) == type);
}

static char *text(JNIEnv *env, jobject string, char *buf)
{
	const char *chars = string ? JNI(GetStringUTFChars, string, NULL) : "";
	snprintf(buf, sizeof(Field), "%s", chars);
	if (string)
		JNI(ReleaseStringUTFChars, string, chars);
	return buf;
}

static Field *device(JNIEnv *env, jobject id)
{
	Field buf;
	EACH('D')
		if (!strcmp(r[1], text(env, id, buf)))
			return r;
	return NULL;
}

JNIEXPORT jint JNICALL NAME(LoginServer)(JNIEnv *env, jobject self, jstring hostAddr, jint hostPort,
		jint clientType, jstring user, jstring password, jint lang, jobjectArray ret)
{
	Field pass;
	int handle = 1;
	while (handle < 9 && SESSION.open)
		handle++;
	int error = !*text(env, hostAddr, SESSION.host) || !*text(env, user, SESSION.user) ? PARAMETER
		: !*text(env, password, pass) ? PASSWORDERR
		: !loaded && !load() ? NOCONNECT : handle == 9 ? MEMNOTENOUGH : 0;
	if (error) {
		report(env, self, LOGIN_FAILED, "{\"error\":%d}", error);
		return 0;
	}
	SESSION.open = 1;
	SESSION.port = hostPort;
	sprintf(SESSION.token, "T%d", ++serial);
	JNI(SetObjectArrayElement, ret, 0, JNI(NewStringUTF, SESSION.token));
	report(env, self, CONN_ONLINE, "{}");
	report(env, self, LOGIN_OK, "{}");
	return handle;
}

API(LogoutServer)
{
	CHECK_HANDLE;
	report(env, self, CONN_OFFLINE, "{}");
	SESSION.open = 0;
	return 0;
}

API(GetBalanceInfo)
{
	const char *services[] = { "search", "msg", "remoteset", "addrdata", "clientgate",
		"evidence", "ads", "playback", "wcms" };
	char json[2048] = "", *end = json;
	CHECK_HANDLE;
	for (int i = 0; i < 9; i++)
		end += sprintf(end, ",\"%3$sIp\":\"%2$s\",\"%3$sPort\":%1$s%4$d%1$s", i == 6 ? "\"" : "",
			SESSION.host, services[i], SESSION.port);
	report(env, self, OPERATION_RET, "{%s}", json + 1);
	return 0;
}

API(GetDevSiteTree)
{
	CHECK_HANDLE;
	EACH('G')
		report(env, self, OPERATION_RET, "{\"groupId\":%s,\"groupFatherId\":%s,\"groupName\":\"%s\"}",
			r[1], r[2], r[3]);
	EACH('D')
		report(env, self, OPERATION_RET, "{\"deviceId\":\"%s\",\"groupId\":%s,\"carLicence\":\"%s\","
			"\"channelCount\":%s}", r[1], r[2], r[3], r[4]);
	return 0;
}

API(StartRecvDevOnline)
{
	CHECK_HANDLE;
	EACH('D')
		report(env, self, DEV_OL_STATUS, "{\"deviceId\":\"%s\",\"online\":%s}", r[1], r[9]);
	return 0;
}

API(StopRecvDevOnline)
{
	CHECK_HANDLE;
	return 0;
}

API(StartRecvAlarm, jint grade, jint alarmType)
{
	CHECK_HANDLE;
	EACH('A')
		if (*r[7] == '1' && matches(r, grade, alarmType))
			report(env, self, ALM_MSG, ALARM_JSON(""));
	return 0;
}

API(StopRecvAlarm, jint alarmType)
{
	CHECK_HANDLE;
	return 0;
}

/* No push service here: the push calls check their tokens only */
API(StartPushAlarm, jint alarmType, jstring token, jstring pushToken, jint alarmGrade)
{
	Field buf;
	CHECK_HANDLE;
	return strcmp(text(env, token, buf), SESSION.token) || !*text(env, pushToken, buf) ? PARAMETER : 0;
}

API(StopPushAlarm, jint alarmType, jstring token, jstring pushToken)
{
	return NAME(StartPushAlarm)(env, self, handle, 0, token, pushToken, 0);
}

API(QueryAlarm, jstring queryId, jstring token, jobjectArray ids, jint type, jint alarmID,
		jint grade, jint alarmType, jint systemId)
{
	Field query, id;
	CHECK_HANDLE;
	if (strcmp(text(env, token, id), SESSION.token))
		return PARAMETER;
	snprintf(query, sizeof query, "\"queryId\":\"%.64s\",", text(env, queryId, id));
	EACH('A')
		for (int i = 0; i < JNI(GetArrayLength, ids); i++)
			if (!strcmp(text(env, JNI(GetObjectArrayElement, ids, i), id), r[2])
					&& matches(r, grade, alarmType))
				report(env, self, OPERATION_RET, ALARM_JSON(query));
	return 0;
}

API(QueryRecentAlarm, jint start, jobjectArray info, jint gradeType, jint arg3, jint alarmType,
		jint handleStatus, jint arg6)
{
	CHECK_HANDLE;
	jclass cls = JNI(FindClass, "com/welvorix/common/OSIAlarmInfo");
	int n = 0;
	EACH('A') {
		if (!matches(r, gradeType, alarmType) || (handleStatus && atoi(r[7]) != handleStatus)
				|| start-- > 0 || n == JNI(GetArrayLength, info))
			continue;
		jobject o = JNI(NewObject, cls, JNI(GetMethodID, cls, "<init>", "()V"));
		SET(Object, o, "DeviceId", STRING, JNI(NewStringUTF, r[2]));
		SET(Object, o, "alarmId", STRING, JNI(NewStringUTF, r[1]));
		SET(Object, o, "alarmInfo", STRING, JNI(NewStringUTF, r[6]));
		SET(Object, o, "dealUsr", STRING, JNI(NewStringUTF, r[8]));
		SET(Int, o, "alarmType", "I", atoi(r[3]));
		SET(Int, o, "timeInfo", "I", atoi(r[5]));
		SET(Int, o, "dealType", "I", atoi(r[7]));
		JNI(SetObjectArrayElement, info, n++, o);
	}
	return 0;
}

API(DealAlarm, jstring id, jobjectArray info, jint gradeType, jintArray arg4, jobjectArray arg5)
{
	Field alarmId;
	CHECK_HANDLE;
	EACH('A')
		if (!strcmp(r[1], text(env, id, alarmId))) {
			strcpy(r[7], "2"); /* DEALTYPE_DEAL */
			strcpy(r[8], SESSION.user);
			report(env, self, ALMDEAL_MSG, "{\"alarmId\":\"%s\",\"dealType\":%s,\"dealUsr\":\"%s\"}",
				r[1], r[7], r[8]);
			return 0;
		}
	return PARAMETER;
}

API(DynamicGpsSub, jobjectArray info)
{
	CHECK_HANDLE;
	for (int i = 0; i < JNI(GetArrayLength, info); i++) {
		Field *r = device(env, JNI(GetObjectArrayElement, info, i));
		if (r)
			report(env, self, GPS_MSG, "{\"DeviceId\":\"%s\",\"logitude\":%s,\"latitude\":%s,"
				"\"speed\":%s,\"course\":%s}", r[1], r[5], r[6], r[7], r[8]);
	}
	return 0;
}

API(GetLastGPS, jobjectArray info)
{
	CHECK_HANDLE;
	for (int i = 0; i < JNI(GetArrayLength, info); i++) {
		jobject o = JNI(GetObjectArrayElement, info, i);
		Field *r = device(env, JNI(GetObjectField, o, FIELD(o, "DeviceId", STRING)));
		if (r) {
			SET(Double, o, "logitude", "D", atof(r[5]));
			SET(Double, o, "latitude", "D", atof(r[6]));
			SET(Int, o, "speed", "I", atoi(r[7]));
			SET(Int, o, "course", "I", atoi(r[8]));
		}
	}
	return 0;
}
