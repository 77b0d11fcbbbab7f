/*
 * Shows mana up to 3000 as three stacked bars, each covering 1000 points, with later bars drawn
 * over earlier ones. setMana first cancels any running type-1 tween on the bar. It then either
 * applies the value at once through setManaVisual or tweens toward it. setManaVisual splits the
 * value into tiers, sets each bar and records what is shown.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.widgets.custom.ProgressBar;
import com.prirevik.rpg.ui.widgets.custom.ProgressBarView;

/**
 * Displays animated mana gain in combat
 */
public class CombatManaBar extends Stack {

    private final static float MAX_ANIMATION_TIME = 1.0f;
    private final static float SECS_PER_PERCENT = 1.0f;

    private ProgressBarView manaBar;
    private ProgressBar manaBar2;
    private ProgressBar manaBar3;

    private float displayedMana = 0;
    /**
     * Mana that the animation duration is measured against; it becomes 3000 the first time setMana
     * gets more than 1000 and is never lowered.
     */
    private float displayMax = 1000;

    public CombatManaBar(RPGSkin skin) {
        manaBar = new ProgressBarView(skin.getDrawable("base/units/progress_mana_big"), false);
        manaBar.setPercent(0);
        manaBar.setFillColor(Colors.get("yellow"));
        
        manaBar2 = new ProgressBar(null, skin.getDrawable("base/units/progress_mana_big"));
        manaBar2.setFillPadding(0, 0);
        manaBar2.getFill().setColor(new Color(0x00C4FDFF));
        manaBar2.setUseDrawableMinWidth(false);
        manaBar2.setPercent(0);
        
        manaBar3 = new ProgressBar(null, skin.getDrawable("base/units/progress_mana_big"));
        manaBar3.setFillPadding(0, 0);
        manaBar3.getFill().setColor(new Color(0xCC00D1FF));
        manaBar3.setUseDrawableMinWidth(false);
        manaBar3.setPercent(0);

        this.add(manaBar);
        this.add(manaBar2);
        this.add(manaBar3);
    }

    public float getDisplayedMana() {
        return displayedMana;
    }

    public float getVisualPercent() {
        // Largest fill among the three bars; with 2500 mana shown the first two are full, so it
        // returns 1.
        return Math.max(manaBar.getPercent(), Math.max(manaBar2.getPercent(), manaBar3.getPercent()));
    }

    public void setDesaturate(boolean desaturate) {
        manaBar.setDesaturate(desaturate);
        manaBar2.setDesaturate(desaturate);
        manaBar3.setDesaturate(desaturate);
    }

    public void setFirstManaBarFillColor(Color color) {
        manaBar.setFillColor(color);
    }

    /** Sets the current mana amount */
    public void setMana(float mana, boolean animate) {
        // turn off any existing mana animation
        RPG.app.getTweenManager().killTarget(this, 1);
        if (mana > 1000) {
            displayMax = 3000;
        }
        
        if (animate) {
            // Duration is the gap divided by displayMax, capped at MAX_ANIMATION_TIME. For
            // example, 200 to 700 with displayMax 1000 takes 0.5 s, and any gap of at least
            // displayMax takes 1 s.
            Tween t  = Tween.to(this, 1,
                    Math.min(Math.abs(mana - displayedMana) / displayMax, MAX_ANIMATION_TIME)).ease(Linear.INOUT).target(mana);
            RPG.app.getTweenManager().add(t);
        } else {
            setManaVisual(mana);
        }
    }

    /**
     * Fills the tiers in order, 1000 each: 2500 gives 1000, 1000 and 500, so the bars read 1, 1
     * and 0.5; anything beyond 3000 is not shown.
     */
    public void setManaVisual(float mana) {
        float[] manaTiers = {0, 0, 0};

        float visualMana;
        // A mana of -1 is reported as 0 by getDisplayedMana.
        if (mana == -1) {
            visualMana = 0;
        } else {
            visualMana = mana;
        }

        for (int i = 0; i < manaTiers.length; i++) {
            if (mana > 1000) {
                manaTiers[i] = 1000;
                mana -= 1000;
            } else {
                manaTiers[i] = mana;
                mana = 0;
            }
        }

        float manaProgress1 = manaTiers[0] / 1000.0f;
        float manaProgress2 = manaTiers[1] / 1000.0f;
        float manaProgress3 = manaTiers[2] / 1000.0f;

        this.displayedMana = visualMana;
        this.manaBar.setPercent(manaProgress1);
        this.manaBar2.setPercent(manaProgress2, false, 0.0f);
        this.manaBar3.setPercent(manaProgress3, false, 0.0f);
    }
}
