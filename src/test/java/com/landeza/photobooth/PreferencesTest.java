/*
 * Checks two settings screens built on PreferenceActivity. EditPreferences has the sound checkbox
 * and a reset row; preferencesMode has eight mode checkboxes that act as one radio group. tap
 * finds a row by its key in the screen's list and clicks it there, so the screen's own click
 * handling runs. Results are checked both on the checkboxes and in the default SharedPreferences.
 */
package com.landeza.photobooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Order matters only for the last entry, modeCustomPreferences, which is tapped again at the
     * end of modesActAsOneRadioGroup.
     */
    private static final String[] MODES = {"modeStandard", "modeGrayScale", "modeGrayScaleAntique", "modeSepia",
            "modeSepiaAntique", "modeVintageColors", "modeOldVintageColors", "modeCustomPreferences"};

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Taps the preference's row in the screen's list, as a user does. */
    private static void tap(PreferenceActivity activity, String key) {
        // Idles first so that work posted by earlier changes has run before the list is read.
        shadowOf(getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // Clicking through the list, rather than calling the preference directly, runs the
                // same path a user's tap would.
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        fail("no row for " + key);
    }

    @Test
    public void resetClearsEverySettingAndClosesTheScreen() {
        // Two non-default values are stored first, so the reset has something to clear under both
        // keys.
        prefs().edit().putBoolean("valuesound", false).putBoolean("modeSepia", true).commit();
        EditPreferences activity = Robolectric.buildActivity(EditPreferences.class).setup().pause().resume().get();
        // After a pause and a second resume, the screen must still hold exactly two preferences,
        // not a doubled set.
        assertEquals(2, activity.getPreferenceScreen().getPreferenceCount());
        CheckBoxPreference sound = (CheckBoxPreference) activity.findPreference("valuesound");
        assertEquals(activity.getString(R.string.prefSound), sound.getTitle());
        assertFalse(sound.isChecked());
        assertEquals(activity.getString(R.string.prefResetPref), activity.findPreference("buttonkey").getTitle());

        tap(activity, "buttonkey");
        // Reset leaves the default preferences empty, not just the two keys set above.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modesActAsOneRadioGroup() {
        preferencesMode activity = Robolectric.buildActivity(preferencesMode.class).setup().get();
        // For each mode, every other box is checked and this one cleared, which is the state
        // farthest from the goal. For example, for modeSepia seven boxes start on, and after the
        // tap only modeSepia is on, both on screen and in storage.
        for (String mode : MODES) {
            for (String other : MODES) {
                ((CheckBoxPreference) activity.findPreference(other)).setChecked(!other.equals(mode));
            }
            tap(activity, mode);
            for (String other : MODES) {
                assertEquals(other, other.equals(mode), ((CheckBoxPreference) activity.findPreference(other)).isChecked());
                assertEquals(other, other.equals(mode), prefs().getBoolean(other, false));
            }
        }

        // After the loop, only the last mode is on. Tapping it again turns it off and leaves every
        // mode false.
        tap(activity, MODES[MODES.length - 1]);
        for (String other : MODES) {
            assertFalse(other, prefs().getBoolean(other, false));
        }
    }
}
