/*
 * Runs the rune fusion window: the player picks other runes of the same slot as materials, and
 * each one adds fusion points according to its star count. updateMaterial works out how many extra
 * stars those points buy and shows them as floating stars that drift to the after-fusion star row.
 * The Fuse button hands the rune and the material list to ClientActionHelper.fuseRunes, and a
 * later FUSION_IMPROVED or FUSION_DESTROYED RuneEvent swaps in the new rune and rebuilds the
 * layout. The methods share materials, currentFusionPoints, requiredFusionPoints, floatingStars
 * and runeIcons. updateLayout must run before any material is added, because it creates the
 * buttons, labels and large star that the material methods use.
 */
package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.RuneEvent;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.game.objects.RuneEventType;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.RuneShrineScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.HowToGetRuneCard;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FusionRuneWindow extends BorderedWindow {
    /**
     * The smaller of 40% of the shared content height and UIHelper.pw(12f), so the funnel star
     * fits the content area either way.
     */
    private static final float LARGE_STAR_SIZE = Math.min(EmpowerRuneWindow.CONTENT_HEIGHT * 0.4f, UIHelper.pw(12f));
    /**
     * Used both for the flight of floating stars onto the rune icon and for the delay before a
     * fusion event rebuilds the window, so the rebuild happens as the stars land.
     */
    private static final float ANIMATION_TIME = 0.75f;
    /**
     * Comparator to sort the rune info flow icons
     */
    private static final Comparator<BaseRuneIcon> RUNE_SORT = new Comparator<BaseRuneIcon>() {
        @Override
        public int compare(BaseRuneIcon o1, BaseRuneIcon o2) {
            // Sorts ascending by stars, then rarity ordinal, then level. For example, a 2-star
            // rune comes before a 3-star one whatever their rarity or level, and equal runes
            // compare as 0.
            if (o1.getRune().getStars() != o2.getRune().getStars()) {
                return o1.getRune().getStars() - o2.getRune().getStars();
            } else if (o1.getRune().getRarity() != o2.getRune().getRarity()) {
                return o1.getRune().getRarity().ordinal() - o2.getRune().getRarity().ordinal();
            } else if (o1.getRune().getLevel() != o2.getRune().getLevel()) {
                return o1.getRune().getLevel() - o2.getRune().getLevel();
            } else {
                return 0;
            }
        }
    };
    /**
     * Fusion point value of a material with 1 to 6 stars, indexed by stars - 1. The scroll table
     * builds one row per entry, and handleFusion looks values up by a material's stars - 1, so
     * materials are expected to have 1 to 6 stars.
     */
    private final int[] POINT_VALS;
    /**
     * Returned from animateOpen() to tell the base window whether to animate its opening.
     */
    private boolean animateOpen;

    /*
     * Helper class to represent a floating star
     */
    class FloatingStar extends Table {
        private boolean disabled = false;
        private ParticleEffectContainer flash;
        private Vector2 destination = new Vector2();
        /**
         * Fraction factor per second. At 60 fps, dt is about 0.0167, so each frame covers about 5%
         * of the remaining distance (3 * 0.0167), giving an ease-out approach.
         */
        private float lerp = 3.0f;

        public FloatingStar() {
            Stack stack = new Stack();
            Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
            /*
             * Effects behind and in front of star image
             */
            ParticleEffectContainer container = new ParticleEffectContainer(ParticleType.enchanting_glowStar);
            // Scales the effect from its 100 dp authoring size to the 7-unit star cell added
            // below.
            container.setEffectScale(UIHelper.ph(7) / UIHelper.dp(100));
            stack.add(container);
            stack.add(starImage);
            flash = new ParticleEffectContainer(ParticleType.enchanting_flashStar);
            flash.pause();
            stack.add(flash);
            add(stack).size(UIHelper.ph(7));
        }

        /**
         * Lerp to destination position
         */
        @Override
        public void act(float dt) {
            super.act(dt);
            setX(MathUtils.lerp(getX(), destination.x, lerp * dt));
            setY(MathUtils.lerp(getY(), destination.y, lerp * dt));
        }

        /**
         * Set by removeFloatingStar. The delayed appearance callback in addFloatingStar checks it
         * so that a star removed before its delay ran is never added to the window.
         */
        public boolean isDisabled() {
            return disabled;
        }

        /**
         * Stores the vector itself, not a copy, so later changes to that Vector2 move the target.
         */
        public void setDestination(Vector2 dest) {
            this.destination = dest;
        }

        public void setDisabled(boolean val) {
            this.disabled = val;
        }
    }

    /**
     * The large funnel star: a funnel image under a star base, with a fill image clipped from the
     * bottom up to show progress toward the next star's cost.
     */
    class LargeStar extends Stack {
        private float starPercent = 0;
        private float visualStarPercent = 0;
        /**
         * Used like FloatingStar.lerp: the per-second factor for easing visualStarPercent toward
         * starPercent.
         */
        private float lerp = 5; // speed of the star filling up

        public LargeStar(final float size) {
            Image funnel = new Image(skin.getDrawable("base/enchanting/rune_Enchant_Funnel"), Scaling.fit);
            Table funnelTable = new Table();
            funnelTable.add(funnel).expand().bottom().center().size(0.95f * size);
            add(funnelTable);
            Image base = new Image(skin.getDrawable("base/enchanting/star_base"), Scaling.fit);
            Image fill = new Image(skin.getDrawable("base/enchanting/star_fill"), Scaling.fit) {
                @Override
                public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                    // Each draw eases the shown fill toward the target percent, so progress
                    // changes animate instead of jumping. At or below 0 nothing is drawn; at or
                    // above 1 the whole image is drawn before the clipped pass.
                    visualStarPercent = MathUtils.lerp(visualStarPercent, starPercent,
                            lerp * com.badlogic.gdx.Gdx.graphics.getDeltaTime());
                    if (visualStarPercent <= 0) {
                        return;
                    } else if (visualStarPercent >= 1) {
                        super.draw(batch, parentAlpha);
                    }
                    Rectangle clip = new Rectangle();
                    // The clip starts 7% of the star size above the image bottom and is 80% of the
                    // image height times the fill fraction. For example, a fraction of 0.5 reveals
                    // the lower 40% of the fill height.
                    Rectangle bounds = new Rectangle(getX(), getY() + size * 0.07f, getWidth(),
                            getHeight() * .8f * visualStarPercent);
                    // Converts the local bounds to screen scissors using the stage camera and the
                    // batch's current transform. The flush before the push keeps earlier batched
                    // sprites from being clipped, and the flush before the pop makes the fill draw
                    // inside the clip.
                    ScissorStack.calculateScissors(RPG.app.getStage().getCamera(), batch.getTransformMatrix(), bounds, clip);
                    batch.flush();
                    // pushScissors returns false for a clip with no area, for example when the
                    // fill is near zero. In that case the draw is skipped and nothing is pushed,
                    // so no pop is needed.
                    if (!ScissorStack.pushScissors(clip)) {
                        return;
                    }
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    ScissorStack.popScissors();
                }
            };
            Table starTable = new Table();
            Stack starStack = new Stack();
            starStack.add(base);
            starStack.add(fill);
            starTable.add(starStack).size(0.7f * size).expand().center().padBottom(0.6f * size);
            add(starTable);
        }

        /**
         * Writes the outer window's currentPoints and requiredPoints labels, so those labels must
         * exist first; updateLayout creates them before calling this. The fill target is clamped
         * to 0..1. For example, 150 of 300 gives 0.5 and 450 of 300 gives 1. A zero requirement
         * gives 0 rather than dividing by zero.
         */
        public void setPoints(int currentPoints, int requiredPoints) {
            FusionRuneWindow.this.currentPoints.setText(UIHelper.formatNumber(currentPoints));
            FusionRuneWindow.this.requiredPoints.setText(UIHelper.formatNumber(requiredPoints));
            if (requiredPoints > 0) {
                starPercent = MathUtils.clamp((float) currentPoints / requiredPoints, 0, 1);
            } else {
                starPercent = 0;
            }
            // Points above the requirement turn red only when the rune is at most one star below
            // the max, where the surplus cannot buy another star. In the other over-requirement
            // cases the label keeps its previous colour, and at or below the requirement it is set
            // back to white.
            if (currentPoints > requiredPoints) {
                if (rune.getStars() >= RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID()) - 1) {
                    FusionRuneWindow.this.currentPoints.setColor(com.badlogic.gdx.graphics.Colors.get("soft_red"));
                }
            } else {
                FusionRuneWindow.this.currentPoints.setColor(com.badlogic.gdx.graphics.Colors.get("white"));
            }
        }

        /**
         * Sets the animated fill directly, with no easing. Used to start the fill at the right
         * level and to empty it when a floating star appears.
         */
        public void setVisualStarPercent(float val) {
            visualStarPercent = val;
        }
    }

    /**
     * Fusion points the rune had before the currently chosen materials
     */
    private int currentBasePoints;
    /*
     * Fusion points including the currently chosen materials
     */
    private int currentFusionPoints;
    /**
     * Both points labels are recreated on every updateLayout and updated through
     * LargeStar.setPoints.
     */
    private Label currentPoints;
    /**
     * With min and max check count set to 1, exactly one of the two tabs stays checked.
     */
    private ButtonGroup<Button> buttonGroup;
    private Button empowerTab;
    /**
     * Stars the chosen materials would add but that are not yet fused. The list size is the count
     * of pending stars, and the newest star is always last, which removeFloatingStar relies on.
     */
    private List<FloatingStar> floatingStars = new ArrayList<FloatingStar>();
    private Button fusionTab;
    /*
     * Buttons to fuse the chosen materials and to clear them
     */
    private Button fuseButton, undoButton;
    /*
     * Point requirement to gain the next star
     */
    private int requiredFusionPoints;
    /**
     * Table inside the scroll pane listing the runes to fuse with
     */
    private Table runeScrollTable;
    /**
     * Rune icons that are put into the scroll table
     */
    private ArrayList<BaseRuneIcon> runeIcons;
    /*
     * Icon of the rune being upgraded
     */
    private RuneIcon icon;
    private Label requiredPoints;
    private boolean isToggleOn;
    /**
     * Kept so the empty-list button can open HowToGetRuneCard for this slot.
     */
    private RuneEquipSlot slot;
    private IRune rune;
    /**
     * Materials in the order they were chosen. undoMaterial takes back the last one first.
     */
    private List<IRune> materials = new ArrayList<IRune>();
    /**
     * Static stack images used for formatting star images when upgrading is possible.
     */
    private List<Stack> staticNextStars = new ArrayList<Stack>();
    private ToggleButton toggle;
    private LargeStar largeStar;
    private YourResourceView runiciteMeter;
    private Table statTable;

    /**
     * Whether more materials can be added. False once the chosen materials reach the max stars.
     */
    private boolean canAddRunes = true;
    private Label runiciteRefundLabel;
    /**
     * Running total of runicite refunds for the chosen materials, shown in runiciteRefundLabel and
     * reset after a fusion that pays out a refund.
     */
    private int refundedRunicite = 0;

    /**
     * resultsHistory is not used by the fusion logic. It is passed on unchanged to the
     * EmpowerRuneWindow opened from the Empower tab.
     */
    public FusionRuneWindow(IRune rune, final boolean animateOpen,
            final com.badlogic.gdx.utils.Array<EmpowerRuneWindow.HistoryResult> resultsHistory) {
        super(Strings.RUNE_BUTTON_FUSION);
        isToggleOn = false;
        // Computed once per window, so each row's point value and handleFusion's totals use the
        // same table.
        POINT_VALS = new int[]{RuneStats.getFusionPointValue(1), RuneStats.getFusionPointValue(2), RuneStats.getFusionPointValue(3),
                RuneStats.getFusionPointValue(4), RuneStats.getFusionPointValue(5), RuneStats.getFusionPointValue(6)};
        this.rune = rune;
        this.animateOpen = animateOpen;
        // A runicite change refreshes the runicite meter. Other user properties are ignored.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                switch (event.getProperty()) {
                    case RUNICITE:
                        runiciteMeter.resourceEvent();
                        break;
                    default:
                        break;
                }
            }
        });
        addManagedEventListener(RuneEvent.class, new EventListener<RuneEvent>() {
            @Override
            public void onEvent(final RuneEvent event) {
                RuneEventType runeEventType = event.getRuneEventType();
                // Events without a type are ignored.
                if (runeEventType == null) {
                    return;
                }
                switch (runeEventType) {
                    case FUSION_IMPROVED:
                    case FUSION_DESTROYED:
                        // Both fusion results replace the rune with the one carried by the event.
                        // A missing rune leaves the window as it is.
                        final IRune eventRune = event.getRune();
                        if (eventRune == null) {
                            break;
                        }
                        // With no stars in flight the window takes the new rune and rebuilds at
                        // once; otherwise only after the flight time so the stars land first.
                        if (floatingStars.isEmpty()) {
                            // No floating stars pending, update at once
                            setRune(eventRune);
                            updateLayout();
                        } else {
                            // When stars are in flight, a star-mask particle is prepared and added
                            // to the rune icon only after ANIMATION_TIME. The task reads icon when
                            // it runs, so the mask lands on the RuneIcon that updateLayout has
                            // just created, padded down by 70% of the old icon's height.
                            final ParticleEffectContainer container = new ParticleEffectContainer(ParticleType.Rune_StarMask);
                            container.setEffectScale(1.5f);
                            // Masking applied to stars
                            final Table starFlashWrap = new Table();
                            starFlashWrap.add(container).padTop(icon.getHeight() * 0.7f);
                            // Delay till floating star finishes
                            UIHelper.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    setRune(eventRune);
                                    updateLayout();
                                    icon.addActor(starFlashWrap);
                                }
                            }, ANIMATION_TIME);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The two tabs share one group, and Fusion starts checked because this window is the
        // fusion view.
        empowerTab = Styles.createTextCheckButton(skin, Strings.RUNE_BUTTON_EMPOWER, Fonts.Klepto_Shadow, 14,
                ButtonColor.PURPLE);
        fusionTab = Styles.createTextCheckButton(skin, Strings.RUNE_BUTTON_FUSION, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        buttonGroup = new ButtonGroup<Button>(empowerTab, fusionTab);
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.setMinCheckCount(1);
        fusionTab.setChecked(true);
        // Quick fuse: when on, tapping a rune icon adds it as material at once. When off, a tap
        // enables the icon's info widget instead.
        toggle = new ToggleButton(skin, isToggleOn, true);
        toggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean toggleOn) {
                isToggleOn = toggleOn;
            }
        });
        final Table quickFuseTable = new Table();
        quickFuseTable.add(Styles.createLabel(Strings.RUNE_QUICK_FUSE, Fonts.Klepto_Shadow, 18, "soft_orange"));
        quickFuseTable.row();
        quickFuseTable.add(toggle);
        quickFuseTable.setTransform(true);
        quickFuseTable.setScale(0.8f);
        final Table toggleWrap = new Table();
        // The negative paddings pull the quick-fuse toggle to the right and up, so it sits over
        // the tab row inside the same stack.
        toggleWrap.add(quickFuseTable).padRight(UIHelper.pw(-76f)).padTop(UIHelper.dp(-15f));
        final Table tabTable = new Table();
        tabTable.add(empowerTab).width(UIHelper.dp(85)).center().padRight(UIHelper.pw(3f));
        tabTable.add(fusionTab).width(UIHelper.dp(85)).center().padLeft(UIHelper.pw(3f));
        final Stack tabStack = new Stack();
        tabStack.add(tabTable);
        tabStack.add(toggleWrap);
        noPaddingContent.add(tabStack).expand().bottom().padBottom(UIHelper.dp(-8f));
        // rune here is the constructor parameter, so the Empower window always opens for the rune
        // this window was created with, even after a fusion event has replaced this.rune. This
        // window is then hidden with hide(0, false).
        empowerTab.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                fusionTab.setChecked(false);
                new EmpowerRuneWindow(rune, false, resultsHistory).show();
                hide(0, false);
            }
        });
        runeIcons = new ArrayList<BaseRuneIcon>();
        // Lists every other rune the user owns in the same slot, matched by slot and excluded by
        // ID. When the user's IS_RUNE_TOGGLE_ON flag is set, a level and star overlay is drawn on
        // each icon.
        for (IRune rune2 : RPG.app.getYourUser().getRunes()) {
            if (rune2.getSlot() == this.rune.getSlot() && rune2.getID() != this.rune.getID()) {
                BaseRuneIcon runeIcon = new BaseRuneIcon(skin, rune2);
                if (RPG.app.getYourUser().hasFlag(UserFlag.IS_RUNE_TOGGLE_ON)) {
                    showRuneInfoStats(runeIcon);
                }
                runeIcons.add(runeIcon);
            }
        }
        // slot is set before updateLayout because the empty-list button built there opens
        // HowToGetRuneCard with it.
        slot = rune.getSlot();
        updateLayout();
    }

    /**
     * Adds a floating star that appears at initialPos and drifts to the next static star
     *
     * @param delay Time to delay the appearance of the star
     */
    private void addFloatingStar(final Vector2 initialPos, Vector2 dest, float delay, final boolean resetVisual) {
        final FloatingStar star = new FloatingStar();
        floatingStars.add(star);
        star.setDestination(staticNextStars.get(rune.getStars() + floatingStars.size() - 1)
                .localToStageCoordinates(
                        new Vector2(staticNextStars.get(rune.getStars() + floatingStars.size() - 1).getWidth() / 2,
                                staticNextStars.get(rune.getStars() + floatingStars.size() - 1).getHeight() / 2)));
        /*
         * Animate the adding of floating star
         */
        Tween tween = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                if (star.isDisabled()) {
                    return;
                }
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                addActor(star);
                star.setX(initialPos.x);
                star.setY(initialPos.y);
                star.setTransform(true);
                star.setScale(2f);
                star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
                Tween t = Tween.to(star, 2, 0.5f).target(1);
                tweenManager.add(t);
                // Empties the large star's shown fill, so it refills from zero toward the points
                // left over after this star.
                if (resetVisual) {
                    largeStar.setVisualStarPercent(0);
                }
            }
        }).delay(delay);
        tweenManager.add(tween);
    }

    /**
     * Rebuilds the material picker in place. At max stars only a message is shown. Otherwise there
     * is one row per POINT_VALS entry, holding the icons whose rune has that many stars, and rows
     * with no icons are left out.
     */
    private void createRuneScrollTable() {
        runeScrollTable.clearChildren();
        if (rune.getStars() >= RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID())) {
            WrappedLabel label = Styles.createLabel(Strings.FUSION_AT_MAX_STARS, Fonts.Klepto_Shadow, 14, "white");
            runeScrollTable.add(label);
            return;
        }
        /*
         * Create rows in order
         */
        for (int i = 1; i <= POINT_VALS.length; i++) {
            int pointVal = POINT_VALS[i - 1];
            Stack iconBox = new Stack();
            WrappedLabel pointLabel = Styles.createLabel("+" + UIHelper.formatNumber(pointVal), Fonts.Klepto_Shadow, 15,
                    "white");
            Table rowTable = new Table();
            Table valueTable = new Table();
            Table iconTable = new Table();
            valueTable.add(new Image(skin.getDrawable("external_runes/external_runes/shard_star"), Scaling.fit)).size(UIHelper.dp(15))
                    .padTop(UIHelper.dp(3));
            valueTable.add(pointLabel).padLeft(UIHelper.dp(-2));
            rowTable.add(valueTable).expand().left().padBottom(UIHelper.dp(-2));
            rowTable.row();
            boolean hasIcons = false;
            /*
             * For each rune with stars equal to rows stars
             */
            Collections.sort(runeIcons, RUNE_SORT);
            for (BaseRuneIcon runeIcon : runeIcons) {
                IRune tempRune = runeIcon.getRune();
                // Rechecks ID and slot because undoMaterial puts icons back into runeIcons.
                if (tempRune.getStars() == i && tempRune.getID() != rune.getID() && tempRune.getSlot() == rune.getSlot()) {
                    runeIcon.setTouchable(Touchable.enabled);
                    runeIcon.setInfoWidgetEnabled(true);
                    runeIcon.setChooseListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            RPG.app.getScreenManager().getScreen().clearInfoWidget();
                            // canAddRunes turns false once updateMaterial finds that the points
                            // reach the last star. Further picks then only show a "ready to fuse"
                            // notice.
                            if (canAddRunes) {
                                int currentSize = floatingStars.size();
                                addMaterial(tempRune);
                                // The choose sound plays only when this material added a new
                                // pending star, found by comparing the floating star count before
                                // and after.
                                if (currentSize < floatingStars.size()) {
                                    RPG.app.getSoundManager().playSound(Sounds.ui_fusion_dialog_choose.getAsset());
                                }
                                // Refunds add up across picks. For example, two materials that
                                // each refund 5 show "+10" followed by the runicite name. A total
                                // of zero blanks the label.
                                if (RuneHelper.getFusionRuniciteRefund(tempRune) > 0) {
                                    refundedRunicite += RuneHelper.getFusionRuniciteRefund(tempRune);
                                    runiciteRefundLabel.setText("+" + refundedRunicite + " " + Strings.RESOURCE_RUNICITE);
                                }
                                if (refundedRunicite == 0) {
                                    runiciteRefundLabel.setText("");
                                }
                            } else {
                                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.FUSION_READY_TO_FUSE);
                            }
                        }
                    });
                    // The icons outlive each rebuild of the table, so the click listener of the
                    // last rebuild is dropped before this one is added.
                    runeIcon.clearListeners();
                    runeIcon.addListener(new ButtonClickListener() {
                        @Override
                        public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                            RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                            // With quick fuse on, the info widget is switched off and the pick
                            // goes through the same steps as the choose listener above. With it
                            // off, the tap only re-enables the info widget so the rune's details
                            // show.
                            if (isToggleOn) {
                                runeIcon.setInfoWidgetEnabled(false);
                                RPG.app.getScreenManager().getScreen().clearInfoWidget();
                                if (canAddRunes) {
                                    int currentSize = floatingStars.size();
                                    addMaterial(tempRune);
                                    if (currentSize < floatingStars.size()) {
                                        RPG.app.getSoundManager().playSound(Sounds.ui_fusion_dialog_choose.getAsset());
                                    }
                                    if (RuneHelper.getFusionRuniciteRefund(tempRune) > 0) {
                                        refundedRunicite += RuneHelper.getFusionRuniciteRefund(tempRune);
                                        runiciteRefundLabel.setText("+" + refundedRunicite + " " + Strings.RESOURCE_RUNICITE);
                                    }
                                    if (refundedRunicite == 0) {
                                        runiciteRefundLabel.setText("");
                                    }
                                } else {
                                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.FUSION_READY_TO_FUSE);
                                }
                                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                            } else {
                                runeIcon.setInfoWidgetEnabled(true);
                            }
                        }
                    });
                    hasIcons = true;
                    iconTable.add(runeIcon).size(UIHelper.ph(13)).pad(UIHelper.dp(8), UIHelper.dp(2), UIHelper.dp(10), UIHelper.dp(3));
                }
            }
            if (hasIcons) {
                iconBox.add(getGenericWindowBackground());
                iconBox.add(iconTable);
                rowTable.add(iconBox).height(UIHelper.dp(60)).pad(UIHelper.dp(3)).padTop(UIHelper.dp(-6));
                valueTable.toFront();
                runeScrollTable.add(rowTable).padRight(UIHelper.dp(10)).padTop(UIHelper.dp(6)).padBottom(UIHelper.dp(2));
            }
        }
        // Only an empty runeIcons list shows the "no runes" message. Its plus button opens
        // HowToGetRuneCard for the current slot.
        if (runeIcons.isEmpty()) {
            WrappedLabel noRunesLabel = Styles.createLabel(Strings.FUSION_NO_RUNES, Fonts.Klepto_Shadow, 14, "white");
            RPGButton button = new RPGButton(skin.getDrawable("common/common/icon_green_plus"));
            button.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    new HowToGetRuneCard(skin, null, slot).show();
                }
            });
            WrappedLabel matchInfoLabel = Styles.createLabel(Strings.FUSION_MATCH_INFO, Fonts.Klepto_Shadow, 12, "white");
            Table emptyTable = new Table();
            emptyTable.add(noRunesLabel);
            emptyTable.add(button).size(UIHelper.dp(35)).padTop(UIHelper.dp(8)).padLeft(UIHelper.dp(5));
            emptyTable.row();
            emptyTable.add(matchInfoLabel).center().padTop(-UIHelper.dp(15));
            runeScrollTable.add(emptyTable);
        }
    }

    /**
     * Creates one row of the stats table, showing a value before and after the upgrade.
     *
     * @param stats
     *            : whether the row gets a shaded background
     */
    private Stack createStatsRow(boolean stats, Label description, Label bonusStat, Label leftValue, Label rightValue,
            boolean addStars) {
        if (rightValue != null) {
            rightValue.setAlignment(1);
        }
        leftValue.setAlignment(1);
        float row1 = UIHelper.pw(35f);
        float row2 = UIHelper.dp(45f);
        float row3 = UIHelper.dp(15f);
        float row4 = UIHelper.dp(65f);
        Table rowTable = new Table();
        rowTable.add(description).width(row1 / 2).left().padLeft(UIHelper.dp(5f));
        if (bonusStat != null) {
            bonusStat.setAlignment(16);
            rowTable.add(bonusStat).width(row1 / 2);
        } else {
            rowTable.add().width(row1 / 2);
        }
        // In the star row the before column shows one star image per current star instead of
        // leftValue.
        if (addStars) {
            Table starRow = new Table();
            for (int i = 0; i < rune.getStars(); i++) {
                starRow.add(new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit)).size(UIHelper.dp(15))
                        .padLeft(UIHelper.dp(-5));
            }
            rowTable.add(starRow).width(row2);
        } else {
            rowTable.add(leftValue).width(row2);
        }
        if (rightValue != null) {
            rowTable.add(new Image(skin.getDrawable("common/common/arrow_green"), Scaling.fit)).height(description.getPrefHeight())
                    .width(row3).expandY().fillY();
            // Each of the max-star slots in staticNextStars gets a lit star on top of its unlit
            // base, visible only for current stars. A slot is shown up to index stars + pending
            // count. For example, with 2 stars, one pending and a max of 5, slots 0 to 3 show: two
            // lit, slot 2 waiting for the floating star, and slot 3 as the next empty star.
            if (addStars) {
                Table starRow = new Table();
                for (int i = 0; i < RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID()); i++) {
                    Image star = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
                    star.setVisible(i < rune.getStars() ? true : false);
                    staticNextStars.get(i).add(star);
                }
                for (int i = 0; i < staticNextStars.size(); i++) {
                    starRow.add(staticNextStars.get(i)).size(UIHelper.dp(15)).padLeft(UIHelper.dp(-5));
                    Stack stack = staticNextStars.get(i);
                    // Relies on createStatsTable having filled staticNextStars with one stack per
                    // max star just before.
                    stack.setVisible(i <= rune.getStars() + floatingStars.size());
                }
                rowTable.add(starRow).width(row4);
            } else {
                rowTable.add(rightValue).width(row4);
            }
        } else {
            rowTable.add().height(description.getPrefHeight()).width(row3);
            rowTable.add().width(row4);
        }
        return createStatsRow(stats, rowTable);
    }

    /**
     * Striping: rows flagged true get a 10% white overlay behind the content.
     */
    private Stack createStatsRow(boolean stats, Table rowTable) {
        Stack stack = new Stack();
        if (stats) {
            stack.add(Styles.colorImage(skin, 1f, 1f, 1f, 0.1f, false));
        }
        stack.add(rowTable);
        return stack;
    }

    /**
     * Fills the stats table with the rune's stars and bonuses, before and after fusion
     */
    private void createStatsTable(boolean upgradeable) {
        statTable.clearChildren();
        ClientRune current = ClientNetworkStateConverter.copyRune(rune);
        if (upgradeable) {
            current.setStars(current.getStars() + floatingStars.size());
        }
        int maxRuneStars = RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID());
        staticNextStars.clear();
        for (int i = 0; i < maxRuneStars; i++) {
            Stack stack = new Stack();
            stack.add(new Image(skin.getDrawable("base/enchanting/star_off"), Scaling.fit));
            staticNextStars.add(stack);
        }
        boolean upgradesTertiaryStats = RuneHelper.runeUpgradesTertiaryBonusAfterEmpower(rune);
        WrappedLabel stars = Styles.createLabel(Strings.FUSION_STARS, Fonts.Swanse_Shadow, 18);
        // The star row is built with addStars true, so createStatsRow shows star images and never
        // adds these labels. leftStars matters only in being non-null when upgradeable, which adds
        // the arrow and the after-fusion star column.
        WrappedLabel rightStars = Styles.createLabel(UIHelper.formatNumber(rune.getStars()), Fonts.Swanse_Shadow, 18);
        WrappedLabel leftStars = null;
        if (upgradeable) {
            leftStars = Styles.createLabel(UIHelper.formatNumber(current.getStars() + 1), Fonts.Swanse_Shadow, 18, "green");
        }
        Stack starStack = createStatsRow(false, stars, null, rightStars, leftStars, true);
        statTable.add(starStack).expandX().fillX();
        statTable.row();
        /*
         * Add in primary bonuses
         */
        for (IRuneBonus b : rune.getPrimaryBonuses()) {
            WrappedLabel statName = Styles.createLabel(Strings.RUNE_PRIMARY_BONUS, Fonts.Swanse_Shadow, 13);
            WrappedLabel stat1 = Styles.createLabel(getStatName(b.getStatType()), Fonts.Swanse_Shadow, 13);
            WrappedLabel rightStat = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(rune, b), Fonts.Swanse_Shadow, 13);
            WrappedLabel leftStat = null;
            if (upgradeable) {
                // After values that differ from the current ones are green, and unchanged ones are
                // white.
                leftStat = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(current, b), Fonts.Swanse_Shadow, 13,
                        !DisplayStringUtil.getRuneBonusValue(current, b).equals(DisplayStringUtil.getRuneBonusValue(rune, b))
                                ? "green" : "white");
            }
            // The row index parity, read before adding, alternates the shaded background.
            Stack row = createStatsRow(statTable.getChildren().size % 2 == 1, statName, stat1, rightStat, leftStat, false);
            statTable.add(row).expandX().fillX();
            statTable.row();
        }
        // The secondary bonus row never gets an after value.
        IRuneBonus secondaryBonus = rune.getSecondaryBonus();
        if (secondaryBonus != null) {
            WrappedLabel statName = Styles.createLabel(Strings.RUNE_SECONDARY_BONUS, Fonts.Swanse_Shadow, 13);
            WrappedLabel stat1 = Styles.createLabel(getStatName(secondaryBonus.getStatType()), Fonts.Swanse_Shadow, 13);
            WrappedLabel rightStat = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(rune, secondaryBonus), Fonts.Swanse_Shadow,
                    13);
            Stack row = createStatsRow(statTable.getChildren().size % 2 == 1, statName, stat1, rightStat, null, false);
            statTable.add(row).expandX().fillX();
            statTable.row();
        }
        /*
         * Add in tertiary bonuses
         */
        for (IRuneBonus b : rune.getTertiaryBonuses()) {
            WrappedLabel statName = Styles.createLabel(Strings.RUNE_TERTIARY_BONUS, Fonts.Swanse_Shadow, 13);
            WrappedLabel stat1 = Styles.createLabel(getStatName(b.getStatType()), Fonts.Swanse_Shadow, 13);
            WrappedLabel rightStat = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(rune, b), Fonts.Swanse_Shadow, 13);
            WrappedLabel leftStat = null;
            if (upgradeable) {
                // When RuneHelper reports that tertiary bonuses change on upgrade, the after value
                // is shown as a green "?" instead of a computed number.
                if (upgradesTertiaryStats) {
                    leftStat = Styles.createLabel("?", Fonts.Swanse_Shadow, 13, "green");
                } else {
                    leftStat = Styles.createLabel(DisplayStringUtil.getRuneBonusValue(current, b), Fonts.Swanse_Shadow, 13,
                            !DisplayStringUtil.getRuneBonusValue(current, b)
                                    .equals(DisplayStringUtil.getRuneBonusValue(rune, b)) ? "green" : "white");
                }
            }
            Stack row = createStatsRow(statTable.getChildren().size % 2 == 1, statName, stat1, rightStat, leftStat, false);
            statTable.add(row).expandX().fillX();
            statTable.row();
        }
        /*
         * Add a small spacer when the child count is even
         */
        if (statTable.getChildren().size % 2 == 0) {
            statTable.add().height(UIHelper.dp(4)).expandX().fillX();
        }
    }

    /**
     * Growth stat types use the growth wording. All others use the plain stat name.
     */
    private CharSequence getStatName(StatType type) {
        if (RuneStats.isGrowth(type)) {
            return DisplayStringUtil.getStatGrowthString(type);
        } else {
            return DisplayStringUtil.getStatString(type);
        }
    }

    /**
     * Launches fuse star animations upon clicking the fuse button
     */
    private void handleFusion() {
        if (materials.isEmpty()) {
            return;
        }
        final Vector2 starAnimationSource = largeStar
                .localToStageCoordinates(new Vector2(largeStar.getWidth() / 2, largeStar.getHeight() * 0.75f));
        final Vector2 placeSource =
                runiciteMeter.localToStageCoordinates(new Vector2(runiciteMeter.getWidth() / 2, 0));
        ClientActionHelper.fuseRunes(rune, materials, new ActionListener() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    // The chosen points now count as the rune's base. The rune object itself is
                    // replaced later by the RuneEvent listener.
                    currentBasePoints = currentFusionPoints;
                    int points = 0;
                    int runicite = 0;
                    for (int i = 0; i < materials.size(); i++) {
                        runicite += RuneHelper.getFusionRuniciteRefund(materials.get(i));
                        for (int j = 0; j < runeIcons.size(); j++) {
                            // Icons are matched by rune ID, so fused materials leave the picker
                            // even when the icon's rune object is a different instance.
                            if (materials.get(i).getID() == runeIcons.get(j).getRune().getID()) {
                                runeIcons.remove(runeIcons.get(j));
                            }
                        }
                        // Points come from each material's star count. For example, materials of 1
                        // and 2 stars add POINT_VALS[0] + POINT_VALS[1].
                        points += POINT_VALS[materials.get(i).getStars() - 1];
                    }
                    if (runicite > 0) {
                        UIHelper.showFlyText(Strings.FUSION_RUNICITE_FLY_TEXT.format(runicite), placeSource, Fonts.Klepto_Shadow,
                                14, com.badlogic.gdx.graphics.Colors.get("yellow"));
                        runiciteRefundLabel.setText("");
                        refundedRunicite = 0;
                    }
                    materials.clear();
                    fuseButton.setVisible(false);
                    undoButton.setVisible(false);
                    /*
                     * Only fly these values up if we won't have any floating
                     * stars
                     */
                    if (floatingStars.isEmpty()) {
                        UIHelper.showFlyText(Strings.ENCHANT_POINTS_FLY_TEXT.format(UIHelper.formatSignedNumber(points)),
                                starAnimationSource, Fonts.Klepto_Shadow, 16, com.badlogic.gdx.graphics.Colors.get("bright_blue"));
                    }
                    /*
                     * Set the next star's cost
                     */
                    if (rune.getStars() + floatingStars.size() < RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID())) {
                        requiredFusionPoints = RuneStats.getFusionCost(rune.getStars() + 1);
                    }
                    // Each active pending star tweens (accessor type 8) to a point one third up
                    // the rune icon over ANIMATION_TIME. A call after the same time removes one
                    // star, the last in the list, so n calls remove all n stars.
                    for (int i = 0; i < floatingStars.size(); i++) {
                        if (!floatingStars.get(i).isDisabled()) {
                            Vector2 p = icon.localToStageCoordinates(new Vector2(icon.getWidth() / 2, icon.getHeight() / 3));
                            Tween tween = Tween.to(floatingStars.get(i), 8, ANIMATION_TIME).target(p.x, p.y);
                            RPG.app.getTweenManager().add(tween);
                            Tween tween2 = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
                                @Override
                                public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                                    removeFloatingStar();
                                }
                            }).delay(ANIMATION_TIME);
                            tweenManager.add(tween2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the newest pending star: it is disabled so its delayed appearance never runs, its
     * tweens in this window's manager are stopped, and it is detached from its parent before
     * leaving the list.
     */
    private void removeFloatingStar() {
        if (floatingStars.isEmpty()) {
            return;
        }
        FloatingStar star = floatingStars.get(floatingStars.size() - 1);
        star.setDisabled(true);
        tweenManager.killTarget(star);
        star.remove();
        floatingStars.remove(floatingStars.size() - 1);
    }

    private void setRune(IRune rune) {
        this.rune = rune;
    }

    /**
     * Refund the material back to the rune scrolltable and update stats box
     */
    private void undoMaterial() {
        if (materials.isEmpty()) {
            return;
        }
        canAddRunes = true;
        IRune rune = materials.get(materials.size() - 1);
        if (materials.contains(rune)) {
            materials.remove(rune);
        }
        if (RuneHelper.getFusionRuniciteRefund(rune) > 0) {
            refundedRunicite -= RuneHelper.getFusionRuniciteRefund(rune);
            runiciteRefundLabel.setText("+" + refundedRunicite + " " + Strings.RESOURCE_RUNICITE);
        }
        if (refundedRunicite == 0) {
            runiciteRefundLabel.setText("");
        }
        if (materials.isEmpty()) {
            fuseButton.setVisible(false);
        }
        undoButton.setVisible(!materials.isEmpty());
        // A new icon is created rather than reusing the old one, so it has no level and star
        // overlay from showRuneInfoStats.
        BaseRuneIcon runeIcon = new BaseRuneIcon(skin, rune);
        runeIcons.add(runeIcon);
        createRuneScrollTable();
        currentFusionPoints -= RuneStats.getFusionPointValue(rune.getStars());
        updateMaterial();
    }

    /**
     * Initialize and place sub-widgets
     */
    private void updateLayout() {
        if (skin == null) {
            return;
        }
        int shardId = RPG.app.getYourUser().getShardID();
        runiciteMeter = new YourResourceView(skin, ResourceType.RUNICITE, true);
        content.clearChildren();
        /*
         * If the rune can be upgraded
         */
        if (rune.getStars() < RuneStats.getMaxRuneStars(shardId)) {
            // At max stars requiredFusionPoints keeps its earlier value.
            requiredFusionPoints = RuneStats.getFusionCost(rune.getStars() + 1);
        }
        currentBasePoints = rune.getFusionPoints();
        currentFusionPoints = currentBasePoints;
        boolean upgradeable = rune.getStars() < RuneStats.getMaxRuneStars(shardId);
        ClientRune copy = ClientNetworkStateConverter.copyRune(rune);
        if (upgradeable) {
            copy.setStars(copy.getStars() + 1);
        }
        WrappedLabel title = Styles.createLabel(DisplayStringUtil.getRuneName(rune), Fonts.Klepto_Shadow, 16, "soft_orange");
        icon = new RuneIcon(skin, rune);
        statTable = new Table();
        createStatsTable(upgradeable);
        Stack statsWrap = new Stack();
        statsWrap.add(Styles.colorImage(skin, 0, 0, 0, 0.7f, true));
        statsWrap.add(statTable);
        Table starsBox = new Table();
        currentPoints = Styles.createLabel(UIHelper.formatNumber(currentFusionPoints), Fonts.Klepto_Shadow, 15, "bright_blue");
        requiredPoints = Styles.createLabel(UIHelper.formatNumber(requiredFusionPoints), Fonts.Klepto_Shadow, 15, "white");
        runiciteRefundLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 12, "green");
        WrappedLabel divider = Styles.createLabel("/", Fonts.Klepto_Shadow, 15, "white");
        starsBox.add(currentPoints);
        starsBox.add(divider);
        starsBox.add(requiredPoints);
        largeStar = new LargeStar(LARGE_STAR_SIZE);
        // Starts the fill at the existing ratio so it does not animate up from zero. For example,
        // 120 of 300 starts at 0.4. At max stars this ratio is replaced by 0 further down.
        largeStar.setVisualStarPercent((float) currentBasePoints / requiredFusionPoints);
        largeStar.setPoints(currentBasePoints, requiredFusionPoints);
        Stack fuseStack = new Stack();
        Table fuseTable = new Table();
        fuseButton = Styles.createTextButton(skin, Strings.FUSION_WINDOW_FUSE, Fonts.Klepto_Shadow, 13, ButtonColor.GREEN);
        fuseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!floatingStars.isEmpty()) {
                    RPG.app.getSoundManager().playSound(Sounds.ui_fusion_dialog_fuse.getAsset());
                } else {
                    RPG.app.getSoundManager().playSound(Sounds.ui_rune_fusion_nostars.getAsset());
                }
                handleFusion();
            }
        });
        // The gray button sits under fuseButton in the same stack, so it is what shows and takes
        // taps while fuseButton is hidden. At max stars it reads as maxed.
        Button disabledFuse = Styles.createTextButton(skin,
                rune.getStars() >= RuneStats.getMaxRuneStars(shardId) ? Strings.MAXXED : Strings.FUSION_WINDOW_FUSE,
                Fonts.Klepto_Shadow, 13, ButtonColor.GRAY);
        disabledFuse.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // While the rune can still grow, a tap on the gray button with no added points, or
                // with zero points, tells the player to select a rune.
                if (rune.getStars() < RuneStats.getMaxRuneStars(shardId) && (currentFusionPoints == rune.getFusionPoints()
                        || currentFusionPoints == 0)) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.FUSION_SELECT_RUNE);
                }
            }
        });
        fuseStack.add(disabledFuse);
        fuseStack.add(fuseButton);
        fuseButton.setVisible(!materials.isEmpty());
        undoButton = Styles.createTextButton(skin, Strings.ENCHANT_CLEAR, Fonts.Klepto_Shadow, 13, ButtonColor.ORANGE);
        undoButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                undoMaterial();
            }
        });
        if (upgradeable) {
            fuseTable.add(fuseStack).minWidth(UIHelper.dp(60));
            fuseTable.row();
            fuseTable.add(undoButton).minWidth(UIHelper.dp(60));
        } else {
            // At max stars the fuse controls give way to a "maxed" label, and the large star shows
            // an empty fill.
            fuseTable.add(
                    Styles.createWrappedLabel(Strings.FUSION_RUNE_MAXED, Fonts.Klepto_Shadow, 18, "yellow", 1))
                    .minWidth(UIHelper.dp(60));
            largeStar.setVisualStarPercent(0);
            largeStar.setPoints(0, POINT_VALS[POINT_VALS.length - 1]);
        }
        undoButton.setVisible(!materials.isEmpty());
        Table functionsTable = new Table();
        Table pointsCol = new Table();
        // The points readout is shown only while another star can be earned.
        if (rune.getStars() < RuneStats.getMaxRuneStars(shardId)) {
            pointsCol.add(starsBox);
        }
        pointsCol.row();
        pointsCol.add(largeStar);
        // The negative bottom padding lets the large star hang 30% of its size below the row.
        functionsTable.add(pointsCol).expandY().bottom().padBottom(LARGE_STAR_SIZE * -0.3f);
        functionsTable.add(fuseTable).expandY();
        Stack scrollTableWrap = new Stack();
        runeScrollTable = new Table();
        // setScrollingDisabled(false, true) leaves only horizontal scrolling.
        ScrollPane runeScrolltable = new ScrollPane(runeScrollTable);
        runeScrolltable.setScrollingDisabled(false, true);
        scrollTableWrap.add(getGenericWindowBackground());
        // Must follow the creation of runeScrollTable, which it fills.
        createRuneScrollTable();
        scrollTableWrap.add(runeScrolltable);
        Table mainTable = createContentTable(skin, icon, title, runiciteMeter, statsWrap, functionsTable, scrollTableWrap,
                runiciteRefundLabel);
        content.add(mainTable).expand().fill().width(EmpowerRuneWindow.CONTENT_WIDTH).height(EmpowerRuneWindow.CONTENT_HEIGHT);
    }

    /**
     * Builds a three-row layout. The top row holds the rune icon and name on the left and the cost
     * view on the right, with cantAddRunes pulled up over it by its own height. The middle row
     * holds stats and action buttons. The bottom row is 65 dp high and holds runeSelect below a
     * divider. With no runeSelect the divider is left out, an empty Actor fills the bottom row,
     * and the action buttons are left-aligned.
     */
    public static Table createContentTable(RPGSkin skin, RuneIcon runeIcon, Label runeName, YourResourceView upgradeCost,
            Stack runeStats, Table actionButtons, Stack runeSelect, Label cantAddRunes) {
        Actor bottomActor = runeSelect;
        Table currentRuneTable = new Table();
        currentRuneTable.add(runeIcon).size(UIHelper.dp(40));
        currentRuneTable.add(runeName).padLeft(UIHelper.dp(8));
        Table topRowTable = new Table();
        Table statsBarWrap = new Table();
        Table costTable = new Table();
        costTable.add(upgradeCost).width(UIHelper.dp(95));
        costTable.row();
        if (cantAddRunes != null) {
            costTable.add(cantAddRunes).padTop(-cantAddRunes.getHeight());
        }
        statsBarWrap.add(currentRuneTable).expandX().left().padTop(UIHelper.dp(1)).padLeft(UIHelper.dp(5));
        if (upgradeCost != null) {
            statsBarWrap.add(costTable).expandX().right().padRight(UIHelper.dp(5))
                    .padBottom(cantAddRunes != null ? UIHelper.dp(cantAddRunes.getHeight() / 2) : 0);
        } else {
            statsBarWrap.add().width(UIHelper.dp(85)).expandX().right().padRight(UIHelper.dp(5));
        }
        topRowTable.add(statsBarWrap).expandX().fillX();
        topRowTable.row();
        Table middleRowTable = new Table();
        middleRowTable.add(runeStats).expand().left().top().padTop(UIHelper.dp(1)).padBottom(UIHelper.dp(5));
        if (bottomActor == null) {
            middleRowTable.add(actionButtons).expand().fillY().left();
        } else {
            middleRowTable.add(actionButtons).expand().fillY();
        }
        topRowTable.add(middleRowTable).expand().fill();
        topRowTable.row();
        Table bottomRowTable = new Table();
        Actor rowDivider = new Actor();
        if (bottomActor != null) {
            topRowTable.add(new Image(skin.getDrawable("base/textures/horizontal_divider"))).expandX().fillX()
                    .padLeft(UIHelper.dp(-12)).padRight(UIHelper.dp(-12)).padTop(UIHelper.dp(-5));
            topRowTable.row();
        } else {
            bottomActor = rowDivider;
        }
        bottomRowTable.add(bottomActor).expandX().fillX().height(UIHelper.dp(65)).padLeft(UIHelper.dp(-12)).padRight(UIHelper.dp(-12))
                .padBottom(UIHelper.dp(-5));
        topRowTable.add(bottomRowTable).expandX().fillX();
        // Brought to front so the middle row draws over the divider and the bottom row, which
        // overlap it through negative padding.
        middleRowTable.toFront();
        return topRowTable;
    }

    /**
     * Simulates spending currentFusionPoints, base points plus materials, across star levels whose
     * cost is at least the current requirement. For example, with costs of 50, 80, 100 and 200 for
     * stars 1 to 4, a max of 4, a 2-star rune and 250 points, the requirement is 100. Levels 1 and
     * 2 are skipped; level 3 leaves 150 and counts one star; level 4 stops at 150 of 200, giving
     * one pending star.
     */
    private void updateMaterial() {
        int maxRuneLevel = rune.getStars();
        int maxRuneStars = RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID());
        fuseButton.setVisible(!materials.isEmpty());
        int simulatedPoints = currentFusionPoints;
        int starLevel = 0;
        for (int i = 1; i <= maxRuneStars; i++) {
            int cost = RuneStats.getFusionCost(i);
            /*
             * Only star levels from the next required cost onwards count
             */
            if (cost >= requiredFusionPoints) {
                if (simulatedPoints < cost) {
                    largeStar.setPoints(simulatedPoints, cost);
                    break;
                }
                // Reached the last star level
                if (i == maxRuneStars) {
                    largeStar.setPoints(simulatedPoints, cost);
                    if (simulatedPoints >= cost) {
                        canAddRunes = false;
                    }
                } else {
                    simulatedPoints -= cost;
                }
                // Only levels above the rune's current stars count as newly earned.
                if (i > maxRuneLevel) {
                    starLevel++;
                }
            }
        }
        // update floating stars as we add more materials
        float delay = 0f;
        // Adds stars only for newly earned levels beyond those already pending, each appearing 0.2
        // s after the previous one. The computed dest is passed but ignored by addFloatingStar.
        for (int i = floatingStars.size(); i < starLevel; i++) {
            boolean destinationReached = i < maxRuneStars;
            Vector2 p = largeStar.localToStageCoordinates(new Vector2(largeStar.getWidth() / 2, largeStar.getHeight() / 2));
            Vector2 dest = largeStar.localToStageCoordinates(new Vector2(largeStar.getWidth() * 0.2f, largeStar.getHeight()));
            dest.y += UIHelper.dp(5);
            dest.x += UIHelper.dp(i * 10);
            addFloatingStar(p, dest, delay, destinationReached);
            delay += 0.2f;
        }
        // Remove floating stars that are no longer earned
        for (int i = 0, j = starLevel; i < floatingStars.size() - j; j--, i++) {
            removeFloatingStar();
        }
        // Recreate stats table
        createStatsTable(rune.getStars() < RuneStats.getMaxRuneStars(RPG.app.getYourUser().getShardID()));
    }

    /**
     * Adds a rune as fusion material and refreshes the scroll table and the points display.
     */
    public void addMaterial(IRune rune) {
        currentFusionPoints += RuneStats.getFusionPointValue(rune.getStars());
        materials.add(rune);
        for (int i = 0; i < runeIcons.size(); i++) {
            if (runeIcons.get(i).getRune() == rune) {
                runeIcons.remove(i);
                createRuneScrollTable();
            }
        }
        undoButton.setVisible(true);
        updateMaterial();
    }

    @Override
    protected boolean animateOpen() {
        return animateOpen;
    }

    @Override
    protected void handleHide() {
        while (!floatingStars.isEmpty()) {
            removeFloatingStar();
        }
    }

    @Override
    public boolean shouldDropFPS() {
        return false;
    }

    /**
     * Overlays the rune's level as "+level" and a row of small stars on the icon, pushed down by
     * 35% of the icon's current height.
     */
    public void showRuneInfoStats(BaseRuneIcon icon) {
        int level = icon.getRune().getLevel();
        int stars = icon.getRune().getStars();
        WrappedLabel levelLabel = Styles.createLabel("+" + UIHelper.formatNumber(level), Fonts.Klepto_Shadow, 14, "soft_blue");
        Table infoTable = new Table();
        infoTable.add(levelLabel).padBottom(UIHelper.dp(-2));
        infoTable.row();
        Table starsTable = new Table();
        for (int i = 0; i < stars; i++) {
            starsTable.add(new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit)).size(UIHelper.dp(10))
                    .pad(UIHelper.dp(-2));
        }
        infoTable.add(starsTable);
        infoTable.padTop(icon.getHeight() * 0.35f);
        icon.addActor(infoTable);
    }

    /**
     * Rebuilds the rune icons, leaving out runes already chosen as material, and the rune scroll table
     */
    public void updateRuneIcons() {
        runeIcons.clear();
        runeScrollTable.clearChildren();
        for (IRune rune2 : RPG.app.getYourUser().getRunes()) {
            if (rune2.getSlot() == rune.getSlot() && rune2.getID() != rune.getID()) {
                boolean alreadyUsed = false;
                for (IRune other : materials) {
                    if (other.getID() == rune2.getID()) {
                        alreadyUsed = true;
                        break;
                    }
                }
                if (alreadyUsed) {
                    continue;
                }
                BaseRuneIcon runeIcon = new BaseRuneIcon(skin, rune2);
                runeIcons.add(runeIcon);
            }
        }
        Collections.sort(runeIcons, RUNE_SORT);
        /*
         * Create rows in order
         */
        for (int i = 1; i <= POINT_VALS.length; i++) {
            int pointVal = POINT_VALS[i - 1];
            Stack iconBox = new Stack();
            WrappedLabel pointLabel = Styles.createLabel("+" + UIHelper.formatNumber(pointVal), Fonts.Klepto_Shadow, 15,
                    "white");
            Table rowTable = new Table();
            Table valueTable = new Table();
            Table iconTable = new Table();
            valueTable.add(new Image(skin.getDrawable("external_runes/external_runes/shard_star"), Scaling.fit)).size(UIHelper.dp(15))
                    .padTop(UIHelper.dp(3));
            valueTable.add(pointLabel).padLeft(UIHelper.dp(-2));
            rowTable.add(valueTable).expand().left().padBottom(UIHelper.dp(-2));
            rowTable.row();
            boolean hasIcons = false;
            /*
             * For each rune with stars equal to rows stars
             */
            for (BaseRuneIcon runeIcon : runeIcons) {
                IRune tempRune = runeIcon.getRune();
                if (tempRune.getStars() == i && tempRune.getID() != rune.getID() && tempRune.getSlot() == rune.getSlot()) {
                    runeIcon.setTouchable(Touchable.enabled);
                    runeIcon.setInfoWidgetEnabled(true);
                    // Each icon here is new, so no earlier listeners need clearing. The choose
                    // listener adds the material only while canAddRunes is true.
                    runeIcon.setChooseListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            RPG.app.getScreenManager().getScreen().clearInfoWidget();
                            if (canAddRunes) {
                                int currentSize = floatingStars.size();
                                addMaterial(tempRune);
                                if (currentSize < floatingStars.size()) {
                                    RPG.app.getSoundManager().playSound(Sounds.ui_fusion_dialog_choose.getAsset());
                                }
                            } else {
                                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.FUSION_READY_TO_FUSE);
                            }
                        }
                    });
                    runeIcon.addListener(new ButtonClickListener() {
                        @Override
                        public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                            RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                        }
                    });
                    hasIcons = true;
                    iconTable.add(runeIcon).size(UIHelper.ph(13)).pad(UIHelper.dp(8), UIHelper.dp(2), UIHelper.dp(10),
                            UIHelper.dp(3));
                }
            }
            if (hasIcons) {
                iconBox.add(getGenericWindowBackground());
                iconBox.add(iconTable);
                rowTable.add(iconBox).height(UIHelper.dp(60)).pad(UIHelper.dp(3)).padTop(UIHelper.dp(-6));
                valueTable.toFront();
                runeScrollTable.add(rowTable).padRight(UIHelper.dp(10)).padTop(UIHelper.dp(6)).padBottom(UIHelper.dp(2));
            }
        }
        if (runeIcons.isEmpty()) {
            WrappedLabel noRunesLabel = Styles.createLabel(Strings.FUSION_NO_RUNES, Fonts.Klepto_Shadow, 14, "white");
            RPGButton button = new RPGButton(skin.getDrawable("common/common/icon_green_plus"));
            button.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    RPG.app.getScreenManager().pushScreen(new RuneShrineScreen());
                }
            });
            WrappedLabel matchInfoLabel = Styles.createLabel(Strings.FUSION_MATCH_INFO, Fonts.Klepto_Shadow, 12, "white");
            Table emptyTable = new Table();
            emptyTable.add(noRunesLabel);
            emptyTable.add(button).size(UIHelper.dp(35)).padTop(UIHelper.dp(8)).padLeft(UIHelper.dp(5));
            emptyTable.row();
            emptyTable.add(matchInfoLabel).center().padTop(-UIHelper.dp(15));
            runeScrollTable.add(emptyTable);
        }
    }
}
