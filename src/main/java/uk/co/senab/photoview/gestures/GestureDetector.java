/*
 * Turns touch events into gesture calls on the listener it is given.
 */
package uk.co.senab.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    void setOnGestureListener( OnGestureListener listener );
    boolean onTouchEvent(MotionEvent event);
    boolean isScaling();
}
