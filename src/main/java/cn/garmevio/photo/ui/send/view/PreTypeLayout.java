/*
 * Shows up to three recently used categories as radio buttons on the publish page and keeps that
 * history in CategoryHistoryConfig. The constructor loads the stored list into mSortItemTags and
 * wires up the radio group. When there is history, setOnCategoryHistorySelectListener fills the
 * buttons from that list; when there is none, setDatas shows a single given tag. Picking a button
 * updates selectSortItemTag, reorders the list so the pick sits at the front, and notifies the
 * listener. writeSp moves the published tag to the front, trims the list to three when the tag is
 * new, and saves the list as JSON.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.CategoryHistoryConfig;
import cn.garmevio.photo.data.model.send.SortItemTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布页历史分类选择
 */
public class PreTypeLayout extends FrameLayout{
    private final String TAG = "PreTypeLayout";
    private RadioButton mCb1, mCb2, mCb3;
    private RadioGroup mRgContainer;
    private OnCategoryHistorySelectListener mListener;
    /**
     * Tag currently reported as chosen; set by setDatas, by the first history entry in
     * setOnCategoryHistorySelectListener, or by a radio click.
     */
    private SortItemTag selectSortItemTag;
    /**
     * Tags behind the first, second and third buttons, in that order; a slot stays null until one
     * of the fill methods sets it.
     */
    private SortItemTag sortItemTag1,sortItemTag2,sortItemTag3;

    private List<SortItemTag> mSortItemTags;//历史分类数据
    private CategoryHistoryConfig categoryHistoryConfig = new CategoryHistoryConfig();
    /**
     * True whenever the config returned a non-null list, even an empty one.
     */
    private boolean isHasHistory = false;//是否有历史使用记录

    public PreTypeLayout(Context context) {
        this(context, null);
    }

    public PreTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_pre_type_layout,this);
        mCb1 = findViewById(R.id.rb_type_pre_1);
        mCb2 = findViewById(R.id.rb_type_pre_2);
        mCb3 = findViewById(R.id.rb_type_pre_3);
        mRgContainer = findViewById(R.id.rg_container);
        mSortItemTags = new ArrayList<>();
        List<SortItemTag> categoryLists = categoryHistoryConfig.getsCategoryList();
        if (categoryLists != null){
            //有历史记录
            isHasHistory = true;
            mSortItemTags.addAll(categoryLists);
        }
        //没有历史记录为第一次，不处理
        mRgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Slots 2 and 3 swap their list entry with index 0 so the picked tag leads
                // mSortItemTags; the slot fields and button texts stay as they were, so only the
                // list order changes.
                switch (checkedId) {
                    case R.id.rb_type_pre_1:
                        selectSortItemTag = sortItemTag1;
                        break;
                    case R.id.rb_type_pre_2:
                        selectSortItemTag = sortItemTag2;
                        Collections.swap(mSortItemTags, 0, 1);
                        break;
                    case R.id.rb_type_pre_3:
                        selectSortItemTag = sortItemTag3;
                        Collections.swap(mSortItemTags, 0, 2);
                        break;
                }
                // This also fires when code calls setChecked on a button, as setDatas and
                // setOnCategoryHistorySelectListener do, provided the checked button actually
                // changes.
                if (mListener != null){
                    mListener.onCategoryHistorySelect(selectSortItemTag);
                }
            }
        });
    }

    /**
     * 是否有历史记录
     * @return
     */
    public boolean hasHistory(){
        return isHasHistory;
    }

    /**
     * 没有历史记录时，显示的数据
     * @param sortItemTag
     */
    public void setDatas(SortItemTag sortItemTag){
        // Fills only the first slot; sortItemTag1 is set before setChecked so that a resulting
        // check-change callback reports this tag rather than an older one.
        selectSortItemTag = sortItemTag;
        sortItemTag1 = sortItemTag;
        mCb1.setVisibility(VISIBLE);
        mCb2.setVisibility(GONE);
        mCb3.setVisibility(GONE);
        mCb1.setText(sortItemTag.getItemName());
        mCb1.setChecked(true);
    }

    /**
     * 发布结束，更新缓存
     * @param sortItemTag
     */
    public void writeSp(SortItemTag sortItemTag){
        // Membership follows SortItemTag's equals. Example with [A, B, C]: writing B removes it to
        // give [A, C], and the insert below yields [B, A, C]; writing a new D drops index 2 (C),
        // then yields [D, A, B].
        if (mSortItemTags.contains(sortItemTag)){
            mSortItemTags.remove(sortItemTag);
        }else{
            //不包含要增加到首位
            if (mSortItemTags.size() >= 3)mSortItemTags.remove(2);
        }
        mSortItemTags.add(0,sortItemTag);
        JSONArray categoryLists = new JSONArray();
        for (SortItemTag tag : mSortItemTags){
            JSONObject jsonObject = new JSONObject();
            // Each entry is stored as an object with itemName and categoryId; a JSONException
            // leaves only that entry out of the saved array.
            try {
                jsonObject.put("itemName", tag.getItemName());
                jsonObject.put("categoryId", tag.getCategoryId());
                categoryLists.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        categoryHistoryConfig.saveCategoryList(categoryLists.toString());
    }

    /**
     * 设置监听并显示历史分类
     * @param listener
     */
    public void setOnCategoryHistorySelectListener(OnCategoryHistorySelectListener listener){
        // The listener is stored before the loop, so checking the first button below can notify it
        // with the first history tag.
        this.mListener = listener;
        // Index 0 fills slot 1, index 1 fills slot 2, and every later index fills slot 3, so with
        // more than three entries the last one ends up there; an empty list changes nothing.
        for (int i = 0; i < mSortItemTags.size();i ++){
            SortItemTag sortItemTag = mSortItemTags.get(i);
            if (i == 0){
                //第一个默认选中
                selectSortItemTag = sortItemTag;
                sortItemTag1 = sortItemTag;
                mCb1.setChecked(true);
                mCb1.setText(sortItemTag.getItemName());
                mCb1.setVisibility(VISIBLE);
            }else if (i == 1){
                sortItemTag2 = sortItemTag;
                mCb2.setText(sortItemTag.getItemName());
                mCb2.setVisibility(VISIBLE);
            }else{
                sortItemTag3 = sortItemTag;
                mCb3.setText(sortItemTag.getItemName());
                mCb3.setVisibility(VISIBLE);
            }
        }

    }

    /**
     *  点击历史分类监听
     */
    public interface OnCategoryHistorySelectListener{
        void onCategoryHistorySelect(SortItemTag sortItemTag);
    }
}
