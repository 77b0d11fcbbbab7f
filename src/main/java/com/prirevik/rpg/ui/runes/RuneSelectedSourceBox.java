/*
 * Builds the detail panel for one selected rune. A background tile and a faint cracks image sit
 * under a table with the rune's name as a header, a left column with the icon and bonus lines, and
 * a scaled-down column of action buttons. The buttons open windows for selling, keystone crafting,
 * empowering or fusing, and attaching, or they show error notifications. The constructor creates
 * attachButtonTable empty and fills it through setSelectedUnitType as its last step. That method
 * can be called again whenever the chosen hero changes, and it rebuilds only the attach button.
 * The static helpers use no instance state, so they can build the same pieces without a box.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;

public class RuneSelectedSourceBox extends Stack {
    private RPGSkin skin;
    private IRune rune;
    /**
     * Hero the attach and keystone-crafting listeners act on. Both listeners read this field at
     * click time, so the latest setSelectedUnitType call takes effect without rebuilding those
     * buttons.
     */
    private UnitType selectedUnitType = null;
    /**
     * Holder that setSelectedUnitType clears and refills. It must exist before the constructor's
     * final setSelectedUnitType call.
     */
    private Table attachButtonTable;
    public RuneSelectedSourceBox(RPGSkin skin, UnitType selectedUnitType, final IRune rune) {
        this.skin = skin;
        this.rune = rune;
        this.selectedUnitType = selectedUnitType;

        // Lets the box itself, not only its children, receive touch events.
        this.setTouchable(Touchable.enabled);

        // Inner image
        Image tile = new Image(skin.getDrawable("external_runes/external_runes/rune_tile_stretchable"));
        add(tile);

        Image cracks = new Image(skin.getDrawable("external_runes/external_runes/cracks_alt"));
        // Black at 10% alpha turns the cracks texture into a faint shading over the tile.
        cracks.setColor(0,0,0, 0.1f);
        add(cracks);

        Table baseTable = new Table();
        baseTable.pad(UIHelper.dp(3.0f)).padRight(0.0f);

        // A single size drives the header, stat labels and buttons; the buttons use one point
        // less.
        final int fontSizeBig = getBaseFontSize();

        // Rune label
        WrappedLabel runeLabel = Styles.createWrappedLabel(DisplayStringUtil.getRuneName(this.rune), Style.Fonts.Klepto_Shadow, fontSizeBig, "soft_orange", 1);

        // Right side button table
        Table rightSideButtonTable = new Table();

        attachButtonTable= new Table();

        Button empowerButton = createEmpowerButton(skin, this.rune, fontSizeBig);

        Button sellButton = Styles.createTextButton(skin, Strings.SELL, fontSizeBig-1, ButtonColor.ORANGE);
        sellButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SellRuneWindow sellWindow= new SellRuneWindow(rune);
                sellWindow.show();
            }
        });

        Button keystoneRuneButton = Styles.createTextButton(skin, Strings.ENCHANT_CHOOSE_HERO_TITLE, fontSizeBig - 1, ButtonColor.BLUE);
        keystoneRuneButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {

                RuneKeystoneCraftingWindow windowToShow;

                // Reads the outer field rather than the constructor argument, so the hero chosen
                // most recently is passed to the window.
                windowToShow = new RuneKeystoneCraftingWindow(rune, RuneSelectedSourceBox.this.selectedUnitType);

                windowToShow.show();

            }

        });

        //add button tables to rightSideButton table
        if(this.rune.getSlot() == RuneEquipSlot.KEYSTONE && this.rune.getHeroRestriction() == UnitType.DEFAULT){

            // expandY with bottom() pushes the crafting button, and the sell button under it, to
            // the bottom of the column; uniformX gives both the same width.
            rightSideButtonTable.add(keystoneRuneButton).expandY().bottom().uniformX().fillX();
            rightSideButtonTable.row();
            rightSideButtonTable.add(sellButton).uniformX().fillX();

        } else {

            rightSideButtonTable.add(attachButtonTable).uniformX().fillX();
            rightSideButtonTable.row();
            rightSideButtonTable.add(empowerButton).uniformX().fillX();
            rightSideButtonTable.row();
            rightSideButtonTable.add(sellButton).uniformX().fillX();

        }

        // Scale down the button column around its center
        rightSideButtonTable.setTransform(true);
        // The origin comes from the preferred size because the real size is not known before
        // layout. With transform on, the 0.82 scale shrinks the column around its centre, but
        // layout still reserves the unscaled size.
        rightSideButtonTable.setOrigin(rightSideButtonTable.getPrefWidth() / 2.0f, rightSideButtonTable.getPrefHeight() / 2.0f);
        rightSideButtonTable.setScale(0.82f);

        // Builds the stats column with wrapping left on and without the extra right padding.
        Table leftSide = createContentLeftSide(skin, rune, false, fontSizeBig, false);

        // Add everything
        baseTable.add(runeLabel).colspan(2).expandX().fillX();
        baseTable.row();
        baseTable.add(leftSide).expand().fillX().top();
        // The negative left pad pulls the button column 5dp into the stats column, taking up part
        // of the unused space left by the scaling.
        baseTable.add(rightSideButtonTable).expandY().fillY().padBottom(UIHelper.dp(5)).padLeft(UIHelper.dp(-5));

        add(baseTable);

        // Builds the first attach button. It runs last because attachButtonTable and rune must
        // already be set.
        setSelectedUnitType(selectedUnitType);

    }

    /**
     * Returns a two-row table. The top row holds the rune icon beside a stats column; the bottom
     * row spans both columns with the tertiary bonuses. When shouldWrap is true, every label here
     * has wrapping turned off, and the set bonus line is added below the tertiary bonuses. When
     * bigPadding is true, the stats column gets a -60dp right pad.
     */
    public static Table createContentLeftSide(RPGSkin skin, IRune rune, boolean shouldWrap, int fontSizeBig, boolean bigPadding) {
        Table runeStatsTable = new Table();

        Table rightColumnBonuses = new Table();

        // Keystones list only primary bonuses, or two fixed text lines when blank. Other runes
        // list primary bonuses, then the optional secondary bonus, then tertiary bonuses as bullet
        // rows in the bottom area.
        if (rune.getSlot() == RuneEquipSlot.KEYSTONE) {

            // Blank keystone
            if(rune.getHeroRestriction() == UnitType.DEFAULT) {

                Label keystoneLabel1 = Styles.createWrappedLabel(Strings.BLANK_KEYSTONE_LINE_1, Style.Fonts.Swanse_Shadow, fontSizeBig, Color.DARK_GRAY, 8);
                Label keystoneLabel2 = Styles.createWrappedLabel(Strings.BLANK_KEYSTONE_LINE_2, Style.Fonts.Swanse_Shadow, fontSizeBig - 2, Color.DARK_GRAY, 8);

                if(shouldWrap) { //don't wrap labels here
                    keystoneLabel1.setWrap(false);
                    keystoneLabel2.setWrap(false);
                }

                runeStatsTable.add(keystoneLabel1).expandX().fillX();
                runeStatsTable.row();
                runeStatsTable.add(keystoneLabel2).expandX().fillX();
                runeStatsTable.row();

            } else {

                for (IRuneBonus stat : rune.getPrimaryBonuses()) {
                    Label primaryStat = primaryStatLabel(shouldWrap, fontSizeBig, DisplayStringUtil.getRuneBonusFullString(rune, stat));

                    runeStatsTable.add(primaryStat).expandX().fillX();
                    runeStatsTable.row();
                }
            }

        } else {

            for (IRuneBonus stat : rune.getPrimaryBonuses()) {

                Label primaryStat = primaryStatLabel(shouldWrap, fontSizeBig, DisplayStringUtil.getRuneBonusFullString(rune, stat));

                runeStatsTable.add(primaryStat).expandX().fillX();
                runeStatsTable.row();

            }

            IRuneBonus secondaryBonus = rune.getSecondaryBonus();

            if (secondaryBonus != null) {

                Label secondaryStat = secondaryStatLabel(shouldWrap, fontSizeBig, DisplayStringUtil.getRuneBonusFullString(rune, secondaryBonus));

                runeStatsTable.add(secondaryStat).expandX().fillX();
                runeStatsTable.row();

            }

            for (IRuneBonus stat : rune.getTertiaryBonuses()) {

                Actor tertiaryStat = tertiaryStatLabel(skin, shouldWrap, fontSizeBig, DisplayStringUtil.getRuneBonusFullString(rune, stat));

                rightColumnBonuses.add(tertiaryStat).expandX().fillX();
                rightColumnBonuses.row();

            }
        }

        if (shouldWrap) {
            rightColumnBonuses.add(setBonusLabel(shouldWrap, fontSizeBig, DisplayStringUtil.getRuneSetStat(rune.getRuneSetType())))
                    .expand().fillX().bottom().padTop(UIHelper.dp(8.0f)).padBottom(UIHelper.dp(3.0f));
        } else {
            // An empty expanding cell fills the bottom area, so any tertiary rows stay at its top.
            rightColumnBonuses.add().expand().fillX(); // Padding area
        }


        RuneIcon runeIcon = new RuneIcon(skin, rune);

        final int progressSize = RPGAssetManager.getScaledFontSize(fontSizeBig); // The icon size scales with the font

        Table imageAndBonusTable = new Table();
        imageAndBonusTable.add(runeIcon).top().align(progressSize * 6).padLeft(UIHelper.dp(3));
        if (shouldWrap) {
            imageAndBonusTable.padTop(UIHelper.dp(3.0f));
        } else {
            // The empty expanding cell below the stat labels keeps them packed at the top of the
            // column.
            runeStatsTable.add().expand().fillX(); // Padding area
        }

        // Sizes 20 and up get a 5dp gap, smaller sizes 3dp. Because getBaseFontSize never returns
        // more than 16, the constructor path always gets 3dp.
        float extraPadding = (fontSizeBig >= 20) ? UIHelper.dp(5) : UIHelper.dp(3);

        Cell leftColumnCell = imageAndBonusTable.add(runeStatsTable).expand().fill().top().padLeft(extraPadding);
        if (bigPadding) {
            // The negative right pad lets the stats column run 60dp past its cell.
            leftColumnCell.padRight(UIHelper.dp(-60));
        }

        imageAndBonusTable.row();
        // colspan(2) stretches the tertiary and set bonus area under both the icon and the stats
        // column.
        Cell rightColumnCell = imageAndBonusTable.add(rightColumnBonuses).colspan(2).expand().fill().padLeft(UIHelper.dp(3.0f));


        if (shouldWrap) {
            leftColumnCell.padRight(UIHelper.dp(3));
            rightColumnCell.padRight(UIHelper.dp(3));
        }

        return imageAndBonusTable;
    }

    /**
     * The limits depend on the user's shard. The button is gray and only shows an error when the
     * rune is at both maximum level and maximum stars; otherwise it is blue. Its look is fixed
     * when it is created, while the click handler checks the rune's level again at click time.
     */
    public static Button createEmpowerButton(RPGSkin skin, final IRune rune, int fontSizeBig) {
        Button empowerButton;

        if(rune.getLevel() >= RuneStats.getMaxRuneLevel(RPG.app.getYourUser().getShardID()) && rune.getStars() >= RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID())) {
            empowerButton =  Styles.createTextButton(skin, Strings.MAXXED, fontSizeBig - 1, ButtonColor.GRAY);

            empowerButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(ClientErrorCode.RUNE_AT_MAX_LEVEL_AND_STARS);
                }
            });

        } else {

            empowerButton = Styles.createTextButton(skin, Strings.RUNE_BUTTON_UPGRADE, fontSizeBig - 1, ButtonColor.BLUE);

            empowerButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {

                    //levelling
                    if (rune.getLevel() < RuneStats.getMaxRuneLevel(RPG.app.getYourUser().getShardID())) {

                        EmpowerRuneWindow window;

                        window = new EmpowerRuneWindow(rune, true, null);

                        window.show();

                        //show fusion window once we're at max levl
                    } else  {

                        FusionRuneWindow window;

                        window = new FusionRuneWindow(rune, true, null);

                        window.show();

                    }

                }
            });

        }

        return empowerButton;
    }

    /**
     * Derives a font size from the screen width, corrected by the asset manager's scaling at a
     * reference size of 1000 and capped at 16. For example, at width 1080 with no scaling
     * correction: 1080 / 85 = 12; on a tablet aspect 12 × 1.1 = 13.2, which becomes 13. At width
     * 1920: 22, capped to 16.
     */
    public static int getBaseFontSize(){
        float fontSizeBig = 0.0f;
        final int referenceFontSize = 1000;
        final int baseFontSize = 85;
        final int maxFontSize = 16;

        // getWidth() and baseFontSize are both int, so the division truncates before the float
        // factor is applied (1920 / 85 gives 22, not 22.58).
        fontSizeBig = Gdx.graphics.getWidth() / baseFontSize * (referenceFontSize / (float)RPGAssetManager.getScaledFontSize(referenceFontSize));

        if (UIHelper.isTabletAspect()) {
            fontSizeBig = fontSizeBig * 1.10f;
        }

        // The cast truncates toward zero before the cap is applied.
        return Math.min((int)fontSizeBig, maxFontSize);

    }

    /**
     * Primary stats use the full size. With shouldWrap true, wrapping is switched off.
     */
    static Label primaryStatLabel(boolean shouldWrap, int fontSizeBig, String labelText) {
        Label primaryStat = Styles.createWrappedLabel(labelText, Style.Fonts.Swanse_Shadow, fontSizeBig, 8);

        if(shouldWrap) {
            primaryStat.setWrap(false);
        }

        return primaryStat;
    }

    /**
     * Secondary stats are two points smaller than primary ones.
     */
    private static Label secondaryStatLabel(boolean shouldWrap, int fontSizeBig, String labelText) {
        Label secondaryStat = Styles.createWrappedLabel(labelText, Style.Fonts.Swanse_Shadow, fontSizeBig - 2, 8);

        if(shouldWrap) {
            secondaryStat.setWrap(false);
        }

        return secondaryStat;
    }

    /**
     * Set bonus text uses the soft_blue colour, two points smaller than primary stats.
     */
    private static Label setBonusLabel(boolean shouldWrap, int fontSizeBig, String labelText) {
        Label setBonus = Styles.createWrappedLabel(labelText, Style.Fonts.Swanse_Shadow, fontSizeBig-2, "soft_blue", 8);

        if(shouldWrap) {
            setBonus.setWrap(false);
        }

        return setBonus;
    }

    /**
     * Returns a row with a 7dp bullet image, a 2dp gap and the stat label, not the bare label.
     */
    private static Actor tertiaryStatLabel(RPGSkin skin, boolean shouldWrap, int fontSizeBig, String labelText) {
        Label tertiaryStat = Styles.createWrappedLabel(labelText, Style.Fonts.Swanse_Shadow, fontSizeBig-2, 8);

        if(shouldWrap) {
            tertiaryStat.setWrap(false);
        }

        Table bulletStatTable = new Table();
        Image bulletPoint = new Image(skin.getDrawable("base/textures/bullet"), Scaling.fit);

        bulletStatTable.add(bulletPoint).size(UIHelper.dp(7.0f)).padRight(UIHelper.dp(2));
        bulletStatTable.add(tertiaryStat).expandX().fillX();
        return bulletStatTable;
    }

    public IRune getRune() {
        return this.rune;
    }

    /**
     * Replaces the attach button with one matching unitType. Nothing else in the box is rebuilt.
     */
    public void setSelectedUnitType(final UnitType unitType) {
        this.selectedUnitType = unitType;

        attachButtonTable.clearChildren();

        boolean underLevel;
        UnitData unitData = RPG.app.getYourUser().getHero(selectedUnitType);

        // A missing hero counts as under level, just like a hero below the shard's required level.
        if(unitData != null && unitData.getLevel() >= RuneStats.getHeroLevelReq(RPG.app.getYourUser().getShardID())) {
            underLevel = false;
        } else {
            underLevel = true;
        }

        ButtonColor color = ButtonColor.BLUE;

        if(underLevel){

            color = ButtonColor.GRAY;

        } else if(this.rune.getSlot() == RuneEquipSlot.KEYSTONE && this.rune.getHeroRestriction() != selectedUnitType){

            color = ButtonColor.GRAY;
        }

        // Captured for the listener below
        final boolean underLvl = underLevel;

        Button attachButton = Styles.createTextButton(skin, Strings.RUNE_BUTTON_ATTACH, 12, color);
        // Gives the button a fixed name so it can be found by name in the actor tree.
        attachButton.setName(UIComponentName.RUNES_ATTACH_BUTTON.name());

        attachButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // The checks run in order: no hero, then wrong hero for a keystone, then level. A
                // wrong-hero keystone on an under-level hero therefore reports the wrong-hero
                // error.
                if(selectedUnitType == null) {
                    Gdx.app.error("RuneSelectedSourceBox", "Selected Unit Type is null");
                    return;
                }

                if(rune.getSlot() == RuneEquipSlot.KEYSTONE && rune.getHeroRestriction() != selectedUnitType) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(ClientErrorCode.CANT_ATTACH_RUNE_WRONG_HERO);
                    return;
                }

                if(underLvl) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(ClientErrorCode.HERO_LEVEL_TOO_LOW);
                    return;
                }

                AttachRuneWindow attachRuneWindow = new AttachRuneWindow(rune, selectedUnitType);
                attachRuneWindow.show();
            }
        });

        attachButtonTable.add(attachButton).expandX().fillX();
    }

}
