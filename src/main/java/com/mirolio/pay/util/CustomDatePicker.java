/*
 * Shows a modal dialog for choosing a month and a year, such as a card expiry. Tapping the arrows
 * steps a month counter that wraps between 12 and 1, and a year counter that cannot go below the
 * current year; both are shown as text. Confirm passes the two displayed strings to the listener
 * and closes the dialog, while cancel only closes it. The counters are seeded from Calendar after
 * the click listeners are attached, which still happens before any click can be handled.
 */
package com.mirolio.pay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDatePicker {
	// 确定按钮
	private Button sure_btn;
	// 月份加，减按钮
	private ImageButton month_add_btn, month_sub_btn;
	// 年份加，减按钮
	private ImageButton year_add_btn, year_sub_btn;
	// Cancel按钮
	private Button cancelBtn;
	// 显示月份
	TextView month_tv;
	// 显示年份
	TextView year_tv;
	// 当前年份
	int currentYear;
	String showMonthStr;
	int showYearInt;
	private String showYearStr;
	int showMonthInt;
	/**
	 * Holds the dialog from the latest showNoPaper call; the confirm and cancel listeners dismiss
	 * whichever dialog this field holds when they are clicked.
	 */
	AlertDialog dialog;

	/**
	 * 显示日期选择控件
	 */
	public void showNoPaper(Context context, DatePickerListener listener) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int pay_credit_card_validity_layout = com.mirolio.pay.R.layout.pay_credit_card_validity_dialog;
		LinearLayout pay_credit_card_validity_layout_ll = (LinearLayout) inflater.inflate(pay_credit_card_validity_layout, null);
		dialog.setView(pay_credit_card_validity_layout_ll);
		dialog.show();

		Window window = dialog.getWindow();
		// Replaces the window content with a fresh copy of the layout after show, so the views
		// looked up below come from this copy and not from the one passed to setView.
		window.setContentView(pay_credit_card_validity_layout);
		month_tv = (TextView) window.findViewById(com.mirolio.pay.R.id.month_tv);
		year_tv = (TextView) window.findViewById(com.mirolio.pay.R.id.year_tv);
		// 加号按钮
		month_add_btn = (ImageButton) window.findViewById(com.mirolio.pay.R.id.month_add_btn);
		month_add_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A counter outside 1 to 12 is left unchanged; at 12 it wraps to 1.
				if (showMonthInt < 12 && showMonthInt >= 1) {
					showMonthInt++;
				} else if (showMonthInt == 12) {
					showMonthInt = 1;
				}
				// Pads single digits, so 9 is shown as "09".
				showMonthStr = showMonthInt >= 10 ? "" + showMonthInt : "0" + showMonthInt;
				month_tv.setText(showMonthStr);

			}
		});
		year_add_btn = (ImageButton) window.findViewById(com.mirolio.pay.R.id.year_add_btn);
		year_add_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showYearInt++;
				year_tv.setText(String.valueOf(showYearInt));
			}
		});
		month_sub_btn = (ImageButton) window.findViewById(com.mirolio.pay.R.id.month_sub_btn);
		month_sub_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showMonthInt <= 12 && showMonthInt >= 2) {
					showMonthInt--;
				} else if (showMonthInt == 1) {
					showMonthInt = 12;
				}
				showMonthStr = showMonthInt >= 10 ? "" + showMonthInt : "0" + showMonthInt;
				month_tv.setText(showMonthStr);
			}
		});
		year_sub_btn = (ImageButton) window.findViewById(com.mirolio.pay.R.id.year_sub_btn);
		year_sub_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the current year, so earlier years cannot be chosen.
				if (showYearInt > currentYear) {
					showYearInt--;
					year_tv.setText(String.valueOf(showYearInt));
				}
			}
		});
		cancelBtn = (Button) window.findViewById(com.mirolio.pay.R.id.register_dialog_rbtn_cancel);
		sure_btn = (Button) window.findViewById(com.mirolio.pay.R.id.register_dialog_rbtn_ok);
		Calendar calendar = Calendar.getInstance();
		showYearInt = calendar.get(Calendar.YEAR);
		showMonthInt = calendar.get(Calendar.MONTH) + 1;
		currentYear = calendar.get(Calendar.YEAR);
		// 说明：由于Calendar对月的设定0 — 11代表1 —
		// 12月，所以此处读取月份时需要将返回值再加1.
		showMonthStr = showMonthInt >= 10 ? "" + showMonthInt : "0" + showMonthInt;
		month_tv.setText(showMonthStr);
		year_tv.setText("" + showYearInt);
		sure_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Sends the text on screen, for example the year counter and a month such as
					// "03", not the int fields.
					listener.dateChoose(year_tv.getText().toString(), month_tv.getText().toString());
				}
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// ************回调interface**********************
	public interface DatePickerListener {
		public void dateChoose(String year, String month);
	}

}
