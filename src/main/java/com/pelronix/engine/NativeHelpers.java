package com.pelronix.engine;

/**
 * The JNI bridge to the native engine (libengine).
 */
public class NativeHelpers
{
  static
  {
    System.loadLibrary("engine");
  }

  public static native void startNativeLoop();

  public static native void stopNativeLoop();

  public static native void nativeSystemEvent(int event);
}
