/*
 * Shows the signed-in user's notices and private-letter conversations in one pull-to-refresh list,
 * with a two-button tab bar that swaps the list's adapter, click listener and backing list. Each
 * tab first fills its empty list from a cached first page; otherwise it starts a refresh.
 * Refreshes and load-more requests run BaseNetConnectionTask on new threads. Their callbacks parse
 * the JSON off the main thread and post the result to mHandler, which appends or replaces rows
 * depending on the matching load-more flag. When the user is logged out, a scan-to-login panel
 * replaces the list, and the host can update the login state, badges and top margin through the
 * public methods.
 */
package cn.garmevio.photo.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.cursor.view.BadgeView;
import cn.garmevio.photo.homepage.activity.DiscussWorksActivity;
import cn.garmevio.photo.homepage.activity.MyCenterActivity;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;
import cn.garmevio.photo.homepage.activity.WorksDetailShowActivity;
import cn.garmevio.photo.json.parse.ConversationParse;
import cn.garmevio.photo.json.parse.NoticInfoParser;
import cn.garmevio.photo.login.AccessTokenManager;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.message.ConversationSet;
import cn.garmevio.photo.message.LetterMessageBean;
import cn.garmevio.photo.message.LetterMsgCatergoryAdapter;
import cn.garmevio.photo.message.MessageNoticAdapter;
import cn.garmevio.photo.message.NoticBean;
import cn.garmevio.photo.message.NoticBeanSet;
import cn.garmevio.photo.personletter.PersonLetterActivity;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.Screen;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心（发现）
 */
public class UserMessageFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public final String TAG = "Fragment";
	/**
	 * Connect timeout in milliseconds (15 000) passed to every BaseNetConnectionTask this fragment
	 * creates.
	 */
	private final static int CONNECT_TIMEOUT = 15 * 1000;
	/**
	 * Tab indexes stored in mCurrentTab; since it starts at 0, the notice tab is shown first.
	 */
	private final static int TAB_NOTICE = 0;
	private final static int TAB_LETTER = 1;

	// 布局View
	private View mEmptyView;
	/**
	 * A single list view is shared by both tabs; setTabSelection swaps its adapter, item click
	 * listener and empty view.
	 */
	private PullToRefreshListView mPullRefreshListView;
	private RadioGroup mTabGroup;
	private RadioButton mTabNotice, mTabLetter;
	private ImageButton friendsBut;
	private RelativeLayout mScanner_layout;
	private TextView mScanner_login_btn;
	private View mRootLayout,mCenterView,mTopBarView;
	/**
	 * Badges over the two tab buttons; the counts below only decide whether a marker shows, not a
	 * number.
	 */
	private BadgeView mBadgeNotice, mBadgeLetter;
	/**
	 * Pending counts set by the host through setNoticeCount/setMessageCount; a positive value
	 * makes the next display of that tab start a refresh, after which it is reset to 0.
	 */
	private int mNoticeCount = 0;
	private int mMessageCount = 0;
	private int mCurrentTab;

	// 页面数据
	private Context mContext;
	/**
	 * Read at attach and re-read after login; it is sent as the user_id parameter of every request
	 * and passed to the opened activities.
	 */
	private int user_id;
	/**
	 * Paging offset shared by both tabs and overwritten on every request; length is the page size
	 * of 10 rows.
	 */
	private int start = 0;
	private int length = 10;
	private ArrayList<LetterMessageBean> mLetterList = new ArrayList<LetterMessageBean>();
	private ArrayList<NoticBean> mNoticeList = new ArrayList<NoticBean>();

	// Net
	private BaseNetConnectionTask getLetterTask;
	private BaseNetConnectionTask getNoticTask;
	/**
	 * Has-more flags come from the last parsed page and gate pull-up loading; load-more flags tell
	 * mHandler whether to append to or replace the list.
	 */
	private boolean mHasMore_Letter, mHasMore_Notic, mIsLoadMore_Letter, mIsLoadMore_Notic;

	// Adapter
	private LetterMsgCatergoryAdapter letterAdapter;
	private MessageNoticAdapter noticAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// user_id is taken here, before onCreateView, so initView can hand it to
		// LetterMsgCatergoryAdapter.
		user_id = LoginManager.sharedManager(mContext).loginUid();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootLayout = (RelativeLayout) inflater.inflate(R.layout.poco_message_layout, null);
		// Emoji text is loaded once on a background thread with the application context, so
		// inflating the view never waits for it.
		if (!FaceConversionUtil.getInstace().hasInitEmoji()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					FaceConversionUtil.getInstace().getFileText(MyApplication.getAppContext());
				}
			}).start();
		}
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
		 StatService.onPageStart(mContext, this.getClass().getSimpleName());
		QLog.i(TAG, "onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
		 StatService.onPageEnd(mContext, this.getClass().getSimpleName());
		QLog.i(TAG, "onPause");
	}

	// 初始化View
	private void initView() {
		// 标题栏
		mTopBarView = mRootLayout.findViewById(R.id.top);
		mCenterView = mRootLayout.findViewById(R.id.center_layout);
		mTabGroup = (RadioGroup) mRootLayout.findViewById(R.id.radio_group);
		mTabNotice = (RadioButton) mRootLayout.findViewById(R.id.radio_left);
		mTabLetter = (RadioButton) mRootLayout.findViewById(R.id.radio_right);

		// 通知小红点
		mBadgeNotice = new BadgeView(mContext);
		// Both badges are forced to a 6dp square with a drawable background, so a shown badge is a
		// dot whatever text it holds.
		mBadgeNotice.setTargetView(mTabNotice);
		mBadgeNotice.setBackgroundResource(R.drawable.message_tag_icon);
		int rawSize = Screen.dip2px(mContext, 6);
		ViewGroup.LayoutParams lp = mBadgeNotice.getLayoutParams();
		lp.width = rawSize;
		lp.height = rawSize;
		mBadgeNotice.setLayoutParams(lp);
		mBadgeNotice.setBadgeMargin(5);

		// A pending count shows the marker with empty text and is then cleared, so the later
		// setTabSelection call at the end of initView won't also trigger a refresh for this count.
		if (mNoticeCount > 0) {
			mBadgeNotice.setText("");
			mNoticeCount = 0;
		}
		else {
			mBadgeNotice.setBadgeCount(0);
		}

		mBadgeLetter = new BadgeView(mContext);
		mBadgeLetter.setTargetView(mTabLetter);
		mBadgeLetter.setBackgroundResource(R.drawable.message_tag_icon);
		lp = mBadgeLetter.getLayoutParams();
		lp.width = rawSize;
		lp.height = rawSize;
		mBadgeLetter.setLayoutParams(lp);
		mBadgeLetter.setBadgeMargin(5);

		if (mMessageCount > 0) {
			mBadgeLetter.setText("");
			mMessageCount = 0;
		}
		else {
			mBadgeLetter.setBadgeCount(0);
		}

		friendsBut = (ImageButton) mRootLayout.findViewById(R.id.right_btn);
		// The letter-compose button starts hidden; only the letter tab, when logged in, makes it
		// visible.
		friendsBut.setVisibility(View.GONE);
		friendsBut.setImageResource(R.drawable.poco_homepage_letter_selector);

		// tab
		mTabNotice.setOnCheckedChangeListener(this);
		mTabLetter.setOnCheckedChangeListener(this);
		mTabNotice.setOnClickListener(this);
		mTabLetter.setOnClickListener(this);
		friendsBut.setOnClickListener(this);

		// 无数据
		mEmptyView = mRootLayout.findViewById(R.id.poco_content_null);

		// 扫一扫登录页面
		mScanner_layout = (RelativeLayout) mRootLayout.findViewById(R.id.poco_scanner_layout);
		mScanner_layout.setVisibility(View.VISIBLE);
		mScanner_login_btn = (TextView) mScanner_layout.findViewById(R.id.poco_scanner_state_login);
		mScanner_login_btn.setOnClickListener(this);

		// 下拉刷新
		mPullRefreshListView = (PullToRefreshListView) mRootLayout.findViewById(R.id.poco_message_layout_letter_refreshview);
		// BOTH lets pull-down run a first-page refresh and pull-up run a load-more on the same
		// list.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);

		// 设置Adapter
		letterAdapter = new LetterMsgCatergoryAdapter(mContext, mLetterList, user_id);
		// The notice adapter receives this fragment so row images and avatars can route clicks to
		// onClick, with the row's NoticBean in the view tag.
		noticAdapter = new MessageNoticAdapter(mContext,this,mNoticeList);

		ListView listView = mPullRefreshListView.getRefreshableView();
		listView.setItemsCanFocus(false);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The no-network notice runs on a worker thread, and the request is still sent;
				// its failure callback then reports through mHandler.
				netDisConnect();
				if (mCurrentTab == TAB_LETTER) {
					refreshOrLoadMore_Letter(false);
				}
				else if (mCurrentTab == TAB_NOTICE) {
					refreshOrLoadMore_Notic(false);
				}
			}

			// 无网络时提示断网
			private void netDisConnect() {
				if (!NetWorkHelper.checkNetState(mContext)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							NetExceptionManager.getInstance(mContext)
									.handleNetDisConn(3);
						}
					}).start();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				netDisConnect();
				if (mCurrentTab == TAB_LETTER) {
					// With no more pages no request is sent, so nothing would call
					// onRefreshComplete; the delayed post releases the pull-up indicator after 500
					// ms instead of leaving it spinning.
					if (mHasMore_Letter) {
						refreshOrLoadMore_Letter(true);
					}
					else {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 500);
					}
				}
				else if (mCurrentTab == TAB_NOTICE) {
					if (mHasMore_Notic) {
						refreshOrLoadMore_Notic(true);
					}
					else {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 500);
					}
				}
			}

		});

		// 设置扫一扫和ListView的显示和隐藏
		if (LoginManager.sharedManager(mContext).isLogin()) {
			// Login state decides which of the two panels is visible; refreshLayout repeats this
			// when the state changes later.
			mScanner_layout.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		}
		else {
			mScanner_layout.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		}

		// 显示当前Tab
		setTabSelection(mCurrentTab);
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		switch (index) {
		case TAB_NOTICE:
			mPullRefreshListView.setEmptyView(null);
			// 通知
			mPullRefreshListView.setOnItemClickListener(mNoticeItemClickListner);
			mTabLetter.setChecked(false);
			mTabNotice.setChecked(true);
			friendsBut.setVisibility(View.GONE);
			if (LoginManager.sharedManager(mContext).isLogin()) {
				mPullRefreshListView.setAdapter(noticAdapter);
				// 若列表中的数据为空则希望自动刷新
				if (mNoticeList.size() == 0) {
					// The cache key is built from the same path and parameters with start 0 and
					// the current length, the form a refresh request takes; only refreshes store
					// results, since load-more uses cache time 0.
					String cacheName = ConstantsNetConnectParams
							.getFullUrl_MD5(mContext, false, "notice/get.php", "user_id,start,length", user_id, 0, length);
					String noticPageJson = ACache.get(mContext).getAsString(cacheName);
					if (noticPageJson != null) {
						NoticBeanSet noticSet = NoticInfoParser.parse(noticPageJson);
						mHasMore_Notic = noticSet.isHasMore();
						mNoticeList.addAll(noticSet.getList());
						// The empty view is attached only after data is present, so it appears
						// only when the cached page has no rows.
						mPullRefreshListView.setEmptyView(mEmptyView);
						noticAdapter.notifyDataSetChanged();
					}
					else {
						// setRefreshing starts a pull-down refresh in code, which runs
						// onPullDownToRefresh and requests the first page from the network.
						mPullRefreshListView.setRefreshing(false);
					}
				}
				else {
					mEmptyView.setVisibility(View.GONE);
					noticAdapter.notifyDataSetChanged();
					if (mNoticeCount > 0) {
						// A pending count means new items arrived since the list was filled, so
						// one refresh is started and the count is consumed.
						mPullRefreshListView.setRefreshing(false);
						mNoticeCount = 0;
					}
				}
			}
			break;
		case TAB_LETTER:
			// 消息
			mTabLetter.setChecked(true);
			mTabNotice.setChecked(false);
			mPullRefreshListView.setEmptyView(null);
			mPullRefreshListView.setOnItemClickListener(mLetterItemClickListner);
			if (LoginManager.sharedManager(mContext).isLogin()) {
				friendsBut.setVisibility(View.VISIBLE);
				mPullRefreshListView.setAdapter(letterAdapter);
				// 若列表中的数据为空则希望自动刷新
				if (mLetterList.size() == 0) {
					String cacheName = ConstantsNetConnectParams
							.getFullUrl_MD5(mContext, false, "message/get_conversation.php", "user_id,start,length", user_id, 0, length);
					String letterPageJson = ACache.get(mContext).getAsString(cacheName);
					if (letterPageJson != null) {
						ConversationSet letterSet = ConversationParse.jsonParase(letterPageJson);
						mHasMore_Letter = letterSet.isHasMore();
						mLetterList.addAll(letterSet.getList());
						mPullRefreshListView.setEmptyView(mEmptyView);
						letterAdapter.notifyDataSetChanged();
					}
					else {
						mPullRefreshListView.setRefreshing(false);
					}
				}
				else {
					mEmptyView.setVisibility(View.GONE);
					letterAdapter.notifyDataSetChanged();
					if (mMessageCount > 0) {
						mPullRefreshListView.setRefreshing(false);
						mMessageCount = 0;
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button becoming checked acts; the unchecking of the other button arrives with
		// isChecked false and is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_left:
				mCurrentTab = TAB_NOTICE;
				mTabGroup.setBackgroundResource(R.drawable.poco_message_toast_current);
				break;
			case R.id.radio_right:
				mCurrentTab = TAB_LETTER;
				mTabGroup.setBackgroundResource(R.drawable.poco_message_personletter_current);
				break;
			}
			// Any refresh indicator left over from the previous tab is stopped before the new
			// tab's data is shown; a late response still lands in its own list through mHandler.
			mPullRefreshListView.onRefreshComplete();
			setTabSelection(mCurrentTab);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_left:
			// Tapping a tab clears its badge even if it was already selected, while switching
			// itself happens in onCheckedChanged.
			mBadgeNotice.setBadgeCount(0);
			break;
		case R.id.radio_right:
			mBadgeLetter.setBadgeCount(0);
			break;
		case R.id.poco_scanner_state_login:
			// 点击扫一扫登录按钮，跳转至登录页面
			LoginManager.visitorLogin(mContext);
			break;
		case R.id.right_btn:
			// 点击编辑按钮跳转【选择发送私信用户】页面
			Intent myCenterIntent = new Intent(mContext, MyCenterActivity.class);
			// user_list_type 2 and the current user's id are passed to MyCenterActivity, which is
			// opened with a slide-up transition.
			myCenterIntent.putExtra("user_list_type", 2);
			myCenterIntent.putExtra("member_id", user_id);
			((Activity) mContext).startActivityForResult(myCenterIntent, 0);
			((Activity) mContext).overridePendingTransition(R.anim.pop_bottom_in,
					R.anim.pop_bottom_out);
			break;
		case R.id.poco_message_toast_right_image:{
			// 点击Notic图片，跳转至作品详情
			NoticBean noticbean = (NoticBean)v.getTag();
		
			int actId = noticbean.getActId();
			int member_id = noticbean.getActUserId();
			if (actId == 0) {
				showDialog();
			}
			else {
				Intent workDetailIntent = new Intent(mContext, WorksDetailShowActivity.class);
				workDetailIntent.putExtra("member_id", member_id);
				workDetailIntent.putExtra("user_id", user_id);
				workDetailIntent.putExtra("act_id", actId);
				((Activity) mContext).startActivityForResult(workDetailIntent, 0);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
			}
		// The avatar opens the home page of the notice's user (getUserId), not the work's owner
		// used by the image case above.
		case R.id.poco_message_toast_head:{		
				// 点击Notic头像，跳转至个人首页
			    NoticBean noticbean  = (NoticBean)v.getTag();		
				
			  
			   Intent homepageIntent = new Intent();
			   homepageIntent.setClass(mContext, MyHomePageActivity.class);
			   homepageIntent.putExtra("member_id", noticbean.getUserId());
			   homepageIntent.putExtra("user_id",user_id);
			   ((Activity)mContext).startActivityForResult(homepageIntent, 0);
			   ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			}
		case R.id.message_conversation_headimage:{
			// 点击私信头像，跳转至个人首页
			LetterMessageBean letterbean = (LetterMessageBean)v.getTag();
			
		   Intent intent = new Intent();
		   intent.setClass(mContext, MyHomePageActivity.class);
		   intent.putExtra("member_id", letterbean.getUser_id());
		   intent.putExtra("user_id",user_id);
		   ((Activity)mContext).startActivityForResult(intent, 0);
		   ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		break;
		}
		
		}
	}

	/**
	 * Receives results posted by the network callbacks so list and adapter changes run on this
	 * handler's thread rather than the request thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CommonCanstants.ACTION_GET_NOTICS_SUCCESS:
				// 通知获取成功
				mPullRefreshListView.setEmptyView(mEmptyView);
				if (Build.VERSION.SDK_INT >= 11) {
					mPullRefreshListView.animate();
				}
				mPullRefreshListView.onRefreshComplete();
				NoticBeanSet beanSet = (NoticBeanSet) msg.obj;
				mHasMore_Notic = beanSet.isHasMore();
				// A load-more page is appended; a refresh replaces all rows. For example, 10 rows
				// plus a load-more page of 10 gives 20, while a refresh returning 10 gives 10.
				if (mIsLoadMore_Notic) {
					mNoticeList.addAll(beanSet.getList());
					noticAdapter.notifyDataSetChanged();
				}
				else {
					mNoticeList.clear();
					mNoticeList.addAll(beanSet.getList());
					noticAdapter.notifyDataSetChanged();
				}
				break;
			case CommonCanstants.ACTION_GET_NOTICS_FAIL:
				// 通知无数据
				mPullRefreshListView.setEmptyView(mEmptyView);
				if (Build.VERSION.SDK_INT >= 11) {
					mPullRefreshListView.animate();
				}
				mPullRefreshListView.onRefreshComplete();
				break;
			case CommonCanstants.REQUEST_LETTER_SUCCESS:
				// 私信获取成功
				mPullRefreshListView.setEmptyView(mEmptyView);
				if (Build.VERSION.SDK_INT >= 11) {
					mPullRefreshListView.animate();
				}
				mPullRefreshListView.onRefreshComplete();
				ConversationSet letterSet = (ConversationSet) msg.obj;
				mHasMore_Letter = letterSet.isHasMore();
				if (mIsLoadMore_Letter) {
					mLetterList.addAll(letterSet.getList());
					letterAdapter.notifyDataSetChanged();
				}
				else {
					mLetterList.clear();
					mLetterList.addAll(letterSet.getList());
					letterAdapter.notifyDataSetChanged();
				}
				break;
			case CommonCanstants.REQUEST_LETTER_FAIL:
				// 私信无数据
				mPullRefreshListView.setEmptyView(mEmptyView);
				if (Build.VERSION.SDK_INT >= 11) {
					mPullRefreshListView.animate();
				}
				mPullRefreshListView.onRefreshComplete();
				break;
			}
		}
	};

	// 通知ListView的监听事件
	private AdapterView.OnItemClickListener mNoticeItemClickListner = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The row index comes from the adapter's item id rather than position, so it matches
			// mNoticeList only if the adapter reports each row's list index as its id.
			int itemIndex = (int) (((Adapter) parent.getAdapter()).getItemId(position));

			NoticBean noticebean = mNoticeList.get(itemIndex);
			// Only "comment" and "relation" notices react; any other type does nothing on tap.
			if (noticebean.getType().equals("comment")) {
				int actId = noticebean.getActId();
				if (actId == 0) {
					showDialog();
				}
				else {
					Intent replayIntent = new Intent(mContext, DiscussWorksActivity.class);
					replayIntent.putExtra("user_id", user_id);
					int memberId = noticebean.getActUserId();
					replayIntent.putExtra("member_id", memberId);
					replayIntent.putExtra("act_id", actId);
					((Activity) mContext).startActivityForResult(replayIntent, CommonCanstants.ACTION_GOTO_REPLY);
					((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}

			else if (noticebean.getType().equals("relation")) {
				Intent homepageIntent = new Intent();
				homepageIntent.setClass(mContext, MyHomePageActivity.class);
				homepageIntent.putExtra("member_id", noticebean.getUserId());
				homepageIntent.putExtra("user_id", user_id);
				((Activity) mContext).startActivityForResult(homepageIntent, 0);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	};

	// 消息ListView的监听事件
	private AdapterView.OnItemClickListener mLetterItemClickListner = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			int itemIndex = (int) (((Adapter) parent.getAdapter()).getItemId(position));

			// The item id is used as the index into mLetterList, the same way the notice listener
			// does it.
			LetterMessageBean letterBean = mLetterList.get(itemIndex);

			Intent toPersonLetterIntent = new Intent(mContext, PersonLetterActivity.class);
			toPersonLetterIntent.putExtra("user_id", user_id);
			toPersonLetterIntent.putExtra("member_id", letterBean.getUser_id());
			((Activity) mContext).startActivityForResult(toPersonLetterIntent, 0);
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	// 【通知】刷新、加载更多回调
	private BaseNetConnectionTask.INetConResultCallBack mNoticCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
		@Override
		public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
			QLog.i(TAG, "url:" + connectTask.getUrl());
			try {
				JSONObject rootJson = new JSONObject(result);
				int code = rootJson.getInt("code");
				if (code == 200) {
					NoticBeanSet beanSet = NoticInfoParser.parseRoot(rootJson);
					if (beanSet != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = CommonCanstants.ACTION_GET_NOTICS_SUCCESS;
						msg.obj = beanSet;
						mHandler.sendMessage(msg);
						// 如果需要存入缓存则将结果存入缓存
						if (connectTask.getCacheTime() > 0) {
							// The raw response is cached under the MD5 of the request URL for the
							// task's cache time, which is above zero only for refreshes.
							ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result, connectTask.getCacheTime());
						}
					}
					else {
						// 数据为空则发送没有数据的状态
						mHandler.sendEmptyMessage(CommonCanstants.ACTION_GET_NOTICS_FAIL);
					}
				}
				else {
					// 请求数据非200
					mHandler.sendEmptyMessage(CommonCanstants.ACTION_GET_NOTICS_FAIL);
					// Non-200 codes are also handed to the token manager after the fail message is
					// posted.
					AccessTokenManager.sharedInstance().handleCodeErr(code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// 解析失败，发送没有数据的状态
				mHandler.sendEmptyMessage(CommonCanstants.ACTION_GET_NOTICS_FAIL);
			}
		}

		@Override
		public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
			// 请求失败，发送没有数据的状态
			mHandler.sendEmptyMessage(CommonCanstants.ACTION_GET_NOTICS_FAIL);
			// Transport errors go to the network exception manager with the task's error code.
			NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
		}
	};

	// 【消息】刷新、加载更多回调
	private BaseNetConnectionTask.INetConResultCallBack mLetterCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

		@Override
		public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
			QLog.i(TAG, "url:" + connectTask.getUrl());
			try {
				JSONObject rootJson = new JSONObject(result);
				int code = rootJson.getInt("code");
				if (code == 200) {
					ConversationSet beanSet = ConversationParse.parseRoot(rootJson);
					if (beanSet != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = CommonCanstants.REQUEST_LETTER_SUCCESS;
						msg.obj = beanSet;
						mHandler.sendMessage(msg);
						// 如果需要存入缓存则将结果存入缓存
						if (connectTask.getCacheTime() > 0) {
							ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result, connectTask.getCacheTime());
						}
					}
					else {
						// 数据为空则发送没有数据的状态
						mHandler.sendEmptyMessage(CommonCanstants.REQUEST_LETTER_FAIL);
					}
				}
				else {
					// 请求数据非200
					mHandler.sendEmptyMessage(CommonCanstants.REQUEST_LETTER_FAIL);
					AccessTokenManager.sharedInstance().handleCodeErr(code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// 解析失败，发送没有数据的状态
				mHandler.sendEmptyMessage(CommonCanstants.REQUEST_LETTER_FAIL);
			}
		}

		@Override
		public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
			// 请求失败，发送没有数据的状态
			mHandler.sendEmptyMessage(CommonCanstants.REQUEST_LETTER_FAIL);
			NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
		}

	};

	/**
	 * Prompt for a work whose act id is 0; both buttons have empty handlers, leaving dismissal to
	 * the dialog helper.
	 */
	private void showDialog() {

		Dialog dialog = DialogUtils.promptDialog(mContext, R.string.article_has_delete, R.string.confirm, new DialogUtils.ConfirmDialog() {
			
			@Override
			public void onOKClick(Dialog dialog) {
			}
			
			@Override
			public void onCancleClick(Dialog dialog) {
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK updates user_id from the login token; other results
		// are ignored.
		switch (requestCode) {
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				user_id = LoginManager.sharedManager(mContext).getTokenBean().getUser_id();
			}
			break;
		}
	}

	// 刷新私信
	private void refreshOrLoadMore_Letter(boolean loadMore) {
		// Sets the load-more flag before the request so the handler knows whether to append or
		// replace. start becomes the current row count, for example 20 rows gives start=20 and
		// length=10, or 0 on refresh.
		mIsLoadMore_Letter = loadMore;
		start = loadMore ? mLetterList.size() : 0;
		// 刷新时缓存3天，加载更多不缓存
		int cache_time = loadMore ? 0 : 259200;
		 String url = ConstantsNetConnectParams.getFullUrl(mContext, false, "message/get_conversation.php","user_id,start,length", user_id, start, length);
		// A new task and thread are made for each call; earlier tasks are not cancelled, and
		// whichever responds sets the list.
		getLetterTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, cache_time, url);
		getLetterTask.setResultCallBack(mLetterCallBack);
		// 开启线程发送异步请求
		Thread nextThread = new Thread(getLetterTask);
		nextThread.start();
	}

	// 刷新通知
	private void refreshOrLoadMore_Notic(boolean loadMore) {
		// Mirrors the letter method for notices: the offset is the notice row count on load-more,
		// 0 on refresh, and only refreshes get a cache time.
		mIsLoadMore_Notic = loadMore;
		start = loadMore ? mNoticeList.size() : 0;
		// 刷新时缓存3天，加载更多不缓存
		int cache_time = loadMore ? 0 : 259200;
		String url = ConstantsNetConnectParams.getFullUrl(mContext, false, "notice/get.php", "user_id,start,length", user_id, start, length);
		getNoticTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, cache_time, url);
		getNoticTask.setResultCallBack(mNoticCallBack);
		// 开启线程发送异步请求
		Thread headThread = new Thread(getNoticTask);
		headThread.start();
	}

	/**
	 * Called by the host when login state changes; the null checks skip the work before
	 * onCreateView has built the views.
	 */
	public void refreshLayout() {
		if (mPullRefreshListView != null && mScanner_layout != null) {
			if (LoginManager.sharedManager(mContext).isLogin()) {
				// user_id is re-read from the token so later requests use the newly signed-in
				// user, then the current tab is re-applied to fill its list.
				user_id = LoginManager.sharedManager(mContext).getTokenBean().getUser_id();
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mScanner_layout.setVisibility(View.GONE);
				setTabSelection(mCurrentTab);
			}
			else {
				mPullRefreshListView.setVisibility(View.GONE);
				// Logging out hides the list and clears the rows loaded in mNoticeList and
				// mLetterList.
				mNoticeList.clear();
				mLetterList.clear();
				noticAdapter.notifyDataSetChanged();
				letterAdapter.notifyDataSetChanged();
				mScanner_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only stores the count; it takes effect when initView or setTabSelection next runs for the
	 * notice tab.
	 */
	public void setNoticeCount(int noticeCount) {
		mNoticeCount = noticeCount;
	}

	public void setMessageCount(int messageCount) {
		mMessageCount = messageCount;
	}

	/**
	 * Updates the markers directly without storing the counts, so it does not cause the
	 * auto-refresh that setNoticeCount/setMessageCount can.
	 */
	public void updateBadgeView(int noticeCount, int messageCount) {
		if (noticeCount > 0) {
			mBadgeNotice.setText("");
		}
		else {
			mBadgeNotice.setBadgeCount(0);
		}
		if (messageCount > 0) {
			mBadgeLetter.setText("");
		}
		else {
			mBadgeLetter.setBadgeCount(0);
		}
	}
	
	/**
	 * Replaces the center view's layout params with fill-parent size and a top margin of the given
	 * pixel value; any other params on that view are discarded.
	 */
	public void setMarginTop(int page) {
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);   
        layoutParam.setMargins(0, page, 0, 0); 
        mCenterView.setLayoutParams(layoutParam);
        mCenterView.invalidate();
	}
}
