/*
 * Edits the user's profile and stores it in three preference files: the default preferences keep
 * the name ("example_text") and gender ("example_list"), "example_weight" keeps the weight under
 * the key from R.string.pref_default, and "profil_example" gets the flag profil = 1. onCreate
 * fills the fields from stored values; the Save button checks the weight, writes all three and
 * closes the screen.
 */
package com.example.ntzalas.myproject;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

/**
 * The user's profile: name, gender and weight, stored where MainActivity reads them.
 */
public class SettingsActivity extends ToolbarActivity {
    EditText name;
    EditText weight;
    RadioButton male;
    RadioButton female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setUpToolbar();
        name = (EditText) findViewById(R.id.edit_name);
        weight = (EditText) findViewById(R.id.edit_weight);
        male = (RadioButton) findViewById(R.id.radio_male);
        female = (RadioButton) findViewById(R.id.radio_female);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The weight sits in its own file, under a key taken from a string resource rather than a
        // literal, so readers must look it up the same way.
        final SharedPreferences prefweight = getSharedPreferences("example_weight", Activity.MODE_PRIVATE);
        name.setText(prefs.getString("example_text", ""));
        // No stored weight shows an empty field, and an empty weight cannot be saved.
        weight.setText(prefweight.getString(getString(R.string.pref_default), ""));
        // "1" is male, as MainActivity reads it; any other number is female.
        if (prefs.getString("example_list", "1").equals("1")) male.setChecked(true);
        else female.setChecked(true);

        Button save = (Button) findViewById(R.id.button_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before it is checked and stored, so " 70 " is saved as "70".
                String we = weight.getText().toString().trim();
                // MainActivity parses the weight with Double.parseDouble, so only a number is saved.
                try {
                    Double.parseDouble(we);
                } catch (NumberFormatException e) {
                    Toast.makeText(SettingsActivity.this, R.string.weight_needed, Toast.LENGTH_SHORT).show();
                    // Returns before any write, so an empty or non-numeric weight leaves all three
                    // preference files unchanged.
                    return;
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("example_text", name.getText().toString());
                // Male is written as "1", anything else as "0", which the loading code above reads
                // back as female.
                edit.putString("example_list", male.isChecked() ? "1" : "0");
                edit.apply();
                SharedPreferences.Editor edweight = prefweight.edit();
                edweight.putString(getString(R.string.pref_default), we);
                edweight.apply();
                SharedPreferences.Editor edprofil = getSharedPreferences("profil_example", Activity.MODE_PRIVATE).edit();
                // This is the flag AppTestBase.saveProfile writes; without it MainActivity opens
                // this screen at start.
                edprofil.putInt("profil", 1);
                edprofil.apply();
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // screen read right after finish sees the new values.
                finish();
            }
        });
    }
}
