/*
 * Robolectric tests of MainActivity as a user meets it: start-up with the drawer, settings and the
 * no-internet dialog; a full run with pause, resume and stop; skipping inaccurate fixes and per-km
 * splits; speed and calories across midnight; a fix before the map exists; stopping with no
 * distance; GPS off; and the back button. Fixes come through AppTestBase.feed, 2 s apart, and
 * results are read from views, prefs "the_z" and DBHistoryHandler. km, seconds and timer turn
 * distances and HH:MM:SS texts into numbers.
 */
package com.example.ntzalas.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithDrawerAndOpensSettingsWithoutProfile() throws Exception {
        MainActivity activity = startMain();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.vNavigation);
        assertEquals(5, nav.getMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_button).getVisibility());
        // No profile was saved, so start-up opens SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Home opens the drawer; a second of idling lets its slide start.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout d = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        d.computeScroll(); // one frame of the opening slide; nothing draws here
        assertTrue(d.isDrawerVisible(GravityCompat.START));
        // The check sleeps 3 s on AsyncTask's executor before it asks.
        for (int i = 0; i < 600 && activity.alertDialog == null; i++) {
            // Up to 600 passes of 50 ms, 30 s of real time, idling each pass so the dialog, shown
            // on the main thread after the check's 3 s wait, appears.
            Thread.sleep(50);
            idle();
        }
        assertTrue(activity.alertDialog.isShowing());
        assertEquals("Internet not Working properly!", ((TextView) activity.alertDialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    /**
     * Distance in km between two latitudes on the 22.0 meridian, from metres / 1000; 0.001 degree
     * of latitude is about 0.11 km.
     */
    static double km(double lat1, double lat2) {
        float[] m = new float[1];
        Location.distanceBetween(lat1, 22.0, lat2, 22.0, m);
        return m[0] / 1000;
    }

    /**
     * Needs three colon-separated fields; "01:02:03" gives 3600 + 120 + 3 = 3723.
     */
    static int seconds(String hhmmss) {
        String[] p = hhmmss.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    int timer(MainActivity activity) throws Exception {
        // Real sleep gives the timer thread, which redraws every 100 ms, time to post its text;
        // idle then runs that update.
        Thread.sleep(300);
        idle();
        return seconds(((TextView) activity.findViewById(R.id.tv_timer)).getText().toString());
    }

    @Test
    public void wholeRunIsTrackedStoredAndShown() throws Exception {
        saveProfile();
        MainActivity activity = startMain();
        activity.findViewById(R.id.start_button).performClick();
        // The first two fixes are the same point, so the run starts with zero distance; the third
        // is 0.001 degree north.
        feed(40.0, 22.0);
        feed(40.0, 22.0);
        feed(40.001, 22.0);
        int before = timer(activity);
        assertTrue(before > 0);
        activity.findViewById(R.id.pause_button).performClick();
        // Ten seconds pass while paused; the timer must not count them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        feed(40.010, 22.0); // the way walked while paused is not run
        assertEquals(before, timer(activity));
        activity.findViewById(R.id.resume_button).performClick();
        feed(40.011, 22.0);
        // One fix after resume is 2 s, so the timer is 2 s past its paused value.
        assertEquals(before + 2, timer(activity));
        activity.findViewById(R.id.stop_button).performClick();
        feed(40.012, 22.0);

        // Three legs count, about 0.11 km each: 40.0 to 40.001 before the pause, 40.010 to 40.011
        // after resume and 40.011 to 40.012 fed after Stop; the 40.001 to 40.010 way while paused
        // does not. Rounding to two places turns about 0.333 into "0.33".
        String dis = String.valueOf(Math.round((km(40.0, 40.001) + km(40.010, 40.011) + km(40.011, 40.012)) * 100) / 100.0);
        assertEquals(dis, ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(dis, app.getSharedPreferences("the_z", 0).getString("dis", ""));
        List<Marker> markers = activity.mGoogleMap.getMarkers();
        // The start marker is the first fix at 40.0 and the end marker the last fix at 40.012.
        assertEquals("STARTING POINT", markers.get(0).getTitle());
        assertEquals(40.0, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("ENDING POINT", markers.get(1).getTitle());
        assertEquals(40.012, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(4, activity.mGoogleMap.getPolylines().get(0).getPoints().size());
        // Stop wrote exactly one history row, with the same distance string as the view and
        // "the_z".
        List<DBHistoryHelper> history = new DBHistoryHandler(app).getAllHistory();
        assertEquals(1, history.size());
        assertEquals(dis, history.get(0).getDistance());
        // Stopping also starts Statistics and posts one notification.
        assertEquals(Statistics.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /**
     * The app's own clock reads are Robolectric's clock here: each fix comes 2 s after the last,
     * and each drawn frame adds a few ms.
     */
    @Test
    @Config(instrumentedPackages = "com.example.ntzalas.myproject")
    public void inaccurateFixesAreSkippedAndEachKmGetsItsSplit() {
        saveProfile();
        MainActivity activity = startMain();
        TextView split = (TextView) activity.findViewById(R.id.tv_distperkm);
        activity.findViewById(R.id.start_button).performClick();
        feed(40.0, 22.0);
        feed(40.0, 22.0);
        // This fix has 30 m accuracy and is 1.1 km away, yet the distance stays 0.00, so it was
        // skipped.
        feed(40.01, 22.0, 30);
        assertEquals("0.00", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
        // 103 m a step: after ten steps the distance lies in the 1.00-1.05 km window.
        double lat = 40.0;
        for (int i = 1; i <= 10; i++) {
            // No split shows until the first full kilometre.
            assertEquals("00:00", split.getText().toString());
            lat += 0.000928;
            feed(lat, 22.0);
        }
        // The run began at the second fix; the skipped fix and ten steps are 11 fixes 2 s apart,
        // 22 s, give or take a few ms of frames.
        assertEquals(22, seconds(split.getText().toString()), 1);
        lat += 0.0099; // 1.1 km at once, past the second kilometre
        feed(lat, 22.0);
        // One fix 2 s later passes the second kilometre, so that split is about 2 s.
        assertEquals(2, seconds(split.getText().toString()), 1);
        activity.findViewById(R.id.stop_button).performClick();
        feed(lat, 22.0);
        assertEquals(12, seconds(app.getSharedPreferences("the_z", 0).getString("distperkm", "")), 1);
    }

    @Test
    @Config(instrumentedPackages = "com.example.ntzalas.myproject")
    public void runOverMidnightHasItsSpeedAndCalories() {
        saveProfile();
        // Weight 70 is stored the way SettingsActivity stores it, under the pref_default key.
        app.getSharedPreferences("example_weight", 0).edit().putString(app.getString(R.string.pref_default), "70").commit();
        MainActivity activity = startMain();
        // Idles until 86395000 ms, i.e. 23:59:55 on a clock counting from midnight, so the next
        // two fixes land at 23:59:57 and 23:59:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(86395000 - SystemClock.uptimeMillis()));
        activity.findViewById(R.id.start_button).performClick();
        feed(40.0, 22.0);
        feed(40.0, 22.0); // 23:59:59, the run starts
        feed(40.00009, 22.0); // 00:00:01, 10 m on
        // 10 m in 2 s: 0.01 km / 2 s x 3600 = 18 km/h, checked within 0.5.
        double kmh = km(40.0, 40.00009) / 2 * 3600;
        assertEquals(kmh, Double.parseDouble(((TextView) activity.findViewById(R.id.tv_speed)).getText().toString()), 0.5);
        activity.findViewById(R.id.stop_button).performClick();
        // The run spans 23:59:59 to 00:00:03, 4 s across midnight; at 10 MET and 70 kg the
        // expected calories are 2800 / 3600, about 0.78.
        feed(40.00018, 22.0); // 00:00:03
        // 14-20 km/h is 10 MET: 10 x 70 kg x 4 s.
        assertEquals(10 * 70 * 4 / 3600.0, Double.parseDouble(app.getSharedPreferences("the_z", 0).getString("cal", "")), 0.05);
    }

    @Test
    public void fixBeforeTheMapIsReadyIsKept() {
        // Without setup's visible step and without idling, the map has not been delivered yet, so
        // mGoogleMap is null.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        started.add(controller);
        MainActivity activity = controller.get();
        assertNull(activity.mGoogleMap);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(40.0);
        l.setLongitude(22.0);
        activity.onLocationChanged(l);
        // The fix is still stored in "lat_long" as "40.0", the value Third_activity later reads.
        assertEquals("40.0", app.getSharedPreferences("lat_long", 0).getString("lat", ""));
    }

    @Test
    public void stopWithoutDistanceStoresNothing() {
        saveProfile();
        MainActivity activity = startMain();
        activity.findViewById(R.id.start_button).performClick();
        feed(40.0, 22.0);
        feed(40.0, 22.0);
        activity.findViewById(R.id.stop_button).performClick();
        // Both fixes were the same point, so Stop only shows this toast.
        assertEquals("No Invaled Test", ShadowToast.getTextOfLatestToast());
        feed(40.001, 22.0);
        // The fix fed after Stop adds nothing: no history row is written and "dis" stays "0".
        assertEquals(0, new DBHistoryHandler(app).getAllHistory().size());
        assertEquals("0", app.getSharedPreferences("the_z", 0).getString("dis", ""));
    }

    @Test
    public void gpsOffOpensLocationSettings() {
        saveProfile();
        // GPS is turned off before start-up, so the activity asks for location settings with
        // request code 1000.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = startMain();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertEquals(1000, request.requestCode);
    }

    @Test
    public void backAsksAgainWhenIdleAndGoesHomeDuringRun() {
        saveProfile();
        MainActivity activity = startMain();
        // When idle, the first back only warns and starts nothing.
        activity.onBackPressed();
        assertEquals("Please press BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.start_button).performClick();
        // During a run back sends the home intent and leaves the activity running rather than
        // finishing it.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!activity.isFinishing());
    }
}
