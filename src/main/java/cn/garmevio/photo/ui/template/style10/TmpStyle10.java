/*
 * Template item that shows a TmpInfo's exhibits as a tiled image mosaic in one RecyclerView row.
 * It builds a TiledImgView as the row view and binds the same TmpInfo on every bind. It also
 * serves as the tiles' click callback, routing to the tapped link and recording the tap with
 * SensorTj.
 */
package cn.garmevio.photo.ui.template.style10;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.style2.EntryAdapter;
import cn.garmevio.photo.ui.template.utils.TmpRouterUtil;

/**
 * 平铺图片
 */
public class TmpStyle10 extends TemplateItem<TmpStyle10.ViewHolder> implements EntryAdapter.CallBack{

    private TmpInfo mData;

    public TmpStyle10(TmpInfo mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = new TiledImgView(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds a TiledImgView.
        updateView((TiledImgView) holder.itemView, mData);
    }

    private void updateView(TiledImgView view, TmpInfo data) {
        if (data == null) {
            return;
        }
        // Must come before updateItemData, since tile click handlers are attached while the tiles
        // are being built.
        view.setOnItemclickListener(this);

        view.updateItemData(data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 项目点击处理
     * @param id 返回的id
     * @param event 事件
     * @param url 点击跳转的链接
     */
    @Override
    public void clickItem(String id, String event, String url) {
        // A tile without a link does nothing on tap: it neither navigates nor sends a tracking
        // event.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        TmpRouterUtil.postRouter(url);
        SensorTj.tjMainContainer(id, event, url);

    }
}
