/*
 * Shows queue progress as a dialog-styled activity and turns the user's taps and Back into queue
 * actions. Each update is a Bundle whose "handle" extra picks the state. It arrives by launch, by
 * a relaunch routed to onNewIntent, or by the queue broadcast, and all three go through handle.
 * The turn flag and the loading view's visibility, both set by handle, decide what onClick and
 * onBackPressed do.
 */
package com.zallevan.client.player.queue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallevan.client.api.CloudAppDefaultQueueUiListener;
import com.zallevan.client.api.CloudAppQueueHelper;
import com.zallevan.client.api.CloudAppQueueListener;
import com.quamedex.dfhwcloud.R;
import com.cylara.utils.AppContextHolder;

/**
 * The default queue dialog: shows the position while queuing, then offers the turn. Updates come
 * as new launches or on the queue broadcast ("handle" names the event).
 */
public final class AcsQueueDialogActivity extends Activity implements View.OnClickListener {
    private static final String ACTION_QUEUE = "com.ixdevia.queue.action";

    private final CloudAppQueueHelper queueHelper = new CloudAppQueueHelper();
    private TextView labelView;
    private TextView indexView;
    private View loadingView;
    private View backgroundButton;
    private boolean turn;

    /**
     * Feeds broadcast extras into the same handle path as launches.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handle(intent.getExtras());
        }
    };

    /**
     * Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
     * FLAG_ACTIVITY_SINGLE_TOP makes a launch while the dialog is on top arrive in onNewIntent
     * instead of stacking a second dialog.
     */
    public static void launch(Bundle bundle) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, AcsQueueDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_queue);
        // Taps outside the window do not close it; closing is left to onClick, Back and the
        // "onPlaying" update.
        setFinishOnTouchOutside(false);
        labelView = (TextView) findViewById(R.id.queue_label);
        indexView = (TextView) findViewById(R.id.queue_index);
        loadingView = findViewById(R.id.queue_loading);
        backgroundButton = findViewById(R.id.queue_background);
        backgroundButton.setOnClickListener(this);
        // Taps on the dialog body also reach onClick, which acts on them only when a turn is
        // offered or loading is hidden.
        findViewById(R.id.queue_container).setOnClickListener(this);
        IntentFilter filter = new IntentFilter(ACTION_QUEUE);
        if (Build.VERSION.SDK_INT >= 33) {
            // From Android 13 a runtime receiver must declare whether other apps may send to it;
            // this one takes only this app's broadcasts.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android 13 only apps signed like this one, which hold this permission, reach it.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Draws the first state from the launch extras.
        handle(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first launch's intent, so the new extras are passed in
        // directly.
        handle(intent.getExtras());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void handle(Bundle data) {
        if (data == null) {
            return;
        }
        // A missing handle falls to default, leaving the dialog as it is.
        String handle = data.getString("handle", "");
        switch (handle) {
            case "join":
            case "queuing":
            case "switch":
                turn = false;
                labelView.setText("switch".equals(handle) ? R.string.switch_queue_tip : R.string.queuing_tip);
                // The position defaults to 0 when the update carries no index.
                indexView.setText(String.valueOf(data.getInt("index", 0)));
                loadingView.setVisibility(View.VISIBLE);
                backgroundButton.setVisibility(View.VISIBLE);
                break;
            case "onTurn":
                turn = true;
                // getBoolean gives false when "optimal" is absent, which chooses the plain ready
                // text.
                labelView.setText(data.getBoolean("optimal") ? R.string.queue_ready_opt_tip : R.string.queue_ready_tip);
                indexView.setText(R.string.enter_game);
                loadingView.setVisibility(View.GONE);
                backgroundButton.setVisibility(View.GONE);
                break;
            case "failure":
                turn = false;
                labelView.setText(data.getString("message", ""));
                // The index view is reused as the button text. Hiding loading is what lets a later
                // tap close the dialog.
                indexView.setText(R.string.queue_know);
                loadingView.setVisibility(View.GONE);
                backgroundButton.setVisibility(View.GONE);
                break;
            case "onPlaying":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * While it is the turn the dialog enters the game; during queuing the background button keeps
     * queuing without the dialog; after a failure a tap closes it.
     */
    @Override
    public void onClick(View view) {
        // turn is checked first, so during a turn any tap enters the game, whichever view received
        // it.
        if (turn) {
            queueHelper.startPlay(null);
            finish();
        } else if (view.getId() == R.id.queue_background) {
            CloudAppQueueListener listener = QueueManager.getInstance().getQueueListener();
            // Only the default UI listener is told the queue went to the background; with any
            // other listener the dialog just closes.
            if (listener instanceof CloudAppDefaultQueueUiListener) {
                ((CloudAppDefaultQueueUiListener) listener).onQueuingBackground();
            }
            finish();
        } else if (loadingView.getVisibility() != View.VISIBLE) {
            finish();
        }
    }

    /**
     * Back refuses an offered turn, and while queuing leaves the queue.
     */
    @Override
    public void onBackPressed() {
        if (turn) {
            queueHelper.refusedQueue();
        } else if (loadingView.getVisibility() == View.VISIBLE) {
            queueHelper.quitQueue(true);
        }
        // Back closes the dialog in every state, including after a failure, where no queue call is
        // made.
        finish();
    }
}
