/*
 * Carries the outcome of one titan temple attack, namely the unit type attacked and whether it was
 * won, and converts it to and from the current tagged layout and the version 1 layout. The reading
 * constructor picks the layout from the first byte. Both readers turn the packed ordinal back into
 * a UnitType and fall back to UnitType.DEFAULT when it is out of range, and each writer emits the
 * fields in the order its matching reader expects.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class TitanTempleAttackOutcome extends NetworkMessage {

  private static final String FULL_NAME = "TitanTempleAttackOutcome1";

  public static String getFullName_Static() {
    return "TitanTempleAttackOutcome1";
  }

  // Begin Definition Fields

  public UnitType titanAttacked = UnitType.DEFAULT;
  public Boolean won = false;

  // End Definition Fields

  public TitanTempleAttackOutcome() {
    super(FULL_NAME);
  }

  public TitanTempleAttackOutcome(MessageReader reader) throws IOException {
    super(FULL_NAME, reader);

    if (reader.available() == 0) {
      // Empty input
      this.setVersion(GruntVersion.V1);
      return;
    }

    // A first byte of 42 followed by three zero bytes selects version 1, 43 selects the current
    // layout, and any other value throws.
    int versionByte = reader.read();
    switch (versionByte) {
      case 42: {
        // Version 1 header: 42 followed by three zero bytes
        if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
          this.setVersion(GruntVersion.V1);
          this.innerReadV1(reader, true);
        }
        return;
      }
      case 43: {
        // Current format
        this.innerRead(reader);
        return;
      }
      default: {
        throw new RuntimeException("Incompatable grunt version '" + versionByte + "'");
      }
    }
  }

  /**
   * Each field is optional: it is read only when bytes remain and shouldReadNext answers READ, and
   * an ABORT answer stops reading with false.
   */
  @Override
  protected boolean innerRead(MessageReader reader) throws IOException {
    if (reader.available() != 0) {
      switch (this.shouldReadNext(16, reader)) {
        case READ: {
          int ordinal = PackUtil.unpackInt(reader);
          UnitType type;
          // Ordinals are range-checked before indexing, so a value such as -1 or
          // valuesCached().length becomes UnitType.DEFAULT instead of throwing.
          if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
            type = UnitType.valuesCached()[ordinal];
          } else {
            type = UnitType.DEFAULT;
          }
          this.titanAttacked = type;
          break;
        }
        case ABORT: {
          return false;
        }
        default:
          break;
      }
    }

    if (reader.available() != 0) {
      switch (this.shouldReadNext(16, reader)) {
        case READ: {
          this.won = PackUtil.unpackBoolean(reader);
          break;
        }
        case ABORT: {
          return false;
        }
        default:
          break;
      }
    }

    return true;
  }

  /**
   * Once the optional leading 42 is accepted, the ordinal is read with no presence check, and won
   * follows only if another 42 precedes it. TitanTempleAttackOutcomes calls this with false for
   * each list element.
   */
  public void innerReadV1(MessageReader reader, boolean writeBytes) throws IOException {
    if (!writeBytes) {
      if (reader.available() == 0) return;
      if (PackUtil.unpackInt(reader) != 42) return;
    }

    int ordinal = PackUtil.unpackInt(reader);
    UnitType type;
    if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
      type = UnitType.valuesCached()[ordinal];
    } else {
      type = UnitType.DEFAULT;
    }
    this.titanAttacked = type;
    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
      this.won = PackUtil.unpackBoolean(reader);
    }
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("TitanTempleAttackOutcome");
    builder.append(" [");

    builder.append("titanAttacked=" + titanAttacked);
    builder.append(", won=" + won);

    builder.append("]");
    return builder.toString();
  }

  @Override
  public void writeData(BufferWriter writer) throws IOException {
    // Write field titanAttacked
    writer.write(16);
    // The ordinal is what gets stored, so reordering or inserting UnitType constants changes what
    // existing data decodes to.
    PackUtil.packInt(writer, this.titanAttacked.ordinal());

    // Write field won
    writer.write(16);
    PackUtil.packBoolean(writer, this.won);
  }

  /**
   * The leading 42 is the marker that innerReadV1 consumes when writeBytes is false.
   */
  public void writeDataV1(BufferWriter writer) throws IOException {
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.titanAttacked.ordinal());
    PackUtil.packInt(writer, 42);
    PackUtil.packBoolean(writer, this.won);
  }
}
