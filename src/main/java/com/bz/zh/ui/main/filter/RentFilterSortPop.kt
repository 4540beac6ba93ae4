/*
 * Presents four fixed sort options in a drop-down list and turns the tapped one into a sort key
 * and order pair for filterCallback. onViewCreated builds sortAdapter, attaches it to the
 * RecyclerView and registers the click handler. It then calls loadSortOptions, which fills the
 * list with the first option preselected. updateSelection does the reverse mapping, turning a key
 * and order back into a highlighted row, while sortChangedListener receives the option's name on
 * each tap and on every loadSortOptions call. sortAdapter is lateinit, so updateSelection and
 * loadSortOptions can only run after onViewCreated.
 */
package com.bz.zh.ui.main.filter

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.orDefault
import com.bz.zh.vo.FilterArrBean
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class RentFilterSortPop(
    context: Context,
    private val filterCallback: (sort: String, state: String) -> Unit
) : BasePopupWindow(context) {

    private lateinit var sortRecyclerView: RecyclerView
    private lateinit var sortAdapter: BaseQuickAdapter<FilterArrBean.ShfsBean, BaseViewHolder>

    /**
     * Optional; when it is null, taps still reach filterCallback.
     */
    private var sortChangedListener: ((String) -> Unit)? = null

    init {
        setContentView(createPopupById(R.layout.rent_screening_pop_game_filter_sort))
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        sortAdapter = object : BaseQuickAdapter<FilterArrBean.ShfsBean, BaseViewHolder>(R.layout.rent_rv_item_screen_sort) {
            override fun convert(helper: BaseViewHolder, item: FilterArrBean.ShfsBean) {
                helper.setText(R.id.tv_text, item.name.orDefault())
                if(item.select){
                    helper.setTextColor(R.id.tv_text, getColorValue(context,R.color.color_df_theme_text))
                    helper.setGone(R.id.iv_pxSelect1, false)
                }else{
                    helper.setTextColor(R.id.tv_text, getColorValue(context,R.color.color_df_text))
                    helper.setGone(R.id.iv_pxSelect1, true)
                }

                // The iv_sx icon is shown only on the "高价优先" row and is hidden on every other row.
                when (item.name) {
                    "低价优先" -> {
                        helper.setGone(R.id.iv_sx, true)
                    }
                    "高价优先" -> {
                        helper.setGone(R.id.iv_sx, false)
                    }
                    else -> {
                        helper.setGone(R.id.iv_sx, true)
                    }
                }
            }
        }
        sortRecyclerView = contentView.findViewById<RecyclerView>(R.id.rv_sort)!!

        sortRecyclerView.layoutManager = LinearLayoutManager(context)
        if (sortRecyclerView.itemDecorationCount == 0) {
            sortRecyclerView.addItemDecoration(
                VerticalLineDecoration(false, context.getDimensionOffset(R.dimen.dp1))
            )
        }
        sortRecyclerView.adapter = sortAdapter

        sortAdapter.setOnItemClickListener { adapter, view, position ->
            val name = sortAdapter.data[position].name.orDefault()
            // A row with a null or empty name is ignored: nothing is reselected, neither listener
            // runs and the popup stays open.
            if (name.isNotEmpty()) {
                // Exactly one row, the tapped one, ends up with select set, and convert redraws
                // from these flags after notifyDataSetChanged.
                sortAdapter.data.forEachIndexed { index, item ->
                    item.select = index == position
                }
                sortAdapter.notifyDataSetChanged()

                // Each name maps to a key and order: "综合排序" gives ("", ""), "销量优先" gives ("s",
                // ""), "低价优先" gives ("p", "ASC") and "高价优先" gives ("p", "DESC"). A name outside
                // these four still moves the highlight and dismisses the popup but calls neither
                // listener.
                when (name) {
                    "综合排序" -> {
                        sortChangedListener?.invoke("综合排序")
                        filterCallback("", "")
                    }
                    "销量优先" -> {
                        sortChangedListener?.invoke("销量优先")
                        filterCallback("s", "")
                    }
                    "低价优先" -> {
                        sortChangedListener?.invoke("低价优先")
                        filterCallback("p", "ASC")
                    }
                    "高价优先" -> {
                        sortChangedListener?.invoke("高价优先")
                        filterCallback("p", "DESC")
                    }
                }
                dismiss()
            }
        }

        loadSortOptions()
    }


    /**
     * Highlights the row whose mapping matches the given pair. For example, ("p", "DESC") selects
     * only "高价优先" and clears the other three. A null key or order matches no row, so every row is
     * deselected. Rows are matched by name, so this depends on the names set in loadSortOptions.
     */
    fun updateSelection(sortKey: String?, sortOrder: String?) {
        sortAdapter.data.forEach {
            when (it.name.orDefault()) {
                "低价优先" -> it.select = (sortKey == "p" && sortOrder == "ASC")
                "综合排序" -> it.select = (sortKey == "" && sortOrder == "")
                "销量优先" -> it.select = (sortKey == "s" && sortOrder == "")
                "高价优先" -> it.select = (sortKey == "p" && sortOrder ==  "DESC")
            }
        }
        sortAdapter.notifyDataSetChanged()
    }


    /**
     * Replaces the list with four new beans, which drops any earlier selection and selects the
     * first row again.
     */
    fun loadSortOptions() {
        val items = mutableListOf<FilterArrBean.ShfsBean>()
        items.add(FilterArrBean.ShfsBean().apply {
            name = "综合排序"
            select = true // 默认选中
        })
        items.add(FilterArrBean.ShfsBean().apply {
            name = "销量优先"
        })
        items.add(FilterArrBean.ShfsBean().apply {
            name = "低价优先"
        })
        items.add(FilterArrBean.ShfsBean().apply {
            name = "高价优先"
        })
        sortAdapter.setNewData(items)
        // Sends the default name to the listener; a listener set through setSortChangedListener
        // after this call does not receive it.
        sortChangedListener?.invoke("综合排序") // 默认触发一次默认排序
    }

    fun setSortChangedListener(listener: ((String) -> Unit)?) {
        this.sortChangedListener = listener
    }

    /**
     * Uses the same 200 ms top-edge slide as the zone popup: down on show and back up on dismiss.
     */
    override fun onCreateShowAnimation(): Animation {
        val animationSet = AnimationHelper.asAnimation()
        animationSet.withTranslation(TranslationConfig.FROM_TOP)
        return animationSet.toShow().apply {
            duration = 200
            interpolator = AccelerateInterpolator()
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        val animationSet = AnimationHelper.asAnimation()
        animationSet.withTranslation(TranslationConfig.TO_TOP)
        return animationSet.toDismiss().apply {
            duration = 200
            interpolator = AccelerateInterpolator()
        }
    }
}
