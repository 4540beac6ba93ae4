// Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector, not served): receives what was picked, or the cancel.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
