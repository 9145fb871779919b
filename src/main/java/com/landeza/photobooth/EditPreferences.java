/*
 * Shows the app's settings screen, built from the preferences XML, and stores its values in the
 * default shared preferences. The screen includes an item that wipes every stored setting and
 * closes the screen.
 */
package com.landeza.photobooth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen; the shared preferences handle is set in onCreate before the click listener in
 * onResume can use it.
 */
public class EditPreferences extends PreferenceActivity {
	SharedPreferences sp;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        addPreferencesFromResource(R.xml.preferences);
    }
    
    protected void onResume() {
        super.onResume();
        
		Preference pref = findPreference("buttonkey");
		// Clearing removes every key in the default preferences, so each setting falls back to the
		// default its reader passes, such as true for "valuesound". commit writes synchronously
		// before the activity closes.
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();	
				EditPreferences.this.finish();
				return false;
			}
		});
    }
}
