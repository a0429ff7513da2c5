/*
 * Sends datagrams to one fixed remote address over a DatagramChannel bound to a local address and
 * network interface, and hands each received datagram to an optional LinkHandler on a background
 * thread. connect() opens and binds the channel, stores it, reports the link as up and then starts
 * the receiver thread. disconnect() closes the channel, reports the link as down and stops that
 * thread. The receiver reuses one 1024-byte buffer, so a handler sees a datagram's bytes only
 * until the next one arrives.
 */
package com.jaldelin.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jaldelin.snap.utils.NetworkInterface;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class UDPLink implements Link {
    private static final String TAG = "UDPLink";
    private final NetworkInterface networkInterface;
    private final InetSocketAddress bindAddress;
    private final InetSocketAddress remoteAddress;

    /**
     * Null until the first connect() whose binding succeeds; disconnect() closes it but leaves the
     * field set.
     */
    @SuppressWarnings("NotNullFieldNotInitialized")
    private DatagramChannel channel;
    @Nullable
    private LinkHandler handler;
    /**
     * A datagram longer than 1024 bytes has its excess bytes discarded by DatagramChannel.receive.
     */
    private final ByteBuffer rxBuffer = ByteBuffer.allocate(1024);

    private ReceiverThread receiverThread = null;

    /**
     * Reached only through Builder.build(), which has already rejected a missing bind address,
     * remote address or network interface; the handler may be null.
     */
    private UDPLink(@NonNull InetSocketAddress bindAddress,
                   @NonNull InetSocketAddress remoteAddress,
                   @NonNull NetworkInterface networkInterface,
                   @Nullable LinkHandler handler) {

        this.bindAddress = bindAddress;
        this.remoteAddress = remoteAddress;
        this.networkInterface = networkInterface;
        this.handler = handler;
    }

    @Override
    public boolean isConnected() {
        // True only while a stored channel is still open, so it turns false after disconnect()
        // even though the field is not reset to null.
        return (channel != null) && channel.isOpen();
    }

    @Override
    public void connect() {
        try {
            DatagramChannel channel = DatagramChannel.open();
            DatagramSocket socket = channel.socket();
            try {
                socket.setReuseAddress(true);

                bindSocket(socket);
            } catch (IOException e) {
                // Closing the unbound channel before rethrowing means a failed connect leaves the
                // field and handler untouched; the outer catch only logs the error.
                channel.close();
                throw e;
            }
            // Published only once bound: a send on the open, unbound channel would bind it first.
            this.channel = channel;
            // The handler hears about the link before the receiver thread starts, so it is told
            // before any received data reaches it.
            notifyLinkConnected(true);
            startReceivingData();

            Log.d(TAG, "Connected");

        } catch (IOException e) {
            Log.e(TAG, "Error in connect method. Exception = " + e.getMessage(), e);
        }

    }

    @Override
    public void disconnect() {

        // Closing the channel makes a receive() blocked in the receiver thread fail with a
        // ClosedChannelException subtype, which ends that thread's loop.
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                Log.e(TAG, "Error in closing channel. Exception = " + e.getMessage(), e);
            }
        }

        // Called whether or not a channel was ever opened, so the handler is told "not connected"
        // on every disconnect().
        notifyLinkConnected(false);
        stopReceivingData();
        Log.d(TAG, "Disconnected");
    }

    @Override
    public void sendData(ByteBuffer buffer) {

        try {
            // A send() on this blocking channel transmits the whole remaining buffer as one
            // datagram or nothing; failures are only logged, so callers get no error signal.
            channel.send(buffer, remoteAddress);
        } catch (IOException e) {
            Log.e(TAG, "Error in sending Data. Exception = " + e.getMessage(),e);
        }
    }

    @Override
    public void setHandler(LinkHandler handler) {
        this.handler = handler;
    }

    private void notifyLinkConnected(boolean connected) {
        if (handler != null) {
            handler.linkIsConnected(connected);
        }
    }

    /**
     * The interface binding is applied while the socket is still unbound, before the address bind.
     */
    private void bindSocket(DatagramSocket socket) throws IOException {
        networkInterface.bind(socket);
        socket.bind(bindAddress);
    }

    private void startReceivingData() {
        receiverThread = new ReceiverThread();
        receiverThread.start();
    }

    private void stopReceivingData() {
        if (receiverThread != null) {
            receiverThread.stopReceiving();
            receiverThread = null;
        }
    }

    private class ReceiverThread extends Thread {

        private final AtomicBoolean shouldRun = new AtomicBoolean(true);

        void stopReceiving() {
            shouldRun.set(false);
            interrupt();
        }

        @Override
        public void run() {

            while (shouldRun.get()) {
                ((Buffer) rxBuffer).clear();
                try {
                    channel.receive(rxBuffer);
                    ((Buffer) rxBuffer).flip();

                    // shouldRun is checked again after receive() returns, so a datagram that
                    // arrives during a stop is not delivered. After flip(), a 20-byte datagram
                    // gives the handler position 0 and limit 20.
                    if (handler != null && shouldRun.get()) {
                        handler.linkReceivedData(rxBuffer);
                    }
                } catch (ClosedChannelException e) {
                    // A closed channel cannot receive again, so the loop ends.
                    Log.d(TAG, "Channel closed, receiver stopping");
                    break;
                } catch (Exception e) {
                    // Other errors are logged and the loop continues. It ends once shouldRun is
                    // false or the channel is closed.
                    Log.e(TAG, "Error in reading data. Exception = " + e.getMessage(),e);
                }
            }
        }

    }

    public static class Builder {

        @SuppressWarnings("NotNullFieldNotInitialized")
        private InetSocketAddress bindAddress;
        @SuppressWarnings("NotNullFieldNotInitialized")
        private InetSocketAddress remoteAddress;
        @SuppressWarnings("NotNullFieldNotInitialized")
        private NetworkInterface networkInterface;
        @Nullable
        private LinkHandler handler;

        public Builder setBindAddress(@NonNull InetSocketAddress bindAddress) {
            this.bindAddress = bindAddress;
            return this;
        }

        public Builder setRemoteAddress(@NonNull InetSocketAddress remoteAddress) {
            this.remoteAddress = remoteAddress;
            return this;
        }

        public Builder setHandler(@Nullable LinkHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setNetworkInterface(@NonNull NetworkInterface networkInterface) {
            this.networkInterface = networkInterface;
            return this;
        }

        public UDPLink build() {

            // The checks run in a fixed order, so the exception names only the first missing
            // value; the handler is optional.
            if (bindAddress == null) {
                throw new RuntimeException("BindAddress must be set");
            }

            if (remoteAddress == null) {
                throw new RuntimeException("RemoteAddress must be set");
            }

            if (networkInterface == null) {
                throw new RuntimeException("NetworkInterface must be set");
            }

            return new UDPLink(bindAddress, remoteAddress, networkInterface, handler);
        }

    }


}
