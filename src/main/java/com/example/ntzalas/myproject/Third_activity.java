/*
 * Weather screen. On a first creation onCreate reads the last fix from prefs "lat_long" (strings
 * "lat" and "long"), passes it as double arguments "lat" and "lon" to a new WeatherFragment and
 * adds that to android.R.id.content. The change_city menu item opens a text dialog whose OK button
 * hands the typed name to that fragment's changeCity.
 */
package com.example.ntzalas.myproject;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Weather screen: shows WeatherFragment for the last fix that MainActivity stored in prefs
 * "lat_long". The options menu looks up another place by name.
 */
public class Third_activity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any view is created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // On a re-creation the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            SharedPreferences lat_long = getSharedPreferences("lat_long", Activity.MODE_PRIVATE);
            Bundle args = new Bundle();
            // A missing value falls back to "0", so with no stored fix the fragment gets 0, 0. The
            // stored key is "long" while the argument is "lon". A stored string that is not a
            // number makes parseDouble throw.
            args.putDouble("lat", Double.parseDouble(lat_long.getString("lat", "0")));
            args.putDouble("lon", Double.parseDouble(lat_long.getString("long", "0")));
            Log.d("Third_activity", "weather for " + args.getDouble("lat") + "," + args.getDouble("lon"));

            WeatherFragment fragment = new WeatherFragment();
            fragment.setArguments(args);
            // The fragment goes into android.R.id.content, the container showInputDialog searches
            // by id to find it again.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weather, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.change_city) {
            showInputDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_city);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finds the fragment added in onCreate, or the one the fragment manager restored,
                // by its container id.
                WeatherFragment fragment = (WeatherFragment) getSupportFragmentManager()
                        .findFragmentById(android.R.id.content);
                // The text is passed as typed; an empty entry is not filtered out here.
                fragment.changeCity(input.getText().toString());
            }
        });
        builder.show();
    }
}
