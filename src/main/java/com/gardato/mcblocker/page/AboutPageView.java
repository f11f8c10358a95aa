/*
 * Page that applies the base centring and then inflates the about layout into itself, once
 * initLayout is called.
 */
package com.gardato.mcblocker.page;

import android.content.Context;
import android.view.LayoutInflater;

import com.gardato.mcblocker.R;

public class AboutPageView extends PageView {

	public AboutPageView(Context context) {
		super(context);
	}

	@Override
	public void initLayout() {
		super.initLayout();
		LayoutInflater.from(context).inflate(R.layout.about, this);
	}

}
