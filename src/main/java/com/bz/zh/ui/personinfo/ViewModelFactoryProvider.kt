/*
 * Returns the activity's default ViewModel factory each time it is called, for use wherever a
 * factory lambda is expected.
 */
package com.bz.zh.ui.personinfo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
