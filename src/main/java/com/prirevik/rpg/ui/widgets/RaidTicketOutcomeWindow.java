/*
 * Rolls raid-ticket results on the client for one or more campaign levels, records them on the
 * user, sends them through the network provider and shows them in a scrolling list. Both
 * constructors fill a RaidAllInformation and then call setup, which sizes the window and runs
 * doRaidRequest at once. With more than one raid in total, the battles are first flashed one by
 * one on a tween timeline before the full list appears; a single raid goes straight to the full
 * list. Every display step clears and refills the shared rows table.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.CampaignLootHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.SpecialEventsHelperState;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RaidAllTicketResults;
import com.prirevik.rpg.network.messages.RaidOutcome;
import com.prirevik.rpg.network.messages.RaidTicketResults;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RaidTicketOutcomeWindow extends BorderedWindow {
    /**
     * True only when built from a ready RaidAllInformation; it decides whether the whole
     * RaidAllTicketResults or just its first RaidTicketResults is sent.
     */
    private boolean isRaidAll;
    private CampaignHelper.RaidAllInformation raidAllInfo;
    /**
     * Holds whatever is on screen now: one row during the per-battle flashes, or the bonus row
     * plus every battle row in the full list.
     */
    Table rows;

    public RaidTicketOutcomeWindow(CampaignHelper.RaidAllInformation raidInfo, SpecialEventsHelperState specialEventsState) {
        super(Strings.RAID_OUTCOME_TITLE.toString());
        this.raidAllInfo = raidInfo;
        this.isRaidAll = true;
        setup(specialEventsState);
    }

    /**
     * Wraps a single level as a one-entry raid list; the stamina total is cost times tickets, e.g.
     * cost 6 with 3 tickets gives 18. isRaidAll stays false, so only that level's results message
     * is sent.
     */
    public RaidTicketOutcomeWindow(CampaignType type, int chapter, int level, int numTickets, SpecialEventsHelperState specialEventsState) {
        super(Strings.RAID_OUTCOME_TITLE.toString());
        this.raidAllInfo = new CampaignHelper.RaidAllInformation();
        this.raidAllInfo.totalRaids = numTickets;
        this.raidAllInfo.totalStaminaNeeded = CampaignStats.getStaminaCost(type, chapter, level) * numTickets;
        this.raidAllInfo.levels = new ArrayList(1);
        CampaignHelper.RaidAllLevelInformation levelInfo = new CampaignHelper.RaidAllLevelInformation();
        levelInfo.chapter = chapter;
        levelInfo.level = level;
        levelInfo.numRaids = numTickets;
        levelInfo.type = type;
        this.raidAllInfo.levels.add(levelInfo);
        setup(specialEventsState);
    }

    /**
     * Pairs a level with the results object that doRaidRequest fills with one RaidOutcome per
     * raid, so later layout can look up stamina cost per battle.
     */
    static class RaidData {
        CampaignHelper.RaidAllLevelInformation levelInfo;
        RaidTicketResults outcome;

        private RaidData() {
        }
    }

    @Override
    public boolean shouldDropFPS() {
        return false;
    }

    private void setup(SpecialEventsHelperState specialEventsState) {
        // The rows table must exist before doRaidRequest, because the single-raid path lays out
        // into it immediately.
        this.rows = new Table();

        // A sample row is laid out only to measure the height the content area needs.
        RaidBattleOutcomeRow dummyRow1 = new RaidBattleOutcomeRow(skin, 1, 100, 5000);
        List<RewardDrop> tmpDrops = new ArrayList();
        RewardDrop drop = new RewardDrop();
        drop.quantity = 1;
        drop.itemType = ItemType.RAID_TICKET;
        tmpDrops.add(drop);
        dummyRow1.setLoot(tmpDrops, true);
        dummyRow1.layout();

        // Reserves more extra height for a single raid than for several, on top of one measured
        // row.
        if (this.raidAllInfo.totalRaids > 1) {
            this.content.add().minHeight(UIHelper.dp(35.0f) + dummyRow1.getPrefHeight());
        } else {
            this.content.add().minHeight(UIHelper.dp(110.0f) + dummyRow1.getPrefHeight());
        }
        this.scrollContent.pad(UIHelper.dp(15.0f));
        this.scrollContent.add(this.rows).expand().fill();
        // Any ClientErrorCodeException raised while rolling or recording shows the error on the
        // current screen and closes the window instead of showing results.
        try {
            doRaidRequest(specialEventsState);
        } catch (ClientErrorCodeException exception) {
            RPG.app.getScreenManager().getScreen().showErrorNotif(exception.getErrorCode());
            hide();
        }
    }

    /**
     * Works level by level, filling one RaidTicketResults per level and merging every level's
     * recorded drops into allLoot, which later fills the bonus row.
     */
    private void doRaidRequest(SpecialEventsHelperState specialEventsState) throws ClientErrorCodeException {
        User user = RPG.app.getYourUser();
        RaidAllTicketResults allResults = new RaidAllTicketResults();
        Collection<RewardDrop> allLoot = new ArrayList();
        List<RaidData> raidData = new ArrayList();
        for (CampaignHelper.RaidAllLevelInformation levelInfo : this.raidAllInfo.levels) {
            // Multipliers depend on each level's game mode, so they are fetched per level rather
            // than once.
            SpecialEventsHelper.GameModeMultipliers gameModeMuliplier = specialEventsState.getModeMultipliers(CampaignHelper.getCampaignGameMode(levelInfo.type));
            RaidTicketResults outcome = ClientNetworkStateConverter.getRaidTicketResults(levelInfo.type, levelInfo.chapter, levelInfo.level);
            Collection<RewardDrop> levelLoot = new ArrayList();
            RaidData data = new RaidData();
            data.outcome = outcome;
            data.levelInfo = levelInfo;
            raidData.add(data);
            int goldEarned = 0;
            int i = 0;
            // One pass per raid: roll loot, update loot memory, merge into the level's total, and
            // store a RaidOutcome with its experience, gold and loot.
            while (i < levelInfo.numRaids) {
                CampaignLootHelper.CampaignLoot loot = CampaignLootHelper.getLoot((IUser) user, levelInfo.type, levelInfo.chapter, levelInfo.level, gameModeMuliplier);
                CampaignLootHelper.updateMemoryUnconditional((IUser) user, loot);
                // Overwritten on every raid, so after the loop the flag reflects only the last
                // raid rolled.
                user.setFlag(UserFlag.NO_LOOT_LAST_BATTLE, !CampaignLootHelper.gotLoot(loot.combinedLoot));
                RewardHelper.mergeRewards(levelLoot, loot.combinedLoot);
                RaidOutcome raidOutcome = new RaidOutcome();
                raidOutcome.expEarned = CampaignLootHelper.calculateRaidTicketExp((IUser) user, levelInfo.type, levelInfo.chapter, levelInfo.level);
                raidOutcome.goldEarned = CampaignLootHelper.calculateGoldEarned(levelInfo.type, levelInfo.chapter, levelInfo.level, gameModeMuliplier);
                goldEarned += raidOutcome.goldEarned.intValue();
                raidOutcome.loot.addAll(loot.combinedLoot);
                // Clearing the memory changes after each roll means each outcome carries only the
                // changes from its own raid.
                raidOutcome.memoryChanges.addAll(user.getAndClearLootMemoryChanges());
                outcome.outcomes.add(raidOutcome);
                i++;
            }
            // Gold is summed across the level's raids and checked once per level; if a limit
            // window results, it is added to this window.
            UpperLimitWindow.checkLimit(ResourceType.GOLD, goldEarned, null);
            if (UpperLimitWindow.upperLimitWindow != null) {
                addActor(UpperLimitWindow.upperLimitWindow);
            }
            // The level's merged loot is handed over for recording; a null return adds nothing to
            // the bonus totals.
            List<RewardDrop> allDrops = CampaignHelper.recordRaidOutcome((IUser) user, levelInfo.type, levelInfo.chapter, levelInfo.level, levelInfo.numRaids, levelLoot, gameModeMuliplier);
            if (allDrops != null) {
                RewardHelper.mergeRewards(allLoot, allDrops);
            }
            allResults.results.add(outcome);
        }
        // Called once, after all levels have been rolled.
        user.returnRandom(RandomSeedType.LOOT);
        if (this.isRaidAll) {
            RPG.app.getNetworkProvider().sendMessage(allResults);
        } else {
            RPG.app.getNetworkProvider().sendMessage(allResults.results.get(0));
        }
        // The threshold counts raids, not levels: one level with two tickets still takes the
        // animated path, and the single-raid path animates the full list directly.
        if (this.raidAllInfo.totalRaids > 1) {
            doMultipleAnimation(raidData, allLoot, specialEventsState);
        } else {
            layoutFull(raidData, true, allLoot, specialEventsState);
        }
    }

    // Shows each battle in turn with a fading sound, then the bonus row, then the full result list.
    private void doMultipleAnimation(List<RaidData> raidDataList, Collection<RewardDrop> allRewards, final SpecialEventsHelperState specialEventsState) {
        float volume = 1.0f;
        int battleNumber = 1;
        float totalTime = 0.0f;
        for (RaidData raidData : raidDataList) {
            for (final RaidOutcome orig : raidData.outcome.outcomes) {
                // Loop values are copied into finals so each callback keeps the numbers of its own
                // battle.
                final int battleNumber2 = battleNumber;
                // The multiplier is read when the callback is scheduled, not when it fires.
                final int xpMultiplier = CampaignHelper.getXPBonusTeamMultiplier((IUser) RPG.app.getYourUser());
                final float f = volume;
                final RaidData raidData2 = raidData;
                RPG.app.getTweenManager().add(Tween.call(new TweenCallback() {
                    public void onEvent(int eventType, BaseTween<?> tween) {
                        // Team XP shown is the multiplier times the level's stamina cost, e.g. 2
                        // times 6 gives 12.
                        RaidBattleOutcomeRow row = new RaidBattleOutcomeRow(skin, battleNumber2, xpMultiplier * CampaignStats.getStaminaCost(raidData2.levelInfo.type, raidData2.levelInfo.chapter, raidData2.levelInfo.level), orig.goldEarned.intValue());
                        row.setLoot(orig.loot, true);
                        rows.clearChildren();
                        rows.add(row).expand().top();
                        if (f > 0.0f) {
                            RPG.app.getSoundManager().playSound(Sounds.raid_result.getAsset(), f);
                        }
                    }
                }).delay(totalTime));
                // totalTime ends at 0.5 times the battle count, which is when the bonus row is
                // scheduled.
                totalTime += 0.5f;
                battleNumber++;
                volume -= 0.34f;
            }
        }
        final Collection<RewardDrop> collection = allRewards;
        RPG.app.getTweenManager().add(Tween.call(new TweenCallback() {
            public void onEvent(int eventType, BaseTween<?> tween) {
                RaidBattleOutcomeBonusRow row = new RaidBattleOutcomeBonusRow(skin);
                row.setLoot(collection, true);
                rows.clearChildren();
                rows.add(row).expand().top();
            }
        }).delay(totalTime));
        final List<RaidData> list = raidDataList;
        final Collection<RewardDrop> collection2 = allRewards;
        RPG.app.getTweenManager().add(Tween.call(new TweenCallback() {
            public void onEvent(int eventType, BaseTween<?> tween) {
                // animate is false here, so the final list plays no sound and no pop-in tweens
                // after the flashes.
                RaidTicketOutcomeWindow.this.layoutFull(list, false, collection2, specialEventsState);
            }
        }).delay(0.5f + totalTime));
    }

    /**
     * Puts the bonus row first, then every battle newest first. Numbering starts at the total
     * battle count and counts down across levels in order; two levels of two raids are numbered 4,
     * 3, then 2, 1. Each outcomes list is reversed in place, so a second call on the same data
     * would flip it back.
     */
    final void layoutFull(List<RaidData> raidDataList, boolean animate, Collection<RewardDrop> allRewards, SpecialEventsHelperState specialEventsState) {
        this.rows.clearChildren();
        RaidBattleOutcomeBonusRow row = new RaidBattleOutcomeBonusRow(skin);
        row.setLoot(allRewards, animate);
        this.rows.add(row).padBottom(UIHelper.dp(10.0f));
        this.rows.row();
        int battleNumber = 0;
        for (RaidData data : raidDataList) {
            // Counts battles across all levels so the first row shown gets the highest number.
            battleNumber += data.outcome.outcomes.size();
        }
        for (RaidData raidData : raidDataList) {
            List<RaidOutcome> outcomes = raidData.outcome.outcomes;
            Collections.reverse(outcomes);
            for (RaidOutcome outcome : outcomes) {
                RaidBattleOutcomeRow battleOutcomeRow = new RaidBattleOutcomeRow(skin, battleNumber, CampaignHelper.getXPBonusTeamMultiplier((IUser) RPG.app.getYourUser()) * CampaignStats.getStaminaCost(raidData.levelInfo.type, raidData.levelInfo.chapter, raidData.levelInfo.level), outcome.goldEarned.intValue());
                battleOutcomeRow.setLoot(outcome.loot, animate);
                this.rows.add(battleOutcomeRow).padBottom(UIHelper.dp(10.0f));
                this.rows.row();
                battleNumber--;
            }
        }
        // Only the direct single-raid path plays the result sound here; the animated path already
        // played its own.
        if (animate) {
            RPG.app.getSoundManager().playSound(Sounds.raid_result.getAsset());
        }
    }

    /**
     * Its heading is the bonus heading, which makes RaidOutcomeRow pick the pink title colour; it
     * has no team XP or gold entries.
     */
    class RaidBattleOutcomeBonusRow extends RaidOutcomeRow {
        public RaidBattleOutcomeBonusRow(RPGSkin skin) {
            super(skin, Strings.RAID_BONUS_HEADING);
            this.resourcesTable.top().left();
        }
    }

    /**
     * Shows team XP and gold for one battle ahead of its loot icons.
     */
    class RaidBattleOutcomeRow extends RaidOutcomeRow {
        public RaidBattleOutcomeRow(RPGSkin skin, int battleNum, int teamXP, int gold) {
            super(skin, Strings.BATTLE_X.format(battleNum));
            this.resourcesTable.top().left();
            RewardDrop drop = new RewardDrop();
            drop.resourceType = ResourceType.TEAM_XP;
            drop.quantity = Integer.valueOf(teamXP);
            this.resourcesTable.add(new QuestRewardView(skin, drop)).expandX().padLeft(UIHelper.dp(4.0f)).padTop(UIHelper.dp(5.0f)).top();
            drop.resourceType = ResourceType.GOLD;
            drop.quantity = Integer.valueOf(gold);
            this.resourcesTable.add(new QuestRewardView(skin, drop)).expandX().padLeft(UIHelper.dp(4.0f)).padTop(UIHelper.dp(5.0f)).top();
        }
    }

    /**
     * Stacks a title, a resources table and a loot table over a translucent black backdrop.
     * Subclasses fill resourcesTable, and setLoot fills lootTable.
     */
    class RaidOutcomeRow extends Table {
        protected Table content;
        protected Table lootTable;
        protected Table resourcesTable;
        protected RPGSkin skin;
        private Table titleTable;

        public RaidOutcomeRow(RPGSkin skin, CharSequence headerText) {
            this.skin = skin;
            this.resourcesTable = new Table();
            this.lootTable = new Table();
            this.lootTable.defaults().pad(UIHelper.dp(3.0f));
            // The heading is compared with the bonus heading to choose the title colour, so only
            // the bonus row is pink.
            String str = headerText.equals(Strings.RAID_BONUS_HEADING) ? "pink" : "soft_orange";
            this.content = new Table();
            this.content.pad(UIHelper.dp(5.0f));
            this.titleTable = new Table();
            this.titleTable.add(Styles.createLabel(headerText, Style.Fonts.Klepto_Shadow, 18, str));
            // Negative padding pulls the title up and left past the content padding.
            this.content.add(this.titleTable).left().colspan(2).padLeft(UIHelper.dp(-15.0f)).padTop(UIHelper.dp(-15.0f));
            this.content.row();
            this.content.add(this.resourcesTable).top().expandX().uniformX().left();
            this.content.row();
            this.content.add(this.lootTable).expandX().left().uniformX();
            Stack stackTable = new Stack();
            stackTable.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.3f, true));
            stackTable.add(this.content);
            add(stackTable).expand().fill();
        }

        /**
         * Keeps every row at least 250 dp wide even when its content is narrower.
         */
        @Override
        public float getPrefWidth() {
            return Math.max(super.getPrefWidth(), UIHelper.dp(250.0f));
        }

        /**
         * When animating, the title starts at half scale and two 0.15 s tweens follow, the second
         * delayed to begin as the first ends. A null or empty collection, or quantities summing to
         * zero, shows the no-loot label instead of icons.
         */
        public void setLoot(Collection<RewardDrop> rewards, boolean doAnimation) {
            if (doAnimation) {
                this.titleTable.setTransform(true);
                this.titleTable.setScale(0.5f);
                this.titleTable.setOrigin(this.titleTable.getPrefWidth() / 2.0f, this.titleTable.getPrefHeight() / 2.0f);
                Tween result = Tween.to(this.titleTable, 2, 0.15f).target(1.2f);
                RPG.app.getTweenManager().add(result);
                result = Tween.to(this.titleTable, 2, 0.15f).delay(0.15f).target(1.0f);
                RPG.app.getTweenManager().add(result);
            }
            // Null entries are skipped in the sum, and the same checks are repeated before icons
            // are built.
            int num = 0;
            if (rewards != null) {
                for (RewardDrop r : rewards) {
                    if (r != null) {
                        num += r.quantity.intValue();
                    }
                }
            }
            if (num == 0) {
                WrappedLabel label = Styles.createLabel(Strings.NO_LOOT_FOUND, Style.Fonts.Swanse_Shadow, 16, "white");
                this.lootTable.add(label).height(UIHelper.dp(42.0f)).expandX();
                if (doAnimation) {
                    // The loot table's alpha is zeroed so the label fades in over 0.15 s.
                    this.lootTable.getColor().a = 0.0f;
                    Tween tween = Tween.to(this.lootTable, 3, 0.15f).target(1.0f);
                    RPG.app.getTweenManager().add(tween);
                    return;
                }
                return;
            }
            if (rewards != null) {
                // Only drawn icons advance i, so skipped entries leave no gap in the 0.075 s
                // stagger; the third icon (i = 2) starts at 0.15 s and settles by 0.45 s.
                int i = 0;
                for (RewardDrop r : rewards) {
                    if (!(r == null || r.quantity.intValue() <= 0)) {
                        RewardIcon icon = new RewardIcon(this.skin, r);
                        icon.setShowInfoWindow(true);
                        this.lootTable.add(icon).size(UIHelper.dp(42.0f));
                        if (doAnimation) {
                            icon.setTransform(true);
                            // An origin at 21 dp is the centre of a 42 dp icon, so it scales from
                            // its middle.
                            icon.setOrigin(UIHelper.dp(21.0f), UIHelper.dp(21.0f));
                            icon.setScale(0.0f);
                            Tween tween = Tween.to(icon, 2, 0.15f).delay(((float) i) * 0.075f).target(1.1f);
                            RPG.app.getTweenManager().add(tween);
                            tween = Tween.to(icon, 2, 0.15f).delay((((float) i) * 0.075f) + 0.15f).target(1.0f);
                            RPG.app.getTweenManager().add(tween);
                        }
                        i++;
                    }
                }
            }
        }
    }
}
