/*
 * DialogManage as the activity's lifecycle drives it: pause hides every open SDK dialog, focus
 * back shows them again, a second dialog of one class replaces the first, dismissAllDialog closes
 * them all.
 */
package com.beldano.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.SwitchAccountDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DialogManageTest extends SdkTestCase {

    @Test
    public void pauseHidesFocusShowsRepeatReplacesAndDismissAllCloses() {
        startDemo();
        // The focus gain comes before any dialog opens, so the later pause and focus steps start
        // from a focused window.
        controller.windowFocusChanged(true);
        // onNext opens the first-start dialog, so the snapshot below holds it first and the
        // switch-account dialog second.
        activity.onNext(null);
        idle(0.5);
        SwitchAccountDialog.show();
        idle(0.5);
        // A copy of the list taken now, so the replacement and dismissal below cannot change what
        // this snapshot holds.
        List<BaseDialog> open = new ArrayList<>(DialogManage.getAllDialog());
        assertEquals(2, open.size());

        controller.pause();
        idle(0.5);
        for (BaseDialog dialog : open) assertFalse(dialog.isShowing());
        controller.resume();
        // The dialogs come back on the focus gain, per this test's own account, so both calls are
        // needed before checking them.
        controller.windowFocusChanged(true);
        idle(0.5);
        for (BaseDialog dialog : open) assertTrue(dialog.isShowing());
        // Hiding and showing again keeps the same instances in the same order.
        assertEquals(open, DialogManage.getAllDialog());

        SwitchAccountDialog.show();
        idle(0.5);
        // Index 1 is the switch-account slot: the new instance takes the older one's place rather
        // than being appended, so the size stays 2.
        BaseDialog older = open.get(1), newer = DialogManage.getAllDialog().get(1);
        assertFalse("the older switch dialog is replaced", older.isShowing());
        assertEquals(2, DialogManage.getAllDialog().size());
        assertEquals(open.get(0), DialogManage.getAllDialog().get(0));
        assertTrue(newer.isShowing());
        // Both share a className, so the replacement is by class.
        assertEquals(older.className, newer.className);

        DialogManage.dismissAllDialog();
        idle(0.5);
        assertTrue(DialogManage.getAllDialog().isEmpty());
        assertFalse(open.get(0).isShowing() || newer.isShowing());
    }
}
