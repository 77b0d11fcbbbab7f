/*
 * Builds a scrolling grid of the user's heroes, two per row, sorted with the shared hero
 * comparator. Tapping a card sends that hero to the HeroPickListener and then closes the window.
 * The sort box at the top holds a callback that reruns the same layout pass the constructor runs
 * once, so changing the sort rebuilds the grid. In enchanting mode a card gets a red dot when an
 * equipped item on that hero has fewer stars than its rarity allows, and in runes mode the dot is
 * turned off.
 */
package com.prirevik.rpg.ui.prompts;

import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.ph;
import static com.prirevik.rpg.util.UIHelper.pw;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.HeroSortInfoBox;
import com.prirevik.rpg.ui.widgets.HeroSummaryCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows all of your heroes to pick one from
 */
public class EnchantingChooseHeroWindow extends BorderedWindow {
    
    private HeroPickListener listener;
    /**
     * Chooses the red dot rule in layoutHeroes; for modes other than ENCHANTING and RUNES,
     * setRedDot is never called.
     */
    private GameMode mode;
    
    
    public EnchantingChooseHeroWindow(HeroPickListener listener, GameMode mode) {
        super(Strings.ENCHANT_CHOOSE_HERO_TITLE);
        this.listener = listener;
        this.mode = mode;
        
        // Wraps layoutHeroes in a Runnable because HeroSortInfoBox takes a Runnable to call when
        // the sort changes.
        Runnable updateFunc = new Runnable() {
            @Override
            public void run() {
                layoutHeroes();
            }
        };
        
        noPaddingContent.add(new HeroSortInfoBox(skin, 1, updateFunc)).expand().top().left().padLeft(dp(25)).padTop(dp(15));
        
        layoutHeroes();
    }
    
    
    private void layoutHeroes() {
        // Clears the grid first, so a re-sort replaces the cards instead of adding a second set
        // below them.
        scrollContent.clearChildren();
        
        // Copies the heroes into a new list, so sorting never reorders the collection the user
        // object returns.
        List<UnitData> sortedHeroes = new ArrayList<UnitData>();
        for (UnitData u : RPG.app.getYourUser().getHeroes()) {
            sortedHeroes.add(u);
        }
        Collections.sort(sortedHeroes, Comparators.USER_HERO_SORT);
        
        int colCount = 0;
        for (final UnitData u : sortedHeroes) {
            // After two cards (colCount 0 and 1) a new row starts, so five heroes lay out as 2, 2
            // and 1.
            if (colCount > 1) {
                scrollContent.row();
                colCount = 0;
            }
            
            HeroSummaryCard card = new HeroSummaryCard(skin, false);
            card.setUnitData(u);
            
            if (mode == GameMode.ENCHANTING) {
                // Show red icon if you have an item that can still be enchanted
                boolean showRed = false;
                for (IEquippedItem item : u.getItems()) {
                    // Items not equipped to a hero never count toward the red dot.
                    if (item.getHeroEquippedTo() == null) {
                        continue;
                    }
                    // One item below its rarity's maximum is enough to set the dot. The loop keeps
                    // going, but later items cannot clear it.
                    if (item.getStars() < EnchantingStats.getMaxStars(ItemStats.getRarity(item.getType()))) {
                        showRed = true;
                    }
                }
                card.setRedDot(showRed);
            } else if (mode == GameMode.RUNES) {
                // Don't show red icon on runes screen
                card.setRedDot(false);
            }
            
            scrollContent.add(card).width(pw(40)).height(ph(20));
            card.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // u is the final loop variable captured per card, so each listener reports its
                    // own hero before the window hides.
                    listener.onHeroPicked(u);
                    hide();
                }
            });
            
            colCount++;
        }
    }
}
