package cn.garmevio.photo.ui.school;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;

import com.android.volley.RequestQueue;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import server.Store;
import server.StubServer;

/** Starts the stub server, signs a seeded user in and idles until the answers have come. */
final class SchoolTestSupport {
    /** The tutor of school 301 (seed-school.json); 1002 is its student. */
    static final String TUTOR = "1001";
    static final String STUDENT = "1002";
    private static final AtomicInteger PENDING = new AtomicInteger();

    private SchoolTestSupport() {
    }

    static void startAs(String userId) {
        TestServer.start();
        PENDING.set(0);
        MyApplication.getQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                PENDING.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                PENDING.decrementAndGet();
            }
        });
        Store.Token t = StubServer.store().login(userId);
        LoginManager.sharedManager().saveLogin(userId, t.accessToken, t.refreshToken, t.expireTime, false, "", "");
    }

    /** Runs the main looper until every Volley request sent so far has been answered. */
    static void idle() {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            while (PENDING.get() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (PENDING.get() > 0 && System.currentTimeMillis() < end);
    }
}
