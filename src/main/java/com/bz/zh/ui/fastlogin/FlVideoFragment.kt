/*
 * Plays one guide video inside a lazily loaded fragment. The factory stores the URL in the
 * arguments, and initView attaches an FLVideoController and hands that URL to the video view. The
 * lifecycle callbacks pause, resume and release the player, so it plays only while the page is
 * resumed.
 */
package com.bz.zh.ui.fastlogin

import android.os.Bundle
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.databinding.FragmentFlVideoBinding
import com.bz.zh.widget.FLVideoController

class FlVideoFragment : BaseLazyFragment<FragmentFlVideoBinding>(FragmentFlVideoBinding::inflate) {
    companion object {
        fun newInstance(videoUrl: String): FlVideoFragment {
            val bundle = Bundle()
            bundle.putString("url", videoUrl)
            val fragment = FlVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // The cast throws if the fragment was created without newInstance, because the "url" key
        // is then absent.
        val videoUrl = arguments?.getString("url") as String
        val controller = FLVideoController(hostContext)
        binding.videoView.setVideoController(controller)
        binding.videoView.setUrl(videoUrl)

    }

    override fun initEvent() {

    }

    override fun onDestroyView() {
        binding.videoView.release()
        super.onDestroyView()
    }

    override fun onPause() {
        binding.videoView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        /* 在onResume中调用resume()恢复播放。 */
        binding.videoView.resume()
        binding.videoView.start()
    }

}
