/*
 * Shows a unit with its level, an experience bar beneath it and a pulsing glow that becomes
 * visible only after showLevelUp. The bar can be set directly or animated toward a percentage.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

public class UnitExpView extends UnitView {
    private UniversalProgressBar xpBar;
    private Image levelUpMeterGlow;

    public UnitExpView(RPGSkin skin) {
        super(skin, UnitViewStyle.SHOW_LEVEL);
        // The glow pulses forever between 75% and full alpha, half a second each way, but stays
        // hidden until showLevelUp.
        levelUpMeterGlow = new Image(skin.getDrawable("base/units/levelUp_barGlow"), Scaling.stretch);
        levelUpMeterGlow.setColor(Colors.get("progress_experience"));
        levelUpMeterGlow.setVisible(false);
        levelUpMeterGlow.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.75f, 0.5f), Actions.alpha(1.0f, 0.5f))));
        xpBar = new UniversalProgressBar(skin, "progress_experience");
        xpBar.setPercent(0.0f);
        addActor(levelUpMeterGlow);
        row();
        // prefWidth 0 with a fixed 30 dp width keeps the bar from widening the cell to its own
        // preferred size.
        add(xpBar).prefWidth(0.0f).expandX().width(UIHelper.dp(30.0f));
    }

    public void animateXPPercent(float animateXP) {
        xpBar.animatePercent(animateXP);
    }

    @Override
    public void layout() {
        super.layout();
        levelUpMeterGlow.setSize(xpBar.getWidth() * 1.2f, xpBar.getHeight() * 2.0f);
        // The glow is 1.2 times the bar's width and twice its height and is centred on the bar,
        // e.g. a 100-wide bar gets a 120-wide glow at 10 to its left.
        levelUpMeterGlow.setPosition(xpBar.getX() + (xpBar.getWidth() - levelUpMeterGlow.getWidth()) / 2.0f, (xpBar.getHeight() - levelUpMeterGlow.getHeight()) / 2.0f);
    }

    public void setXPPercent(float xp) {
        xpBar.setPercent(xp);
    }

    public void showLevelUp() {
        levelUpMeterGlow.setVisible(true);
    }
}
