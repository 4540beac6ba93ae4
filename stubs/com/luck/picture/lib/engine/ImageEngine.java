// Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector, not served): the app's image loader for the
// picker's own grid. The system picker that this stand-in opens shows the images itself, so it calls nothing here.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
