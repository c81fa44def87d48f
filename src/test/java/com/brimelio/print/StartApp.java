/*
 * Starts the activity that the package manager gives as the launch intent for the app's own
 * package, lets the main looper run for one second, and then starts whatever that activity started
 * next. It prints the first activity, the activity it landed on, and whether the first one
 * finished itself.
 */
package com.brimelio.print;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * The README's start: with the cloud-server stand-in running on 127.0.0.1 (AppTestBase), the
 * manifest's launcher activity is started through App, as the system starts the app; prints where
 * it lands.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("App: " + app.getClass().getName() + ", server stand-in at " + server.getBaseUrl());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launch = launch(launcher).get();
        System.out.println("Started: " + launch.getClass().getSimpleName());
        // Runs main-looper work that is queued or delayed by up to one second, so anything the
        // first activity posts with a delay has run before the next started activity is looked
        // for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // isFinishing is read only after the second start, so the printout notes whether the first
        // screen closed itself when it handed over.
        Activity landed = launch(nextStarted()).get();
        System.out.println("Landed on: " + landed.getClass().getSimpleName()
                + (launch.isFinishing() ? " (" + launch.getClass().getSimpleName() + " finished)" : ""));
    }
}
