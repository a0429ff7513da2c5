package com.jaldelin.sdk;

//This Class follows an exponential strategy to wait minimum of 1 sec to
// maximum of 5 secs in between reconnection attempts.
public class DecayReconnectStrategy implements ReconnectStrategy {
    private final static int INITIAL_INTERVAL = 1000; //ms
    private final static int MAXIMUM_INTERVAL = 5000; //ms
    private final static int DECAY_FACTOR = 2;

    private int reconnectInterval = 0;
    private int reconnectCount = 0;

    /**
     * Each call counts as one attempt and advances the wait: 1000, 2000, 4000, 5000, 5000 ms.
     */
    @Override
    public int getWaitingTime() {
        updateForReconnection();
        return reconnectInterval;
    }

    @Override
    public int getCount() {
        return reconnectCount;
    }

    @Override
    public void reset() {
        // Zeroing the interval makes the next wait start again at 1000 ms.
        reconnectInterval = 0;
        reconnectCount = 0;
    }

    private void updateForReconnection() {
        reconnectInterval *= DECAY_FACTOR;
        // Starting from 0, the lower bound makes the first wait 1000 ms rather than 0.
        reconnectInterval = Math.min(MAXIMUM_INTERVAL, Math.max(INITIAL_INTERVAL, reconnectInterval));
        reconnectCount++;
    }
}
