/*
 * Shows a list of third-party accounts that the user can bind or unbind, and today the list holds
 * one Sina Weibo row built in initData. onCreate must run initData before initView and fillData,
 * because the adapter created in fillData wraps bindList. Each row's bind state is read from the
 * share plugin when its item is built. Tapping a row's toggle either removes the stored account or
 * starts authorization. The SDK then answers through onComplete, onCancel and onError, which post
 * to mHandler so that bind() changes bindList and refreshes the adapter on the main thread.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.garmevio.photo.PluginShareSdk;
import cn.garmevio.photo.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方账号绑定
 */
public class AccountBindActivity extends Activity implements View.OnClickListener, PlatformActionListener
{
	private ImageView mBack;
	private TextView mTitle;
	
	private PluginShareSdk mPluginShareSdk;
	private ListView mListView;
	private BindAdapter mAdapter;
	private List<BindItem> bindList;
	
	/**
	 * Bound to the looper of the thread that constructs the activity, which is the main thread, so
	 * the Runnables posted from the SDK callbacks can touch views and the adapter.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_bind);
		// initData must come first: it creates mPluginShareSdk and bindList, which initBindItem
		// and fillData both use.
		initData();
		initView();
		fillData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		mPluginShareSdk = new PluginShareSdk(this, this);
		bindList = new ArrayList<BindItem>();
		//新浪微博
		BindItem xlWeibo = initBindItem("新浪微博", SinaWeibo.NAME, R.drawable.release_view_photo_sina_over_light);
		// This Sina Weibo row sits at index 0, and every Sina Weibo result calls bind() with
		// position 0, so putting another row ahead of it would update the wrong item.
		bindList.add(xlWeibo);
	}
	
	/**
	 * 初始化第三方信息
	 * @param platformName 显示名字
	 * @param platform 第三方包名
	 * @param bindImgId 图标资源id
	 * @return
	 */
	private BindItem initBindItem(String platformName, String platform, int bindImgId)
	{
		BindItem item = new BindItem();
		item.setPlateform(platform);
		item.setPlateformName(platformName);
		item.setPlateformImageId(bindImgId);
		
		// The bind state is read once, from the plugin's saved authorization. The user name is
		// only filled when the platform is authorized, so an unbound item keeps a null userName
		// until bind() sets it.
		boolean isBind = mPluginShareSdk.isAuthorize(platform);
		item.setBind(isBind);
		if(isBind)
		{
			item.setUserName(mPluginShareSdk.getPlatform(platform).getDb().getUserName());
		}
		return item;
	}
	
	/**
	 * 初始化view
	 */
	private void initView()
	{
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.bind_list);
	}
	
	/**
	 * 填充数据
	 */
	private void fillData()
	{
		Log.i("bindlist", "bind list size"+bindList.size());
		// The adapter holds bindList itself rather than a copy, so bind() can change items in
		// place and only has to call notifyDataSetChanged.
		mAdapter = new BindAdapter(this, bindList, this);
		mListView.setAdapter(mAdapter);
		mTitle.setText(R.string.account_bind);
		mBack.setOnClickListener(this);
	}
	
	/**
	 * LsitView适配器
	 */	
	class BindAdapter extends BaseAdapter
	{
	    private Context mContext;
		private List<BindItem> mList;
		private LayoutInflater mInflater;
		private View.OnClickListener mListener;
		
		/**
		 * Each row shows an icon, a name, an optional user name and a toggle. Toggle clicks go to
		 * the listener passed in, and the row's BindItem is stored as the toggle's tag.
		 */
		public BindAdapter(Context mContext, List<BindItem> mList, View.OnClickListener listener)
		{
			super();
			this.mContext = mContext;
			this.mList = mList;
			mInflater = LayoutInflater.from(mContext);
			this.mListener = listener;
		}

		@Override
		public int getCount()
		{
			// A null list shows as zero rows rather than failing.
			return mList != null ? mList.size():0;
		}

		@Override
		public Object getItem(int position)
		{
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_bind_layout, null);
				holder.bindName = (TextView) convertView.findViewById(R.id.bind_plateform_name);
				holder.userName = (TextView) convertView.findViewById(R.id.bind_user_name);
				holder.bindImage = (ImageView) convertView.findViewById(R.id.bind_image);
				holder.bindBtn = (ToggleButton) convertView.findViewById(R.id.bind_btn);
				convertView.setTag(holder);
			}else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards against a null or empty list. With a non-null list, getView is only asked for
			// positions below getCount, so the get is in range.
			if(mList != null && mList.size() > 0)
			{
				BindItem item = mList.get(position);
				int imageId = item.getPlateformImageId();
				holder.bindImage.setImageResource(imageId);
				String bindName = item.getPlateformName();
				holder.bindName.setText(bindName);
				//设置绑定按钮点击事件
				holder.bindBtn.setOnClickListener(mListener);
				//判断是否绑定
				boolean isBind = item.isBind();
				if(isBind)
				{
					holder.userName.setVisibility(View.VISIBLE);
					String userName = item.getUserName();
					holder.userName.setText(userName);
					// The checked state is set from the item on every call, because a recycled row
					// or an earlier click may have left the toggle in a different state.
					holder.bindBtn.setChecked(true);
				}else
				{
					holder.userName.setText("");
					holder.bindBtn.setChecked(false);
					holder.userName.setVisibility(View.GONE);
				}
				// onClick reads this tag to learn which item was tapped. It is reset on every call
				// because the view may be recycled for another row.
				holder.bindBtn.setTag(item);
			}
			
			return convertView;
		}
		class ViewHolder
		{
			TextView bindName;
			TextView userName;
			ImageView bindImage;
			ToggleButton bindBtn;
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.back:
			finish();
			// Runs right after finish() so the closing activity uses the slide-out animation
			// instead of the default one.
			overridePendingTransition(0, R.anim.pop_right_out);
			break;
		case R.id.bind_btn:
			// The tag is the BindItem that getView attached to this toggle.
			BindItem item = (BindItem) v.getTag();
			String platformName = item.getPlateform();
			if(item.isBind())
			{
				Platform platform = mPluginShareSdk.getPlatform(platformName);
				platform.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);//登陆删除cookie
				// Unbinding is shown at once: the account is removed, and row 0 is cleared without
				// waiting for any callback.
				if(platformName.contains(SinaWeibo.NAME))
				{
					bind(0, false, SinaWeibo.NAME);
				}
				
			}else
			{
				// Authorization finishes asynchronously. The toggle is checked now, but the item's
				// flag only changes when a callback posts bind(), whose notifyDataSetChanged then
				// resets the toggle from the item.
				mPluginShareSdk.authorize(platformName);
				((ToggleButton) v).setChecked(true);
			}
			break;
		}
	}

	@Override
	public void onCancel(final Platform platform, int action)
	{
		// Only cancelled authorizations are handled, and cancels of any other action are ignored.
		if(action == Platform.ACTION_AUTHORIZING)
		{
			// Posting moves bind() and the Toast onto mHandler's main-thread looper.
			mHandler.post(new Runnable() {
				@Override
				public void run()
				{
					if(platform.getName().equals(SinaWeibo.NAME))
					{
						bind(0, false, SinaWeibo.NAME);
					}
					Toast.makeText(AccountBindActivity.this, platform.getName()+"取消绑定", 100).show();
				}
			});
		}
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res)
	{
		// No action check is made here: any completion on Sina Weibo marks row 0 as bound and
		// reads the user name from the platform's stored data.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(platform.getName().equals(SinaWeibo.NAME))
				{
					bind(0, true, SinaWeibo.NAME);
				}
			}
		});
	}

	@Override
	public void onError(final Platform platform, int action, Throwable th)
	{
		if(action == Platform.ACTION_AUTHORIZING)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if(platform.getName().equals(SinaWeibo.NAME))
					{
						bind(0, false, SinaWeibo.NAME);
					}
					Toast.makeText(AccountBindActivity.this, platform.getName()+"绑定失败", 100).show();
				}
			});
		}
	}
	
	/**
	 * 绑定
	 * @param isSuccess 是否绑定成功
	 */
	private void bind(int position, boolean isSuccess, String platform)
	{
		// position indexes bindList. On failure the flag is cleared and the name becomes "". On
		// success the name is read from the platform's db, so the platform must already be
		// authorized when this runs.
		if(!isSuccess){
			bindList.get(position).setBind(isSuccess);
			bindList.get(position).setUserName("");
		}else{
			bindList.get(position).setBind(isSuccess);
			bindList.get(position).setUserName(mPluginShareSdk.getPlatform(platform).getDb().getUserName());
		}
		// Redraws every row, which also brings each toggle's checked state back in line with its
		// item.
		mAdapter.notifyDataSetChanged();
	}

}
