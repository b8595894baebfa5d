/*
 * Each constructor only forwards to the matching Button constructor, so the class behaves as a
 * plain Button, including when inflated from layout XML.
 */
package com.mirolio.pay.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/*******
 * 
 * 功能:适配Button
 *
 */
public class PayButn extends Button{
	public PayButn(Context context) {
		super(context);
	}

	public PayButn(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public PayButn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
