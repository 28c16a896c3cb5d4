/*
 * Base for the Robolectric tests: a fresh activity taken through setup before each test, plus
 * helpers that run the main looper and read Robolectric's captured log.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches MainAppActivity as Android does and reads what the JS bridge is given. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {
    protected ActivityController<MainAppActivity> controller;
    protected MainAppActivity activity;

    @Before
    public void launch() {
        // setup takes the activity through create, start, resume and visible; the controller is
        // kept so tests can run later lifecycle steps, as AdsTest does with destroy.
        controller = Robolectric.buildActivity(MainAppActivity.class).setup();
        activity = controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts handed to the bridge, as JSBHelper logs each one under "JSB". */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JSB")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * True only for an entry under this exact tag whose whole message matches.
     */
    protected static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }
}
