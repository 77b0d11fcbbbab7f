/*
 * Shows a modal window with crypt raid progress after a skull animation. Defeat and victory show a
 * banner image between a title and a result percent; every other animation shows a glowing skull
 * with the points earned and the percent complete. The constructor builds the layout, shrinks both
 * label wrappers to zero scale, and schedules two steps: animateContentIn at 0.1s pops the labels
 * in and plays a sound, and moveSkull at 1.2s fades everything except the skull, flies the skull
 * toward skullDestination, then hides the window. A click anywhere on the window hides it earlier.
 */
package com.prirevik.rpg.ui.prompts;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.logic.CryptRaidHelper;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.SkullAnimation;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.UIHelper;

import java.util.Locale;

public class CryptSkullAnimationWindow extends BaseModalWindow {

    /**
     * Computed once when the class loads and used in three places: the skull cell size, the glow's
     * negative padding and the vertical offset in moveSkull.
     */
    private static final float SKULL_SIZE = UIHelper.pw(10);

    private Table skullWrap;
    private Image glow;
    private Table pointLabelWrap, percentLabelWrap;

    /**
     * The caller's Vector2 is stored by reference, and moveSkull shifts it in place, so the
     * caller's vector is changed too.
     */
    private Vector2 skullDestination;

    public CryptSkullAnimationWindow(RPGSkin skin, CryptRaidData raidData, Vector2 skullDest, final SkullAnimation anim) {
        super(skin);
        this.skullDestination = skullDest;

        int destructionScore = CryptRaidHelper.getPoints(anim, raidData);

        // The points of this animation are added only while a crypt update is pending, so they
        // count toward the percent before the stored score includes them. For example, a current
        // score of 40, a pending update worth 10 and a max score of 200 give 50 / 200 = 0.25,
        // which is 25%.
        float percentDone = raidData.currentScore.floatValue() + (RPG.app.isCryptUpdatePending() ? destructionScore : 0);
        percentDone /= raidData.maxScore.floatValue();
        // Clamping keeps the result from 0 to 100 even if the score runs past maxScore or is
        // negative.
        int wholePercent = Math.round(MathUtils.clamp(percentDone, 0.0f, 1.0f) * 100);

        Table mainTable = new Table();

        if (anim == SkullAnimation.CRYPT_DEFEAT || anim == SkullAnimation.CRYPT_VICTORY) {

            WrappedLabel percentLabel = Styles.createLabel(Strings.CRYPT_RESULT_PERCENT_FORMAT.format(wholePercent), Style.Fonts.Klepto_Shadow, 24, "soft_orange");

            String imagePath = anim == SkullAnimation.CRYPT_DEFEAT ? "external_crypt/external_crypt/crypt_defeat" : "external_crypt/external_crypt/crypt_victory";
            Image image = new Image(skin.getDrawable(imagePath), Scaling.fit);

            pointLabelWrap = new Table();
            if (anim == SkullAnimation.CRYPT_DEFEAT) {
                WrappedLabel pointLabel = Styles.createLabel(Strings.CRYPT_DEFEAT.toString().toUpperCase(Locale.US), Style.Fonts.Klepto_Shadow, 32);
                pointLabelWrap.add(pointLabel);
            } else if (anim == SkullAnimation.CRYPT_VICTORY) {
                WrappedLabel pointLabel = Styles.createLabel(Strings.CRYPT_VICTORY.toString().toUpperCase(Locale.US), Style.Fonts.Klepto_Shadow, 32);
                pointLabelWrap.add(pointLabel);
            }
            percentLabelWrap = new Table();
            percentLabelWrap.add(percentLabel);

            mainTable.add(pointLabelWrap);
            mainTable.row();
            // The negative top and bottom padding lets the banner image overlap the title and
            // percent rows.
            mainTable.add(image).width(UIHelper.pw(90)).height(UIHelper.ph(70)).padTop(UIHelper.ph(-15)).padBottom(UIHelper.ph(-15));
            mainTable.row();
            mainTable.add(percentLabelWrap);

            // This moves the image first in mainTable's child order, so it is drawn beneath the
            // overlapping labels.
            image.toBack();

        } else {

            WrappedLabel percentLabel = Styles.createLabel(Strings.CRYPT_ANIMATION_PERCENT_COMPLETE.format(wholePercent), Style.Fonts.Klepto_Shadow, 16, "soft_orange");

            String imagePath = anim == SkullAnimation.GOLD ? "external_crypt/external_crypt/crypt_status_gold" : "external_crypt/external_crypt/crypt_status_complete";
            Image skullImage = new Image(skin.getDrawable(imagePath), Scaling.fit);
            this.glow = new Image(skin.getDrawable("external_crypt/external_crypt/glow"), Scaling.fit);

            Table glowWrap = new Table();
            // The negative padding of half the skull size on every side makes the glow spread past
            // the skull's cell.
            glowWrap.add(this.glow).expand().fill().pad(-SKULL_SIZE * 0.5f);

            this.skullWrap = new Table();
            this.skullWrap.add(skullImage).size(SKULL_SIZE);

            Stack skullStack = new Stack();
            skullStack.add(glowWrap);
            skullStack.add(this.skullWrap);

            this.pointLabelWrap = new Table();

            WrappedLabel pointLabel;
            // Exactly one point uses the singular string; 0 or any other count goes through the
            // formatted plural.
            if (destructionScore == 1) {
                pointLabel = Styles.createLabel(Strings.CRYPT_ANIMATION_POINT, Style.Fonts.Klepto_Shadow, 24, "white");
            } else {
                pointLabel = Styles.createLabel(Strings.CRYPT_ANIMATION_POINTS.format(destructionScore), Style.Fonts.Klepto_Shadow, 24, "white");
            }
            this.pointLabelWrap.add(pointLabel);

            this.percentLabelWrap = new Table();
            this.percentLabelWrap.add(percentLabel);

            mainTable.add(skullStack);
            mainTable.row();
            mainTable.add(this.pointLabelWrap);
            mainTable.row();
            mainTable.add(this.percentLabelWrap);
        }


        Table mainWrapper = new Table();
        mainWrapper.setFillParent(true);
        mainWrapper.add(mainTable).expand();

        addActor(mainWrapper);

        mainWrapper.setTouchable(Touchable.enabled);
        mainWrapper.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                hide();
            }
        });

        // Transform must be on for the scale to affect drawing. Scale 0 keeps both label rows
        // invisible until animateContentIn grows them.
        this.pointLabelWrap.setTransform(true);
        this.pointLabelWrap.setScale(0);
        this.percentLabelWrap.setTransform(true);
        this.percentLabelWrap.setScale(0);

        UIHelper.schedule(new Runnable() {
            @Override
            public void run() {
                animateContentIn();
            }
        }, 0.1f);

        UIHelper.schedule(new Runnable() {
            @Override
            public void run() {
                moveSkull();
            }
        }, 1.2f);
    }

    /**
     * Each label wrapper overshoots to 1.1 over 0.2s, then settles to 1.0 over 0.1s. The percent
     * row starts 0.2s after the point row, so the two pop in one after the other. The origins are
     * set here, not in the constructor, because the sizes are known only after layout.
     */
    private void animateContentIn() {
        // tween type 2 scales the actor
        this.pointLabelWrap.setOrigin(this.pointLabelWrap.getWidth() / 2f, this.pointLabelWrap.getHeight() / 2f);
        Tween tween = Tween.to(this.pointLabelWrap, 2, 0.2f).target(1.1f);
        RPG.app.getTweenManager().add(tween);
        tween = Tween.to(this.pointLabelWrap, 2, 0.1f).delay(0.2f).target(1.0f);
        RPG.app.getTweenManager().add(tween);

        this.percentLabelWrap.setOrigin(this.percentLabelWrap.getWidth() / 2f, this.percentLabelWrap.getHeight() / 2f);
        tween = Tween.to(this.percentLabelWrap, 2, 0.2f).delay(0.2f).target(1.1f);
        RPG.app.getTweenManager().add(tween);
        tween = Tween.to(this.percentLabelWrap, 2, 0.1f).delay(0.4f).target(1.0f);
        RPG.app.getTweenManager().add(tween);

        RPG.app.getSoundManager().playSound(Sounds.skull_anim.getAsset(), 1.0f);
    }

    private void moveSkull() {
        // With no destination, nothing fades or flies and no timed hide is scheduled, so the
        // window stays until it is clicked.
        if (skullDestination == null) {
            return;
        }

        // tween type 3 fades the actor, 8 moves it
        Tween tween = Tween.to(this.pointLabelWrap, 3, 0.3f).target(0f);
        RPG.app.getTweenManager().add(tween);
        tween = Tween.to(this.percentLabelWrap, 3, 0.3f).target(0f);
        RPG.app.getTweenManager().add(tween);
        tween = Tween.to(this.glow, 3, 0.3f).target(0f);
        RPG.app.getTweenManager().add(tween);

        // These lines turn the destination into an offset from the screen centre and lower it by
        // half the skull. For example, a 1080x1920 screen and a destination of (900, 1500) give
        // (360, 540 − SKULL_SIZE/2).
        skullDestination.x -= com.badlogic.gdx.Gdx.graphics.getWidth() / 2;
        skullDestination.y -= com.badlogic.gdx.Gdx.graphics.getHeight() / 2;
        skullDestination.y -= SKULL_SIZE / 2.0f;

        this.skullWrap.setTransform(true);
        this.skullWrap.setOrigin(skullWrap.getWidth() / 2f, skullWrap.getHeight() / 2f);
        // The skull shrinks to a tenth of its size while it moves over the same 0.5s, centred on
        // its own origin.
        tween = Tween.to(this.skullWrap, 2, 0.5f).target(0.1f);
        RPG.app.getTweenManager().add(tween);
        tween = Tween.to(this.skullWrap, 8, 0.5f).target(skullDestination.x, skullDestination.y);
        RPG.app.getTweenManager().add(tween);

        // outerBackground comes from the base window. It fades with the skull so the backdrop is
        // gone when hide runs.
        tween = Tween.to(this.outerBackground, 3, 0.5f).target(0f);
        RPG.app.getTweenManager().add(tween);

        // The 0.5s delay matches the length of the move and fade tweens, so the window hides once
        // they finish.
        UIHelper.schedule(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 0.5f);
    }

    /**
     * Returns false so the base window does not add its own closing animation on top of the fades
     * done in moveSkull.
     */
    @Override
    protected boolean animateClosed() {
        return false;
    }
}
