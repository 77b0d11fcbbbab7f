/*
 * Runs one daemon reader thread that connects, writes a login frame, then reads frames until the
 * socket fails, waiting and reconnecting until close. Outgoing messages take the next frame number
 * and are remembered in pendingRequests. While there is no output stream or the provider is
 * paused, they queue in heldMessages, which setPaused(false) flushes and which the reader thread
 * flushes after each login. Incoming frames are posted to the render thread, where the frame
 * number finds the original request. sendMessage, setPaused, dropConnection and the login write
 * share the object's lock, so a login frame always precedes any request on a new connection.
 */
package com.prirevik.rpg.network;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.GameStateManager;
import com.prirevik.rpg.network.messages.ClientInfo;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.ErrorType;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection to the game server: one TCP socket, on which every message travels in a frame
 * (a {@link MessageFrame}). A request keeps the number of its frame until the server's answer
 * comes back under that number; the answer then goes to the game state, to the listener set on
 * the request for its type and to the current screen, on the render thread. The server's address
 * comes from the settings rpg.server.host and rpg.server.port, by default this machine.
 */
public class NetworkProvider {
    /** The server's host, read from its setting at each connection. */
    public static String getHost() {
        return System.getProperty("rpg.server.host", "localhost");
    }

    /** The server's port, read from its setting at each connection. */
    public static int getPort() {
        // Integer.getInteger falls back to the default both when the setting is missing and when
        // it is not a valid integer.
        return Integer.getInteger("rpg.server.port", 27960);
    }
    private static final long RECONNECT_DELAY_MS = 2000;

    private final RPGMain game;
    private final AtomicInteger nextRequestID = new AtomicInteger(1);
    /**
     * Written by senders and emptied on the render thread, hence a concurrent map.
     */
    private final Map<Integer, NetworkMessage> pendingRequests = new ConcurrentHashMap<Integer, NetworkMessage>();
    /**
     * Guarded by this object's lock.
     */
    private final List<NetworkMessage> heldMessages = new ArrayList<NetworkMessage>();
    private volatile Socket socket;
    private volatile DataOutputStream output;
    private volatile boolean reconnecting;
    private volatile boolean closed;
    private boolean paused;
    private long userID;
    private int shardID;

    public NetworkProvider(RPGMain game) {
        this.game = game;
    }

    /**
     * Connects on a thread of its own and logs in as {@code userID} (0 for a new user) on
     * {@code shardID}; a lost connection is made again until {@link #close}.
     */
    public void connect(long userID, int shardID) {
        // Stored before the thread starts, so login() on that thread sees them.
        this.userID = userID;
        this.shardID = shardID;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "NetworkProvider");
        // A daemon, so the blocked reader never keeps the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** The user the server last named: logins after a lost connection go back to it. */
    public void setUserID(long userID) {
        this.userID = userID;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    /** While paused, messages are held back and go out, in order, once unpaused. */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Copy and clear first: sendMessage may add a message back to heldMessages when there
            // is still no connection, which would otherwise loop over a growing list.
            List<NetworkMessage> held = new ArrayList<NetworkMessage>(heldMessages);
            heldMessages.clear();
            for (NetworkMessage message : held) {
                sendMessage(message);
            }
        }
    }

    /**
     * Sends {@code message} to the server; the server's answer reaches the listeners set on it.
     * While not connected or paused, the message waits and goes out once the connection is back.
     */
    public synchronized void sendMessage(NetworkMessage message) {
        // Reported to the game state even when the message is only held.
        GameStateManager.messageSent(message);
        DataOutputStream out = output;
        if (paused || out == null) {
            heldMessages.add(message);
            return;
        }
        int requestID = nextRequestID.getAndIncrement();
        // Registered before the write, so an answer that arrives at once still finds its request.
        pendingRequests.put(requestID, message);
        try {
            MessageFrame.write(out, requestID, message);
        } catch (IOException e) {
            // The message is held again and the socket closed. The reader thread's blocked read
            // then fails, it reconnects, and the held message goes out after the next login.
            pendingRequests.remove(requestID);
            heldMessages.add(message);
            dropConnection();
        }
    }

    public void close() {
        // Set before dropping, so the reader loop ends instead of reconnecting.
        closed = true;
        dropConnection();
    }

    private void readLoop() {
        while (!closed) {
            try {
                Socket connection = new Socket(getHost(), getPort());
                connection.setTcpNoDelay(true);
                DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
                // Published before output, so dropConnection can close a connection that is still
                // logging in.
                socket = connection;
                // Output and the login write share the lock with sendMessage, so no request can
                // reach the new stream before the login frame. The login's frame number is not in
                // pendingRequests, so its answer reaches only the game state and the screen.
                synchronized (this) {
                    output = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
                    MessageFrame.write(output, nextRequestID.getAndIncrement(), login());
                }
                reconnecting = false;
                // Flushes held messages now that output is set; while paused, they stay held.
                setPaused(paused);
                while (!closed) {
                    MessageFrame frame = MessageFrame.read(in);
                    // Frames without a message are skipped.
                    if (frame.message != null) {
                        deliver(frame.requestID, frame.message);
                    }
                }
            } catch (EOFException e) {
                Gdx.app.log("NetworkProvider", "The server closed the connection");
            } catch (IOException e) {
                Gdx.app.log("NetworkProvider", "No connection to " + getHost() + ":" + getPort() + ": " + e.getMessage());
            } catch (RuntimeException e) {
                // A RuntimeException from MessageFrame.read is treated like a lost connection.
                Gdx.app.log("NetworkProvider", "Unreadable frame from the server: " + e);
            }
            dropConnection();
            if (!closed) {
                reconnecting = true;
                try {
                    Thread.sleep(RECONNECT_DELAY_MS);
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends the thread for good, with no further
                    // reconnect.
                    return;
                }
            }
        }
    }

    private ClientInfo login() {
        ClientInfo info = new ClientInfo();
        info.userID = userID;
        info.shardID = shardID;
        return info;
    }

    /**
     * Synchronized, so it waits for a write in progress; closing the socket unblocks the reader
     * thread.
     */
    private synchronized void dropConnection() {
        output = null;
        Socket connection = socket;
        socket = null;
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Hands the message, on the render thread, to the game state, its request and the screen. */
    private void deliver(final int requestID, final NetworkMessage message) {
        // Posted so that handlers run on the render thread in arrival order.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameStateManager.handleMessage(message);
                // A frame with no request number, or with one already answered or never
                // registered, reaches no listener.
                NetworkMessage request = requestID == MessageFrame.NO_REQUEST ? null : pendingRequests.remove(requestID);
                if (request != null) {
                    request.notifyListener(message);
                }
                BaseScreen screen = game.getScreenManager().getScreen();
                if (message instanceof ErrorResponse) {
                    showError((ErrorResponse) message, screen);
                }
                if (screen != null) {
                    screen.updateFromNetwork(message);
                }
            }
        });
    }

    /**
     * A refused request: the server names the refusal by its error code, or in words of its own.
     * A refusal the server forces shows to every user, any other in a developer build only, as an
     * error notice on the screen on top; one that ends the session drops the connection, which
     * is then made again.
     */
    private void showError(ErrorResponse error, BaseScreen screen) {
        if (error.errorType == ErrorType.DISCONNECT) {
            // The reader thread then fails its read and reconnects after the delay.
            dropConnection();
        }
        if (screen != null && error.errorMessage != null
                && (Boolean.TRUE.equals(error.forceShowMessage) || BuildOptions.BUILD_TYPE == BuildType.DEVELOPER)) {
            // The message text is tried as a ClientErrorCode name; text that names no code, or a
            // missing user, shows the raw text.
            ClientErrorCode code = PackUtil.tryValueOf(ClientErrorCode.class, error.errorMessage, null);
            screen.showErrorNotif(code == null || game.getYourUser() == null ? error.errorMessage
                    : ErrorMessageConverter.getErrorString(game.getYourUser().getLanguage(), code));
        }
    }
}
