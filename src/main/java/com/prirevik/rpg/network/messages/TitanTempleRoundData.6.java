package com.prirevik.rpg.network.messages;

import com.prirevik.messaging.core.io.BufferWriter;
import com.prirevik.messaging.core.NetworkMessage;
import com.prirevik.common.util.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Network message for one Titan Temple round: the titan, two stages of minions, who killed the
 * titan, and the reward state. Two encodings are provided, and a reader must use the same one the
 * sender chose.
 */
public class TitanTempleRoundData extends NetworkMessage {
    public List<HeroData> stage1Minions;
    public List<HeroData> stage2Minions;
    public HeroData titan = new HeroData();
    public Boolean killed;
    public BasicUserInfo killedByUser;
    public Boolean rewardCollected;
    public RewardDrop reward;

    @Override
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        this.titan.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packBoolean(writer, this.killed);
        writer.write(16);
        writer.beginBlock();
        this.killedByUser.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packBoolean(writer, this.rewardCollected);
        writer.write(16);
        writer.beginBlock();
        this.reward.writeData(writer);
        writer.endBlock();

        // Minion lists are written column by column: one pass over every hero per field.
        // Map keys are remembered in the order they were written so the values follow the same order.
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, this.stage1Minions.size());
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            // Enums travel as ordinals throughout. Reordering or inserting constants in any of
            // these enum types changes the meaning of data already encoded or sent by an older
            // peer.
            PackUtil.packInt(writer, hero.type.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.rarity.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.level);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.eXP);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.stars);
        }
        writer.write(16);
        // Map columns come in three parts: per-hero sizes, then every key for all heroes, then
        // every value in the same key order. For example, heroes with 2 and 1 skills write sizes
        // [2, 1], then three skill ordinals, then three levels.
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.skills.size());
        }
        // Records the keys in the order they were written, keyed by the map object itself. The
        // value passes then replay that exact order instead of iterating the map a second time.
        Map stage1SkillKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1SkillKeys.put(hero.skills, new ArrayList<>());
            for (SkillType skill : hero.skills.keySet()) {
                PackUtil.packInt(writer, skill.ordinal());
                ((List) stage1SkillKeys.get(hero.skills)).add(skill);
            }
        }
        // No marker is written between the skill keys and the skill values. The reader expects the
        // values to follow the keys directly.
        for (HeroData hero : this.stage1Minions) {
            for (SkillType skill : (List<SkillType>) stage1SkillKeys.get(hero.skills)) {
                PackUtil.packInt(writer, hero.skills.get(skill).intValue());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.items.size());
        }
        Map stage1ItemKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1ItemKeys.put(hero.items, new ArrayList<>());
            for (HeroEquipSlot slot : hero.items.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage1ItemKeys.get(hero.items)).add(slot);
            }
        }
        // Item details get their own nested block, opened after the slot keys and closed before
        // heroNum. The four item columns below each hold one entry per written slot, in recorded
        // slot order.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                // The item column passes (type, stars, totalPoints, enchantMaterialPoints) must
                // all use the recorded key list so that the n-th entry of every column refers to
                // the same item.
                PackUtil.packInt(writer, hero.items.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).stars);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).totalPoints);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).enchantMaterialPoints);
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.heroNum);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.modePersistentData.size());
        }
        Map stage1ModeKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1ModeKeys.put(hero.modePersistentData, new ArrayList<>());
            for (GameMode mode : hero.modePersistentData.keySet()) {
                PackUtil.packInt(writer, mode.ordinal());
                ((List) stage1ModeKeys.get(hero.modePersistentData)).add(mode);
            }
        }
        // Persistent mode data is a nested block. Unlike the other nested blocks, it starts with
        // its own extra marker value written before the first column marker.
        writer.beginBlock();
        writer.write(32);
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).health);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).energy);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                // Extra-data counts are per (hero, mode) pair, taken in recorded mode order. The
                // total across all pairs determines how many extra keys and values follow.
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).extra.size());
            }
        }
        // Second-level key recording: extra maps are looked up through the already-recorded mode
        // order. Their keys and string values therefore stay aligned across both passes.
        Map stage1ExtraKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                stage1ExtraKeys.put(battleData.extra, new ArrayList<>());
                for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                    PackUtil.packInt(writer, extraType.ordinal());
                    ((List) stage1ExtraKeys.get(battleData.extra)).add(extraType);
                }
            }
        }
        // Extra values are strings and are written straight after their keys, again with no marker
        // between the keys and the values.
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                for (HeroBattleDataExtraType extraType : (List<HeroBattleDataExtraType>) stage1ExtraKeys.get(battleData.extra)) {
                    PackUtil.packString(writer, battleData.extra.get(extraType));
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            // Boolean columns hold one entry per hero, in list order, just like the int columns.
            PackUtil.packBoolean(writer, hero.isMercenary);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packBoolean(writer, hero.isLegendary);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.skin.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.runes.size());
        }
        // Runes use the same three-part layout as items. Slot keys are written here, outside the
        // nested rune block, which then carries every rune field.
        Map stage1RuneKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1RuneKeys.put(hero.runes, new ArrayList<>());
            for (RuneEquipSlot slot : hero.runes.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage1RuneKeys.get(hero.runes)).add(slot);
            }
        }
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                // The rune id is the only long in the minion columns. A reader has to decode this
                // column as longs, not ints.
                PackUtil.packLong(writer, hero.runes.get(slot).iD);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                // This column comes from the rune's own slot field, which is written separately
                // from the map key ordinal written above. Both are sent.
                PackUtil.packInt(writer, hero.runes.get(slot).slot.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).rarity.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).level);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).stars);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                // Bonus counts are per rune, in recorded hero-then-slot order. Their sum sets the
                // length of the bonus-key column and of the three bonus value columns.
                PackUtil.packInt(writer, hero.runes.get(slot).bonuses.size());
            }
        }
        // Bonus maps are keyed by strings. Their keys are packed as strings and recorded so that
        // statType, bonusType and subLevel come out in the same order as the keys.
        Map stage1BonusKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                stage1BonusKeys.put(rune.bonuses, new ArrayList<>());
                for (String bonusKey : rune.bonuses.keySet()) {
                    PackUtil.packString(writer, bonusKey);
                    ((List) stage1BonusKeys.get(rune.bonuses)).add(bonusKey);
                }
            }
        }
        // Bonus fields form a block nested inside the rune block. It must close before
        // fusionPoints, which belongs to the rune level rather than to individual bonuses.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage1BonusKeys.get(rune.bonuses)) {
                    PackUtil.packString(writer, rune.bonuses.get(bonusKey).statType);
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage1BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage1BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).subLevel);
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).fusionPoints);
            }
        }
        // The first endBlock closes the rune block and the second closes the stage-one minion
        // block opened after its size marker. Removing either leaves the reader's block nesting
        // unbalanced.
        writer.endBlock();
        writer.endBlock();

        // Stage two repeats the stage-one layout column for column. Any change to one stage's
        // encoding has to be mirrored in the other, or the reader's shared decoding breaks.
        writer.write(16);
        writer.beginBlock();
        // The stage-two key-recording maps are separate from the stage-one ones, so stage-one
        // recordings never feed into the stage-two value passes.
        PackUtil.packInt(writer, this.stage2Minions.size());
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.type.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.rarity.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.level);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.eXP);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.stars);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.skills.size());
        }
        Map stage2SkillKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2SkillKeys.put(hero.skills, new ArrayList<>());
            for (SkillType skill : hero.skills.keySet()) {
                PackUtil.packInt(writer, skill.ordinal());
                ((List) stage2SkillKeys.get(hero.skills)).add(skill);
            }
        }
        for (HeroData hero : this.stage2Minions) {
            for (SkillType skill : (List<SkillType>) stage2SkillKeys.get(hero.skills)) {
                PackUtil.packInt(writer, hero.skills.get(skill).intValue());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.items.size());
        }
        Map stage2ItemKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2ItemKeys.put(hero.items, new ArrayList<>());
            for (HeroEquipSlot slot : hero.items.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage2ItemKeys.get(hero.items)).add(slot);
            }
        }
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).stars);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).totalPoints);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).enchantMaterialPoints);
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.heroNum);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.modePersistentData.size());
        }
        Map stage2ModeKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2ModeKeys.put(hero.modePersistentData, new ArrayList<>());
            for (GameMode mode : hero.modePersistentData.keySet()) {
                PackUtil.packInt(writer, mode.ordinal());
                ((List) stage2ModeKeys.get(hero.modePersistentData)).add(mode);
            }
        }
        writer.beginBlock();
        // The same extra marker is written before the mode columns as in stage one.
        writer.write(32);
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).health);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).energy);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).extra.size());
            }
        }
        Map stage2ExtraKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                stage2ExtraKeys.put(battleData.extra, new ArrayList<>());
                for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                    PackUtil.packInt(writer, extraType.ordinal());
                    ((List) stage2ExtraKeys.get(battleData.extra)).add(extraType);
                }
            }
        }
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                for (HeroBattleDataExtraType extraType : (List<HeroBattleDataExtraType>) stage2ExtraKeys.get(battleData.extra)) {
                    PackUtil.packString(writer, battleData.extra.get(extraType));
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packBoolean(writer, hero.isMercenary);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packBoolean(writer, hero.isLegendary);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.skin.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.runes.size());
        }
        Map stage2RuneKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2RuneKeys.put(hero.runes, new ArrayList<>());
            for (RuneEquipSlot slot : hero.runes.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage2RuneKeys.get(hero.runes)).add(slot);
            }
        }
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packLong(writer, hero.runes.get(slot).iD);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).slot.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).rarity.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).level);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).stars);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).bonuses.size());
            }
        }
        Map stage2BonusKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                stage2BonusKeys.put(rune.bonuses, new ArrayList<>());
                for (String bonusKey : rune.bonuses.keySet()) {
                    PackUtil.packString(writer, bonusKey);
                    ((List) stage2BonusKeys.get(rune.bonuses)).add(bonusKey);
                }
            }
        }
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage2BonusKeys.get(rune.bonuses)) {
                    PackUtil.packString(writer, rune.bonuses.get(bonusKey).statType);
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage2BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage2BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).subLevel);
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).fusionPoints);
            }
        }
        // The rune block and then the stage-two minion block close here, ending the message.
        writer.endBlock();
        writer.endBlock();
    }

    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        this.titan.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.killed);
        PackUtil.packInt(writer, 42);
        this.killedByUser.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.rewardCollected);
        PackUtil.packInt(writer, 42);
        this.reward.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        // Each list is written as its size followed by every hero's complete record, in list
        // order. An empty list writes only a zero size.
        PackUtil.packInt(writer, this.stage1Minions.size());
        Iterator stage1Iterator;
        HeroData stage1Hero;
        stage1Iterator = this.stage1Minions.iterator();
        while (stage1Iterator.hasNext()) {
            stage1Hero = (HeroData) stage1Iterator.next();
            // Heroes delegate to their own version-one writer, so hero field order is defined
            // there rather than in this class.
            stage1Hero.writeDataV1(writer);
        }
        PackUtil.packInt(writer, 42);
        // The stage-two list follows its own marker with the same size-then-records layout as
        // stage one.
        PackUtil.packInt(writer, this.stage2Minions.size());
        Iterator stage2Iterator;
        HeroData stage2Hero;
        stage2Iterator = this.stage2Minions.iterator();
        while (stage2Iterator.hasNext()) {
            stage2Hero = (HeroData) stage2Iterator.next();
            stage2Hero.writeDataV1(writer);
        }
    }
}
