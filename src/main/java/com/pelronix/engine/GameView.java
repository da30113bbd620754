package com.pelronix.engine;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the native engine draws into; focusable in touch mode so the soft keyboard can
 * target it.
 */
public class GameView extends SurfaceView
{
  public GameView(Context context)
  {
    super(context);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }
}
