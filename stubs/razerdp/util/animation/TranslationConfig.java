// Stand-in for BasePopup (io.github.razerdp:BasePopup, not served): translations in the popup content's own
// height: FROM_TOP slides it down from above into place, TO_TOP slides it back up out of sight.
package razerdp.util.animation;

public final class TranslationConfig {
    public static final TranslationConfig FROM_TOP = new TranslationConfig(-1f, 0f);
    public static final TranslationConfig TO_TOP = new TranslationConfig(0f, -1f);

    final float fromY;
    final float toY;

    private TranslationConfig(float fromY, float toY) {
        this.fromY = fromY;
        this.toY = toY;
    }
}
