/*
 * Looks up the area for the entered number with Pns.getAreaWithCarrier and shows it, or the
 * unknown-area message, in the result text.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.area.Pns;

class AreaQueryClickListener implements View.OnClickListener {

	final QueryAreaActivity activity;
	
	AreaQueryClickListener(QueryAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		activity.resultText.setText("");
		
		if(!activity.validateInput())
			return;

		String value = activity.areaInput.getText().toString();
		
		String areaWithCarrier = Pns.getAreaWithCarrier(value);
		
		if(areaWithCarrier != null && areaWithCarrier.length() != 0) {
			
			// The lookup result must split into exactly two colon-separated parts, and only the
			// second is shown; for example "a:b" shows "b", while one part or an empty second part
			// counts as unknown.
			String[] parts = areaWithCarrier.split(":");
			
			if (parts.length != 2 || (parts[1] == null || parts[1].length() <= 0))
				
				activity.resultText.setText(R.string.phone_area_query_unknown);
			else
				activity.resultText.setText(parts[1]);
		}
		else
			activity.resultText.setText(R.string.phone_area_query_unknown);
	}
}
