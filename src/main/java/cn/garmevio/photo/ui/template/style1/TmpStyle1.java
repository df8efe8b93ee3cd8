/*
 * Renders a template block as an image carousel inside a template RecyclerView list. The type
 * string chosen at construction decides whether a full-width BannerView or an inset
 * RoundedBannerView is used; view creation and binding both read it, so the created view always
 * matches the cast in binding. Binding gives the view fresh layout params, registers this item as
 * its click callback, loads image URLs from the exhibit items and sizes the banner. A click looks
 * up the exhibit item at that page, posts its link as a routing event and records it with two
 * statistics services.
 */
package cn.garmevio.photo.ui.template.style1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.event.TemplateRouterEvent;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.banner.BannerWrapLayout;

import com.baidu.mobstat.StatService;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TmpStyle1 extends TemplateItem<TmpStyle1.AdBannerHolder> implements BannerWrapLayout.CallBack {
    private TmpInfo mData;

    public TmpStyle1(TmpInfo info) {
        mData = info;
    }

    /**
     * Only "1" selects BannerView; any other value, including null from the one-argument
     * constructor, selects RoundedBannerView.
     */
    private String mType; // "1" 非圆角，直接撑满屏，原来布局，否则圆角

    public TmpStyle1(TmpInfo info, String type) {
        mData = info;
        this.mType = type;
    }

    @Override
    public AdBannerHolder onCreateViewHolder(ViewGroup parent) {

        FrameLayout layoutView;
        if ("1".equals(mType)) {
            layoutView = new BannerView(parent.getContext());
        } else {
            layoutView = new RoundedBannerView(parent.getContext());
        }
        return new AdBannerHolder((layoutView));
    }

    @Override
    public void onBindViewHolder(AdBannerHolder holder, int position) {
        if ("1".equals(mType)) {
            updateView(((BannerView) holder.itemView), mData);
        } else {
            updateView(((RoundedBannerView) holder.itemView), mData);

        }
    }


    public void updateView(BannerView view, TmpInfo info) {
        if (info == null) {
            return;
        }
        if (info.getExhibit() == null || info.getExhibit().isEmpty()) {
            return;
        }
        // New WRAP_CONTENT RecyclerView params are set on every bind before the height update,
        // because setTemplHeight edits whatever params the view holds and casts them to a
        // RecyclerView or margin type.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBannerClickListener(this);
        updateImgUrls(view, info);
        updateTemplHeight(view);
    }

    public void updateView(RoundedBannerView view, TmpInfo info) {
        if (info == null) {
            return;
        }
        if (info.getExhibit() == null || info.getExhibit().isEmpty()) {
            return;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBannerClickListener(this);
        updateImgUrls(view, info);
        updateTemplHeight(view);
    }

    /**
     * 处理图片地址
     */
    private void updateImgUrls(RoundedBannerView view, TmpInfo info) {
        List<String> urlList = new LinkedList<>();
        for (ExhibitItem item : info.getExhibit()) {
            urlList.add(item.getImg());
        }
        view.setImgUrlList(urlList);
    }

    /**
     * 处理view高度
     */
    private void updateTemplHeight(RoundedBannerView view) {
        // Worked example: a 1080 px screen at density 3 gives 1080 - 60 = 1020, and 1020 * 260 /
        // 750 = 353.6, which truncates to 353 px.
        int barWidth = (int) (Screen.getWidth(view.getContext()) - DimenUtils.dip2px(view.getContext(), 20));
        view.setTemplHeight((int) (barWidth * 260f / 750));
    }


    /**
     * 处理图片地址
     */
    private void updateImgUrls(BannerView view, TmpInfo info) {
        List<String> urlList = new LinkedList<>();
        for (ExhibitItem item : info.getExhibit()) {
            urlList.add(item.getImg());
        }
        view.setImgUrlList(urlList);
    }

    /**
     * 处理view高度
     */
    private void updateTemplHeight(BannerView view) {
        // Full screen width at 260:750, so 1080 * 260 / 750 = 374.4 gives 374 px; the 375:130
        // image ratio is passed to the adapter only for this type.
        view.setTemplHeight((int) (Screen.getWidth(view.getContext()) * 260f / 750));
        view.setImgRatio(375f / 130);
    }

    @Override
    public void onBannerClick(int position) {
        List<ExhibitItem> list = mData.getExhibit();
        // Positions at or past the end of the exhibit list are ignored.
        if (list == null || list.size() <= position) {
            return;
        }
        String url = list.get(position).getUrl();
        String adID = list.get(position).getDmid();
        String adEvent = list.get(position).getEvent();
        // Navigation does not happen here: the item's link is posted on the default EventBus for a
        // subscriber to route, and then the ad id and event are logged.
        TemplateRouterEvent event = new TemplateRouterEvent();
        event.setUrl(url);
        EventBus.getDefault().post(event);
        // 百度统计
        baiduTj(adID, adEvent);
        // 神策
        SensorTj.tjMainContainer(adID, adEvent, url);
    }

    private void baiduTj(String adID, String adEvent) {
        StatService.onEvent(MyApplication.getAppContext(), adID, adEvent);
    }

    public static class AdBannerHolder extends RecyclerView.ViewHolder {
        public RoundedBannerView bannerView;

        public AdBannerHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.rbv_banner);
        }
    }

}
