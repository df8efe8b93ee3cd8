/*
 * Robolectric tests that open the space screens at a 360x640dp xxhdpi phone size and check what a
 * signed-in user sees. They compare the text of visible TextViews and measure how much of a view
 * lies on screen. All four tests first call signIn, which starts the test server, logs a seed user
 * in through the stub store and saves the tokens in LoginManager, so every screen built afterwards
 * loads as that user. Screens fill in asynchronously, so each test polls with await before it
 * asserts.
 */
package cn.garmevio.photo.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.user.fragment.MySpaceFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;
import server.StubServer;

/** The space screens at phone size, the best photographers, a student's school and the space menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpaceScreensTest {

    /**
     * Must run before any activity is built: the saved access and refresh tokens come from the
     * stub store's own login, so the server accepts the requests the screens make.
     */
    private static void signIn(String userId) {
        TestServer.start();
        Store.Token t = StubServer.store().login(userId);
        LoginManager.sharedManager().saveLogin(userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
    }

    /**
     * Depth-first walk that appends the text of each shown TextView in child order. Groups are
     * always descended, but isShown also checks ancestors, so texts under a hidden parent are
     * still left out.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Collects into a fresh list, so repeated calls inside an await lambda never pile up old
     * results.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    /** Height in px of the part of the view that lies on the screen. */
    private static int shownHeight(View view) {
        // getGlobalVisibleRect returns false when no part is on screen, and isShown rules out
        // hidden ancestors, so 0 means invisible. A view that runs past the bottom edge counts
        // only its on-screen rows.
        Rect r = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(r) ? r.height() : 0;
    }

    @Test
    public void eachBestPhotographerTabListsItsCategorysUsers() throws InterruptedException {
        signIn("1001");
        BestPocoerActivity activity = Robolectric.buildActivity(BestPocoerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Tab 1's fragment may have no view until the pager creates it, so the wait needs that
        // view and both names before the assertion below reads them.
        await(() -> pager.getAdapter() != null && ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView() != null
                && texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()).containsAll(List.of("山野行者", "城市光影"))
                && texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()).contains("城市光影"));
        // the two tabs load at once: 纪实 (category 3) holds only 城市光影
        assertEquals(List.of("城市光影"), texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()).stream()
                .filter(t -> t.equals("山野行者") || t.equals("城市光影")).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * Waits until the header shows the expected nickname and the pager has on-screen height. Only
     * then are the header, the tab bar and the list measured.
     */
    private static void assertSpaceShows(View space, String nickname) throws InterruptedException {
        await(() -> nickname.equals(((TextView) space.findViewById(R.id.brief_nickname)).getText().toString())
                && shownHeight(space.findViewById(R.id.viewpager)) > 0);
        assertTrue(shownHeight(space.findViewById(R.id.brief_nickname)) > 0);
        assertTrue(shownHeight(space.findViewById(R.id.tabLayout)) > 0);
        // the current tab's list gets at least a quarter of the 1920 px screen
        assertTrue(shownHeight(space.findViewById(R.id.viewpager)) > 480);
    }

    @Test
    public void bothSpacesShowHeaderTabsAndListAtPhoneSize() throws InterruptedException {
        signIn("1001");
        // User 1001 views member 1002's space, whose seed nickname is 城市光影.
        Intent other = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1002");
        assertSpaceShows(Robolectric.buildActivity(OtherSpaceActivity.class, other).setup().get().getWindow().getDecorView(), "城市光影");

        // The signed-in user's own space is reached through the main screen's space tab. The
        // fragment swap is asynchronous, hence the await before the fragment is read.
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.rlt_tabSpace).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof MySpaceFragment);
        // The expected nickname is read from the store's record for 1001, so the check follows the
        // seed data.
        assertSpaceShows(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).getView(),
                Store.str(StubServer.store().user("1001"), "nickname"));
    }

    @Test
    public void studentsSpaceShowsTheSchoolAndOpensIt() throws InterruptedException {
        // Signed in as 1002 and viewing their own space. Exactly one school card is expected,
        // carrying the school's name.
        signIn("1002");
        Intent own = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1002");
        OtherSpaceActivity space = Robolectric.buildActivity(OtherSpaceActivity.class, own).setup().get();
        RecyclerView schools = space.findViewById(R.id.rv_school_container);
        await(() -> schools.getChildCount() == 1);
        View card = schools.getChildAt(0);
        assertTrue(texts(card).contains("山野摄影私塾"));
        assertTrue(shownHeight(card) > 0);
        card.findViewById(R.id.rlt_unfold).performClick();
        // The started intent is turned into a URI string, so the check holds wherever the id 301
        // sits in it.
        assertTrue(shadowOf(space).getNextStartedActivity().toUri(0).contains("301"));
    }

    @Test
    public void spaceMenuRowsRead() throws InterruptedException {
        signIn("1001");
        Intent own = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1001");
        OtherSpaceActivity space = Robolectric.buildActivity(OtherSpaceActivity.class, own).setup().get();
        // Waiting for the pager's adapter makes sure the space has loaded before the menu is
        // opened.
        await(() -> ((ViewPager) space.findViewById(R.id.viewpager)).getAdapter() != null);
        space.findViewById(R.id.top_bar_more).performClick();
        // The menu is a PopupWindow, not a view of the activity, so it is taken from the
        // application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("设置", ((TextView) menu.getContentView().findViewById(R.id.tv_setting)).getText().toString());
        assertEquals("编辑资料", ((TextView) menu.getContentView().findViewById(R.id.tv_edit_user_info)).getText().toString());
        assertEquals("意见反馈", ((TextView) menu.getContentView().findViewById(R.id.tv_feedback)).getText().toString());
        // The user views their own space (1001 viewing 1001), and the report row is expected to be
        // gone.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tv_report).getVisibility());
    }
}
