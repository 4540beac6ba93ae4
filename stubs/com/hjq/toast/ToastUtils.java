// Stand-in for hjq Toast (com.github.getActivity:ToastUtils, not served): shows each text as an Android toast,
// in the custom layout and at the gravity set once at start; a new toast replaces the one showing.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static int sLayoutId;
    private static int sGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int sXOffset;
    private static int sYOffset;
    private static boolean sGravitySet;
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** The toast's layout: its TextView with id android:id/message (else its first TextView) shows the text. */
    public static void setView(int layoutId) {
        sLayoutId = layoutId;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
        sGravitySet = true;
    }

    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init has not been called");
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        View view = sLayoutId != 0 ? LayoutInflater.from(sApplication).inflate(sLayoutId, null) : null;
        TextView message = view != null ? messageView(view) : null;
        Toast toast;
        if (message != null) {
            message.setText(text);
            toast = new Toast(sApplication);
            toast.setView(view);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(sApplication, text, duration);
        }
        if (sGravitySet) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        sToast = toast;
        toast.show();
    }

    private static TextView messageView(View view) {
        View byId = view.findViewById(android.R.id.message);
        if (byId instanceof TextView) {
            return (TextView) byId;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = messageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
