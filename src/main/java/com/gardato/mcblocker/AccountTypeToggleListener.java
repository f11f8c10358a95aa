/*
 * Maps a checkbox toggle on the add-account screen to activity.targetType and view state, reading
 * activity.type to decide which way the toggle points.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.CompoundButton;

import com.gardato.mcblocker.util.Utils;

class AccountTypeToggleListener implements CompoundButton.OnCheckedChangeListener {

	final AddAccountActivity activity;
	
	AccountTypeToggleListener(AddAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(
			CompoundButton buttonView, 
			boolean isChecked) {
		
		// From type 0, checking selects target 1 and shows both the hint and the action group;
		// unchecking returns to target 0 and hides them.
		if(activity.type == 0) {

			int hintVisibility = isChecked? View.VISIBLE : View.GONE;
			int actionVisibility = isChecked? View.VISIBLE : View.GONE;
			
			activity.targetType = isChecked 
					? 1 
					: 0;
			
			activity.hintView.setVisibility(hintVisibility);
			activity.actionGroup.setVisibility(actionVisibility);

		}
		else if(activity.type == 1) {
			
			// From type 1 the mapping is inverted: checking selects target 0 and disables the
			// action group's children.
			activity.targetType = isChecked 
					? 0 
					: 1;

			boolean enabled = !isChecked;

			Utils.setChildrenEnabled(activity.actionGroup, enabled);
		}
	}

}
