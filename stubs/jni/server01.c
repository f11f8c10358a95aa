/*
 * STAND-IN for net/Server's native library "01" (lib01.so). It is not the app's library and holds
 * no server address: every getter returns base + a path of this stand-in's own, where base is the
 * Java system property "mcb.server" (e.g. "http://127.0.0.1:8080", see the stand-in server in
 * stubs/server), else the environment variable MCB_SERVER, else the getter returns NULL (a null
 * URL, which the app treats as a failed request).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* The base address as a new malloc'd string, or NULL when neither setting is present. */
static char *server_base(JNIEnv *env)
{
	char *base = NULL;
	jclass system = (*env)->FindClass(env, "java/lang/System");
	if (system != NULL) {
		jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
				"(Ljava/lang/String;)Ljava/lang/String;");
		jstring key = (*env)->NewStringUTF(env, "mcb.server");
		if (getProperty != NULL && key != NULL) {
			jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
			if ((*env)->ExceptionCheck(env)) {
				(*env)->ExceptionClear(env);
			} else if (value != NULL) {
				const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
				if (chars != NULL) {
					if (chars[0] != '\0') {
						base = strdup(chars);
					}
					(*env)->ReleaseStringUTFChars(env, value, chars);
				}
				(*env)->DeleteLocalRef(env, value);
			}
		}
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionClear(env);
		}
		if (key != NULL) {
			(*env)->DeleteLocalRef(env, key);
		}
		(*env)->DeleteLocalRef(env, system);
	} else {
		(*env)->ExceptionClear(env);
	}
	if (base == NULL) {
		const char *envBase = getenv("MCB_SERVER");
		if (envBase != NULL && envBase[0] != '\0') {
			base = strdup(envBase);
		}
	}
	return base;
}

/* base + path as a Java string, or NULL. A trailing '/' of base is dropped. */
static jstring server_url(JNIEnv *env, const char *path)
{
	char *base = server_base(env);
	if (base == NULL) {
		return NULL;
	}
	size_t len = strlen(base);
	if (len > 0 && base[len - 1] == '/') {
		base[--len] = '\0';
	}
	char *url = malloc(len + strlen(path) + 1);
	jstring result = NULL;
	if (url != NULL) {
		strcpy(url, base);
		strcat(url, path);
		result = (*env)->NewStringUTF(env, url);
		free(url);
	}
	free(base);
	return result;
}

#define SERVER_GETTER(name, path) \
	JNIEXPORT jstring JNICALL Java_com_gardato_mcblocker_net_Server_##name(JNIEnv *env, jobject self) \
	{ \
		(void) self; \
		return server_url(env, path); \
	}

SERVER_GETTER(getAdStURL, "/adst")
SERVER_GETTER(getMessageURL, "/message")
SERVER_GETTER(getRecommendURL, "/recommend")
SERVER_GETTER(getFeedbackURL, "/feedback")
SERVER_GETTER(getContactURL, "/contact")
SERVER_GETTER(getVersionURL, "/version")
SERVER_GETTER(getApkURL, "/apk")
SERVER_GETTER(getFaqURL, "/faq")
SERVER_GETTER(getPostExceptionURL, "/exception")
SERVER_GETTER(getReportNumberURL, "/report")
