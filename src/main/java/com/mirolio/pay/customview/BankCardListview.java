/*
 * A ListView that measures itself with an AT_MOST height far beyond any screen, so it lays out at
 * its full content height instead of as a scrolling window. setHeightBasedOnChildren separately
 * fixes the layout height to the first lineNum rows when the adapter has more rows than that.
 */
package com.mirolio.pay.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mirolio.pay.adapter.BankCardAdapter;

/*****
 * 重写 ListView
 * @see 设置高度 onMeasure
 * @see 设置调用高度测量的方法
 */
public class BankCardListview extends ListView {

	public BankCardListview(Context context) {
		super(context);
	}

	public BankCardListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	public BankCardListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BankCardListview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setHeightBasedOnChildren(int lineNum) {

		ListAdapter listAdapter = getAdapter();
		// Returns without change when there is no adapter or when the list has lineNum rows or
		// fewer.
		if ((listAdapter == null) || (listAdapter.getCount() <= lineNum)) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < lineNum; i++) {
			// Passing null as convertView builds a fresh row view for each measurement.
			View listItem = listAdapter.getView(i, null, this);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 所有子项的高度和
			totalHeight += listItem.getMeasuredHeight();
		}

		// getLayoutParams is null until the view has a parent, so call this only after the list is
		// in a layout.
		ViewGroup.LayoutParams params = getLayoutParams();

		// Example: three rows of 40 px with a 1 px divider give 120 + 1 × 2 = 122 px, since
		// dividers sit only between rows.
		params.height = totalHeight + (getDividerHeight() * (lineNum - 1));

		setLayoutParams(params);
	}

	/**
	 * @category 获得自定义adapter
	 * @return
	 */
	public BankCardAdapter getCustomAdapter() {
		// Throws ClassCastException if the adapter is not a BankCardAdapter.
		return (BankCardAdapter) super.getAdapter();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使列表完全展开
		int _heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, _heightMeasureSpec);

	}
}
