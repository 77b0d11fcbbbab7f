/*
 * Runs a boss pit raid for the current user and shows its outcome in a bordered window. setup()
 * pads the content and calls doRaidRequest, which asks BossPitHelper for the loot and bonus drops
 * and sends a BossPitRaidResults message. It then builds an optional bonus section followed by the
 * main loot section, each with a pop-in heading and staggered icon animations. If
 * ClientErrorCodeException is thrown, setup shows the error code as a notification and hides the
 * window instead of showing it. Hiding pops the current screen.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.BossPitRaidResults;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

public class BossPitRaidOutcomeWindow extends BorderedWindow {
    /**
     * These raid parameters are fixed at construction, and every helper call and the outgoing
     * message use the same boss, phase and difficulty.
     */
    private ModeDifficulty difficulty;
    private int phase;
    private UnitType boss;

    public BossPitRaidOutcomeWindow(UnitType boss, int phase, ModeDifficulty difficulty) {
        super(Strings.RAID_OUTCOME_TITLE.toString());
        this.difficulty = difficulty;
        this.phase = phase;
        this.boss = boss;
    }
    
    private void doRaidRequest() throws ClientErrorCodeException {
        User user = RPG.app.getYourUser();
        
        // beginRaid must run first, because its loot list is passed into recordRaidOutcome, which
        // returns the separate bonus drops. An exception from either call leaves the method before
        // any message is sent or any widget is added.
        List<RewardDrop> lootDrops = BossPitHelper.beginRaid(user, boss, phase, difficulty);
        
        List<RewardDrop> bonusDrops = BossPitHelper.recordRaidOutcome(user, boss, phase, difficulty, lootDrops);
        
        // Build the network request.
        BossPitRaidResults request = new BossPitRaidResults();
        request.boss = boss;
        request.phase = phase;
        // The difficulty is sent as its index, not as the enum.
        request.modeDifficulty = difficulty.getIndex();
        // Experience and gold are computed from the raid parameters, and only the drop list from
        // beginRaid goes into the loot field.
        request.result.expEarned = BossPitHelper.getExpReward(boss, phase, difficulty);
        request.result.goldEarned = BossPitHelper.getGoldReward(boss, phase, difficulty);
        request.result.loot = lootDrops;
        
        RPG.app.getNetworkProvider().sendMessage(request);
        
        // The bonus block is built before the main one, so its heading and panel sit above the
        // raid outcome in the content table. A non-empty list whose entries are all null or
        // zero-quantity still gets a section, and that section shows the no-loot label.
        if (!bonusDrops.isEmpty()) {
            Table bonusRewardsTable = new Table();
            bonusRewardsTable.defaults().pad(UIHelper.dp(3f));
            Table bonusLootTable = new Table();
            
            Table bonusHeadingTable = new Table();
            Table bonusContentTable = new Table();
            bonusContentTable.pad(UIHelper.dp(5f));
            WrappedLabel bonusHeadingLabel = Styles.createLabel(Strings.RAID_BONUS_HEADING, Style.Fonts.Klepto_Shadow, 18, "pink");
            
            bonusHeadingTable.add(bonusHeadingLabel);
            
            // The negative bottom padding pulls the heading down over the top edge of the panel
            // added below it, and toFront at the end of this block keeps the heading drawn above
            // that panel.
            content.add(bonusHeadingTable).left().colspan(2).padBottom(UIHelper.dp(-20));
            
            bonusHeadingTable.setTransform(true);
            bonusHeadingTable.setScale(0.5f);
            // The origin is set from the preferred size so the tweens grow the heading around its
            // centre rather than its corner.
            bonusHeadingTable.setOrigin(bonusHeadingTable.getPrefWidth() / 2f, bonusHeadingTable.getPrefHeight() / 2f);
            
            // Grow the heading past full size, then settle it back.
            Tween bonusHeadingAnimation2 = Tween.to(bonusHeadingTable, 2, 0.15F).target(1.2f);
            RPG.app.getTweenManager().add((BaseTween)bonusHeadingAnimation2);
            
            // The 0.15s delay equals the first tween's duration, so the settle-back starts as the
            // overshoot ends: 0.5 to 1.2 by 0.15s, then to 1.0 by 0.3s.
            Tween bonusHeadingAnimation3 = Tween.to(bonusHeadingTable, 2, 0.15F).delay(0.15f).target(1f);
            RPG.app.getTweenManager().add((BaseTween)bonusHeadingAnimation3);
            
            // This is the total of units across non-null drops, and it is used only to choose
            // between the no-loot label and the icons.
            int bonusRewardCount = 0;
            for (RewardDrop loot : bonusDrops) {
                if (loot != null) {
                    bonusRewardCount += loot.quantity;
                }
            }
    
            if (bonusRewardCount == 0) {
               WrappedLabel noLootLabel = Styles.createLabel(Strings.NO_LOOT_FOUND, Style.Fonts.Swanse_Shadow, 16, "white");
               
               bonusRewardsTable.add(noLootLabel).height(UIHelper.dp(42)).expandX();
               
               // The table's alpha starts at zero and a 0.15s tween targets 1.
               bonusRewardsTable.getColor().a = 0f;
               Tween bonusSectionAnim = Tween.to(bonusRewardsTable, 3, 0.15F).target(1f);
               RPG.app.getTweenManager().add((BaseTween)bonusSectionAnim);
            } else {
                // index counts only icons actually added, so skipped null or zero-quantity entries
                // leave no gap in the stagger.
                int index = 0;
                int interval = 1;
                for (RewardDrop loot : bonusDrops) {
                    if ((loot != null) && (loot.quantity > 0)) {
                        RewardIcon lootIcon = new RewardIcon(skin, loot);
                        lootIcon.setShowInfoWindow(true);
                        bonusRewardsTable.add(lootIcon).size(UIHelper.dp(42F));
                        
                        lootIcon.setTransform(true);
                        // The origin is half of the 42dp icon size, its centre, so the icon grows
                        // from scale 0 around its middle.
                        lootIcon.setOrigin(UIHelper.dp(21f), UIHelper.dp(21f));
                        lootIcon.setScale(0);
                        
                        // Pop each icon in, staggered by its position.
                        Tween lootDropAnimation2 = Tween.to(lootIcon, 2, 0.15F).delay(0.075F * index).target(1.1f);
                        RPG.app.getTweenManager().add((BaseTween)lootDropAnimation2);
                        
                        // As a worked timing, the third added icon (index 2) starts at 0.15s,
                        // reaches 1.1 at 0.3s, then settles to 1.0 by 0.45s.
                        Tween lootDropAnimation3 = Tween.to(lootIcon, 2, 0.15F).delay((0.075F * index) + 0.15f).target(1f);
                        RPG.app.getTweenManager().add((BaseTween)lootDropAnimation3);
                        
                        index += interval;
                    }
                }
            }
            
            
            bonusLootTable.top().left();
            
            bonusContentTable.row();
            bonusContentTable.add(bonusLootTable).top().expandX().uniformX().left().padTop(UIHelper.dp(5f));
            bonusContentTable.row();
            bonusContentTable.add(bonusRewardsTable).expandX().left().uniformX();
    
            Stack bonusLootStack = new Stack();
            // The 30%-opaque black image is added to the Stack first, so it draws as a backdrop
            // behind the content table.
            bonusLootStack.add(Styles.colorImage(skin, 0f, 0f, 0f, 0.3f, true));
            bonusLootStack.add(bonusContentTable);
            
            content.row();
            content.add(bonusLootStack).expand().fill().pad(UIHelper.dp(10f));
            content.row();
            
            bonusHeadingTable.toFront();
        }
        
        // Build a nice table to show off the loot gained.
        Table rewardsTable = new Table();
        rewardsTable.defaults().pad(UIHelper.dp(3f));
        
        // Tables for the heading and the main loot content.
        Table headingTable = new Table();
        
        Table contentTable = new Table();
        contentTable.pad(UIHelper.dp(5f));
        
        // Set up the header.
        WrappedLabel headingLabel = Styles.createLabel(Strings.RAID_OUTCOME, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        headingTable.add(headingLabel);
        
        // This uses the same overlap as the bonus heading, and headingTable.toFront at the end
        // keeps it above lootStack.
        content.add(headingTable).left().colspan(2).padBottom(UIHelper.dp(-20));
        
        headingTable.setTransform(true);
        headingTable.setScale(0.5f);
        headingTable.setOrigin(headingTable.getPrefWidth() / 2f, headingTable.getPrefHeight() / 2f);
        
        Tween headingAnimation2 = Tween.to(headingTable, 2, 0.15F).target(1.2f);
        RPG.app.getTweenManager().add((BaseTween)headingAnimation2);
        
        Tween headingAnimation3 = Tween.to(headingTable, 2, 0.15F).delay(0.15f).target(1f);
        RPG.app.getTweenManager().add((BaseTween)headingAnimation3);

        // The result sound plays once per raid, after any bonus section and whether or not loot
        // dropped.
        RPG.app.getSoundManager().playSound(Sounds.raid_result.getAsset());
        
        int rewardCount = 0;
        int index = 0;
        int interval = 1;
        
        // lootDrops is null-checked here, unlike bonusDrops above, so a null list counts as zero
        // rewards and shows the no-loot label.
        if (lootDrops != null) {
            for (RewardDrop loot : lootDrops) {
                if (loot != null) {
                    rewardCount += loot.quantity;
                }
            }
        }
        
        if (rewardCount == 0) {
            WrappedLabel noLootLabel = Styles.createLabel(Strings.NO_LOOT_FOUND, Style.Fonts.Swanse_Shadow, 16, "white");
            rewardsTable.add(noLootLabel).height(UIHelper.dp(42)).expandX();
            
            rewardsTable.getColor().a = 0f;
            Tween lootSectionAnim = Tween.to(rewardsTable, 3, 0.15F).target(1f);
            RPG.app.getTweenManager().add((BaseTween)lootSectionAnim);
        } else {
            if (lootDrops != null) {
                for (RewardDrop loot : lootDrops) {
                    if ((loot != null) && (loot.quantity > 0)) {
                        RewardIcon lootIcon = new RewardIcon(skin, loot);
                        lootIcon.setShowInfoWindow(true);
                        rewardsTable.add(lootIcon).size(UIHelper.dp(42F));

                        lootIcon.setTransform(true);
                        lootIcon.setOrigin(UIHelper.dp(21f), UIHelper.dp(21f));
                        lootIcon.setScale(0);
                        
                        // index is a fresh local starting at 0, so these icons animate alongside
                        // any bonus icons rather than after them.
                        Tween lootDropAnimation2 = Tween.to(lootIcon, 2, 0.15F).delay(0.075F * index).target(1.1f);
                        RPG.app.getTweenManager().add((BaseTween)lootDropAnimation2);

                        Tween lootDropAnimation3 = Tween.to(lootIcon, 2, 0.15F).delay((0.075F * index) + 0.15f).target(1f);
                        RPG.app.getTweenManager().add((BaseTween)lootDropAnimation3);

                        index += interval;
                    }
                }
            }
        }

        contentTable.row();
        contentTable.add(rewardsTable).expandX().left().uniformX();

        Stack lootStack = new Stack();
        lootStack.add(Styles.colorImage(skin, 0F, 0F, 0F, 0.3F, true));
        lootStack.add(contentTable);

        content.row();
        content.add(lootStack).expand().fill().pad(UIHelper.dp(10F));
        
        headingTable.toFront();
    }

    @Override
    protected void handleHide() {
        super.handleHide();
        
        // Remove ourselves.
        RPG.app.getScreenManager().popScreen();
    }

    /**
     * Nothing is built or shown until this is called after construction. show() is reached only
     * when the whole request and layout succeed. On ClientErrorCodeException the current screen
     * shows the error code and the window is hidden.
     */
    public void setup() {
        content.pad(UIHelper.dp(5f));
    
        // Set things up and send the raid results to the server.
        try {
            doRaidRequest();
            show();
        } catch (ClientErrorCodeException e) {
            RPG.app.getScreenManager().getScreen().showErrorNotif(e.getErrorCode());
            hide();
        }
    }
}
