// Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector, not served): entry point; opens the gallery or the
// camera from an activity.
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * chooseMode is ignored and only images are offered; the library uses it to choose images,
     * video or audio.
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity, true);
    }
}
