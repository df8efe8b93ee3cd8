/*
 * Robolectric tests of the main screen at a 360x640dp, xxhdpi size, opened for user 1001 signed in
 * with stub tokens. One test checks that the Home and Mine tab labels keep a contrast ratio of at
 * least 3 against the bar's background, before and after the Space tab is selected. The other test
 * opens the feed tab and the send panel and waits until their views take up real height on screen.
 */
package cn.garmevio.photo.ui.main;

import static org.junit.Assert.assertTrue;
import static cn.garmevio.photo.Screens.await;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.feed.AttentionFragment;
import cn.garmevio.photo.ui.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Store;
import server.StubServer;

/** The main screen at phone size: its tab labels read, the feed tab and the send panel show their content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainTabBarTest {

    private FragmentMainActivity main;

    @Before
    public void openSignedIn() {
        TestServer.start();
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", t.accessToken, t.refreshToken, t.expireTime, true, "山野行者", "");
        // No idle follows the build, so each test waits for its own conditions.
        main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
    }

    private static double luminance(int color) {
        // Each channel is scaled to 0 to 1, linearised with the sRGB curve, then weighted. White
        // gives 0.2126 + 0.7152 + 0.0722 = 1.0, and black gives 0.
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    private static boolean reads(TextView label, int background) {
        // The 0.05 added to each side keeps black from dividing by zero. White on black gives 1.05
        // / 0.05 = 21, well above the required 3.
        double a = luminance(label.getCurrentTextColor()) + 0.05;
        double b = luminance(background) + 0.05;
        return Math.max(a, b) / Math.min(a, b) >= 3;
    }

    private static int shownHeight(View view) {
        Rect r = new Rect();
        // A view that is not shown, or has no visible rectangle, counts as 0 high.
        return view.isShown() && view.getGlobalVisibleRect(r) ? r.height() : 0;
    }

    @Test
    public void tabLabelsReadSelectedOrNot() throws InterruptedException {
        ViewGroup bar = main.findViewById(R.id.main_tab_layout);
        // The colour is read from the bar's first child, which must have a plain colour background
        // for this cast to hold.
        int background = ((ColorDrawable) bar.getChildAt(0).getBackground()).getColor();
        TextView home = main.findViewById(R.id.tv_home);
        TextView mine = main.findViewById(R.id.tv_mine);
        assertTrue(reads(home, background));
        assertTrue(reads(mine, background));
        main.findViewById(R.id.rlt_tabSpace).performClick();
        // Waits until the two labels differ in colour, meaning the selection has moved, before
        // checking both again.
        await(() -> mine.getCurrentTextColor() != home.getCurrentTextColor());
        assertTrue(reads(mine, background));
        assertTrue(reads(home, background));
    }

    @Test
    public void feedTabAndSendPanelShowTheirContent() throws InterruptedException {
        main.findViewById(R.id.rlt_tabFeed).performClick();
        // At xxhdpi, 640dp is 1920px, so more than 960px means the feed pager fills over half the
        // screen's height.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof AttentionFragment
                && shownHeight(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).getView()
                        .findViewById(R.id.vp_attention)) > 960);

        main.findViewById(R.id.tabSend).performClick();
        View blog = main.findViewById(R.id.llt_sendBlog);
        View rich = main.findViewById(R.id.llt_sendRich);
        // Waits until both send options are actually on screen, then the close button must be
        // visible too.
        await(() -> shownHeight(blog) > 0 && shownHeight(rich) > 0);
        assertTrue(shownHeight(main.findViewById(R.id.close)) > 0);
    }
}
