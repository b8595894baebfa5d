/*
 * Counts down from a number of seconds on a background thread, sleeping one second per tick and
 * posting the remaining seconds to the callback on the main thread.
 */
package com.mirolio.pay.util;

import android.os.Handler;
import android.os.Looper;

public class TimerUtil{

	Handler handler = new Handler(Looper.getMainLooper());
	TimeCallback callback;
	
	/**
	 * 
	 * @Description 计时管理器
	 * @param time [时间，以秒为单位]
	 * @param callback [计时回调]
	 */
	public void startTime(final int time, final TimeCallback callback) {
		new Thread(new Runnable() {
			int tempTime = time;
			
			@Override
			public void run() {
				while (true) {
					// Zero or negative times end the thread immediately.
					if (tempTime <= 0)break ;
					
					try {
						Thread.sleep(1000);
						tempTime--;
						// A null callback stops the loop after the first sleep; an interrupt is
						// only logged and the countdown continues.
						if (callback != null)handler.post(new Runnable() {
							
							@Override
							public void run() {
								callback.timing(tempTime);
							}
						});
						else break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * @ClassName TimeCallback
	 * @Description 计时回调
	 */
	public interface TimeCallback {
		void timing(int tempTime);
	}
	
}
