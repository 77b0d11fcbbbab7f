package com.prirevik.rpg.ui.war;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * Shown over the war screen while its data is loading: a dimmed screen and a pulsing loading
 * text.
 */
public class WarLoadingStack extends Stack {
    private final TweenManager tweenManager;
    private final Label label;

    public WarLoadingStack(RPGSkin skin, TweenManager tweenManager) {
        this.tweenManager = tweenManager;
        add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, false));
        label = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 24, "white");
        Table table = new Table();
        table.add(label);
        add(table);
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Skips the tween work for any call made before the constructor has assigned the label.
        if (label == null) {
            return;
        }
        // Any running pulse is stopped and the label made fully opaque first. Repeated shows then
        // never stack tweens, and a hidden label comes back opaque.
        tweenManager.killTarget(label);
        label.getColor().a = 1.0f;
        if (visible) {
            // The text fades to half and back, over and over, while the data loads.
            tweenManager.add(Tween.to(label, 4, 0.6f).target(0.4f).repeatYoyo(Tween.INFINITY, 0.0f));
        }
    }
}
