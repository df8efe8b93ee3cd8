/*
 * Shows the detail screen for a plaza album. It reads the album's fields from the launching Intent
 * and hosts a PlazaAlbumDetailFragment built from most of them. It also wires a top bar, a back
 * button and a "more" button. The top bar is attached as a scroll listener to the fragment's
 * RecyclerView once a global layout pass finds that list in place. The "more" button needs a
 * logged-in user, then loads the title, album URL, a 480-size cover URL and the nickname into an
 * AlbumShareManager and shows it. Both the hardware back key and the top-left button finish the
 * activity with a slide-out animation.
 */
package cn.garmevio.photo.ui.collect.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.share.album.AlbumShareManager;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.collect.TopBarScroller;
import cn.garmevio.photo.ui.collect.fragment.PlazaAlbumDetailFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.ToastUtil;

public class PlazaAlbumDetailActivity extends BaseActivity implements SharePopupOnClickListener {
    /**
     * These are copied from the Intent extras in onCreate. A missing string extra leaves its field
     * null, and a missing topic_id leaves mTopicId at 0.
     */
    public String mAlbumUrl;
    private String mMemberId;
    private int mTopicId;
    public String mTitle;
    public String mCover;
    public String mNickname;
    private String mAvatar;

    private View mVPopBg;
    private TopBarScroller mTopBar;
    private ImageView mMoreBtn;
    private AlbumShareManager mShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before setupViews, because the fragment, the top bar and the
        // share data are all built from these fields.
        mTopicId = getIntent().getIntExtra("topic_id", 0);
        mMemberId = getIntent().getStringExtra("member_id");
        mTitle = getIntent().getStringExtra("title");
        mCover = getIntent().getStringExtra("cover");
        mNickname = getIntent().getStringExtra("nickname");
        mAvatar = getIntent().getStringExtra("avatar");
        mAlbumUrl = getIntent().getStringExtra("album_url");
        setupViews();
    }

    @Override
    public void onResume() {
        // The page name is set before the superclass call, so it is already in place while
        // BaseActivity.onResume runs.
        setPageName("plaza_album_detail");//页面ID
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupViews() {
        setContentView(R.layout.activity_plaza_album_detail);

        FragmentManager manager = getSupportFragmentManager();
        // When the activity is recreated, for example after a rotation, the FragmentManager
        // restores the fragment into R.id.myfragment by itself. Reusing that instance keeps a
        // second copy from being stacked on top.
        PlazaAlbumDetailFragment restored = (PlazaAlbumDetailFragment) manager.findFragmentById(R.id.myfragment);
        final PlazaAlbumDetailFragment fragment = restored != null ? restored
                : PlazaAlbumDetailFragment.newInstance(mTopicId, mMemberId, mTitle, mNickname, mCover, mAvatar);
        // Only a newly created fragment needs adding; a restored one is already attached to the
        // container.
        if (restored == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.myfragment, fragment);
            transaction.commit();
        }

        mVPopBg = findViewById(R.id.v_pop_bg);
        // TopBarScroller only sees scrolling after it is registered on the fragment's RecyclerView
        // in the layout listener below.
        mTopBar = new TopBarScroller(findViewById(R.id.top), mTitle);

        ImageButton back = (ImageButton) findViewById(R.id.left_btn);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });


        mMoreBtn = (ImageView)findViewById(R.id.right_btn);
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMore();
            }
        });
        mMoreBtn.setImageResource(R.drawable.view_photo_more_selector);

        // The share manager is created once here. clickMore refreshes its data before each show.
        mShareManager = new AlbumShareManager(this, findViewById(R.id.myfragment), mVPopBg);

        //更新topbar
        ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        // The transaction commit runs asynchronously, so the fragment's view and RecyclerView may
        // not exist yet at this point. The listener waits for a layout pass in which both are
        // present.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fragment.getView() == null || fragment.getRecyclerView() == null) {
                    return;
                }
                // Removing the listener before attaching means later layout passes cannot register
                // mTopBar a second time.
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fragment.getRecyclerView().addOnScrollListener(mTopBar);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run and onBack's
        // custom exit animation is used instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        finish();
        // overridePendingTransition must follow finish() directly to apply to this activity's
        // exit.
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onClickSharePopup(int type) {

    }

    /**
     * Does nothing further when the user is not logged in. The cover goes through
     * ImgUrlSizeUtil.get480 and ImageLoader.completeHttp, and the data is reloaded on every click.
     */
    public void clickMore() {
        if(!checkIsLogin()) {
            return;
        }

        String cover = ImageLoader.completeHttp(ImgUrlSizeUtil.get480(mCover));
        mShareManager.updateData(mTitle, mAlbumUrl, cover, mNickname);
        mShareManager.show();
    }

    /**
     * When no user is logged in, this shows a short "please log in first" toast, starts the
     * visitor login through LoginManager and returns false. The caller must then stop.
     */
    private boolean checkIsLogin() {
        boolean result = LoginManager.sharedManager().isLogin();
        if(!result) {
            ToastUtil.getInstance().showShort("请先登录!");
            LoginManager.visitorLogin(this);
            return false;
        }
        return true;
    }

}
