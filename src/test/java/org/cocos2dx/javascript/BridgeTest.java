/*
 * Checks what launch sets up and the escaping CallGame applies when it wraps a value in a
 * single-quoted JS call.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;

public class BridgeTest extends LaunchedGame {

    @Test
    public void launchPublishesInstanceAddsBottomBannerContainerAndInitsAdSdk() {
        assertSame(activity, MainAppActivity.Instance);
        assertSame(activity.findViewById(android.R.id.content), activity.bannerContainer.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) activity.bannerContainer.getLayoutParams()).gravity);
        assertTrue(logged("MMApplication", "mediation config init success"));
    }

    @Test
    public void callGameEscapesTheValueInsideTheJsString() {
        // Worked example: a backslash becomes two, each quote gets a backslash, and newline and
        // carriage return become \n and \r; a null value is written as the text null and a missing
        // one as an empty string.
        JSBHelper.logToScreen("a\\b 'c'\nd\re");
        JSBHelper.CallGame("fn", null);
        JSBHelper.CallGame("done");
        assertEquals(asList("window['appendLogText']('a\\\\b \\'c\\'\\nd\\re')",
                "window['fn']('null')", "window['done']('')"), scripts());
    }
}
