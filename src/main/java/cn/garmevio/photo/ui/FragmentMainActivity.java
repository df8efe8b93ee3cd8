/*
 * Hosts the four bottom tabs of the main screen. It picks the starting tab from the launch intent
 * and the login state, then shows one fragment at a time with hide/show transactions. Radio-button
 * checks go to onCheckedChanged, which stores mIndexModle and calls setTabSelection;
 * setTabSelection itself checks radio buttons, so the two can re-enter each other once. Three
 * broadcast receivers, registered in onCreate and unregistered in onDestroy, update the tab
 * badges, refresh tabs after a visitor login, and close the activity. Back presses go through a
 * double-press exit, and touch events are handed to registered listeners before normal dispatch.
 */
package cn.garmevio.photo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.UpdateManager;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.main.fragment.DiscoverFragment;
import cn.garmevio.photo.main.fragment.FeedListFragment;
import cn.garmevio.photo.main.fragment.UserMessageFragment;
import cn.garmevio.photo.main.fragment.UserPersonPageFragment;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.service.PushService;
import cn.garmevio.photo.utils.DialogUtils;

import com.cocosw.lifecycle.app.FragmentActivity;
import com.lurencun.android.system.DeviceIdentify;
import com.lurencun.android.system.DoubleClickExit;

import java.util.ArrayList;

/**
 * 主界面
 */
public class FragmentMainActivity extends FragmentActivity  implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	public static final String TAG = "FragmentMainActivity";
    /**
     * True only after tab 0 has stayed selected for one second; onClick reads it to decide whether
     * a tap on the already selected focus button reloads the feed.
     */
    private boolean isTab01Selected; //Tab1是否已经点击
	private FragmentManager fragmentManager;
    private FeedListFragment mTab01;
    private DiscoverFragment mTab02;
    private UserMessageFragment mTab03;
    private UserPersonPageFragment mTab04;
    private Fragment mCurrentFragment;
    private RadioButton mRb0;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private TextView mFocusBadge;
    private TextView mMessageBadge;
    private RadioGroup mRadioGroup;
    private String mModle; // attention:关注页面 、discover:精选页面 、mine:个人中心页面、message：赞评消息页面
    /**
     * Selected tab index, 0 to 3, in the same order as the radio buttons; it also chooses which
     * fragment receives forwarded activity results.
     */
    private int mIndexModle;
    /**
     * Cached on the first processLastIntent call and reused afterwards, so later calls read the
     * same intent.
     */
    private Intent mLastIntent;
    private UpdateManager mUpdateManager;
    private Handler mHandler = new Handler();

    private Dialog mDialog;
    private DoubleClickExit doubleClickExit = new DoubleClickExit(this);
    /**
     * Counts that arrived before the message tab existed; they are handed over when that tab is
     * first created and stay 0 once the tab takes updates itself.
     */
    private int mNoticeCount;
    private int mMessageCount;

    /** 根据Intent获取用户跳转页面 **/
    public void processLastIntent() {
        if (null == mLastIntent) {
            mLastIntent = getIntent();
        }
        // A logged-out user always starts on tab 1. A logged-in user starts on tab 0 when there is
        // no "model" extra; otherwise the suffix decides, so "x_message" gives 2. A value matching
        // no suffix leaves mIndexModle as it was, which is 0 before any tab has been chosen.
        if (LoginManager.sharedManager(this).isLogin()) {
            mModle = mLastIntent.getStringExtra("model");
            if (mModle != null) {
                if (mModle.endsWith("attention")) {
                    mIndexModle = 0;
                } else if (mModle.endsWith("discover")) {
                    mIndexModle = 1;
                } else if (mModle.endsWith("message")) {
                    mIndexModle = 2;
                } else if (mModle.endsWith("mine")) {
                    mIndexModle = 3;
                }
            }else {
                mIndexModle = 0;
            }
        } else {
            mIndexModle = 1;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Fragments are not restored from saved state; the tabs are created again below.
    	super.onCreate(null);
		setContentView(R.layout.activity_fragment_main);
        initViews();
        // On a confirmed exit the process is killed right after finish(). When a logged-in user
        // has an upload in progress, a confirm dialog is shown first, and its cancel button does
        // nothing, so the app stays open.
        doubleClickExit.setExiteListener(new DoubleClickExit.ExiteAppListener() {
			
			@Override
			public void setEixteApp(boolean isExite) {

				if (isExite) {
					// 关闭应用程序
					if(LoginManager.sharedManager(FragmentMainActivity.this).isLogin() && ReleaseDBManager.isTaskIsUploading(FragmentMainActivity.this, LoginManager.sharedManager(FragmentMainActivity.this).loginUid())){
						//当前作品正在上传！
						mDialog = DialogUtils.confirmDialog(FragmentMainActivity.this, "\u5f53\u524d\u4f5c\u54c1\u6b63\u5728\u4e0a\u4f20\uff0c\u662f\u5426\u9000\u51fa\u5f53\u524d\u7a0b\u5e8f?", "\u9000\u51fa", "\u7ee7\u7eed\u4e0a\u4f20", new DialogUtils.ConfirmDialog() {
							
							@Override
							public void onOKClick(Dialog dialog) {
								FragmentMainActivity.this.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
							
							@Override
							public void onCancleClick(Dialog dialog) {
								
							}
						});
						mDialog.show();
					}else{
						FragmentMainActivity.this.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}

			}
		});
        // Order matters: the index must be resolved and fragmentManager assigned before
        // setTabSelection, because it commits a fragment transaction through fragmentManager.
        processLastIntent();
        fragmentManager = getSupportFragmentManager();
        setTabSelection(mIndexModle);
		// 注册接收新消息广播
		mReceiver = new NewMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.NEW_MSG_RECEIVER");
		// Each registerReceiver here is matched by an unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, filter);
		
		//游客用户登录后用户数据刷新
		mVisitorLoginReceiver = new LoginReceiver();
		IntentFilter filterVisitor = new IntentFilter();
		filterVisitor.addAction("android.intent.action.VisitorLogin");
		registerReceiver(mVisitorLoginReceiver, filterVisitor);
		
		//其他页面关闭
		IntentFilter finishActivity = new IntentFilter();
		finishActivity.addAction("android.intent.action.FinishActivity");
		registerReceiver(boradcastReceiver, finishActivity);
		
		// The device ID is written with commit(), which saves synchronously, before the push
		// service is started.
		String mDeviceID = DeviceIdentify.IMEI(this);
		SharedPreferences push = getSharedPreferences("PocoPushService", MODE_PRIVATE);
		SharedPreferences.Editor editor = push.edit();
		editor.putString("deviceID", mDeviceID);
		editor.commit();
		PushService.actionStart(this);
		mUpdateManager = new UpdateManager(FragmentMainActivity.this);
		mUpdateManager.checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	Log.i(TAG, "onNewIntent");
    	// Only tabs that already exist are refreshed; the selected tab and mLastIntent stay
    	// unchanged, so extras in the new intent are not read.
    	refreshFragmentLayout();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Each resume of a logged-in session starts a new count poll; its result comes back as the
    	// NEW_MSG_RECEIVER broadcast handled by NewMsgReceiver.
    	if (LoginManager.sharedManager(this).isLogin()) {
    		PullMsgManager.sharedManager(getApplicationContext()).pullMsg(LoginManager.sharedManager(this).loginUid());
    	}
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(mReceiver);
    	unregisterReceiver(mVisitorLoginReceiver);
    	unregisterReceiver(boradcastReceiver);
    }

    private void initViews() {
    	mRb0 = (RadioButton) findViewById(R.id.focus_radio_btn);
    	mRb1 = (RadioButton) findViewById(R.id.discover_radio_btn);
    	mRb2 = (RadioButton) findViewById(R.id.message_radio_btn);
    	mRb3 = (RadioButton) findViewById(R.id.person_radio_btn);
    	// Only the focus button gets a click listener; checks on all four buttons go to
    	// onCheckedChanged.
    	mRb0.setOnCheckedChangeListener(this);
    	mRb0.setOnClickListener(this); // 关注按钮再次点击时刷新关注列表
    	mRb1.setOnCheckedChangeListener(this);
    	mRb2.setOnCheckedChangeListener(this);
    	mRb3.setOnCheckedChangeListener(this);
    	mFocusBadge = (TextView) findViewById(R.id.tabbar_focus_badge);
    	mMessageBadge = (TextView) findViewById(R.id.tabbar_message_badge);
    	mRadioGroup = (RadioGroup) findViewById(R.id.tabbar_radiogroup);
    }

    /**
     * Tab 1 is not refreshed here; tabs that are still null have not been created yet and are
     * skipped.
     */
    private void refreshFragmentLayout() {
    	if (mTab01 != null) {
    		mTab01.refreshLayout();
    	}
    	if (mTab03 != null) {
    		mTab03.refreshLayout();
    	}
    	if (mTab04 != null) {
    		mTab04.refreshLayout();
    	}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because || short-circuits, the double-press check runs only when no dialog is showing;
		// the method returns false in every case.
		if( (mDialog != null && mDialog.isShowing()) || !doubleClickExit.onKeyClick(keyCode, R.string.exit_tips, 2000)){
		}
		return false;
	}

    @SuppressLint("NewApi")
    private void setTabSelection(int index) {
    	// Each case checks its radio button first. When that button was not already checked, this
    	// fires onCheckedChanged and re-enters this method with the same index. The inner call
    	// creates the fragment and switches to it, so the outer call finds the fragment non-null
    	// and mCurrentFragment already equal, and nothing is added twice.
    	switch (index) {
		case 0:
			switchRadioButton(index);
    		isTab01Selected = false;
    		//延迟一段时间后才允许点击刷新
    		mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isTab01Selected = true;
				}
			}, 1000);
			mFocusBadge.setVisibility(View.GONE); //小chip：消除
			if (mTab01 == null) {
				mTab01 = new FeedListFragment();
				// The feed tab can ask the person tab to refresh; the request is ignored until tab
				// 3 has been created.
				mTab01.setUploadWorkListener(new FeedListFragment.IUploadWorkListener() {
					@Override
					public void refreshTab04() {
						if (mTab04 != null) {
							mTab04.refreshLayout();
						}
					}
				});
			}
			switchFragment(mCurrentFragment, mTab01);
			break;
		case 1:
			switchRadioButton(index);
			isTab01Selected = false;
			if (mTab02 == null) {
				mTab02 = new DiscoverFragment();
			}
			switchFragment(mCurrentFragment, mTab02);
			break;
		case 2:
			switchRadioButton(index);
			isTab01Selected = false;
			mMessageBadge.setVisibility(View.GONE);
			if (mTab03 == null) {
				mTab03 = new UserMessageFragment();
				// Pending counts from NewMsgReceiver are passed only here, at creation; later
				// counts go through updateBadgeView.
				mTab03.setNoticeCount(mNoticeCount);
				mTab03.setMessageCount(mMessageCount);
			}
			switchFragment(mCurrentFragment, mTab03);
			break;
		case 3:
			switchRadioButton(index);
			isTab01Selected = false;
			if (mTab04 == null) {
				mTab04 = new UserPersonPageFragment();
			}
			switchFragment(mCurrentFragment, mTab04);
			break;
		}
    }

    /**
     * Setting the other three buttons to false fires onCheckedChanged with isChecked false, which
     * it ignores. An index outside 0 to 3 changes nothing.
     */
    private void switchRadioButton(int index) {
    	if (index == 0) {
    		mRb0.setChecked(true);
    		mRb1.setChecked(false);
    		mRb2.setChecked(false);
    		mRb3.setChecked(false);
    	} else if (index == 1){
    		mRb0.setChecked(false);
    		mRb1.setChecked(true);
    		mRb2.setChecked(false);
    		mRb3.setChecked(false);
    	} else if (index == 2) {
    		mRb0.setChecked(false);
    		mRb1.setChecked(false);
    		mRb2.setChecked(true);
    		mRb3.setChecked(false);
    	} else if (index == 3) {
    		mRb0.setChecked(false);
    		mRb1.setChecked(false);
    		mRb2.setChecked(false);
    		mRb3.setChecked(true);
    	}
    }

    /**
     * Does nothing when to is already current. Otherwise the old fragment is hidden, not removed,
     * so each tab keeps its view and state; to is added on first use and shown after that.
     * commitAllowingStateLoss lets the switch run after state has been saved, as it can be before
     * onActivityResult, without throwing IllegalStateException.
     */
    private void switchFragment(Fragment from, Fragment to) {
    	if (mCurrentFragment != to) {
    		mCurrentFragment = to;
    		FragmentTransaction transaction = fragmentManager.beginTransaction();
    		if (!to.isAdded()) {
    			if (from != null) {
    				transaction.hide(from);
    			}
    			transaction.add(R.id.id_content, to);
    		} else {
    			if (from != null) {
    				transaction.hide(from);
    			}
                // 如果已添加则显示
    			transaction.show(to);
    		}
			transaction.commitAllowingStateLoss();
    	}
    }

    private NewMsgReceiver mReceiver;
    private class NewMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			Log.i(TAG, "NewMsgReceiver onReceive");
			// Missing extras count as 0. For example, feed 2, notice 0 and message 0 show the
			// focus badge, hide the message badge and clear any pending counts.
			int feedCount = intent.getIntExtra("feed", 0);
			int noticeCount = intent.getIntExtra("notice", 0);
			int messageCount = intent.getIntExtra("message", 0);
			if (feedCount > 0) {
				mFocusBadge.setVisibility(View.VISIBLE);
			} else {
				mFocusBadge.setVisibility(View.GONE);
			}
			if (noticeCount > 0 || messageCount > 0 ) {
				mMessageBadge.setVisibility(View.VISIBLE);
				
				mNoticeCount = noticeCount;
				mMessageCount = messageCount;
				// 消息页已创建时直接更新徽章，否则在创建时传入
			    if (null != mTab03) {
			    	mTab03.updateBadgeView(mNoticeCount, mMessageCount);
			    	// Zeroed once delivered, so these fields only ever hold counts still waiting
			    	// for the tab.
			    	mNoticeCount = 0;
			    	mMessageCount = 0;
			    }
			} else {
				mMessageBadge.setVisibility(View.GONE);
				mNoticeCount = 0;
				mMessageCount = 0;
			    if (null != mTab03) {
			    	mTab03.updateBadgeView(0, 0);
			    }
			}
		}
	}
    
    //游客用户登录
    private LoginReceiver mVisitorLoginReceiver;
    private class LoginReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//用户登录
			refreshFragmentLayout();
		}
    }
    
   
    private BroadcastReceiver boradcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to true: a broadcast without "finishAll" closes this activity too.
			// Otherwise it closes only when activityName equals TAG; a missing name leaves it open.
			boolean isFinish = intent.getBooleanExtra("finishAll", true);
			if(isFinish){
				finish();
			}else{
				String activityName = intent.getStringExtra("activityName");
				if(TAG.equals(activityName)){
					finish();
				}
			}
		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request code 100 with RESULT_OK refreshes the created tabs. A successful return from
    	// ACTION_GO_TO_RELEASE switches to tab 0, which through onCheckedChanged also sets
    	// mIndexModle to 0 before the result is forwarded below.
    	switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				refreshFragmentLayout();
			}
			break;
		case CommonCanstants.ACTION_GO_TO_RELEASE:
			if (resultCode == RESULT_OK) {
				setTabSelection(0);
			}
			break;
		default:
			break;
		}
        // 将结果转发给当前Tab对应的Fragment
        switch (mIndexModle) {
	        // Tab 1 never receives forwarded results, and a tab that was never created is skipped.
	        case 0:
	            if (null != mTab01) {
	                mTab01.onActivityResult(requestCode, resultCode, data);
	            }
	            break;
	        case 2:
	            if (null != mTab03) {
	                mTab03.onActivityResult(requestCode, resultCode, data);
	            }
	            break;
	        case 3:
	            if (null != mTab04) {
	                mTab04.onActivityResult(requestCode, resultCode, data);
	            }
	            break;
	        default:
        		break;
        }
    }

    /** 切换底部Tab */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	Log.i(TAG, "onCheckedChanged");
    	// Unchecking events are ignored, so each tab change acts once, on the button that becomes
    	// checked. An unknown id keeps the previous index and selects it again.
    	if (isChecked) {
    		switch (buttonView.getId()) {
	    		case R.id.focus_radio_btn:
	    			mIndexModle = 0;
	    			break;
	    		case R.id.discover_radio_btn:
	    			mIndexModle = 1;
	    			break;
	    		case R.id.message_radio_btn:
	    			mIndexModle = 2;
	    			break;
	    		case R.id.person_radio_btn:
	    			mIndexModle = 3;
	    			break;
    		}
            setTabSelection(mIndexModle);
    	}
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.focus_radio_btn) {
			if (mRb0.isChecked()) {
				Log.i(TAG, "checked");
			} else {
				Log.i(TAG, "not checked");
			}
    		// mTab01 is non-null here because the flag is set only by the runnable posted in the
    		// tab 0 case, and that case creates the fragment in the same call.
    		if (isTab01Selected) {
    			mTab01.refreshFeedList();
    		}
    	}
	}

	public interface BaseFragmentOnTouchListener {
		public boolean dispatchTouchEvent(MotionEvent ev);
	}
	/**
	 * Listeners are kept in registration order. The same listener can be added more than once, and
	 * each unregister call removes one entry.
	 */
	private ArrayList< BaseFragmentOnTouchListener> listeners = new ArrayList< BaseFragmentOnTouchListener>(8) ;
	public void registerBaseFragmentOnTouchListener(BaseFragmentOnTouchListener l) {
		listeners.add(l) ;
	}
	public void unregisterBaseFragmentOnTouchListener(BaseFragmentOnTouchListener l) {
		listeners.remove(l) ;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to all listeners first, whatever they return, and is then dispatched
		// normally, so a listener cannot consume it.
		for (BaseFragmentOnTouchListener l : listeners) {
                l.dispatchTouchEvent(ev);
	    }

		return super.dispatchTouchEvent(ev) ;
	}

}
