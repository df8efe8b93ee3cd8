/*
 * Drives the refresh containers (the list, recycler, simple and base layouts) and the standalone
 * load-more footer under Robolectric, recording each refresh and load-more callback in the shared
 * calls list. Each test builds its view and shows it as the activity's content so it is measured
 * and laid out. It then triggers a refresh or taps the footer and compares the recorded calls with
 * the expected order. Completion calls in between decide whether a later footer tap may ask for
 * another page and whether the empty view shows.
 */
package cn.garmevio.photo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.Screens;
import cn.garmevio.photo.view.refresh.LoadMoreFooter;
import cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;
import cn.garmevio.photo.view.refreshlayout.PtrWrapRecyclerView;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;

/** Pull-to-refresh and load-more callbacks of the refresh layouts. */
@RunWith(RobolectricTestRunner.class)
public class RefreshCallbacksTest {

    /**
     * Holds every refresh and load-more request in call order; JUnit builds a new test instance
     * per method, so each test starts with it empty.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Maps both callbacks onto the shared list, so one equals checks both the order and the count
     * of requests.
     */
    private PtrOnRefreshListener listener() {
        return new PtrOnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        };
    }

    private static void show(Activity activity, View view) {
        // A fixed 480x800 box gives the view a real size, and idling the main looper runs the
        // pending layout before any child is read.
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The load-more footer is the last child of the list once the list is laid out. */
    private static View footer(ViewGroup list) {
        // With no children this asks for getChildAt(-1), which a ViewGroup answers with null.
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void listRefreshesOnPullAndLoadsMoreUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrWrapListView refresh = new PtrWrapListView(activity);
        refresh.setLoadingMoreEnabled(true);
        refresh.setRefreshListener(listener());
        View empty = new View(activity);
        refresh.setEmptyView(empty);
        ListView list = refresh.getListView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        show(activity, refresh);

        refresh.autoRefresh();
        Screens.settle(40);
        assertEquals(Arrays.asList("refresh"), calls);
        // Completing with true leaves load-more open, and with two rows in the adapter the empty
        // view ends hidden.
        refresh.onRefreshComplete(true);
        Screens.settle(40);
        assertEquals(View.GONE, empty.getVisibility());

        footer(list).performClick();
        footer(list).performClick();
        // A second click while the page loads asks for nothing more.
        assertEquals(Arrays.asList("refresh", "more"), calls);
        // Completing with false closes load-more, so the next footer tap asks for nothing.
        refresh.onRefreshComplete(false);
        footer(list).performClick();
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    @Test
    public void recyclerLoadsMoreFromItsFooterAndShowsTheEmptyViewWhenEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrWrapRecyclerView refresh = new PtrWrapRecyclerView(activity);
        refresh.setLoadingMoreEnabled(true);
        refresh.setRefreshListener(listener());
        View empty = new View(activity);
        refresh.setEmptyView(empty);
        RecyclerView rv = refresh.getRecyclerView();
        // A linear manager stacks the 50 px rows, so all three fit in 800 px together with the
        // footer.
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // An array so the adapter, an inner class, reads a count the test can change later.
        final int[] count = {3};
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(480, 50));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        });
        show(activity, refresh);

        // Three rows plus the load-more footer.
        assertEquals(4, rv.getChildCount());
        footer(rv).performClick();
        assertEquals(Arrays.asList("more"), calls);
        // As with the list, false closes load-more and the next tap asks nothing.
        refresh.onRefreshComplete(false);
        footer(rv).performClick();
        assertEquals(Arrays.asList("more"), calls);

        // Empties the adapter; the empty view is checked once setRefreshing(false) has ended the
        // refresh state.
        count[0] = 0;
        rv.getAdapter().notifyDataSetChanged();
        refresh.setRefreshing(false);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void simpleLayoutCallsItsListenerOnRefreshAndShowsTheEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A recycler with no adapter, so the refresh finishes with nothing to show.
        final RecyclerView content = new RecyclerView(activity);
        content.setLayoutManager(new LinearLayoutManager(activity));
        SimpleRefreshLayout layout = new SimpleRefreshLayout(activity) {
            {
                // As when inflated with the list inside it.
                addView(content);
                onFinishInflate();
            }
        };
        layout.setOnRefreshListener(new SimpleRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        View empty = new View(activity);
        // Starts hidden, so the VISIBLE check after the refresh shows that the layout turned it on
        // for the empty content.
        empty.setVisibility(View.GONE);
        layout.setEmptyView(empty);
        show(activity, layout);

        layout.autoRefresh();
        Screens.settle(40);
        assertEquals(Arrays.asList("refresh"), calls);
        layout.refreshComplete();
        Screens.settle(40);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void baseLayoutRefreshesAndRetriesLoadMoreFromItsFooterAfterAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRefreshLayout layout = new BaseRefreshLayout(activity);
        // The base layout takes separate refresh and load-more listeners; both forward to one
        // shared listener so calls records them together.
        final PtrOnRefreshListener l = listener();
        layout.setOnRefreshListener(new BaseRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                l.onRefresh();
            }
        });
        layout.setOnLoadMoreListener(new BaseRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                l.onLoadMore();
            }
        });
        layout.setLoadMoreEnabled(true);
        View empty = new View(activity);
        layout.setEmptyView(empty);
        RecyclerView rv = layout.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // No rows, so the empty view can show once loading completes.
                return 0;
            }
        });
        show(activity, layout);

        layout.autoRefresh();
        Screens.settle(40);
        assertEquals(Arrays.asList("refresh"), calls);
        layout.loadMoreComplete(true, false);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Puts the footer in its error state, where a tap on its message text retries.
        layout.loadMoreError();
        View footer = footer(rv);
        // The retry reaches the load-more listener once.
        footer.findViewById(cn.garmevio.photo.R.id.tv_load_more_message).performClick();
        assertEquals(Arrays.asList("refresh", "more"), calls);
        // A tap on the footer while that page loads, or once all is loaded, asks for nothing more.
        View baseFooter = ((ViewGroup) footer).getChildAt(0);
        baseFooter.performClick();
        layout.loadMoreComplete(false, false);
        baseFooter.performClick();
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    /** After an error a tap on the footer's text retries once; taps while loading or once all is loaded ask nothing. */
    @Test
    public void loadMoreFooterRetriesFromItsTextOnlyAfterAnError() {
        // The footer stands alone here, with no list or refresh layout around it.
        LoadMoreFooter footer = new LoadMoreFooter(Robolectric.buildActivity(Activity.class).setup().get());
        footer.setLoadMoreListener(() -> calls.add("more"));
        // Enters the error state, the only one in which the message text retries.
        footer.onLoadError(0, "");
        View text = footer.findViewById(cn.garmevio.photo.R.id.tv_load_more_message);
        text.performClick();
        // The second tap comes while the retried page loads, so only one request is recorded.
        text.performClick();
        // After this completion a tap on the text asks for nothing.
        footer.onLoadFinish(false, false);
        text.performClick();
        assertEquals(Arrays.asList("more"), calls);
    }
}
