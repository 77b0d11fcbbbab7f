/*
 * Builds one selectable row for a hero skin as a Stack of layers: a background panel, a content
 * table, an optional glow when the skin is the equipped one, and an optional sale corner. The
 * constructor picks between a full row (unit preview wearing the skin, name, category and state,
 * plus an equip control when the skin can be used) and an unavailable row showing the hero's
 * current skin under a faded gear icon. Clicking anywhere on the row runs the caller's select
 * delegate, while the equip button separately asks ClientActionHelper to put the skin on the hero.
 * setEquipButtonTutorialName tags the equip button so that pressing it also raises a tutorial
 * transition event.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;

public class SkinRow extends Stack {
    private RPGSkin skin;
    /**
     * Holds the ItemType passed as skin2, not the constructor's SkinDetailWindow.SkinType
     * parameter of the same name; may be null.
     */
    private ItemType skinType;
    /**
     * Set only when an equip button is built, i.e. for a usable, not yet equipped skin outside
     * preview mode.
     */
    private Button equipButton;

    /**
     * Layers are added in draw order, so the background goes first and the content table, glow and
     * sale corner sit above it.
     */
    public SkinRow(RPGSkin skin, final UnitData data, final ItemType skin2, float iconSize, final ItemType equippedSkin, boolean isMastery, SkinDetailWindow.SkinState state, SkinDetailWindow.SkinType skinType, boolean isPreview, final Runnable selectDelegate) {
        this.skin = skin;
        this.skinType = skin2;
        add(new Image(skin.getDrawable("base/textures/list_panel_smalll")));
        Table rowContainer = new Table();
        Table labelContainer = new Table();
        Label nameLabel = Styles.createWrappedLabel("", Style.Fonts.Klepto_Shadow, 14, 8);
        UnitView unitView = new UnitView(skin);
        // The full row is used when skin2 is non-null and, for mastery rows, the unit actually has
        // a mastery skin; otherwise the row becomes an unavailable placeholder.
        if ((!isMastery || ItemStats.getMasterySkinForUnit(data.getType()) != ItemType.DEFAULT) && skin2 != null) {
            WrappedLabel skinType2 = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 12, "gray");
            WrappedLabel skinTypeName = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "soft_orange");
            skinTypeName.setText(getSkinTypeString(skinType));
            skinType2.setText(getSkinStateString(state));
            unitView.setUnitType(data.getType(), skin2);
            rowContainer.add(unitView).size(iconSize);
            rowContainer.add(labelContainer).expand().fill().padLeft(UIHelper.dp(-2.0f));
            labelContainer.add(nameLabel).expandX().fillX().colspan(2);
            labelContainer.row();
            labelContainer.add(skinTypeName).padRight(UIHelper.dp(5.0f));
            labelContainer.add(skinType2).expandX().left();
            // Equip controls appear only outside preview and only when the skin is DEFAULT or the
            // user owns at least one; the equipped skin gets a marker button with no listener.
            if (!isPreview && (skin2 == ItemType.DEFAULT || RPG.app.getYourUser().getItemAmount(skin2) > 0)) {
                if (data.getSkinType() == skin2) {
                    Button alreadyEquippedButton = Styles.createButton(skin, ButtonColor.SKIN_EQUIPPED);
                    rowContainer.add(alreadyEquippedButton).size(UIHelper.dp(25.0f)).padRight(UIHelper.dp(5.0f));
                } else {
                    this.equipButton = Styles.createButton(skin, ButtonColor.SKIN_EQUIP);
                    this.equipButton.addListener(new ChangeListener() {
                        @Override // com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
                        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                            // The tutorial event fires only after setEquipButtonTutorialName has
                            // named this button; the name is read at click time, so it may be set
                            // any time before the click.
                            if (SkinRow.this.equipButton.getName() != null && SkinRow.this.equipButton.getName().equals(UIComponentName.HERO_AVAILABLE_SKIN_EQUIP_BUTTON.name())) {
                                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser) RPG.app.getYourUser(), TutorialTransition.HERO_SKIN_EQUIPPED));
                            }
                            ClientActionHelper.setSkinForHero(data.getType(), skin2);
                        }
                    });
                    rowContainer.add(this.equipButton).size(UIHelper.dp(25.0f)).padRight(UIHelper.dp(5.0f));
                }
            }
        } else {
            WrappedLabel skinType3 = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 12, "gray");
            WrappedLabel skinTypeName2 = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 14, "soft_orange");
            skinTypeName2.setText(getSkinTypeString(skinType));
            skinType3.setText(getSkinStateString(state));
            // The placeholder previews the hero's current skin on a DEFAULT unit type; this branch
            // never adds nameLabel, so the name is not shown.
            unitView.setUnitType(UnitType.DEFAULT, data.getSkinType());
            Stack stack = new Stack();
            stack.add(unitView);
            Table gearTable = new Table();
            Image gearImage = new Image(skin.getDrawable("common/common/gear_unavailable"));
            // Half alpha dims the gear overlay drawn on top of the preview.
            gearImage.getColor().a = 0.5f;
            gearTable.add(gearImage).size(UIHelper.dp(20.0f));
            stack.add(gearTable);
            rowContainer.add(stack).size(iconSize);
            rowContainer.add(labelContainer).expand().fill();
            labelContainer.row();
            labelContainer.add(skinTypeName2).padRight(UIHelper.dp(5.0f));
            labelContainer.add(skinType3).expandX().left();
        }
        if (skin2 != null) {
            // The red dot marks skins listed in the user's newSkins map.
            unitView.setRedDotVisible(RPG.app.getYourUser().getExtra().newSkins.containsKey(skin2));
        }
        add(rowContainer);
        // DEFAULT shows the unit's own name and other skins show their item name; a null skin
        // leaves the label empty.
        if (skin2 == ItemType.DEFAULT) {
            nameLabel.setText(DisplayStringUtil.getUnitString(data.getType()));
        } else if (skin2 != null) {
            nameLabel.setText(DisplayStringUtil.getItemString(skin2));
        }
        // Also true when both skin2 and equippedSkin are null.
        if (skin2 == equippedSkin) {
            setSelected();
        }
        // Needed so the Stack receives touches; selectDelegate runs on every click and must not be
        // null.
        setTouchable(Touchable.enabled);
        addListener(new ButtonClickListener() {
            @Override // com.prirevik.rpg.ui.ButtonClickListener
            public void onClicked(InputEvent event) {
                selectDelegate.run();
            }
        });
        // A sale corner marks only unowned skins whose event price differs from the base diamond
        // price, e.g. a base of 500 against an event price of 400.
        if (skin2 != null && RPG.app.getYourUser().getItemAmount(skin2) <= 0) {
            int basePrice = (int) ItemStats.getStat(skin2, StatType.DIAMOND_PRICE);
            int daPrice = SpecialEventsHelper.getSkinPrice(skin2, basePrice);
            if (daPrice != basePrice) {
                addSaleCorner();
            }
        }
    }

    private void addSaleCorner() {
        Label style;
        // Fraction of the hero card height; for a card height of 100 the corner is 55 units, or 80
        // for Russian.
        float cornerSize = HeroManagementScreen.HERO_CARD_HEIGHT * 0.55f;
        Table saleContainer = new Table();
        Image corner = new Image(this.skin.getDrawable("common/common/sale_badge_right_corner"), Scaling.fit);
        Table saleLabelContainer = new Table();
        // Each language gets its own font size, padding and angle so the rotated text fits the
        // badge; paddings scale with the label's preferred height, e.g. 0.45 × 20 = 9 for English,
        // and German matches the default case.
        switch (LanguageHelper.getPreferredLanguage()) {
            case ENGLISH:
                style = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 12);
                saleLabelContainer.add(style).padLeft(style.getPrefHeight() * 0.45f).padBottom(style.getPrefHeight() * 0.3f);
                // Rotating about the top-right corner keeps the text anchored to the badge corner;
                // setTransform is required for the table to draw rotated.
                saleLabelContainer.setOrigin(saleLabelContainer.getPrefWidth(), saleLabelContainer.getPrefHeight());
                saleLabelContainer.setTransform(true);
                saleLabelContainer.rotateBy(-45.0f);
                break;
            case GERMAN:
                style = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 10);
                saleLabelContainer.add(style).padLeft(style.getPrefHeight() * (-0.7f)).padBottom(style.getPrefHeight() * (-0.15f));
                saleLabelContainer.setOrigin(saleLabelContainer.getPrefWidth(), saleLabelContainer.getPrefHeight());
                saleLabelContainer.setTransform(true);
                saleLabelContainer.rotateBy(-42.0f);
                break;
            case FRENCH:
                style = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 11);
                saleLabelContainer.add(style).padLeft(style.getPrefHeight() * (-0.25f)).padBottom(style.getPrefHeight() * (-0.3f));
                saleLabelContainer.setOrigin(saleLabelContainer.getPrefWidth(), saleLabelContainer.getPrefHeight());
                saleLabelContainer.setTransform(true);
                saleLabelContainer.rotateBy(-45.0f);
                break;
            case RUSSIAN:
                style = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 12);
                saleLabelContainer.add(style).padLeft(style.getPrefHeight() * (-2.25f)).padBottom(style.getPrefHeight() * (-1.75f)).padRight(style.getPrefHeight() * 0.25f);
                saleLabelContainer.setOrigin(saleLabelContainer.getPrefWidth(), saleLabelContainer.getPrefHeight());
                saleLabelContainer.setTransform(true);
                saleLabelContainer.rotateBy(-42.0f);
                cornerSize = HeroManagementScreen.HERO_CARD_HEIGHT * 0.8f;
                break;
            default:
                style = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 10);
                saleLabelContainer.add(style).padLeft(style.getPrefHeight() * (-0.7f)).padBottom(style.getPrefHeight() * (-0.15f));
                saleLabelContainer.setOrigin(saleLabelContainer.getPrefWidth(), saleLabelContainer.getPrefHeight());
                saleLabelContainer.setTransform(true);
                saleLabelContainer.rotateBy(-42.0f);
                break;
        }
        Stack cornerStack = new Stack();
        cornerStack.add(corner);
        cornerStack.add(saleLabelContainer);
        // Negative top padding of 3% of the card height lifts the corner slightly above the row's
        // top edge.
        saleContainer.add(cornerStack).size(cornerSize).expand().top().right().padTop(HeroManagementScreen.HERO_CARD_HEIGHT * (-0.03f));
        // Added last, so the corner draws above every earlier layer, including the glow.
        addActor(saleContainer);
    }

    /**
     * AVAILABLE and UNLOCKED share one text; an unhandled state yields an empty string.
     */
    private String getSkinStateString(SkinDetailWindow.SkinState state) {
        switch (state) {
            case COMING_SOON:
                return Strings.COMING_SOON_TWO_ROWS.toString();
            case OWNED:
                return Strings.OWNED_NO_COLON.toString();
            case AVAILABLE:
            case UNLOCKED:
                return Strings.AVAILABLE.toString();
            case LOCKED:
                return Strings.LOCKED.toString();
            case UNAVAILABLE:
                return Strings.UNAVAILABLE.toString();
            default:
                return "";
        }
    }

    private String getSkinTypeString(SkinDetailWindow.SkinType type) {
        switch (type) {
            case ORIGINAL:
                return Strings.ORIGINAL.toString();
            case MASTERY:
                return Strings.MASTERY_SKIN_PREFIX.toString();
            case CUSTOM:
                return Strings.CUSTOM.toString();
            default:
                return "";
        }
    }

    /**
     * Maps a null skin to DEFAULT so callers always get a value.
     */
    public ItemType getSkinType() {
        if (this.skinType == null) {
            return ItemType.DEFAULT;
        }
        return this.skinType;
    }

    /**
     * Does nothing for rows without an equip button, so callers can invoke it on any row.
     */
    public void setEquipButtonTutorialName() {
        if (this.equipButton != null) {
            this.equipButton.setName(UIComponentName.HERO_AVAILABLE_SKIN_EQUIP_BUTTON.name());
        }
    }

    /**
     * Each call adds another glow layer on top of the existing ones.
     */
    public void setSelected() {
        add(new Image(this.skin.getDrawable("common/common/list_glow")));
    }
}
