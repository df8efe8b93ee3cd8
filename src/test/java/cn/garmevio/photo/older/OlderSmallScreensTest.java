package cn.garmevio.photo.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.garmevio.photo.sendPhoto.friend.FriendActivity;
import cn.garmevio.photo.sendPhoto.friend.FriendDb;
import cn.garmevio.photo.sendPhoto.friend.FriendInfo;
import cn.garmevio.photo.show.ShowActivity;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Small older screens: the mention picker and the swipe guide. */
@RunWith(RobolectricTestRunner.class)
public class OlderSmallScreensTest {

    @Test
    public void friendPickerListsSavedFriendsAndReturnsThePickedOne() {
        FriendInfo friend = new FriendInfo();
        friend.setUid("52491257");
        friend.setName("阿青");
        friend.setPartnerName("poco");
        ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
        friends.add(friend);
        new FriendDb(RuntimeEnvironment.getApplication()).saveFriends("poco", friends);

        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("uid", "1").putExtra("mmk", "k")).setup().get();
        ListView friendList = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, friendList.getAdapter().getCount());
        friendList.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FriendInfo back = shadowOf(activity).getResultIntent().getParcelableExtra("friend");
        assertEquals("阿青", back.getName());
    }

    @Test
    public void guideShowsTwoPages() {
        ShowActivity activity = Robolectric.buildActivity(ShowActivity.class, new Intent()).setup().get();
        ViewPager pager = activity.findViewById(cn.garmevio.photo.R.id.detail_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
