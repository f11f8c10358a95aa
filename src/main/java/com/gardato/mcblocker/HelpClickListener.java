/*
 * Routes every click on the help screen to its action: most entries start another activity, while
 * message, update, lock and exit show dialogs or call activity methods. It reads messageText,
 * which HelpMessageLoadTask fills in, and updates the read count kept in MessagePrefs. The lock
 * and password dialogs are built by the activity and only shown here.
 */
package com.gardato.mcblocker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.blocking.MessagePrefs;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.net.NetworkUtil;

/**
 * 控件 点击 事件监听器
 */
class HelpClickListener implements View.OnClickListener {
	
	final HelpActivity activity; 
	HelpClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		final AlertDialog2 exitDialog;
		
		switch (v.getId()) {
			case R.id.linearLayou_software_message: // 消息 按钮
				if(this.activity.messageText!=null && this.activity.messageText.length()>0){
					// Each opening of the message counts as one read. HelpMessageLoadTask hides
					// the message entry once the count exceeds 2 and resets it to 0 when a newer
					// message arrives.
					MessagePrefs.setReadCount(MessagePrefs.getReadCount()+1);
					new AlertDialog.Builder(this.activity.context)  
							.setIcon(R.drawable.dialog_icon_info)
							.setTitle(R.string.software_message_dialog_title) 
							.setMessage(this.activity.messageText)
							.setPositiveButton(R.string.confirm, new HelpMessageDialogListener(this))
							.show();
				} else {
					Toast toast = Toast.makeText(this.activity.context, R.string.software_message_none, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				break;
			case R.id.linearLayout_software_guide: // 使用帮助 按钮
				intent = new Intent(this.activity.context, FaqActivity.class);
				this.activity.startActivity(intent);
				break;
			case R.id.linearLayout_software_query_area: // 归属地 查询 按钮
				// 打开 手机号码归属地查询 Activity
				intent = new Intent(this.activity.context, QueryAreaActivity.class);
				this.activity.startActivity(intent);
				break;
			case R.id.linearLayout_software_no_ad_version: // 去除广告的版本
				Intent noAdIntent= new Intent(this.activity.context, GetNoAdVersionActivity.class);
				this.activity.startActivity(noAdIntent);
				break;
			case R.id.linearLayout_software_feedback: // 反馈信息
				intent = new Intent(this.activity.context, FeedbackActivity.class);
				this.activity.startActivity(intent);
				break;
				
			case R.id.linearLayout_software_rate: // 给我评分 (market://details?id=PackageName)
				try {
					String packageName = this.activity.context.getPackageName();
					// Uses the market: scheme with this app's own package name.
					// ActivityNotFoundException means no store app handles it and gets its own
					// toast, while other failures are only logged.
					Intent appstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)); 
					appstoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(appstoreIntent);  
				} catch (ActivityNotFoundException e) {
					String not_found_message = this.activity.context.getResources().getString(R.string.help_app_store_not_found);
					Toast.makeText(this.activity.context, not_found_message, Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case R.id.linearLayout_software_share: // 分享软件
				this.activity.shareApp();
				break;
				
			// The new-version badge and the update entry share one handler.
			case R.id.imageView_exist_new:
			case R.id.frameLayout_software_update: // 检测升级
				// getNetworkType returns -1 when offline, so checkUpdate is only reached with a
				// network.
				if (NetworkUtil.getNetworkType(this.activity.context) == -1) {
					Toast.makeText(this.activity.context, R.string.network_not_available, Toast.LENGTH_SHORT).show();
				} else {
					this.activity.checkUpdate();
				}
				break;
				
			case R.id.linearLayout_software_contact: // 联系我们
				Intent contactUsIntent = new Intent(this.activity.context, ContactUsActivity.class);
				this.activity.startActivity(contactUsIntent);
				break;
			case R.id.linearLayout_software_lock_software:
				// With a lock already set the lock-software dialog appears; otherwise the password
				// dialog is shown instead.
				if (AppSettings.hasLock()) {
					this.activity.lockSoftwareDialog.show();
				} else {
					this.activity.lockPasswordDialog.show();
				}
				break;
			case R.id.linearLayout_software_lock_password:
				this.activity.lockPasswordDialog.show();
				break;
			case R.id.linearLayout_software_about:
				Intent aboutIntent = new Intent(this.activity.context, AboutActivity.class);
				this.activity.startActivity(aboutIntent);
				break;
			case R.id.button_software_exit: // 退出软件
				// 退出软件确认窗口
				final String title = this.activity.context.getResources().getString(R.string.software_exit); 
				final String content = this.activity.context.getResources().getString(R.string.software_exit_notice);
				exitDialog = new AlertDialog2(this.activity.context);
				exitDialog.setTitle(title);
				exitDialog.setMessage(content); 
				// The callback dismisses the dialog on either button and exits the app only on
				// confirm.
				exitDialog.setListener(new HelpExitCallback(this,exitDialog));
				exitDialog.show();
				break;
		}
	}
}
