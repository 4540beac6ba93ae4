package com.bz.zh.widget.titilebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bz.zh.R;

/**
 * 标题栏：左侧返回（图标与文字），居中标题，右侧操作（文字或图标）。
 * <p>
 * The left view shows the back arrow unless the layout sets another tb_leftIcon; the right view
 * stays hidden until it gets a text, an icon or a click listener.
 */
public class TitleBar extends FrameLayout {

    /** The bar's current look; only its height is read. */
    public static final class Style {
        public final int height;

        Style(int height) {
            this.height = height;
        }
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    /**
     * -1 matches no resource id, so the first setLeftIcon call, even with 0, is applied.
     */
    private int leftIconRes = -1;
    private final int defaultHeight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 48 dp rounded to pixels, e.g. 144 px at density 3.
        defaultHeight = (int) (48 * density + 0.5f);
        int padding = (int) (15 * density + 0.5f);

        leftView = createTextView(context, Gravity.START | Gravity.CENTER_VERTICAL, padding, 14);
        leftView.setCompoundDrawablePadding((int) (4 * density + 0.5f));
        // Side padding is four times the others (60 dp) so a long title ellipsizes before it runs
        // under the left or right views.
        titleView = createTextView(context, Gravity.CENTER, padding * 4, 17);
        titleView.getPaint().setFakeBoldText(true);
        rightView = createTextView(context, Gravity.END | Gravity.CENTER_VERTICAL, padding, 14);
        // Stays hidden until a right text, icon or click listener is given.
        rightView.setVisibility(GONE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(a.getString(R.styleable.TitleBar_tb_title));
        setLeftText(a.getString(R.styleable.TitleBar_tb_leftText));
        // With no tb_leftIcon attribute the back arrow is shown.
        setLeftIcon(a.getResourceId(R.styleable.TitleBar_tb_leftIcon, R.drawable.bar_icon_back_black));
        CharSequence rightText = a.getString(R.styleable.TitleBar_tb_rightText);
        int rightIcon = a.getResourceId(R.styleable.TitleBar_tb_rightIcon, 0);
        // Values are read out before recycling. The right view is updated after.
        a.recycle();
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
            rightView.setVisibility(VISIBLE);
        }
        if (rightIcon != 0) {
            rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(rightIcon, 0, 0, 0);
            rightView.setVisibility(VISIBLE);
        }
    }

    private TextView createTextView(Context context, int gravity, int horizontalPadding, int textSizeSp) {
        TextView view = new TextView(context);
        // Text is always centred vertically. Only the horizontal part of the gravity applies to
        // the text, while the full gravity places the view.
        view.setGravity(Gravity.CENTER_VERTICAL | (gravity & Gravity.HORIZONTAL_GRAVITY_MASK));
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // The title spans the whole width so its text is centred on the bar whatever the side
        // views hold.
        LayoutParams lp = new LayoutParams(gravity == Gravity.CENTER ? LayoutParams.MATCH_PARENT
                : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity);
        addView(view, lp);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED are both replaced, e.g. 96 px + 50 px top padding = 146 px at
        // density 2.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // wrap_content: the bar keeps its standard height below the top padding.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public Style getCurrentStyle() {
        // Before the first layout the height is 0, so the default is returned.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return new Style(height > 0 ? height : defaultHeight);
    }

    /** The back action: a tap on the left view. */
    public void setOnLeftClickListener(@Nullable View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /** The action on the right; it also shows the right view. */
    public void setOnRightClickListener(@Nullable View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        // A null listener leaves the view's visibility as it is.
        if (listener != null) {
            rightView.setVisibility(VISIBLE);
        }
    }

    public void setLeftIcon(@DrawableRes int resId) {
        // Setting the same icon again would only re-layout the bar (callers set it on every scroll offset).
        if (resId == leftIconRes) return;
        leftIconRes = resId;
        // Resource 0 removes the icon.
        Drawable icon = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public void setLeftIconTint(@ColorInt int color) {
        TextViewCompat.setCompoundDrawableTintList(leftView, ColorStateList.valueOf(color));
    }

    public void setLeftText(@Nullable CharSequence text) {
        leftView.setText(text);
    }

    /** Text size of the left view, in pixels. */
    public void setLeftTextSize(int px) {
        // Pixels here, unlike the sp size set in the constructor.
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
