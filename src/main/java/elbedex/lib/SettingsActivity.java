/*
 * Shows the preferences defined in pref_ui; the framework stores each change in the default shared
 * preferences, where helper.getPreferenceInt can read it.
 */
package elbedex.lib;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elbedex.lib.R;

public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_ui);
	}
}
