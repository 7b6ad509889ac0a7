/*
 * Builds a settings screen from the options XML resource and then overwrites each preference's
 * title and summary with text looked up through Words. Two list preferences share one array of
 * display labels. Each list's summary shows its current label in upper case plus a hint chosen by
 * whether the stored value is "automatic". A change listener rebuilds that summary when the user
 * picks a new value. Four checkbox preferences only receive looked-up titles and summaries.
 */
package com.Melrevio.filesfa4T;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Options extends PreferenceActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any findPreference call, because until the hierarchy is loaded
		// those lookups return null and the casts and setTitle calls below would throw.
		addPreferencesFromResource(R.xml.options);
		
		
		// Both lists use these labels, and getEntry pairs labels with stored values by index, so
		// this order must match each list's entry values from the XML.
		String[] modes = new String[]{
				Words.get("automatic"),
				Words.get("manual")
		};
		
		
		ListPreference lstEncryption = (ListPreference)findPreference("opt_encryption");
		lstEncryption.setTitle(Words.get("encryption"));
		lstEncryption.setEntries(modes);
    	// With no stored value yet, select index 0 so that getValue() and getEntry() below are
    	// never null. Without this, the getValue() check below throws on first run.
    	if(lstEncryption.getValue()==null)
    		lstEncryption.setValueIndex(0);
		// For example, a stored value of "automatic" gives a summary of the upper-cased label
		// followed by the master-password hint in parentheses.
		if(lstEncryption.getValue().toString().equals("automatic"))
			lstEncryption.setSummary(lstEncryption.getEntry().toString().toUpperCase()
				+" ("+(Words.get("usemasterpassword"))+")");
		else
			lstEncryption.setSummary(lstEncryption.getEntry().toString().toUpperCase()
				+" ("+(Words.get("enterpassword"))+")");
		lstEncryption.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the stored value, not the label, and getEntry still reflects the old
				// value here, so the label is looked up again through Words; returning true lets
				// the new value be saved.
				if(newValue.toString().equals("automatic"))
					preference.setSummary(Words.get(newValue.toString()).toUpperCase()
						+" ("+(Words.get("usemasterpassword"))+")");
				else
					preference.setSummary(Words.get(newValue.toString()).toUpperCase()
						+" ("+(Words.get("enterpassword"))+")");
				return true;
			}
		});
		
		ListPreference lstDecryption = (ListPreference)findPreference("opt_decryption");
		lstDecryption.setTitle(Words.get("decryption"));
		lstDecryption.setEntries(modes);
    	// The same first-run guard as for the encryption list.
    	if(lstDecryption.getValue()==null)
    		lstDecryption.setValueIndex(0);
		if(lstDecryption.getValue().toString().equals("automatic"))
			lstDecryption.setSummary(lstDecryption.getEntry().toString().toUpperCase()
				+" ("+Words.get("usemasterpassword")+")");
		else
			lstDecryption.setSummary(lstDecryption.getEntry().toString().toUpperCase()
				+" ("+Words.get("enterpassword")+")");
		lstDecryption.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(newValue.toString().equals("automatic"))
					preference.setSummary(Words.get(newValue.toString()).toUpperCase()
						+" ("+Words.get("usemasterpassword")+")");
				else
					preference.setSummary(Words.get(newValue.toString()).toUpperCase()
						+" ("+Words.get("enterpassword")+")");
				return true;
			}
		});
		
		// The checkboxes get no listener because their text does not depend on the checked state.
		CheckBoxPreference rmSource = (CheckBoxPreference)findPreference("opt_removesource");
		rmSource.setTitle(Words.get("removesource"));
		rmSource.setSummary(Words.get("removesource_full"));
		
		CheckBoxPreference rmEncrypted = (CheckBoxPreference)findPreference("opt_removeencrypted");
		rmEncrypted.setTitle(Words.get("removeencrypted"));
		rmEncrypted.setSummary(Words.get("removeencrypted_full"));
		
		CheckBoxPreference showhiddenfiles = (CheckBoxPreference)findPreference("opt_showhiddenfiles");
		showhiddenfiles.setTitle(Words.get("showhiddenfiles"));
		showhiddenfiles.setSummary(Words.get("showhiddenfiles_full"));
		
		CheckBoxPreference move = (CheckBoxPreference)findPreference("opt_moveencrypted");
		move.setTitle(Words.get("moveencrypted"));
		move.setSummary(Words.get("moveencrypted_full"));
		
	}
}
