/*
 * Walks the app from launch to the main screen in one Robolectric run. It launches splash with a
 * launcher intent, then on each step taps sign-in if the screen is the sign-in slides, runs the
 * main looper for three seconds, and builds whatever activity was asked for next. It stops at
 * ActivityMain, when no activity is requested, or after five steps. It then prints the text of
 * every shown TextView.
 */
package com.garmenex.fblite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: Robolectric plays the Android host. A Facebook account is put on the device, the app
 * is launched as the launcher does, each screen it asks for is started, and the sign-in button is
 * tapped. It prints the screen reached and the texts it shows.
 * Run: mvn -B -ntp test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        LoginManager.putAccountOnDevice("100001", "Ana Example");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActivitySplash.class);
        // setup drives create, start and resume, so the screen is fully on show before the loop
        // begins.
        Activity screen = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
        for (int step = 0; step < 5 && !(screen instanceof ActivityMain); step++) {
            if (screen instanceof ActivitySignInSlide)
                screen.findViewById(R.id.btn_login_facebook).performClick();
            // Three seconds covers the two-second splash delay and lets the posted login and
            // database answers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null)
                break;
            // The next screen is built from the intent's class name, with that same intent as its
            // own.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown skips views that are hidden or sit inside a hidden parent.
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
