/*
 * Shows the last run's summary from the prefs file "the_z". The duration is worked out from the
 * stored "end" and "first" times; every other figure is shown as the string stored, or "0" when
 * the key is missing, each through its own format string.
 */
package com.example.ntzalas.myproject;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The last run's summary, as MainActivity stores it in "the_z".
 */
public class Statistics extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setUpToolbar();
        SharedPreferences z = getSharedPreferences("the_z", Activity.MODE_PRIVATE);
        // Both times default to 0, so with no stored run the duration is 0 and shows "00:00:00".
        long time = z.getLong("end", 0) - z.getLong("first", 0);
        // Example: 3723000 ms gives 1 h, 62 % 60 = 2 min and 3723 % 60 = 3 s, so "01:02:03". Hours
        // are not wrapped, so a 25-hour span shows "25".
        String duration = String.format("%02d:%02d:%02d", time / 3600000, (time / 60000) % 60, (time / 1000) % 60);
        ((TextView) findViewById(R.id.stats_distance)).setText(getString(R.string.stats_distance, z.getString("dis", "0")));
        ((TextView) findViewById(R.id.stats_duration)).setText(getString(R.string.stats_duration, duration));
        ((TextView) findViewById(R.id.stats_distperkm)).setText(getString(R.string.stats_distperkm, z.getString("distperkm", "0")));
        ((TextView) findViewById(R.id.stats_speed)).setText(getString(R.string.stats_speed, z.getString("maxspeed", "0"), z.getString("minspeed", "0")));
        ((TextView) findViewById(R.id.stats_altitude)).setText(getString(R.string.stats_altitude, z.getString("maxaltitude", "0"), z.getString("minaltitude", "0")));
        ((TextView) findViewById(R.id.stats_cal)).setText(getString(R.string.stats_cal, z.getString("cal", "0")));
        ((TextView) findViewById(R.id.stats_accuracy)).setText(getString(R.string.stats_accuracy, z.getString("calculation", "0")));
    }
}
