package com.bz.zh.util.x

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A dialog waiting in [DialogHelper]'s queue: the screen to show it on and its priority (a lower
 * number goes first).
 */
class ActivityDialogTask(
    val activity: FragmentActivity,
    val dialog: DialogFragment,
    val priority: Int
)
