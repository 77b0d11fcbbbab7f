package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Network message carrying a user's private login info and a list of emails. It can be read in two
 * wire formats: the V1 layout, marked by byte 42 and three zero bytes, or the tagged layout marked
 * by byte 43.
 */
public class GetServers extends NetworkMessage {
    
    private static final String FULL_NAME = "GetServers1";
    public static String getFullName_Static() { return FULL_NAME; }
    /**
     * Decodes from the reader. The format is chosen by the first byte: 42 leads to the V1 check,
     * 43 to the tagged reader, and any other value throws.
     */
    public GetServers(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // Start with an empty list so the message never holds a null emails list, even when the
        // input stops before that field.
        emails = new ArrayList<String>(0);
        // If there is a header, read it
        if (reader.available() == 0) {
            // No data: mark as version 1
            setVersion(GruntVersion.V1);
        } else {
            // Read the first byte of data, 
            // and check if it is the internal version
            int versionByte = reader.read();
            // With 42 as the first byte, three zero bytes must follow before V1 data is read. If
            // any of them is nonzero, nothing further is read and the fields keep their defaults.
            if (versionByte != 42) {
                // 43 marks the newer format
                if (versionByte == 43) {
                    // just go on and read everything
                    innerRead(reader);
                    // On the 43 path no version is set here, and the boolean result of innerRead
                    // is ignored. A read stopped by an incompatible field still builds the
                    // message.
                    return;
                } else {
                    // Any first byte other than 42 or 43 cannot be decoded, so construction fails
                    // with an unchecked exception.
                    throw new RuntimeException("Incompatable grunt version '" + versionByte + "'");
                }
            }
            // Read the next three ... if they are zeroes, then
            // it is a version 1 header
            if (reader.read() != 0) {
                // not a v1 header; nothing more is read
                
            } else if (reader.read() != 0) {
                // not a v1 header; nothing more is read
                
            } else if (reader.read() != 0) {
                // not a v1 header; nothing more is read
                
            } else {
                // three zeroes -- it's a v1 header
                setVersion(GruntVersion.V1);
                // The header was already used up by this constructor, so hasHeader is true and
                // innerReadV1 does not look for another leading 42.
                innerReadV1(reader, true);
                return;
            }
        }
    }
    
    
    // ========================= CONSTRUCTOR =========================
    
    public GetServers() {
        // The no-argument constructor is for building a message to send. Its fields start at their
        // defaults, with emails as an empty list.
        super(FULL_NAME);
        this.emails = new ArrayList<String>(0);
    }
    
    // ========================= MEMBERS =========================
    public PrivateUserInfo privateLoginInfo = new PrivateUserInfo();
    /**
     * Both write methods iterate over this list, so it must not be null when a message is written.
     */
    public List<String> emails;

    // ========================= METHODS =========================
    
    public void writeDataV1(BufferWriter writer) throws IOException {
        // Write internal version
        PackUtil.packInt(writer, 42);
        // Write member privateLoginInfo
        this.privateLoginInfo.writeDataV1(writer);
        // Write internal version
        PackUtil.packInt(writer, 42);
        // Write member emails
        PackUtil.packInt(writer, this.emails.size());
        // V1 format: an int count followed by that many strings. Reading this back needs the count
        // to match the number of items written.
        for (String item : this.emails) {
            PackUtil.packString(writer, item);
        }
    }
    /**
     * Tagged format: each field is preceded by tag byte 16, which the reader's shouldReadNext
     * checks. privateLoginInfo is written inside a group so its inner fields stay separate from
     * the fields that follow.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // Write member privateLoginInfo
        writer.write(16);
        writer.beginBlock();
        this.privateLoginInfo.writeData(writer);
        writer.endBlock();
        // Write member emails
        writer.write(16);
        // The count is written with packInt, while innerReadFieldEmails reads it with unpackSize.
        // These two encodings must stay compatible for the field to round-trip.
        PackUtil.packInt(writer, this.emails.size());
        for (String item : this.emails) {
            PackUtil.packString(writer, item);
        }
    }
    /**
     * Reads the V1 layout. Each field after the first is preceded by an internal version 42. If
     * the data runs out or a version does not match, reading stops early and the later fields keep
     * their defaults.
     */
    public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
        // Without a header already read, an internal version must come first
        if (!hasHeader) {
            // no data left: nothing to read
            if (reader.available() == 0) return;
            // Read internal version 42
            int internalVersion = PackUtil.unpackInt(reader);
            // If the internal version is incompatible, leave
            if (internalVersion != 42) return;
        }
        // Read member privateLoginInfo
        this.privateLoginInfo = new PrivateUserInfo();
        // The nested object reads its own leading version 42, so hasHeader is false here.
        this.privateLoginInfo.innerReadV1(reader, false);
        // Make sure we have more data left
        if (reader.available() == 0) return;
        // Read internal version 42
        int internalVersion = PackUtil.unpackInt(reader);
        // If the internal version is incompatible,
        // then leave with privateLoginInfo read
        if (internalVersion != 42) return;
        // Read member emails
        {
            int size = PackUtil.unpackInt(reader);
            // The initial capacity is capped by the bytes still available, so a large or corrupt
            // count cannot trigger a huge allocation up front. For example, size 1000000 with 20
            // bytes left gives capacity 20. A negative size gives capacity 0 and the loop does not
            // run.
            this.emails = new ArrayList<String>(Math.max(0, Math.min(size, reader.available())));
            for (int i = 0; i < size; i++) {
                String item = PackUtil.unpackString(reader);
                this.emails.add(item);
            }
        }
    }
    
    /**
     * Reads the tagged layout field by field in the same order writeData writes them. It returns
     * false as soon as a field reports INCOMPATIBLE.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Read member privateLoginInfo
        if (!innerReadFieldPrivateLoginInfo(reader)) return false;
        // Read member emails
        if (!innerReadFieldEmails(reader)) return false;
        // if we get here, then we're done
        return true;
    }
    
    /**
     * If no data is left, the field keeps its current value and the read still counts as a
     * success.
     */
    protected boolean innerReadFieldEmails(MessageReader reader) throws IOException {
        // Make sure there is data left
        if (reader.available() == 0) return true;
        // Make sure compatibility check allows this
        switch (shouldReadNext(16, reader)) {
            case READ:
                // proceed as usual
                break;
            // Any action other than PROCEED or INCOMPATIBLE skips the field and keeps its default.
            // Because the default label is placed before INCOMPATIBLE, only an exact INCOMPATIBLE
            // returns false.
            default: 
                // field is not read; 
                // just use given default
                return true;
            case ABORT:
                // leave because not compatible
                return false;
        }
        // Read member emails
        {
            int size = PackUtil.unpackSize(reader);
            // Same capacity cap as in the V1 read. The loop still runs for the full size, so a
            // count larger than the real data runs into a failure in unpackString.
            this.emails = new ArrayList<String>(Math.max(0, Math.min(size, reader.available())));
            for (int i = 0; i < size; i++) {
                String item = PackUtil.unpackString(reader);
                this.emails.add(item);
            }
        }
        // if we get here, then we're done
        return true;
        
    }

    /**
     * Reads the grouped PrivateUserInfo. Each inner field is optional, and a field missing at the
     * end of the group keeps the default from the new instance.
     */
    protected boolean innerReadFieldPrivateLoginInfo(MessageReader reader) throws IOException {
        // Make sure there is data left
        if (reader.available() == 0) return true;
        // Make sure compatibility check allows this
        switch (shouldReadNext(16, reader)) {
            case READ:
                // proceed as usual
                break;
            default: 
                // field is not read; 
                // just use given default
                return true;
            case ABORT:
                // leave because not compatible
                return false;
        }
        // The inner fields are bounded by the group. exitGroup is only reached on success, so an
        // INCOMPATIBLE return leaves the group entered.
        reader.beginBlock();
        // Read member privateLoginInfo
        this.privateLoginInfo = new PrivateUserInfo();
        // The inner fields must be read in this fixed order: email, facebookID, googlePlusID,
        // gameCenterID, gameCircleID, facebookName, googlePlusName, gameCenterName,
        // gameCircleName, zendeskUserToken. Reordering them would mismatch the writer.
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member email
                    this.privateLoginInfo.email = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member facebookID
                    this.privateLoginInfo.facebookID = PackUtil.unpackLong(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member googlePlusID
                    this.privateLoginInfo.googlePlusID = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member gameCenterID
                    this.privateLoginInfo.gameCenterID = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member gameCircleID
                    this.privateLoginInfo.gameCircleID = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member facebookName
                    this.privateLoginInfo.facebookName = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member googlePlusName
                    this.privateLoginInfo.googlePlusName = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member gameCenterName
                    this.privateLoginInfo.gameCenterName = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member gameCircleName
                    this.privateLoginInfo.gameCircleName = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // read member zendeskUserToken
                    this.privateLoginInfo.zendeskUserToken = PackUtil.unpackString(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        reader.endBlock();
        // if we get here, then we're done
        return true;
        
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("GetServers [");
        out.append("privateLoginInfo=" + this.privateLoginInfo);
        out.append(", emails=" + this.emails);
        out.append("]");
        return out.toString();
    }
    
}
