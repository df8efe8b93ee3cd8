/*
 * Lets a screen offer to save a remote image to the photo album through a confirmation popup.
 * getInstance builds the helper and its popup, and showSaveImgPop records the URL and shows the
 * popup. Confirming dismisses the popup and checks the two storage permissions. If both are held,
 * Glide downloads the image as a bitmap, FileUtil writes it to the album and a toast reports the
 * outcome; otherwise the permissions are requested.
 */
package cn.garmevio.photo.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.view.popup.SavePopup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 保存图片到相册
 */

public class SaveImgUtils {
    /**
     * This is the request code sent with the storage permission request. Nothing in this class
     * calls saveImg after a grant, so a save only starts on a click made while both permissions
     * are already held.
     */
    public static final int PERM_SD_SAVE_IMG = 13;
    private SavePopup saveImgPopup;
    private Activity mActivity;
    private String mImgUrl;
    /**
     * Kept statically. Rebuilt when getInstance is called with a different activity; otherwise
     * later arguments are ignored. Dropped by release when that activity is destroyed.
     */
    private static SaveImgUtils mInstance;


    private SaveImgUtils(Activity activity, View anchor) {
        mActivity = activity;
        saveImgPopup = new SavePopup(activity, anchor, "确认保存图片", "确认", new SaveImgOnClickListener());
    }

    public static SaveImgUtils getInstance(Activity activity, View anchor) {
        if (mInstance == null || mInstance.mActivity != activity) {
            synchronized (SaveImgUtils.class) {
                // The check is repeated under the lock so that a thread which waited there reuses
                // the instance another thread has just built.
                if (mInstance == null || mInstance.mActivity != activity) {
                    mInstance = new SaveImgUtils(activity, anchor);
                }
            }
        }
        return mInstance;
    }

    public static synchronized void release(Activity activity) {
        // Comparing the activity means a late release from an older activity cannot drop the
        // instance a newer one is using.
        if (mInstance != null && mInstance.mActivity == activity) {
            mInstance = null;
        }
    }

    public void showSaveImgPop(View anchor, String imgUrl) {
        // The URL is read only when the user confirms, so the last call before the click decides
        // which image is saved.
        this.mImgUrl = imgUrl;
        saveImgPopup.showPopupWindow(anchor);
    }

    private void saveImg() {
        if (mImgUrl != null) {
            Uri uri = Uri.parse(mImgUrl);
            String saveImgPath = PathUtils.getSaveImgPath(mActivity);
            String lastPathSegment = uri.getLastPathSegment();
            // The name is the current time in milliseconds, an underscore and the URL's last path
            // segment. For example, 1000 and ".../p.jpg" give "1000_p.jpg", while a URL with no
            // path gives "1000_null".
            final String saveImgName = String.format("%d_%s", System.currentTimeMillis(), lastPathSegment);
            // Loading is asynchronous and tied to mActivity through Glide. The file is written and
            // a toast shown only when a bitmap arrives; a failed load shows nothing.
            Glide.with(mActivity).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    boolean success = FileUtil.savePhotoToGallery(mActivity, resource, saveImgPath, saveImgName);
                    if (success) {
                        Toast.makeText(mActivity, R.string.save_album_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.save_album_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private class SaveImgOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the check, so it closes whether the save starts or the
            // permission prompt appears.
            saveImgPopup.dismissPopupWindow();
            if (PermissionsUtil.hasPermissions(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImg();
            } else {
                PermissionsUtil.requestPermissions(mActivity, mActivity.getString(R.string.permissions_sd), PERM_SD_SAVE_IMG, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
}
