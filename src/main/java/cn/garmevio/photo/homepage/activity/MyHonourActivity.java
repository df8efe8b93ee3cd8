/*
 * Shows a member's honour page: nickname, credit total, level title and a three-column grid of
 * medals with counts, filled from the user/honors.php response. The member id comes from the
 * launching intent. A cached response is parsed and shown at once; otherwise a pull-to-refresh
 * starts after half a second, and its listener calls requestData. requestData runs a
 * BaseNetConnectionTask on a new thread, whose callback parses the JSON off the main thread and
 * passes the result to mHandler, which updates the views on the main thread. The medal list object
 * is shared with the grid adapter and updateUI refills it in place.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.cursor.view.MyGridView;
import cn.garmevio.photo.homepage.CreditBean;
import cn.garmevio.photo.homepage.MediaBean;
import cn.garmevio.photo.homepage.PocoHonourSet;
import cn.garmevio.photo.json.parse.HonourParser;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.Screen;

import android.app.Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHonourActivity extends BaseActivity implements View.OnClickListener, INetRequest {

    public final String TAG = getClass().getSimpleName();

    private Context mContext;

    private PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * TextView
     * */
    private TextView mNickNameText;

    private TextView mCreditsText;

    private TextView mLevelText;

    private ImageView mQuestionBtn;

    private MyGridView mGridView;

    /**
     * Member whose honours are shown, read from the launching intent's "member_id" extra; it is 0
     * when absent, and then requestData sends nothing.
     */
    private int member_id;

    /**
     * Logged-in user's id from LoginManager; initView compares it with member_id to decide whether
     * the question button is clickable.
     */
    private int user_id;

    private View mContentNullLayout;

    /**
     * Last parsed result, from the cache or the network; updateUI does nothing while it is null.
     */
    private PocoHonourSet mHonourSet;

    private BaseNetConnectionTask mHonorsTask;

    private static final int CONNECT_TIMEOUT = 15 * 1000;

    /**
     * Credits still needed for the next level, copied from the parsed set's CreditBean and shown
     * by the question dialog; it stays 0 until data arrives.
     */
    private int gap;

    /**
     * Same list instance the adapter reads, so it must be refilled in place rather than replaced.
     */
    private ArrayList<MediaBean> mMedalList = new ArrayList<MediaBean>();

    /**
     * Created during construction on the main thread, so messages sent from the network thread are
     * handled on the main thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS: {

                    // Ends the refresh animation started by setRefreshing or by a user pull.
                    mPullRefreshScrollView.onRefreshComplete();

                    mContentNullLayout.setVisibility(View.GONE);
                    // A null result keeps the data already on screen and leaves gap unchanged.
                    PocoHonourSet tmpSet = (PocoHonourSet) msg.obj;
                    if (tmpSet != null) {
                        mHonourSet = tmpSet;
                        gap = mHonourSet.getCredits().getGap();
                        updateUI();
                    }
                    break;
                }
                // On failure only the refresh indicator stops; the current contents and the
                // empty-state layout stay as they are.
                case CommonCanstants.MSG_REQUEST_DATA_FAIL: {
                    // 获取网络数据失败
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                }

            }
        }

    };

    // honours request callback
    private BaseNetConnectionTask.INetConResultCallBack mHonorsCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        // Runs on the task's thread, so it never touches views; each outcome goes to mHandler as
        // MSG_REQUEST_DATA_SUCCESS with the parsed set, or as MSG_REQUEST_DATA_FAIL.
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            Log.i("result", result);
            JSONObject job;
            try {
                job = new JSONObject(result);
                // Only a "code" of 200 counts as success; any other value, or a body that is not
                // JSON or has no "code", is reported as a failure.
                int error_code = job.getInt("code");

                if (error_code == 200) {
                    PocoHonourSet tmpSet = HonourParser.parseHonour(result);
                    // 成功
                    Message msg = mHandler.obtainMessage();
                    msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                    msg.obj = tmpSet;
                    mHandler.sendMessage(msg);

                    // 缓存数据
                    if (connectTask.getCacheTime() > 0) {
                        // The raw body is stored under the MD5 of the request URL for the task's
                        // cache time; initView looks up a key built by getFullUrl_MD5 from the
                        // same path and member_id.
                        ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result, connectTask.getCacheTime());
                    }

                } else {
                    // 失败
                    mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // 数据解析失败
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }
        }

        // 网络断开后返回错误码，根据错误码进行相应的处理
        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            // Network errors also stop the refresh indicator, then NetExceptionManager handles the
            // error code.
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }

    };

    private HonourGridViewAdapter mAdapter;

    /**
     * A missing intent or extra leaves member_id at 0.
     */
    private void getlastIntent() {
        Intent lastIntent = getIntent();
        if (lastIntent != null) {
            try {
                member_id = lastIntent.getIntExtra("member_id", 0);
            } catch (Exception e) {
                member_id = 0;
            }
        }
    }

    /**
     * member_id and user_id must be set before initView, which uses both for the question button
     * and the cache key.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        getlastIntent();

        user_id = LoginManager.sharedManager(mContext).loginUid();

        setContentView(R.layout.activity_homepage_honour_layout);

        initView();

    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("荣誉勋章");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                requestData(false);
            }
        });

        mContentNullLayout = (View) findViewById(R.id.poco_content_null_include);

        mNickNameText = (TextView) findViewById(R.id.poco_homepage_honour_nickName);
        mCreditsText = (TextView) findViewById(R.id.poco_honour_user_credits);
        mLevelText = (TextView) findViewById(R.id.poco_honour_user_level);
        mQuestionBtn = (ImageView) findViewById(R.id.poco_honour_user_quesstion_btn);
        // The question button responds to taps only on the logged-in user's own page.
        if (user_id == member_id) {
            mQuestionBtn.setClickable(true);
        } else {
            mQuestionBtn.setClickable(false);
        }
        mQuestionBtn.setOnClickListener(this);

        mGridView = (MyGridView) findViewById(R.id.poco_honour_grid);
        // The adapter keeps a reference to mMedalList, which is empty at this point, so the grid
        // starts blank.
        mAdapter = new HonourGridViewAdapter(mContext, mMedalList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();

        // 从缓存中拿数据
        String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "user/honors.php", "member_id", member_id);
        String cacheJson = ACache.get(mContext).getAsString(cacheName);
        // When cached data exists, no request is made on start and the user must pull to refresh;
        // a parse error in the cached data leaves the screen empty and also sends no request.
        if (cacheJson != null) {
            try {
                Log.i("Tag", "cacheJson=" + cacheJson);
                mHonourSet = HonourParser.parseHonour(cacheJson);
                gap = mHonourSet.getCredits().getGap();
                updateUI();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Without a cache, the refresh header is shown after 500 ms; setRefreshing runs the
            // refresh listener, which calls requestData.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshScrollView.setRefreshing();
                }

            }, 500);
        }

    }

    /**
     * isMore is not used. Nothing is sent unless member_id is positive. Each call builds a new
     * task with CONNECT_TIMEOUT and cache time 259200, replaces mHonorsTask and runs the task on
     * its own thread.
     */
    public void requestData(boolean isMore) {
    	if(member_id>0)
    	{
    		String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "user/honors.php",
    				"member_id", member_id);
    		mHonorsTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, 259200, URL);
    		mHonorsTask.setResultCallBack(mHonorsCallBack);
    		Thread currentThread = new Thread(mHonorsTask);
    		currentThread.start();     
    	}

    }

    /**
     * Fills the header views from mHonourSet, copies its medals into mMedalList, then notifies the
     * adapter.
     */
    private void updateUI() {
        if (mHonourSet != null) {
            String nickName = mHonourSet.getNickName();
            // An empty nickname is replaced by a fixed placeholder name.
            if (nickName.equals("")) {
                nickName = "匿名用户";
            }
            mNickNameText.setText(nickName);

            CreditBean creditBean = mHonourSet.getCredits();
            String credit = "积分 ： " + creditBean.getTotal();
            mCreditsText.setText(credit);

            String level = "等级 ： " + creditBean.getTitle();
            mLevelText.setText(level);

            // Visibility is decided by LoginManager.isMyself, separately from the clickable flag
            // that initView sets from user_id.
            if (LoginManager.sharedManager(mContext).isMyself(member_id)) {
                mQuestionBtn.setVisibility(View.VISIBLE);
            } else {
                mQuestionBtn.setVisibility(View.GONE);
            }

            ArrayList<MediaBean> list = mHonourSet.getMedisa();
            // Clear then addAll keeps the adapter's reference valid; assigning a new list here
            // would leave the grid showing the old one.
            mMedalList.clear();
            mMedalList.addAll(list);

            mAdapter.notifyDataSetChanged();
        }
    }

    /*
     * 荣誉勋章适配器
     */
    class HonourGridViewAdapter extends BaseAdapter {
        private Context mContext;

        private ArrayList<MediaBean> mediaList;

        /**
         * Each cell is a third of the screen width minus 1.5, truncated: a width of 1080 gives 360
         * - 1.5 = 358.5, so 358.
         */
        private int itemWidth;

        private ImageLoader mImageLoader;

        private DisplayImageOptions mOptions;

        public HonourGridViewAdapter(Context context, ArrayList<MediaBean> list) {
            this.mContext = context;
            this.mediaList = list;
            mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
            mOptions = BaseImageViewOptions.headImageOption();
            itemWidth = (int) ((float) Screen.getWidth(mContext) / 3 - 1.5);
        }

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder tag when one is given, and inflates a new cell
         * only when convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.poco_homepage_honour_grid_item, null);
                holder.honourImage = (ImageView) convertView.findViewById(R.id.poco_homepage_honour_item_image);
                holder.honourCount = (TextView) convertView.findViewById(R.id.poco_homepage_honour_item_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Layout params are set on every call, recycled views included, so each cell gets
            // itemWidth and a height of 70 dp converted to pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, Screen.dip2px(mContext, 70f)));

            MediaBean bean = mediaList.get(position);
            String mediaUrl = bean.getLogoUrl();
            if (mediaUrl.equals("")) {
                mediaUrl = "";
            }
            mImageLoader.displayImage(mediaUrl, holder.honourImage, mOptions);

            // A count of 3 is shown as " x 3".
            String mediaCount = " x " + bean.getCount();
            holder.honourCount.setText(mediaCount);

            return convertView;
        }

        /**
         * Holds a cell's child views so that findViewById runs only when the cell is inflated.
         */
        class ViewHolder {
            public ImageView honourImage;

            public TextView honourName;

            public TextView honourCount;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poco_honour_user_quesstion_btn: {

                // The message includes gap, so with gap 120 it reads 距离下一次升级还有120分; both button
                // callbacks are empty, so the dialog only informs the user.
                Dialog dialog = DialogUtils.promptDialog(mContext, "距离下一次升级还有" + gap + "分", "我知道", new DialogUtils.ConfirmDialog() {

                    @Override
                    public void onOKClick(Dialog dialog) {

                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {

                    }
                });
                dialog.show();

                break;
            }

            // Closes the screen and plays the slide-out animation, with no enter animation.
            case R.id.back: {
                finish();
                ((Activity) mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
            }
            default:
                break;
        }

    }
}
