/*
 * Runs the launcher activity unfinished as a plain JUnit test and prints its first screen's view
 * tree. Each line shows a view's class, its resource entry name, any TextView text and a Gallery's
 * item count, indented two spaces per level.
 */
package com.hd.patternwallpaper.patteren.background.image;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: its launcher activity under Robolectric, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        unfinished activity = Robolectric.buildActivity(unfinished.class).setup().get();
        // Idling lets work posted during setup run before the tree is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getLocalClassName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    /**
     * The walk is depth first, but it does not descend into a Gallery, which is printed only with
     * its count. A view without a positive id prints no name, because getResourceEntryName needs a
     * real resource id.
     */
    private static void print(View view, String indent) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String items = view instanceof Gallery ? " items=" + ((Gallery) view).getCount() : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + text + items);
        if (view instanceof ViewGroup && !(view instanceof Gallery)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
