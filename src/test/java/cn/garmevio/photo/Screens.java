package cn.garmevio.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Opens a screen as setup() does, but without its idle: a pull-to-refresh layout with real height re-posts
 * its scroll step until its Scroller, on the paused clock, ends, so idle() would spin. Here the main looper
 * runs one task at a time while the clock moves on, bounded.
 */
public final class Screens {

    private Screens() {
    }

    /** Creates, resumes and attaches the activity to its window (views post and lay out as on a phone). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        activity.getWindowManager().addView(activity.getWindow().getDecorView(), activity.getWindow().getAttributes());
        settle(3);
        return activity;
    }

    /** Lets background threads answer and runs the main looper with the clock moving, for some rounds. */
    public static void settle(int rounds) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < rounds; i++) {
            LockSupport.parkNanos(25_000_000L);
            for (int j = 0; j < 500 && !looper.isIdle(); j++) {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
    }

    /** Settles until done holds (at most about 10 s), then asserts it. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue(done.getAsBoolean());
    }
}
