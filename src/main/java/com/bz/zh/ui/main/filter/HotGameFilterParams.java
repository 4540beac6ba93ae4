/*
 * A mutable bundle of filter and sort criteria for a game listing, copied by a shallow clone and
 * compared by value. Most fields start as empty strings, but actZt starts at -1 and shfs at 0, and
 * gameName starts null. clearValue blanks all of them to empty strings, so a cleared instance does
 * not equal a freshly constructed one.
 */
package com.bz.zh.ui.main.filter;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

public class HotGameFilterParams implements Cloneable, Serializable {
    public String zoneId = "";
    public String serverId = "";
    public String serverName = "";
    public String orderWay = "";// 排序字段
    public String orderType = "";//排序方式
    public String keywords = "";
    public String qrfAllow = "";//是否包含仅限当前游戏大区使用
    public String actZt = "-1";//-1全部
    public String gameDataChoose = "";//游戏数据筛选条件
    public String equipDataChoose = "";//装备筛选条件
    public String gameName;
    public String shfs = "0";//商会好友分享，默认0
    /**
     * Left out of equals and hashCode, and a clone shares this same map with the original, so
     * edits through either object affect both.
     */
    public HashMap<String, Object> newFilter = new HashMap<>();

    /**
     * These two fields, like serverName, are also left out of equals and hashCode.
     */
    public String taTime = "";
    public String taFWYH = "";

    public HotGameFilterParams() {
    }

    public void clearValue() {
        this.orderType = "";
        this.orderWay = "";
        this.zoneId = "";
        this.serverId = "";
        this.serverName = "";
        this.qrfAllow = "";
        this.actZt = "";
        this.gameDataChoose = "";
        this.equipDataChoose = "";
        this.gameName = "";
        this.keywords = "";
        this.shfs = "";
        taTime = "";
        taFWYH = "";
        newFilter.clear();
    }

    @NonNull
    @Override
    public Object clone() {
        Object clone;
        try {
            // Object.clone makes a field-by-field shallow copy; because the class implements
            // Cloneable, the fallback of a default-valued instance is not taken.
            clone = super.clone();
        } catch (CloneNotSupportedException e) {
            clone = new HotGameFilterParams();
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HotGameFilterParams params = (HotGameFilterParams) o;
        return Objects.equals(zoneId, params.zoneId)
                && Objects.equals(serverId, params.serverId)
                && Objects.equals(orderWay, params.orderWay)
                && Objects.equals(orderType, params.orderType)
                && Objects.equals(keywords, params.keywords)
                && Objects.equals(gameName, params.gameName)
                && Objects.equals(qrfAllow, params.qrfAllow)
                && Objects.equals(actZt, params.actZt)
                && Objects.equals(gameDataChoose, params.gameDataChoose)
                && Objects.equals(equipDataChoose, params.equipDataChoose)
                && Objects.equals(shfs, params.shfs);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the eleven fields that equals compares, so equal instances get equal
        // hashes.
        return Objects.hash(zoneId, serverId, orderWay, orderType, keywords, gameName, qrfAllow, actZt, gameDataChoose, equipDataChoose, shfs);
    }
}
