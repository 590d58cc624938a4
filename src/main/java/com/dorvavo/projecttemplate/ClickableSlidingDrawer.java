/*
 * A SlidingDrawer subclass that passes its XML attributes to the superclass and adds no behaviour
 * of its own.
 */
package com.dorvavo.projecttemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The SlidingDrawer that activity_main holds.
 */
public class ClickableSlidingDrawer extends SlidingDrawer {

    public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
