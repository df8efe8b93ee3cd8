/*
 * Opens the skill, visual, extreme, interview and best-pocoer pages against the test server. Each
 * test checks the tab titles the ViewPager adapter reports and, for most pages, the texts shown in
 * the first tab's list. open starts the activity and settles the looper before handing back the
 * pager. The helpers read titles from the adapter and walk the first tab's view tree to find its
 * RecyclerView and gather every TextView's text. Tests poll with Screens.await, since tabs and
 * rows appear only after the server answers.
 */
package cn.garmevio.photo.ui.article;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.user.BestPocoerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The article and best-pocoer pages take their tabs from the nav config; each tab lists the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTabsTest {

    private static ViewPager open(Class<? extends Activity> page, Intent intent) {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        Screens.settle(40);
        return activity.findViewById(R.id.viewpager);
    }

    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        // The adapter is checked for null on each round, so a pager with no adapter yet gives an
        // empty list instead of throwing, and await keeps polling.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    private static void collect(View view, List<String> out) {
        // Walks depth-first in child order; views that are neither text views nor groups add
        // nothing.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition ends the search at once for a leaf view; the
        // first RecyclerView found depth-first is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the rows the first tab shows. */
    private static List<String> firstTabRows(ViewPager pager) {
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // A fragment with no view yet, or a page without a RecyclerView, gives an empty list,
        // which await treats as not done.
        RecyclerView rows = page == null ? null : list(page);
        if (rows == null) {
            return new ArrayList<>();
        }
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind the rows that fit,
        // so their texts exist to be collected.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(rows, texts);
        return texts;
    }

    @Test
    public void skillPageShowsItsTabsAndTheFirstTabsArticles() {
        ViewPager pager = open(SkillNewActivity.class, new Intent());
        Screens.await(() -> List.of("技巧", "街拍").equals(titles(pager)));
        Screens.await(() -> firstTabRows(pager).contains("风光摄影的构图"));
        // Once the wanted row appears, the first tab is read again to check that the other article
        // is absent from it.
        List<String> rows = firstTabRows(pager);
        assertTrue(rows.toString(), !rows.contains("夜景街拍入门"));
    }

    @Test
    public void visualPageShowsTheVisionTabs() {
        ViewPager pager = open(SkillNewActivity.class, new Intent(SkillNewActivity.ACTION_PAGE_VISUAL));
        Screens.await(() -> List.of("视觉").equals(titles(pager)));
    }

    @Test
    public void extremePageListsItsArticles() {
        ViewPager pager = open(ExtremeNewActivity.class, new Intent());
        Screens.await(() -> List.of("极致").equals(titles(pager)));
        Screens.await(() -> firstTabRows(pager).contains("雪山之巅的星空"));
    }

    @Test
    public void interviewPageListsItsArticles() {
        ViewPager pager = open(InterviewNewActivity.class, new Intent());
        Screens.await(() -> List.of("专访").equals(titles(pager)));
        Screens.await(() -> firstTabRows(pager).contains("对话：追光十年"));
    }

    @Test
    public void bestPocoerPageShowsTheCategories() {
        ViewPager pager = open(BestPocoerActivity.class, new Intent());
        Screens.await(() -> List.of("风光", "纪实").equals(titles(pager)));
    }
}
