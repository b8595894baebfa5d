/*
 * Builds a dialog that shows a rotating loading image over a message, using the pay_downloadpro
 * layout. The two themed constructors that take a message inflate the layout, set the text and
 * attach the rotation animation. The other two keep the default Dialog content and leave tv_msg
 * null, so setMsg does nothing on those instances.
 */
package com.mirolio.pay.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class DownLoadDialog extends Dialog {

	private Context context = null;
	private static Dialog dialog = null;
	/**
	 * Set only by the constructors that take a message; setMsg checks it for null.
	 */
	private TextView tv_msg;

	public DownLoadDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * message is a string resource id; setText(int) looks it up.
	 */
	public DownLoadDialog(Context context, int theme, int message) {
		super(context, theme);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(com.mirolio.pay.R.layout.pay_downloadpro, null);
		ImageView iv_loading_img = (ImageView) view.findViewById(com.mirolio.pay.R.id.pay_img_loading);

		ImageView iv_close_img = (ImageView) view.findViewById(com.mirolio.pay.R.id.pay_img_close);
		tv_msg = (TextView) view.findViewById(com.mirolio.pay.R.id.pay_tv_msg);
		tv_msg.setText(message);
		RotateAnimation rt_anim = (RotateAnimation) AnimationUtils.loadAnimation(context, com.mirolio.pay.R.anim.pay_animdown);
		iv_loading_img.setAnimation(rt_anim);
		setContentView(view);
	}

	public DownLoadDialog(Context context, int theme, String message) {
		super(context, theme);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(com.mirolio.pay.R.layout.pay_downloadpro, null);
		ImageView iv_loading_img = (ImageView) view.findViewById(com.mirolio.pay.R.id.pay_img_loading);

		ImageView iv_close_img = (ImageView) view.findViewById(com.mirolio.pay.R.id.pay_img_close);
		tv_msg = (TextView) view.findViewById(com.mirolio.pay.R.id.pay_tv_msg);
		// The message is shown as given, with no resource lookup.
		tv_msg.setText(message);
		RotateAnimation rt_anim = (RotateAnimation) AnimationUtils.loadAnimation(context, com.mirolio.pay.R.anim.pay_animdown);
		iv_loading_img.setAnimation(rt_anim);
		setContentView(view);
	}

	/**
	 * Passes cancelable and the cancel listener to Dialog; no layout is inflated here.
	 */
	public DownLoadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public void setMsg(String msg) {
		if (tv_msg != null) {
			tv_msg.setText(msg);
		}
	}
	
	public void setMsg(int msg) {
		if (tv_msg != null) {
			// Resolves msg as a string resource ID; an unknown ID makes getString throw.
			tv_msg.setText(context.getString(msg));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
