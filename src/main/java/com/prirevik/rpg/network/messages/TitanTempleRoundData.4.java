package com.prirevik.rpg.network.messages;

import com.prirevik.common.packing.PackUtil;
import com.prirevik.protocol.base.NetworkMessage;
import com.prirevik.protocol.base.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TitanTempleRoundData extends NetworkMessage {

    public List<HeroData> stage2Minions;

    // Minion fields are stored column by column: each field is read for every minion in turn.
    protected boolean innerReadFieldStage2Minions(final MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.startObject();
                final int count = PackUtil.unpackSize(reader);
                this.stage2Minions = new ArrayList<HeroData>(count);
                for (int i = 0; i < count; ++i) {
                    this.stage2Minions.add(new HeroData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (final HeroData heroData : this.stage2Minions) {
                            final int ordinal = PackUtil.unpackInt(reader);
                            UnitType type;
                            if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                type = UnitType.DEFAULT;
                            }
                            else {
                                type = UnitType.valuesCached()[ordinal];
                            }
                            heroData.type = type;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (final HeroData heroData : this.stage2Minions) {
                            final int ordinal = PackUtil.unpackInt(reader);
                            Rarity rarity;
                            if (ordinal < 0 || ordinal >= Rarity.valuesCached().length) {
                                rarity = Rarity.DEFAULT;
                            }
                            else {
                                rarity = Rarity.valuesCached()[ordinal];
                            }
                            heroData.rarity = rarity;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().level = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().eXP = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final List<Integer> skillCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            minionIterator.next().skills = new EnumMap<>(SkillType.class);
                            skillCounts.add(PackUtil.unpackSize(reader));
                        }
                        final List<List<SkillType>> skillTypes = new ArrayList<List<SkillType>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            skillTypes.add(new ArrayList<SkillType>());
                            final int size = skillCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                SkillType type;
                                if (ordinal < 0 || ordinal >= SkillType.valuesCached().length) {
                                    type = SkillType.DEFAULT;
                                }
                                else {
                                    type = SkillType.valuesCached()[ordinal];
                                }
                                skillTypes.get(keyIndex).add(type);
                            }
                            ++keyIndex;
                        }
                        final List<List<Integer>> skillLevels = new ArrayList<List<Integer>>();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            skillLevels.add(new ArrayList<Integer>());
                            final int size = skillCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                final int value = PackUtil.unpackInt(reader);
                                skillLevels.get(valueIndex).add(value);
                            }
                            ++valueIndex;
                        }
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<SkillType> keys = skillTypes.get(putIndex);
                            final List<Integer> values = skillLevels.get(putIndex);
                            final int size = skillCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.skills).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final List<Integer> itemCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            minionIterator.next().items = new EnumMap<>(HeroEquipSlot.class);
                            itemCounts.add(PackUtil.unpackSize(reader));
                        }
                        final List<List<HeroEquipSlot>> itemSlots = new ArrayList<List<HeroEquipSlot>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            itemSlots.add(new ArrayList<HeroEquipSlot>());
                            final int size = itemCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                HeroEquipSlot slot;
                                if (ordinal < 0 || ordinal >= HeroEquipSlot.valuesCached().length) {
                                    slot = HeroEquipSlot.ONE;
                                }
                                else {
                                    slot = HeroEquipSlot.valuesCached()[ordinal];
                                }
                                itemSlots.get(keyIndex).add(slot);
                            }
                            ++keyIndex;
                        }
                        final List<List<EquippedItemData>> itemData = new ArrayList<List<EquippedItemData>>();
                        reader.startObject();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            itemData.add(new ArrayList<EquippedItemData>());
                            final int size = itemCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                itemData.get(valueIndex).add(new EquippedItemData());
                            }
                            ++valueIndex;
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final EquippedItemData item : itemData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        ItemType type;
                                        if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
                                            type = ItemType.DEFAULT;
                                        }
                                        else {
                                            type = ItemType.valuesCached()[ordinal];
                                        }
                                        item.type = type;
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<EquippedItemData> iterator = itemData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().stars = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<EquippedItemData> iterator = itemData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().totalPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<EquippedItemData> iterator = itemData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().enchantMaterialPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endObject();
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<HeroEquipSlot> keys = itemSlots.get(putIndex);
                            final List<EquippedItemData> values = itemData.get(putIndex);
                            final int size = itemCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.items).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final List<Integer> modeCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            minionIterator.next().modePersistentData = new EnumMap<>(GameMode.class);
                            modeCounts.add(PackUtil.unpackSize(reader));
                        }
                        final List<List<GameMode>> modeKeys = new ArrayList<List<GameMode>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            modeKeys.add(new ArrayList<GameMode>());
                            final int size = modeCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                GameMode gameMode;
                                if (ordinal < 0 || ordinal >= GameMode.valuesCached().length) {
                                    gameMode = GameMode.CAMPAIGN;
                                }
                                else {
                                    gameMode = GameMode.valuesCached()[ordinal];
                                }
                                modeKeys.get(keyIndex).add(gameMode);
                            }
                            ++keyIndex;
                        }
                        final List<List<HeroBattleData>> battleData = new ArrayList<List<HeroBattleData>>();
                        reader.startObject();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            battleData.add(new ArrayList<HeroBattleData>());
                            final int size = modeCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                battleData.get(valueIndex).add(new HeroBattleData());
                            }
                            ++valueIndex;
                        }
                        UnitType unitType = UnitType.DEFAULT;
                        if (reader.available() != 0) {
                            switch (shouldReadNext(32, reader)) {
                            case READ: {
                                // The unit type is read for each entry but not stored.
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                            unitType = UnitType.DEFAULT;
                                        }
                                        else {
                                            unitType = UnitType.valuesCached()[ordinal];
                                        }
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<HeroBattleData> iterator = battleData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().health = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<HeroBattleData> iterator = battleData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().energy = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                final List<Integer> extraCounts = new ArrayList<Integer>();
                                int countIndex = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<HeroBattleData> iterator = battleData.get(countIndex).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                        extraCounts.add(PackUtil.unpackSize(reader));
                                    }
                                    ++countIndex;
                                }
                                final List<List<HeroBattleDataExtraType>> extraTypes = new ArrayList<List<HeroBattleDataExtraType>>();
                                int typeMinion = 0;
                                int typeBattle = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(typeMinion)) {
                                        extraTypes.add(new ArrayList<HeroBattleDataExtraType>());
                                        final int size = extraCounts.get(typeBattle);
                                        for (int j = 0; j < size; ++j) {
                                            final int ordinal = PackUtil.unpackInt(reader);
                                            HeroBattleDataExtraType extraType;
                                            if (ordinal < 0 || ordinal >= HeroBattleDataExtraType.valuesCached().length) {
                                                extraType = HeroBattleDataExtraType.DEFAULT;
                                            }
                                            else {
                                                extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                                            }
                                            extraTypes.get(typeBattle).add(extraType);
                                        }
                                        ++typeBattle;
                                    }
                                    ++typeMinion;
                                }
                                final List<List<String>> extraValues = new ArrayList<List<String>>();
                                int valueMinion = 0;
                                int valueBattle = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(valueMinion)) {
                                        extraValues.add(new ArrayList<String>());
                                        final int size = extraCounts.get(valueBattle);
                                        for (int j = 0; j < size; ++j) {
                                            final String value = PackUtil.unpackString(reader);
                                            extraValues.get(valueBattle).add(value);
                                        }
                                        ++valueBattle;
                                    }
                                    ++valueMinion;
                                }
                                int putMinion = 0;
                                int putBattle = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(putMinion)) {
                                        final List<HeroBattleDataExtraType> keys = extraTypes.get(putBattle);
                                        final List<String> values = extraValues.get(putBattle);
                                        final int size = extraCounts.get(putBattle);
                                        for (int j = 0; j < size; ++j) {
                                            ((Map) battle.extra).put(keys.get(j), values.get(j));
                                        }
                                        ++putBattle;
                                    }
                                    ++putMinion;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endObject();
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<GameMode> keys = modeKeys.get(putIndex);
                            final List<HeroBattleData> values = battleData.get(putIndex);
                            final int size = modeCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.modePersistentData).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().isMercenary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (final HeroData heroData : this.stage2Minions) {
                            final int ordinal = PackUtil.unpackInt(reader);
                            ItemType type;
                            if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
                                type = ItemType.DEFAULT;
                            }
                            else {
                                type = ItemType.valuesCached()[ordinal];
                            }
                            heroData.skin = type;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final List<Integer> runeCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            minionIterator.next().runes = new EnumMap<>(RuneEquipSlot.class);
                            runeCounts.add(PackUtil.unpackSize(reader));
                        }
                        final List<List<RuneEquipSlot>> runeSlots = new ArrayList<List<RuneEquipSlot>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            runeSlots.add(new ArrayList<RuneEquipSlot>());
                            final int size = runeCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                RuneEquipSlot slot;
                                if (ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length) {
                                    slot = RuneEquipSlot.DEFAULT;
                                }
                                else {
                                    slot = RuneEquipSlot.valuesCached()[ordinal];
                                }
                                runeSlots.get(keyIndex).add(slot);
                            }
                            ++keyIndex;
                        }
                        final List<List<RuneData>> runeData = new ArrayList<List<RuneData>>();
                        reader.startObject();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            runeData.add(new ArrayList<RuneData>());
                            final int size = runeCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                runeData.get(valueIndex).add(new RuneData());
                            }
                            ++valueIndex;
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().iD = PackUtil.unpackLong(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        RuneSetType type;
                                        if (ordinal < 0 || ordinal >= RuneSetType.valuesCached().length) {
                                            type = RuneSetType.DEFAULT;
                                        }
                                        else {
                                            type = RuneSetType.valuesCached()[ordinal];
                                        }
                                        rune.type = type;
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        RuneEquipSlot slot;
                                        if (ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length) {
                                            slot = RuneEquipSlot.DEFAULT;
                                        }
                                        else {
                                            slot = RuneEquipSlot.valuesCached()[ordinal];
                                        }
                                        rune.slot = slot;
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        Rarity rarity;
                                        if (ordinal < 0 || ordinal >= Rarity.valuesCached().length) {
                                            rarity = Rarity.DEFAULT;
                                        }
                                        else {
                                            rarity = Rarity.valuesCached()[ordinal];
                                        }
                                        rune.rarity = rarity;
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        UnitType type;
                                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                            type = UnitType.DEFAULT;
                                        }
                                        else {
                                            type = UnitType.valuesCached()[ordinal];
                                        }
                                        rune.heroRestriction = type;
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().level = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().stars = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                final List<Integer> bonusCounts = new ArrayList<Integer>();
                                int countIndex = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(countIndex).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().bonuses = new HashMap<>(0);
                                        bonusCounts.add(PackUtil.unpackSize(reader));
                                    }
                                    ++countIndex;
                                }
                                final List<List<String>> bonusKeys = new ArrayList<List<String>>();
                                int keyMinion = 0;
                                int keyRune = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(keyMinion)) {
                                        bonusKeys.add(new ArrayList<String>());
                                        final int size = bonusCounts.get(keyRune);
                                        for (int j = 0; j < size; ++j) {
                                            final String key = PackUtil.unpackString(reader);
                                            bonusKeys.get(keyRune).add(key);
                                        }
                                        ++keyRune;
                                    }
                                    ++keyMinion;
                                }
                                final List<List<RuneBonusData>> bonusData = new ArrayList<List<RuneBonusData>>();
                                reader.startObject();
                                int valueMinion = 0;
                                int valueRune = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(valueMinion)) {
                                        bonusData.add(new ArrayList<RuneBonusData>());
                                        final int size = bonusCounts.get(valueRune);
                                        for (int j = 0; j < size; ++j) {
                                            bonusData.get(valueRune).add(new RuneBonusData());
                                        }
                                        ++valueRune;
                                    }
                                    ++valueMinion;
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int minionIndex = 0;
                                        int runeIndex = 0;
                                        for (final HeroData heroData : this.stage2Minions) {
                                            for (final RuneData rune : runeData.get(minionIndex)) {
                                                final Iterator<RuneBonusData> iterator = bonusData.get(runeIndex).iterator();
                                                while (iterator.hasNext()) {
                                                    iterator.next().statType = PackUtil.unpackString(reader);
                                                }
                                                ++runeIndex;
                                            }
                                            ++minionIndex;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int minionIndex = 0;
                                        int runeIndex = 0;
                                        for (final HeroData heroData : this.stage2Minions) {
                                            for (final RuneData rune : runeData.get(minionIndex)) {
                                                for (final RuneBonusData bonus : bonusData.get(runeIndex)) {
                                                    final int ordinal = PackUtil.unpackInt(reader);
                                                    RuneBonusType bonusType;
                                                    if (ordinal < 0 || ordinal >= RuneBonusType.valuesCached().length) {
                                                        bonusType = RuneBonusType.DEFAULT;
                                                    }
                                                    else {
                                                        bonusType = RuneBonusType.valuesCached()[ordinal];
                                                    }
                                                    bonus.bonusType = bonusType;
                                                }
                                                ++runeIndex;
                                            }
                                            ++minionIndex;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int minionIndex = 0;
                                        int runeIndex = 0;
                                        for (final HeroData heroData : this.stage2Minions) {
                                            for (final RuneData rune : runeData.get(minionIndex)) {
                                                final Iterator<RuneBonusData> iterator = bonusData.get(runeIndex).iterator();
                                                while (iterator.hasNext()) {
                                                    iterator.next().subLevel = PackUtil.unpackInt(reader);
                                                }
                                                ++runeIndex;
                                            }
                                            ++minionIndex;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                reader.endObject();
                                int putMinion = 0;
                                int putRune = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(putMinion)) {
                                        final List<String> keys = bonusKeys.get(putRune);
                                        final List<RuneBonusData> values = bonusData.get(putRune);
                                        final int size = bonusCounts.get(putRune);
                                        for (int j = 0; j < size; ++j) {
                                            ((Map) rune.bonuses).put(keys.get(j), values.get(j));
                                        }
                                        ++putRune;
                                    }
                                    ++putMinion;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().fusionPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endObject();
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<RuneEquipSlot> keys = runeSlots.get(putIndex);
                            final List<RuneData> values = runeData.get(putIndex);
                            final int size = runeCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.runes).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                reader.endObject();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        return true;
    }
}
