package com.prirevik.rpg.network.messages;

import com.prirevik.messaging.io.MessageInputStream;
import com.prirevik.messaging.BaseMessage;
import com.prirevik.common.packing.Unpacker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

public class TitanTempleRoundData 
extends
BaseMessage
{

    public HeroData titan = new HeroData();
    
    public Boolean killed;

    public BasicUserInfo killedByUser;

    public Boolean rewardCollected;

    public RewardDrop reward;

    public List<HeroData> stage1Minions;

    public List<HeroData> stage2Minions;
        
    protected boolean innerReadFieldTitan(MessageInputStream buf) throws IOException {
        if (buf.available() != 0) { // if there is more to read
            switch (shouldReadNext(16, buf)) {
                case WRITE:
                    buf.beginObject();
                    titan = new HeroData();
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    int unwrapped = Unpacker.unpackInt(buf);
                                    titan.type = (unwrapped >= 0 && unwrapped < UnitType.valuesCached().length) ? UnitType.valuesCached()[unwrapped] : UnitType.DEFAULT;
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    int unwrapped = Unpacker.unpackInt(buf);
                                    titan.rarity = (unwrapped >= 0 && unwrapped < Rarity.valuesCached().length) ? Rarity.valuesCached()[unwrapped] : Rarity.DEFAULT;
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    titan.level = Unpacker.unpackInt(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    titan.eXP = Unpacker.unpackInt(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    titan.stars = Unpacker.unpackInt(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    List<Integer> sizes_titan_skills = new ArrayList<Integer>();
                                    titan.skills = new EnumMap<SkillType,Integer>(SkillType.class);
                                    sizes_titan_skills.add(Unpacker.unpackSize(buf));
                                    List<List<SkillType>> collection_titan_skills_skillType = new ArrayList<List<SkillType>>();
                                    collection_titan_skills_skillType.add(new ArrayList<SkillType>());
                                    for (int i = 0, len = sizes_titan_skills.get(0); i < len; ++i) {
                                        int unwrapped = Unpacker.unpackInt(buf);
                                        collection_titan_skills_skillType.get(0).add((unwrapped >= 0 && unwrapped < SkillType.valuesCached().length) ? SkillType.valuesCached()[unwrapped] : SkillType.DEFAULT);
                                    }
                                    List<List<Integer>> collection_titan_skills_level = new ArrayList<List<Integer>>();
                                    collection_titan_skills_level.add(new ArrayList<Integer>());
                                    for (int i = 0, len = sizes_titan_skills.get(0); i < len; ++i) {
                                        int unwrapped = Unpacker.unpackInt(buf);
                                        collection_titan_skills_level.get(0).add(unwrapped);
                                    }
                                    for (int i = 0, len = collection_titan_skills_skillType.get(0).size(); i < len; ++i) {
                                        titan.skills.put(collection_titan_skills_skillType.get(0).get(i), collection_titan_skills_level.get(0).get(i));
                                    }
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    List<Integer> sizes_titan_items = new ArrayList<Integer>();
                                    titan.items = new EnumMap<HeroEquipSlot,EquippedItemData>(HeroEquipSlot.class);
                                    sizes_titan_items.add(Unpacker.unpackSize(buf));
                                    List<List<HeroEquipSlot>> collection_titan_items_slot = new ArrayList<List<HeroEquipSlot>>();
                                    collection_titan_items_slot.add(new ArrayList<HeroEquipSlot>());
                                    for (int i = 0, len = sizes_titan_items.get(0); i < len; ++i) {
                                        int unwrapped = Unpacker.unpackInt(buf);
                                        collection_titan_items_slot.get(0).add((unwrapped >= 0 && unwrapped < HeroEquipSlot.valuesCached().length) ? HeroEquipSlot.valuesCached()[unwrapped] : HeroEquipSlot.ONE);
                                    }
                                    List<List<EquippedItemData>> collection_titan_items_value = new ArrayList<List<EquippedItemData>>();
                                    buf.beginObject();
                                    collection_titan_items_value.add(new ArrayList<EquippedItemData>());
                                    for (int i = 0, len = sizes_titan_items.get(0); i < len; ++i) {
                                        EquippedItemData unwrapped = new EquippedItemData();
                                        collection_titan_items_value.get(0).add(unwrapped);
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    int unwrapped = Unpacker.unpackInt(buf);
                                                    i.type = (unwrapped >= 0 && unwrapped < ItemType.valuesCached().length) ? ItemType.valuesCached()[unwrapped] : ItemType.DEFAULT;
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    i.stars = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    i.totalPoints = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    i.enchantMaterialPoints = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    buf.endObject();
                                    for (int i = 0, len = collection_titan_items_slot.get(0).size(); i < len; ++i) {
                                        titan.items.put(collection_titan_items_slot.get(0).get(i), collection_titan_items_value.get(0).get(i));
                                    }
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    titan.heroNum = Unpacker.unpackInt(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    List<Integer> sizes_titan_modePersistentData = new ArrayList<Integer>();
                                    titan.modePersistentData = new EnumMap<GameMode,HeroBattleData>(GameMode.class);
                                    sizes_titan_modePersistentData.add(Unpacker.unpackSize(buf));
                                    List<List<GameMode>> collection_titan_modePersistentData_key = new ArrayList<List<GameMode>>();
                                    collection_titan_modePersistentData_key.add(new ArrayList<GameMode>());
                                    for (int i = 0, len = sizes_titan_modePersistentData.get(0); i < len; ++i) {
                                        int unwrapped = Unpacker.unpackInt(buf);
                                        collection_titan_modePersistentData_key.get(0).add((unwrapped >= 0 && unwrapped < GameMode.valuesCached().length) ? GameMode.valuesCached()[unwrapped] : GameMode.CAMPAIGN);
                                    }
                                    List<List<HeroBattleData>> collection_titan_modePersistentData_value = new ArrayList<List<HeroBattleData>>();
                                    buf.beginObject();
                                    collection_titan_modePersistentData_value.add(new ArrayList<HeroBattleData>());
                                    for (int i = 0, len = sizes_titan_modePersistentData.get(0); i < len; ++i) {
                                        HeroBattleData unwrapped = new HeroBattleData();
                                        collection_titan_modePersistentData_value.get(0).add(unwrapped);
                                    }
                                    UnitType titan_modePersistentData_UNUSED = UnitType.DEFAULT;
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(32, buf)) {
                                            case WRITE:
                                                // one value per entry is read and discarded
                                                for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                    int unwrapped = Unpacker.unpackInt(buf);
                                                    titan_modePersistentData_UNUSED = (unwrapped >= 0 && unwrapped < UnitType.valuesCached().length) ? UnitType.valuesCached()[unwrapped] : UnitType.DEFAULT;
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                    i.health = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                    i.energy = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                {
                                                    List<Integer> size_titan_modePersistentData_value_extra = new ArrayList<Integer>();
                                                    for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                        i.extra = new EnumMap<HeroBattleDataExtraType,String>(HeroBattleDataExtraType.class);
                                                        size_titan_modePersistentData_value_extra.add(Unpacker.unpackSize(buf));
                                                    }
                                                    List<List<HeroBattleDataExtraType>> collection_titan_modePersistentData_value_extra_key = new ArrayList<List<HeroBattleDataExtraType>>();
                                                    for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                        collection_titan_modePersistentData_value_extra_key.add(new ArrayList<HeroBattleDataExtraType>());
                                                        int size_index = collection_titan_modePersistentData_value_extra_key.size() - 1;
                                                        for (int j = 0, len = size_titan_modePersistentData_value_extra.get(size_index); j < len; ++j) {
                                                            int unwrapped = Unpacker.unpackInt(buf);
                                                            collection_titan_modePersistentData_value_extra_key.get(size_index).add((unwrapped >= 0 && unwrapped < HeroBattleDataExtraType.valuesCached().length) ? HeroBattleDataExtraType.valuesCached()[unwrapped] : HeroBattleDataExtraType.DEFAULT);
                                                        }
                                                    }
                                                    List<List<String>> collection_titan_modePersistentData_value_extra_value = new ArrayList<List<String>>();
                                                    for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                        collection_titan_modePersistentData_value_extra_value.add(new ArrayList<String>());
                                                        int size_index = collection_titan_modePersistentData_value_extra_value.size() - 1;
                                                        for (int j = 0, len = size_titan_modePersistentData_value_extra.get(size_index); j < len; ++j) {
                                                            String unwrapped = Unpacker.unpackString(buf);
                                                            collection_titan_modePersistentData_value_extra_value.get(size_index).add(unwrapped);
                                                        }
                                                    }
                                                    for (int k = 0, sz_index = collection_titan_modePersistentData_value.get(0).size(); k < sz_index; ++k) {
                                                        for (int i = 0, len = collection_titan_modePersistentData_value_extra_key.get(k).size(); i < len; ++i) {
                                                            collection_titan_modePersistentData_value.get(0).get(k).extra.put(collection_titan_modePersistentData_value_extra_key.get(k).get(i), collection_titan_modePersistentData_value_extra_value.get(k).get(i));
                                                        }
                                                    }
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    buf.endObject();
                                    for (int i = 0, len = collection_titan_modePersistentData_key.get(0).size(); i < len; ++i) {
                                        titan.modePersistentData.put(collection_titan_modePersistentData_key.get(0).get(i), collection_titan_modePersistentData_value.get(0).get(i));
                                    }
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    titan.isMercenary = Unpacker.unpackBoolean(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    titan.isLegendary = Unpacker.unpackBoolean(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    int unwrapped = Unpacker.unpackInt(buf);
                                    titan.skin = (unwrapped >= 0 && unwrapped < ItemType.valuesCached().length) ? ItemType.valuesCached()[unwrapped] : ItemType.DEFAULT;
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case WRITE:
                                {
                                    List<Integer> sizes_titan_runes = new ArrayList<Integer>();
                                    titan.runes = new EnumMap<RuneEquipSlot,RuneData>(RuneEquipSlot.class);
                                    sizes_titan_runes.add(Unpacker.unpackSize(buf));
                                    List<List<RuneEquipSlot>> collection_titan_runes_slot = new ArrayList<List<RuneEquipSlot>>();
                                    collection_titan_runes_slot.add(new ArrayList<RuneEquipSlot>());
                                    for (int i = 0, len = sizes_titan_runes.get(0); i < len; ++i) {
                                        int unwrapped = Unpacker.unpackInt(buf);
                                        collection_titan_runes_slot.get(0).add((unwrapped >= 0 && unwrapped < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[unwrapped] : RuneEquipSlot.DEFAULT);
                                    }
                                    List<List<RuneData>> collection_titan_runes_value = new ArrayList<List<RuneData>>();
                                    buf.beginObject();
                                    collection_titan_runes_value.add(new ArrayList<RuneData>());
                                    for (int i = 0, len = sizes_titan_runes.get(0); i < len; ++i) {
                                        RuneData unwrapped = new RuneData();
                                        collection_titan_runes_value.get(0).add(unwrapped);
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.iD = Unpacker.unpackLong(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = Unpacker.unpackInt(buf);
                                                    i.type = (unwrapped >= 0 && unwrapped < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[unwrapped] : RuneSetType.DEFAULT;
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = Unpacker.unpackInt(buf);
                                                    i.slot = (unwrapped >= 0 && unwrapped < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[unwrapped] : RuneEquipSlot.DEFAULT;
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = Unpacker.unpackInt(buf);
                                                    i.rarity = (unwrapped >= 0 && unwrapped < Rarity.valuesCached().length) ? Rarity.valuesCached()[unwrapped] : Rarity.DEFAULT;
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = Unpacker.unpackInt(buf);
                                                    i.heroRestriction = (unwrapped >= 0 && unwrapped < UnitType.valuesCached().length) ? UnitType.valuesCached()[unwrapped] : UnitType.DEFAULT;
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.level = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.stars = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                {
                                                    List<Integer> size_titan_runes_value_bonuses = new ArrayList<Integer>();
                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                        i.bonuses = new HashMap<String,RuneBonusData>(0);
                                                        size_titan_runes_value_bonuses.add(Unpacker.unpackSize(buf));
                                                    }
                                                    List<List<String>> collection_titan_runes_value_bonuses_key = new ArrayList<List<String>>();
                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                        collection_titan_runes_value_bonuses_key.add(new ArrayList<String>());
                                                        int size_index = collection_titan_runes_value_bonuses_key.size() - 1;
                                                        for (int j = 0, len = size_titan_runes_value_bonuses.get(size_index); j < len; ++j) {
                                                            String unwrapped = Unpacker.unpackString(buf);
                                                            collection_titan_runes_value_bonuses_key.get(size_index).add(unwrapped);
                                                        }
                                                    }
                                                    List<List<RuneBonusData>> collection_titan_runes_value_bonuses_value = new ArrayList<List<RuneBonusData>>();
                                                    buf.beginObject();
                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                        collection_titan_runes_value_bonuses_value.add(new ArrayList<RuneBonusData>());
                                                        int size_index = collection_titan_runes_value_bonuses_value.size() - 1;
                                                        for (int j = 0, len = size_titan_runes_value_bonuses.get(size_index); j < len; ++j) {
                                                            RuneBonusData unwrapped = new RuneBonusData();
                                                            collection_titan_runes_value_bonuses_value.get(size_index).add(unwrapped);
                                                        }
                                                    }
                                                    if (buf.available() != 0) { // if there is more to read
                                                        switch (shouldReadNext(16, buf)) {
                                                            case WRITE:
                                                                {
                                                                    int size_titan_runes_value_bonuses_index = 0;
                                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                                        for (RuneBonusData j : collection_titan_runes_value_bonuses_value.get(size_titan_runes_value_bonuses_index)) {
                                                                            j.statType = Unpacker.unpackString(buf);
                                                                        }
                                                                        size_titan_runes_value_bonuses_index++;
                                                                    }
                                                                }
                                                                break;
                                                            case SKIP:
                                                                return false;
                                                        }; // end switch on the flag.
                                                    }
                                                    if (buf.available() != 0) { // if there is more to read
                                                        switch (shouldReadNext(16, buf)) {
                                                            case WRITE:
                                                                {
                                                                    int size_titan_runes_value_bonuses_index = 0;
                                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                                        for (RuneBonusData j : collection_titan_runes_value_bonuses_value.get(size_titan_runes_value_bonuses_index)) {
                                                                            int unwrapped = Unpacker.unpackInt(buf);
                                                                            j.bonusType = (unwrapped >= 0 && unwrapped < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[unwrapped] : RuneBonusType.DEFAULT;
                                                                        }
                                                                        size_titan_runes_value_bonuses_index++;
                                                                    }
                                                                }
                                                                break;
                                                            case SKIP:
                                                                return false;
                                                        }; // end switch on the flag.
                                                    }
                                                    if (buf.available() != 0) { // if there is more to read
                                                        switch (shouldReadNext(16, buf)) {
                                                            case WRITE:
                                                                {
                                                                    int size_titan_runes_value_bonuses_index = 0;
                                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                                        for (RuneBonusData j : collection_titan_runes_value_bonuses_value.get(size_titan_runes_value_bonuses_index)) {
                                                                            j.subLevel = Unpacker.unpackInt(buf);
                                                                        }
                                                                        size_titan_runes_value_bonuses_index++;
                                                                    }
                                                                }
                                                                break;
                                                            case SKIP:
                                                                return false;
                                                        }; // end switch on the flag.
                                                    }
                                                    buf.endObject();
                                                    for (int j = 0, sz_index = collection_titan_runes_value.get(0).size(); j < sz_index; ++j) {
                                                        for (int i = 0, len = collection_titan_runes_value_bonuses_key.get(j).size(); i < len; ++i) {
                                                            collection_titan_runes_value.get(0).get(j).bonuses.put(collection_titan_runes_value_bonuses_key.get(j).get(i), collection_titan_runes_value_bonuses_value.get(j).get(i));
                                                        }
                                                    }
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case WRITE:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.fusionPoints = Unpacker.unpackInt(buf);
                                                }
                                                break;
                                            case SKIP:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    buf.endObject();
                                    for (int i = 0, len = collection_titan_runes_slot.get(0).size(); i < len; ++i) {
                                        titan.runes.put(collection_titan_runes_slot.get(0).get(i), collection_titan_runes_value.get(0).get(i));
                                    }
                                }
                                break;
                            case SKIP:
                                return false;
                        }; // end switch on the flag.
                    }
                    buf.endObject();
                    break;
                case SKIP:
                    return false;
            }; // end switch on the flag.
        }
        return true;
    }
/**
 * Reads the fields in the V1 layout. Each field is preceded by the marker 42;
        reading stops at the first missing marker.
 */
    public void innerReadV1(MessageInputStream buf, boolean isSubInstance) throws IOException {
        if (!isSubInstance && !(buf.available() != 0 && Unpacker.unpackInt(buf) == 42)) {
            return; // we couldn't find the message beginning
        }
        titan = new HeroData();
        titan.innerReadV1(buf, false);
        if (!(buf.available() != 0 && Unpacker.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        killed = Unpacker.unpackBoolean(buf);
        if (!(buf.available() != 0 && Unpacker.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        killedByUser = new BasicUserInfo();
        killedByUser.innerReadV1(buf, false);
        if (!(buf.available() != 0 && Unpacker.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        rewardCollected = Unpacker.unpackBoolean(buf);
        if (!(buf.available() != 0 && Unpacker.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        reward = new RewardDrop();
        reward.innerReadV1(buf, false);
        if (!(buf.available() != 0 && Unpacker.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        int innerSize_stage1Minions = Unpacker.unpackInt(buf);
        stage1Minions = new ArrayList<HeroData>();
        for (int i = 0; i < innerSize_stage1Minions && buf.available() != 0; ++i) {
            HeroData placeholder = new HeroData();
            placeholder.innerReadV1(buf, false);
            stage1Minions.add(placeholder);
        }
        if (!(buf.available() != 0 && Unpacker.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        int innerSize_stage2Minions = Unpacker.unpackInt(buf);
        stage2Minions = new ArrayList<HeroData>();
        for (int i = 0; i < innerSize_stage2Minions && buf.available() != 0; ++i) {
            HeroData placeholder = new HeroData();
            placeholder.innerReadV1(buf, false);
            stage2Minions.add(placeholder);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TitanTempleRoundData [");
        sb.append("titan=" + titan);
        sb.append(", killed=" + killed);
        sb.append(", killedByUser=" + killedByUser);
        sb.append(", rewardCollected=" + rewardCollected);
        sb.append(", reward=" + reward);
        sb.append(", stage1Minions=" + stage1Minions);
        sb.append(", stage2Minions=" + stage2Minions);
        sb.append("]");
        return sb.toString();
    }
}
