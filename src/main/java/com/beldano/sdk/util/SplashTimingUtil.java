/*
 * Counts down a five-second skip-ad label on the splash screen, using one static handler for the
 * whole process.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.core.text.ParamsBuilder;

/**
 * 闪屏中跳过广告计时器(常驻内存)
 */
public class SplashTimingUtil {
	private static final int DEFAULT_DURATION = 5;  // 5秒
	public volatile static TextView tvSkip;
	private static int recLen;

	/**
	 * Created during class initialization without a Looper argument, so the class must first be
	 * used on a thread that has one.
	 */
	private final static Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(@NonNull Message message) {
			if(message.what == 1) {
				recLen--;
				if(tvSkip != null)
				tvSkip.setText(ParamsBuilder.startBuilder("跳过广告 ")
						.append(recLen)
						.toString());
				// send() sets 5 and the first message lowers it to 4, so the label runs from 4
				// down to 0 and the chain stops at zero without reposting.
				if(recLen == 0) {
					return true;
				} else {
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessageDelayed(msg, 1000);
				}
			}
			return true;
		}
	});

	public static void send() {

		Message msg = Message.obtain();
		msg.what = 1;
		recLen = DEFAULT_DURATION;
		handler.sendMessage(msg);
	}
}
