/*
 * Declares binding for both UDP datagram sockets and TCP stream sockets; either may fail with
 * IOException.
 */
package com.jaldelin.snap.utils;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;

public interface NetworkInterface {

    void bind(@NonNull DatagramSocket socket) throws IOException;

    void bind(@NonNull Socket socket) throws IOException;
}
