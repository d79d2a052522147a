/*
 * Declares the touch, trackball and key callbacks, plus a name and description, that every input
 * handler must provide.
 */
package aldaza.osp.androidVNC;

import android.view.KeyEvent;
import android.view.MotionEvent;

interface AbstractInputHandler {
  public boolean onTouchEvent(MotionEvent evt);
  public boolean onTrackballEvent(MotionEvent evt);
  public boolean onKeyDown(int keyCode, KeyEvent evt);
  public boolean onKeyUp(int keyCode, KeyEvent evt);
  public String getName();
  public CharSequence getHandlerDescription();

}
