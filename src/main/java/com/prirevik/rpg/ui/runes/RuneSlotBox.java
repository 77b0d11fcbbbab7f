/*
 * Shows the rune circle for the selected hero next to a list of that hero's rune set bonuses, and
 * covers both with a lock message while the hero is below the required level. The constructor
 * stacks the background tile, cracks image, a hidden dark overlay, the circle, the left content
 * and a hidden lock label. updateLayout must be called with the chosen hero: it passes the hero to
 * the circle, rebuilds the set bonus list and switches between the lock view and the normal view.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Box that actually displays the RuneCircle on the runes screen.
 *
 */
public class RuneSlotBox extends Stack {
    /**
     * Kept for the set icon drawables that updateRuneSetBonus looks up on every rebuild.
     */
    private RPGSkin skin;
    private RuneCircle circle;

    /**
     * Hidden at first; updateLayout shows it together with requiresLabelWrap when the hero is
     * under level.
     */
    private Image darkBoxOverlay;

    private Table leftContent;
    private Table runeSetBonusTable;

    private Table requiresLabelWrap;

    public RuneSlotBox(RPGSkin skin, RuneCircleListener circleListener) {
        this.setTouchable(Touchable.enabled);

        this.skin = skin;


        // Inner image
        Image innerImage = new Image(skin.getDrawable("external_runes/external_runes/rune_tile_stretchable"));
        // A 60% gray tint darkens the tile compared with the untinted selected-rune tile.
        innerImage.setColor(0.6f, 0.6f, 0.6f, 1);
        add(innerImage);

        Image cracks = new Image(skin.getDrawable("external_runes/external_runes/cracks_alt"));
        cracks.setColor(0,0,0, 0.3f);
        add(cracks);

        darkBoxOverlay = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true);
        add(darkBoxOverlay);
        darkBoxOverlay.setVisible(false);

        // Creates the rune circle
        circle = new RuneCircle(skin, false, circleListener);
        Table circleTable = new Table();
        // The negative pads let the circle spill past the top, bottom and right edges of the box.
        circleTable.add(circle).expand().right().fillY().width(UIHelper.pw(30)).padTop(UIHelper.dp(-5)).padBottom(UIHelper.dp(-20)).padRight(UIHelper.dp(-10));
        add(circleTable);

        Label runeSlotsLabel = Styles.createLabel(Strings.RUNE_SLOTS, Style.Fonts.Klepto_Shadow, 18, "soft_orange");

        // Table of bonuses
        runeSetBonusTable = new Table();
        leftContent = new Table();

        // A top pad of minus 70% of the label's height lifts the title up toward the box's top
        // edge.
        leftContent.add(runeSlotsLabel).colspan(2).expandX().left().padTop(runeSlotsLabel.getPrefHeight() * -0.7f).padLeft(UIHelper.dp(10));
        leftContent.row();
        leftContent.add(runeSetBonusTable).expandY().width(UIHelper.pw(20)).top().left().pad(UIHelper.dp(10)).padTop(UIHelper.dp(0));

        this.add(leftContent);

        // Blurb about lock
        int heroLevelReq = RuneStats.getHeroLevelReq((RPG.app.getYourUser().getShardID()));
        WrappedLabel lockLabel = Styles.createWrappedLabel(Strings.REQUIRES_HERO_LEVEL_X_TO_EQUIP_RUNES.format(heroLevelReq), Style.Fonts.Klepto_Shadow, 14, 1);

        requiresLabelWrap = new Table();
        requiresLabelWrap.add(lockLabel).width(RuneScreen.COLLECTION_BOX_WIDTH * 0.4f).expand();
        add(requiresLabelWrap);
        requiresLabelWrap.setVisible(false);
    }

    /**
     * Shows or hides the rune info stats on the circle.
     */
    public void showStats(boolean showStats) {
        if (showStats) {
            circle.showRuneInfoStats();
        } else {
            circle.hideRuneInfoStats();
        }
    }

    /**
     * Updates the rune circle layout.
     */
    public void updateLayout(UnitType selectedUnitType, IRune draggedRune, boolean shouldShowAvailableSlots) {
        // The circle is updated first, then the bonus list, then the lock visibility.
        circle.updateLayout(selectedUnitType, draggedRune, shouldShowAvailableSlots);
        updateRuneSetBonus(selectedUnitType);

        boolean underLevel;
        UnitData unitData = RPG.app.getYourUser().getHero(selectedUnitType);
        // Same rule as the attach button: a missing hero or one below the shard's level
        // requirement counts as under level.
        if(unitData != null && unitData.getLevel() >= RuneStats.getHeroLevelReq(RPG.app.getYourUser().getShardID())) {
            underLevel = false;
        } else {
            underLevel = true;
        }

        darkBoxOverlay.setVisible(underLevel);
        requiresLabelWrap.setVisible(underLevel);
        // While locked, the bonus list is hidden and the overlay, lock message and the circle's
        // own dark overlay are shown.
        leftContent.setVisible(!underLevel);
        circle.setDarkOverlayVisible(underLevel);
    }

    /**
     * Updates the rune set bonus.
     */
    public void updateRuneSetBonus(UnitType selectedUnitType) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        runeSetBonusTable.clearChildren();

        Map<RuneSetType, Integer> runeSetTypes = new HashMap<>();

        UnitData currentHero = RPG.app.getYourUser().getHero(selectedUnitType);

        // Get all the set_types
        if(currentHero != null){
            // Counts equipped runes per set across every slot except DEFAULT. For example, three
            // runes of set A and one of set B give {A: 3, B: 1}. HashMap iteration gives no fixed
            // order for the rows built below.
            for(RuneEquipSlot slot : RuneEquipSlot.valuesCached()) {
                if(slot != RuneEquipSlot.DEFAULT) {
                    IRune rune = currentHero.getRune(slot);
                    if(rune != null) {
                        RuneSetType setType = rune.getRuneSetType();
                        if(runeSetTypes.containsKey(setType)) {
                            runeSetTypes.put(setType, runeSetTypes.get(setType) + 1);
                        } else {
                            runeSetTypes.put(setType, 1);
                        }
                    }
                }

            }
        }

        //Set the set bonus for the hero
        boolean hasSetEffect = true; //Shows blank set bonus comment if no set effects are active
        for (Map.Entry<RuneSetType, Integer> entry : runeSetTypes.entrySet()) {
            RuneSetType setType = entry.getKey();
            int runesEquipped = entry.getValue();

            if (runesEquipped > 0){
                int setSize = RuneStats.getSetSize(entry.getKey());

                Image setBonusIcon = new Image(skin.getDrawable(UIHelper.getRuneSetIcon(setType)), Scaling.fit);
                Label requiredRuneCount = Styles.createWrappedLabel(DisplayStringUtil.getRuneSetStatTwoLineA(setType, runesEquipped), Style.Fonts.Klepto_Shadow, 12,
                        (runesEquipped >= setSize) ? "soft_blue" : "gray", 8);

                Table bonusIconHolder = new Table();
                bonusIconHolder.add(setBonusIcon).size(UIHelper.dp(15));
                bonusIconHolder.add(requiredRuneCount).expandX().fillX().padLeft(UIHelper.dp(2));

                runeSetBonusTable.add(bonusIconHolder).expandX().fillX();
                runeSetBonusTable.row();

                if(runesEquipped >= setSize) {
                    Label description = Styles.createWrappedLabel(DisplayStringUtil.getRuneSetStatTwoLineB(setType, runesEquipped), Style.Fonts.Klepto_Shadow, 12, "soft_blue", 8);
                    // The 17dp left pad equals the 15dp icon plus the 2dp gap, lining the
                    // description up with the count text above it.
                    runeSetBonusTable.add(description).expandX().fillX().padBottom(UIHelper.dp(3)).padLeft(UIHelper.dp(17));
                    runeSetBonusTable.row();
                }
                hasSetEffect = false;
            }
        }

        if(hasSetEffect) {
            Label description = Styles.createWrappedLabel(Strings.RUNE_NO_SET_BONUS, Style.Fonts.Klepto_Shadow, 12, "gray", 8);
            runeSetBonusTable.add(description).expandX().fillX();
        }
    }

}
