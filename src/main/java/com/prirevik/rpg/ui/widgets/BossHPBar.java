package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.widgets.custom.ProgressBar;
import com.prirevik.rpg.util.UIHelper;

/**
 * A boss's health bar, with its shield as a second bar over it, beside the boss's portrait.
 */
public class BossHPBar extends Table {
    private final ProgressBar healthBar;
    private final ProgressBar shieldBar;

    public BossHPBar(RPGSkin skin, UnitType bossType) {
        healthBar = new ProgressBar(skin.getDrawable("base/textures/hp_bar_background"),
                skin.newDrawable("base/textures/hp_bar_fill", Colors.get(Style.color.soft_red)));
        // The shield bar has no background, so the health bar beneath it in the stack stays
        // visible where the shield does not cover it.
        shieldBar = new ProgressBar(null, skin.newDrawable("base/textures/hp_bar_fill", Colors.get(Style.color.light_gray)));
        // The shield starts empty and hidden until a positive share is set.
        shieldBar.setPercent(0);
        shieldBar.setVisible(false);
        // A Stack draws later children over earlier ones, so the shield is drawn over the health.
        Stack bars = new Stack();
        bars.add(healthBar);
        bars.add(shieldBar);
        add(new Image(skin.getDrawable(UIHelper.getUnitIcon(skin, bossType, null)), Scaling.fit)).size(UIHelper.dp(30))
                .padRight(UIHelper.dp(4));
        add(bars).expandX().fillX().height(UIHelper.dp(16));
    }

    /** The share (0 to 1) of its health the boss has left. */
    public void setPercent(float percent) {
        healthBar.setPercent(percent);
    }

    /** The boss's shield as a share of its health. */
    public void setShieldPercent(float percent) {
        shieldBar.setPercent(percent);
        // A share of zero or below hides the shield layer entirely.
        shieldBar.setVisible(percent > 0);
    }
}
