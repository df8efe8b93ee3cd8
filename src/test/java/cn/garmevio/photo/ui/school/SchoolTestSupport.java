package cn.garmevio.photo.ui.school;

import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;

import server.Store;
import server.StubServer;

/** Starts the stub server and signs a seeded user in. */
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
}
