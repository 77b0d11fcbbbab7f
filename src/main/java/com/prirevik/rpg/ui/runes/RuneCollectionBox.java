package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's rune collection: the runes not attached to a hero, or only those of the selected
 * slot and set. Tapping a rune picks it as the source rune; tapping it again drops it (from the
 * runes chosen for posting, when posting). Runes
 * newer than the last visit show a red dot, and runes chosen elsewhere glow.
 */
public class RuneCollectionBox extends Table {
    private static final int COLUMNS = 6;

    private final RPGSkin skin;
    private final boolean forPosting;
    private final RuneCollectionBoxListener listener;
    private final Label titleLabel;
    private final Table runeTable = new Table();
    /**
     * IDs of runes newer than the last visit. A tap removes one, and only createRedDotList refills
     * the set.
     */
    private final Set<Long> redDotRunes = new HashSet<Long>();
    /**
     * IDs of runes chosen elsewhere, replaced whole by updateGlowingRunes.
     */
    private final List<Long> glowingRunes = new ArrayList<Long>();
    private RuneEquipSlot selectedSlot;
    private RuneSetType selectedSetType;
    private UnitType selectedHero;
    private IRune sourceRune;
    /**
     * Outside posting, the one rune still worn by a hero that is listed anyway.
     */
    private IRune removedRune;
    private boolean showStats;

    public RuneCollectionBox(RPGSkin skin, boolean forPosting, RuneCollectionBoxListener listener) {
        this.skin = skin;
        this.forPosting = forPosting;
        this.listener = listener;
        titleLabel = Styles.createLabel(Strings.RUNE_COLLECTION, Style.Fonts.Klepto_Shadow, 18, "white");
        ScrollPane scroll = new ScrollPane(runeTable);
        // Scrolls only vertically, so the six-column grid keeps its width.
        scroll.setScrollingDisabled(true, false);
        add(titleLabel).padTop(UIHelper.dp(4.0f));
        row();
        add(scroll).expand().fill().pad(UIHelper.dp(4.0f));
    }

    /**
     * Drops the glow here only; the listener is not told.
     */
    public void clearSourceRune() {
        sourceRune = null;
        updateSelectedSet();
    }

    /**
     * Runes with an ID above the last one seen get a red dot.
     */
    public void createRedDotList(long lastViewedRuneID) {
        redDotRunes.clear();
        for (IRune rune : RPG.app.getYourUser().getRunes()) {
            // A larger ID counts as newer, so an ID of exactly lastViewedRuneID gets no dot.
            if (rune.getID() > lastViewedRuneID) {
                redDotRunes.add(rune.getID());
            }
        }
    }

    private boolean isShown(IRune rune) {
        // Posting lists every rune; otherwise runes on a hero stay in the hero's circle, except
        // the one just taken off.
        if (!forPosting && rune.getHeroEquippedTo() != null && rune.getHeroEquippedTo() != UnitType.DEFAULT
                && (removedRune == null || removedRune.getID() != rune.getID())) {
            return false;
        }
        // A null slot, set or hero means no filter on it.
        if (selectedSlot != null && rune.getSlot() != selectedSlot) {
            return false;
        }
        if (selectedSetType != null && rune.getRuneSetType() != selectedSetType) {
            return false;
        }
        // A keystone made for one hero is offered only with that hero.
        if (selectedHero != null && rune.getHeroRestriction() != null && rune.getHeroRestriction() != UnitType.DEFAULT
                && rune.getHeroRestriction() != selectedHero) {
            return false;
        }
        return true;
    }

    /**
     * This and the setters below take effect at the next updateSelectedSet; they do not rebuild.
     */
    public void selectRuneSetType(RuneSetType setType) {
        selectedSetType = setType;
    }

    public void setRemovedRune(IRune rune) {
        removedRune = rune;
    }

    public void setSelectedHero(UnitType hero) {
        selectedHero = hero;
    }

    /**
     * Selecting a slot starts from all of its sets.
     */
    public void setSelectedSlot(RuneEquipSlot slot) {
        // Clears the set filter, so a set chosen for the old slot does not hide the new slot's
        // runes.
        selectedSlot = slot;
        selectedSetType = null;
    }

    public void setTitleVisible(boolean visible) {
        titleLabel.setVisible(visible);
    }

    public void showRuneInfoStats(boolean show) {
        showStats = show;
        updateSelectedSet();
    }

    public void updateGlowingRunes(List<IRune> runes) {
        glowingRunes.clear();
        for (IRune rune : runes) {
            glowingRunes.add(rune.getID());
        }
        updateSelectedSet();
    }

    /**
     * The rune just taken off a hero is picked as the source rune.
     */
    public void updateRemovedRune(IRune rune) {
        // A null rune only rebuilds the grid; the source rune stays as it was.
        updateSelectedSet();
        if (rune != null) {
            sourceRune = rune;
            listener.selectSourceRune(rune);
        }
    }

    /**
     * Rebuilds the grid from the user's runes, newest first.
     */
    public void updateSelectedSet() {
        runeTable.clearChildren();
        List<IRune> runes = new ArrayList<IRune>();
        for (IRune rune : RPG.app.getYourUser().getRunes()) {
            if (isShown(rune)) {
                runes.add(rune);
            }
        }
        // Reversed so that the end of the user's rune list comes first.
        Collections.reverse(runes);
        // With nothing to show, the grid holds just a label: the set name if a set is selected,
        // else the collection title.
        if (runes.isEmpty()) {
            runeTable.add(Styles.createLabel(selectedSetType == null ? Strings.RUNE_COLLECTION : DisplayStringUtil.getRuneSetName(selectedSetType),
                    Style.Fonts.Swanse_Shadow, 14, "soft_blue"));
            return;
        }
        int column = 0;
        for (final IRune rune : runes) {
            final RuneIcon icon = new RuneIcon(skin, rune);
            icon.setTouchable(Touchable.enabled);
            icon.setRedDotVisible(redDotRunes.contains(rune.getID()));
            // The source rune glows along with the runes chosen elsewhere.
            icon.setGlowVisible(glowingRunes.contains(rune.getID()) || (sourceRune != null && sourceRune.getID() == rune.getID()));
            icon.setInfoWidgetEnabled(showStats);
            icon.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // Any tap clears the rune's red dot until createRedDotList runs again.
                    redDotRunes.remove(rune.getID());
                    // Tapping the source again drops it. When posting, the listener removes it
                    // from the chosen runes; otherwise the listener clears the source.
                    if (sourceRune != null && sourceRune.getID() == rune.getID()) {
                        sourceRune = null;
                        if (forPosting) {
                            listener.removeRune(rune);
                        } else {
                            listener.clearSourceRune();
                        }
                    } else {
                        // Tapping any other rune makes it the source.
                        sourceRune = rune;
                        listener.selectSourceRune(rune);
                    }
                    // Rebuilt after the listener is told, so glow and dots match the new choice.
                    updateSelectedSet();
                }
            });
            runeTable.add(icon).size(UIHelper.dp(48.0f)).pad(UIHelper.dp(3.0f));
            // Six to a row: 14 runes give rows of 6, 6 and 2.
            if (++column == COLUMNS) {
                column = 0;
                runeTable.row();
            }
        }
    }
}
