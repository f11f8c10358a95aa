/*
 * Shows a centered menu dialog with a title, a close icon and a container that collects views
 * supplied by the caller. The constructor inflates the layout, attaches MenuDismissListener to the
 * close icon, allows dismissal by touching outside the dialog and sets the window width. Callers
 * then add rows with addContent and call show.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.R;

public class MenuDialog {
	private Context context;
	/**
	 * Package-private so that MenuDismissListener can dismiss it.
	 */
	Dialog dialog;
	private TextView titleView;
	private ViewGroup contentContainer;
	private OnClickListener clickListener;
	private ImageView closeButton;
	
	public MenuDialog(Context context){
		this.context = context;
		dialog = new Dialog(this.context, R.style.menuDialog);
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.menu_dialog, null);
		titleView = (TextView) contentView
				.findViewById(R.id.textView_menu_dialog_title);
		contentContainer = (ViewGroup) contentView
				.findViewById(R.id.linearLayout_menu_dialog_view_container);
		closeButton = (ImageView) contentView
				.findViewById(R.id.imageView_menu_dialog_close);
		closeButton.setOnClickListener(new MenuDismissListener(this));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		contentView.setOnClickListener(clickListener);
		
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);

		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		LayoutParams lp = window.getAttributes();
		// With a 1080-pixel display this yields 864; the int cast drops any fraction.
		lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		window.setAttributes(lp);
	}
	public void show(){
		dialog.show();
	}
	
	public void addContent(View contentView){
		// Views are appended in call order and never removed, so calling this on a dialog already
		// shown adds rows below the existing ones. Each row fills the container's width and wraps
		// its own height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentContainer.addView(contentView, lp);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	public void dismiss(){
		dialog.dismiss();
	}
}
