package com.jaldelin.sdk;

import Camera.Core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.jaldelin.sdk.camera.CameraController;
import com.jaldelin.sdk.camera.CameraResponseHandler;
import com.jaldelin.snap.utils.NetworkInterface;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Non-blocking TCP link to one address. TransferThread runs the selector: it reads, finishes the
 * connect and drains deferred writes. Each sendMessage call writes from its own thread through the
 * shared writeBuf. Every frame in both directions is an 8-byte big-endian header (magic, length)
 * followed by a serialized Core.Message.
 */
public class TCPLink {

    public static final String TAG = "TCPLink";
    /**
     * 1024 * 1000 = 1,024,000 bytes. A received frame is limited to this size including its 8-byte
     * header.
     */
    private static final int BUFFER_SIZE = 1024 * 1000;

    private SocketAddress socketAddress;
    private Selector selector;
    private SocketChannel channel;
    private NetworkInterface networkInterface;
    private TransferThread transferThread;
    private ReconnectionThread reconnectionThread;
    private ConnectionState connectionState = ConnectionState.IDLE;

    private final Object connectionStateMutex = new Object();
    /**
     * readBuf stays in fill mode between reads. After compact(), an incomplete frame sits at its
     * start.
     */
    private final ByteBuffer readBuf = ByteBuffer.allocateDirect(BUFFER_SIZE);
    /**
     * writeBuf is guarded by its own monitor. Outside those blocks it is in fill mode, so
     * position() equals the bytes still waiting to be sent.
     */
    private final ByteBuffer writeBuf = ByteBuffer.allocateDirect(BUFFER_SIZE);

    private final AtomicLong bytesOut = new AtomicLong(0);
    private final AtomicLong bytesIn = new AtomicLong(0);

    private ReconnectStrategy reconnectStrategy = new DecayReconnectStrategy();
    // Maps ID to the callback
    private SparseArray<CameraResponseHandler> callbackMap = new SparseArray<>();

    private enum ConnectionState {
        IDLE,
        CONNECTING,
        CONNECTED
    };

    public TCPLink(@NonNull SocketAddress socketAddress) {
        this.socketAddress = socketAddress;
    }

    public void setNetworkInterface(@NonNull NetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }

    private ConnectionState getConnectionState() {
        synchronized (connectionStateMutex) {
            return connectionState;
        }
    }

    private void setConnectionState(@NonNull ConnectionState connectionState) {
        synchronized (connectionStateMutex) {
            this.connectionState = connectionState;
        }
    }

    /**
     * Starts an attempt only from IDLE. The socket work happens on ConnectionThread, and the state
     * stays CONNECTING until processConnect completes the handshake. The monitor is reentrant, so
     * the nested get/set calls do not block.
     */
    public void connect() {
        synchronized (connectionStateMutex) {
            ConnectionState connectionState = getConnectionState();

            if (connectionState != ConnectionState.CONNECTING &&
                    connectionState != ConnectionState.CONNECTED) {

                setConnectionState(ConnectionState.CONNECTING);

                new ConnectionThread().start();
            }
        }
    }

    public void handleConnectionSuccess() {
        // Resets the backoff, so the next reconnect waits the strategy's initial time again.
        reconnectStrategy.reset();
    }

    /**
     * IDLE is set first so ConnectionThread and ReconnectionThread, which re-check the state under
     * this mutex, give up. The buffers are cleared so stale pending bytes or a partial frame do
     * not leak into the next connection.
     */
    public void disconnect() {
        synchronized (connectionStateMutex) {
            if (getConnectionState() == ConnectionState.IDLE) {
                return;
            }
            setConnectionState(ConnectionState.IDLE);

            stopTransferThread();
            stopReconnection();
            closeChannel();
            closeSelector();
            synchronized (writeBuf) {
                ((Buffer) writeBuf).clear();
                writeBuf.notifyAll();
            }
            ((Buffer) readBuf).clear();

            Log.d(TAG, "Disconnected");
        }
    }

    private void closeChannel() {
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception while closing channel: " + e.getMessage(), e);
        }
        channel = null;
    }

    private void closeSelector() {
        if (selector == null) {
            return;
        }
        // Makes a thread blocked in select() return before the selector is closed.
        selector.wakeup();
        try {
            selector.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception while closing selector: " + e.getMessage(), e);
        }
        selector = null;
    }

    /**
     * Stops the reconnect strategy if it is running.
     */
    private void stopReconnection() {
        if (reconnectionThread != null) {
            reconnectionThread.cancelReconnection();
            reconnectionThread = null;
        }
    }

    private void startTransferThread() {
        // This relies on stopTransferThread having nulled the field. Starting the same Thread
        // object twice throws IllegalThreadStateException.
        if (transferThread == null) {
            transferThread = new TransferThread();
        }
        transferThread.start();
    }

    private void stopTransferThread() {
        if (transferThread != null) {
            transferThread.stopThread();
            transferThread = null;
        }
    }

    // Configures the channel as a non-blocking TCP socket.
    private void configureChannel(SocketChannel channel) throws IOException {
        // Non-blocking mode is required before register() with a selector. The 1024-byte socket
        // buffer sizes are only hints to the OS.
        channel.configureBlocking(false);
        channel.socket().setSendBufferSize(1024);
        channel.socket().setReceiveBufferSize(1024);
        channel.socket().setKeepAlive(true);
        channel.socket().setReuseAddress(true);
        channel.socket().setSoLinger(false, 0);
        channel.socket().setSoTimeout(0);
        // Nagle algorithm (tcpNoDelay) influences overall performance and RTT
        // This is bad if we send small packets frequently and want best response time (ping)
        channel.socket().setTcpNoDelay(true);

        // This runs before connect() in ConnectionThread, so the binding applies to the outgoing
        // connection.
        if (networkInterface != null) {
            networkInterface.bind(channel.socket());
        }
    }

    private void processSelectedKeys(Set selectedKeys) throws IOException {
        Log.d(TAG, "TCPLink::processSelectedKeys: ");

        final Iterator iterator = selectedKeys.iterator();

        while(iterator.hasNext()){
            SelectionKey key = (SelectionKey)iterator.next();
            // isValid() is re-checked before each step because an earlier handler may have
            // cancelled the key or closed the channel.
            if ((key.isValid()) && (key.isReadable())) {
                processRead(key);
            }
            if ((key.isValid()) && (key.isWritable())) {
                processWrite(key);
            }
            if ((key.isValid()) && (key.isConnectable())) {
                processConnect(key);
            }
            // The selector never removes keys from the selected set itself. A key left in the set
            // would be reported again on the next select().
            iterator.remove();
        }
    }

    private void processConnect(SelectionKey key) throws IOException {
        final SocketChannel socketChannel = (SocketChannel)key.channel();
        // false means the connect is still pending, so OP_CONNECT stays set. A failed connect
        // throws here, and TransferThread turns that into a reconnect, which only starts from a
        // state other than CONNECTING.
        final boolean connected;
        try {
            connected = socketChannel.finishConnect();
        } catch (IOException e) {
            setConnectionState(ConnectionState.IDLE);
            throw e;
        }
        if (connected) {
            Log.d(TAG, "TCPLink::processConnect: connected to: " + socketAddress);
            // XOR clears the bit only because it is known to be set. The key is registered with
            // OP_CONNECT and is only handled here while connectable.
            key.interestOps(key.interestOps() ^ SelectionKey.OP_CONNECT);
            key.interestOps(key.interestOps() | SelectionKey.OP_READ);

            // sendMessage refuses to send until this point.
            setConnectionState(ConnectionState.CONNECTED);
        }
    }

    private void processRead(SelectionKey key) throws IOException {
        Log.d(TAG, "TCPLink::processRead:");

        final ReadableByteChannel channel = (ReadableByteChannel) key.channel();

        int totalRead = 0;
        int read = 0;

        // Reads until the buffer is full, the socket has nothing more (0) or EOF (-1).
        while (readBuf.hasRemaining()) {
            read = channel.read(readBuf);
            if (read <= 0) {
                break;
            }
            totalRead += read;
        }

        // EOF is raised only when this call read nothing. If data and EOF arrive together, the
        // data is handled first and the -1 shows up on the next select.
        if (totalRead > 0) {
            ((Buffer) readBuf).flip(); // flip to read
            // Each frame is an 8-byte header (magic + length) followed by the message payload.
            while (readBuf.remaining() >= 8) {
                int frameStart = readBuf.position();
                readBuf.getInt(); // magic
                int length = readBuf.getInt();
                // The header plus payload must fit in readBuf, or the frame could never complete.
                // With 1,024,000 bytes of capacity the largest allowed length is 1,023,992.
                if (length < 0 || length > readBuf.capacity() - 8) {
                    throw new IOException("Invalid message length: " + length);
                }
                if (readBuf.remaining() < length) {
                    // Incomplete frame; keep it until the rest arrives.
                    ((Buffer) readBuf).position(frameStart);
                    break;
                }
                byte[] tmpStr = new byte[length];
                readBuf.get(tmpStr);
                Log.d(TAG, "TCPLink::_read: recv str: " + new String(tmpStr,"UTF-8"));
                Core.Message message = Core.Message.parseFrom(tmpStr);

                if (message.hasMessageId()) {
                    int messageId = message.getMessageId();
                    // A handler is used only once: it is removed after its first response.
                    // Messages with no id, or with an id that has no registered handler, go to the
                    // async notification path.
                    CameraResponseHandler handler;
                    synchronized (callbackMap) {
                        handler = callbackMap.get(messageId);
                        if (handler != null) {
                            callbackMap.remove(messageId);
                        }
                    }
                    if (handler != null) {
                        handler.onResponse(messageId, message);
                    } else {
                        CameraController.handleAsyncNotification(message);
                    }
                } else {
                    CameraController.handleAsyncNotification(message);
                }
            }
            // Moves any unconsumed partial frame to the start and returns the buffer to fill mode.
            readBuf.compact();
        } else if (read == -1) {
            throw new IOException("Peer closed read channel");
        }

        // Counts raw bytes, including the headers.
        bytesIn.addAndGet(totalRead);

    }

    private void sendData(ByteBuffer buffer) throws InterruptedException, IOException {
        Log.d(TAG, "TCPLink::send:");

        // If we're disconnected, notify the caller that data can't reach the endpoint.
        final SocketChannel channel = this.channel;
        final Selector selector = this.selector;
        final TransferThread transferThread = this.transferThread;

        if (getConnectionState() != ConnectionState.CONNECTED || channel == null
                || selector == null || transferThread == null) {
            // Shouldn't happen, but if it does, the caller disconnects on this exception.
            throw new IOException("TCPLink not connected while sendData. This should never happen ideally.");
        }
        // Try to flush buffer first if we don't have enough room.
        synchronized (writeBuf){
            Log.d(TAG, "TCPLink::send: 1");

            // Tries to free space by flushing directly before deciding whether to wait.
            if (writeBuf.remaining() < buffer.remaining()) {
                Log.d(TAG, "TCPLink::send: 2");

                ((Buffer) writeBuf).flip(); // flip to read
                int written;
                while (writeBuf.hasRemaining()) {
                    written = channel.write(writeBuf);
                    if (written <= 0) {
                        break;
                    }
                    Log.d(TAG, "TCPLink::send: wrote " + written + "bytes");
                }
                writeBuf.compact();
            }
            Log.d(TAG, "TCPLink::send: 3");

            // Checks whether this call is running on the selector thread, which must never wait on
            // writeBuf.
            if (Thread.currentThread().getId() != transferThread.getId()) {
                Log.d(TAG, "TCPLink::send: 4");

                // Another thread then transferThread; block until buffer is ready.
                while (writeBuf.remaining() < buffer.remaining()) {
                    // wait() releases the writeBuf monitor, so processWrite can drain the buffer
                    // and notify. The loop re-checks the space after every wakeup. A buffer larger
                    // than writeBuf's capacity can never fit here.
                    writeBuf.wait();
                    if (!channel.isOpen()) {
                        throw new IOException("TCPLink channel closed while sendData");
                    }
                }
            } else {
                // transferThread must not block because they are the ones who would be notified
                // after buffer is drained,
                // and so would deadlock themselves if they were to block on the writeBuf.
                // We handle this case by doing a best-effort write: if there is not enough room in
                // writeBuf, we fail with an IOException.
                Log.d(TAG, "TCPLink::send: 5");

                if (writeBuf.remaining() < buffer.remaining()) {
                    throw new IOException("send buffer full");
                }
            }

            // Write the data to our send buffer, wake up the write selector and return.
            writeBuf.put(buffer);
            Log.d(TAG, "TCPLink::send: 6");
            ((Buffer) writeBuf).flip(); // flip to read
            int written, totalWritten = 0;

            // Attempt to send the data as soon as possible
            while (writeBuf.hasRemaining()) {
                written = channel.write(writeBuf);
                if (written <= 0) {
                    break;
                }
                Log.d(TAG, "TCPLink::send: 6.1: wrote " + written + " bytes");

                totalWritten += written;
            }

            // Compact doesn't wipe the data, it just renames which part of the data is the actual
            // data.
            writeBuf.compact();

            // If there is still something in the buffer, then add OP_WRITE so that transferThread
            // can attempt to send it when it can write.
            if (writeBuf.position() > 0) {
                Log.d(TAG, "TCPLink::send: 7");
                SelectionKey key = channel.keyFor(selector);
                if (key == null) {
                    throw new IOException("TCPLink channel closed while sendData");
                }
                Log.d(TAG, "TCPLink::send: adding OP_WRITE");
                try {
                    key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
                } catch (CancelledKeyException e) {
                    throw new IOException("TCPLink channel closed while sendData", e);
                }

                selector.wakeup();
            }
            // Counts only what was written in this call. processWrite counts the rest.
            bytesOut.addAndGet(totalWritten);

            Log.d(TAG, "TCPLink::send: leaving...");

        }
    }

    /**
     * Flushes pending data from the write buffer and removes OP_WRITE once it is empty.
     * Threads waiting for space in the write buffer are notified when data was written.
     * @param key SelectionKey of session
     * @throws IOException if anything went wrong while writing
     */
    private void processWrite(SelectionKey key) throws IOException {

        Log.d(TAG, "TCPLink::processWrite: bytes out: " + bytesOut.get());

        final WritableByteChannel channel = (WritableByteChannel) key.channel();
        synchronized (writeBuf) {

            ((Buffer) writeBuf).flip(); // flip to read
            int written = 0, totalWritten = 0;
            while (writeBuf.hasRemaining()) {
                written = channel.write(writeBuf);
                if (written <= 0) {
                    break;
                }
                totalWritten += written;
            }
            bytesOut.addAndGet(totalWritten);

            // If there is no data remaining in the write buffer,
            // then clear the OP_WRITE flag.
            if (writeBuf.remaining() == 0) {
                Log.d(TAG, "TCPLink::processWrite: removing OP_WRITE");
                // XOR is a clear here: a key is only writable while OP_WRITE is in its interest
                // set.
                key.interestOps(key.interestOps() ^ SelectionKey.OP_WRITE);
            }

            if (totalWritten > 0) {
                // We wrote some data. Notify any other threads waiting for space in the write
                // buffer.
                Log.e(TAG, "TCPLink::processWrite: notifying writeBuf");
                // notifyAll() wakes every waiting sender; each re-checks the free space.
                writeBuf.notifyAll();
            } else if (written == -1) {
                throw new IOException("Peer closed write channel");
            }

            writeBuf.compact();

            Log.d(TAG, "TCPLink::processWrite: bytes out: " + bytesOut.get());
        }
    }
    /**
     * Frames the message and sends it from a separate thread.
     *
     * @param msg The message to be sent
     * @param handler Callback (Normally from the command sent)
     */
    public void sendMessage(@NonNull final Core.Message msg, @Nullable CameraResponseHandler handler) {

        // If we are disconnected, notify the caller that data can't reach the endpoint.
        ConnectionState connectionState = getConnectionState();
        if (connectionState != ConnectionState.CONNECTED) {
            Log.d(TAG, "Unable to send message: " + msg.getTypeUrl());
            if(handler!=null) handler.onError(msg.getMessageId(), -1, "Not connected");
            return;
        }
        if (8 + msg.getSerializedSize() > writeBuf.capacity()) {
            Log.d(TAG, "Message too large to send: " + msg.getTypeUrl());
            if(handler!=null) handler.onError(msg.getMessageId(), -1, "Message too large");
            return;
        }

        final int requestID = msg.getMessageId();

        // Example: a 20-byte message gives a 28-byte buffer: 4 bytes of magic, the length 20, then
        // the payload. BIG_ENDIAN matches the default order readBuf uses in getInt().
        final ByteBuffer bof = ByteBuffer.allocate(8 + msg.getSerializedSize()).order(ByteOrder.BIG_ENDIAN);
        bof.putInt(0xC001C0DE);
        bof.putInt(msg.getSerializedSize());
        bof.put(msg.toByteArray());
        ((Buffer) bof).flip(); //important, flip it to read

        if (handler != null) {
            // The handler is registered before the send thread starts, so a fast response can find
            // it.
            synchronized (callbackMap) {
                callbackMap.put(requestID, handler);
            }
        }

        // One thread per message. When two messages are sent concurrently, the order in which they
        // reach writeBuf is not fixed.
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectionState connectionState = getConnectionState();
                    if (connectionState != ConnectionState.CONNECTED) {
                        return;
                    }
                    Log.d(TAG, "Sending message: " + msg.getTypeUrl());
                    sendData(bof);
                } catch (IOException |InterruptedException e) {
                    Log.e(TAG, "Exception in write thread: " + e.getMessage());

                    // We probably lost connection, disconnect.
                    disconnect();
                    // Notify the callback of the error and stop it from being called again
                    CameraResponseHandler mHandler;
                    synchronized (callbackMap) {
                        mHandler = callbackMap.get(requestID);
                        callbackMap.remove(requestID);
                    }
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.onError(requestID, -1,  e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Kick off a reconnection, clearly indicating that something bad has happened.
     */
    private void reconnectLink() {
        // Moves the link to CONNECTING and schedules a delayed attempt. A second call during that
        // attempt does nothing.
        synchronized (connectionStateMutex) {
            if (getConnectionState() == ConnectionState.CONNECTING) {
                return;
            }

            setConnectionState(ConnectionState.CONNECTING);
            Log.d(TAG, "Starting reconnection thread");
            reconnectionThread = new ReconnectionThread();
            reconnectionThread.start();
        }
    }

    private class ReconnectionThread extends Thread {
        private void cancelReconnection() {
            interrupt();
        }

        @Override
        public void run() {
            // check if we need to reconnect
            if (getConnectionState() != ConnectionState.CONNECTING) {
                return;
            }
            // The reconnectStrategy controls how long to sleep before the attempt.
            try {
                int waitingTime = reconnectStrategy.getWaitingTime();
                Log.d(TAG, "Reconnection: Sleeping for " + waitingTime);
                // cancelReconnection() interrupts this sleep, which ends the attempt and resets
                // the backoff.
                Thread.sleep(waitingTime);
            } catch (InterruptedException e) {
                Log.d(TAG, "Reconnection: Cancelled.");
                reconnectStrategy.reset();
                return;
            }

            synchronized (connectionStateMutex) {
                if (getConnectionState() != ConnectionState.CONNECTING) {
                    reconnectStrategy.reset();
                    return;
                }

                // disconnect() drops the state to IDLE so connect() accepts the new attempt. Both
                // re-enter the mutex this thread already holds. disconnect() also interrupts this
                // thread, but nothing after it blocks.
                disconnect();
                Log.d(TAG, "Reconnecting count: " + reconnectStrategy.getCount());
                connect();
            }
        }
    }

    private class TransferThread extends Thread {
        private final AtomicBoolean shouldRun = new AtomicBoolean(true);

        public void stopThread() {
            shouldRun.set(false);
            // An interrupt makes a blocked select() return, as if wakeup() had been called.
            transferThread.interrupt();
        }

        @Override
        public void run() {
            // Main loop of the select thread, uses select() to block until there is data to either
            // read or write.
            // If the loop fails, a reconnection is started.
            while (shouldRun.get()) {
                try {
                    // check for both, channel and selector, to be closed to make sure
                    // we stop the process if we do a disconnect().

                    // select() blocks until there is data to be read. However, processing it freezes
                    // whole thread and all other threads waiting for write need to wait.
                    // select() is interrupted when interrupted() call is issued.
                    while (!isInterrupted() &&
                            (channel != null && channel.isOpen()) &&
                            (selector != null && selector.isOpen()) &&
                            selector.select() > 0) {

                        processSelectedKeys(selector.selectedKeys());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Exception in read thread: " + e.getMessage());
                    // The thread ends here. The reconnect's disconnect() nulls the field, so the
                    // next connection gets a fresh TransferThread.
                    reconnectLink();
                    break;
                }
            }
        }
    }

    private class ConnectionThread extends Thread {
        @Override
        public void run() {
            // The whole setup runs under the mutex, so disconnect() blocks until the channel and
            // selector are assigned.
            synchronized (connectionStateMutex) {
                // A disconnect() between connect() and this point leaves the state IDLE, and
                // nothing is opened.
                if (getConnectionState() != ConnectionState.CONNECTING) {
                    return;
                }

                try {
                    selector = Selector.open();

                    channel = SocketChannel.open();
                    configureChannel(channel);
                    // we need to use connect, not channel.socket().connect(),
                    // so connectable state is activated, which
                    // will give us non-null key and allow for
                    // .finishConnect().
                    channel.connect(socketAddress);
                    // register channel for connect.
                    channel.register(selector, SelectionKey.OP_CONNECT);

                    // In non-blocking mode connect() usually only starts the handshake. Completion
                    // arrives as OP_CONNECT on the transfer thread, and the state stays CONNECTING
                    // until then.
                    startTransferThread();
                    Log.d(TAG, "Connected");
                } catch (IOException e) {
                    Log.e(TAG, "Error while connecting to TCP. Error: " + e.getMessage(), e);
                    // Leaves the link IDLE. There is no automatic retry from this path.
                    disconnect();
                }
            }
        }
    }

}
