/*
 * Shows the banner's page as a current-number and total-count pair in two text views, inflated
 * from a layout. The banner first calls onPageChanged, which stores the page count and position in
 * the shared IndicatorConfig. onPageSelected then reads that count to fill both texts.
 * getIndicatorView turns the config's gravity and margins into FrameLayout params when the
 * indicator is attached to the banner. The view stays hidden until a page is first selected.
 */
package com.bz.zh.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bz.zh.R;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.Indicator;

public class BannerNumberIndicator extends LinearLayout implements Indicator {

    /**
     * Holds the count, position, gravity and margins; the total shown by onPageSelected is
     * whatever count onPageChanged last stored here.
     */
    private final IndicatorConfig indicatorConfig = new IndicatorConfig();
    private final TextView currentText;
    private final TextView totalText;

    public BannerNumberIndicator(Context context) {
        this(context, null);
    }

    public BannerNumberIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CutPasteId")
    public BannerNumberIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View root = inflater.inflate(R.layout.layout_rent_detail_banner_indicator, null);
        currentText = root.findViewById(R.id.tv_current);
        totalText = root.findViewById(R.id.tv_total);
        addView(root);
        // Hidden until the first onPageSelected, so no empty or zero counter shows before the
        // banner has pages.
        setVisibility(GONE);
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return indicatorConfig;
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        // Only an attached indicator gets new params; otherwise the view keeps whatever params its
        // holder gave it.
        if (indicatorConfig.isAttachToBanner()) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // A gravity other than these three directions leaves lp.gravity at the FrameLayout
            // default.
            switch (indicatorConfig.getGravity()) {
                case IndicatorConfig.Direction.LEFT:
                    lp.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                case IndicatorConfig.Direction.CENTER:
                    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    break;
                case IndicatorConfig.Direction.RIGHT:
                    lp.gravity = Gravity.END | Gravity.BOTTOM;
                    break;
            }
            lp.leftMargin = indicatorConfig.getMargins().leftMargin;
            lp.rightMargin = indicatorConfig.getMargins().rightMargin;
            lp.topMargin = indicatorConfig.getMargins().topMargin;
            lp.bottomMargin = indicatorConfig.getMargins().bottomMargin;
            setLayoutParams(lp);
        }
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        setVisibility(VISIBLE);
        indicatorConfig.setCurrentPosition(position);
        // The stored position is zero-based, so position 2 in a banner of 5 shows "3" over "5".
        currentText.setText(String.valueOf(indicatorConfig.getCurrentPosition() + 1));
        totalText.setText(String.valueOf(indicatorConfig.getIndicatorSize()));
        invalidate();
    }

    @Override
    public void onPageChanged(int count, int currentPager) {
        // Only stores the values; the texts change at the next onPageSelected call.
        indicatorConfig.setIndicatorSize(count);
        indicatorConfig.setCurrentPosition(currentPager);
        requestLayout();
    }
}
