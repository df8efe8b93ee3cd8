/*
 * Shows the logged-in user's profile in a UserInfoFragment under a pull-to-refresh layout, with an
 * edit button that opens EditProfileActivity. The fragment reports its at-top state and refresh
 * completion through EventBus, and this activity consumes those events while started. A refresh
 * starts automatically once the layout is posted.
 */
package cn.garmevio.photo.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.event.ViewTopStateEvent;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.fragment.UserInfoFragment;
import cn.garmevio.photo.ui.user.tool.RvScrollTopHandler;
import cn.garmevio.photo.utils.FragmentUtil;
import cn.garmevio.photo.view.refreshlayout.PtrEFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资料(设置个人信息)页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when opening EditProfileActivity.
     */
    private static final int REQUEST_EDIT_USERINFO = 0;     //编辑个人资料
    private ImageView returnIv;
    private TextView editTv;
    private TextView titleTv;
    private PtrEFrameLayout mRefreshLayout;
    private RvScrollTopHandler mScrollTopHandler;
    private UserInfoFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
    }

    private void initView() {
        returnIv = (ImageView) findViewById(R.id.back_btn);
        returnIv.setOnClickListener(this);

        editTv = (TextView) findViewById(R.id.right_btn);
        editTv.setText("编辑");
        editTv.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("资料");
        mRefreshLayout = (PtrEFrameLayout) findViewById(R.id.refreshLayout);
        mScrollTopHandler = new RvScrollTopHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // mFragment is set at the end of initView, before the posted autoRefresh can run.
                mFragment.refreshData();
            }
        };

        mRefreshLayout.setPtrHandler(mScrollTopHandler);
        // Delayed so autoRefresh happens once the layout is attached.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        });

        String loginUid = LoginManager.sharedManager().loginUid();
        // The same id is passed for both arguments, so the fragment shows the viewer's own
        // profile.
        mFragment = UserInfoFragment.newInstance(loginUid, loginUid);
        FragmentUtil.addFragment(this, R.id.fragmentLayout, mFragment);
    }

    @Subscribe
    public void viewTopState(ViewTopStateEvent event) {
        // Consumed so that lower-priority subscribers do not also receive it.
        EventBus.getDefault().cancelEventDelivery(event);
        // Passes the fragment's at-top state to the handler used by the refresh layout.
        mScrollTopHandler.setTop(event.isTop());
    }

    @Subscribe
    public void refreshComple(BaseRefreshEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        // Stops the refresh animation once the fragment reports it has finished loading.
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions are live only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_btn)//返回键
        {
            callBack();


        } else if (i == R.id.right_btn)//编辑键
        {
            clickEdit();
        }
    }

    private void clickEdit() {
        Intent intent = new Intent();
        intent.setClass(UserInfoActivity.this, EditProfileActivity.class);
        // Opens the editor for a result, with a slide-in animation.
        startActivityForResult(intent, REQUEST_EDIT_USERINFO);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 点击返回的执行函数
     */
    private void callBack() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

}
