/*
 * Dialog used for the upgrade prompt. showDialog inflates a layout chosen by the caller, binds the
 * public title, content, confirm and close views by fixed ids, and shows the dialog
 * non-cancelable. windowDeploy sets an animation and a position.
 */
package com.telnerel.star.update;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 升级弹出框
 */
public class MoxiuUpdateDialog extends Dialog {

	public TextView titleText;
	public TextView contentText;
	public TextView contentTextD;
	public Button sureBtn;
	public Button leftBtn;
	public Button rightBtn;
	public Button closeBtn;

	private Context context;

	private int which = 0;
	private Window window = null;

	public MoxiuUpdateDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MoxiuUpdateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * 视图
	 * 
	 * @param resid
	 */
	public void showDialog(int resid, int which, int gtType) {
		// The layout must contain new_sure_btn, dialog_title, dialog_content and close_dialog, or
		// the matching fields stay null.
		setContentView(resid);
		sureBtn = (Button) this.findViewById(R.id.new_sure_btn);
		titleText = (TextView) this.findViewById(R.id.dialog_title);
		contentText = (TextView) this.findViewById(R.id.dialog_content);
		closeBtn = (Button) this.findViewById(R.id.close_dialog);

		setCancelable(false);
		this.show();

	}

	
	public void windowDeploy(int x, int y) {
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		// 设置显示动画
		WindowManager.LayoutParams wl = window.getAttributes();
		// With CENTER gravity, x and y act as offsets from the center of the screen.
		wl.x = x;
		wl.y = y;

		// 设置显示位置
		wl.gravity = Gravity.CENTER;

		window.setAttributes(wl);

	}

}
