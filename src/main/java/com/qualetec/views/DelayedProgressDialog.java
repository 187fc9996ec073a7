package com.qualetec.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner dialog that appears only after a short delay. Work that ends sooner dismisses it
 * before it ever shows, so quick requests don't flash a dialog on screen.
 */
public class DelayedProgressDialog extends Dialog {

    private static final long SHOW_DELAY_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDismissed;

    private final Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            // The screen may have closed during the delay; a window can't be added to it then.
            Context context = getContext();
            if (mDismissed || (context instanceof Activity && ((Activity) context).isFinishing())) return;
            DelayedProgressDialog.super.show();
        }
    };

    public DelayedProgressDialog(Context context) {
        super(context);
    }

    /**
     * Creates the dialog and schedules it to appear after the delay.
     */
    public static DelayedProgressDialog show(Context context, boolean cancelable) {
        DelayedProgressDialog dialog = new DelayedProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(getContext()));
    }

    /**
     * Schedules the dialog instead of showing it at once. isShowing stays false until it appears.
     */
    @Override
    public void show() {
        mDismissed = false;
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.postDelayed(mShowRunnable, SHOW_DELAY_MS);
    }

    /**
     * Also cancels a dialog still waiting to appear. cancel() ends here too.
     */
    @Override
    public void dismiss() {
        mDismissed = true;
        mHandler.removeCallbacks(mShowRunnable);
        super.dismiss();
    }
}
