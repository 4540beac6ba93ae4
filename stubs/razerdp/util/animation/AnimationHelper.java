// Stand-in for BasePopup (io.github.razerdp:BasePopup, not served): starts an animation builder.
package razerdp.util.animation;

public final class AnimationHelper {

    private AnimationHelper() {
    }

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }
}
