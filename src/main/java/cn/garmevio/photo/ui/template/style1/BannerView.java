/*
 * Wraps a BannerWrapLayout carousel as a full-width banner with a transparent background. Image
 * URLs given to it are copied, handed to a BannerAdapter and attached with their page count.
 * Clicks go back through the layout's CallBack.
 */
package cn.garmevio.photo.ui.template.style1;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.banner.BannerAdapter;
import cn.garmevio.photo.view.banner.BannerWrapLayout;

import java.util.LinkedList;
import java.util.List;

public class BannerView extends FrameLayout {

    private static final String DEFALUT_BACK_COLOR = "#00ffffff";   //默认背景颜色
    private BannerWrapLayout bannerLayout;
    private List<String> mImgUrls = new LinkedList<>();
    private BannerAdapter bannerAdapter;


    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this, so the layout, padding and dot indicator are set the same
     * way whichever one Android calls.
     */
    private void initView(Context context){
        inflate(getContext(), R.layout.template_banner, this);

        setBackgroundColor(Color.parseColor(DEFALUT_BACK_COLOR));

        bannerLayout = findViewById(R.id.template_banner);
        bannerLayout.setPadding(0,0,0,0);
        bannerLayout.setNeedAddDot(true);
        bannerAdapter = new BannerAdapter(context);
    }

    public void setImgUrlList(List<String> imageUrls){
        // Null or empty input hides the whole banner instead of showing an empty carousel; a later
        // non-empty list makes it visible again.
        if(imageUrls == null || imageUrls.size() == 0){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mImgUrls.clear();
        mImgUrls.addAll(imageUrls);
        bannerAdapter.notify(mImgUrls);
        bannerLayout.setAdapter(bannerAdapter, mImgUrls.size());
    }

    public void setImgRatio(float ratio){
        bannerAdapter.setImgRatio(ratio);
    }

    public void setBannerClickListener(BannerWrapLayout.CallBack bannerClickListener){
        bannerLayout.setCallBack(bannerClickListener);
    }
    public void setTemplHeight(int height){
        // This needs RecyclerView.LayoutParams already in place, or the cast fails; TmpStyle1 sets
        // such params just before calling it.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        layoutParams.height = height;
    }


}
