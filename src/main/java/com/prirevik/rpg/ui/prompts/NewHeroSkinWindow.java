/*
 * Builds a full-screen celebration for a newly granted hero skin: a black backdrop, two spinning
 * flares, firework particles in both bottom corners, then the skinned hero and a title with a
 * Continue button that grow in through tweens. Actors are stacked in the order they are added, so
 * each later layer draws over the earlier ones. All animation is queued on the current screen's
 * TweenManager. tryToShow posts a ShowTask that keeps rescheduling itself until nothing blocks the
 * window, then plays a sound and shows it; Continue hides it.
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
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.SkinScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Locale;

public class NewHeroSkinWindow extends BaseModalWindow {
    public static final String NAME = NewHeroSkinWindow.class.getName();
    
    public NewHeroSkinWindow(ItemType itemType) {
        super(getCurrentSkin());
        setName(NAME);
        
        // The skin item is mapped back to the hero it belongs to; the tint, the victory dance and
        // the target scale below all depend on that hero type.
        UnitType heroType = ItemStats.getUnitTypeForSkin(itemType);
        // The tweens only advance while this screen's manager is updated, so the animations belong
        // to whichever screen is current at construction time.
        TweenManager tweenManager = RPG.app.getScreenManager().getScreen().getTweenManager();
        
        Image colorImage = Styles.colorImage(skin, 0f, 0f, 0f, 1f, false);
        Table colorTable = new Table();
        colorTable.add(colorImage).expand().fill();
        colorTable.setFillParent(true);
        addActor(colorTable);
        
        // Add flare
        Image flare = new Image(skin.getDrawable("base/units/newHero_Flare"), Scaling.fit);
        flare.setColor(Colors.get(UIHelper.getHeroFireworksBackgroundTint(heroType, itemType)));
        // Alpha is set after setColor, because setColor replaces all four components, including
        // any alpha the tint carried.
        flare.getColor().a = 0.4f;
        Table flareTable = new Table();
        // The negative padding lets the flare image grow 60 ph beyond the table's bounds on every
        // side, so it overfills the screen.
        flareTable.add(flare).expand().fill().pad(UIHelper.ph(-60));
        flareTable.setFillParent(true);
        flareTable.setTransform(true);
        // setTransform(true) is needed for the table's scale and rotation to reach its children,
        // and the origin at screen centre makes them pivot about the middle.
        flareTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // This tween moves the value by -360 from wherever it starts, and repeat(-1, 0f) loops it
        // endlessly with no pause, one cycle per 200 units.
        tweenManager.add(Tween.to(flareTable, 1, 200).targetRelative(-360f).ease(Linear.INOUT).repeat(-1, 0f));
        // The flare starts collapsed at scale 0, and the 0.3 tween on the next line grows it to 1.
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
        // The inner flare turns on a 40-unit cycle against the outer one's 200, so the two layers
        // visibly spin at different speeds.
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
        // Touchable.enabled is applied to the overlay stack that holds the hero and the text, and that
        // stack is added after the flares and fireworks.
        targetStack.setTouchable(Touchable.enabled);
        addActor(targetStack);
        
        UnitSpineWidget heroImage = new UnitSpineWidget(heroType, itemType, false, false);
        // Only some hero types play the victory dance; the others stay in their default pose.
        if (UIHelper.playHeroFireworksVictoryAnim(heroType)) {
            heroImage.doVictoryDance();
        }

        final Table heroTable = new Table();
        heroTable.add(heroImage).expand().fill().pad(UIHelper.ph(10));
        setHeroDisplayPosition(itemType, heroTable);
        heroTable.setTransform(true);
        heroTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // The hero starts two full turns round and at scale 0. The two 0.5 tweens then bring it to
        // 0 and to the scale chosen for this hero type.
        heroTable.setRotation(720);
        tweenManager.add(Tween.to(heroTable, 1, 0.5f).target(0));
        heroTable.setScale(0);
        tweenManager.add(Tween.to(heroTable, 2, 0.5f).target(UIHelper.getHeroFireworksTargetScale(heroType)));
        targetStack.add(heroTable);
        
        // The title is upper-cased with Locale.US, so the result does not change with the device
        // locale.
        WrappedLabel heroTitle = Styles.createWrappedLabel(DisplayStringUtil.getItemString(itemType).toUpperCase(Locale.US),
                Style.Fonts.Klepto_Shadow, 26, "white", 1);

        Button button = Styles.createTextButton(skin, Strings.CONTINUE, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        button.setName(UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY.name());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        
        Table textTable = new Table();
        textTable.add(heroTitle).expand().top().fillX().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
        textTable.row();

        // The bottom inset stays 0 unless the app reports safe-area insets; the z component of
        // that vector is used as the bottom inset.
        float iOSSafeAreaSouthInset = 0.0F;
            
            Vector3 iOSSafeAreaInsets = RPG.app.getIOSSafeAreaInsets();
            if (iOSSafeAreaInsets != null) {
                iOSSafeAreaSouthInset = iOSSafeAreaInsets.z;
            }
            
            // Only the button row gets the bottom inset, which lifts Continue clear of the bottom
            // edge without moving the title.
            textTable.add(button).minWidth(UIHelper.pw(20)).expandX().padBottom(iOSSafeAreaSouthInset);
            
        textTable.setTransform(true);
        textTable.setScale(0);
        textTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // The text waits 0.3 and then grows from scale 0 over 0.3, so it appears once the flares
        // have opened.
        tweenManager.add(Tween.to(textTable, 2, 0.3f).delay(0.3f).target(1));
        tweenManager.add(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> tween) {
                textTable.setTransform(false);
            }
        }).delay(0.3f));
        targetStack.add(textTable);
    }

    /**
     * Only the SKIN_SHADOW_OF_SVEN_MECHA skin gets 130 dp of extra right padding, which shifts its
     * hero left; every other skin keeps the default centring.
     */
    private void setHeroDisplayPosition(ItemType itemType, Table display) {
        switch (itemType) {
            case SKIN_SHADOW_OF_SVEN_MECHA:
                display.padRight(UIHelper.dp(130));
                break;
            default:
                break;
        }
    }

    /**
     * Both base-class open and close animations are turned off; the window's own tweens handle the
     * entrance.
     */
    @Override protected boolean animateOpen() { return false; }
    @Override protected boolean animateClosed() { return false; }

    @Override
    public boolean shouldDropFPS() {
        return false;
    }
    
    @Override
    public BaseModalWindow show() {
        // toFront moves the window to the end of its parent's children, so it draws above any
        // actors added before it.
        toFront();
        return super.show();
    }

    public void tryToShow() {
        // The check runs later on the render thread instead of straight away, so whatever is
        // currently building the screen can finish first.
        Gdx.app.postRunnable(new ShowTask());
    }

    // Waits until no other window, narrator or attack screen is in the way, then shows this window
    class ShowTask implements Runnable {
        /**
         * Only the outer window creates this task.
         */
        private ShowTask() {}

        @Override
        public void run() {
            boolean hasWindow = false;
            BaseScreen curScreen = RPG.app.getScreenManager().getScreen();
            
            // On a SkinScreen its own windows are ignored, so an open window there does not delay
            // the celebration.
            if (!(curScreen instanceof SkinScreen)) {
                hasWindow = !curScreen.getScreenWindows().isEmpty();
            }

            // The narrator counts as showing if a NarratorView actor is on the stage or the
            // tutorial state says one is active.
            boolean narratorShowing = RPG.app.getStage().getRoot().findActor("NarratorView") != null || TutorialHelper.isNarratorShowing((IUser) RPG.app.getYourUser());
            
            if (!(curScreen instanceof AttackScreen) && !hasWindow && !narratorShowing) {
                RPG.app.getSoundManager().playSound(Sounds.got_a_new_hero.getAsset());
                NewHeroSkinWindow.this.show(true);
            } else {
                // If anything blocks it, the same task is scheduled again after 1, so it keeps
                // retrying until the attack screen, windows and narrator are all gone.
                UIHelper.schedule(this, 1f);
            }
        }
    }

    /**
     * Layers five firework effects, each at 0.4 scale, into one stack. Two instances sit in the
     * bottom-left and bottom-right corners.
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
