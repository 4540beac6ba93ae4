// Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector, not served): the window animations the picker
// opens and closes with.
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    public final int activityEnterAnimation;
    public final int activityExitAnimation;

    private PictureWindowAnimationStyle(int enterAnimation, int exitAnimation) {
        activityEnterAnimation = enterAnimation;
        activityExitAnimation = exitAnimation;
    }

    public static PictureWindowAnimationStyle ofCustomWindowAnimationStyle(int enterAnimation, int exitAnimation) {
        return new PictureWindowAnimationStyle(enterAnimation, exitAnimation);
    }
}
