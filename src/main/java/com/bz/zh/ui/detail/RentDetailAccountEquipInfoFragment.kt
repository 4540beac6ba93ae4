/*
 * Shows an account's equipment groups, role cards and hero rank list, taken from an AccountDescVO
 * passed in the fragment arguments, and hides each section whose list is null or empty. initView
 * builds the equipment and role adapters and stores them in fields. initEvent then attaches click
 * listeners through those fields, so it has an effect only after initView has created them. The
 * activity-scoped RentDetailVM holds the rented account's id and game id, which are used to tag
 * items, send tracking and build navigation targets.
 */
package com.bz.zh.ui.detail

import android.content.Intent
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.AccountEquipInfoAdapter
import com.bz.zh.adapter.AccountRoleInfoAdapter
import com.bz.zh.adapter.WZRYHeroRankAdapter
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentRentDetailEquipInfoBinding
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.extension.nullToZero
import com.bz.zh.net.Api
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.vo.AccountDescVO
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

class RentDetailAccountEquipInfoFragment : BaseFragment<FragmentRentDetailEquipInfoBinding>(
    FragmentRentDetailEquipInfoBinding::inflate
) {
    private val viewModel by activityViewModels<RentDetailVM>()
    /**
     * Read once, on first access. A missing "data" argument gives null, and then every section
     * below is hidden.
     */
    private val accountDesc by lazy {
        arguments?.getSerializable("data") as AccountDescVO?
    }

    override fun initView() {
        val equipInfoList = accountDesc?.equipmentInfoList
        if (equipInfoList.isNullOrEmpty()) {
            binding.rcvEqInfo.visibility = View.GONE
        } else {
            // Items are tagged only when the game id is present. With a null or empty gid, item
            // types are left as the data delivered them.
            if (viewModel.renterDetail?.gid.isNullOrEmpty().not()) {
                equipInfoList.forEach { equip ->
                    // Item layout type: 1 hero skins, 2 heroes, 3 default
                    var type = 3
                    // Example: with gid "443" and a group whose dt_name is "英雄皮肤", every item in
                    // that group gets type 1. Any other gid, or another group name under "443" or
                    // "17", keeps type 3.
                    when (viewModel.renterDetail?.gid) {
                        "443", "17" -> {
                            if (equip.dt_name == "英雄皮肤") {
                                type = 1
                            } else if (equip.dt_name == "英雄") {
                                type = 2
                            }
                        }
                    }
                    // The chosen type is applied to every item of the group, so all items in one
                    // group share a layout. A group with a null list is skipped.
                    equip.list?.forEach {
                        it.itemType = type
                    }
                }
            }
            binding.rcvEqInfo.visibility = View.VISIBLE
            binding.rcvEqInfo.layoutManager = LinearLayoutManager(hostContext)
            // The gid is passed as an Int. toIntOrNull yields null for a non-numeric gid, and that
            // null is handed to nullToZero.
            equipInfoAdapter = AccountEquipInfoAdapter(
                equipInfoList,
                nullToEmpty(viewModel.renterDetail?.id),
                nullToZero(viewModel.renterDetail?.gid?.toIntOrNull())
            )
            binding.rcvEqInfo.adapter = equipInfoAdapter
        }
        val dnfRoleList = accountDesc?.dnfRoleList
        if (dnfRoleList.isNullOrEmpty()) {
            binding.vDnfRole.root.visibility = View.GONE
        } else {
            binding.vDnfRole.root.visibility = View.VISIBLE
            binding.vDnfRole.roleList.layoutManager = LinearLayoutManager(hostContext)
            // The role list gets a fixed size and has nested scrolling turned off, so it does not
            // scroll on its own inside its parent layout.
            binding.vDnfRole.roleList.setHasFixedSize(true)
            binding.vDnfRole.roleList.isNestedScrollingEnabled = false
            roleInfoAdapter = AccountRoleInfoAdapter(dnfRoleList)
            binding.vDnfRole.roleList.adapter = roleInfoAdapter
        }

        val bsdata = accountDesc?.wzryHeroRanks
        if (!bsdata.isNullOrEmpty()) {
            binding.llBs.visibility = View.VISIBLE
            // This section is shown only when at least one hero rank exists.
            binding.rvZb.adapter = WZRYHeroRankAdapter(bsdata)
        } else {
            binding.llBs.visibility = View.GONE
        }

    }

    /**
     * Both fields are assigned only in initView, and only when their lists are non-empty.
     * Otherwise they stay null and initEvent registers no listener for them.
     */
    private var equipInfoAdapter: AccountEquipInfoAdapter? = null
    private var roleInfoAdapter: AccountRoleInfoAdapter? = null

    override fun initEvent() {
        equipInfoAdapter?.setOnItemChildClickListener { _, view, position ->
            equipInfoAdapter?.data?.get(position)?.let {
                when (view.id) {
                    R.id.ll_num -> {
                        // Tracking is sent before navigation, with the clicked group's name as the
                        // last argument.
                        viewModel.trackClick(
                            "click_in_hao_detail",
                            viewModel.renterDetail,
                            viewModel._HIFO_TRK_,
                            viewModel.position,
                            nullToEmpty(it.dt_name)
                        )
                        // Game 443 opens a web page whose query carries the gid and the account
                        // id. Every other game opens RentEquipmentCommonActivity with the account
                        // id, the numeric game id, and the group's dt_name as "indexstr".
                        if (nullToZero(viewModel.renterDetail?.gid?.toIntOrNull()) == 443) {
                            WebActivity.start(
                                hostContext,
                                "${Api.baseUrl}/Appv2/GameData/index.html?gid=${
                                    nullToZero(
                                        viewModel.renterDetail?.gid?.toIntOrNull()
                                    )
                                }&hid=${nullToEmpty(viewModel.renterDetail?.id)}&hasTitleBar=false"
                            )
                        } else {
                            var intent =
                                Intent(hostContext, RentEquipmentCommonActivity::class.java)
                            intent.putExtra("hid", viewModel.renterDetail?.id)
                            intent.putExtra(
                                "gameId", nullToZero(
                                    viewModel.renterDetail?.gid?.toIntOrNull()
                                )
                            )
                            intent.putExtra("indexstr", it.dt_name)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        roleInfoAdapter?.setOnItemChildClickListener { _, view, position ->
            val item = roleInfoAdapter?.data?.get(position)
            val browser = MNImageBrowser.with(hostContext)
            browser.setCurrentPosition(0)
            browser.setImageEngine(GlideImageBrowserLoader())
            browser.setImageUrl(nullToEmpty(item?.capture))
            browser.setFullScreenMode(true)
            browser.setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            browser.setOpenPullDownGestureEffect(true)
            browser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
            browser.show(view)
        }
    }

}
