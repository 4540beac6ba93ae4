/*
 * Declares the contract for objects that expose a highlight overlay view and the view it targets,
 * plus nested listener types for click, highlight, dismiss, per-step and finish events.
 */
package com.bz.zh.widget.highlight.callback;

import android.view.View;

import com.bz.zh.widget.highlight.view.HightLightView;

public interface HighlightProvider {

    interface ClickCallback {
        void onClick();
    }

    interface HighlightCallback {
        void onHighlight(HightLightView hightLightView);
    }

    interface DismissCallback {
        void onDismiss();
    }

    interface StepCallback {
        void onStep(HightLightView highlight, View view, View focus);
    }

    interface FinishCallback {
        void onFinish();
    }

    HightLightView getHighlightView();

    View getTargetView();
}
