/*
 * Carries a performance report message made of a nested PerfReport, a list of frame lengths, a
 * texture memory figure and a battery level, and converts it to and from two wire layouts. The
 * reading constructor looks at the first byte to choose between the version 1 layout, read by
 * innerReadV1, and the current layout, read by innerRead and its per-field helpers. In the current
 * layout every field is preceded by the tag 16 and may be absent, so a truncated stream leaves the
 * remaining fields at their defaults. writeData must emit fields in the order innerRead expects
 * them, and writeDataV1 produces the older layout, where a packed 42 marker precedes each field.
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

public class TestPerfReport extends NetworkMessage {

  /**
   * Passed to the superclass and repeated literally in getFullName_Static, so the two strings must
   * stay equal.
   */
  private static final String FULL_NAME = "TestPerfReport1";

  public static String getFullName_Static() {
    return "TestPerfReport1";
  }

  // Begin Definition Fields

  public PerfReport base = new PerfReport();
  /**
   * Starts empty with capacity 0 and is replaced by a new list whenever it is read, so a read
   * never appends to earlier contents.
   */
  public List<Float> frameLengths = new ArrayList<Float>(0);
  public Integer textureMemory = 0;
  public Float batteryLevel = 0.0f;

  // End Definition Fields

  public TestPerfReport() {
    super(FULL_NAME);
  }

  public TestPerfReport(MessageReader reader) throws IOException {
    super(FULL_NAME, reader);

    // With no bytes at all the message counts as version 1 with every field at its default.
    if (reader.available() == 0) {
      // Empty input
      this.setVersion(GruntVersion.V1);
      return;
    }

    // Read as one raw byte rather than through PackUtil, so the layout selector is exactly the
    // first byte of the stream.
    int versionByte = reader.read();
    switch (versionByte) {
      // The && chain stops at the first non-zero byte, and then no fields are read, so the message
      // keeps its defaults and no version is set here.
      case 42: {
        // Version 1 header: 42 followed by three zero bytes
        if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
          this.setVersion(GruntVersion.V1);
          // true tells innerReadV1 that the leading marker was already consumed by the header
          // check above.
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
   * Reads fields in the order writeData writes them: base, frameLengths, textureMemory,
   * batteryLevel. It returns false as soon as shouldReadNext answers ABORT, and any other answer
   * that is not READ skips only that field, which keeps its default.
   */
  @Override
  protected boolean innerRead(MessageReader reader) throws IOException {
    if (!this.innerReadFieldBase(reader)) {
      return false;
    }
    if (!this.innerReadFieldFrameLengths(reader)) {
      return false;
    }

    // An exhausted stream ends reading without error, so a stream that stops after frameLengths
    // still gives default textureMemory and batteryLevel.
    if (reader.available() != 0) {
      switch (this.shouldReadNext(16, reader)) {
        case READ: {
          this.textureMemory = PackUtil.unpackInt(reader);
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
          this.batteryLevel = PackUtil.unpackFloat(reader);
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
   * The nested report sits inside a block, and beginBlock and endBlock bracket nine optional
   * sub-fields, each behind its own 16 tag. They are read in the order reportNumber,
   * measurementName, avgFPS, avgISODrawCalls, avgUIDrawCalls, lowPerfMode, shortClientVersion,
   * phoneModel, slowFrameRatio.
   */
  protected boolean innerReadFieldBase(MessageReader reader) throws IOException {
    if (reader.available() != 0) {
      switch (this.shouldReadNext(16, reader)) {
        case READ: {
          reader.beginBlock();
          // A fresh PerfReport is created so that sub-fields missing from the block keep
          // PerfReport's defaults instead of values from an earlier read.
          this.base = new PerfReport();

          if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
              case READ: {
                this.base.reportNumber = PackUtil.unpackInt(reader);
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
                this.base.measurementName = PackUtil.unpackString(reader);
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
                this.base.avgFPS = PackUtil.unpackInt(reader);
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
                this.base.avgISODrawCalls = PackUtil.unpackInt(reader);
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
                this.base.avgUIDrawCalls = PackUtil.unpackInt(reader);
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
                this.base.lowPerfMode = PackUtil.unpackString(reader);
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
                this.base.shortClientVersion = PackUtil.unpackInt(reader);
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
                this.base.phoneModel = PackUtil.unpackString(reader);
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
                this.base.slowFrameRatio = PackUtil.unpackFloat(reader);
                break;
              }
              case ABORT: {
                return false;
              }
              default:
                break;
            }
          }
          // Closes the block opened above and is reached whether or not each sub-field was
          // present.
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

  protected boolean innerReadFieldFrameLengths(MessageReader reader) throws IOException {
    if (reader.available() != 0) {
      switch (this.shouldReadNext(16, reader)) {
        case READ: {
          // The count comes first and is followed by that many packed floats, with no tag per
          // element.
          int packedCount = PackUtil.unpackSize(reader);
          // Capacity is clamped, so a count of 1,000,000 with 40 bytes left preallocates 40 slots,
          // while the loop still runs for the full count.
          this.frameLengths = new ArrayList<Float>(initialCapacity(packedCount, reader));
          for (int i = 0; i < packedCount; i++) {
            float item = PackUtil.unpackFloat(reader);
            this.frameLengths.add(item);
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

    return true;
  }

  /**
   * When writeBytes is false no marker has been consumed yet, so this returns early on an empty
   * stream or when the first packed int is not 42. Each later field is read only if another 42
   * precedes it, so every field after the first missing marker keeps its default.
   */
  public void innerReadV1(MessageReader reader, boolean writeBytes) throws IOException {
    if (!writeBytes) {
      if (reader.available() == 0) return;
      if (PackUtil.unpackInt(reader) != 42) return;
    }

    this.base = new PerfReport();
    // false makes the nested report check for its own leading 42 marker.
    this.base.innerReadV1(reader, false);
    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
      {
        int count = PackUtil.unpackInt(reader);
        this.frameLengths = new ArrayList<Float>(initialCapacity(count, reader));
        for (int i = 0; i < count; i++) {
          float value = PackUtil.unpackFloat(reader);
          this.frameLengths.add(value);
        }
      }
      if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
        this.textureMemory = PackUtil.unpackInt(reader);
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
          this.batteryLevel = PackUtil.unpackFloat(reader);
        }
      }
    }
  }

  /**
   * Clamps the count to the range 0 to available bytes so that an oversized or negative count
   * cannot force a huge allocation. For example, a count of 1,000,000 with 40 bytes left gives 40,
   * and a count of -3 gives 0, after which the read loop runs zero times.
   */
  private static int initialCapacity(int count, MessageReader reader) throws IOException {
    return Math.max(0, Math.min(count, reader.available()));
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("TestPerfReport");
    builder.append(" [");

    builder.append("base=" + base);
    builder.append(", frameLengths=" + frameLengths);
    builder.append(", textureMemory=" + textureMemory);
    builder.append(", batteryLevel=" + batteryLevel);

    builder.append("]");
    return builder.toString();
  }

  /**
   * Every field is written unconditionally, each preceded by the tag 16 that innerRead passes to
   * shouldReadNext. Any change of order here must be matched in innerRead and innerReadFieldBase.
   */
  @Override
  public void writeData(BufferWriter writer) throws IOException {
    // Write field base
    writer.write(16);
    writer.beginBlock();
    this.base.writeData(writer);
    writer.endBlock();

    // Write field frameLengths
    writer.write(16);
    // Written with packInt, while innerReadFieldFrameLengths reads it back with unpackSize, so
    // both sides must agree on this encoding.
    PackUtil.packInt(writer, this.frameLengths.size());
    for (Float item : this.frameLengths) {
      PackUtil.packFloat(writer, item);
    }

    // Write field textureMemory
    writer.write(16);
    PackUtil.packInt(writer, this.textureMemory);

    // Write field batteryLevel
    writer.write(16);
    PackUtil.packFloat(writer, this.batteryLevel);
  }

  /**
   * Matches innerReadV1 with writeBytes false: a 42 marker precedes each field, the nested report
   * included, and there are no 16 tags.
   */
  public void writeDataV1(BufferWriter writer) throws IOException {
    PackUtil.packInt(writer, 42);
    this.base.writeDataV1(writer);
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.frameLengths.size());
    for (Float item : this.frameLengths) {
      PackUtil.packFloat(writer, item);
    }
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.textureMemory);
    PackUtil.packInt(writer, 42);
    PackUtil.packFloat(writer, this.batteryLevel);
  }
}
