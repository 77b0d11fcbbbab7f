/*
 * Tracks an index into the user's heroes, sorted by Comparators.RUNES_HEROES. The list is rebuilt
 * from RPG.app's user on every call, so it always reflects the current heroes. selectHero wraps
 * the index, redraws the box and tells the listener. refreshUI only redraws. The arrow buttons
 * step the index by one in either direction. Tapping the hero opens EnchantingChooseHeroWindow in
 * RUNES mode and then selects the picked hero by its type.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.prompts.EnchantingChooseHeroWindow;
import com.prirevik.rpg.ui.prompts.HeroPickListener;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hero whose runes the rune screen shows, with arrows to step through the user's heroes in
 * rune order and a tap on the hero to pick one from a list.
 */
public class RuneUnitBox extends Table {
    private final RPGSkin skin;
    private final RuneUnitBoxListener listener;
    /**
     * Starts at 0. It is checked against the list size only when used, because the list can change
     * between calls.
     */
    private int index;

    public RuneUnitBox(RPGSkin skin, RuneUnitBoxListener listener) {
        this.skin = skin;
        this.listener = listener;
    }

    /**
     * Copies the user's heroes into a new list, so sorting never reorders the user's own
     * collection.
     */
    private List<UnitData> getSortedHeroList() {
        List<UnitData> heroes = new ArrayList<UnitData>();
        for (UnitData hero : RPG.app.getYourUser().getHeroes()) {
            heroes.add(hero);
        }
        Collections.sort(heroes, Comparators.RUNES_HEROES);
        return heroes;
    }

    private void layoutUnit(UnitData unit) {
        // Removes the previous arrows and view, so repeated layouts do not stack widgets.
        clearChildren();
        UnitView unitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        unitView.setUnitData(unit, null);
        unitView.setPressAnimationEnabled(true);
        unitView.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new EnchantingChooseHeroWindow(new HeroPickListener() {
                    @Override
                    public void onHeroPicked(UnitData hero) {
                        // Searches a freshly sorted list and matches by type rather than by
                        // object. If no hero matches, the selection stays unchanged.
                        List<UnitData> list = getSortedHeroList();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType() == hero.getType()) {
                                selectHero(i);
                                return;
                            }
                        }
                    }
                }, GameMode.RUNES).show();
            }
        });

        PressableStack leftArrow = new PressableStack();
        leftArrow.add(new Image(skin.getDrawable("common/common/single_arrow_left"), Scaling.fit));
        leftArrow.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getSoundManager().playSound(Sounds.enchanting_choose_hero.getAsset());
                selectHero(index - 1);
            }
        });
        PressableStack rightArrow = new PressableStack();
        rightArrow.add(new Image(skin.getDrawable("common/common/single_arrow_right"), Scaling.fit));
        // Only the right arrow carries a tutorial name, so the tutorial can point at it.
        rightArrow.setTutorialName(UIComponentName.ENCHANTING_SCREEN_HERO_RIGHT_ARROW.name());
        rightArrow.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getSoundManager().playSound(Sounds.enchanting_choose_hero.getAsset());
                selectHero(index + 1);
            }
        });

        add(leftArrow).expand().right();
        // Negative padding makes the arrows overlap the 50dp hero view. toFront below then draws
        // the hero above them.
        add(unitView).size(UIHelper.dp(50.0f)).padLeft(UIHelper.dp(-20.0f)).padRight(UIHelper.dp(-20.0f));
        add(rightArrow).expand().left();
        unitView.toFront();
    }

    /**
     * Shows the current hero again, with its latest level and runes.
     */
    public void refreshUI() {
        List<UnitData> list = getSortedHeroList();
        if (!list.isEmpty()) {
            // Clamps a stale index without changing it. For example, index 4 with 3 heroes shows
            // the third hero, and the listener is not told.
            layoutUnit(list.get(Math.min(index, list.size() - 1)));
        }
    }

    /**
     * Any index wraps into range: -1 with 5 heroes is the fifth.
     */
    public void selectHero(int newIndex) {
        List<UnitData> list = getSortedHeroList();
        if (list.isEmpty()) {
            return;
        }
        // Adding the size before the second modulo keeps negative remainders in range. For
        // example, 7 with 5 heroes gives (2 + 5) % 5 = 2, the third hero.
        index = ((newIndex % list.size()) + list.size()) % list.size();
        UnitData unit = list.get(index);
        layoutUnit(unit);
        // The listener hears only about selections made here, never about refreshUI redraws.
        listener.onUnitSelected(unit.getType());
    }
}
