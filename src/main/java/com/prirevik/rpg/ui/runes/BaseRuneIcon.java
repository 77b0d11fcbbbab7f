/*
 * Draws one rune as a libGDX Stack of layered images: a stone tinted by rarity, the rune set icon,
 * optional keystone hero and craft icons, a glow and a red dot. setData throws away and rebuilds
 * every child image from the rune, or hidden placeholders when the rune is null. layout then sizes
 * and places those images against the visible stone art, choosing the numbers by slot and rune set
 * type. getInfoWidget builds a RuneInfoCard from the stored rune and listeners only while the info
 * widget is enabled. The two update methods give the actor a tutorial component name when the rune
 * qualifies.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.tutorial.RunesActV1;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

/**
 * Base component for a rune's icon
 */
public class BaseRuneIcon extends Stack implements InfoWidgetProvider {
    private static final boolean	DEBUG_LAYOUT		= false;

    /**
     * Every drawable in setData is looked up in this skin, and it is passed on to each
     * RuneInfoCard.
     */
    private RPGSkin					skin;

    /**
     * Null means an empty slot; setData then builds only hidden stone, glow and red dot images.
     */
    private IRune					rune;
    /**
     * slot and type pick the branch in layout; setData overwrites both from a non-null rune, so
     * these defaults only matter for an empty icon.
     */
    private RuneEquipSlot			slot				= RuneEquipSlot.MAJOR_1;
    private RuneSetType				type				= RuneSetType.TREE;
    /**
     * stone, glow and redDot are replaced on every setData call, while icon and craftIcon are only
     * assigned when a rune is given, hence the null checks in layout.
     */
    private Image					icon, stone, craftIcon, redDot, glow;
    /**
     * If this rune is a keystone, shows an icon of the hero it is restricted to,
     * or a generic icon when it has no hero restriction.
     */
    private Image					unitIcon;
    /**
     * Starts false, so getInfoWidget returns null until setInfoWidgetEnabled(true) is called.
     */
    private boolean					infoWidgetEnabled	= false;
    /**
     * Both listeners are read only when a card is built in getInfoWidget, so changing them affects
     * later cards, not one already shown.
     */
    private ChangeListener						chooseListener		= null;
    private ChangeListener						removeListener		= null;

    /**
     * Empty-slot constructor: setData(null) creates placeholder images using the slot given here.
     */
    public BaseRuneIcon(RPGSkin skin, RuneEquipSlot slot) {
        this.skin = skin;
        this.slot = slot;
        setData(null);
    }

    /**
     * The rune must be non-null, because its slot is read before setData runs.
     */
    public BaseRuneIcon(RPGSkin skin, IRune rune) {
        this.skin = skin;
        this.slot = rune.getSlot();
        setData(rune);
    }

    /**
     * Only delegates to Stack; the icon has no per-frame behaviour of its own.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public Vector2 getInfoPosition() {
        // Anchor at the horizontal centre and 80% of the height, in local coordinates; a 100x100
        // icon gives (50, 80) before conversion to stage coordinates.
        Vector2 position = new Vector2(getWidth() / 2f, getHeight() * .8f);
        return localToStageCoordinates(position);
    }

    @Override
    public InfoWidget getInfoWidget() {
        if (infoWidgetEnabled) {
            boolean alignRight = false;
            Vector2 position = getInfoPosition();
            // When the anchor lies above the UIHelper.ph(40f) threshold, the card is built with
            // alignRight set.
            if (position.y > UIHelper.ph(40f)) {
                alignRight = true;
            }
            // A new card is created on each call; the listeners passed are whatever is stored at
            // that moment.
            return new RuneInfoCard(skin, rune, alignRight, chooseListener, removeListener);
        }
        return null;
    }

    public IRune getRune() {
        return rune;
    }

    public RuneEquipSlot getSlot() {
        return slot;
    }

    public RuneSetType getType() {
        return type;
    }

    @Override
    public boolean isSticky() {
        return true;
    }

    @Override
    public void layout() {
        // Stack's layout must run first so the stone has its assigned bounds and fitted image
        // offset before they are read below.
        super.layout();
        // With Scaling.fit the drawn art can be smaller than the actor, so all positions are
        // anchored to the image itself. Example: stone at (0,0) with image offset (10,0) and image
        // width 80 gives x = 10, a default icon size of 56 and iconX = 10 + 40 - 28 = 22.
        float stoneSize = stone.getImageWidth();
        float x = stone.getX() + stone.getImageX();
        float y = stone.getY() + stone.getImageY();
        float iconSize = stoneSize * 0.7f;
        float iconX = x + stoneSize / 2 - iconSize / 2;
        float iconY = y;

        // An empty icon shows no stone; the DEFAULT case below hides it even when a rune is set.
        stone.setVisible(rune != null);

        // Each case first sets base icon geometry for the slot, then a per-set if replaces all
        // three values; a set type with no matching if keeps the slot's base values.
        switch (slot) {
            // Example for OCEAN with stoneSize 100 and x = 0: size 50, iconX = 50 - 25 + 7 = 32,
            // iconY = y + 22.
            case MAJOR_1:
                iconSize = stoneSize * 0.65f;
                iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.06f;
                iconY = y + stoneSize * 0.15f;

                if (type == RuneSetType.OCEAN) {
                    iconSize = stoneSize * 0.5f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.22f;
                }

                if (type == RuneSetType.TREE) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.21f;
                }

                if (type == RuneSetType.MIST) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.21f;
                }

                if (type == RuneSetType.RIVER) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.21f;
                }

                if (type == RuneSetType.BLOOD) {
                    iconSize = stoneSize * 0.65f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.09f;
                    iconY = y + stoneSize * 0.15f;
                }

                if (type == RuneSetType.HAIL) {
                    iconSize = stoneSize * 0.80f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.1f;
                }

                // The glow is 1.4 stones wide and tall, moved left by 0.2 stone so it stays
                // centred; with stoneSize 100 it spans 140 from x - 20.
                glow.setBounds(x - stoneSize * 0.4f / 2f, y - stoneSize * 0.22f, stoneSize + stoneSize * 0.4f, stoneSize + stoneSize * 0.4f);
                // Red dot 0.3 stone square, its right edge flush with the stone's right edge, its
                // bottom at 0.6 of the stone height.
                redDot.setBounds(x + stoneSize - stoneSize * 0.3f, y + stoneSize * 0.6f, stoneSize * 0.3f, stoneSize * 0.3f);

                break;
            // Mirrors MAJOR_1 by subtracting the horizontal offset instead of adding it, though
            // the BLOOD and HAIL offsets differ from MAJOR_1's.
            case MAJOR_2:
                iconSize = stoneSize * 0.65f;
                iconX = x + stoneSize / 2 - iconSize / 2 - stoneSize * 0.06f;
                iconY = y + stoneSize * 0.15f;

                if (type == RuneSetType.OCEAN) {
                    iconSize = stoneSize * 0.5f;
                    iconX = x + stoneSize / 2 - iconSize / 2 - stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.22f;
                }

                if (type == RuneSetType.TREE) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 - stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.21f;
                }

                if (type == RuneSetType.MIST) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 - stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.21f;
                }

                if (type == RuneSetType.RIVER) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 - stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.21f;
                }

                if (type == RuneSetType.BLOOD) {
                    iconSize = stoneSize * 0.65f;
                    iconX = x + stoneSize / 2 - iconSize / 2 - stoneSize * 0.02f;
                    iconY = y + stoneSize * 0.15f;
                }

                if (type == RuneSetType.HAIL) {
                    iconSize = stoneSize * 0.80f;
                    iconX = x + stoneSize / 2 - iconSize / 2 - stoneSize * 0.06f;
                    iconY = y + stoneSize * 0.1f;
                }

                glow.setBounds(x - stoneSize * 0.4f / 2f, y - stoneSize * 0.21f, stoneSize + stoneSize * 0.4f, stoneSize + stoneSize * 0.4f);
                redDot.setBounds(x + stoneSize - stoneSize * 0.32f, y + stoneSize * 0.5f, stoneSize * 0.32f, stoneSize * 0.32f);
                break;
            // Icons on this stone are pushed right by 0.07 to 0.15 stone depending on set; ROCK
            // and LIGHTNING keep the base values.
            case MINOR_1:
                iconSize = stoneSize * 0.5f;
                iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.13f;
                iconY = y + stoneSize * 0.20f;

                if (type == RuneSetType.OCEAN) {
                    iconSize = stoneSize * 0.4f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.13f;
                    iconY = y + stoneSize * 0.25f;
                }

                if (type == RuneSetType.TREE) {
                    iconSize = stoneSize * 0.45f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.13f;
                    iconY = y + stoneSize * 0.22f;
                }

                if (type == RuneSetType.RIVER) {
                    iconSize = stoneSize * 0.45f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.07f;
                    iconY = y + stoneSize * 0.22f;
                }

                if (type == RuneSetType.MIST) {
                    iconSize = stoneSize * 0.45f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.10f;
                    iconY = y + stoneSize * 0.22f;
                }

                if (type == RuneSetType.BLOOD) {
                    iconSize = stoneSize * 0.5f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.15f;
                    iconY = y + stoneSize * 0.19f;
                }

                if (type == RuneSetType.HAIL) {
                    iconSize = stoneSize * 0.6f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.15f;
                    iconY = y + stoneSize * 0.19f;
                }

                glow.setBounds(x - stoneSize * 0.2f / 2f, y - stoneSize * 0.22f, stoneSize + stoneSize * 0.2f, stoneSize + stoneSize * 0.2f);
                redDot.setBounds(x + stoneSize - stoneSize * 0.3f, y + stoneSize * 0.5f, stoneSize * 0.3f, stoneSize * 0.3f);
                break;
            // The icon sits in the upper part of this stone (bottom at 0.4 to 0.65 stone); TREE
            // has no branch and keeps the base values.
            case MINOR_2:
                iconSize = stoneSize * .6f;
                iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.02f;
                iconY = y + stoneSize * 0.53f;

                if (type == RuneSetType.OCEAN) {
                    iconSize = stoneSize * 0.5f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.05f;
                    iconY = y + stoneSize * 0.6f;
                }

                if (type == RuneSetType.MIST) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.02f;
                    iconY = y + stoneSize * 0.6f;
                }

                if (type == RuneSetType.RIVER) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2;
                    iconY = y + stoneSize * 0.65f;
                }

                if (type == RuneSetType.BLOOD) {
                    iconSize = stoneSize * 0.6f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.02f;
                    iconY = y + stoneSize * 0.52f;
                }

                if (type == RuneSetType.HAIL) {
                    iconSize = stoneSize * 0.9f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + stoneSize * 0.02f;
                    iconY = y + stoneSize * 0.4f;
                }

                // Glow 1.8 stones square, centred then nudged 0.02 stone right; with stoneSize 100
                // it starts at x - 38.
                glow.setBounds(x - stoneSize * 0.8f / 2f + stoneSize * .02f, y - stoneSize * 0.28f, stoneSize + stoneSize * 0.8f, stoneSize + stoneSize * 0.8f);
                // The red dot's bottom sits at 0.9 stone height, near the top of this stone.
                redDot.setBounds(x + stoneSize - stoneSize * 0.38f, y + stoneSize * 0.9f, stoneSize * 0.38f, stoneSize * 0.38f);
                break;
            // The negative offset shifts the icon left of centre; RIVER has no branch and keeps
            // the base values.
            case MINOR_3:
                iconSize = stoneSize * 0.45f;
                iconX = x + stoneSize / 2 - iconSize / 2 + -stoneSize * 0.1f;
                iconY = y + stoneSize * 0.22f;

                if (type == RuneSetType.OCEAN) {
                    iconSize = stoneSize * 0.32f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + -stoneSize * 0.1f;
                    iconY = y + stoneSize * 0.3f;
                }

                if (type == RuneSetType.TREE) {
                    iconSize = stoneSize * 0.38f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + -stoneSize * 0.1f;
                    iconY = y + stoneSize * 0.24f;
                }

                if (type == RuneSetType.MIST) {
                    iconSize = stoneSize * 0.4f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + -stoneSize * 0.1f;
                    iconY = y + stoneSize * 0.24f;
                }

                if (type == RuneSetType.BLOOD) {
                    iconSize = stoneSize * 0.5f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + -stoneSize * 0.08f;
                    iconY = y + stoneSize * 0.19f;
                }

                if (type == RuneSetType.HAIL) {
                    iconSize = stoneSize * 0.6f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + -stoneSize * 0.08f;
                    iconY = y + stoneSize * 0.16f;
                }

                glow.setBounds(x - stoneSize * 0.2f / 2f - stoneSize * .02f, y - stoneSize * 0.22f, stoneSize + stoneSize * 0.2f, stoneSize + stoneSize * 0.2f);
                // The dot's left edge is at 0.4 stone and its right edge at 0.72 stone, so it is
                // not flush with the stone's right side.
                redDot.setBounds(x + stoneSize - stoneSize * 0.60f, y + stoneSize * 0.5f, stoneSize * 0.32f, stoneSize * 0.32f);
                break;
            // The only slot with branches for ROCK and LIGHTNING, and the only one that places
            // unitIcon and craftIcon.
            case KEYSTONE:
                // stones are visually pretty different from other slots

                iconSize = stoneSize * 0.65f;
                iconX = x + stoneSize / 2 - iconSize / 2 + (stoneSize * 0.02f);
                iconY = y + (stoneSize * 0.17f);

                // make up differences between keystone arts
                if (type == RuneSetType.OCEAN) {
                    iconSize = stoneSize * 0.45f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + (stoneSize * 0.02f);
                    iconY = y + (stoneSize * 0.26f);
                }

                if (type == RuneSetType.TREE) {
                    iconSize = stoneSize * 0.47f;
                    iconX = x + stoneSize / 2 - iconSize / 2;
                    iconY = y + (stoneSize * 0.24f);
                }

                if (type == RuneSetType.ROCK) {
                    iconSize = stoneSize * 0.6f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + (stoneSize * 0.02f);
                    iconY = y + (stoneSize * 0.19f);
                }

                if (type == RuneSetType.MIST) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + (stoneSize * 0.02f);
                    iconY = y + (stoneSize * 0.22f);
                }

                if (type == RuneSetType.RIVER) {
                    iconSize = stoneSize * 0.5f;
                    iconX = x + stoneSize / 2 - iconSize / 2 - (stoneSize * 0.02f);
                    iconY = y + (stoneSize * 0.27f);
                }

                if (type == RuneSetType.LIGHTNING) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + (stoneSize * 0.02f);
                    iconY = y + (stoneSize * 0.2f);
                }

                if (type == RuneSetType.BLOOD) {
                    iconSize = stoneSize * 0.55f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + (stoneSize * 0.02f);
                    iconY = y + (stoneSize * 0.2f);
                }

                if (type == RuneSetType.HAIL) {
                    iconSize = stoneSize * 0.7f;
                    iconX = x + stoneSize / 2 - iconSize / 2 + (stoneSize * 0.02f);
                    iconY = y + (stoneSize * 0.15f);
                }

                // Place unit's icon behind the main Keystone icon
                if (unitIcon != null) {
                    // 0.8 stone square, centred, with its bottom at 0.6 stone height so it rises
                    // above the stone; with stoneSize 100 it spans y + 60 to y + 140.
                    float keystoneIconSize = stoneSize * .8f;
                    float keystoneIconX = x + stoneSize / 2 - keystoneIconSize / 2;
                    float keystoneIconY = y + stoneSize * 0.6f;
                    unitIcon.setBounds(keystoneIconX, keystoneIconY, keystoneIconSize, keystoneIconSize);
                }

                // Craft icon for keystone runes without a hero restriction, overlapping the stone
                if (craftIcon != null) {
                    // 0.6 stone square, starting 0.12 stone left of the stone and just below its
                    // top edge, so it sits over the upper left corner.
                    float keystoneIconSize = stoneSize * .6f;
                    float keystoneIconX = x - stoneSize * 0.12f;
                    float keystoneIconY = y + stoneSize * 0.95f;
                    craftIcon.setBounds(keystoneIconX, keystoneIconY, keystoneIconSize, keystoneIconSize);
                }

                glow.setBounds(x - stoneSize * 0.8f / 2f, y - stoneSize * 0.2f, stoneSize + stoneSize * 0.8f, stoneSize + stoneSize * 0.8f);
                // The red dot is raised to 1.1 stone height, above the unit icon's lower part.
                redDot.setBounds(x + stoneSize - stoneSize * 0.38f, y + stoneSize * 1.1f, stoneSize * 0.38f, stoneSize * 0.38f);
                break;
            // The stone is hidden even with a rune; glow and redDot keep the bounds Stack's layout
            // gave them.
            case DEFAULT:
                stone.setVisible(false);
                break;
            default:
                break;
        }

        // For DEFAULT and any slot without a case, the initial values apply: a 0.7 stone icon
        // centred on the stone at its bottom, e.g. 70 wide at x + 15 for stoneSize 100.
        if (icon != null) {
            icon.setBounds(iconX, iconY, iconSize, iconSize);
        }
    }

    public void setChooseListener(ChangeListener changeListener) {
        chooseListener = changeListener;
    }

    /**
     * clearChildren drops every old image before rebuilding; Stack draws later children on top, so
     * add order sets the layering.
     */
    public void setData(IRune rune) {
        this.rune = rune;
        clearChildren();
        if (rune == null) {
            // The empty path uses the constructor's slot for the stone and glow art.
            stone = new Image(skin.getDrawable(UIHelper.getRuneSlotStone(slot)), Scaling.fit);
            stone.setVisible(false);
            add(stone);

            glow = new Image(skin.getDrawable(UIHelper.getRuneSlotGlow(slot)), Scaling.fit);
            glow.setVisible(false);
            add(glow);

            // Glow and red dot start hidden on both paths; callers show them with setGlowVisible
            // and setRedDotVisible.
            redDot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
            redDot.setVisible(false);
            add(redDot);
        } else {
            // Copied from the rune so layout picks the branch matching this rune's art.
            slot = rune.getSlot();
            type = rune.getRuneSetType();

            // A hero-restricted keystone shows that hero's icon; an unrestricted one gets the
            // generic icon only if the optional atlas loads, otherwise no unit icon is added.
            if (rune.getSlot() == RuneEquipSlot.KEYSTONE) {
                if (rune.getHeroRestriction() != UnitType.DEFAULT) {
                    unitIcon = new Image(skin.getDrawable(UIHelper.getUnitIcon(skin, rune.getHeroRestriction(), null)), Scaling.fit);
                    // Added before the stone and set icon, so it is drawn behind them.
                    add(unitIcon);
                } else if (UIHelper.loadOptionalDynamicUI("ui/external_runes.atlas")) {
                    unitIcon = new Image(skin.getDrawable("external_runes/external_runes/rune_keystone_no_hero"), Scaling.fit);
                    // Tinted with the same rarity colour as the set icon below.
                    unitIcon.setColor(UIHelper.getRuneIconColor(rune.getRarity()));
                    add(unitIcon);
                }
            }

            stone = new Image(skin.getDrawable(UIHelper.getRuneSlotStone(rune.getSlot())), Scaling.fit);
            // Stone and icon use separate rarity colour lookups.
            stone.setColor(UIHelper.getRuneStoneColor(rune.getRarity()));
            add(stone);

            icon = new Image(skin.getDrawable(UIHelper.getRuneSetIcon(rune.getRuneSetType())), Scaling.fit);
            icon.setColor(UIHelper.getRuneIconColor(rune.getRarity()));
            add(icon);

            // Added after the set icon so it draws over it; layout places it only in the KEYSTONE
            // case.
            if (rune.getSlot() == RuneEquipSlot.KEYSTONE && rune.getHeroRestriction() == UnitType.DEFAULT) {
                craftIcon = new Image(skin.getDrawable("base/items/item_scrap"), Scaling.fit);
                add(craftIcon);
            }

            glow = new Image(skin.getDrawable(UIHelper.getRuneSlotGlow(rune.getSlot())), Scaling.fit);
            glow.setVisible(false);
            add(glow);

            redDot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
            redDot.setVisible(false);
            add(redDot);
        }
    }

    /**
     * Shows or hides the glow image built by setData.
     */
    public void setGlowVisible(boolean visible) {
        if (glow != null) {
            glow.setVisible(visible);
        }
    }

    public void setInfoWidgetEnabled(boolean enabled) {
        infoWidgetEnabled = enabled;
    }

    /**
     * Shows or hides the red dot image built by setData.
     */
    public void setRedDotVisible(boolean visible) {
        redDot.setVisible(visible);
    }

    public void setRemoveListener(ChangeListener changeListener) {
        removeListener = changeListener;
    }

    /**
     * Both branches assign canAttached, so the result depends only on whether this rune's ID
     * equals the one RunesActV1.findTutorialRuneID returns; a match also names the actor
     * RUNES_ATTACHABLE_RUNE so it can be found by that name, and anything else clears the name.
     */
    public boolean updateCanAttached(boolean canAttached) {
        long detachedTutorialRuneID = RunesActV1.findTutorialRuneID();
        if (rune.getID() == detachedTutorialRuneID) {
            canAttached = true;
            setName(UIComponentName.RUNES_ATTACHABLE_RUNE.name());
        } else {
            canAttached = false;
            setName(null);
        }
        return canAttached;
    }

    /**
     * Meant to be called across icons while passing the previous result in: once one icon returns
     * true, later icons get hasEmpowerable true, fail the check, clear their name and pass true
     * along. Example: A and B both qualify; A is called with false, gets named and returns true; B
     * is called with true, loses its name and returns true.
     */
    public boolean updateCanBeEmpowered(boolean hasEmpowerable, int shards, int levelCap) {
        // The null check comes before getLevel, so an empty icon short-circuits instead of reading
        // the rune; a rune also needs a level below the cap from RuneStats.getMaxRuneLevel and an
        // empower cost no greater than shards.
        boolean canEmpower = !hasEmpowerable
                && rune != null
                && rune.getLevel() < RuneStats.getMaxRuneLevel(levelCap)
                && RuneStats.getEmpowerCost(rune) <= shards;

        if (canEmpower) {
            setName(UIComponentName.RUNES_EMPOWERABLE_RUNE.name());
            return true;
        }
        // When this rune does not qualify, the earlier result is returned unchanged.
        setName(null);
        return hasEmpowerable;
    }
}
