package com.prirevik.rpg.network.messages;

import com.prirevik.common.packing.PackUtils;
import com.prirevik.messaging.core.NetworkMessage;
import com.prirevik.messaging.core.buffer.BufferReader;
import com.prirevik.messaging.core.buffer.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network message for a difficulty-mode attack result. The V1 format writes each field as a 42
 * marker followed by its value, in a fixed order.
 */
public class DifficultyModeAttack extends NetworkMessage
{
    /**
     * Reads in values for this instance based on a given BufferReader
     * @param in    the BufferReader to populate this object with
     * @param oftype    whether the leading object marker is already known, so it is not read
     * 
     * @throws IOException
     */
    public void innerReadV1(BufferReader in, boolean oftype) throws IOException
    {
        // Fields are read in the same order they are written. When a marker is missing or the
        // buffer runs out, reading stops and the remaining fields keep their defaults: CAMPAIGN,
        // 0, or null for the lists, stagesCleared and attackEndTime.
        if (oftype || ((in.available() != 0) && (PackUtils.unpackInt(in) == 42)))
        {
            this.base = new AttackBase();
            this.base.innerReadV1(in, false);
            if ((in.available() != 0) && (PackUtils.unpackInt(in) == 42))
            {
                int modeIndex = PackUtils.unpackInt(in);
                // An ordinal the local enum doesn't have falls back to CAMPAIGN rather than
                // throwing, so a sender with more game modes can still be read.
                if ((modeIndex >= 0) && (modeIndex < GameMode.valuesCached().length))
                {
                    this.gameMode = GameMode.valuesCached()[modeIndex];
                }
                else
                {
                    this.gameMode = GameMode.CAMPAIGN;
                }
                if ((in.available() != 0) && (PackUtils.unpackInt(in) == 42))
                {
                    this.modeDifficulty = PackUtils.unpackInt(in);
                    if ((in.available() != 0) && (PackUtils.unpackInt(in) == 42))
                    {
                        int lootCount = PackUtils.unpackInt(in);
                        // The capacity is capped by the bytes still available, so a huge count
                        // from the wire cannot force a huge allocation before the loop fails on
                        // short input.
                        this.lootEarned = new ArrayList<RewardDrop>(initialCapacity(lootCount, in));
                        for (int index = 0; index < lootCount; index++)
                        {
                            RewardDrop drop = new RewardDrop();
                            drop.innerReadV1(in, false);
                            this.lootEarned.add(drop);
                        }
                        if ((in.available() != 0) && (PackUtils.unpackInt(in) == 42))
                        {
                            int heroCount = PackUtils.unpackInt(in);
                            this.heroes = new ArrayList<UnitType>(initialCapacity(heroCount, in));
                            for (int index = 0; index < heroCount; index++)
                            {
                                int typeIndex = PackUtils.unpackInt(in);
                                // An unknown unit ordinal becomes UnitType.DEFAULT. That keeps
                                // heroes.size() equal to heroCount, so the list stays aligned with
                                // the sender's.
                                if ((typeIndex >= 0) && (typeIndex < UnitType.valuesCached().length))
                                {
                                    this.heroes.add(UnitType.valuesCached()[typeIndex]);
                                }
                                else
                                {
                                    this.heroes.add(UnitType.DEFAULT);
                                }
                            }
                            if ((in.available() != 0) && (PackUtils.unpackInt(in) == 42))
                            {
                                this.stagesCleared = PackUtils.unpackInt(in);
                                if ((in.available() != 0) && (PackUtils.unpackInt(in) == 42))
                                {
                                    this.attackEndTime = PackUtils.unpackLong(in);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Capacity hint for a list read from the wire. A negative count is rejected as IOException.
     * Otherwise it returns min(count, available bytes): for example, count 1000000 with 12 bytes
     * left gives 12.
     */
    private static int initialCapacity(int count, BufferReader in) throws IOException
    {
        if (count < 0)
        {
            throw new IOException("Invalid element count: " + count);
        }
        // The long casts keep the comparison free of int overflow. The list still grows past this
        // hint if the loop adds more elements.
        return (int) Math.min((long) count, (long) in.available());
    }
    
    /**
     * Returns a readable representation of this instance.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("DifficultyModeAttack [");
        sb.append("base=" + this.base);
        sb.append(", gameMode=" + this.gameMode);
        sb.append(", modeDifficulty=" + this.modeDifficulty);
        sb.append(", lootEarned=" + this.lootEarned);
        sb.append(", heroes=" + this.heroes);
        sb.append(", stagesCleared=" + this.stagesCleared);
        sb.append(", attackEndTime=" + this.attackEndTime);
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Writes out the fields of this instance to the given BufferWriter for
     * transmission.
     * @param out    the BufferWriter to serialize this object onto
     * @throws IOException
     */
    public void writeData(BufferWriter out) throws IOException
    {
        // This format is column-oriented. Each field of every drop is written in its own pass,
        // each pass after a 16 marker, with nested sections bracketed by beginNested/endNested.
        // The write order is the format, so the passes must not be reordered or merged.
        out.write(16);
        out.beginNested();
        this.base.writeData(out);
        out.endNested();
        out.write(16);
        // Enums are sent by ordinal, so reordering the constants of GameMode or the other enums
        // changes what the receiver decodes.
        PackUtils.packInt(out, this.gameMode.ordinal());
        out.write(16);
        PackUtils.packInt(out, this.modeDifficulty);
        out.write(16);
        out.beginNested();
        PackUtils.packInt(out, this.lootEarned.size());
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtils.packInt(out, drop.itemType.ordinal());
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtils.packInt(out, drop.resourceType.ordinal());
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtils.packInt(out, drop.quantity);
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtils.packBoolean(out, drop.wasHeroDrop);
        }
        out.write(16);
        out.beginNested();
        // Rune counts per drop come first. The rune columns that follow are flattened across all
        // drops, and a reader needs these counts to split them back up.
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtils.packInt(out, drop.rune.size());
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packLong(out, rune.iD);
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packInt(out, rune.type.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packInt(out, rune.slot.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packInt(out, rune.rarity.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packInt(out, rune.heroRestriction.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packInt(out, rune.level);
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packInt(out, rune.stars);
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                // Bonus counts per rune are written before the keys for the same reason: to split
                // the flattened key and value columns.
                PackUtils.packInt(out, rune.bonuses.size());
            }
        }
        // remembers the key order of each bonus map so the values below are written in the same order
        Map<Object, List<String>> bonusKeys = new HashMap<>();
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                // The map is keyed by the bonus map object itself, so the key order recorded here
                // is reused in the value passes below.
                bonusKeys.put(rune.bonuses, new ArrayList<String>());
                for (String key : rune.bonuses.keySet())
                {
                    PackUtils.packString(out, key);
                    bonusKeys.get(rune.bonuses).add(key);
                }
            }
        }
        out.beginNested();
        for (RewardDrop drop : this.lootEarned)
        {
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                // Values are emitted in the recorded key order, so each statType, bonusType and
                // subLevel lines up with the key written above.
                for (String key : bonusKeys.get(rune.bonuses))
                {
                    PackUtils.packString(out, rune.bonuses.get(key).statType);
                }
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                for (String key : bonusKeys.get(rune.bonuses))
                {
                    PackUtils.packInt(out, rune.bonuses.get(key).bonusType.ordinal());
                }
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                for (String key : bonusKeys.get(rune.bonuses))
                {
                    PackUtils.packInt(out, rune.bonuses.get(key).subLevel);
                }
            }
        }
        // The endNested calls close the bonus, rune and loot sections opened earlier. They must
        // stay paired with their beginNested calls.
        out.endNested();
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtils.packInt(out, rune.fusionPoints);
            }
        }
        out.endNested();
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtils.packInt(out, drop.tier);
        }
        out.endNested();
        out.write(16);
        // Heroes are written as a count followed by one ordinal per hero.
        PackUtils.packInt(out, this.heroes.size());
        for (UnitType hero : this.heroes)
        {
            PackUtils.packInt(out, hero.ordinal());
        }
        out.write(16);
        PackUtils.packInt(out, this.stagesCleared);
        out.write(16);
        PackUtils.packLong(out, this.attackEndTime);
    }
    
    /**
     * Writes out the fields of this instance to the given BufferWriter for
     * transmission.
     * @param out    the BufferWriter to serialize this object onto
     * @throws IOException
     */
    public void writeDataV1(BufferWriter out) throws IOException
    {
        // V1 layout mirrors innerReadV1. Each field is preceded by 42, and drops are written
        // whole, one after another, rather than in columns. All reference fields must be non-null
        // here: base, the lists, stagesCleared and attackEndTime.
        PackUtils.packInt(out, 42);
        this.base.writeDataV1(out);
        PackUtils.packInt(out, 42);
        PackUtils.packInt(out, this.gameMode.ordinal());
        PackUtils.packInt(out, 42);
        PackUtils.packInt(out, this.modeDifficulty);
        PackUtils.packInt(out, 42);
        // This count is read back through initialCapacity, so it must be non-negative.
        PackUtils.packInt(out, this.lootEarned.size());
        for (RewardDrop drop : this.lootEarned)
        {
            drop.writeDataV1(out);
        }
        PackUtils.packInt(out, 42);
        PackUtils.packInt(out, this.heroes.size());
        for (UnitType hero : this.heroes)
        {
            PackUtils.packInt(out, hero.ordinal());
        }
        PackUtils.packInt(out, 42);
        PackUtils.packInt(out, this.stagesCleared);
        PackUtils.packInt(out, 42);
        PackUtils.packLong(out, this.attackEndTime);
    }

    public Integer stagesCleared;
    public List<RewardDrop> lootEarned;
    public List<UnitType> heroes;
    public AttackBase base = new AttackBase();
    public Long attackEndTime;
    public GameMode gameMode = GameMode.CAMPAIGN;
    public Integer modeDifficulty = 0;
}
