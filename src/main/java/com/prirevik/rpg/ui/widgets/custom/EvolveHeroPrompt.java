/*
 * Shows a confirmation window for evolving a hero. The stone requirement and a gold-cost button
 * are drawn over a stack of vortex images. Tapping the button calls ClientActionHelper.evolveUnit.
 * Only a successful result plays a sound and starts a timed tween sequence on the vortex layers,
 * the stone icon and the title, plus a particle burst. At 1.3 seconds a callback kills the endless
 * tweens, hides this window, opens EvolveOutcomePrompt for the same unit and reports success to
 * the listener. A failed result does nothing here.
 */
package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

public class EvolveHeroPrompt extends BorderedWindow {
    private UnitData unit;
    /**
     * This listener can be null and is called only once the animation has finished.
     */
    private ActionListener listener;

    /**
     * These tables are the targets that doEvolveAnimation tweens.
     */
    private Table evolveLabelWrap;
    private Table iconWrap;
    private Table vortexA;
    private Table vortexB;
    private Table vortexC;

    /**
     * The burst is created paused and plays only when the animation starts.
     */
    private ParticleEffectActor promoteBurst;

    public EvolveHeroPrompt(UnitData unit, ActionListener listener) {
        super(WindowStyle.SUB_WINDOW, "");

        this.unit = unit;
        this.listener = listener;
        Table contentWrap = new Table();

        Button upgradeButton = Styles.createButton(skin, ButtonColor.GREEN);
        upgradeButton.setName(UIComponentName.EVOLVE_HERO_PROMPT_CONFIRM.name());
        upgradeButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent actor) {
                ClientActionHelper.evolveUnit(unit, new ActionListener() {
                    @Override
                    public void onResult(boolean success, Object info) {
                        if (success) {
                            RPG.app.getSoundManager().playSound(Sounds.hero_evolve_sequence.getAsset());
                            doEvolveAnimation();
                        }
                    }
                });
            }
        });

        Stack animStack = new Stack();

        // The glow and C layers use negative padding equal to their size, so they spill past their
        // cells without enlarging the stack.
        Table vortexGlow = createTransformTable("base/units/vortex_Glow_Soft", UIHelper.ph(100), UIHelper.ph(-100), new Color(1f, 0.6039216f, 0.85490197f, 1f));
        vortexC = createTransformTable("base/units/vortex_C", UIHelper.ph(80), UIHelper.ph(-80), new Color(1f, 1f, 1f, 1f));
        // Layers C and A start fully transparent; B and the glow start opaque.
        vortexC.getColor().a = 0f;
        vortexB = createTransformTable("base/units/vortex_B", UIHelper.ph(50), 0f, new Color(1f, 1f, 1f, 1f));
        vortexA = createTransformTable("base/units/vortex_A", UIHelper.ph(50), 0f, new Color(1f, 1f, 1f, 1f));
        vortexA.getColor().a = 0f;

        // In a Stack, children added later draw on top. The glow is at the bottom, then C, B and
        // A, then the content and the burst.
        animStack.add(vortexGlow);
        animStack.add(vortexC);
        animStack.add(vortexB);
        animStack.add(vortexA);

        Label upgradeCostLabel = Styles.createLabel(UIHelper.formatNumber(UnitStats.getEvolveCost(unit.getStars())), Style.Fonts.Klepto_Shadow, 16, "white");
        // The gold icon is sized to the cost label's preferred height so it matches the text.
        upgradeButton.add(new Image(skin, UIHelper.getResourceIcon(ResourceType.GOLD))).size(upgradeCostLabel.getPrefHeight());
        upgradeButton.add(upgradeCostLabel).padLeft(UIHelper.dp(4));

        iconWrap = new Table();
        // A transform-enabled table is needed for rotation and scale set by tweens to affect how
        // its children are drawn.
        iconWrap.setTransform(true);
        iconWrap.add(new ItemIcon(skin, UnitStats.getStoneType(unit.getType()), UnitStats.getEvolveStones(unit.getStars()))).size(UIHelper.pw(12));

        WrappedLabel evolveLabel = Styles.createLabel(Strings.HERO_EVOLVE, Style.Fonts.Klepto_Shadow, 24, "white");
        evolveLabelWrap = new Table();
        evolveLabelWrap.add(evolveLabel);

        contentWrap.add(evolveLabelWrap).padTop(UIHelper.dp(15)).padLeft(UIHelper.dp(100)).padRight(UIHelper.dp(100));
        contentWrap.row();
        contentWrap.add(iconWrap).size(UIHelper.dp(100));
        contentWrap.row();
        contentWrap.add(Styles.createLabel(Strings.ACTION_DO_IT, Style.Fonts.Klepto_Shadow, 20, "white"));
        contentWrap.row();
        contentWrap.add(upgradeButton).padTop(UIHelper.dp(-10));
        // The button moves behind its siblings in contentWrap, so the label above it, overlapping
        // through the -10 padding, draws over it.
        upgradeButton.toBack();

        animStack.add(contentWrap);

        promoteBurst = new ParticleEffectActor(RPG.app.getAssetManager().getParticleEffect(ParticleType.UI_Chest_13642_FLASH), false).pause();
        // The tint is about (0.667, 0.973, 1, 1).
        promoteBurst.setColor(170 / 255f, 248 / 255f, 1f, 1f);
        promoteBurst.setScale(2f);
        animStack.add(promoteBurst);

        content.add(animStack).expand().fill();
    }

    /**
     * Wraps a tinted image of the given size in a transform-enabled table. orbitDistance is used
     * as padding on every side, and a negative value lets the image overflow its cell.
     */
    private Table createTransformTable(String gfxName, float size, float orbitDistance, Color color) {
        Table retval = new Table();
        retval.setTransform(true);
        Image image = new Image(skin.getDrawable(gfxName), Scaling.fit);
        image.setColor(color);
        retval.add(image).expand().size(size).pad(orbitDistance);
        return retval;
    }

    private void doEvolveAnimation() {
        TweenManager tm = RPG.app.getTweenManager();
        // Each Tween.to takes a target, a tween type number and a duration in seconds. The
        // accessors registered with the tween manager decide what each type number changes.
        tm.add(Tween.to(evolveLabelWrap, 3, 0.3f).target(0f));

        // just a reference point for rotation parameters
        vortexA.setOrigin(vortexA.getWidth() / 2f, vortexA.getHeight() / 2f);
        vortexB.setOrigin(vortexB.getWidth() / 2f, vortexB.getHeight() / 2f);
        vortexC.setOrigin(vortexC.getWidth() / 2f, vortexC.getHeight() / 2f);
        iconWrap.setOrigin(iconWrap.getWidth() / 2f, iconWrap.getHeight() / 2f);

        // Vortex A and B rotate
        tm.add(
                Tween.to(vortexB, 1, 0.75f)
                        .ease(Cubic.IN)
                        .targetRelative(360f)
        );
        tm.add(
                Tween.to(vortexA, 1, 0.75f)
                        .ease(Cubic.IN)
                        .targetRelative(360f)
        );

        // Vortex A main swirl
        tm.add(
                Tween.to(vortexA, 3, 0.75f)
                        .ease(Cubic.IN)
                        .target(1f)
        );
        tm.add(
                Tween.to(vortexB, 3, 0.75f)
                        .target(0f)
        );
        // From 0.75 s, layer A keeps turning by 360° every 0.4 s. Because repeat(-1) never ends,
        // finishEvolveAnimation has to kill it.
        tm.add(
                Tween.to(vortexA, 1, 0.4f)
                        .delay(0.75f)
                        .repeat(-1, 0f)
                        .ease(Linear.INOUT)
                        .targetRelative(360f)
        );
        // The icon starts endless turns earlier, at 0.35 s, alongside a type-2 tween toward 0 over
        // one second.
        tm.add(
                Tween.to(iconWrap, 1, 0.4f)
                        .delay(0.35f)
                        .repeat(-1, 0f)
                        .ease(Linear.INOUT)
                        .targetRelative(360f)
        );
        tm.add(Tween.to(iconWrap, 2, 1f).delay(0.35f).target(0f).ease(Cubic.OUT));

        // Vortex C fade in / rotate
        tm.add(
                Tween.to(vortexC, 3, 0.25f)
                        .delay(0.75f)
                        .target(1f)
        );
        tm.add(
                Tween.to(vortexC, 1, 0.4f)
                        .delay(0.75f)
                        .repeat(-1, 0f)
                        .ease(Linear.INOUT)
                        .targetRelative(360f)
        );

        // Flash
        tm.add(
                Tween.to(vortexC, 2, 0.2f)
                        .delay(0.75f)
                        .target(0.8f)
        );

        // The burst is centered on content and plays immediately, not on the tween delays.
        promoteBurst.setPosition(content.getWidth() / 2, content.getHeight() / 2);
        promoteBurst.play(1f);

        // At 1 s all three layers go to 0 on type 2 over 0.2 s, finishing by 1.2 s, before the 1.3
        // s callback.
        tm.add(Tween.to(vortexA, 2, 0.2f).target(0f).delay(1f));
        tm.add(Tween.to(vortexB, 2, 0.2f).target(0f).delay(1f));
        tm.add(Tween.to(vortexC, 2, 0.2f).target(0f).delay(1f));
        tm.add(
                Tween.call(new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> source) {
                        finishEvolveAnimation();
                    }
                }).delay(1.3f)
        );
    }

    /**
     * Killing the targets stops the endless rotations. The title's tween is not killed because it
     * ends after 0.3 s.
     */
    private void finishEvolveAnimation() {
        TweenManager tm = RPG.app.getTweenManager();
        tm.killTarget(vortexA);
        tm.killTarget(vortexB);
        tm.killTarget(vortexC);
        tm.killTarget(iconWrap);
        this.hide();

        // The outcome prompt receives the same unit object passed to this window.
        new EvolveOutcomePrompt(unit).show();

        if (listener != null) {
            listener.onResult(true, null);
        }
    }
}
