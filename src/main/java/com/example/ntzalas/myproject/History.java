/*
 * Lists every stored run, oldest first, one text row each, formatted through the history_row
 * string resource. All history is read in onCreate, on the main thread, before the list gets its
 * adapter.
 */
package com.example.ntzalas.myproject;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every stored run, one row each.
 */
public class History extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setUpToolbar();
        List<String> rows = new ArrayList<String>();
        for (DBHistoryHelper run : new DBHistoryHandler(this).getAllHistory()) {
            // The arguments follow the placeholders of history_row: date, distance, time, kcal,
            // then max and min speed; changing either needs changing both.
            rows.add(getString(R.string.history_row, run.getDate(), run.getDistance(), run.getTime(),
                    run.getKcal(), run.getMaxspeed(), run.getMinspeed()));
        }
        ListView list = (ListView) findViewById(R.id.listviewhistory);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
