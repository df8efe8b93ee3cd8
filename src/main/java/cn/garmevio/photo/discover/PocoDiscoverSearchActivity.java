/*
 * Lets the user search by a typed keyword or a saved one, and keeps the history of keywords. The
 * keyboard search action, the search button and a tap on a history row all route the trimmed text
 * the same way. A number of 3 to 11 digits not starting with 0 opens a member's home page, and
 * anything else opens a keyword work list; both are started for result with ACTION_TO_SEARCH.
 * onActivityResult then records the edit text as history, both in mHistorys, which HistoryAdapter
 * shows, and in the database. Row delete buttons send their clicks back to onClick.
 */
package cn.garmevio.photo.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;
import cn.garmevio.photo.homepage.activity.PocoWorksListShowActivity;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发现搜索界面类 包含了最近搜索历史，采用数据库保存。
 *
 */
public class PocoDiscoverSearchActivity extends BaseActivity implements View.OnClickListener 
{
	private EditText mEditText;
	private ImageView mSearchBtn;
	private ListView mListView;
	private Context mContext;
	private HistoryAdapter mAdapter;
	private DBOperManager mDBManger;
	private List<SearchHistoryKey> mHistorys;
	private int user_id;
	
	/**
	 * Request code for both search targets; onActivityResult records history only for this code.
	 */
	private final int ACTION_TO_SEARCH = 4097;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 
		mContext = this;
		this.setContentView(R.layout.poco_discover_search_layout);
		//初始化数据库
		mDBManger = DBOperManager.getInstance(mContext, "history.db");
		//初始化数据源
		mHistorys = mDBManger.findAllHistory() != null ?  mDBManger.findAllHistory() : new ArrayList<SearchHistoryKey>();// 从数据库得到所有的搜索关键字
		// mHistorys must be loaded before initView, because the adapter is built on that same list
		// object and later adds and removes go through it.
		initView();
			
		// Read after initView; only searchFriends uses it, and that runs on user input.
		user_id = LoginManager.sharedManager(mContext).loginUid();
		
	}
	
	/** 初始化所有控件 */
	private void initView()
	{
		((TextView)findViewById(R.id.poco_title)).setText("搜索");
		((ImageButton)findViewById(R.id.poco_topbar_back_btn)).setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.poco_discover_search_edit);
		mSearchBtn = (ImageView) findViewById(R.id.poco_discover_search_btn);
		mSearchBtn.setOnClickListener(this);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{
					InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					
					String searchKey = mEditText.getText().toString().trim();
					if(TextUtils.isEmpty(searchKey))
					{
						Toast.makeText(mContext, "关键字不能为空", 100).show();
					}
					else
					{
						if(isPocoNumber(searchKey))
						{
							searchFriends(Long.valueOf(searchKey));
						}else
						{
							searchWorks(searchKey); // 开始搜索
						}
					}
				}
				// Returning false leaves the editor action to the default handling as well.
				return false;
			}
		});
		mListView = (ListView) findViewById(R.id.poco_discover_search_history);
		mAdapter = new HistoryAdapter(mContext, mHistorys, this);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// getItemId returns the position, and the adapter's list is mHistorys itself, so
				// itemIndex is the row's index there.
				int itemIndex = (int) parent.getAdapter().getItemId(position);
				SearchHistoryKey key = mHistorys.get(itemIndex);
				// The clicked key is copied into mEditText, so onActivityResult records this key.
				String searchKey = key.getKey_value().trim();
				mEditText.setText(searchKey);
				if(TextUtils.isEmpty(searchKey))
				{
					Toast.makeText(mContext, "关键字不能为空", 100).show();
				}
				else
				{
					if(isPocoNumber(searchKey))
					{
						searchFriends(Long.valueOf(searchKey));
						
					}else{
						searchWorks(searchKey); // 开始搜索
					}
				}
			}
			
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.poco_topbar_back_btn:
			finish();
			overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
			break;
		case R.id.poco_discover_search_btn:
			String searchKey = mEditText.getText().toString().trim();
			if(TextUtils.isEmpty(searchKey))
			{
				Toast.makeText(mContext, "关键字不能为空", 100).show();
			}
			else
			{
				if(isPocoNumber(searchKey))
				{
					searchFriends(Long.valueOf(searchKey));
					
				}else{
					searchWorks(searchKey); // 开始搜索
				}
			}
			break;
		// The tag is the SearchHistoryKey that getView took from mHistorys, so the same object is
		// deleted from the database and removed from the list.
		case R.id.poco_search_delect_btn: // 删除单个
			SearchHistoryKey key = (SearchHistoryKey) v.getTag();
			mDBManger.delectKeyValueByKeyValues(key);
			mHistorys.remove(key);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 搜索作品数据
	 * 
	 * @param searchKey 关键字
	 * 
	 */
	private void searchWorks(String searchKey)
	{
		Intent intentSearch = new Intent(mContext, PocoWorksListShowActivity.class);
		// The search type is sent as the enum's ordinal, so the receiver must map it back with the
		// same enum order.
		intentSearch.putExtra("search_type", PocoWorksListShowActivity.SearchType.SEARCH_BY_KEYWORD.ordinal());
		intentSearch.putExtra("key", searchKey);
		((Activity) mContext).startActivityForResult(intentSearch, ACTION_TO_SEARCH);
	}
	
	/**
	 * 搜索朋友数据
	 * 
	 * @param pocoId poco号
	 * 
	 */
	private void searchFriends(long pocoId)
	{
		Intent intent = new Intent(mContext, MyHomePageActivity.class);
		// The number goes as an int member_id, with the current login uid as user_id.
		intent.putExtra("member_id", (int)pocoId);
		intent.putExtra("user_id", user_id);
		((Activity) mContext).startActivityForResult(intent, ACTION_TO_SEARCH);
	}
	
	/**
	 * 判断关键字是否为poco号
	 * 
	 * @param poco poco号
	 * 
	 */
	private boolean isPocoNumber(String poco)
	{
		// Needs a non-zero first digit plus 2 to 10 more digits, so 3 to 11 digits in all: "12345"
		// matches, while "0123" and "12" do not and go to the keyword search.
		Pattern pattern = Pattern.compile("^[1-9][0-9]{2,10}$");
		Matcher matcher = pattern.matcher(poco);
		
		return matcher.matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case ACTION_TO_SEARCH:
			// Runs for any result code, including cancel. The text is stored trimmed, as the
			// search itself used the trimmed text.
			String key = mEditText.getText().toString().trim();
			if(!TextUtils.isEmpty(key))
			{
				// The list is updated only when the database lacks the key. This check must come
				// before saveKeyValue, since after saving, the key would read as present.
				if(!mDBManger.isHasHistory(key))
				{
					SearchHistoryKey searchkey = new SearchHistoryKey();
					searchkey.setKey_value(key);
					
					mHistorys.add(searchkey);
					mAdapter.notifyDataSetChanged();
				}
				mDBManger.saveKeyValue(key);
			}
			break;

		default:
			break;
		}
	}
	
	/**搜索历史列表适配器*/
	class HistoryAdapter extends BaseAdapter
	{
		private Context mContext;
		private ArrayList<SearchHistoryKey> searchKeys;
		private LayoutInflater mInflater;
		private View.OnClickListener mListener;
		
		public HistoryAdapter(Context context,List<SearchHistoryKey> keys,View.OnClickListener listener)
		{
			mContext = context;
			// The list passed in must be an ArrayList at run time; it is shared with the activity,
			// so changes to mHistorys show after notifyDataSetChanged.
			this.searchKeys =(ArrayList<SearchHistoryKey>)keys;
			mListener = listener;
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			
			return searchKeys == null ? 0 : searchKeys.size();
		}

		@Override
		public Object getItem(int position) {
			
			return searchKeys == null ? null : searchKeys.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.poco_discover_search_item, null);
				holder = new ViewHolder();
				holder.seachText = (TextView) convertView.findViewById(R.id.poco_search_text);
				holder.deleteImage = (ImageButton) convertView.findViewById(R.id.poco_search_delect_btn);
				// Set only when a row view is created; recycled rows keep the listener and only
				// their tag changes.
				holder.deleteImage.setOnClickListener(mListener);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(searchKeys !=null && searchKeys.size() > 0)
			{
				SearchHistoryKey key = searchKeys.get(position);
				String text = key.getKey_value();
				if(!TextUtils.isEmpty(text))
				{
					holder.seachText.setText(text);
				}
				// Reset on every bind so a recycled row's delete button points at the key it now
				// shows.
				holder.deleteImage.setTag(key);
			}
			
			return convertView;
		}
		
		class ViewHolder
		{
			public TextView seachText;
			public ImageButton deleteImage;
		}
		
	}
}
