package com.quamedex.dfhwcloud.bean;

import java.io.Serializable;

/**
 * Field names are the JSON keys, so renaming a field breaks parsing. helper_conf_no_show and
 * helper_no_show_time keep "0" when their keys are absent.
 */
public class AssistBean implements Serializable {
    /**
     * start_time : 1635988614
     * cutdown_time : 456
     * message : notify
     * auth_type : 0 是否验证（默认0不验证，1：微信，2：XXX）
     * helper_id : xxxxxx 协助人ID
     * start_date : 2021.05.18 8:43
     * lock_status : 0 会话状态（0.已完成 1下单中 2待协助 3开始协助 4接通异常）
     * helper_status : 0 协助状态（1.下单中（启动方舟） 2.待协助（等待人工介入）3协助中（开始协助） 4.已完成（完成协助） 5.已失败（协助失败） 6.已取消（取消协助））
     * pre_status : 0 前置(1:显示进度条 0）
     * tips_status : 0 提示窗口是否关闭（0，不关闭1，关闭）
     * lock_time : 30 挂断倒计时(0时直接挂断)
     * conf_pre_time : 001546778731.000003193293 连接会议的前置时间  传的值到秒
     * hao_pre_time : 001546777572.000001647694	打电话的时间 ，倒计时与会议连接时间一致
     * helper_pre_wait_ms : 600	前置进度条提示用，取值：[0,408000]
     * helper_conf_no_show : 1	 当前连接的会议是否显示（1:显示  0：不显示）
     * helper_no_show_time : 40000	不进会议厅倒计时，小于0表示未开始倒计时
     */

    public int start_time;
    public int cutdown_time;
    public String message;
    public int auth_type;
    public String helper_id;
    public String start_date;
    public int lock_status;
    public int helper_status;
    public int pre_status;
    public int tips_status;
    public int lock_time;
    public double conf_pre_time;
    public double hao_pre_time;
    public int helper_pre_wait_ms;
    public String helper_conf_no_show = "0";//当前连接会议是否显示 取值0,1
    public String helper_no_show_time = "0";//不进会议厅倒计时，小于0表示未开始倒计时
}
