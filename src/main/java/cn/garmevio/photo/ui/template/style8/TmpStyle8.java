/*
 * Shows a titled template block whose exhibits are user cards in a ViewPager, each card scaled by
 * UserPageTransformer as it slides. The holder sizes the pager once from the screen width. Binding
 * sets the header title, wires the header to the block's more url, and hands the exhibit list to
 * UserPageVpAdapter with this item as its CallBack. Card actions come back here: follow and
 * unfollow become TemplateLikeEvent posts on the default EventBus, and image or avatar taps become
 * router paths carrying the works or user id.
 */
package cn.garmevio.photo.ui.template.style8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.event.TemplateLikeEvent;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.utils.TmpRouterUtil;
import cn.garmevio.photo.ui.template.view.CategoryView;
import cn.garmevio.photo.ui.template.view.FixBugViewpager;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TmpStyle8 extends TemplateItem<TmpStyle8.ViewHodler>implements UserPageVpAdapter.CallBack{

    private TmpInfo mData;

    public TmpStyle8(TmpInfo data) {
        this.mData = data;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_style8,parent,false);
        return new ViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        final List<ExhibitItem> datas = mData.getExhibit();
        String title = mData.getTitle();
        final String moreUrl = mData.getMore();
        final String categoryId = mData.getDmid();
        final String categoryLabel = mData.getEvent();
        holder.categoryView.setTitleText(title);
        // Tapping the header routes to the more url and reports the block's dmid and event with
        // it.
        holder.categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TmpRouterUtil.postRouter(moreUrl);
                SensorTj.tjMainContainer(categoryId,categoryLabel,moreUrl);
            }
        });

        // This setter overwrites any earlier callback, so each bind points the pager's clicks at
        // the item currently bound.
        holder.adapter.setCallBack(this);
        // With no exhibits, the pager is emptied so a recycled holder keeps no pages from its
        // earlier bind.
        if(datas == null || datas.isEmpty()) {
            holder.adapter.notify(new ArrayList<ExhibitItem>());
            return;
        }

        holder.adapter.notify(datas);
    }

    @Override
    public void clickLikeAction(String memberId) {
        // Like and unlike differ only in the like flag; this item only posts the event and does
        // not touch the adapter's data or the card's loading state.
        TemplateLikeEvent event = new TemplateLikeEvent();
        event.setLike(true);
        event.setMemberId(memberId);
        EventBus.getDefault().post(event);
    }

    @Override
    public void clickUnLikeAction(String memberId) {
        TemplateLikeEvent event = new TemplateLikeEvent();
        event.setLike(false);
        event.setMemberId(memberId);
        EventBus.getDefault().post(event);
    }

    @Override
    public void clickImg(String worksId) {
        // The works id is appended as is, as the works_id query parameter of
        // AppUiRouter.act_detail.
        TmpRouterUtil.postRouter(AppUiRouter.act_detail+"?works_id="+worksId);
    }

    @Override
    public void clickHead(String userId) {
        TmpRouterUtil.postRouter(AppUiRouter.user_detail+"?user_id="+userId);
    }

    static class ViewHodler extends RecyclerView.ViewHolder{
        CategoryView categoryView;
        FixBugViewpager viewpager;
        UserPageVpAdapter adapter;
        UserPageTransformer pageTransformer;

        ViewHodler(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            categoryView = itemView.findViewById(R.id.categoryView);
            viewpager = itemView.findViewById(R.id.viewpager);
            adapter=new UserPageVpAdapter(itemView.getContext());
            pageTransformer = new UserPageTransformer();

            viewpager.setAdapter(adapter);
            viewpager.setPageTransformer(true,pageTransformer);
            // Keeps up to two pages alive on each side of the current one, so a short swipe back
            // does not inflate them again.
            viewpager.setOffscreenPageLimit(2);

            // The pager takes 69.5% of the screen width; on a 1080 px screen that is 750 px after
            // truncation.
            int viewPagerWidth = (int) (Screen.getWidth(context)*0.695);

            ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
            layoutParams.width = viewPagerWidth;


            // Height is the larger of 75% of screen width and the sum of the card parts: a top
            // band of 6+56+43 and a bottom band of 91, each through DimenUtils.dip2px, plus a
            // third of the pager width for the thumbnail row. With 1080 px and dip2px giving 3 px
            // per unit, 810 is compared with 315+273+250 = 838, so 838 is used.
            int height1=(int) (Screen.getWidth(context)*0.75);
            int topHeigh = DimenUtils.dip2px(context,6)+DimenUtils.dip2px(context,56)+DimenUtils.dip2px(context,43);
            int bottomHeigh = DimenUtils.dip2px(context,91);
            int imgHeigh = viewPagerWidth/3;

            int height2=topHeigh+bottomHeigh+imgHeigh;
            int vpHeigit=height1>height2?height1:height2;
            layoutParams.height = vpHeigit;
        }
    }
}
