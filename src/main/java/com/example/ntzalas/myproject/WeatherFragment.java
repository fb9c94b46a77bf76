/*
 * Shows the current weather for one place. Coordinates from the fragment arguments, or a city name
 * passed to changeCity, are fetched on a new background thread through RemoteFetch.getJSON. The
 * JSON is then posted back through a Handler to renderWeather, which fills the text views inflated
 * in onCreateView and calls setWeatherIcon. setWeatherIcon picks a day or night drawable from the
 * condition id and whether the device clock falls between sunrise and sunset. The font is loaded
 * in onCreate and applied in onCreateView, so that order matters, and rendering assumes the views
 * already exist; a null fetch result shows a toast instead.
 */
package com.example.ntzalas.myproject;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Needs arguments holding "lat" and "lon" doubles and a host activity that is an
 * AppCompatActivity, because onCreateView casts getActivity() to it.
 */
public class WeatherFragment extends Fragment {

    /**
     * Loaded from the "weather.ttf" asset in onCreate and set on detailsField, detailsField2 and
     * weatherIcon in onCreateView, so the icon strings written into detailsField2 are drawn in
     * this font.
     */
    Typeface weatherFont;

    /**
     * These views are assigned only in onCreateView; renderWeather and setWeatherIcon write to
     * them, so they must not run before the view is created.
     */
    TextView cityField;
    TextView updateField;
    TextView detailsField;
    TextView detailsField2;
    TextView currentTemperatureField;
    TextView weatherIcon;

    TextView [] detailsFielddaily = new TextView[10];
    TextView [] weatherIcondaily = new TextView[11];


    /**
     * Bound to the Looper of the thread that constructs the fragment; the worker threads post
     * through it so toasts and view updates run on that thread, which must be the UI thread for
     * the views to be touched.
     */
    Handler handler;
    int sdk;

    View rootView;

    /**
     * The handler is created here rather than in onCreate, so it exists before any fetch can
     * start.
     */
    public WeatherFragment() {
        this.handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before onCreateView, which reads weatherFont; the fragment lifecycle calls
        // onCreate first.
        weatherFont = Typeface.createFromAsset(getActivity().getAssets(), "weather.ttf");

        // getArguments() must be non-null; a missing key reads as 0.0 through Bundle.getDouble, so
        // the fetch would then ask for latitude 0, longitude 0.
        double mylat = getArguments().getDouble("lat");
        double mylon = getArguments().getDouble("lon");

        // The fetch starts here, before the layout is inflated; its result only reaches the views
        // later, through a post to the handler.
        updateFromLatLon(mylat, mylon);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weather, container, false);

        // The toolbar from this layout replaces the activity's action bar, so each inflation of
        // this fragment takes over the host's app bar.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Title text is hidden above, and the up arrow uses the custom homeb drawable instead of
        // the default indicator.
        ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.homeb);
        ab.setDisplayHomeAsUpEnabled(true);

        cityField = (TextView) rootView.findViewById(R.id.city_field);
        updateField = (TextView) rootView.findViewById(R.id.updated_field);
        detailsField = (TextView) rootView.findViewById(R.id.details_field);
        detailsField2 = (TextView) rootView.findViewById(R.id.details_field2);
        currentTemperatureField = (TextView) rootView.findViewById(R.id.current_temperature_field);
        weatherIcon = (TextView) rootView.findViewById(R.id.weather_icon);

        // All six fields are forced to white, independent of the theme's text color.
        cityField.setTextColor(Color.parseColor("#FFFFFF"));
        updateField.setTextColor(Color.parseColor("#FFFFFF"));
        detailsField.setTextColor(Color.parseColor("#FFFFFF"));
        detailsField2.setTextColor(Color.parseColor("#FFFFFF"));
        currentTemperatureField.setTextColor(Color.parseColor("#FFFFFF"));
        weatherIcon.setTextColor(Color.parseColor("#FFFFFF"));

        detailsField.setTypeface(weatherFont);
        detailsField2.setTypeface(weatherFont);
        weatherIcon.setTypeface(weatherFont);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetch by city name. Each call starts its own thread with no cancellation, so overlapping
     * calls render in whatever order their fetches finish.
     */
    private void updateWeatherData(final String city) {
        new Thread() {
            public void run() {
                // Runs off the UI thread, so the network call does not block the screen; only the
                // posted Runnables touch views.
                final JSONObject json = RemoteFetch.getJSON(city);

                // Any null result, whatever the cause inside RemoteFetch, is reported with the
                // same place_not_found message.
                if (json == null) {
                    handler.post(new Runnable() {
                        public void run() {
                            // The screen may be gone by the time the answer comes.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // json is final so the anonymous Runnable can capture it and hand it to
                    // renderWeather on the handler's thread.
                    handler.post(new Runnable() {
                        public void run() {
                            renderWeather(json);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Same flow as updateWeatherData, but keyed by coordinates; onCreate uses this path for the
     * initial load.
     */
    private void updateFromLatLon(final double lat, final double lon) {
        new Thread() {
            public void run() {
                final JSONObject json = RemoteFetch.getJSON(lat,lon);

                if (json == null) {
                    handler.post(new Runnable() {
                        public void run() {
                            // The screen may be gone by the time the answer comes.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            renderWeather(json);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Fills every text view from one response and then sets the icon. The steps run in order, so
     * if a key is missing or has the wrong type, the JSONException stops the rest: fields written
     * before that point show the new data and later ones keep their old text.
     */
    private void renderWeather(JSONObject json) {
        try {
            // Upper-casing with Locale.US keeps the result independent of the device language; for
            // example "paris" with country "FR" becomes "PARIS, FR".
            cityField.setText(json.getString("name").toUpperCase(Locale.US) +
                    ", " +
                    json.getJSONObject("sys").getString("country"));

            // Only the first entry of the "weather" array is used, both for the description and
            // for the icon id.
            JSONObject details = json.getJSONArray("weather").getJSONObject(0);
            JSONObject main = json.getJSONObject("main");
            DateFormat df = DateFormat.getDateTimeInstance();
            // getTimeInstance formats with the device's default locale and time zone, so sunrise
            // and sunset are shown in the device's local time, not the place's.
            DateFormat df1 = DateFormat.getTimeInstance();

            detailsField.setText(details.getString("description").toUpperCase(Locale.US));
            // The sunrise and sunset values are in seconds and are multiplied by 1000 for Date.
            // For example, 1500000000 becomes 1500000000000 ms.
            detailsField2.setText(getActivity().getString(R.string.humidity_icon) + " " + main.getString("humidity") + "%" + "\n" +
                            getActivity().getString(R.string.pressure_icon) + " " + main.getString("pressure") + " hPa" + "\n" +
                            getActivity().getString(R.string.sunrise_icon) + " " + df1.format(new Date(json.getJSONObject("sys").getLong("sunrise") * 1000)) + "\n" +
                            getActivity().getString(R.string.sunset_icon) + " " + df1.format(new Date(json.getJSONObject("sys").getLong("sunset") * 1000))
            );

            // Treats "temp" as Kelvin and subtracts 273.15. For example, 293.15 becomes "20.00 °C".
            // String.format uses the default locale, so the decimal separator may be a comma.
            currentTemperatureField.setText(String.format("%.2f",main.getDouble("temp")-273.15) + " °C");


            // The "Last update" value is the device time at render, not the response's own "dt"
            // timestamp.
            String currentTime = df1.format(new Date());
            updateField.setText("Last update: " + currentTime);
            // All three timestamps are turned from seconds into milliseconds, so setWeatherIcon
            // can compare them directly with Date.getTime().
            setWeatherIcon(details.getInt("id"), json.getJSONObject("sys").getLong("sunrise") * 1000, json.getJSONObject("sys").getLong("sunset") * 1000, json.getLong("dt") * 1000);
            Log.d("Malaka",String.valueOf(details.getInt("id")));
            Log.d("Malaka",String.valueOf( json.getJSONObject("sys").getLong("sunset") * 1000));
            Log.d("Malaka",String.valueOf( json.getJSONObject("sys").getLong("sunrise") * 1000));

        } catch (Exception e) {
            // Failures are only printed to the log; the user gets no message.
            e.printStackTrace();
        }
    }

    /**
     * Compares the current instant with sunrise and sunset, then maps the id through one of two
     * parallel switches. The day branch uses day_ and sun drawables; the night branch uses night_
     * and moon ones. For example, id 800 gives R.drawable.sun by day and R.drawable.moon by night.
     */
    private void setWeatherIcon(int id, long sunrise, long sunset, long timeofplace) {
        int icon = 0;
        // Both sides are absolute epoch milliseconds, so time zones cancel out, but the result
        // follows the device clock.
        long currentTime = (new Date()).getTime();

        Log.d("Malaka",String.valueOf(currentTime));

        //Check if the current local time is between sunrise and sunset
        if((currentTime >= sunrise) && (currentTime) < sunset) {
            // An id with no case leaves icon at 0. Passing 0 to
            // setCompoundDrawablesWithIntrinsicBounds shows no drawable above the text.
            switch(id) {
                case 200: icon = R.drawable.day_storm;
                    break;
                case 201: icon = R.drawable.day_storm;
                    break;
                case 202: icon = R.drawable.day_storm;
                    break;
                case 210: icon = R.drawable.day_storm;
                    break;
                case 211: icon = R.drawable.day_storm;
                    break;
                case 212: icon = R.drawable.day_storm;
                    break;
                case 221: icon = R.drawable.day_storm;
                    break;
                case 230: icon = R.drawable.day_storm;
                    break;
                case 231: icon = R.drawable.day_storm;
                    break;
                case 232: icon = R.drawable.day_storm;
                    break;
                case 300: icon = R.drawable.day_showers_scattered;
                    break;
                case 301: icon = R.drawable.day_showers_scattered;
                    break;
                case 302: icon = R.drawable.day_showers;
                    break;
                case 310: icon = R.drawable.day_showers_scattered;
                    break;
                case 311: icon = R.drawable.day_showers_scattered;
                    break;
                case 312: icon = R.drawable.day_showers;
                    break;
                case 313: icon = R.drawable.day_showers_scattered;
                    break;
                case 314: icon = R.drawable.day_showers;
                    break;
                case 321: icon = R.drawable.day_showers;
                    break;
                case 500: icon = R.drawable.day_showers_scattered;
                    break;
                case 501: icon = R.drawable.day_showers_scattered;
                    break;
                case 502: icon = R.drawable.day_showers;
                    break;
                case 503: icon = R.drawable.day_showers;
                    break;
                case 504: icon = R.drawable.day_showers;
                    break;
                // Some ids, such as 511, 611, 741, 771, 781, 900, 902 and 906, map to the same
                // drawable in both branches, so the day/night test does not change them.
                case 511: icon = R.drawable.freezing_rain;
                    break;
                case 520: icon = R.drawable.day_showers_scattered;
                    break;
                case 521: icon = R.drawable.day_showers_scattered;
                    break;
                case 522: icon = R.drawable.day_storm;
                    break;
                case 531: icon = R.drawable.day_storm;
                    break;
                case 600: icon = R.drawable.day_snow_scattered;
                    break;
                case 601: icon = R.drawable.day_snow_scattered;
                    break;
                case 602: icon = R.drawable.day_snow_scattered;
                    break;
                case 611: icon = R.drawable.snow_rain;
                    break;
                case 612: icon = R.drawable.day_snow_scattered;
                    break;
                case 615: icon = R.drawable.day_snow_scattered;
                    break;
                case 616: icon = R.drawable.day_snow_scattered;
                    break;
                case 620: icon = R.drawable.day_snow_scattered;
                    break;
                case 621: icon = R.drawable.day_snow_scattered;
                    break;
                case 622: icon = R.drawable.day_snow_scattered;
                    break;
                case 903: icon = R.drawable.day_snow_scattered;
                    break;
                case 741: icon = R.drawable.foggy;
                    break;
                case 771: icon = R.drawable.tornado;
                    break;
                case 781: icon = R.drawable.tornado;
                    break;
                case 900: icon = R.drawable.tornado;
                    break;
                case 800: icon = R.drawable.sun;
                    break;
                case 801: icon = R.drawable.day_few_clouds;
                    break;
                case 802: icon = R.drawable.day_few_clouds;
                    break;
                case 803: icon = R.drawable.day_cloud;
                    break;
                case 804: icon = R.drawable.day_cloud;
                    break;
                case 901: icon = R.drawable.day_storm;
                    break;
                case 902: icon = R.drawable.tornado;
                    break;
                case 904: icon = R.drawable.sun;
                    break;
                case 906: icon = R.drawable.hail;
                    break;
            }
        } else {
            // Covers the same ids as the day switch, so any id that gets an icon by day also gets
            // one at night.
            switch(id) {
                case 200: icon = R.drawable.night_storm;
                    break;
                case 201: icon = R.drawable.night_storm;
                    break;
                case 202: icon = R.drawable.night_storm;
                    break;
                case 210: icon = R.drawable.night_storm;
                    break;
                case 211: icon = R.drawable.night_storm;
                    break;
                case 212: icon = R.drawable.night_storm;
                    break;
                case 221: icon = R.drawable.night_storm;
                    break;
                case 230: icon = R.drawable.night_storm;
                    break;
                case 231: icon = R.drawable.night_storm;
                    break;
                case 232: icon = R.drawable.night_storm;
                    break;
                case 300: icon = R.drawable.night_showers_scattered;
                    break;
                case 301: icon = R.drawable.night_showers_scattered;
                    break;
                case 302: icon = R.drawable.night_showers;
                    break;
                case 310: icon = R.drawable.night_showers_scattered;
                    break;
                case 311: icon = R.drawable.night_showers_scattered;
                    break;
                case 312: icon = R.drawable.night_showers;
                    break;
                case 313: icon = R.drawable.night_showers_scattered;
                    break;
                case 314: icon = R.drawable.night_showers;
                    break;
                case 321: icon = R.drawable.night_showers;
                    break;
                case 500: icon = R.drawable.night_showers_scattered;
                    break;
                case 501: icon = R.drawable.night_showers_scattered;
                    break;
                case 502: icon = R.drawable.night_showers;
                    break;
                case 503: icon = R.drawable.night_showers;
                    break;
                case 504: icon = R.drawable.night_showers;
                    break;
                case 511: icon = R.drawable.freezing_rain;
                    break;
                case 520: icon = R.drawable.night_showers_scattered;
                    break;
                case 521: icon = R.drawable.night_showers_scattered;
                    break;
                case 522: icon = R.drawable.night_storm;
                    break;
                case 531: icon = R.drawable.night_storm;
                    break;
                case 600: icon = R.drawable.night_snow_scattered;
                    break;
                case 601: icon = R.drawable.night_snow_scattered;
                    break;
                case 602: icon = R.drawable.night_snow_scattered;
                    break;
                case 611: icon = R.drawable.snow_rain;
                    break;
                case 612: icon = R.drawable.night_snow_scattered;
                    break;
                case 615: icon = R.drawable.night_snow_scattered;
                    break;
                case 616: icon = R.drawable.night_snow_scattered;
                    break;
                case 620: icon = R.drawable.night_snow_scattered;
                    break;
                case 621: icon = R.drawable.night_snow_scattered;
                    break;
                case 622: icon = R.drawable.night_snow_scattered;
                    break;
                case 903: icon = R.drawable.night_snow_scattered;
                    break;
                case 741: icon = R.drawable.foggy;
                    break;
                case 771: icon = R.drawable.tornado;
                    break;
                case 781: icon = R.drawable.tornado;
                    break;
                case 900: icon = R.drawable.tornado;
                    break;
                case 800: icon = R.drawable.moon;
                    break;
                case 801: icon = R.drawable.night_few_clouds;
                    break;
                case 802: icon = R.drawable.night_few_clouds;
                    break;
                case 803: icon = R.drawable.night_cloud;
                    break;
                case 804: icon = R.drawable.night_cloud;
                    break;
                case 901: icon = R.drawable.night_storm;
                    break;
                case 902: icon = R.drawable.tornado;
                    break;
                case 904: icon = R.drawable.moon;
                    break;
                case 906: icon = R.drawable.hail;
                    break;
            }
        }
        // Set icons to the top of the text
        weatherIcon.setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0);
    }

    private boolean checkDay() {
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay < 18 && timeOfDay > 6) {
            return true;
        } else  {
            return false;
        }
    }

    /**
     * Public way to load another place by name; it reuses the background fetch and render path, so
     * the views from onCreateView must already exist when the response arrives.
     */
    public void changeCity(String city){
        updateWeatherData(city);
    }

}
