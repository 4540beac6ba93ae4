/*
 * Serializable holder for the details of a user's session request: app and channel, game and its
 * short form, instance and room ids, stream and restart flags, screen resolution, slot, time left,
 * token, and user id and language. Every field is public and most also have getters and setters,
 * so both routes read and write the same value. Until set, strings are null, booleans are false
 * and timeLeft is 0.
 */
package com.mivevia.nenlysdk.entity;

import java.io.Serializable;

public class HelloUserRequest implements Serializable {
  public String appName;
  public String channelName;
  public String game;
  public String gameShort;

  public String instanceId;
  public String joinRoomId;

  public boolean noStream;

  public boolean restartGame;

  /**
   * The only field with no getter or setter. Callers read and assign it directly.
   */
  public String params;
  public String screenRes;
  public String slotId;

  public boolean startAirtest;
  /**
   * Stored as a float, unlike the other fields, which are strings and booleans.
   */
  public float timeLeft;

  public String token;
  public boolean tunnelTraffic;
  public String userId;
  public String userLanguage;

  public String getAppName() {
    return appName;
  }

  public String getChannelName() {
    return channelName;
  }

  public String getGame() {
    return game;
  }

  public String getGameShort() {
    return gameShort;
  }

  public String getInstanceId() {
    return instanceId;
  }

  public String getJoinRoomId() {
    return joinRoomId;
  }

  public String getScreenRes() {
    return screenRes;
  }

  public String getSlotId() {
    return slotId;
  }

  public float getTimeLeft() {
    return timeLeft;
  }

  public String getToken() {
    return token;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserLanguage() {
    return userLanguage;
  }

  /**
   * The boolean getters use the "is" prefix, so bean-style tools see properties named noStream,
   * restartGame, startAirtest and tunnelTraffic.
   */
  public boolean isNoStream() {
    return noStream;
  }

  public boolean isRestartGame() {
    return restartGame;
  }

  public boolean isStartAirtest() {
    return startAirtest;
  }

  public boolean isTunnelTraffic() {
    return tunnelTraffic;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  public void setGame(String game) {
    this.game = game;
  }

  public void setGameShort(String gameShort) {
    this.gameShort = gameShort;
  }

  public void setInstanceId(String instanceId) {
    this.instanceId = instanceId;
  }

  public void setJoinRoomId(String joinRoomId) {
    this.joinRoomId = joinRoomId;
  }

  public void setNoStream(boolean noStream) {
    this.noStream = noStream;
  }

  public void setRestartGame(boolean restartGame) {
    this.restartGame = restartGame;
  }

  public void setScreenRes(String screenRes) {
    this.screenRes = screenRes;
  }

  public void setSlotId(String slotId) {
    this.slotId = slotId;
  }

  public void setStartAirtest(boolean startAirtest) {
    this.startAirtest = startAirtest;
  }

  public void setTimeLeft(float timeLeft) {
    this.timeLeft = timeLeft;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTunnelTraffic(boolean tunnelTraffic) {
    this.tunnelTraffic = tunnelTraffic;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
  }
}
