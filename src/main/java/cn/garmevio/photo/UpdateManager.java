package cn.garmevio.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.PocoUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the app's server (BASIC_GET_VERSION_PUSH_INFO) for the newest version. When it is newer than
 * this build, a dialog offers the download; a must-update version can't be put off. The download
 * needs the storage permission: request code 0, answered in BaseActivity.onPermissionsGranted.
 */
public class UpdateManager {

    public static final int PERMISSION_REQUEST_CODE = 0;

    /** The newest version must be installed before the app can be used. */
    public static boolean isMustUpdate = false;

    public AlertDialog alertDialog;

    private final Activity mActivity;
    /** Tells the user when this build is already the newest. */
    private final boolean mShowLatest;
    private String mDownloadUrl;

    public UpdateManager(Activity activity) {
        this(activity, false);
    }

    public UpdateManager(Activity activity, boolean showLatest) {
        mActivity = activity;
        mShowLatest = showLatest;
    }

    public void checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("version", PocoUtils.getAppVersionName(mActivity));
        params.put("os_type", "android");
        VolleyManager.httpGet(ApiURL.BASIC_GET_VERSION_PUSH_INFO, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mShowLatest) {
                    Toast.makeText(mActivity, NetWarnMsg.NET_ERRO, Toast.LENGTH_SHORT).show();
                }
            }
        }, params);
    }

    /**
     * Reads {"code", "data": {"version", "must_update", "content", "download_url"}} and shows the
     * update dialog when data.version is newer than this build.
     */
    private void parseJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") != NetWarnMsg.SUCCESS) {
                return;
            }
            JSONObject data = json.optJSONObject("data");
            String version = data == null ? "" : data.optString("version");
            String url = data == null ? "" : data.optString("download_url");
            if (TextUtils.isEmpty(version) || TextUtils.isEmpty(url)
                    || PocoUtils.compareVersion(version, PocoUtils.getAppVersionName(mActivity)) <= 0) {
                if (mShowLatest) {
                    Toast.makeText(mActivity, R.string.base_update_latest, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            mDownloadUrl = url;
            isMustUpdate = data.optInt("must_update") == 1;
            showUpdateDialog(version, data.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(String version, String content) {
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.base_update_title, version))
                .setMessage(content)
                .setCancelable(!isMustUpdate)
                .setPositiveButton(R.string.base_update_now, null);
        if (!isMustUpdate) {
            builder.setNegativeButton(R.string.base_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        alertDialog = builder.create();
        alertDialog.show();
        // Set after show so that the button does not close the dialog before the permission answer.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onUpdateClick());
    }

    private void onUpdateClick() {
        if (PermissionsUtil.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            alertDialog.dismiss();
            startUpdateServer();
            if (isMustUpdate) {
                showMustDownloadDialog();
            }
        } else {
            PermissionsUtil.requestPermissions(mActivity, mActivity.getString(R.string.base_update_permission),
                    PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Hands the download of the new package to the system's DownloadManager.
     */
    public void startUpdateServer() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadUrl));
        request.setTitle(mActivity.getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS,
                Uri.parse(mDownloadUrl).getLastPathSegment());
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * A must-update leaves the user only the download: a dialog that can't be closed.
     */
    public void showMustDownloadDialog() {
        if (mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.base_update_downloading)
                .setCancelable(false)
                .show();
    }
}
