/*
 * Draws a hero's six rune slots as layered actors on a circular holder image and keeps them in
 * step with the current user's hero data. The constructor stacks the glow rings, the holder, and
 * for each slot an icon, a holder glow and an invisible click area. layout then moves each of
 * these to fractions of the drawn holder image. updateLayout reloads the runes, replays the attach
 * animation for a newly equipped rune, restores or drops the selection and refreshes each slot's
 * empowerment state; selectIcon and updateGlowingRunes set the same glow flags that it resets. A
 * slot click either toggles a selection reported to RuneCircleListener or, when tooltips are on,
 * opens a RuneInfoCard through RuneClickGroup, and showRuneInfoStats and hideRuneInfoStats attach
 * and detach level and star badges.
 */
package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack gives each child the full area in super.layout, and layout below then overrides those
 * bounds. Children are drawn in the order they are added, with later ones on top of earlier ones.
 */
public class RuneCircle extends Stack {

    private static final boolean DEBUG_LAYOUT = false;

    /**
     * Each slot has a holder glow image that is shown only when that slot is selected while empty.
     * An occupied selected slot uses the icon's own glow instead (see selectIcon).
     */
    private Image background, darkOverlay, topLeftHolderGlow, topRightHolderGlow,
            bottomRightHolderGlow, bottomHolderGlow, bottomLeftHolderGlow, centerHolderGlow;
    /**
     * Tables wrapping the ring glow images; they start fully transparent, and only the tweens in
     * animateRuneIconAttached change them.
     */
    private Table circleGlowWrapOuter, circleGlowWrapInner;
    private BaseRuneIcon topLeftRune, topRightRune, bottomRightRune, bottomRune, bottomLeftRune, centerRune;
    /**
     * Hit groups laid over each icon; they receive touches and tooltips, so the icons themselves
     * carry no listeners.
     */
    private Group topLeftClickArea, topRightClickArea, bottomRightClickArea, bottomClickArea, bottomLeftClickArea, centerClickArea;
    private Image keystoneHolder;

    /**
     * Runes whose icons should glow, as last given to updateGlowingRunes; null until then.
     * RuneClickGroup also checks this list to choose between a remove action and a select action.
     */
    private List<IRune> glowRunes = null;
    /**
     * Icon whose slot is currently selected, or null. It is compared by reference so that a second
     * tap on the same slot toggles the selection off.
     */
    private BaseRuneIcon selectedIcon = null;
    /**
     * Fixed at construction: true gives info cards through RuneClickGroup, false turns each click
     * area into a toggle button.
     */
    private boolean tooltipsEnabled = false;
    private RuneCircleListener slotListener;

    private RPGSkin skin;

    /**
     * tooltipsEnabled and skin must be assigned before the createClickArea calls below, because
     * those calls read both fields.
     */
    public RuneCircle(RPGSkin skin, boolean enableToolTips, RuneCircleListener listener) {
        this.skin = skin;
        this.slotListener = listener;
        this.tooltipsEnabled = enableToolTips;

        // The outer and inner rings use the same drawable; they differ only in the start scale,
        // spin rate and timing set in animateRuneIconAttached.
        Image circleGlowOuter = new Image(skin.getDrawable("external_runes/external_runes/circle_glow_outer"), Scaling.fit);
        circleGlowWrapOuter = new Table();
        circleGlowWrapOuter.getColor().a = 0.0f;
        circleGlowWrapOuter.add(circleGlowOuter).expand().fill();
        add(circleGlowWrapOuter);

        Image circleGlowInner = new Image(skin.getDrawable("external_runes/external_runes/circle_glow_outer"), Scaling.fit);
        circleGlowWrapInner = new Table();
        circleGlowWrapInner.getColor().a = 0.0f;
        circleGlowWrapInner.add(circleGlowInner).expand().fill();
        add(circleGlowWrapInner);

        // Scaling.fit may letterbox the image inside its actor, so layout reads the image
        // rectangle rather than the actor bounds.
        background = new Image(skin.getDrawable("external_runes/external_runes/rune_holder"), Scaling.fit);
        background.setAlign(1);
        add(background);

        topLeftRune = new BaseRuneIcon(skin, RuneEquipSlot.MAJOR_1);
        add(topLeftRune);
        topLeftHolderGlow = new Image(skin.getDrawable("external_runes/external_runes/glow_top_left"), Scaling.fit);
        topLeftHolderGlow.setVisible(false);
        add(topLeftHolderGlow);
        // Each click area is added right after its icon and glow, so it sits on top of both and
        // catches the touches.
        topLeftClickArea = createClickArea(topLeftRune);
        add(topLeftClickArea);

        topRightRune = new BaseRuneIcon(skin, RuneEquipSlot.MAJOR_2);
        add(topRightRune);
        topRightHolderGlow = new Image(skin.getDrawable("external_runes/external_runes/glow_top_right"), Scaling.fit);
        topRightHolderGlow.setVisible(false);
        add(topRightHolderGlow);
        topRightClickArea = createClickArea(topRightRune);
        add(topRightClickArea);

        bottomRightRune = new BaseRuneIcon(skin, RuneEquipSlot.MINOR_3);
        add(bottomRightRune);
        bottomRightHolderGlow = new Image(skin.getDrawable("external_runes/external_runes/glow_bottom_right"), Scaling.fit);
        bottomRightHolderGlow.setVisible(false);
        add(bottomRightHolderGlow);
        bottomRightClickArea = createClickArea(bottomRightRune);
        add(bottomRightClickArea);

        bottomLeftRune = new BaseRuneIcon(skin, RuneEquipSlot.MINOR_1);
        add(bottomLeftRune);
        bottomLeftHolderGlow = new Image(skin.getDrawable("external_runes/external_runes/glow_bottom_left"), Scaling.fit);
        bottomLeftHolderGlow.setVisible(false);
        add(bottomLeftHolderGlow);
        bottomLeftClickArea = createClickArea(bottomLeftRune);
        add(bottomLeftClickArea);

        bottomRune = new BaseRuneIcon(skin, RuneEquipSlot.MINOR_2);
        add(bottomRune);
        bottomHolderGlow = new Image(skin.getDrawable("external_runes/external_runes/glow_bottom"), Scaling.fit);
        bottomHolderGlow.setVisible(false);
        add(bottomHolderGlow);
        bottomClickArea = createClickArea(bottomRune);
        add(bottomClickArea);

        // The keystone holder is added after the five outer slots and before the center glow and
        // rune, so the center rune draws over its holder.
        keystoneHolder = new Image(skin.getDrawable("external_runes/external_runes/keystone_holder"), Scaling.fit);
        add(keystoneHolder);
        centerHolderGlow = new Image(skin.getDrawable("external_runes/external_runes/glow_keystone"), Scaling.fit);
        centerHolderGlow.setVisible(false);
        add(centerHolderGlow);

        centerRune = new BaseRuneIcon(skin, RuneEquipSlot.KEYSTONE);
        add(centerRune);
        centerClickArea = createClickArea(centerRune);
        add(centerClickArea);

        // Added last so that, when shown, it covers every slot; its alpha of 0.7 lets the circle
        // show through dimmed. Click handlers ignore taps while it is visible.
        darkOverlay = new Image(skin.getDrawable("external_runes/external_runes/rune_holder_dark_overlay"), Scaling.fit);
        add(darkOverlay);
        darkOverlay.setVisible(false);
        darkOverlay.getColor().a = 0.7f;
    }

    /**
     * Plays the equip animation for one icon. Every tween is scheduled at once, with its own delay
     * counted from now. The icon tweens start at 0.25 s, the ring glow burst and the particle
     * effect at 0.4 s, and the particle is removed at 3.25 s, so it lives 2.85 s.
     */
    private void animateRuneIconAttached(final BaseRuneIcon icon) {
        // Stopping earlier tweens on the icon keeps a repeated equip from fighting an animation
        // that is still running.
        RPG.app.getTweenManager().killTarget(icon);
        icon.toFront();
        icon.setTransform(true);
        // With the origin at the icon center, scaling happens about the middle of the slot rather
        // than the actor's lower-left corner.
        icon.setOrigin(icon.getWidth() / 2.0f, icon.getHeight() / 2.0f);

        // These are the start values; the two tweens delayed by 0.25 s bring the icon to a target
        // of 1.0 within 0.15 s.
        icon.setScale(2.5f);
        icon.getColor().a = 0.0f;

        Tween tween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Killing the ring tweens first means a second equip restarts the burst from the
                // reset values below, instead of blending with a burst already in flight.
                RPG.app.getTweenManager().killTarget(circleGlowWrapOuter);
                RPG.app.getTweenManager().killTarget(circleGlowWrapInner);

                // Shared length for the spin and shrink tweens. The fade, which starts at 0.5 s
                // and runs for 1.0 s, also ends at 1.5 s, so all of them finish together.
                float duration = 1.5f;

                // Glow outer ring
                circleGlowWrapOuter.setTransform(true);
                // getWidth and getHeight here belong to the circle, since the callback has
                // neither, so the wrap's local origin is half the circle's size.
                circleGlowWrapOuter.setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
                circleGlowWrapOuter.setRotation(0.0f);
                circleGlowWrapOuter.setScale(1.0f);
                Tween tweenOuterScaleIn = Tween.to(circleGlowWrapOuter, 3, 0.1f).target(1.0f);
                RPG.app.getTweenManager().add(tweenOuterScaleIn);
                // A relative change of -500 over 1.5 s with linear easing is a steady rate of
                // about 333 units per second. The inner ring's -900 gives 600 per second, so the
                // two rings drift apart as they turn.
                Tween tweenOuterRotation = Tween.to(circleGlowWrapOuter, 1, duration)
                        .ease(Linear.INOUT).targetRelative(-500.0f);
                RPG.app.getTweenManager().add(tweenOuterRotation);
                Tween tweenOuterAlpha = Tween.to(circleGlowWrapOuter, 3, 1.0f).delay(0.5f).target(0.0f);
                RPG.app.getTweenManager().add(tweenOuterAlpha);
                Tween tweenOuterScaleOut = Tween.to(circleGlowWrapOuter, 2, duration).target(0.5f).ease(Linear.INOUT);
                RPG.app.getTweenManager().add(tweenOuterScaleOut);

                // Glow inner ring
                circleGlowWrapInner.setTransform(true);
                circleGlowWrapInner.setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
                circleGlowWrapInner.setRotation(0.0f);
                // The inner ring starts at 0.8 against the outer ring's 1.0, so the two copies of
                // the same image differ in size from the start of the burst.
                circleGlowWrapInner.setScale(0.8f);
                Tween tweenInnerScaleIn = Tween.to(circleGlowWrapInner, 3, 0.1f).target(1.0f);
                RPG.app.getTweenManager().add(tweenInnerScaleIn);
                Tween tweenInnerScaleOut = Tween.to(circleGlowWrapInner, 1, duration)
                        .ease(Linear.INOUT).targetRelative(-900.0f);
                RPG.app.getTweenManager().add(tweenInnerScaleOut);
                Tween tweenInnerAlpha = Tween.to(circleGlowWrapInner, 3, 1.0f).delay(0.5f).target(0.0f);
                RPG.app.getTweenManager().add(tweenInnerAlpha);
                Tween tweenInnerScaleOut2 = Tween.to(circleGlowWrapInner, 2, duration).target(0.5f).ease(Linear.INOUT);
                RPG.app.getTweenManager().add(tweenInnerScaleOut2);
            }
        });
        // A 0.4 s delay starts the burst just as the icon's entry tweens end (0.25 s delay plus
        // the 0.15 s tween).
        tween.delay(0.4f);
        RPG.app.getTweenManager().add(tween);

        Tween alphaInTween = Tween.to(icon, 3, 0.05f).delay(0.25f);
        alphaInTween.target(1.0f);
        RPG.app.getTweenManager().add(alphaInTween);

        Tween tweenScaleDown = Tween.to(icon, 2, 0.15f).delay(0.25f);
        tweenScaleDown.ease(Linear.INOUT).target(1.0f);
        RPG.app.getTweenManager().add(tweenScaleDown);

        // Particles
        final ParticleEffectContainer effect = new ParticleEffectContainer(ParticleType.newHero_whoosh);
        effect.setEffectScale(1.1f);
        Tween tweenAdd = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Index 0 puts the effect behind the icon's other children, so it draws under the
                // rune art.
                icon.addActorAt(0, effect);
            }
        }).delay(0.4f);
        RPG.app.getTweenManager().add(tweenAdd);
        Tween tweenRemove = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Removal runs on its own timer, 2.85 s after the effect was added, independent of
                // the glow tweens.
                effect.remove();
            }
        }).delay(3.25f);
        RPG.app.getTweenManager().add(tweenRemove);
    }

    /**
     * Shows the selection highlight on at most one slot and reports the choice. On the selected
     * slot, a filled slot lights its icon glow and an empty slot lights its holder glow image;
     * every other slot has both turned off. Passing null clears all six. Example: selecting an
     * empty bottom slot shows bottomHolderGlow and hides all six icon glows.
     */
    private void selectIcon(BaseRuneIcon newSelectedIcon) {
        // Make sure only one rune is selected at a time
        topLeftRune.setGlowVisible(newSelectedIcon == topLeftRune
                        && topLeftRune.getRune() != null);
        topLeftHolderGlow.setVisible(newSelectedIcon == topLeftRune
                && topLeftRune.getRune() == null);

        topRightRune.setGlowVisible(newSelectedIcon == topRightRune
                        && topRightRune.getRune() != null);
        topRightHolderGlow.setVisible(newSelectedIcon == topRightRune
                && topRightRune.getRune() == null);

        bottomRightRune.setGlowVisible(newSelectedIcon == bottomRightRune
                        && bottomRightRune.getRune() != null);
        bottomRightHolderGlow.setVisible(newSelectedIcon == bottomRightRune
                && bottomRightRune.getRune() == null);

        bottomRune.setGlowVisible(newSelectedIcon == bottomRune
                        && bottomRune.getRune() != null);
        bottomHolderGlow.setVisible(newSelectedIcon == bottomRune
                && bottomRune.getRune() == null);

        bottomLeftRune.setGlowVisible(newSelectedIcon == bottomLeftRune
                        && bottomLeftRune.getRune() != null);
        bottomLeftHolderGlow.setVisible(newSelectedIcon == bottomLeftRune
                && bottomLeftRune.getRune() == null);

        centerRune.setGlowVisible(newSelectedIcon == centerRune
                        && centerRune.getRune() != null);
        centerHolderGlow.setVisible(newSelectedIcon == centerRune
                && centerRune.getRune() == null);

        // The listener receives (null, null) on deselect. Otherwise it receives the icon's slot
        // and its rune, and the rune is null for an empty slot.
        if (slotListener != null) {
            if (newSelectedIcon == null) {
                slotListener.onRuneSlotSelected(null, null);
            } else {
                slotListener.onRuneSlotSelected(newSelectedIcon.getSlot(), newSelectedIcon.getRune());
            }
        }
        // Stored last, so the click handler's toggle check compares against the icon chosen here.
        selectedIcon = newSelectedIcon;
    }

    @Override
    public void act (float delta) {
        super.act(delta);
    }

    /**
     * Builds the hit group laid over one icon. With tooltips on, the group only provides info
     * cards through RuneClickGroup. With tooltips off, it also gets a click listener that toggles
     * the selection.
     */
    public Group createClickArea(final BaseRuneIcon icon) {
        Group g = new RuneClickGroup(this.skin, icon, tooltipsEnabled);
        // The group is only positioned, never rotated or scaled, so it is drawn without a
        // transform of its own.
        g.setTransform(false);
        g.setTouchable(Touchable.enabled);

        // If not using tooltips, treat rune icons as buttons
        if (!tooltipsEnabled) {
            g.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // While the dark overlay is visible, taps are swallowed: no sound plays and
                    // the selection does not change.
                    if (darkOverlay.isVisible()) {
                        return;
                    }
                    RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());

                    // Tapping the selected slot again deselects it; tapping any other slot
                    // switches the selection to that slot.
                    if (selectedIcon == icon) {
                        selectIcon(null);
                    } else {
                        selectIcon(icon);
                    }
                }
            });
        }
        return g;
    }

    /**
     * Detaches from its icon each badge added by showRuneInfoStats. The list is not cleared, and a
     * second call does no harm because removing an actor that has no parent does nothing.
     */
    public void hideRuneInfoStats() {
        for (int i = 0; i < statRunes.size(); i++) {
            statRunes.get(i).remove();
        }
    }

    /**
     * Places every child at fractions of the drawn holder image, with width w and height h.
     * Example with w = h = 400 and the image at (0, 0): the top-left icon is 124 square at (36,
     * 276) and its glow is 179.8 square at (8, 240). The top-right icon sits at (240, 276).
     */
    @Override
    public void layout() {
        // super.layout must run first, because it gives the background its fitted image rectangle.
        // The full-size bounds it gives the other children are overwritten below.
        super.layout();

        float x = 0;
        float y = 0;
        float iconSize = 0;
        float clickWidth = 0;

        float w = background.getImageWidth();
        float h = background.getImageHeight();
        // The image offset inside the background actor is added so that positions follow the
        // letterboxed image, not the full actor.
        float bgX = background.getX() + background.getImageX();
        float bgY = background.getY() + background.getImageY();

        // Both rings cover exactly the drawn holder image, so the glow burst lines up with it.
        circleGlowWrapOuter.setBounds(bgX, bgY, w, h);
        circleGlowWrapInner.setBounds(bgX, bgY, w, h);

        // upper left rune
        iconSize = 0.31f * w;
        float cornerGlowSize = 1.45f * iconSize;
        // y is set only here for both top runes; the top-right rune reuses it.
        x = bgX + (0.09f * w);
        y = bgY + h - iconSize;
        topLeftRune.setBounds(x, y, iconSize, iconSize);
        topLeftHolderGlow.setBounds(bgX + (0.02f * w), bgY + (0.6f * h), cornerGlowSize, cornerGlowSize);
        topLeftClickArea.setBounds(x, y, iconSize, iconSize);

        // upper right rune
        x = bgX + w - iconSize - 0.09f * w;
        topRightRune.setBounds(x, y, iconSize, iconSize);
        topRightHolderGlow.setBounds(bgX + w - cornerGlowSize - (0.02f * w), bgY + (0.6f * h), cornerGlowSize, cornerGlowSize);
        topRightClickArea.setBounds(x, y, iconSize, iconSize);

        // lower left rune
        iconSize = 0.39f * w;
        // This clickWidth is not used by the bottom-left slot. The middle bottom click area
        // further down reuses this 0.30 * w value, so take care when reordering these blocks.
        clickWidth = 0.30f * w;
        cornerGlowSize = 1.2f * iconSize;
        x = bgX - 0.017f * w;
        y = bgY + 0.25f * h;
        bottomLeftRune.setBounds(x, y, iconSize, iconSize);
        bottomLeftHolderGlow.setBounds(bgX - (0.035f * w), bgY + (0.19f * h), cornerGlowSize, cornerGlowSize);
        bottomLeftClickArea.setBounds(bgX - (0.028f * w), bgY + (0.23f * h), iconSize, iconSize);

        // lower right rune
        iconSize = 0.38f * w;
        cornerGlowSize = 1.2f * iconSize;
        x = bgX + w - iconSize + 0.005f * w;
        bottomRightRune.setBounds(x, bgY + (0.255f * h), iconSize, iconSize);
        bottomRightHolderGlow.setBounds(bgX + w - cornerGlowSize + (0.03f * w), bgY + (0.21f * h), cornerGlowSize, cornerGlowSize);
        bottomRightClickArea.setBounds(x, bgY + (0.255f * h), iconSize, iconSize);

        // middle lower rune
        iconSize = 0.342f * w;
        cornerGlowSize = 1.4f * iconSize;
        x = bgX + (w / 2f) - iconSize / 2f;
        y = bgY + (0.053f * h);
        bottomRune.setBounds(x, y, iconSize, iconSize);
        bottomHolderGlow.setBounds(bgX + (w / 2f) - cornerGlowSize / 2f, bgY + (-0.020f * h), cornerGlowSize, cornerGlowSize);
        bottomClickArea.setBounds(bgX + (w / 2f) - clickWidth / 2f, bgY + (0.053f * h), clickWidth, iconSize);

        // center keystone rune
        iconSize = 0.45f * w;
        cornerGlowSize = 1.25f * iconSize;
        clickWidth = 0.25f * w;
        x = bgX + (w / 2f) - iconSize / 2f;
        y = bgY + (0.405f * h);
        centerRune.setBounds(x, y, iconSize, iconSize);
        centerHolderGlow.setBounds(bgX + (w / 2f) - cornerGlowSize / 2f, bgY + (0.35f * h), cornerGlowSize, cornerGlowSize);
        centerClickArea.setBounds(bgX + (w / 2) - clickWidth / 2f, bgY + (0.405f * h), clickWidth, iconSize);

        // let each rune layout all its contents
        topLeftRune.layout();
        topRightRune.layout();
        bottomLeftRune.layout();
        bottomRightRune.layout();
        bottomRune.layout();
        centerRune.layout();

        // With w = h = 400: the holder is 176 square at (112, 170), centered horizontally like the
        // center rune but 8 higher.
        float keySize = 0.44f * w;
        x = bgX + (w / 2f) - (keySize / 2f);
        y = bgY + (h * (0.425f));
        keystoneHolder.setBounds(x, y, keySize, keySize);
    }


    public void setDarkOverlayVisible(boolean visible) {
        darkOverlay.setVisible(visible);
    }

    /**
     * Starts empty, so calling hideRuneInfoStats before any showRuneInfoStats does nothing.
     */
    private List<Table> statRunes = new ArrayList<>();
    /**
     * For each filled slot, builds a badge table with a "+level" label above a row of star images,
     * one per star, and adds it to that slot's icon. Zero stars gives an empty row. Call
     * hideRuneInfoStats before calling this again: the list is replaced here, so badges from an
     * earlier call would stay attached but would no longer be tracked.
     */
    public void showRuneInfoStats() {
        statRunes = new ArrayList<>();

        if (topLeftRune.getRune() != null) {
            int level = topLeftRune.getRune().getLevel();
            int numStars = topLeftRune.getRune().getStars();
            WrappedLabel levelLabel = Styles.createLabel("+" + UIHelper.formatNumber(level), Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            Table starLabel = new Table();
            // The negative bottom pad pulls the star row up against the label.
            starLabel.add(levelLabel).padBottom(UIHelper.dp(-2));
            starLabel.row();
            Table total = new Table();
            for (int i = 0; i < numStars; ++i) {
                Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
                total.add(starImage).size(UIHelper.dp(10)).pad(UIHelper.dp(-2));
            }
            starLabel.add(total);
            // Padding on the right and bottom pushes the badge toward the upper left of the
            // top-left icon, away from the circle's center.
            starLabel.padRight(topLeftRune.getWidth() * 0.5f).padBottom(topLeftRune.getHeight() * 0.75f);
            topLeftRune.addActor(starLabel);
            statRunes.add(starLabel);
        }

        if (topRightRune.getRune() != null) {
            int level = topRightRune.getRune().getLevel();
            int numStars = topRightRune.getRune().getStars();
            WrappedLabel levelLabel = Styles.createLabel("+" + UIHelper.formatNumber(level), Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            Table starLabel = new Table();
            starLabel.add(levelLabel).padBottom(UIHelper.dp(-2));
            starLabel.row();
            Table total = new Table();
            for (int i = 0; i < numStars; ++i) {
                Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
                total.add(starImage).size(UIHelper.dp(10)).pad(UIHelper.dp(-2));
            }
            starLabel.add(total);
            // Mirror of the top-left badge: padding on the left and bottom moves it toward the
            // upper right.
            starLabel.padLeft(topRightRune.getWidth() * 0.5f).padBottom(topRightRune.getHeight() * 0.75f);
            topRightRune.addActor(starLabel);
            statRunes.add(starLabel);
        }

        if (centerRune.getRune() != null) {
            int level = centerRune.getRune().getLevel();
            int numStars = centerRune.getRune().getStars();
            WrappedLabel levelLabel = Styles.createLabel("+" + UIHelper.formatNumber(level), Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            Table starLabel = new Table();
            starLabel.add(levelLabel).padBottom(UIHelper.dp(-2));
            starLabel.row();
            Table total = new Table();
            for (int i = 0; i < numStars; ++i) {
                Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
                total.add(starImage).size(UIHelper.dp(10)).pad(UIHelper.dp(-2));
            }
            starLabel.add(total);
            // Only top padding here, so the keystone badge stays centered horizontally, below the
            // middle of the icon.
            starLabel.padTop(centerRune.getHeight() * 0.55f);
            centerRune.addActor(starLabel);
            statRunes.add(starLabel);
        }

        if (bottomLeftRune.getRune() != null) {
            int level = bottomLeftRune.getRune().getLevel();
            int numStars = bottomLeftRune.getRune().getStars();
            WrappedLabel levelLabel = Styles.createLabel("+" + UIHelper.formatNumber(level), Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            Table starLabel = new Table();
            starLabel.add(levelLabel).padBottom(UIHelper.dp(-2));
            starLabel.row();
            Table total = new Table();
            for (int i = 0; i < numStars; ++i) {
                Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
                total.add(starImage).size(UIHelper.dp(10)).pad(UIHelper.dp(-2));
            }
            starLabel.add(total);
            // Pushed left and down, using a larger horizontal share (0.65) than the top slots'
            // 0.5.
            starLabel.padRight(bottomLeftRune.getWidth() * 0.65f).padTop(bottomLeftRune.getHeight() * 0.4f);
            bottomLeftRune.addActor(starLabel);
            statRunes.add(starLabel);
        }

        if (bottomRightRune.getRune() != null) {
            int level = bottomRightRune.getRune().getLevel();
            int numStars = bottomRightRune.getRune().getStars();
            WrappedLabel levelLabel = Styles.createLabel("+" + UIHelper.formatNumber(level), Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            Table starLabel = new Table();
            starLabel.add(levelLabel).padBottom(UIHelper.dp(-2));
            starLabel.row();
            Table total = new Table();
            for (int i = 0; i < numStars; ++i) {
                Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
                total.add(starImage).size(UIHelper.dp(10)).pad(UIHelper.dp(-2));
            }
            starLabel.add(total);
            // Mirror of the bottom-left badge, pushed right and down.
            starLabel.padLeft(bottomRightRune.getWidth() * 0.65f).padTop(bottomRightRune.getHeight() * 0.4f);
            bottomRightRune.addActor(starLabel);
            statRunes.add(starLabel);
        }

        if (bottomRune.getRune() != null) {
            int level = bottomRune.getRune().getLevel();
            int numStars = bottomRune.getRune().getStars();
            WrappedLabel levelLabel = Styles.createLabel("+" + UIHelper.formatNumber(level), Style.Fonts.Klepto_Shadow, 14, "soft_blue");

            Table starLabel = new Table();
            starLabel.add(levelLabel).padBottom(UIHelper.dp(-2));
            starLabel.row();
            Table total = new Table();
            for (int i = 0; i < numStars; ++i) {
                Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
                total.add(starImage).size(UIHelper.dp(10)).pad(UIHelper.dp(-2));
            }
            starLabel.add(total);
            // Top padding of 0.3 moves the bottom badge down, a smaller shift than the keystone's
            // 0.55.
            starLabel.padTop(bottomRune.getHeight() * 0.3f);
            bottomRune.addActor(starLabel);
            statRunes.add(starLabel);
        }
    }


    /**
     * A non-static inner class, so the cards it builds can read the circle's glowRunes and
     * slotListener at the time they are built.
     */
    class RuneClickGroup extends Group implements InfoWidgetProvider {

        private BaseRuneIcon icon;
        private boolean infoWidgetEnabled;
        private RPGSkin skin;

        public RuneClickGroup(RPGSkin skin, BaseRuneIcon icon, boolean enableToolTips) {
            this.icon = icon;
            this.infoWidgetEnabled = enableToolTips;
            this.skin = skin;
        }

        @Override
        public Vector2 getInfoPosition() {
            // The group's center converted to stage coordinates. getInfoWidget also uses this
            // point to pass whether it lies above UIHelper.ph(50).
            return localToStageCoordinates(new Vector2(getWidth()/2f, getHeight()/2f));
        }

        @Override
        public InfoWidget getInfoWidget() {
            // Returns null when tooltips are off or the slot is empty, so no card opens in those
            // cases.
            if (infoWidgetEnabled) {
                final IRune rune = icon.getRune();
                if (rune != null) {
                    ChangeListener selectListener = null;
                    ChangeListener removeListener = null;

                    // contains tests the rune objects with equals, while updateGlowingRunes
                    // matches runes by ID. A listed rune gets only a remove action and any other
                    // rune only a select action, so the card always receives one null listener.
                    if (glowRunes != null && glowRunes.contains(rune)) {
                        removeListener = new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                // In both branches the open card is cleared before the listener is
                                // called.
                                RPG.app.getScreenManager().getScreen().clearInfoWidget();
                                if (slotListener != null) {
                                    slotListener.removeRune(rune);
                                }
                            }
                        };
                    } else {
                        selectListener = new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                RPG.app.getScreenManager().getScreen().clearInfoWidget();
                                if (slotListener != null) {
                                    // The slot comes from the rune itself, not from the icon that
                                    // this group covers.
                                    slotListener.onRuneSlotSelected(rune.getSlot(), rune);
                                }
                            }
                        };
                    }

                    // The boolean tells the card whether the group's center lies above
                    // UIHelper.ph(50).
                    return new RuneInfoCard(skin, rune, (getInfoPosition().y > UIHelper.ph(50)), selectListener, removeListener);
                }
            }
            return null;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    };

    /**
     * Marks which equipped runes glow. All six icon glows are cleared first, then each listed rune
     * lights every slot whose rune has the same ID. The list is kept in glowRunes for
     * RuneClickGroup. runes must not be null, because the loop iterates it directly; an empty list
     * leaves every icon unlit, and holder glows are untouched.
     */
    public void updateGlowingRunes(List<IRune> runes) {
        this.glowRunes = runes;
        topLeftRune.setGlowVisible(false);
        topRightRune.setGlowVisible(false);
        bottomRightRune.setGlowVisible(false);
        bottomRune.setGlowVisible(false);
        bottomLeftRune.setGlowVisible(false);
        centerRune.setGlowVisible(false);
        for (IRune rune : runes) {
            if (topLeftRune.getRune() != null && topLeftRune.getRune().getID() == rune.getID()) {
                topLeftRune.setGlowVisible(true);
            }
            if (topRightRune.getRune() != null && topRightRune.getRune().getID() == rune.getID()) {
                topRightRune.setGlowVisible(true);
            }
            if (bottomRightRune.getRune() != null && bottomRightRune.getRune().getID() == rune.getID()) {
                bottomRightRune.setGlowVisible(true);
            }
            if (bottomRune.getRune() != null && bottomRune.getRune().getID() == rune.getID()) {
                bottomRune.setGlowVisible(true);
            }
            if (bottomLeftRune.getRune() != null && bottomLeftRune.getRune().getID() == rune.getID()) {
                bottomLeftRune.setGlowVisible(true);
            }
            if (centerRune.getRune() != null && centerRune.getRune().getID() == rune.getID()) {
                centerRune.setGlowVisible(true);
            }
        }
    }

    /**
     * Rebuilds the circle from the current user's hero for unitType, clearing all glows first. If
     * updatedRune is given, its slot plays the equip animation and the old selection is not
     * restored. Otherwise the previous selection comes back, unless forceDeselect is set or the
     * hero is missing.
     */
    public void updateLayout(UnitType unitType, IRune updatedRune, boolean forceDeselect) {
        // Captured before any reset, so that selectIcon can later reapply the glow that matches
        // the reloaded rune, which may differ from the old one.
        BaseRuneIcon previouslySelected = selectedIcon;
        topLeftRune.setGlowVisible(false);
        topLeftHolderGlow.setVisible(false);
        topRightRune.setGlowVisible(false);
        topRightHolderGlow.setVisible(false);
        bottomRightRune.setGlowVisible(false);
        bottomRightHolderGlow.setVisible(false);
        bottomRune.setGlowVisible(false);
        bottomHolderGlow.setVisible(false);
        bottomLeftRune.setGlowVisible(false);
        bottomLeftHolderGlow.setVisible(false);
        centerRune.setGlowVisible(false);
        centerHolderGlow.setVisible(false);

        if (forceDeselect) {
            selectedIcon = null;
        }

        UnitData ufd = RPG.app.getYourUser().getHero(unitType);
        // If there is no hero data for this unit type, all six slots are emptied.
        if (null == ufd) {
            topLeftRune.setData(null);
            topRightRune.setData(null);
            bottomRightRune.setData(null);
            bottomRune.setData(null);
            bottomLeftRune.setData(null);
            centerRune.setData(null);
        } else {
            // The slot mapping matches the constructor: MAJOR_1 top left, MAJOR_2 top right,
            // MINOR_3 bottom right, MINOR_2 bottom, MINOR_1 bottom left, KEYSTONE center.
            IRune rune = ufd.getRune(RuneEquipSlot.MAJOR_1);
            topLeftRune.setData(rune);
            rune = ufd.getRune(RuneEquipSlot.MAJOR_2);
            topRightRune.setData(rune);
            rune = ufd.getRune(RuneEquipSlot.MINOR_3);
            bottomRightRune.setData(rune);
            rune = ufd.getRune(RuneEquipSlot.MINOR_2);
            bottomRune.setData(rune);
            rune = ufd.getRune(RuneEquipSlot.MINOR_1);
            bottomLeftRune.setData(rune);
            rune = ufd.getRune(RuneEquipSlot.KEYSTONE);
            centerRune.setData(rune);
        }

        // Trigger a tween here if a new rune is being equipped
        if (updatedRune != null) {
            // The switch keys on the updated rune's own slot; a slot outside these six cases plays
            // no animation.
            switch (updatedRune.getSlot()) {
                case MAJOR_1:
                    animateRuneIconAttached(topLeftRune);
                    break;
                case MAJOR_2:
                    animateRuneIconAttached(topRightRune);
                    break;
                case MINOR_3:
                    animateRuneIconAttached(bottomRightRune);
                    break;
                case MINOR_2:
                    animateRuneIconAttached(bottomRune);
                    break;
                case MINOR_1:
                    animateRuneIconAttached(bottomLeftRune);
                    break;
                case KEYSTONE:
                    animateRuneIconAttached(centerRune);
                    break;
            }
        } else {
            // Reselecting through selectIcon restores the glow cleared above and reports the slot
            // to the listener again.
            if (!forceDeselect && ufd != null && previouslySelected != null) {
                selectIcon(previouslySelected);
            }
        }

        // Refresh whether each rune can be empowered with the current runicite
        int amount = RPG.app.getYourUser().getResource(ResourceType.RUNICITE);
        int rank = RPG.app.getYourUser().getShardID();

        // Each result is passed to the next call as its first argument, starting from false. The
        // fixed order (bottom left, bottom, bottom right, top left, top right, center) therefore
        // decides what each slot receives, and the center's result is not used.
        boolean hasFundsBottomLeft = bottomLeftRune.updateCanBeEmpowered(false, amount, rank);
        boolean hasFundsBottom = bottomRune.updateCanBeEmpowered(hasFundsBottomLeft, amount, rank);
        boolean hasFundsBottomRight = bottomRightRune.updateCanBeEmpowered(hasFundsBottom, amount, rank);
        boolean hasFundsTopLeft = topLeftRune.updateCanBeEmpowered(hasFundsBottomRight, amount, rank);
        boolean hasFundsTopRight = topRightRune.updateCanBeEmpowered(hasFundsTopLeft, amount, rank);
        centerRune.updateCanBeEmpowered(hasFundsTopRight, amount, rank);

        // Dispatched at the end of every call, after all six slots have been refreshed.
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser) RPG.app.getYourUser(), TutorialTransition.RUNE_CIRCLE_UPDATED));
    }
}
