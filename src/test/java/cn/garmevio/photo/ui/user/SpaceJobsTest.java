/*
 * Checks the space and profile screens against the stub server as user 1001. It covers saving a
 * nickname, a signature confirmed before the profile arrives, another user's info tab, an avatar
 * upload, the province and city lists, the follow list, the user card's medal count and the honors
 * list. signIn takes a deep copy of 1001's row after setting its nickname, and restoreMe writes it
 * back after each test, so changes to the shared store do not reach later tests.
 */
package cn.garmevio.photo.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.CityBean;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.user.viewmodel.EditUserViewModel;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpaceJobsTest {

    /**
     * 1001's row as the store holds it; tests read the saved nickname and avatar from it directly.
     */
    private JsonObject me;
    /**
     * A deep copy, since addProperty changes me in place and a plain reference would change along
     * with it.
     */
    private JsonObject seeded;

    @Before
    public void signIn() {
        TestServer.start();
        Store.Token t = StubServer.store().login("1001");
        // Saves the login with the nickname, so screens that read the cached profile start from
        // the same name as the server row.
        LoginManager.sharedManager().saveLogin("1001", t.accessToken, t.refreshToken, t.expireTime, true, "山野行者", "");
        me = StubServer.store().user("1001");
        me.addProperty("nickname", "山野行者");
        seeded = me.deepCopy();
    }

    /** The store lives once per JVM: the nickname, avatar and profile saved here would show in later tests. */
    @After
    public void restoreMe() {
        // Drops keys a test added, such as an avatar path, and then writes every seeded value back
        // over any changed one. The restored row keeps the nickname set in signIn.
        me.keySet().retainAll(seeded.keySet());
        seeded.entrySet().forEach(e -> me.add(e.getKey(), e.getValue()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNicknameIsSavedAndShownInTheSpace() throws InterruptedException {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The profile arrives asynchronously; the nickname row shows the server's name once it is
        // loaded.
        await(() -> "山野行者".equals(text(edit, R.id.editprofile_tv_nick)));

        edit.findViewById(R.id.editprofile_rl_nick).performClick();
        Intent asked = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditNickNameActivity.class.getName(), asked.getComponent().getClassName());
        // Plays back the nickname editor's answer instead of running it; that screen is tested on
        // its own.
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("edit_value", "晨光守望者"));
        // The nickname reaches the store only when the profile is saved, not when the editor
        // returns.
        edit.findViewById(R.id.editprofile_right_btn).performClick();
        await(() -> "晨光守望者".equals(Store.str(me, "nickname")));

        Intent space = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1001");
        OtherSpaceActivity other = Robolectric.buildActivity(OtherSpaceActivity.class, space).setup().get();
        // Reopening the space reads the new nickname back from the server.
        await(() -> "晨光守望者".equals(text(other, R.id.brief_nickname)));
    }

    @Test
    public void signatureConfirmedBeforeTheProfileArrivesIsShown() {
        // The server answers only once the store is free again, so the profile has not come yet.
        synchronized (StubServer.store()) {
            // Holding the store's monitor keeps the profile answer away. The signature shown can
            // then come only from the editor's result, not from a profile loaded afterwards.
            EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            edit.findViewById(R.id.editprofile_rl_signature).performClick();
            Intent asked = shadowOf(edit).getNextStartedActivity();
            shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("edit_value", "山间晨雾"));
            assertEquals("山间晨雾", text(edit, R.id.editprofile_tv_signature));
        }
    }

    /** The value of the info tab's row with this label, as drawn, or null. */
    private static String infoRow(View info, String label) {
        // Returns null while the tab's fragment has no view or list yet, so a caller's await keeps
        // polling. Only drawn children are searched, so a row that is not laid out is not found.
        RecyclerView rows = info == null ? null : info.findViewById(R.id.space_list_rv);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.user_info_label)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.user_info_value)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void anotherUsersInfoTabReadsTheGenderAsAWord() throws InterruptedException {
        Intent intent = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1002");
        OtherSpaceActivity space = Robolectric.buildActivity(OtherSpaceActivity.class, intent).setup().get();
        ViewPager pager = space.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        // Index 1 is the info tab; getItem(1) below must match it.
        pager.setCurrentItem(1); // 作品, 资料, …
        // The fragment is reached through the pager adapter, and its view is null until the tab is
        // shown.
        await(() -> "女".equals(infoRow(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), "性别")));
    }

    @Test
    public void avatarUploadReachesTheServer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 80 by 80 blank bitmap saved as JPEG gives the upload a real image file.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, since the original is recycled after
                // handleMessage returns.
                answer[0] = Message.obtain(msg);
            }
        };
        new EditUserViewModel(RuntimeEnvironment.getApplication(), handler)
                .editUserHead("file:" + picture.getPath(), "1001", LoginManager.sharedManager().getAccessToken());
        await(() -> answer[0] != null);
        assertEquals(700, answer[0].what);
        // The message's obj must be the value of TestServer.start() followed by the avatar path
        // stored on 1001's row, so the uploaded file's location reaches both the app and the
        // store.
        assertEquals(answer[0].obj, TestServer.start() + Store.str(me, "avatar"));
    }

    @Test
    public void provinceThenCityIsPickedFromTheBundledList() throws InterruptedException {
        EditProvinceActivity provinces = Robolectric.buildActivity(EditProvinceActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.address_listView);
        await(() -> list.getAdapter().getCount() > 0);
        // The province list is bundled with the app; the first entry is checked by its name.
        assertEquals("北京", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name)).getText());

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_name).performClick();
        Intent asked = shadowOf(provinces).getNextStartedActivity();
        EditCityActivity cities = Robolectric.buildActivity(EditCityActivity.class, asked).setup().get();
        ListView cityList = cities.findViewById(R.id.address_listView);
        // The city screen gets the province through the intent the province screen started, and
        // this province has four entries.
        await(() -> cityList.getAdapter().getCount() == 4);
        // Tapping the third entry returns a CityBean in the "city_name" extra, with its name and
        // id checked below.
        cityList.getAdapter().getView(2, null, cityList).findViewById(R.id.item_name).performClick();
        CityBean picked = (CityBean) shadowOf(cities).getResultIntent().getSerializableExtra("city_name");
        assertEquals("北京市", picked.getName());
        assertEquals(101001003L, picked.getId());
    }

    @Test
    public void followsListShowsTheServersUsers() throws InterruptedException {
        // The follow list is chosen by the intent's action, with the member id saying whose
        // follows to show.
        Intent intent = new Intent(UserListActivity.ACTION_FOLLOW_LIST).putExtra(UserListActivity.IN_MEMBER_ID, "1001");
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.message_list_view);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("城市光影", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.poco_mycenter_nickname)).getText().toString());
    }

    /** One's own space, its profile loaded. */
    private static OtherSpaceActivity ownSpace() throws InterruptedException {
        Intent own = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1001");
        OtherSpaceActivity space = Robolectric.buildActivity(OtherSpaceActivity.class, own).setup().get();
        // Waits for 1001's own nickname, so the profile is loaded before anything is tapped.
        await(() -> "山野行者".equals(text(space, R.id.brief_nickname)));
        return space;
    }

    @Test
    public void ownFollowListMarksTheFollowedUserAsFollowed() throws InterruptedException {
        OtherSpaceActivity space = ownSpace();
        // Tapping the follow count opens the follow list with the intent the space builds.
        space.findViewById(R.id.brief_follows).performClick();
        Intent asked = shadowOf(space).getNextStartedActivity();
        UserListActivity follows = Robolectric.buildActivity(UserListActivity.class, asked).setup().get();
        ListView list = follows.findViewById(R.id.message_list_view);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("城市光影", ((TextView) row.findViewById(R.id.poco_mycenter_nickname)).getText().toString());
        // On one's own list, each followed user's button shows STATE_LIKE.
        assertEquals(LikeLayout.STATE_LIKE, ((LikeLayout) row.findViewById(R.id.likeBtn)).getLikeState());
    }

    @Test
    public void userCardCountsTheUsersMedals() throws InterruptedException {
        OtherSpaceActivity space = ownSpace();
        // Tapping the nickname opens the shareable user card.
        space.findViewById(R.id.brief_nickname).performClick();
        Intent asked = shadowOf(space).getNextStartedActivity();
        ShareUserCardActivity card = Robolectric.buildActivity(ShareUserCardActivity.class, asked).setup().get();
        // The card counts 1001's medals from the profile, and 1001 has one.
        assertEquals("获得1枚勋章", text(card, R.id.otherMsg5));
    }

    @Test
    public void honorsOfAUserWithoutAnyShowTheEmptyView() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HonorActivity.class).putExtra(HonorActivity.IN_USER_ID, "1002");
        // Runs create, start, postCreate and resume, which is setup() without visible(). 1002 has
        // no honors, so the empty view is expected.
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class, intent).create().start().postCreate(null).resume().get();
        // The empty view may not exist until the list answer arrives, so both its presence and its
        // visibility are polled.
        await(() -> activity.findViewById(R.id.mEmptyView) != null
                && activity.findViewById(R.id.mEmptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void honorsGetTheRoomBelowTheBar() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HonorActivity.class).putExtra(HonorActivity.IN_USER_ID, "1001");
        // Not setup(): once laid out, idle() would spin on the pull-to-refresh animation (README).
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class, intent).create().start().postCreate(null).resume().get();
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        await(() -> rows.getAdapter().getItemCount() > 0);
        // The decor view is measured at an exact 1080 by 1920, since without visible() no layout
        // has run.
        activity.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A positive height shows the list was given the room below the top bar rather than none.
        assertTrue(rows.getMeasuredHeight() > 0);
    }
}
