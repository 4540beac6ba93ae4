/*
 * Shows an empty-state block with an image, a description and an optional action button.
 * Construction inflates the layout, caches the views and gives the content block a default bottom
 * margin of R.dimen.dp60. It then overrides the layout's image, text and text colour with the ew_
 * XML attributes where they are set. The public setters change the same views afterwards and can
 * be called in any order.
 */
package com.bz.zh.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import com.bz.zh.R
import com.bz.zh.extension.getDimensionSize
import com.noober.background.view.BLTextView

class EmptyWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle){

    private lateinit var llEmpty: LinearLayout
    private lateinit var ivImg: ImageView
    private lateinit var tvDes: TextView
    private lateinit var btnGo: BLTextView

    /**
     * Cached ew_ attribute values. A value of 0 or an empty or null string means the attribute is
     * unset, and the layout's own content stays.
     */
    private var imgRes: Int = 0
    private var desStr: String? = null
    private var desTextColor: Int = 0

    init {
        initLayout(context, attrs, defStyle)
    }

    /**
     * 根据自定义属性设置默认值
     */
    private fun applyAttributes() {

        if (imgRes != 0) {
            ivImg.setImageResource(imgRes)
        }

        if (!TextUtils.isEmpty(desStr)) {
            tvDes.text = desStr
        }

        // A description colour of 0 counts as unset, so a fully transparent colour given in XML is
        // not applied.
        if (desTextColor != 0) {
            tvDes.setTextColor(desTextColor)
        }
    }

    private fun initLayout(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val view: View = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_widget, this, false)
        addView(view)
        initView(view)
        // Read after initView, because applyAttributes writes to the cached views.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyWidget, defStyle, 0)
        imgRes = ta.getResourceId(R.styleable.EmptyWidget_ew_image, imgRes)
        desStr = ta.getString(R.styleable.EmptyWidget_ew_description)
        desTextColor = ta.getColor(R.styleable.EmptyWidget_ew_descriptionColor, desTextColor)
        applyAttributes()
        ta.recycle()
    }

    private fun initView(view: View) {
        llEmpty = view.findViewById(R.id.ll_empty)
        ivImg = view.findViewById(R.id.iv_img)
        tvDes = view.findViewById(R.id.tv_des)
        btnGo = view.findViewById(R.id.btn_go)
        setVerticalGravityMarginBottom()
    }

    /**
     * 设置前往按钮显示效果及响应事件
     *
     * @param btnLabel 前往按钮显示文字，长度为0时未显示
     * @param click    响应事件
     */
    fun setButton(btnLabel: String, click: OnClickListener) {
        // An empty label hides the button but leaves any listener set by an earlier call in place.
        if (btnLabel.isNotEmpty()) {
            btnGo.visibility = View.VISIBLE
            btnGo.text = btnLabel
            btnGo.setOnClickListener(click)
        } else {
            btnGo.visibility = View.GONE
        }
    }


    /**
     * 设置界面显示图片和文字
     *
     * @param imgRes  图片
     * @param emptyDes 文字
     */
    fun setEmptyImageAndData(imgRes: Int, emptyDes: String) {
        ivImg.setImageResource(imgRes)
        tvDes.text = emptyDes
    }

    /**
     * 设置界面显示文字
     *
     * @param emptyDes 文字
     */
    fun setEmptyData(emptyDes: String) {
        tvDes.text = emptyDes
    }

    /**
     * 设置空白页
     *
     * @param emptyDes 空白页描述文字
     */
    fun setEmptyDataAndHideImg(emptyDes: String) {
        // No method in this class makes the image visible again, so a later setEmptyImageAndData
        // changes the resource while the image stays hidden. An empty text keeps the current
        // description.
        ivImg.visibility = View.GONE
        if(emptyDes.isNotEmpty()){
            tvDes.text = emptyDes
        }
    }

    /**
     * 设置垂直居中位置下外边距
     *
     * @param bottomMarginDimenRes 下外边距大小
     */
    fun setVerticalGravityMarginBottom(@DimenRes bottomMarginDimenRes: Int = R.dimen.dp60) {
        // The cast requires llEmpty's parent in the layout to be a LinearLayout; otherwise it
        // throws ClassCastException. Assigning layoutParams back makes the view lay out again with
        // the new margin.
        val lp = llEmpty.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = getDimensionSize(context, bottomMarginDimenRes)
        llEmpty.layoutParams = lp
    }

    /**
     * 设置垂直居中位置上外边距
     *
     * @param topMarginDimenRes 上外边距大小
     */
    fun setVerticalGravityMarginTop(@DimenRes topMarginDimenRes: Int) {
        // Only the top margin changes. The bottom margin set during construction stays, so both
        // margins can apply together.
        val lp = llEmpty.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = getDimensionSize(context, topMarginDimenRes)
        llEmpty.layoutParams = lp
    }

}
