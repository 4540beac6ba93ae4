// Stand-in for the cloud-play SDK's media player interface (an ijkplayer build under the SDK's
// own package; native, not served): only the members the app calls.
package tv.privilin.ijk.media.player;

public interface IMediaPlayer {
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);

        boolean onErrorMsg(IMediaPlayer mp, int what, int extra, String msg);
    }
}
