/*
 * Reveals a chest's loot one drop at a time inside a bordered window. The constructor picks a
 * multi-drop or single-drop view, and when that view's chest-opening animation ends it runs
 * ShowTask, which adds the next drop and schedules itself again through startRevealAction after a
 * short delay. Hero drops pause that chain until their NewHeroWindow is hidden, which restarts it.
 * After the last drop the task checks the gold limit and pops in the dismiss button, and hide
 * refuses to close the window before that button is visible unless automatic expedition mode is
 * on.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.animations.OpeningChest;
import com.prirevik.rpg.ui.animations.PBActions;
import com.prirevik.rpg.ui.prompts.NewHeroWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ChestDetailScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.UpperLimitWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LootOverlay extends BorderedWindow {
    protected static Log LOG = LogFactory.getLog(ChestDetailScreen.class);

    private static final int LOOT_PER_ROW = 5;

    protected TextButton dismissButton;
    /**
     * Index into the ShowTask list of the next drop to add; each add advances it by one, and the
     * reveal ends once it equals the list size.
     */
    protected int nextButtonToShow = 0;
    protected NewHeroWindow newHeroOverlay;

    /**
     * One shared task is run both by the chest-open listener and by every delayed reveal, so all
     * runs step through the same index.
     */
    protected ShowTask showTask;
    protected ChestHelper.LootResults loot;

    private TenLootView lootView;
    /**
     * Seconds between one revealed drop and the next.
     */
    private float LOOT_DELAY = .15f;
    /**
     * Pending delay-then-run sequence, kept so startRevealAction can replace it.
     */
    private SequenceAction action;

    public LootOverlay(ChestType chestType, ChestHelper.LootResults loot) {
        super(Strings.LUCKY_YOU.toString());

        this.loot = loot;

        // ShowTask keeps this same Array, so the drops added further down still reach it even
        // though the task is built first.
        Array<Pair<RewardDrop, Boolean>> lootInfos = new Array<Pair<RewardDrop, Boolean>>();

        this.showTask = new ShowTask(lootInfos);

        // More than one drop uses TenLootView; one or none uses OneLootView. Both listeners start
        // the first reveal at once, with no delay.
        if (loot.lootDrops.size() > 1) {
            this.lootView = new TenLootView(skin, chestType, new OpeningChest.OpeningChestListener() {
                @Override
                public void onChestOpen() {
                    showTask.run();
                }
            });
        } else {
            this.lootView = new OneLootView(skin, chestType, new OpeningChest.OpeningChestListener() {
                @Override
                public void onChestOpen() {
                    showTask.run();
                }
            });
        }

        dismissButton = Styles.createTextButton(skin, Strings.SWEET, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        // Stays hidden until ShowTask has revealed every drop; hide() checks this visibility to
        // decide whether closing is allowed.
        dismissButton.setVisible(false);
        dismissButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                LootOverlay.this.hide();
            }
        });

        content.add(Styles.createLabel(Strings.YOU_GOT, Style.Fonts.Klepto_Shadow, 24, "soft_orange")).colspan(5).padBottom(UIHelper.dp(4));
        content.row();
        content.add(this.lootView).expand().fill();
        
        for (RewardDrop reward : loot.lootDrops) {
            lootInfos.add(new Pair<RewardDrop, Boolean>(reward, false));
        }

        content.row();
        if (!TutorialHelper.isFlagSet(TutorialFlag.HIDE_TAP_FOR_DETAILS_ON_LOOT)) {
            Label tapForDetails = Styles.createLabel(Strings.TAP_ITEM_FOR_DETAILS, Style.Fonts.Klepto_Shadow, 16, "white");
            content.add(tapForDetails).padTop(UIHelper.dp(8));
        }


        // The negative bottom pad, 30% of the button's own height, pushes the button partly below
        // the bottom of its cell.
        noPaddingContent.add(dismissButton)
            .bottom()
            .padBottom(dismissButton.getPrefHeight() * -0.3f)
            .expand()
            .minWidth(UIHelper.dp(105));

        // hide() lets this scheduled close through even while the dismiss button is still hidden,
        // because it checks this same mode.
        if (RPG.app.automaticExpedition) {
            UIHelper.schedule(new Runnable() {
                @Override
                public void run() {
                    LootOverlay.this.hide();
                }
            }, 1);
        }
    }

    public class ShowTask extends Timer.Task {
        private Array<Pair<RewardDrop, Boolean>> lootViewInfo;

        public ShowTask(Array<Pair<RewardDrop, Boolean>> lootViewInfo) {
            this.lootViewInfo = lootViewInfo;
        }

        /**
         * Sums the quantity of every drop of the given type in the whole loot, not only those
         * shown so far; gold drops of 50 and 30 pass 80 to checkLimit. A limit window, if one was
         * created, is added as a child of this overlay.
         */
        private void checkUpperLimitResourceType(ResourceType type) {
            int amountGained = 0;
            for (RewardDrop drop : loot.lootDrops) {
                if (drop.resourceType == type) {
                    amountGained += drop.quantity;
                }
            }

            if (amountGained > 0) {
                UpperLimitWindow.checkLimit(type, amountGained, null);
                if (UpperLimitWindow.upperLimitWindow != null) addActor(UpperLimitWindow.upperLimitWindow);
            }
        }

        @Override
        public void run() {
            // Built anew on each run; it reacts only to hero drops and ignores every other drop
            // when it lands.
            TenLootView.LootDropAnimationListener listener = new TenLootView.LootDropAnimationListener() {
                @Override
                public void reachedDestination(RewardDrop drop) {
                    if (!drop.wasHeroDrop) {
                        return;
                    }

                    final UnitType unit = ItemStats.getUnitType(drop.itemType);
                    final int stars;
                    // A first-time unlock gets 0 stars, so no conversion text is shown. Otherwise
                    // the hero's starting stars give the soul-stone amount shown in the duplicate
                    // text.
                    if (loot.wasHeroUnlock(drop)) {
                        stars = 0;
                    } else {
                        stars = UnitStats.getStartingStars(unit);
                    }

                    String dupeString = null;
                    if (stars > 0) {
                        int potential = HeroHelper.getSoulStoneConversion(stars);
                        dupeString = Strings.HERO_TO_STONE_CONVERSION_FORMAT.format(DisplayStringUtil.getUnitString(unit), potential);
                    }

                    newHeroOverlay = new NewHeroWindow(skin, unit, dupeString, Sounds.got_a_new_hero) {
                        @Override
                        public void hide(int flags) {
                            super.hide(flags);
                            // Continue revealing the loot once the hero window closes
                            startRevealAction(LOOT_DELAY);
                            // Cleared after hiding; this runs after startRevealAction has already
                            // queued the next drop.
                            newHeroOverlay.clear();
                        }

                        @Override
                        public BaseModalWindow show() {
                            super.show();
                            return this;
                        }
                    };
                    newHeroOverlay.show();
                }
            };

            // While drops remain, add one and continue; once the index reaches the size, finish
            // instead.
            if (nextButtonToShow < lootViewInfo.size) {
                RewardDrop drop = lootViewInfo.get(nextButtonToShow).getFirst();

                // The index and the total are passed so the view can place this drop among the
                // others.
                lootView.addLoot(drop, true, listener, nextButtonToShow, lootViewInfo.size);

                // Hero drops resume the reveal when their new hero window is hidden
                if (!drop.wasHeroDrop) {
                    startRevealAction(LOOT_DELAY);
                }
                nextButtonToShow++;
            } else {
                checkUpperLimitResourceType(ResourceType.GOLD);
                // Centering the origin makes the scale from 0 to 1 grow out of the button's
                // middle.
                dismissButton.setOrigin(dismissButton.getWidth() / 2, dismissButton.getHeight() / 2);
                // The button is shrunk to zero before it turns visible, then bounces to full size
                // over a quarter second. Transform is on only while the scaling runs.
                dismissButton.addAction(Actions.sequence(
                    PBActions.transform(true),
                    Actions.scaleTo(0, 0, 0, null),
                    Actions.visible(true),
                    Actions.scaleTo(1, 1, .25f, Interpolation.bounceOut),
                    PBActions.transform(false)
                ));
            }
        }

    }

    /**
     * A pending sequence is advanced by one second and then removed before the new one is added,
     * so at most one delayed run of showTask stays queued on this window.
     */
    private void startRevealAction(float delay) {
        if (this.action != null) {
            action.act(1);
            removeAction(this.action);
        }
        this.action = Actions.sequence(
            Actions.delay(delay),
            Actions.run(showTask)
        );
        addAction(this.action);
    }

    @Override
    public void hide() {
        // Before the last drop is revealed the dismiss button is hidden and the call is ignored,
        // except in automatic expedition mode.
        if (!dismissButton.isVisible() && !RPG.app.automaticExpedition) {
            return;
        }
        super.hide();
    }


}
