/*
 * Replaces the base overlay's GIF and progress bar with a rotating stroke spinner drawable,
 * keeping the base's show, fade and notify flow. The base constructor calls initView, so this
 * override runs before this class's fields would be initialized; the fields have no initializers,
 * so the values assigned here persist.
 */
package com.zallevan.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quamedex.dfhwcloud.R;

import app.util.AppUtils;

public class CloudAppSimpleLoadingView extends CloudAppLoadingView {

    private SpinnerDrawable spinner;
    private ImageView spinnerImage;

    public CloudAppSimpleLoadingView(Context context) {
        this(context, null);
    }

    public CloudAppSimpleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudAppSimpleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initView(Context context) {
        setBackgroundResource(R.drawable.loading_background);
        View view = View.inflate(context, R.layout.simple_view_loading, this);
        spinnerImage = view.findViewById(R.id.loading_image);
        spinner = new SpinnerDrawable(context);
        // 3 dp stroke, converted to pixels for this device's density.
        spinner.setStrokeWidth(AppUtils.dpToPx(context, 3));
        spinner.setColor(Color.parseColor("#386bf3"));
        spinner.setStrokeCap(Paint.Cap.ROUND);
        spinnerImage.setImageDrawable(spinner);
    }

    @Override
    public void startLoadingAnimation() {
        setVisibility(VISIBLE);
        // 播放加载动画
        if (spinner != null) {
            spinner.start();
        }
    }

}
