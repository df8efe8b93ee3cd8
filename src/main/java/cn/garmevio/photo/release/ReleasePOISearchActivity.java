/*
 * Lets the user pick a place for a photo release and hands it back as the "placeParams" extra of
 * the result intent. It searches AMap POIs by keyword, or searches around the user's coordinates
 * when the keyword is empty, and shows the results in a pull-to-refresh list with paging. The
 * starting place comes from the "userPlace" extra or, when that is absent, from a LocationTask
 * thread that reports through mHandler. doQuery builds a paged query from poiKey, currentPage and
 * mCityCode, and onPoiSearched turns the reply into success or failure messages that mHandler
 * applies to the list. Callers must set the paging fields before calling doQuery, because the
 * reply handling reads query and isLoadMore when the reply arrives.
 */
package cn.garmevio.photo.release;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.DialogUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The activity is its own POI search listener. The search callbacks only build messages for
 * mHandler, and mHandler is where the views and the list are changed.
 */
public class ReleasePOISearchActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    public static final String TAG = ReleasePOISearchActivity.class.getSimpleName();
    private Context mContext;
    private EditText mSearchEditText;
    private ImageView mSearchBack;
    private PullToRefreshListView mPullToRefreshListView;
    private FrameLayout mNotNullFrame;
    private LinearLayout mNullSearchLinearLayout;
    private TextView mNullPlaceTagText;

    /**
     * The latest query is kept so that onPoiSearched can compare a reply's query against it and
     * drop replies to older queries.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    private ImageView searchBtn;// 搜索
    private ArrayList<PocoPlaceParams> mPlaceParamList = new ArrayList<PocoPlaceParams>();// 搜索单位列表

    private RelativeLayout listViewHeadView;// 不知道单位布局
    private TextView noPlaceText;// 不知道单位
    private String poiKey = null;// 搜索关键字
    /**
     * Sent as the query page number. A new search and a pull-down with a known place reset it to
     * 0, and each pull-up that runs a query adds one.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private int length = 10;// 每次加载个数
    /**
     * Set before each doQuery. It tells the success message whether to append the page to the list
     * or replace the list.
     */
    private boolean isLoadMore;// 是否加载更多
    /**
     * Recomputed from each successful page's size. While it is false, pull-up does not query.
     */
    private boolean hasMore = true;
    /**
     * This is the centre for nearby searches and the coordinates of a place typed by hand. While
     * it is null, pulling down runs location again instead of searching.
     */
    private PocoPlaceParams mUserPlace;
    private SearchPlaceAdapter placeAdapter;
    private ImageButton checkBox;// 勾选框
    private Dialog mDialog;// 对话框
    private LocationTask mLocationTask;
    /**
     * Read from the "location" extra and may be null. It is returned unchanged on back, and it is
     * pinned first in replacing results when it has a poi id.
     */
    private PocoPlaceParams mLocationPlace;
    /**
     * Passed as the city of every query. It becomes "" when the known place has no city code, and
     * it stays null until a place is known.
     */
    private String mCityCode;
    private View mEmptyView;//搜索结果为空时的提示

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
        setContentView(R.layout.activity_poisearch);
        mContext = this;

        Intent in = getIntent();
        // Read before initView, because initView decides from it whether the header checkbox is
        // shown.
        mLocationPlace = (PocoPlaceParams) in.getSerializableExtra("location");
        // Must run before the userPlace branch below, which uses mPullToRefreshListView created
        // here.
        initView();

        // 地址带过来的
        PocoPlaceParams upp = (PocoPlaceParams) getIntent().getSerializableExtra("userPlace");
        if (upp != null) {
            mUserPlace = upp;
            // 城市id
            mCityCode = TextUtils.isEmpty(upp.getCityCode()) ? "" : upp.getCityCode();
            // Starts a refresh without scrolling. The pull-down listener then runs the first query
            // with this place.
            mPullToRefreshListView.setRefreshing(false);
        } else {
            // 地址没带过来
            getLocation();
        }
    }

    private void initView() {
        mNotNullFrame = (FrameLayout) findViewById(R.id.poi_not_null_frame);
        mNotNullFrame.setVisibility(View.VISIBLE);

        mSearchBack = (ImageView) findViewById(R.id.back);
        mSearchBack.setImageResource(R.drawable.view_photo_back_selector);
        mSearchBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.search_plage_title);// 标题
        // the layout is shared with ui/send/POISearchActivity: its back and title are not this screen's
        findViewById(R.id.back_btn).setVisibility(View.GONE);
        findViewById(R.id.title_tv).setVisibility(View.GONE);

        mSearchEditText = (EditText) findViewById(R.id.search_place_edit);
        searchBtn = (ImageView) findViewById(R.id.poco_discover_search_btn);
        searchBtn.setOnClickListener(this);
        mSearchEditText.setSingleLine();
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. Returning false in every case leaves the default
                // editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    poiKey = mSearchEditText.getText().toString();

                    // Whitespace-only input shows a toast and does not query, and any earlier
                    // results stay in the list.
                    if (!TextUtils.isEmpty(poiKey.trim())) {
                        // Resets paging and empties the list before querying so that the reply
                        // replaces the list. The search button in onClick repeats this same
                        // sequence.
                        currentPage = 0;
                        hasMore = true;
                        mPlaceParamList.clear();
                        placeAdapter.notifyDataSetChanged();
                        mPullToRefreshListView.setEmptyView(null);
                        mPullToRefreshListView.setRefreshing(false);
                        isLoadMore = false;
                        // doQuery replaces the query field, so any reply still pending for the
                        // previous query is ignored when it arrives.
                        doQuery();
                    } else {
                        Toast.makeText(ReleasePOISearchActivity.this, "请输入关键字", 1000).show();
                        mPullToRefreshListView.setEmptyView(null);
                    }
                }

                return false;
            }
        });

        // add head
        listViewHeadView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.searchpalce_noplace_view, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listViewHeadView.setLayoutParams(params);
        noPlaceText = (TextView) listViewHeadView.findViewById(R.id.noplace_tv);
        noPlaceText.setOnClickListener(this);
        checkBox = (ImageButton) listViewHeadView.findViewById(R.id.noplace_image);
        checkBox.setVisibility(View.GONE);
        // The checkbox is shown only when no location place was passed in.
        if (mLocationPlace != null) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }

        // Puts the cursor at the end of any text the field already holds.
        CharSequence text = mSearchEditText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        mSearchEditText.setMarqueeRepeatLimit(20);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates poiKey. Non-blank text empties the list and starts a refresh,
                // so the pull-down listener searches again as the user types.
                poiKey = s.toString();
                if (!TextUtils.isEmpty(poiKey.trim())) {
                    // Ends a refresh that is still running before starting the next one.
                    if (mPullToRefreshListView.isRefreshing()) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    mPlaceParamList.clear();
                    placeAdapter.notifyDataSetChanged();
                    mPullToRefreshListView.setRefreshing(false);
                } else {
                    // Clearing the text to blank only shows a toast. This branch does not clear
                    // the list.
                    Toast.makeText(ReleasePOISearchActivity.this, "请输入关键字", 1000).show();
                    mPullToRefreshListView.setEmptyView(null);

                }
            }
        });

        // The empty view is attached only when a search succeeds. Everywhere else it is set to
        // null, so no "empty" hint appears before any results exist.
        mEmptyView = findViewById(R.id.poco_content_null_include);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_places_list);
        mPullToRefreshListView.setEmptyView(null);
        // In BOTH mode, pulling down reloads page 0 and pulling up asks for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        placeAdapter = new SearchPlaceAdapter(ReleasePOISearchActivity.this, mPlaceParamList);
        // The header is added before setAdapter, which older ListView versions require.
        mPullToRefreshListView.getRefreshableView().addHeaderView(listViewHeadView);
        mPullToRefreshListView.setAdapter(placeAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ReleasePOISearchActivity.this, PocoWorksReleaseActivity.class);
                // 前两项为下拉刷新头和“不知道单位”头
                if (position >= 2) {
                    checkBox.setVisibility(View.GONE);
                    PocoPlaceParams param = (PocoPlaceParams) placeAdapter.getItem(position - 2);
                    intent.putExtra("placeParams", param);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    // The cast picks the Serializable overload of putExtra so that a null value
                    // can be passed.
                    intent.putExtra("placeParams", (Serializable) null);
                }
                // Both branches return RESULT_OK, whether a place or null was chosen.
                setResult(RESULT_OK, intent);
                finish();
            }

        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no known place, pulling down locates again, and a successful location then
                // starts another refresh that searches.
                if (mUserPlace != null) {
                    currentPage = 0;
                    isLoadMore = false;
                    doQuery();
                } else {
                    getLocation();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With hasMore false, the refresh is only completed so that the footer hides. For
                // example, after page 0 returned 10 items, pull-up asks for page 1 and its items
                // are appended.
                if (hasMore) {
                    currentPage++;
                    isLoadMore = true;
                    doQuery();
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }
        });

        mNullSearchLinearLayout = (LinearLayout) findViewById(R.id.poi_search_null_edit_bt);
        mNullSearchLinearLayout.setVisibility(View.GONE);
        mNullPlaceTagText = (TextView) findViewById(R.id.add_tag_text);
        // This button is made visible only by a failed search while the field holds text.
        mNullSearchLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back returns the incoming location place with RESULT_CANCELED. The "no place" header
        // text returns an empty PocoPlaceParams with RESULT_OK.
        switch (v.getId()) {
            case R.id.back:
                Intent in = new Intent();
                in.setClass(this, PocoWorksReleaseActivity.class);
                in.putExtra("placeParams", mLocationPlace);
                setResult(RESULT_CANCELED, in);
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.poco_discover_search_btn:
                // Uses the same reset-and-query steps as the keyboard search action.
                poiKey = mSearchEditText.getText().toString();

                if (!TextUtils.isEmpty(poiKey.trim())) {
                    currentPage = 0;
                    hasMore = true;
                    mPlaceParamList.clear();
                    placeAdapter.notifyDataSetChanged();
                    mPullToRefreshListView.setEmptyView(null);
                    mPullToRefreshListView.setRefreshing(false);
                    isLoadMore = false;
                    doQuery();
                } else {
                    Toast.makeText(ReleasePOISearchActivity.this, "请输入关键字", 1000).show();
                    mPullToRefreshListView.setEmptyView(null);
                }
                break;

            case R.id.poi_search_null_edit_bt:
                // Builds a place from the typed text, at mUserPlace's coordinates when it is
                // set. This button is shown only after a failed search with
                // non-empty input.
                String input = mSearchEditText.getText().toString().trim();
                // The place has no poi id. Its coordinates keep their defaults when mUserPlace is
                // null.
                PocoPlaceParams pp = new PocoPlaceParams();
                if (mUserPlace != null) {
                    pp.setLatitude(mUserPlace.getLatitude());           // 纬度
                    pp.setLongitude(mUserPlace.getLongitude());          // 经度
                }
                pp.setCityCode(mCityCode);    // cityId
                pp.setFullPlaceName(input);          // 全称
                pp.setTitle(input);            // 建筑名称
                Intent in1 = new Intent(ReleasePOISearchActivity.this, PocoWorksReleaseActivity.class);
                in1.putExtra("placeParams", pp);
                setResult(RESULT_OK, in1);
                finish();
                break;
            case R.id.noplace_tv:
                Intent in2 = new Intent();
                in2.setClass(this, PocoWorksReleaseActivity.class);
                // Sends an empty PocoPlaceParams rather than the null that a click on a header row
                // sends.
                in2.putExtra("placeParams", new PocoPlaceParams());
                setResult(RESULT_OK, in2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
        }
    }

    /*********************************
     * 处理定位与搜索结果
     *********************************/
    private Handler mHandler = new Handler() {
        // The Handler is created with the activity, so messages from the LocationTask thread and
        // from onPoiSearched are handled on that thread. All view changes happen here.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CommonCanstants.ACTION_LOCATION_SUCCESS:// 定位成功
                    dismissDialog();
                    // A null place only closes the dialog and the refresh.
                    PocoPlaceParams p = (PocoPlaceParams) msg.obj;
                    if (mPullToRefreshListView.isRefreshing()) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    if (p != null) {
                        mUserPlace = p;
                        mCityCode = TextUtils.isEmpty(p.getCityCode()) ? "" : p.getCityCode();//城市ID
                        // Starting a refresh after location makes the pull-down listener search
                        // with the new mUserPlace.
                        mPullToRefreshListView.setRefreshing(false);
                    }
                    break;
                case CommonCanstants.ACTION_LOCATION_FAIL:// 定位失败
                    dismissDialog();
                    mPullToRefreshListView.onRefreshComplete();
                    Toast.makeText(mContext, "定位失败", 100).show();
                    break;
                case CommonCanstants.ACTION_LOCATIONQUERRY_SUCCESS:// 搜索成功
                    // From now on an empty result list shows mEmptyView. The failure views are
                    // reset in the lines that follow.
                    mPullToRefreshListView.setEmptyView(mEmptyView);
                    mPullToRefreshListView.onRefreshComplete();
                    mNotNullFrame.setVisibility(View.VISIBLE);
                    mNullSearchLinearLayout.setVisibility(View.GONE);
                    mNullPlaceTagText.setText("");

                    @SuppressWarnings("unchecked")
                    ArrayList<PocoPlaceParams> list = (ArrayList<PocoPlaceParams>) msg.obj;
                    // An empty page is sent as message 4200 unless it is a load-more page, so a
                    // replacing list has at least one item. A full page of length items assumes more may follow.
                    if (list.size() < length) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    if (isLoadMore) {
                        // Appends at the end of the list, keeping earlier pages and any pinned
                        // place.
                        mPlaceParamList.addAll(mPlaceParamList.size(), list);
                    } else {
                        // Replacing path, used for a new search or for page 0.
                        mPlaceParamList.clear();

                        // add the location place
                        if (mLocationPlace != null && !TextUtils.isEmpty(mLocationPlace.getPoiId())) {
                            mLocationPlace.setSelected(true);
                            mPlaceParamList.add(0, mLocationPlace);
                            // The header checkbox is hidden because the pinned row carries the
                            // tick.
                            checkBox.setVisibility(View.GONE);
                            mLocationPlace.getPoiId();
                            int index = -1;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).equals(mLocationPlace)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                list.remove(index);
                            }
                        }
                        mPlaceParamList.addAll(list);
                    }
                    placeAdapter.notifyDataSetChanged();
                    break;
                case CommonCanstants.ACTION_LOCATIONQUERRY_FAIL:// 搜索失败
                    mPullToRefreshListView.onRefreshComplete();
                    // On failure with non-empty text, the results frame is swapped for the "add
                    // directly" button, which is labelled with the typed text.
                    String input = mSearchEditText.getText().toString();
                    if (!TextUtils.isEmpty(input)) {
                        mNotNullFrame.setVisibility(View.GONE);
                        mNullSearchLinearLayout.setVisibility(View.VISIBLE);
                        mNullPlaceTagText.setText("点击直接添加：" + input);
                    } else {
                        mNullSearchLinearLayout.setVisibility(View.GONE);
                        mNullPlaceTagText.setText("");
                    }
                    Toast.makeText(mContext, "搜索失败", 1000).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * LocationTask runs on its own thread and reports through mHandler. The wait dialog is posted
     * to appear 1000 ms after the task starts, unless the location has come by then.
     */
    private void getLocation() {
        // Each call creates a new task and a new thread and replaces mLocationTask.
        mLocationTask = new LocationTask(mContext, mHandler);
        Thread t = new Thread(mLocationTask);
        t.start();
        // dismissDialog removes this pending runnable, so a location result that arrives within
        // 1000 ms prevents the dialog from ever showing.
        mHandler.postDelayed(showDialogRun, 1000);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog and drops the pending show runnable before the window goes away.
        dismissDialog();
        super.onDestroy();
    }

    private final Runnable showDialogRun = new Runnable() {

        @Override
        public void run() {
            showDialog();
        }
    };

	/****************************
     *   显示带转圈的dialog
	 ****************************/
    private void showDialog() {
        // A new dialog is created on each call, and dismissDialog clears the reference again.
        mDialog = DialogUtils.getWaitDialog(mContext, "正在定位");
        mDialog.show();
    }

	/****************************
     *     关闭dialog
	 ****************************/
    private void dismissDialog() {
        // The runnable is removed first, so a dialog that has not been shown yet never appears.
        mHandler.removeCallbacks(showDialogRun);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 开始进行poi搜索
     */
    private void doQuery() {
        // A null key becomes "", which the check below treats as a nearby search.
        poiKey = TextUtils.isEmpty(poiKey) ? "" : poiKey;
        // Keyword query limited to the listed category codes in mCityCode's city, asking for
        // length items on page currentPage.
        query = new PoiSearch.Query(poiKey, "050000|080000|100000|110000|120000|140000|190000|150000", mCityCode);
        query.setPageSize(length);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        // An empty key with a known place searches within radius 2000 of mUserPlace, and the last
        // argument of SearchBound is true. A non-empty key searches the city with no bound.
        if (TextUtils.isEmpty(poiKey)) {
            if (mUserPlace != null) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mUserPlace.getLatitude(), mUserPlace.getLongitude()), 2000, true));// 设置周边搜索的中心点以及半径

            }
        }
        poiSearch.setOnPoiSearchListener(this);
        // Runs asynchronously, and the reply comes to onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {

        // Only rCode 1000 counts as success. Every other code posts the failure message and also
        // shows its own toast here.
        switch (rCode) {
            case 1000:
                // A missing result or a missing query counts as a failure.
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    // A reply whose query does not equal the latest query sends no message at all.
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        ArrayList<PocoPlaceParams> mPlaceArray = new ArrayList<PocoPlaceParams>();
                        ArrayList<PoiItem> poiItems = result.getPois();

                        // A null or empty POI list is reported as a failure, except on load-more,
                        // where it is an empty success that ends paging.
                        if (poiItems != null && poiItems.size() > 0) {
                            // Each POI is copied into a PocoPlaceParams, with its snippet as the
                            // full name and its title as the building name.
                            for (int i = 0; i < poiItems.size(); i++) {
                                PoiItem poiItem = poiItems.get(i);
                                PocoPlaceParams param = new PocoPlaceParams();
                                param.setPoiId(poiItem.getPoiId());
                                param.setFullPlaceName(poiItem.getSnippet());
                                param.setLatitude(poiItem.getLatLonPoint().getLatitude());
                                param.setLongitude(poiItem.getLatLonPoint().getLongitude());
                                param.setPoiType(poiItem.getTypeDes());
                                param.setTitle(poiItem.getTitle());
                                mPlaceArray.add(param);

                                Log.i(TAG, "snippet:" + poiItem.getSnippet());
                                Log.i(TAG, "title:" + poiItem.getTitle());
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = CommonCanstants.ACTION_LOCATIONQUERRY_SUCCESS;// 搜索成功
                            msg.obj = mPlaceArray;
                            mHandler.sendMessage(msg);
                        } else if (isLoadMore) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = CommonCanstants.ACTION_LOCATIONQUERRY_SUCCESS;// 搜索成功
                            msg.obj = mPlaceArray;
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
                }
                break;
            case 1901:
                mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
                Toast.makeText(mContext, "无效参数", 1000).show();
                break;
            case 1804:
                mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
                Toast.makeText(mContext, "网络错误", 1000).show();
                break;
            case 32:
                mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
                Toast.makeText(mContext, "key 鉴权失败", 1000).show();
                break;
            default:
                mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
                Toast.makeText(mContext, "其他错误", 1000).show();
                break;
        }
    }

    /**
     * The adapter holds the same list object that the activity fills, so changes made there show
     * after notifyDataSetChanged.
     */
    class SearchPlaceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private ArrayList<PocoPlaceParams> placeList;

        /**
         * Leaves inflater and placeList null, so only the two-argument constructor gives a working
         * adapter.
         */
        public SearchPlaceAdapter() {
            super();
        }

        public SearchPlaceAdapter(Context mContext, ArrayList<PocoPlaceParams> placeList) {
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.placeList = placeList;
        }

        @Override
        public int getCount() {
            return placeList.size();
        }

        @Override
        public Object getItem(int position) {
            return placeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the index in the data list, which does not count the two header rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row brings its ViewHolder in its tag, which avoids repeating the
            // findViewById lookups.
            if (convertView != null)
                holder = (ViewHolder) convertView.getTag();
            else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.searchpalce_item_view, null);
                holder.buildingText = (TextView) convertView.findViewById(R.id.place_building_tv);
                holder.fullPlaceNameText = (TextView) convertView.findViewById(R.id.place_fullname_tv);
                holder.isClickedImage = (ImageButton) convertView.findViewById(R.id.tag_isclick_image);
                convertView.setTag(holder);
            }

            if (placeList.size() > 0) {
                PocoPlaceParams paraObj = placeList.get(position);
                // Title and full name are trimmed before they are shown.
                holder.buildingText.setText(paraObj.getTitle().trim());
                holder.fullPlaceNameText.setText(paraObj.getFullPlaceName().trim());
                // A recycled row may carry the previous item's tick, so visibility is set both
                // ways. INVISIBLE keeps the image's space in the layout.
                if (paraObj.isSelected())
                    holder.isClickedImage.setVisibility(View.VISIBLE);
                else {
                    holder.isClickedImage.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's three views and is stored as the row view's tag.
         */
        class ViewHolder {
            public TextView buildingText;
            public TextView fullPlaceNameText;
            private ImageButton isClickedImage;

        }
    }
}
