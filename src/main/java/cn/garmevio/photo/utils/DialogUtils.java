/*
 * Every variant ends in the one AlertDialog builder, which wires the ConfirmDialog callbacks to
 * the buttons and to dismissal. The other methods only resolve string resources, drop the title or
 * the cancel button, or change the cancel rules on the built dialog. The wait dialog is the one
 * ProgressDialog, built apart from the rest.
 */
package cn.garmevio.photo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.garmevio.photo.R;

/**
 * The app's dialogs: confirm (two buttons), prompt and warn (one or two buttons), wait, and the
 * private-agreement dialog shown at start. Dialogs are returned unshown unless said otherwise.
 */
public class DialogUtils {

    /** Button callbacks of a dialog. */
    public abstract static class ConfirmDialog {
        /**
         * Receives the AlertDialog that confirmDialog built.
         */
        public abstract void onOKClick(Dialog dialog);

        public abstract void onCancleClick(Dialog dialog);

        /**
         * An optional hook, called on every dismissal: after a button as well as after the back
         * key or an outside touch.
         */
        public void onDialogDissmiss() {
        }
    }

    public static Dialog confirmDialog(Context context, String message, String ok, String cancel,
                                       ConfirmDialog callback) {
        return confirmDialog(context, null, message, ok, cancel, callback);
    }

    /**
     * Resolves the three string resources and builds the dialog without a title.
     */
    public static Dialog confirmDialog(Context context, int message, int ok, int cancel, ConfirmDialog callback) {
        return confirmDialog(context, null, context.getString(message), context.getString(ok),
                context.getString(cancel), callback);
    }

    public static Dialog confirmDialog(Context context, String title, String message, String ok, String cancel,
                                       final ConfirmDialog callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A one-slot array lets the listeners, made before the dialog exists, hand the dialog to
        // the callback; create fills it before any button can be tapped.
        final AlertDialog[] holder = new AlertDialog[1];
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onOKClick(holder[0]);
                }
            }
        });
        // A null cancel leaves the dialog with a single button, which is how promptDialog builds
        // its dialogs.
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onCancleClick(holder[0]);
                    }
                }
            });
        }
        // Fires for every way the dialog closes; the callback may be null, hence the check.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDialogDissmiss();
                }
            }
        });
        // create builds the dialog without showing it, so the caller decides when to call show.
        holder[0] = builder.create();
        return holder[0];
    }

    /** A warning with a title and two buttons. */
    public static Dialog warnDialog(Context context, String title, String message, String ok, String cancel,
                                    ConfirmDialog callback) {
        return confirmDialog(context, title, message, ok, cancel, callback);
    }

    public static Dialog warnDialog(Context context, String message, String ok, String cancel,
                                    ConfirmDialog callback) {
        return confirmDialog(context, null, message, ok, cancel, callback);
    }

    /** A message with one button. */
    public static Dialog promptDialog(Context context, String message, String ok, ConfirmDialog callback) {
        // A null cancel gives a single button, so onCancleClick is never called for this dialog.
        return confirmDialog(context, null, message, ok, null, callback);
    }

    public static Dialog promptDialog(Context context, int message, int ok, ConfirmDialog callback) {
        return promptDialog(context, context.getString(message), context.getString(ok), callback);
    }

    /** A spinner with the message; cancelled by the back key. */
    public static Dialog getWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The user agreement and privacy policy that must be accepted before the app goes on.
     *
     * @param mustAgree when true the dialog cannot be dismissed by back or an outside touch
     */
    public static Dialog getPrivateAgreementDialog(Activity activity, boolean mustAgree, ConfirmDialog callback) {
        // Agree is the positive button and disagree the negative, so onOKClick means the user
        // accepted and onCancleClick that they refused.
        Dialog dialog = confirmDialog(activity, activity.getString(R.string.helpers_private_agreement_title),
                activity.getString(R.string.helpers_private_agreement_message),
                activity.getString(R.string.helpers_private_agreement_agree),
                activity.getString(R.string.helpers_private_agreement_disagree), callback);
        // With back and outside touches blocked, the user must pick one of the two buttons to
        // close the dialog.
        dialog.setCancelable(!mustAgree);
        dialog.setCanceledOnTouchOutside(!mustAgree);
        return dialog;
    }
}
