/*
 * Carries a login-info record and a list of email addresses as a network message that can be
 * decoded from either of two wire layouts. The reading constructor checks the first byte and
 * passes the rest of the stream to innerRead for the tagged layout or to innerReadV1 for the older
 * one. writeData and writeDataV1 produce the matching layouts. In the tagged layout each field is
 * preceded by tag 16, and decoding stops at the first field that reports failure. In both layouts,
 * input that ends early leaves the later fields at their defaults: a fresh PrivateUserInfo and an
 * empty email list.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetExistingUsers extends NetworkMessage {
    private static final String FULL_NAME = "GetExistingUsers1";

    public GetExistingUsers() {
        super(FULL_NAME);
        // Start with an empty list so that a message built without emails still serialises as a
        // zero-length list.
        this.emails = new ArrayList<String>(0);
    }

    public GetExistingUsers(MessageReader stream) throws IOException {
        super(FULL_NAME, stream);

        // This is set before decoding, so a stream that ends before the email field, or a V1
        // stream without its second marker, still yields an empty list.
        this.emails = new ArrayList<String>(0);

        // An empty body is accepted as V1 with every field left at its default.
        if (stream.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes selects the V1 layout, 43 the tagged layout
            int version = stream.read();
            switch (version) {
                case 42:
                    // If any of the three padding bytes is non-zero, nothing more is read and no
                    // version is set here, so the fields keep the defaults assigned above.
                    if (stream.read() != 0 || stream.read() != 0 || stream.read() != 0) {
                        break;
                    }
                    setVersion(GruntVersion.V1);
                    // Passing true tells innerReadV1 that the leading marker was already consumed
                    // here, so it must not look for it again.
                    innerReadV1(stream, true);
                    break;
                case 43:
                    innerRead(stream);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Fields are read in the order writeData emits them: login info first, then emails. The first
     * field that reports failure stops the rest from being read, and that failure is returned.
     */
    protected boolean innerRead(MessageReader stream) throws IOException {
        boolean handled = true;
        handled = innerReadFieldPrivateLoginInfo(stream);
        if (!handled)
            return false;
        handled = innerReadFieldEmails(stream);
        if (!handled)
            return false;

        return true;
    }

    protected boolean innerReadFieldEmails(MessageReader stream) throws IOException {
        boolean handled = true;
        // If no bytes are left, the sender stopped before this field; that counts as success and
        // the list keeps its current value.
        if (stream.available() == 0) {
            handled = true;
        } else {
            // 16 is the same tag value writeData puts in front of each field. Only READ decodes
            // the list, ABORT fails the read, and any other outcome leaves the list unchanged.
            switch (shouldReadNext(16, stream)) {
            case READ:
                int n = PackUtil.unpackSize(stream);
                // The initial capacity is clamped between 0 and the bytes left. A count of 1000
                // with 40 bytes remaining reserves 40 slots, and a negative count reserves none
                // and also skips the loop.
                this.emails = new ArrayList<String>(Math.min(Math.max(n, 0), stream.available()));
                for (int emailsIndex = 0; emailsIndex < n; emailsIndex++) {
                    String tempEmails = PackUtil.unpackString(stream);
                    this.emails.add(tempEmails);
                }
                break;
            case ABORT:
                handled = false;
                break;
            default:
                break;
            }
        }
        return handled;
    }

    protected boolean innerReadFieldPrivateLoginInfo(MessageReader stream) throws IOException {
        boolean handled = true;
        if (stream.available() == 0) {
            handled = true;
        } else {
            switch (shouldReadNext(16, stream)) {
            case READ:
                // The login info sits in its own block, matching the beginBlock/endBlock pair that
                // writeData wraps around it.
                stream.beginBlock();
                // A fresh record replaces the existing one, so any sub-field absent from the
                // stream keeps the PrivateUserInfo default.
                this.privateLoginInfo = new PrivateUserInfo();
                // Each sub-field below follows the same pattern: stop checking once the stream is
                // empty, decode on READ, and on ABORT return false at once, before endBlock is
                // reached.
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.email = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        // facebookID is the only numeric sub-field and is decoded as a long.
                        this.privateLoginInfo.facebookID = PackUtil.unpackLong(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.googlePlusID = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.gameCenterID = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.gameCircleID = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.facebookName = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.googlePlusName = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.gameCenterName = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.gameCircleName = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (stream.available() == 0) {
                    handled = true;
                } else {
                    switch (shouldReadNext(16, stream)) {
                    case READ:
                        this.privateLoginInfo.zendeskUserToken = PackUtil.unpackString(stream);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                stream.endBlock();
                break;
            case ABORT:
                handled = false;
                break;
            default:
                break;
            }
        }
        return handled;
    }

    /**
     * fast is true when the caller has already read the leading marker. Otherwise a packed int of
     * 42 must come first; any other value, or an empty stream, returns with the fields untouched.
     */
    public void innerReadV1(MessageReader stream, boolean fast) throws IOException {
        if (!fast) {
            if (stream.available() == 0)
                return;
            if (PackUtil.unpackInt(stream) != 42)
                return;
        }
        this.privateLoginInfo = new PrivateUserInfo();
        // Passing false makes the nested reader check for its own leading marker instead of
        // assuming it was consumed.
        this.privateLoginInfo.innerReadV1(stream, false);
        if (stream.available() == 0)
            return;
        // A second 42 marker must come before the email list; without it the list stays as the
        // constructor left it, empty.
        if (PackUtil.unpackInt(stream) != 42)
            return;
        int n = PackUtil.unpackInt(stream);
        // This uses the same capacity clamp as the tagged reader: a negative count gives an empty
        // list, and a large count reserves at most the number of bytes remaining.
        this.emails = new ArrayList<String>(Math.min(Math.max(n, 0), stream.available()));
        for (int emailsIndex = 0; emailsIndex < n; emailsIndex++) {
            String tempEmails = PackUtil.unpackString(stream);
            this.emails.add(tempEmails);
        }
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();

        ret.append("GetExistingUsers [");
        ret.append("privateLoginInfo=" + this.privateLoginInfo);
        ret.append(", emails=" + this.emails);
        ret.append("]");

        return ret.toString();
    }

    /**
     * Writes the tagged layout: tag 16 before each field, the login info inside a block so a
     * reader can find where it ends, then the email count and each address in list order. Neither
     * field is checked, so both must be non-null.
     */
    public void writeData(BufferWriter stream) throws IOException {
        stream.write(16);
        stream.beginBlock();
        this.privateLoginInfo.writeData(stream);
        stream.endBlock();

        stream.write(16);
        PackUtil.packInt(stream, this.emails.size());
        for (String emails_elem : this.emails) {
            PackUtil.packString(stream, emails_elem);
        }
    }

    /**
     * Writes the V1 layout that innerReadV1 expects: marker 42, the login info, marker 42 again,
     * then the count and each address, with no field tags.
     */
    public void writeDataV1(BufferWriter stream) throws IOException {
        PackUtil.packInt(stream, 42);
        this.privateLoginInfo.writeDataV1(stream);

        PackUtil.packInt(stream, 42);
        PackUtil.packInt(stream, this.emails.size());
        for (String emails_elem : this.emails) {
            PackUtil.packString(stream, emails_elem);
        }
    }

    /**
     * Initialised here so that a message built with the no-argument constructor can be written
     * without setting it first.
     */
    public PrivateUserInfo privateLoginInfo = new PrivateUserInfo();

    /**
     * Order is kept on the wire: the writers emit elements in list order and the readers append
     * them in the order received.
     */
    public List<String> emails;
}
