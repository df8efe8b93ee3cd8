/*
 * Runs a one-to-one private-message conversation screen: it pages the dialogue with one member
 * from the server, shows it in a pull-to-refresh list, and sends new messages. Each network
 * request runs a BaseNetConnectionTask on its own Thread; its callback parses the JSON in
 * dealWithData and posts the result to mHandler, which changes allMessageList and the adapter on
 * the main thread. The first page can also come from the ACache disk cache through the same
 * dealWithData path. A sent message appears at once as a local row with status 1, and later
 * messages to mHandler carry its temporary id so that row is set to 0 (sent) or 2 (failed). The
 * fields isLoadMore, start and allMessageList are shared by the refresh listener, requestData and
 * the handler, so they must be set before a request starts.
 */
package cn.garmevio.photo.personletter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.homepage.activity.ChartMsgViewAdapter;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;
import cn.garmevio.photo.json.parse.ChartMsgParse;
import cn.garmevio.photo.login.BaseUserBeanManager;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.message.ChartMsgEntity;
import cn.garmevio.photo.message.ChartMsgSet;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.NetWorkHelper;

import android.app.Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信对话页面
 *
 */
public class PersonLetterActivity extends BaseActivity implements View.OnClickListener, INetRequest {
	public final String TAG = getClass().getSimpleName();
	private Context mContext;
	/**
	 * Passed to both the page-loading task and the send task.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;// 连接超时时间
	/** 根布局 */
	private LinearLayout mLayout;
	/**
	 * Paging offset sent to get_dialogues.php; requestData recomputes it from the list size, so it
	 * is 0 only for a first-page request.
	 */
	private int start = 0; // 开始的位置
	private int length = 10; // 需要显示的条数
	private boolean isHasMore = true;
	/**
	 * Set by the refresh listener before requestData and read later by mHandler when the page
	 * arrives, so it decides whether that page is prepended or replaces the list.
	 */
	private boolean isLoadMore = false;
	/** 私信的数据 */
	private ArrayList<ChartMsgEntity> allMessageList = new ArrayList<ChartMsgEntity>();
	/**
	 * 控件
	 */
	private PullToRefreshListView mPullToRefreshView;
	private View mEmptyView;
	private ChartMsgViewAdapter msgAdapter;
	/** 登录相关 */
	private int user_id, member_id;
	private String access_token, user_avatar;
	private TokenBean userToken;
	/** 私信的输入*/
	private EditText mLetterEditor;
	private TextView mSendBtn;
	/** 
	 * 请求线程
	 */
	private BaseNetConnectionTask getMsgsTask, sendMsgTask;
	private Thread currendThreadTask;
	/** 上一条发送私信的临时id */
	private int lastCid = 0;
	
	/**
	 * Built with no Looper argument while the activity is being created, so it is bound to the
	 * main thread; network threads hand their results here so that views are touched only on that
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case CommonCanstants.MSG_REQUEST_DATA_SUCCESS: // 网络数据
			case CommonCanstants.MSG_LOAD_CACHE_SUCCESS: // 缓存数据
				// Runs for cache and network results alike, so the pull-to-refresh spinner stops
				// even if the cached page shows first.
				mPullToRefreshView.onRefreshComplete();
				mPullToRefreshView.getRefreshableView().setEmptyView(mEmptyView);
				ChartMsgSet tmpSet = (ChartMsgSet) msg.obj;
				if(tmpSet != null){
					isHasMore = tmpSet.isHasMore();
					if(isLoadMore){
						// An older page is reversed and put ahead of the rows already shown, and
						// the view jumps to the top.
						Collections.reverse(tmpSet.getMessageList());
						allMessageList.addAll(0, tmpSet.getMessageList());
						setIsShowTime(allMessageList);
						msgAdapter.notifyDataSetChanged();
						if (allMessageList.size() > 0) {
							mPullToRefreshView.getRefreshableView().setSelection(0);
						}
					}else{
						// First-page result: the old rows are dropped, the page is reversed and
						// the list scrolls to its last row. Locally added rows still in the list
						// are dropped with the rest.
						allMessageList.clear();
						Collections.reverse(tmpSet.getMessageList());
						allMessageList.addAll(tmpSet.getMessageList());
						setIsShowTime(allMessageList);
						msgAdapter.notifyDataSetChanged();
						if (allMessageList.size() > 0) {
							mPullToRefreshView.getRefreshableView().setSelection(allMessageList.size() - 1);
						}
					}
				}
				break;
			case CommonCanstants.MSG_REQUEST_DATA_FAIL: // 请求失败
				mPullToRefreshView.onRefreshComplete();
				break;
			case CommonCanstants.CODE_ADD_DIALOGUES_SUCCESS: // 发送成功
				// arg1 carries the temporary id given in sendLetter; ids of 0 or below are
				// ignored. Only rows with isSelf are searched, so a server message with the same
				// id is never matched.
				final int cid = msg.arg1;
				if(cid > 0){
					for(ChartMsgEntity item : allMessageList){
						if(item.isSelf() && item.getMessageId() == cid){
							// 0 marks the row as sent; only the first matching row is changed.
							item.setStatus(0);
							break;
						}
					}
					msgAdapter.notifyDataSetChanged();
				}
				break;
			case CommonCanstants.CODE_ADD_DIALOGUES_FAIL: // 发送失败
				final int cid1 = msg.arg1;
				if(cid1 > 0){
					for(ChartMsgEntity item : allMessageList){
						if(item.isSelf() && item.getMessageId() == cid1){
							// 2 marks the row as failed; the adapter can then show it for a resend
							// through msg_send_err in onClick.
							item.setStatus(2);
							break;
						}
					}
					msgAdapter.notifyDataSetChanged();
				}
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.poco_person_letter_layout, null);
		/** 登录相关 */
		userToken = LoginManager.sharedManager(mContext).getTokenBean();
		if(userToken != null){
			user_id = userToken.getUser_id();
			access_token = userToken.getAccess_token();
		}
		user_avatar = BaseUserBeanManager.shareManager(mContext).getAvatar();
		
		setContentView(mLayout);
		getLastIntent();
		initView();
	}

	
	private void sendLetter(){
		// Text is trimmed first, so input made only of spaces counts as empty and nothing is sent.
		String letter = mLetterEditor.getText().toString().trim();
		if(TextUtils.isEmpty(letter)){
			Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
		}else if(NetWorkHelper.checkNetState(mContext)){
			ChartMsgEntity msgEntity = new ChartMsgEntity();
			msgEntity.setAvatar(user_avatar);
			msgEntity.setUserId(user_id);
			msgEntity.setSelf(true);
			msgEntity.setContent(letter);
			msgEntity.setTime((int) (System.currentTimeMillis() / 1000));
			// Status stays 1 until case CODE_ADD_DIALOGUES_SUCCESS or CODE_ADD_DIALOGUES_FAIL of mHandler changes it.
			msgEntity.setStatus(1); // 发送中
			// The send time in seconds, raised above the previous one when needed, serves as a
			// unique temporary message id. Handler cases CODE_ADD_DIALOGUES_SUCCESS and CODE_ADD_DIALOGUES_FAIL look the row up by this id
			// and isSelf, and a retry sends it again, so it must stay on the entity.
			final int cid = Math.max((int) (System.currentTimeMillis() / 1000), lastCid + 1);
			// Example: if a message got id 500 and the next send happens in the same second (now =
			// 500), max(500, 501) gives 501, so two rows never share an id.
			lastCid = cid;
			msgEntity.setMessageId(cid);
			
			// The row is added and shown before the request starts, so the user sees it at once
			// with its sending state.
			allMessageList.add(msgEntity);
			msgAdapter.notifyDataSetChanged();
			ListView listView = mPullToRefreshView.getRefreshableView();
			listView.setSelection(listView.getCount() - 1);
			// Clearing the editor only after the text was read keeps the sent text in the entity
			// even if the user types again at once.
			mLetterEditor.setText("");
			
			sendLetter(letter, cid);
		}else{
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Used both for a new message and for a resend, so it takes the text and id from its caller
	 * rather than from the editor.
	 */
	private void sendLetter(String letter, final int cid) {
		sendMsgTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT,
				0, "message/add.php", "user_id,member_id,text,access_token", user_id,
				member_id, letter, access_token);
		// The id travels with the task in its extra bundle so the callback can report which row
		// the result belongs to.
		Bundle extra = new Bundle();
		extra.putInt("cid", cid);
		sendMsgTask.setExtra(extra);
		AddMessageCallBack addMessageCallback = new AddMessageCallBack(mHandler);
		sendMsgTask.setResultCallBack(addMessageCallback);
		// The thread is not kept in a field, so several sends can be in flight at the same time.
		Thread t = new Thread(sendMsgTask);
		t.start();
		
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a touch-down decides on hiding the keyboard; all other events go straight to the
		// window and then onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	    	// A touch on the send button keeps the keyboard open, so the user can keep typing
	    	// after sending.
	    	if(isClickOnView(mSendBtn, ev)){
	    		return super.dispatchTouchEvent(ev);
	    	}else{
		        View v = getCurrentFocus();
		        if (isShouldHideInput(v, ev)) {
		        	InputMethodManager imm = (InputMethodManager) getSystemService(
		                Context.INPUT_METHOD_SERVICE);
		            if (imm != null) {
		                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		            }
		        }
		        return super.dispatchTouchEvent(ev);
	    	}
	    }
	    // 必不可少，否则所有的组件都不会有TouchEvent了
	    if (getWindow().superDispatchTouchEvent(ev)) {
	        return true;
	    }
	    return onTouchEvent(ev);
	}
	 /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     * 
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
    	// Returns true only when the focused view is an EditText and the touch falls outside its
    	// window rectangle; a null or non-EditText view gives false.
    	boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons make a touch exactly on an edge count as outside. Example: left 0
            // and width 300 give right 300, so x = 300 hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                ret = false;
            } else {
            	ret = true;
            }
        }
        return ret;
    }

    /**
     * Same rectangle test as isShouldHideInput, but for any view and without the EditText check; a
     * null view gives false.
     */
    private boolean isClickOnView(View v, MotionEvent event){
    	boolean ret = false;
    	if(v != null){
            int[] leftTop = {0, 0};
            //获取控件当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
            	ret = true;
            }
    	}
    	return ret;
    }
	
	/**
	 * 获取启动Activity的Intent
	 */
	private void getLastIntent() {
		Intent lastIntent = getIntent();
		if (lastIntent != null) {
			try {
				 // A missing extra gives 0, so requests are then made with member_id 0.
				 member_id = lastIntent.getIntExtra("member_id", 0);
			} catch (Exception e) {
				member_id = 0;
			}
		}
	}

	private void initView() {
		((TextView) mLayout.findViewById(R.id.title)).setText("私信");
		ImageView back = (ImageView)mLayout.findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setImageResource(R.drawable.view_photo_back_selector);
		/** 私信的列表 */
		mPullToRefreshView = (PullToRefreshListView)mLayout.findViewById(R.id.poco_person_letter_refreshlayout);
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down with rows present loads an older page; with an empty list it loads
				// the first page instead.
				if(allMessageList.size() == 0){
					isLoadMore = false;
				}else{
					isLoadMore = true;
				}
				requestData(isLoadMore);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up always reloads the first page, which replaces the whole list.
				isLoadMore = false;
				requestData(isLoadMore);
			}
		});
		msgAdapter = new ChartMsgViewAdapter(mContext, allMessageList, this);
		mPullToRefreshView.setAdapter(msgAdapter);
		mEmptyView = mLayout.findViewById(R.id.poco_content_null_include);
		/****** 私信的输入 */
		 mLetterEditor = (EditText) mLayout.findViewById(R.id.poco_person_letter_editor);
		 mLetterEditor.setHint("写私信...");
		 mSendBtn = (TextView) mLayout.findViewById(R.id.poco_person_letter_send_btn);
		 mSendBtn.setOnClickListener(this);
		 // The cache key is built from the same first-page parameters as requestData, with start
		 // still 0 and length 10.
		 String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "message/get_dialogues.php", "user_id,member_id,start,length", user_id, member_id, start, length);
		 String cacheJson = ACache.get(mContext).getAsString(cacheName);
		 // A cached page is only shown here; no network request is started in this branch.
		 if(cacheJson != null){
			 isLoadMore = false;
			 dealWithData(cacheJson, true, null);
		 }else{
			 isLoadMore = false;
			 // With no cache the list is put into its refreshing state; isLoadMore is false first,
			 // so a page that arrives replaces the list.
			 mPullToRefreshView.setRefreshing(false);
		 }
	}

	@Override
	public void requestData(boolean isMore) {
		// Only first-page results are kept in the cache; older pages get 0 and are never stored.
		int cacheTime;
		if (isMore) {
			cacheTime = 0;
		} else {
			cacheTime = 259200; // 缓存3天（秒）
		}
		// Example: with 25 rows shown, a load-more request asks for start 25 and length 10.
		start = isMore ? allMessageList.size() : 0;
		
		String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "message/get_dialogues.php", "user_id,member_id,start,length", user_id, member_id, start, length);
		// The task is handed the full URL, which dealWithData later hashes as the cache key.
		getMsgsTask = new BaseNetConnectionTask(PersonLetterActivity.this, CONNECT_TIMEOUT, cacheTime, URL);
		getMsgsTask.setResultCallBack(mMessageGETCallBack);
		currendThreadTask = new Thread(getMsgsTask);
		currendThreadTask.start();
	}
	
	
	/**
	 * Runs on the request thread, so it must not touch views; it only parses the data or posts a
	 * failure to mHandler.
	 */
	private BaseNetConnectionTask.INetConResultCallBack mMessageGETCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

		@Override
		public void netConResultSuccess(String result, final BaseNetConnectionTask connectTask) {
			Log.i(TAG,"url:"+connectTask.getUrl());
			dealWithData(result, false, connectTask);
		}

		@Override
		public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
			mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
			NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
		}
	};
	
	/**
	 * Called from the request thread for network results and from initView on the main thread for
	 * cached JSON, with connectTask null in the cached case. A code other than 200, a null set or
	 * bad JSON each post the matching fail message.
	 */
	private void dealWithData(String result, boolean isLoadCache, BaseNetConnectionTask connectTask){
		try {
			JSONObject rootJson = new JSONObject(result);
			int code = rootJson.getInt("code");
			if (code == 200) {
				ChartMsgSet set = ChartMsgParse.parseRoot(rootJson);
				if(set != null){
					Message msg = mHandler.obtainMessage();
					if(isLoadCache){
						msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
					}else{
						msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
					}
					
					msg.obj = set;
					// The page is handed over after a 100 ms delay rather than at once.
					mHandler.sendMessageDelayed(msg,100);
					// Only a network result with a positive cache time is written back, so a
					// cached page is never stored again and load-more pages are never stored.
					if(connectTask != null && !isLoadCache && connectTask.getCacheTime() > 0){
						ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result, connectTask.getCacheTime());
					}
				}else{
					if(isLoadCache){
						mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL);
					}else{
						mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
					}
				}
				
			}else{
				if(isLoadCache){
					mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL);
				}else{
					mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
				}
				
			}
		} catch (JSONException e) {
			if(isLoadCache){
				mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL);
			}else{
				mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The keyboard is hidden before finish so it does not stay open over the previous
			// screen.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
			break;

		case R.id.user_head:
			// The row's entity is read from the view tag, which the adapter must set on each
			// avatar view.
			ChartMsgEntity entity = (ChartMsgEntity) v.getTag();
			if(entity.isSelf()){
				// 用户自己的头像不处理
			}else{
				Intent homepageIntent = new Intent(mContext, MyHomePageActivity.class);
				homepageIntent.putExtra("user_id", user_id);
				homepageIntent.putExtra("member_id", member_id);
                // The home page is opened with this conversation's user_id and member_id,
                // whichever other-user row was tapped.
                startActivityForResult(homepageIntent,0);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			}
			break;
		case R.id.msg_send_err: // 重发
			// bean is final so the dialog callback can reach it after onClick returns.
			final ChartMsgEntity bean = (ChartMsgEntity) v.getTag();
			Dialog dialog = DialogUtils.confirmDialog(mContext, R.string.chart_msg_send_confirm, R.string.confirm,
					R.string.cancel, new DialogUtils.ConfirmDialog() {
						@Override
						public void onOKClick(Dialog dialog) {
							bean.setStatus(1); // 发送中
							msgAdapter.notifyDataSetChanged();
							// The row's own id is reused, so the result of the resend updates the
							// same row instead of adding a new one.
							sendLetter(bean.getContent(), bean.getMessageId());
						}

						@Override
						public void onCancleClick(Dialog dialog) {
						}
					});
			dialog.show();
			break;
		case R.id.poco_person_letter_send_btn:
			// Sending is skipped without a message when the user is not logged in.
			if(LoginManager.sharedManager(mContext).isLogin()){
				sendLetter();
			}
			break;
		}
	}
	
	/**
	 * 设置每条私信显示时间还是不显示时间
	 * @param list
	 */
	private void setIsShowTime(ArrayList<ChartMsgEntity> list){
		// The list must already be in display order, since each row is compared with the row
		// before it.
		int len = list.size();
		for(int i = 0; i < len; i++){
			ChartMsgEntity currentItem = list.get(i);
			if(i == 0){ // 第一条私信需要显示时间
				currentItem.setIsShowTime(true);
			}else{
				ChartMsgEntity preItem = list.get(i - 1);
				// Example: times 1000, 5000 and 30000 show, hide (a gap of 4000) and show (a gap
				// of 25000) the time.
				if(currentItem.getTime() - preItem.getTime() > 21600){ // 间隔超过6小时，需要显示时间
					currentItem.setIsShowTime(true);
				}else{
					currentItem.setIsShowTime(false);
				}
			}
		}
	}
}
