/*
 * Search screen with three tabs, labels, users and articles, each backed by a fragment in a
 * ViewPager and all sharing one keyword field. search() sends the keyword only to the fragment on
 * the current page. Switching pages reruns the search there with the same text. Emptying the field
 * makes all three fragments show their history and hides the clear icon. A touch-down outside the
 * focused input closes the soft keyboard, and activity results are passed on to every fragment.
 */
package cn.garmevio.photo.ui.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.discover.util.ISearchCallBack;
import cn.garmevio.photo.ui.search.fragment.SearchLabelFragment;
import cn.garmevio.photo.ui.search.fragment.SearchTopicsFragment;
import cn.garmevio.photo.ui.search.fragment.SearchUserFragment;
import cn.garmevio.photo.utils.KeyboardUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class DiscoverSearchActivity extends BaseActivity implements View.OnClickListener, ISearchCallBack {

    /**
     * Used as both the key and the value of an argument given only to the topics fragment.
     */
    public static final String JUMP_FLAG = "jump_flag";


    private ImageView                ivReturn;
    private ImageView ivClear;
    private EditText                 mEditText;
    private SearchLabelFragment      labelFragment;
    private SearchUserFragment       userFragment;
    private SearchTopicsFragment topicsFragment;
    private Context mContext;
    private ImageView mSearchBtn;

    private ViewPager viewPager;
    private TryPagerIndicator tabStrip;

    /**
     * Order must match the fragments list built in initView and the page indexes 0, 1 and 2 that
     * search() switches on.
     */
    String[] titles = new String[]{"标签","用户","文章"};

    private List<Fragment> fragments;

    private TabLayoutAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_discover_search);
        initView();
    }

    @Override
    protected void onResume() {
        setPageName("");
        super.onResume();
    }

    private void initView() {
        mContext = this;
        ivReturn = findViewById(R.id.back_btn);
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        mEditText = findViewById(R.id.poco_discover_search_edit);
        mSearchBtn = findViewById(R.id.poco_discover_search_btn);
        viewPager =  findViewById(R.id.poco_discover_search_viewpager);
        tabStrip = findViewById(R.id.poco_discover_search_tabstrip);

        labelFragment = new SearchLabelFragment();
        userFragment = new SearchUserFragment();
        topicsFragment = new SearchTopicsFragment();
        // Only topicsFragment receives arguments (show_history true plus JUMP_FLAG); the label and
        // user fragments get none.
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_history",true);
        bundle.putString(JUMP_FLAG, JUMP_FLAG);
        topicsFragment.setArguments(bundle);

        fragments = new ArrayList<>();
        fragments.add(labelFragment);
        fragments.add(userFragment);
        fragments.add(topicsFragment);
        // The adapter maps page position to the same index in titles and fragments, so both arrays
        // must stay the same length and order.
        adapter = new TabLayoutAdapter(getSupportFragmentManager(),titles,fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // A limit equal to the page count (3) keeps every page alive instead of tearing it down
        // while swiping, so search() and showHistory() can reach all three fragments through their
        // fields.
        viewPager.setOffscreenPageLimit(titles.length);
        tabStrip.setViewPager(viewPager);


        mEditText.setOnEditorActionListener(new EditActionListener());
        mEditText.addTextChangedListener(new TextChangeListener());
        ivReturn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);

        } else if (id == R.id.iv_clear){
            mEditText.setText("");
        } else if (id == R.id.poco_discover_search_btn) {
            // The keyboard is hidden before the empty check, so it closes even when the toast is
            // shown.
            hideEditText();
            String text = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(mContext, "关键字不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The analytics event is recorded only for a non-blank keyword; search() then adds
                // a per-tab event.
                UmengUtils.openSearchInput(this);
                search(text);
            }
        }
    }

    /**
     * dispatchTouchEvent == 事件分发
     * 触摸一个控件，首先走的是activity的dispatchTouchEvent 方法
     * 点击空白区域，如果键盘打开，则关闭键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on ACTION_DOWN, and only when KeyboardUtil judges the touch to be outside the
        // focused view, is the keyboard hidden; the event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyboardUtil.isShouldHideInput(this.getCurrentFocus(), ev)) {
                hideEditText();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有 TouchEvent 事件了
        if (this.getWindow().superDispatchTouchEvent(ev)) {
            // For every non-DOWN action the window's view tree gets the event first, and the
            // activity's onTouchEvent runs only if no view consumed it.
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not run a second time
        // after finish and the slide-out animation is applied.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to all three fragments regardless of requestCode, so each fragment has
        // to ignore codes it did not start.
        if(topicsFragment != null) {
            topicsFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(userFragment != null) {
            userFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(labelFragment != null) {
            labelFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHistoryItemOnclik(String title) {
        // It only fills the field and does not search; setText fires afterTextChanged, which shows
        // the clear icon.
        if(!TextUtils.isEmpty(title) && mEditText != null) {
            mEditText.setText(title);
        }
    }

    /**
     * Called from afterTextChanged whenever the field becomes empty, and it reaches all three
     * fragments, not just the visible one.
     */
    private void showHistory() {
        if(labelFragment != null) {
            labelFragment.showHistory(true);
        }

        if(userFragment != null) {
            userFragment.showHistory(true);
        }

        if(topicsFragment != null) {
            topicsFragment.showHistory(true);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every page change reruns the current text against the newly selected tab; a blank
            // keyword returns early in search(), so no toast appears here.
            String keyword = mEditText.getText().toString().trim();
            search(keyword);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class EditActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Only the IME search action is handled. Returning false leaves the editor's default
            // action handling in place.
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    hideEditText();
                    String keyword = mEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(mContext, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        search(keyword);
                    }

                    break;
            }
            return false;
        }

    }

    private void search(String keyword) {

        // Guards the page-change path, which calls this without its own empty check.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        int current = viewPager.getCurrentItem();
        // Page 0 goes to labels, 1 to users and 2 to articles; any other index does nothing, and
        // the tab event is recorded only when that fragment is not null.
        switch (current) {
            case 0:
                if(labelFragment != null) {
                    labelFragment.searchLabel(keyword);
                    UmengUtils.openSearchTab(this, "tag");
                }
                break;
            case 1:
                if(userFragment != null) {
                    userFragment.searchUser(keyword);
                    UmengUtils.openSearchTab(this, "user");
                }
                break;
            case 2:
                if(topicsFragment != null) {
                    topicsFragment.searchTopics(keyword);
                    UmengUtils.openSearchTab(this, "articles");
                }
                break;
        }
    }

    private class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, after the clear icon or deleting the last character the length is 0, so
            // history returns and the icon hides; one typed character makes the icon visible
            // again.
            if (s.length() == 0) {
                showHistory();
                ivClear.setVisibility(View.GONE);
            } else {
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideEditText() {
        // A view with no window token is not attached to a window, so there is no keyboard to
        // dismiss.
        if(mEditText.getWindowToken() == null) {
            return;
        }

        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
