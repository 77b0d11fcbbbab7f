/*
 * Builds the celebration window shown after a hero is promoted one rarity step. The constructor
 * rebuilds a before and after pair of unit snapshots from the promoted UnitData. Each snapshot
 * keeps only the skill levels its rarity allows. It then stacks four sections in contentTable: a
 * heading, the old and new portraits with their rarity names, max health and power before and
 * after, and, when one applies, the skill or legendary quest the promotion unlocks. When the
 * window is hidden, hide may open a mastery skin window and a recovered materials window, based on
 * the outcomeData kept from construction.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.MaterialsRecoveredWindow;
import com.prirevik.rpg.ui.prompts.NewSkinUnlockedWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.CelebrationWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.SkillTextHelper;
import com.prirevik.rpg.util.UIHelper;

/**
 * Uses skin and contentTable from CelebrationWindow. All content is added while constructing, so
 * the overridden getters only supply the title, background and closing behaviour.
 */
public class PromoteOutcomePrompt extends CelebrationWindow {

    /**
     * Kept for hide. When it is null, hide opens no follow-up windows.
     */
    private HeroHelper.PromoteOutcomeData<UnitData> outcomeData;
    /**
     * Set false in the constructor when enchant items were gained, because hide then opens a
     * MaterialsRecoveredWindow. The value is returned by animateClosed.
     */
    private boolean animateClosed = true;

    /**
     * The skill shown in the new-skill section, or DEFAULT when the promotion unlocks none. The
     * constructor's loops declare a local with the same name, so they assign it through
     * this.skillType, while the label and icon code later in the constructor reads the field.
     */
    private SkillType skillType;

    public PromoteOutcomePrompt(UnitData newData, HeroHelper.PromoteOutcomeData<UnitData> outcomeData) {
        this.outcomeData = outcomeData;
        if(outcomeData != null && outcomeData.enchantItemsGained != null &&
                outcomeData.enchantItemsGained.size() > 0){
            animateClosed = false;
        }
        // Rebuilds the pre-promotion unit with the same level, stars, type and skin, one rarity
        // lower, and copies only skill levels whose rarity the old rarity had already reached.
        // Example: for a hero now at PURPLE, a PURPLE skill's level is not copied into this
        // snapshot.
        UnitData oldData = new UnitData();
        oldData.setRarity(getPreviousRarity(newData.getRarity()));
        oldData.setLevel(newData.getLevel());
        oldData.setStars(newData.getStars());
        oldData.setType(newData.getType());
        oldData.setSkinType(newData.getSkinType());
        for (SkillType skillType : SkillStats.getHeroSkills(newData.getType())) {
            Rarity skillRarity = SkillStats.getRarity(skillType);
            if(skillRarity.ordinal() <= oldData.getRarity().ordinal()) {
                oldData.setSkillLevel(skillType, newData.getSkillLevel(skillType));
            }
        }
        oldData.setInitialized(true);
        // A second snapshot at the new rarity, built the same way, so both sides of the comparison
        // carry the same kinds of data.
        UnitData newSkillsData = new UnitData();
        newSkillsData.setRarity(newData.getRarity());
        newSkillsData.setLevel(newData.getLevel());
        newSkillsData.setStars(newData.getStars());
        newSkillsData.setType(newData.getType());
        newSkillsData.setSkinType(newData.getSkinType());
        for (SkillType skillType : SkillStats.getHeroSkills(newData.getType())) {
            Rarity skillRarity = SkillStats.getRarity(skillType);
            if(skillRarity.ordinal() <= newSkillsData.getRarity().ordinal()) {
                newSkillsData.setSkillLevel(skillType, newData.getSkillLevel(skillType));
            }
        }
        newSkillsData.setInitialized(true);

        // Units
        UnitView oldUnitView = new UnitView(skin);
        oldUnitView.setUnitData(oldData, null);
        UnitView newUnitView = new UnitView(skin);
        newUnitView.setUnitData(newSkillsData, null);
        newUnitView.flashGlow(0.85f);

        // The confetti gets its own Color copy, while the banner receives the instance held in the
        // Colors registry under the new rarity's color name.
        Color unitGlowedColor = new Color(Colors.get(UIHelper.getRarityColor(newSkillsData.getRarity())));
        setBannerColor(Colors.get(UIHelper.getRarityColor(newSkillsData.getRarity())));
        setConfettiColor(unitGlowedColor);

        UnitView oldUnitViewLevel = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        oldUnitViewLevel.setUnitData(oldData, null);
        UnitView newSkillsUnitViewLevel = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        newSkillsUnitViewLevel.setUnitData(newSkillsData, null);

        Image icon = new Image(skin.getDrawable("common/common/arrow_green"));

        // The old view is sized and laid out first because its frame width and height size both
        // portrait cells below, which keeps the old and new portraits the same size.
        oldUnitView.setSize(UIHelper.ph(15f),UIHelper.ph(15f));
        oldUnitView.layout();

        // rarity table display
        Table rarityTable = new Table();
        rarityTable.setBackground(skin.getDrawable("base/textures/text_container"));
        rarityTable.padBottom(UIHelper.dp(8f));
        rarityTable.add(oldUnitView).size(oldUnitView.getFrameWidth(), oldUnitView.getFrameHeight()).padBottom(UIHelper.dp(-3f));
        rarityTable.add(icon).size(UIHelper.ph(10f));
        rarityTable.add(newUnitView).size(oldUnitView.getFrameWidth(), oldUnitView.getFrameHeight()).padBottom(UIHelper.dp(-3f));
        rarityTable.row();
        rarityTable.add(Styles.createLabel(DisplayStringUtil.getRarityName(oldData.getRarity()), Style.Fonts.Swanse_Shadow, 14,
                UIHelper.getRarityColor(oldData.getRarity()))).padBottom(UIHelper.dp(-7f));
        // An empty cell under the arrow keeps each rarity name aligned beneath its own portrait.
        rarityTable.add();
        rarityTable.add(Styles.createLabel(DisplayStringUtil.getRarityName(newData.getRarity()), Style.Fonts.Swanse_Shadow, 14,
                UIHelper.getRarityColor(newData.getRarity()))).padBottom(UIHelper.dp(-7f));

        // stats table
        Table statsTable = new Table();
        statsTable.setBackground(skin.getDrawable("base/textures/text_container"));
        statsTable.setWidth(rarityTable.getWidth());
        statsTable.padLeft(UIHelper.dp(8f));
        statsTable.padRight(UIHelper.dp(8f));
        statsTable.defaults().pad(UIHelper.dp(2f));
        // Max health is rounded here and again inside createStatsRow, while power is passed as it
        // comes. Each row is followed by a small negative top pad to tighten the spacing.
        createStatsRow(statsTable, Strings.STAT_MAX_HEALTH_NAME + ":", Math.round(oldData.getStat(StatType.MAX_HP)),
                Math.round(newSkillsData.getStat(StatType.MAX_HP)));
        statsTable.row().padTop(UIHelper.dp(-2f));
        createStatsRow(statsTable, Strings.POWER + ":", oldData.getPower(), newSkillsData.getPower());
        statsTable.row().padTop(UIHelper.dp(-2f));

        // get skills unlocked
        WrappedLabel label = null;
        boolean showNewSkill = false;
        boolean legendarySkill = false;
        skillType = SkillType.DEFAULT;

        // Picks the first of newData's skills that belongs to this unit type and has exactly the
        // new rarity, which is the skill the promotion unlocked. Its level is set to 1 in
        // newSkillsData only after the stats rows were already filled from it.
        for (SkillType skillType : newData.getSkillTypes()) {
            if (SkillStats.getUnitType(skillType) != newSkillsData.getType()) {
                continue;
            }

            if (SkillStats.getRarity(skillType) != newSkillsData.getRarity()) {
                continue;
            }

            newSkillsData.setSkillLevel(skillType, 1);
            this.skillType = skillType;
            showNewSkill = true;
            break;
        }

        // Fallback for promotions to ORANGE on content update R2_1 or later. When no regular skill
        // of that rarity was found, every ORANGE hero skill is visited with no break, so the last
        // one listed wins and the section shows the legendary quest instead.
        if (!showNewSkill) {
            if (newSkillsData.getRarity().ordinal() == Rarity.ORANGE.ordinal()) {
                if (RPG.app.getActiveContentUpdate().ordinal() >= ContentUpdate.R2_1.ordinal()) {
                    for (SkillType skillType : SkillStats.getHeroSkills(newData.getType())) {
                        Rarity skillRarity = SkillStats.getRarity(skillType);
                        if (skillRarity == Rarity.ORANGE) {
                            showNewSkill = true;
                            legendarySkill = true;
                            this.skillType = skillType;
                        }
                    }
                }
            }
        }

        // The label is built from the skill name even when nothing is unlocked. It is only added
        // to contentTable when showNewSkill is true.
        Table skillsTable = new Table();
        label = new WrappedLabel(Strings.NEW_SKILL + ": " + DisplayStringUtil.getSkillString(skillType),
                Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "white"),
                RPG.app.getUICommon());
        // Legendary branch: the skill icon sits under a rarity-tinted frame, with a gem pinned to
        // the top-left corner by negative padding, next to the fixed quest description. The
        // heading text is then replaced by the quest title in orange.
        if (legendarySkill) {
            Image image = new Image(skin.getDrawable(UIHelper.getSkillIcon(skin, skillType)));
            Image boarder = new Image(skin.getDrawable("base/borders/item_frame"));
            boarder.setColor(Colors.get(UIHelper.getRarityColor(SkillStats.getRarity(skillType))));
            Table boardertable = new Table();
            boardertable.add(boarder).expand().fill().pad(UIHelper.dp(-3f));
            Image legendaryStar = new Image(skin.getDrawable("base/units/hero_rarity_legendary_gem"), Scaling.fit);
            Table legendaryStarTable = new Table();
            legendaryStarTable.add(legendaryStar).expand().top().left().size(UIHelper.dp(20f)).padLeft(UIHelper.dp(-10f)).padTop(UIHelper.dp(-7f));
            Stack stack = new Stack();
            stack.add(image);
            stack.add(boardertable);
            stack.add(legendaryStarTable);

            WrappedLabel skillDescription = new WrappedLabel(Strings.NEW_LEGENDARY_QUEST_DESCRIPTION,
                    Styles.makeStyle(Style.Fonts.Swanse_Shadow, 12, "white"),
                    RPG.app.getUICommon());
            skillsTable.setBackground(skin.getDrawable("base/textures/text_container"));
            skillDescription.setWrap(true);
            skillsTable.add(stack).size(UIHelper.dp(35f)).left().padLeft(UIHelper.dp(15f)).padRight(UIHelper.dp(8f)).padBottom(UIHelper.dp(10f)).padTop(UIHelper.dp(7f));
            skillsTable.add(skillDescription).minWidth(UIHelper.dp(230f)).expand().fill();

            label.setText(Strings.NEW_LEGENDARY_QUEST);
            label.setColor(Colors.get("orange"));
        } else if (showNewSkill) {


            // Regular unlock: the icon and tinted frame only, with the skill's description passed
            // through SkillTextHelper together with newData before it is shown.
            Image image = new Image(skin.getDrawable(UIHelper.getSkillIcon(skin, skillType)));
            Image boarder = new Image(skin.getDrawable("base/borders/item_frame"));
            boarder.setColor(Colors.get(UIHelper.getRarityColor(SkillStats.getRarity(skillType))));
            Table boardertable = new Table();
            boardertable.add(boarder).expand().fill().pad(UIHelper.dp(-3f));
            Stack stack = new Stack();
            stack.add(image);
            stack.add(boardertable);

            String description = DisplayStringUtil.getSkillDescriptionString(skillType);
            description = SkillTextHelper.addValuesToPromoteDescription(description, skillType, newData);

            WrappedLabel skillDescription = new WrappedLabel(description,
                    Styles.makeStyle(Style.Fonts.Swanse_Shadow, 12, "white"),
                    RPG.app.getUICommon());
            skillsTable.setBackground(skin.getDrawable("base/textures/text_container"));
            skillDescription.setWrap(true);
            skillsTable.add(stack).size(UIHelper.dp(35f)).left().padLeft(UIHelper.dp(15f)).padRight(UIHelper.dp(8f)).padBottom(UIHelper.dp(10f)).padTop(UIHelper.dp(7f));
            skillsTable.add(skillDescription).minWidth(UIHelper.dp(230f)).expand().fill();

            label.setColor(Colors.get("soft_orange"));
        }

        WrappedLabel promotedLabel = new WrappedLabel(Strings.PROMOTED_YOUR_HERO,
                Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "soft_orange"),
                RPG.app.getUICommon());

        WrappedLabel newStatsLabel = new WrappedLabel(Strings.NEW_BASE_STATS,
                Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "soft_orange"),
                RPG.app.getUICommon());

        // Each heading is brought to the front and each container pushed to the back. Where a
        // container's negative top padding makes it overlap the heading above it, the heading is
        // still drawn on top.
        contentTable.add(promotedLabel).padTop(UIHelper.dp(15f)); promotedLabel.toFront(); contentTable.row();
        contentTable.add(rarityTable).padTop(UIHelper.dp(-5f)).width(UIHelper.dp(290f)); rarityTable.toBack(); contentTable.row();
        contentTable.add(newStatsLabel).padTop(UIHelper.dp(0f)); newStatsLabel.toFront(); contentTable.row();
        contentTable.add(statsTable).padTop(UIHelper.dp(-7f)).width(UIHelper.dp(290f)); statsTable.toBack(); contentTable.row();
        // The heading and skill container are added only when a regular or legendary skill was
        // found.
        if (showNewSkill) {
            contentTable.add(label); label.toFront(); contentTable.row();
            contentTable.add(skillsTable).padTop(UIHelper.dp(-5f)).expandX().fillX().padBottom(UIHelper.dp(8f)); skillsTable.toBack(); contentTable.row();
        }
    }

    /**
     * Adds four cells to the table's current row: the stat name, the old value in soft orange, an
     * upgrade arrow 28 dp wide and 17 dp tall, and the new value in green. Both values go through
     * UIHelper.formatNumber. The caller starts the next row.
     */
    private void createStatsRow(Table table, CharSequence statName, float value1, float value2) {
        table.add(Styles.createLabel(statName, Style.Fonts.Swanse_Shadow, 15, "white"));
        int roundedVal1 = Math.round(value1);
        int roundedVal2 = Math.round(value2);
        Label label1 = Styles.createLabel(UIHelper.formatNumber(value1), Style.Fonts.Swanse_Shadow, 15,
                "soft_orange");
        table.add(label1);
        table.add(new Image(skin.getDrawable("common/common/arrow_stat_upgrade"))).size(UIHelper.dp(17)).width(UIHelper.dp(28));
        table.add(Styles.createLabel(UIHelper.formatNumber(value2), Style.Fonts.Swanse_Shadow, 15, "green"));
    }

    /**
     * Steps one entry back in the Rarity order. WHITE and DEFAULT both map to WHITE, so no
     * negative index is read for them. Any other value returns the entry at its ordinal minus one;
     * for PURPLE, that is the entry just before PURPLE.
     */
    private static Rarity getPreviousRarity(Rarity newRarity) {
        switch (newRarity) {
            case WHITE:
            case DEFAULT:
                return Rarity.WHITE;
            default:
                return Rarity.valuesCached()[newRarity.ordinal() - 1];
        }
    }

    @Override
    protected boolean animateClosed() {
        return animateClosed;
    }

    @Override
    protected Color getBannerColor() {
        return super.getBannerColor();
    }

    @Override
    protected Color getConfettiColor() {
        return super.getConfettiColor();
    }

    @Override
    protected Drawable getContentBackground() {
        return skin.getDrawable("base/textures/parchment");
    }

    @Override
    protected CharSequence getTitle() {
        return Strings.AWESOME;
    }

    /**
     * Runs the superclass hide first and then may open follow-up windows. With no outcomeData,
     * nothing more happens.
     */
    @Override
    public void hide(int delayInMilliseconds, boolean isGoldSkin) {
        super.hide(delayInMilliseconds, isGoldSkin);
        if (outcomeData == null) {
            return;
        }

        // Show the unit's mastery skin once the hero has just been promoted to purple.
        ItemType masteryItem = ItemStats.getMasterySkinForUnit(outcomeData.hero.getType());
        // Comparing the previous rarity with the entry just before PURPLE matches a hero now at
        // PURPLE. The skin window also requires a mastery item that exists, is not DEFAULT and is
        // released.
        if (getPreviousRarity(outcomeData.hero.getRarity()).equals(Rarity.values()[Rarity.PURPLE.ordinal() - 1]) &&
                masteryItem != null && !masteryItem.equals(ItemType.DEFAULT) &&
                ItemStats.isItemReleased(masteryItem, false)) {
            NewSkinUnlockedWindow newSkinUnlockedWindow = new NewSkinUnlockedWindow(outcomeData.hero, masteryItem);
            newSkinUnlockedWindow.show();
        }

        // Opened after any skin window when materials were recovered. This is the same condition
        // that set animateClosed to false.
        if (outcomeData != null &&
                outcomeData.enchantItemsGained != null && !outcomeData.enchantItemsGained.isEmpty()) {
            new MaterialsRecoveredWindow(outcomeData).show();
        }
    }
}
