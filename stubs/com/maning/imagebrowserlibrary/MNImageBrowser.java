// Stand-in for MNImageBrowser (maning, not served): shows the images it is handed, full screen in a dialog, one
// page each, swiped sideways, starting at the current position; each page loads through the ImageEngine with the
// custom progress layout over it. A tap closes it, as does a pull down when that gesture is on; the custom shade
// view lies over the pages, and the page listener hears every page selected.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.maning.imagebrowserlibrary.c.d;
import com.maning.imagebrowserlibrary.d.a;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

public class MNImageBrowser {
    private final Context context;
    private final ArrayList<String> imageList = new ArrayList<>();
    private int currentPosition;
    private ImageEngine imageEngine;
    private boolean fullScreenMode;
    private boolean openPullDownGestureEffect;
    private ImageBrowserConfig.ScreenOrientationType screenOrientationType;
    private int customProgressViewLayoutID;
    private View customShadeView;
    private d onPageChangeListener;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        currentPosition = position;
        return this;
    }

    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        customProgressViewLayoutID = layoutId;
        return this;
    }

    public MNImageBrowser setCustomShadeView(View view) {
        customShadeView = view;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        this.imageList.clear();
        if (imageList != null) {
            for (String url : imageList) {
                this.imageList.add(url != null ? url : "");
            }
        }
        return this;
    }

    public MNImageBrowser setImageUrl(String imageUrl) {
        imageList.clear();
        imageList.add(imageUrl != null ? imageUrl : "");
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(d listener) {
        onPageChangeListener = listener;
        return this;
    }

    public MNImageBrowser setOpenPullDownGestureEffect(boolean open) {
        openPullDownGestureEffect = open;
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        screenOrientationType = type;
        return this;
    }

    /** Opens the browser; a second call within the repeat-click interval is ignored. */
    public void show(View view) {
        if (a.a() || imageList.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context, fullScreenMode
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new PageAdapter(dialog, root));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(currentPosition, imageList.size() - 1)), false);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (customShadeView != null) {
            if (customShadeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customShadeView.getParent()).removeView(customShadeView);
            }
            root.addView(customShadeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog.setContentView(root);
        // Here the host activity is held in portrait until the dialog closes, then restored; the
        // library shows its own browser activity and sets that activity's orientation.
        if (context instanceof Activity && screenOrientationType == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) {
            final Activity activity = (Activity) context;
            final int orientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            dialog.setOnDismissListener(di -> activity.setRequestedOrientation(orientation));
        }
        dialog.show();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Dialog dialog;
        private final View background;

        PageAdapter(Dialog dialog, View background) {
            this.dialog = dialog;
            this.background = background;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            View progress = customProgressViewLayoutID != 0
                    ? LayoutInflater.from(parent.getContext()).inflate(customProgressViewLayoutID, page, false)
                    : new ProgressBar(parent.getContext());
            page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page.setOnClickListener(v -> dialog.dismiss());
            if (openPullDownGestureEffect) {
                page.setOnTouchListener(new PullDown(dialog, background));
            }
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout page = (FrameLayout) holder.itemView;
            ImageView imageView = (ImageView) page.getChildAt(0);
            View progress = page.getChildAt(1);
            progress.setVisibility(View.VISIBLE);
            if (imageEngine != null) {
                imageEngine.loadImage(page.getContext(), imageList.get(position), imageView, progress, page);
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    }

    /** Drags the page down with the finger; let go past a quarter of the height, the browser closes. */
    private static class PullDown implements View.OnTouchListener {
        private final Dialog dialog;
        private final View background;
        private float downY;
        private boolean dragging;

        PullDown(Dialog dialog, View background) {
            this.dialog = dialog;
            this.background = background;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - downY;
                    if (dy > 0) {
                        dragging = true;
                        v.setTranslationY(dy);
                        background.getBackground().setAlpha((int) (255 * Math.max(0f, 1f - dy / v.getHeight())));
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        return false;
                    }
                    if (v.getTranslationY() > v.getHeight() / 4f) {
                        dialog.dismiss();
                    } else {
                        v.animate().translationY(0).start();
                        background.getBackground().setAlpha(255);
                    }
                    dragging = false;
                    return true;
                default:
                    return false;
            }
        }
    }
}
