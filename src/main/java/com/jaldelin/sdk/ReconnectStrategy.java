/*
 * Contract for pacing reconnects: wait time, attempt count, reset.
 */
package com.jaldelin.sdk;

public interface ReconnectStrategy {
    int getWaitingTime();
    int getCount();
    void reset();
}
