// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. What a share carries; plain stand-in.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imagePath;
    private Bitmap imageData;
    private String imageUrl;

    public int getShareType() { return shareType; }
    public void setShareType(int shareType) { this.shareType = shareType; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public Bitmap getImageData() { return imageData; }
    public void setImageData(Bitmap imageData) { this.imageData = imageData; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
