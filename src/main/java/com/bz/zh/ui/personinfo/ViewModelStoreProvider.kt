/*
 * Returns the activity's ViewModelStore when called, so the ViewModels are scoped to that
 * activity.
 */
package com.bz.zh.ui.personinfo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity): () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
