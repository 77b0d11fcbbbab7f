/*
 * Modal chooser that lists heroes on a dimmed background with a countdown. It closes with the
 * clicked unit, or with null once time runs out. Units are sorted by section, and only heroes are
 * shown. isDiscardUnit flips which heroes may be picked: those carrying the tag when discarding,
 * and those without it otherwise. getUnit is read after the window hides.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.Comparator;

public class UnitSelectionOverlay extends BaseModalWindow {
    private Unit result;
    /**
     * Starts as the current server time in milliseconds; the constructor adds the allowed duration
     * to turn it into the deadline.
     */
    private long selectionTime = TimeUtil.serverTimeNow();
    private float unitViewSize = UIHelper.dp(80.0f);
    CountdownLabel selectionCountdown;
    private long backUpDuration;

    public UnitSelectionOverlay(RPGSkin skin, Array<Unit> units, HeroTag tag, boolean isDiscardUnit) {
        // Uses the default 10-second window.
        this(skin, units, tag, isDiscardUnit, 10000L);
    }

    public UnitSelectionOverlay(RPGSkin skin, Array<Unit> units, HeroTag tag, boolean isDiscardUnit, long timeOverrideDuration) {
        super(skin);
        backUpDuration = 10000L;
        setTouchable(Touchable.enabled);
        // A zero or negative override falls back to 10000 ms, so passing 0 gives a deadline ten
        // seconds from now.
        if (timeOverrideDuration <= 0L) {
            selectionTime += backUpDuration;
        } else {
            selectionTime += timeOverrideDuration;
        }

        final WrappedLabel titleText = Styles.createLabel(Strings.CHOOSE_UNIT_TO_TRANSFORM, Style.Fonts.Klepto_Shadow, 36, "white");
        final WrappedLabel timeLeftLabel = Styles.createLabel(Strings.TIME_LEFT_TO_CHOOSE, Style.Fonts.Klepto_Shadow, 24, "white");
        selectionCountdown = Styles.createCountdownLabel(selectionTime, Style.Fonts.Klepto_Shadow, 30, "red");

        // Layers in the stack: the 90% black backdrop, the title, the unit grid and the timer row,
        // each placed by its own padding.
        final Stack background = new Stack();
        background.add(Styles.colorImage(skin, 0, 0, 0, 0.9f, true));

        final Table contents = new Table();
        contents.add(titleText).expand().padBottom(unitViewSize * 2.2f);
        contents.row();


        final Table unitHolder = new Table();
        unitHolder.defaults().fill().uniform();

        // Orders units by the ordinal of their section type, so heroes of the same section appear
        // together in the order the enum lists sections.
        units.sort(new Comparator<Entity>() {
            @Override
            public int compare(Entity unit1, Entity unit2) {
                final SectionType section1 = UnitStats.getSection(((Unit) unit1).getData().getType());
                final SectionType section2 = UnitStats.getSection(((Unit) unit2).getData().getType());
                return section1.ordinal() - section2.ordinal();
            }
        });

        for (final Entity unit : units) {
            final UnitData data = ((Unit) unit).getData();
            // Each unit gets a fresh level view, and only heroes are added to the grid below;
            // other units are not shown.
            final UnitView unitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);

            unitView.setUnitData(data, null);

            final Actor heroTag;
            final Table wrapperContainer;
            final Stack wrapperStack;

            if (UnitStats.isHero(data.getType())) {
                if (!isDiscardUnit) {
                    // Outside discard mode, heroes that already carry the tag are greyed out,
                    // badged and not clickable; all others can be picked.
                    if (UnitStats.hasTag(data.getType(), tag)) {
                        unitView.setDesaturated(true);
                        heroTag = UIHelper.getHeroTagColored(skin, tag, false, false);
                        wrapperContainer = new Table();
                        wrapperContainer.add(heroTag).size(unitViewSize / 4.0f).padTop(-unitViewSize / 1.4f).padRight(-unitViewSize / 1.4f);
                        wrapperStack = new Stack();
                        wrapperStack.add(unitView);
                        wrapperStack.add(wrapperContainer);
                        unitHolder.add(wrapperStack).size(unitViewSize).pad(UIHelper.dp(7.0f));
                    } else {
                        unitHolder.add(unitView).size(unitViewSize).pad(UIHelper.dp(7.0f));
                        unitView.setTouchable(Touchable.enabled);
                        unitView.addListener(new ButtonClickListener() {
                            @Override
                            public void onClicked(InputEvent event) {
                                result = (Unit) unit;
                                // Picking stores the unit before hiding, so getUnit returns it
                                // once the window is gone.
                                hide(2);
                            }
                        });
                    }
                } else if (UnitStats.hasTag(data.getType(), tag, unit)) {
                    heroTag = UIHelper.getHeroTagColored(skin, tag, true, false);
                    wrapperContainer = new Table();
                    wrapperContainer.add(heroTag).size(unitViewSize / 4.0f).padTop(-unitViewSize / 1.5f).padRight(-unitViewSize / 1.5f);
                    wrapperStack = new Stack();
                    wrapperStack.add(unitView);
                    wrapperStack.add(wrapperContainer);
                    unitHolder.add(wrapperStack).size(unitViewSize).pad(UIHelper.dp(7.0f));
                    unitView.setTouchable(Touchable.enabled);
                    unitView.addListener(new ButtonClickListener() {
                        @Override
                        public void onClicked(InputEvent event) {
                            result = (Unit) unit;
                            hide(2);
                        }
                    });
                } else {
                    unitView.setDesaturated(true);
                    unitHolder.add(unitView).size(unitViewSize).pad(UIHelper.dp(7.0f));
                }
            }
        }

        final Table timeLabelsTable = new Table();
        timeLabelsTable.add(timeLeftLabel).expand().right().padRight(UIHelper.dp(4.0f)).padTop(unitViewSize * 1.7f);
        timeLabelsTable.add(selectionCountdown).expand().left().padTop(unitViewSize * 1.7f);
        // Fills in the countdown text once so it does not show empty before the first act().
        selectionCountdown.updateTime();
        background.add(contents);
        background.add(unitHolder);
        background.add(timeLabelsTable);
        add(background).expand().fill();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // When the countdown reaches zero, the window closes with no choice, so callers must
        // handle a null from getUnit.
        if (selectionCountdown.getRemainingTime() <= 0L) {
            result = null;
            hide(2);
        }
    }

    public Unit getUnit() {
        return result;
    }

    @Override
    public void handleHide() {
        super.handleHide();
        // Volumes are stored as whole percentages, e.g. 0.756 becomes 76.
        final int musicLevelPref = Math.round(RPG.app.getSoundManager().getMusicVolume() * 100.0f);
        final int soundLevelPref = Math.round(RPG.app.getSoundManager().getEffectsVolume() * 100.0f);
        UserPref.MUSIC_LEVEL.set(musicLevelPref);
        UserPref.SOUND_LEVEL.set(soundLevelPref);
    }

    @Override
    protected boolean showOuterBackground() {
        // The overlay paints its own dark backdrop, so the base window's outer background is
        // turned off.
        return false;
    }
}
