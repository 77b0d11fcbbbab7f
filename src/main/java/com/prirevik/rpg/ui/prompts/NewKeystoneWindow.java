/*
 * Shows a full-screen modal that announces a rune being imbued, then closes when the player
 * presses continue. A black backdrop is layered with two flare images whose tables tween
 * continuously at different speeds, two firework stacks in the bottom corners, and a centred stack
 * holding the rune icon and the text block. Every entrance effect comes from tweens added to the
 * current screen's TweenManager in the constructor, each starting from scale zero. The optional
 * sound is played in show(), just before the base class displays the window.
 */
package com.prirevik.rpg.ui.prompts;

import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.graphics.Colors;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.runes.BaseRuneIcon;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class NewKeystoneWindow extends BaseModalWindow {
    /**
     * Optional sound asset, stored by the constructor and played each time show() runs; null means
     * the window opens silently.
     */
    private Sounds sound;

    /**
     * The base window's open and close animations are disabled because the constructor adds its
     * own tweens for the entrance.
     */
    @Override protected boolean animateOpen() { return false; }
    @Override protected boolean animateClosed() { return false; }
    @Override public boolean shouldDropFPS() { return false; }

    public NewKeystoneWindow(final RPGSkin skin, UnitType type, Sounds sound, final IRune rune, String duplicateReward) {
        super(skin);
        this.sound = sound;


        // All tweens go to the current screen's manager, so they only advance while that screen
        // updates its TweenManager.
        final TweenManager tweenManager = RPG.app.getScreenManager().getScreen().getTweenManager();
        Image bg = Styles.colorImage(skin, 0, 0, 0, 1, false);

        Table bgTable = new Table();
        bgTable.add(bg).expand().fill();
        bgTable.setFillParent(true);
        addActor(bgTable);

        Image rotationImage = new Image(skin.getDrawable("base/units/newHero_Flare"), Scaling.fit);
        // Actor.setColor copies the colour into the image, so lowering alpha on the next line
        // changes only this image and not the named colour returned by Colors.get.
        rotationImage.setColor(Colors.get(UIHelper.getHeroFireworksBackgroundTint(type, null)));
        rotationImage.getColor().a = 0.4f;

        Table rotationImageTable = new Table();
        // The negative pad makes the cell larger than the table, so the flare spills past the
        // window edges and no border shows while it is transformed.
        rotationImageTable.add(rotationImage).expand().fill().pad(UIHelper.ph(-60));
        rotationImageTable.setFillParent(true);
        rotationImageTable.setTransform(true);
        // In scene2d, scale and rotation are applied about the origin, which is set to the centre
        // of the display here so the flare transforms around the middle.
        rotationImageTable.setOrigin(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2);
        // Tween type 1 moves by -360 relative to its current value over 200 seconds with linear
        // easing; repeat(-1, 0) makes the tween engine repeat it indefinitely with no pause.
        Tween rotateTween = Tween.to(rotationImageTable, 1, 200.0f).targetRelative(-360f).ease(Linear.INOUT).repeat(-1, 0.0f);
        tweenManager.add((BaseTween<?>)rotateTween);
        // Starting at scale 0 and tweening type 2 to 1 over 0.3 s makes the flare grow in from
        // nothing when the window appears.
        rotationImageTable.setScale(0);
        tweenManager.add((BaseTween<?>)(Tween.to(rotationImageTable, 2, 0.3f).target(1)));
        addActor(rotationImageTable);

        Image rotationImageSlow = new Image(skin.getDrawable("base/units/newHero_Flare"), Scaling.fit);
        rotationImageSlow.getColor().a = 0.8f;

        Table rotationImageSlowTable = new Table();
        rotationImageSlowTable.add(rotationImageSlow).expand().fill().pad(UIHelper.ph(-20));
        rotationImageSlowTable.setFillParent(true);
        rotationImageSlowTable.setTransform(true);
        rotationImageSlowTable.setOrigin(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2);
        // The second flare uses the same relative -360 step but over 40 seconds, so it cycles five
        // times faster than the 200-second layer behind it.
        rotateTween = Tween.to(rotationImageSlowTable, 1, 40.0f).targetRelative(-360f).ease(Linear.INOUT).repeat(-1, 0.0f);
        tweenManager.add((BaseTween<?>)rotateTween);
        rotationImageSlowTable.setScale(0);
        tweenManager.add((BaseTween<?>)(Tween.to(rotationImageSlowTable, 2, 0.5f).target(1)));
        addActor(rotationImageSlowTable);


        FireworkStack leftFireWorks = new FireworkStack();
        Table leftFireWorksTable = new Table();
        leftFireWorksTable.setFillParent(true);
        // Each firework stack is anchored to a bottom corner with a horizontal inset of 15 percent
        // of the width.
        leftFireWorksTable.add(leftFireWorks).expand().bottom().left().padLeft(UIHelper.pw(15));
        addActor(leftFireWorksTable);

        FireworkStack rightFireWorks = new FireworkStack();
        Table rightFireWorksTable = new Table();
        rightFireWorksTable.setFillParent(true);
        rightFireWorksTable.add(rightFireWorks).expand().bottom().right().padRight(UIHelper.pw(15));
        addActor(rightFireWorksTable);


        Stack heroStack = new Stack();
        heroStack.setFillParent(true);
        // childrenOnly lets the full-screen stack pass touches through to its children, so the
        // continue button still receives clicks while the stack itself catches none.
        heroStack.setTouchable(Touchable.childrenOnly);
        addActor(heroStack);


        BaseRuneIcon runeIcon = new BaseRuneIcon(skin, rune);
        Table runeTable = new Table();
        runeTable.add(runeIcon).size(UIHelper.dp(120)).padBottom(UIHelper.dp(25));
        runeTable.setTransform(true);
        runeTable.setOrigin(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2);
        // The rune table starts at 720 and at scale 0, then both values are tweened over the same
        // 0.5 s (type 1 to 0, type 2 to 1), so the icon arrives already settled.
        runeTable.setRotation(720);
        tweenManager.add((BaseTween<?>)(Tween.to(runeTable, 1, 0.5f).target(0)));
        runeTable.setScale(0);
        tweenManager.add((BaseTween<?>)(Tween.to(runeTable, 2, 0.5f).target(1)));
        heroStack.add(runeTable);


        // The headline is filled with the display name of the rune's set and the display name of
        // the unit type.
        WrappedLabel newHeroLabel = Styles.createWrappedLabel(Strings.RUNE_WAS_IMBUED.format(DisplayStringUtil.getRuneSetName(rune.getRuneSetType()), DisplayStringUtil.getUnitString(type)), Style.Fonts.Klepto_Shadow, 30, "white", 1);

        Button continueButton = Styles.createTextButton(skin, Strings.CONTINUE, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        // The button gets the name from the new-hero overlay's component id, so any lookup of
        // actors by that name reaches this button.
        continueButton.setName(UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY.name());
        continueButton.addListener(new ChangeListener() {
            @Override public void changed (ChangeListener.ChangeEvent event, Actor actor)  { hide(); }
        });

        Table runeBonusTable = new Table();
        Stack bonusStack = new Stack();
        runeBonusTable.add(Styles.createLabel(Strings.RUNE_NEW_BONUSES, Style.Fonts.Klepto_Shadow, 20, "white"));
        runeBonusTable.row();
        // Each primary bonus adds one left-aligned row; a rune with no primary bonuses shows only
        // the heading.
        for (IRuneBonus bonus : rune.getPrimaryBonuses()) {
            runeBonusTable.add(Styles.createLabel(DisplayStringUtil.getRuneBonusFullString(rune, bonus), Style.Fonts.Klepto_Shadow, 14, "white")).expandX().left().padLeft(UIHelper.dp(8)).padRight(UIHelper.dp(8));
            runeBonusTable.row();
        }

        // The stack draws a 40 percent black panel behind the bonus list, so the text stays
        // readable over the flares.
        bonusStack.add(Styles.colorImage(skin, 0, 0, 0, 0.4f, true));
        bonusStack.add(runeBonusTable);

        Table textContent = new Table();
        textContent.add(newHeroLabel).expand().top().width(Gdx.graphics.getWidth() * 0.75f).padTop(UIHelper.dp(10));
        textContent.row();
        textContent.add(bonusStack).bottom().padBottom(UIHelper.dp(5));
        textContent.row();
        textContent.add(continueButton).minWidth(UIHelper.pw(20)).expandX();

        // Safe-area insets can be null; when they are present, their z component is added as
        // bottom padding so the continue button stays clear of the screen edge.
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        if (insets != null) { textContent.padBottom(insets.z); }
        textContent.setTransform(true);
        textContent.setScale(0);
        textContent.setOrigin(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2);
        // The text block starts growing 0.3 s after the window opens and reaches full scale 0.3 s
        // later.
        tweenManager.add((BaseTween<?>)(Tween.to(textContent, 2, 0.3f).delay(0.3f).target(1)));
        // At 0.6 s, which is the 0.3 s delay plus the 0.3 s tween, transform is switched off, so
        // from then on the text block is drawn as an ordinary untransformed table.
        tweenManager.add((BaseTween<?>)Tween.call(new TweenCallback() { @Override public void onEvent(int eventType, BaseTween<?> source) { textContent.setTransform(false); } }).delay(0.6f));
        heroStack.add(textContent);
    }

    @Override
    public BaseModalWindow show() {
        // The sound plays before super.show(), so it starts together with the entrance tweens.
        if (this.sound != null) { RPG.app.getSoundManager().playSound(this.sound.getAsset()); }
        return super.show();
    }


    /**
     * Layers five firework particle effects in one stack, each at 0.4 of its normal scale, so all
     * five play over the same spot.
     */
    class FireworkStack extends Stack {

        public FireworkStack() {
            ParticleEffectContainer heroFireWorksTop = new ParticleEffectContainer(ParticleType.newHero_fireWorks_TOP);
            heroFireWorksTop.setEffectScale(0.4f);
            add(heroFireWorksTop);
            ParticleEffectContainer heroFireWorksA = new ParticleEffectContainer(ParticleType.newHero_fireWorks_A);
            heroFireWorksA.setEffectScale(0.4f);
            add(heroFireWorksA);
            ParticleEffectContainer heroFireWorksB = new ParticleEffectContainer(ParticleType.newHero_fireWorks_B);
            heroFireWorksB.setEffectScale(0.4f);
            add(heroFireWorksB);
            ParticleEffectContainer heroFireWorksC = new ParticleEffectContainer(ParticleType.newHero_fireWorks_C);
            heroFireWorksC.setEffectScale(0.4f);
            add(heroFireWorksC);
            ParticleEffectContainer heroFireWorksD = new ParticleEffectContainer(ParticleType.newHero_fireWorks_D);
            heroFireWorksD.setEffectScale(0.4f);
            add(heroFireWorksD);
        }
    }
}
