// Stand-in for noober BackgroundLibrary (com.github.JavaNoober.BackgroundLibrary, not served): turns a view's
// bl_* XML attributes (declared in res/values/attrs_stubs.xml) into its background drawable and, for text views,
// its text colours, per state (pressed, selected, enabled).
package com.noober.background;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bz.zh.R;
import com.noober.background.drawable.DrawableCreator;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFactory {

    /**
     * Only solid colours vary by state here. The library also reads ripple and per-state drawable
     * attributes such as bl_ripple_enable and bl_pressed_drawable, and this stub ignores them.
     */
    public static void setViewBackground(Context context, AttributeSet attrs, View view) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BackgroundLibrary);
        try {
            Drawable background = background(a);
            if (background != null) {
                view.setBackground(background);
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                ColorStateList colors = textColors(a, textView.getTextColors());
                if (colors != null) {
                    textView.setTextColor(colors);
                }
            }
        } finally {
            a.recycle();
        }
    }

    private static Drawable background(TypedArray a) {
        boolean any = false;
        for (int i = 0; i < a.getIndexCount(); i++) {
            int index = a.getIndex(i);
            if (!isTextColor(index)) {
                any = true;
            }
        }
        if (!any) {
            return null;
        }
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        addState(a, R.styleable.BackgroundLibrary_bl_unEnabled_solid_color, -android.R.attr.state_enabled, states, colors);
        addState(a, R.styleable.BackgroundLibrary_bl_pressed_solid_color, android.R.attr.state_pressed, states, colors);
        addState(a, R.styleable.BackgroundLibrary_bl_selected_solid_color, android.R.attr.state_selected, states, colors);
        Integer solid = firstColor(a, R.styleable.BackgroundLibrary_bl_solid_color,
                R.styleable.BackgroundLibrary_bl_enabled_solid_color, R.styleable.BackgroundLibrary_bl_unPressed_solid_color,
                R.styleable.BackgroundLibrary_bl_unSelected_solid_color);
        if (states.isEmpty()) {
            return builder(a, solid).build();
        }
        StateListDrawable drawable = new StateListDrawable();
        for (int i = 0; i < states.size(); i++) {
            drawable.addState(states.get(i), builder(a, colors.get(i)).build());
        }
        drawable.addState(new int[0], builder(a, solid).build());
        return drawable;
    }

    private static DrawableCreator.Builder builder(TypedArray a, Integer solidColor) {
        DrawableCreator.Builder builder = new DrawableCreator.Builder();
        if (a.getInt(R.styleable.BackgroundLibrary_bl_shape, 0) == 1) {
            builder.setShape(DrawableCreator.Shape.Oval);
        }
        if (solidColor != null) {
            builder.setSolidColor(solidColor);
        }
        if (a.hasValue(R.styleable.BackgroundLibrary_bl_corners_radius)) {
            builder.setCornersRadius(a.getDimension(R.styleable.BackgroundLibrary_bl_corners_radius, 0));
        }
        int[] corners = {R.styleable.BackgroundLibrary_bl_corners_bottomLeftRadius,
                R.styleable.BackgroundLibrary_bl_corners_bottomRightRadius,
                R.styleable.BackgroundLibrary_bl_corners_topLeftRadius,
                R.styleable.BackgroundLibrary_bl_corners_topRightRadius};
        for (int corner : corners) {
            if (a.hasValue(corner)) {
                float all = a.getDimension(R.styleable.BackgroundLibrary_bl_corners_radius, 0);
                builder.setCornersRadius(a.getDimension(corners[0], all), a.getDimension(corners[1], all),
                        a.getDimension(corners[2], all), a.getDimension(corners[3], all));
                break;
            }
        }
        if (a.hasValue(R.styleable.BackgroundLibrary_bl_stroke_width)) {
            builder.setStrokeWidth(a.getDimension(R.styleable.BackgroundLibrary_bl_stroke_width, 0));
            builder.setStrokeColor(a.getColor(R.styleable.BackgroundLibrary_bl_stroke_color, 0));
            builder.setStrokeDashWidth(a.getDimension(R.styleable.BackgroundLibrary_bl_stroke_dashWidth, 0));
            builder.setStrokeDashGap(a.getDimension(R.styleable.BackgroundLibrary_bl_stroke_dashGap, 0));
        }
        if (a.hasValue(R.styleable.BackgroundLibrary_bl_gradient_startColor)
                && a.hasValue(R.styleable.BackgroundLibrary_bl_gradient_endColor)) {
            builder.setGradientColor(a.getColor(R.styleable.BackgroundLibrary_bl_gradient_startColor, 0),
                    a.getColor(R.styleable.BackgroundLibrary_bl_gradient_endColor, 0));
            builder.setGradientAngle(a.getInt(R.styleable.BackgroundLibrary_bl_gradient_angle, 0));
            if (a.hasValue(R.styleable.BackgroundLibrary_bl_gradient_centerColor)) {
                builder.setGradientCenterColor(a.getColor(R.styleable.BackgroundLibrary_bl_gradient_centerColor, 0));
            }
            builder.setGradientType(a.getInt(R.styleable.BackgroundLibrary_bl_gradient_type, 0));
            builder.setGradientRadius(a.getDimension(R.styleable.BackgroundLibrary_bl_gradient_gradientRadius, -1));
        }
        if (a.hasValue(R.styleable.BackgroundLibrary_bl_size_width)) {
            builder.setSizeWidth(a.getDimension(R.styleable.BackgroundLibrary_bl_size_width, 0));
        }
        if (a.hasValue(R.styleable.BackgroundLibrary_bl_size_height)) {
            builder.setSizeHeight(a.getDimension(R.styleable.BackgroundLibrary_bl_size_height, 0));
        }
        return builder;
    }

    private static ColorStateList textColors(TypedArray a, ColorStateList current) {
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        addState(a, R.styleable.BackgroundLibrary_bl_unEnabled_textColor, -android.R.attr.state_enabled, states, colors);
        addState(a, R.styleable.BackgroundLibrary_bl_pressed_textColor, android.R.attr.state_pressed, states, colors);
        addState(a, R.styleable.BackgroundLibrary_bl_selected_textColor, android.R.attr.state_selected, states, colors);
        Integer normal = firstColor(a, R.styleable.BackgroundLibrary_bl_enabled_textColor,
                R.styleable.BackgroundLibrary_bl_unPressed_textColor, R.styleable.BackgroundLibrary_bl_unSelected_textColor);
        if (states.isEmpty() && normal == null) {
            return null;
        }
        states.add(new int[0]);
        colors.add(normal != null ? normal : current.getDefaultColor());
        int[] values = new int[colors.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = colors.get(i);
        }
        return new ColorStateList(states.toArray(new int[0][]), values);
    }

    private static boolean isTextColor(int index) {
        return index == R.styleable.BackgroundLibrary_bl_pressed_textColor
                || index == R.styleable.BackgroundLibrary_bl_unPressed_textColor
                || index == R.styleable.BackgroundLibrary_bl_selected_textColor
                || index == R.styleable.BackgroundLibrary_bl_unSelected_textColor
                || index == R.styleable.BackgroundLibrary_bl_enabled_textColor
                || index == R.styleable.BackgroundLibrary_bl_unEnabled_textColor;
    }

    private static void addState(TypedArray a, int index, int state, List<int[]> states, List<Integer> colors) {
        if (a.hasValue(index)) {
            states.add(new int[]{state});
            colors.add(a.getColor(index, 0));
        }
    }

    private static Integer firstColor(TypedArray a, int... indices) {
        for (int index : indices) {
            if (a.hasValue(index)) {
                return a.getColor(index, 0);
            }
        }
        return null;
    }
}
