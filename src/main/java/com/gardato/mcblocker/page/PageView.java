/*
 * LinearLayout base for pages; it keeps the context for subclasses and leaves layout to
 * initLayout, which centres children vertically.
 */
package com.gardato.mcblocker.page;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class PageView extends LinearLayout {

	protected Context context=null;
	
	public PageView(Context context) {
		super(context);
		this.context=context;
	}
	
	public void initLayout(){
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

}
