/* Stand-in for the Cocos2d-x engine's native library libcocos2djs.so: only the JNI
 * entry points the Java shell declares. The real library runs the JS game. */
#include <jni.h>

/* The game is played in landscape. */
JNIEXPORT jboolean JNICALL Java_org_cocos2dx_javascript_AppActivity_nativeIsLandScape(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_javascript_AppActivity_nativeIsDebug(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* The engine would run the JS callback registered under callbackCode; no JS runs here. */
JNIEXPORT void JNICALL Java_com_norlanor_game_util_BoxUtils_executeJSCode(JNIEnv *env, jclass cls, jint callbackCode)
{
}
