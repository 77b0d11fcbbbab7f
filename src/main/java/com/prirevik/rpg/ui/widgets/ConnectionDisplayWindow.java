/*
 * Shows a non-interactive modal with a crystal and four overlaid images that light up in turn
 * while the network provider reports reconnecting. updateStep makes the current image fully
 * opaque, tweens the others that still show toward 0, and advances the index. act calls it every
 * 500 ms and hides the window as soon as reconnecting stops.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/** A dialog with an animated emblem to show a connection error */
public class ConnectionDisplayWindow extends BaseModalWindow {

    /**
     * The four connect images in display order; currentStep indexes this list.
     */
    private List<com.badlogic.gdx.scenes.scene2d.ui.Image> steps = new ArrayList<com.badlogic.gdx.scenes.scene2d.ui.Image>();
    int currentStep;
    /**
     * Time in milliseconds of the last updateStep, which act uses to pace the cycle.
     */
    private long lastChange;

    public static final String CONNECTION_ERROR_WINDOW_NAME = "ConnectionDisplayWindow";

    public ConnectionDisplayWindow() {
        // getScreenSkin is static because no instance method may be called before super returns.
        super(getScreenSkin());
        currentStep = 0;
        setName(CONNECTION_ERROR_WINDOW_NAME);

        com.badlogic.gdx.scenes.scene2d.ui.Image crystal = new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable("base/connection_error/crystal"), Scaling.fit);

        Stack animationStack = new Stack();
        animationStack.add(crystal);

        com.badlogic.gdx.scenes.scene2d.ui.Image connect1 = new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable("base/connection_error/connect1"), Scaling.fit);
        animationStack.add(connect1);
        steps.add(connect1);
        
        com.badlogic.gdx.scenes.scene2d.ui.Image connect2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable("base/connection_error/connect2"), Scaling.fit);
        animationStack.add(connect2);
        steps.add(connect2);
        
        com.badlogic.gdx.scenes.scene2d.ui.Image connect3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable("base/connection_error/connect3"), Scaling.fit);
        animationStack.add(connect3);
        steps.add(connect3);
        
        com.badlogic.gdx.scenes.scene2d.ui.Image connect4 = new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable("base/connection_error/connect4"), Scaling.fit);
        animationStack.add(connect4);
        steps.add(connect4);
        
        
        WrappedLabel label = Styles.createLabel(Strings.RECONNECTING, Style.Fonts.Klepto_Shadow, 12, Colors.get("soft_orange"));

        Table tab = new Table();
        tab.add(animationStack).expandX().size(UIHelper.pw(10f));
        tab.row();
        tab.add(label).expandX();
        tab.pad(UIHelper.dp(8f));

        Stack dumbStackWrapper = new Stack();
        dumbStackWrapper.add(new com.badlogic.gdx.scenes.scene2d.ui.Image(skin.getDrawable("base/textures/notification_bar_patch")));
        dumbStackWrapper.add(tab);
        this.add(dumbStackWrapper);

        this.setTouchable(Touchable.disabled);
        // All steps start at alpha 0, so the emblem begins blank and updateStep lights only the
        // first image.
        for (com.badlogic.gdx.scenes.scene2d.ui.Image step : steps) {
            step.getColor().a = 0;
        }
        
        updateStep();
    }

    private static RPGSkin getScreenSkin() {
        return RPG.app.getScreenManager().getScreen().getSkin();
    }

    private void updateStep() {
        for (int i = 0; i < steps.size(); i++) {
            com.badlogic.gdx.scenes.scene2d.ui.Image step = steps.get(i);
            if (i == currentStep) {
                step.getColor().a = 1;
            } else if (step.getColor().a > 0){
                // Only images still showing get a tween, so an image already at 0 is not tweened
                // again on every step.
                Tween t = Tween.to(step, 3, 0.4f).target(0);
                RPG.app.getTweenManager().add(t);
            }
        }

        currentStep++;
        // Wraps after index 3 to match the four images; adding or removing an image means changing
        // this bound.
        if (currentStep > 3) {
            currentStep = 0;
        }

        lastChange = System.currentTimeMillis();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Polled each frame, so each image stays lit for about 500 ms and a full cycle takes about
        // 2 s.
        if (System.currentTimeMillis() - lastChange > 500) {
            updateStep();
        }
        
        // Checked every frame, including the first, so a window shown while no reconnect is
        // underway hides at once.
        if (!RPG.app.getNetworkProvider().isReconnecting()) {
            hide();
        }
    }
    
    @Override
    protected boolean showOuterBackground() {
        return false;
    }

    @Override
    public boolean consumesBackButton() {
        return false;
    }

    @Override
    public void onBackButtonPressed() {
        // do nothing
    }
}
