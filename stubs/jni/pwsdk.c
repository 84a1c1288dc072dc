/* Stand-in for the platform SDK's native library libpwsdk.so (native crash reporter and
 * SMS payment init): only the JNI entry points the Java side declares. */
#include <jni.h>

/* The real reporter installs signal handlers writing under rootdir; nothing native crashes here. */
JNIEXPORT void JNICALL Java_com_bellevo_platform_sdk_payment_CrashManager_initCrashReport(JNIEnv *env, jclass cls, jstring rootdir)
{
}

/* A caught native crash is reported back through CrashManager.onCrashCall(). */
JNIEXPORT void JNICALL Java_com_bellevo_platform_sdk_payment_CrashManager_testCrash(JNIEnv *env, jclass cls)
{
	jmethodID onCrashCall = (*env)->GetStaticMethodID(env, cls, "onCrashCall", "()V");
	if (onCrashCall != NULL)
		(*env)->CallStaticVoidMethod(env, cls, onCrashCall);
}

JNIEXPORT jboolean JNICALL Java_com_bellevo_platform_sdk_payment_ShortMessagePayment_Init(JNIEnv *env, jobject self, jstring appId, jstring appKey, jstring appSecret)
{
	return appId != NULL && appKey != NULL && appSecret != NULL;
}
