package cn.garmevio.photo.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.share.album.AlbumShareManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing an album: the popup offers the platforms; a chosen one ends with ShareSDK's answer shown. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShareTest {

    @Test
    public void aPlatformChosenInThePopupEndsWithTheShareResultShown() throws InterruptedException {
        PopupWindow popup = sharePopup("/img/works_5001_1.png");
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.share_sina_btn).performClick();
        assertFalse(popup.isShowing());
        // The stand-in for ShareSDK can't reach any platform and answers that the share failed.
        Screens.await(() -> ShadowToast.showedToast("分享失败"));
    }

    @Test
    public void aWechatFriendShareGoesOutWhenTheCoverCantLoad() {
        PopupWindow popup = sharePopup(null);
        popup.getContentView().findViewById(R.id.share_weixin_friend_btn).performClick();
        Screens.await(() -> ShadowToast.showedToast("分享失败"));
    }

    /** Opens the share popup of album 1, whose cover is the server's image at coverPath, or none when null. */
    private static PopupWindow sharePopup(String coverPath) {
        String base = TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View popupBg = new View(activity);
        root.addView(popupBg);

        AlbumShareManager manager = new AlbumShareManager(activity, root, popupBg);
        manager.updateData("山谷晨雾", base + "/album/1", coverPath == null ? "" : base + coverPath, "山野行者");
        manager.show();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
