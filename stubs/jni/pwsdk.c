/* Stand-in for the platform SDK's native library libpwsdk.so (native crash reporter): only the
 * JNI entry points the Java side calls. */
#include <jni.h>

/* The real reporter installs signal handlers writing under rootdir; nothing native crashes here. */
JNIEXPORT void JNICALL Java_com_bellevo_platform_sdk_payment_CrashManager_initCrashReport(JNIEnv *env, jclass cls, jstring rootdir)
{
}
