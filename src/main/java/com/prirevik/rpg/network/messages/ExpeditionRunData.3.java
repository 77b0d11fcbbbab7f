package com.prirevik.rpg.network.messages;

import com.prirevik.common.packing.PackUtil;
import com.prirevik.grunt.translate.GruntMessage;
import com.prirevik.grunt.translate.io.BitInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpeditionRunData extends GruntMessage {

    public List<NodeReward> nodeRewards;

    protected boolean innerReadFieldNodeRewards(BitInputStream buffer) throws IOException {
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case 1:
                    buffer.readStart();
                    int len0 = PackUtil.unpackSize(buffer);
                    this.nodeRewards = new ArrayList(len0);
                    for (int x2 = 0; x2 < len0; ++x2) {
                        NodeReward newReward = new NodeReward();
                        this.nodeRewards.add(newReward);
                    }
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case 1:
                                buffer.readStart();
                                for (NodeReward caller : this.nodeRewards) {
                                    int len2 = PackUtil.unpackSize(buffer);
                                    caller.rewardDrops = new ArrayList(len2);
                                    for (int x3 = 0; x3 < len2; ++x3) {
                                        RewardDrop newDrop = new RewardDrop();
                                        caller.rewardDrops.add(newDrop);
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case 1:
                                            for (NodeReward loopSrc : this.nodeRewards) {
                                                for (RewardDrop itemToLoop : loopSrc.rewardDrops) {
                                                    int value = PackUtil.unpackInt(buffer);
                                                    itemToLoop.itemType = value >= 0 && value < ItemType.valuesCached().length
                                                            ? ItemType.valuesCached()[value] : ItemType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case 2:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case 1:
                                            for (NodeReward loopSrc : this.nodeRewards) {
                                                for (RewardDrop itemToLoop : loopSrc.rewardDrops) {
                                                    int value = PackUtil.unpackInt(buffer);
                                                    itemToLoop.resourceType = value >= 0 && value < ResourceType.valuesCached().length
                                                            ? ResourceType.valuesCached()[value] : ResourceType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case 2:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case 1:
                                            for (NodeReward caller : this.nodeRewards) for (RewardDrop itemToLoop : caller.rewardDrops) itemToLoop.quantity = PackUtil.unpackInt(buffer);
                                            break;
                                        case 2:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case 1:
                                            for (NodeReward caller : this.nodeRewards) for (RewardDrop itemToLoop : caller.rewardDrops) itemToLoop.wasHeroDrop = PackUtil.unpackBoolean(buffer);
                                            break;
                                        case 2:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case 1:
                                            buffer.readStart();
                                            for (NodeReward caller : this.nodeRewards) {
                                                for (RewardDrop loopSrc : caller.rewardDrops) {
                                                    int len2 = PackUtil.unpackSize(buffer);
                                                    loopSrc.rune = new ArrayList(len2);
                                                    for (int x3 = 0; x3 < len2; ++x3) {
                                                        RuneData newRune = new RuneData();
                                                        loopSrc.rune.add(newRune);
                                                    }
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward reward : this.nodeRewards) for (RewardDrop drop : reward.rewardDrops) for (RuneData itemToLoop : drop.rune) itemToLoop.iD = PackUtil.unpackLong(buffer);
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward reward : this.nodeRewards) {
                                                            for (RewardDrop drop : reward.rewardDrops) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    runeData.type = value >= 0 && value < RuneSetType.valuesCached().length
                                                                            ? RuneSetType.valuesCached()[value] : RuneSetType.DEFAULT;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward reward : this.nodeRewards) {
                                                            for (RewardDrop drop : reward.rewardDrops) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    runeData.slot = value >= 0 && value < RuneEquipSlot.valuesCached().length
                                                                            ? RuneEquipSlot.valuesCached()[value] : RuneEquipSlot.DEFAULT;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward reward : this.nodeRewards) {
                                                            for (RewardDrop drop : reward.rewardDrops) {
                                                                for (RuneData loopReward : drop.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    loopReward.rarity = value >= 0 && value < Rarity.valuesCached().length
                                                                            ? Rarity.valuesCached()[value] : Rarity.DEFAULT;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward loopReward : this.nodeRewards) {
                                                            for (RewardDrop loopSrc : loopReward.rewardDrops) {
                                                                for (RuneData itemToLoop : loopSrc.rune) {
                                                                    int value = PackUtil.unpackInt(buffer);
                                                                    itemToLoop.heroRestriction = value >= 0 && value < UnitType.valuesCached().length
                                                                            ? UnitType.valuesCached()[value] : UnitType.DEFAULT;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward reward : this.nodeRewards) for (RewardDrop drop : reward.rewardDrops) for (RuneData runeData : drop.rune) runeData.level = PackUtil.unpackInt(buffer);
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward reward : this.nodeRewards) for (RewardDrop drop : reward.rewardDrops) for (RuneData runeData : drop.rune) runeData.stars = PackUtil.unpackInt(buffer);
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1: {
                                                        /* Map sizes come first, then all keys, then all values field by field */
                                                        List<Integer> sizes = new ArrayList<>();
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData itemToLoop : loop2Src.rune) {
                                                                    itemToLoop.bonuses = new HashMap<>(0);
                                                                    sizes.add(PackUtil.unpackSize(buffer));
                                                                }
                                                            }
                                                        }

                                                        List<List<String>> keys = new ArrayList<>();
                                                        int iter = 0;
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData rune : loop2Src.rune) {
                                                                    keys.add(new ArrayList<>());
                                                                    int size = sizes.get(iter);
                                                                    for (int i = 0; i < size; i++) {
                                                                        String key = PackUtil.unpackString(buffer);
                                                                        keys.get(iter).add(key);
                                                                    }
                                                                    iter++;
                                                                }
                                                            }
                                                        }

                                                        List<List<RuneBonusData>> values = new ArrayList<>();
                                                        buffer.readStart();
                                                        iter = 0;
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData itemToLoop : loop2Src.rune) {
                                                                    values.add(new ArrayList<>());
                                                                    int size = sizes.get(iter);
                                                                    for (int i = 0; i < size; i++) {
                                                                        RuneBonusData bonusData = new RuneBonusData();
                                                                        values.get(iter).add(bonusData);
                                                                    }
                                                                    iter++;
                                                                }
                                                            }
                                                        }

                                                        if (buffer.available() != 0) {
                                                            switch (shouldReadNext(16, buffer)) {
                                                                case 1:
                                                                    iter = 0;
                                                                    for (NodeReward loopSrc : this.nodeRewards) for (RewardDrop loop2Src : loopSrc.rewardDrops) for (RuneData itemToLoop : loop2Src.rune) {
                                                                        for (RuneBonusData itemToLoop1 : values.get(iter)) {
                                                                            itemToLoop1.statType = PackUtil.unpackString(buffer);
                                                                        }
                                                                        iter++;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (buffer.available() != 0) {
                                                            switch (shouldReadNext(16, buffer)) {
                                                                case 1:
                                                                    iter = 0;
                                                                    for (NodeReward loopSrc : this.nodeRewards) for (RewardDrop loop2Src : loopSrc.rewardDrops) for (RuneData itemToLoop : loop2Src.rune) {
                                                                        for (RuneBonusData itemToLoop1 : values.get(iter)) {
                                                                            int value = PackUtil.unpackInt(buffer);
                                                                            itemToLoop1.bonusType = value >= 0 && value < RuneBonusType.valuesCached().length
                                                                                    ? RuneBonusType.valuesCached()[value] : RuneBonusType.DEFAULT;
                                                                        }
                                                                        iter++;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (buffer.available() != 0) {
                                                            switch (shouldReadNext(16, buffer)) {
                                                                case 1:
                                                                    iter = 0;
                                                                    for (NodeReward loopSrc : this.nodeRewards) for (RewardDrop loop2Src : loopSrc.rewardDrops) for (RuneData itemToLoop : loop2Src.rune) {
                                                                        for (RuneBonusData itemToLoop1 : values.get(iter)) {
                                                                            itemToLoop1.subLevel = PackUtil.unpackInt(buffer);
                                                                        }
                                                                        iter++;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        buffer.readEnd();
                                                        /* Build the map from the components we previously unpacked and put back together */
                                                        iter = 0;
                                                        for (NodeReward loopSrc : this.nodeRewards) {
                                                            for (RewardDrop loop2Src : loopSrc.rewardDrops) {
                                                                for (RuneData rune : loop2Src.rune) {
                                                                    List<String> keyList = keys.get(iter);
                                                                    List<RuneBonusData> valueList = values.get(iter);
                                                                    int mapSize = sizes.get(iter);
                                                                    for (int i = 0; i < mapSize; i++) {
                                                                        rune.bonuses.put(keyList.get(i), valueList.get(i));
                                                                    }
                                                                    iter++;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (buffer.available() != 0) {
                                                switch (shouldReadNext(16, buffer)) {
                                                    case 1:
                                                        for (NodeReward loopReward : this.nodeRewards) for (RewardDrop loopSrc : loopReward.rewardDrops) for (RuneData itemToLoop : loopSrc.rune) itemToLoop.fusionPoints = PackUtil.unpackInt(buffer);
                                                        break;
                                                    case 2:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            buffer.readEnd();
                                            break;
                                        case 2:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (buffer.available() != 0) {
                                    switch (shouldReadNext(16, buffer)) {
                                        case 1:
                                            for (NodeReward loopReward : this.nodeRewards) for (RewardDrop loopSrc : loopReward.rewardDrops) loopSrc.tier = PackUtil.unpackInt(buffer);
                                            break;
                                        case 2:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                buffer.readEnd();
                                break;
                            case 2:
                                return false;
                            default:
                                break;
                        }
                    }
                    buffer.readEnd();
                    break;
                case 2:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

}
