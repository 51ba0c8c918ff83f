/*
 * Posts immersive-mode tasks through MainLooper for an activity, for a dialog, or for the activity
 * plus every dialog from DialogManage.getAllDialog().
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import app.sdk.executor.ImmersiveActivityTask;
import app.sdk.executor.ImmersiveDialogTask;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.DialogManage;

public class SystemBarUtil {

	public static void hideAllBottomUIMenu(@NonNull Activity activity) {
		hideBottomUIMenu(activity);

		// Each dialog gets its own posted task, queued after the activity's task.
		for(BaseDialog baseDialog : DialogManage.getAllDialog()) {
			hideBottomUIMenu(baseDialog);
		}

	}

	public static void hideBottomUIMenu(Activity activity) {
		MainLooper.getInstance().post(new ImmersiveActivityTask(activity));
	}

	public static void hideBottomUIMenu(Dialog dialog) {
		MainLooper.getInstance().post(new ImmersiveDialogTask(dialog));
	}
}
