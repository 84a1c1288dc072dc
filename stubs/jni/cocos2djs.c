/* Stand-in for the Cocos2d-x engine's native library libcocos2djs.so: only the JNI
 * entry points the Java shell calls. The real library runs the JS game. */
#include <jni.h>

/* The game is played in landscape. */
JNIEXPORT jboolean JNICALL Java_org_cocos2dx_javascript_AppActivity_nativeIsLandScape(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}
