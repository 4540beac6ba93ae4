/*
 * Carries one session identifier as a string and is Serializable.
 */
package com.quamedex.dfhwcloud.bean;

import java.io.Serializable;

public class LinkSessionBean implements Serializable {

    /**
     * session_id : 818804219673241600
     */

    public String session_id;
}
