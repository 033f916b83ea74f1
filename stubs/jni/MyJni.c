/* Stand-in for the app's native library libMyJni (class com.selvirio.skycall.MyJni).
 * The real library's strings are not reproduced: getSipUrl, the only function the app calls, returns the
 * setting SKYCALL_SIP_URL from the environment, set by the build, the tests and the start, or "" when unset. */
#include <jni.h>
#include <stdlib.h>

static jstring env_string(JNIEnv *env, const char *name)
{
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_selvirio_skycall_MyJni_getSipUrl(JNIEnv *env, jclass clazz)
{
    return env_string(env, "SKYCALL_SIP_URL");
}
