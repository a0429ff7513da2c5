/*
 * A mutable holder for total and remaining memory as longs. The setters do not check that
 * remaining stays within total.
 */
package com.jaldelin.snap.models;

public class MemoryModel {

    private long totalMemory;

    private long remainingMemory;

    public long getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public long getRemainingMemory() {
        return remainingMemory;
    }

    public void setRemainingMemory(long remainingMemory) {
        this.remainingMemory = remainingMemory;
    }
}
