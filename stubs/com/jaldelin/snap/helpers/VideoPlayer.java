/*
 * Stand-in for the app's native live-stream player (a video decoder and renderer that is not in
 * the source tree), a replacement written for this project. It opens the stream's UDP port and
 * takes the datagrams that arrive there while playing, on a daemon thread; it decodes nothing and
 * draws nothing on the surface it is given.
 */
package com.jaldelin.snap.helpers;

import android.view.Surface;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.URI;

public class VideoPlayer {

    private static final int MAX_DATAGRAM_SIZE = 65536;

    private static final Object lock = new Object();
    private static DatagramSocket socket;
    private static boolean playing;

    private VideoPlayer() {
    }

    /**
     * Binds a UDP socket on the port of a udp://host:port URL and starts the receiving thread,
     * paused. Returns 0 when open, -1 when the URL has no port or the port cannot be bound.
     */
    public static int openConnection(String url) {
        final DatagramSocket newSocket;
        try {
            int port = URI.create(url).getPort();
            if (port < 0) {
                return -1;
            }
            newSocket = new DatagramSocket(port);
        } catch (IllegalArgumentException | IOException e) {
            return -1;
        }
        synchronized (lock) {
            socket = newSocket;
            playing = false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(newSocket);
            }
        }, "VideoPlayer");
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    /** Nothing is drawn, so the surface is not kept. */
    public static void setSurface(Surface surface, int width, int height) {
    }

    public static void play() {
        synchronized (lock) {
            playing = true;
            lock.notifyAll();
        }
    }

    public static void pause() {
        synchronized (lock) {
            playing = false;
        }
    }

    /** Closes the socket, which ends the receiving thread. */
    public static void closeConnection() {
        synchronized (lock) {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            playing = false;
            lock.notifyAll();
        }
    }

    private static void receive(DatagramSocket receiveSocket) {
        DatagramPacket packet = new DatagramPacket(new byte[MAX_DATAGRAM_SIZE], MAX_DATAGRAM_SIZE);
        while (true) {
            synchronized (lock) {
                // While paused nothing is taken; datagrams wait in (or overflow) the socket buffer.
                while (!playing && socket == receiveSocket) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (socket != receiveSocket) {
                    return;
                }
            }
            try {
                receiveSocket.receive(packet);
            } catch (IOException e) {
                // Thrown once the socket is closed.
                return;
            }
        }
    }
}
