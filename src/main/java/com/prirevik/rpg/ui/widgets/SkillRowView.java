/*
 * Renders one skill of a hero as a list row. Each row has an icon with a rarity border and glow
 * and the skill name, plus one of three things: a level label with an upgrade cost and plus
 * button, a coming-soon note for an empty slot, or an unlock button with a red dot for a legendary
 * skill not yet unlocked. The constructor picks the layout once from the skillType and hero it
 * receives. setSkill() fills texts, colors and visibility from a unit and skill, and it must run
 * before the upgrade button or the icon is clicked, because both handlers read the fields it sets.
 * After an upgrade result the row may flash its glow, show fly text, refresh itself through
 * setSkill(), and grey out its plus button.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.prompts.SkillInfoWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.LegendaryPathPrompt;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.SkillTextHelper;
import com.prirevik.rpg.util.UIHelper;

import java.util.Map;

public class SkillRowView extends Stack {

    private RPGSkin skin;

    private Label skillLabel;
    private Label lockedLabel;
    private Label comingSoonLabel;
    private Table comingSoonTable;
    private Image skillTypeIcon;
    private Label legendaryLockedLabel;
    private RPGImage skillIcon;
    private Label upgradeCost;
    private Image background;
    private Image skillIconBorder;
    private Image skillGlow;
    private Table glowWrap;
    private Button upgradeButton;
    private Label skillLevelLabel;

    private Table upgradeTable;

    /**
     * skillType and hero come from the constructor and drive the layout and the level checks in
     * the upgrade handler; skill and unit are set by setSkill() and are what the upgrade call and
     * the info window act on.
     */
    private SkillType skillType;

    private UnitData unit;
    private SkillType skill;

    /**
     * Holds the unit's level for the skill, as read in the last setSkill() call.
     */
    private int level;

    /**
     * Assigned only in the legendary-unlock layout and null otherwise, which updateRedDot() checks
     * for.
     */
    private Image unlockButtonDot;
    private UnitData hero;
    private Rarity skillRarity;

    public SkillRowView (RPGSkin skin, SkillType skillType, UnitData hero) {
        this.hero = hero;
        this.skillType = skillType;
        this.skin = skin;

        // setSkill() recomputes this from its own skill argument.
        skillRarity = SkillStats.getRarity(skillType);

        final ButtonClickListener upgradeListener = new ButtonClickListener() {
            @Override
            public void onClicked (InputEvent event) {
                // Takes a snapshot of the skill's values before the upgrade, so the fly text can
                // show how they changed.
                SkillTextHelper.SkillTextSnapshot snapshot = SkillTextHelper.snapShopParamters(skill, unit);
                final Actor butt = event.getListenerActor();
                // The power-point check applies only while the skill's effective level is below
                // the hero's level. With zero power points the player is sent to refill them if
                // their VIP level unlocks that feature, or is otherwise shown an upsell naming the
                // required VIP level, and in both cases no upgrade is attempted.
                if (SkillStats.getEffectiveLevel(skillType, hero.getSkillLevel(skillType)) < hero.getLevel()) {
                    if (RPG.app.getYourUser().getResource(ResourceType.POWER_POINTS) == 0) {
                        if (RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(VIPFeature.REFILL_POWER_POINTS)) {
                            UINavHelper.showGetResourcePrompt(ResourceType.POWER_POINTS);
                        } else {
                            int requiredVipLevel = VIPStats.getUnlockLevel(VIPFeature.REFILL_POWER_POINTS);
                            VIPUpsellWindow upsell = new VIPUpsellWindow(requiredVipLevel, Strings.VIP_MESSAGE_SKILL_POINT.toString());
                            upsell.show();
                        }
                        return;
                    }
                }

                ClientActionHelper.upgradeSkill(unit, skill, new ActionListener() {

                    @Override
                    public void onResult (boolean success, Object result) {
                        if (success) {
                            RPG.app.getSoundManager().playSound(Sounds.power_points_lvl_up.getAsset());

                            // Kills any running tween on glowWrap and resets its alpha to 0, so a
                            // repeated upgrade restarts the flash instead of stacking on top of
                            // it.
                            RPG.app.getTweenManager().killTarget(glowWrap);
                            glowWrap.getColor().a = 0f;
                            // With repeatYoyo(3, 0), the 0.15-second tween plays four times in
                            // alternating direction (toward 0.6, back, toward 0.6, back), which is
                            // 0.6 seconds in all and ends at the starting value.
                            BaseTween t = Tween.to(glowWrap, 3, 0.15f)
                                    .repeatYoyo(3, 0f)
                                    .target(0.600f);
                            RPG.app.getTweenManager().add(t);

                            // The fly text starts at the center of the icon, converted to stage
                            // coordinates.
                            Vector2 pos = skillIcon.localToStageCoordinates(new Vector2(skillIcon.getWidth() / 2.0f, skillIcon.getHeight() / 2.0f));
                            UIHelper.showFlyText(SkillTextHelper.addValuesToDelta(DisplayStringUtil.getSkillDeltaString(skill), skill, unit, snapshot), pos);
                        }
                        // These checks run whether or not the upgrade succeeded. At or below the
                        // hero's level the row is refreshed and the tutorial is notified; at or
                        // above it the plus turns grey. When the levels are equal both happen, so
                        // with hero level 10 and effective level 10 the row refreshes and the
                        // button greys.
                        if (SkillStats.getEffectiveLevel(skillType, hero.getSkillLevel(skillType)) <= hero.getLevel()) {
                            setSkill(unit, skill);
                            TutorialTransitionEvent.fireButtonPress(butt);
                        }

                        if (SkillStats.getEffectiveLevel(skillType, hero.getSkillLevel(skillType)) >= hero.getLevel()) {
                            upgradeButton.getStyle().up = skin.getDrawable("common/common/icon_grey_plus2");
                        }
                    }
                });
            }

        };

        Table table = new Table();
        skillLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 14, "white");
        skillLevelLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 12, "soft_blue");
        upgradeCost = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 14, "white");
        skillTypeIcon = new Image();
        comingSoonLabel = Styles.createLabel(Strings.COMING_SOON, Style.Fonts.Klepto_Shadow, 14, "gray");

        // lev stays 0 for an empty slot, so the layout checks below treat that slot as unlevelled.
        int lev = 0;

        boolean hasSkill = skillType != SkillType.DEFAULT;

        if (hasSkill) {
            lev = hero.getSkillLevel(skillType);
        }

        skillIcon = new RPGImage();

        skillGlow = new Image(skin.getDrawable("base/units/icon_BLUR"));
        if (hasSkill) {
            skillGlow.setColor(Colors.get(UIHelper.getRarityColor(SkillStats.getRarity(skillType))));
        }
        skillIconBorder = new Image(skin.getDrawable("base/borders/item_frame"));
        upgradeButton = new RPGButton(skin.getDrawable("common/common/icon_green_plus"));
        // The button starts grey when the effective level has already reached the hero's level,
        // the same test the upgrade handler uses afterwards.
        if (hasSkill && SkillStats.getEffectiveLevel(this.skillType, lev) >= hero.getLevel()) {
            upgradeButton.getStyle().up = skin.getDrawable("common/common/icon_grey_plus2");
        }
        upgradeButton.setName(UIComponentName.HERO_SUMMARY_UPGRADE_SKILL_BUTTON.name());
        upgradeButton.addListener(upgradeListener);

        upgradeTable = new Table();
        // The gold icon is sized to the cost label's preferred height so that it matches the text
        // line.
        upgradeTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.GOLD)))).size(upgradeCost.getPrefHeight());
        upgradeTable.add(upgradeCost).padLeft(UIHelper.dp(4));
        upgradeTable.add(upgradeButton).padLeft(UIHelper.dp(4)).size(UIHelper.dp(35)).padTop(UIHelper.dp(-15));

        lockedLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, Colors.get("gray"));

        legendaryLockedLabel = Styles.createWrappedLabel("", Style.Fonts.Klepto_Shadow, 12, Colors.get("gray"), 1);

        Table labelTable = new Table();
        labelTable.add(skillLabel).expandX().left();
        labelTable.row();
        // Legendary (ORANGE) rows use the wrapping locked label. The negative pads equal to each
        // label's preferred height keep the locked text from adding to the row's height.
        if (skillRarity == Rarity.ORANGE) {
            labelTable.add(legendaryLockedLabel).expandX().fillX().left().padTop(-legendaryLockedLabel.getPrefHeight()).padBottom(-legendaryLockedLabel.getPrefHeight());
        } else {
            labelTable.add(lockedLabel).left().padBottom(-lockedLabel.getPrefHeight());
        }
        comingSoonTable = new Table();
        comingSoonTable.add(comingSoonLabel);

        Table infoTable = new Table();
        infoTable.add(labelTable).expandX().fillX().colspan(3);
        infoTable.row();
        Table iconTable = new Table();
        iconTable.add(skillIconBorder).expand().fill().pad(UIHelper.dp(-3));

        glowWrap = new Table();
        glowWrap.getColor().a = 0.0f;
        glowWrap.add(skillGlow).expand().fill().pad(UIHelper.dp(-8));

        // The icon is hidden for an empty slot, and clicking it opens the info window for the unit
        // and skill last passed to setSkill().
        Stack iconStack = new PressableStack();
        iconStack.setVisible(hasSkill);
        iconStack.add(skillIcon);
        iconStack.add(iconTable);
        iconStack.add(glowWrap);
        iconStack.addListener(new ButtonClickListener() {
            @Override
            public void onClicked (InputEvent event) {
                SkillInfoWindow skillInfoWindow = new SkillInfoWindow(unit, skill);
                skillInfoWindow.show();
            }
        });

        table.pad(UIHelper.dp(5)).padLeft(UIHelper.dp(8));
        table.add(iconStack).size(UIHelper.ph(10)).padRight(UIHelper.dp(8));

        // An empty slot shows the coming-soon note. An unlevelled skill of ORANGE rarity or
        // higher, on a hero whose rarity is at least the skill's, gets the unlock button.
        // Everything else gets the level, icon and upgrade table. For example, an ORANGE skill at
        // level 0 on a hero below ORANGE falls to the last layout, and setSkill() then hides its
        // upgrade table.
        if (!hasSkill) {
            infoTable.add(skillTypeIcon).padRight(UIHelper.dp(8));
            infoTable.row();
            infoTable.add(comingSoonTable).padTop(UIHelper.dp(-10));
            table.add(infoTable).expandX().fillX().padBottom(UIHelper.dp(10));
        } else if (lev <= 0 && skillRarity.ordinal() >= Rarity.ORANGE.ordinal() && hero.getRarity().ordinal() >= skillRarity.ordinal()) {

            infoTable.add(skillTypeIcon).padRight(UIHelper.dp(8));

            Button legendaryUnlockButton = Styles.createTextButton(skin, Strings.HERO_UNLOCK_PROGRESS, 12, ButtonColor.BLUE);
            legendaryUnlockButton.setName(UIComponentName.HERO_SUMMARY_UNLOCK_LEGENDARY.name());
            legendaryUnlockButton.addListener(new ButtonClickListener() {

                @Override
                public void onClicked (InputEvent event) {
                    TutorialTransitionEvent.fireButtonPress(event.getListenerActor());
                    // Fires the tutorial event before opening the legendary path prompt for this
                    // hero.
                    new LegendaryPathPrompt(hero).show();

                }
            });

            unlockButtonDot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
            Table unlockTable = new Table();
            // The dot's table fills the button, which pins the dot to the button's top-right
            // corner.
            unlockTable.setFillParent(true);
            unlockTable.add(unlockButtonDot).size(UIHelper.dp(15)).expand().top().right();
            // Called here because the dot now exists; before this point the null check in
            // updateRedDot() would skip it.
            updateRedDot();

            legendaryUnlockButton.addActor(unlockTable);
            infoTable.add(legendaryUnlockButton).expand().right().padLeft(UIHelper.dp(-5)).padRight(UIHelper.dp(-2)).padTop(UIHelper.dp(-4));
            table.add(infoTable).center().expandX().fillX();
        } else {
            infoTable.add(skillLevelLabel);
            infoTable.add(skillTypeIcon).padRight(UIHelper.dp(8));
            infoTable.add(upgradeTable).expandX().right();
            table.add(infoTable).expandX().fillX();
        }
        // The background is added first so the row's table draws over it; it is only assigned
        // here, which is why setSkill() checks it for null.
        background = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
        add(background);
        add(table);
    }

    public void setSkill (UnitData unit, SkillType skill) {
        this.skill = skill;
        this.level = unit.getSkillLevel(skill);
        this.unit = unit;
        skillRarity = SkillStats.getRarity(skill);

        boolean hasSkill = false;

        // hasSkill becomes true when any of the unit's skill entries has this skill as its key; it
        // only decides desaturation in the non-legendary branch.
        for (Map.Entry<SkillType, Integer> s : unit.getSkills()) {
            if (s.getKey() == skill) {
                hasSkill = true;
            }
        }
        // An empty slot is greyed, dimmed to 30 percent alpha and shows coming soon, then returns
        // before any icon or text is set.
        if (this.skill == SkillType.DEFAULT) {
            skillLabel.setColor(Colors.get("gray"));
            if (background != null) {
                background.getColor().a = 0.3f;
            }
            comingSoonLabel.setVisible(true);
            this.upgradeTable.setVisible(false);
            return;
        }

        // For non-legendary skills, level 0 greys the name, dims the row and names the rarity at
        // which the skill unlocks, while any higher level restores white text and full alpha.
        if (skillRarity != Rarity.ORANGE) {
            skillIcon.setDrawable(skin.getDrawable(UIHelper.getSkillIcon(skin, skill)));
            skillIcon.setDesaturate(!hasSkill);
            skillIconBorder.setColor(Colors.get(UIHelper.getRarityColor(SkillStats.getRarity(this.skill))));

            skillLabel.setText(DisplayStringUtil.getSkillString(skill));
            this.skillLevelLabel.setText(Strings.LVL + " " + UIHelper.formatNumber(level));
            upgradeCost.setText(UIHelper.formatNumber(SkillStats.getUpgradeCost(skill, level)));

            this.upgradeTable.setVisible(level > 0);
            skillLevelLabel.setVisible(level > 0);
            if (level <= 0) {
                skillLabel.setColor(Colors.get("gray"));
                if (background != null) {
                    background.getColor().a = 0.3f;
                }
                lockedLabel.setText(Strings.POWER_UNLOCKED_AT_RARITY.format(DisplayStringUtil.getRarityName(SkillStats.getRarity(this.skill))));
                lockedLabel.setVisible(true);
            } else {
                skillLabel.setColor(Colors.get("white"));
                if (background != null) {
                    background.getColor().a = 1.0f;
                }
                lockedLabel.setVisible(false);
            }
        } else {
            // For legendary skills at level 0, the name is hidden behind the locked text and the
            // icon desaturated only when the unit's rarity is below the skill's; otherwise the
            // name stays visible and the locked text is hidden.
            skillIcon.setDrawable(skin.getDrawable(UIHelper.getSkillIcon(skin, skill)));
            skillIconBorder.setColor(Colors.get(UIHelper.getRarityColor(SkillStats.getRarity(this.skill))));

            skillLabel.setText(DisplayStringUtil.getSkillString(skill));
            this.skillLevelLabel.setText(Strings.LVL + " " + UIHelper.formatNumber(level));

            this.skillLevelLabel.setVisible(level > 0);
            upgradeCost.setText(UIHelper.formatNumber(SkillStats.getUpgradeCost(skill, level)));

            this.upgradeTable.setVisible(level > 0);
            if (level <= 0) {
                skillLabel.setColor(Colors.get("gray"));
                legendaryLockedLabel.setText(Strings.LEGENDARY_QUEST_LOCKED);
                comingSoonTable.setVisible(false);

                if (unit.getRarity().ordinal() < skillRarity.ordinal()) {
                    skillLabel.setVisible(false);
                    legendaryLockedLabel.setVisible(true);
                    if (background != null) {
                        background.getColor().a = 0.3f;
                    }
                    skillIcon.setDesaturate(true);
                } else {
                    skillLabel.setVisible(true);
                    legendaryLockedLabel.setVisible(false);
                }

            } else {
                skillLabel.setColor(Colors.get("white"));
                skillLabel.setText(DisplayStringUtil.getSkillString(skill));
                if (background != null) {
                    background.getColor().a = 1.0f;
                }
                comingSoonTable.setVisible(false);
            }
        }
    }

    /**
     * Shows the dot only when LegendaryQuestHelper says so for the current user, the hero's type
     * and the active content update, and returns false without checking when this row has no dot.
     */
    public boolean updateRedDot () {
        boolean shouldShowRedDot = false;
        if (this.unlockButtonDot != null) {
            shouldShowRedDot = LegendaryQuestHelper.shouldShowRedDot((IUser) RPG.app.getYourUser(), hero.getType(),
                    RPG.app.getActiveContentUpdate());
            this.unlockButtonDot.setVisible(shouldShowRedDot);
        }
        return shouldShowRedDot;
    }
}
