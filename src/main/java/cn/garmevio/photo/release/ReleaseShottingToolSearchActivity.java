/*
 * Filters camera models by typed text and returns the picked model to the caller as a CameraBean
 * in the "camera_info" extra. onCreate fills the static mAllContactsList with every model, or with
 * one brand's models when "camera_brand_cn" is passed. initView binds the list to sortModelList
 * through TextViewItemAdapter. search() matches on a worker thread and posts to mHandler, which
 * refills sortModelList and refreshes the adapter on the main thread. A tapped row becomes a
 * CameraBean, and the class named on the result intent depends on whether a brand was passed in.
 */
package cn.garmevio.photo.release;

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
import cn.garmevio.photo.release.db.CameraBean;
import cn.garmevio.photo.release.fruzzysearch.CharacterParser;
import cn.garmevio.photo.release.fruzzysearch.PinyinComparator;
import cn.garmevio.photo.release.fruzzysearch.SortModel;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ReleaseShottingToolSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView searchBar;
    private ListView searchListView;
    private TextViewItemAdapter mAdapter;
    private TextView title;
    private Dialog mDialog;
    private EditText mEditText;
    private final String TAG = "ReleaseShottingToolSearchActivity";
    private PinyinComparator pinyinComparator;
    private Context mContext;
    private String selectBrand;
    /**
     * The adapter's backing list; it is touched only on the main thread, inside runnables posted
     * by search().
     */
    private ArrayList<SortModel> sortModelList = new ArrayList<>();
    /**
     * Static, so it is shared by all instances of this activity. Each onCreate replaces it with
     * the set for its own brand argument, and the search thread reads it.
     */
    private static ArrayList<SortModel> mAllContactsList = new ArrayList<SortModel>();
    /**
     * Created with the activity on the main thread, so runnables posted from the search thread run
     * on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        selectBrand = getIntent().getStringExtra("camera_brand_cn");
        if (selectBrand == null) {
            mAllContactsList = ShottingToolManager.loadAllSortModel();
        } else {
            mAllContactsList = ShottingToolManager.loadSingleBrandSortModel(selectBrand);
        }
        initView();

    }

    private void showDialog() {
        mDialog = DialogUtils.getWaitDialog(mContext, "请稍后");
        mDialog.show();

    }

    /**
     * Nulls mDialog after dismissing, so later calls do nothing until showDialog creates a new
     * one.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected void initView() {
        setContentView(R.layout.poco_release_shotting_search_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("查找");
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.poco_search_edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action, the soft keyboard is hidden with the focused
                // view's window token and then the search runs. Returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();

                }
                return false;
            }
        });

        searchBar = (ImageView) findViewById(R.id.poco_search_btn);
        searchBar.setOnClickListener(this);
        searchListView = (ListView) findViewById(R.id.poco_search_history);

        mAdapter = new TextViewItemAdapter(mContext, sortModelList);
        searchListView.setAdapter(mAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only brand_cn, brand_en and type of the tapped SortModel are copied into the new
                // CameraBean.
                SortModel item = (SortModel) mAdapter.getItem(position);
                CameraBean bean = new CameraBean();
                bean.setBrand_cn(item.brand_cn);
                bean.setBrand_en(item.brand_en);
                bean.setType(item.type);
                backIntent(bean);
            }
        });

        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.poco_search_btn:
                search();
                break;
        }

    }

    private void backIntent(CameraBean item) {
        Intent backIntent;
        // A non-empty selectBrand means this screen was opened for one brand, and the result
        // intent then names ReleaseCameraTypesActivity instead of ReleaseShottingToolActivity.
        // Both forms carry the bean under "camera_info".
        if (!TextUtils.isEmpty(selectBrand)) {
            backIntent = new Intent(mContext, ReleaseCameraTypesActivity.class);
        } else {
            backIntent = new Intent(mContext, ReleaseShottingToolActivity.class);
        }
        backIntent.putExtra("camera_info", item);
        setResult(RESULT_OK, backIntent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    private void search() {
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 替换多个空格为一个空格
                 */
                String input = mEditText.getText().toString().replaceAll(" +", " ");
                // Only blank input skips matching. The text itself is not trimmed, so a leading
                // space gives an empty first word after the split, which the loop below skips.
                if (input.trim().length() != 0) {
                    input = CharacterParser.getSelling(input);
                    String[] words;
                    // Space, hyphen and underscore all split words. For example, a converted input
                    // of "eos-5d_mk" gives "eos", "5d" and "mk".
                    if (input.contains(" ") || input.contains("-") || input.contains("_")) {
                        words = input.split(" |-|_");
                    } else {
                        words = new String[]{input};
                    }

                    final List<SortModel> filterList = new ArrayList<SortModel>();
                    // A model is kept if any word occurs in any of its three fields, so extra
                    // words widen the result rather than narrow it. Models lacking brand_en or
                    // brand_cn never match.
                    for (String word : words) {
                        if (word.length() == 0) {
                            continue;
                        }
                        for (SortModel sortModel : mAllContactsList) {
                            if (sortModel.brand_en != null && sortModel.brand_cn != null) {
                                // All three checks run even after one has matched. The contains
                                // guard, which relies on SortModel's equals, keeps each model in
                                // the list once. Only type is lowercased before the substring
                                // test; brand_cn_py and brand_en are compared as stored against
                                // the lowercased word.
                                for (int i = 0; i < 3; i++) {
                                    switch (i) {
                                        case 0:
                                            if (sortModel.brand_cn_py.contains(word.toLowerCase(Locale.CHINESE))) {
                                                if (!filterList.contains(sortModel)) {
                                                    filterList.add(sortModel);
                                                }
                                            }
                                            break;
                                        case 1:
                                            if (sortModel.brand_en.contains(word.toLowerCase(Locale.CHINESE))) {
                                                if (!filterList.contains(sortModel)) {
                                                    filterList.add(sortModel);
                                                }
                                            }
                                            break;
                                        case 2:
                                            if (sortModel.type.toLowerCase(Locale.CHINESE).contains(word.toLowerCase(Locale.CHINESE))) {
                                                if (!filterList.contains(sortModel)) {
                                                    filterList.add(sortModel);
                                                }
                                            }
                                            break;
                                    }
                                }
                            }

                        }
                    }

                    // 根据a-z进行排序
                    Collections.sort(filterList, pinyinComparator);
                    // Results are applied on the main thread: the old contents of sortModelList
                    // are replaced, an empty match shows a toast, and the list scrolls back to the
                    // top.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            sortModelList.clear();
                            if (filterList != null && filterList.size() > 0) {
                                sortModelList.addAll(filterList);
                            } else {
                                Toast.makeText(mContext, "搜索不到机型", 100).show();
                            }
                            mAdapter.notifyDataSetChanged();
                            searchListView.setSelection(0);
                        }

                    });
                } else {
                    // Blank input clears the shown results and shows a toast instead of matching.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            sortModelList.clear();
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(mContext, "输入内容为空", 100).show();
                        }
                    });
                }
            }
        });
        // The dialog is shown after the thread starts, yet the result runnable cannot dismiss it
        // first. That runnable is posted to the main thread, which stays inside this method until
        // showDialog returns.
        searchThread.start();
        showDialog();
    }

}
