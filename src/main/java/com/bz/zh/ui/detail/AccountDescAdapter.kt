/*
 * Binds each AccountInfoVO to one item_account_desc row, writing its name into tv_name and its
 * value into tv_value.
 */
package com.bz.zh.ui.detail

import com.bz.zh.R
import com.bz.zh.vo.AccountInfoVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AccountDescAdapter(data: ArrayList<AccountInfoVO>):BaseQuickAdapter<AccountInfoVO,BaseViewHolder>(
    R.layout.item_account_desc,data) {

    override fun convert(helper: BaseViewHolder, item: AccountInfoVO) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_value, item.value);
    }
}
