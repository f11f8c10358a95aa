/*
 * Wraps an Android Dialog in a centered alert layout with a title, a message, optional custom
 * content, and confirm and cancel buttons. The constructor inflates the layout, wires the close
 * icon to AlertDismissListener and both buttons to one shared AlertClickListener, and sizes the
 * window. The setters then fill in text, and show displays the dialog. Button clicks go to the
 * AlertListener given through setListener, which must be set before either button is clicked and
 * is responsible for calling dismiss.
 */
package com.gardato.mcblocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.R;

public class AlertDialog2 {
	private Context context;
	/**
	 * Package-private so that AlertDismissListener can dismiss it directly.
	 */
	Dialog dialog;
	private TextView titleView;
	private ViewGroup contentContainer;
	private ImageView closeButton;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Built during field initialization, before the constructor body runs. It reads owner.listener
	 * only at click time, so a listener set later is still used.
	 */
	private OnClickListener clickListener = new AlertClickListener(this);
	AlertListener listener;
	
	public AlertDialog2(Context context){
		this.context = context;
		dialog = new Dialog(this.context, R.style.menuDialog);
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_alert, null);
		titleView = (TextView) contentView
				.findViewById(R.id.textView_menu_dialog_title);
		contentContainer = (ViewGroup) contentView
				.findViewById(R.id.linearLayout_menu_dialog_view_container);
		closeButton = (ImageView) contentView
				.findViewById(R.id.imageView_menu_dialog_close);
		messageView = (TextView) contentView
				.findViewById(R.id.textView_message);
		confirmButton = (Button) contentView
				.findViewById(R.id.button_confirm);
		cancelButton = (Button) contentView
				.findViewById(R.id.button_cancel);
		closeButton.setOnClickListener(new AlertDismissListener(this));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);

		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		LayoutParams lp = window.getAttributes();
		// For a 720-pixel-wide display this gives 576; the cast truncates any fraction.
		lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		window.setAttributes(lp);
	}
	public void show(){
		dialog.show();
	}
	
	public void setContent(View contentView){
		// Clearing first means each call replaces the previous custom view instead of stacking on
		// it, unlike MenuDialog.addContent.
		contentContainer.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentContainer.addView(contentView, lp);
	}
	
	public void setListener(AlertListener listener){
		this.listener = listener;
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public void setMessage(String message){
		messageView.setText(message);
	}
	
	public void setConfirmText(String confirmText){
		confirmButton.setText(confirmText);
	}
	
	public void setCancelText(String cancelText){
		cancelButton.setText(cancelText);
	}
}
