/*
 * Shows one photo page: the constructor inflates a layout holding a zoomable photo view, a round
 * progress bar and a reload area, then wires the reload area's click. The view is passed to the
 * image loader as its loading and progress listener, and each callback switches which of the
 * progress bar and the reload area is visible. A tap on the reload area hands this view and the
 * URL stored by setUrl back to the registered ImagePageViewListener. setUrl should therefore be
 * called before a reload can be requested, or the listener receives a null URL.
 */
package cn.garmevio.photo.viewPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.RoundProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片加载界面
 */
public class ImagePageView extends RelativeLayout implements ImageLoadingListener, ImageLoadingProgressListener {

    private PhotoView mPhotoView;
    private RoundProgressBar mProgressBar;
    private RelativeLayout mReloadView;
    private String mUrl;
    private ImagePageViewListener mListener;

    public ImagePageView(Context context) {
        super(context);
        // inflate attaches the layout's children to this view, so the findViewById lookups below
        // only work after this call.
        inflate(context, R.layout.item_view_photo, this);
        mPhotoView = (PhotoView) findViewById(R.id.view_photo_imageview);
        mProgressBar = (RoundProgressBar) findViewById(R.id.view_photo_progressbar);
        mReloadView = (RelativeLayout) findViewById(R.id.view_photo_reload);
        mReloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap on the reload area does nothing.
                if (mListener != null) {
                    mListener.onReloadImagePage(ImagePageView.this, mUrl);
                }
            }
        });
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setImagePageViewListener(ImagePageViewListener listener) {
        mListener = listener;
    }

    public interface ImagePageViewListener {
        public void onReloadImagePage(ImagePageView view, String url);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mReloadView != null) {
            // Hiding the reload area here means a retry after a failure shows only the progress
            // bar.
            mReloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mReloadView != null) {
            // After a failure the bar is hidden and the reload area is shown, which is the only
            // way the user can ask for a retry.
            mReloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (mPhotoView != null) {
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mReloadView != null) {
            mReloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancel hides only the bar and leaves the reload area as it was.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (mProgressBar != null) {
            // The maximum is reset from total on every update, so the bar shows current/total. For
            // example, current 512 of total 2048 fills a quarter.
            mProgressBar.setMax(total);
            mProgressBar.setProgress(current);
        }
    }
}
