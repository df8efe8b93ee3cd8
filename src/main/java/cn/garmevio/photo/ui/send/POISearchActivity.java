/*
 * Lets the user pick a place for a post from nearby or keyword-matched points of interest, and
 * hands the choice back to the caller as a PocoPlaceParams result under WORKS_PLACE_PARAMS. It
 * starts from a user place passed in the intent, or else checks permissions and runs a
 * LocationTask on a new thread. Searches go through the AMap PoiSearch client one page at a time.
 * Its asynchronous callback converts the hits and posts them to StaticHandler, whose messages
 * drive the list, the wait dialog and the failure row. The paging fields currentPage, hasMore and
 * isLoadMore are shared by the refresh, load-more and keyword-search paths, and doQuery reads them
 * together with poiKey when it builds each query.
 */
package cn.garmevio.photo.ui.send;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.PocoPlaceParams;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.viewmodel.LocationTask;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, search, permission, refresh and list-item listener, so every
 * callback below works on the same fields directly.
 */
public class POISearchActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, PermissionsUtil.PermissionCallbacks, PtrOnRefreshListener, AdapterView.OnItemClickListener {
    public static final String TAG = "POISearchActivity";
    /**
     * Intent extra holding the user's current place; when it is present the screen searches around
     * it and skips locating.
     */
    public static final String USER_PLACE_PARAMS = "user_place_params";
    /**
     * One key serves twice: it carries the place already chosen for the work into onCreate, and it
     * carries the picked place back through setResult.
     */
    public static final String WORKS_PLACE_PARAMS = "works_place_params";
    /**
     * Centre of the search; null until the intent supplies it or a location succeeds, and both
     * onRefresh and the custom-place row branch on it.
     */
    private PocoPlaceParams mUserPlace;
    /**
     * Previously chosen place; when it has a POI id it is pinned and marked selected at the top of
     * each freshly replaced result list.
     */
    private PocoPlaceParams mWorksPlace;

    private ImageView mSearchBack;
    private ImageView searchBtn;
    private EditText mSearchEditText;
    private RelativeLayout listViewHeadView;
    private TextView noPlaceText;
    private ImageButton checkBox;
    private PtrWrapListView mPullToRefreshListView;
    /**
     * Backing list shared by reference with placeAdapter; the activity mutates it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<PocoPlaceParams> mPlaceParamList = new ArrayList<>();
    private SearchPlaceAdapter placeAdapter;

    private LinearLayout mNullSearchLinearLayout;
    private TextView mNullPlaceTagText;

    private Context mContext;
    private View mEmptyView;
    private FrameLayout mNotNullFrame;


    private LocationTask mLocationTask;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * Current keyword, updated on every text edit, on the search button and on the IME search
     * action; doQuery turns null into an empty string.
     */
    private String poiKey = null;
    /**
     * City code passed to each query; set to an empty string rather than null whenever the source
     * place carries none.
     */
    private String mCityCode;
    /**
     * Zero-based page number given to setPageNum; refresh and a new keyword search reset it to 0,
     * and each load-more raises it by one.
     */
    private int currentPage = 0;
    /**
     * Page size; a page with fewer items than this ends paging.
     */
    private int length = 10;
    /**
     * Whether another page may exist; set by queryLocationSuccess and passed to every
     * onRefreshComplete call.
     */
    private boolean hasMore = true;
    /**
     * Decides, when results arrive, whether the page is appended to the list or replaces it.
     */
    private boolean isLoadMore;

    /**
     * Built in the constructor, so it is bound to the looper of the thread that constructs the
     * activity; location and search outcomes all arrive here as messages.
     */
    private StaticHandler mHandler;
    private Dialog mDialog;

    /**
     * The same set is checked before locating and before every query, so a missing storage or
     * phone-state grant also blocks searching.
     */
    protected String[] needPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Request codes let the permission callbacks resume the step that asked, either locating or
     * querying.
     */
    private static final int PERM_POI_LOCATION = 100;

    private static final int PERM_POI_QUERY = 101;

    public POISearchActivity() {
        mHandler = new StaticHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_poisearch);
        mContext = POISearchActivity.this;
        // Read before initView, because initView hides the header's check mark when a place was
        // already chosen.
        mWorksPlace = (PocoPlaceParams) getIntent().getSerializableExtra(WORKS_PLACE_PARAMS);
        initView();

        PocoPlaceParams userPlaceParams = (PocoPlaceParams) getIntent().getSerializableExtra(USER_PLACE_PARAMS);

        if (userPlaceParams != null) {//已有用户位置，直接搜索
            mUserPlace = userPlaceParams;
            mCityCode = TextUtils.isEmpty(userPlaceParams.getCityCode()) ? "" : userPlaceParams.getCityCode();
            // The first search is posted on the list's own queue to run 500 ms later rather than
            // started inside onCreate.
            mPullToRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.autoRefresh();
                }
            }, 500);
            QLog.d(TAG, "mUserPlace>>>" + userPlaceParams.getCityCode());
        } else {//重新定位
            QLog.d(TAG, "check>>>");
            // Without a user place the screen must locate first; if permission has to be asked,
            // the flow resumes in onPermissionsGranted.
            checkPermissionLocation();
        }
    }

    @Override
    public void onResume() {
        setPageName("release.ReleasePOISearchActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Drops every queued message and posted runnable for this screen, including a pending
        // showDialog.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mNotNullFrame = (FrameLayout) findViewById(R.id.poi_not_null_frame);
        mNotNullFrame.setVisibility(View.VISIBLE);

        mSearchBack = (ImageView) findViewById(R.id.back_btn);
        mSearchBack.setOnClickListener(this);

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.search_plage_title);
        // the layout is shared with release/ReleasePOISearchActivity: its back and title are not this screen's
        findViewById(R.id.back).setVisibility(View.GONE);
        findViewById(R.id.title).setVisibility(View.GONE);

        searchBtn = (ImageView) findViewById(R.id.poco_discover_search_btn);
        searchBtn.setOnClickListener(this);

        //搜索类
        mSearchEditText = (EditText) findViewById(R.id.search_place_edit);
        mSearchEditText.setSingleLine();
        mSearchEditText.setOnEditorActionListener(new SearchEditorListener());

        //头部显示不设置地点，已有地点参数时不显示选中标记

        /************************************ 头部布局 ***************************************/
        listViewHeadView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.searchpalce_noplace_view, null);   //加载布局
        // The header is inflated with no parent, so it needs explicit AbsListView params to size
        // itself inside the list.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        listViewHeadView.setLayoutParams(layoutParams);
        noPlaceText = (TextView) listViewHeadView.findViewById(R.id.noplace_tv);      //设置为空的按钮
        noPlaceText.setOnClickListener(this);
        checkBox = (ImageButton) listViewHeadView.findViewById(R.id.noplace_image);
        checkBox.setVisibility(View.GONE);

        // The check mark beside "no place" shows only when no place was chosen before.
        if (mWorksPlace != null) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }

        //设置末尾显示光标
        Editable ea = mSearchEditText.getText();
        if (ea instanceof Spannable) {
            Selection.setSelection((Spannable) ea, ea.length());
        }
        mSearchEditText.setMarqueeRepeatLimit(20);
        mSearchEditText.addTextChangedListener(new SearchWatcher());

        /************************************ listview ***************************************/
        mEmptyView = findViewById(R.id.poco_content_null_include);

        // activity_poisearch declares the list as release/ReleasePOISearchActivity casts it; this
        // screen puts its own pull-to-refresh list in that place.
        View declaredList = findViewById(R.id.search_places_list);
        // The new list is inserted at the declared view's index with its layout params and id
        // before the declared view is removed, so it takes the same slot and later lookups by that
        // id find it.
        ViewGroup listParent = (ViewGroup) declaredList.getParent();
        mPullToRefreshListView = new PtrWrapListView(this);
        mPullToRefreshListView.setId(R.id.search_places_list);
        listParent.addView(mPullToRefreshListView, listParent.indexOfChild(declaredList), declaredList.getLayoutParams());
        listParent.removeView(declaredList);
        mPullToRefreshListView.setEmptyView(null);
        mPullToRefreshListView.setLoadingMoreEnabled(true);

        placeAdapter = new SearchPlaceAdapter(POISearchActivity.this, mPlaceParamList);
        // The header is added before setAdapter, which older Android versions require.
        mPullToRefreshListView.getListView().addHeaderView(listViewHeadView);
        mPullToRefreshListView.getListView().setAdapter(placeAdapter);

        mPullToRefreshListView.getListView().setOnItemClickListener(this);

        mPullToRefreshListView.setRefreshListener(this);

        // Row shown only after a failed search, offering to use the typed text as a custom place.
        mNullSearchLinearLayout = (LinearLayout) findViewById(R.id.poi_search_null_edit_bt);
        mNullSearchLinearLayout.setVisibility(View.GONE);
        mNullPlaceTagText = (TextView) findViewById(R.id.add_tag_text);
        mNullSearchLinearLayout.setOnClickListener(this);
    }

    /**
     * 点击listview的条目
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击了listview
        // Position 0 is the "no place" header, so real items are read at position - 1; tapping
        // list position 3 returns adapter item 2. A header tap returns a null place, while tapping
        // the header's text view goes through onClick and returns an empty PocoPlaceParams
        // instead. Both finish with RESULT_OK.
        Intent intent = new Intent();
        intent.setClass(POISearchActivity.this, SendBlogActivity.class);

        if (position >= 1) {       //返回给发布话题页面地点参数
            checkBox.setVisibility(View.GONE);
            PocoPlaceParams params = (PocoPlaceParams) placeAdapter.getItem(position - 1);     //返回选中的POI地点给发布页面
            intent.putExtra(WORKS_PLACE_PARAMS, params);
        } else {        //不设置地点，给页面的地点传一个空的
            checkBox.setVisibility(View.VISIBLE);
            intent.putExtra(WORKS_PLACE_PARAMS, (PocoPlaceParams) null);
        }
        setResult(RESULT_OK, intent);
        POISearchActivity.this.finish();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // With a known place a pull restarts at page 0 in replace mode; without one it tries to
        // locate again, and a successful location then starts its own refresh. hasMore is not
        // reset here.
        if (mUserPlace != null) {
            currentPage = 0;
            isLoadMore = false;
            checkPermissionQuery();
        } else {
            checkPermissionLocation();
        }
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        // Asks for the next page in append mode only while the last page was full; otherwise it
        // just closes the loading state.
        if (hasMore) {
            currentPage += 1;
            isLoadMore = true;
            checkPermissionQuery();
        } else {
            mPullToRefreshListView.onRefreshComplete(hasMore);
        }
    }

    /**
     * 点击事件
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back returns RESULT_CANCELED but still carries the place it was given, so the
                // caller gets its original choice back.
                Intent backIntent = new Intent();
                backIntent.putExtra(WORKS_PLACE_PARAMS, mWorksPlace);
                setResult(RESULT_CANCELED, backIntent);
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.poco_discover_search_btn:
                searchPocoPalce();
                break;
            case R.id.noplace_tv:    //该位置为空值
                Intent intent = new Intent();
                // The "no place" text returns an empty PocoPlaceParams rather than null.
                intent.putExtra(WORKS_PLACE_PARAMS, new PocoPlaceParams());
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.poi_search_null_edit_bt:
                //返回输入的关键字 自定义
                if (mUserPlace == null) {
                    return;
                }
                // The trimmed text becomes both title and full name, and the place takes the
                // user's coordinates and city code but no POI id.
                String fullName = mSearchEditText.getText().toString().trim();
                PocoPlaceParams params = new PocoPlaceParams();
                params.setLatitude(mUserPlace.getLatitude());
                params.setLongitude(mUserPlace.getLongitude());
                params.setCityCode(mCityCode);
                params.setFullPlaceName(fullName);
                params.setTitle(fullName);

                Intent nullIntent = new Intent();
                nullIntent.putExtra(WORKS_PLACE_PARAMS, params);
                setResult(RESULT_OK, nullIntent);
                finish();
                break;
        }
    }


    /********************************
     *            定位
     ***********************************/

    private void checkPermissionLocation() {
        QLog.d(TAG, "checkPermissionLocation>>>");
        // Locates at once when every permission in needPermissions is held; otherwise asks, and
        // the answer comes back under PERM_POI_LOCATION.
        if (PermissionsUtil.hasPermissions(this, needPermissions)) {
            getLocation();
        } else {
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_location), PERM_POI_LOCATION, needPermissions);
        }
    }

    private void getLocation() {
        // The wait dialog is posted through the handler, and the LocationTask receives the same
        // handler; its LOCATION_SUCCESS and LOCATION_FAIL messages are handled there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
        mLocationTask = new LocationTask(mContext, mHandler);
        new Thread(mLocationTask).start();
    }

    private void showDialog() {
        mDialog = DialogUtils.getWaitDialog(mContext, "正在定位");
        mDialog.show();
    }

    private void dismissDialog() {
        // Only a dialog that is still showing is dismissed and dropped; one that is already closed
        // keeps its reference until showDialog replaces it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void getLocationSuccess(Message msg) {
        QLog.d(TAG, "getLocationSuccess>>>");
        dismissDialog();
        // msg.obj must hold a PocoPlaceParams; a null object closes the dialog and leaves the
        // screen without a search.
        PocoPlaceParams params = (PocoPlaceParams) msg.obj;
        if (params != null) {
            mUserPlace = params;
            mCityCode = TextUtils.isEmpty(params.getCityCode()) ? "" : params.getCityCode();
            // Stores the located place and city code, then starts the search through the list's
            // refresh.
            mPullToRefreshListView.autoRefresh(false);
        }
    }

    private void getLocationFail() {
        dismissDialog();
        // Closes a pull-to-refresh that was waiting on this location.
        if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete(hasMore);
        }
        ToastUtil.getInstance().showShort("定位失败");
    }


    /********************************
     *            搜索地点
     ***********************************/

    /**
     * 搜索POI
     */
    private void searchPocoPalce() {
        poiKey = mSearchEditText.getText().toString();     //搜索的地点关键字

        // Blank or whitespace-only text only shows a hint; otherwise the paging state and the list
        // are reset before page 0 is requested. SearchEditorListener repeats this same sequence.
        if (!TextUtils.isEmpty(poiKey.trim())) {      //输入不为空
            currentPage = 0;
            hasMore = true;
            mPlaceParamList.clear();
            placeAdapter.notifyDataSetChanged();
            mPullToRefreshListView.setEmptyView(null);
            mPullToRefreshListView.autoRefresh(false);
            isLoadMore = false;
            checkPermissionQuery();
        } else {                  //否则显示提示语句
            Toast.makeText(POISearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
            mPullToRefreshListView.setEmptyView(null);
        }
    }


    private void checkPermissionQuery() {
        QLog.d(TAG, "checkPermissionQuery>>>poiKey=" + poiKey + "  code=" + mCityCode);
        if (PermissionsUtil.hasPermissions(this, needPermissions)) {
            doQuery();
        } else {
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_location), PERM_POI_QUERY, needPermissions);
        }
    }

    private void doQuery() {
        // A null keyword becomes an empty string so the query always gets text.
        poiKey = TextUtils.isEmpty(poiKey) ? "" : poiKey;
        /******第一个参数为地点关键字
         * 第二个参数为poi分类
         * 第三个为城市编码
         *******/
        query = new PoiSearch.Query(poiKey, "050000|100000|110000|120000|140000|190000", mCityCode);


        query.setPageSize(length);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码

        poiSearch = new PoiSearch(this, query);
        // With no keyword the search is bounded to a 2000 m radius around the user place; a
        // keyword search is limited only by the city code.
        if (TextUtils.isEmpty(poiKey) && mUserPlace != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mUserPlace.getLatitude(), mUserPlace.getLongitude()), 2000, true));
        }
        poiSearch.setOnPoiSearchListener(this);
        // Results return asynchronously through onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    /**
     * result 为查询返回的地点信息数据
     *
     * @param result  查询到的结果
     * @param errCode 错误码
     */
    @Override
    public void onPoiSearched(PoiResult result, int errCode) {
        // Only code 1000 is treated as success. Every other code sends QUERY_POI_FAIL and shows a
        // toast, with its own text for 1002, 1804 and 1901.
        if (errCode == 1000) {//搜索到数据
            if (result != null && result.getQuery() != null) {
                // doQuery replaces query on each search, so a response to an older query is
                // dropped with no message and only the newest search updates the list.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PocoPlaceParams> placesList = new ArrayList<PocoPlaceParams>();
                    ArrayList<PoiItem> pois = result.getPois();
                    // An empty further page ends paging. An empty first page is handled as a
                    // failure. queryLocationFail then offers to add the typed text directly.
                    if (pois != null && pois.size() > 0) {
                        // Each hit maps its title to title and its snippet to the full place name,
                        // its type description to the POI type, and copies its id and coordinates.
                        for (int i = 0; i < pois.size(); i++) {
                            PoiItem item = pois.get(i);
                            PocoPlaceParams placeParams = new PocoPlaceParams();
                            placeParams.setPoiId(item.getPoiId());
                            placeParams.setFullPlaceName(item.getSnippet());
                            placeParams.setLatitude(item.getLatLonPoint().getLatitude());
                            placeParams.setLongitude(item.getLatLonPoint().getLongitude());
                            placeParams.setPoiType(item.getTypeDes());
                            placeParams.setTitle(item.getTitle());
                            placesList.add(placeParams);
                        }
                        // The page goes to the handler, which updates the views, instead of being
                        // applied here.
                        Message msg = mHandler.obtainMessage();
                        msg.what = QUERY_POI_SUCCESS;
                        msg.obj = placesList;
                        mHandler.sendMessage(msg);
                    } else if (isLoadMore) {
                        // An empty further page is sent as an empty list; queryLocationSuccess
                        // sees it as a short page and sets hasMore to false.
                        mHandler.obtainMessage(QUERY_POI_SUCCESS, placesList).sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(QUERY_POI_FAIL);
                    }
                }
            } else {
                // A null result or a result without a query counts as a failure.
                mHandler.sendEmptyMessage(QUERY_POI_FAIL);
            }

        } else if (errCode == 1002) {
            mHandler.sendEmptyMessage(QUERY_POI_FAIL);
            Toast.makeText(mContext, "key 鉴权失败", Toast.LENGTH_SHORT).show();
        } else if (errCode == 1804) {
            mHandler.sendEmptyMessage(QUERY_POI_FAIL);
            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
        } else if (errCode == 1901) {
            mHandler.sendEmptyMessage(QUERY_POI_FAIL);
            Toast.makeText(mContext, "无效参数", Toast.LENGTH_SHORT).show();
        } else {
            mHandler.sendEmptyMessage(QUERY_POI_FAIL);
            Toast.makeText(mContext, "其他错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param poiItem POI 详细信息的结果对象
     * @param i       返回码
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * EditText的事件监听
     */
    private class SearchEditorListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action runs a search; returning false lets the editor handle the
            // action as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 搜索功能
                // 隐藏键盘
                InputMethodManager im = (InputMethodManager) POISearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(POISearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                poiKey = mSearchEditText.getText().toString();
                if (!TextUtils.isEmpty(poiKey.trim())) {      //输入不为空
                    currentPage = 0;
                    hasMore = true;
                    mPlaceParamList.clear();
                    placeAdapter.notifyDataSetChanged();
                    mPullToRefreshListView.setEmptyView(null);
                    mPullToRefreshListView.autoRefresh(false);
                    isLoadMore = false;
                    checkPermissionQuery();
                } else {                  //否则显示提示语句
                    Toast.makeText(POISearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    mPullToRefreshListView.setEmptyView(null);
                }
            }
            return false;
        }
    }

    /**
     * EditText文字变化监听
     */
    private class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit updates poiKey, so the next query uses the current text even if search is
            // never pressed.
            poiKey = s.toString();
            if (!TextUtils.isEmpty(poiKey.trim())) {      //输入不为空
                // Ends a refresh in progress before clearing the list and starting a new one;
                // currentPage and isLoadMore are left as they were.
                if (mPullToRefreshListView.isRefreshing()) {
                    mPullToRefreshListView.onRefreshComplete(hasMore);
                }
                mPlaceParamList.clear();
                placeAdapter.notifyDataSetChanged();
                mPullToRefreshListView.autoRefresh(false);
            } else {                  //否则显示提示语句
                ToastUtil.getInstance().showShort("请输入关键字");
                mPullToRefreshListView.setEmptyView(null);
            }
        }
    }

    /**
     * Adapter over the activity's place list; its indices are list positions minus the header.
     */
    class SearchPlaceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private ArrayList<PocoPlaceParams> placeList;

        public SearchPlaceAdapter() {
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
        public Object getItem(int i) {
            return placeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs once per
            // inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.searchpalce_item_view, null);
                //初始化布局
                holder.buildingText = (TextView) convertView.findViewById(R.id.place_building_tv);
                holder.fullPlaceNameText = (TextView) convertView.findViewById(R.id.place_fullname_tv);
                holder.isClickedImage = (ImageButton) convertView.findViewById(R.id.tag_isclick_image);

                convertView.setTag(holder);
            }
            if (placeList.size() > 0) {
                PocoPlaceParams placeParams = placeList.get(i);
                // Title and full name are trimmed before display.
                holder.buildingText.setText(placeParams.getTitle().trim());
                holder.fullPlaceNameText.setText(placeParams.getFullPlaceName().trim());

                //选中的地点显示标记
                if (placeParams.isSelected()) {
                    holder.isClickedImage.setVisibility(View.VISIBLE);
                } else {
                    holder.isClickedImage.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        class ViewHolder {
            public TextView buildingText;          //地点前部分名称
            public TextView fullPlaceNameText;    //地点后部分名称
            private ImageButton isClickedImage;                 //选中标记
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes the step that asked for permission: locating for PERM_POI_LOCATION, querying for
        // PERM_POI_QUERY.
        switch (requestCode) {
            case PERM_POI_LOCATION:
                getLocation();
                break;
            case PERM_POI_QUERY:
                doQuery();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A denied location closes the refresh and reports LOCATION_FAIL; a denied query reports
        // QUERY_POI_FAIL. In both cases the never-ask-again check then runs on the denied list.
        switch (requestCode) {
            case PERM_POI_LOCATION:
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete(hasMore);
                }
                mHandler.sendEmptyMessage(LOCATION_FAIL);
                break;
            case PERM_POI_QUERY:
                mHandler.sendEmptyMessage(QUERY_POI_FAIL);
                break;
        }
        PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_location), R.string.setting, R.string.cancel, list);
    }


    private void queryLocationSuccess(Message msg) {
        dismissDialog();
        // Restores the results frame and hides the custom-place row that a previous failure may
        // have shown.
        mPullToRefreshListView.setEmptyView(mEmptyView);
        mNotNullFrame.setVisibility(View.VISIBLE);
        mNullSearchLinearLayout.setVisibility(View.GONE);
        mNullPlaceTagText.setText("");
        ArrayList<PocoPlaceParams> pocoPlaceParamsArrayList = (ArrayList<PocoPlaceParams>) msg.obj;

        QLog.d(TAG, "length=" + pocoPlaceParamsArrayList.size());
        // With length 10, a page of 7 sets hasMore false and a full page of 10 sets it true. If
        // the page after that is empty, it arrives as an empty list and sets it false.
        if (pocoPlaceParamsArrayList.size() < length) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        mPullToRefreshListView.onRefreshComplete(hasMore);

        // Append mode adds the page after the existing items.
        if (isLoadMore) {
            mPlaceParamList.addAll(mPlaceParamList.size(), pocoPlaceParamsArrayList);
        } else {
            // Replace mode rebuilds the list, pinning the previously chosen place first when it
            // has a POI id.
            mPlaceParamList.clear();
            if (mWorksPlace != null && !TextUtils.isEmpty(mWorksPlace.getPoiId())) {
                mWorksPlace.setSelected(true);
                mPlaceParamList.add(0, mWorksPlace);
                checkBox.setVisibility(View.GONE);
                int pos = -1;
                // Removes the first result equal to the pinned place, so that place does not
                // appear twice.
                for (int i = 0; i < pocoPlaceParamsArrayList.size(); i++) {
                    if (pocoPlaceParamsArrayList.get(i).equals(mWorksPlace)) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0) {
                    pocoPlaceParamsArrayList.remove(pos);
                }
            }
            mPlaceParamList.addAll(pocoPlaceParamsArrayList);
        }
        placeAdapter.notifyDataSetChanged();
    }

    /**
     * Static, and holding the activity only weakly, so queued messages do not keep a finished
     * activity alive; once the activity is gone, messages are ignored.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<POISearchActivity> weakReference;

        public StaticHandler(POISearchActivity poiSearchActivity) {
            weakReference = new WeakReference<>(poiSearchActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            POISearchActivity poiSearchActivity = weakReference.get();
            if (poiSearchActivity == null) {
                return;
            }
            switch (msg.what) {
                case LOCATION_SUCCESS:
                    poiSearchActivity.getLocationSuccess(msg);
                    break;
                case LOCATION_FAIL:
                    poiSearchActivity.getLocationFail();
                    break;
                case QUERY_POI_SUCCESS:
                    poiSearchActivity.queryLocationSuccess(msg);
                    break;
                case QUERY_POI_FAIL:
                    poiSearchActivity.queryLocationFail();
                    break;
            }
        }
    }

    /**
     * The location codes are public and the query codes private; all four are dispatched by
     * StaticHandler.
     */
    public static final int LOCATION_SUCCESS = 1500;
    public static final int LOCATION_FAIL = 1501;

    private static final int QUERY_POI_SUCCESS = 1502;
    private static final int QUERY_POI_FAIL = 1503;

    private void queryLocationFail() {
        dismissDialog();
        // Closes the wait dialog and any refresh still running.
        mPullToRefreshListView.onRefreshComplete(hasMore);

        String fullName = mSearchEditText.getText().toString();
        // Any typed text, even whitespace, swaps the results frame for the custom-place row, whose
        // label ends with that text; with an empty field the row stays hidden.
        if (!TextUtils.isEmpty(fullName)) {
            mNotNullFrame.setVisibility(View.GONE);
            mNullSearchLinearLayout.setVisibility(View.VISIBLE);
            mNullPlaceTagText.setText("点击直接添加：" + fullName);
        } else {
            mNullSearchLinearLayout.setVisibility(View.GONE);
            mNullPlaceTagText.setText("");
        }
        ToastUtil.getInstance().showShort("搜索失败");
    }
}
