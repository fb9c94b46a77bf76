/*
 * Shows the activity_welcome layout with the shared toolbar, calling setUpToolbar after
 * setContentView so tool_bar exists.
 */
package com.example.ntzalas.myproject;

import android.os.Bundle;

/**
 * About the app.
 */
public class WelcomeActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setUpToolbar();
    }
}
