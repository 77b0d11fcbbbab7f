package com.prirevik.rpg.network.messages;

import com.prirevik.net.message.io.MessageReader;
import com.prirevik.net.message.NetworkMessage;
import com.prirevik.common.pack.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

public class TitanTempleRoundData extends NetworkMessage {

    public List<HeroData> stage1Minions;

    /**
     * Reads the stage 1 minions column by column: each field of every minion is read in turn.
     * Returns false when the reader asks to abort.
     */
    protected boolean innerReadFieldStage1Minions(MessageReader in) throws IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    in.startStruct();
                    int stage1MinionsListSize = PackUtil.unpackSize(in);
                    this.stage1Minions = new ArrayList(stage1MinionsListSize);
                    for (int i = 0; i < stage1MinionsListSize; i++) {
                        HeroData elem = new HeroData();
                        this.stage1Minions.add(elem);
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    int ordinal = PackUtil.unpackInt(in);
                                    elem.type = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    int ordinal = PackUtil.unpackInt(in);
                                    elem.rarity = (ordinal >= 0 && ordinal < Rarity.valuesCached().length) ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    elem.level = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    elem.eXP = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    elem.stars = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                List<Integer> skills_key_sizes = new ArrayList();
                                for (HeroData parentElem : this.stage1Minions) {
                                    parentElem.skills = new EnumMap(SkillType.class);
                                    skills_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                List<List<SkillType>> outerskills_keyslist = new ArrayList();
                                int index = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outerskills_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) skills_key_sizes.get(index)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outerskills_keyslist.get(index)).add((ordinal >= 0 && ordinal < SkillType.valuesCached().length) ? SkillType.valuesCached()[ordinal] : SkillType.DEFAULT);
                                    }
                                    index++;
                                }
                                List<List<Integer>> outerskills_valueslist = new ArrayList();
                                int index2 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outerskills_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) skills_key_sizes.get(index2)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        int tmp2 = PackUtil.unpackInt(in);
                                        ((List) outerskills_valueslist.get(index2)).add(Integer.valueOf(tmp2));
                                    }
                                    index2++;
                                }
                                int index3 = 0;
                                for (HeroData parentElem : this.stage1Minions) {
                                    List<SkillType> skills_keyslist = (List) outerskills_keyslist.get(index3);
                                    List<Integer> skills_valueslist = (List) outerskills_valueslist.get(index3);
                                    int tmpSize = ((Integer) skills_key_sizes.get(index3)).intValue();
                                    for (int i2 = 0; i2 < tmpSize; i2++) {
                                        parentElem.skills.put(skills_keyslist.get(i2), skills_valueslist.get(i2));
                                    }
                                    index3++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                List<Integer> items_key_sizes = new ArrayList();
                                for (HeroData parentElem : this.stage1Minions) {
                                    parentElem.items = new EnumMap(HeroEquipSlot.class);
                                    items_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                List<List<HeroEquipSlot>> outeritems_keyslist = new ArrayList();
                                int index = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outeritems_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) items_key_sizes.get(index)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outeritems_keyslist.get(index)).add((ordinal < 0 || ordinal >= HeroEquipSlot.valuesCached().length) ? HeroEquipSlot.ONE : HeroEquipSlot.valuesCached()[ordinal]);
                                    }
                                    index++;
                                }
                                List<List<EquippedItemData>> outeritems_valueslist = new ArrayList();
                                in.startStruct();
                                int index2 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outeritems_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) items_key_sizes.get(index2)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        EquippedItemData tmp2 = new EquippedItemData();
                                        ((List) outeritems_valueslist.get(index2)).add(tmp2);
                                    }
                                    index2++;
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index3 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem : outeritems_valueslist.get(index3)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem.type = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                                }
                                                index3++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index4 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem2 : outeritems_valueslist.get(index4)) {
                                                    elem2.stars = PackUtil.unpackInt(in);
                                                }
                                                index4++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index5 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem3 : outeritems_valueslist.get(index5)) {
                                                    elem3.totalPoints = PackUtil.unpackInt(in);
                                                }
                                                index5++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index6 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem4 : outeritems_valueslist.get(index6)) {
                                                    elem4.enchantMaterialPoints = PackUtil.unpackInt(in);
                                                }
                                                index6++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                in.endStruct();
                                int index7 = 0;
                                for (HeroData parentElem : this.stage1Minions) {
                                    List<HeroEquipSlot> items_keyslist = (List) outeritems_keyslist.get(index7);
                                    List<EquippedItemData> items_valueslist = (List) outeritems_valueslist.get(index7);
                                    int tmpSize = ((Integer) items_key_sizes.get(index7)).intValue();
                                    for (int i3 = 0; i3 < tmpSize; i3++) {
                                        parentElem.items.put(items_keyslist.get(i3), items_valueslist.get(i3));
                                    }
                                    index7++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem4 : this.stage1Minions) {
                                    elem4.heroNum = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                List<Integer> modePersistentData_key_sizes = new ArrayList();
                                for (HeroData parentElem : this.stage1Minions) {
                                    parentElem.modePersistentData = new EnumMap(GameMode.class);
                                    modePersistentData_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                List<List<GameMode>> outermodePersistentData_keyslist = new ArrayList();
                                int index8 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outermodePersistentData_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) modePersistentData_key_sizes.get(index8)).intValue();
                                    for (int i4 = 0; i4 < tmp; i4++) {
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outermodePersistentData_keyslist.get(index8)).add((ordinal >= 0 && ordinal < GameMode.valuesCached().length) ? GameMode.valuesCached()[ordinal] : GameMode.CAMPAIGN);
                                    }
                                    index8++;
                                }
                                List<List<HeroBattleData>> outermodePersistentData_valueslist = new ArrayList();
                                in.startStruct();
                                int index9 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outermodePersistentData_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) modePersistentData_key_sizes.get(index9)).intValue();
                                    for (int i5 = 0; i5 < tmp; i5++) {
                                        HeroBattleData tmp2 = new HeroBattleData();
                                        ((List) outermodePersistentData_valueslist.get(index9)).add(tmp2);
                                    }
                                    index9++;
                                }
                                UnitType unitType = UnitType.DEFAULT;
                                if (in.available() != 0) {
                                    switch (shouldReadNext(32, in)) {
                                        case READ:
                                            int index10 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData elem5 : outermodePersistentData_valueslist.get(index10)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    UnitType unitType2 = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                }
                                                index10++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index11 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData elem6 : outermodePersistentData_valueslist.get(index11)) {
                                                    elem6.health = PackUtil.unpackInt(in);
                                                }
                                                index11++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index12 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData elem7 : outermodePersistentData_valueslist.get(index12)) {
                                                    elem7.energy = PackUtil.unpackInt(in);
                                                }
                                                index12++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            List<Integer> extra_key_sizes = new ArrayList();
                                            int index13 = 0;
                                            for (Object parentElem : this.stage1Minions) {
                                                for (HeroBattleData parentElem2 : outermodePersistentData_valueslist.get(index13)) {
                                                    parentElem2.extra = new EnumMap(HeroBattleDataExtraType.class);
                                                    extra_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                                }
                                                index13++;
                                            }
                                            List<List<HeroBattleDataExtraType>> outerextra_keyslist = new ArrayList();
                                            int index14 = 0;
                                            int arr_cnt = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outermodePersistentData_valueselement : (List) outermodePersistentData_valueslist.get(index14)) {
                                                    outerextra_keyslist.add(new ArrayList());
                                                    int tmp = ((Integer) extra_key_sizes.get(arr_cnt)).intValue();
                                                    for (int i6 = 0; i6 < tmp; i6++) {
                                                        int ordinal = PackUtil.unpackInt(in);
                                                        ((List) outerextra_keyslist.get(arr_cnt)).add((ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) ? HeroBattleDataExtraType.valuesCached()[ordinal] : HeroBattleDataExtraType.DEFAULT);
                                                    }
                                                    arr_cnt++;
                                                }
                                                index14++;
                                            }
                                            List<List<String>> outerextra_valueslist = new ArrayList();
                                            int index15 = 0;
                                            int arr_cnt2 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outermodePersistentData_valueselement2 : (List) outermodePersistentData_valueslist.get(index15)) {
                                                    outerextra_valueslist.add(new ArrayList());
                                                    int tmp = ((Integer) extra_key_sizes.get(arr_cnt2)).intValue();
                                                    for (int i7 = 0; i7 < tmp; i7++) {
                                                        String tmp2 = PackUtil.unpackString(in);
                                                        ((List) outerextra_valueslist.get(arr_cnt2)).add(tmp2);
                                                    }
                                                    arr_cnt2++;
                                                }
                                                index15++;
                                            }
                                            int arr_cnt3 = 0;
                                            int i8 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData parentElem3 : outermodePersistentData_valueslist.get(arr_cnt3)) {
                                                    List<HeroBattleDataExtraType> extra_keyslist = (List) outerextra_keyslist.get(i8);
                                                    List<String> extra_valueslist = (List) outerextra_valueslist.get(i8);
                                                    int tmpSize2 = ((Integer) extra_key_sizes.get(i8)).intValue();
                                                    for (int i9 = 0; i9 < tmpSize2; i9++) {
                                                        parentElem3.extra.put(extra_keyslist.get(i9), extra_valueslist.get(i9));
                                                    }
                                                    i8++;
                                                }
                                                arr_cnt3++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                in.endStruct();
                                int index16 = 0;
                                for (HeroData parentElem4 : this.stage1Minions) {
                                    List<GameMode> modePersistentData_keyslist = (List) outermodePersistentData_keyslist.get(index16);
                                    List<HeroBattleData> modePersistentData_valueslist = (List) outermodePersistentData_valueslist.get(index16);
                                    int tmpSize3 = ((Integer) modePersistentData_key_sizes.get(index16)).intValue();
                                    for (int i10 = 0; i10 < tmpSize3; i10++) {
                                        parentElem4.modePersistentData.put(modePersistentData_keyslist.get(i10), modePersistentData_valueslist.get(i10));
                                    }
                                    index16++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem7 : this.stage1Minions) {
                                    elem7.isMercenary = PackUtil.unpackBoolean(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem8 : this.stage1Minions) {
                                    elem8.isLegendary = PackUtil.unpackBoolean(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem9 : this.stage1Minions) {
                                    int ordinal = PackUtil.unpackInt(in);
                                    elem9.skin = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                List<Integer> runes_key_sizes = new ArrayList();
                                for (HeroData parentElem5 : this.stage1Minions) {
                                    parentElem5.runes = new EnumMap(RuneEquipSlot.class);
                                    runes_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                List<List<RuneEquipSlot>> outerrunes_keyslist = new ArrayList();
                                int index17 = 0;
                                for (Object parentElem6 : this.stage1Minions) {
                                    outerrunes_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) runes_key_sizes.get(index17)).intValue();
                                    for (int i11 = 0; i11 < tmp; i11++) {
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outerrunes_keyslist.get(index17)).add((ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT);
                                    }
                                    index17++;
                                }
                                List<List<RuneData>> outerrunes_valueslist = new ArrayList();
                                in.startStruct();
                                int index18 = 0;
                                for (Object parentElem7 : this.stage1Minions) {
                                    outerrunes_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) runes_key_sizes.get(index18)).intValue();
                                    for (int i12 = 0; i12 < tmp; i12++) {
                                        RuneData tmp2 = new RuneData();
                                        ((List) outerrunes_valueslist.get(index18)).add(tmp2);
                                    }
                                    index18++;
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index19 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem10 : outerrunes_valueslist.get(index19)) {
                                                    elem10.iD = PackUtil.unpackLong(in);
                                                }
                                                index19++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index20 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem11 : outerrunes_valueslist.get(index20)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem11.type = (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
                                                }
                                                index20++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index21 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem12 : outerrunes_valueslist.get(index21)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem12.slot = (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
                                                }
                                                index21++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index22 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem13 : outerrunes_valueslist.get(index22)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem13.rarity = (ordinal >= 0 && ordinal < Rarity.valuesCached().length) ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                                }
                                                index22++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index23 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem14 : outerrunes_valueslist.get(index23)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem14.heroRestriction = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                }
                                                index23++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index24 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem15 : outerrunes_valueslist.get(index24)) {
                                                    elem15.level = PackUtil.unpackInt(in);
                                                }
                                                index24++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index25 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem16 : outerrunes_valueslist.get(index25)) {
                                                    elem16.stars = PackUtil.unpackInt(in);
                                                }
                                                index25++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            List<Integer> bonuses_key_sizes = new ArrayList();
                                            int index26 = 0;
                                            for (Object parentElem8 : this.stage1Minions) {
                                                for (RuneData parentElem9 : outerrunes_valueslist.get(index26)) {
                                                    parentElem9.bonuses = new HashMap(0);
                                                    bonuses_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                                }
                                                index26++;
                                            }
                                            List<List<String>> outerbonuses_keyslist = new ArrayList();
                                            int index27 = 0;
                                            int arr_cnt4 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outerrunes_valueselement : (List) outerrunes_valueslist.get(index27)) {
                                                    outerbonuses_keyslist.add(new ArrayList());
                                                    int tmp = ((Integer) bonuses_key_sizes.get(arr_cnt4)).intValue();
                                                    for (int i13 = 0; i13 < tmp; i13++) {
                                                        String tmp2 = PackUtil.unpackString(in);
                                                        ((List) outerbonuses_keyslist.get(arr_cnt4)).add(tmp2);
                                                    }
                                                    arr_cnt4++;
                                                }
                                                index27++;
                                            }
                                            List<List<RuneBonusData>> outerbonuses_valueslist = new ArrayList();
                                            in.startStruct();
                                            int index28 = 0;
                                            int arr_cnt5 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outerrunes_valueselement2 : (List) outerrunes_valueslist.get(index28)) {
                                                    outerbonuses_valueslist.add(new ArrayList());
                                                    int tmp = ((Integer) bonuses_key_sizes.get(arr_cnt5)).intValue();
                                                    for (int i14 = 0; i14 < tmp; i14++) {
                                                        RuneBonusData tmp2 = new RuneBonusData();
                                                        ((List) outerbonuses_valueslist.get(arr_cnt5)).add(tmp2);
                                                    }
                                                    arr_cnt5++;
                                                }
                                                index28++;
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        int index29 = 0;
                                                        int arr_cnt6 = 0;
                                                        for (Object minion : this.stage1Minions) {
                                                            for (Object outerrunes_valueselement3 : (List) outerrunes_valueslist.get(index29)) {
                                                                for (RuneBonusData elem17 : outerbonuses_valueslist.get(arr_cnt6)) {
                                                                    elem17.statType = PackUtil.unpackString(in);
                                                                }
                                                                arr_cnt6++;
                                                            }
                                                            index29++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        int index30 = 0;
                                                        int arr_cnt7 = 0;
                                                        for (Object minion : this.stage1Minions) {
                                                            for (Object outerrunes_valueselement4 : (List) outerrunes_valueslist.get(index30)) {
                                                                for (RuneBonusData elem18 : outerbonuses_valueslist.get(arr_cnt7)) {
                                                                    int ordinal = PackUtil.unpackInt(in);
                                                                    elem18.bonusType = (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[ordinal] : RuneBonusType.DEFAULT;
                                                                }
                                                                arr_cnt7++;
                                                            }
                                                            index30++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        int index31 = 0;
                                                        int arr_cnt8 = 0;
                                                        for (Object minion : this.stage1Minions) {
                                                            for (Object outerrunes_valueselement5 : (List) outerrunes_valueslist.get(index31)) {
                                                                for (RuneBonusData elem19 : outerbonuses_valueslist.get(arr_cnt8)) {
                                                                    elem19.subLevel = PackUtil.unpackInt(in);
                                                                }
                                                                arr_cnt8++;
                                                            }
                                                            index31++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            in.endStruct();
                                            int index32 = 0;
                                            int i15 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData parentElem10 : outerrunes_valueslist.get(index32)) {
                                                    List<String> bonuses_keyslist = (List) outerbonuses_keyslist.get(i15);
                                                    List<RuneBonusData> bonuses_valueslist = (List) outerbonuses_valueslist.get(i15);
                                                    int tmpSize4 = ((Integer) bonuses_key_sizes.get(i15)).intValue();
                                                    for (int i16 = 0; i16 < tmpSize4; i16++) {
                                                        parentElem10.bonuses.put(bonuses_keyslist.get(i16), bonuses_valueslist.get(i16));
                                                    }
                                                    i15++;
                                                }
                                                index32++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index33 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem20 : outerrunes_valueslist.get(index33)) {
                                                    elem20.fusionPoints = PackUtil.unpackInt(in);
                                                }
                                                index33++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                in.endStruct();
                                int index34 = 0;
                                for (HeroData parentElem11 : this.stage1Minions) {
                                    List<RuneEquipSlot> runes_keyslist = (List) outerrunes_keyslist.get(index34);
                                    List<RuneData> runes_valueslist = (List) outerrunes_valueslist.get(index34);
                                    int tmpSize5 = ((Integer) runes_key_sizes.get(index34)).intValue();
                                    for (int i17 = 0; i17 < tmpSize5; i17++) {
                                        parentElem11.runes.put(runes_keyslist.get(i17), runes_valueslist.get(i17));
                                    }
                                    index34++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    in.endStruct();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }
}
