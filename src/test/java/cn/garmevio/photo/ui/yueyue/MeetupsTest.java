/*
 * Tests for the meetup tab of the competitions screen. openMeetups taps the tab and waits for
 * ongoing rows. page finds the OfflineFragment's child page whose ARG_STATUS matches, and listed
 * reads titles from that page's adapter. list and openMeetups are public so other screen tests can
 * reach a meetup row the same way.
 */
package cn.garmevio.photo.ui.yueyue;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.yue.OfflineInfo;
import cn.garmevio.photo.ui.discover.activity.CompetitionActivity;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The competitions screen's meetup tab (OfflineFragment) lists the server's meetups (seed-msgweb.json). */
@RunWith(RobolectricTestRunner.class)
public class MeetupsTest {

    /** Opens the competitions screen on its meetup tab, as a user taps it. */
    public static CompetitionActivity openMeetups() {
        TestServer.start();
        CompetitionActivity activity = Screens.open(CompetitionActivity.class, new Intent());
        // The tab strip's first child holds the tab views; index 1 is the meetup tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabstrip)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The tab's pages load asynchronously; returning only once the ongoing page has a meetup
        // row lets callers index rows at once.
        Screens.await(() -> !listed(activity, "1").isEmpty());
        return activity;
    }

    /** The list of a page of the tab: status "1" ongoing, "0" finished. */
    public static ListView list(CompetitionActivity activity, String status) {
        return page(activity, status).getListView();
    }

    /**
     * Meetup pages are child fragments of the OfflineFragment, not of the activity, so both
     * fragment managers are searched. A status with no page throws AssertionError instead of
     * returning null.
     */
    private static PtrWrapListView page(CompetitionActivity activity, String status) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof OfflineFragment)) {
                continue;
            }
            for (Fragment item : f.getChildFragmentManager().getFragments()) {
                if (status.equals(item.getArguments().getString("ARG_STATUS"))) {
                    return item.getView().findViewById(R.id.listview);
                }
            }
        }
        throw new AssertionError("no meetup page " + status);
    }

    /**
     * Only OfflineInfo rows are kept, so other adapter items never show up among the titles.
     */
    private static List<String> listed(CompetitionActivity activity, String status) {
        ListAdapter rows = list(activity, status).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof OfflineInfo) {
                out.add(((OfflineInfo) rows.getItem(i)).getTitle());
            }
        }
        return out;
    }

    @Test
    public void meetupTabListsOngoingAndFinishedMeetups() {
        CompetitionActivity activity = openMeetups();
        assertEquals(List.of("沙面清晨人像约拍", "外滩夜景长曝光", "白云山日落扫街"), listed(activity, "1"));
        // The overView control switches to the finished page, status "0", which loads on its own.
        activity.findViewById(R.id.overView).performClick();
        Screens.await(() -> List.of("荔湾老街胶片行").equals(listed(activity, "0")));
    }

    @Test
    public void pickedCityListsOnlyItsMeetups() {
        CompetitionActivity activity = openMeetups();
        // Picks count once the city list has arrived: let every request be answered first.
        Screens.settle(1);
        // The pick refreshes the page, which its pull-to-refresh layout takes only at rest, once the header
        // of the first load has closed again.
        Screens.await(() -> (byte) ReflectionHelpers.getField(page(activity, "1"), "mStatus") == PtrFrameLayout.PTR_STATUS_INIT);
        // The city dialog's content root holds a button bar at index 0 and a NumberPicker at index
        // 1. Value 1 picks the second city, and the bar's second button confirms.
        activity.findViewById(R.id.city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) root.getChildAt(1)).setValue(1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        Screens.await(() -> List.of("外滩夜景长曝光").equals(listed(activity, "1")));
        // The city label shows the picked city's name once the filtered list has arrived.
        assertEquals("上海", ((TextView) activity.findViewById(R.id.city)).getText().toString());
    }
}
