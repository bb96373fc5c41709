package com.galvenex.todolist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, then each activity
 * that the app starts in turn, and prints the screen it ends on. Run with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** The manifest's MAIN/LAUNCHER activity, as the home screen resolves it. */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the launcher activity and lets the splash's 3.5 s pass; returns the screen shown then. */
    public static ActivityController<? extends Activity> launch() {
        ActivityController<? extends Activity> splash = start(launcherIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        ActivityController<? extends Activity> next = next(splash.get());
        return next == null ? splash : next;
    }

    /** Starts the activity named by the intent, as the system would. */
    public static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one asked for; null when it asked for none. */
    public static ActivityController<? extends Activity> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    static void print(View view, StringBuilder out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() {
        Activity activity = launch().get();
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        print(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }
}
