/*
 * Drives four screens of the app under Robolectric and checks what each one shows or stores. The
 * settings test saves a profile through the form, then reopens settings and the main screen to see
 * the profile read back. The drawer test clicks each menu entry and checks which activity starts.
 * The history and statistics tests write stored data first and then read it off the built screen.
 * The app context, startMain, feed and saveProfile come from AppTestBase.
 */
package com.example.ntzalas.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void settingsSaveTheProfileThatTheMainScreenShows() {
        // setup() runs create, start and resume, so the form is laid out and its listeners are set
        // before the fields are filled.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.edit_name)).setText("Maria");
        ((RadioButton) settings.findViewById(R.id.radio_female)).setChecked(true);
        // This first save has no weight entered, so the screen must refuse it with a toast, stay
        // open and write no profile flag.
        settings.findViewById(R.id.button_save).performClick();
        assertEquals(settings.getString(R.string.weight_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertFalse(app.getSharedPreferences("profil_example", 0).contains("profil"));

        ((EditText) settings.findViewById(R.id.edit_weight)).setText("62.5");
        settings.findViewById(R.id.button_save).performClick();
        assertTrue(settings.isFinishing());
        // The weight is read from its own preferences file, under the key held in the pref_default
        // string rather than a literal key.
        assertEquals("62.5", app.getSharedPreferences("example_weight", 0).getString(settings.getString(R.string.pref_default), ""));
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("example_list", ""));
        assertEquals(1, app.getSharedPreferences("profil_example", 0).getInt("profil", 0));
        // A fresh SettingsActivity reads the saved name back into the form, which shows that the
        // save outlives the first instance.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Maria", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());

        MainActivity main = startMain();
        feed(40.0, 22.0);
        View header = ((NavigationView) main.findViewById(R.id.vNavigation)).getHeaderView(0);
        assertEquals("Maria", ((TextView) header.findViewById(R.id.textnameuser)).getText().toString());
        // getCreatedFromResId shows that the header photo was made from the female drawable,
        // matching the radio button checked above.
        assertEquals(R.drawable.female, shadowOf(((ImageView) header.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawerOpensEachScreenAndAboutShowsItsText() {
        saveProfile();
        MainActivity main = startMain();
        int[] items = {R.id.menu_songs, R.id.menu_stats, R.id.menu_hist, R.id.menu_wheather, R.id.menu_about};
        // screens[i] is the activity expected for items[i], so both arrays must keep the same
        // order and length.
        Class<?>[] screens = {SongsHandler.class, Statistics.class, History.class, Third_activity.class, WelcomeActivity.class};
        Intent next = null;
        for (int i = 0; i < items.length; i++) {
            ((NavigationView) main.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(items[i], 0);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the screen its own click opened.
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // After the loop, next holds the intent from the About entry, and it is used to build
        // WelcomeActivity as that click would start it.
        WelcomeActivity about = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // innerText gathers the text of every view under the decor view, so the about text may sit
        // in any of them.
        assertTrue(ShadowView.innerText(about.getWindow().getDecorView()).contains(about.getString(R.string.about_text)));
    }

    @Test
    public void historyListsEveryStoredRun() {
        DBHistoryHandler dbhistory = new DBHistoryHandler(app);
        // The values go in a different order from history_row. For this row the format gets the
        // date, then "1.23", "00:10:00", "80.5", "12.5" and "3.1", which are the fifth, fourth,
        // third, sixth, first and second values passed after the handler.
        new Data(dbhistory, "12.5", "3.1", "00:10:00", "1.23", "1 Jan 2026", "80.5");
        new Data(dbhistory, "15.0", "4.2", "00:20:00", "2.5", "2 Jan 2026", "160.0");
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.listviewhistory);
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 is the first row written, so the list keeps insertion order.
        assertEquals(history.getString(R.string.history_row, "1 Jan 2026", "1.23", "00:10:00", "80.5", "12.5", "3.1"), list.getAdapter().getItem(0));
        assertEquals(history.getString(R.string.history_row, "2 Jan 2026", "2.5", "00:20:00", "160.0", "15.0", "4.2"), list.getAdapter().getItem(1));
    }

    @Test
    public void statisticsShowTheLastRunSummary() {
        // commit() writes synchronously, so the values are stored before Statistics reads them
        // during setup.
        app.getSharedPreferences("the_z", 0).edit().putString("dis", "2.5").putLong("first", 1000000L)
                .putLong("end", 1000000L + 3723000L).putString("distperkm", "00:06:15").putString("maxspeed", "14.2")
                .putString("minspeed", "6.1").putString("maxaltitude", "120.5").putString("minaltitude", "98.0")
                .putString("cal", "310.4").putString("calculation", "7.5").commit();
        Statistics stats = Robolectric.buildActivity(Statistics.class).setup().get();
        String shown = ShadowView.innerText(stats.getWindow().getDecorView());
        // Passing shown as the message prints the whole screen text when a check fails.
        assertTrue(shown, shown.contains(stats.getString(R.string.stats_distance, "2.5")));
        // The duration comes from end minus first: 3723000 ms is 3723 s, which is 1 h 2 min 3 s,
        // shown as "01:02:03".
        assertTrue(shown.contains(stats.getString(R.string.stats_duration, "01:02:03")));
        assertTrue(shown.contains(stats.getString(R.string.stats_distperkm, "00:06:15")));
        assertTrue(shown.contains(stats.getString(R.string.stats_speed, "14.2", "6.1")));
        assertTrue(shown.contains(stats.getString(R.string.stats_altitude, "120.5", "98.0")));
        assertTrue(shown.contains(stats.getString(R.string.stats_cal, "310.4")));
        assertTrue(shown.contains(stats.getString(R.string.stats_accuracy, "7.5")));
    }
}
