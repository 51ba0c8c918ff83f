/*
 * Notices after login and entering the game: text notices, the first with the "don't show today"
 * row, then picture notices loaded into iv_rank, one opening its link when tapped, then a
 * close-server notice that ends the process; entries acknowledged today are skipped on the next
 * pass, each on its own.
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.sdk.SdkTestCase;

import org.junit.Test;

import java.util.Map;

import backend.LocalBackend;

public class NoticeDialogTest extends SdkTestCase {

    private static String text(String id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    private static void closeServer() {
        assertEquals("停服公告", text("tv_title"));
        assertEquals(View.GONE, dialogView("layout_not_show").getVisibility());
        try {
            click("tv_exit");
            fail("the close-server notice should end the process");
        } catch (ProcessEnded expected) {
            assertEquals("System.exit(0)", expected.getMessage());
        }
    }

    @Test
    public void noticesShowInTurnAndTodaysAreSkippedNextTime() {
        // The second text and the second picture have no freq; the second picture has a link.
        Map<String, Object> linked = LocalBackend.notice("IMAGE", null, "", "", backend.picUrl() + "?2");
        linked.put("jump_link", "https://game.example/event");
        backend.setNotices(LocalBackend.notice("COMMON", "EVERY_TIME", "版本公告", "<p>欢迎</p>", null),
                LocalBackend.notice("COMMON", null, "活动公告", "<p>活动</p>", null),
                LocalBackend.notice("IMAGE", "ONCE_PER_DAY", "", "", backend.picUrl()),
                linked,
                LocalBackend.notice("CLOSESERVER", "EVERY_TIME", "", "<p>停服维护</p>", null));
        startAndLogin();
        await("text notice", () -> topDialog() != null && "版本公告".equals(text("tv_title")));
        assertEquals("欢迎", text("tv_msg").trim());
        assertEquals(View.VISIBLE, dialogView("layout_not_show").getVisibility());
        click("iv_select");
        click("tv_exit");
        assertEquals("活动公告", text("tv_title"));
        click("tv_exit");

        ImageView picture = (ImageView) dialogView("iv_rank");
        await("picture", () -> picture.getDrawable() != null);
        assertEquals(320, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        click("iv_close");
        click("iv_rank");
        assertEquals("https://game.example/event", shadowOf(activity).getNextStartedActivity().getDataString());
        closeServer();

        // The ticked text notice and the once-a-day picture were seen today: the others show again.
        NoticeDialog.mCount = 0;
        NoticeDialog.show(0);
        assertEquals("活动公告", text("tv_title"));
        click("tv_exit");
        click("iv_close");
        closeServer();
    }
}
