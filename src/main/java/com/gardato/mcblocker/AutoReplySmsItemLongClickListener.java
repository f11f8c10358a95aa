/*
 * On a long press, stores the pressed message as activity.replyItem for the menu actions in
 * AutoReplySmsEditClickListener, then shows the menu.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

class AutoReplySmsItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final AutoReplySmsActivity activity;
	AutoReplySmsItemLongClickListener(AutoReplySmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.replyItem = activity.replyItems.get(position);
		activity.menuDialog.show();
		// Returning true consumes the press, so the ordinary item click, which toggles selection,
		// does not also fire.
		return true;
	}
}
