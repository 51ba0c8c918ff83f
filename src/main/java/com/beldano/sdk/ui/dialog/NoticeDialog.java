/*
 * Shows server-supplied notices one at a time, either as an HTML text dialog or as a picture
 * dialog. gameStartNotice and sdkStartNotice each set one readiness flag and call startNotice,
 * which requests notices only once both flags are set. show(index) takes and filters the entry at
 * that index from noticeList, then hands it to a fresh instance whose exeShow builds the dialog.
 * Closing or skipping an entry advances the shared mCount and calls show again, so the list is
 * walked in order. Per-day suppression of text and image notices is kept as MMKV timestamps, one
 * per notice.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.c.a.a.c;
import b.c.a.a.f_2;
import b.c.a.a.f_2$a;
import b.c.a.a.g_2;
import b.c.a.a.i.k.b.i_2;
import b.c.a.a.i.k.b.l_2;
import b.c.a.a.i.k.d.b_2;
import b.c.a.a.m.f.d_2;
import b.c.a.a.o.h_2;

import com.aw.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.NoticeBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 公告弹窗
 */
public class NoticeDialog {

    public static volatile boolean IS_EXE = false;
    public static volatile boolean SDK_IS_READY = false; //sdk是否就绪，就绪后才发公告
    /**
     * Index of the notice being handled, shared by every instance, so each close or skip moves the
     * whole chain forward by one; for example, closing entry 0 makes it 1 and calls show(1).
     */
    public static int mCount = 0;
    /**
     * The list that show walks; nothing in this class assigns it, so it must be filled before show
     * runs, and show returns while Kits.Empty.check reports it empty.
     */
    public static List<NoticeBean.DataBean> noticeList;
    public static String ROLE_ID = "";
    public static String SERVER_ID = "";
    private final Activity activity;
    private BaseDialog noticeDialog;
    private ImageView ivSelect;
    private boolean isShowCheckbox;
    /**
     * The entry chosen by show and read by the exeShow that follows; because it is static, each
     * show call overwrites it.
     */
    private static NoticeBean.DataBean mDataBean;
    private static String pic;
    /**
     * isCommon is set for COMMON entries; isPic is set for IMAGE and ACT entries and selects the
     * picture layout.
     */
    private static volatile boolean isCommon = false;
    private static volatile boolean isPic = false;

    /**
     * Binds to whatever AwSDK.mActivity holds at construction; show creates a new instance for
     * each entry.
     */
    public NoticeDialog() {
        this.activity = AwSDK.mActivity;
    }

    private void dismiss() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }

    private void exeShow() {
        dismiss();
        // A destroyed activity gets no dialog, and the chain stops here instead of advancing.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        /*type :
         *
         * COMMON：公共菜单
         * CLOSESERVER：顯示結束遊戲的公告
         * IMAGE：圖片公告*/
        final String type = mDataBean.type;

        // Target of the picture tap: jump_menu when set, otherwise jump_link.
        String jump = Kits.Empty.check(mDataBean.jump_menu) ? mDataBean.jump_link : mDataBean.jump_menu;

        if (!Kits.Empty.check(type)) {
            isCommon = type.equals("COMMON");
        }

        final String freq = mDataBean.freq;
        if (!Kits.Empty.check(freq)) {
            // The "don't show again today" row is offered only for COMMON notices whose freq is
            // EVERY_TIME.
            isShowCheckbox = isCommon && freq.equals("EVERY_TIME");
        }
        long lastShowTime = 0;
        // A notice is told from others by its picture, or by its title and text.
        final String noticeKey = isPic ? pic : mDataBean.title + mDataBean.content;
        // Only COMMON and IMAGE entries read a stored timestamp, their own; ACT and CLOSESERVER
        // keep 0 and are always shown.
        if (isCommon) {
            //只针对公共菜单
            lastShowTime = MMKVUtils.getTextLastCheckedTime(noticeKey);
        } else if (type.equals("IMAGE")) {
            //只针对图片公告
            lastShowTime = MMKVUtils.getImageLastCheckedTime(noticeKey);
        }
        if (lastShowTime > 0) {
            Date lastShowDate = new Date(lastShowTime);
            // The entry was already acknowledged today, so skip to the next one; for example, a
            // ONCE_PER_DAY COMMON notice closed this morning has its time stored, so a later pass
            // today runs show(mCount + 1) instead.
            if (Kits.isToday(lastShowDate)) {
                show(++mCount);
                return;
            }
        }
        //执行到此处才代表，该公告需要展示
        MMKVUtils.saveEventData("app_show_banner_notice");
        if (isPic) {
            // A picture entry with no jump target shows nothing and ends the chain.
            if (jump == null) {
                return;
            }
            int widthDp = Constants.IS_LANDSCAPE ? 400 : 280;
            //图片公告
            noticeDialog = new BaseDialog.Builder(activity, "aw_dialog_rank", NoticeDialog.this.getClass().getName())
                    .widthDp(widthDp)
                    .addViewOnclick(ResourceUtil.getId(activity, "iv_rank"), v -> {
                        // Tapping the picture acts only when there is a jump target: it closes,
                        // opens the target and goes on to the next notice.
                        if (!Kits.Empty.check(jump)) {
                            MMKVUtils.saveEventData("app_banner_notice");
                            dismiss();
                            Kits.App.openBrowser(activity, jump);
                            //再次弹出，加1
                            show(++mCount);
                        }
                    })
                    .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> {
                        dismiss();
                        //再次弹出，加1
                        show(++mCount);
                    })
                    .build();
            // Image suppression is recorded as soon as the dialog is built, whether or not the
            // user taps anything.
            if ("ONCE_PER_DAY".equals(freq)) {
                MMKVUtils.setImageLastCheckedTime(noticeKey, System.currentTimeMillis());
            }
        } else {
            noticeDialog = new BaseDialog.Builder(activity, "aw_dialog_notice", NoticeDialog.this.getClass().getName())
                    .widthDp(320)
                    .addViewOnclick(ResourceUtil.getId(activity, "tv_exit"), view -> {
                        // Text suppression is recorded only on close: always for ONCE_PER_DAY, or
                        // for EVERY_TIME when the row was ticked.
                        dismiss();
                        //记录日期
                        if ("ONCE_PER_DAY".equals(freq) || (isShowCheckbox && ivSelect.isSelected())) {
                            MMKVUtils.setTextLastCheckedTime(noticeKey, System.currentTimeMillis());
                        }

                        //再次弹出，加1
                        mCount++;
                        if (type.equals("CLOSESERVER")) {
                            System.exit(0);
                        } else {
                            show(mCount);
                        }
                    })
                    .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), view -> {
                        ivSelect.setSelected(!ivSelect.isSelected());
                    })
                    .build();
        }

        // The key listener below consumes back presses, so the dialog closes only through its own
        // buttons.
        noticeDialog.show();
        //拦截返回键
        noticeDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        if (isPic) {
            //图片
            ImageView iv_rank = noticeDialog.findViewById(ResourceUtil.getId(activity, "iv_rank"));
            Activity activity = NoticeDialog.this.activity;
            Objects.requireNonNull(activity,
                    "You cannot start a load on a not yet attached View or a  Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // Builds a request that loads pic as a Drawable into iv_rank; the steps below choose
            // options and a target for that view.
            g_2 requestManager = c.b(activity).f.a(activity);
            f_2 requestBuilder = new f_2<>(requestManager.a, requestManager, Drawable.class);
            requestBuilder.f = new b_2();
            requestBuilder.g = pic;
            requestBuilder.h = true;
            DownsampleStrategy downsampleStrategy = DownsampleStrategy.d;
            h_2.a();
            Objects.requireNonNull(iv_rank, "Argument must not be null");
            //按ImageView的缩放方式设置变换
            if (!b.c.a.a.m.c.e(requestBuilder.e.a, 2048) && requestBuilder.e.n && iv_rank.getScaleType() != null) {
                b.c.a.a.m.c options = requestBuilder.e;
                // When options.t is set, the builder switches to a clone, so the g calls below
                // change only its own copy.
                if (options.t) {
                    requestBuilder.e = options.clone();
                }
                switch (f_2$a.$SwitchMap$android$widget$ImageView$ScaleType[iv_rank.getScaleType().ordinal()]) {
                    case 1:
                        requestBuilder.e.g(DownsampleStrategy.b, new b.c.a.a.i.k.b.h_2());
                        break;
                    case 2:
                        requestBuilder.e.g(downsampleStrategy, new i_2());
                        break;
                    case 3:
                    case 4:
                    case 5:
                        requestBuilder.e.g(DownsampleStrategy.a, new l_2());
                        break;
                    case 6:
                        requestBuilder.e.g(downsampleStrategy, new i_2());
                        break;
                    default:
                        break;
                }
            }
            Class transcodeClass = requestBuilder.c;
            d_2 target;
            // The target follows the transcode class: Bitmap gets one target, any Drawable type
            // gets another, and anything else throws IllegalArgumentException.
            if (Bitmap.class.equals(transcodeClass)) {
                target = new b.c.a.a.m.f.b_2(iv_rank);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                target = new b.c.a.a.m.f.c(iv_rank);
            }
            requestBuilder.d(target);
        } else {
            //公共
            TextView tvTitle, tvExit;
            EditText tvMsg;
            LinearLayout llNotNotice;
            tvTitle = noticeDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
            tvMsg = noticeDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
            tvExit = noticeDialog.findViewById(ResourceUtil.getId(activity, "tv_exit"));
            llNotNotice = noticeDialog.findViewById(ResourceUtil.getId(activity, "layout_not_show"));
            llNotNotice.setVisibility(isShowCheckbox ? View.VISIBLE : View.GONE);
            ivSelect = noticeDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
            tvTitle.setText(mDataBean.title);
            // An empty title falls back to a built-in string for COMMON or CLOSESERVER; other
            // types keep the empty title.
            if (Kits.Empty.check(mDataBean.title)) {
                if (isCommon) {
                    tvTitle.setText(ResourceUtil.getString("aw_notice"));
                }
                if (!Kits.Empty.check(type)) {
                    if (type.equals("CLOSESERVER")) {
                        tvTitle.setText(ResourceUtil.getString("aw_close_server_notice"));
                    }
                }
            }

            tvMsg.setText(Html.fromHtml(mDataBean.content));
            tvExit.setText(mDataBean.button_text);
            // The button gets the same fallback: aw_know for COMMON, aw_exit_game for CLOSESERVER.
            if (Kits.Empty.check(mDataBean.button_text)) {
                if (isCommon) {
                    tvExit.setText(ResourceUtil.getString("aw_know"));
                }
                if (!Kits.Empty.check(type)) {
                    if (type.equals("CLOSESERVER")) {
                        tvExit.setText(ResourceUtil.getString("aw_exit_game"));
                    }
                }
            }
        }
    }

    /**
     * Records the server and role, marks the game main screen as entered, then tries to fetch
     * notices.
     */
    public static void gameStartNotice(final String serverId, final String roleId) {
        SERVER_ID = serverId;
        ROLE_ID = roleId;
        Constants.IS_ENTER_GAME_MAIN = true;
        startNotice();
    }

    /**
     * Fetching starts once both this method and gameStartNotice have run, from whichever of them
     * comes last.
     */
    public static void sdkStartNotice() {
        SDK_IS_READY = true;
        startNotice();
    }

    /**
     * Shows the entry at index or skips ahead; a negative or past-the-end index, or a null entry,
     * ends the chain silently.
     */
    public static void show(final int index) {
        if (index < 0) {
            return;
        }
        if (Kits.Empty.check(noticeList)) {
            return;
        }
        if (noticeList.size() <= index) {
            return;
        }
        mDataBean = noticeList.get(index);
        if (mDataBean == null) {
            return;
        }

        final String type = mDataBean.type;
        isPic = type.equals("IMAGE") || type.equals("ACT");

        if (!isPic && !type.equals("COMMON") && !type.equals("CLOSESERVER")) {
            //如果索引对应的数据类型非以上几种中任意一种，则跳到下一条
            show(++mCount);
            return;
        }

        //图片
        pic = mDataBean.pic;
        // A picture entry without pic is skipped and the next index is tried.
        if (isPic && Kits.Empty.check(pic)) {
            show(++mCount);
            return;
        }

        //执行到此处，该公告可以展示了
        mDataBean.isShow = true;

        new NoticeDialog().exeShow();
    }

    /**
     * Requests notices only when both readiness flags are set; otherwise the call is dropped and
     * waits for the other entry point.
     */
    private static void startNotice() {
        //保证sdk已就绪
        if (!SDK_IS_READY)
            return;
        //保证用户已经进入游戏
        if (!Constants.IS_ENTER_GAME_MAIN)
            return;

        HttpClient.getNotice();
    }
}
