/*
 * Builds each screen with Robolectric and checks, through View.isShown(), which of its views are
 * actually on screen. Two pairs of same-purpose activities from different packages are built, and
 * each must show only its own controls. One article shell gets a failing image load and must stay
 * shown. The photo viewer must fill its pager, hide every bar button on a photo tap, and keep the
 * window undimmed when an item is chosen before the photo file exists.
 */
package cn.garmevio.photo.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.garmevio.photo.PocoWebActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Screens of two generations that share one layout each show only their own views; the photo viewer's photo fills its pager and its bars hide together. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensReadTest {

    /**
     * isShown() is true only when the view and every ancestor are VISIBLE and it is attached to a
     * window; an id missing from the layout makes findViewById return null and this throws.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    @Test
    public void eachPasswordScreenShowsOnlyItsOwnForm() {
        // The older form lives in the homepage package and the newer one in ui.user; each id set
        // must show in one and stay hidden in the other.
        Activity older = Robolectric.buildActivity(cn.garmevio.photo.homepage.activity.EditPasswordActivity.class,
                new Intent()).setup().get();
        assertTrue(shown(older, R.id.id_org_pwd) && shown(older, R.id.ok));
        assertFalse(shown(older, R.id.edit_password_old) || shown(older, R.id.edit_password_send));

        Activity current = Robolectric.buildActivity(cn.garmevio.photo.ui.user.EditPasswordActivity.class,
                new Intent()).setup().get();
        assertTrue(shown(current, R.id.edit_password_old) && shown(current, R.id.edit_password_send));
        assertFalse(shown(current, R.id.id_org_pwd) || shown(current, R.id.ok));
    }

    @Test
    public void eachWebShellShowsOnlyItsOwnBar() {
        // The two shells read their URL from different extras: in_wap_url for the article shell
        // and url for the oldest shell.
        String url = TestServer.start() + "/";
        Activity article = Robolectric.buildActivity(cn.garmevio.photo.ui.web.PocoWebActivity.class,
                new Intent().putExtra("in_wap_url", url)).setup().get();
        assertTrue(shown(article, R.id.backBtn) && shown(article, R.id.webViewWrap));
        assertFalse(shown(article, R.id.back) || shown(article, R.id.link_web));

        Activity oldest = Robolectric.buildActivity(PocoWebActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertTrue(shown(oldest, R.id.back) && shown(oldest, R.id.link_web) && shown(oldest, R.id.share));
    }

    @Test
    public void anArticleStaysShownWhenOneOfItsImagesFails() {
        String url = TestServer.start() + "/";
        Activity article = Robolectric.buildActivity(cn.garmevio.photo.ui.web.PocoWebActivity.class,
                new Intent().putExtra("in_wap_url", url)).setup().get();
        // The article's WebView is the first child of its wrapper frame.
        WebView page = (WebView) ((FrameLayout) article.findViewById(R.id.webViewWrap)).getChildAt(0);
        // A sub-resource request (isForMainFrame false) for an image the test server lacks.
        WebResourceRequest image = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url + "img/missing.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The error callback is called directly, with a null error, on the client the shell
        // installed.
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, image, null);
        assertTrue(page.isShown());
    }

    @Test
    public void aTapOnTheShellsAlbumPhotoHidesBothBarsWithTheirButtons() {
        String img = TestServer.start() + "/img/avatar_1001.png";
        // The same URL twice gives the pager two pages; itemIdArr holds one id per URL.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(img, img));
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, new Intent()
                .putStringArrayListExtra("urlArr", urls).putStringArrayListExtra("thumbArr", urls)
                .putIntegerArrayListExtra("itemIdArr", new ArrayList<>(Arrays.asList(1, 2))).putExtra("actId", 5001))
                .setup().get();
        assertTrue(shown(viewer, R.id.left_btn) && shown(viewer, R.id.title_tv) && shown(viewer, R.id.replyBtn));
        View pager = viewer.findViewById(R.id.viewpager);
        assertTrue(pager.getHeight() > 0);
        // The photo view's height equals the pager's, so the photo fills it.
        assertEquals(pager.getHeight(), pager.findViewById(R.id.view_photo_imageview).getHeight());

        // A tap with a null view at 0,0 is enough to toggle the bars.
        viewer.onPhotoTap(null, 0, 0);
        assertFalse(shown(viewer, R.id.left_btn) || shown(viewer, R.id.title_tv) || shown(viewer, R.id.replyBtn)
                || shown(viewer, R.id.voteBtn) || shown(viewer, R.id.groupBtn));
        assertTrue(shown(viewer, R.id.viewpager));
    }

    @Test
    public void exifAskedBeforeThePhotoIsOnDiskLeavesTheViewerUndimmed() {
        // The server has no such file, so the photo never reaches disk.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(TestServer.start() + "/none.png"));
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, new Intent()
                .putStringArrayListExtra("urlArr", urls).putStringArrayListExtra("thumbArr", urls)
                .putIntegerArrayListExtra("itemIdArr", new ArrayList<>(Arrays.asList(1))).putExtra("actId", 5001))
                .setup().get();
        viewer.onItemClick(null, 2);
        // Full opacity with zero tolerance: the window must not be dimmed at all.
        assertEquals(1f, viewer.getWindow().getAttributes().alpha, 0f);
    }
}
