/*
 * Builds a full-screen celebration for a newly obtained hero: a black backdrop, two spinning
 * flares, firework particles in both bottom corners, then the hero in its default look, its name,
 * a message line and a Continue button that grow in through tweens on the current screen's
 * TweenManager. Layers draw in the order they are added. An optional sound plays whenever show is
 * called, and Continue hides the window. Unlike the skin variant, nothing here postpones showing,
 * so the caller decides when to show it.
 */
package com.prirevik.rpg.ui.prompts;

import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.graphics.Colors;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Locale;

public class NewHeroWindow extends BaseModalWindow {
    
    /**
     * Can be null, in which case show plays no sound.
     */
    private Sounds sound;
    
    public NewHeroWindow(RPGSkin skin, UnitType heroType, String secondLine, Sounds sound) {
        super(skin);
        this.sound = sound;
        
        // A null second line becomes empty, so the length check further down falls back to the
        // default message.
        secondLine = secondLine == null ? "" : secondLine;
        
        TweenManager tweenManager = RPG.app.getScreenManager().getScreen().getTweenManager();
        
        Image colorImage = Styles.colorImage(skin, 0f, 0f, 0f, 1f, false);
        Table colorTable = new Table();
        colorTable.add(colorImage).expand().fill();
        colorTable.setFillParent(true);
        addActor(colorTable);
        
        // Add flare
        Image flare = new Image(skin.getDrawable("base/units/newHero_Flare"), Scaling.fit);
        // Passing null as the item type picks the tint for the hero itself rather than for any
        // skin.
        flare.setColor(Colors.get(UIHelper.getHeroFireworksBackgroundTint(heroType, null)));
        flare.getColor().a = 0.4f;
        Table flareTable = new Table();
        flareTable.add(flare).expand().fill().pad(UIHelper.ph(-60));
        flareTable.setFillParent(true);
        flareTable.setTransform(true);
        flareTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // Loops endlessly with no pause, moving the value by -360 from its start every 200 units;
        // the inner flare below uses a 40-unit cycle.
        tweenManager.add(Tween.to(flareTable, 1, 200).targetRelative(-360f).ease(Linear.INOUT).repeat(-1, 0f));
        flareTable.setScale(0f);
        tweenManager.add(Tween.to(flareTable, 2, 0.3f).target(1f));
        addActor(flareTable);
        
        // Add another flare
        Image flare2 = new Image(skin.getDrawable("base/units/newHero_Flare"), Scaling.fit);
        flare2.getColor().a = 0.8f;
        Table flare2Table = new Table();
        flare2Table.add(flare2).expand().fill().pad(UIHelper.ph(-20));
        flare2Table.setFillParent(true);
        flare2Table.setTransform(true);
        flare2Table.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        tweenManager.add(Tween.to(flare2Table, 1, 40).targetRelative(-360f).ease(Linear.INOUT).repeat(-1, 0f));
        flare2Table.setScale(0f);
        tweenManager.add(Tween.to(flare2Table, 2, 0.5f).target(1f));
        addActor(flare2Table);
        
        // Add fireworks
        Stack fireworkStack1 = new FireworkStack();
        Table fireworkTable1 = new Table();
        fireworkTable1.setFillParent(true);
        fireworkTable1.add(fireworkStack1).expand().bottom().left().padLeft(UIHelper.pw(15f));
        addActor(fireworkTable1);

        // Add more fireworks
        Stack fireworkStack2 = new FireworkStack();
        Table fireworkTable2 = new Table();
        fireworkTable2.setFillParent(true);
        fireworkTable2.add(fireworkStack2).expand().bottom().right().padRight(UIHelper.pw(15f));
        addActor(fireworkTable2);
        
        Stack targetStack = new Stack();
        targetStack.setFillParent(true);
        targetStack.setTouchable(Touchable.enabled);
        addActor(targetStack);
        
        // ItemType.DEFAULT shows the hero in its base appearance.
        UnitSpineWidget heroImage = new UnitSpineWidget(heroType, ItemType.DEFAULT, false, false);
        if (UIHelper.playHeroFireworksVictoryAnim(heroType)) {
            heroImage.doVictoryDance();
        }
        final Table heroTable = new Table();
        heroTable.add(heroImage).expand().fill().pad(UIHelper.ph(10));
        // Only SHADOW_OF_SVEN gets 100 dp of extra right padding, which moves its hero left; all
        // other heroes stay centred.
        setHeroDisplayPosition(heroType, heroTable);
        heroTable.setTransform(true);
        heroTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // The hero starts two full turns round and at scale 0, and the 0.5 tweens bring it to 0
        // and to the hero's target scale.
        heroTable.setRotation(720);
        tweenManager.add(Tween.to(heroTable, 1, 0.5f).target(0));
        heroTable.setScale(0);
        tweenManager.add(Tween.to(heroTable, 2, 0.5f).target(UIHelper.getHeroFireworksTargetScale(heroType)));
        targetStack.add(heroTable);
        
        // The name is upper-cased with Locale.US, so the text does not depend on the device
        // locale.
        WrappedLabel heroTitle = Styles.createLabel(DisplayStringUtil.getUnitString(heroType).toUpperCase(Locale.US),
                Style.Fonts.Klepto_Shadow, 36, "white");

        Button button = Styles.createTextButton(skin, Strings.CONTINUE, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        button.setName(UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY.name());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        
        Table textTable = new Table();
        textTable.add(heroTitle).expand().top();
        textTable.row();
        // For example, a null or "" secondLine shows the stock new-hero message at size 26, while
        // any non-empty text is shown centred at size 18.
        if (secondLine.length() > 0) {
            Label infoLabel = Styles.createLabel(secondLine, Style.Fonts.Klepto_Shadow, 18, "white");
            // 1 is libGDX's Align.center value, so lines of the custom text are centred.
            infoLabel.setAlignment(1);
            textTable.add(infoLabel).expandX();
        } else {
            textTable.add(Styles.createLabel(Strings.YOU_GOT_A_NEW_HERO, Style.Fonts.Klepto_Shadow, 26, "white")).expandX();
        }
        textTable.row();
        textTable.add(button).minWidth(UIHelper.pw(20)).expandX();
        textTable.setTransform(true);
        textTable.setScale(0);
        textTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // The text block waits 0.3, then grows from scale 0 over 0.3, after the flares have
        // opened.
        tweenManager.add(Tween.to(textTable, 2, 0.3f).delay(0.3f).target(1));
        tweenManager.add(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> tween) {
                textTable.setTransform(false);
            }
        }).delay(0.3f));
        
        // Here the safe-area bottom inset pads the whole text table, which lifts the title and
        // message together with the button.
        Vector3 iOSSafeAreaInsets = RPG.app.getIOSSafeAreaInsets();
        if (iOSSafeAreaInsets != null){
            textTable.padBottom(iOSSafeAreaInsets.z);
        }
        targetStack.add(textTable);
    }
    private void setHeroDisplayPosition(UnitType heroType, Table display) {
        switch (heroType) {
            case SHADOW_OF_SVEN:
                display.padRight(UIHelper.dp(100));
                break;
            default:
                break;
        }
    }
    /**
     * The base open and close animations are off, since this window runs its own entrance tweens.
     */
    @Override protected boolean animateOpen() { return false; }
    @Override protected boolean animateClosed() { return false; }

    
    @Override
    public BaseModalWindow show() {
        // The sound plays on every show call, before the base class shows the window.
        if (sound != null) {
            RPG.app.getSoundManager().playSound(sound.getAsset());
        }
        return super.show();
    }

    /**
     * Stacks five firework particle effects at 0.4 scale; one copy is placed in each bottom
     * corner.
     */
    class FireworkStack extends Stack {

        public FireworkStack() {
            ParticleEffectContainer particleA = new ParticleEffectContainer(ParticleType.newHero_fireWorks_TOP);
            particleA.setEffectScale(0.4f);
            add(particleA);

            ParticleEffectContainer particleB = new ParticleEffectContainer(ParticleType.newHero_fireWorks_A);
            particleB.setEffectScale(0.4f);
            add(particleB);

            ParticleEffectContainer particleC = new ParticleEffectContainer(ParticleType.newHero_fireWorks_B);
            particleC.setEffectScale(0.4f);
            add(particleC);

            ParticleEffectContainer particleD = new ParticleEffectContainer(ParticleType.newHero_fireWorks_C);
            particleD.setEffectScale(0.4f);
            add(particleD);

            ParticleEffectContainer particleE = new ParticleEffectContainer(ParticleType.newHero_fireWorks_D);
            particleE.setEffectScale(0.4f);
            add(particleE);
        }

    }

}
