/*
 * Runs the weather screen against a local stub server. Before each test, WeatherServer starts on a
 * free port with the places file, and a system property points the fetch base URL at it; after
 * each test the property is cleared and the server stopped. Tests seed the last location fix in
 * preferences and build Third_activity. They then poll the main looper, because the fetch runs on
 * another thread and posts its result back.
 */
package com.example.ntzalas.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private HttpServer server;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back from the server
        // address.
        server = WeatherServer.start(0, Paths.get("stubs/weather/places.csv"));
        System.setProperty(RemoteFetch.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopService() {
        // Clearing the property first keeps a later test from using the URL of a stopped server.
        System.clearProperty(RemoteFetch.BASE_URL_PROPERTY);
        server.stop(0);
    }

    /**
     * Kept so that a test can drive the built activity through pause, stop and destroy.
     */
    private ActivityController<Third_activity> controller;

    private Third_activity openAt(String lat, String lon) {
        // The fix is committed before the activity is built, since the lookup that follows setup
        // uses these saved values.
        RuntimeEnvironment.getApplication().getSharedPreferences("lat_long", 0).edit()
                .putString("lat", lat).putString("long", lon).commit();
        controller = Robolectric.buildActivity(Third_activity.class).setup();
        return controller.get();
    }

    private void changeCity(Third_activity activity, String city) {
        shadowOf(activity).clickMenuItem(R.id.change_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The city field is the first child of the dialog's appcompat custom frame.
        FrameLayout custom = (FrameLayout) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(city);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main looper until the fetch thread has posted the city, or 5 s pass. */
    private void awaitCity(Third_activity activity, String city) throws InterruptedException {
        TextView field = (TextView) activity.findViewById(R.id.city_field);
        // Up to 100 rounds of 50 ms, about 5 s in all: sleeping gives the fetch thread time to
        // finish, and idle() runs whatever it posted.
        for (int i = 0; i < 100 && !field.getText().toString().equals(city); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout this fails and shows the text actually present.
        assertEquals(city, field.getText().toString());
    }

    private String text(Third_activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLastFixThenAnotherCityByName() throws Exception {
        Third_activity activity = openAt("38.05", "23.80");
        awaitCity(activity, "ATHENS, GR");
        assertEquals("CLEAR SKY", text(activity, R.id.details_field));
        String details = text(activity, R.id.details_field2);
        assertTrue(details, details.contains("Humidity 40%") && details.contains("Pressure 1015 hPa"));
        // The stub temperature is in kelvin: 303.15 minus 273.15 gives 30.00 in the default
        // locale's format, so the field must read "30.00 °C".
        assertEquals(String.format("%.2f", 303.15 - 273.15) + " °C", text(activity, R.id.current_temperature_field));

        // Lower-case "oslo" is typed while "OSLO, NO" is expected.
        changeCity(activity, "oslo");
        awaitCity(activity, "OSLO, NO");
        // 271.35 K gives -1.80 °C.
        assertEquals(String.format("%.2f", 271.35 - 273.15) + " °C", text(activity, R.id.current_temperature_field));
    }

    @Test
    public void unknownCityGivesToastAndKeepsThePlace() throws Exception {
        Third_activity activity = openAt("51.4", "-0.2");
        awaitCity(activity, "LONDON, GB");

        changeCity(activity, "Atlantis");
        String wanted = activity.getString(R.string.place_not_found);
        // Uses the same polling as awaitCity, but waits for the toast text instead of the city.
        for (int i = 0; i < 100 && !wanted.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(wanted, ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the previous place on screen.
        assertEquals("LONDON, GB", text(activity, R.id.city_field));
    }

    @Test
    public void lookupFailingAfterTheScreenIsLeftIsDropped() throws Exception {
        // A backlog of 1 lets the connection queue without an accept, so the request waits
        // unanswered until the socket is served below. This overrides the URL set in startService
        // for this test only.
        ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(RemoteFetch.BASE_URL_PROPERTY, "http://127.0.0.1:" + held.getLocalPort());
        Third_activity activity = openAt("51.4", "-0.2");
        // The activity is destroyed while the request is still waiting.
        controller.pause().stop().destroy();
        held.accept().close(); // the lookup fails only now
        held.close();
        // Waits up to 2 s (40 rounds of 50 ms) for the failing fetch to post work, and stops as
        // soon as the looper is no longer idle.
        for (int i = 0; i < 40 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        // Running that posted work against the destroyed activity must not throw, or the test
        // fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
    }
}
