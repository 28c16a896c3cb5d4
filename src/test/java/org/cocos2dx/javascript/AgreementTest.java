/*
 * Covers the user-agreement and exit flows of MainAppActivity reached through JSBHelper, judged by
 * the appendLogText scripts sent to the game, the calls made on MiCommplatform, started intents
 * and whether the process was killed. The expected order is requestPermission, onUserAgreed, then
 * miLogin, with each step echoed to the screen. Tests that need answers other than the default
 * ones call mockPlatform, which makes MiCommplatform.getInstance return a Mockito mock for that
 * test, and closePlatform undoes it afterwards.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;

import org.junit.After;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class AgreementTest extends LaunchedGame {
    /**
     * Set only by mockPlatform and null otherwise; while it is open, every getInstance call on
     * this thread returns the mock.
     */
    private MockedStatic<MiCommplatform> platformStatic;

    /** Answers of the game-center SDK other than its stand-in's come from a mock in its place. */
    private MiCommplatform mockPlatform() {
        // A plain mock does nothing in each method, so miLogin and miAppExit answer their
        // listeners only where a test stubs them.
        MiCommplatform platform = mock(MiCommplatform.class);
        platformStatic = mockStatic(MiCommplatform.class);
        platformStatic.when(MiCommplatform::getInstance).thenReturn(platform);
        return platform;
    }

    @After
    public void closePlatform() {
        // Closing is required: an open static mock would leak into the next test on this thread,
        // and Mockito refuses to register a second one there.
        if (platformStatic != null) platformStatic.close();
    }

    /**
     * Builds the script the activity sends for one line of its on-screen log.
     */
    private static String screen(String line) {
        return "window['appendLogText']('" + line + "')";
    }

    @Test
    public void agreeingLogsEachStepToTheScreenAndLogsIn() {
        // With the default platform, login answers 0 at once; because the comparison is with an
        // exact list, these seven lines must be all that reached the bridge, in this order.
        JSBHelper.alertUserAgreement(true);
        assertEquals(asList(screen("JSBHelper.alertUserAgreement"),
                screen("MainAppActivity.alertUserAgreement"),
                screen("MainAppActivity.alertUserAgreement.requestPermission"),
                screen("MainAppActivity.alertUserAgreement.onUserAgreed"),
                screen("MainAppActivity.alertUserAgreement.miLogin"),
                screen("MainAppActivity.miLogin"),
                screen("MainAppActivity.miLogin.finishLoginProcess:0")), scripts());
    }

    @Test
    public void loginIsRetriedUntilZeroOrMinus18006() {
        MiCommplatform platform = mockPlatform();
        // Each login answer is taken from this queue: -102, -12 and 7 must each lead to another
        // miLogin, and -18006 must end the retries, giving four calls and an empty queue; a fifth
        // call would unbox a null from poll and throw.
        final Deque<Integer> codes = new ArrayDeque<>(asList(-102, -12, 7, -18006));
        doAnswer(call -> {
            call.getArgument(1, OnLoginProcessListener.class).finishLoginProcess(codes.poll(), null);
            return null;
        }).when(platform).miLogin(eq(activity), any());
        JSBHelper.alertUserAgreement(true);
        verify(platform, times(4)).miLogin(eq(activity), any());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void permissionFailureIsLoggedFrameByFrameAndTheRestRuns() {
        MiCommplatform platform = mockPlatform();
        RuntimeException failure = new RuntimeException("denied");
        // Only requestPermission fails here; the flow must log the error and still go on to
        // onUserAgreed and miLogin.
        doThrow(failure).when(platform).requestPermission(activity);
        JSBHelper.alertUserAgreement(true);

        StackTraceElement[] frames = failure.getStackTrace();
        List<String> scripts = scripts();
        // first is the index of the first frame line, just after the error heading.
        int first = scripts.indexOf(screen("MainAppActivity.alertUserAgreement.requestPermission error:")) + 1;
        // Each frame becomes one screen line: file, class, method and line number joined by -->,
        // an escaped backslash-n and four spaces; only the top frame is compared in full.
        assertEquals(screen(frames[0].getFileName() + "-->\\n    " + frames[0].getClassName() + "-->\\n    "
                + frames[0].getMethodName() + "-->\\n    line:" + frames[0].getLineNumber()), scripts.get(first));
        // Worked example: with 25 frames, lines first to first+24 are the frames and first+25 must
        // be the onUserAgreed step, so each frame gets exactly one line.
        assertEquals(screen("MainAppActivity.alertUserAgreement.onUserAgreed"), scripts.get(first + frames.length));
        verify(platform).onUserAgreed(activity);
        verify(platform).miLogin(eq(activity), any());
    }

    @Test
    public void activityFailureReachesTheScreenAndGoesNoFurther() {
        MiCommplatform platform = mockPlatform();
        // A failure in onUserAgreed must end the flow: the last two scripts are the heading and
        // the exception's message on its own line, and login is never tried.
        doThrow(new IllegalStateException("no sdk")).when(platform).onUserAgreed(activity);
        JSBHelper.alertUserAgreement(true);
        List<String> scripts = scripts();
        assertEquals(asList(screen("alertUserAgreement error:"), screen("no sdk")),
                scripts.subList(scripts.size() - 2, scripts.size()));
        verify(platform, never()).miLogin(any(), any());
    }

    @Test
    public void decliningKillsTheProcess() {
        // Declining must kill the process; ShadowProcess records the kill instead of ending the
        // test JVM.
        JSBHelper.alertUserAgreement(false);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void openUserAgreementStartsViewOfThePrivacyPage() {
        JSBHelper.openUserAgreement();
        // Robolectric records the started intent instead of opening anything, so its action and
        // data can be read back.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.mi.com/xiaomigame-sdk/zh_CN/", intent.getDataString());
    }

    @Test
    public void exitAnswer10001KillsTheProcessAndAnotherReturnsToTheGame() {
        // Before mockPlatform runs, getInstance gives the default platform, whose exit answer
        // 10001 must kill the process; reset clears that record so the second check starts clean.
        activity.exitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.reset();

        MiCommplatform platform = mockPlatform();
        // Any other answer, here 10002, must leave the process running.
        doAnswer(call -> {
            call.getArgument(1, OnExitListner.class).onExit(10002);
            return null;
        }).when(platform).miAppExit(eq(activity), any());
        activity.exitGame();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
