/*
 * Shows school cards in a ViewPager, with a zoom page transformer and a dot indicator below it. A
 * boolean styled attribute turns on cycle mode, and the card adapter is built with that flag.
 * setData hands the list to the adapter, picks the start page and resets the dots. The page
 * listener keeps the selected dot in step as the user swipes.
 */
package cn.garmevio.photo.ui.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.db.table.SchoolIssueTable;
import cn.garmevio.photo.ui.school.adapter.SchoolCardAdapter;
import cn.garmevio.photo.ui.school.bean.SchoolListBean;
import cn.garmevio.photo.ui.school.util.ZoomPageTransformer;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.banner.DotLayout;

import java.util.List;

public class PrivateSchoolGalleryView extends LinearLayout {

    private SchoolCardAdapter mCardAdapter;
    private DotLayout         mDotLayout;
    private ViewPager mVpContainer;
    /**
     * Read from the first styled attribute and false by default; it is fixed for the view's life,
     * because the adapter is built with it only once, in initView.
     */
    private boolean isCycle;

    public PrivateSchoolGalleryView(Context context) {
        this(context,null);
    }

    public PrivateSchoolGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PrivateSchoolGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.PrivateSchoolGalleryView);
        isCycle=typedArray.getBoolean(0,false);
        typedArray.recycle();
        // Must come after isCycle is read, since initView builds the adapter with that flag.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_module_private_school_gallery,this);
        mVpContainer=findViewById(R.id.viewPager);
        mVpContainer.setPageTransformer(true,new ZoomPageTransformer());
        mVpContainer.setPageMargin(Screen.dip2px(context,2.0F));
        mCardAdapter = new SchoolCardAdapter(context,isCycle);
        mVpContainer.setAdapter(mCardAdapter);
        mVpContainer.addOnPageChangeListener(new PageChange());
        mDotLayout = (DotLayout)findViewById(R.id.entryDotLayout) ;
    }



    class PageChange extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Folds the pager position back to a card index; with 5 cards, cycle page 5003 selects
            // dot 3.
            mDotLayout.selectPosition(position % mCardAdapter.getRealItemCount());
        }
    }

    public void setData(List<SchoolListBean> list,List<SchoolIssueTable> schoolIssueTables){
       mVpContainer.removeAllViews();
        if (list!=null&&list.size()>0){
            setVisibility(View.VISIBLE);
            // Sets the adapter again after removeAllViews cleared the pager's children, then feeds
            // it the issue tables before the card list.
            mVpContainer.setAdapter(mCardAdapter);
            mCardAdapter.setSchoolIssueTables(schoolIssueTables);
            mCardAdapter.setDatas(list);
            if (isCycle){
                // Cycle mode starts far into the page range so the user can also swipe backward;
                // with 5 cards it opens on page 5000, and 5000 % 5 gives dot 0.
                mVpContainer.setCurrentItem(list.size()*1000);
                mDotLayout.update(list.size(),list.size()*1000 % list.size());
            }else {
                mVpContainer.setCurrentItem(0);
                mDotLayout.update(list.size(),0);
            }

        }else {
            setVisibility(View.GONE);
        }
    }
}
