package com.quamedex.dfhwcloud.bean;

import java.io.Serializable;

/**
 * Field names are the JSON keys. order_end_time is a String, while order_cutdown_time and
 * order_status are ints.
 */
public class OrderData implements Serializable {
    /**
     * order_cutdown_time : 9953
     * order_end_date : 2018.01.26 00:00
     * order_end_time : 1517154174
     * order_status : 0 匹配过程中(0 匹配过程中  1连接中  2连接成功    3取消)
     */

    public int order_cutdown_time;
    public String order_end_date;
    public String order_end_time;
    public int order_status;
}
