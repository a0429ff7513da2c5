/*
 * Callbacks for a link's connection changes and received ByteBuffers.
 */
package com.jaldelin.sdk;

import java.nio.ByteBuffer;

public interface LinkHandler {
    void linkIsConnected(boolean connected);
    void linkReceivedData(ByteBuffer data);
}
