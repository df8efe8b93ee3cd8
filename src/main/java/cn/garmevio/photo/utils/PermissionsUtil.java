/*
 * Runs the runtime-permission flow in steps. hasPermissions checks, and requestPermissions asks
 * through a fragment or activity. The host then forwards its own onRequestPermissionsResult to the
 * method of that name here, which splits the answer into granted and denied lists for the host's
 * PermissionCallbacks. The host can pass the denied list to checkDeniedPermissionsNeverAskAgain to
 * send the user to the settings page. Hosts come in as Object and are resolved to an Activity by
 * type checks and by unwrapping context wrappers.
 */
package cn.garmevio.photo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests, and the hand-over of the results to the host's
 * PermissionCallbacks.
 */
public class PermissionsUtil {

    /**
     * Implemented by the object passed as callbacks; each method gets the request code and a list
     * that is never empty.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Every listed permission must be granted. No permissions at all gives true, and a null
     * context gives false.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions from the activity or fragment; the answer comes back through its
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        // Fragment is tested first so that a fragment host gets the answer in its own
        // onRequestPermissionsResult and not in its activity's.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Context) {
            // A plain context is unwrapped to its activity; when there is none, nothing is
            // requested and no result ever comes back.
            Activity activity = findActivity((Context) host);
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, perms, requestCode);
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result, as when grantResults comes back empty,
            // counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!(callbacks instanceof PermissionCallbacks)) {
            return;
        }
        PermissionCallbacks cb = (PermissionCallbacks) callbacks;
        // Both callbacks can fire for one request, granted first: camera granted and storage
        // denied calls onPermissionsGranted with the camera permission, then onPermissionsDenied
        // with the storage one.
        if (!granted.isEmpty()) {
            cb.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            cb.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * When one of the denied permissions may no longer be asked for, offers the app's settings
     * page and returns true; else false.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(Object host, String rationale, int positiveButton,
                                                              int negativeButton, List<String> deniedPerms) {
        // An Activity is a Context, so findActivity returns it as it is.
        final Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity()
                : host instanceof Context ? findActivity((Context) host) : null;
        if (activity == null || deniedPerms == null) {
            return false;
        }
        boolean neverAskAgain = false;
        for (String perm : deniedPerms) {
            // For a permission just denied, false here means the system will not show its request
            // dialog again; one such permission is enough to offer the settings page.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                neverAskAgain = true;
                break;
            }
        }
        if (!neverAskAgain) {
            return false;
        }
        // The button labels are string resource ids, resolved through the activity.
        DialogUtils.confirmDialog(activity, rationale, activity.getString(positiveButton),
                activity.getString(negativeButton), new DialogUtils.ConfirmDialog() {
                    @Override
                    public void onOKClick(Dialog dialog) {
                        dialog.dismiss();
                        // Opens this app's page in system settings, where permissions are changed
                        // by hand; nothing reports the outcome back.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
        return true;
    }

    /**
     * Follows the chain of base contexts until an Activity appears; a context that is not a
     * wrapper ends the walk with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
