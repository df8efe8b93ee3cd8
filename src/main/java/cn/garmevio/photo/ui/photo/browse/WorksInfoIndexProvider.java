/*
 * Supplies the page indicator for ImageWatcher. initialView inflates the indicator layout.
 * onPageChanged forwards the new position to the listener given to setPageChangeListener, and
 * drops page changes when no listener is set.
 */
package cn.garmevio.photo.ui.photo.browse;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.photo.imagewatcher.ImageWatcher;

import java.util.List;

/**
 *    description:作品详情的 查看大图 左下角 指示器
 */

public class WorksInfoIndexProvider implements ImageWatcher.IndexProvider {

    private OnPageChangeListener mListener;

    @Override
    public View initialView(Context context) {
        // The layout is inflated without a parent, so ImageWatcher decides how it is attached.
        return LayoutInflater.from(context).inflate(R.layout.layout_work_info_provider, null);
    }

    @Override
    public void onPageChanged(ImageWatcher watcher, int pos, List<Uri> data) {
        if (null != mListener) {
            mListener.onPageChange(pos);
        }
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.mListener = listener;
    }


    public interface OnPageChangeListener {
        /**
         * viewpager滑动监听
         */
        void onPageChange(int pos);
    }
}
