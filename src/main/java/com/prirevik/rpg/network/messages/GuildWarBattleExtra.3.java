package com.prirevik.rpg.network.messages;

import com.prirevik.net.protocol.NetworkMessage;
import com.prirevik.net.protocol.io.BufferWriter;
import com.prirevik.common.util.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network message describing one guild war battle: the timing, the surrender and points state, the
 * defending opponents and their lineups keyed by id, the attacking members keyed by id, and
 * whether the battle has ended. It has two encodings. writeData writes columns, and writeDataV1
 * writes entry by entry.
 */
public class GuildWarBattleExtra extends NetworkMessage {
    public Long startTime = 0l;
    public Long victoryTime = 0l;
    public Boolean surrendered;
    public Integer pointsEarned;
    public Integer targetPoints;
    public Map<Long, WarOpponentData> defenders;
    public Map<Long, WarMemberBattleData> attackers;
    public Boolean ended;

    @Override
    public void writeData(BufferWriter msgOut) throws IOException {
        // The constant 16 is written before every column in this method. It must stay paired with
        // its column, because the reader consumes it in the same position.
        msgOut.write(16);
        PackUtil.packLong(msgOut, this.startTime);
        msgOut.write(16);
        PackUtil.packLong(msgOut, this.victoryTime);
        msgOut.write(16);
        PackUtil.packBoolean(msgOut, this.surrendered);
        msgOut.write(16);
        PackUtil.packInt(msgOut, this.pointsEarned);
        msgOut.write(16);
        PackUtil.packInt(msgOut, this.targetPoints);
        msgOut.write(16);
        // The defender count comes before the ids. With zero defenders, no ids are written and
        // every defender column below is empty, but each column still gets its leading marker.
        PackUtil.packInt(msgOut, this.defenders.size());
        // Map keys are remembered in the order they were written, so every later column follows that order
        Map<Object, List<Long>> defenderKeys = new HashMap<Object, List<Long>>();
        // The key list is indexed by the map object itself. Later loops fetch it back with the
        // same reference, so the id order is fixed once and then reused by every column.
        defenderKeys.put(this.defenders, new ArrayList<Long>());
        for (Long defenderId : this.defenders.keySet()) {
            PackUtil.packLong(msgOut, defenderId);
            defenderKeys.get(this.defenders).add(defenderId);
        }
        // The begin and end block calls bracket the nested groups. A column moved across one of
        // these calls lands in a different group on the reader side.
        msgOut.beginBlock();
        msgOut.write(16);
        msgOut.beginBlock();
        // One lineup count per defender, in the recorded id order. For example, defenders with 3
        // and 1 lineups write 3 then 1, and the columns below then hold 4 lineup entries in total.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            PackUtil.packInt(msgOut, this.defenders.get(defenderId).lineups.size());
        }
        msgOut.write(16);
        msgOut.beginBlock();
        // One stage1 hero count per lineup, flattened across all defenders. The sum of these
        // counts is the length of every per-hero stage1 column that follows.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                PackUtil.packInt(msgOut, lineup.stage1.size());
            }
        }
        // Hero attributes that are enums are written as ordinals. Reordering an enum's constants
        // changes the meaning of data already encoded.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.type.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.rarity.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.level);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.eXP);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.stars);
                }
            }
        }
        msgOut.write(16);
        // Each hero's skill count is written first, so the reader knows how many skill keys and
        // levels belong to that hero.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.skills.size());
                }
            }
        }
        // Skill keys are written and recorded per hero map, and the level column below replays
        // that recorded order. For example, skills {A:5, B:7} write count 2, ordinals A and B,
        // then levels 5 and 7.
        Map<Object, List<SkillType>> stage1SkillKeys = new HashMap<Object, List<SkillType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1SkillKeys.put(hero.skills, new ArrayList<SkillType>());
                    for (SkillType skill : hero.skills.keySet()) {
                        PackUtil.packInt(msgOut, skill.ordinal());
                        stage1SkillKeys.get(hero.skills).add(skill);
                    }
                }
            }
        }
        // The levels follow directly after all the skill keys, with no marker between them. The
        // reader must therefore take the keys for every hero before any levels.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (SkillType skill : stage1SkillKeys.get(hero.skills)) {
                        PackUtil.packInt(msgOut, hero.skills.get(skill).intValue());
                    }
                }
            }
        }
        // Item maps use the same pattern: a count per hero, then slot ordinals, then one column
        // per item attribute in the recorded slot order.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.items.size());
                }
            }
        }
        // The slot order recorded here drives the four item attribute columns inside the next
        // block.
        Map<Object, List<HeroEquipSlot>> stage1ItemKeys = new HashMap<Object, List<HeroEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1ItemKeys.put(hero.items, new ArrayList<HeroEquipSlot>());
                    for (HeroEquipSlot slot : hero.items.keySet()) {
                        PackUtil.packInt(msgOut, slot.ordinal());
                        stage1ItemKeys.get(hero.items).add(slot);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        // Item attribute columns are written in this order: type ordinal, stars, total points,
        // enchant material points.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).totalPoints);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (HeroEquipSlot slot : stage1ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).enchantMaterialPoints);
                    }
                }
            }
        }
        // Closes the item attribute group opened before the item columns.
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.heroNum);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.modePersistentData.size());
                }
            }
        }
        // Per-hero game mode data uses the same scheme: a count, the mode ordinals, then each
        // attribute in the recorded mode order.
        Map<Object, List<GameMode>> stage1ModeKeys = new HashMap<Object, List<GameMode>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1ModeKeys.put(hero.modePersistentData, new ArrayList<GameMode>());
                    for (GameMode mode : hero.modePersistentData.keySet()) {
                        PackUtil.packInt(msgOut, mode.ordinal());
                        stage1ModeKeys.get(hero.modePersistentData).add(mode);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        // This constant differs from the usual column marker and is followed by one. The reader
        // has to expect both in this order.
        msgOut.write(32);
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).health);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).energy);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        // The extra-map size is written per hero and per mode, in the recorded
                        // mode order.
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).extra.size());
                    }
                }
            }
        }
        // Extra keys are recorded per battle data map. The string column below reuses this order.
        Map<Object, List<HeroBattleDataExtraType>> stage1ExtraKeys = new HashMap<Object, List<HeroBattleDataExtraType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        stage1ExtraKeys.put(battleData.extra, new ArrayList<HeroBattleDataExtraType>());
                        for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                            PackUtil.packInt(msgOut, extraType.ordinal());
                            stage1ExtraKeys.get(battleData.extra).add(extraType);
                        }
                    }
                }
            }
        }
        // Extra values are strings, written in the same hero, mode and key order as the ordinals
        // above.
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (GameMode mode : stage1ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        for (HeroBattleDataExtraType extraType : stage1ExtraKeys.get(battleData.extra)) {
                            PackUtil.packString(msgOut, battleData.extra.get(extraType));
                        }
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packBoolean(msgOut, hero.isMercenary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packBoolean(msgOut, hero.isLegendary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.skin.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    PackUtil.packInt(msgOut, hero.runes.size());
                }
            }
        }
        // Runes follow the same scheme: a count per hero, slot ordinals, then the rune attribute
        // columns in the recorded slot order.
        Map<Object, List<RuneEquipSlot>> stage1RuneKeys = new HashMap<Object, List<RuneEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    stage1RuneKeys.put(hero.runes, new ArrayList<RuneEquipSlot>());
                    for (RuneEquipSlot runeSlot : hero.runes.keySet()) {
                        PackUtil.packInt(msgOut, runeSlot.ordinal());
                        stage1RuneKeys.get(hero.runes).add(runeSlot);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        // The rune id is the only 64-bit column in the rune group. The others are
                        // written as ints.
                        PackUtil.packLong(msgOut, hero.runes.get(runeSlot).iD);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).slot.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).rarity.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).heroRestriction.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).level);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).bonuses.size());
                    }
                }
            }
        }
        // Rune bonuses are keyed by string. The keys themselves are written here, and the recorded
        // order drives the statType, bonusType and subLevel columns.
        Map<Object, List<String>> stage1BonusKeys = new HashMap<Object, List<String>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        stage1BonusKeys.put(rune.bonuses, new ArrayList<String>());
                        for (String bonusKey : rune.bonuses.keySet()) {
                            // Bonus keys are written as strings, not ordinals, so their text is
                            // carried on the wire.
                            PackUtil.packString(msgOut, bonusKey);
                            stage1BonusKeys.get(rune.bonuses).add(bonusKey);
                        }
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage1BonusKeys.get(rune.bonuses)) {
                            PackUtil.packString(msgOut, rune.bonuses.get(bonusKey).statType);
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage1BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).bonusType.ordinal());
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage1BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).subLevel);
                        }
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage1) {
                    for (RuneEquipSlot runeSlot : stage1RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).fusionPoints);
                    }
                }
            }
        }
        // Closes the rune group and then the stage1 hero group. Stage2 below repeats the stage1
        // layout column for column.
        msgOut.endBlock();
        msgOut.endBlock();
        // Stage2 lineups are walked in the same defender and lineup order as stage1, so the reader
        // can pair each lineup's two stages by position.
        msgOut.write(16);
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                // One stage2 hero count per lineup. These counts size every stage2 column that
                // follows.
                PackUtil.packInt(msgOut, lineup.stage2.size());
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.type.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.rarity.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.level);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.eXP);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.stars);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.skills.size());
                }
            }
        }
        Map<Object, List<SkillType>> stage2SkillKeys = new HashMap<Object, List<SkillType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2SkillKeys.put(hero.skills, new ArrayList<SkillType>());
                    for (SkillType skill : hero.skills.keySet()) {
                        PackUtil.packInt(msgOut, skill.ordinal());
                        stage2SkillKeys.get(hero.skills).add(skill);
                    }
                }
            }
        }
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (SkillType skill : stage2SkillKeys.get(hero.skills)) {
                        PackUtil.packInt(msgOut, hero.skills.get(skill).intValue());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.items.size());
                }
            }
        }
        Map<Object, List<HeroEquipSlot>> stage2ItemKeys = new HashMap<Object, List<HeroEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2ItemKeys.put(hero.items, new ArrayList<HeroEquipSlot>());
                    for (HeroEquipSlot slot : hero.items.keySet()) {
                        PackUtil.packInt(msgOut, slot.ordinal());
                        stage2ItemKeys.get(hero.items).add(slot);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).totalPoints);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (HeroEquipSlot slot : stage2ItemKeys.get(hero.items)) {
                        PackUtil.packInt(msgOut, hero.items.get(slot).enchantMaterialPoints);
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.heroNum);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.modePersistentData.size());
                }
            }
        }
        Map<Object, List<GameMode>> stage2ModeKeys = new HashMap<Object, List<GameMode>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2ModeKeys.put(hero.modePersistentData, new ArrayList<GameMode>());
                    for (GameMode mode : hero.modePersistentData.keySet()) {
                        PackUtil.packInt(msgOut, mode.ordinal());
                        stage2ModeKeys.get(hero.modePersistentData).add(mode);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(32);
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).health);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).energy);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        PackUtil.packInt(msgOut, hero.modePersistentData.get(mode).extra.size());
                    }
                }
            }
        }
        Map<Object, List<HeroBattleDataExtraType>> stage2ExtraKeys = new HashMap<Object, List<HeroBattleDataExtraType>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        stage2ExtraKeys.put(battleData.extra, new ArrayList<HeroBattleDataExtraType>());
                        for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                            PackUtil.packInt(msgOut, extraType.ordinal());
                            stage2ExtraKeys.get(battleData.extra).add(extraType);
                        }
                    }
                }
            }
        }
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (GameMode mode : stage2ModeKeys.get(hero.modePersistentData)) {
                        HeroBattleData battleData = hero.modePersistentData.get(mode);
                        for (HeroBattleDataExtraType extraType : stage2ExtraKeys.get(battleData.extra)) {
                            PackUtil.packString(msgOut, battleData.extra.get(extraType));
                        }
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packBoolean(msgOut, hero.isMercenary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packBoolean(msgOut, hero.isLegendary);
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.skin.ordinal());
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    PackUtil.packInt(msgOut, hero.runes.size());
                }
            }
        }
        Map<Object, List<RuneEquipSlot>> stage2RuneKeys = new HashMap<Object, List<RuneEquipSlot>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    stage2RuneKeys.put(hero.runes, new ArrayList<RuneEquipSlot>());
                    for (RuneEquipSlot runeSlot : hero.runes.keySet()) {
                        PackUtil.packInt(msgOut, runeSlot.ordinal());
                        stage2RuneKeys.get(hero.runes).add(runeSlot);
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packLong(msgOut, hero.runes.get(runeSlot).iD);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).type.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).slot.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).rarity.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).heroRestriction.ordinal());
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).level);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).stars);
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).bonuses.size());
                    }
                }
            }
        }
        Map<Object, List<String>> stage2BonusKeys = new HashMap<Object, List<String>>();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        stage2BonusKeys.put(rune.bonuses, new ArrayList<String>());
                        for (String bonusKey : rune.bonuses.keySet()) {
                            PackUtil.packString(msgOut, bonusKey);
                            stage2BonusKeys.get(rune.bonuses).add(bonusKey);
                        }
                    }
                }
            }
        }
        msgOut.beginBlock();
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (Object lineup : this.defenders.get(defenderId).lineups) {
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage2BonusKeys.get(rune.bonuses)) {
                            PackUtil.packString(msgOut, rune.bonuses.get(bonusKey).statType);
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage2BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).bonusType.ordinal());
                        }
                    }
                }
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        RuneData rune = hero.runes.get(runeSlot);
                        for (String bonusKey : stage2BonusKeys.get(rune.bonuses)) {
                            PackUtil.packInt(msgOut, rune.bonuses.get(bonusKey).subLevel);
                        }
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                for (HeroData hero : lineup.stage2) {
                    for (RuneEquipSlot runeSlot : stage2RuneKeys.get(hero.runes)) {
                        PackUtil.packInt(msgOut, hero.runes.get(runeSlot).fusionPoints);
                    }
                }
            }
        }
        msgOut.endBlock();
        msgOut.endBlock();
        // Lineup-level columns come after both stages: points, defeated flag, then defeatedBy.
        // They hold one value per lineup across all defenders.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                PackUtil.packInt(msgOut, lineup.points);
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                PackUtil.packBoolean(msgOut, lineup.defeated);
            }
        }
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            for (FullWarLineupData lineup : this.defenders.get(defenderId).lineups) {
                // Each lineup's defeatedBy string is written once, in lineup order.
                PackUtil.packString(msgOut, lineup.defeatedBy);
            }
        }
        msgOut.endBlock();
        // One total power value per defender, in the recorded id order, written after all the
        // lineup data.
        msgOut.write(16);
        for (Long defenderId : defenderKeys.get(this.defenders)) {
            PackUtil.packInt(msgOut, this.defenders.get(defenderId).totalPower);
        }
        msgOut.endBlock();
        // The attacker count comes before the ids. With zero attackers, the attacker columns are
        // empty but their markers are still written.
        msgOut.write(16);
        PackUtil.packInt(msgOut, this.attackers.size());
        // The attacker id order is fixed here and reused by each attacker column below.
        Map<Object, List<Long>> attackerKeys = new HashMap<Object, List<Long>>();
        attackerKeys.put(this.attackers, new ArrayList<Long>());
        for (Long attackerId : this.attackers.keySet()) {
            PackUtil.packLong(msgOut, attackerId);
            attackerKeys.get(this.attackers).add(attackerId);
        }
        msgOut.beginBlock();
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            PackUtil.packInt(msgOut, this.attackers.get(attackerId).status.ordinal());
        }
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            PackUtil.packInt(msgOut, this.attackers.get(attackerId).contribution);
        }
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            PackUtil.packInt(msgOut, this.attackers.get(attackerId).attacksDone);
        }
        // Attack flags are variable-length, so each attacker's list size is written just before
        // its flags. For example, a list of [true, false] writes 2, true, false.
        msgOut.write(16);
        for (Long attackerId : attackerKeys.get(this.attackers)) {
            WarMemberBattleData attacker = this.attackers.get(attackerId);
            PackUtil.packInt(msgOut, attacker.attacks.size());
            // Each flag is written in list order.
            for (Boolean attack : attacker.attacks) {
                PackUtil.packBoolean(msgOut, attack);
            }
        }
        msgOut.endBlock();
        msgOut.write(16);
        // The ended flag is written last, after the attacker block has closed.
        PackUtil.packBoolean(msgOut, this.ended);
    }

    /**
     * Row-oriented encoding. Each top-level field is preceded by the constant 42, and each map
     * entry writes its key followed by that entry's own V1 data.
     */
    public void writeDataV1(BufferWriter msgOut) throws IOException {
        // The constant 42 comes before every field in this method. The reader must consume it in
        // the same positions.
        PackUtil.packInt(msgOut, 42);
        PackUtil.packLong(msgOut, this.startTime);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packLong(msgOut, this.victoryTime);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packBoolean(msgOut, this.surrendered);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.pointsEarned);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.targetPoints);
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.defenders.size());
        // Entries are written in the map's own iteration order. Each key is immediately followed
        // by its value, so no separate key list is needed, unlike writeData.
        for (Map.Entry<Long, WarOpponentData> entry : this.defenders.entrySet()) {
            PackUtil.packLong(msgOut, entry.getKey());
            entry.getValue().writeDataV1(msgOut);
        }
        PackUtil.packInt(msgOut, 42);
        PackUtil.packInt(msgOut, this.attackers.size());
        for (Map.Entry<Long, WarMemberBattleData> entry : this.attackers.entrySet()) {
            PackUtil.packLong(msgOut, entry.getKey());
            entry.getValue().writeDataV1(msgOut);
        }
        PackUtil.packInt(msgOut, 42);
        PackUtil.packBoolean(msgOut, this.ended);
    }
}
