/*
 * Shows one feed entry, with a nickname, an avatar, a description, a like state, a badge and three
 * images. The fields are package-private and are set through the fluent setters of the subclass
 * ItemContentModel_. Epoxy calls bind to push them into an ItemContentView through its chained
 * setters.
 */
package cn.garmevio.photo.ui.feed.adapter.bestpoco;

import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;

import com.airbnb.epoxy.EpoxyModel;

public abstract class ItemContentModel extends EpoxyModel<ItemContentView>{
    boolean isFamous;
    String rightUrl;
    boolean isLoading;
    int relation;
    String centerUrl;
    String nickname;
    String memberId;
    String leftUrl;
    String desc;
    String avater;

    View.OnClickListener headListener;
    View.OnClickListener imgListener;
    View.OnClickListener likeListener;
    @Override
    public void bind(ItemContentView view) {
        // The row is three quarters of the screen wide plus two 4 dp margins converted to pixels.
        // On a 1080 px wide screen that is 810 px plus twice the pixel size of 4 dp. This leaves
        // room for three images, each a quarter of the screen wide.
        view.getLayoutParams().width= (int) (Screen.getWidth(view.getContext()) * 1f / 4f * 3 + DimenUtils.dip2px(view.getContext(),4)*2);
        view.setNickname(nickname)
                .setAvater(avater)
                .setDesc(desc)
                .setLeftImg(leftUrl,leftUrl)
                .setCenterImg(centerUrl,centerUrl)
                .setRightImg(rightUrl,rightUrl)
                .setRelation(relation,isLoading)
                .setFamous(isFamous)
                .setHeadListener(headListener)
                .setImgListener(imgListener)
                .setLikeListener(likeListener);

    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.model_bp_item_layout;
    }
}
