/*
 * Base for view-bound dialogs, with a fixed lifecycle order. onAttach stores the context and
 * onCreate applies getDialogTheme. onCreateView inflates the binding, onViewCreated creates the
 * loading LiveData and then calls initView, and onStart calls initData. The binding is cleared in
 * onDestroyView, so it can only be read between those points. showDialog adds the dialog through a
 * fragment transaction, and a stored callback hears each dismiss.
 */
package com.bz.zh.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import cn.thinkingdata.android.aop.FragmentTrackHelper
import com.bz.zh.extension.getUserCache
import com.bz.zh.observer.LoadingObserver
import com.bz.zh.ui.login.JVAuthActivity

abstract class BaseDialogFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB
) : DialogFragment() {

    private var _binding: VB? = null
    /**
     * Non-null view of _binding. The !! throws a NullPointerException if this is read before
     * onCreateView or after onDestroyView, so callers can check isBindingNull first.
     */
    protected val binding get() = _binding!!

    protected lateinit var mContext: Context

    // The names the subclasses use for mContext, binding, token and isLogin.
    protected val hostContext: Context get() = mContext
    /**
     * The JvmName keeps this function from clashing on the JVM with the getter of the same name
     * that the hostContext property already generates. bindingOf and userTokenOf do the same for
     * binding and userToken.
     */
    @JvmName("hostContextOf") protected fun getHostContext(): Context = mContext
    @JvmName("bindingOf") protected fun getBinding(): VB = binding

    protected lateinit var loadingState: MutableLiveData<Boolean>

    protected val token: String
        get() = getUserCache().get("user_token", "") as String

    protected val isLogin: Boolean
        get() = getUserCache().get("user_login_state", false) as Boolean

    protected val userToken: String get() = token
    @JvmName("userTokenOf") protected fun getUserToken(): String = token
    protected fun isUserLoggedIn(): Boolean = isLogin

    private var onDismissCallback: ((DialogInterface) -> Unit)? = null

    protected fun launchAuthActivity(pageSource: String) {
        startActivity(Intent(mContext, JVAuthActivity::class.java).apply {
            putExtra("pageSource", pageSource)
        })
    }

    fun dismissWithoutStateLoss() {
        dismissAllowingStateLoss()
    }

    protected fun isBindingNull(): Boolean = _binding == null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate because setStyle must come before the dialog is built. The subclass
        // theme replaces the default, and STYLE_NO_TITLE drops the title bar.
        setStyle(STYLE_NO_TITLE, getDialogTheme())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = bindingInflater(inflater)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke(dialog)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog starts again, so initData can run more than once over
        // the dialog's life.
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before initView so the subclass can post loading states from there. The observer
        // is bound to the view lifecycle and stops with the view.
        loadingState = MutableLiveData()
        loadingState.observe(viewLifecycleOwner, LoadingObserver(mContext))
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun getDialogTheme(): Int

    fun showDialog(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // Removing and then adding again in one transaction lets showDialog be called on an
        // instance that is already added.
        if (isAdded) {
            transaction.remove(this)
        }
        // The tag is the current time in milliseconds; a dialog that is already added keeps its tag.
        // commitAllowingStateLoss still commits after state is saved, but the add can be lost on
        // restore.
        transaction.add(this, tag ?: System.currentTimeMillis().toString())
        transaction.commitAllowingStateLoss()
    }

    fun setOnDismissCallback(callback: (DialogInterface) -> Unit) {
        this.onDismissCallback = callback
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
