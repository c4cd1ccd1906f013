/*
 * Launches the app's entry activity under Robolectric and prints its content view tree. start()
 * gets the launch intent from the package manager and builds the activity through its controller.
 * It then passes the content frame to print(), which recurses depth first and indents each level
 * by two more spaces.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, under Robolectric: the launcher activity is resolved from
 * the manifest, started with the manifest's application class, and the screen it shows is printed.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when no activity declares the MAIN action with the LAUNCHER category; the assertion
        // below reports that case.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the view tree is attached
        // before it is printed.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("screen: " + activity.getClass().getName());
        // android.R.id.content is the frame that holds the setContentView layout, so the window's
        // own decor views are left out of the printout.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        int drawn = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        // Example: a view whose background came from res/drawable/panel.xml prints "
        // background=@drawable/panel".
        String background = drawn == 0 ? "" : " background=@" + view.getResources().getResourceTypeName(drawn)
                + "/" + view.getResources().getResourceEntryName(drawn);
        // Both INVISIBLE and GONE count as hidden, and the children of a hidden group are still
        // printed.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + background + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
