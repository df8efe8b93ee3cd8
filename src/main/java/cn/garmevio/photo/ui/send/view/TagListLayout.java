/*
 * A tag picker in which a RadioGroup switches a single BlogKeyWordAdapter between often-used tags,
 * activity tags and the user's custom tags. Tapping a tag in the TagFlowLayout sends its name to
 * OnTagListClickListener. Custom tags are loaded from CustomTagListConfig when the view is built.
 * New custom tags are put at the front of the list, the list is capped, and it is saved again
 * after each change. setDatas creates the adapter, so it must run before setCustomTag or any tag
 * click.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.CustomTagListConfig;
import cn.garmevio.photo.data.model.blog.set.Data;
import cn.garmevio.photo.data.model.blog.set.RecommendTagItem;
import cn.garmevio.photo.ui.send.adapter.BlogKeyWordAdapter;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagListLayout extends RelativeLayout {

    private TagFlowLayout mTagFlowLayout;
    private RadioGroup mRadioGroup;

    private BlogKeyWordAdapter mKeyWordAdapter;
    private OnTagListClickListener mListener;

    //自定义标签
    private List<String> mCustomTagList;

    /**
     * Field initializers run right after the super call, so this config already exists when the
     * constructor calls initView.
     */
    private CustomTagListConfig customTagListConfig = new CustomTagListConfig();

    public TagListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TagListLayout(Context context) {
        this(context,null);
    }

    public TagListLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_tag_list_layout,this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_container);
        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.tfl_tag_list);
        // A null stored list is replaced with an empty one, so setCustomTag can always call size
        // and add on it.
        mCustomTagList = customTagListConfig.getTagList();
        if (mCustomTagList == null){
            mCustomTagList = new ArrayList<>();
        }
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The name is read from whatever list the adapter holds now, so the tag comes from
                // the tab that is showing. This relies on setDatas having created the adapter.
                String tagName = (String) mKeyWordAdapter.getDatas().get(position);
                if (mListener != null){
                    mListener.onTagSelect(tagName);
                }
                return true;
            }
        });

    }

    public void setDatas(final Data data){
        List<String> keyWords = data.getOftenTagList();
        mKeyWordAdapter = new BlogKeyWordAdapter(keyWords,0);
        mTagFlowLayout.setAdapter(mKeyWordAdapter);

        //活动标签
        List<RecommendTagItem> activityList = data.getRecommendActivityTagList();
        // Activity tag names are copied once, when setDatas runs. A null activity list leaves this
        // tab empty.
        final List<String> activityTagList = new ArrayList<>();
        if (activityList != null) {
            for (int i = 0; i < activityList.size(); i++) {
                activityTagList.add(activityList.get(i).getTagName());
            }
        }

        // Each tab first records a statistics event and then swaps the adapter's data to that
        // tab's list.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_activity: //活动标签
                        // 友盟统计：点击活动标签
                        UmengUtils.photosTags(getContext(), "activity");
                        mKeyWordAdapter.notifyDataChanged(activityTagList);
                        break;
                    case R.id.rb_used: //经常使用
                        // 友盟统计：点击最近使用的标签
                        UmengUtils.photosTags(getContext(), "recent");
                        // The often-used list is read from data again each time this tab is
                        // chosen.
                        mKeyWordAdapter.notifyDataChanged(data.getOftenTagList());
                        break;
                    case R.id.rb_custom: //自定义标签
                        // 友盟统计：点击自定义的标签
                        UmengUtils.photosTags(getContext(), "userdefined");
                        // The live custom list is passed in, so later calls to setCustomTag change
                        // what this tab shows.
                        mKeyWordAdapter.notifyDataChanged(mCustomTagList);
                        break;
                }
            }
        });
        // The listener is attached before this call, so the often-used tab becomes the starting
        // one through the same path as a user choice.
        mRadioGroup.check(R.id.rb_used);
    }

    /**
     * 设置自定义标签
     */
    public void setCustomTag(String tagName){
        // The list is capped at ten. For example, with ten tags a to j, adding k removes j and
        // gives k, a to i. Names are not checked for duplicates, so the same tag can appear twice.
        if (mCustomTagList.size() >= 10) mCustomTagList.remove(mCustomTagList.size() - 1); //如果自定义标签大于十个就去掉最后面
        mCustomTagList.add(0, tagName);
        // This refreshes the adapter without passing a list, and it does so even when the adapter
        // is showing another tab.
        mKeyWordAdapter.notifyDataChanged();
        // The list is saved as its toString form with all spaces removed, so ["a b", "c"] is
        // stored as "[ab,c]". Spaces inside tag names are lost in the saved copy.
        customTagListConfig.saveTagList(mCustomTagList.toString().replaceAll(" ",""));
    }

    public void setmListener(OnTagListClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnTagListClickListener{
        void onTagSelect(String tagName);
    }
}
