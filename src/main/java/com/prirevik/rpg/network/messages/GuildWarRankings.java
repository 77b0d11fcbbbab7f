/*
 * Holds a guild-war ranking message: a list of top guild rows in topGuilds plus one separate row
 * in yourGuild. It converts the message to and from two wire layouts. The reading constructor uses
 * the first byte of the input to choose between the legacy reader innerReadV1 and the block reader
 * innerRead; writeDataV1 and writeData produce those two forms. In the block form the top-guild
 * list is stored column by column: a row count, then one value per row for each field, inside
 * nested blocks that follow the row's object tree. The yourGuild row is read field by field by two
 * helper methods. Each field is preceded by the tag 16, and shouldReadNext is consulted for each
 * field before it is read.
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

public class GuildWarRankings extends NetworkMessage {
  /**
   * Holds the same literal that both constructors pass to the superclass and that
   * getFullName_Static returns.
   */
  private static final String FULL_NAME = "GuildWarRankings1";
  /**
   * Replaced by a new list on every successful read. Both writers iterate it directly, so it must
   * not be null when writeData or writeDataV1 runs.
   */
  public List<GuildWarRankingRow> topGuilds;
  /**
   * Both constructors set this to a fresh row. Both writers dereference it without a null check.
   */
  public GuildWarRankingRow yourGuild;
  
  /**
   * Builds an empty message for sending: no top guilds and a default own-guild row. With zero
   * rows, writeData still emits every tag and block marker but no per-row values.
   */
  public GuildWarRankings() {
    super("GuildWarRankings1");
    this.topGuilds = new ArrayList<>(0);
    this.yourGuild = new GuildWarRankingRow();
  }
  
  /**
   * Parses the message from the reader. The superclass receives the reader first, and the version
   * byte is read from whatever remains after that.
   */
  public GuildWarRankings(MessageReader src) throws IOException {
    super("GuildWarRankings1", src);
    this.topGuilds = new ArrayList<>(0);
    this.yourGuild = new GuildWarRankingRow();
    // When nothing is left to read, the message keeps its empty defaults and is marked as V1.
    if (src.available() == 0) {
      setVersion(GruntVersion.V1);
    } else {
      // 42 introduces the legacy V1 layout, 43 the block-based layout
      int version = src.read();
      // Any first byte other than 42 or 43 ends in the exception below. A 43 passes the rest of
      // the stream to innerRead.
      if (version != 42) {
        if (version == 43) {
          // The boolean from innerRead is not checked. An aborted read still yields a message
          // holding whatever was filled in before the abort.
          innerRead(src);
          return;
        }
        // This is unchecked, so it propagates even though the constructor declares only
        // IOException. For example, a first byte of 44 fails with the message text containing
        // '44'.
        throw new RuntimeException("Incompatable grunt version '" + version + "'");
      }
      // The && stops at the first non-zero byte, so between one and three bytes are consumed here.
      // Only three zero bytes in a row lead to the legacy reader.
      if (src.read() == 0 && src.read() == 0 && src.read() == 0) {
        setVersion(GruntVersion.V1);
        // The 42 tag and the three padding bytes have already been consumed above, so innerReadV1
        // is told to skip its own 42 header check.
        innerReadV1(src, true);
        return;
      }
    }
  }
  
  /**
   * Gives the message name without needing an instance. It returns the same string the
   * constructors register with the superclass.
   */
  public static String getFullName_Static() {
    return "GuildWarRankings1";
  }
  
  // every row takes at least one byte of the remaining input
  private static int checkListSize(int size, MessageReader src) throws IOException {
    // Rejects negative counts and any count larger than the bytes left. For example, a count of
    // 300 with 120 bytes available throws, while a count of 3 returns 3. This bound also keeps the
    // ArrayList capacity allocated from the count small.
    if (size < 0 || size > src.available())
      throw new IOException("Invalid list size " + size); 
    return size;
  }
  
  /**
   * Reads the two top-level fields in the order writeData emits them: the top-guild list, then the
   * own-guild row. It stops at the first abort and returns false.
   */
  protected boolean innerRead(MessageReader src) throws IOException {
    if (!innerReadFieldTopGuilds(src))
      return false; 
    if (!innerReadFieldYourGuild(src))
      return false; 
    return true;
  }
  
  // shouldReadNext: 1 reads the field, 2 aborts, anything else skips it
  protected boolean innerReadFieldTopGuilds(MessageReader src) throws IOException {
    // Every field check is guarded by available() != 0. A stream that ends early leaves the
    // remaining fields at the values they already hold and still returns true.
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ: {
        // Opens the outer block for the whole list. The matching endBlock comes only after every
        // column, including the progress block.
        src.beginBlock();
        // The block layout reads the count with unpackSize, while the legacy layout reads it with
        // unpackInt. Both pass it through checkListSize.
        int size = checkListSize(PackUtil.unpackSize(src), src);
        this.topGuilds = new ArrayList<>(size);
        // All rows are created empty before any field is read, because every column below fills
        // every row in one pass.
        for (int index = 0; index < size; index++) {
          GuildWarRankingRow val = new GuildWarRankingRow();
          this.topGuilds.add(val);
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            src.beginBlock();
            // Nested objects are created for all rows at once, and only when their block is
            // present. If the block is skipped, the rows keep whatever info their constructor gave
            // them.
            for (GuildWarRankingRow row : this.topGuilds)
              row.info = new GuildRow(); 
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                src.beginBlock();
                for (GuildWarRankingRow row : this.topGuilds)
                  row.info.guildInfo = new GuildInfo(); 
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    src.beginBlock();
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.basicInfo = new BasicGuildInfo(); 
                    if (src.available() != 0) {
                      switch (shouldReadNext(16, src)) {
                      case READ:
                        // This loop consumes exactly one value per row, in list order. With 3
                        // rows, three longs are read, and the i-th goes to row i. That is why the
                        // writer must emit each column in the same row order.
                        for (GuildWarRankingRow row : this.topGuilds)
                          row.info.guildInfo.basicInfo.iD = PackUtil.unpackLong(src); 
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }
                    if (src.available() != 0) {
                      switch (shouldReadNext(16, src)) {
                      case READ:
                        for (GuildWarRankingRow row : this.topGuilds)
                          row.info.guildInfo.basicInfo.name = PackUtil.unpackString(src); 
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }
                    if (src.available() != 0) {
                      switch (shouldReadNext(16, src)) {
                      case READ:
                        for (GuildWarRankingRow row : this.topGuilds) {
                          // The emblem travels as its ordinal and is mapped back through the
                          // cached values array.
                          int ordinal = PackUtil.unpackInt(src);
                          BasicGuildInfo basicInfo = row.info.guildInfo.basicInfo;
                          GuildEmblemType type;
                          // Out-of-range ordinals fall back instead of throwing. For example, if
                          // valuesCached held 5 entries, ordinal 4 maps to the last one, while 5
                          // or -1 both become LUCKY_ORCS_FOOT.
                          if (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) {
                            type = GuildEmblemType.valuesCached()[ordinal];
                          } else {
                            type = GuildEmblemType.LUCKY_ORCS_FOOT;
                          }
                          basicInfo.emblem = type;
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }
                    if (src.available() != 0) {
                      switch (shouldReadNext(16, src)) {
                      case READ:
                        for (GuildWarRankingRow row : this.topGuilds)
                          row.info.guildInfo.basicInfo.warBorder = PackUtil.unpackInt(src); 
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }
                    // Closes the basicInfo block after its four columns. It must come before
                    // memberCount, which belongs to the enclosing guildInfo block.
                    src.endBlock();
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                // The columns from here to birthdayRank sit directly in the guildInfo block. Their
                // order must match the writer's order exactly, because nothing in the stream names
                // a column beyond its tag.
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.memberCount = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.motto = PackUtil.unpackString(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds) {
                      int ordinal = PackUtil.unpackInt(src);
                      GuildInfo guildInfo = row.info.guildInfo;
                      GuildNewMemberPolicy policy;
                      // Same ordinal mapping as the emblem. Any value outside the cached array
                      // becomes PRIVATE.
                      if (ordinal >= 0 && ordinal < GuildNewMemberPolicy.valuesCached().length) {
                        policy = GuildNewMemberPolicy.valuesCached()[ordinal];
                      } else {
                        policy = GuildNewMemberPolicy.PRIVATE;
                      }
                      guildInfo.newMemberPolicy = policy;
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.minTeamLevel = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.country = PackUtil.unpackString(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.totalPower = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.totalStars = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.totalPowerRank = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.totalStarsRank = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.fightPitWins = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.campaignKills = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.teamPower = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.teamPowerRank = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.cryptRaidWins = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.timeZone = PackUtil.unpackString(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.cryptDifficulty = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.highestCryptDifficulty = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.cryptMaxAttacks = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.lastExtraCryptRaid = PackUtil.unpackLong(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.birthdayPoints = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                if (src.available() != 0) {
                  switch (shouldReadNext(16, src)) {
                  case READ:
                    for (GuildWarRankingRow row : this.topGuilds)
                      row.info.guildInfo.birthdayRank = PackUtil.unpackInt(src); 
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }
                // Closes the guildInfo block opened at the beginIn the READ branch above.
                src.endBlock();
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            // Closes the info block. The fields that follow belong to the row itself, not to its
            // info.
            src.endBlock();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        // rank, mMR, rewardTier and topPercent are plain per-row int columns in the outer list
        // block.
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            for (GuildWarRankingRow row : this.topGuilds)
              row.rank = PackUtil.unpackInt(src); 
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            for (GuildWarRankingRow row : this.topGuilds)
              row.mMR = PackUtil.unpackInt(src); 
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            for (GuildWarRankingRow row : this.topGuilds)
              row.rewardTier = PackUtil.unpackInt(src); 
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            for (GuildWarRankingRow row : this.topGuilds)
              row.topPercent = PackUtil.unpackInt(src); 
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            src.beginBlock();
            // As with info, the progress objects exist only when this block is present and
            // selected for reading.
            for (GuildWarRankingRow row : this.topGuilds)
              row.progress = new WarGuildProgress(); 
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                for (GuildWarRankingRow row : this.topGuilds)
                  row.progress.startingRank = PackUtil.unpackInt(src); 
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                for (GuildWarRankingRow row : this.topGuilds)
                  row.progress.startingMmr = PackUtil.unpackInt(src); 
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                for (GuildWarRankingRow row : this.topGuilds)
                  row.progress.offensiveWins = PackUtil.unpackInt(src); 
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                for (GuildWarRankingRow row : this.topGuilds)
                  row.progress.offensiveLosses = PackUtil.unpackInt(src); 
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                for (GuildWarRankingRow row : this.topGuilds)
                  row.progress.defensiveWins = PackUtil.unpackInt(src); 
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                for (GuildWarRankingRow row : this.topGuilds)
                  row.progress.defensiveLosses = PackUtil.unpackInt(src); 
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                for (GuildWarRankingRow row : this.topGuilds)
                  row.progress.mmrChange = PackUtil.unpackInt(src); 
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            // Closes the progress block. It is followed by the endBlock for the outer list block.
            src.endBlock();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        src.endBlock();
        break;
      }
      // An abort here happens before the list block is opened, so topGuilds keeps its previous
      // contents.
      case ABORT:
        return false;
      default:
        break;
      }
    }
    // Returns true when the field was absent, skipped or fully read. Only an ABORT anywhere inside
    // yields false.
    return true;
  }
  
  /**
   * Reads the single own-guild row. Unlike the list, it is stored value by value, not in columns.
   * The info and progress sub-objects are delegated to helpers that open and close their own
   * blocks.
   */
  protected boolean innerReadFieldYourGuild(MessageReader src) throws IOException {
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        src.beginBlock();
        // A fresh row replaces the earlier one. Fields missing from the stream therefore keep this
        // row's defaults.
        this.yourGuild = new GuildWarRankingRow();
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            // The helper begins the info block itself after shouldReadNext has returned READ, and
            // a false from it is passed straight up.
            if (!innerReadFieldYourGuild_Info(src))
              return false; 
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.rank = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.mMR = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.rewardTier = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.topPercent = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            // Same pattern for progress: the tag is checked here, and the block is handled inside
            // the helper.
            if (!innerReadFieldYourGuild_Progress(src))
              return false; 
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        // Closes the own-guild block opened at the start of the READ case.
        src.endBlock();
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    return true;
  }
  
  /**
   * Precondition: the caller has already consumed the info tag through shouldReadNext and received
   * READ. This method opens the info block itself, so the caller must not. It returns false on any
   * abort and true otherwise.
   */
  protected boolean innerReadFieldYourGuild_Info(MessageReader src) throws IOException {
    src.beginBlock();
    // A new GuildRow replaces any existing info, so fields absent from the stream keep GuildRow's
    // defaults.
    this.yourGuild.info = new GuildRow();
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        // The guildInfo and basicInfo objects are only created when their own tags say to read
        // them.
        src.beginBlock();
        this.yourGuild.info.guildInfo = new GuildInfo();
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            src.beginBlock();
            this.yourGuild.info.guildInfo.basicInfo = new BasicGuildInfo();
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                this.yourGuild.info.guildInfo.basicInfo.iD = PackUtil.unpackLong(src);
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                this.yourGuild.info.guildInfo.basicInfo.name = PackUtil.unpackString(src);
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ: {
                // Uses the same fallback as the list reader: an emblem ordinal outside the cached
                // values becomes LUCKY_ORCS_FOOT.
                int ordinal = PackUtil.unpackInt(src);
                BasicGuildInfo basicInfo = this.yourGuild.info.guildInfo.basicInfo;
                GuildEmblemType type;
                if (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) {
                  type = GuildEmblemType.valuesCached()[ordinal];
                } else {
                  type = GuildEmblemType.LUCKY_ORCS_FOOT;
                }
                basicInfo.emblem = type;
                break;
              }
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (src.available() != 0) {
              switch (shouldReadNext(16, src)) {
              case READ:
                this.yourGuild.info.guildInfo.basicInfo.warBorder = PackUtil.unpackInt(src);
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            // Closes basicInfo before the guildInfo scalar fields, mirroring the nesting used for
            // the top-guild columns.
            src.endBlock();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.memberCount = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.motto = PackUtil.unpackString(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ: {
            // An out-of-range policy ordinal becomes PRIVATE here too.
            int ordinal = PackUtil.unpackInt(src);
            GuildInfo guildInfo = this.yourGuild.info.guildInfo;
            GuildNewMemberPolicy policy;
            if (ordinal >= 0 && ordinal < GuildNewMemberPolicy.valuesCached().length) {
              policy = GuildNewMemberPolicy.valuesCached()[ordinal];
            } else {
              policy = GuildNewMemberPolicy.PRIVATE;
            }
            guildInfo.newMemberPolicy = policy;
            break;
          }
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.minTeamLevel = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.country = PackUtil.unpackString(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.totalPower = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.totalStars = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.totalPowerRank = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.totalStarsRank = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.fightPitWins = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.campaignKills = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.teamPower = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.teamPowerRank = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.cryptRaidWins = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.timeZone = PackUtil.unpackString(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.cryptDifficulty = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.highestCryptDifficulty = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.cryptMaxAttacks = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.lastExtraCryptRaid = PackUtil.unpackLong(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.birthdayPoints = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        if (src.available() != 0) {
          switch (shouldReadNext(16, src)) {
          case READ:
            this.yourGuild.info.guildInfo.birthdayRank = PackUtil.unpackInt(src);
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        // Closes the guildInfo block. The info block itself is closed just before the method
        // returns.
        src.endBlock();
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    // Balances the beginBlock at the top of the method. It is reached only when no field aborted.
    src.endBlock();
    return true;
  }
  
  /**
   * Precondition is the same as for the info helper: the progress tag has been accepted by the
   * caller. This method opens and closes the progress block and reads seven ints in fixed order.
   */
  protected boolean innerReadFieldYourGuild_Progress(MessageReader src) throws IOException {
    src.beginBlock();
    // A fresh progress object replaces the old one, so unread counters keep WarGuildProgress
    // defaults.
    this.yourGuild.progress = new WarGuildProgress();
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        this.yourGuild.progress.startingRank = PackUtil.unpackInt(src);
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        this.yourGuild.progress.startingMmr = PackUtil.unpackInt(src);
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        this.yourGuild.progress.offensiveWins = PackUtil.unpackInt(src);
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        this.yourGuild.progress.offensiveLosses = PackUtil.unpackInt(src);
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        this.yourGuild.progress.defensiveWins = PackUtil.unpackInt(src);
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        this.yourGuild.progress.defensiveLosses = PackUtil.unpackInt(src);
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    if (src.available() != 0) {
      switch (shouldReadNext(16, src)) {
      case READ:
        this.yourGuild.progress.mmrChange = PackUtil.unpackInt(src);
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    // Balances the beginBlock at the top of the method. An abort returns before reaching it.
    src.endBlock();
    return true;
  }
  
  /**
   * Reads the legacy layout: an optional 42 marker, a count, that many rows each read in their own
   * V1 form, then a second 42 marker and the own-guild row. Pass true for skipHeaderCheck only
   * when the first marker has already been consumed, as the constructor does.
   */
  public void innerReadV1(MessageReader src, boolean skipHeaderCheck) throws IOException {
    // With the check enabled, empty input or a first value other than 42 returns at once, leaving
    // both fields untouched.
    if (!skipHeaderCheck && (src.available() == 0 || PackUtil.unpackInt(src) != 42))
      return; 
    int size = checkListSize(PackUtil.unpackInt(src), src);
    this.topGuilds = new ArrayList<>(size);
    // Post-decrement makes the loop run exactly size times. A count of 0 reads no rows and goes
    // straight to the second marker.
    while (size-- > 0) {
      GuildWarRankingRow val = new GuildWarRankingRow();
      val.innerReadV1(src, false);
      this.topGuilds.add(val);
    } 
    // If the stream ends or the marker is not 42, yourGuild keeps its earlier value, which after
    // the constructor is a default row.
    if (src.available() == 0 || PackUtil.unpackInt(src) != 42)
      return; 
    this.yourGuild = new GuildWarRankingRow();
    this.yourGuild.innerReadV1(src, false);
  }
  
  @Override
  public String toString() {
    StringBuilder buff = new StringBuilder();
    buff.append("GuildWarRankings [");
    buff.append("topGuilds=" + this.topGuilds);
    buff.append(", yourGuild=" + this.yourGuild);
    buff.append("]");
    return buff.toString();
  }
  
  /**
   * Writes the block layout in exactly the order innerRead expects. Every row must have non-null
   * info, guildInfo, basicInfo and progress, plus a non-null emblem and newMemberPolicy; otherwise
   * the field accesses or ordinal() calls throw NullPointerException.
   */
  public void writeData(BufferWriter dest) throws IOException {
    // Each write of 16 is the tag that the reader hands to shouldReadNext before the matching
    // field or block.
    dest.write(16);
    dest.beginBlock();
    // The row count comes first inside the list block. The reader builds that many empty rows
    // before any column arrives.
    PackUtil.packInt(dest, this.topGuilds.size());
    // Three blocks open back to back: info, then guildInfo, then basicInfo, each right after its
    // own tag. This is the same nesting the reader walks.
    dest.write(16);
    dest.beginBlock();
    dest.write(16);
    dest.beginBlock();
    dest.write(16);
    dest.beginBlock();
    dest.write(16);
    // Columnar output: one value per row, in list order, under a single tag. Reordering the list
    // between columns would mix up rows on the reading side.
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packLong(dest, val1.info.guildInfo.basicInfo.iD); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packString(dest, val1.info.guildInfo.basicInfo.name); 
    dest.write(16);
    // Enums are sent as ordinals. The reader maps values outside its cached array to a fallback
    // constant.
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.basicInfo.emblem.ordinal()); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.basicInfo.warBorder); 
    // Ends basicInfo before the guildInfo columns, matching the endBlock the reader calls after
    // warBorder.
    dest.endBlock();
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.memberCount); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packString(dest, val1.info.guildInfo.motto); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.newMemberPolicy.ordinal()); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.minTeamLevel); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packString(dest, val1.info.guildInfo.country); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.totalPower); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.totalStars); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.totalPowerRank); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.totalStarsRank); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.fightPitWins); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.campaignKills); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.teamPower); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.teamPowerRank); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.cryptRaidWins); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packString(dest, val1.info.guildInfo.timeZone); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.cryptDifficulty); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.highestCryptDifficulty); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.cryptMaxAttacks); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packLong(dest, val1.info.guildInfo.lastExtraCryptRaid); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.birthdayPoints); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.info.guildInfo.birthdayRank); 
    // These two endBlock calls close guildInfo and then info, leaving the rank columns in the list
    // block.
    dest.endBlock();
    dest.endBlock();
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.rank); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.mMR); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.rewardTier); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.topPercent); 
    // The progress columns get their own block. Its seven int columns must stay in the reader's
    // order.
    dest.write(16);
    dest.beginBlock();
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.progress.startingRank); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.progress.startingMmr); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.progress.offensiveWins); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.progress.offensiveLosses); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.progress.defensiveWins); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.progress.defensiveLosses); 
    dest.write(16);
    for (GuildWarRankingRow val1 : this.topGuilds)
      PackUtil.packInt(dest, val1.progress.mmrChange); 
    dest.endBlock();
    // Closes the list block opened at the start. Its matching reader endBlock follows the progress
    // block.
    dest.endBlock();
    // The own-guild row goes in its own tagged block. The row writes its own contents between the
    // block markers.
    dest.write(16);
    dest.beginBlock();
    this.yourGuild.writeData(dest);
    dest.endBlock();
  }
  
  /**
   * Writes the legacy layout row by row, not in columns. It emits the marker, count and rows, then
   * a second marker and the own-guild row, which is the sequence innerReadV1 consumes with its
   * header check enabled.
   */
  public void writeDataV1(BufferWriter dest) throws IOException {
    // This is the value innerReadV1 compares against 42 when skipHeaderCheck is false.
    PackUtil.packInt(dest, 42);
    PackUtil.packInt(dest, this.topGuilds.size());
    for (GuildWarRankingRow val1 : this.topGuilds)
      val1.writeDataV1(dest); 
    // innerReadV1 needs this second marker before it replaces yourGuild. Without it, the own-guild
    // row would not be read.
    PackUtil.packInt(dest, 42);
    this.yourGuild.writeDataV1(dest);
  }
}
