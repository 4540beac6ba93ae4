package com.bz.zh.extension

import com.luck.picture.lib.engine.ImageEngine

/**
 * The image loader handed to the picture picker (PictureSelector); one shared instance.
 */
class GlideImageEngine private constructor() : ImageEngine {
    companion object {
        /**
         * Built on the first getInstance call. The default lazy mode is synchronized, so
         * concurrent callers share one instance.
         */
        private val shared by lazy { GlideImageEngine() }

        fun getInstance(): GlideImageEngine = shared
    }
}
