/*
 * Starts the app from its manifest's launch intent under Robolectric and prints three text views
 * from the resulting screen; launch resolves and drives the activity, and start reads from it.
 */
package com.quameren.buddha4u;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (see README): launches the manifest's launcher activity as Android does, under
 * Robolectric, and prints what the main screen shows.
 */
public class StartApp extends AppHost {

    static ActivityController<? extends Activity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // The class name comes from the resolved launch intent; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            // setup carries the activity through create, start and resume, so views are populated
            // before reading.
            return Robolectric.buildActivity(activity, launcher).setup();
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception keeps launch free of a throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() {
        Activity main = launch().get();
        System.out.println(text(main, R.id.txtData));
        System.out.println(text(main, R.id.readTV));
        System.out.println(text(main, R.id.txtAutor));
    }
}
