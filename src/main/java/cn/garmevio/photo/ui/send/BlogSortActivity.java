/*
 * Shows the work categories in a grid and returns the one the user taps to the calling screen.
 * onCreate reads the incoming name, builds the views and asks BlogSortViewModel to load the
 * categories from cache for that name. The categories arrive on StaticHandler as message 1334,
 * with the list in obj and the position to preselect in arg1. cacheSuccess copies them into
 * sortTags, the same list object the adapter reads, and refreshes the grid. A tap moves the
 * selection and returns the item's name and category id through setResult(RESULT_OK), then closes
 * the screen.
 */
package cn.garmevio.photo.ui.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.SortItemTag;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.viewmodel.BlogSortViewModel;
import cn.garmevio.photo.utils.Screen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 类描述：作品风格
 */
public class BlogSortActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 作品属性-风格
     */
    public static final String OUT_SORT_NAME = "out_sort_name";
    /**
     * Carries the chosen category id as an int extra, alongside the name in OUT_SORT_NAME.
     */
    public static final String OUT_SORT_ID = "out_sort_id";

    public static final String IN_SORT_NAME = "in_sort_name"; // 上一个界面传过来的作品属性

    private ImageView back;
    private TextView title;

    private Context mContext;

    private GridView mSortGridView;
    private SortGridAdapter mAdapter;
    /**
     * The adapter holds this same list object. Its contents are replaced in place with clear and
     * addAll, because reassigning the field would leave the adapter showing the old list.
     */
    private ArrayList<SortItemTag> sortTags = new ArrayList<>();
    private BlogSortViewModel blogSortViewModel;
    /**
     * Created while the fields are initialised, so it exists before onCreate hands it to the view
     * model.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Index in sortTags of the item currently marked as selected. It starts at 0 and changes only
     * through cacheSuccess and onClick.
     */
    private int selectedPosition;
    /**
     * Holds the incoming name until a tap replaces it with the tapped item's name.
     */
    private String sortName;

    /**
     * Holds the activity only weakly, so messages still queued after the screen closes cannot keep
     * it in memory. Such messages are dropped once the activity has been collected.
     */
    private static class StaticHandler extends Handler
    {
        private WeakReference<BlogSortActivity> weakReference;

        private StaticHandler(BlogSortActivity activity)
        {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            BlogSortActivity activity = weakReference.get();
            if (activity == null)
            {
                return;
            }
            switch (msg.what)
            {
                // arg1 is the position to preselect and obj is the list, cast without a check. Any
                // other what value is ignored.
                case 1334://缓存加载成功
                    activity.cacheSuccess(msg.arg1, (ArrayList<SortItemTag>) msg.obj);
                    break;
            }
        }
    }

    /**
     * A null or empty list keeps the current items but still refreshes the grid. A position
     * outside the new list is ignored, so for a list of 5, positions 5 and -1 both leave
     * selectedPosition unchanged.
     */
    private void cacheSuccess(int position, ArrayList<SortItemTag> list)
    {
        if (list != null && list.size() > 0)
        {
            sortTags.clear();
            sortTags.addAll(list);
            if (position >= 0 && position < list.size())
            {
                selectedPosition = position;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getLastIntent()
    {
        // The extra may be absent, in which case null is passed on to loadFromCache.
        sortName = getIntent().getStringExtra(IN_SORT_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLastIntent();
        mContext = this;
        setContentView(R.layout.activity_blog_sort);
        initView();
    }

    @Override
    public void onResume()
    {
        setPageName("release.ReleaseWorkSortActivity");
        super.onResume();
    }

    private void initView()
    {
        title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.choise_sort);

        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(this);

        mSortGridView = (GridView) findViewById(R.id.poco_release_work_sort_list);

        // The activity is the adapter's click listener, so taps on item layouts arrive in onClick
        // with the id poco_sort_item_layout.
        mAdapter = new SortGridAdapter(mContext, sortTags, this);
        mSortGridView.setAdapter(mAdapter);

        //初始化
        blogSortViewModel = new BlogSortViewModel(this, mHandler);
        // Must run after the adapter is created, because cacheSuccess calls
        // mAdapter.notifyDataSetChanged when the result arrives.
        blogSortViewModel.loadFromCache(sortName);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.poco_sort_item_layout:
                // The tag is the SortItemTag attached in initItemData, and its position was
                // written during getView's most recent bind.
                SortItemTag sortItemTag = (SortItemTag) v.getTag();
                int position = sortItemTag.getPostion();
                sortName = sortItemTag.getItemName();
                // Clears the old selection first so that only one item shows the mark. If no valid
                // position ever arrived, selectedPosition is 0 and item 0 is the one cleared.
                sortTags.get(selectedPosition).setSelected(false);
                selectedPosition = position;
                sortTags.get(position).setSelected(true);
                mAdapter.notifyDataSetChanged();
                backIntent(sortName, sortItemTag.getCategoryId());
                break;
        }
    }

    /**
     * The Intent names SendBlogActivity, but setResult returns it to whichever activity started
     * this one for a result, and the screen then closes with the same slide animation as the back
     * button.
     */
    private void backIntent(String sortName, int categoryId)
    {
        Intent intent = new Intent(this, SendBlogActivity.class);
        intent.putExtra(OUT_SORT_NAME, sortName); //将作品属性传出
        intent.putExtra(OUT_SORT_ID, categoryId); //将作品属性id传出
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    /**
     * The first constructor shares the caller's list object. The second leaves the list null, so
     * getCount returns 0 until setDatas is called.
     */
    public static class SortGridAdapter extends BaseAdapter
    {
        private ArrayList<SortItemTag> mSortList;
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private View.OnClickListener mListener;
        private int itemWidth;

        public SortGridAdapter(Context context, ArrayList<SortItemTag> data, View.OnClickListener listener)
        {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            mListener = listener;
            mSortList = data;
            // Each cell is a third of Screen.getWidth minus Screen.dip2px(20). If the width is
            // 1080 and dip2px returns 60, a cell is 360 - 60 = 300.
            itemWidth = (int) (Screen.getWidth(mContext) / 3 - Screen.dip2px(mContext, 20));
        }

        public SortGridAdapter(Context context, View.OnClickListener listener)
        {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            mListener = listener;
            itemWidth = (int) (Screen.getWidth(mContext) / 3 - Screen.dip2px(mContext, 20));
        }

        public void setDatas(ArrayList<SortItemTag> data)
        {
            mSortList = data;
            this.notifyDataSetChanged();
        }

        /**
         * Changes only the data, so the caller must refresh the adapter to see the change.
         */
        public void setSelect(int position, boolean isSelected)
        {
            mSortList.get(position).setSelected(isSelected);
        }

        @Override
        public int getCount()
        {
            return mSortList == null ? 0 : mSortList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // A position outside the list throws, just as List.get does.
            return mSortList == null ? null : mSortList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            if (view == null)
            {
                holder = new ViewHolder();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
                // The view is inflated without a parent, which is why the fixed-width layout
                // params are set on it explicitly below.
                view = mLayoutInflater.inflate(R.layout.item_blog_sort, null);
                //加动画
                AnimationSet as = new AnimationSet(true);
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                ta.setDuration(200);
                as.addAnimation(ta);
                view.startAnimation(as);

                view.setLayoutParams(params);
                initItemLayout(view, holder);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            // Each bind writes the item's current position into it, which is how onClick knows
            // which index was tapped.
            if (mSortList != null && mSortList.size() > 0)
            {
                SortItemTag item = mSortList.get(position);
                item.setPostion(position);
                initItemData(holder, item);
            }
            return view;
        }

        private void initItemData(ViewHolder holder, SortItemTag item)
        {
            String name = item.getItemName();
            // A null or empty name is shown as "其他".
            if (TextUtils.isEmpty(name))
                name = "其他";
            holder.itemText.setText(name);
            if (item.isSelected())
            {
                holder.itemLayout.setSelected(true);
                holder.itemImageTag.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.itemLayout.setSelected(false);
                holder.itemImageTag.setVisibility(View.GONE);
            }
            // The item becomes the tag of the clickable layout, so onClick receives the data of
            // the tapped cell.
            holder.itemLayout.setTag(item);
        }

        private void initItemLayout(View view, ViewHolder holder)
        {
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.poco_sort_item_layout);
            // The listener is attached once for each inflated view. Recycled views keep it, and
            // only their tag changes on each bind.
            holder.itemLayout.setOnClickListener(mListener);
            holder.itemText = (TextView) view.findViewById(R.id.poco_sort_item_text);
            holder.itemImageTag = (ImageView) view.findViewById(R.id.poco_release_sort_has_selected_tag);
            // The selected mark starts hidden, and initItemData shows it only for the selected
            // item.
            holder.itemImageTag.setVisibility(View.GONE);
        }

        /**
         * Caches the child views in the cell's tag so that recycled cells skip findViewById.
         */
        class ViewHolder
        {
            public RelativeLayout itemLayout;
            public TextView itemText;
            public ImageView itemImageTag;
        }
    }
}
