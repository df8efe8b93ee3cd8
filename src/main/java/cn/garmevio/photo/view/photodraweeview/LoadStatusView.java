/*
 * Shows one full-size photo in a drawee view, loads it through Glide, and runs a round progress
 * bar and a reload button around that load. setUri stores the address and calls showDraweeView.
 * showDraweeView registers a per-URL progress callback with ProgressInterceptor and removes it
 * again when Glide reports success or failure. On failure the bar is hidden and the reload panel
 * is shown; a tap on the reload button hides the panel, shows the bar and repeats the load with
 * the stored address. A second progress path comes from the ProgressListenerView set as the
 * hierarchy's progress image, whose level changes arrive in onLevelChange.
 */
package cn.garmevio.photo.view.photodraweeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.photo.m_glide.ProgressInterceptor;
import cn.garmevio.photo.ui.photo.m_glide.ProgressListener;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.RoundProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.io.File;

/**
 * 原图 展示view ;
 * 1. 显示图片
 * 2. 显示下载进度
 * 3. 显示下载重新加载
 */
public class LoadStatusView extends RelativeLayout implements View.OnClickListener, ProgressListenerView.ProgressListener {
    private final String TAG = "LoadStatusView";

    private PhotoDraweeView mPhotoView;
    private RelativeLayout mReloadView;

    private ImageButton mImageButton;
    private RoundProgressBar progressBar;

    /**
     * Upper bound of the round bar, equal to the 0–10000 range of Android drawable levels, so a
     * level passed to onLevelChange can be used as the progress value unchanged.
     */
    private final int MAX_PROGRESSBAR = 10000;

    private static final int DEFALUT_SIZE = 720;
    /**
     * Set in the constructor to the longer screen side; DEFALUT_SIZE is only its starting value.
     */
    private int imgSize = DEFALUT_SIZE;
    private Context mContext;

    /**
     * Last address given to setUri; the reload button loads it again.
     */
    private String mUrl;

    /**
     * 图片加载进度处理
     */
    private ProgressListenerView listenerView;

    public LoadStatusView(Context context) {
        super(context);
        this.mContext = context;

        // Inflating with this view as root makes the layout's children its own, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.item_photopager, this);

        mPhotoView = (PhotoDraweeView) findViewById(R.id.item_photopager_drawee); // fresco view
        mReloadView = (RelativeLayout) findViewById(R.id.item_photopager_reload);// 重新加载

        mImageButton = (ImageButton) findViewById(R.id.item_photopager_btn);
        progressBar = (RoundProgressBar) findViewById(R.id.item_photopager_iv_load);

        listenerView = new ProgressListenerView();

        mImageButton.setOnClickListener(this);
        // Registers this view as the receiver of level changes, which onLevelChange copies to the
        // round bar.
        listenerView.setProgressListen(this);
        progressBar.setMax(MAX_PROGRESSBAR);

        imgSize = getImageSize(context);
        // Must run after listenerView is created, because the hierarchy built there uses it as the
        // progress-bar image.
        initDraweeView();
    }

    /**
     * Returns the larger of screen width and height, e.g. 1080 × 1920 gives 1920.
     */
    private int getImageSize(Context context) {
        int size = DEFALUT_SIZE;
        int width = Screen.getWidth(context);
        int height = Screen.getHeight(context);
        size = width > height ? width : height;
        return size;
    }

    private void initDraweeView() {
        // new 了一个 builder
        GenericDraweeHierarchy draweeHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(listenerView)// 进度条
                .build();
        // Replaces whatever hierarchy the view had, so each image is fitted inside the view with
        // the progress drawable attached.
        mPhotoView.setHierarchy(draweeHierarchy);
    }

    public void setUri(String uri) {
        mUrl = uri;
        showDraweeView(mPhotoView, uri);
    }

    public PhotoDraweeView getPhotoView(){
        return mPhotoView;
    }
    /**
     * Starts one load of imgurl into drv. An empty or null address returns before any listener is
     * added or any view changes. The progress callback is keyed by the address string, and both
     * result callbacks remove it with that same string.
     */
    private void showDraweeView(final PhotoDraweeView drv, String imgurl) { // drawee view ；imgurl
        if (TextUtils.isEmpty(imgurl)) {
            return;
        }
        Uri uri = Uri.parse(imgurl);
        if (uri == null) return;

        final String url = imgurl;
        ProgressInterceptor.addListener(imgurl, new ProgressListener() { // 设置进度条 监听器
            @Override
            public void onProgress(int progress) {
                // Writes straight to the bar, whose maximum is MAX_PROGRESSBAR, so the
                // interceptor's values are taken on that scale.
                progressBar.setProgress(progress);
            }
        });

        // glide 加载
        Glide.with(getContext())
                .load(uri)
                .error(
                        // 一层加载
                        Glide.with(getContext())
                                .load(url.startsWith("http") ? url : new File(url))
                )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 加载失败 :remove 监听器 ,隐藏进度条，显示 重新加载 按钮
                        ProgressInterceptor.removeListener(url);
                        visibleProgressBar(false);
                        visibleReloadView(true);
                        // Returning false lets Glide go on with its own failure handling,
                        // including the error request set above.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 加载图片
                        visibleProgressBar(false);
                        visibleReloadView(false);
                        ProgressInterceptor.removeListener(url);
                        // Returning false lets Glide put the drawable into the target as usual.
                        return false;
                    }
                })
                .into(drv);
    }

    /**
     * 是否显示“重新加载” 按钮
     *
     * @param visible
     */
    private void visibleReloadView(boolean visible) {
        if (mReloadView == null) {
            return;
        }
        if (visible) {
            mReloadView.setVisibility(View.VISIBLE);
        } else {
            mReloadView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示 进度条（原图进度条）
     *
     * @param visible
     */
    private void visibleProgressBar(boolean visible) {
        if (progressBar == null) {
            return;
        }
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLevelChange(int level) {
        // Called through listenerView; the level goes to the same bar that the Glide progress
        // callback drives.
        progressBar.setProgress(level);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_photopager_btn) {
            visibleReloadView(false);
            // The bar is shown only when there is an address to load; with none, showDraweeView
            // returns at once and nothing would ever hide the bar again.
            if (!TextUtils.isEmpty(mUrl)) {
                visibleProgressBar(true);
            }
            showDraweeView(mPhotoView, mUrl);
        }
    }
}
