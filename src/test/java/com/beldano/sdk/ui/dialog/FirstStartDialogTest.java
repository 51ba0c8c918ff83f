/*
 * The first-start dialog (back swallowed, the three links in its hint) and the agreement dialog
 * that the links and AwSDK.showAgreementDialog open (reject: PrivacyRejectClickListenerTest).
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;

public class FirstStartDialogTest extends SdkTestCase {

    /** Presses back on the top dialog and tells whether it is still showing. */
    static boolean backSwallowed() {
        Dialog dialog = topDialog();
        // A full down-and-up press, so the dialog sees a complete back press whichever event it
        // handles.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Gives a dismissal time to run before isShowing is read.
        idle(0.2);
        return dialog.isShowing();
    }

    private static String loadedUrl() {
        // Reads the URL last loaded into the agreement dialog's WebView through Robolectric's
        // shadow.
        return shadowOf((WebView) dialogView("webView")).getLastLoadedUrl();
    }

    @Test
    public void hintLinksAndAgreementTypesOpenTheirPages() {
        startDemo();
        activity.onNext(null);
        idle(1);
        Dialog firstStart = topDialog();
        assertTrue(backSwallowed());

        TextView hint = (TextView) dialogView("tv_hint");
        Spanned text = (Spanned) hint.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no position order, so the links are sorted by start offset to line up
        // with names[i] and urls[i].
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        String[] names = {"《儿童隐私政策》", "《用户协议》", "《隐私政策》"};
        String[] urls = {Constants.CHILDREN_URL, Constants.AGREEMENT_URL, Constants.PRIVACY_URL};
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(hint);
            idle(0.5);
            assertEquals(urls[i], loadedUrl());
            // Unlike the first-start dialog, the agreement dialog closes on back and uncovers the
            // same first-start dialog.
            assertFalse("back closes the agreement", backSwallowed());
            assertSame(firstStart, topDialog());
        }
        // The children's page is built on the local backend's base URL with an app_id query.
        assertTrue(Constants.CHILDREN_URL.startsWith(backend.baseUrl() + "/v19/Children?app_id="));

        String[] types = {Constants.AgreementType.AGREEMENT, Constants.AgreementType.PRIVACY, Constants.AgreementType.CHILDREN};
        for (int i = 0; i < 3; i++) {
            AwSDK.getInstance().showAgreementDialog(types[i]);
            idle(0.5);
            // Each type maps to its URL in the order AGREEMENT, PRIVACY, CHILDREN.
            assertEquals(new String[]{Constants.AGREEMENT_URL, Constants.PRIVACY_URL, Constants.CHILDREN_URL}[i], loadedUrl());
            // Agreeing closes the agreement dialog, and the first-start dialog stays underneath.
            click("tv_agree");
            idle(0.5);
            assertSame(firstStart, topDialog());
        }
        // An empty type opens nothing.
        AwSDK.getInstance().showAgreementDialog("");
        idle(0.5);
        assertSame(firstStart, topDialog());
        // With the privacy URL empty, the dialog is not opened; a toast reports the empty link
        // instead.
        Constants.PRIVACY_URL = "";
        AwSDK.getInstance().showAgreementDialog(Constants.AgreementType.PRIVACY);
        idle(0.5);
        assertEquals("链接地址为空", lastToast());
        assertSame(firstStart, topDialog());
    }
}
