/*
 * Builds a hero's skill panel as a Table: doLayout clears it, creates a header row, then adds one
 * SkillRowView per hero skill that passes a rarity and content-update gate, plus empty placeholder
 * rows for missing orange and red slots. The header is filled by layoutFirstRow, either with a
 * plain title when heroes are locked or with power-point status, a regeneration timer, a buy
 * button and a gold view. act rebuilds the header whenever the user's power-point count differs
 * from the one seen at the last header layout. updateRedDots and goldResourceChanged pass refresh
 * requests on to the rows and to the current gold view.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.Iterator;

public class SkillTable extends Table {
    /**
     * Header table created by doLayout; null until then, which makes layoutFirstRow a no-op.
     */
    private Table firstRow;
    private RPGSkin skin;
    /**
     * Replaced on every unlocked header layout; stays null while heroes are locked or before the
     * first layout.
     */
    private YourResourceView goldResourceView;
    private boolean lockedHeroes;
    /**
     * Power points seen at the last unlocked header layout; act compares the live value against it
     * to decide on a rebuild.
     */
    private int lastPowerPoints;

    public SkillTable(RPGSkin skin, boolean lockedHeroes) {
        this.skin = skin;
        this.lockedHeroes = lockedHeroes;
    }

    /**
     * Clearing children first lets this run repeatedly from act without stacking duplicate widgets
     * in the header.
     */
    private void layoutFirstRow() {
        if (firstRow == null) {
            return;
        }
        if (lockedHeroes) {
            firstRow.clearChildren();
            WrappedLabel heroSkills = Styles.createLabel(Strings.HERO_SKILLS, Style.Fonts.Klepto_Shadow, 24, "white");
            firstRow.add(heroSkills).expandX();
        } else {
            firstRow.clearChildren();
            Button buyPointsButton = Styles.createTextButton(this.skin, Strings.BUY_POWER_POINTS_BUTTON, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
            buyPointsButton.setName(UIComponentName.HERO_SUMMARY_BUY_POWER_POINTS.name());
            buyPointsButton.addListener(new ButtonClickListener() {
                @Override // com.prirevik.rpg.ui.ButtonClickListener
                public void onClicked(InputEvent event) {
                    // Users at or above the VIP level that unlocks power-point refills get the
                    // purchase prompt; lower levels get an upsell window naming that level.
                    if (RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(VIPFeature.REFILL_POWER_POINTS)) {
                        UINavHelper.showGetResourcePrompt(ResourceType.POWER_POINTS);
                    } else {
                        new VIPUpsellWindow(VIPStats.getUnlockLevel(VIPFeature.REFILL_POWER_POINTS), Strings.VIP_MESSAGE_SKILL_POINT.toString()).show();
                    }
                }
            });
            // Counts down to the current user's next power-point regeneration, shown with two
            // places.
            CountdownLabel timerLabel = Styles.createCountdownLabel(UserHelper.getNextResourceGeneration(ResourceType.POWER_POINTS, (IUser) RPG.app.getYourUser()), Style.Fonts.Swanse_Shadow, 14, "green");
            timerLabel.setPlaces(2);
            Table timerTableL = new Table();
            timerTableL.setBackground(new BackgroundDrawable(this.skin.getRegion("base/textures/timer")));
            timerTableL.add(timerLabel).padLeft(UIHelper.dp(4.0f)).padRight(UIHelper.dp(4.0f));
            WrappedLabel powerPointLabel = Styles.createLabel(Strings.POWER_POINTS + ": ", Style.Fonts.Klepto_Shadow, 14, "white");
            Label powerPointValue = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 14, "soft_blue");
            int currentPowerPoints = RPG.app.getYourUser().getResource(ResourceType.POWER_POINTS);
            // Full means the count has reached or passed the user's cap; e.g. with a cap of 10 and
            // 10 points the value reads "10 " plus the full text, while 7 points reads just "7 ".
            boolean full = currentPowerPoints >= UserHelper.getResourceCap(ResourceType.POWER_POINTS, (IUser) RPG.app.getYourUser());
            String powerValue = "";
            if (full) {
                powerValue = Strings.POWER_POINTS_FULL.toString();
            }
            powerPointValue.setText(currentPowerPoints + " " + powerValue);
            WrappedLabel forMoreLabel = Styles.createLabel(Strings.FOR_MORE, Style.Fonts.Klepto_Shadow, 14, "soft_orange");
            Table forMoreContainer = new Table();
            forMoreContainer.add(forMoreLabel).left();
            forMoreContainer.row();
            forMoreContainer.add(timerTableL).minWidth(UIHelper.dp(60.0f));
            Table powerPointContainer = new Table();
            powerPointContainer.add(powerPointLabel).expandX().right();
            powerPointContainer.add(powerPointValue).right();
            this.goldResourceView = new YourResourceView(this.skin, ResourceType.GOLD, false, false);
            // Three layouts: with no points, the timer and the buy button; when full, the points
            // label on the left and the gold view on the right with no timer; otherwise the timer
            // beside a stack of the points label over the gold view.
            if (currentPowerPoints <= 0) {
                firstRow.add(forMoreContainer).padBottom(UIHelper.dp(7.0f));
                firstRow.add(buyPointsButton).expandX().right().padBottom(UIHelper.dp(4.0f));
            } else {
                if (full) {
                    firstRow.add(powerPointContainer).expandX().left();
                    firstRow.add(this.goldResourceView).height(UIHelper.dp(18.0f)).padTop(UIHelper.dp(6.0f)).right().space(UIHelper.dp(75.0f)).padBottom(UIHelper.dp(6.0f));
                } else {
                    powerPointContainer.row();
                    powerPointContainer.add(this.goldResourceView).height(UIHelper.dp(18.0f)).padTop(UIHelper.dp(4.0f)).colspan(2).right().space(UIHelper.dp(80.0f));
                    firstRow.add(forMoreContainer).padBottom(UIHelper.dp(7.0f));
                    firstRow.add(powerPointContainer).expandX().right().top().padBottom(UIHelper.dp(4.0f));
                }
            }
            // Recorded only here, so act detects changes relative to this layout.
            this.lastPowerPoints = currentPowerPoints;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs every frame but only rebuilds the header when the point count has moved, e.g. from
        // 5 to 4 after spending one.
        if (RPG.app.getYourUser().getResource(ResourceType.POWER_POINTS) != this.lastPowerPoints) {
            layoutFirstRow();
        }
    }

    public void doLayout(UnitData unitInfo) {
        // firstRow is recreated before the skill rows so it stays the top row, and layoutFirstRow
        // runs last because it needs firstRow set.
        clearChildren();
        this.firstRow = new Table();
        add(this.firstRow).expandX().fillX().minWidth(UIHelper.dp(200.0f));
        row();
        // These flags record whether the hero's skill list contains an orange or red skill at all,
        // even one the gate below hides, and decide whether placeholder slots are added.
        boolean hasOrange = false;
        boolean hasRed = false;
        Iterator<SkillType> it = SkillStats.getHeroSkills(unitInfo.getType()).iterator();
        while (it.hasNext()) {
            SkillType skillType = it.next();
            Rarity skillRarity = SkillStats.getRarity(skillType);
            if (skillRarity == Rarity.ORANGE) {
                hasOrange = true;
            } else if (skillRarity == Rarity.RED) {
                hasRed = true;
            }
            // Purple skills show only when the unit's rarity ordinal is at least purple or the
            // active content update is at least R0_3; orange skills need orange unit rarity or
            // content at least R2_1; other rarities always show. A hidden orange skill still sets
            // hasOrange, so no placeholder takes its place.
            if ((skillRarity != Rarity.PURPLE || unitInfo.getRarity().ordinal() >= Rarity.PURPLE.ordinal() || RPG.app.getActiveContentUpdate().ordinal() >= ContentUpdate.R0_3.ordinal()) && (skillRarity != Rarity.ORANGE || unitInfo.getRarity().ordinal() >= Rarity.ORANGE.ordinal() || RPG.app.getActiveContentUpdate().ordinal() >= ContentUpdate.R2_1.ordinal())) {
                SkillRowView row = new SkillRowView(this.skin, skillType, unitInfo);
                row.setSkill(unitInfo, skillType);
                add(row).expand().fill();
                row();
            }
        }
        // An empty DEFAULT row stands in for the orange slot when the hero has no orange skill but
        // the unit or the content update already qualifies for one.
        if (!hasOrange && (unitInfo.getRarity().ordinal() >= Rarity.ORANGE.ordinal() || RPG.app.getActiveContentUpdate().ordinal() >= ContentUpdate.R2_1.ordinal())) {
            SkillRowView placeholderRow = new SkillRowView(this.skin, SkillType.DEFAULT, unitInfo);
            placeholderRow.setSkill(unitInfo, SkillType.DEFAULT);
            add(placeholderRow).expand().fill();
        }
        // Same for the red slot, gated on red unit rarity or content update R2_20; row() starts a
        // new row because the orange placeholder did not end its row.
        if (!hasRed && (unitInfo.getRarity().ordinal() >= Rarity.RED.ordinal() || RPG.app.getActiveContentUpdate().ordinal() >= ContentUpdate.R2_20.ordinal())) {
            row();
            SkillRowView placeholderRow2 = new SkillRowView(this.skin, SkillType.DEFAULT, unitInfo);
            placeholderRow2.setSkill(unitInfo, SkillType.DEFAULT);
            add(placeholderRow2).expand().fill();
        }
        layoutFirstRow();
    }

    /**
     * Called when gold changes; a no-op until an unlocked header layout has created the view.
     */
    public void goldResourceChanged() {
        if (this.goldResourceView != null) {
            this.goldResourceView.resourceEvent();
        }
    }

    /**
     * Calls updateRedDot on every SkillRowView cell with no early exit, so each row refreshes its
     * dot; returns true if at least one row reported a visible dot. Non-row cells such as the
     * header are skipped.
     */
    public boolean updateRedDots() {
        boolean anyVisible = false;
        for (Cell<?> cell : getCells()) {
            Actor actor = cell.getActor();
            if (actor instanceof SkillRowView) {
                SkillRowView view = (SkillRowView) actor;
                boolean visible = view.updateRedDot();
                if (visible || anyVisible) {
                    anyVisible = true;
                } else {
                    anyVisible = false;
                }
            }
        }
        return anyVisible;
    }
}
