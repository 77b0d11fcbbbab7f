package com.prirevik.rpg.network;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.rpg.network.messages.MessageFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message on the connection between the client and the game server: the body's length, the
 * number of the request (the request's own number, or that of the request it answers; 0 for
 * none), then the message as the protocol writes it.
 */
public final class MessageFrame {
    /** The number of a message that answers no request. */
    public static final int NO_REQUEST = 0;

    public final int requestID;
    /** Null when the protocol does not know the message's name. */
    public final NetworkMessage message;

    public MessageFrame(int requestID, NetworkMessage message) {
        this.requestID = requestID;
        this.message = message;
    }

    /**
     * The body is encoded first, so its length is known before the header goes out.
     */
    public static void write(DataOutputStream out, int requestID, NetworkMessage message) throws IOException {
        BufferWriter writer = new BufferWriter();
        message.writeAll(writer);
        byte[] body = writer.toByteArray();
        // Locking on the stream keeps one frame's length, number and body together when two
        // threads write.
        synchronized (out) {
            out.writeInt(body.length);
            out.writeInt(requestID);
            out.write(body);
            out.flush();
        }
    }

    public static MessageFrame read(DataInputStream in) throws IOException {
        // The length comes before the request number, as write puts them.
        byte[] body = new byte[in.readInt()];
        int requestID = in.readInt();
        // readFully waits for the whole body, or throws EOFException if the stream ends first.
        in.readFully(body);
        return new MessageFrame(requestID, MessageFactory.getInstance().readMessage(new MessageReader(body)));
    }
}
