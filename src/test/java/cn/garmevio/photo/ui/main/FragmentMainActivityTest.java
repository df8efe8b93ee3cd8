/*
 * Robolectric tests of the main screen's tab bar. setUp starts the stub server and signs out.
 * login() then signs user 1001 in with tokens from the stub's store, while the visitor test skips
 * it. open() builds the activity with an optional intent action and idles. shown() reports which
 * fragment is visible in the main content container. The tests cover tab switching, the login
 * prompt for visitors, data on the rank and station pages, a single visible page after recreation,
 * and an action that opens the message tab. After each test, every queued request is cancelled so
 * late answers cannot reach the next test.
 */
package cn.garmevio.photo.ui.main;

import static cn.garmevio.photo.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.fragment.HomeFragment;
import cn.garmevio.photo.ui.main.fragment.RankFragment;
import cn.garmevio.photo.ui.main.fragment.StationFragment;
import cn.garmevio.photo.ui.message.fragment.MessageFragment;
import cn.garmevio.photo.ui.user.fragment.MySpaceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.sharedManager().logout();
    }

    @After
    public void dropLateAnswers() {
        // An answer still on its way (the unread-count pull) would otherwise reach the next test's setup.
        MyApplication.getQueue().cancelAll(request -> true);
    }

    private static void login() {
        // The stub's store issues the tokens, so requests the screens send with them are accepted.
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", token.accessToken, token.refreshToken, token.expireTime,
                true, "山野行者", "");
    }

    private static FragmentMainActivity open(String action) {
        // A null action opens the screen on its default tab, which the tests show is Home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).setAction(action);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, intent).setup().get();
        Screens.idle(10, 200);
        return main;
    }

    /** The one fragment the main screen shows. */
    private static Class<?> shown(FragmentMainActivity main) {
        Fragment shown = null;
        // If more than one fragment matched, the last would win, and the result is null when none
        // is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_main_content) {
                shown = f;
            }
        }
        return shown == null ? null : shown.getClass();
    }

    @Test
    public void tabsSwitchTheirPages() {
        login();
        FragmentMainActivity main = open(null);
        assertEquals(HomeFragment.class, shown(main));
        main.findViewById(R.id.rlt_tabMessage).performClick();
        Screens.idle(10, 200);
        assertEquals(MessageFragment.class, shown(main));
        main.findViewById(R.id.rlt_tabSpace).performClick();
        Screens.idle(10, 200);
        assertEquals(MySpaceFragment.class, shown(main));
    }

    @Test
    public void spaceAndSendAskAVisitorToLogIn() {
        FragmentMainActivity main = open(null);
        main.findViewById(R.id.rlt_tabSpace).performClick();
        Screens.idle(10, 200);
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // the following start.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.IN_IS_VISITOR_LOGIN, false));
        // The visitor is sent to log in while Home stays visible, so the Space tab is not shown to
        // a signed-out user.
        assertEquals(HomeFragment.class, shown(main));

        main.findViewById(R.id.tabSend).performClick();
        Screens.idle(10, 200);
        // The first intent was already taken above, so this one comes from the send tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homesRankAndStationPagesShowTheServersData() {
        login();
        FragmentMainActivity main = open(null);
        ViewPager pages = main.findViewById(R.id.viewpager);
        // Index 2 is the rank page and index 3 the station page, as the fragments awaited here
        // show.
        pages.setCurrentItem(2);
        Screens.await(() -> shows(page(main, RankFragment.class), "城市光影"));
        pages.setCurrentItem(3);
        Screens.await(() -> shows(page(main, StationFragment.class), "广州"));
    }

    private static View page(FragmentMainActivity main, Class<?> type) {
        // Searches one level of child managers only, because these pages are children of a
        // top-level fragment.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        return null;
    }


    @Test
    public void aRecreatedScreenShowsOnePage() {
        login();
        ActivityController<FragmentMainActivity> controller = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class)).setup();
        controller.get().findViewById(R.id.rlt_tabMessage).performClick();
        Screens.idle(10, 200);
        controller.recreate(); // as after a rotation
        Screens.idle(10, 200);
        // After recreate, fragments come back from saved state; exactly one visible fragment in
        // the container means the restored and rebuilt pages are not both shown.
        long shown = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_main_content && !f.isHidden()).count();
        assertEquals(1, shown);
    }

    @Test
    public void callersActionsOpenTheirTabs() {
        login();
        // ACTION_MESSAGE in the intent opens the message tab, not Home.
        assertEquals(MessageFragment.class, shown(open(FragmentMainActivity.ACTION_MESSAGE)));
    }
}
