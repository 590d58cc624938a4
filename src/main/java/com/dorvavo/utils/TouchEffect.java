/*
 * Gives a view press feedback by halving its alpha while a finger is down and restoring full
 * opacity on release or cancel, then sets the click listener; the touch listener replaces any
 * earlier one on the view.
 */
package com.dorvavo.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is touched and hands its clicks to a listener.
 */
public class TouchEffect {

    public static void attach(View view, View.OnClickListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() is compared unmasked, so secondary-pointer events match neither
                // branch and leave the alpha as it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Not consumed, so the view still performs its click.
                return false;
            }
        });
        view.setOnClickListener(listener);
    }
}
