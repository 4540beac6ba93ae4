package com.quamedex.cloudgame.mivevia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mivevia.nenlysdk.MiveviaCloudGamingHelper
import com.mivevia.nenlysdk.MiveviaSDKManager
import com.mivevia.nenlysdk.constants.Environment
import com.mivevia.nenlysdk.entity.UserConfig
import com.mivevia.nenlysdk.listener.AllocateResultListener
import com.mivevia.nenlysdk.listener.ConnectResultListener
import com.quamedex.cloudgame.mivevia.databinding.ActivityMiveviaBinding

/**
 * The app's play screen of the cloud-gaming SDK (com.mivevia.nenlysdk), started by AutoLoginDialog for an
 * order whose quick info sets nl_cloud_login: plays the game of the MiveviaConfig it is given
 * (extra "config") in MiveviaCloudGamingView (the SDK signs in with appid and token, queues, starts
 * the cloud instance and connects to it), shows the queue place and the state on btn_back,
 * and stops on ll_btn_finish. A failure is toasted and ends the play.
 */
class MiveviaPlayActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, config: MiveviaConfig) =
            context.startActivity(Intent(context, MiveviaPlayActivity::class.java).putExtra("config", config))
    }

    private lateinit var binding: ActivityMiveviaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to a default MiveviaConfig instead of failing here.
        val config = intent.getParcelableExtra<MiveviaConfig>("config") ?: MiveviaConfig()
        // The SDK is set up with appid, token and user before the view is inflated and plays.
        MiveviaSDKManager.getManager().initEnvironment(config.appid, config.token, Environment.RELEASE)
            .init(this, UserConfig().apply { userId = config.userId }, config.gamePkg)
        binding = ActivityMiveviaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val state = findViewById<TextView>(R.id.btn_back)
        // The connect listener is set before play() starts the session.
        MiveviaCloudGamingHelper.getHelper().setConnectResultListener(object : ConnectResultListener {
            override fun onConnectSuccess() {
                state.text = "playing"
            }

            // Any connect failure ends the play, with no retry here.
            override fun onConnectFailed() = end("connect failed")
        })
        binding.gamingView.play(object : AllocateResultListener {
            override fun inQueue(position: Int, queue_length: Int, waiting_time: Int) {
                state.text = "queue $position/$queue_length, ${waiting_time}s"
            }

            override fun allocateSuccess() {
                state.text = "connecting"
            }

            // A null message shows as the text "null".
            override fun allocateFailure(throwable: Throwable) = end(throwable.message.toString())
        })
        // stop() ends the session first, and the activity finishes only in its callback.
        binding.btnFinish.setOnClickListener { binding.gamingView.stop { finish() } }
    }

    private fun end(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onStart() {
        super.onStart()
        // The view follows the activity's lifecycle: start and resume run after super, while
        // pause, stop and destroy run before it.
        binding.gamingView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.gamingView.onResume()
    }

    override fun onPause() {
        binding.gamingView.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.gamingView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        binding.gamingView.onDestroy()
        super.onDestroy()
    }
}
