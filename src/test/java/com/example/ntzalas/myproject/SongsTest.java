/*
 * Checks the song screens against a fake phone music library and Robolectric's media player.
 * PhoneMusic answers every library query with three fixed tracks. The first test adds and removes
 * songs through the pick dialogs of SongsHandler and checks both the shown list and the DBHandler
 * rows. The second test writes the rows directly, then steps the main screen's player through them
 * with its buttons and with simulated time.
 */
package com.example.ntzalas.myproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongsTest extends AppTestBase {

    /** The phone's music, as MediaStore answers SongsHandler. */
    public static class PhoneMusic extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Row values are placed by position against whatever projection the caller asks for,
            // so they only line up with a six-column projection in this order. Selection, args and
            // order are ignored, so every query gets all three rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The last value is a length in milliseconds: 245000 ms is 245 s, which the test below
            // expects as 04:05, and 3599000 ms comes out as 59:59.
            cursor.addRow(new Object[]{1, "A", "One", "/music/one.mp3", "one.mp3", 245000});
            cursor.addRow(new Object[]{2, "B", "Two", "/music/two.mp3", "two.mp3", 61000});
            cursor.addRow(new Object[]{3, "C", "Three", "/music/three.mp3", "three.mp3", 3599000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only reads are served; any write throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** Checks the given dialog items and presses Ok. */
    static void pick(int... positions) {
        // Works on the most recent dialog, so it must be called only after the click that opened
        // the pick dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            // Clicking a dialog list item checks it; no view is given, and the id passed is just
            // the position.
            dialog.getListView().performItemClick(null, position, position);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() from the base class runs after Ok and before callers read the songs list.
        idle();
    }

    static String row(ListView list, int position) {
        SongsModel song = (SongsModel) list.getAdapter().getItem(position);
        // Joins title and counter with a space, for example "one.mp3 04:05".
        return song.getTitle() + " " + song.getCounter();
    }

    @Test
    public void addsAndDeletesSongsFromThePhone() {
        // Registering under the "media" authority makes MediaStore content URI queries reach
        // PhoneMusic.
        Robolectric.setupContentProvider(PhoneMusic.class, "media");
        SongsHandler songs = Robolectric.buildActivity(SongsHandler.class).setup().get();
        ListView list = (ListView) songs.findViewById(R.id.listviewsongs);
        songs.findViewById(R.id.buttonaddsong).performClick();
        ListView offered = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, offered.getAdapter().getCount());
        // Offered items print as the id, a colon and the file name, here row 3's "3:three.mp3".
        assertEquals("3:three.mp3", offered.getAdapter().getItem(2).toString());
        // Checks positions 0 and 2, so the second track (61000 ms) is never added.
        pick(0, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("one.mp3 04:05", row(list, 0));
        assertEquals("three.mp3 59:59", row(list, 1));
        // The stored rows are read back through getDataFromAll(1); the second row is the third
        // track, so the rows follow the order picked.
        List<DBHelper> stored = new DBHandler(app).getDataFromAll(1);
        assertEquals("/music/three.mp3", stored.get(1).getPath());

        songs.findViewById(R.id.buttonremovesong).performClick();
        // The remove dialog offers the two stored songs, not the three on the phone.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        pick(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("three.mp3 59:59", row(list, 0));
        assertEquals(1, new DBHandler(app).getDataFromAll(1).size());
    }

    @Test
    public void playerPlaysThePlaylistInOrderAndLoops() {
        saveProfile();
        MainActivity empty = startMain();
        assertEquals("Empty Playlist", ((TextView) empty.findViewById(R.id.tvtext1)).getText().toString());

        DBHandler db = new DBHandler(app);
        for (String name : new String[]{"one.mp3", "two.mp3"}) {
            new Data(db, name, 1, "/music/" + name, "00:05");
            // Each path gets a 5000 ms length and no preparation delay, so the fake player can
            // open it and play it to the end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("/music/" + name)),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // A new MainActivity is started so the two rows written after the first one are read in.
        MainActivity main = startMain();
        TextView name = (TextView) main.findViewById(R.id.tvtext1);
        assertEquals("one.mp3", name.getText().toString());
        main.findViewById(R.id.imageButton6).performClick();
        // imageButton9 moves the title on to two.mp3, and imageButton10 then moves it back to
        // one.mp3.
        main.findViewById(R.id.imageButton9).performClick();
        assertEquals("two.mp3", name.getText().toString());
        main.findViewById(R.id.imageButton10).performClick();
        assertEquals("one.mp3", name.getText().toString());
        // Six seconds is longer than the 5 s track, so one.mp3 ends and two.mp3 follows. The next
        // 6 s end two.mp3, and the list wraps back to one.mp3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("two.mp3", name.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("one.mp3", name.getText().toString());
    }
}
