/*
 * Shows an app-update prompt from a version-check result and, if the user agrees, downloads and
 * installs the new APK while showing live progress. startCheckVersion triggers the server check,
 * and show builds a fresh instance whose exeShow applies the reminder interval, fills the dialog
 * and picks the button text from any finished download recorded by DownloadDbHelper. The update
 * button either opens the browser or goes through the storage permission to startDownload.
 * startDownload runs a DownloadManager transfer plus a once-per-second ticker that turns the
 * latest ProgressBean into percent, size and speed, and restarts a stalled transfer. Closing the
 * dialog cancels the transfer and ticker and starts the notice dialogs.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.core.text.ParamsBuilder;
import app.sdk.ui.dialog.handler.VersionUpdateKeyListener;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.ProgressBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.download.DownloadDbHelper;
import com.beldano.sdk.util.download.DownloadManager;
import com.beldano.sdk.util.download.InstallApkUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.beldano.sdk.util.permissions.OnPermission;
import com.beldano.sdk.util.permissions.XXPermissions;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VersionUpdateDialog {
    /**
     * Static, so one flag is shared by all instances; it is set while a dialog is up and cleared
     * by dismiss and by the dismiss listener.
     */
    public static volatile boolean IS_SHOW;
    /**
     * When true, an update with no finished download opens update_url in the browser instead of
     * downloading, and exeShow builds no local target file.
     */
    public static boolean IS_JUMP_BROWSER = true;
    /**
     * The first startCheckVersion call sets this; once it is true, later calls skip the server
     * check and only start the notices.
     */
    public static volatile boolean IS_EXE;
    private static final String GO_DOWNLOAD = "立即更新";
    private static final String GO_INSTALL = "去安装";
    private static final String CONTINUE_DOWNLOAD = "继续更新";

    /**
     * Seconds in a day, because the saved and current timestamps compared in exeShow are in
     * seconds.
     */
    private static final long A_DAY_TIME = 24 * 60 * 60;
    private final Activity activity = AwSDK.mActivity;
    private BaseDialog dialog;
    private LinearLayout layoutButton;
    private RelativeLayout layoutPercent;
    private TextView tvSpeed, tvPercent;
    private ProgressBar pbDownload;
    private TextView tvUpdate;
    private String updateUrl;
    private File file;
    private String installPath;
    private DownloadManager manager;
    private ScheduledFuture<?> speedScheduledFuture;
    private ProgressBean mProgressBean;
    /**
     * Counts consecutive ticker seconds with no ProgressBean yet or zero speed; reDownload
     * restarts the transfer once it reaches 5.
     */
    private volatile int count;
    /**
     * Progress in MB at the previous tick; the gap between the current value and this one is shown
     * as the speed per second.
     */
    private volatile double oldProgressMB;
    /**
     * While true, the next tick updates percent but not speed, so the first gap, measured from the
     * 0 that exeDownLoad sets, is not shown as speed.
     */
    private boolean isFirstLocal;

    public static void startCheckVersion() {
        LogTool.e("startCheckVersion");
        if (!IS_EXE) {
            IS_EXE = true;
            HttpClient.checkVersion();
        } else {
            NoticeDialog.sdkStartNotice();
        }
    }

    public static void show(@NonNull CheckVersionBean.DataBean dataBean) {
        new VersionUpdateDialog().exeShow(dataBean);
    }

    /**
     * On an instance made by show, dialog is still null here, so this call only clears IS_SHOW.
     */
    private void exeShow(@NonNull CheckVersionBean.DataBean dataBean) {
        dismiss();
        updateUrl = dataBean.update_url;
        if (Kits.Empty.check(updateUrl)) {
            LogTool.e("updateUrl is null !!!");
            return;
        }
        long lastTimeStamp = MMKVUtils.getLastShowVersionDialogTime();
        // Example: notice_mode 3 with a last display at 1000 hides the dialog until the current
        // time passes 1000 + 3 * 86400 = 260200; a mode of 0 or no saved time (0) always shows it.
        long timeStamp = System.currentTimeMillis() / 1000;
        int noticeMode = dataBean.notice_mode;
        //noticeMode > 0 且 上次显示时间 + 提醒间隔 > 当前时间 时不提醒
        if (noticeMode > 0 && lastTimeStamp > 0 && (lastTimeStamp + (A_DAY_TIME * noticeMode)) > timeStamp) {
            LogTool.e("更新提醒策略，不在提醒时间内");
            // Nothing to close, so the notices that closing would start are started here.
            NoticeDialog.sdkStartNotice();
            return;
        }
        IS_SHOW = true;
        MMKVUtils.saveEventData("app_update_show");
        // The time is saved only when the dialog is really shown, so the interval counts from the
        // last display.
        MMKVUtils.resetShowVersionDialogTime(timeStamp);
        (dialog = new BaseDialog.Builder(activity, "aw_dialog_version_update", this.getClass().getName())
                .widthDp(Constants.IS_LANDSCAPE ? 400 : 340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_update"), view -> {
                    if (!ClickUtils.isFastClick()) {
                        MMKVUtils.saveEventData("app_update_start");
                        // The database is read again because a download may have finished since
                        // the dialog opened; with a complete, intact APK, checkPermissions leads
                        // to startDownload, which goes straight to install.
                        refreshInstallPath();
                        //默认跳转浏览器
                        if (Kits.Empty.check(installPath) && IS_JUMP_BROWSER) {
                            Kits.App.openBrowser(activity, dataBean.update_url);
                        } else {
                            checkPermissions();
                        }
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    MMKVUtils.saveEventData("app_update_cancel");
                    dismiss();
                })
                .build())
                .show();
        dialog.setOnKeyListener(VersionUpdateKeyListener.INSTANCE);
        // This runs however the dialog closes, so the transfer and ticker always stop with it and
        // the held-back notices start.
        dialog.setOnDismissListener(dialogInterface -> {
            IS_SHOW = false;
            NoticeDialog.sdkStartNotice();
            if (manager != null) {
                manager.cancel();
            }
            cancelSpeedScheduled();
        });
        TextView tvTitle = dialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        tvTitle.setText(ParamsBuilder.create("发现新版本：v").append(dataBean.version_name).toString());
        EditText tvMsg = dialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        tvMsg.setText(dataBean.update_info);
        TextView tvCancel = dialog.findViewById(ResourceUtil.getId(activity, "tv_cancel"));
        // When update_type is 2, the cancel button is hidden and update is the only button.
        tvCancel.setVisibility(dataBean.update_type == 2 ? View.GONE : View.VISIBLE);
        layoutButton = dialog.findViewById(ResourceUtil.getId(activity, "layout_button"));
        layoutPercent = dialog.findViewById(ResourceUtil.getId(activity, "layout_percent"));
        tvSpeed = dialog.findViewById(ResourceUtil.getId(activity, "tv_speed"));
        tvPercent = dialog.findViewById(ResourceUtil.getId(activity, "tv_percent"));
        pbDownload = dialog.findViewById(ResourceUtil.getId(activity, "pb_download"));
        tvUpdate = dialog.findViewById(ResourceUtil.getId(activity, "tv_update"));

        if (!IS_JUMP_BROWSER) {
            // The last URL segment becomes the file name, e.g. a URL ending in /game_v2.apk saves
            // to awsdk/download/game_v2.apk on external storage.
            String[] arr = updateUrl.split("/");
            String fileName = arr[arr.length - 1];
            String downloadPath = Environment.getExternalStorageDirectory() + "/awsdk/download";
            file = new File(downloadPath, fileName);
            if (file.exists() || file.isFile()) {
                setUpdateText(CONTINUE_DOWNLOAD);
            }
        }
        // GO_INSTALL is chosen only when refreshInstallPath finds a complete, intact APK.
        refreshInstallPath();
        if (Kits.Empty.check(installPath)) {
            setUpdateText(GO_DOWNLOAD);
        } else {
            setUpdateText(GO_INSTALL);
        }
    }

    private void dismiss() {
        IS_SHOW = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Only a grant continues to startDownload; on denial a toast is shown and the dialog stays as
     * it is.
     */
    private void checkPermissions() {
        XXPermissions.with(activity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startDownload();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.toast("请授权存储权限，才能下载安装");
                    }
                });
    }

    /**
     * 检查下载地址
     */
    private void refreshInstallPath() {
        // A record counts as finished only if its size is non-zero and equals its progress and the
        // APK checks as intact, e.g. 10485760 of 10485760 bytes; otherwise the empty string marks
        // that there is nothing to install.
        DownloadDbHelper dbHelper = new DownloadDbHelper(activity);
        ProgressBean progressBean = dbHelper.findProgressByUrl(updateUrl);
        if (progressBean != null
                && progressBean.getSize() != 0
                && progressBean.getSize() == progressBean.getProgress()
                && InstallApkUtil.apkIsIntact(activity, progressBean.getPath())) {
            installPath = progressBean.getPath();
        } else {
            installPath = "";
        }
    }

    private void startDownload() {
        // Any earlier ticker is stopped first so that a second start does not leave two tickers
        // driving the same views.
        cancelSpeedScheduled();
        if (!Kits.isNetConnected(activity)) {
            ToastUtil.toast("网络异常，请切换网络重试");
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtil.toast("没有检查到sd卡，无法下载");
            return;
        }
        // A known installPath is checked again and handed to InstallApkUtil without downloading;
        // if the check fails, a fresh download follows.
        if (!Kits.Empty.check(installPath)) {
            //校验APK完整性
            if (InstallApkUtil.apkIsIntact(activity, installPath)) {
                InstallApkUtil.checkPermission(activity, installPath);
                return;
            } else {
                setUpdateText(GO_DOWNLOAD);
                installPath = "";
            }
        }

        // The buttons stay hidden during the transfer and come back through hintPercent on error
        // or success.
        showPercent();
        manager = new DownloadManager(activity, new DownloadManager.HttpDownLoad() {
            @Override
            public void onError(Throwable throwable, int code) {
                LogTool.e(throwable);
                installPath = "";
                hintPercent();
                setUpdateText(CONTINUE_DOWNLOAD);
                ToastUtil.toast("下载失败，请重试");
            }

            @Override
            public void onProgress(ProgressBean progressBean) {
                // Any progress clears installPath, so nothing counts as installable until
                // onSuccess sets it.
                installPath = "";
                // Only the latest bean is kept; the ticker reads it once a second instead of
                // updating the views on every callback.
                mProgressBean = progressBean;
                if (mProgressBean.isFirstLocal) {
                    isFirstLocal = true;
                }
            }

            @Override
            public void onSuccess(ProgressBean progressBean) {
                LogTool.e(FastJsonUtils.toJson(progressBean));
                hintPercent();
                if (InstallApkUtil.apkIsIntact(activity, progressBean.getPath())) {
                    setUpdateText(GO_INSTALL);
                    installPath = progressBean.getPath();
                    InstallApkUtil.checkPermission(activity, installPath);
                } else {
                    setUpdateText(GO_DOWNLOAD);
                    ToastUtil.toast("下载的APK已损坏，请重新下载");
                }
            }
        });

        // The ticker must be scheduled before exeDownLoad, which starts only when both
        // speedScheduledFuture and manager are set; view text is posted to the main looper because
        // the ticker runs on an executor thread.
        speedScheduledFuture = AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // Having no progress yet counts as a stalled second, so the transfer restarts if none
            // arrives within five ticks.
            if (mProgressBean == null) {
                count++;
                LogTool.e("mProgressBean is null!!!");
                MainLooper.getInstance().post(() -> {
                    if (tvSpeed != null) {
                        tvSpeed.setText("0M/S");
                    }
                    reDownload();
                });
            } else {
                long curSize = mProgressBean.getProgress();
                double max = mProgressBean.getSize();
                // Example: 5242880 of 10485760 bytes gives 50 percent and "5.0M/10.0M"; if the
                // previous tick was 4.5 MB, the speed shows 0.5M/S.
                int percent = (int) ((curSize / max) * 100);
                if (pbDownload != null) {
                    pbDownload.setProgress(percent);
                }
                double progressMB = BigDecimalUtil.div(curSize, 1024 * 1024, 2);
                double sizeMB = BigDecimalUtil.div(max, 1024 * 1024, 2);
                double speedMB = BigDecimalUtil.subDouble(progressMB, oldProgressMB);
                MainLooper.getInstance().post(() -> {
                    if (tvPercent != null) {
                        tvPercent.setText(progressMB + "M/" + sizeMB + "M");
                    }
                    LogTool.w("当前每秒下载速度：" + speedMB + "M/S");
                    if (tvSpeed != null && !isFirstLocal) {
                        tvSpeed.setText(speedMB + "M/S");
                    }
                    isFirstLocal = false;
                    oldProgressMB = progressMB;
                    // Only an exactly unchanged MB value adds to the counter, and any change
                    // resets it, so five still seconds in a row trigger a restart.
                    if (speedMB == 0) {
                        count++;
                    } else {
                        count = 0;
                    }
                    reDownload();
                });
            }
        }, 1, 1, TimeUnit.SECONDS);
        exeDownLoad();
    }

    /**
     * 每秒检测，连续5秒下载进度为0，就重连
     */
    private void reDownload() {
        // exeDownLoad resets the counter, so another restart needs five more still ticks.
        if (count >= 5) {
            LogTool.e("连续5秒下载进度为0，重连");
            exeDownLoad();
        }
    }

    private void exeDownLoad() {
        // Resetting here makes the first tick after a restart measure from 0, which is why
        // isFirstLocal can hide that first speed.
        count = 0;
        oldProgressMB = 0;
        // After cancelSpeedScheduled has cleared the future, for example after hintPercent or
        // dismissal, a restart already posted to the main looper starts nothing.
        if (speedScheduledFuture != null && manager != null) {
            manager.downloadGet(updateUrl, file, 0);
        }
    }

    public void cancelSpeedScheduled() {
        if (speedScheduledFuture != null) {
            // cancel(true) may interrupt a tick that is running; clearing the field is what the
            // guard in exeDownLoad checks.
            speedScheduledFuture.cancel(true);
            speedScheduledFuture = null;
        }
    }

    /**
     * Used on both error and success: it brings back the buttons, stops the ticker and clears the
     * progress views.
     */
    public void hintPercent() {
        if (layoutButton != null) {
            layoutButton.setVisibility(View.VISIBLE);
        }
        if (layoutPercent != null) {
            layoutPercent.setVisibility(View.GONE);
        }
        cancelSpeedScheduled();
        resPercent();
    }

    /**
     * This does not start the ticker; startDownload schedules it afterwards.
     */
    private void showPercent() {
        if (layoutButton != null) {
            layoutButton.setVisibility(View.GONE);
        }
        if (layoutPercent != null) {
            layoutPercent.setVisibility(View.VISIBLE);
        }
        resPercent();
    }

    private void resPercent() {
        if (tvSpeed != null) {
            tvSpeed.setText("0M/S");
        }
        if (tvPercent != null) {
            tvPercent.setText("");
        }
        if (pbDownload != null) {
            pbDownload.setProgress(0);
        }
    }

    public void setUpdateText(String msg) {
        // isFirstLocal becomes true for GO_INSTALL and CONTINUE_DOWNLOAD and false only for
        // GO_DOWNLOAD, which decides whether the first tick shows a speed.
        isFirstLocal = !msg.equals(GO_DOWNLOAD);
        if (tvUpdate != null) {
            tvUpdate.setText(msg);
        }
    }
}
