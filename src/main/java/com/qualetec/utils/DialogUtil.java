/*
 * Builds and shows AlertDialogs and Toasts from any Context. Every dialog method fills an
 * AlertDialog.Builder and then shows it only when the context is not an Activity, or is an
 * Activity that is not finishing. The showDialogConfirm overloads all delegate to showDialog and
 * add a cancel button that just dismisses. The six toast methods share one static Toast and cancel
 * the previous one before showing the next, so rapid calls replace each other instead of queueing.
 */
package com.qualetec.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.beldatro.R;

public class DialogUtil {

    /**
     * Holds the last toast shown by any toast method, so each new toast can cancel the one still
     * on screen. It is null until the first toast is shown.
     */
    private static Toast toast;

    /**
     * Resolves title and message as string resources, so both ids must exist or getString throws.
     * The single button uses the dialog_accept label.
     */
    public static void showDialogAccept(Context context, int title, int message) {

        String titleCustom = context.getString(title);
        String messageCustom = context.getString(message);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleCustom);
        builder.setMessage(messageCustom);
        // The listener does nothing, but AlertDialog buttons dismiss the dialog after their
        // listener runs, so one tap still closes it.
        builder.setPositiveButton(R.string.dialog_accept,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Showing a dialog from a finishing Activity can fail because its window is being torn
        // down, so that case is skipped silently. Any other Context shows the dialog directly.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        } else {
            builder.create().show();
        }


    }

    /**
     * Untitled variant where the caller supplies the button label and message as plain text, and
     * the button explicitly dismisses the dialog.
     */
    public static void showDialogAccept(Context context, final String positive, final String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if(context instanceof Activity){
            if(!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        } else {
            builder.create().show();
        }

    }

    /**
     * Same as the first overload, except the caller's listener runs when accept is tapped. A null
     * listener still shows the button, which then only closes the dialog.
     */
    public static void showDialogAccept(Context context, final int title, final int message,
                                        DialogInterface.OnClickListener acceptListener) {

        String titleCustom = context.getString(title);
        String messageCustom = context.getString(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleCustom);
        builder.setMessage(messageCustom);
        builder.setPositiveButton(R.string.dialog_accept, acceptListener);

        if(context instanceof Activity) {
            if(!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        }else {
            builder.create().show();
        }
    }

    /**
     * close_dialog_out feeds setCancelable. When it is false, the back key and outside taps cannot
     * close the dialog, which leaves the accept button as the only way out.
     */
    public static void showDialogAccept(Context context, final int title, final int message,
                                        boolean close_dialog_out,
                                        DialogInterface.OnClickListener acceptListener) {

        String titleCustom = context.getString(title);
        String messageCustom = context.getString(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleCustom);
        builder.setMessage(messageCustom);
        builder.setPositiveButton(R.string.dialog_accept, acceptListener);
        builder.setCancelable(close_dialog_out);

        if(context instanceof Activity) {
            if(!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        }else {
            builder.create().show();
        }
    }

    /**
     * Plain-text counterpart of the previous overload. Title and message are shown as given, while
     * the button label still comes from dialog_accept.
     */
    public static void showDialogAccept(Context context, final String title, final String message,
                                        boolean close_dialog_out, DialogInterface.OnClickListener acceptListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_accept, acceptListener);
        builder.setCancelable(close_dialog_out);

        if(context instanceof Activity) {
            if(!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        }else {
            builder.create().show();
        }
    }

    /**
     * General builder behind every showDialogConfirm. A null title or message is simply left out,
     * and each button appears only when both its label and its listener are non-null. For example,
     * a cancel label with a null cancelListener gives only the positive button, or no buttons at
     * all if delete is also null.
     */
    public static void showDialog(Context context,
                                  String title,
                                  String message,
                                  String delete,
                                  String cancel,
                                  DialogInterface.OnClickListener deleteListener,
                                  DialogInterface.OnClickListener cancelListener,
                                  boolean cancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(title != null) {
            builder.setTitle(title);
        }
        if(message != null) {
            builder.setMessage(message);
        }

        builder.setCancelable(cancelable);

        if(delete!= null && deleteListener != null) {
            builder.setPositiveButton(delete, deleteListener);
        }
        if(cancel != null && cancelListener != null) {
            builder.setNegativeButton(cancel, cancelListener);
        }

        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        } else {
            builder.create().show();
        }
    }

    /**
     * A null cancel flag is treated as false, so the dialog cannot be dismissed with back or an
     * outside tap unless the caller passes TRUE.
     */
    public static void showDialogConfirm(Context context, String title, String message, String positive,
                                         DialogInterface.OnClickListener listener, Boolean cancel) {

        showDialog(context, title, message, positive, context.getString(R.string.dialog_cancel),
                listener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, cancel == null ? false : cancel.booleanValue());

    }

    /**
     * Same confirm dialog with cancelable fixed at false; listener handles the positive button
     * labelled positive.
     */
    public static void showDialogConfirm(Context context, String title, String message, String positive, DialogInterface.OnClickListener listener) {

        showDialog(context, title, message, positive, context.getString(R.string.dialog_cancel),
                listener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false);

    }

    /**
     * The positive label comes from dialog_accept. If listener is null, showDialog drops the
     * positive button and leaves only Cancel.
     */
    public static void showDialogConfirm(Context context, String title, String message, DialogInterface.OnClickListener listener) {

        showDialog(context, title, message, context.getString(R.string.dialog_accept), context.getString(R.string.dialog_cancel),
                listener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false);

    }

    /**
     * Cancels whatever toast the shared field holds before creating the new one, so only the
     * latest message is on screen.
     */
    public static void showToastShort(final Context context,
                                      final int StringId) {

        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, StringId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastLong(final Context context,
                                     final int StringId) {
        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, StringId, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * duration goes straight to Toast.makeText and is normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(final Context context,
                                 final int StringId, int duration) {
        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, StringId, duration);
        toast.show();
    }

    /**
     * In the String overloads, text is shown as given, not looked up as a resource id.
     */
    public static void showToastShort(final Context context,
                                      final String text) {

        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastLong(final Context context,
                                     final String text) {
        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToast(final Context context,
                                 final String text, int duration) {
        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, text, duration);
        toast.show();
    }



}
