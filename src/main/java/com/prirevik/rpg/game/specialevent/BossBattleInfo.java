/*
 * Loads a boss-battle special event from a JSON config plus tab-separated text tables embedded in
 * it, then answers gameplay queries about that event. load reads the "bossbattle" object in a
 * fixed sequence: layers, one chapter per stageSettings entry, the optional field-buff table, the
 * time-bonus table, then the boss unit and background. Every table goes through loadFileData,
 * which turns the text into header and row maps and hands them to the matching loader. The queries
 * (enemy lists, field buffs per stage, rank and time-bonus rewards, team-level layers) only read
 * the state that load fills, so they expect load to have run first.
 */
package com.prirevik.rpg.game.specialevent;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.bossbattle.BossBattleCampaignUnitInfo;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.war.StatEffectType;
import com.prirevik.rpg.game.data.war.WarModifierType;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the parsed event data in public containers created by the constructor, filled by the
 * protected loaders and read by the query methods.
 */
public class BossBattleInfo extends SpecialEventInfo
{
    /**
     * Chooses which loader loadFileData dispatches a parsed table to.
     */
    public enum BossBattleEnum
    {
        TimeBonus,
        StageData,
        FieldBuff;
    }

    /**
     * Column positions in the time-bonus table. getColumn gives an index into the header list, and
     * the header name at that index is the key into each row map, so lookups go by position, not
     * by header text.
     */
    enum TimeBonusEnum
    {
        Rank(0),
        ElapsedSeconds(1),
        Compensation(2),
        Sort(3);

        private final int timeBonusColumn;

        private TimeBonusEnum(int timeBonusColumn)
        {
            this.timeBonusColumn = timeBonusColumn;
        }

        public final int getColumn()
        {
            return timeBonusColumn;
        }
    }

    /**
     * Column positions in a chapter's stage table: five unit groups of four consecutive columns
     * from column 3, then the clear rewards. loadStageData walks the unit groups with a hardcoded
     * start of 3 and a stride of 4 rather than these constants.
     */
    enum StageDataEnum
    {
        StageNumber(0),

        Background(1),

        FlavorText(2), // 플레이버 텍스트

        Unit1(3),
        Unit1Level(4),
        Unit1Rarity(5),
        Unit1Stars(6),

        Unit2(7),
        Unit2Level(8),
        Unit2Rarity(9),
        Unit2Stars(10),

        Unit3(11),
        Unit3Level(12),
        Unit3Rarity(13),
        Unit3Stars(14),

        Unit4(15),
        Unit4Level(16),
        Unit4Rarity(17),
        Unit4Stars(18),

        Unit5(19),
        Unit5Level(20),
        Unit5Rarity(21),
        Unit5Stars(22),

        ClearCompensationItem(23),
        ClearCompensationGold(24),
        ClearCompensationTeamXP(25);


        private final int stageColumn;

        private  StageDataEnum(int stageColumn)
        {
            this.stageColumn = stageColumn;
        }

        public final int getColumn()
        {
            return stageColumn;
        }
    }

    /**
     * Column positions in the field-buff table, resolved by position through the header list like
     * the other tables.
     */
    enum FieldBuffEnum
    {
        KEY(0),
        EFFECT_TYPE(1),
        EFFECT_UNIT(2),
        EFFECT(3),
        AMOUNT_TYPE(4),
        EFFECT_AMOUNT(5),
        EFFECT_DURATION(6),
        EFFECT_LOOP_TIME(7),
        EFFECT_DELAY(8),
        VFX(9),
        VFX_POS(10);

        private final int stageColumn;

        private  FieldBuffEnum(int stageColumn)
        {
            this.stageColumn = stageColumn;
        }

        public final int getColumn()
        {
            return stageColumn;
        }
    }

    enum ShopDataEnum
    {
        ItemType(0),
        ItemNumber(1),
        PurchasesNumber(2),
        ConsumptionItemsType(3),
        ConsumptionNumber(4);

        private final int shopColumn;

        private  ShopDataEnum(int shopColumn)
        {
            this.shopColumn = shopColumn;
        }

        public final int getColumn()
        {
            return shopColumn;
        }
    }


    /**
     * Copied from eventSetting.eventName during load.
     */
    public String eventName;
    public Integer backgroundID;
    public WarModifierType warModifierType;
    /**
     * Chapters are stored by their position in the stageSettings array, starting at 0.
     */
    public BossBattleCampaignInfo campaignInfo;

    /**
     * Sorted ascending by the Sort column once loadTimeBonus finishes; getRank and the
     * distribution methods walk this order.
     */
    public ArrayList<BossBattleCampaignInfo.TimeBonus> timeBonusList;
    /**
     * Buff lists grouped by the KEY column text, such as "1-3", "*-3", "1-*" or "*-*", with
     * chapter and stage counted from 1.
     */
    public Map<String, ArrayList<BossBattleCampaignInfo.BossBattleFieldBuff>> fieldBuffList;

    /**
     * Parsed from the bossUnit string.
     */
    public UnitType unitType;
    public String entryBackground;

    public String eventText;

    /**
     * Keys are 0..n-1 in the order of the JSON layers array, which the index-based loop in
     * getLayer depends on.
     */
    public IntMap<BossBattleCampaignInfo.BossBattleLayer> layers;

    /**
     * The containers are created up front so the loaders can append to them without null checks.
     */
    public BossBattleInfo()
    {
        layers = new IntMap<BossBattleCampaignInfo.BossBattleLayer>();
        campaignInfo = new BossBattleCampaignInfo();
        timeBonusList = new ArrayList<BossBattleCampaignInfo.TimeBonus>();
        fieldBuffList = new HashMap<String, ArrayList<BossBattleCampaignInfo.BossBattleFieldBuff>>();
    }

    public Integer getBackgroundID(){
        return this.backgroundID;
    }

    public BossBattleCampaignInfo getBossBattleCampaignInfo()
    {
        return campaignInfo;
    }


    public UnitType getBossUnitType()
    {
        return unitType;
    }

    public List<String> getDistributionTimeBonusRanks(int elapsedSeconds)
    {
        // Convenience overload in which no rank counts as already received.
        return getDistributionTimeBonusRanks(elapsedSeconds, new ArrayList<String>());
    }

    /**
     * A rank qualifies when its name is not in alReadyReceivedRanks and elapsedSeconds is strictly
     * below its threshold. Example with thresholds 60, 120 and 180: at 90 seconds with nothing
     * received, the ranks at 120 and 180 qualify; at exactly 120, only the one at 180 does.
     * Results follow the sorted list order.
     */
    public List<String> getDistributionTimeBonusRanks(int elapsedSeconds, List<String> alReadyReceivedRanks)
    {
        List<String> result = new ArrayList<>();

        for (BossBattleCampaignInfo.TimeBonus timeBonus : timeBonusList) {
            String curRankType = timeBonus.getRankType().name();
            if ((!alReadyReceivedRanks.contains(curRankType)) && (elapsedSeconds < timeBonus.getSecond())) {
                result.add(curRankType);
            }
        }

        return result;
    }

    /**
     * Reuses the rank filter, then adds the rewards of every entry whose rank name is in it. If
     * two entries share a rank name, both add their rewards.
     */
    public List<RewardDrop> getDistributionTimeBonuses(int elapsedSeconds, List<String> alReadyReceivedRanks)
    {
        List<RewardDrop> result = new ArrayList<>();
        List<String> rankTyleList = getDistributionTimeBonusRanks(elapsedSeconds, alReadyReceivedRanks);

        for (BossBattleCampaignInfo.TimeBonus timeBonus : timeBonusList) {
            if(rankTyleList.contains(timeBonus.getRankType().name())){
                result.addAll(timeBonus.getRewards());
            }
        }
        return result;
    }

    public String getEntryBackgorund()
    {
        return entryBackground;
    }

    public String getEventName()
    {
        return eventName;
    }

    public String getEventText()
    {
        return eventText;
    }

    public Map<String, ArrayList<BossBattleCampaignInfo.BossBattleFieldBuff>> getFieldBuff() { return fieldBuffList; }

    /**
     * Returns the first layer in key order whose inclusive min/max team-level range contains
     * inTeamLevel, or null if none does. For example, with ranges 1-10 and 10-20, level 10 picks
     * the first. Reading by i from 0 to size assumes contiguous keys.
     */
    public BossBattleCampaignInfo.BossBattleLayer getLayer(int inTeamLevel)
    {
        for (int i = 0; i < layers.size; i++) {
            if(layers.get(i).getMinTeamLevel() <= inTeamLevel && layers.get(i).getMaxTeamLevel() >= inTeamLevel){
                return layers.get(i);
            }
        }
        return null;
    }

    public IntMap<BossBattleCampaignInfo.BossBattleLayer> getLayers()
    {
        return layers;
    }

    /**
     * Starts from the rank of the last sorted entry, which is the result when seconds is at or
     * above every threshold. Otherwise it returns the first entry whose threshold exceeds seconds.
     * With thresholds 60, 120 and 180, 130 seconds gives the 180 entry, and 200 seconds falls back
     * to it too. An empty list makes the first get throw.
     */
    public String getRank(int seconds)
    {
        String nowRank = timeBonusList.get(timeBonusList.size()-1).getRankType().name();
        for (BossBattleCampaignInfo.TimeBonus timeBonus : timeBonusList){
            if(seconds < timeBonus.getSecond()){
                nowRank = timeBonus.getRankType().name();
                break;
            }
        }
        return nowRank;
    }

    /**
     * Builds one enemy UnitData per configured stage unit through CombatHelper. Chapter and stage
     * are the zero-based indices used at load time. Each unit is tagged with its position in the
     * stage list so it can be matched back to its BossBattleCampaignUnitInfo.
     */
    public List<UnitData> getStageEnemyData(int chapter, int stage)
    {
        List<UnitData> result = new ArrayList<>();

        BossBattleCampaignInfo.ChapterData chapterData = campaignInfo.getChapter(chapter);
        for(int i=0; i < chapterData.getStageUnits(stage).size(); i++) {

            BossBattleCampaignUnitInfo bossBattleCampaignUnitInfo = chapterData.getStageUnits(stage).get(i);
            UnitData unitData = CombatHelper.createEnemyUnitData(bossBattleCampaignUnitInfo.getType(), bossBattleCampaignUnitInfo.getRarity(), bossBattleCampaignUnitInfo.getStars(), bossBattleCampaignUnitInfo.getLevel(), bossBattleCampaignUnitInfo.isBoss());
            unitData.setBossBattleStageUnitId(i);
            result.add(unitData);
        }

        return result;
    }

    /**
     * Turns zero-based indices into the one-based keys used in the table. For example, chapter 0
     * and stage 2 look up "1-3", then "*-*", "*-3" and "1-*", adding the lists in that order. A
     * buff filed under several matching keys is added once per key.
     */
    public List<BossBattleCampaignInfo.BossBattleFieldBuff> getStageFieldBuffData(int chapter, int stage)
    {
        List<BossBattleCampaignInfo.BossBattleFieldBuff> result = new ArrayList<>();

        int changedChapter = chapter + 1;
        int changedStage = stage + 1;

        String chapterAndStageKey = changedChapter+"-"+changedStage;

        if(fieldBuffList.containsKey(chapterAndStageKey)){
            result.addAll(fieldBuffList.get(chapterAndStageKey));
        }

        if(fieldBuffList.containsKey("*-*")){
            result.addAll(fieldBuffList.get("*-*"));
        }

        if(fieldBuffList.containsKey("*-"+changedStage)){
            result.addAll(fieldBuffList.get("*-"+changedStage));
        }

        if(fieldBuffList.containsKey(changedChapter+"-*")){
            result.addAll(fieldBuffList.get(changedChapter+"-*"));
        }

        return result;
    }

    public String getStageNumber(int inChapterNumber, int inLevelNumber)
    {
        // Returns the raw StageNumber cell stored for that stage.
        return campaignInfo.getChapter(inChapterNumber).getStageNumberData(inLevelNumber);
    }

    public List<BossBattleCampaignInfo.TimeBonus> getTimeBonus()
    {
        return timeBonusList;
    }

    /**
     * True only for the last stage index of the chapter. For example, a chapter with 6 levels
     * gives index 5.
     */
    public boolean isBossLevel(int inChapterIndex, int inlevelIndex)
    {
        if (inlevelIndex == campaignInfo.getNumLevels(inChapterIndex) - 1) {
            return true;
        }

        return false;
    }

    /**
     * True only when both indices point at the final stage of the final chapter.
     */
    public boolean isLastChapterAndLastLevel(int inChapterIndex, int inlevelIndex)
    {
        if (inChapterIndex == campaignInfo.getNumChapters() - 1 &&
            inlevelIndex == campaignInfo.getNumLevels(inChapterIndex) - 1) {
            return true;
        }

        return false;
    }

    @Override
    boolean load(SpecialEventType inType, JsonValue inConfig, int inID)
    {
        // A failure in the base loader stops loading here, before any boss-battle state is
        // touched.
        if (!super.load(inType, inConfig, inID)) { return false; }


        JsonValue bossbattle = inConfig.get("bossbattle");
        ensure(bossbattle.isObject(), "specialevent.bossbattle must be an object.");

        // Optional section; when present it must be an array.
        JsonValue specificDates = bossbattle.get("specificDates");
        if(specificDates != null){
            ensure(specificDates.isArray(), "specialevent.bossbattle must be an array");
            loadSpecific(specificDates);
        }

        JsonValue eventSetting = bossbattle.get("eventSetting");
        ensure(eventSetting.isObject(), "specialevent.bossbattle must be an object.");

        String temp = eventSetting.getString("eventName");
        this.eventName = temp;

        // Layers are loaded before the stage tables, though neither step reads the other's data.
        JsonValue layersJson = bossbattle.get("layers");
        ensure(layersJson.isArray(), "specialevent.bossbattle must be an object.");

        loadLayers(layersJson);


        Integer temp2 = bossbattle.getInt("backgroundID");
        this.backgroundID = temp2;

        JsonValue stageSettings = bossbattle.get("stageSettings");
        ensure(stageSettings.isArray(), "specialevent.bossbattle must be an array");

        loadStageSettings(stageSettings);


        // The field-buff table is optional. Its text sits in the JSON as one string and is passed
        // with index 0.
        if(bossbattle.has("fieldBuff")){
            String fieldBuff = bossbattle.getString("fieldBuff");
            loadFileData(BossBattleEnum.FieldBuff, fieldBuff, 0);
        }


        // The time-bonus table is required. Its text is parsed the same way as the other tables.
        String timeBonus = bossbattle.getString("timeBonus");
        loadFileData(BossBattleEnum.TimeBonus, timeBonus, 0);

        // bossUnit must match a UnitType constant name exactly, or valueOf throws.
        this.unitType = UnitType.valueOf(UnitType.class, bossbattle.getString("bossUnit"));

        this.entryBackground = bossbattle.getString("bossBackground");

        return true;
    }

    /**
     * Turns each table row into one buff per comma-separated key, and all buffs from a row share
     * one target list. EFFECT_UNIT may take the form "AND/X,Y": the part after the last "/" lists
     * the targets, and a first part equal to "AND" sets the AND rule. Rows with an unknown effect
     * type are skipped. id rises by one for each buff created across all rows.
     */
    protected void loadFieldBuff(List<String> headers, List<Map<String, String>> datas, int number)
    {
        int id = 0;

        for(Map<String, String> data : datas){

            // Keys are not trimmed, so they must match the strings built in getStageFieldBuffData
            // character for character.
            String[] keys = data.get(headers.get(FieldBuffEnum.KEY.getColumn())).split(",");

            Array<BossBattleCampaignInfo.BossBattleFieldBuff.UnitSetFieldBuff> tmpUnitSetList = new Array<>();

            String tmpEffectUnit = data.get(headers.get(FieldBuffEnum.EFFECT_UNIT.getColumn()));

            String[] tmpEffectUnits = tmpEffectUnit.split("/");

            String tmpUnitSet = tmpEffectUnits[tmpEffectUnits.length - 1];

            // Each trimmed target is tried as a HeroTag, a HeroRole and a UnitType, each falling
            // back to null, and is also checked for ALL. ATTACKER sets team 1 and DEFENDER team 2.
            // A name matching none of these still adds an entry, with every lookup left null.
            for (String unit : tmpUnitSet.split(",")) {

                String replaceUnit =unit.trim();

                BossBattleCampaignInfo.BossBattleFieldBuff.UnitSetFieldBuff unitSetFieldBuff = new BossBattleCampaignInfo.BossBattleFieldBuff.UnitSetFieldBuff();

                unitSetFieldBuff.setTag(PackUtil.tryValueOf(HeroTag.class, replaceUnit, null));
                unitSetFieldBuff.setRole(PackUtil.tryValueOf(HeroRole.class, replaceUnit, null));
                unitSetFieldBuff.setUnitType(PackUtil.tryValueOf(UnitType.class, replaceUnit, null));
                unitSetFieldBuff.setAll("ALL".equalsIgnoreCase(replaceUnit));

                if("ATTACKER".equalsIgnoreCase(replaceUnit)){
                    unitSetFieldBuff.setTeamNumber(1);
                }else if("DEFENDER".equalsIgnoreCase(replaceUnit)){
                    unitSetFieldBuff.setTeamNumber(2);
                }

                tmpUnitSetList.add(unitSetFieldBuff);
            }

            // An effect type that doesn't parse drops the whole row, including the target list
            // already built.
            BossBattleCampaignInfo.BossBattleFieldBuff.EffectType effectType = PackUtil.tryValueOf(BossBattleCampaignInfo.BossBattleFieldBuff.EffectType.class, data.get(headers.get(FieldBuffEnum.EFFECT_TYPE.getColumn())), null);

            if(effectType == null){
                continue;
            }

            String effect = data.get(headers.get(FieldBuffEnum.EFFECT.getColumn()));

            for(String key : keys){

                BossBattleCampaignInfo.BossBattleFieldBuff tmpFieldBuff = null;

                // Any effect type without its own case becomes a stat buff, with the stat
                // defaulting to ATTACK_DAMAGE and the amount type to FLAT when the cells don't
                // parse.
                switch (effectType){
                    default:
                        tmpFieldBuff = new BossBattleCampaignInfo.BossBattleFieldBuffStatType(); // stat
                        ((BossBattleCampaignInfo.BossBattleFieldBuffStatType)tmpFieldBuff).setEffectStatType(PackUtil.tryValueOf(StatType.class, effect, StatType.ATTACK_DAMAGE));
                        ((BossBattleCampaignInfo.BossBattleFieldBuffStatType)tmpFieldBuff).setAmountType(PackUtil.tryValueOf(StatEffectType.class, data.get(headers.get(FieldBuffEnum.AMOUNT_TYPE.getColumn())), StatEffectType.FLAT));
                        break;
                    // The damage source type defaults to TRUE when the EFFECT cell doesn't parse.
                    case DOT:
                        tmpFieldBuff = new BossBattleCampaignInfo.BossBattleFieldBuffDamageType(); // damage type
                        ((BossBattleCampaignInfo.BossBattleFieldBuffDamageType)tmpFieldBuff).setDamageType(PackUtil.tryValueOf(DamageSource.DamageSourceType.class, effect, DamageSource.DamageSourceType.TRUE));
                        break;
                    // The attack and defense cases build the same buff type and differ only in the
                    // attack-case flag. The status defaults to DAMAGE_TRUE.
                    case DAMAGE_ATTACK: // attack dmg
                        tmpFieldBuff = new BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus(); // stat
                        ((BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus)tmpFieldBuff).setStatusType(PackUtil.tryValueOf(BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus.StatusType.class, effect, BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus.StatusType.DAMAGE_TRUE));
                        ((BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus)tmpFieldBuff).setAttackCase(true);
                        break;
                    case DAMAGE_DEFENSE: // defense dmg
                        tmpFieldBuff = new BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus(); // stat
                        ((BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus)tmpFieldBuff).setStatusType(PackUtil.tryValueOf(BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus.StatusType.class, effect, BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus.StatusType.DAMAGE_TRUE));
                        ((BossBattleCampaignInfo.BossBattleFieldBuffBattleStatus)tmpFieldBuff).setAttackCase(false);
                        break;
                    // EFFECT must read "level,rarity,stars" with at least three parts, or the
                    // index reads throw. For example, "30,<rarity>,3" gives level 30 and 3 stars.
                    // The unit type is read from the whole EFFECT_UNIT cell, not from the split
                    // target list.
                    case NPC_POP:

                        tmpFieldBuff = new BossBattleCampaignInfo.BossBattleFieldBuffNpcPop();

                        String[] npcInfo =effect.split(",");

                        ((BossBattleCampaignInfo.BossBattleFieldBuffNpcPop)tmpFieldBuff).setEffectUnitType(PackUtil.tryValueOf(UnitType.class, data.get(headers.get(FieldBuffEnum.EFFECT_UNIT.getColumn())), null));
                        ((BossBattleCampaignInfo.BossBattleFieldBuffNpcPop)tmpFieldBuff).setEffectLevel(MathHelper.parseInt(npcInfo[0], 0));
                        ((BossBattleCampaignInfo.BossBattleFieldBuffNpcPop)tmpFieldBuff).setEffectRarity(PackUtil.tryValueOf(Rarity.class, npcInfo[1], null));
                        ((BossBattleCampaignInfo.BossBattleFieldBuffNpcPop)tmpFieldBuff).setEffectStars(MathHelper.parseInt(npcInfo[2], 0));

                        break;
                }

                tmpFieldBuff.setID(id);
                tmpFieldBuff.setKey(key);
                tmpFieldBuff.setEffectType(effectType);
                // Unparseable cells fall back to defaults: amount 0, duration and loop time -1,
                // and delay 0.
                tmpFieldBuff.setEffectAmount(MathHelper.parseFloat(data.get(headers.get(FieldBuffEnum.EFFECT_AMOUNT.getColumn())), 0f));
                tmpFieldBuff.setEffectDuration(MathHelper.parseLong(data.get(headers.get(FieldBuffEnum.EFFECT_DURATION.getColumn())), -1L));
                tmpFieldBuff.setEffectLoopTime(MathHelper.parseLong(data.get(headers.get(FieldBuffEnum.EFFECT_LOOP_TIME.getColumn())), -1L));
                tmpFieldBuff.setEffectDelay(MathHelper.parseLong(data.get(headers.get(FieldBuffEnum.EFFECT_DELAY.getColumn())), 0L));
                tmpFieldBuff.setVfx(ParticleType.getStringToParticle(data.get(headers.get(FieldBuffEnum.VFX.getColumn())), null));
                tmpFieldBuff.setEffectUnit(tmpUnitSetList);

                boolean isAndRule = false;

                // Without a "/", the first part is the whole target list, so the AND rule applies
                // only if that list is exactly "AND".
                if(tmpEffectUnits[0] != null && tmpEffectUnits[0].equals("AND")){
                    isAndRule = true;
                }

                tmpFieldBuff.setEffectUnitRuleAnd(isAndRule);

                // "UNIT" leaves the position unset. If the preset lookup returns the Vector3.Z
                // instance (a reference comparison), the cell is read as "<label>,x,y,z": for
                // example, "<label>,1.5,2,0" gives (1.5, 2, 0), and fewer than four parts give (0,
                // 0, 0). Any other result is used as a preset position.
                String tmpVfxPosData = data.get(headers.get(FieldBuffEnum.VFX_POS.getColumn()));
                if(!tmpVfxPosData.equals("UNIT")){

                    if(BossBattleCampaignInfo.BossBattleFieldBuff.getVfxTypePos(tmpVfxPosData) == com.badlogic.gdx.math.Vector3.Z){

                        float x=0f, y=0f, z=0f;
                        String[] tmpPositon = tmpVfxPosData.split(",");

                        if(tmpPositon.length >= 4){
                            x= MathHelper.parseFloat(tmpPositon[1], 0f);
                            y= MathHelper.parseFloat(tmpPositon[2], 0f);
                            z= MathHelper.parseFloat(tmpPositon[3], 0f);
                        }
                        tmpFieldBuff.setVfxPos(x, y, z);
                    }else{
                        tmpFieldBuff.setVfxPos(BossBattleCampaignInfo.BossBattleFieldBuff.getVfxTypePos(tmpVfxPosData));
                    }
                }

                // The list for a key is created on first use, and buffs keep table order within
                // it.
                if(!fieldBuffList.containsKey(tmpFieldBuff.getKey())){
                    fieldBuffList.put(tmpFieldBuff.getKey(), new ArrayList<BossBattleCampaignInfo.BossBattleFieldBuff>());
                }

                fieldBuffList.get(tmpFieldBuff.getKey()).add(tmpFieldBuff);

                id++;
            }
        }
    }

    protected void loadFileData(BossBattleEnum tmpBossBattleEnum, String tmpText, int stageIndex)
    {
        List<String> headers = new ArrayList<>();
        List<Map<String, String>> dataMapList = new ArrayList<>();
        String[] lines = tmpText.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String[] data = line.split("\t");
            if (i == 0) {
                for (String colName : data) {
                    headers.add(colName);
                }
            }else {
                Map<String, String> mapData = new HashMap<>();
                for (int j = 0; j < headers.size(); j++) {
                    String key = headers.get(j);
                    String value = "";
                    if (j < data.length) {
                        value = data[j];
                    }

                    mapData.put(key, value);
                }
                dataMapList.add(mapData);
            }
        }

        switch (tmpBossBattleEnum){
            case TimeBonus:
                loadTimeBonus(headers, dataMapList);
                break;
            case StageData:
                loadStageData(headers, dataMapList, stageIndex);
                break;
            case FieldBuff:
                loadFieldBuff(headers, dataMapList, stageIndex);
                break;
        }
    }

    /**
     * All five keys are required, because JsonValue.getInt and getString throw when a name is
     * missing. A repeated index replaces the earlier layer.
     */
    protected void loadLayerSetting(int inLayerIndex, JsonValue inLayerSetting)
    {
        BossBattleCampaignInfo.BossBattleLayer tmpLayer = new BossBattleCampaignInfo.BossBattleLayer();
        tmpLayer.setLayerName(inLayerSetting.getString("layerName"));
        tmpLayer.setMinTeamLevel(inLayerSetting.getInt("minTeamLevel"));
        tmpLayer.setMaxTeamLevel(inLayerSetting.getInt("maxTeamLevel"));
        tmpLayer.setStartChapter(inLayerSetting.getInt("startChapter"));
        tmpLayer.setEndChapter(inLayerSetting.getInt("endChapter"));
        layers.put(inLayerIndex, tmpLayer);
    }

    protected void loadLayers(JsonValue inLayersJson)
    {

        // The position in the JSON array becomes the layer key, which keeps keys contiguous from
        // 0.
        int currentIndex = 0;

        for (Iterator curr =  inLayersJson.iterator(); curr.hasNext();)
        {
            JsonValue layerObject = (JsonValue) curr.next();

            JsonValue tmpLayerSetting = layerObject.get("layerSetting");

            ensure(tmpLayerSetting.isObject(), "specialevent.bossbattle must be an object.");

            loadLayerSetting(currentIndex, tmpLayerSetting);

            currentIndex += 1;
        }
    }

    /**
     * Reads "name,quantity" pairs. Each name is tried as an ItemType first, then as a
     * ResourceType. For example, "<item>,2,<resource>,50" gives two drops. A name missing its
     * quantity, or a non-numeric quantity, makes Integer.valueOf or the array read throw.
     */
    protected List<RewardDrop> loadReward(String inRewardData)
    {
        List<RewardDrop> tmpRewards = new ArrayList<RewardDrop>();

        String[] tmpDatas = inRewardData.split(",");

        int i = 0;

        while (i < tmpDatas.length){
            RewardDrop tmpRewardDrop = new RewardDrop();

            if(PackUtil.tryValueOf(ItemType.class, tmpDatas[i], null) != null) {
                tmpRewardDrop.itemType = ItemType.valueOf(ItemType.class, tmpDatas[i]);
            }else{
                if(PackUtil.tryValueOf(ResourceType.class, tmpDatas[i], null) != null){
                    tmpRewardDrop.resourceType = ResourceType.valueOf(ResourceType.class, tmpDatas[i]);
                }else{
                    // unknown reward name: stop and keep what was read so far
                    return tmpRewards;
                }
            }

            tmpRewardDrop.quantity = Integer.valueOf(tmpDatas[i+1]);

            tmpRewards.add(tmpRewardDrop);

            i = i + 2;
        }

        return tmpRewards;
    }

    protected void loadSpecific(JsonValue inSpecificDates)
    {
        for (Iterator curr =  inSpecificDates.iterator(); curr.hasNext();)
        {
            curr.next();
        }
    }

    /**
     * Each row becomes one stage, and the row index is the stage index. A unit group whose type
     * cell is not a UnitType is skipped, so the unit list is compact and later units move up in
     * position. When the type is valid, the level, rarity and stars cells must parse or this
     * method throws. The whole table becomes chapter stageIndex.
     */
    protected void loadStageData(List<String> headers, List<Map<String, String>> datas, int stageIndex)
    {
        BossBattleCampaignInfo.ChapterData tmpChapterData = new BossBattleCampaignInfo.ChapterData();

        int currIndex = 0;

        for(Map<String, String> data : datas){

            List<BossBattleCampaignUnitInfo> stageUnitList = new ArrayList<>();

            int unitStartCol = 3;

            for(int units=0; units < 5; units++){

                if(PackUtil.tryValueOf(UnitType.class, data.get(headers.get(unitStartCol)), null) != null) {

                    UnitType type = UnitType.valueOf(UnitType.class, data.get(headers.get(unitStartCol)));
                    Integer  level = Integer.valueOf(data.get(headers.get(unitStartCol+1)));
                    Rarity rarity = Rarity.valueOf(Rarity.class, data.get(headers.get(unitStartCol + 2)));
                    Integer stars = Integer.valueOf(data.get(headers.get(unitStartCol+3)));

                    // The first unit group of the sixth row (index 5) is flagged as boss, if its
                    // type is valid. This is separate from isBossLevel, which uses the chapter's
                    // level count.
                    if(currIndex == 5 && units == 0){
                        stageUnitList.add(new BossBattleCampaignUnitInfo(type, rarity, stars, level, true));
                    }else{
                        stageUnitList.add(new BossBattleCampaignUnitInfo(type, rarity, stars, level, false));
                    }
                }

                unitStartCol = unitStartCol + 4;
            }

            tmpChapterData.setStageNumberData(currIndex, data.get(headers.get(StageDataEnum.StageNumber.getColumn())));
            tmpChapterData.setStageUnits(currIndex, stageUnitList);
            tmpChapterData.setFlavor(currIndex, data.get(headers.get(StageDataEnum.FlavorText.getColumn())));
            // The Background cell must name an EnvironmentType constant exactly. The gold and team
            // XP cells must be integers.
            tmpChapterData.setEnvironment(currIndex, EnvironmentType.valueOf(data.get(headers.get(StageDataEnum.Background.getColumn()))));
            tmpChapterData.setFinishRewards(currIndex, this.loadReward(data.get(headers.get(StageDataEnum.ClearCompensationItem.getColumn()))));
            tmpChapterData.setGold(currIndex, Integer.valueOf(data.get(headers.get(StageDataEnum.ClearCompensationGold.getColumn()))));
            tmpChapterData.setTeamXP(currIndex, Integer.valueOf(data.get(headers.get(StageDataEnum.ClearCompensationTeamXP.getColumn()))));

            currIndex = currIndex + 1;
        }

        this.campaignInfo.setChapter(stageIndex, tmpChapterData);
    }

    /**
     * Each entry's stageData string is a full chapter table, and its position in the array becomes
     * the chapter index.
     */
    protected void loadStageSettings(JsonValue inStageSettings)
    {

        int currIndex = 0;

        for (Iterator curr =  inStageSettings.iterator(); curr.hasNext();)
        {
            JsonValue fileData = (JsonValue) curr.next();
            loadFileData(BossBattleEnum.StageData ,fileData.getString("stageData"), currIndex);
            currIndex += 1;
        }
    }

    /**
     * Rows are appended to the existing list, so a second call adds to the earlier entries. The
     * rank must name a RankType constant, and the seconds and sort cells must be integers.
     */
    protected void loadTimeBonus(List<String> headers, List<Map<String, String>> datas)
    {
        for(Map<String, String> data : datas){
            BossBattleCampaignInfo.TimeBonus tempTimeBonus = new BossBattleCampaignInfo.TimeBonus();
                tempTimeBonus.setRankType(BossBattleCampaignInfo.TimeBonus.RankType.valueOf(BossBattleCampaignInfo.TimeBonus.RankType.class, data.get(headers.get(TimeBonusEnum.Rank.getColumn()))));
                tempTimeBonus.setSecond(Integer.valueOf(data.get(headers.get(TimeBonusEnum.ElapsedSeconds.getColumn()))));
                tempTimeBonus.setSort(Integer.valueOf(data.get(headers.get(TimeBonusEnum.Sort.getColumn()))));
                tempTimeBonus.setRewards(loadReward(data.get(headers.get(TimeBonusEnum.Compensation.getColumn()))));
                timeBonusList.add(tempTimeBonus);

        }

        // The list is ordered ascending by the Sort column. Collections.sort is stable, so equal
        // sort values keep table order.
        Collections.sort(timeBonusList, new Comparator<BossBattleCampaignInfo.TimeBonus>() {
            @Override
            public int compare(BossBattleCampaignInfo.TimeBonus s1, BossBattleCampaignInfo.TimeBonus s2) {
                return s1.getSort() - s2.getSort();
            }
        });
    }

    /**
     * Ignores curTime and registers this event with the helper state on every refresh.
     */
    @Override
    public void refreshInternal(long curTime, SpecialEventsHelperState helperState)
    {
        helperState.setBossBattle(this);
    }
}
