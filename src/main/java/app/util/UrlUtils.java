package app.util;

import java.net.URI;

/**
 * URL helpers of the player SDK.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Normalises a URL built from pieces: "./" and "../" segments are resolved and an URL without
     * a scheme gets "https://". A string that is no URI is returned unchanged.
     */
    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        String full = url.contains("://") ? url : "https://" + url;
        try {
            return new URI(full).normalize().toString();
        } catch (Exception e) {
            return url;
        }
    }
}
