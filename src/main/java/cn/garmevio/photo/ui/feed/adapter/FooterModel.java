/*
 * Binds the load-more footer: sets the view to full width and 50dp tall with a 50dp bottom margin,
 * builds a two-colour message whose second part is clickable and calls
 * FooterCallback.onFooterClick, then passes the numeric state to the view. state and callback are
 * filled in through the setters of FooterModel_.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.listener.FooterCallback;
import cn.garmevio.photo.ui.feed.view.FooterView;
import cn.garmevio.photo.utils.DimenUtils;

import com.airbnb.epoxy.EpoxyModel;

/**
 * //上拉正在加载
 */

public abstract class FooterModel extends EpoxyModel<FooterView> {

    //底布状态
    int state;
    //回调
    FooterCallback callback;


    @Override
    public void bind(FooterView v) {
        // Layout params are replaced on every bind, overriding whatever the layout file set.
        ViewGroup.MarginLayoutParams ml = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(v.getContext(), 50));
        ml.bottomMargin = DimenUtils.dip2px(v.getContext(), 50);
        v.setLayoutParams(ml);


        SpannableStringBuilder style = new SpannableStringBuilder();

        style.append("没有更多内容了，去浏览红人广场>>");
        // Characters 0 to 11 are grey and the rest green; the clickable span uses the same offset
        // 11, so changing the text means changing these offsets too.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")), 0, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.green_3BCF08)), 11, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(v.getContext(), 14)), 0, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Needs callback to have been set through the model's callback setter before the
                // user taps.
                callback.onFooterClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //去除超链接的下划线
            }
        };
        style.setSpan(clickableSpan, 11, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        v.setTxtNoMore(style);
        // The view chooses what to show from this number; FeedListController passes 0 for loading,
        // 1 for complete and 2 for no more.
        v.setState(state);
        if (2 == state) {
            v.setBackgroundResource(R.color.main_bg_color);
        } else {
            v.setBackgroundResource(R.color.main_bg_color);
        }


    }


}
