/*
 * Shows a row of trophy images, one per TrophyState, and can pop one with a pair of tweens when it
 * changes. layoutTrophies rebuilds the whole row and keeps the states. changeTrophy edits one kept
 * entry, marks it for animation and lays the row out again.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

public class ColiseumTrophyTable extends Stack {
    
    private RPGSkin skin;
    private Table table;
    /**
     * Index to animate on the next layout; -1 means none, and layoutTrophies resets it after each
     * pass.
     */
    private int animateIndex = -1;
    
    private TrophyState[] trophies;
    
    public ColiseumTrophyTable(RPGSkin skin) {
        this.skin = skin;
        table = new Table();
        this.add(table);
    }
    
    /**
     * Needs an earlier layoutTrophies call: before one, trophies is null, and an index outside
     * that array throws.
     */
    public void changeTrophy(int index, TrophyState newState) {
        trophies[index] = newState;
        animateIndex = index;
        layoutTrophies(trophies);
    }
    
    public void layoutTrophies(TrophyState... states) {
        table.clearChildren();
        
        Table animatedTable = null;
        for (int index = 0; index < states.length; index++) {
            TrophyState state = states[index];
            
            // Get the trophy
            com.badlogic.gdx.scenes.scene2d.ui.Image image = 
                    new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable(UIHelper.getTrophy(state, true)), Scaling.fit);
            
            // Check if this is the one that should be animated.
            if (index == animateIndex) {
                animatedTable = new Table();
                animatedTable.add(image).expand().fill();
                
                animatedTable.setTransform(true);
                // The first tween runs 0.25 s toward 2.5; the second waits 0.25 s and then runs
                // 0.1 s toward 1, so they play back to back.
                animatedTable.setScale(2f);
                animatedTable.setOrigin(UIHelper.dp(15f), UIHelper.dp(15f));
                
                // Make some tweenz
                Tween makeUp = Tween.to(animatedTable, 2, 0.25f).target(2.5f);
                RPG.app.getTweenManager().add(makeUp);
                
                Tween goDown = Tween.to(animatedTable, 2, 0.1f).delay(0.25f).ease(Linear.INOUT).target(1f);
                RPG.app.getTweenManager().add(goDown);
                
                table.add(animatedTable).size(UIHelper.dp(30f)).padTop(UIHelper.dp(-3f));
            } else {
                table.add(image).size(UIHelper.dp(30f)).padTop(UIHelper.dp(-3f));
            }
        }
        
        if (animatedTable != null) {
            // Moved to the end of the row's children so it draws over its neighbours.
            animatedTable.toFront();
        }
        
        animateIndex = -1;
        // The varargs array is kept by reference, so changeTrophy writes into the caller's array
        // if one was passed.
        trophies = states;
    }
    
    
    public enum TrophyState {
        EMPTY,
        FAILED, 
        CURRENT, 
        COMPLETE,
    }

}
