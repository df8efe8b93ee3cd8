/*
 * Shows a pull-to-refresh list of users that belong to a member, loaded ten at a time from one of
 * two server endpoints chosen by the launching intent, and lets the viewer follow or unfollow a
 * row or open a profile or private-letter screen. onCreate reads the login state, getModeName
 * picks the title and endpoint, and initView wires the list and shows any cached first page.
 * requestData runs a BaseNetConnectionTask on a new thread; its callback parses the reply in
 * dealWithData, which posts a message to mHandler so mUserList and the adapter change only on the
 * main thread. Follow taps go through processFollow, which records the tapped bean in followBeans
 * by row position until RelationCallBack posts the reply back to the same handler.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.homepage.PocoCenterUserBean;
import cn.garmevio.photo.homepage.PocoCenterUserSet;
import cn.garmevio.photo.json.parse.CenterUserParse;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.personletter.PersonLetterActivity;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.StringEscapeUtil;

import android.app.Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterActivity extends BaseActivity implements View.OnClickListener, INetRequest {
    public final String TAG = getClass().getSimpleName();
    private Context mContext;
    private int user_id;
    private int member_id;
    private String access_token;

    /**
     * Milliseconds, shared by list requests and the follow request.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * Paging window sent to the server: start is the offset of the first row requested and length
     * the page size.
     */
    private int start = 0;
    private int length = 10;
    /**
     * Holds the thread started most recently, whether for a list page or a follow request.
     */
    private Thread currentTask;

    private String model_url;
    private PocoCenterUserSet userSet;
    private PullToRefreshListView mPullRefreshListView;
    private boolean isLoadMore;
    private ListView mListView;
    private MyCenterListAdapter mAdapter;
    private ArrayList<PocoCenterUserBean> mUserList = new ArrayList<PocoCenterUserBean>();
    private BaseNetConnectionTask getFriendsTask;
    private BaseNetConnectionTask followFriendsTask;

    private View mEmptyView;
    private ImageView currentAddImageView;
    /**
     * Beans waiting for a follow reply, keyed by row position; an entry is added in processFollow
     * and removed when RELATION_JSON_SUCCESS arrives.
     */
    private SparseArray<PocoCenterUserBean> followBeans = new SparseArray<PocoCenterUserBean>();
    /**
     * The running button animation taken from the tapped add button; it is null whenever no
     * animation is in progress.
     */
    private AnimationDrawable draw = null;

    public enum UserListType {
        UserListTypeMyFocus, UserListTypeFocusme, UserListTypeSelectFriend;
        /**
         * Maps the intent's integer to a list type; 0, 1 and 2 map in order, and any other value,
         * such as 5, falls back to UserListTypeMyFocus.
         */
        static UserListType mapIntToValue(final int modeInt){
            UserListType type;
            switch(modeInt) {
                case 0:
                    type = UserListTypeMyFocus;
                    break;
                case 1:
                    type = UserListTypeFocusme;
                    break;
                case 2:
                    type = UserListTypeSelectFriend;
                    break;
                default:
                    type = UserListTypeMyFocus;
                    break;
            }
            return type;
        }
    }

    /**
     * Defaults to the follow list so an activity started without the extra still has a valid type.
     */
    private UserListType mListType =UserListType.UserListTypeMyFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a login the request parameters carry user_id 0 and no access token.
        mContext = this;
        if (LoginManager.sharedManager(mContext).isLogin()) {
            user_id = LoginManager.sharedManager(mContext).loginUid();
            access_token = LoginManager.sharedManager(mContext).getAccessToken();
        } else {
            user_id = 0;
            access_token = null;
        }
        // Must run before initView, which reads modeName for the title and adapter mode and
        // model_url for the cache key.
        getModeName();
        setContentView(R.layout.activity_homepage_frends);
        initView();
    }

    private String modeName;
    /**
     * Reads member_id and the list type from the intent and sets the title and endpoint. The
     * select-friend list uses the same endpoint as the follow list, so both show followed users
     * and differ only in the title and what a row tap does.
     */
    private void getModeName(){
        Intent lastIntent = getIntent();
        try {
            member_id = lastIntent.getIntExtra("member_id", 0);
        }
        catch (Exception ex){
            member_id = 0;
        }
        try {
            lastIntent.getIntExtra("user_list_type", 0);
            mListType = UserListType.mapIntToValue(lastIntent.getIntExtra("user_list_type", 0));
        }
        catch (Exception ex){
            mListType = UserListType.UserListTypeMyFocus;
        }
        if(mListType ==UserListType.UserListTypeMyFocus){
            modeName = "关注";
            model_url = "user/myfollow.php";
        }
        else if(mListType == UserListType.UserListTypeFocusme){
            modeName = "粉丝";
            model_url = "user/myfans.php";
        }else if(mListType == UserListType.UserListTypeSelectFriend){
            modeName = "选择好友";
            model_url = "user/myfollow.php";
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(modeName);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.view_photo_back_selector);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.poco_mycenter_listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = false;
                requestData(isLoadMore);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // hasMore comes from the last page received; when it is false no request is sent.
                if (hasMore) {
                    isLoadMore = true;
                    requestData(isLoadMore);
                } else {
                    // Finishing after 500 ms rather than at once lets the pull-up indicator show
                    // briefly before it closes.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }

                    }, 500);
                }
            }

        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

            }
        });

        // The select-friend title is set only for UserListTypeSelectFriend, so that mode builds
        // the adapter with its follow buttons hidden.
        if(modeName.contains("选择好友")){
            mAdapter = new MyCenterListAdapter(mContext, mUserList, this,false);
        }else{
            mAdapter = new MyCenterListAdapter(mContext, mUserList, this,true);
        }


        mPullRefreshListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();

        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setItemsCanFocus(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemId returns the row position inside mUserList, so header rows that a
                // wrapping adapter places ahead of the data are not counted in the index.
                int itemIndex = (int)parent.getAdapter().getItemId(position);
                PocoCenterUserBean bean = mUserList.get(itemIndex);

                // In select-friend mode a tap opens a private letter to that user; in the other
                // modes it opens the user's home page.
                if(mListType == UserListType.UserListTypeSelectFriend){
                    Intent toPersonLetterIntent = new Intent(mContext, PersonLetterActivity.class);
                    toPersonLetterIntent.putExtra("user_id", user_id);
                    toPersonLetterIntent.putExtra("member_id", bean.getUserId());
                    ((Activity) mContext).startActivityForResult(toPersonLetterIntent, 0);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }else{
                    Intent homepageIntent = new Intent();
                    int memnber_id = bean.getUserId();
                    homepageIntent.setClass(mContext, MyHomePageActivity.class);
                    homepageIntent.putExtra("user_id", user_id);
                    homepageIntent.putExtra("member_id", memnber_id);
                    homepageIntent.putExtra("model", "Friends_Center");
                    ((Activity) mContext).startActivityForResult(homepageIntent, CommonCanstants.ACTION_GO_FRIEND_HOMEPAGE);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });

        // The cache key is built from the same parameters as the first-page request, since start
        // is still 0 here; dealWithData stores refreshed first pages under the MD5 of that URL.
        String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                model_url, "user_id,member_id,start,length", user_id, member_id, start, length);
        String cacheJson = ACache.get(mContext).getAsString(cacheName);
        if (cacheJson != null) {
            try {
                // A cached page is shown at once, going through the handler as
                // MSG_LOAD_CACHE_SUCCESS; no network refresh starts here in that case.
                dealWithData(cacheJson, true, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With nothing cached, this puts the list into its refreshing state, and the refresh
            // listener then calls onPullDownToRefresh, which loads the first page.
            mPullRefreshListView.setRefreshing(false);
        }
    }

    /**
     * Starts true so the first pull-up is allowed before any reply has arrived.
     */
    private boolean hasMore = true;

    @Override
    public void requestData(boolean isMore) {
        if (isMore) {
            // Loading more continues after the rows already held; with 20 rows shown the request
            // asks for start 20, length 10.
            start = mUserList.size();
        } else {
            start = 0;
        }
        // Only refreshes are cached, for 259200, that is three days counted in seconds; load-more
        // pages get 0, which dealWithData reads as do not cache.
        int cacheTime = isMore ? 0 : 3 * 24 * 60 * 60;
        String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, model_url,
                "user_id,member_id,start,length", user_id, member_id, start, length);

        getFriendsTask = new BaseNetConnectionTask(MyCenterActivity.this, CONNECT_TIMEOUT, cacheTime, URL);
        getFriendsTask.setResultCallBack(mFriendsCallBack);
        currentTask = new Thread(getFriendsTask);
        currentTask.start();
    }

    /**
     * Parses a reply from the network or from the cache. A code of 200 posts the parsed user set
     * to mHandler after 100 ms, and any other code posts a failure message that matches the
     * source. A reply that is not JSON or lacks code throws JSONException to the caller.
     */
    private void dealWithData(String result, boolean isLoadCache, BaseNetConnectionTask connectTask) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("code");

        if (code == 200) {
            PocoCenterUserSet userSet = CenterUserParse.ParseCenterUser(result);
            Message msg = mHandler.obtainMessage();
            msg.obj = userSet;
            if (isLoadCache) {
                msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
            } else {
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
            }
            mHandler.sendMessageDelayed(msg, 100);
            // Only network replies with a positive cache time are stored, which means first-page
            // refreshes; the key is the MD5 of the task URL, and the raw JSON is stored so a later
            // load can parse it again.
            if (!isLoadCache && connectTask != null && connectTask.getCacheTime() > 0) {
                ACache.get(mContext)
                        .put(MD5Utils.toMD5(connectTask.getUrl()), result, connectTask.getCacheTime());
            }
        } else {
            if (isLoadCache) {
                mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL);
            } else {
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }
        }
    }

    /**
     * Created in a field initializer on the main thread, so every message posted from the request
     * threads is handled on the main thread, where touching views and mUserList is allowed.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS://网络数据
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS://缓存数据

                    userSet = (PocoCenterUserSet) msg.obj;
                    hasMore = userSet.isHasMore();
                    // Call onRefreshComplete when the list has been refreshed.
                    mPullRefreshListView.onRefreshComplete();
                    if (userSet != null) {
                        ArrayList<PocoCenterUserBean> tmpUserList = userSet.getList();
                        if (tmpUserList != null && tmpUserList.size() > 0) {
                            // isLoadMore still holds the value set at the last pull; a cache load
                            // arrives with it false, so the cached page replaces the list. An
                            // empty or missing page leaves the current rows unchanged.
                            if (isLoadMore) {
                                mUserList.addAll(mUserList.size(),tmpUserList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mUserList.clear();
                                mUserList.addAll(tmpUserList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }


                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    mPullRefreshListView.onRefreshComplete();
                    break;
                case CommonCanstants.RELATION_JSON_SUCCESS:

                    // Sent by RelationCallBack. arg1 carries the new relation value and arg2 the
                    // row position taken from the task extra. The bean tapped at that position is
                    // updated, even when the list has changed since. A negative position updates
                    // nothing but still stops the button animation.
                    int relation = msg.arg1;
                    int position = msg.arg2;

                    setAttentionButtonImage();
                    PocoCenterUserBean followed = followBeans.get(position);
                    followBeans.remove(position);
                    if (followed != null) {
                        followed.setRelation(relation);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case CommonCanstants.RELATION_JSON_FAIL:
                    setAttentionButtonImage();
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Receives list-page results; a parse error and a network failure both end in
     * MSG_REQUEST_DATA_FAIL, so the refresh indicator always closes.
     */
    private BaseNetConnectionTask.INetConResultCallBack mFriendsCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            Log.i(TAG, "sucess");
            Log.i(TAG, "url:" + connectTask.getUrl());
            try {
                dealWithData(result, false, connectTask);
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }

        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            Log.i(TAG, "fail");
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            // Besides closing the indicator, the error code is handed to NetExceptionManager for
            // its own disconnect handling.
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                ((Activity) mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.poco_mycenter_item_layout:
                PocoCenterUserBean bean = (PocoCenterUserBean)v.getTag();
                Intent toPersonLetterIntent = new Intent(mContext, PersonLetterActivity.class);
                toPersonLetterIntent.putExtra("user_id", user_id);
                toPersonLetterIntent.putExtra("member_id", bean.getUserId());
                ((Activity) mContext).startActivityForResult(toPersonLetterIntent, 0);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.poco_mycenter_headimage:

                Intent homepageIntent = new Intent();
                bean = (PocoCenterUserBean) v.getTag();
                int memnber_id = bean.getUserId();
                // Tapping your own avatar in the list does nothing, so the viewer never opens
                // their own page from here.
                if(user_id != memnber_id){
                    homepageIntent.setClass(mContext, MyHomePageActivity.class);
                    homepageIntent.putExtra("user_id", user_id);
                    homepageIntent.putExtra("member_id", memnber_id);
                    homepageIntent.putExtra("model", "Friends_Center");
                    ((Activity) mContext).startActivityForResult(homepageIntent, CommonCanstants.ACTION_GO_FRIEND_HOMEPAGE);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                break;
            case R.id.poco_mycenter_add_btn:

                // A visitor is sent to login and no follow request is made.
                if(!LoginManager.sharedManager(this).isLogin()){
                    LoginManager.visitorLogin(mContext);
                    return;
                }
                Integer tag = (Integer) v.getTag();

                currentAddImageView = (ImageView) v;

                // Replaces the button icon with the loading animation; it stays until the handler
                // stops it and a later getView sets the relation icon again.
                currentAddImageView.setImageResource(R.anim.poco_listview_head_image_anim);
                if (draw == null) {
                    draw = (AnimationDrawable) currentAddImageView.getDrawable();
                }

                draw.start();

                final int position = tag;
                processFollow(position);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a follow or unfollow request for the row at position. A relation of -1 or 0 sends
     * follow and 1 or 2 sends unfollow; for example, a row at position 3 with relation 2 sends
     * unfollow and stores that bean as followBeans entry 3. Any other relation leaves act null.
     */
    private void processFollow(int position) {
        PocoCenterUserBean bean = mUserList.get(position);
        followBeans.put(position, bean);
        int member_id = bean.getUserId();
        int relation = bean.getRelation();
        String act = null;
        switch (relation) {
            case -1:
            case 0:
                act = "follow";
                break;
            case 1:
            case 2:
                act = "unfollow";
                break;
            default:
                break;
        }
        // The row position is sent along in the task extra so the reply can update that row
        // (message RELATION_JSON_SUCCESS).
        followFriendsTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "user/relation.php",
                "act,user_id,member_id,access_token", act, user_id, member_id, access_token);

        RelationCallBack relationCallback = new RelationCallBack(mHandler);
        followFriendsTask.setResultCallBack(relationCallback);
        Bundle extra = new Bundle();
        extra.putInt("position", position);
        followFriendsTask.setExtra(extra);
        currentTask = new Thread(followFriendsTask);
        currentTask.start();

    }

    /**
     * Stops and clears the current button animation and resets draw, so the next follow tap takes
     * the animation from the button that was just tapped.
     */
    private void setAttentionButtonImage() {
        if (draw != null) {
            draw.stop();
            draw.clearColorFilter();
            draw = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After a login started with request code 100 succeeds, the new uid and token are used
            // by later requests from this screen.
            case 100:

                if (resultCode == Activity.RESULT_OK) {
                    user_id = LoginManager.sharedManager(mContext).loginUid();
                    access_token = LoginManager.sharedManager(mContext).getAccessToken();
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case CommonCanstants.ACTION_GO_FRIEND_HOMEPAGE:
                if(resultCode == RESULT_OK){
                    data.getBooleanExtra("attention_change", false);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds mUserList to the list rows. It keeps a reference to the activity's list rather than a
     * copy, so the handler changes mUserList and then calls notifyDataSetChanged. The click
     * listener passed in is the activity itself.
     */
    class MyCenterListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<PocoCenterUserBean> userList;

        private ImageLoader mImageLoader;
        private DisplayImageOptions mOption;
        private View.OnClickListener mListener;
        private boolean mFlag;

        public MyCenterListAdapter(Context context, ArrayList<PocoCenterUserBean> list, View.OnClickListener listener,boolean flag) {
            mContext = context;
            userList = list;
            mFlag = flag;
            mListener = listener;
            mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
            mOption = BaseImageViewOptions.headImageOption();
        }

        @Override
        public int getCount() {

            return userList.size();
        }

        @Override
        public Object getItem(int position) {

            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Returns the data index, which the item-click handler relies on to find the bean.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {

            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is recycled; lookups are cached in a
            // ViewHolder, and the button listener is set once because it never changes.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.poco_mycenter_listview_item_layout,
                        null);
                holder = new ViewHolder();

                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.poco_mycenter_item_layout);
                holder.headImage = (CircleImageView) convertView
                        .findViewById(R.id.poco_mycenter_headimage);

                holder.nickName = (TextView) convertView.findViewById(R.id.poco_mycenter_nickname);
                holder.addBtn = (ImageView) convertView.findViewById(R.id.poco_mycenter_add_btn);

                // mFlag false is the select-friend mode; INVISIBLE hides the follow button but
                // keeps the space it takes in the row layout.
                if(!mFlag){
                    holder.addBtn.setVisibility(View.INVISIBLE);
                }

                holder.addBtn.setOnClickListener(mListener);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PocoCenterUserBean bean = (PocoCenterUserBean) userList.get(position);

            // Tags are reset on every bind because recycled views move to other positions, and
            // onClick reads the bean or position from them.
            holder.itemLayout.setTag(bean);

            String image = bean.getAvatar();
            // A null, blank or literal "null" avatar becomes an empty URI, so the loader shows
            // whatever placeholder headImageOption sets.
            if (image == null || image.trim().equals("null")
                    || image.trim().equals("")) {
                image = "";
            }
            mImageLoader.displayImage(image, holder.headImage, mOption);
            holder.headImage.setTag(bean);


            String nickName = StringEscapeUtil.unescapeHtml(bean.getNickName());
            // Nicknames are HTML-unescaped first; a null, blank or literal "null" result falls
            // back to the anonymous-user label.
            if (nickName == null || nickName.trim().equals("null")
                    || nickName.trim().equals("")) {
                nickName = "匿名用户";
            }

            holder.nickName.setText(nickName);
            int relation = bean.getRelation();
            // 1 shows the one-way follow icon, 2 the mutual icon, -1 and 0 the add icon. These match the
            // relation values used by processFollow.
            if (relation == 1) {
                holder.addBtn.setImageResource(R.drawable.poco_mycenter_add_btn_single);
            } else if (relation == 2) {
                holder.addBtn.setImageResource(R.drawable.poco_mycenter_add_btn_double);
            } else if (relation == 0 || relation == -1) {
                holder.addBtn.setImageResource(R.drawable.poco_mycenter_add_btn_over);
            }

            // The position stored here is the index that processFollow uses with mUserList.get.
            holder.addBtn.setTag(position);

            return convertView;
        }

        /**
         * Holds the four child views looked up once at inflation so recycled rows skip
         * findViewById.
         */
        class ViewHolder {

            public RelativeLayout itemLayout;
            public CircleImageView headImage;

            public TextView nickName;
            public ImageView addBtn;

        }
    }
}
