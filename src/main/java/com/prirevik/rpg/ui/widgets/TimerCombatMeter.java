package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

/**
 * The battle's clock in the combat HUD: the icon and the time label the battle keeps up to date,
 * on the HUD's half-clear panel.
 */
public class TimerCombatMeter extends Stack {

    /**
     * The caller owns timerLabel and keeps its text up to date.
     */
    public TimerCombatMeter(RPGSkin skin, String icon, float iconSize, float xInset, Label timerLabel) {
        Image background = new Image(skin.getDrawable("common/common/hud_resource_bg"));
        // At half alpha the panel is see-through.
        background.getColor().a = 0.5f;
        Table content = new Table();
        // The cell is xInset larger than the icon, and the negative pad of xInset/2 on each side
        // takes that back out of the layout. The icon is drawn bigger without pushing the label.
        // For example, iconSize 30 and xInset 10 draw a 40 icon that takes up 30.
        content.add(new Image(skin.getDrawable(icon), Scaling.fit)).size(iconSize + xInset).pad(-xInset / 2);
        content.add(timerLabel).expandX().left().padLeft(UIHelper.dp(8));
        add(background);
        add(content);
    }
}
