/*
 * Wraps an AlertDialog in a custom full-width, transparent-background layout built from Builder
 * settings. show() builds a new AlertDialog on every call, fills in title, message and one or two
 * buttons, or a caller-supplied view, and keeps the dialog non-focusable until it is on screen so
 * the host's fullscreen mode can be applied first. Every click path dismisses the dialog before
 * calling the matching ButtonCallback. When dismissed, fullscreen is reapplied to the host
 * activity window.
 */
package com.zallevan.client.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.AppUtils;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.quamedex.dfhwcloud.R;
import com.cylara.utils.LogHelper;

public class AcsDialog {

    private static String TAG = "AcsPlayDialog";

    /**
     * Replaced on every buildDialog(), so dismiss() acts on the dialog from the most recent
     * show().
     */
    private AlertDialog dialog;

    private String title;

    private CharSequence message;

    private String confirmText;

    /**
     * Called after the dialog has already been dismissed; null means the button only closes the
     * dialog.
     */
    private ButtonCallback confirmListener;

    private String cancelText;

    /**
     * Shared by the cancel button and by taps on the root view; when null those actions only
     * dismiss the dialog.
     */
    private ButtonCallback cancelListener;

    private Context context;

    /**
     * Applied to the AlertDialog for back-key cancellation and also decides whether a tap on the
     * root view closes the dialog.
     */
    private boolean cancelable;

    /**
     * When set, it replaces the whole title, message and button setup in the layout.
     */
    private View customView;


    /**
     * build dialog
     */
    private void buildDialog() {

        // The two-button layout is used only when both confirm and cancel texts are non-empty;
        // otherwise the single-button layout is used, which may have no cancel view, hence the
        // null checks below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AcsDialog);
        int layout = R.layout.view_dialog_tip_single_button;
        if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
            layout = R.layout.view_dialog_tip_two_button;
        }
        View acsView = View.inflate(context, layout, null);
        TextView titleView = (TextView) acsView.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) acsView.findViewById(R.id.dialog_content);
        TextView confirmButton = (TextView) acsView.findViewById(R.id.dialog_confirm);
        TextView cancelButton = (TextView) acsView.findViewById(R.id.dialog_cancel);
        ViewGroup customParent = (ViewGroup) acsView.findViewById(R.id.parent);

        // The root view spans the whole dialog area; a tap on it acts like cancel only when the
        // dialog is cancelable, and a non-cancelable dialog just records the click.
        acsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cancelable){
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                // Dismissed first so the callback sees a closed dialog and can safely open another
                // one.
                dialog.dismiss();
                if (cancelListener == null) {
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                cancelListener.onButtonClick(dialog);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // A view can have only one parent, and ViewGroup.addView throws if it already has one, so
        // it is detached from any earlier dialog before being added here.
        if (customView != null) {
            customParent.removeAllViews();
            // remove view from parent
            ViewGroup parent = (ViewGroup) customView.getParent();
            if (parent != null) {
                parent.removeView(customView);
            }
            customParent.addView(customView);
        } else {
             if (null != cancelButton) {
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (cancelListener == null) {
                            ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                            return;
                        }
                        cancelListener.onButtonClick(dialog);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            }

            if (null != confirmButton) {
                confirmButton.setText(confirmText);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (confirmListener == null) {
                            ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                            return;
                        }
                        confirmListener.onButtonClick(dialog);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            }

            // Message, title and confirm views are used without null checks, so both layouts must
            // contain them.
            messageView.setText(message);
            // An empty or null title falls back to the default dialog_title string.
            titleView.setText(TextUtils.isEmpty(title) ? context.getResources().getText(R.string.dialog_title) : title);
            confirmButton.setText(confirmText);
        }
        builder.setView(acsView);
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCancelable(cancelable);

        // A transparent window background lets the inflated layout's own shape and edges show
        // instead of the platform dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // MATCH_PARENT width stretches the dialog across the screen; height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // not focusable until shown; cleared again in show()
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Dismissing can bring back system bars, so fullscreen is reapplied to the activity window
        // when the context is an Activity, otherwise to the dialog's own window.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtils.setFullScreen((context !=null && (context instanceof Activity) )?((Activity) context).getWindow():AcsDialog.this.dialog.getWindow());
            }
        });
    }


    /**
     * hide dialog
     */
    public void dismiss() {
        // Guards calls made before the first show(), when no AlertDialog exists yet.
        if (null == dialog) {
            LogHelper.error(TAG, "dismiss error, dialog is null");
            return;
        }
        dialog.dismiss();
    }

    /**
     * show dialog
     */
    public void show() {
        // Each call inflates a new view and creates a new AlertDialog, so earlier edits to the
        // previous dialog are not kept.
        buildDialog();
        if (null == dialog) {
            LogHelper.error(TAG, "createDialog error, dialog is null");
            return;
        }
        // Applied before show() so the window is created already in fullscreen mode.
        AppUtils.setFullScreen(dialog.getWindow());
        Window window = dialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置启用短边模式
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            // Lays content out behind the status and navigation bars so the dialog window does not
            // resize when they appear or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }

        dialog.show();
        // Clearing the flag after show() gives the window focus only once it is on screen, so its
        // buttons can then take key and touch input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Copies every Builder setting into the dialog; the icon resource is read but not stored.
     */
    private AcsDialog(Builder builder) {
        this.title = builder.title;
        int iconRes = builder.iconRes;
        this.message = builder.message;
        this.confirmText = builder.confirmText;
        this.confirmListener = builder.confirmListener;
        this.cancelText = builder.cancelText;
        this.cancelListener = builder.cancelListener;
        this.context = builder.context;
        this.customView = builder.customView;
        this.cancelable = builder.cancelable;
    }

    /**
     * Settings are kept only until build(); changing the Builder afterwards does not affect an
     * AcsDialog already built.
     */
    public static final class Builder {

        private String title;

        private int iconRes = R.drawable.ic_bell_white;

        private CharSequence message;

        private String confirmText;

        private ButtonCallback confirmListener;

        private String cancelText;

        private ButtonCallback cancelListener;

        private Context context;
        private View customView;
        /**
         * True by default, so a dialog closes on the back key and on root-view taps unless
         * setCancelable2(false) is called.
         */
        private boolean cancelable = true;// default can Cancelable from back key

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int drawableIcon) {
            this.iconRes = drawableIcon;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setConfirmListener(ButtonCallback confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * back key  can cancel default
         */
        public Builder setCancelable2(boolean cancelable){
            // Besides the back key, this controls whether tapping the dialog's root view dismisses
            // it and fires the cancel callback.
            this.cancelable = cancelable;
            return this;
        }

        public AcsDialog build() {
            return new AcsDialog(this);
        }

        /**
         * The orientation is ignored.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }
    }

    /**
     * Click Button callback listener
     */
    public interface ButtonCallback {
        /**
         * Receives the underlying AlertDialog, which has already been dismissed when this runs.
         */
        void onButtonClick(AlertDialog dialog);
    }
}
