package com.brimelio.print;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

import app.network.ApiFactory;
import app.network.RetrofitProvider;
import stub.cloud.CloudServer;

/**
 * The README's start: the cloud-server stand-in on 127.0.0.1, then the manifest's launcher
 * activity through App, as the system starts the app; prints where it lands.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        CloudServer server = new CloudServer();
        server.start();
        try {
            ApiFactory.repository = server::getBaseUrl;
            RetrofitProvider.retrofit = null;
            System.out.println("App: " + app.getClass().getName() + ", server stand-in at " + server.getBaseUrl());
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launch = launch(launcher).get();
            System.out.println("Started: " + launch.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Activity landed = launch(nextStarted()).get();
            System.out.println("Landed on: " + landed.getClass().getSimpleName()
                    + (launch.isFinishing() ? " (" + launch.getClass().getSimpleName() + " finished)" : ""));
        } finally {
            server.stop();
        }
    }
}
