/*
 * main runs play as a one-test JUnit run so RobolectricTestRunner supplies the Android
 * environment, and turns the result into the exit status. For each input line, play looks for a
 * public method first on JSBHelper, called with a null target as a static method, then on
 * MainAppActivity, called on the one launched activity. After each call it runs the main looper,
 * prints started intents and stops once the process is killed.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The start: Robolectric plays the host and launches MainAppActivity, then each line of standard
 * input is one call the game script makes, a JSBHelper method and its argument
 * ("showBannerAd bottom") or a public MainAppActivity method ("exitGame").
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(GameLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits into at most two parts, so "logToScreen a b" passes "a b" as one argument; a
            // blank line gives one empty name and is skipped.
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty()) continue;
            Object[] arguments = call.length > 1 ? new Object[]{call[1]} : new Object[0];
            Method method = find(JSBHelper.class, call[0], arguments.length);
            Object target = null;
            if (method == null) {
                method = find(MainAppActivity.class, call[0], arguments.length);
                target = activity;
            }
            if (method == null) {
                System.out.println("unknown call: " + line);
                continue;
            }
            // Only a first boolean parameter is converted: "true" in any case gives true, and
            // anything else gives false.
            if (arguments.length > 0 && method.getParameterTypes()[0] == boolean.class) {
                arguments[0] = Boolean.parseBoolean(call[1]);
            }
            method.invoke(target, arguments);
            // Runs queued main-looper work, such as posted ad answers, before the next line is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started activity: " + intent.getAction() + " " + intent.getDataString());
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("process killed");
                return;
            }
        }
        System.out.println("end of input");
    }

    /**
     * Searches only methods declared on the class itself, so inherited ones are out of reach;
     * among same-name overloads of equal parameter count, the first one returned wins.
     */
    private static Method find(Class<?> type, String name, int parameterCount) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount
                    && Modifier.isPublic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }
}
