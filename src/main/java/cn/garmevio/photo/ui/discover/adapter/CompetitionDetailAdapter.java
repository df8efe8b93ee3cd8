/*
 * Builds a competition-detail screen on a single ListView. The constructor inflates three header
 * views and adds them in order: a summary with a banner, a prize strip backed by CompAwardAdapter,
 * and hot/new tabs. The adapter's own rows lay out the works list three per row. The owner later
 * fills the headers through updateHead1 and updateHead2, swaps the works list through notifyAct,
 * and toggles a footer spacer. An empty-state header appears under the tabs whenever the works
 * list is null or empty.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.competition.detail.ActiveInfo;
import cn.garmevio.photo.data.model.competition.detail.PrizeListItem;
import cn.garmevio.photo.ui.discover.view.AwardDividerDecoration;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.view.banner.BannerAdapter;
import cn.garmevio.photo.view.banner.BannerWrapLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CompetitionDetailAdapter extends BaseAdapter {

    /**
     * Must match the three cell slots in ViewHodel and the three blocks in bindItem. getCount and
     * bindItem both divide or multiply by it.
     */
    private final int ROW_COUNT = 3;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorksInfo> mData;
    private ListView mListView;

    private TextView mContentTv, mTitleTv, mEntryCountTv, mDateTv, mShowDetailTv;//head1
    private BannerWrapLayout mBannerWrapLayout;
    private BannerAdapter mBannerAdapter;

    private LinearLayout mWrapHead2;//head2
    private CompAwardAdapter mAwardAdapter;
    private RecyclerView mAwardRv;
    private AwardDividerDecoration mAwardDecoration;

    private RadioButton mTabHot, mTabNew;//head3

    private FrameLayout mEmptyFooter, mEmptyFooterContent;
    private View mEmptyView;//列表为空的效果


    private View headView1, headView2, headView3;

    private CompoundButton.OnCheckedChangeListener mChangeListener;
    private View.OnClickListener mClickListener;
    private CompAwardAdapter.ClickCallBackListener clickCallBackListener;
    private ClickCallBackListener mListener;

    /**
     * The fields are assigned before the init calls because those calls read mClickListener,
     * mChangeListener, clickCallBackListener and mListView. Headers are added in call order, so
     * the empty view added afterwards sits below the tabs.
     */
    public CompetitionDetailAdapter(CompoundButton.OnCheckedChangeListener changeListener, View.OnClickListener clickListener, CompAwardAdapter.ClickCallBackListener cl, Context context, ListView listView, List<WorksInfo> datas) {
        mChangeListener = changeListener;
        mClickListener = clickListener;
        clickCallBackListener = cl;
        mListView = listView;
        mContext = context;
        mData = datas;
        mInflater = LayoutInflater.from(context);

        //头部
        initHead1();
        initHead2();
        initHead3();
        initEmptyView();
        initEmptyFooter();

        // The footer is added only when the list already has data at construction. notifyAct later
        // adds or removes only the empty view, never the footer.
        if (mData == null || mData.size() == 0) {
            mListView.addHeaderView(mEmptyView);
        } else {
            mListView.removeHeaderView(mEmptyView);
            mListView.addFooterView(mEmptyFooter);
        }
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        // Ceiling division of works by ROW_COUNT. Example: 7 works gives 7/3 = 2 with remainder 1,
        // so 3 rows; 6 works gives 2 rows; 0 works gives 0 rows.
        if (mData.size() % ROW_COUNT == 0) {
            return (mData.size() / ROW_COUNT);
        }
        return (mData.size() / ROW_COUNT) + 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHodel hodel;

        if (convertView == null) {
            hodel = new ViewHodel();
            //用null
            view = mInflater.inflate(R.layout.item_competition_detail, null);
            initActItem(hodel, view);
            view.setTag(hodel);
        } else {
            view = convertView;
            hodel = (ViewHodel) view.getTag();
        }
        bindItem(hodel, position);

        return view;
    }

    private void bindItem(ViewHodel hodel, final int position) {
        // Row r covers works r*3 to r*3+2. Example: with 7 works, row 2 starts at index 6. Only
        // the first cell is filled, and cells two and three become INVISIBLE rather than GONE, so
        // the first cell keeps its width and place.
        int firstIndex = position * ROW_COUNT;
        //第一列
        if (firstIndex < mData.size()) {
            final WorksInfo bean = mData.get(firstIndex);
            setVisiView(bean, hodel.mVbg1, hodel.tips1, hodel.mPicCount1);
            loadImg(bean.getCoverImageInfo().getFileUrl(), hodel.dv1);
            hodel.mVContainer1.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so that a recycled row reports the work it now
            // shows. mListener is read at tap time and may be null.
            hodel.mVContainer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickDv(bean);
                    }
                }
            });
        } else {
            hodel.mVContainer1.setVisibility(View.INVISIBLE);
        }
        //第二列
        if ((firstIndex + 1) < mData.size()) {
            final WorksInfo bean = mData.get(firstIndex + 1);
            setVisiView(bean, hodel.mVbg2, hodel.tips2, hodel.mPicCount2);
            loadImg(bean.getCoverImageInfo().getFileUrl(), hodel.dv2);
            hodel.mVContainer2.setVisibility(View.VISIBLE);
            hodel.mVContainer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickDv(bean);
                    }
                }
            });
        } else {
            hodel.mVContainer2.setVisibility(View.INVISIBLE);
        }
        //第三列
        if ((firstIndex + 2) < mData.size()) {
            final WorksInfo bean = mData.get(firstIndex + 2);
            setVisiView(bean, hodel.mVbg3, hodel.tips3, hodel.mPicCount3);
            loadImg(bean.getCoverImageInfo().getFileUrl(), hodel.dv3);
            hodel.mVContainer3.setVisibility(View.VISIBLE);
            hodel.mVContainer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickDv(bean);
                    }
                }
            });
        } else {
            hodel.mVContainer3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 作品类型 1:图集
     */
    private void setVisiView(WorksInfo bean, View bg, View tips, TextView countTv) {
        // For type 1, the tips view is hidden and the count shows only when the work has more than
        // one photo. Example: a count of 3 shows "3", while a count of 1 leaves the count
        // INVISIBLE. Any other type shows the tips view and hides the count.
        int worksType = bean.getWorksType();
        if (worksType == 1) {
            tips.setVisibility(View.INVISIBLE);
            countTv.setVisibility(View.VISIBLE);
            if (bean.getWorksPhotoCount() > 1) {
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(bean.getWorksPhotoCount() + "");
            } else {
                countTv.setVisibility(View.INVISIBLE);
            }
            //显示图片数量
            countTv.setText(bean.getWorksPhotoCount() + "");
        } else {
            tips.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.INVISIBLE);
        }
    }

    private void loadImg(String url, final SimpleDraweeView imageView) {
        // The size suffix and option-set name are passed as-is and interpreted by ImageLoader.
        ImageLoader.getInstance().glideLoad(imageView.getContext(), url, "_S240", "nor_options", imageView);
    }

    //获取活动view
    private void initActItem(ViewHodel hodel, View view) {
        // Column n of a row uses the views whose ids end in _n, and bindItem relies on that
        // pairing.
        hodel.dv1 = view.findViewById(R.id.detail_competition_row_1);
        hodel.dv2 = view.findViewById(R.id.detail_competition_row_2);
        hodel.dv3 = view.findViewById(R.id.detail_competition_row_3);

        hodel.mVContainer1 = view.findViewById(R.id.rlt_container_1);
        hodel.mVContainer2 = view.findViewById(R.id.rlt_container_2);
        hodel.mVContainer3 = view.findViewById(R.id.rlt_container_3);

        hodel.mVbg1 = view.findViewById(R.id.v_bg_1);
        hodel.mVbg2 = view.findViewById(R.id.v_bg_2);
        hodel.mVbg3 = view.findViewById(R.id.v_bg_3);

        hodel.tips1 = view.findViewById(R.id.isRich_1);
        hodel.tips2 = view.findViewById(R.id.isRich_2);
        hodel.tips3 = view.findViewById(R.id.isRich_3);

        hodel.mPicCount1 = view.findViewById(R.id.tv_pic_count_1);
        hodel.mPicCount2 = view.findViewById(R.id.tv_pic_count_2);
        hodel.mPicCount3 = view.findViewById(R.id.tv_pic_count_3);
    }

    static class ViewHodel {
        SimpleDraweeView dv1, dv2, dv3;
        View mVContainer1, mVContainer2, mVContainer3;
        View mVbg1, mVbg2, mVbg3;
        View tips1, tips2, tips3;
        TextView mPicCount1, mPicCount2, mPicCount3;
    }

    /**
     * The empty view is removed before it is added again, so repeated empty updates never leave
     * more than one copy in the header list. The new list is kept by reference.
     */
    public void notifyAct(List<WorksInfo> data) {
        mData = data;
        if (mData == null || mData.size() == 0) {
            mListView.removeHeaderView(mEmptyView);//先删除一个
            mListView.addHeaderView(mEmptyView);
        } else {
            mListView.removeHeaderView(mEmptyView);//吧空布局删除掉
        }
        notifyDataSetChanged();
    }

    //===============================================================================初始化头部部分UI
    private void initHead1() {
        // Each header is inflated without a parent and then added to the ListView, before any
        // adapter is set on it.
        headView1 = LayoutInflater.from(mContext).inflate(R.layout.competition_head_1, null);
        mContentTv = (TextView) headView1.findViewById(R.id.competition_detail_content);
        mTitleTv = (TextView) headView1.findViewById(R.id.competition_detail_title);
        mEntryCountTv = (TextView) headView1.findViewById(R.id.competition_detail_entry_count);
        mDateTv = (TextView) headView1.findViewById(R.id.competition_detail_date);
        mShowDetailTv = (TextView) headView1.findViewById(R.id.competition_detail_all);
        // This needs mClickListener to be assigned already, which is why the constructor sets the
        // fields first.
        mShowDetailTv.setOnClickListener(mClickListener);
        //banner--------
        mBannerWrapLayout = (BannerWrapLayout) headView1.findViewById(R.id.competition_detail_banner);
        // The banner adapter is only created here. It is filled and attached to the banner layout
        // in updateHead1.
        mBannerAdapter = new BannerAdapter(mContext);
        mListView.addHeaderView(headView1);
    }

    private void initHead2() {
        headView2 = LayoutInflater.from(mContext).inflate(R.layout.competition_head_2, null);
        mWrapHead2 = (LinearLayout) headView2.findViewById(R.id.competition_detail_head2_wraplayout);
        mAwardRv = (RecyclerView) headView2.findViewById(R.id.competition_detail_award);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAwardRv.setLayoutManager(layoutManager);
        // Starts with an empty list so no prize rows are drawn until updateHead2 supplies data.
        mAwardAdapter = new CompAwardAdapter(mContext, new ArrayList<PrizeListItem>(0));
        mAwardAdapter.setClickCallBackListener(clickCallBackListener);
        mAwardRv.setAdapter(mAwardAdapter);
        //分割线
        mAwardDecoration = new AwardDividerDecoration(mContext, 0);
        // Spacing between prize items is 15dp, converted to pixels for the current screen density.
        mAwardDecoration.setDividerSpace(DimenUtils.dip2px(mContext, 15));
        mAwardRv.addItemDecoration(mAwardDecoration);

        // The prize header stays hidden until updateHead2 receives a non-empty list.
        mWrapHead2.setVisibility(View.GONE);

        mListView.addHeaderView(headView2);
    }

    private void initHead3() {
        headView3 = LayoutInflater.from(mContext).inflate(R.layout.competition_head_3, null);
        mTabHot = (RadioButton) headView3.findViewById(R.id.competition_detail_tab_hot);
        mTabNew = (RadioButton) headView3.findViewById(R.id.competition_detail_tab_new);
        // Both tabs share one listener, which tells them apart by the CompoundButton it receives.
        mTabHot.setOnCheckedChangeListener(mChangeListener);
        mTabNew.setOnCheckedChangeListener(mChangeListener);


        mListView.addHeaderView(headView3);

    }

    /**
     * The outer frame stays in the list permanently. updateEmptyFooter only shows or hides the
     * inner child, which is 50dp tall and full width, so the footer gains or loses that space
     * without being added or removed.
     */
    private void initEmptyFooter() {
        mEmptyFooter = new FrameLayout(mContext);
        mEmptyFooterContent = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 50));
        mEmptyFooterContent.setLayoutParams(lp);
        mEmptyFooterContent.setVisibility(View.GONE);
        mEmptyFooter.addView(mEmptyFooterContent);
    }

    private void initEmptyView() {
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.poco_content_null_layout, null);
    }

    //===============================================================================更新数据
    public void updateHead1(ActiveInfo info) {
        // info must not be null. The banner gets a one-item list holding only the cover, so it is
        // set up with a page count of 1.
        mContentTv.setText(info.getSummary());
        mTitleTv.setText(info.getTitle());
        //banner
        List<String> data = new LinkedList<String>();
        data.add(info.getCover());
        mBannerAdapter.notify(data);
        mBannerWrapLayout.setAdapter(mBannerAdapter, data.size());
        mEntryCountTv.setText(info.getActCount() + "");
        mDateTv.setText(info.getEndTimeStatus());
    }

    public void updateHead2(List<PrizeListItem> item) {
        // item must not be null, because isEmpty is called on it. An empty list still reaches the
        // prize adapter, which clears any earlier rows while the wrapper is hidden.
        if (item.isEmpty()) {
            mWrapHead2.setVisibility(View.GONE);
        } else {
            mWrapHead2.setVisibility(View.VISIBLE);
        }
        mAwardAdapter.notify(item);
    }

    public void updateEmptyFooter(boolean b) {
        if (b) {
            mEmptyFooterContent.setVisibility(View.VISIBLE);
        } else {
            mEmptyFooterContent.setVisibility(View.GONE);
        }
    }


    public void headCheckButton(boolean hotFirst) {
        if (hotFirst) {
            // A programmatic setChecked that changes the state fires mChangeListener, so this also
            // runs the owner's tab handling.
            mTabHot.setChecked(true);
        } else {
            mTabNew.setChecked(true);
        }
    }


    /**
     * The listener is read at tap time by the cells bound in bindItem, so it may be set after the
     * rows are drawn.
     */
    public void setClickCallBackListener(ClickCallBackListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the owning screen to react when a work's cell in the grid is tapped.
     */
    public interface ClickCallBackListener {
        void clickDv(WorksInfo bean);
    }
}
