/*
 * Reads the country table in the background to build the country preference's entries, then
 * applies them in onResult. Index 0 always holds a default entry with value "0", followed by one
 * entry per row in id order. onResult preselects the country that findCountryFromCursor chose when
 * nothing is stored yet, or otherwise refreshes the summary from the stored "country" value.
 */
package com.gardato.mcblocker;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.task.BackgroundTask;

class CountryListLoader extends BackgroundTask<Void,Void> {
	
	final ConfigActivity activity;
	
	CountryListLoader(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SQLiteOpenHelper dbHelper = DatabaseHelper.getInstance();
		final String[] columns = {
				"name",
				"sname",
				"code"
		};
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		final String orderBy = "id asc";
		Cursor c = database.query("country",columns,null,null,null,null, orderBy);
		if(c != null) {
			int length = c.getCount();
			// One extra slot for the default entry: 5 rows give arrays of 6, with rows at indexes
			// 1 to 5.
			length+=1;
			activity.countryNames = new String[length];
			activity.countryValues = new String[length];
			
			activity.countryNames[0] = activity.getResources().getString(R.string.config_default);
			activity.countryValues[0] = "0";
			for(int i = 1 ;i < length;i++) {
				c.moveToNext();
				// The visible name is the country name and this code joined by a space.
				activity.countryValues[i] = c.getString(c.getColumnIndex("code"));
				activity.countryNames[i] = c.getString(c.getColumnIndex("name")) 
						+ " " + activity.countryValues[i];
			}

			// Runs after the loop has moved the cursor through every row; onResult reads index 0
			// as the name and index 1 as the code.
			activity.localCountry = activity.findCountryFromCursor(c);
			c.close();
		}
		database.close();
		return null;
	}
	
	@Override
	protected void onResult(Void result) {
		activity.countryPref.setEntries(activity.countryNames);
		activity.countryPref.setEntryValues(activity.countryValues);
		
		String storedCountry = activity.countryPref.getValue();
		if(storedCountry == null || storedCountry.length() == 0) {
			// If either part is null, nothing is preselected and no summary is set here.
			if(activity.localCountry[0] != null && activity.localCountry[1] != null) {
				activity.countryPref.setValue(activity.localCountry[1]);
				activity.countryPref.setSummary(activity.localCountry[0] + " " + activity.localCountry[1]);
			}
		}
		else {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
			String value = preferences.getString("country", "0");
			activity.updateCountrySummary(value);
		}
	}
}
