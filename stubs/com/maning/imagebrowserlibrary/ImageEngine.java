// Stand-in for MNImageBrowser (maning, not served): loads one image of the browser into its ImageView and hides
// the progress view when done.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView, View progressView, View customImageView);
}
