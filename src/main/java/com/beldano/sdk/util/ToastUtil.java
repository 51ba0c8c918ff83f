/*
 * Shows toasts by posting a ToastTask with the message and duration to MainLooper, not by creating
 * the toast on the calling thread.
 */
package com.beldano.sdk.util;

import android.widget.Toast;

import app.sdk.executor.ToastTask;

/**
 * 线程安全的Toast
 */
public class ToastUtil {

	 public static void toast(String msg) {
		 toast(msg, Toast.LENGTH_SHORT);
	 }

	 public static void toastLong(String msg) {
		 toast(msg, Toast.LENGTH_LONG);
	 }

	 public static void toast(String msg, int duration) {

	 	if(Kits.Empty.check(msg)) {
	 		return;
	 	}

		 MainLooper.getInstance().post(new ToastTask(duration, msg));
	 }
}
