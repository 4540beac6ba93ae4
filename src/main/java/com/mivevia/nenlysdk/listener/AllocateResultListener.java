package com.mivevia.nenlysdk.listener;

/**
 * Callbacks from MiveviaGamingQueueService run on its handler thread; inQueue repeats on every queue
 * poll.
 */
public interface AllocateResultListener {
  /**
   * 在队列中
   *
   * @param position      position
   * @param queue_length  queue_length
   * @param waiting_time  waiting_time
   */
  void inQueue(int position, int queue_length, int waiting_time);

  /**
   * 分配成功
   */
  void allocateSuccess();

  /**
   * 分配失败
   *
   * @param throwable throwable
   */
  void allocateFailure(Throwable throwable);
}
