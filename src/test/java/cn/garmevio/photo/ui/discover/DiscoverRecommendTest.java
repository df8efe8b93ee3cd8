/*
 * Checks the banner pages, the recommended works lists and the activity labels against the stub
 * server, which is started before every test. Screens are laid out at an exact 1080x1920 after the
 * main looper is settled. Views are then gathered by a depth-first search over the decor view.
 * Label views are matched by their tag, which holds the label's name. The last test runs the
 * splash screen so that the label-detail service caches the activity tags. It also adds a
 * temporary work tagged with a competition, then checks which screen each label opens.
 */
package cn.garmevio.photo.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.config.sp.ActiveTagConfig;
import cn.garmevio.photo.base.config.sp.PrivateDialogConfig;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;
import cn.garmevio.photo.service.LocalCacheManageService;
import cn.garmevio.photo.ui.StartActivity;
import cn.garmevio.photo.ui.article.InterviewNewActivity;
import cn.garmevio.photo.ui.article.adapter.BannerAdapter;
import cn.garmevio.photo.ui.blog.BlogListActivity;
import cn.garmevio.photo.ui.discover.activity.CompetitionDetailActivity;
import cn.garmevio.photo.ui.discover.activity.PhotographyActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

/** The page banners, the recommended works lists and the activity tags that labels lead to. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverRecommendTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Lets posted work run for 80 rounds of Screens.settle, then lays out the window so the views
     * reflect the loaded data.
     */
    private static View open(Activity activity) {
        Screens.settle(80);
        return layout(activity);
    }

    /**
     * Measures and lays out the whole window twice at exactly 1080x1920. Views that the first pass
     * adds or resizes are then measured again in the second pass.
     */
    private static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        return root;
    }

    /**
     * Walks the tree depth first, including the starting view itself. Every view whose id matches
     * is appended in tree order.
     */
    private static void find(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /**
     * Opens the interview page with the given intent and pulls it to refresh. It then polls until
     * the banner's pager has an adapter with items, and returns each item's getImg value in page
     * order.
     */
    private static List<String> bannerTitles(Intent intent) {
        Activity page = Robolectric.buildActivity(InterviewNewActivity.class, intent).setup().get();
        Screens.settle(80);
        // the user pulls the page down once its tabs are there
        ((PtrFrameLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        open(page);
        List<String> titles = new ArrayList<>();
        Screens.await(() -> {
            ViewGroup banner = layout(page).findViewById(R.id.bannerLayout);
            // The banner layout's first child is the ViewPager. Until that child and its adapter
            // exist, the adapter stays null and the poll keeps waiting.
            BannerAdapter adapter = banner == null || banner.getChildCount() == 0 ? null
                    : (BannerAdapter) ((ViewPager) banner.getChildAt(0)).getAdapter();
            titles.clear();
            // getItem returns null past the last banner, which ends the loop. An empty result
            // makes the poll try again.
            for (int j = 0; adapter != null && adapter.getItem(j) != null; j++) {
                titles.add(adapter.getItem(j).getImg());
            }
            return !titles.isEmpty();
        });
        return titles;
    }

    @Test
    public void interviewAndVideoPagesShowTheirOwnBanners() {
        List<String> interview = bannerTitles(new Intent());
        // The default intent must give two banners, the first ending in banner_2101.png.
        // ACTION_PAGE_VIDEO must give a single banner ending in banner_2103.png. On failure, the
        // message shows the list.
        assertEquals(interview.toString(), 2, interview.size());
        assertTrue(interview.get(0).endsWith("/img/banner_2101.png"));
        List<String> video = bannerTitles(new Intent(InterviewNewActivity.ACTION_PAGE_VIDEO));
        assertEquals(video.toString(), 1, video.size());
        assertTrue(video.get(0).endsWith("/img/banner_2103.png"));
    }

    @Test
    public void newBannersRebuildEveryPageThePagerHolds() {
        List<Integer> built = new ArrayList<>();
        // Subclasses the adapter only to record each position the pager asks it to build.
        BannerAdapter adapter = new BannerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                built.add(position);
                return super.instantiateItem(container, position);
            }
        };
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(page);
        page.setContentView(pager);
        pager.setAdapter(adapter);
        adapter.notify(List.of(new PageBannerInfo(), new PageBannerInfo()));
        // A ViewPager keeps one page on each side of the current one by default, so with two
        // banners this layout builds pages 0 and 1.
        layout(page);
        assertEquals(List.of(0, 1), built);
        built.clear();
        // a refresh brings the banners anew: both pages the pager holds are built again
        adapter.notify(List.of(new PageBannerInfo(), new PageBannerInfo()));
        assertEquals(List.of(0, 1), built);
    }

    /**
     * Returns the label text views whose tag equals the given name. The tag, not the displayed
     * text, identifies the label.
     */
    private static List<TextView> labels(View root, String name) {
        List<View> views = new ArrayList<>();
        find(root, R.id.item_blog_labels_text, views);
        List<TextView> out = new ArrayList<>();
        for (View v : views) {
            if (name.equals(v.getTag())) {
                out.add((TextView) v);
            }
        }
        return out;
    }

    /** The works page, its first tab last left in list form (titles and labels shown). */
    private static Activity photography() {
        // commit() writes synchronously, so the works page sees list mode for its first tab as it
        // is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("display_control", 0).edit()
                .putString("display_model_0", "list").commit();
        return Robolectric.buildActivity(PhotographyActivity.class).setup().get();
    }

    @Test
    public void photographyNewestTabListsTheWorks() {
        Activity page = photography();
        View root = open(page);
        // Labels appear only after the works load, so the poll lays out again each time until a
        // "风光" label exists.
        Screens.await(() -> !labels(layout(page), "风光").isEmpty());
        List<View> titles = new ArrayList<>();
        find(root, R.id.blog_title, titles);
        List<String> texts = new ArrayList<>();
        titles.forEach(t -> texts.add(((TextView) t).getText().toString()));
        assertTrue(texts.toString(), texts.contains("晨雾中的山谷"));
        // Exactly one work in the newest list carries the "风光" label.
        assertEquals(1, labels(root, "风光").size());
    }

    @Test
    public void activityLabelOpensItsCompetitionOtherLabelsTheirWorks() {
        Application app = RuntimeEnvironment.getApplication();
        // a user who agreed to the privacy terms before: the splash goes on after its wait
        PrivateDialogConfig.getInstance(app).setIsUpdateApp(false);
        Robolectric.buildActivity(StartActivity.class).setup();
        // Advancing the main looper by three seconds lets the splash's delayed step run and start
        // its services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started;
        // Skips each started service until the one with action "action.labelDetail" turns up. Each
        // call to getNextStartedService consumes one intent.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !"action.labelDetail".equals(started.getAction())) {
            // the splash starts other services too
        }
        // Runs that service by hand with flags 0 and start id 1. The test then waits until the
        // activity tags it fetches are cached in ActiveTagConfig.
        Robolectric.buildService(LocalCacheManageService.class, started).create().startCommand(0, 1);
        Screens.await(() -> !new ActiveTagConfig(app).getLocalJson().isEmpty());

        // a work entered in the competition "秋日色彩"
        JsonObject work = StubServer.store().find("works", "works_id", "5001").deepCopy();
        work.addProperty("works_id", "5901");
        work.addProperty("create_time", Store.now());
        JsonArray tags = new JsonArray();
        tags.add("秋日色彩");
        work.add("tags", tags);
        StubServer.store().add("works", "works_id", work);
        // The finally block removes work 5901 even when an assertion fails, so later tests never
        // see it.
        try {
            Activity page = photography();
            View root = open(page);
            Screens.await(() -> !labels(layout(page), "秋日色彩").isEmpty() && !labels(root, "街拍").isEmpty());
            labels(root, "秋日色彩").get(0).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(CompetitionDetailActivity.class.getName(), next.getComponent().getClassName());
            // The competition label opens the competition with active id 7001. A plain label such
            // as "街拍" opens the works list for that label.
            assertEquals("7001", next.getStringExtra("in_active_id"));
            labels(root, "街拍").get(0).performClick();
            next = shadowOf(page).getNextStartedActivity();
            assertEquals(BlogListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("街拍", next.getStringExtra("in_label"));
        } finally {
            StubServer.store().remove("works", "works_id", "5901");
        }
    }
}
