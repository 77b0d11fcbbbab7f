/*
 * Builds a chest-opening widget as a stack of layers: the closed chest image at the bottom, then a
 * background particle effect, the lid image, a middle effect, the base image and a top effect
 * drawn last. Every image key and particle type is picked from the ChestType, and EVENT chests ask
 * SpecialEventsHelper. The constructor leaves the effects paused and only the closed chest
 * showing. A single startAnimation call waits the given time, then starts the effects, fades out
 * the closed chest, swaps in the lid and base, and finally calls the listener.
 */
package com.prirevik.rpg.ui.animations;

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

public class OpeningChest extends Stack {
    
    /**
     * May be null; the open callback checks for that before calling it.
     */
    private OpeningChestListener listener;
    
    /**
     * The closed image shows alone at first, and the lid and base images replace it when the
     * animation starts.
     */
    private Container<Image> chestTop, chestBottom, fullChest;
    /**
     * Kept paused from construction until startAnimation, so no particles appear before the chest
     * opens.
     */
    private ParticleEffectContainer bg, mid, top;
    
    /**
     * Guards startAnimation so that a second call does not queue a second set of actions or a
     * second listener callback.
     */
    private boolean animationStarted = false;
    
    public OpeningChest(RPGSkin skin, ChestType chestType, OpeningChestListener listener) {
        this.listener = listener;
        
        // Scales the effects against the drawable scaling so they stay the same size relative to
        // the art, e.g. with a scaling of 2 the effects are drawn at 0.4.
        float sizeMulti = 0.8f / UIHelper.getDrawableScaling();
        
        // pause() returns the container itself, which lets the scale be set on the same object
        // that is added to the stack.
        this.bg = new ParticleEffectContainer(getBGParticle(chestType), true).pause();
        this.bg.setEffectScale(sizeMulti);
        this.mid = new ParticleEffectContainer(getMidParticle(chestType), true).pause();
        this.mid.setEffectScale(sizeMulti);
        this.top = new ParticleEffectContainer(getTopParticle(chestType), false).pause();
        this.top.setEffectScale(sizeMulti);
        
        // Each image fits inside a 50 dp square, and Scaling.fit keeps its aspect ratio.
        this.chestTop = new Container<Image>(new Image(skin.getDrawable(getChestTopKey(skin, chestType)), Scaling.fit)).size(UIHelper.dp(50), UIHelper.dp(50));
        this.chestBottom = new Container<Image>(new Image(skin.getDrawable(getChestBottomKey(skin, chestType)), Scaling.fit)).size(UIHelper.dp(50), UIHelper.dp(50));
        this.fullChest = new Container<Image>(new Image(skin.getDrawable(getChestFullKey(skin, chestType)), Scaling.fit)).size(UIHelper.dp(50), UIHelper.dp(50));
        
        // Hidden until startAnimation makes them visible at the moment the closed chest starts
        // fading.
        this.chestBottom.setVisible(false);
        this.chestTop.setVisible(false);
        
        // Stack draws its children in the order they are added, so this order sets the layering:
        // the middle effect sits between lid and base, and the top effect covers everything.
        this.add(fullChest);
        
        this.add(bg);
        
        this.add(chestTop);
        this.add(mid);
        this.add(chestBottom);
        this.add(top);
    }
    
    /**
     * SILVER and any type not listed get the silver lid; EVENT takes its key from the running
     * special event.
     */
    private static String getChestTopKey(RPGSkin skin, ChestType chestType) {
        switch (chestType) {
            case GOLD:
                return "base/chests/chest_gold_top";
            case ORANGE:
                return "base/chests/chest_orange_top";
            case PURPLE:
                return "base/chests/chest_purple_top";
            case SOUL:
                return "base/chests/chest_soul_top";
            case EXPEDITION:
                return "external_expeditions/external_expeditions/chest_expedition_top";
            case EVENT:
                return SpecialEventsHelper.getEventChestTopImage(skin);
            case SILVER:
            default:
                return "base/chests/chest_silver_top";
        }
    }
    
    /**
     * Uses the same type mapping as the lid key, with the base half of each chest.
     */
    private static String getChestBottomKey(RPGSkin skin, ChestType chestType) {
        switch (chestType) {
            case GOLD:
                return "base/chests/chest_gold_bottom";
            case ORANGE:
                return "base/chests/chest_orange_bottom";
            case PURPLE:
                return "base/chests/chest_purple_bottom";
            case SOUL:
                return "base/chests/chest_soul_bottom";
            case EXPEDITION:
                return "external_expeditions/external_expeditions/chest_expedition_bottom";
            case EVENT:
                return SpecialEventsHelper.getEventChestBottomImage(skin);
            case SILVER:
            default:
                return "base/chests/chest_silver_bottom";
        }
    }
    
    /**
     * Gives the single closed image that shows before opening; the expedition key has no suffix,
     * unlike the other types.
     */
    private static String getChestFullKey(RPGSkin skin, ChestType chestType) {
        switch (chestType) {
            case GOLD:
                return "base/chests/chest_gold_closed";
            case ORANGE:
                return "base/chests/chest_orange_closed";
            case PURPLE:
                return "base/chests/chest_purple_closed";
            case SOUL:
                return "base/chests/chest_soul_closed";
            case EXPEDITION:
                return "external_expeditions/external_expeditions/chest_expedition";
            case EVENT:
                return SpecialEventsHelper.getEventChestClosedImage(skin);
            case SILVER:
            default:
                return "base/chests/chest_silver_closed";
        }
    }
    
    /**
     * Unlike the image keys, SILVER has its own effect here, and only types that are not listed
     * fall back to the DEFAULT effect.
     */
    private static ParticleType getBGParticle(ChestType chestType) {
        switch (chestType) {
            case GOLD:
                return ParticleType.chests_open_GOLD_FX_BG;
            case ORANGE:
                return ParticleType.chests_open_ORANGE_FX_BG;
            case PURPLE:
                return ParticleType.chests_open_PURPLE_FX_BG;
            case SOUL:
                return ParticleType.chests_open_SOUL_FX_BG;
            case EXPEDITION:
                return ParticleType.chests_open_EXPEDITION_FX_BG;
            case EVENT:
                return SpecialEventsHelper.getEventChestParticleBg();
            case SILVER:
                return ParticleType.chests_open_SILVER_FX_BG;
            default:
                return ParticleType.chests_open_DEFAULT_FX_BG;
        }
    }
    
    /**
     * Same mapping as the background effect, for the layer drawn between lid and base.
     */
    private static ParticleType getMidParticle(ChestType chestType) {
        switch (chestType) {
            case GOLD:
                return ParticleType.chests_open_GOLD_FX_MID;
            case ORANGE:
                return ParticleType.chests_open_ORANGE_FX_MID;
            case PURPLE:
                return ParticleType.chests_open_PURPLE_FX_MID;
            case SOUL:
                return ParticleType.chests_open_SOUL_FX_MID;
            case EXPEDITION:
                return ParticleType.chests_open_EXPEDITION_FX_MID;
            case EVENT:
                return SpecialEventsHelper.getEventChestParticleMid();
            case SILVER:
                return ParticleType.chests_open_SILVER_FX_MID;
            default:
                return ParticleType.chests_open_DEFAULT_FX_MID;
        }
    }
    
    /**
     * Same mapping again, for the layer drawn above every image.
     */
    private static ParticleType getTopParticle(ChestType chestType) {
        switch (chestType) {
            case GOLD:
                return ParticleType.chests_open_GOLD_FX_TOP;
            case ORANGE:
                return ParticleType.chests_open_ORANGE_FX_TOP;
            case PURPLE:
                return ParticleType.chests_open_PURPLE_FX_TOP;
            case SOUL:
                return ParticleType.chests_open_SOUL_FX_TOP;
            case EXPEDITION:
                return ParticleType.chests_open_EXPEDITION_FX_TOP;
            case EVENT:
                return SpecialEventsHelper.getEventChestParticleTop();
            case SILVER:
                return ParticleType.chests_open_SILVER_FX_TOP;
            default:
                return ParticleType.chests_open_DEFAULT_FX_TOP;
        }
    }
    
    @Override
    public void layout() {
        super.layout();
    }
    
    /**
     * waitTime is in seconds and is applied separately to each action chain below, so all of them
     * fire at the same moment.
     */
    public void startAnimation(float waitTime) {
        
        if (animationStarted) {
            return;
        }
        
        animationStarted = true;
        
        // Runs on the stack itself, so all three effects start together after the wait.
        addAction(Actions.sequence(Actions.delay(waitTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                bg.play();
                mid.play();
                top.play();
            }
        })));
        
        // Fades the closed chest to fully transparent over 0.1 seconds; a null interpolation gives
        // a linear fade.
        fullChest.addAction(Actions.sequence(Actions.delay(waitTime), Actions.alpha(0.0f, 0.1f, null)));
        
        chestBottom.addAction(Actions.sequence(Actions.delay(waitTime + 0.00f), Actions.visible(true)));
        
        // Moves the lid's origin to its bottom-right corner, using the container's width at the
        // time of this call.
        chestTop.setOrigin(chestTop.getWidth(), 0);
        
        // Pooled action that wraps the callback; this local hides the field, so the Runnable
        // reaches the real listener through OpeningChest.this.
        DelayAction listener = (DelayAction) Actions.action(DelayAction.class);
        listener.setAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (OpeningChest.this.listener != null) {
                    OpeningChest.this.listener.onChestOpen();
                }
            }
        }));
        
        // The callback is placed after visible(true) in the lid's sequence, so the listener runs
        // only after the lid is shown.
        chestTop.addAction(Actions.sequence(Actions.delay(waitTime + 0.00f), Actions.visible(true), listener));
        
    }
    
    /**
     * Receives one call per opening, once the lid has been shown.
     */
    public interface OpeningChestListener {
        void onChestOpen();
    }
}
