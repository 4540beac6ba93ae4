/*
 * Holds filter options parsed from JSON through Gson annotations, together with the current
 * choices made in them. Most option groups are lists of ShfsBean entries, each with a select flag
 * that callers set through setSelect. Each getXxxSelected method reads back the val of the last
 * flagged entry in its group, or a default that differs by group. The matching reset methods clear
 * every flag in a group. Nested beans carry zones, an activity card with its own options, price
 * bounds in newFilter, and a recursive advanced-filter tree.
 */
package com.bz.zh.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, as every nested bean does, so the whole tree can go through Java
 * serialization; any new field type must also be Serializable or serialization will fail.
 */
public class FilterArrBean implements Serializable {


    private List<ShfsBean> shfs;//售价范围
    private List<ShfsBean> pws;//皮肤档位
    private List<ShfsBean> zhzt;//账号状态
    private List<ShfsBean> szq;//赛季
    private List<ShfsBean> tsfw;//特殊
    private List<ShfsBean> price;//价格范围
    private List<ShfsBean> zhpt;
    private List<ShfsBean> server;
    private List<ShfsBean> cloud_game;//云游戏
    /**
     * Stays 0 when the key is missing from the JSON, because Gson leaves a primitive field at its
     * default.
     */
    private int offlineSwitch;
    /**
     * Read from the JSON key activity_filter instead of from the field name.
     */
    @SerializedName("activity_filter")
    private ActivityBean activityFilterBean;
    private List<ZoneBean> zone;//大区
    /**
     * Public with no accessors, like advanced_filter below; callers read and write both directly.
     */
    public newFilter new_filter;
    public List<AdvancedFilterBean> advanced_filter;

    /**
     * One selectable option. name is what the tsfw getters match against, val is what the
     * getXxxSelected methods return, and select marks the current choice.
     */
    public static class ShfsBean implements Serializable{
        private String name;
        /**
         * Gson accepts either val or value in incoming JSON and writes the field back out as val.
         */
        @SerializedName(value = "val",alternate = "value")
        private String val;
        private boolean select;
        private String field;
        @SerializedName("is_show")
        private int isShow;
        public void setIsShow(int isShow){
            this.isShow = isShow;
        }
        public int getIsShow(){
            return isShow;
        }
        public void setField(String field) {
            this.field = field;
        }

        public String getField() {
            return field;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }


    public void setOfflineSwitch(int offlineSwitch) {
        this.offlineSwitch = offlineSwitch;
    }

    public List<ShfsBean> getCloud_game() {
        return cloud_game;
    }

    public int getOfflineSwitch() {
        return offlineSwitch;
    }

    public List<ShfsBean> getShfs() {
        return shfs;
    }

    public void setShfs(List<ShfsBean> shfs) {
        this.shfs = shfs;
    }

    /**
     * Scans the whole list without stopping, so when several entries are flagged the last one
     * wins: with entries whose val is "a" and "b" both selected it returns "b". It returns "0"
     * when the list is null, empty or has no flagged entry. It reads item.val directly, which the
     * outer class may do with a private field of its nested class.
     */
    public String getShfsSelected(){
        String selectStr="0";
        if(shfs!=null&&shfs.size()>0){
            for (ShfsBean item:shfs) {
                if(item.getSelect()){
                    selectStr = item.val;
                }
            }
        }
        return selectStr;
    }

    /**
     * Clears the flag on every entry, so getShfsSelected falls back to "0"; a null or empty list
     * is left alone.
     */
    public void resetShfsSelected(){
        if(shfs!=null&&shfs.size()>0){
            for (int i = 0; i < shfs.size(); i++) {
                shfs.get(i).setSelect(false);
            }
        }
    }

    public List<ShfsBean> getPws() {
        return pws;
    }

    public void setPws(List<ShfsBean> pws) {
        this.pws = pws;
    }

    /**
     * Uses the same last-flag-wins scan as getShfsSelected, but falls back to an empty string
     * instead of "0".
     */
    public String getPwsSelected(){
        String selectStr="";
        if(pws!=null&&pws.size()>0){
            for (ShfsBean item:pws) {
                if(item.getSelect()){
                    selectStr = item.val;
                }
            }
        }
        return selectStr;
    }

    public void resetPwsSelected(){
        if(pws!=null&&pws.size()>0){
            for (int i = 0; i < pws.size(); i++) {
                pws.get(i).setSelect(false);
            }
        }
    }

    public List<ShfsBean> getZhzt() {
        return zhzt;
    }

    public void setZhzt(List<ShfsBean> zhzt) {
        this.zhzt = zhzt;
    }

    /**
     * The fallback here is "-1", so an entry whose val is "0" or "" can still be told apart from
     * having no selection.
     */
    public String getZhztSelected(){
        String selectStr="-1";
        if(zhzt!=null&&zhzt.size()>0){
            for (ShfsBean item:zhzt) {
                if(item.getSelect()){
                    selectStr = item.val;
                }
            }
        }
        return selectStr;
    }

    public void resetZhzt(){
        if(zhzt!=null&&zhzt.size()>0){
            for (int i = 0; i < zhzt.size(); i++) {
                zhzt.get(i).setSelect(false);
            }
        }
    }
    public List<ZoneBean> getZone() {return zone;}

    public void setZone(List<ZoneBean> zone) {
        this.zone = zone;
    }

    /**
     * select is public with no accessors, and no reset method here touches it, so callers must
     * clear zone choices themselves.
     */
    public static class ZoneBean implements Serializable{
        private String id;
        private String name;
        public boolean select;

        public String getId() { return id; }

        public String getName() { return name; }

        public void setId(String id) { this.id = id; }

        public void setName(String name) { this.name = name; }
    }
    public List<ShfsBean> getSzq() {
        return szq;
    }

    public void setSzq(List<ShfsBean> szq) {
        this.szq = szq;
    }

    /**
     * Falls back to an empty string. When more than one entry is flagged, the last one's val is
     * returned.
     */
    public String getSzqSelected(){
        String selectStr="";
        if(szq!=null&&szq.size()>0){
            for (ShfsBean item:szq) {
                if(item.getSelect()){
                    selectStr = item.val;
                }
            }
        }
        return selectStr;
    }

    public void resetSzqSelected(){
        if(szq!=null&&szq.size()>0){
            for (int i = 0; i < szq.size(); i++) {
                szq.get(i).setSelect(false);
            }
        }
    }

    public List<ShfsBean> getTsfw() {
        return tsfw;
    }

    /**
     * Clears every tsfw flag at once, which sends all four getTsfw_ getters back to their
     * fallbacks.
     */
    public void resetTsfw(){
        if(tsfw!=null&&tsfw.size()>0){
            for (int i = 0; i < tsfw.size(); i++) {
                tsfw.get(i).setSelect(false);
            }
        }
    }

    public void setTsfw(List<ShfsBean> tsfw) {
        this.tsfw = tsfw;
    }


    /**
     * Returns "1" if any selected tsfw entry has a name exactly equal to the literal, and "0"
     * otherwise. Because the literal is on the left, a null name simply fails to match. The three
     * sibling getters below fall back to "" instead of "0".
     */
    public String getTsfw_freePlay() {
        String selectStr="0";
        if(tsfw!=null&&tsfw.size()>0){
            for (ShfsBean item:tsfw) {
                if("免费玩".equals(item.name)&&item.getSelect()){
                    selectStr = "1";
                }
            }
        }
        return selectStr;
    }

    /**
     * Makes the same name match against a different literal, returning "1" when a matching entry
     * is selected and "" otherwise.
     */
    public String getTsfw_dpst() {
        String selectStr="";
        if(tsfw!=null&&tsfw.size()>0){
            for (ShfsBean item:tsfw) {
                if("免押金".equals(item.name)&&item.getSelect()){
                    selectStr = "1";
                }
            }
        }
        return selectStr;
    }

    /**
     * These lookups match on the entry's name text rather than on val, so any change to that text
     * makes them quietly return the fallback.
     */
    public String getTsfw_RentSendAct() {
        String selectStr="";
        if(tsfw!=null&&tsfw.size()>0){
            for (ShfsBean item:tsfw) {
                if("租送优惠".equals(item.name)&&item.getSelect()){
                    selectStr = "1";
                }
            }
        }
        return selectStr;
    }

    public String getTsfw_offline() {
        String selectStr="";
        if(tsfw!=null&&tsfw.size()>0){
            for (ShfsBean item:tsfw) {
                if("到时不下线".equals(item.name)&&item.getSelect()){
                    selectStr = "1";
                }
            }
        }
        return selectStr;
    }

    public List<ShfsBean> getPrice() {
        return price;
    }

    /**
     * Only clears the flags. price has no selected-value getter here, so callers read the choice
     * from getPrice() themselves.
     */
    public void resetPrice(){
        if(price!=null&&price.size()>0){
            for (int i = 0; i < price.size(); i++) {
                price.get(i).setSelect(false);
            }
        }
    }

    public void setPrice(List<ShfsBean> price) {
        this.price = price;
    }

    public List<ShfsBean> getZhpt() {
        return zhpt;
    }

    public void setZhpt(List<ShfsBean> zhpt) {
        this.zhpt = zhpt;
    }

    public List<ShfsBean> getServer() {
        return server;
    }

    public void setServer(List<ShfsBean> server) {
        this.server = server;
    }

    public void setActivityFilterBean(ActivityBean activityFilterBean) {
        this.activityFilterBean = activityFilterBean;
    }

    public ActivityBean getActivityFilterBean() {
        return activityFilterBean;
    }

    public void setCloud_game(List<ShfsBean> cloud_game) {
        this.cloud_game = cloud_game;
    }

    /*
    获取云游戏
     */
    public String getCloudGameSelected() {
        // Falls back to an empty string. Like the other groups, the last flagged entry's val wins.
        String selectStr="";
        if(cloud_game!=null&&cloud_game.size()>0){
            for (ShfsBean item:cloud_game) {
                if(item.getSelect()){
                    selectStr = item.val;
                }
            }
        }
        return selectStr;
    }

    public void resetCloudGameSelected() {
        if(cloud_game!=null&&cloud_game.size()>0){
            for (int i = 0; i < cloud_game.size(); i++) {
                cloud_game.get(i).setSelect(false);
            }
        }
    }

    /**
     * Its card comes from the JSON key card and its options from activity. The options reuse
     * ShfsBean, but no method of the outer class reads or resets their flags.
     */
    public static class ActivityBean implements Serializable{
        @SerializedName("card")
        private ActivityCardBean cardBean;
        @SerializedName("activity")
        private List<ShfsBean> dataList;

        public ActivityCardBean getCardBean() {
            return cardBean;
        }

        public void setCardBean(ActivityCardBean cardBean) {
            this.cardBean = cardBean;
        }

        public List<ShfsBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<ShfsBean> dataList) {
            this.dataList = dataList;
        }
    }
    /**
     * A single toggle carrying two image URLs, read from select_img and no_select_img, next to its
     * own select flag. isShow comes from is_show.
     */
    public static class ActivityCardBean implements Serializable{
        private String value;
        private String field;
        @SerializedName("is_show")
        private int isShow;
        @SerializedName("select_img")
        private String selectImgUrl;
        @SerializedName("no_select_img")
        private String noSelectImgUrl;
        private boolean select;

        public int getIsShow() {
            return isShow;
        }

        public String getValue() {
            return value;
        }

        public String getField() {
            return field;
        }

        public String getNoSelectImgUrl() {
            return noSelectImgUrl;
        }

        public String getSelectImgUrl() {
            return selectImgUrl;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public boolean isSelect() {
            return select;
        }

        public void setNoSelectImgUrl(String noSelectImgUrl) {
            this.noSelectImgUrl = noSelectImgUrl;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSelectImgUrl(String selectImgUrl) {
            this.selectImgUrl = selectImgUrl;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * curPMin and curPMax are public strings that start empty and are kept apart from the int
     * bounds pmin and pmax. Nothing here keeps the two pairs in step.
     */
    public static class newFilter implements Serializable{

        public String curPMin = "";
        public String curPMax = "";
        private int pmin;
        private int pmax;
        private int hao_status;
        private int free_play;
        private int deposit;

        public int getDeposit() {
            return deposit;
        }

        public int getFree_play() {
            return free_play;
        }

        public int getHao_status() {
            return hao_status;
        }

        public int getPmax() {
            return pmax;
        }

        public int getPmin() {
            return pmin;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setFree_play(int free_play) {
            this.free_play = free_play;
        }

        public void setHao_status(int hao_status) {
            this.hao_status = hao_status;
        }

        public void setPmax(int pmax) {
            this.pmax = pmax;
        }

        public void setPmin(int pmin) {
            this.pmin = pmin;
        }
    }

    /**
     * A top-level group of advanced options holding a list of DataListBean entries. expandStatus
     * and multi_choose are public and read directly, and multi_choose is kept as a string.
     */
    public static class AdvancedFilterBean implements Serializable{
        public String id;
        public String dt_name;
        public boolean expandStatus;

        public List<DataListBean> dataList;

        public String multi_choose;

        /**
         * A recursive node: each entry can hold child entries in dataList, read from either
         * dataList or list. Its name is read from either data_name or dt_name.
         */
        public static class DataListBean implements Serializable{
            public String id;
            @SerializedName(value = "data_name" ,alternate = "dt_name")
            public String data_name;

            @SerializedName(value = "dataList" ,alternate = "list" )
            public ArrayList<DataListBean> dataList;

            @SerializedName(value = "data_tag")
            public int dataTag;

            public String data_img;

            public String pf_type;
            public int seq;
            public boolean isShowPtType = false;
            public boolean selected;//是否选中
            public String first_letter;//首字母
            /**
             * The only constructor. It sets id and data_name and leaves every other field at its
             * default, including a null child list.
             */
            public DataListBean(String id,String data_name) {
                this.id = id;
                this.data_name = data_name;
            }


        }
    }
}
