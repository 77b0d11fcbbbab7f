package com.prirevik.rpg.network.messages;

import com.prirevik.common.pack.PackUtil;
import com.prirevik.protocol.core.NetworkMessage;
import com.prirevik.protocol.core.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitanTempleRoundData extends NetworkMessage {

    /* The reward drop for this round */
    public RewardDrop reward;

    /* Reads the reward drop field by field, including its runes and their bonuses */
    protected boolean innerReadFieldReward(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case CONTINUE:
                    reader.pushLevel();
                    this.reward = new RewardDrop();
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE: {
                                int value = PackUtil.unpackInt(reader);
                                ItemType type;
                                if (value >= 0 && value < ItemType.valuesCached().length) {
                                    type = ItemType.valuesCached()[value];
                                } else {
                                    type = ItemType.DEFAULT;
                                }
                                this.reward.itemType = type;
                                break;
                            }
                            case END:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE: {
                                int value = PackUtil.unpackInt(reader);
                                ResourceType type;
                                if (value >= 0 && value < ResourceType.valuesCached().length) {
                                    type = ResourceType.valuesCached()[value];
                                } else {
                                    type = ResourceType.DEFAULT;
                                }
                                this.reward.resourceType = type;
                                break;
                            }
                            case END:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE:
                                this.reward.quantity = PackUtil.unpackInt(reader);
                                break;
                            case END:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE:
                                this.reward.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                break;
                            case END:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE: {
                                reader.pushLevel();
                                int runeCount = PackUtil.unpackSize(reader);
                                this.reward.rune = new ArrayList<>(runeCount);
                                for (int index = 0; index < runeCount; index++) {
                                    RuneData data = new RuneData();
                                    this.reward.rune.add(data);
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                data.iD = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                RuneSetType type;
                                                if (value >= 0 && value < RuneSetType.valuesCached().length) {
                                                    type = RuneSetType.valuesCached()[value];
                                                } else {
                                                    type = RuneSetType.DEFAULT;
                                                }
                                                data.type = type;
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                RuneEquipSlot slot;
                                                if (value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                                                    slot = RuneEquipSlot.valuesCached()[value];
                                                } else {
                                                    slot = RuneEquipSlot.DEFAULT;
                                                }
                                                data.slot = slot;
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                Rarity rarity;
                                                if (value >= 0 && value < Rarity.valuesCached().length) {
                                                    rarity = Rarity.valuesCached()[value];
                                                } else {
                                                    rarity = Rarity.DEFAULT;
                                                }
                                                data.rarity = rarity;
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                UnitType type;
                                                if (value >= 0 && value < UnitType.valuesCached().length) {
                                                    type = UnitType.valuesCached()[value];
                                                } else {
                                                    type = UnitType.DEFAULT;
                                                }
                                                data.heroRestriction = type;
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                data.level = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                data.stars = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE: {
                                            // Bonus counts for every rune come first, then all keys, then the bonus values
                                            List<Integer> bonusCounts = new ArrayList<>();
                                            for (RuneData data : this.reward.rune) {
                                                data.bonuses = new HashMap<>(0);
                                                bonusCounts.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            List<List<String>> bonusKeys = new ArrayList<>();
                                            int keyIndex = 0;
                                            for (RuneData data : this.reward.rune) {
                                                bonusKeys.add(new ArrayList<String>());
                                                int count = bonusCounts.get(keyIndex);
                                                for (int entry = 0; entry < count; entry++) {
                                                    String key = PackUtil.unpackString(reader);
                                                    bonusKeys.get(keyIndex).add(key);
                                                }
                                                keyIndex++;
                                            }
                                            List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                                            reader.pushLevel();
                                            int valueIndex = 0;
                                            for (RuneData data : this.reward.rune) {
                                                bonusValues.add(new ArrayList<RuneBonusData>());
                                                int count = bonusCounts.get(valueIndex);
                                                for (int entry = 0; entry < count; entry++) {
                                                    RuneBonusData bonus = new RuneBonusData();
                                                    bonusValues.get(valueIndex).add(bonus);
                                                }
                                                valueIndex++;
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case CONTINUE: {
                                                        int listIndex = 0;
                                                        for (RuneData data : this.reward.rune) {
                                                            for (RuneBonusData bonus : bonusValues.get(listIndex)) {
                                                                bonus.statType = PackUtil.unpackString(reader);
                                                            }
                                                            listIndex++;
                                                        }
                                                        break;
                                                    }
                                                    case END:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case CONTINUE: {
                                                        int listIndex = 0;
                                                        for (RuneData data : this.reward.rune) {
                                                            for (RuneBonusData bonus : bonusValues.get(listIndex)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                RuneBonusType type;
                                                                if (value >= 0 && value < RuneBonusType.valuesCached().length) {
                                                                    type = RuneBonusType.valuesCached()[value];
                                                                } else {
                                                                    type = RuneBonusType.DEFAULT;
                                                                }
                                                                bonus.bonusType = type;
                                                            }
                                                            listIndex++;
                                                        }
                                                        break;
                                                    }
                                                    case END:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case CONTINUE: {
                                                        int listIndex = 0;
                                                        for (RuneData data : this.reward.rune) {
                                                            for (RuneBonusData bonus : bonusValues.get(listIndex)) {
                                                                bonus.subLevel = PackUtil.unpackInt(reader);
                                                            }
                                                            listIndex++;
                                                        }
                                                        break;
                                                    }
                                                    case END:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            reader.popLevel();
                                            int runeIndex = 0;
                                            for (RuneData data : this.reward.rune) {
                                                List<String> keys = bonusKeys.get(runeIndex);
                                                List<RuneBonusData> values = bonusValues.get(runeIndex);
                                                int count = bonusCounts.get(runeIndex);
                                                for (int entry = 0; entry < count; entry++) {
                                                    ((Map) data.bonuses).put(keys.get(entry), values.get(entry));
                                                }
                                                runeIndex++;
                                            }
                                            break;
                                        }
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case CONTINUE:
                                            for (RuneData data : this.reward.rune) {
                                                data.fusionPoints = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case END:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                reader.popLevel();
                                break;
                            }
                            case END:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case CONTINUE:
                                this.reward.tier = PackUtil.unpackInt(reader);
                                break;
                            case END:
                                return false;
                            default:
                                break;
                        }
                    }
                    reader.popLevel();
                    break;
                case END:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }
}
