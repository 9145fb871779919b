/*
 * Keeps eight mode checkboxes, loaded from the preferencesmode XML, mutually exclusive. When one
 * of them is clicked, onPreferenceTreeClick clears the other seven and then passes the click to
 * PreferenceActivity. The clicked box keeps whatever state the click gave it, so unchecking the
 * only checked mode leaves all eight cleared. A click on any other key changes nothing here.
 */
package com.landeza.photobooth;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class preferencesMode extends PreferenceActivity {
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
     	// Every key looked up below must name a CheckBoxPreference in this XML. Otherwise
     	// findPreference returns null or the cast fails when that branch runs.
     	addPreferencesFromResource(R.xml.preferencesmode);
	}
    
    @Override
    protected void onResume() {
    	// Only the superclass behaviour runs here; the checkbox states come from the loaded
    	// preferences.
    	super.onResume();
    	
    }
 
    @Override
    public void onContentChanged (){
    	// Only the superclass behaviour runs here.
    	super.onContentChanged();

    }
     
    @Override
    public boolean onPreferenceTreeClick (PreferenceScreen preferenceScreen, Preference preference){			
    // key.equals is called directly on this value, so every preference clicked on this screen
    // needs a key.
    String key = preference.getKey();

    	if (key.equals("modeStandard"))
    	{		    		
			// Example: with modeSepia checked, a click on modeStandard checks it, and this branch
			// clears modeSepia and the other six, leaving only modeStandard set. Each setChecked
			// also stores its value in the shared preferences.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeGrayScale");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScaleAntique");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeSepia");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepiaAntique");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeVintageColors");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeOldVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeCustomPreferences");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}  	
    	else if (key.equals("modeGrayScale"))
    	{		    		
			// The list in each branch is the seven keys other than the clicked one. Adding a mode
			// means adding its key to every branch and a new branch for it.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeStandard");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScaleAntique");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeSepia");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepiaAntique");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeVintageColors");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeOldVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeCustomPreferences");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}  
    	else if (key.equals("modeGrayScaleAntique"))
    	{		    		
			// Example: clicking modeGrayScaleAntique while modeGrayScale is checked clears
			// modeGrayScale here, so the two gray modes are never both checked.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeStandard");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScale");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeSepia");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepiaAntique");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeVintageColors");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeOldVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeCustomPreferences");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}   
    	else if (key.equals("modeSepia"))
    	{		    		
			// The variable names do not follow a single key across branches; here
			// checkboxpreferenceScale2 holds modeGrayScaleAntique, not modeSepia.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeStandard");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScale");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeGrayScaleAntique");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepiaAntique");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeVintageColors");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeOldVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeCustomPreferences");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}   
    	else if (key.equals("modeSepiaAntique"))
    	{		    		
			// Example: a click on modeSepiaAntique clears plain modeSepia, so the sepia variants
			// cannot both be checked.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeStandard");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScale");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeGrayScaleAntique");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepia");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeVintageColors");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeOldVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeCustomPreferences");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}   
    	else if (key.equals("modeVintageColors"))
    	{		    		
			// Same clearing as the other branches. After a click that checks modeVintageColors,
			// exactly one mode is checked.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeStandard");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScale");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeGrayScaleAntique");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepia");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeSepiaAntique");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeOldVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeCustomPreferences");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}    
    	else if (key.equals("modeOldVintageColors"))
    	{		    		
			// Example: with modeVintageColors checked, clicking modeOldVintageColors checks it and
			// clears modeVintageColors here.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeStandard");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScale");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeGrayScaleAntique");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepia");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeSepiaAntique");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeCustomPreferences");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}   
    	else if (key.equals("modeCustomPreferences"))
    	{		    		
			// modeCustomPreferences is exclusive in the same way, so picking it clears every
			// built-in mode and picking any built-in mode clears it.
			CheckBoxPreference checkboxpreferenceScale = (CheckBoxPreference) findPreference("modeStandard");
    		checkboxpreferenceScale.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale4 = (CheckBoxPreference) findPreference("modeGrayScale");
    		checkboxpreferenceScale4.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale2 = (CheckBoxPreference) findPreference("modeGrayScaleAntique");
    		checkboxpreferenceScale2.setChecked(false);		  			    		
			CheckBoxPreference checkboxpreferenceScale5 = (CheckBoxPreference) findPreference("modeSepia");
    		checkboxpreferenceScale5.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale6 = (CheckBoxPreference) findPreference("modeSepiaAntique");
    		checkboxpreferenceScale6.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale7 = (CheckBoxPreference) findPreference("modeVintageColors");
    		checkboxpreferenceScale7.setChecked(false);
			CheckBoxPreference checkboxpreferenceScale3 = (CheckBoxPreference) findPreference("modeOldVintageColors");
    		checkboxpreferenceScale3.setChecked(false);			   				                			      		    		
    	}   		
    	    	
    	// The unchecking is done first, and then the default handling runs for every key,
    	// including keys that match no branch.
    	return super.onPreferenceTreeClick(preferenceScreen, preference);
}

    public boolean onPreferenceChange(Preference p, Object newValue) {
        // Returns the new value itself: true when a checkbox is being checked and false when it is
        // being cleared. A non-Boolean value throws ClassCastException at the cast, and null
        // throws NullPointerException on unboxing.
        return (Boolean) newValue;
    }	

}
