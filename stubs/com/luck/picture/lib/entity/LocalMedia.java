// Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector, not served): one picked file; the compressed and
// cropped copies are set only when compression or cropping was asked for.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;
    private final String cutPath;

    public LocalMedia(String path, String compressPath, String cutPath) {
        this.path = path;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }
}
