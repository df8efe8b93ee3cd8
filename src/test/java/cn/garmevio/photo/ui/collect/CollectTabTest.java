/*
 * Exercises the collect parts of a member's space against the stub server. The tests cover the
 * "更多" rows and the article row in the collect tab, the article page's comment delete, the
 * side-by-side works row on the collect screen, and the album detail list. Each test starts the
 * server. Several log in as 1001 and add rows to the shared store, which the @After method removes
 * again. Rows are read either by binding them outside layout or by laying the lists out at the
 * "w360dp-h640dp-xxhdpi" configuration.
 */
package cn.garmevio.photo.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.collect.activity.CollectActivity;
import cn.garmevio.photo.ui.collect.activity.PlazaAlbumDetailActivity;
import cn.garmevio.photo.ui.collect.fragment.CollectFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;
import cn.garmevio.photo.ui.web.X5WebView;
import cn.garmevio.photo.ui.web.X5WebViewArticleActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;
import server.StubServer;

/** The space's collect tab: its 更多 rows open the full lists, a collected article opens by its title. */
@RunWith(RobolectricTestRunner.class)
public class CollectTabTest {

    /** The store lives once per JVM: the article collect added here would show in later tests. */
    @After
    public void dropArticleCollect() {
        StubServer.store().remove("article_collects", "user_id", "1001");
        // The works test adds "collects" rows for 1001 as well, so both tables are cleared after
        // every test.
        StubServer.store().remove("collects", "user_id", "1001");
    }

    /**
     * Creates and binds a holder by hand, outside the RecyclerView's own layout. Every position
     * can then be inspected and clicked, even one that would lie off screen. The returned view is
     * never attached to the list.
     */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void moreRowsOpenTheirListsAndAnArticleOpensByItsTitle() throws InterruptedException {
        // start() returns the server's base URL, which the article page's loaded address must
        // begin with.
        String base = TestServer.start();
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", t.accessToken, t.refreshToken, t.expireTime, true, "山野行者", "");
        JsonObject collected = new JsonObject();
        collected.addProperty("user_id", "1001");
        collected.addProperty("article_id", "3001");
        StubServer.store().add("article_collects", null, collected);

        Intent own = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1001");
        OtherSpaceActivity space = Robolectric.buildActivity(OtherSpaceActivity.class, own).setup().get();
        List<Fragment> tabs = new ArrayList<>();
        // The tab fragments attach after the space screen's first fragment, so each poll rebuilds
        // the list. It keeps only CollectFragment instances whose view already exists.
        await(() -> {
            tabs.clear();
            for (Fragment f : space.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                if (f instanceof CollectFragment && f.getView() != null) {
                    tabs.add(f);
                }
            }
            return !tabs.isEmpty();
        });
        RecyclerView list = tabs.get(0).getView().findViewById(R.id.space_list_rv);
        // More than four rows are needed, enough to hold the three "更多" headers and at least one
        // article row.
        await(() -> list.getAdapter().getItemCount() > 4);

        List<String> opened = new ArrayList<>();
        View article = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            TextView right = row.findViewById(R.id.rightTitle);
            // getText() returns a CharSequence, so contentEquals compares it as text, whatever
            // span type it carries.
            if (right != null && "更多".contentEquals(right.getText())) {
                row.performClick();
                // getNextStartedActivity removes the intent it returns, so each click's target is
                // read exactly once, in row order.
                opened.add(shadowOf(space).getNextStartedActivity().getComponent().getShortClassName());
            } else if (row.findViewById(R.id.wrapLayout) != null) {
                article = row;
            }
        }
        // The order follows the adapter: works collects first, then articles, then albums.
        assertEquals(List.of(".ui.collect.activity.CollectActivity", ".ui.collect.activity.CollectArticleActivity",
                ".ui.collect.activity.MyAlbumActivity"), opened);

        // the title lies inside the row's click target, which opens the article page
        View title = article.findViewById(R.id.titleTv);
        assertEquals(article.findViewById(R.id.wrapLayout), title.getParent());
        ((View) title.getParent()).performClick();
        Intent next = shadowOf(space).getNextStartedActivity();
        assertEquals(X5WebViewArticleActivity.class.getName(), next.getComponent().getClassName());
        X5WebViewArticleActivity page = Robolectric.buildActivity(X5WebViewArticleActivity.class, next).setup().get();
        // X5WebView wraps a platform WebView, and the Robolectric shadow of that inner view
        // records the last URL handed to loadUrl.
        Uri loaded = Uri.parse(shadowOf((WebView) ((X5WebView) page.findViewById(R.id.x5_webview)).getView()).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(base));
        assertEquals("3001", loaded.getQueryParameter("article_id"));
        // The article page is expected to load the server's article address with article_id 3001
        // and app_article=1.
        assertEquals("1", loaded.getQueryParameter("app_article"));
    }

    /** The emoji panel's delete on the article's comment box takes what stands before the cursor. */
    @Test
    public void articleCommentDeleteTakesTheCharacterBeforeTheCursor() {
        String base = TestServer.start();
        X5WebViewArticleActivity page = Robolectric.buildActivity(X5WebViewArticleActivity.class, new Intent()
                .putExtra(X5WebViewArticleActivity.IN_WAP_URL, base + "/article?article_id=3001&app_article=1")).setup().get();
        EditText comment = page.findViewById(R.id.poco_discuss_editview);
        // The text is "好" followed by "[微笑]". Selection 1 puts the cursor right after "好", so the
        // delete must remove "好" and leave "[微笑]" untouched.
        comment.setText("好[微笑]");
        comment.setSelection(1);
        page.onCorpusDeleted();
        assertEquals("[微笑]", comment.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theCollectScreensWorksRowShowsWorksSideBySide() {
        TestServer.start();
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", t.accessToken, t.refreshToken, t.expireTime, true, "山野行者", "");
        // Collects works 5002 and 5003 for 1001, which gives the works row two cells.
        for (String id : new String[]{"5002", "5003"}) {
            JsonObject collected = new JsonObject();
            collected.addProperty("user_id", "1001");
            collected.addProperty("works_id", id);
            StubServer.store().add("collects", null, collected);
        }
        CollectActivity collect = Screens.open(CollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class));
        RecyclerView list = collect.findViewById(R.id.space_list_rv);
        // The collect screen's list nests a second RecyclerView with id rv. The test waits until
        // that inner list has laid out both work cells.
        await(() -> list.findViewById(R.id.rv) != null && ((RecyclerView) list.findViewById(R.id.rv)).getChildCount() == 2);
        RecyclerView works = list.findViewById(R.id.rv);
        // Equal tops mean both cells sit in one row. A left edge inside the inner list's width
        // means the second cell is on screen and not pushed past the edge.
        assertEquals(works.getChildAt(0).getTop(), works.getChildAt(1).getTop());
        assertTrue(works.getChildAt(1).getLeft() < works.getWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void albumDetailShowsItsHeaderAndPhotos() throws InterruptedException {
        TestServer.start();
        Intent album = new Intent().putExtra("topic_id", 6001).putExtra("member_id", "1001").putExtra("title", "山谷四季");
        PlazaAlbumDetailActivity detail = Robolectric.buildActivity(PlazaAlbumDetailActivity.class, album).setup().get();
        RecyclerView photos = detail.findViewById(R.id.rv_album_detail);
        // the header, the album's two photos and the footer, each with a height
        await(() -> photos.getChildCount() == 4);
        assertTrue(photos.getChildAt(0).getHeight() > 0);
        // Children 1 and 2 are the photos. Their thumbnails, not just the cells, must have been
        // given a height.
        for (int i = 1; i < 3; i++) {
            assertTrue(photos.getChildAt(i).findViewById(R.id.thumbnail).getHeight() > 0);
        }
    }
}
