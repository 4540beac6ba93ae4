/*
 * Reply to a session start call. Data carries the assigned instance id, the coordinator host, a
 * metrics flag, and queue state: position, queue length, type and waiting time. The fields are
 * written in snake_case, so Gson with identity naming matches the JSON keys without annotations.
 */
package com.mivevia.nenlysdk.entity;

public class StartResponse extends BaseResponse<StartResponse.Data> {

  public class Data {

    private String android_instance_id;
    private String coordinator_host;
    /**
     * The only Data field with no setter, so only deserialization or reflection assigns it.
     */
    private boolean is_send_metrics;
    private int position;
    private int queue_length;
    private int type;
    private int waiting_time;

    public String getAndroid_instance_id() {
      return android_instance_id;
    }

    public String getCoordinator_host() {
      return coordinator_host;
    }

    public boolean getIsSendMetrics() {
      return is_send_metrics;
    }

    public int getPosition() {
      return position;
    }

    public int getQueue_length() {
      return queue_length;
    }

    public int getType() {
      return type;
    }

    public int getWaiting_time() {
      return waiting_time;
    }

    public void setAndroid_instance_id(String android_instance_id) {
      this.android_instance_id = android_instance_id;
    }

    public void setCoordinator_host(String coordinator_host) {
      this.coordinator_host = coordinator_host;
    }

    public void setPosition(int position) {
      this.position = position;
    }

    public void setQueue_length(int queue_length) {
      this.queue_length = queue_length;
    }

    public void setType(int type) {
      this.type = type;
    }

    public void setWaiting_time(int waiting_time) {
      this.waiting_time = waiting_time;
    }
  }
}
