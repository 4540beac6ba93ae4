/*
 * Provides a bottom sheet dialog base whose ViewBinding lives from onCreateView to onDestroyView,
 * so binding is valid only between them. After the view is created, it builds a fresh loadingState
 * observed for the view's lifetime, calls initView and opens the sheet fully expanded. loadData
 * runs in every onStart, so it repeats each time the dialog starts again. showIn and dismissSafely
 * commit with state loss allowed, and the dismiss callback runs after the default onDismiss.
 */
package com.bz.zh.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.bz.zh.observer.LoadingObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * BottomSheet弹窗基类
 */
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding>(private val bindingInflater: (layoutInflater: LayoutInflater) -> VB) :
    BottomSheetDialogFragment() {

    private var _binding: VB? = null
    /**
     * 引用当前 Fragment 的 activity
     */
    protected lateinit var hostContext: Context
    /**
     *  页面loading管理
     */
    protected lateinit var loadingState: MutableLiveData<Boolean>

    protected val binding: VB
        get() = _binding as VB

    /**
     * 样式
     */
    abstract fun getStyleRes(): Int

    abstract fun initView()

    abstract fun loadData()

    //关闭弹窗回调
    private var dismissCallback: ((dialog: DialogInterface) -> Unit)? = null

    /**
     * 手动关闭弹窗
     */
    fun dismissSafely() {
        dismissAllowingStateLoss()
    }

    /**
     * 设置关闭回调
     */
    fun setDismissCallback(dismissCallback: ((dialog: DialogInterface) -> Unit)) {
        this.dismissCallback = dismissCallback
    }

    /**
     * 在 FragmentTransaction 执行时避免重复添加
     * @param fragmentManager 为当前activity的 FragmentManager
     */
    fun showIn(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        // Removing and re-adding in one transaction lets showIn be called on an instance that is
        // already added.
        if (isAdded) {
            ft.remove(this@BaseBottomSheetDialogFragment)
        }
        // The tag is the current time in milliseconds; a dialog that is already added keeps its tag.
        ft.add(this@BaseBottomSheetDialogFragment, tag ?: System.currentTimeMillis().toString())
        ft.commitAllowingStateLoss()//调用commit，如果应用程序已保存其状态，则可以调用此方法
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // hostContext is set here, before onViewCreated passes it to LoadingObserver.
        hostContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //引入dialog样式
        setStyle(STYLE_NO_TITLE, getStyleRes())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater.invoke(inflater)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke(dialog)
    }

    override fun onStart() {
        super.onStart()
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new LiveData for each view means observers from a destroyed view are not carried over.
        loadingState = MutableLiveData()
        loadingState.observe(viewLifecycleOwner, LoadingObserver(hostContext))
        initView()
        // view.parent is the sheet container; BottomSheetBehavior.from throws
        // IllegalArgumentException if its layout params hold no BottomSheetBehavior.
        val parent: View = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed and a peekHeight of 0, dragging the sheet down goes straight to
        // hidden instead of stopping at a collapsed height.
        behavior.skipCollapsed = true
        behavior.peekHeight = 0
    }
}
