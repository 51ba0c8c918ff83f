/*
 * Shows the first-launch privacy consent dialog. The static show posts to the main looper and
 * builds a new instance. exeShow records a display event and builds the dialog with reject and
 * agree handlers. It then turns three names in the hint text into underlined, theme-coloured
 * links, each opening AgreementDialog with its own URL. The agree handler receives this instance,
 * and the public dismiss closes the dialog.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.ui.handler.FirstStartConfirmListener;
import app.sdk.ui.dialog.handler.FirstStartKeyListener;
import app.ui.handler.PrivacyRejectClickListener;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

public class FirstStartDialog {
    private BaseDialog dialog;

    private void exeShow(@NonNull Activity activity) {
        dismiss();

        // The display event is stored on every call, before the dialog is built.
        MMKVUtils.saveEventData("app_show_agreement_privacy");

        dialog = new BaseDialog.Builder(activity, "aw_dialog_first_start", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_reject"), PrivacyRejectClickListener.INSTANCE)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), new FirstStartConfirmListener(this))
                .build();
        dialog.show();
        dialog.setOnKeyListener(FirstStartKeyListener.INSTANCE);

        TextView textView = dialog.findViewById(ResourceUtil.getId(activity, "tv_hint"));
        // The links are placed in whatever text the layout's tv_hint holds.
        String hintText = textView.getText().toString();

        String childAgreement = activity.getString(ResourceUtil.getStringId(activity, "aw_child_privacy_agreement"));
        // 查找特定字符串的位置
        int startChild = hintText.indexOf(childAgreement);
        // Offsets assume fixed lengths: 8 chars for the first name, one separator char, 6 for the
        // second, one separator and 6 for the third. With the name at index 10, the spans cover
        // 10–18, 19–25 and 26–32.
        int endChild = startChild + 8;
        int startUser = endChild + 1;
        int endUser = startUser + 6;
        int startPrivacy = endUser + 1;
        int endPrivacy = startPrivacy + 6;

        SpannableString ss = new SpannableString(hintText);
        // Each ClickableSpan opens a new AgreementDialog over this activity with the matching URL.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementDialog.show(activity, Constants.CHILDREN_URL);
            }
        }, startChild, endChild, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementDialog.show(activity, Constants.AGREEMENT_URL);
            }
        }, startUser, endUser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementDialog.show(activity, Constants.PRIVACY_URL);
            }
        }, startPrivacy, endPrivacy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Underline and theme colour are applied on the same three ranges as the click spans.
        ss.setSpan(new UnderlineSpan(), startChild, endChild, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), startUser, endUser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), startPrivacy, endPrivacy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int themeColor = ContextCompat.getColor(activity, ResourceUtil.getColorId(activity, "aw_theme_color"));
        ss.setSpan(new ForegroundColorSpan(themeColor), startChild, endChild, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(themeColor), startUser, endUser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(themeColor), startPrivacy, endPrivacy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text to the ClickableSpans. Without it, the
        // links never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds an event with the device MAC as a property, stores it, then starts the report with
     * the given config data.
     */
    private void reportEvent(SdkConfigBean.DataBean dataBean, String event) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        eventsBean.properties.put("mac", DeviceUtil.getMac());
        MMKVUtils.saveEventData(eventsBean);
        HttpClient.startReport(dataBean);
    }

    /**
     * Stores the agree-click event with the MAC but does not start a report.
     */
    private void saveAgreeEvent() {
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = "app_agreement_privacy_click_agree";
        bean.properties.put("mac", DeviceUtil.getMac());
        MMKVUtils.saveEventData(bean);
    }

    public static void show(@NonNull Activity activity) {
        MainLooper.getInstance().post(() -> {
            new FirstStartDialog().exeShow(activity);
        });
    }
}
