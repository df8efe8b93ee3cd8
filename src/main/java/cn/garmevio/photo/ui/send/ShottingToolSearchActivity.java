/*
 * Lets the user type a query and find camera entries in a list that is loaded once in onCreate:
 * every brand, or only the brand passed in under IN_CAMERA_BRAND_CN. The keyboard's search action
 * or the search button runs search(). It filters on a background thread, sorts the matches, and
 * posts them to mHandler, which replaces the contents of sortModelList shown by mAdapter on the
 * main thread. A wait dialog is shown before filtering and dismissed when the filtered result is
 * posted back. Tapping a row copies its fields into a CameraBean, returns it as the activity
 * result under OUT_CAMERA_INFO, and finishes.
 */
package cn.garmevio.photo.ui.send;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.adapter.TextViewItemAdapter;
import cn.garmevio.photo.ui.send.fruzzysearch.CharacterParser;
import cn.garmevio.photo.ui.send.fruzzysearch.PinyinComparator;
import cn.garmevio.photo.ui.send.fruzzysearch.SortModel;
import cn.garmevio.photo.ui.send.utils.ShottingToolManager;
import cn.garmevio.photo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 相机搜索页面
 */

public class ShottingToolSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     *  in 传入相机品牌
     */
    public static final String IN_CAMERA_BRAND_CN = "in_camera_brand_cn";

    /***
     *  OUT出相工具信息
     */
    public static final String OUT_CAMERA_INFO = "out_camera_info";

    /**
     * Holds the activity itself, set in onCreate; toasts, the adapter and the result intent all
     * use it.
     */
    private Context mContext;

    private ImageView back;
    private ImageView searchBar;

    private EditText mEditText;
    private ListView searchListView;
    private TextView title;
    /**
     * The list that mAdapter displays; search() clears and refills it only inside runnables posted
     * to the main thread, then notifies the adapter.
     */
    private ArrayList<SortModel> sortModelList = new ArrayList<>();

    private TextViewItemAdapter mAdapter;
    private Dialog mDialog;

    /**
     * Null or empty means every brand is searched and the result intent names
     * ShottingToolActivity; otherwise only that brand is loaded and the intent names
     * CameraTypeActivity.
     */
    private String selectBrand;

    /**
     * Static, so it is shared by every instance of this activity; each onCreate replaces it, and
     * the search thread reads it.
     */
    private static ArrayList<SortModel> mAllContactsList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    /**
     * Created together with the activity, so it posts to the main thread's looper; the search
     * thread uses it for all view updates.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" the same way.
        selectBrand = getIntent().getStringExtra(IN_CAMERA_BRAND_CN);

        if(TextUtils.isEmpty(selectBrand)){
            mAllContactsList = ShottingToolManager.loadAllSortModel();
        }else{
            mAllContactsList = ShottingToolManager.loadSingleBrandSortModel(selectBrand);
        }
        
        initView();
    }

    @Override
    public void onResume(){
        setPageName("release.ReleaseShottingToolSearchActivity");
        super.onResume();
    }

    protected void initView() {

        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // this call running first.
        setContentView(R.layout.poco_release_shotting_search_layout);

        title = (TextView)findViewById(R.id.title_tv);
        title.setText("查找");

        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.poco_search_edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the search action triggers a search; returning false leaves the action
                // unconsumed for every action, so the editor's default handling still runs.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }

                return false;
            }
        });

        searchBar = (ImageView) findViewById(R.id.poco_search_btn);
        searchBar.setOnClickListener(this);

        searchListView = (ListView) findViewById(R.id.poco_search_history);

        // The adapter wraps this same sortModelList instance, so search results reach the list
        // through notifyDataSetChanged without setting a new adapter.
        mAdapter = new TextViewItemAdapter(mContext, sortModelList);
        searchListView.setAdapter(mAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the adapter's current items, which are the last posted
                // search results.
                SortModel sortModel = (SortModel) mAdapter.getItem(i);
               CameraBean bean = new CameraBean();
               bean.setBrand_cn(sortModel.brand_cn);
               bean.setBrand_en(sortModel.brand_en);
               bean.setType(sortModel.type);
               bean.setBrand_id(sortModel.brand_id);
               bean.setType_id(sortModel.type_id);
                backIntent(bean);
            }
        });

        // Created after the views are set up; search() uses it to order the matches.
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                // Called after finish so that the given animations apply to this activity closing.
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.poco_search_btn:
                search();
                break;
        }
    }

    /***
     *  返回意图
     * @param bean
     */
    private void backIntent(CameraBean bean){
        // selectBrand chooses which activity class the result intent names; the CameraBean is
        // attached the same way in both cases.
        Intent i = null;
        if(!TextUtils.isEmpty(selectBrand)){
            i = new Intent(mContext, CameraTypeActivity.class);
        }else{
            i = new Intent(mContext, ShottingToolActivity.class);
        }

        i.putExtra(OUT_CAMERA_INFO, bean);
        // The result is set before finish so that the calling activity receives it.
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 查询相机信息
     */
    private void search(){
        // Whitespace-only input clears earlier results and shows a toast, without showing the
        // dialog or starting a thread.
        if(mEditText.getText().toString().trim().length() == 0){
            sortModelList.clear();
            mAdapter.notifyDataSetChanged();
            Toast.makeText(mContext,"输入内容为空",Toast.LENGTH_SHORT).show();
            return;
        }

        showDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs of spaces collapse to one, e.g. "a   b" becomes "a b", so splitting on a
                // space gives "a" and "b" rather than empty pieces in between.
                String s = mEditText.getText().toString().replaceAll(" +", " ");

                // Checked again because the text is read a second time on this thread and may have
                // changed since the check before the thread started.
                if(s.trim().length() == 0){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sortModelList.clear();
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(mContext,"输入内容为空",Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                List<SortModel> filterList = new ArrayList<SortModel>();

                // 获取搜索拼音
                String selling = CharacterParser.getSelling(s);
                String[] mySearch;
                // 含空格、- 或 _ 时拆分成多个关键词
                if (selling.contains(" ") || selling.contains("-") || selling.contains("_")) {
                    // For example, "x-y_z" yields the keywords "x", "y" and "z". Each keyword is
                    // matched on its own, so an entry is kept if any keyword matches.
                    mySearch = selling.split(" |-|_");
                } else {
                    mySearch = new String[]{selling};
                }

                // A null list is swapped for an empty one, so the loop below finds no matches and
                // an empty result is posted.
                if (mAllContactsList == null) {
                    mAllContactsList = new ArrayList<SortModel>();
                }

                for (String s1 : mySearch){
                    //搜索字母
                    String searchSpell = s1.toLowerCase(Locale.CHINESE);
                    if (searchSpell.length() == 0) {
                        continue;
                    }
                    //筛选数据集合
                    for (SortModel sortModel : mAllContactsList) {
                        // An entry with neither an English nor a Chinese brand is skipped even if
                        // its type would match.
                        if(TextUtils.isEmpty(sortModel.brand_en) && TextUtils.isEmpty(sortModel.brand_cn)){
                            continue;
                        }

                        // The three passes check the pinyin brand, the English brand and the type
                        // in turn. The contains check keeps each entry only once when several
                        // fields or keywords match it.
                        for(int j = 0; j < 3; j++){
                            switch (j) {
                                // cn_py
                                case 0:
                                    if (!TextUtils.isEmpty(sortModel.brand_cn_py) &&
                                            sortModel.brand_cn_py.contains(searchSpell)) {
                                        if(!filterList.contains(sortModel)){
                                            filterList.add(sortModel);
                                        }
                                    }
                                    break;
                                // en
                                case 1:
                                    if (!TextUtils.isEmpty(sortModel.brand_en) &&
                                            sortModel.brand_en.contains(searchSpell)) {
                                        if(!filterList.contains(sortModel)){
                                            filterList.add(sortModel);
                                        }
                                    }
                                    break;
                                // type
                                case 2:
                                    if (!TextUtils.isEmpty(sortModel.type) &&
                                            sortModel.type.toLowerCase(Locale.CHINESE)
                                                    .contains(searchSpell)) {
                                        if(!filterList.contains(sortModel)){
                                            filterList.add(sortModel);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }

                // 根据a-z进行排序
                Collections.sort(filterList, pinyinComparator);
                // Views may only be touched on the main thread, so the dialog, the list and the
                // toast are all updated inside this posted runnable.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        // Cleared before refilling, so a search with no match leaves an empty list
                        // and shows a toast.
                        sortModelList.clear();

                        if(filterList != null && filterList.size() > 0){
                            sortModelList.addAll(filterList);
                        }else {
                            Toast.makeText(mContext,"搜索不到机型",Toast.LENGTH_SHORT).show();
                        }

                        mAdapter.notifyDataSetChanged();

                        // Jumps back to the first row so that the new results are shown from the
                        // top.
                        searchListView.setSelection(0);
                    }
                });
            }
        }).start();

    }

    private void showDialog(){
        // A new dialog is created and stored on every call, replacing any earlier reference.
        mDialog = DialogUtils.getWaitDialog(this, "请稍后");
        mDialog.show();
    }

    private void dismissDialog(){
        // Dismisses only a dialog that is still showing, then drops the reference so a second call
        // does nothing.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
