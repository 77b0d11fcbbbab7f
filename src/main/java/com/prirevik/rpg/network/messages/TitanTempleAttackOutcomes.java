/*
 * Carries a list of titan temple attack outcomes and converts it to and from two layouts. The
 * current layout, written by writeData and read by innerReadFieldAttacks, is column-oriented: one
 * block holds the count, then each element's unit type ordinal, then each element's won flag, each
 * column behind its own 16 tag. The version 1 layout holds the count followed by each element
 * serialized whole through TitanTempleAttackOutcome's own V1 writer and reader. The reading
 * constructor picks between them from the first byte.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TitanTempleAttackOutcomes extends NetworkMessage {

  private static final String FULL_NAME = "TitanTempleAttackOutcomes1";

  public static String getFullName_Static() {
    return "TitanTempleAttackOutcomes1";
  }

  // Begin Definition Fields

  public List<TitanTempleAttackOutcome> attacks = new ArrayList<TitanTempleAttackOutcome>(0);

  // End Definition Fields

  public TitanTempleAttackOutcomes() {
    super(FULL_NAME);
  }

  /**
   * Empty input yields version 1 with an empty list, 43 selects innerRead, 42 followed by three
   * zero bytes selects innerReadV1, and any other byte throws.
   */
  public TitanTempleAttackOutcomes(MessageReader reader) throws IOException {
    super(FULL_NAME, reader);

    if (reader.available() == 0) {
      // Empty input
      this.setVersion(GruntVersion.V1);
      return;
    }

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

  @Override
  protected boolean innerRead(MessageReader reader) throws IOException {
    if (!this.innerReadFieldAttacks(reader)) {
      return false;
    }

    return true;
  }

  protected boolean innerReadFieldAttacks(MessageReader reader) throws IOException {
    if (reader.available() != 0) {
      switch (this.shouldReadNext(16, reader)) {
        case READ: {
          reader.beginBlock();
          {
            // All elements are created with defaults before any column is read, so each column
            // loop below fills the same objects in list order. A missing column leaves that field
            // at its default for every element.
            int packedCount = PackUtil.unpackSize(reader);
            this.attacks = new ArrayList<TitanTempleAttackOutcome>(initialCapacity(packedCount, reader));
            for (int i = 0; i < packedCount; i++) {
              TitanTempleAttackOutcome item = new TitanTempleAttackOutcome();
              this.attacks.add(item);
            }
          }
          if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
              case READ: {
                // Reads exactly one ordinal per element already in the list, and out-of-range
                // ordinals become UnitType.DEFAULT.
                for (TitanTempleAttackOutcome field : this.attacks) {
                  int ordinal = PackUtil.unpackInt(reader);
                  UnitType type;
                  if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                    type = UnitType.valuesCached()[ordinal];
                  } else {
                    type = UnitType.DEFAULT;
                  }
                  field.titanAttacked = type;
                }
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
                // Reads one flag per element in the same order as the ordinals, so the columns
                // pair up by index.
                for (TitanTempleAttackOutcome field : this.attacks) {
                  field.won = PackUtil.unpackBoolean(reader);
                }
                break;
              }
              case ABORT: {
                return false;
              }
              default:
                break;
            }
          }
          reader.endBlock();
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
   * Each element reads its own leading 42 marker because it is called with writeBytes false, which
   * matches writeDataV1 delegating to the element's writeDataV1. An element whose marker is not 42
   * returns at once with defaults but is still added to the list.
   */
  public void innerReadV1(MessageReader reader, boolean writeBytes) throws IOException {
    if (!writeBytes) {
      if (reader.available() == 0) return;
      if (PackUtil.unpackInt(reader) != 42) return;
    }

    {
      int count = PackUtil.unpackInt(reader);
      this.attacks = new ArrayList<TitanTempleAttackOutcome>(initialCapacity(count, reader));
      for (int i = 0; i < count; i++) {
        TitanTempleAttackOutcome item = new TitanTempleAttackOutcome();
        item.innerReadV1(reader, false);
        this.attacks.add(item);
      }
    }
  }

  /**
   * Clamps to the range 0 to available bytes, so a count of 500 with 12 bytes left gives 12 and a
   * negative count gives 0.
   */
  private static int initialCapacity(int count, MessageReader reader) throws IOException {
    return Math.max(0, Math.min(count, reader.available()));
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("TitanTempleAttackOutcomes");
    builder.append(" [");

    builder.append("attacks=" + attacks);

    builder.append("]");
    return builder.toString();
  }

  /**
   * The count and both columns must be written in this order inside one block, because
   * innerReadFieldAttacks reads the count with unpackSize and then fills ordinals before won
   * flags.
   */
  @Override
  public void writeData(BufferWriter writer) throws IOException {
    // Write field attacks
    writer.write(16);
    writer.beginBlock();
    PackUtil.packInt(writer, this.attacks.size());
    writer.write(16);
    for (TitanTempleAttackOutcome field : this.attacks) {
      PackUtil.packInt(writer, field.titanAttacked.ordinal());
    }
    writer.write(16);
    for (TitanTempleAttackOutcome field : this.attacks) {
      PackUtil.packBoolean(writer, field.won);
    }
    writer.endBlock();
  }

  /**
   * Unlike writeData, this writes no block and no column tags, only the count and then each
   * element in turn, each element starting with its own 42 marker.
   */
  public void writeDataV1(BufferWriter writer) throws IOException {
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.attacks.size());
    for (TitanTempleAttackOutcome item : this.attacks) {
      item.writeDataV1(writer);
    }
  }
}
