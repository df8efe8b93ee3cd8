/*
 * A rounded-corner variant of the banner carousel: it inflates its own layout, builds its
 * BannerAdapter with an extra "12" argument and, when sized, also sets fixed margins around
 * itself. Image URLs are copied into a private list, handed to the adapter and then attached with
 * their count. Clicks reach the caller through the layout's CallBack.
 */
package cn.garmevio.photo.ui.template.style1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.view.banner.BannerAdapter;
import cn.garmevio.photo.view.banner.BannerWrapLayout;

import java.util.LinkedList;
import java.util.List;

public class RoundedBannerView extends FrameLayout {

    private static final String DEFALUT_BACK_COLOR = "#ffffffff";   //默认背景颜色
    private BannerWrapLayout bannerLayout;
    private List<String> mImgUrls = new LinkedList<>();
    private BannerAdapter bannerAdapter;


    public RoundedBannerView(Context context) {
        super(context);
        initView(context);
    }

    public RoundedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoundedBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(getContext(), R.layout.template_rounded_banner, this);

        bannerLayout = findViewById(R.id.template_banner);
        bannerLayout.setNeedAddDot(true);
        bannerAdapter = new BannerAdapter(context, "12");
    }

    public void setImgUrlList(List<String> imageUrls){
        // Only null is rejected, and the view is never hidden; an empty list is still passed on
        // with a page count of 0.
        if(imageUrls == null){
            return;
        }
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
        // RecyclerView.LayoutParams extends MarginLayoutParams, so the params TmpStyle1 sets just
        // before this cast fit; the two 10 dp side margins add up to the 20 dp that TmpStyle1
        // subtracts from the screen width when it works out the height.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.height = height;
        layoutParams.bottomMargin = DimenUtils.dip2px(getContext(), 12);
        layoutParams.topMargin = DimenUtils.dip2px(getContext(),12);
        layoutParams.leftMargin = DimenUtils.dip2px(getContext(), 10);
        layoutParams.rightMargin= DimenUtils.dip2px(getContext(), 10);
    }


}
