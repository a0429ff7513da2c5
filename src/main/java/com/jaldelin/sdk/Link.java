/*
 * Transport contract: connect, disconnect, state query, ByteBuffer sending, and one handler.
 */
package com.jaldelin.sdk;

import java.nio.ByteBuffer;

public interface Link {
    void connect();
    void disconnect();
    boolean isConnected();

    void sendData(ByteBuffer data);

    void setHandler(LinkHandler handler);
}
