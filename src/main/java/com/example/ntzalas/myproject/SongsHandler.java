/*
 * Shows the songs saved in the database at level 1 in a list, with an ad banner and a toolbar
 * whose home button closes the screen. The add button reads music entries from the device's media
 * store into s_info, and the remove button loads the saved level-1 records into the same list;
 * both then open ShowSongsList. ACTION, set by whichever button was pressed last, tells the
 * dialog's Ok button whether to add or remove each checked song. After Ok, the saved names are
 * read again and the shown list is rebuilt and refreshed.
 */
package com.example.ntzalas.myproject;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class SongsHandler extends AppCompatActivity {
    private AdView mAdView;
    private int lvl;
    private List<DBHelper> listsongs;
    private ArrayAdapter<String> listAdapter;
    private Data songs;
    private DBHandler db;
    private DBHistoryHandler dbhistory;
    /**
     * Shared by both button handlers and the dialog; each handler clears it before refilling, so
     * the dialog only sees the current batch.
     */
    public List<SongsInfo> s_info;
    public List<DBHelper> not_need_songs;
    ArrayList<SongsModel> sm;
    SongsAdapter sa;
    /**
     * Holds NONE, ADD or DEL; set by the two buttons and read by the dialog's Ok handler, where
     * NONE makes Ok change nothing.
     */
    String ACTION;
    static final int FILE_SELECT_CODE = 33;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songs_handler);
        this.mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mAdView.loadAd(adRequest);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.homeb);
        ab.setDisplayHomeAsUpEnabled(true);
        this.ACTION = "NONE";
        this.db = new DBHandler(this);
        this.dbhistory = new DBHistoryHandler(this);
        this.listsongs = new ArrayList<>();
        Button addSong = (Button) findViewById(R.id.buttonaddsong);
        Button delSong = (Button) findViewById(R.id.buttonremovesong);
        this.sm = new ArrayList<>();
        // If getNameFromAll throws a NullPointerException, listsongs keeps the empty list set
        // above and the screen starts with no rows.
        try {
            this.listsongs = this.db.getNameFromAll(1);
        } catch (NullPointerException e) {
        }
        if (this.listsongs.size() != 0) {
            for (DBHelper names : this.listsongs) {
                SongsModel sml = new SongsModel(R.drawable.audio, names.getName(), names.getDuration());
                this.sm.add(sml);
            }
        }
        this.sa = new SongsAdapter(this, this.sm);
        ListView listView = (ListView) findViewById(R.id.listviewsongs);
        listView.setAdapter(this.sa);
        this.lvl = 0;
        this.s_info = new ArrayList<>();
        this.not_need_songs = new ArrayList<>();
        addSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongsHandler.this.ACTION = "ADD";
                // Level 1 is given to each SongsInfo built below, the same level later read back
                // by getNameFromAll(1).
                SongsHandler.this.lvl = 1;
                SongsHandler.this.s_info.clear();
                try {
                    SongsHandler.this.listsongs.clear();
                    SongsHandler.this.listsongs = SongsHandler.this.db.getNameFromAll(1);
                } catch (NullPointerException e2) {
                }
                // Only media-store rows flagged as music are read; projection columns 3, 4 and 5
                // give the path, the display name and the duration in milliseconds.
                String selection = "is_music != 0";
                String[] projection = {"_id", "artist", "title", "_data", "_display_name", "duration"};
                Cursor cursor = SongsHandler.this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
                while (cursor.moveToNext()) {
                    int dur = cursor.getInt(5);
                    // Splits milliseconds into minutes and seconds, e.g. 185000 gives 3 minutes
                    // and 5 seconds, shown as 03:05.
                    int mns = (dur / 60000) % 60000;
                    int scs = (dur % 60000) / 1000;
                    String songTime = String.format("%02d:%02d", mns, scs);
                    SongsHandler.this.s_info.add(new SongsInfo(cursor.getString(4), SongsHandler.this.lvl, cursor.getString(3), songTime));
                }
                cursor.close();
                Log.d("Number of songs:", "" + SongsHandler.this.s_info.size());
                SongsHandler.this.ShowSongsList(SongsHandler.this.s_info);
            }
        });
        delSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records come from getDataFromAll(1), so the dialog lists the saved level-1 songs
                // with their stored level, path and duration.
                SongsHandler.this.not_need_songs = SongsHandler.this.db.getDataFromAll(1);
                SongsHandler.this.s_info.clear();
                SongsHandler.this.ACTION = "DEL";
                for (DBHelper dt : SongsHandler.this.not_need_songs) {
                    SongsHandler.this.s_info.add(new SongsInfo(dt.getName(), dt.getLevel(), dt.getPath(), dt.getDuration()));
                }
                Log.d("MEGETHOS", "" + SongsHandler.this.not_need_songs.size());
                SongsHandler.this.ShowSongsList(SongsHandler.this.s_info);
            }
        });
    }

    public void ShowSongsList(List<SongsInfo> s) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setIcon(R.drawable.ic_audiotrack);
        builderSingle.setTitle("Select One Name:-");
        // Captured for the Ok handler, which maps a checked label back to its SongsInfo by
        // position.
        final List<SongsInfo> sels = s;
        final List<String> allitems = new ArrayList<>();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        // Each label is id:name; ResetId zeroes the shared counter without touching ids already
        // given, so the next batch of SongsInfo is numbered from 1 again.
        for (SongsInfo str : s) {
            allitems.add(str.getId() + ":" + str.getName());
            arrayAdapter.add(str.getId() + ":" + str.getName());
            str.ResetId();
        }
        final List<String> checkeditems = new ArrayList<>();
        // setMultiChoiceItems needs an array; passing null as the checked array starts the dialog
        // with no item ticked.
        final CharSequence[] items = allitems.toArray(new CharSequence[allitems.size()]);
        builderSingle.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item, boolean b) {
                Log.d("Myactivity", String.format("%s: %s", items[item], b));
                // checkeditems holds the labels currently ticked, in the order they were ticked.
                if (b) {
                    checkeditems.add(items[item].toString());
                } else {
                    checkeditems.remove(items[item]);
                }
            }
        });
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (String ch : checkeditems) {
                    Log.d("Myactivity", String.format("selected: %s", ch));
                    // Item labels are "id:name" with a 1-based id
                    String[] id_str = ch.split(":");
                    // For example, the label 2:Song gives 2 and picks sels.get(1); this matches
                    // only while ids run from 1 in list order, which holds when the counter was
                    // zero before s was built.
                    int ids = Integer.parseInt(id_str[0]);
                    Log.d("Myactivity", "" + ids);
                    SongsInfo selected_song = sels.get(ids - 1);
                    // For ADD, the chosen song's fields go with db to a new Data; for DEL,
                    // removeSong is called with the song's name alone.
                    if (SongsHandler.this.ACTION.equals("ADD")) {
                        SongsHandler.this.songs = new Data(SongsHandler.this.db, selected_song.getName(), selected_song.getLevel(), selected_song.getPath(), selected_song.getDuration());
                    } else if (SongsHandler.this.ACTION.equals("DEL")) {
                        SongsHandler.this.db.removeSong(selected_song.getName());
                        Log.d("finaLly", "DELETED");
                    }
                }
                // Reloads saved names after the changes; as in onCreate, a NullPointerException
                // leaves listsongs as the list just cleared.
                SongsHandler.this.listsongs.clear();
                try {
                    SongsHandler.this.listsongs = SongsHandler.this.db.getNameFromAll(1);
                } catch (NullPointerException e) {
                }
                // sm is cleared and refilled rather than replaced, keeping the same list object
                // given to SongsAdapter in onCreate, so notifyDataSetChanged redraws the new rows.
                SongsHandler.this.sm.clear();
                if (SongsHandler.this.listsongs.size() != 0) {
                    for (DBHelper names : SongsHandler.this.listsongs) {
                        SongsModel sml = new SongsModel(R.drawable.audio, names.getName(), names.getDuration());
                        SongsHandler.this.sm.add(sml);
                    }
                }
                SongsHandler.this.sa.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the screen, and the item is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a one-item list holding a group-header model titled Songs.
     */
    private ArrayList<SongsModel> generateData() {
        ArrayList<SongsModel> models = new ArrayList<>();
        models.add(new SongsModel("Songs"));
        return models;
    }
}
