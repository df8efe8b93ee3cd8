// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves. Sign-in and sharing services
// cannot be had here: authorization and user queries answer not signed in, and a share reports that it did not go out.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores its flag, unlike ShareSDK, where SSOSetting(true) turns off sign-in through the
     * installed client.
     */
    public void SSOSetting(boolean disable) {
    }

    /** The platform's client is not installed here. */
    public boolean isValid() {
        return false;
    }

    public boolean isClientValid() {
        return false;
    }

    /**
     * Always false here; ShareSDK answers whether the stored authorization is still valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /**
     * Ignores removeCookie; in ShareSDK it also decides whether web-login cookies are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING, "not signed in: " + name + " sign-in is not available");
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "not signed in: " + name + " sign-in is not available");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "not shared: " + name + " sharing is not available");
    }

    private void fail(final int action, final String message) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new Throwable(message));
            }
        });
    }

    public static class ShareParams {
        private String text, title, titleUrl, url, imageUrl, imagePath, site, siteUrl;
        private Bitmap imageData;
        private int shareType;

        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
