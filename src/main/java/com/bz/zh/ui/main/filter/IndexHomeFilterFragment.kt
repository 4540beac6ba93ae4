/*
 * Builds a bar of four filter buttons (server zone, sort, a game-specific special filter and a
 * combined "other" filter) and gathers the user's choices into one HotGameFilterParams, which it
 * hands to the host through the callback set with setFilterCallback. The host calls configure and
 * setShelfName, then fetchFilterByGameId. The two ViewModel results come back through the LiveData
 * observed in initEvent, and they reset the zone and sort parameters, show or hide rows and
 * rebuild the dialogs. Zone and sort use popup windows that share the filterChanged flag and
 * report when they close, while the two dialogs report through their own callbacks. Each applied
 * choice also sends a set_filter analytics event built from the fragment's current fields.
 */
package com.bz.zh.ui.main.filter

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentHomeIndexFilterBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDrawableWithBounds
import com.bz.zh.extension.orFalse
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.vo.FilterArrBean
import com.bz.zh.vo.NewFilterVO
import com.bz.zh.vo.SpecialFilterData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow

class IndexHomeFilterFragment : BaseFragment<FragmentHomeIndexFilterBinding>(FragmentHomeIndexFilterBinding::inflate) {

    private val filterViewModel: FilterVM by viewModels()

    /**
     * Created in initView by initFilterServerZonePop and initFilterSortPop, so code that reaches
     * these before initView throws.
     */
    private lateinit var filterServerZonePop: RentFilterServerZonePop
    private lateinit var filterSortPop: RentFilterSortPop
    /**
     * Stays null until filter data arrives in onFilterVoChanged, and the click handlers do nothing
     * while it is null.
     */
    private var specialFilterDialog: SpecialFilterNewDialog? = null
    private var otherFilterDialog: FilterOtherNewDialog? = null
    private var filterCallback: ((HotGameFilterParams) -> Unit)? = null
    /**
     * One accumulator for all four filters: each popup or dialog overwrites only its own fields,
     * and the host receives this same instance on every change.
     */
    private val filterParams = HotGameFilterParams()

    /**
     * Shared by both popups: whichever selection lambda sets it, the dismiss listener of the next
     * popup to close consumes and clears it.
     */
    private var filterChanged = false
    private var isSearchPage = false  // 标记是否为搜索页
    private var gameId = ""
    private var gameName = ""
    private var pageTitle = "租号玩-首页"
    private var shelfName = ""  // 货架名称
    /**
     * Holds the last chosen zone name and is reported as game_zone; onFilterArrBeanChanged clears
     * zoneId but leaves this name.
     */
    private var gameZoneName: String? = ""
    /**
     * Filled from the last special-filter result; trackSetFilter sends special_filte only when
     * both this and specialFilterDetail are non-empty.
     */
    private var specialFilterType = ""
    private var specialFilterDetail = ""
    /**
     * Captured from the layout in initView and restored by restoreDefaultTexts; the special label
     * is replaced for the games handled in onFilterArrBeanChanged.
     */
    private lateinit var defaultServerFilterText: String
    private lateinit var defaultSortFilterText: String
    private lateinit var defaultSpecialFilterText: String
    private lateinit var defaultComplexFilterText: String


    override fun initView() {
        super.initView()
        defaultServerFilterText = binding.textServerZoneFilter.text.toString()
        defaultSortFilterText = binding.textSortFilter.text.toString()
        defaultSpecialFilterText = binding.textSpecialFilter.text.toString()
        defaultComplexFilterText = binding.textComplexFilter.text.toString()

        initFilterServerZonePop()
        initFilterSortPop()

        // Overwrites any gameId already set through configure with the value derived from the
        // gameId argument.
        gameId = stringOrEmpty(arguments?.getString("gameId"))
        
        // 搜索页的 container 设置白色背景
        if (isSearchPage) {
            // isSearchPage is read here only once, so configure must run before initView for the
            // white background to apply.
            binding.container.setBackgroundColor(
                getColorValue(requireContext(), R.color.color_df_white)
            )
        }
    }

    override fun initEvent() {
        // 监听 ViewModel 的 filterArrBean
        filterViewModel.getRentFilterData().observe(this) { filterArrBean ->
            // 处理分类筛选数据
            onFilterArrBeanChanged(filterArrBean)
        }

        // 监听 ViewModel 的 filterVoData
        filterViewModel.getNewFilterData().observe(this) { filterVo ->
            // 处理筛选弹窗数据
            onFilterVoChanged(filterVo)
        }
        binding.layoutServerZone.setOnClickListener {
            onServerZoneClick(it)
        }
        binding.layoutSort.setOnClickListener {
            onSortClick(it)
        }
        binding.layoutSpecialFilter.setOnClickListener {
            onSpecialFilterClick(it)
        }
        binding.layoutComplex.setOnClickListener {
            onComplexFilterClick(it)
        }
    }

    /**
     * Closes whichever filter dialog is showing so that neither stays open across the pause; the
     * popups are not touched here.
     */
    override fun onPause() {
        specialFilterDialog?.let { dialog ->
            if (dialog.dialog?.isShowing == true) {
                dialog.dismissSafely()
            }
        }
        otherFilterDialog?.let { dialog ->
            if (dialog.dialog?.isShowing == true) {
                dialog.dismissSafely()
            }
        }
        super.onPause()
    }

    /**
     * The game fields are stored before the requests so the observers and analytics see the new
     * game. With the empty defaults, a call that passes only gameId clears gameName and sets
     * pageTitle to "".
     */
    fun fetchFilterByGameId(
        gameId: String,
        gameName: String = "",
        filterTitle: String = "",
        selectFreePlay: String = "",
        isFromSpecialZone: String = ""
    ) {
        // launchWhenCreated suspends the block until the fragment is at least CREATED, so an early
        // call from the host waits rather than running too soon.
        lifecycleScope.launchWhenCreated {
            Log.d("ssss", "fetchFilterByGameId: $gameId")
            this@IndexHomeFilterFragment.gameId = gameId
            this@IndexHomeFilterFragment.gameName = gameName
            this@IndexHomeFilterFragment.pageTitle = filterTitle
            // Each request runs on the IO dispatcher, and the second starts only after the first
            // block returns; results arrive through the LiveData observed in initEvent.
            withContext(Dispatchers.IO) {
                filterViewModel.reqRentFilterData(gameId,selectFreePlay,isFromSpecialZone)
            }
            withContext(Dispatchers.IO) {
                filterViewModel.reqNewFilterData(gameId)
            }
        }
    }

    /**
     * A null bean is ignored. Otherwise zone and sort parameters are cleared and sort options
     * reloaded, while the button texts stay as they were.
     */
    private fun onFilterArrBeanChanged(filterArrBean: FilterArrBean?) {
        filterArrBean?.let { bean ->
            // 重置区服与排序参数
            filterParams.zoneId = ""
            filterParams.orderType = ""
            filterParams.orderWay = ""
            filterSortPop.loadSortOptions()
            // The zone row appears only when a gameId is set and the bean has at least one zone;
            // with gameId "" it stays hidden even if zones arrived.
            if (!TextUtils.isEmpty(gameId)) {
                if (bean.zone?.isNotEmpty() == true) {
                    binding.layoutServerZone.visibility = View.VISIBLE
                    filterServerZonePop.updateZones(bean)
                } else {
                    binding.layoutServerZone.visibility = View.GONE
                }
            } else {
                binding.layoutServerZone.visibility = View.GONE
            }
            // For the two listed ids the label is written both to the view and to
            // defaultSpecialFilterText, so restoreDefaultTexts brings back this label; every other
            // id hides the row.
            when(gameId){
                "683" -> {
                    binding.layoutSpecialFilter.visibility = View.VISIBLE
                    binding.textSpecialFilter.setText("稀有装备")
                    defaultSpecialFilterText = "稀有装备"
                }
                "443" -> {
                    binding.layoutSpecialFilter.visibility = View.VISIBLE
                    binding.textSpecialFilter.setText("精选皮肤")
                    defaultSpecialFilterText = "精选皮肤"
                }
                else -> {
                    binding.layoutSpecialFilter.visibility = View.GONE
                }
            }
        }
    }

    private fun onFilterVoChanged(filterVo: NewFilterVO?) {
        filterVo?.let { vo ->
            if (!vo.spList.isNullOrEmpty()) {
                // 初始化特殊筛选弹窗
                specialFilterDialog = SpecialFilterNewDialog.newInstance(vo.spList,gameId)?.apply {
                    // When the dialog closes, the label keeps the down-arrow highlight only while
                    // equipDataChoose holds a selection.
                    setDismissCallback {
                        val hasSpecial = filterParams.equipDataChoose.isNotEmpty()
                        if (hasSpecial) {
                            highlightFilterView(binding.textSpecialFilter, androidPop = true)
                        } else {
                            resetTextStyle(binding.textSpecialFilter)
                        }
                    }
                }
                // The dialog is rebuilt for each filterVo, but the observer must be added once;
                // otherwise one special-filter result would run onSpecialFilterDataChanged several
                // times.
                if (!filterViewModel.getSpecialFilterData().hasObservers()) {
                    filterViewModel.getSpecialFilterData().observe(viewLifecycleOwner) {
                        onSpecialFilterDataChanged(it)
                    }
                }
            }
            // 初始化其他筛选弹窗
            otherFilterDialog = FilterOtherNewDialog.newInstance(vo)?.apply {
                // orFalse turns a null otherFilterDialog into "no selection", so the label falls
                // back to the default style.
                setDismissCallback {
                    val hasOther = otherFilterDialog?.hasSelectedFilters().orFalse()
                    if (hasOther) {
                        highlightFilterView(binding.textComplexFilter, androidPop = true)
                    } else {
                        resetTextStyle(binding.textComplexFilter)
                    }
                }
            }
            // Closes the dialog first, then copies only the four fields this dialog owns, so zone,
            // sort and special choices already in filterParams are kept.
            otherFilterDialog?.setFilterCallback { filterPojo ->
                otherFilterDialog?.let { dialog ->
                    if (dialog.dialog?.isShowing == true) {
                        dialog.dismissSafely()
                    }
                }

                // 更新筛选参数
                filterParams.newFilter = filterPojo.newFilter
                filterParams.gameDataChoose = filterPojo.gameDataChoose
                filterParams.taTime = filterPojo.taTime
                filterParams.taFWYH = filterPojo.taFWYH
                filterCallback?.invoke(filterParams)
                // 埋点：设置筛选
                trackSetFilter()
            }

        }
    }

    /**
     * Runs from the observer added in onFilterVoChanged. It closes the dialog if still showing,
     * stores the choice and notifies the host at once rather than waiting for the dismiss
     * callback.
     */
    private fun onSpecialFilterDataChanged(data: SpecialFilterData) {
        specialFilterDialog?.let { dialog ->
            if (dialog.dialog?.isShowing == true) {
                dialog.dismissSafely()
            }
        }
        // 处理特殊筛选数据
        filterParams.equipDataChoose = data.gameDataChoose
        val hasSpecialFilter =  data.gameDataChoose.isNotEmpty()
        if (hasSpecialFilter) {
            highlightFilterView(binding.textSpecialFilter, androidPop = true)
        } else {
            resetTextStyle(binding.textSpecialFilter)
        }
        specialFilterType = data.tabTitle
        specialFilterDetail = data.nameDataChoose
        filterCallback?.invoke(filterParams)
        // 埋点：设置筛选
        trackSetFilter()
    }

    /**
     * The up-arrow highlight shows while the popup is open; the popup's dismiss listener then
     * picks the down-arrow highlight or the default style.
     */
    private fun onServerZoneClick(view:View) {
        // 点击区服筛选，弹出 PopupWindow
        trackFilterClick("服务器")
        highlightFilterView(binding.textServerZoneFilter)
        filterServerZonePop.showPopupWindow(binding.container)
    }

    private fun onSortClick(view: View) {
        // 点击排序筛选，弹出 PopupWindow
        trackFilterClick("排序")
        highlightFilterView(binding.textSortFilter)
        filterSortPop.showPopupWindow(binding.container)
    }

    private fun onSpecialFilterClick(view: View) {
        // 点击特殊筛选，显示或关闭弹窗
        trackFilterClick(binding.textSpecialFilter.text.toString())
        // Acts as a toggle, so a second tap while the dialog is showing closes it.
        specialFilterDialog?.let { dialog ->
            if (dialog.dialog?.isShowing == true) {
                dialog.dismissSafely()
            } else {
                highlightFilterView(binding.textSpecialFilter)
                dialog.showIn(childFragmentManager)
            }
        }
    }

    private fun onComplexFilterClick(view: View) {
        trackFilterClick("筛选")
        // Same toggle as the special filter; the complex label uses its own selected icon instead
        // of an arrow.
        otherFilterDialog?.let { dialog ->
            if (dialog.dialog?.isShowing == true) {
                dialog.dismissSafely()
            } else {
                highlightFilterView(binding.textComplexFilter)
                dialog.showIn(childFragmentManager)
            }
        }
    }
    /**
     * The lambda only records a change (a zone id different from the current one) and updates the
     * label; the host is notified from onDismiss, so one popup session yields at most one host
     * callback.
     */
    private fun initFilterServerZonePop() {
        filterServerZonePop = RentFilterServerZonePop(hostContext) { zone ->
            if (zone != null && zone.id != filterParams.zoneId) {
                filterChanged = true
                filterParams.zoneId = zone.id

                //标题显示所选区服
                this.gameZoneName = zone.name
                binding.textServerZoneFilter.setText(zone.name)
                //埋点
                trackSetFilter()
            }
        }
        filterServerZonePop.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,Gravity.BOTTOM)
        filterServerZonePop.setBackgroundColor(getColorValue(hostContext, R.color.color_df_4d000000))
        filterServerZonePop.setAlignBackground(true)
        filterServerZonePop.setOutSideDismiss(true)
        filterServerZonePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // If nothing changed in this session, the label returns to the default style
                    // even when a zone from an earlier session is still in filterParams.
                    if (filterChanged) {
                    //高亮
                        highlightFilterView(binding.textServerZoneFilter, androidPop = true)
                        filterCallback?.invoke(filterParams)
                        filterChanged = false
                    } else {
                        //重置默认
                        resetTextStyle(binding.textServerZoneFilter)
                    }
                }
            })
    }

    /**
     * Unlike the zone popup, this lambda leaves the label alone, because the title comes from
     * setSortChangedListener. A change means either field differs, for example "p"/"ASC" to
     * "p"/"DESC".
     */
    private fun initFilterSortPop() {
        filterSortPop = RentFilterSortPop(hostContext) { type, way ->
            if (type != filterParams.orderType || way != filterParams.orderWay) {
                filterChanged = true
                filterParams.orderType = type
                filterParams.orderWay = way
                // 埋点
                trackSetFilter()
            }
        }
        filterSortPop.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,Gravity.BOTTOM)
        filterSortPop.setBackgroundColor(getColorValue(hostContext, R.color.color_df_4d000000))
        filterSortPop.setAlignBackground(true)
        filterSortPop.setOutSideDismiss(true)
        filterSortPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    if (filterChanged) {
                        highlightFilterView(binding.textSortFilter, androidPop = true)
                        //回调
                        filterCallback?.invoke(filterParams)
                        filterChanged = false
                    } else {
                        resetTextStyle(binding.textSortFilter)
                    }
                }
            })
        // Each time the popup shows, its selection is synced with filterParams, including values
        // cleared by onFilterArrBeanChanged.
        filterSortPop.setOnPopupWindowShowListener {
            //在onShowing()时刷新
            refreshSortPopData()
        }
        filterSortPop.setSortChangedListener { title ->
            // 当排序选项改变时，更新排序图标的标题
            binding.textSortFilter.setText(title)
        }
    }

    private fun refreshSortPopData() {
        //刷新筛选pop上数据
        filterSortPop.updateSelection(
            stringOrEmpty(filterParams.orderType),
            stringOrEmpty(filterParams.orderWay)
        )
    }

    /**
     * The page name depends on isSearchPage; outside search it ends with the shelf name, which
     * gives "租号玩-货架列表/" if setShelfName was never called.
     */
    private fun trackFilterClick(value: String) {
        if(isSearchPage){
            filterViewModel.trackPageClick("租号玩-搜索页筛选", value)
        }else{
            filterViewModel.trackPageClick("租号玩-货架列表/$shelfName", value)
        }
    }
    /**
     * sort_by maps orderType "" to "综合" and "s" to "销量", and maps "p" with orderWay "ASC" or
     * "DESC" to the price labels. "p" with any other way, or any other type, adds no sort_by key.
     */
    private fun trackSetFilter() {
        val properties = HashMap<String, Any>()
        properties["title"] = pageTitle
        if (gameId.isNotEmpty()) {
            properties["game_id"] = gameId
        }
        if (gameName.isNotEmpty()) {
            properties["game_name"] = gameName
        }
        if (!gameZoneName.isNullOrEmpty()) {
            properties["game_zone"] = stringOrEmpty(gameZoneName)
        }
        when (filterParams.orderType) {
            "" -> properties["sort_by"] = "综合"
            "s" -> properties["sort_by"] = "销量"
            "p" -> when (filterParams.orderWay) {
                "ASC" -> properties["sort_by"] = "价格升序"
                "DESC" -> properties["sort_by"] = "价格降序"
            }
        }
        properties["game_os"] = "安卓"
        // Each optional filter is sent as a JSONArray holding a single object with filter_type and
        // filter_detail.
        if (specialFilterType.isNotEmpty() && specialFilterDetail.isNotEmpty()) {
            val specialFilter = JSONArray()
            val item = JSONObject()
            item.put("filter_type", specialFilterType)
            item.put("filter_detail", specialFilterDetail)
            specialFilter.put(item)
            properties["special_filte"] = specialFilter
        }
        if (filterParams.taFWYH.isNotEmpty()) {
            val advancedFilte = JSONArray()
            val item = JSONObject()
            item.put("filter_type", "服务/优惠")
            item.put("filter_detail", filterParams.taFWYH)
            advancedFilte.put(item)
            properties["advanced_filter"] = advancedFilte
        }
        AnalyticsTracker.trackEvent("set_filter", properties)
    }

    /**
     * 恢复默认字体
     */
    private fun resetTextStyle(vararg views: TextView) {
        // The complex label gets its own unselected filter icon, and the others get the normal
        // arrow.
        views.forEach { tv ->
            tv.setTextColor(getColorValue(hostContext, R.color.color_df_gray_level1))
            tv.paint.isFakeBoldText = false
            tv.setCompoundDrawables(null, null, null, null)
            if (tv == binding.textComplexFilter) {
                tv.setCompoundDrawables(null, null, hostContext.getDrawableWithBounds(R.drawable.ic_filter_unselected), null)
            }else{
                tv.setCompoundDrawables(null, null, hostContext.getDrawableWithBounds(R.drawable.ic_filter_arraw_normal), null)
            }
        }
    }

    /**
     * 高亮筛选状态
     */
    private fun highlightFilterView(view: TextView, androidPop:Boolean = false) {
        // 选中态：字体颜色 + 加粗 + 右侧箭头切换为“选中/弹出”样式
        view.setTextColor(getColorValue(hostContext, R.color.color_df_theme_text))
        view.paint.isFakeBoldText = true
        view.setCompoundDrawables(null, null, null, null)
        if(view == binding.textComplexFilter) {
            view.setCompoundDrawables(null, null, hostContext.getDrawableWithBounds(R.drawable.ic_filter_selected), null)
        }else{
            // 右侧箭头根据传入的 popup 明确方向
            val arrow = if (androidPop) hostContext.getDrawableWithBounds(R.drawable.ic_filter_arrow_down_select) else hostContext.getDrawableWithBounds(R.drawable.ic_filter_arrow_up_select)
            // androidPop true gives the down arrow used after a popup or dialog closes with a
            // selection, and false gives the up arrow used while it is open.
            view.setCompoundDrawables(null, null, arrow, null)
        }
    }

    /**
     * 恢复所有筛选按钮的默认样式和文字
     */
    fun restoreDefaultTexts() {
        // 重置所有筛选按钮的样式和文字
        resetTextStyle(
            binding.textServerZoneFilter,
            binding.textSortFilter,
            binding.textSpecialFilter,
            binding.textComplexFilter
        )

        // 恢复默认文字
        binding.textServerZoneFilter.text = defaultServerFilterText
        // Only the visible labels are restored, while filterParams and the tracking fields keep
        // their values; calling this before initView throws because the defaults are lateinit.
        binding.textSortFilter.text = defaultSortFilterText
        binding.textSpecialFilter.text = defaultSpecialFilterText
        binding.textComplexFilter.text = defaultComplexFilterText

    }

    /**
     * Replaces any earlier callback, so only one listener is kept.
     */
    fun setFilterCallback(mFilterCallBack: (HotGameFilterParams) -> Unit) {
        this.filterCallback = mFilterCallBack
    }

    /**
     * 配置页面类型
     * @param gameId 游戏 ID
     * @param isSearchPage 是否为搜索页
     */
    fun configure(gameId: String, isSearchPage: Boolean) {
        // The gameId set here is replaced in initView if the view is built afterwards.
        this.gameId = gameId
        this.isSearchPage = isSearchPage
    }
    fun setShelfName(game: String) {
        this.shelfName = game
    }

}
