/*
 * Describes one outgoing action message with an action name, session id, signature and timestamp,
 * plus either an uncode or an order id and user id, depending on which constructor builds it. The
 * field names match the JSON keys in the sample message, so serializing the fields by name yields
 * that shape. Public fields and getter/setter pairs both give access to the same values.
 */
package com.quamedex.dfhwcloud.bean;

import java.io.Serializable;

public class SendMsgAction implements Serializable {
    //{"action":"createSession","session_id":"818804219673241600","sign":"kU98QBNx4lUmXIXEAVYE3NZm8vs=","timestamp":"1519814461","uncode":"ecvg9qotv90k"}
    public String action;
    public String session_id;
    public String sign;
    public String timestamp;
    public String uncode;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUncode() {
        return uncode;
    }

    public void setUncode(String uncode) {
        this.uncode = uncode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * These are ordinary instance fields even though they are declared after the accessors; only
     * the second constructor or the setters fill them.
     */
    public String order_id;
    public String userid;

    /**
     * Builds the uncode variant, so order_id and userid stay null.
     */
    public SendMsgAction(String action, String session_id, String sign, String timestamp, String uncode) {
        this.action = action;
        this.session_id = session_id;
        this.sign = sign;
        this.timestamp = timestamp;
        this.uncode = uncode;
    }

    /**
     * Builds the order variant, so uncode stays null.
     */
    public SendMsgAction(String action, String session_id, String sign, String timestamp, String order_id, String userid) {
        this.action = action;
        this.session_id = session_id;
        this.sign = sign;
        this.timestamp = timestamp;
        this.order_id = order_id;
        this.userid = userid;
    }


    /**
     * The text covers action, session_id, sign, timestamp and uncode only; order_id and userid are
     * not printed.
     */
    @Override
    public String toString() {
        return "SendMsgAction{" +
                "action='" + action + '\'' +
                ", session_id='" + session_id + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", uncode='" + uncode + '\'' +
                '}';
    }
}
