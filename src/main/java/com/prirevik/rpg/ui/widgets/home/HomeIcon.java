/*
 * Builds one home-screen icon as a scene2d widget group from the HomeIconData that HomeIconHelper
 * returns for its HomeIconType. The icon is either a Spine animation or an image with lit and dim
 * drawables, with optional particle effects, a pressed overlay, a name label and two badge images.
 * The constructor disables touch on every child it adds except clickArea, whose listener sends
 * press and release to onTouchDown and onTouchUp and a full click to the IconListener. setState
 * swaps drawables, animations, effects and badges, layout places every child as fractions of the
 * widget's size, and act fires a timed tap animation for the boss pit icon.
 */
package com.prirevik.rpg.ui.widgets.home;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SpineWidget;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.math.RandomUtils;

/**
 * Children are added in a fixed order, which is also their draw order: click area, icon, effects,
 * pressed overlay, label, then the badges on top.
 */
public class HomeIcon extends WidgetGroup {
    private static final String CHALLENGES_DRAGON_SKIN = "dragon";
    private static final String CHALLENGES_MAGIC_SKIN = "magic";
    private static final String CHALLENGES_PHYSICAL_SKIN = "physical";
    private static final String FLAG_GLOW_SKIN = "flag_glow";
    private static final String FLAG_NORM_SKIN = "flag_norm";

    public static enum IconState {
        DEFAULT,
        ENABLED,
        DISABLED,
        ACTIVE,
        HIDDEN,
        LEVEL_TOO_LOW
    }

    private ParticleEffectContainer activeEffect;
    private Image attentionEventIcon;
    private Image attentionIcon;
    /**
     * Gates only the visual press and release in the click listener; onClicked does not read it,
     * so clicks still reach the listener.
     */
    private boolean canBeTapped;
    private Group clickArea;
    private ParticleEffectContainer enabledEffect;
    /**
     * While true, onTouchUp does nothing, so the icon stays in its pressed look until
     * forceTouchDownState(false).
     */
    private boolean forceTouchDownState;
    private Widget icon;
    private boolean iconPressed;
    private HomeSceneView.IconListener listener;
    /**
     * Wall-clock time in milliseconds for the next boss pit tap animation; 0 disables the check in
     * act.
     */
    private long nextRandomAnimationTime;
    private HomeIconType node;
    private Image pressedImage;
    private RPGSkin skin;
    private IconState state;
    private Label textDisplay;

    public HomeIcon(RPGSkin skin, HomeIconType iconType) {
        this.state = IconState.DEFAULT;
        this.iconPressed = false;
        this.pressedImage = null;
        this.nextRandomAnimationTime = 0;
        this.canBeTapped = true;
        this.skin = skin;
        HomeIconData data = HomeIconHelper.getData(iconType);
        this.clickArea = new Group();
        this.clickArea.setTransform(false);
        addActor(this.clickArea);
        if (data.tutorialName != null) {
            setName(data.tutorialName.name());
        }
        this.node = iconType;
        if (data.spineAsset != null) {
            SpineWidget spineIcon = new SpineWidget(DisplayDataUtil.getUIDisplay(data.spineAsset), false, null);
            spineIcon.setTouchable(Touchable.disabled);
            spineIcon.setHandleDispose(false);
            this.icon = spineIcon;
            switch (iconType) {
                case CHALLENGES:
                    updateChallengesSkin();
                    break;
                case FIGHT_PIT:
                    AnimationElement pitElement = spineIcon.getAnimElement();
                    if (pitElement != null) {
                        pitElement.getAnimState().getData().setDefaultMix(0.0f);
                        break;
                    }
                    break;
            }
        } else {
            if (iconType.equals(HomeIconType.THE_MOUNTAIN)) {
                // Caves with daily chances left wins over summit; if neither applies, the lit key
                // from the data is kept.
                if (DifficultyModeHelper.isOpen(GameMode.THE_MOUNTAIN_CAVES, RPG.app.getYourUser()) &&  RPG.app.getYourUser().getDailyChances(DifficultyModeHelper.getChanceKey(GameMode.THE_MOUNTAIN_CAVES)) > 0) {
                    // Assigns to the data object the helper returned, and setState later reads
                    // assetKeyLit through HomeIconHelper.getData again.
                    data.assetKeyLit = "base/main_screen/the_summit_glow_yellow";
                } else if (DifficultyModeHelper.isOpen(GameMode.THE_MOUNTAIN_SUMMIT, RPG.app.getYourUser()) && RPG.app.getYourUser().getDailyChances(DifficultyModeHelper.getChanceKey(GameMode.THE_MOUNTAIN_SUMMIT)) > 0) {
                    data.assetKeyLit = "base/main_screen/the_summit_glow_purple";
                }
            }

            // The dim key is not used here; setState switches to it for DISABLED.
            this.icon = new Image(skin.getDrawable(data.assetKeyLit), Scaling.fit);

            if (iconType.equals(HomeIconType.THE_MOUNTAIN)) {
                // The mountain image starts at 65% opacity.
                icon.getColor().a = 0.65f;
            }
        }

        addActor(icon);
        if (data.enabledEffect != null) {
            // Effects start paused; setState plays the one that matches ENABLED or ACTIVE.
            this.enabledEffect = new ParticleEffectContainer(data.enabledEffect, true).pause();
            addActor(this.enabledEffect);
        }
        if (data.activeEffect != null) {
            this.activeEffect = new ParticleEffectContainer(data.activeEffect, true).pause();
            addActor(this.activeEffect);
        }
        if (data.pressedImage != null) {
            this.pressedImage = new Image(skin.getDrawable(data.pressedImage));
            this.pressedImage.setVisible(false);
            addActor(this.pressedImage);
        }

        this.attentionIcon = new Image(skin.getDrawable("common/common/icon_red"));
        this.attentionEventIcon = new Image(skin.getDrawable("common/common/icon_green"));

        this.textDisplay = Styles.createLabel(data.displayName, Style.Fonts.Klepto_Shadow, 16, "soft_blue");
        this.textDisplay.getStyle().background = skin.getDrawable(getTextBackgroundKey(iconType));
        addActor(this.textDisplay);
        if (this.attentionIcon != null) {
            addActor(this.attentionIcon);
        }
        if (this.attentionEventIcon != null) {
            addActor(this.attentionEventIcon);
        }
        // With childrenOnly, the group itself takes no hits; after this loop, clickArea is the
        // only child made here that can be touched.
        setTouchable(Touchable.childrenOnly);
        for (Actor child : getChildren()) {
            child.setTouchable(Touchable.disabled);
        }
        this.clickArea.setTouchable(Touchable.enabled);
        this.clickArea.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                HomeIcon.this.onIconClicked();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The super result is returned unchanged, so canBeTapped suppresses only the press
                // visuals, never the touch tracking.
                boolean readyForTap = super.touchDown(event, x, y, pointer, button);
                if (readyForTap && HomeIcon.this.canBeTapped) {
                    HomeIcon.this.onTouchDown();
                }
                return readyForTap;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (HomeIcon.this.canBeTapped) {
                    HomeIcon.this.onTouchUp();
                }
            }
        });
        // Must follow the assignment of node, because the timer is scheduled only for BOSS_PIT.
        resetRandomAnimationTime();
    }

    /**
     * Plays on_tap once without looping; onTouchUp leaves BOSS_PIT alone, so the animation
     * finishes on its own.
     */
    private void doRandomAnimation() {
        if (this.node == HomeIconType.BOSS_PIT && (this.icon instanceof SpineWidget)) {
            ((SpineWidget) this.icon).setAnimation(AnimationType.on_tap.name(), false);
        }
    }

    private String getTextBackgroundKey(HomeIconType type) {
        // Returns the same background key for every type.
        return "base/main_screen/dark_label_bg";
    }

    private void resetRandomAnimationTime() {
        if (this.node == HomeIconType.BOSS_PIT) {
            // The delay is 10,000 ms plus nextInt(50,000), so between 10 s and just under 60 s.
            // For example, a draw of 20,000 schedules the animation 30 s from now. Other icon
            // types keep the value at 0.
            this.nextRandomAnimationTime = ((long) (((int) TimeUnit.SECONDS.toMillis(10)) + RandomUtils.nextInt((int) TimeUnit.SECONDS.toMillis(50)))) + System.currentTimeMillis();
        }
    }

    private boolean shouldLoopOnTap(HomeIconType type) {
        switch (type) {
            // These types keep the tap animation looping while held; onTouchUp replaces it with
            // idle.
            case CAMPAIGN:
            case EVENTS:
            case MERCHANT:
            case THE_MOUNTAIN:
            case EXPEDITION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Requires icon to be a SpineWidget, or the cast fails.
     */
    private void updateChallengesSkin() {
        String chosenSkin;
        SpineWidget icon = (SpineWidget) this.icon;
        boolean physicalOpen = DifficultyModeHelper.isOpen(GameMode.CHALLENGES_PHYSICAL_IMMUNE, RPG.app.getYourUser());
        boolean magicOpen = DifficultyModeHelper.isOpen(GameMode.CHALLENGES_MAGIC_IMMUNE, RPG.app.getYourUser());
        boolean dragonOpen = DifficultyModeHelper.isOpen(GameMode.CHALLENGES_ONLY_DRAGONS, RPG.app.getYourUser());
        if (physicalOpen && magicOpen && dragonOpen) {
            // MathUtils.random(2) returns 0, 1 or 2 inclusive, so each of the three skins is
            // equally likely when all modes are open.
            switch (MathUtils.random(2)) {
                case 0:
                    chosenSkin = CHALLENGES_MAGIC_SKIN;
                    break;
                case 1:
                    chosenSkin = CHALLENGES_DRAGON_SKIN;
                    break;
                default:
                    chosenSkin = CHALLENGES_PHYSICAL_SKIN;
                    break;
            }
        } else if (physicalOpen) {
            chosenSkin = CHALLENGES_PHYSICAL_SKIN;
        } else if (magicOpen) {
            chosenSkin = CHALLENGES_MAGIC_SKIN;
        } else {
            // Dragon is the fallback whenever neither physical nor magic is open, whether or not
            // dragons are open.
            chosenSkin = CHALLENGES_DRAGON_SKIN;
        }
        AnimationElement element = icon.getAnimElement();
        if (element != null) {
            element.getSkeleton().setSkin(chosenSkin);
        }
    }

    private void updatePressedImageBounds() {
        if (this.pressedImage != null) {
            HomeIconData data = HomeIconHelper.getData(this.node);
            float w = getWidth();
            float h = getHeight();
            // Offset and scale are fractions of the widget's size. A 200×100 widget with offset
            // (0.1, 0.2) and scale (0.8, 0.6) gives bounds x 20, y 20, width 160, height 60.
            this.pressedImage.setBounds(0.0f + (data.pressedImageOffset.x * w), 0.0f + (data.pressedImageOffset.y * h), data.pressedImageScale.x * w, data.pressedImageScale.y * h);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A zero time means no timer is set; after firing, the next time is drawn again.
        if (this.nextRandomAnimationTime > 0 && System.currentTimeMillis() > this.nextRandomAnimationTime) {
            doRandomAnimation();
            resetRandomAnimationTime();
        }
    }

    public void forceTouchDownState(boolean forceState) {
        // Repeated calls with the same value do nothing.
        if (this.forceTouchDownState != forceState) {
            this.forceTouchDownState = forceState;
            // The flag is updated before onTouchUp runs, so onTouchUp's own forced check sees
            // false and the release goes through.
            if (!this.forceTouchDownState) {
                onTouchUp();
            } else {
                onTouchDown();
            }
        }
    }

    public Group getClickArea() {
        return this.clickArea;
    }

    public Widget getIcon() {
        return this.icon;
    }

    @Override
    public float getPrefHeight() {
        // Preferred size comes entirely from the icon, so the label and effects do not enlarge the
        // widget.
        return this.icon.getPrefHeight();
    }

    @Override
    public float getPrefWidth() {
        return this.icon.getPrefWidth();
    }

    public IconState getState() {
        return this.state;
    }

    public HomeIconType getType() {
        return this.node;
    }

    @Override
    public void layout() {
        float myWidth = getWidth();
        float myHeight = getHeight();
        // The icon fills the widget, and its origin is centred so any scale or rotation pivots
        // around the middle.
        this.icon.setBounds(0.0f, 0.0f, myWidth, myHeight);
        this.icon.setOrigin(this.icon.getWidth() / 2.0f, this.icon.getHeight() / 2.0f);
        HomeIconData data = HomeIconHelper.getData(this.node);
        updatePressedImageBounds();
        switch (this.node) {
            // Each branch dereferences the named effect without a null check, so the data for that
            // type must supply it. For CHESTS, a 150-wide widget with an icon preferred width of
            // 300 gives an effect scale of 4 × 150 / 300 = 2.
            case CHESTS:
                this.activeEffect.setPosition(0.5f * myWidth, 0.5f * myHeight);
                this.activeEffect.setEffectScale((4.0f * myWidth) / this.icon.getPrefWidth());
                break;
            case SIGN_IN:
                this.enabledEffect.setPosition(0.47f * myWidth, 0.75f * myHeight);
                this.enabledEffect.setEffectScale((0.75f * myWidth) / this.icon.getPrefWidth());
                this.activeEffect.setPosition(0.47f * myWidth, 0.75f * myHeight);
                this.activeEffect.setEffectScale((0.75f * myWidth) / this.icon.getPrefWidth());
                break;
            case ENCHANTING:
                this.enabledEffect.setPosition(0.26f * myWidth, 0.72f * myHeight);
                this.enabledEffect.setEffectScale(myWidth / this.icon.getPrefWidth());
                break;
            case THE_MOUNTAIN:
                this.enabledEffect.setEffectScale(this.icon.getWidth() * 0.015f);
                this.enabledEffect.setPosition(0.25f * myWidth, 0.18f * myHeight);
                break;
            case MERCHANT:
                this.enabledEffect.setPosition(0.5f * myWidth, 0.5f * myHeight);
                // Merchant scales against the data's reference width rather than the icon's
                // preferred width.
                this.enabledEffect.setEffectScale(myWidth / data.width);
                break;
        }
        Rectangle clickBounds = data.clickBounds;
        float clickX = clickBounds.x * myWidth;
        float clickY = clickBounds.y * myHeight;
        // clickBounds width and height act as the right and top edges, as fractions. For (0.2,
        // 0.1, 0.8, 0.9) on a 200×100 widget, x is 40, y is 10, width is 160 − 40 = 120 and height
        // is 90 − 10 = 80. The default (0, 0, 1, 1) covers the whole widget.
        this.clickArea.setBounds(clickX, clickY, (clickBounds.width * myWidth) - clickX, (clickBounds.height * myHeight) - clickY);
        this.textDisplay.pack();
        // The label is centred horizontally over the click area, then shifted by textX and textY
        // as fractions of the widget's size. pack must come first so its size is known.
        this.textDisplay.setPosition(this.clickArea.getX() + ((this.clickArea.getWidth() - this.textDisplay.getPrefWidth()) / 2.0f) + (data.textX * myWidth), this.clickArea.getY() + (data.textY * myHeight));
        // A tap on the label counts as one on the icon: the click area takes the label in.
        Rectangle labelBounds = new Rectangle(this.textDisplay.getX(), this.textDisplay.getY(), this.textDisplay.getWidth(), this.textDisplay.getHeight());
        // merge gives the smallest rectangle enclosing both the click area and the label.
        Rectangle tapBounds = new Rectangle(this.clickArea.getX(), this.clickArea.getY(), this.clickArea.getWidth(), this.clickArea.getHeight()).merge(labelBounds);
        this.clickArea.setBounds(tapBounds.x, tapBounds.y, tapBounds.width, tapBounds.height);
        if (this.attentionIcon != null) {
            // Each badge is a square 70% of the label's height. It sits at the label's right edge,
            // inside the background's right padding, with 25% of its height above the label's top.
            this.attentionIcon.setSize(this.textDisplay.getPrefHeight() * 0.7f, this.textDisplay.getPrefHeight() * 0.7f);
            this.attentionIcon.setPosition((this.textDisplay.getRight() - this.textDisplay.getStyle().background.getRightWidth()) - (this.attentionIcon.getWidth() * 0.15f), this.textDisplay.getTop() - (this.attentionIcon.getHeight() * 0.75f));
        }
        if (this.attentionEventIcon != null) {
            // Same placement as the red badge, so the two badges overlap.
            this.attentionEventIcon.setSize(this.textDisplay.getPrefHeight() * 0.7f, this.textDisplay.getPrefHeight() * 0.7f);
            this.attentionEventIcon.setPosition((this.textDisplay.getRight() - this.textDisplay.getStyle().background.getRightWidth()) - (this.attentionEventIcon.getWidth() * 0.15f), this.textDisplay.getTop() - (this.attentionEventIcon.getHeight() * 0.75f));
        }
    }

    public void onHide() {
        switch (this.node) {
            case CAMPAIGN:
                Iterator iterator = getChildren().iterator();
                while (iterator.hasNext()) {
                    Actor child = (Actor) iterator.next();
                    // On hide, the campaign icon's particle children are reset so they start fresh
                    // on the next show.
                    if (child instanceof ParticleEffectActor) {
                        ((ParticleEffectActor) child).resetEffect();
                    } else if (child instanceof ParticleEffectContainer) {
                        ((ParticleEffectContainer) child).reset();
                    }
                }
                break;
        }
        // Advances actions and children by a one-second step, which also runs the random-animation
        // check in act.
        act(1.0f);
        switch (this.node) {
            case CHALLENGES:
                // The challenges skin is chosen again, so a random pick can differ on the next
                // show.
                updateChallengesSkin();
                return;
            default:
                return;
        }
    }

    public void onIconClicked() {
        if (this.listener != null) {
            // With no listener set, a click does nothing.
            this.listener.iconClicked(this.node);
        }
    }

    public void onShow() {
        // Restarts the boss pit countdown from the moment the icon is shown.
        resetRandomAnimationTime();
    }

    public void onTouchDown() {
        if (this.pressedImage != null) {
            this.pressedImage.setVisible(true);
        }
        if (this.icon instanceof SpineWidget) {
            ((SpineWidget) this.icon).setAnimation(AnimationType.on_tap.name(), shouldLoopOnTap(this.node));
        }
        Image tapEffect;
        switch (this.node) {
            case RANKED_EVENTS:
                // The cast assumes the ranked events icon is a Spine icon.
                AnimationElement element = ((SpineWidget) this.icon).getAnimElement();
                if (element != null) {
                    element.getSkeleton().setSkin(FLAG_GLOW_SKIN);
                }
                break;
            case CHESTS:
                tapEffect = new Image(this.skin.getDrawable("base/main_screen/treasure_chest_ontap"), Scaling.fit);
                tapEffect.setSize(this.icon.getWidth(), this.icon.getHeight());
                // The flash starts tinted and fully transparent. It fades in over 0.125 s and out
                // over 0.375 s, then removes itself, so each tap adds one short-lived actor.
                tapEffect.setColor(0.93333334f, 0.8f, 0.42352942f, 0.0f);
                tapEffect.addAction(Actions.sequence(Actions.alpha(1.0f, 0.125f, null), Actions.alpha(0.0f, 0.375f, null), Actions.removeActor()));
                addActor(tapEffect);
                break;
            case SIGN_IN:
                ParticleEffectContainer effect = new ParticleEffectContainer(ParticleType.ui_main_campFire_on_tap);
                effect.setEffectScale(0.8f);
                effect.setPosition(0.5f * getWidth(), 0.7f * getHeight());
                addActor(effect);
                break;
        }
        // A tap postpones the next boss pit animation.
        resetRandomAnimationTime();
    }

    public void onTouchUp() {
        if (!this.forceTouchDownState) {
            if (this.pressedImage != null) {
                this.pressedImage.setVisible(false);
            }
            // Image icons only need the overlay hidden, so they return here.
            if (!(this.icon instanceof SpineWidget)) {
                return;
            }
            AnimationElement element;
            switch (this.node) {
                case RANKED_EVENTS:
                    element = ((SpineWidget) this.icon).getAnimElement();
                    if (element != null) {
                        element.getSkeleton().setSkin(FLAG_NORM_SKIN);
                        return;
                    }
                    return;
                case BOSS_PIT:
                    // The boss pit tap animation is not cut short on release.
                    return;
                default:
                    ((SpineWidget) this.icon).setAnimationType(AnimationType.idle);
                    return;
            }
        }
    }

    public void setCanBeTapped(boolean canBeTapped) {
        this.canBeTapped = canBeTapped;
    }

    public void setIconListener(HomeSceneView.IconListener listener) {
        this.listener = listener;
    }

    public void setIndicatorEventState(boolean isVisible) {
        if (this.attentionEventIcon != null) {
            // Uses alpha rather than visibility: setState controls visibility, so a badge shows
            // only when both allow it.
            this.attentionEventIcon.getColor().a = isVisible ? 1.0f : 0.0f;
        }
    }

    public void setIndicatorState(boolean isVisible) {
        if (this.attentionIcon != null) {
            this.attentionIcon.getColor().a = isVisible ? 1.0f : 0.0f;
        }
    }

    public void setLabelVisible(boolean isVisible) {
        this.textDisplay.setVisible(isVisible);
    }

    public void setPressedImageInvisible() {
        if (this.pressedImage != null) {
            this.pressedImage.setVisible(false);
        }
    }

    public void setState(IconState value) {
        if (this.state == value) {
            // When the state does not change, the only effect is to re-show a hidden red badge for
            // ACTIVE or ENABLED, unless the tutorial flag hides badges. The green badge's
            // visibility changes only in this branch.
            if ((value == IconState.ACTIVE || value == IconState.ENABLED) && this.attentionIcon != null && !this.attentionIcon.isVisible()) {
                this.attentionIcon.setVisible(!TutorialHelper.isFlagSet(TutorialFlag.HIDE_MAIN_MENU_RED_NOTIF_BADGES));
                if (this.attentionEventIcon != null) {
                    this.attentionEventIcon.setVisible(!TutorialHelper.isFlagSet(TutorialFlag.HIDE_MAIN_MENU_RED_NOTIF_BADGES));
                    return;
                }
                return;
            }
            return;
        }
        this.state = value;
        HomeIconData data = HomeIconHelper.getData(this.node);
        // Pauses whichever effect does not match the new state; the matching one is played in the
        // switch below.
        if (!(value == IconState.ACTIVE || this.activeEffect == null)) {
            this.activeEffect.pause();
        }
        if (!(value == IconState.ENABLED || this.enabledEffect == null)) {
            this.enabledEffect.pause();
        }
        // Every state except HIDDEN makes the widget visible. For DEFAULT and HIDDEN, the label,
        // icon and badges keep their previous look.
        setVisible(value != IconState.HIDDEN);
        switch (value) {
            case LEVEL_TOO_LOW:
                if (this.enabledEffect != null) {
                    this.enabledEffect.play();
                }
                // Too-low level keeps the enabled effect and the lit look, except the mountain,
                // which uses its dim image; only the label turns gray.
                this.textDisplay.getStyle().fontColor = Colors.get("gray");
                if (this.icon instanceof Image) {
                    if (this.node.equals(HomeIconType.THE_MOUNTAIN)) {
                        ((Image) this.icon).setDrawable(this.skin.getDrawable(data.assetKeyDim));
                    } else {
                        ((Image) this.icon).setDrawable(this.skin.getDrawable(data.assetKeyLit));
                    }
                } else if (this.icon instanceof SpineWidget) {
                    ((SpineWidget) this.icon).setAnimationType(AnimationType.idle);
                }
                if (this.attentionIcon != null) {
                    this.attentionIcon.setVisible(false);
                    return;
                }
                return;
            case DISABLED:
                // Disabled uses the dim drawable or the disabled animation, and hides the red
                // badge.
                this.textDisplay.getStyle().fontColor = Colors.get("main_dim");
                if (this.icon instanceof Image) {
                    ((Image) this.icon).setDrawable(this.skin.getDrawable(data.assetKeyDim));
                } else if (this.icon instanceof SpineWidget) {
                    ((SpineWidget) this.icon).setAnimationType(AnimationType.disabled);
                }
                if (this.attentionIcon != null) {
                    this.attentionIcon.setVisible(false);
                    return;
                }
                return;
            case ENABLED:
                if (this.enabledEffect != null) {
                    this.enabledEffect.play();
                }
                this.textDisplay.getStyle().fontColor = Colors.get("main_lit");
                if (this.icon instanceof Image) {
                    ((Image) this.icon).setDrawable(this.skin.getDrawable(data.assetKeyLit));
                } else if (this.icon instanceof SpineWidget) {
                    ((SpineWidget) this.icon).setAnimationType(AnimationType.idle);
                }
                if (this.attentionIcon != null) {
                    this.attentionIcon.setVisible(!TutorialHelper.isFlagSet(TutorialFlag.HIDE_MAIN_MENU_RED_NOTIF_BADGES));
                    return;
                }
                return;
            case ACTIVE:
                if (this.activeEffect != null) {
                    this.activeEffect.play();
                }
                this.textDisplay.getStyle().fontColor = Colors.get("main_lit");
                if (this.icon instanceof Image) {
                    ((Image) this.icon).setDrawable(this.skin.getDrawable(data.assetKeyLit));
                } else if (this.icon instanceof SpineWidget) {
                    ((SpineWidget) this.icon).setAnimationType(AnimationType.active);
                }
                if (this.attentionIcon != null) {
                    this.attentionIcon.setVisible(!TutorialHelper.isFlagSet(TutorialFlag.HIDE_MAIN_MENU_RED_NOTIF_BADGES));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
