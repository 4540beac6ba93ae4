package com.bz.zh.util.x

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.PriorityQueue

/**
 * Shows the app's pop-up dialogs one at a time: a task waits until the dialog before it is closed,
 * and the waiting task with the lowest priority number goes next. Tasks whose screen has closed
 * are dropped.
 */
class DialogHelper private constructor() {
    /**
     * order breaks ties, so tasks of equal priority show in the order they were added.
     */
    private val queue = PriorityQueue<Entry>(11, compareBy<Entry>({ it.task.priority }, { it.order }))
    private val handler = Handler(Looper.getMainLooper())
    private var showing: ActivityDialogTask? = null
    private var counter = 0L

    private class Entry(val task: ActivityDialogTask, val order: Long)

    fun addTask(task: ActivityDialogTask) {
        /**
         * Every queue and showing access runs on the main thread, so addTask may be called from
         * any thread without locks.
         */
        handler.post {
            queue.add(Entry(task, counter++))
            showNext()
        }
    }

    fun enqueue(task: ActivityDialogTask) = addTask(task)

    fun show(task: ActivityDialogTask) = addTask(task)

    private fun showNext() {
        if (showing != null) return
        while (true) {
            val task = queue.poll()?.task ?: return
            val activity = task.activity
            // Tasks whose screen is closing or has saved its state are dropped, not re-queued.
            // Showing after state is saved would throw.
            if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) continue
            showing = task
            task.dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Clears only if this task is still the one showing.
                    if (showing === task) showing = null
                    // Posted so the next dialog is not shown from inside the destroy callback.
                    handler.post { showNext() }
                }
            })
            // Dialogs of equal priority share this tag.
            task.dialog.show(activity.supportFragmentManager, "dialog_task_${task.priority}")
            return
        }
    }

    companion object {
        private val shared by lazy { DialogHelper() }

        fun getInstance(): DialogHelper = shared
    }
}
