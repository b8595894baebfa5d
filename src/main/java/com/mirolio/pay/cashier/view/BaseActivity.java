/*
 * Base screen for the cashier activities. On creation it registers itself with PayUtils and sets
 * FLAG_SECURE on its window. It offers helpers for a custom title bar, a modal progress dialog and
 * enabled/disabled button styling. initTitleBar must run after the subclass calls setContentView,
 * because the title helpers use the views it looks up.
 */
package com.mirolio.pay.cashier.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.pay.R;
import com.mirolio.pay.util.DownLoadDialog;
import com.mirolio.pay.util.PayUtils;

public class BaseActivity extends Activity {

	public TextView titleView; // 标题
	public LinearLayout rightLayout;
	public LinearLayout leftLayout;
	private DownLoadDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayUtils.addActivity(BaseActivity.this);
		// 禁止截屏
		getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);  
  }
	/**
	 * It looks up views in the current content layout, so calling it before setContentView leaves
	 * the fields null.
	 */
	public void initTitleBar() {
		// 顶部导航
		leftLayout = (LinearLayout) findViewById(R.id.pay_self_goback_lay);
		rightLayout = (LinearLayout) findViewById(R.id.pay_self_title_right_butn);

		// Back navigation is the default left action; setTitleLeftIconEvent replaces this
		// listener.
		leftLayout.setOnClickListener(new BackClickListener(BaseActivity.this));

		titleView = (TextView) findViewById(R.id.pay_self_title_name_tx);
	}

	/**
	 * The title goes to the custom title bar text rather than the window title.
	 * Activity.setTitle(int) also lands here through getText, so titleView must already be set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleLeftIconEvent(View.OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}

	public void setTitleRightEvent(View.OnClickListener listener) {
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * 设置右侧按钮是否显示
	 * @param visible
	 */
	public void setRightLayoutVisible(boolean visible) {
		if (visible == true) {
			rightLayout.setVisibility(View.VISIBLE);
		} else {
			rightLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置左侧按钮是否显示
	 * @param visible
	 */
	public void setLeftLayoutVisible(boolean visible) {
		if (visible == true) {
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			leftLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		// Each call creates a new dialog and overwrites the reference, so dismissProgressDialog
		// can only close the most recent one.
		progressDialog = new DownLoadDialog(BaseActivity.this,
				R.style.PayCustomProgressDialog, R.string.pay_request_pro_textname);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	/**
	 * 设置按钮失效
	 * @param button
	 */
	@TargetApi(16)
	public void disableButton(TextView button) {
		// Styling changes only when the state actually flips, so repeated calls leave resources as
		// they are.
		if (button.isEnabled()) {
			button.setEnabled(false);
			button.setBackgroundResource(R.drawable.self_pay_cashier_desk_butn_unselcted);
			button.setTextColor(getResources().getColor(
					R.color.self_pay_bunt_text_unselected));
		}
	}

	/**
	 * 设置按钮生效
	 * @param button
	 */
	@TargetApi(16)
	public void enableButton(TextView button) {
		if (!button.isEnabled()) {
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.self_pay_cashier_desk_btn_blue_shape);
			button.setTextColor(getResources().getColor(R.color.self_white));
		}
	}
}
