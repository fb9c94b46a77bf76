package com.example.ntzalas.myproject;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the current-weather service (/data/2.5/weather) for one place. The base address comes from
 * the system property "weather.base.url" (default: the public service) and an API key, when one is
 * needed, from "weather.api.key". Temperatures stay in Kelvin, as WeatherFragment expects.
 */
public class RemoteFetch {

    static final String BASE_URL_PROPERTY = "weather.base.url";
    static final String API_KEY_PROPERTY = "weather.api.key";
    private static final String DEFAULT_BASE_URL = "https://api.openweathermap.org";

    public static JSONObject getJSON(String city) {
        try {
            return fetch("q=" + URLEncoder.encode(city, "UTF-8"));
        } catch (Exception e) {
            Log.d("RemoteFetch", "city lookup failed: " + e);
            return null;
        }
    }

    public static JSONObject getJSON(double lat, double lon) {
        return fetch("lat=" + lat + "&lon=" + lon);
    }

    /** The answer as JSON, or null when the request fails or the answer's "cod" is not 200. */
    private static JSONObject fetch(String query) {
        HttpURLConnection connection = null;
        try {
            String address = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)
                    + "/data/2.5/weather?" + query;
            String key = System.getProperty(API_KEY_PROPERTY);
            if (key != null && key.length() > 0) {
                address += "&appid=" + URLEncoder.encode(key, "UTF-8");
            }
            connection = (HttpURLConnection) new URL(address).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("RemoteFetch", "HTTP " + connection.getResponseCode() + " for " + query);
                return null;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();

            JSONObject data = new JSONObject(body.toString());
            if (data.optInt("cod") != 200) {
                Log.d("RemoteFetch", "cod " + data.opt("cod") + " for " + query);
                return null;
            }
            return data;
        } catch (Exception e) {
            Log.d("RemoteFetch", "fetch failed for " + query + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
