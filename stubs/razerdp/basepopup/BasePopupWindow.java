// Stand-in for BasePopup (io.github.razerdp:BasePopup, not served): a PopupWindow holding the content view over a
// coloured mask. Relative to an anchor it opens below it (the mask starting there when aligned to the
// background, else covering the screen); touching the mask dismisses it when outside dismiss is on. Show and
// dismiss run the subclass's animations; the listeners hear the show and the dismiss.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    /**
     * Only RELATIVE_TO_ANCHOR exists in this stub; BasePopup also offers ALIGN_TO_ANCHOR_SIDE.
     */
    public enum GravityMode {
        RELATIVE_TO_ANCHOR
    }

    private final Context context;
    private final FrameLayout mask;
    private final PopupWindow popupWindow;
    private View contentView;
    private GravityMode gravityMode;
    private int popupGravity = Gravity.CENTER;
    private int backgroundColor = 0x8f000000;
    private boolean alignBackground;
    private boolean outSideDismiss = true;
    private boolean dismissing;
    private OnDismissListener onDismissListener;
    private OnPopupWindowShowListener onPopupWindowShowListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        mask = new FrameLayout(context);
        mask.setOnClickListener(v -> {
            if (outSideDismiss) {
                dismiss();
            }
        });
        popupWindow = new PopupWindow(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            dismissing = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, mask, false);
    }

    public void setContentView(View view) {
        contentView = view;
        mask.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        mask.addView(view, new FrameLayout.LayoutParams(lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setClickable(true);
        onViewCreated(view);
    }

    public void onViewCreated(View contentView) {
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public BasePopupWindow setPopupGravity(GravityMode mode, int gravity) {
        gravityMode = mode;
        popupGravity = gravity;
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** Relative to an anchor, the mask starts below the anchor instead of covering the whole screen. */
    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public BasePopupWindow setOnPopupWindowShowListener(OnPopupWindowShowListener listener) {
        onPopupWindowShowListener = listener;
        return this;
    }

    public void showPopupWindow(View anchor) {
        if (popupWindow.isShowing() || contentView == null) {
            return;
        }
        if (onPopupWindowShowListener != null) {
            onPopupWindowShowListener.onShowing();
        }
        mask.setBackgroundColor(backgroundColor);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (gravityMode == GravityMode.RELATIVE_TO_ANCHOR) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int anchorBottom = location[1] + anchor.getHeight();
            lp.gravity = Gravity.TOP | (popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            if (alignBackground) {
                lp.topMargin = 0;
                popupWindow.setHeight(Math.max(0, anchor.getRootView().getHeight() - anchorBottom));
                // placed once below the anchor: a drop-down would re-align itself on each layout of the window
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchorBottom);
            } else {
                lp.topMargin = anchorBottom;
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            }
        } else {
            lp.gravity = popupGravity;
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
        contentView.setLayoutParams(lp);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                contentView.post(popupWindow::dismiss);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    /**
     * This listener has no onBeforeDismiss hook, so nothing can veto a dismiss, unlike BasePopup,
     * whose listener can return false there to keep the popup open.
     */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    public interface OnPopupWindowShowListener {
        void onShowing();
    }
}
