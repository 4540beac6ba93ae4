package com.privilin.hmcp.utils;

/**
 * Speed samples of one network speed test, in KB/s.
 */
public class SpeedGather {
    private float total;
    private int count;

    public void add(float speed) {
        total += speed;
        count++;
    }

    public float average() {
        // With no samples yet this gives 0 instead of dividing by zero.
        return count == 0 ? 0f : total / count;
    }
}
