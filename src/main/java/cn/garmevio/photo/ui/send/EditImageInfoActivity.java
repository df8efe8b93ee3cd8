/*
 * Shows the photos passed in through the starting intent as swipeable pages and lets the user
 * delete a photo, pick a cover photo and edit each photo's summary text before returning the list
 * as the activity result. The list read from the intent is the same list object the pager adapter
 * holds, so removals and flag changes made in click handlers show up in the pages after
 * notifyDataSetChanged. The field index follows the page the user is on. Most handlers read it, so
 * onPageSelected updates it before refreshing the title, cover button and summary bar. The summary
 * editor is a popup created on first use, and its EditText and counter fields stay null until
 * then.
 */
package cn.garmevio.photo.ui.send;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.EdgeEffectCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.view.HackyViewPager;
import cn.garmevio.photo.view.PocoMenuWindow;
import cn.garmevio.photo.view.photodraweeview.LoadStatusView;
import cn.garmevio.photo.view.photodraweeview.OnPhotoTapListener;
import cn.garmevio.photo.view.photodraweeview.OnViewTapListener;
import cn.garmevio.photo.view.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情编辑页
 */
public class EditImageInfoActivity extends BaseActivity implements View.OnClickListener, OnPhotoTapListener, OnViewTapListener {

    public static final String IN_SELECT_PHOTOS = "in_select_photos";
    public static final String IN_SELECT_POSITION = "in_select_position";

    /**
     * Uses the same key string as IN_SELECT_PHOTOS, so the result intent carries the edited list
     * under the key the caller used for input.
     */
    public static final String OUT_SELECT_PHOTOS = "in_select_photos";

    /**
     * Position of the page being shown. Delete, set-cover and summary edits all apply to the item
     * at this position.
     */
    private int index;

    private ImageButton back;
    private ImageView delect;
    private TextView title;
    private RelativeLayout topbar;
    private RelativeLayout bottombar;
    private HackyViewPager mViewPager;
    /**
     * Set from the list size in onCreate and again after each delete. The "n/total" title reads
     * it.
     */
    private int photoCount;

    /**
     * Replaced in getLastIntent before initView runs, so the adapter receives this reassigned list
     * and shares it with the activity.
     */
    private ArrayList<LocalPhotoItem> mSelectedPhohosList = new ArrayList<LocalPhotoItem>();

    private SamplePagerAdapter mViewPagerAdapter;
    private ImageView mSummaryDelectBtn;
    private Intent mLastIntent;

    private TextView mSummaryBtn;

    private TextView mSetCoverBtn;

    private Context mContext;

    private void getLastIntent() {
        if (mLastIntent == null) {
            mLastIntent = getIntent();
        }
        if (mLastIntent != null) {
            // A missing extra gives an empty list rather than null, so the size() and isEmpty()
            // calls later are always made on a real list.
            mSelectedPhohosList = (ArrayList<LocalPhotoItem>) mLastIntent.getSerializableExtra(IN_SELECT_PHOTOS) == null ? new ArrayList<LocalPhotoItem>() : (ArrayList<LocalPhotoItem>) mLastIntent.getSerializableExtra(IN_SELECT_PHOTOS);
            try {
                // With no position extra, the first page (0) is shown.
                index = mLastIntent.getIntExtra(IN_SELECT_POSITION, 0);
            } catch (Exception e) {
                index = 0;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getLastIntent();
        // Must run after getLastIntent so the count matches the list that was read.
        photoCount = mSelectedPhohosList.size();

        initView();
    }

    @Override
    public void onResume() {
        setPageName("release.EditImageInfomationActivity");
        super.onResume();
    }

    private void initView() {
        setContentView(R.layout.poco_release_selected_image_edit_layout);

        topbar = (RelativeLayout) findViewById(R.id.poco_top_bar);
        title = (TextView) findViewById(R.id.title_tv);

        back = (ImageButton) findViewById(R.id.left_btn);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);

        delect = (ImageView) findViewById(R.id.right_btn);
        delect.setImageResource(R.drawable.poco_release_delect_selector);
        delect.setOnClickListener(this);

        //摘要栏
        mSummaryLayout = (RelativeLayout) findViewById(R.id.poco_edit_summary_bar);
        mSummaryDelectBtn = (ImageView) findViewById(R.id.poco_edit_summary_delect);
        mSummaryDelectBtn.setOnClickListener(this);
        mSummaryText = (TextView) findViewById(R.id.poco_summary_context);

        bottombar = (RelativeLayout) findViewById(R.id.poco_bottom_bar);
        mSummaryBtn = (TextView) findViewById(R.id.poco_edit_summary);
        mSummaryBtn.setOnClickListener(this);
        mSetCoverBtn = (TextView) findViewById(R.id.poco_setting_cover);
        mSetCoverBtn.setOnClickListener(this);

        mViewPager = (HackyViewPager) findViewById(R.id.poco_seleted_images_viewpager);
        mViewPagerAdapter = new SamplePagerAdapter(mSelectedPhohosList);
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Gives the pager the page count the adapter reports at setup time.
        mViewPager.setpagerCount(mViewPager.getAdapter().getCount());
        mViewPager.setCurrentItem(index);

        // For a nonzero index, setCurrentItem moves the pager off page 0 and onPageSelected fills
        // in the title, cover button and summary. Page 0 is already current, so no page change
        // fires, and the same setup is done here instead.
        if (index == 0) {
            title.setText("1/" + photoCount);
            isSummaryLayoutVisabily();
            if (!mSelectedPhohosList.isEmpty()) {
                if (mSelectedPhohosList.get(index).isImage_cover()) {
                    mSetCoverBtn.setSelected(true);
                }
            }
        }
    }

    /**
     * Refreshes the summary bar for the item at index. When an item has no title yet, it derives
     * one from the photo's path and stores it on the item, so the derived name also goes back in
     * the result list.
     */
    private void isSummaryLayoutVisabily() {
        if (mSelectedPhohosList.isEmpty())
            return;
        LocalPhotoItem mItme;
        String localPhotoName;
        mItme = mSelectedPhohosList.get(index);
        localPhotoName = mItme.getImage_title();
        mSummaryLayout.setVisibility(View.VISIBLE);
        bottombar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(localPhotoName)) {
            // The network path wins over the local path when both are set.
            String path = mSelectedPhohosList.get(index).getImage_net_path() != null ? mSelectedPhohosList.get(index).getImage_net_path() : mSelectedPhohosList.get(index).getImage_local_path();
            // Takes the text between the last "/" and the last ".", e.g. "/sdcard/DCIM/a.b.jpg"
            // gives "a.b". Without a "." after its last "/", the rest of the path is used.
            int dot = path.lastIndexOf(".");
            localPhotoName = path.substring(path.lastIndexOf("/") + 1, dot > path.lastIndexOf("/") ? dot : path.length());
            //将摘要设置进图片信息
            LocalPhotoItem item = mSelectedPhohosList.get(index);
            item.setImage_title(localPhotoName);

        }
        // The literal text "null" hides the summary bar. "name:null" shows the text "null". Any
        // other value is shown as it is.
        if (localPhotoName.equals("null")) {
            mSummaryLayout.setVisibility(View.GONE);
        } else if (localPhotoName.equals("name:null")) {
            mSummaryText.setText("null");
        } else {
            mSummaryText.setText(localPhotoName);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                backLastActivity();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.right_btn:
                // The confirm dialog runs the delete in onOKClick. Dismissing or cancelling leaves
                // the list unchanged.
                DialogUtils.confirmDialog(mContext, "您确定要删除当前图片？", "确定", "取消", new DialogUtils.ConfirmDialog() {
                    @Override
                    public void onDialogDissmiss() {
                    }

                    @Override
                    public void onOKClick(Dialog dialog) {
                        if (mSelectedPhohosList.size() > 0) {
                            if (mSelectedPhohosList.size() != 1) { //如果当前选中的图片不止一张
                                // The title is set before removal, so it uses photoCount - 1 for
                                // the new total. For example, deleting page 2 of 4 shows "2/3",
                                // and the photo that was third now sits at this index.
                                title.setText((index + 1) + "/" + (photoCount - 1));
                                //确定封面图片
                                if (mSelectedPhohosList.get(index).isImage_cover()) {
                                    mSelectedPhohosList.get(0).setImage_cover(true); //将第一张设为封面
                                    mSetCoverBtn.setSelected(false);
                                } else {
                                    if ((index + 1) < mSelectedPhohosList.size() && mSelectedPhohosList.get(index + 1).isImage_cover()) {
                                        mSelectedPhohosList.get(index).setImage_cover(true);
                                        mSetCoverBtn.setSelected(true);
                                    }
                                }
                                // The adapter holds this same list, so removing here removes the
                                // page once notifyDataSetChanged runs. Its POSITION_NONE makes the
                                // pager rebuild every page.
                                mSelectedPhohosList.remove(index);     //删除当前图片
                                photoCount = mSelectedPhohosList.size();
                                mViewPagerAdapter.notifyDataSetChanged();  //更新页面
                                // When the last page was deleted, index now equals the list size,
                                // so the summary refresh is skipped to avoid reading past the end.
                                if (index < mSelectedPhohosList.size()) {
                                    isSummaryLayoutVisabily();
                                }
                            } else {
                                // Deleting the only photo empties the list and closes the screen.
                                // The caller gets an empty list back.
                                title.setText("0/" + photoCount);
                                mSelectedPhohosList.remove(index);
                                backLastActivity();
                            }
                        }
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                    }

                }).show();
                //删除当前选中的图片
                break;
            case R.id.poco_setting_cover:
                // Clears the cover flag on every other photo, then toggles the current one. This
                // keeps at most one cover. Example: with photos 0..2, photo 2 as cover and index
                // 0, photo 0 ends up as the only cover. Tapping again turns it off and leaves no
                // cover, and backLastActivity then assigns one.
                int lenght = mSelectedPhohosList.size();
                for (int i = 0; i < lenght; i++) {
                    if (i != index)
                        mSelectedPhohosList.get(i).setImage_cover(false);
                }
                if (mSelectedPhohosList.get(index).isImage_cover()) {
                    mSelectedPhohosList.get(index).setImage_cover(false);
                    mSetCoverBtn.setSelected(false);
                } else {
                    mSelectedPhohosList.get(index).setImage_cover(true);
                    mSetCoverBtn.setSelected(true);
                }

                mViewPagerAdapter.notifyDataSetChanged();
                break;
            case R.id.poco_edit_summary:
                //编辑摘要
                showSummaryEditMenu();
                break;
            case R.id.poco_edit_summary_cancel:
                //不保存编辑的内容
                dismissSummaryEditMenu(false);
                break;
            case R.id.poco_edit_summary_sure:
                //保存编辑的内容
                dismissSummaryEditMenu(true);
                break;
            // Hides the bar and blanks the title. Because the title is now empty, the next
            // isSummaryLayoutVisabily call (a page change or showing the bars) derives a name from
            // the path again.
            case R.id.poco_edit_summary_delect:
                if (mSummaryLayout != null) {
                    if (mSummaryLayout.getVisibility() == View.VISIBLE) {
                        mSummaryLayout.setVisibility(View.GONE);
                    }
                }
                //清空图片信息中的摘要
                LocalPhotoItem item = mSelectedPhohosList.get(index);
                item.setImage_title("");
                mSelectedPhohosList.set(index, item);
                mViewPagerAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Before returning, gives a non-empty list a cover by marking the first photo when none is
     * flagged. The result intent names EditImageOrderActivity as its component, and setResult is
     * called before finish so the caller receives the list.
     */
    private void backLastActivity() {
        if (!hasCover() && mSelectedPhohosList.size() > 0) {
            mSelectedPhohosList.get(0).setImage_cover(true);
        }
        Intent data = new Intent(this, EditImageOrderActivity.class);
        data.putExtra(OUT_SELECT_PHOTOS, mSelectedPhohosList);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * 检查是否已经设定封面图
     */
    private boolean hasCover() {
        // Returns true as soon as any photo has the cover flag. An empty list gives false.
        boolean has = false;
        int size = mSelectedPhohosList.size();
        for (int i = 0; i < size; i++) {
            if (mSelectedPhohosList.get(i).isImage_cover()) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**********************
     * 编辑摘要部分
     **/
    //摘要相关的资源
    private RelativeLayout mSummaryLayout;
    private TextView mSummaryText;

    private EditText mEditSummary;
    private PocoMenuWindow mEditSummaryView;
    private TextView mTextCount;
    /**
     * Keeps the summary at 130 characters or fewer and updates the "n / 130" counter.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Saves the latest text so afterTextChanged can read its length.
            temp = s;
            mTextCount.setText(temp.length() + " / " + 130);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = temp.length();
            // From 7 to 130 characters the field stays enabled and the counter is refreshed.
            // Lengths of 6 or fewer fall to the else branch, which does nothing for them, so the
            // counter only shows what onTextChanged set.
            if (number > 6 && number <= 130) {
                mEditSummary.setEnabled(true);
                mTextCount.setText(temp.length() + " / " + 130);
            } else {
                //当输入字符个数超过限制的大小时，进行截断操作
                Editable editable = mEditSummary.getText();
                if (number > 130) {
                    Toast.makeText(mContext, "已经达到最大输入值", Toast.LENGTH_SHORT).show();
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    // Truncates to the first 130 characters. setText fires this watcher again with
                    // length 130, which takes the in-range branch. The cursor is then put back,
                    // clamped to the new length. For example, a cursor at 135 after a paste moves
                    // to 130.
                    String newStr = editable.toString().substring(0, 130);
                    mEditSummary.setText(newStr);
                    editable = mEditSummary.getText();
                    //新字符串的长度 新的光标所在位置
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }
        }
    };

    /**
     * The popup is built only once. Building it through createEditSummaryView also assigns
     * mEditSummary and mTextCount, which the next line needs.
     */
    private void showSummaryEditMenu() {
        if (mEditSummaryView == null) {
            mEditSummaryView = new PocoMenuWindow(createEditSummaryView(), this);
        }
        // The current summary is shown as a hint, not as text, so the field starts empty and the
        // counter starts at zero.
        mEditSummary.setHint(mSummaryText.getText());
        mEditSummaryView.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mEditSummaryView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEditSummaryView.showAtLocation(mViewPager, Gravity.TOP, 0, 0);
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so opening here and closing in
        // dismissSummaryEditMenu keep it in step.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only the popup's sure and cancel buttons call this, so mEditSummary has already been
     * created. An empty entry is not saved even when isSave is true, and the old summary stays.
     */
    private void dismissSummaryEditMenu(boolean isSave) {
        if (mEditSummaryView != null && mEditSummaryView.isShowing()) {
            mEditSummaryView.dismiss();
        }
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (isSave) {
            String newSummary = mEditSummary.getText().toString();
            if (!TextUtils.isEmpty(newSummary)) {
                LocalPhotoItem item = mSelectedPhohosList.get(index);
                mSummaryText.setText(newSummary);
                item.setImage_title(newSummary);
                // Saves the new summary on the item at the current index and shows the summary bar
                // again, even if it had been hidden.
                mSelectedPhohosList.set(index, item);
                mViewPagerAdapter.notifyDataSetChanged();
                mSummaryLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    private View createEditSummaryView() {
        // Inflated with no parent because PocoMenuWindow hosts the view. The buttons route back to
        // this activity's onClick through their ids.
        View root = LayoutInflater.from(mContext).inflate(R.layout.poco_edit_summary_layout, null);
        ImageView sure = (ImageView) root.findViewById(R.id.poco_edit_summary_sure);
        sure.setOnClickListener(this);
        ImageView cancel = (ImageView) root.findViewById(R.id.poco_edit_summary_cancel);
        cancel.setOnClickListener(this);
        mEditSummary = (EditText) root.findViewById(R.id.poco_edit_summary_fram);
        mTextCount = (TextView) root.findViewById(R.id.poco_edit_word_counter);
        mTextCount.setText("0 / " + 130);
        mEditSummary.addTextChangedListener(mTextWatcher);
        mEditSummary.setFocusable(true);
        mEditSummary.setFocusableInTouchMode(true);
        return root;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open summary editor first. Otherwise it returns the list the same way the
        // back button does. The key is consumed in both cases.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mEditSummaryView != null && mEditSummaryView.isShowing()) {
                mEditSummaryView.dismiss();
            } else {
                backLastActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private EdgeEffectCompat leftEdge;
        private EdgeEffectCompat rightEdge;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (leftEdge != null && rightEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            mViewPager.setCurrentIndex(arg0);
            // Set before the calls below, because they all read the selected item through index.
            index = arg0;
            if (mEditSummary != null) {
                // Clears any half-typed summary so the next photo's editor does not start with the
                // previous photo's text.
                mEditSummary.setText("");
            }
            title.setText((arg0 + 1) + "/" + photoCount);
            boolean isCover = mSelectedPhohosList.get(arg0).isImage_cover();
            mSetCoverBtn.setSelected(isCover);
            isSummaryLayoutVisabily();
            // Pages are tagged with their position in instantiateItem, so this finds the newly
            // selected page's view and resets its zoom to 1.
            View mView = mViewPager.findViewWithTag(arg0);

            if (mView != null) {
                PhotoDraweeView img = (PhotoDraweeView) mView.findViewById(R.id.item_photopager_drawee);
                if (img != null) {
                    img.setScale(1);
                }
            }
        }
    }

    public class SamplePagerAdapter extends PagerAdapter {

        private List<LocalPhotoItem> imgUrls;
        private boolean isLowDevice;
        private Object mPrimaryItem;

        /**
         * Keeps the reference to the list it is given, not a copy. This is how activity edits
         * reach the pages.
         */
        SamplePagerAdapter(List<LocalPhotoItem> imgUrls) {
            this.imgUrls = imgUrls;
            isLowDevice = PocoUtils.isLowDevice(EditImageInfoActivity.this);
        }

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each time a page is built, its current position is written into the item, so
            // positions follow the list after deletions.
            imgUrls.get(position).setImage_position(position);
            LocalPhotoItem item = imgUrls.get(position);
            // Picks the image source in order: a network path (prefixed with "http:"), then an
            // existing thumbnail on low-end devices, then the full local file.
            String url = item.getImage_net_path() != null ?
                    "http:" + item.getImage_net_path() : item
                    .getImage_thumb_path() != null
                    && FileUtil.fileExists(item.getImage_thumb_path()) && isLowDevice ?
                    "file://" + item.getImage_thumb_path() :
                    "file://" + item.getImage_local_path();
            LoadStatusView view = new LoadStatusView(EditImageInfoActivity.this);
            view.setUri(url);
            view.setTag(position);
            PhotoDraweeView photoView = view.getPhotoView();
            photoView.setOnPhotoTapListener(EditImageInfoActivity.this);
            photoView.setOnViewTapListener(EditImageInfoActivity.this);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Runs each time the pager settles. It resets zoom only when a different page becomes
            // primary, not on every call.
            if (object == mPrimaryItem) {
                return;
            }
            mPrimaryItem = object;
            PhotoDraweeView img = (PhotoDraweeView) ((View) object).findViewById(R.id.item_photopager_drawee);
            if (img != null) {
                img.setScale(1);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged drop and recreate every page, so tags, positions and URIs
            // match the list after a delete or edit.
            return POSITION_NONE;
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Tapping the photo or the area around it toggles the top, bottom and summary bars
        // together.
        if (topbar.getVisibility() == View.VISIBLE) {
            hideBar(true);
        } else {
            hideBar(false);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (topbar.getVisibility() == View.VISIBLE) {
            hideBar(true);
        } else {
            hideBar(false);
        }
    }

    private void hideBar(boolean isHide) {
        if (isHide) {
            topbar.setVisibility(View.GONE);
            bottombar.setVisibility(View.GONE);
            mSummaryLayout.setVisibility(View.GONE);
        } else {
            topbar.setVisibility(View.VISIBLE);
            bottombar.setVisibility(View.VISIBLE);
            // Showing the bars again goes through isSummaryLayoutVisabily instead of simply making
            // the summary bar visible, so a "null" summary stays hidden.
            isSummaryLayoutVisabily();
        }
    }
}
