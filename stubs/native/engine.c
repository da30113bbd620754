/* Stand-in for the native game engine: the JNI functions of com.pelronix.engine.NativeHelpers.
   It keeps whether its loop runs and reports each call through android.util.Log. */
#include <jni.h>
#include <stdio.h>

static int loopRunning = 0;

static void report(JNIEnv *env, const char *msg)
{
  jclass log = (*env)->FindClass(env, "android/util/Log");
  jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
  (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_pelronix_engine_NativeHelpers_startNativeLoop(JNIEnv *env, jclass cls)
{
  loopRunning = 1;
  report(env, "native loop started");
}

JNIEXPORT void JNICALL Java_com_pelronix_engine_NativeHelpers_stopNativeLoop(JNIEnv *env, jclass cls)
{
  report(env, loopRunning ? "native loop stopped" : "native loop was not running");
  loopRunning = 0;
}

JNIEXPORT void JNICALL Java_com_pelronix_engine_NativeHelpers_nativeSystemEvent(JNIEnv *env, jclass cls, jint event)
{
  char msg[64];
  snprintf(msg, sizeof msg, "native system event %d (loop %s)", (int) event, loopRunning ? "running" : "stopped");
  report(env, msg);
}
