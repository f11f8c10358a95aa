/*
 * Opens the website or composes an email from the addresses ContactInfoLoader stored on the
 * activity. A null or empty address makes the click do nothing. If starting the activity throws,
 * for example when no app handles the intent, the address is copied to the clipboard and a toast
 * says so.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gardato.mcblocker.util.Utils;

class ContactUsClickListener implements View.OnClickListener {

	final ContactUsActivity activity;
	
	ContactUsClickListener(ContactUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.textView_contact_website: {
			if (activity.websiteUrl == null || activity.websiteUrl.length() == 0) 
				break;
			
			try {
				Uri uri = Uri.parse(activity.websiteUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(it);
			} catch( Exception e ) {
				e.printStackTrace();
				Utils.copyToClipboard(activity.websiteUrl);
				Toast.makeText(activity.context, R.string.software_contact_copied, Toast.LENGTH_SHORT).show();
			}
		}
		break;
		
		case R.id.textView_contact_email: {
			if (activity.emailAddress == null || activity.emailAddress.length() == 0) 
				break;
			
			try {
				// ACTION_SENDTO with a mailto: URI targets apps that send email to that address.
				Uri uri = Uri.parse("mailto:" + activity.emailAddress);  
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);    
				activity.startActivity(intent);  
			} catch( Exception e ) {
				e.printStackTrace();
				Utils.copyToClipboard(activity.emailAddress);
				Toast.makeText(activity.context, R.string.software_contact_copied, Toast.LENGTH_SHORT).show();
			}
		}
		break;
		}
	}
}
