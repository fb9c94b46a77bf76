/*
 * Base for the Robolectric MainActivity tests. Before each test it grants MainActivity's
 * permissions, removes the active network and keeps the LocationManager. Helpers write the profile
 * flag, start MainActivity through its whole start-up and record the controller, run pending
 * main-thread work, and feed GPS fixes two seconds apart; after each test every recorded
 * controller is paused and stopped.
 */
package com.example.ntzalas.myproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: location permission granted, no network, GPS fixes fed through LocationManager.
 */
public abstract class AppTestBase {
    Application app;
    LocationManager lm;
    List<ActivityController<MainActivity>> started = new ArrayList<ActivityController<MainActivity>>();

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // The permissions are read from a new MainActivity, so whatever it asks for is already
        // granted when the activity checks.
        shadowOf(app).grantPermissions(new MainActivity().mPermission);
        // No active network, so the app's internet check fails and shows its "Internet not Working
        // properly!" dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    void saveProfile() {
        // The same flag SettingsActivity writes; commit is synchronous, so it is stored before
        // startMain runs.
        app.getSharedPreferences("profil_example", 0).edit().putInt("profil", 1).commit();
    }

    MainActivity startMain() {
        // setup takes the activity through create, start, postCreate, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        // Runs the main-thread work queued during start-up before the test looks at the activity.
        idle();
        return controller.get();
    }

    /** Stopping cancels each activity's internet check, so the next test's check is not queued behind it. */
    @After
    public void stopMain() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two seconds later, a GPS fix with 10 m accuracy. */
    void feed(double lat, double lon) {
        feed(lat, lon, 10);
    }

    void feed(double lat, double lon, float accuracy) {
        // idleFor moves Robolectric's clock on 2 s and runs what falls due, so each fix is timed 2
        // s after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        // Altitude is always 100 m, so altitude figures do not change during a test run.
        l.setAltitude(100);
        l.setTime(System.currentTimeMillis());
        // Taken from the same clock idleFor advanced, so the fix's age matches the simulated time.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // Runs the location callbacks queued on the main thread so the fix has been handled when
        // feed returns.
        idle();
    }
}
