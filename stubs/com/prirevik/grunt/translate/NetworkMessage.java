package com.prirevik.grunt.translate;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's message framework (not available here): the base of every message.
 * On the wire a message is its full name, then either the 43 marker and its field-tagged body
 * ({@link #writeData}, read back by {@link #innerRead}) or, in the older sequential layout
 * ({@link GruntVersion#V1}), the body of {@link #writeDataV1} that opens with the int 42.
 * In the tagged body each field follows a tag byte that {@link #shouldReadNext} checks.
 */
public abstract class NetworkMessage {

    /** The tag before a field whose value follows. */
    private static final int VALUE_TAG = 16;
    /** The tag of a field the writer no longer has: no value follows. */
    private static final int REMOVED_TAG = 32;

    private final String fullName;
    private GruntVersion version = GruntVersion.V2;
    private final Map<Class<?>, MessageListener<?>> listeners = new HashMap<Class<?>, MessageListener<?>>();

    protected NetworkMessage(String fullName) {
        this.fullName = fullName;
    }

    /** Called before a subclass reads its body from {@code reader}. */
    protected NetworkMessage(String fullName, MessageReader reader) {
        this(fullName);
    }

    public String getFullName() {
        return fullName;
    }

    public GruntVersion getVersion() {
        return version;
    }

    public void setVersion(GruntVersion version) {
        this.version = version;
    }

    /**
     * Reads the tag byte before a field. {@code fieldTag} is 16 for a field this reader knows and
     * 32 for one it knows as removed. A value follows a 16 tag: READ, even for a removed field,
     * whose value an older writer still sends. A 32 tag carries no value: SKIP for a field removed
     * on both sides, ABORT for one this reader still needs, as for any other tag.
     */
    protected ReadAction shouldReadNext(int fieldTag, MessageReader reader) throws IOException {
        int tag = reader.read();
        if (tag == VALUE_TAG) {
            return ReadAction.READ;
        }
        return tag == REMOVED_TAG && fieldTag == REMOVED_TAG ? ReadAction.SKIP : ReadAction.ABORT;
    }

    /** Reads the tagged body; false when a field's tag stopped the read. */
    protected abstract boolean innerRead(MessageReader reader) throws IOException;

    /** Reads the sequential body; {@code markerRead} tells that the 42 marker was already taken. */
    public abstract void innerReadV1(MessageReader reader, boolean markerRead) throws IOException;

    public abstract void writeData(BufferWriter writer) throws IOException;

    public abstract void writeDataV1(BufferWriter writer) throws IOException;

    /** Writes the whole message: its name, then its body in the layout of its version. */
    public void writeAll(BufferWriter writer) throws IOException {
        PackUtil.packString(writer, fullName);
        if (version == GruntVersion.V1) {
            writeDataV1(writer);
        } else {
            writer.write(43);
            writeData(writer);
        }
    }

    /** Sets the listener called when a response of {@code type} to this message arrives. */
    public <T extends NetworkMessage> void setListener(Class<T> type, MessageListener<T> listener) {
        listeners.put(type, listener);
    }

    public void removeListener(Class<?> type) {
        listeners.remove(type);
    }

    /**
     * Hands a response to this message to the listener set for its type.
     *
     * @return false when no listener is set for the response's type
     */
    @SuppressWarnings("unchecked")
    public <T extends NetworkMessage> boolean notifyListener(T response) {
        MessageListener<T> listener = (MessageListener<T>) listeners.get(response.getClass());
        if (listener == null) {
            return false;
        }
        listener.onReceive(new MessageContext(), response);
        return true;
    }
}
