/*
 * Shows a discover screen with a grid of gallery topics and a grid of tag keywords, both filled
 * from the "pub/get_index.php" response. When the view is built, a cached copy of that response is
 * parsed at once if ACache has one; otherwise a pull-to-refresh starts after 500 ms and leads to
 * requestData, which runs a BaseNetConnectionTask on a new thread. Cached and network results both
 * pass through dealWithData, which parses the JSON and posts a message to mHandler, so the shared
 * lists and grids change only in handleMessage. Tapping a topic or a tag opens
 * PocoWorksListShowActivity with a type or keyword search, and the search button opens
 * PocoDiscoverSearchActivity.
 */
package cn.garmevio.photo.main.fragment;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.Base64;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.discover.DiscoverTopicBean;
import cn.garmevio.photo.discover.Gallery;
import cn.garmevio.photo.discover.PocoDiscoverSearchActivity;
import cn.garmevio.photo.homepage.activity.PocoWorksListShowActivity;
import cn.garmevio.photo.json.parse.DiscoverTopicParse;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.XXTeaUtils;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends Fragment implements View.OnClickListener, INetRequest {

	/**
	 * Tag for the QLog calls in the lifecycle methods and in testXXTea.
	 */
	private String TAG = "Fragment";
	
	private View mRootLayout;

	private Context mContext;

	private View mTopBarView;
	/**
	 * setMarginTop changes the top margin of this view.
	 */
	private View mCenterView;

	/**控件**/
	private View mContentView;
	/**
	 * Its pull-down listener is the only place in this class that calls requestData.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	private GridView mGarreryGridView;
	private GridView mTagsGridView;
	/**
	 * handleMessage shows this view only when a successful result has no galleries and no tags. It
	 * is hidden again at the start of each pull-down.
	 */
	private View mEmptyView;		//显示内容为空view

	/**请求任务**/
	private BaseNetConnectionTask getIndexTask;

	/**
	 * Passed to BaseNetConnectionTask as the timeout for the index request.
	 */
	private static final int    CONNECT_TIMEOUT         =   15000;  //超时时间

	/**数据**/
	private int user_id;//用户id
	/**
	 * user_token and user_id are read once in onAttach. If no user is logged in, they stay null
	 * and 0.
	 */
	private TokenBean user_token; //用户Token

	private DiscoverGarreryGridViewAdapter mGarreryAdapter;
	private DiscoverTagsGridViewAdapter mTagsAdapter;
	/**
	 * The adapters hold these same list objects. handleMessage therefore refills them in place
	 * with clear and addAll; a new list assigned here would leave the adapters showing old data.
	 */
	private ArrayList<Gallery> mGalleryList = new ArrayList<Gallery>();
	private ArrayList<Gallery> mTagsList = new ArrayList<Gallery>();


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The context is the attached activity, so the click handlers can cast mContext to
		// Activity to start activities with slide transitions.
		mContext = activity;

		/**获取Token值**/
		if (LoginManager.sharedManager(mContext).isLogin()) {
			user_token = LoginManager.sharedManager(mContext).getTokenBean();
			if (user_token != null) {
				user_id = user_token.getUser_id();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, and the cast requires its root to be a
		// RelativeLayout.
		mRootLayout = (RelativeLayout) inflater.inflate(R.layout.poco_discover_layout, null);

		// initView must run after the inflate, because it finds every child view inside
		// mRootLayout.
		initView();

		return mRootLayout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onStart() {
		super.onStart();
		QLog.i(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(mContext,this.getClass().getSimpleName());
		QLog.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(mContext,this.getClass().getSimpleName());
		QLog.i(TAG, "onPause");
	}

	@SuppressWarnings("deprecation")
	private void initView(){
		/** get control*/
		mTopBarView = mRootLayout.findViewById(R.id.top);
		mCenterView = mRootLayout.findViewById(R.id.center_layout);
		((TextView)mRootLayout.findViewById(R.id.title_tv)).setText("发现");

		//显示内容为空view
		mEmptyView = mRootLayout.findViewById(R.id.poco_content_null_include);

		ImageButton search = (ImageButton)mRootLayout.findViewById(R.id.right_btn);
		search.setImageResource(R.drawable.poco_discover_search_selector);
		search.setOnClickListener(this);

		mContentView = mRootLayout.findViewById(R.id.poco_discover_content_view);

		mPullRefreshScrollView = (PullToRefreshScrollView) mRootLayout.findViewById(R.id.poco_discover_grid_pull_refresh_view);
		mPullRefreshScrollView.getRefreshableView().scrollTo(0, 20);
		// Only the pull-down gesture is enabled, so onPullUpToRefresh is left empty.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Brings back the content area before the request, undoing an earlier empty
				// result. handleMessage decides the visibility again when the answer arrives.
				mEmptyView.setVisibility(View.GONE);
				mContentView.setVisibility(View.VISIBLE);
				requestData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		mGarreryGridView = (GridView) mRootLayout.findViewById(R.id.poco_discover_garrery_gridview);
		mGarreryGridView.setFocusable(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// OVER_SCROLL_NEVER exists only from API level 9, which is why the version check
			// guards it.
			mGarreryGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mGarreryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens a type search. The Gallery at the tapped position supplies the title, type
				// and link, and search_type carries the SEARCH_BY_TYPE ordinal as an int, so the
				// receiver must map it back through the same enum order.
				Intent sortIntent = new Intent(mContext, PocoWorksListShowActivity.class);
				sortIntent.putExtra("search_type", PocoWorksListShowActivity.SearchType.SEARCH_BY_TYPE.ordinal());
				sortIntent.putExtra("title", ((Gallery) mGarreryAdapter.getItem(position)).getTitle());
				sortIntent.putExtra("type", ((Gallery) mGarreryAdapter.getItem(position)).getType());
				sortIntent.putExtra("link", ((Gallery) mGarreryAdapter.getItem(position)).getLink());
				((Activity) mContext).startActivity(sortIntent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});


		mTagsGridView = (GridView) mRootLayout.findViewById(R.id.poco_discover_tags_gridview);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mTagsGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mTagsGridView.setFocusable(false);
		mTagsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent sortIntent = new Intent(mContext, PocoWorksListShowActivity.class);
				sortIntent.putExtra("search_type", PocoWorksListShowActivity.SearchType.SEARCH_BY_KEYWORD.ordinal());

				// The key is the raw tag title. The '#' prefix is added only by the tags adapter,
				// for display.
				sortIntent.putExtra("key", ((Gallery) mTagsAdapter.getItem(position)).getTitle());
				((Activity) mContext).startActivity(sortIntent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		// The adapters are created before the cache is read, so a cached result already has
		// adapters to notify.
		mGarreryAdapter = new DiscoverGarreryGridViewAdapter(mContext, mGalleryList);
		mTagsAdapter = new DiscoverTagsGridViewAdapter(mContext, mTagsList);
		mGarreryGridView.setAdapter(mGarreryAdapter);
		mTagsGridView.setAdapter(mTagsAdapter);

		// This builds the cache key from the same path and arguments that requestData passes to
		// getFullUrl. dealWithData stores fresh responses under MD5Utils.toMD5 of the task's URL.
		String cName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "pub/get_index.php",null,"");

		String cacheStr = ACache.get(mContext).getAsString(cName);

		// A cache hit is parsed right away on the calling thread, and its message is posted 100 ms
		// later. No network request starts in this branch; a refresh happens only when the user
		// pulls down.
		if (cacheStr != null) {
			dealWithData(cacheStr, true, null);
		} else {

			// With no cache, after 500 ms the scroll view enters the refreshing state. In this
			// pull-to-refresh library that runs the refresh listener and so requestData. The empty
			// view stays hidden while the request runs.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshScrollView.setRefreshing();
					mEmptyView.setVisibility(View.GONE);
				}
			}, 500);

		}
	}

	@Override
	public void onClick(View v) {
		// right_btn is the only view given this fragment as its click listener, which is why there
		// is a single case.
		switch (v.getId()) {
			case R.id.right_btn:
				Intent searchIntent = new Intent(mContext, PocoDiscoverSearchActivity.class);
				
				((Activity) mContext).startActivity(searchIntent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
		}
	}

	/**
	 * Adapter for the topic grid. Each cell is a square itemWidth pixels wide and shows the
	 * gallery cover through ImageLoader, with the title underneath.
	 */
	class DiscoverGarreryGridViewAdapter extends BaseAdapter
	{
		private Context mContext;
		private ImageLoader mImageLoader;
		private DisplayImageOptions mOptions;
		private ArrayList<Gallery> mTopList;

		private int itemWidth; //图片初始大小

		public DiscoverGarreryGridViewAdapter(Context context, ArrayList<Gallery> list)
		{
			mContext = context;

			int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			// For example, a 1080 px screen gives 1080 / 2.1 = 514.28, which truncates to 514 px.
			// The rounding option then receives 514 / 30 = 17.
			itemWidth = (int) (screenWidth / 2.1);

			mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
			mOptions = BaseImageViewOptions.discoverRoundedImageOption(itemWidth/30);
			
			mTopList = list;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as 0 items.
			return ((mTopList == null) || (mTopList.size() <= 0)) ? 0 : mTopList.size();
		}

		@Override
		public Object getItem(int position) {
			// There is no null check here, unlike the tags adapter. The grid asks only for
			// positions below getCount.
			return mTopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell reuses the holder stored in its tag. Only new cells are inflated and
			// given the square size.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.poco_discover_topic_item,null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
				holder.imageView = (ImageView) convertView.findViewById(R.id.poco_discover_topic_image);
				holder.textView = (TextView) convertView.findViewById(R.id.poco_discover_topic_text);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (mTopList != null) {
				Gallery item = mTopList.get(position);
				String url = item.getCover();
				// A null cover, a blank cover or the text "null" becomes "" before it is handed to
				// displayImage. The title check below does not trim before comparing with "", so a
				// title of only spaces is shown as it is.
				if (url == null || url.trim().equals("null") || url.trim().equals("")){
					url = "";
				}

				mImageLoader.displayImage(url, holder.imageView, mOptions);
				String title = item.getTitle();
				if (title == null || title.trim().equals("null") || title.equals("")){
					title = "";
				}
				holder.textView.setText(title);
			}

			return  convertView;
		}

		class ViewHolder{
			ImageView imageView;
			TextView textView;
		}

	}


	/**
	 * Adapter for the tag grid. Each cell shows "#" plus the tag title, with right and bottom
	 * divider lines chosen by position.
	 */
	class DiscoverTagsGridViewAdapter extends BaseAdapter
	{
		private Context mContext;
		private ArrayList<Gallery> mTagsList;

		private int itemWidth; //图片初始大小
		private int getItemWidth(){
			int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			// The width is recomputed and stored for every new cell. For example, a 1080 px screen
			// gives 1080 / 2.15 = 502.3, which truncates to 502 px; every cell is 90 px tall.
			itemWidth = (int) (screenWidth / 2.15);
			return itemWidth;
		}

		public DiscoverTagsGridViewAdapter(Context mContext, ArrayList<Gallery> list)
		{
			super();
			this.mContext = mContext;
			mTagsList = list;
		}

		@Override
		public int getCount() {
			return ((mTagsList == null) || (mTagsList.size() <= 0)) ? 0 : mTagsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is null or empty.
			return (mTagsList == null) || (mTagsList.size() <= 0) ? null : mTagsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TagsViewHolder holder;
			if (convertView == null) {
				holder = new TagsViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.poco_discover_tags_item,null);
				convertView.setLayoutParams(	new AbsListView.LayoutParams(getItemWidth(), 90));

				holder.titleText = (TextView) convertView.findViewById(R.id.poco_discover_tags_item_text);
				holder.rightLine = (ImageView)convertView.findViewById(R.id.poco_discover_tags_item_right_line);
				holder.bottomLine = (ImageView)convertView.findViewById(R.id.poco_discover_tags_item_bottom_line);
				convertView.setTag(holder);
			} else {
				holder = (TagsViewHolder) convertView.getTag();
			}

			if (mTagsList != null) {
				holder.titleText.setText("#" + mTagsList.get(position).getTitle());

				// A single tag hides both lines. Otherwise odd positions hide the right line, and
				// only the last position hides the bottom line. With five tags, positions 0, 2 and
				// 4 show a right line, and positions 0 to 3 show a bottom line. Both branches set
				// visibility because recycled cells keep their earlier state.
				int len = mTagsList.size();
				if (len > 0) {
					if(len == 1){
						holder.rightLine.setVisibility(View.GONE); 
						holder.bottomLine.setVisibility(View.GONE);
					}else{
						if(position % 2 == 1)
						{
							holder.rightLine.setVisibility(View.GONE); 
						}else{
							holder.rightLine.setVisibility(View.VISIBLE); 
						}

						if( position >= mTagsList.size() - 1) {
							holder.bottomLine.setVisibility(View.GONE);
						}else{
							holder.bottomLine.setVisibility(View.VISIBLE);
						}
					}
				}else{
					convertView = null;
				}
			} else {
				convertView = null;
			}

			return  convertView;
		}

		class TagsViewHolder{
			public ImageView rightLine;
			public ImageView bottomLine;
			public TextView titleText;
		}
	}

	/**
	 * 测试xxtea加密解密
	 * @throws UnsupportedEncodingException
	 */
	
	private void testXXTea() throws UnsupportedEncodingException {
		// Runs the input through XXTEA and then Base64, reverses both steps, and logs each stage.
		String input = "曾在微软亚洲研究院实习曾在微软亚洲研究院实习";
		
		String key = "YOUR_XXTEA_KEY";
		
		// getBytes here uses the platform default charset, while the log lines decode the bytes as
		// UTF-8.
		byte[] xxteaBytes = XXTeaUtils.encrypt(input.getBytes(), key.getBytes());
		QLog.i(TAG, "xxteabyte:" + new String(xxteaBytes, "utf-8"));
		String base64Encoded = Base64.encode(xxteaBytes);
		QLog.i(TAG, "base64Encode:" + base64Encoded);
		
		byte[] base64Decoded = Base64.decode(base64Encoded);
		QLog.i(TAG, "base64Decode:" + new String(base64Decoded, "utf-8"));
		// Decrypts with the same key bytes used for encryption, which reverses the first step.
		byte[] outputBytes = XXTeaUtils.decrypt(base64Decoded, key.getBytes());							
		
		QLog.i(TAG, "output:" + new String(outputBytes, "utf-8"));
	}
	@Override
	public void requestData(boolean isMore) {
		String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "pub/get_index.php",null,"");
		// 259200 becomes the task's cache time. dealWithData reads it back through getCacheTime
		// before storing the response in ACache.
		getIndexTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 259200, URL);
		getIndexTask.setResultCallBack(mIndexCallBack);
		
		// Each call creates a new task and a new thread and overwrites getIndexTask. dealWithData
		// only posts to mHandler, so all view changes happen on the handler's thread.
		Thread getIndexThread = new Thread(getIndexTask);
		getIndexThread.start();
	}
	/** 发现页精选专题回调 */
	private BaseNetConnectionTask.INetConResultCallBack mIndexCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
		@Override
		public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
			System.out.println(result);
			dealWithData(result, false, connectTask);
		}

		@Override
		public void netConResultFail(int errCode, BaseNetConnectionTask connect) {
			// The failure message ends the refresh spinner. NetExceptionManager then handles the
			// error code.
			mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
			NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
		}
		
	};
	
	/**
	 * Parses a response from the cache or the network. Only "code" 200 counts as success, and any
	 * other outcome turns into the fail message that matches the source.
	 */
	private void dealWithData(String result, boolean isLoadCache, BaseNetConnectionTask connectTask) {
		try {
			JSONObject rootJson = new JSONObject(result);
			// getInt throws JSONException when "code" is missing, so that case takes the same fail
			// path as malformed JSON.
			int code = rootJson.getInt("code");
			if (code == 200) {
				DiscoverTopicBean bean = DiscoverTopicParse.topicParseRoot(rootJson);
				Message msg = mHandler.obtainMessage();
				msg.obj = bean;
				
				// Both success kinds are handled the same way in handleMessage. Cache results are
				// delayed by 100 ms, while network results are sent at once.
				if (isLoadCache) {
					msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
					mHandler.sendMessageDelayed(msg, 100);
				} else {
					msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
					mHandler.sendMessage(msg);
				}
				
				// A response is stored only if it came from the network, has a positive cache time
				// and has at least one non-empty list. So an answer with no galleries and no tags
				// is shown but never replaces the cached copy.
				if (!isLoadCache) {
					if (connectTask != null && connectTask.getCacheTime() > 0) {
						if (bean.getGalleryList().size() > 0 || bean.getTagsList().size() > 0) {
							ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result, connectTask.getCacheTime());
						}
					}
				}
			} else {
				if (isLoadCache) {
					mHandler.sendEmptyMessageDelayed(CommonCanstants.MSG_LOAD_CACHE_FAIL, 100);
				} else {
					mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (isLoadCache) {
				mHandler.sendEmptyMessageDelayed(CommonCanstants.MSG_LOAD_CACHE_FAIL, 100);
			} else {
				mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
			}
		}
	}
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * Messages sent from the network thread are handled there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
				case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
					//网络获取
					//从缓存中取
					
					mPullRefreshScrollView.onRefreshComplete();
					
					// Only success messages carry a DiscoverTopicBean in obj. Fail messages carry
					// none, which is why the cast happens only in these cases.
					DiscoverTopicBean discoverIndexBean = (DiscoverTopicBean) msg.obj;
					mGalleryList.clear();
					mTagsList.clear();
					mGalleryList.addAll(discoverIndexBean.getGalleryList());
					mTagsList.addAll(discoverIndexBean.getTagsList());

					// Both lists empty shows the empty view. Otherwise each grid is shown only
					// when it has items; the tags grid is always refreshed.
					if(mTagsList.size() == 0 && mGalleryList.size() == 0){
						mEmptyView.setVisibility(View.VISIBLE);
						mContentView.setVisibility(View.GONE);
					}else{
						mContentView.setVisibility(View.VISIBLE);
						mEmptyView.setVisibility(View.GONE);

						if(mTagsList.size() > 0){
							mTagsGridView.setVisibility(View.VISIBLE);
						}
						mTagsAdapter.notifyDataSetChanged();

						if(mGalleryList.size() > 0){
							mGarreryGridView.setVisibility(View.VISIBLE);
							mGarreryAdapter.notifyDataSetChanged();
						}
					}

					break;
				case CommonCanstants.MSG_REQUEST_DATA_FAIL:
				case CommonCanstants.MSG_LOAD_CACHE_FAIL:
					// Both kinds of failure only stop the spinner. The lists and the views keep
					// what they last showed.
					mPullRefreshScrollView.onRefreshComplete();
					break;
			}
		}
	};
	
	/**
	 * Replaces mCenterView's layout params with full-size params that start page pixels from the
	 * top. This must be called after onCreateView, because mCenterView is set in initView.
	 */
	public void setMarginTop(int page) {
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		mCenterView.setLayoutParams(layoutParam);
		mCenterView.invalidate();
		
	}

}
