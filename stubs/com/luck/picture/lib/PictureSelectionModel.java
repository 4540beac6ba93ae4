// Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector, not served): the picker's settings and
// forResult, which opens the system gallery (or camera) from a headless fragment, copies what was picked into the
// app's cache, crops it (centre, to the given size) and compresses it (JPEG) when asked, and hands the files on.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    private boolean compress;
    private int maxSelectNum = 9;
    private PictureWindowAnimationStyle windowAnimationStyle;
    private boolean gif = true;
    private boolean enableCrop;
    private int cropWidth;
    private int cropHeight;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /** The look of the picker's own screens; the system picker has its own. */
    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) {
        windowAnimationStyle = style;
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /**
     * The engine is ignored here; the library draws its picker grid with it.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    /** The dimmed circle of the crop screen; the cropped file stays rectangular. */
    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    /** The grid of the crop screen, which this stand-in does not show. */
    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    /** The frame of the crop screen, which this stand-in does not show. */
    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel cropImageWideHigh(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PickFragment fragment = new PickFragment();
        fragment.model = this;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickFragment.class.getName()).commitAllowingStateLoss();
    }

    private Intent intent() {
        if (camera) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        return intent;
    }

    private List<LocalMedia> results(Context context, Intent data) throws IOException {
        File dir = new File(context.getCacheDir(), "PictureSelector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        List<File> files = new ArrayList<>();
        if (camera) {
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the "data"
            // extra, so that thumbnail is what gets saved; the library keeps the full-size photo.
            Bundle extras = data.getExtras();
            Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
            if (bitmap != null) {
                File file = newFile(dir, "jpg");
                save(bitmap, file, 100);
                files.add(file);
            }
        } else {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String type = context.getContentResolver().getType(uri);
                // Picks past maxSelectNum, and GIFs when isGif is off, are dropped here after the
                // user has chosen them; the library's own grid keeps the user from choosing them.
                if (files.size() >= maxSelectNum || (!gif && "image/gif".equals(type))) {
                    continue;
                }
                File file = newFile(dir, "image/gif".equals(type) ? "gif" : type != null && type.endsWith("png") ? "png" : "jpg");
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        continue;
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                files.add(file);
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (File file : files) {
            // The crop is taken from the centre with no crop screen; the library lets the user
            // frame it.
            String cutPath = enableCrop ? crop(file, dir) : null;
            String compressPath = compress ? compress(cutPath != null ? new File(cutPath) : file, dir) : null;
            result.add(new LocalMedia(file.getAbsolutePath(), compressPath, cutPath));
        }
        return result;
    }

    /** The centred part of the image with the crop's aspect ratio, scaled to the crop size. */
    private String crop(File file, File dir) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null) {
            return null;
        }
        int width = cropWidth > 0 ? cropWidth : source.getWidth();
        int height = cropHeight > 0 ? cropHeight : source.getHeight();
        float scale = Math.min(source.getWidth() / (float) width, source.getHeight() / (float) height);
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        File out = newFile(dir, "jpg");
        save(Bitmap.createScaledBitmap(region, width, height, true), out, 100);
        return out.getAbsolutePath();
    }

    /** Re-encoded as JPEG at quality 80, its longer side at most 1280 pixels. */
    private String compress(File file, File dir) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null) {
            return null;
        }
        float scale = Math.min(1f, 1280f / Math.max(source.getWidth(), source.getHeight()));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true) : source;
        File out = newFile(dir, "jpg");
        save(scaled, out, 80);
        return out.getAbsolutePath();
    }

    private static File newFile(File dir, String extension) {
        return new File(dir, System.nanoTime() + "." + extension);
    }

    private static void save(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** Starts the picker and waits for its result; removes itself after. */
    public static class PickFragment extends Fragment {
        PictureSelectionModel model;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (model == null) {
                finish();
                return;
            }
            if (savedInstanceState == null) {
                startActivityForResult(model.intent(), 1);
                if (model.windowAnimationStyle != null) {
                    requireActivity().overridePendingTransition(model.windowAnimationStyle.activityEnterAnimation,
                            model.windowAnimationStyle.activityExitAnimation);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            List<LocalMedia> result = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    result = model.results(requireContext(), data);
                } catch (IOException e) {
                    result = null;
                }
            }
            if (result == null || result.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(result);
            }
            finish();
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
