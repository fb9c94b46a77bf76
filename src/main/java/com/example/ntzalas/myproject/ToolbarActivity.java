/*
 * Base for screens whose layout has a Toolbar with id tool_bar: setUpToolbar makes it the action
 * bar with the homeb icon as Up, and pressing Up finishes the screen. Subclasses call setUpToolbar
 * after setContentView, since it looks the toolbar up in the current layout.
 */
package com.example.ntzalas.myproject;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * A screen whose toolbar is its action bar, with Up closing the screen.
 */
public class ToolbarActivity extends AppCompatActivity {

    protected void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.homeb);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whatever screen is below in the back stack rather than to a
            // declared parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
