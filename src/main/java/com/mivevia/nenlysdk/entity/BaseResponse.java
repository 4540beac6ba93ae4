package com.mivevia.nenlysdk.entity;

/**
 * The envelope of the cloud API's JSON replies: code 0 means success, and data holds the
 * payload.
 */
public class BaseResponse<T> {
  /**
   * An int, so it reads 0, the success value, until set.
   */
  private int code;
  private T data;

  public int getCode() {
    return code;
  }

  public T getData() {
    return data;
  }
}
