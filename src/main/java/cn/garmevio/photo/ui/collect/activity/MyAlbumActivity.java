/*
 * Lists a member's albums in a fragment wrapped by a pull-to-refresh layout. Pulling asks the
 * fragment to reload. While started, EventBus events from the list set the handler's top flag and
 * end the refresh. When an album detail screen returns RESULT_OK, its extras tell this screen to
 * remove a deleted album or rename an edited one in the fragment, without a full reload.
 */
package cn.garmevio.photo.ui.collect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.event.ViewTopStateEvent;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.collect.fragment.MyAlbumFragment;
import cn.garmevio.photo.ui.user.tool.RvScrollTopHandler;
import cn.garmevio.photo.view.refreshlayout.PtrEFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的专辑界面
 */

public class MyAlbumActivity extends BaseActivity {
    /**
     * Intent extra key for the member whose albums are listed.
     */
    public static final String IN_MEMBER_ID = "in_member_id";
    /**
     * Request code whose results are routed to requestFromAblumDetail; results under other codes
     * are ignored.
     */
    private static final int REQ_ABLUM_DETAIL = 1;

    private PtrEFrameLayout mRefreshLayout;
    private RvScrollTopHandler mScrollTopHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        String uid = this.getIntent().getStringExtra(IN_MEMBER_ID);
        // A fragment restored after recreation is reused. A new one is created and added only when
        // none is found, so the container never holds two.
        MyAlbumFragment restored = (MyAlbumFragment) getSupportFragmentManager().findFragmentById(R.id.myfragment);
        MyAlbumFragment fragment = restored != null ? restored : MyAlbumFragment.newInstance(uid,false);
        if (restored == null) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.add(R.id.myfragment, fragment);
            mTransaction.commit();
        }
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.collect);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mScrollTopHandler = new RvScrollTopHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshes the fragment instance obtained above in this onCreate.
                fragment.refreshData();
            }
        };
        mRefreshLayout.setPtrHandler(mScrollTopHandler);
    }

    /**
     * Consumes the event so no later subscriber handles it, and passes the list's top state to the
     * refresh handler.
     */
    @Subscribe
    public void viewTopState(ViewTopStateEvent event){
        EventBus.getDefault().cancelEventDelivery(event);
        mScrollTopHandler.setTop(event.isTop());
    }

    /**
     * Stops the refresh animation when the load reports it has finished, consuming the event as
     * well.
     */
    @Subscribe
    public void refreshComple(BaseRefreshEvent event){
        EventBus.getDefault().cancelEventDelivery(event);
        mRefreshLayout.refreshComplete();
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        setPageName("user_album_list");
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(){
        finish();
        overridePendingTransition(R.anim.pop_right_in,R.anim.pop_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_ABLUM_DETAIL:
                requestFromAblumDetail(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Delete takes precedence: the update flag is read only when the delete flag is false. A topic
     * id must be positive; the -1 default marks a missing id. Example: RESULT_OK with delete true
     * and id 42 calls deleteAlbum(42). Delete false, update true, id 42 and name "Trip" calls
     * editAlbum(42, "Trip"). A non-OK result or null data changes nothing.
     */
    private void requestFromAblumDetail(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean isTopicDelete = data.getBooleanExtra(MyAlbumDetailActivity.OUT_IS_TOPIC_DELETE, false);
            if (isTopicDelete) {
                int topicId = data.getIntExtra(MyAlbumDetailActivity.OUT_TOPIC_ID, -1);
                if (topicId > 0) {
                    // The fragment is looked up at call time because the current instance may be a
                    // restored one. A null lookup skips the change.
                    MyAlbumFragment fragment = (MyAlbumFragment) getSupportFragmentManager().findFragmentById(R.id.myfragment);
                    if (fragment != null) {
                        fragment.deleteAlbum(topicId);
                    }
                }
            } else {
                boolean isTopicUpdate = data.getBooleanExtra(MyAlbumDetailActivity.OUT_IS_TOPIC_UPDATE, false);
                if (isTopicUpdate) {
                    int topicId = data.getIntExtra(MyAlbumDetailActivity.OUT_TOPIC_ID, -1);
                    if (topicId > 0) {
                        // The new title can be null if the extra was not set; it is passed to
                        // editAlbum unchanged.
                        String newTitle = data.getStringExtra(MyAlbumDetailActivity.OUT_IS_TOPIC_NAME);
                        MyAlbumFragment fragment = (MyAlbumFragment) getSupportFragmentManager().findFragmentById(R.id.myfragment);
                        if (fragment != null) {
                            fragment.editAlbum(topicId, newTitle);
                        }
                    }
                }
            }
        }
    }



}
