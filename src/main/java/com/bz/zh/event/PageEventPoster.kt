/*
 * Routes UI events onto LiveEventBus channels chosen by the page a request came from. Each method
 * maps a page key string to a page-specific channel name and posts the payload there, so only
 * observers of that page's channel receive it. Page keys that no branch lists, including a null
 * from the event objects, post nothing at all. Order failure, limit and state posts fold
 * account_collection and browse_collection into the main page's channels. Order state changes also
 * post true on one shared channel for every page key they list.
 */
package com.bz.zh.event

import com.bz.zh.vo.AdsDataVO
import com.bz.zh.vo.AntiIndulgeDialogVO
import com.bz.zh.vo.RedPackageBean
import com.jeremyliao.liveeventbus.LiveEventBus

object PageEventPoster {
    /**
     * Returns the object itself, so callers using instance and callers using PageEventPoster
     * directly reach the same singleton.
     */
    val instance: PageEventPoster get() = this

    /**
     * Only search_page, main_page and rent_detail_page have channels here; the dialog data is
     * posted even when it is null.
     */
    fun postAntiIndulgeEvent(pageSource: String, data: AntiIndulgeDialogVO?) {
        when (pageSource) {
            "search_page" -> {
                LiveEventBus.get<Any>("anti_indulge_in_search").post(data)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("anti_indulge_in_main").post(data)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("anti_indulge_in_rent_detail").post(data)
            }
        }
    }

    /**
     * The url is posted unchanged as the payload; the page key only picks which of the three
     * channels receives it.
     */
    fun postWebDialogEvent(pageSource: String, url: String) {
        when (pageSource) {
            "search_page" -> {
                LiveEventBus.get<Any>("ad_module_web_dialog_in_search").post(url)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("ad_module_web_dialog_in_main").post(url)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("ad_module_web_dialog_in_rent_detail").post(url)
            }
        }
    }

    /**
     * Same three-page routing as the other posts, but with an AdsDataVO payload that cannot be
     * null.
     */
    fun postMiddleAdEvent(pageSource: String, adsDataVO: AdsDataVO) {
        when (pageSource) {
            "search_page" -> {
                LiveEventBus.get<Any>("ad_middle_in_search").post(adsDataVO)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("ad_middle_in_main").post(adsDataVO)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("ad_middle_in_rent_detail").post(adsDataVO)
            }
        }
    }

    /**
     * A null list is still posted, so observers of these channels must handle a null payload.
     */
    fun postLoginRedPackageEvent(pageSource: String, list: ArrayList<RedPackageBean>?) {
        when (pageSource) {
            "search_page" -> {
                LiveEventBus.get<Any>("login_rp_in_search").post(list)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("login_rp_in_main").post(list)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("login_rp_in_rent_detail").post(list)
            }
        }
    }

    fun postOrderFailedEvent(event: OrderFailedEvent) {
        // Both collection keys share the main page channel, so main page observers also see
        // failures raised from those sources.
        when (event.from) {
            "search_page" -> {
                LiveEventBus.get<Any>("order_failed_in_search").post(event)
            }
            "account_collection" -> {
                LiveEventBus.get<Any>("order_failed_in_main").post(event)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("order_failed_in_main").post(event)
            }
            "browse_collection" -> {
                LiveEventBus.get<Any>("order_failed_in_main").post(event)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("order_failed_in_rent_detail").post(event)
            }
            "order_list_page" -> {
                LiveEventBus.get<Any>("order_failed_in_order_list").post(event)
            }
        }
    }

    fun postOrderLimitEvent(orderLimitEvent: OrderLimitEvent) {
        // Same routing as postOrderFailedEvent, but into the separate limit channels; e.g. a
        // pageFrom of browse_collection posts to order_failed_limit_in_main.
        when (orderLimitEvent.pageFrom) {
            "search_page" -> {
                LiveEventBus.get<Any>("order_failed_limit_in_search").post(orderLimitEvent)
            }
            "account_collection" -> {
                LiveEventBus.get<Any>("order_failed_limit_in_main").post(orderLimitEvent)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("order_failed_limit_in_main").post(orderLimitEvent)
            }
            "browse_collection" -> {
                LiveEventBus.get<Any>("order_failed_limit_in_main").post(orderLimitEvent)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("order_failed_limit_in_rent_detail").post(orderLimitEvent)
            }
            "order_list_page" -> {
                LiveEventBus.get<Any>("order_failed_limit_in_order_list").post(orderLimitEvent)
            }
        }
    }

    /**
     * Every listed page posts true to order_state_change. Search, rent detail and order list also
     * post to their own success channel, so observers of both channels get two events.
     */
    fun postOrderStateChange(pageSource: String) {
        when (pageSource) {
            "search_page" -> {
                LiveEventBus.get<Any>("order_state_change").post(true)
                LiveEventBus.get<Any>("order_success_in_search").post(true)
            }
            "account_collection" -> {
                LiveEventBus.get<Any>("order_state_change").post(true)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("order_state_change").post(true)
            }
            "browse_collection" -> {
                LiveEventBus.get<Any>("order_state_change").post(true)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("order_state_change").post(true)
                LiveEventBus.get<Any>("order_success_in_rent_detail").post(true)
            }
            "order_list_page" -> {
                LiveEventBus.get<Any>("order_state_change").post(true)
                LiveEventBus.get<Any>("order_success_in_order_list").post(true)
            }
        }
    }

    fun postRealNameEvent(realNameEvent: RealNameEvent) {
        // Keyed on pageFrom; a RealNameEvent from any page other than these three is dropped
        // without being posted.
        when (realNameEvent.pageFrom) {
            "search_page" -> {
                LiveEventBus.get<Any>("real_name_in_search").post(realNameEvent)
            }
            "main_page" -> {
                LiveEventBus.get<Any>("real_name_in_main").post(realNameEvent)
            }
            "rent_detail_page" -> {
                LiveEventBus.get<Any>("real_name_in_rent_detail").post(realNameEvent)
            }
        }
    }
}
