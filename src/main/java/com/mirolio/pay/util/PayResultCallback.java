/*
 * Lets a caller report a payment outcome either as a Bundle or as a String.
 */
package com.mirolio.pay.util;

import android.os.Bundle;

public interface PayResultCallback {
	public void payResult(Bundle bundle);

	public void payResult(String outTradeNo);	 

}
