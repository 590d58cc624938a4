/*
 * Prints what MainActivity shows after launch instead of asserting anything: the action bar title,
 * each visible view with its id and state, and every menu item. start() waits for the icon timer
 * and drains the main looper before it reads anything. print then walks the view tree depth first,
 * adding two spaces of indent for each level.
 */
package com.dorvavo.projecttemplate;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): runs it from its launcher in Robolectric, its host here, with the
 * billing service stand-in installed, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        Host.installBilling();
        MainActivity main = Host.start();
        // The power button's icon follows the service on a timer of its own.
        Thread.sleep(200);
        // Runs what the timer posted to the main looper, so the printed icon is current.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title \"" + main.getSupportActionBar().getTitle() + "\"");
        print(main, main.findViewById(android.R.id.content), "  ");
        Menu menu = Host.menu(main);
        // Hidden items are still listed, marked "(hidden)".
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu " + main.getResources().getResourceEntryName(menu.getItem(i).getItemId())
                    + " \"" + menu.getItem(i).getTitle() + "\"" + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
        }
    }

    private static void print(MainActivity main, View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree, because children
        // are reached only further down this method.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Only views that have an id get a "#name" suffix; views without one print just their
        // class.
        if (view.getId() != View.NO_ID) {
            line += " #" + main.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof SeekBar) {
            // For example, a bar at 30 with max 100 adds " progress 30 of 100".
            line += " progress " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax();
        } else if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // A null drawable prints "none"; otherwise the name of the resource the drawable was
            // created from is printed.
            line += " image " + (drawable == null ? "none" : main.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId()));
        }
        System.out.println(line);
        // Recurses into every child of a group, so the output follows the layout's nesting.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(main, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
