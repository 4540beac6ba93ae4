// Stand-in for BasePopup (io.github.razerdp:BasePopup, not served): collects translations and builds the popup's
// show or dismiss animation from them.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final List<TranslationConfig> translations = new ArrayList<>();

    AnimationBuilder() {
    }

    public AnimationBuilder withTranslation(TranslationConfig config) {
        translations.add(config);
        return this;
    }

    public Animation toShow() {
        return build();
    }

    public Animation toDismiss() {
        return build();
    }

    /**
     * No duration is set, so the animation ends at once, unlike BasePopup's timed slide.
     */
    private Animation build() {
        AnimationSet set = new AnimationSet(false);
        for (TranslationConfig config : translations) {
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, config.fromY, Animation.RELATIVE_TO_SELF, config.toY));
        }
        set.setFillAfter(true);
        return set;
    }
}
