package cn.garmevio.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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

    /** The requests of the app's Volley queue not yet handed back to the app (sent or answered, not finished). */
    private static final Set<Request<?>> SENT = ConcurrentHashMap.newKeySet();
    private static RequestQueue watched;

    private Screens() {
    }

    /** Creates, resumes and attaches the activity to its window (views post and lay out as on a phone). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        activity.getWindowManager().addView(activity.getWindow().getDecorView(), activity.getWindow().getAttributes());
        settle(3);
        return activity;
    }

    /**
     * Lets background threads answer and runs the main looper with the clock moving, for some rounds, then on
     * until every Volley request sent so far has been answered and handed back (at most 400 rounds more).
     */
    public static void settle(int rounds) {
        watch(MyApplication.getQueue());
        for (int i = 0; i < rounds || !SENT.isEmpty() && i < rounds + 400; i++) {
            round();
        }
    }

    private static void round() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        LockSupport.parkNanos(25_000_000L);
        for (int j = 0; j < 500 && !looper.isIdle(); j++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
    }

    /**
     * For screens opened by setup() (no pull-to-refresh that re-posts itself): rounds of idleFor(ms) with time
     * for background threads between them, then on, the clock paused, until every Volley request sent has been
     * answered (at most about 10 s), and once more idleFor(ms).
     */
    public static void idle(int rounds, long ms) {
        watch(MyApplication.getQueue());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < rounds; i++) {
            LockSupport.parkNanos(30_000_000L);
            looper.idleFor(Duration.ofMillis(ms));
        }
        for (int i = 0; i < 1000 && !SENT.isEmpty(); i++) {
            LockSupport.parkNanos(10_000_000L);
            looper.idle();
            if (SENT.isEmpty()) {
                looper.idleFor(Duration.ofMillis(ms));
            }
        }
    }

    /** Settles until done holds (at most about 10 s), then asserts it. */
    public static void await(BooleanSupplier done) {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 400 && !held; i++) {
            round();
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    /** Whether the view or one of its children is a TextView whose text contains the given text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the requests of this test's Volley queue (TestServer.start() calls it). The queue of an earlier
     * test is dropped: an answer still on its way would otherwise reach this test's screens.
     */
    static void watch(RequestQueue queue) {
        if (queue == null || queue == watched) {
            return;
        }
        if (watched != null) {
            watched.cancelAll(request -> true);
            watched.stop();
        }
        watched = queue;
        SENT.clear();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                SENT.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                SENT.remove(request);
            }
        });
    }
}
