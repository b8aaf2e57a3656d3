/*
 * Runs the whole session on the thread that calls doConnect: it opens the socket, sends the stream
 * header, then blocks in a pull parser until the stream ends or a read fails. onStanza runs on
 * that same thread for each finished child of the root Stream, first for the login exchange and
 * then for dispatch. The heartbeat timer thread, sendBatch's caller and closeChannel also write,
 * so all output goes through the synchronized write method.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.util.SparseArray;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.eventhandler.IMessage;
import com.meltavex.chimesns.android.talk.utils.Config;
import com.meltavex.chimesns.android.talk.utils.Md5;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Stream;
import com.meltavex.chimesns.android.talk.xmpp.node.Success;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The talk connection over a TCP socket (Config.host, Config.socketPort). Both sides write one
 * long XML document: the client opens it with a stream element that names the user, the server
 * answers with its stream element and an auth challenge, the client answers with the same
 * SECRET_KEY response as the HTTP connection, and after success every child of the stream is a
 * stanza. A blank is sent as heartbeat and the server echoes it; sConnectedStamp is the time the
 * last bytes arrived.
 */
public class SocketConnection extends Connection {

    /**
     * Volatile because the reading thread writes it while other threads may read it.
     */
    public static volatile long sConnectedStamp = 0;

    /**
     * Keyed by the type passed to buildPacket: 1 opens the stream, 2 answers the challenge, 3 is
     * the heartbeat and 4 ends the session.
     */
    static final SparseArray<String> requestTemplates = new SparseArray<String>() {
        {
            put(1, "<stream from='%d@im.service.example'%s>");
            put(2, "<response mechanism='SECRET_KEY' %s >%s</response>");
            put(3, " ");
            put(4, "<presence type='unavailable'></presence></stream>");
        }
    };

    private ConnectionArgs.SocketArgs socketArgs;
    private Socket socket;
    private Writer writer;
    private Timer heartbeatTimer;

    public SocketConnection(ConnectionArgs args) {
        super(args);
    }

    @Override
    protected final void setup(ConnectionArgs args) {
        this.connType = 1;
        this.socketArgs = args.socketArgs;
    }

    @Override
    protected final String buildPacket(int type, Object... args) {
        return String.format(requestTemplates.get(type, ""), args);
    }

    @Override
    protected final void doConnect() {
        try {
            socket = new Socket();
            // The same value bounds the connect and every later read; a read that waits longer
            // throws SocketTimeoutException, so data such as the heartbeat echo has to arrive
            // within it.
            int readTimeout = socketArgs.getValue(0).intValue();
            socket.connect(new InetSocketAddress(Config.host, Config.socketPort), readTimeout);
            socket.setSoTimeout(readTimeout);
            writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            sConnectedStamp = System.currentTimeMillis();
            write(buildPacket(1, TalkManager.INSTANCE.getUserId(), sConnectionParam));

            // Every read refreshes sConnectedStamp, even one that returns -1 at end of stream;
            // read(byte[]) also lands in the three-argument override.
            InputStream in = new FilterInputStream(socket.getInputStream()) {
                @Override
                public int read() throws IOException {
                    int b = super.read();
                    sConnectedStamp = System.currentTimeMillis();
                    return b;
                }

                @Override
                public int read(byte[] buffer, int offset, int count) throws IOException {
                    int n = super.read(buffer, offset, count);
                    sConnectedStamp = System.currentTimeMillis();
                    return n;
                }
            };
            new PullParser<Stream>(Stream.class) {
                @Override
                protected void onTopLevelEnd(int size) {
                    // The newest child is handed on only when size is 1 and the root Stream has
                    // collected a child.
                    if (size == 1 && rootNode != null && !rootNode.mChilds.isEmpty()) {
                        onStanza(rootNode);
                    }
                }
            }.parse(in);
            // parse returning normally means the server ended the stream; unless a disconnect was
            // asked for, that becomes a ConnectionException, which the catch reports.
            if (!sIsDisconnect) {
                throw new ConnectionException(2);
            }
        } catch (Exception e) {
            if (sState != 0) {
                onConnectionLost(e);
            }
        }
    }

    /**
     * Handles the child of the stream that just ended: the login steps, then the stanzas.
     */
    private void onStanza(Stream stream) {
        XMPPNode node = stream.mChilds.getLast();
        // The root lives for the whole session, so after each stanza its children and the lists
        // that addChildNode filled are emptied to stop them growing.
        stream.mChilds.clear();
        stream.messages.clear();
        stream.acks.clear();
        stream.iqs.clear();
        stream.presences.clear();
        stream.errors.clear();
        stream.bodys.clear();
        try {
            if (sState != 16) {
                if ("auth".equals(node.getNodeName())) {
                    // The auth element's challenge text plus the user secret is hashed with Md5,
                    // and the hash is sent with the login type.
                    write(buildPacket(2, TalkManager.getLoginType(),
                            Md5.md5(node.getValue() + TalkManager.INSTANCE.getUserSecret())));
                } else if (node instanceof Success) {
                    onConnected();
                    startHeartbeat();
                } else {
                    // Any other element before login completes is an error, caught below and
                    // reported as a lost connection; login steps are never dispatched.
                    throw new LoginErrorException(1, 1);
                }
                return;
            }
        } catch (Exception e) {
            onConnectionLost(e);
            return;
        }
        LinkedList<XMPPNode> nodes = new LinkedList<XMPPNode>();
        nodes.add(node);
        dispatchNodes(nodes);
    }

    private void startHeartbeat() {
        final long period = socketArgs.getValue(1).intValue();
        // A daemon timer, so it does not keep the process alive; the first blank goes out one
        // period after login.
        heartbeatTimer = new Timer("talk-heartbeat", true);
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    write(buildPacket(3));
                } catch (IOException e) {
                    // The task cancels itself after a failed write so it stops writing to a broken
                    // socket.
                    cancel();
                    onConnectionLost(e);
                }
            }
        }, period, period);
    }

    /**
     * Synchronized so a heartbeat cannot split another packet, and flushed so each packet is sent
     * at once.
     */
    private synchronized void write(String data) throws IOException {
        writer.write(data);
        writer.flush();
    }

    @Override
    protected final void sendBatch(List<IMessage> messages) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            IMessage message = messages.get(i);
            try {
                write(message.getContent());
                // Example: with five messages and a failure on the third, the first two get status
                // 4, the last three get status 3, those that need a retry go back to
                // pendingMessages, and the loop stops.
                message.sendWithStatus(4);
            } catch (Exception e) {
                for (int j = i; j < size; j++) {
                    IMessage failed = messages.get(j);
                    failed.sendWithStatus(3);
                    if (failed.needRetry()) {
                        pendingMessages.add(failed);
                    }
                }
                onConnectionLost(e);
                break;
            }
        }
    }

    @Override
    protected final void closeChannel() {
        T.prefixThreadId("===============socket onDisconnect");
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        if (socket == null) {
            return;
        }
        try {
            // The closing packet is sent only for a requested disconnect and only if the writer
            // exists; a failed write is ignored because the socket is closed next anyway.
            if (sIsDisconnect && writer != null) {
                write(buildPacket(4));
            }
        } catch (IOException ignored) {
        }
        try {
            // Closing the socket makes the read that is blocked in doConnect throw, which ends
            // that thread's parse.
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
