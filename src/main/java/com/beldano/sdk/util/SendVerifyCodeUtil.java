/*
 * Runs a 60-second resend countdown on a verification-code button. send() resets the counter and
 * posts the first message, and the handler decrements, relabels and reposts itself each second
 * until the count reaches zero.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.core.text.ParamsBuilder;

/**
 * 发送验证码倒计时工具
 */
public class SendVerifyCodeUtil {
	private static final int DEFAULT_DURATION = 60;  // 60秒

	private int recLen;
	private final TextView tvSendVerity;

	/**
	 * Built without an explicit Looper, so the instance must be constructed on a thread that has
	 * one.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(@NonNull Message message) {
			if(message.what == 1) {
				recLen--;
				tvSendVerity.setEnabled(false);
				tvSendVerity.setText(ParamsBuilder.startBuilder("重新发送(")
						.append(recLen)
						.append(")")
						.toString());
				if(recLen > 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessageDelayed(msg, 1000);
				} else {
					// At zero the counter is restored and the button is re-enabled; the first
					// visible label is "重新发送(59)" because the count is lowered before it is shown.
					recLen = DEFAULT_DURATION;
					tvSendVerity.setEnabled(true);
					tvSendVerity.setText("发送");
				}
			}
			return false;
		}
	});

	public SendVerifyCodeUtil(TextView tvSendVerity) {
		this.tvSendVerity = tvSendVerity;
	}

	public void send() {

		Message msg = Message.obtain();
		msg.what = 1;
		recLen = DEFAULT_DURATION;
		handler.sendMessage(msg);
	}
}
