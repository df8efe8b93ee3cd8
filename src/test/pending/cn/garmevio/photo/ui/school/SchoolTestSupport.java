package cn.garmevio.photo.ui.school;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;

import org.robolectric.Robolectric;

import java.time.Duration;

import server.Store;
import server.StubServer;

/** Starts the stub server, signs a seeded user in, hosts fragments and idles for answers. */
final class SchoolTestSupport {
    /** The tutor of school 301 (seed-school.json); 1002 is its student. */
    static final String TUTOR = "1001";
    static final String STUDENT = "1002";

    private SchoolTestSupport() {
    }

    static void startAs(String userId) {
        TestServer.start();
        Store.Token t = StubServer.store().login(userId);
        LoginManager.sharedManager().saveLogin(userId, t.accessToken, t.refreshToken, t.expireTime, false, "", "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }
}
