/*
 * Lets the user pick interests from a horizontally scrolling three-row grid and submits the choice
 * on leaving. initView sizes the items from screen width, wires InterestedAdapter to the shared
 * mDatas list and asks InterestedViewModel to fetch; the result comes back through StaticHandler,
 * which swaps the list contents and refreshes the adapter. Clicks on item_interested_img views
 * reach onClick with the position in the view tag, toggling selection and switching between the
 * ignore and start buttons. Either button ends in finishSelect, which records the visit in
 * InterestedStatusDBManager, may send the chosen ids and follow flag through the view model, and
 * finishes with RESULT_OK.
 */
package cn.garmevio.photo.ui.interested;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.interested.InterestedItem;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.interested.adapter.InterestedAdapter;
import cn.garmevio.photo.ui.interested.viewmodel.InterestedViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.UmengUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * @ClassName: InterestedActivity
 * @Description: 兴趣爱好选择界面
 */

public class InterestedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * finished activity alive; messages arriving after it is collected are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<InterestedActivity> weakReference;

        public StaticHandler(InterestedActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InterestedActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Only MSG_REQUEST_DATA_SUCCESS is handled; other codes are ignored.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    activity.requestDataSuccess(msg);
                    break;
            }
        }
    }

    /**
     * msg.obj must be a List of InterestedItem; its contents replace mDatas in place, keeping the
     * list instance the adapter was built with, so notifyDataSetChanged shows the new items.
     */
    private void requestDataSuccess(Message msg) {
        List<InterestedItem> datas = (List<InterestedItem>) msg.obj;
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    private List<InterestedItem> mDatas;
    private RecyclerView mRecyclerView;
    private InterestedItemDecoration mDecoration;
    private InterestedAdapter mAdapter;
    private View root;//第一个view

    private GridLayoutManager mManager;

    /**
     * Kept in step with hasSelectIds by onClickItemImg; decides which of the two bottom buttons is
     * visible.
     */
    private int selectCount;//选择了多少个
    private TextView ingoreTv;
    private TextView startTv;
    private TextView bigTitleTv;//顶部描述文字

    private CheckBox mCbFollow;

    private int itemW, itemH;//item的宽高

    private InterestedViewModel mViewModel;
    private RelativeLayout relativeLayout;

    /**
     * Ids of selected items as strings, in selection order; joined with commas in finishSelect.
     */
    private List<String> hasSelectIds = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the activity.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedCheckAppUpdate(false);//不监测更新
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interested);
        StatusBarUtil.setFullScreen(this);


        initView();
    }

    private void setTopHeight() {
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_interested);
        ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;

        // Four steps on the real screen height: below 600 gives 80 dp, below 630 gives 100 dp,
        // below 650 gives 125 dp, else 150 dp; e.g. 620 lands on 100 dp.
        int rh = Screen.getRealHeight(this);
        if (rh < 600) {
            layoutParams.height = Screen.dip2px(this, 80);
        } else if (rh < 630) {
            layoutParams.height = Screen.dip2px(this, 100);
        } else if (rh < 650) {
            layoutParams.height = Screen.dip2px(this, 125);
        } else {
            layoutParams.height = Screen.dip2px(this, 150);
        }
        relativeLayout.setLayoutParams(lp);

    }

    private void initView() {
        root = findViewById(R.id.activity_interested);
        // Item width is the screen width divided by 3.15789 and height the width divided by
        // 0.86363, both truncated; e.g. width 1080 gives 342, then 396.
        itemW = (int) div(Screen.getWidth(this), 3.15789f);
        itemH = (int) div(itemW, 0.86363f);

        ingoreTv = (TextView) findViewById(R.id.interested_ignore);
        ingoreTv.setOnClickListener(this);
        startTv = (TextView) findViewById(R.id.interested_start);
        startTv.setOnClickListener(this);

        mDatas = new LinkedList<>();


        mRecyclerView = (RecyclerView) findViewById(R.id.interested_rv);
        mDecoration = new InterestedItemDecoration(this);
        mRecyclerView.addItemDecoration(mDecoration);

        mAdapter = new InterestedAdapter(mDatas, this);
        mAdapter.setSize(itemW, itemH);
        mRecyclerView.setAdapter(mAdapter);
        // Three spans in a horizontal grid means three rows that scroll sideways.
        mManager = new GridLayoutManager(this, 3);
        mManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mManager);

        mCbFollow = (CheckBox) findViewById(R.id.cb_follow);

        mCbFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                // Only unchecking reports an analytics event; checking does nothing here.
                if (!ischecked) {
                    UmengUtils.interestCancel(InterestedActivity.this);
                }
            }
        });

        // The handler passed here is how fetched data returns to requestDataSuccess.
        mViewModel = new InterestedViewModel(this,mHandler);

        mViewModel.fetch();



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_interested_img:
                onClickItemImg(v);
                break;
            case R.id.interested_ignore:
                finishSelect(true);
                break;
            case R.id.interested_start:
                finishSelect(false);
                break;
        }
    }

    private void onClickItemImg(View v) {
        // The tag must hold the item's position as an Integer; it indexes mDatas and is the
        // position refreshed below.
        int pos = (int) v.getTag();
        InterestedItem item = mDatas.get(pos);
        boolean st = !item.isSelect();
        if (st) {
            hasSelectIds.add(String.valueOf(item.getId()));
        } else {
            // remove(Object) drops the first equal id string, matching the one added when the item
            // was selected.
            hasSelectIds.remove(String.valueOf(item.getId()));

        }
        item.setSelect(st);

        mAdapter.notifyItemChanged(pos);

        if (st){
            selectCount++;
        }else {
            selectCount--;
        }
        // Any selection shows the start button in place of ignore; dropping back to zero restores
        // ignore.
        if (selectCount>0){
            ingoreTv.setVisibility(View.GONE);
            startTv.setVisibility(View.VISIBLE);

        }else {
            ingoreTv.setVisibility(View.VISIBLE);
            startTv.setVisibility(View.GONE);
        }

    }

    /**
     * 请求完成接口，不管成功失败、跳过等都调用
     *
     * @param isIgnore
     */
    private void finishSelect(boolean isIgnore) {
        // Runs for both buttons, so the visit is stored for the logged-in uid whether the user
        // skips or submits.
        InterestedStatusDBManager.getInstance().insertAccountStatus(LoginManager.sharedManager().loginUid());
        String ids = "";
        if (!isIgnore) {
            // Joins ids with commas and no trailing separator; e.g. 5, 12 and 30 become "5,12,30".
            for (int i = 0; i < hasSelectIds.size(); i++) {
                if (i == 0) {
                    ids = hasSelectIds.get(i);
                } else {
                    ids = ids + "," + hasSelectIds.get(i);
                }
            }
            // Start sends the joined ids with the follow flag; skipping with follow checked sends
            // an empty id string with the flag instead.
            mViewModel.addUserInterest(ids, mCbFollow.isChecked());
            UmengUtils.interestStart(this);
        } else if (mCbFollow.isChecked()) {
            //跳过并且没有关注，不请求接口
            mViewModel.addUserInterest("", mCbFollow.isChecked());
            UmengUtils.interestMiss(this);
        }
        // Reports "3" when at least three ids are selected and "1" otherwise, including zero.
        UmengUtils.interestSelect(this,hasSelectIds.size()>=3?"3":"1");
        // Set before finish so the caller receives RESULT_OK on every path out.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed here too, so leaving requires the ignore or start button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Plain float division; a zero divisor yields infinity or NaN rather than throwing.
     */
    private float div(float e1, float e2) {
        return e1 / e2;
    }
}
