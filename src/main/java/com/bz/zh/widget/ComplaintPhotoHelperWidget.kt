/*
 * Shows up to three example photos with captions taken from a FAQVO's img_data, and opens a
 * full-screen image browser when a photo is tapped. Construction inflates the layout, adds it as
 * the only child and caches every row, image and caption view through initView, so setData can be
 * called any time after the constructor. setData picks one of three fixed rows by list size and
 * fills that row's images and captions. It then attaches tap listeners that pass showImageBrowser
 * the list of non-null image values and a fixed start index.
 */
package com.bz.zh.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.loadImage
import com.bz.zh.vo.FAQVO
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

class ComplaintPhotoHelperWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Outer container for all photo rows; setData hides it when the data is null and when the list
     * is empty.
     */
    private lateinit var llPhoto: LinearLayout
    /**
     * llType1, llType2 and llType3 are the rows for exactly one, two and three photos; a size of 1
     * to 3 leaves only the matching row visible.
     */
    private lateinit var llType1: LinearLayout
    private lateinit var llType2: LinearLayout
    private lateinit var llType3: LinearLayout

    /**
     * Views are named by row and slot: ivPhoto21 is the first image of the two-photo row, and
     * tvTitle33 is the third caption of the three-photo row. All are lateinit and are set by
     * initView during construction.
     */
    private lateinit var ivPhoto1: ImageView
    private lateinit var tvTitle1: TextView
    private lateinit var ivPhoto21: ImageView
    private lateinit var ivPhoto22: ImageView
    private lateinit var tvTitle21: TextView
    private lateinit var tvTitle22: TextView
    private lateinit var ivPhoto31: ImageView
    private lateinit var ivPhoto32: ImageView
    private lateinit var ivPhoto33: ImageView
    private lateinit var tvTitle31: TextView
    private lateinit var tvTitle32: TextView
    private lateinit var tvTitle33: TextView

    init {
        initLayout(context, attrs, defStyle)
    }

    private fun initLayout(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Inflated against this layout but not attached, so the root gets LinearLayout params from
        // its XML attributes before the explicit addView below.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_complaint_photo_help_widget, this, false)
        addView(root)
        // Must run before any setData call, because the lateinit fields cannot be read until this
        // assigns them.
        initView(root)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyWidget, defStyle, 0)
        ta.recycle()
    }

    /**
     * 打开图片预览
     */
    private fun showImageBrowser(view: View, images: ArrayList<String>, position :Int) {
        // Opens the browser over images at the given position, full-screen and locked to portrait,
        // with the pull-down gesture enabled. Images are loaded by GlideImageBrowserLoader and a
        // custom progress layout is used; the tapped view is passed to show.
        MNImageBrowser.with(context)
            .setImageEngine(GlideImageBrowserLoader())
            .setImageList(images)
            .setCurrentPosition(position)
            .setFullScreenMode(true)
            .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            .setOpenPullDownGestureEffect(true)
            .setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
            .show(view)
    }

    private fun initView(view: View) {
        llPhoto = view.findViewById(R.id.llPhoto)
        llType1 = view.findViewById(R.id.llType1)
        llType2 = view.findViewById(R.id.llType2)
        llType3 = view.findViewById(R.id.llType3)

        ivPhoto1 = view.findViewById(R.id.ivPhoto1)
        tvTitle1 = view.findViewById(R.id.tvTitle1)
        ivPhoto21 = view.findViewById(R.id.ivPhoto21)
        ivPhoto22 = view.findViewById(R.id.ivPhoto22)
        tvTitle21 = view.findViewById(R.id.tvTitle21)
        tvTitle22 = view.findViewById(R.id.tvTitle22)
        ivPhoto31 = view.findViewById(R.id.ivPhoto31)
        ivPhoto32 = view.findViewById(R.id.ivPhoto32)
        ivPhoto33 = view.findViewById(R.id.ivPhoto33)
        tvTitle31 = view.findViewById(R.id.tvTitle31)
        tvTitle32 = view.findViewById(R.id.tvTitle32)
        tvTitle33 = view.findViewById(R.id.tvTitle33)
    }

    /**
     * Null data or null img_data hides only llPhoto. An empty list hides everything. More than
     * three items match no branch, so every row keeps its earlier visibility. Cases 1 to 3 make
     * llPhoto visible.
     */
    fun setData(data: FAQVO?) {
        // With the safe call, null data gives a null imgData and takes the else branch.
        val imgData = data?.img_data
        if(imgData != null) {
            when(imgData.size) {
                0 -> {
                    llPhoto.visibility = View.GONE
                    llType1.visibility = View.GONE
                    llType2.visibility = View.GONE
                    llType3.visibility = View.GONE
                }
                1 -> {
                    llPhoto.visibility = View.VISIBLE
                    llType1.visibility = View.VISIBLE
                    llType2.visibility = View.GONE
                    llType3.visibility = View.GONE
                    // Each image passes the item's value to the loadImage extension with the same
                    // cornerRadius of 13, and each caption takes the item's tips.
                    ivPhoto1.loadImage(context, imgData[0].value, cornerRadius = 13)
                    tvTitle1.text = imgData[0].tips
                }
                2 -> {
                    llPhoto.visibility = View.VISIBLE
                    llType1.visibility = View.GONE
                    llType2.visibility = View.VISIBLE
                    llType3.visibility = View.GONE
                    ivPhoto21.loadImage(context, imgData[0].value, cornerRadius = 13)
                    ivPhoto22.loadImage(context, imgData[1].value, cornerRadius = 13)
                    tvTitle21.text = imgData[0].tips
                    tvTitle22.text = imgData[1].tips
                }
                3 -> {
                    llPhoto.visibility = View.VISIBLE
                    llType1.visibility = View.GONE
                    llType2.visibility = View.GONE
                    llType3.visibility = View.VISIBLE
                    ivPhoto31.loadImage(context, imgData[0].value, cornerRadius = 13)
                    ivPhoto32.loadImage(context, imgData[1].value, cornerRadius = 13)
                    ivPhoto33.loadImage(context, imgData[2].value, cornerRadius = 13)
                    tvTitle31.text = imgData[0].tips
                    tvTitle32.text = imgData[1].tips
                    tvTitle33.text = imgData[2].tips
                }
            }
            // Listeners are set on all six images whatever the size, including images in hidden
            // rows. Each tap rebuilds the list of non-null values and opens it at that slot's
            // fixed index. With two items, tapping ivPhoto22 starts the browser at index 1, the
            // second image. The lambdas capture this call's imgData, so a later setData with a
            // list replaces them with listeners for the new list.
            ivPhoto1.setOnClickListener { showImageBrowser(it, imgData.mapNotNullTo(
                                                          arrayListOf<String>()) { item ->
                item.value
            },0) }
            ivPhoto21.setOnClickListener { showImageBrowser(it, imgData.mapNotNullTo(
                                                          arrayListOf<String>()) { item ->
                item.value
            },0) }
            ivPhoto22.setOnClickListener { showImageBrowser(it, imgData.mapNotNullTo(
                                                          arrayListOf<String>()) { item ->
                item.value
            },1) }
            ivPhoto31.setOnClickListener { showImageBrowser(it, imgData.mapNotNullTo(
                                                          arrayListOf<String>()) { item ->
                item.value
            },0) }
            ivPhoto32.setOnClickListener { showImageBrowser(it, imgData.mapNotNullTo(
                                                          arrayListOf<String>()) { item ->
                item.value
            },1) }
            ivPhoto33.setOnClickListener { showImageBrowser(it, imgData.mapNotNullTo(
                                                          arrayListOf<String>()) { item ->
                item.value
            },2) }
        }else{
            // Only the outer container is hidden here; row visibilities, images and listeners from
            // an earlier call stay as they were.
            llPhoto.visibility = View.GONE
        }
    }
}
