/*
 * Serializable pair of a user id and a VIP level. Until set, the id is null and the level is 0.
 */
package com.mivevia.nenlysdk.entity;

import java.io.Serializable;

public class UserConfig implements Serializable {

  private String userId;
  private int vipLevel;

  public String getUserId() {
    return userId;
  }

  public int getVipLevel() {
    return vipLevel;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setVipLevel(int vipLevel) {
    this.vipLevel = vipLevel;
  }
}
