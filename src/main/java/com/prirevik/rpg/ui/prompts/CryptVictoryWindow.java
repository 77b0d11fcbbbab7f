/*
 * Adapts the loot victory window for crypt battles. Three skull slots replace the star row. The
 * last earned skull drops in and shakes the window, then a particle burst plays. An info button
 * beside the gold total opens the battle stats for the current stage. The constructor keeps the
 * lineup, the defenders for each stage, the stage index and the stats because the info button's
 * listener needs them later. Pressing back hides the window and tells any CryptScreen in the stack
 * which skull animation to play. It then pops back to the root screen, or to the main menu if that
 * pop fails.
 */
package com.prirevik.rpg.ui.prompts;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ScreenManager;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CryptScreen;
import com.prirevik.rpg.ui.screens.SkullAnimation;
import com.prirevik.rpg.ui.widgets.BattleStatsScreen;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collection;

public class CryptVictoryWindow extends LootBattleVictoryWindow {

    private Array<Unit> heroLineup;
    private Array<Array<UnitData>> stageDefenderInfos;
    private int curStage;
    private BattleStats battleStats;

    public CryptVictoryWindow(GameMode gameMode, Collection<RewardDrop> vaultDrops, int goldFromJewels, int xpFromJewels, Array<Unit> heroLineup, int totalStages, Array<Array<UnitData>> stageDefenderInfos, int currentStage, ObjectFloatMap<UnitData> heroUnitData, ObjectFloatMap<UnitData> defenderUnitData, int starsEarned, boolean advanceToNextStage, boolean notifyTeamOfClear, BattleStats battleStats, Class<? extends BaseScreen> rootScreenClass) {
        super(gameMode, vaultDrops, goldFromJewels, xpFromJewels, heroLineup, totalStages, stageDefenderInfos, currentStage, heroUnitData, defenderUnitData, starsEarned, advanceToNextStage, notifyTeamOfClear, battleStats, rootScreenClass);

        this.heroLineup = heroLineup;
        this.stageDefenderInfos = stageDefenderInfos;
        this.curStage = currentStage;
        this.battleStats = battleStats;
    }

    /**
     * Builds one skull slot. The incomplete image is always at the bottom. An earned slot adds the
     * skull image and a paused particle effect. Only the current slot animates: it starts at 7x
     * scale and fully transparent, then fades in and shrinks to 1x over 0.3s after a 0.15s delay.
     * At 0.4s a callback shakes the window and starts the particles.
     */
    class AnimatedSkull extends Stack {
        public AnimatedSkull(RPGSkin skin, float width, int skullToAnimate, boolean animate, boolean isCurrent) {
            super();

            Image background = new Image(skin.getDrawable("external_crypt/external_crypt/crypt_status_incomplete"), Scaling.fit);
            this.add(background);

            if (animate) {
                // The third slot is index 2, so its skull shows gold and every earlier earned slot
                // shows the complete image.
                String imagePath = skullToAnimate == 2 ? "external_crypt/external_crypt/crypt_status_gold" : "external_crypt/external_crypt/crypt_status_complete";
                Image skullImage = new Image(skin.getDrawable(imagePath), Scaling.fit);
                final Table skullWrap = new Table();
                skullWrap.add(skullImage).expand().fill();
                this.add(skullWrap);

                final ParticleEffectContainer container = new ParticleEffectContainer(ParticleType.HeroBoneDragon_AttackSmoke_Landed);
                container.pause();
                container.setEffectScale(0.7f);
                this.add(container);

                if (isCurrent) {
                    skullWrap.setTransform(true);
                    // Using width for both origin coordinates relies on the slot being square,
                    // which createStarTable ensures by sizing each cell skullSize by skullSize.
                    skullWrap.setOrigin(width / 2f, width / 2f);
                    skullWrap.setScale(7.0f);
                    skullWrap.getColor().a = 0;

                    // tween type 3 fades the skull in, 2 scales it down
                    Tween tween = Tween.to(skullWrap, 3, .3f).delay(0.15f).target(1f);
                    RPG.app.getTweenManager().add(tween);
                    tween = Tween.to(skullWrap, 2, .3f).delay(0.15f).target(1f).ease(aurelienribon.tweenengine.equations.Cubic.IN);
                    RPG.app.getTweenManager().add(tween);
                    tween = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
                        @Override
                        public void onEvent(int i, aurelienribon.tweenengine.BaseTween<?> source) {
                            scaleWindow();
                            container.play();
                        }
                    }).delay(0.4f);
                    RPG.app.getTweenManager().add(tween);
                }
            }
        }
    }

    /**
     * Gives the whole window a short pulse: it dips to 0.95 over 0.05s, then returns to 1.0 over
     * 0.1s after a 0.1s delay, so the return starts 0.05s after the dip ends.
     */
    private void scaleWindow() {
        mainStack.setTransform(true);
        mainStack.setOrigin(mainStack.getWidth() / 2f, mainStack.getHeight() / 2f);

        Tween scaleTween = Tween.to(mainStack, 2, .05f).target(0.95f);
        RPG.app.getTweenManager().add(scaleTween);
        scaleTween = Tween.to(mainStack, 2, .1f).target(1.0f).delay(.1f);
        RPG.app.getTweenManager().add(scaleTween);
    }

    @Override
    protected boolean animateOpen() {
        return false;
    }

    @Override
    protected Stack createStarTable(int stars) {
        float skullSize = UIHelper.ph(15);
        Table skullTable = new Table();
        for (int i = 0; i < 3; i++) {
            // For stars = 2, slots 0 and 1 get skull images, only slot 1 animates, and slot 2
            // keeps just the incomplete background. For stars = 0, no slot is earned, and since i
            // == -1 never holds, none animates.
            skullTable.add(new AnimatedSkull(skin, skullSize, i, i < stars, i == stars - 1)).size(skullSize);
        }

        Stack skullStack = new Stack();
        skullStack.add(skullTable);
        return skullStack;
    }

    @Override
    protected Stack createResourceStack() {
        AddResource(this.goldEarned, ResourceType.GOLD);

        Button button = Styles.createImageButton(this.skin, "base/buttons/info", "base/buttons/info");
        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The defenders shown are the entry at curStage, so the info button shows stats
                // for the stage this window was opened for.
                RPG.app.getScreenManager().pushScreen(new BattleStatsScreen(skin, heroLineup, stageDefenderInfos.get(curStage), battleStats, false));
            }
        });
        // The glow takes the same 30dp size that the button cell uses below.
        UIHelper.addInfoButtonGlow(button, UIHelper.dp(30), null);

        Table buttonTable = new Table();
        buttonTable.left().padLeft(UIHelper.dp(15));
        buttonTable.add(button).width(UIHelper.dp(30)).height(UIHelper.dp(30)).padLeft(UIHelper.dp(5));

        Table table = new Table();
        table.top();
        table.add(this.resourceTable).center().height(UIHelper.dp(30));
        table.add(buttonTable).padLeft(UIHelper.dp(5));


        Stack stack = new Stack();
        stack.add(table);
        return stack;
    }

    @Override
    public void onBackButtonPressed() {
        hide();

        ScreenManager manager = RPG.app.getScreenManager();
        if (manager.canPopScreen()) {
            for (BaseScreen screen : manager.getScreens()) {
                if (screen instanceof CryptScreen) {
                    // Three stars ask the crypt screen for the gold animation, and fewer ask for
                    // silver. Every CryptScreen in the stack gets the pending animation.
                    SkullAnimation pendingAnim = starsWon == 3 ? SkullAnimation.GOLD : SkullAnimation.SILVER;
                    ((CryptScreen) screen).setPendingAnimation(pendingAnim);
                }
            }

            // When rootScreen is null, nothing is popped. When popToScreen reports failure, the
            // manager falls back to the main menu.
            if (rootScreen != null) {
                if (!manager.popToScreen(rootScreen)) {
                    manager.popToMainMenuScreen();
                }
            }
        }
    }
}
