/*
 * The holder keeps the row's root view, and the click listener is wired to that view only while
 * the model is bound.
 */
package cn.garmevio.photo.ui.feed.adapter.bestpoco;

import android.view.View;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

/**
 * 精英摄影师横向列表末尾的"更多"，点击由生成的 MoreModel_ 设置的 clickListener 处理
 */
public abstract class MoreModel extends EpoxyModelWithHolder<MoreModel.MoreHolder> {

    View.OnClickListener clickListener;

    @Override
    public void bind(MoreHolder holder) {
        holder.view.setOnClickListener(clickListener);
    }

    @Override
    public void unbind(MoreHolder holder) {
        // Clears the listener so that a recycled view does not keep this model's action.
        holder.view.setOnClickListener(null);
    }

    public static class MoreHolder extends EpoxyHolder {
        View view;

        @Override
        protected void bindView(View itemView) {
            view = itemView;
        }
    }
}
