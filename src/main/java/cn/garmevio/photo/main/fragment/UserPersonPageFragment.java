/*
 * Shows the logged-in user's own profile in a pull-to-refresh list and lets them share it or start
 * publishing photos. Profile JSON comes either from the ACache store or from a network task run on
 * its own thread. Both sources pass through dealWithData, which parses the JSON and posts the
 * result to mHandler; the handler stores it in mUser and rebuilds mDatas for the adapter. When no
 * one is logged in, a login prompt replaces the list and the top buttons are hidden, and
 * refreshLayout switches between the two states. Results from the picker, release, edit and
 * work-detail screens arrive in onActivityResult, which patches mUser and mDatas in place.
 */
package cn.garmevio.photo.main.fragment;

import cn.garmevio.photo.ui.DelayedResponseTool;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.ShareBean;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.cursor.window.SharePopup;
import cn.garmevio.photo.homepage.HomePageUser;
import cn.garmevio.photo.homepage.HomePageWork;
import cn.garmevio.photo.homepage.UserPersonPageCountsBean;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;
import cn.garmevio.photo.homepage.activity.UserPersonPageAdapter;
import cn.garmevio.photo.json.parse.HomePagerParse;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.pickPhoto.PickFolderActivity;
import cn.garmevio.photo.release.PocoWorksReleaseActivity;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.QLog;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * 描述：首页-我的摄影fragment；
 * </p>
 * 
 */
public class UserPersonPageFragment extends Fragment implements View.OnClickListener, INetRequest,
		PopupWindow.OnDismissListener {

	private String TAG = "Fragment";

	private FragmentMainActivity.BaseFragmentOnTouchListener mBaseFragmentOnTouchListener;


	/** 连接超时时间 */
	private static final int CONNECT_TIMEOUT = 15000;


	/** 上下文 */
	private Context mContext;
	private UserPersonPageAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private SharePopup sharePopup;
	/**
	 * Backing list shared with the adapter. refreshNetDataLayout fills it in a fixed order: the
	 * head bean at positions 0 and 1, the counts at 2, and the recent works at 3 and 4.
	 * onActivityResult writes to positions 2 and 3 directly.
	 */
	private ArrayList<Object> mDatas = new ArrayList<Object>();
	private View mContentNullLayout, mCenterView, mTopBarView;
	private HomePageUser mUser;
	/**
	 * Replaced on every requestData call; the thread running it is kept in mCurrentThread.
	 */
	private BaseNetConnectionTask getUserInfoTask;
	private Thread mCurrentThread;
	private RelativeLayout mRootLayout;
	private RelativeLayout mScanner_layout;
	private TextView mScanner_login_btn;
	/**
	 * Read in onAttach and refreshLayout. It stays 0 while no one has logged in, so initView skips
	 * its first automatic refresh.
	 */
	private int user_id;
	// 分享属性
	private String mImageUrl;
	/**
	 * Built by loadingNetDataToLayout and packed into the popup's share bean by setShareBean.
	 */
	private String mShareUrl;
	private String mNickNameInfo;
	private ImageButton send;
	private ImageView more;
	// 加载数据失败的参数
	private static final int REFOND_DATA_FAIL = 101;
	/**
	 * Message codes for mHandler. The two success codes carry a HomePageUser in msg.obj; the other
	 * two carry nothing and only end the refresh animation.
	 */
	private static final int REFOND_DATA_SUCCESS = 100;
	// 加载缓存数据参数
	private static final int REFOND_DATA_CACHE = 103;
	private static final int REFOND_DATA_SUCCESS_FROM_CACHE = 102;

	/**
	 * The no-argument Handler posts to the looper of the thread that creates the fragment.
	 * dealWithData sends messages here so the list and view changes run on that thread instead of
	 * inside the network callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFOND_DATA_SUCCESS_FROM_CACHE:
			case REFOND_DATA_SUCCESS:
				mPullRefreshListView.onRefreshComplete();
				// If msg.obj is null, mUser becomes null and refreshNetDataLayout shows the empty
				// layout instead of the list.
				mUser = (HomePageUser) msg.obj;
				refreshNetDataLayout();
				break;
			case REFOND_DATA_CACHE:
			case REFOND_DATA_FAIL:
				mPullRefreshListView.onRefreshComplete();
				break;
			}
		};
	};

	/**
	 * Rebuilds mDatas from mUser and toggles between the list and the empty layout. It is called
	 * after each successful load and after a profile edit.
	 */
	private void refreshNetDataLayout() {
		if (mUser != null) {
			mDatas.clear();
			mDatas.add(mUser.getHeadBean());
			mDatas.add(mUser.getHeadBean());
			mDatas.add(mUser.getCountsBean());
			// A missing recent list is replaced by empty lists, so the adapter always receives
			// five entries and positions 3 and 4 are never null.
			if (mUser.getRecent() == null) {
				mDatas.add(new ArrayList<HomePageWork>());
				mDatas.add(new ArrayList<HomePageWork>());
			} else {
				mDatas.add(mUser.getRecent());
				mDatas.add(mUser.getRecent());
			}
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mContentNullLayout.setVisibility(View.GONE);
			loadingNetDataToLayout();
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			mContentNullLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadingNetDataToLayout() {
		UserPersonPageHeadBean headBean = mUser.getHeadBean();
		// Assumes the head bean and its avatars are present; the share image is the size-64 avatar
		// URL.
		mImageUrl = headBean.getAvatars().getSize64();
		int userId = headBean.getUserId();
		mShareUrl = "http://m.photospace.example/vision/photospace.php?user_id=xxxx&from=poco_photo_app_android";
		// The placeholder in the template is swapped for the numeric id; for example, userId 1234
		// turns user_id=xxxx into user_id=1234.
		mShareUrl = mShareUrl.replace("xxxx", userId + "");
		mNickNameInfo = headBean.getNickname();
		setShareBean();
		// Invalidating, rather than only notifying a change, makes the list rebuild every row from
		// the new mDatas.
		mAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * 处理数据
	 * @param json
	 * @param isLoadCache	是否是加载缓存
	 * @param connectTask	加载网络使用
	 * @throws JSONException
	 */
	private void dealWithData(String json, boolean isLoadCache,
			BaseNetConnectionTask connectTask) throws JSONException {
		// Serves both the cache path and the network path. Only a code of 200 counts as success,
		// and a body without a code key throws JSONException.
		JSONObject rootJson = new JSONObject(json);
		if (rootJson.getInt("code") == 200) {
			HomePageUser bean = HomePagerParse.parseRoot(rootJson);
			Message msg = mHandler.obtainMessage();
			msg.obj = bean;
			if (isLoadCache) {
				msg.what = REFOND_DATA_SUCCESS_FROM_CACHE;
				// Cached results reach the handler 100 ms later, while network results are sent at
				// once.
				mHandler.sendMessageDelayed(msg, 100);
			} else {
				msg.what = REFOND_DATA_SUCCESS;
				mHandler.sendMessage(msg);
			}
			// Only fresh network JSON with a positive cache time is stored. The key is the MD5 of
			// the task URL, and initView reads it back with getFullUrl_MD5 built from the same
			// arguments as the request URL.
			if (!isLoadCache && connectTask != null && connectTask.getCacheTime() > 0) {
				ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), json, 
						connectTask.getCacheTime());
			}
		} else if(isLoadCache){
			// A cached payload whose code is not 200 only ends the refresh; mUser and the list
			// stay as they were.
			mHandler.sendEmptyMessageDelayed(REFOND_DATA_CACHE, 100);
		} else {
			mHandler.sendEmptyMessage(REFOND_DATA_FAIL);
		}
	}
	
	// 网络连接回调
	private BaseNetConnectionTask.INetConResultCallBack mUserCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

		@Override
		public void netConResultSuccess(String result,
				BaseNetConnectionTask connectTask) {
			try {
				// Runs on whatever thread the task reports from, so every UI effect goes through
				// mHandler.
				dealWithData(result, false, connectTask);
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not valid JSON is treated like a failed request, so the refresh
				// spinner still stops.
				mHandler.sendEmptyMessage(REFOND_DATA_FAIL);
			}
		}

		@Override
		public void netConResultFail(int errorCode,
				BaseNetConnectionTask connectTask) {
			mHandler.sendEmptyMessage(REFOND_DATA_FAIL);
			// Besides ending the refresh, passes the error code to NetExceptionManager to handle
			// the lost connection.
			NetExceptionManager.getInstance(mContext).handleNetDisConn(errorCode);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		// user_id is updated only while logged in; otherwise it keeps its earlier value, which is
		// 0 on the first attach.
		if (LoginManager.sharedManager(mContext).isLogin()) {
			user_id = LoginManager.sharedManager(mContext).loginUid();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params on the root of the XML are not applied.
		mRootLayout = (RelativeLayout) inflater.inflate(
				R.layout.poco_mine_layout, null);
		initView();
		return mRootLayout;
	}

	@Override
	public void onStart() {
		super.onStart();
		QLog.i(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking that starts here is ended in onPause with the same page name.
		StatService.onPageStart(mContext, getClass().getSimpleName());
		QLog.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(mContext, getClass().getSimpleName());
		QLog.i(TAG, "onPause");
	}

	private void initView() {
		mTopBarView = mRootLayout.findViewById(R.id.top);
		mCenterView = mRootLayout.findViewById(R.id.center_layout);
		send = (ImageButton) mRootLayout.findViewById(R.id.left_btn);
		send.setImageResource(R.drawable.poco_mine_photo_btn_selector);
		more = (ImageView) mRootLayout.findViewById(R.id.right_btn);
		more.setImageResource(R.drawable.view_photo_more_selector);
		send.setOnClickListener(this);
        more.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) mRootLayout.findViewById(R.id.pull_refresh_listview);
        mScanner_layout = (RelativeLayout) mRootLayout.findViewById(R.id.poco_scanner_layout);
        mScanner_login_btn = (TextView) mScanner_layout.findViewById(R.id.poco_scanner_state_login);
        mScanner_login_btn.setOnClickListener(this);
        mContentNullLayout = mRootLayout.findViewById(R.id.poco_content_null_include);
		sharePopup = new SharePopup(mContext, -1, -2);
		sharePopup.shareTitle("分享个人主页");
		sharePopup.setSystemSettingBtnVisbility(true);
		sharePopup.setmAction(1);
		// Dismissing the popup calls onDismiss, which sets the window alpha back to 1.
		sharePopup.setOnDismissListener(this);
		if(LoginManager.sharedManager(mContext).isLogin()){
			mContentNullLayout.setVisibility(View.GONE);
			mScanner_layout.setVisibility(View.GONE);
			send.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			// The adapter exists only after a logged-in start; otherwise refreshLayout creates it
			// later with the new user_id.
			mAdapter = new UserPersonPageAdapter(mContext, mDatas, user_id);
			mPullRefreshListView.setAdapter(mAdapter);
		}else{
			mScanner_layout.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			send.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
		}
		
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The isMore flag is ignored by requestData; a pull-down always reloads the whole
                // profile.
                requestData(false);
            }

            // Pulling up does nothing, since the page has no paging.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
		//检查个人主页缓存
		String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext,
				false, "user/profile.php", "user_id,member_id", user_id, user_id);
		// Checked before any request so a stored profile shows at once; a cache hit skips the
		// automatic refresh.
		String cacheJson = ACache.get(mContext).getAsString(cacheName);
		if (cacheJson != null) {
			try {
				dealWithData(cacheJson, true, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no cache and a real user id, the list is put into its refreshing state after
			// 500 ms, the same state a pull-down produces.
			if (user_id > 0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.setRefreshing();
					}
				}, 500);
			}
		}
		
	}
	
	private void setShareBean(){
		ShareBean bean =new ShareBean();
		bean.setShardUrl(mShareUrl);
		// The title is the nickname plus a fixed suffix; a null nickname becomes the text "null"
		// through string concatenation.
		String shareTitle = mNickNameInfo + "的POCO摄影个人空间";
		bean.setShareTitle(shareTitle);
		bean.setShareImage(mImageUrl);
		bean.setShareNickName(mNickNameInfo);
		sharePopup.setmBean(bean);
	}
	
	/**
	 * Builds the profile URL for user_id and runs a BaseNetConnectionTask on a new thread. The
	 * value 604800 is the cache time that dealWithData later reads with getCacheTime. Each call
	 * only overwrites the references to any earlier task and thread.
	 */
	@Override
	public void requestData(boolean isMore) {
		//从网络获取数据
		String URL = ConstantsNetConnectParams.getFullUrl(mContext, false,
				"user/profile.php",
				"user_id,member_id", user_id, user_id);
		getUserInfoTask = new BaseNetConnectionTask(mContext,
				CONNECT_TIMEOUT, 604800, URL);
		getUserInfoTask.setResultCallBack(mUserCallBack);
		mCurrentThread = new Thread(getUserInfoTask);
		mCurrentThread.start();
	}
	
	/**
	 * Called from outside after the login state may have changed. It switches between the profile
	 * views and the login prompt, and requests fresh data when logged in.
	 */
	public void refreshLayout(){
		// Both views are null until onCreateView has run, so calls made before that do nothing.
		if (mPullRefreshListView != null && mScanner_layout != null) {
			if(LoginManager.sharedManager(mContext).isLogin()){
				// Reread here so the adapter and the request below use the id of the account now
				// logged in.
				user_id = LoginManager.sharedManager(mContext).loginUid();
				if(mAdapter == null){
					mAdapter = new UserPersonPageAdapter(mContext, mDatas, user_id);
					mPullRefreshListView.setAdapter(mAdapter);
				}
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mScanner_layout.setVisibility(View.GONE);
				// Both branches request new data. They differ only in whether the old list or the
				// empty layout shows while the request runs.
				if(mUser != null){
					mPullRefreshListView.setVisibility(View.VISIBLE);
					mContentNullLayout.setVisibility(View.GONE);
					requestData(false);
				}else {
					mPullRefreshListView.setVisibility(View.GONE);
					mContentNullLayout.setVisibility(View.VISIBLE);
					requestData(false);
				}
				send.setVisibility(View.VISIBLE);
				more.setVisibility(View.VISIBLE);
			}else{
				mScanner_layout.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
				send.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.poco_scanner_state_login :
			LoginManager.visitorLogin(mContext);
			break;
		case R.id.right_btn :
			sharePopup.show(mPullRefreshListView);
			break;
		case R.id.left_btn:
			DelayedResponseTool.delayedResponse(send);
			// If this user has a saved draft, they are asked whether to continue it; otherwise the
			// photo picker opens, and its result returns through ACTION_GOTO_ADD_IMAGES.
			if (ReleaseDBManager.hasTastToEdit(mContext, user_id)) {
				showSaveDialog();
			} else {
				Intent intent = new Intent(getActivity(), PickFolderActivity.class);
				getActivity().startActivityForResult(intent, CommonCanstants.ACTION_GOTO_ADD_IMAGES);
				getActivity().overridePendingTransition(R.anim.pop_bottom_in, 0);
			}
			break;
		}
	}
	
	/**
	 * Confirming opens the release screen to continue the draft. Declining deletes the saved draft
	 * before opening the picker.
	 */
	private void showSaveDialog(){
		Dialog mSaveConfireDialog = DialogUtils.confirmDialog(mContext, "是否继续编辑上次保存内容", "是", "否",
                new DialogUtils.ConfirmDialog() {
                    @Override
                    public void onOKClick(final Dialog mDialog) {
                    	Intent intent_edit_ok = new Intent(mContext, PocoWorksReleaseActivity.class);
        				// Passed as true here and false in the ACTION_GOTO_ADD_IMAGES path, which
        				// sends the picked photos instead.
        				intent_edit_ok.putExtra("is get db", true);
        				((Activity)mContext).startActivityForResult(intent_edit_ok, CommonCanstants.ACTION_GO_TO_RELEASE);
        				((Activity)mContext).overridePendingTransition(R.anim.pop_bottom_in, 0);
        				mDialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(final Dialog mDialog) {
                    	// The saved draft for user_id is cleared before new photos are picked.
                    	ReleaseDBManager.clearDB(mContext, user_id);
    					Intent intent = new Intent(getActivity(), PickFolderActivity.class);
						getActivity().startActivityForResult(intent, CommonCanstants.ACTION_GOTO_ADD_IMAGES);
						getActivity().overridePendingTransition(R.anim.pop_bottom_in, 0);
                    }
                });
		mSaveConfireDialog.show();
	}
	
	
	/**
	 * 这是在此Fragment中处理onActivityResult的方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CommonCanstants.CODE_REQUEST_WORKS_DETIAL_ACTION: // 删除作品
			if(resultCode == Activity.RESULT_OK){
				// On RESULT_OK the result intent is assumed to be non-null.
				boolean isDeleted = data.getBooleanExtra("work_delected", false);
				if(isDeleted){
					String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext,
							false, "user/profile.php", "user_id,member_id", user_id, user_id);
					// The cached profile is removed so the next start fetches counts and works
					// from the network instead of reusing the pre-delete JSON.
					ACache.get(mContext).remove(cacheName);
					int act_id = data.getIntExtra("deleted_act_id", 0);
					UserPersonPageCountsBean countsBean = mUser.getCountsBean();
					// The work count drops by one in place; for example, a count of 12 becomes 11.
					countsBean.setActCnt(countsBean.getActCnt() - 1);//作品减少1
					mDatas.set(2, countsBean);
					ArrayList<HomePageWork> worklist = mUser.getRecent();
					// The loop breaks right after the removal, because continuing a for-each loop
					// over a list that was just changed throws ConcurrentModificationException.
					for(HomePageWork item : worklist){//获取删除的item并移除
						if(item.getActId() == act_id){
							worklist.remove(item);
							break;
						}
					}
					mDatas.set(3, worklist);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case CommonCanstants.ACTION_EDIT_PERSON_INFO: //更新个人设置信息
			if(resultCode == Activity.RESULT_OK){
				UserPersonPageHeadBean headBean = (UserPersonPageHeadBean) data.getSerializableExtra("main_base_info");
				if(headBean != null){
					// refreshNetDataLayout rebuilds every list entry and the share data from the
					// new head bean.
					mUser.setHeadBean(headBean);
					refreshNetDataLayout();
				}
			}
			break;
		case CommonCanstants.ACTION_GO_MYCENTER_LIST: //返回关注列表
			if(resultCode == Activity.RESULT_OK){
				data.getBooleanExtra("attention_change", false);
			}
			break;
		case CommonCanstants.ACTION_GOTO_ADD_IMAGES:
			if(data != null && resultCode == Activity.RESULT_OK){
				// Unchecked cast of the picker's serialized list; it is forwarded unchanged to the
				// release screen with the draft flag set to false.
				ArrayList<ReleaseTableImage> selectedImageList = (ArrayList<ReleaseTableImage>)data.getSerializableExtra("selected_photos");
				Intent intent_edit_ok = new Intent(mContext, PocoWorksReleaseActivity.class);
				intent_edit_ok.putExtra("is get db", false);
				intent_edit_ok.putExtra("selected_photos", selectedImageList);
				((Activity)mContext).startActivityForResult(intent_edit_ok, CommonCanstants.ACTION_GO_TO_RELEASE);
				((Activity)mContext).overridePendingTransition(R.anim.pop_bottom_in, 0);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * POPUPWINDOW 隐藏时 fragment 调用
	 * 
	 */
	@Override
	public void onDismiss() {
		// Restores full window opacity once the share popup closes.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes(); 
		lp.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}
	
	/**
	 * Replaces the center view's layout params with match-parent in both directions and a top
	 * margin of page pixels, which drops any other params it had.
	 */
	public void setMarginTop(int page){
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		mCenterView.setLayoutParams(layoutParam);
		mCenterView.invalidate();
	}
	
}
