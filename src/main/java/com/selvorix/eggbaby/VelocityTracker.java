/*
 * Estimates velocity along one axis from the last four recorded positions. addTime advances an
 * internal clock and record stamps each position with it, so time has to be added between records
 * for the stamps to differ.
 */
package com.selvorix.eggbaby;

public class VelocityTracker {
    private final int capacity = 4;
    private float[] positions = new float[capacity];
    private float[] times = new float[capacity];
    private int count = 0;
    private float elapsed = 0.0f;

    public void addTime(float dt) {
        this.elapsed += dt;
    }

    public void record(float pos) {
        // Once four samples are stored, count stays at 4 and the oldest sample drops off.
        if (this.count >= capacity) {
            // 满了就整体左移一格，最新的放在最后
            for (int i = 0; i < 3; i++) {
                this.positions[i] = this.positions[i + 1];
                this.times[i] = this.times[i + 1];
            }
            this.positions[3] = pos;
            this.times[3] = this.elapsed;
            return;
        }
        this.positions[this.count] = pos;
        this.times[this.count] = this.elapsed;
        this.count++;
    }

    public float velocity() {
        float velocity = 0.0f;
        if (this.count <= 1) {
            return 0.0f;
        }
        // The slope runs from the oldest to the newest sample: position 0 at time 0 and 3 at time
        // 0.5 gives 6. With fewer than two samples or a zero time span, the result is 0.
        float dp = this.positions[this.count - 1] - this.positions[0];
        float dt = this.times[this.count - 1] - this.times[0];
        if (dt != 0.0f) {
            velocity = dp / dt;
        }
        return velocity;
    }
}
