/*
 * Turns failed server responses and local error kinds into messages for the user, and tracks one
 * shared progress dialog. Response handlers read the OkHttp body, parse it with Gson into
 * ErrorData and branch on the error code. Code 450 with a stored user goes to refreshToken, and
 * other codes show the server's message. Read or parse failures fall back to a default text.
 * ErrorType values map to string resources in getError, and every message ends up as a long Toast
 * in showError.
 */
package com.qualetec.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.ErrorData;

import okhttp3.ResponseBody;

public class ErrorManager {
    public enum ErrorType {
        AUTHENTICATION, FACEBOOK, NETWORK, UNKNOWN
    }

    public interface ErrorListener {
        void onErrorSolved();
    }

    private static final int ERROR_CODE_NOT_FOUND = 404;
    private static final int ERROR_CODE_AUTHENTICATION = 450;
    /**
     * Only one dialog is held at a time, and it is shared by every caller in the process.
     */
    protected static ProgressDialog progressDialog = null;

    /**
     * With code 450 and a stored user, this calls refreshToken with inSilent true, which shows
     * nothing. Every other code and every exception, including a body that cannot be read or
     * parsed, is ignored.
     */
    public static void handleErrorInSilent(Context context, ResponseBody response, ErrorListener errorListener) {
        try {
            // ResponseBody.string() consumes the body, so the same response cannot be passed to
            // another handler afterwards.
            String json = response.string();
            ErrorData error = new Gson().fromJson(json, ErrorData.class);
            if (error.getError().getErrorCode() == ERROR_CODE_AUTHENTICATION && RaddioApplication.getDBController().getUser(context) != null) {
                refreshToken(context, errorListener, true);
            }
        } catch (Exception e) {}
    }

    public static void handleError(Context context, ResponseBody response, ErrorListener errorListener) {
        handleError(context, response, null, null, errorListener);
    }

    public static void handleError(Context context, ResponseBody response, String defaultMessage, ErrorListener errorListener) {
        handleError(context, response, null, defaultMessage, errorListener);
    }

    /**
     * Code 450 with a stored user goes to refreshToken, which shows the unknown-error text, and
     * code 450 with no stored user shows nothing. A failure while looking up the user, or any
     * other code, shows the server's message. If reading or parsing fails, or the parsed error is
     * null, defaultMessage is shown instead, or error_unknown when that is null.
     */
    public static void handleError(Context context, ResponseBody response, DialogInterface.OnClickListener onPositiveClick, String defaultMessage, ErrorListener errorListener) {
        try {
            String json = response.string();
            ErrorData error = new Gson().fromJson(json, ErrorData.class);
            if (error.getError().getErrorCode() == ERROR_CODE_AUTHENTICATION) {
                try {
                    if (RaddioApplication.getDBController().getUser(context) != null) {
                        refreshToken(context, errorListener, false);
                    }
                } catch (Exception ex) {
                    showError(context, error.getError().getErrorMessage(), onPositiveClick);
                }
            } else {
                showError(context, error.getError().getErrorMessage(), onPositiveClick);
            }
        } catch (Exception ex) {
            if (defaultMessage == null) {
                defaultMessage = context.getResources().getString(R.string.error_unknown);
            }
            showError(context, defaultMessage, onPositiveClick);
        }
    }

    /**
     * Makes the same checks as handleErrorInSilent but passes inSilent false, so code 450 with a
     * stored user still ends in the unknown-error toast.
     */
    public static void handleErrorSilently(Context context, ResponseBody response, ErrorListener errorListener) {
        try {
            String json = response.string();
            ErrorData error = new Gson().fromJson(json, ErrorData.class);
            if (error.getError().getErrorCode() == ERROR_CODE_AUTHENTICATION && RaddioApplication.getDBController().getUser(context) != null) {
                refreshToken(context, errorListener, false);
            }
        } catch (Exception e) {}
    }

    /**
     * Shows the unknown-error message only when inSilent is false; otherwise it returns without
     * any effect.
     */
    public static void refreshToken(Context context, ErrorListener errorListener, boolean inSilent) {
        if (!inSilent) {
            ErrorManager.handleError(context, ErrorType.UNKNOWN);
        }
    }

    public static void handleError(Context context, ErrorType type) {
        showError(context, getError(context, type));
    }

    public static void handleError(Context context, ErrorType type, DialogInterface.OnClickListener onPositiveClick) {
        showError(context, getError(context, type), onPositiveClick);
    }

    /**
     * UNKNOWN and any value without its own case share the default branch and return
     * error_unknown.
     */
    public static String getError(Context context, ErrorType type) {
        String message = null;
        switch (type) {
            case AUTHENTICATION:
                message = context.getString(R.string.error_authentication);
            break;

            case FACEBOOK:
                message = context.getString(R.string.error_facebook);
            break;

            case NETWORK:
                message = context.getString(R.string.error_network_connection);
            break;

            case UNKNOWN:
            default:
                message = context.getString(R.string.error_unknown);
            break;
        }
        return message;
    }

    public static void showError(Context context, String message) {
        showError(context, message, null);
    }

    public static void showError(Context context, String message, DialogInterface.OnClickListener onPositiveClick) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showProgressDialog(Context context, int message) {
        // Only one dialog is tracked in the static field, so the previous one is dismissed before
        // it is replaced.
        dismissProgressDialog(context);
        progressDialog = ProgressDialog.show(context, context.getString(R.string.app_name), context.getString(message), true);
    }

    public static void dismissProgressDialog(Context context) {
        try {
            // A finishing Activity is skipped, and any exception while dismissing is swallowed.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                // The field is cleared only after a dialog that was showing has been dismissed; a
                // dialog that is already hidden stays referenced.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {}
    }
}
