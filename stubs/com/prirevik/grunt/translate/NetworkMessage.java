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

    /** The tag byte a writer puts in place of a field it leaves out. */
    public static final int SKIPPED_FIELD = 0;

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
     * Reads the tag byte before a field: the expected tag means the value follows, the
     * {@link #SKIPPED_FIELD} tag that the field was left out, and any other tag that the data is
     * not of a layout this reader knows.
     */
    protected ReadAction shouldReadNext(int expectedTag, MessageReader reader) throws IOException {
        int tag = reader.read();
        if (tag == expectedTag) {
            return ReadAction.READ;
        }
        return tag == SKIPPED_FIELD ? ReadAction.SKIP : ReadAction.ABORT;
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
        listener.onReceive(new MessageContext(this), response);
        return true;
    }
}
