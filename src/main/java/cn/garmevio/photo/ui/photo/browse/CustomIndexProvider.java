/*
 * Inflates the bottom index view for ImageWatcher and forwards each page change to an optional
 * listener, passing the total, the position and that page's Uri.
 */
package cn.garmevio.photo.ui.photo.browse;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.photo.imagewatcher.ImageWatcher;

import java.util.List;

public class CustomIndexProvider implements ImageWatcher.IndexProvider {

    private OnPageChangeListener mListener;

    @Override
    public View initialView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_big_image_bottom, null);
    }

    @Override
    public void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList) {
        if (mListener != null) {
            // With no listener the change is dropped; position must be a valid index into
            // dataList.
            mListener.onPageChange(dataList.size(), position, dataList.get(position));
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        mListener = l;
    }

    public interface OnPageChangeListener {
        void onPageChange(int total, int position, Uri path);
    }

}
