/*
 * Runs the expedition mode screen: a path of five rounds, each with three opponent nodes and a
 * reward chest, built from the server's run data. On show, refreshData asks the server for the
 * run, requests a first reset, or replays cached data. Each response passes through convert into
 * ExpeditionData and then to PathBox.layoutExpedition, which picks the round to show and lays it
 * out. The screen-level lastCompletedNodeSeen and lastCompletedRoundSeen counters survive
 * relayouts, so check marks and round entrance animations play only for progress not yet
 * displayed. PlayerInfoStack switches between the shop, reset and difficulty buttons and one
 * opponent's details with a fight button.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.DefenderData;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GetExpedition;
import com.prirevik.rpg.network.messages.GetExpeditionResponse;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.ResetExpedition;
import com.prirevik.rpg.network.messages.ResetExpeditionResponse;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ExpeditionDifficultyWindow;
import com.prirevik.rpg.ui.prompts.ExpeditionDifficultyWindowListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.HeroInfoWidget;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.ui.widgets.TintedBorder;
import com.prirevik.rpg.ui.widgets.custom.LootOverlay;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The content area holds a single PathBox. The inner classes read the outer screen's skin, game,
 * tweenManager and progress counters directly.
 */
public class ExpeditionMainScreen extends BaseTitleScreen {

    /**
     * When true, the next layoutRound that finds no newly completed node selects the first active
     * node by itself. The flag is cleared at that point, so it fires once.
     */
    private boolean autoSelectLevel;
    private PathBox box;
    /**
     * Highest global node index (0 to 14) whose completion has already been shown; -1 means none.
     * A larger value in layoutRound triggers a check-mark animation and then replaces this one.
     */
    private int lastCompletedNodeSeen = -1;
    /**
     * Highest round index already laid out. When a later round is shown after the first layout,
     * its nodes enter with the round animation.
     */
    private int lastCompletedRoundSeen = -1;
    /**
     * Set when a chest is opened. PathBox.act waits until it is hidden before running a pending
     * round animation.
     */
    private LootOverlay lootWindow;

    /**
     * Registers the expedition sound effects as required assets so they are loaded with the
     * screen. The title comes from the game-mode display string.
     */
    public ExpeditionMainScreen() {
        super("ExpeditionMainScreen", DisplayStringUtil.getGameModeDisplay(GameMode.EXPEDITION));

        this.requireAsset(Sounds.expeditions_fightbutton_press.getAsset(), Sound.class);
        this.requireAsset(Sounds.expeditions_green_checkmark.getAsset(), Sound.class);
        this.requireAsset(Sounds.expeditions_wave_end_chest_open.getAsset(), Sound.class);
        this.requireAsset(Sounds.expeditions_chest_open_reward.getAsset(), Sound.class);
        this.requireAsset(Sounds.expeditions_wave_start.getAsset(), Sound.class);
    }

    /**
     * Flattens the server run data into 5 rounds of 3 players. It walks data.defenders in order
     * with one running index, so defenders must hold at least 15 entries. A round counts as
     * collected when chestsOpened exceeds its round index. A player counts as defeated when
     * nodesDefeated exceeds its global index. Example: with nodesDefeated 4 and chestsOpened 1,
     * round 0 is collected and nodes 0 to 3 are defeated, which is all of round 0 plus the first
     * player of round 1.
     */
    private ExpeditionData convert(ExpeditionRunData data) {
        ExpeditionData toReturn = new ExpeditionData();

        int index = 0;

        for (int i = 0; i < 5; i++) {
            RoundData round = new RoundData();
            round.roundName = getRoundName(i);
            round.collectedRewards = (data.chestsOpened > i);
            round.background = getRoundBG(i);
            round.difficulty = data.difficulty;
            toReturn.rounds.add(round);

            for (int j = 0; j < 3; j++) {
                DefenderData defender = data.defenders.get(index);
                PlayerData player = new PlayerData();
                round.players.add(player);

                player.icon = getPlayerIcon(i, j);
                player.info = defender.user;
                // Each hero in the defender lineup is converted to client unit data for the
                // opponent panel.
                for (HeroData heroData : defender.lineup) {
                    player.lineup.add(ClientNetworkStateConverter.getHero(heroData));
                }
                player.defeated = data.nodesDefeated > index;
                // nodeIndex keeps the global 0 to 14 position. It is used for progress comparisons
                // and is passed to the hero selection screen.
                player.nodeIndex = index;

                index++;
            }

        }

        return toReturn;
    }

    /**
     * Maps a round row and slot column to node art. The image number is rowIndex * 3 + columnIndex
     * + 1, so row 2, column 1 gives node8. Any position outside the 5 by 3 grid falls back to
     * node1.
     */
    private String getPlayerIcon(int rowIndex, int columnIndex) {
        if (rowIndex == 0) {
            if (columnIndex == 0) {
                return "external_expeditions/external_expeditions/expedition_node1";
            } else if (columnIndex == 1) {
                return "external_expeditions/external_expeditions/expedition_node2";
            } else if (columnIndex == 2) {
                return "external_expeditions/external_expeditions/expedition_node3";
            }
        }

        if (rowIndex == 1) {
            if (columnIndex == 0) {
                return "external_expeditions/external_expeditions/expedition_node4";
            } else if (columnIndex == 1) {
                return "external_expeditions/external_expeditions/expedition_node5";
            } else if (columnIndex == 2) {
                return "external_expeditions/external_expeditions/expedition_node6";
            }
        }

        if (rowIndex == 2) {
            if (columnIndex == 0) {
                return "external_expeditions/external_expeditions/expedition_node7";
            } else if (columnIndex == 1) {
                return "external_expeditions/external_expeditions/expedition_node8";
            } else if (columnIndex == 2) {
                return "external_expeditions/external_expeditions/expedition_node9";
            }
        }

        if (rowIndex == 3) {
            if (columnIndex == 0) {
                return "external_expeditions/external_expeditions/expedition_node10";
            } else if (columnIndex == 1) {
                return "external_expeditions/external_expeditions/expedition_node11";
            } else if (columnIndex == 2) {
                return "external_expeditions/external_expeditions/expedition_node12";
            }
        }

        if (rowIndex == 4) {
            if (columnIndex == 0) {
                return "external_expeditions/external_expeditions/expedition_node13";
            } else if (columnIndex == 1) {
                return "external_expeditions/external_expeditions/expedition_node14";
            } else if (columnIndex == 2) {
                return "external_expeditions/external_expeditions/expedition_node15";
            }
        }

        return "external_expeditions/external_expeditions/expedition_node1";
    }

    /**
     * Picks one of five round backgrounds by index and falls back to the first for any other
     * index.
     */
    private String getRoundBG(int index) {
        if (index == 0) {
            return "external_expeditions/external_expeditions/expedition_bg1";
        }

        if (index == 1) {
            return "external_expeditions/external_expeditions/expedition_bg2";
        }
        if (index == 2) {
            return "external_expeditions/external_expeditions/expedition_bg3";
        }
        if (index == 3) {
            return "external_expeditions/external_expeditions/expedition_bg4";
        }
        if (index == 4) {
            return "external_expeditions/external_expeditions/expedition_bg5";
        }
        return "external_expeditions/external_expeditions/expedition_bg1";
    }

    /**
     * Returns a localized round title for indices 0 to 4. Any other index gets an untranslated
     * fallback built from the number.
     */
    private String getRoundName(int index) {
        if (index == 0) {
            return Strings.EXPEDITION_ROUND_1.toString();
        }
        if (index == 1) {
            return Strings.EXPEDITION_ROUND_2.toString();
        }
        if (index == 2) {
            return Strings.EXPEDITION_ROUND_3.toString();
        }
        if (index == 3) {
            return Strings.EXPEDITION_ROUND_4.toString();
        }
        if (index == 4) {
            return Strings.EXPEDITION_ROUND_5.toString();
        }
        return "Round " + index;
    }

    @Override
    protected void createBackground() {
        // Draws the chest background at half alpha and desaturated, stretched over the root stack
        // behind the screen content.
        RPGImage bg = new RPGImage(skin.getDrawable("base/chests/chests_background"));
        bg.getColor().a = 0.5f;
        bg.setDesaturate(true);
        bg.setFillParent(true);
        rootStack.add(bg);
    }

    @Override
    public void createUI() {
        super.createUI();

        // The path box starts in its loading layout and stays there until a network response calls
        // layoutExpedition.
        box = new PathBox(skin);
        box.layoutLoading();

        content.add(box).expand().fill().padTop(UIHelper.dp(15));
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.EXPEDITION;
    }

    @Override
    public boolean needs30FPSMinimum() {
        return true;
    }

    /**
     * Chooses how to obtain expedition data, checking in this order. An oldExpeditionID above 0
     * sends a fresh GetExpedition. A user without expedition data gets a first-ever reset at
     * difficulty 1. With no cached run data, the server is asked. Otherwise the cached data is
     * handed to handleScreenMessage instead of being fetched again.
     */
    public void refreshData() {
        if (game.getYourUser().getExtra().oldExpeditionID > 0) {
            game.getNetworkProvider().sendMessage(new GetExpedition());
        } else if (!game.getYourUser().hasExpeditionData()) {
            ResetExpedition msg = new ResetExpedition();
            msg.firstEverReset = true;
            msg.difficulty = 1;
            game.getNetworkProvider().sendMessage(msg);
        } else if (game.getExpeditionData() == null) {
            game.getNetworkProvider().sendMessage(new GetExpedition());
        } else {
            game.handleScreenMessage(game.getExpeditionData());
        }
    }

    /**
     * Arms a one-shot automatic selection of the first active node for the next round layout that
     * shows no newly completed node.
     */
    public void setAutoSelectLevel(boolean autoSelectLevel) {
        this.autoSelectLevel = autoSelectLevel;
    }

    @Override
    public void show() {
        // Data is requested again every time the screen is shown, so returning to it lays out the
        // path with current progress.
        super.show();

        refreshData();
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage msg) {
        // A reset starts a new run, so both seen counters return to -1. Otherwise the new run's
        // completions would be compared against old progress and their check animations skipped.
        if (msg instanceof ResetExpeditionResponse) {
            lastCompletedNodeSeen = -1;
            lastCompletedRoundSeen = -1;
            box.layoutExpedition(convert(((ResetExpeditionResponse) msg).currentExpedition));
            return true;
        }

        // A fetched expedition keeps the seen counters, so only progress made since the last
        // layout animates.
        if (msg instanceof GetExpeditionResponse) {
            box.layoutExpedition(convert(((GetExpeditionResponse) msg).currentExpedition));
            return true;
        }

        // Bare run data is converted and laid out the same way as a response. Returning true in
        // these branches marks the message as handled here; any other message goes to the base
        // screen.
        if (msg instanceof ExpeditionRunData) {
            box.layoutExpedition(convert((ExpeditionRunData) msg));
            return true;
        }

        return super.updateFromNetwork(msg);
    }

    /**
     * Pressable round button for one opponent, layering icon, frame, shadow and active highlight.
     * The highlight is visible only when activateFlag is set. Locked nodes are desaturated, and
     * defeated nodes get a darkened icon with a check mark on top. The active field tracks the
     * currently selected node and is separate from activateFlag.
     */
    class CircleNode extends PressableStack {
        private boolean active;
        private float circleSize;
        private Table checkWrap;

        public CircleNode(float size, PlayerData player, boolean activateFlag, boolean locked) {
            // Without a skin the node is left empty, so checkWrap stays null and doCheckAnimation
            // does nothing.
            if (skin == null) {
                return;
            }
            circleSize = size;

            RPGImage circle = new RPGImage(skin.getDrawable("external_expeditions/external_expeditions/campaign_map_hero_button"), Scaling.fit);
            RPGImage icon = new RPGImage(skin.getDrawable(player.icon), Scaling.fit);
            Table iconTable = new Table();
            iconTable.add(icon).expand().fill().pad(UIHelper.dp(5));

            Image selectedShadow = new Image(skin.getDrawable("external_expeditions/external_expeditions/node_active"), Scaling.fit);
            Table selectedShadowTable = new Table();
            // Negative padding lets the highlight spill beyond the node's cell. With a size of 100
            // it extends 10 left and below, 8 above and 15 to the right.
            selectedShadowTable.add(selectedShadow).expand().fill().pad(size * -0.1f).padTop(size * -0.08f).padRight(size * -0.15f);
            selectedShadow.setVisible(activateFlag);

            Image shadow = new Image(skin.getDrawable("external_expeditions/external_expeditions/campaign_map_hero_button_shadow"), Scaling.fit);
            Table shadowTable = new Table();
            // The shadow extends 10% of size left, right and below but not above, so it sits under
            // and around the frame.
            shadowTable.add(shadow).expand().fill().pad(size * -0.1f).padTop(0);

            // Stack children draw in insertion order: the icon is behind the frame and the
            // highlight is on top. A check added later draws above everything.
            add(iconTable);
            add(circle);
            add(shadowTable);
            add(selectedShadowTable);

            if (locked) {
                icon.setDesaturate(true);
                circle.setDesaturate(true);
            }

            // A defeated opponent's icon is tinted black at 80% alpha and a check inset by 20% of
            // size is added. checkWrap is kept so doCheckAnimation can animate it.
            if (player.defeated) {
                icon.setColor(0, 0, 0, 0.8f);
                Image check = new Image(skin.getDrawable("common/common/icon_check_large"), Scaling.fit);
                checkWrap = new Table();
                checkWrap.add(check).expand().fill().pad(size * 0.2f);
                add(checkWrap);
            }
        }

        /**
         * Plays the completion effect for a freshly defeated node. The check starts at scale 5 and
         * fully transparent, then tween types 2 and 3 on it move to 1 over 0.2 s after a 0.25 s
         * delay. Tween type 2 on the node goes to 0.75 and back to 1. At 0.4 s a pulse particle
         * effect is inserted behind the node. The origins are set to the circle's centre first.
         */
        public void doCheckAnimation() {
            if (checkWrap == null) {
                return;
            }
            RPG.app.getSoundManager().playSound(Sounds.expeditions_green_checkmark.getAsset());
            checkWrap.setTransform(true);
            checkWrap.setOrigin(circleSize / 2, circleSize / 2);
            checkWrap.setScale(5);
            checkWrap.getColor().a = 0;
            Tween t = Tween.to(checkWrap, 2, 0.2f).delay(0.25f).target(1f).ease(Linear.INOUT);
            tweenManager.add(t);
            t = Tween.to(checkWrap, 3, 0.2f).delay(0.25f).target(1f).ease(Linear.INOUT);
            tweenManager.add(t);

            setOrigin(circleSize / 2, circleSize / 2);
            t = Tween.to(this, 2, 0.2f).delay(0.25f).target(0.75f);
            tweenManager.add(t);

            // This tween starts at 0.45 s, exactly when the previous one (0.25 s delay plus 0.2 s)
            // ends, so the two run back to back.
            t = Tween.to(this, 2, 0.3f).delay(0.45f).target(1f);
            tweenManager.add(t);

            t = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int arg0, BaseTween<?> arg1) {
                    // The pulse wrap is pushed behind the node's other layers. Tween type 3 on it
                    // goes to 0 over 0.5 s after a further 0.5 s.
                    ParticleEffectContainer effect = new ParticleEffectContainer(ParticleType.UI_Chest_13642_PULSE, true);
                    effect.setEffectScale(1.2f);
                    Container wrap = new Container(effect);
                    add(wrap);
                    wrap.toBack();
                    Tween t = Tween.to(wrap, 3, 0.5f).delay(0.5f).target(0);
                    tweenManager.add(t);
                }
            }).delay(0.4f);
            tweenManager.add(t);

        }

        /**
         * True while this node is the selected one. The click handlers use it to toggle between
         * the opponent details and the button panel.
         */
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Client view of one run: exactly five RoundData entries as built by convert. The private
     * constructor keeps creation inside this screen.
     */
    class ExpeditionData {
        public List<RoundData> rounds = new ArrayList<>();

        private ExpeditionData() {

        }
    }

    /**
     * Pulsing highlight placed behind the active node. From a scale of 0.6, tween type 2 goes to
     * 1.5 and type 3 to 0 over 2 s. Both repeat without end and are registered with the screen's
     * tween manager.
     */
    class GlowAnimation extends Stack {
        public GlowAnimation(float size) {
            if (skin == null) {
                return;
            }
            Image selectedShadow = new Image(skin.getDrawable("external_expeditions/external_expeditions/node_active"), Scaling.fit);
            Table selectedShadowTable = new Table();
            selectedShadowTable.add(selectedShadow).expand().fill().pad(size * -0.1f).padTop(size * -0.08f).padRight(size * -0.15f);

            add(selectedShadowTable);

            // Transform must be on for the table's scale and origin to take effect when it is
            // drawn.
            selectedShadowTable.setTransform(true);
            selectedShadowTable.setScale(0.6f);
            selectedShadowTable.setOrigin(size / 2, size / 2);

            Tween t = Tween.to(selectedShadowTable, 2, 2f).ease(Linear.INOUT).target(1.5f).repeat(-1, 0);
            tweenManager.add(t);
            t = Tween.to(selectedShadowTable, 3, 2f).ease(Linear.INOUT).target(0.0f).repeat(-1, 0);
            tweenManager.add(t);
        }
    }

    /**
     * Bordered panel that owns the whole expedition view. It stores the converted run, tracks
     * which round is shown, and rebuilds its content for the loading state, a round, or the
     * completed state. The arrows in noPaddingContent call move, node clicks call selectNode or
     * selectButtons, and the chest calls handleChestClick. The info panel, pointer, players and
     * node references are replaced on every layoutRound.
     */
    class PathBox extends TintedBorder {

        private Stack chestStack;
        /**
         * Node diameter, fixed at 25% of screen height when the box is built.
         */
        private float circleSize;
        /**
         * Index 0 to 4 into data.rounds for the round being shown.
         */
        private int currentRoundIndex = 0;
        private ExpeditionData data;
        /**
         * True until the first layoutExpedition finishes. While true, progress is recorded without
         * playing check or round animations.
         */
        private boolean firstLayout = true;
        private PlayerInfoStack info;
        private Button leftArrow;
        private CircleNode node1;
        private Stack node1Stack;
        private CircleNode node2;
        private Stack node2Stack;
        private CircleNode node3;
        private Stack node3Stack;

        private PlayerData player1;
        private PlayerData player2;
        private PlayerData player3;

        private Image pointer;

        private Button rightArrow;
        /**
         * Set when a round beyond lastCompletedRoundSeen is laid out after the first layout. act
         * consumes it once the loot overlay is gone.
         */
        private boolean roundAnimationPending = false;

        public PathBox(RPGSkin skin) {
            super(skin, null);

            this.circleSize = UIHelper.ph(25f);
        }

        /**
         * Schedules a pop-in for one stack after delay seconds. The stack is set to scale 0 only
         * when the callback fires. Tween type 2 then goes to 1.2 and type 3 to 1 over 0.3 s, and
         * type 2 settles back to 1 over the next 0.5 s. The origin is the centre of a circleSize
         * square, and this is used for the larger chest as well.
         */
        private void animateNodeIn(final Stack nodeStack, float delay) {
            Tween t = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    nodeStack.setTransform(true);
                    nodeStack.setScale(0);
                    nodeStack.setOrigin(circleSize / 2, circleSize / 2);
                    Tween t = Tween.to(nodeStack, 2, 0.3f).target(1.2f);
                    tweenManager.add(t);
                    t = Tween.to(nodeStack, 3, 0.3f).target(1f);
                    tweenManager.add(t);
                    t = Tween.to(nodeStack, 2, 0.5f).delay(0.3f).target(1f);
                    tweenManager.add(t);
                    RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                }
            }).delay(delay);
            tweenManager.add(t);
        }

        /**
         * Staggers the pop-in of the three nodes and the chest 0.2 s apart. layoutRound hid them
         * with zero alpha while the animation was pending.
         */
        private void doRoundAnimation() {
            RPG.app.getSoundManager().playSound(Sounds.expeditions_wave_start.getAsset());
            animateNodeIn(node1Stack, 0);
            animateNodeIn(node2Stack, 0.2f);
            animateNodeIn(node3Stack, 0.4f);
            animateNodeIn(chestStack, 0.6f);
        }

        /**
         * The chest opens only when all three opponents of the current round are defeated;
         * otherwise an error notice is shown. On a successful call that returns a collection of
         * drops, the drops are wrapped in loot results and shown in a LootOverlay. refreshData
         * then reloads the run so the round shows its rewards as collected. A failed call, or a
         * result of any other type, changes nothing.
         */
        private void handleChestClick() {
            RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
            if (player1.defeated && player2.defeated && player3.defeated) {
                ClientActionHelper.openExpeditionChest(new ActionListener() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if (!success) {
                            return;
                        }
                        if (result instanceof Collection) {
                            ChestHelper.LootResults res = new ChestHelper.LootResults();
                            res.lootDrops.addAll((Collection) result);
                            lootWindow = new LootOverlay(ChestType.EXPEDITION, res);
                            lootWindow.show();
                            RPG.app.getSoundManager().playSound(Sounds.expeditions_chest_open_reward.getAsset());
                            refreshData();
                        }
                    }
                });
            } else {
                showErrorNotif(Strings.COMPLETE_EARLIER_EXPEDITION_BATTLES);
            }
        }

        /**
         * Replaces the round view with the completion banner once the last chest is collected. It
         * enables the next difficulty for the user. A line announcing that difficulty is added
         * only while the current one is below the user's maximum; for example, difficulty 2 with a
         * maximum of 3 shows the difficulty 3 line. The difficulty is read from the app's cached
         * expedition data, which must be non-null here.
         */
        private void layoutExpeditionComplete(ExpeditionData data) {
            if (skin == null) {
                return;
            }

            content.clearChildren();

            PlayerInfoStack info = new PlayerInfoStack(skin);
            info.layoutButtons();
            WrappedLabel congrats = Styles.createLabel(Strings.EXPEDITION_COMPLETE, Style.Fonts.Klepto_Shadow, 20, "white");
            WrappedLabel congrats2 = Styles.createLabel(Strings.EXPEDITION_COMPLETE_INFO, Style.Fonts.Klepto_Shadow, 14, "white");

            Image check = new Image(skin.getDrawable("common/common/icon_check_large"), Scaling.fit);
            Table wrap3 = new Table();

            wrap3.add(check).size(UIHelper.pw(8f)).pad(UIHelper.dp(5)).expandX().right();
            wrap3.add(congrats).expand().left().pad(UIHelper.dp(5)).padRight(UIHelper.dp(10));

            User user = RPG.app.getYourUser();
            int curDifficulty = RPG.app.getExpeditionData().difficulty;
            ExpeditionHelper.enableDifficulty(user, curDifficulty+1);
            if (curDifficulty < ExpeditionHelper.getMaxDifficulty(user)) {
                WrappedLabel congrats3 = Styles.createLabel(DisplayStringUtil.getExpeditionString(curDifficulty+1, ExpeditionHelper.ExpeditionStringType.AVAILABLE), Style.Fonts.Klepto_Shadow, 18, "bright_green");
                wrap3.row();
                wrap3.add(congrats3).colspan(2).expandX();
            }
            wrap3.row();
            wrap3.add(congrats2).colspan(2).expandX().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10)).padBottom(UIHelper.dp(5));

            Stack congratsStack = new Stack();
            // A 70% black image sits beneath the banner table in the same stack.
            congratsStack.add(Styles.colorImage(skin, 0, 0, 0, 0.7f, true));
            congratsStack.add(wrap3);

            content.add(congratsStack).expand();

            content.row();
            content.add(info).expandX().fillX().minHeight(UIHelper.ph(20f));

            // The round arrows are hidden because the completion view has no rounds to step
            // through.
            leftArrow.setVisible(false);
            rightArrow.setVisible(false);

            // Marks the current round as seen so a later layout does not queue a round animation
            // for it.
            lastCompletedRoundSeen = currentRoundIndex;

            // The completion view always uses round 0's background art.
            bgImage.setDrawable(skin.getDrawable(data.rounds.get(0).background));
        }

        /**
         * Rebuilds the panel for one round. It sets background and title, decides which nodes are
         * active or locked, plays check animations for new completions, builds the node row with
         * the chest, and attaches click handlers. It also replaces player1 to player3, node1 to
         * node3, their stacks, info and pointer. The selection methods rely on those fields, so
         * they work only after a round layout.
         */
        private void layoutRound(final RoundData data) {
            if (skin == null) {
                return;
            }
            content.clearChildren();

            bgImage.setDrawable(skin.getDrawable(data.background));

            // Difficulty 1 shows the plain round name. Difficulty 2 or more appends the difficulty
            // name in green using the label's color markup.
            if (data.difficulty >= 2) {
                setTitle(data.roundName + " [bright_green](" + DisplayStringUtil.getExpeditionString(data.difficulty, ExpeditionHelper.ExpeditionStringType.NAME) + ")[]");
            } else {
                setTitle(data.roundName);
            }

            Table t2 = new Table();
            pointer = new Image(skin.getDrawable("external_expeditions/external_expeditions/pointer"));
            pointer.getColor().a = 0.8f;

            t2.add(pointer).expandX().left().size(UIHelper.dp(10)).padTop(UIHelper.dp(-10));

            info = new PlayerInfoStack(skin);
            info.layoutButtons();
            // The pointer starts hidden and is shown only while a node is selected.
            pointer.setVisible(false);

            // The right arrow needs three things: a later round exists, every opponent here is
            // defeated, and this round's chest was collected. A round with all three defeated but
            // an unopened chest keeps the arrow hidden until the chest is opened.
            leftArrow.setVisible(currentRoundIndex > 0);
            rightArrow.setVisible(currentRoundIndex < (this.data.rounds.size() - 1));

            for (PlayerData player : data.players) {
                if (!player.defeated) {
                    rightArrow.setVisible(false);
                    break;
                }
            }

            if (!data.collectedRewards) {
                rightArrow.setVisible(false);
            }

            this.player1 = data.players.get(0);
            this.player2 = data.players.get(1);
            this.player3 = data.players.get(2);

            // Only the first undefeated opponent is active. With player1 defeated and player2 not,
            // only player2Active is true. When all three are defeated, none is active.
            boolean player1Active = !player1.defeated;
            boolean player2Active = !player2.defeated && player1.defeated;
            boolean player3Active = !player3.defeated && player2.defeated && player1.defeated;

            // A node is locked while the opponent before it is undefeated; the first node is never
            // locked.
            node1 = new CircleNode(circleSize, player1, player1Active, false);
            node2 = new CircleNode(circleSize, player2, player2Active, !player1.defeated);
            node3 = new CircleNode(circleSize, player3, player3Active, !player2.defeated);

            // Ends as the global index of the last defeated opponent in this round, or -1 if none.
            // In round 1 (nodes 3, 4, 5) with the first two defeated it is 4.
            int currentCompleteNodeIndex = -1;
            if (player1.defeated) {
                currentCompleteNodeIndex = player1.nodeIndex;
            }
            if (player2.defeated) {
                currentCompleteNodeIndex = player2.nodeIndex;
            }
            if (player3.defeated) {
                currentCompleteNodeIndex = player3.nodeIndex;
            }
            float delay = 0;
            // A round newer than any seen before gets the entrance animation, except on the first
            // layout after the box is built.
            if (!firstLayout && currentRoundIndex > lastCompletedRoundSeen) {
                roundAnimationPending = true;
            }

            // Progress beyond lastCompletedNodeSeen means an opponent was just beaten. The node
            // animated is the one before the active node, or node3 when the whole round is done.
            // In that last case the chest effect waits 1 s so it follows the check animation. On
            // the first layout the value is only recorded.
            if (currentCompleteNodeIndex > lastCompletedNodeSeen) {
                if (!firstLayout) {
                    if (player2Active) {
                        node1.doCheckAnimation();
                    } else if (player3Active) {
                        node2.doCheckAnimation();
                    } else if (player1.defeated && player2.defeated && player3.defeated) {
                        node3.doCheckAnimation();
                        delay = 1;
                    }
                }
                lastCompletedNodeSeen = currentCompleteNodeIndex;
            } else if (autoSelectLevel) {
                autoSelectLevel = false;

                final boolean result1 = player1Active;
                final boolean result2 = player2Active;
                final boolean result3 = player3Active;

                // The active flags are copied into finals so the posted runnable uses this
                // layout's values. Selection then runs later instead of inside this layout call.
                com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (result1) {
                            selectNode(0);
                        } else if (result2) {
                            selectNode(1);
                        } else if (result3) {
                            selectNode(2);
                        }
                    }
                });
            }

            // Each node gets its own stack so the active one can have a GlowAnimation drawn behind
            // it. These stacks are what animateNodeIn scales and what pointAt measures.
            this.node1Stack = new Stack();

            if (player1Active) {
                node1Stack.add(new GlowAnimation(circleSize));
            }
            node1Stack.add(node1);

            this.node2Stack = new Stack();

            if (player2Active) {
                node2Stack.add(new GlowAnimation(circleSize));
            }
            node2Stack.add(node2);

            this.node3Stack = new Stack();

            if (player3Active) {
                node3Stack.add(new GlowAnimation(circleSize));
            }
            node3Stack.add(node3);

            node1.setTouchable(Touchable.enabled);
            node2.setTouchable(Touchable.enabled);
            node3.setTouchable(Touchable.enabled);

            // Clicking the selected node switches back to the button panel; clicking any other
            // allowed node selects it and shows its opponent.
            node1.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    if (node1.isActive()) {
                        RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                        selectButtons();
                    } else {
                        selectNode(0);
                    }
                }
            });

            node2.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // The second node refuses clicks until the first opponent is defeated,
                    // matching its locked look.
                    if (!player1.defeated) {
                        showErrorNotif(Strings.COMPLETE_EARLIER_EXPEDITION_BATTLES);
                        return;
                    }
                    if (node2.isActive()) {
                        RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                        selectButtons();
                    } else {
                        selectNode(1);
                    }
                }
            });

            node3.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // The third node refuses clicks while the second opponent is undefeated.
                    if (!player2.defeated) {
                        showErrorNotif(Strings.COMPLETE_EARLIER_EXPEDITION_BATTLES);
                        return;
                    }
                    if (node3.isActive()) {
                        RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                        selectButtons();
                    } else {
                        selectNode(2);
                    }
                }
            });

            chestStack = new PressableStack();
            chestStack.setTouchable(Touchable.enabled);
            chestStack.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    handleChestClick();
                }
            });

            // With the app's automaticExpedition flag on, the round advances by itself. After 0.5
            // s it opens the chest if the round is cleared. Otherwise it pushes hero selection for
            // the active opponent, waiting 2.5 s instead when that is the round's first opponent.
            if (RPG.app.automaticExpedition) {
                if (player1.defeated && player2.defeated && player3.defeated) {
                    UIHelper.schedule(new Runnable() {
                        @Override
                        public void run() {
                            handleChestClick();
                        }
                    }, 0.5f);
                } else {
                    // Falls back to player3 when neither of the first two is active. This branch
                    // is reached only with at least one undefeated opponent, so player3 is then
                    // the active one.
                    final PlayerData currentPlayer = player1Active ? player1 : (player2Active ? player2 : player3);

                    float delay2 = 0.5f;
                    if (player1Active) {
                        delay2 = 2.5f;
                    }

                    final int index = currentPlayer.nodeIndex;
                    UIHelper.schedule(new Runnable() {
                        @Override
                        public void run() {
                            game.getScreenManager().pushScreen(new ExpeditionHeroSelectionScreen(index));
                        }
                    }, delay2);
                }
            }

            // The chest is sized at 30% of screen height, larger than the 25% nodes.
            float size = UIHelper.ph(30f);

            // A defeated third opponent means the round is cleared, so the open chest art is
            // shown. Its shadow padding scales with the chest size.
            if (data.players.get(2).defeated) {
                Image shadow = new Image(skin.getDrawable("external_expeditions/external_expeditions/chest_expedition_bottom_shadow"), Scaling.fit);
                Table shadowTable = new Table();
                shadowTable.add(shadow).expand().fill().pad(size * -0.025f).padTop(0);
                chestStack.add(shadowTable);

                Image chestTop = new Image(skin.getDrawable("external_expeditions/external_expeditions/chest_expedition_top"), Scaling.fit);
                Image chestBottom = new Image(skin.getDrawable("external_expeditions/external_expeditions/chest_expedition_bottom"), Scaling.fit);

                chestStack.add(chestBottom);
                chestStack.add(chestTop);

                // While the rewards are still unclaimed, two gold particle effects start after
                // delay: the lower one is tinted soft red and placed behind the chest. delay is 1
                // s when node3's check animation is playing and 0 otherwise. This tween goes to
                // the app's tween manager rather than the screen's.
                if (!data.collectedRewards) {
                    Tween t = Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            ParticleEffectContainer eff = new ParticleEffectContainer(ParticleType.chests_open_GOLD_FX_BG, true);
                            eff.setEffectScale(1.5f);
                            eff.getEffectActor().setColor(Colors.get("soft_red"));
                            Container wrap = new Container(eff);
                            chestStack.add(wrap);
                            wrap.toBack();

                            eff = new ParticleEffectContainer(ParticleType.chests_open_GOLD_FX_TOP, true);
                            eff.setEffectScale(1.5f);
                            wrap = new Container(eff);
                            chestStack.add(wrap);

                            RPG.app.getSoundManager().playSound(Sounds.expeditions_wave_end_chest_open.getAsset());
                        }
                    }).delay(delay);

                    RPG.app.getTweenManager().add(t);
                }

            } else {
                Image shadow = new Image(skin.getDrawable("external_expeditions/external_expeditions/chest_expedition_shadow"), Scaling.fit);
                Table shadowTable = new Table();
                shadowTable.add(shadow).expand().fill().pad(size * -0.08f).padTop(0);
                chestStack.add(shadowTable);

                Image chest = new Image(skin.getDrawable("external_expeditions/external_expeditions/chest_expedition"), Scaling.fit);
                chestStack.add(chest);
            }

            // Four cells that expand equally: three nodes at circleSize and the chest at its
            // larger size.
            Table nodesTable = new Table();

            nodesTable.add(node1Stack).expand().size(circleSize);
            nodesTable.add(node2Stack).expand().size(circleSize);
            nodesTable.add(node3Stack).expand().size(circleSize);
            nodesTable.add(chestStack).expand().size(size);

            // Dark bars and the progression arrow form the track behind the nodes. uniform gives
            // its four columns equal widths, like the four expanded node cells.
            Table arrowTable = new Table();
            Image arrowImage = new Image(skin.getDrawable("external_expeditions/external_expeditions/arrow_node_progression"));
            arrowImage.getColor().a = 0.8f;

            arrowTable.add(Styles.colorImage(skin, 0, 0, 0, 0.8f, false)).height(UIHelper.dp(10)).padLeft(UIHelper.dp(30)).uniform().expand().fillX();
            arrowTable.add(Styles.colorImage(skin, 0, 0, 0, 0.8f, false)).height(UIHelper.dp(10)).uniform().expand().fillX();
            arrowTable.add(arrowImage).height(UIHelper.dp(35)).uniform().expand().fillX().padBottom(UIHelper.dp(4)).padRight(UIHelper.dp(5));
            arrowTable.add().expand().uniform();

            // The track is added first, so it draws beneath the node row.
            Stack adjustedStack = new Stack();
            adjustedStack.add(arrowTable);
            adjustedStack.add(nodesTable);

            // All four stacks start at zero alpha so none shows before doRoundAnimation pops them
            // in.
            if (roundAnimationPending) {
                // Need to hide nodes until animation time
                node1Stack.getColor().a = 0;
                node2Stack.getColor().a = 0;
                node3Stack.getColor().a = 0;
                chestStack.getColor().a = 0;
            }

            content.add(adjustedStack).expand().fill();

            content.row();
            content.add(t2).expandX().fillX();

            content.row();
            content.add(info).expandX().fillX().minHeight(UIHelper.ph(20f));

            // Records this round as seen only after the pending flag has been decided. Laying out
            // the same round again, for example through the arrows, then does not animate.
            if (currentRoundIndex > lastCompletedRoundSeen) {
                lastCompletedRoundSeen = currentRoundIndex;
            }
        }

        /**
         * Steps the shown round by i, clamps it to 0..rounds.size()-1, and rebuilds. At round 0,
         * move(-1) simply lays out round 0 again.
         */
        private void move(int i) {
            currentRoundIndex = MathUtils.clamp(currentRoundIndex + i, 0, data.rounds.size() - 1);
            layoutRound(data.rounds.get(currentRoundIndex));

        }

        /**
         * Centres the pointer horizontally on the actor. An actor at x 200 with width 100 and a
         * pointer 20 wide puts the pointer at 240. Only x is changed.
         */
        private void pointAt(Actor actor) {
            pointer.setX((actor.getX() + actor.getWidth() * 0.5f) - (pointer.getWidth() / 2));
        }

        /**
         * Returns the info panel to the shop and reset buttons, clears the selected state of all
         * three nodes, and hides the pointer.
         */
        private void selectButtons() {
            info.layoutButtons();
            node1.setActive(false);
            node2.setActive(false);
            node3.setActive(false);
            pointer.setVisible(false);
        }

        /**
         * Clears all selections. For index 0, 1 or 2 it then shows that opponent in the info
         * panel, marks the node selected and moves the pointer under it. Any other index leaves
         * nothing selected and the pointer as it was.
         */
        private void selectNode(int nodeIndex) {
            RPG.app.getSoundManager().playSound(Sounds.expeditions_fightbutton_press.getAsset());
            node1.setActive(false);
            node2.setActive(false);
            node3.setActive(false);

            if (nodeIndex == 0) {
                info.layoutPlayer(player1);
                node1.setActive(true);
                pointAt(node1Stack);
                pointer.setVisible(true);
            }
            if (nodeIndex == 1) {
                info.layoutPlayer(player2);
                node2.setActive(true);
                pointAt(node2Stack);
                pointer.setVisible(true);
            }
            if (nodeIndex == 2) {
                info.layoutPlayer(player3);
                node3.setActive(true);
                pointAt(node3Stack);
                pointer.setVisible(true);
            }
        }

        @Override
        public void act(float delta) {
            // The pending round entrance runs only when no loot overlay exists or the last one is
            // hidden, so the new round pops in after the chest rewards are dismissed. The flag is
            // cleared so it runs once.
            super.act(delta);

            if (roundAnimationPending && (lootWindow == null || lootWindow.getWindowState() == BaseModalWindow.WindowState.HIDDEN)) {
                doRoundAnimation();
                roundAnimationPending = false;
            }
        }

        /**
         * Entry point for new run data. It stores the data, builds the round arrows, picks the
         * round to show, and lays out either that round or the completion state. The shown round
         * is the first one with an undefeated opponent, or the first fully defeated round whose
         * chest is still closed. With rounds 0 and 1 cleared and collected and round 2 partly
         * done, round 2 is shown.
         */
        public void layoutExpedition(ExpeditionData data) {
            if (skin == null) {
                return;
            }
            this.data = data;

            content.clearChildren();
            noPaddingContent.clearChildren();

            // The arrows are rebuilt on each call and placed in noPaddingContent, apart from
            // content, so layoutRound's clearing of content leaves them in place.
            this.leftArrow = Styles.createImageButton(skin, "base/buttons/button_mapNav_left", "base/buttons/button_mapNav_left_on");
            leftArrow.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    move(-1);
                }
            });

            this.rightArrow = Styles.createImageButton(skin, "base/buttons/button_mapNav_right", "base/buttons/button_mapNav_right_on");
            rightArrow.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    move(1);
                }
            });

            Table wrap = new Table();
            wrap.add(leftArrow).expand().left().size(UIHelper.dp(40), UIHelper.dp(65)).padLeft(UIHelper.dp(-10));
            wrap.add(rightArrow).expand().right().size(UIHelper.dp(40), UIHelper.dp(65)).padRight(UIHelper.dp(-10));
            noPaddingContent.add(wrap).expand().fill();

            currentRoundIndex = 0;

            // Determine which round we're currently on
            for (int i = 0; i < data.rounds.size(); i++) {
                RoundData round = data.rounds.get(i);

                boolean roundComplete = true;
                for (PlayerData player : round.players) {
                    if (!player.defeated) {
                        roundComplete = false;
                    }
                }

                // For a round both cleared and collected, lastCompletedNodeSeen is raised to at
                // least its third node's index so its checks do not animate again. A cleared round
                // with an unopened chest is left out.
                if (roundComplete && round.collectedRewards) {
                    lastCompletedNodeSeen = Math.max(lastCompletedNodeSeen, round.players.get(2).nodeIndex);
                }

                boolean foundCurrentRound = false;

                for (PlayerData player : round.players) {
                    if (!player.defeated) {
                        foundCurrentRound = true;
                        break;
                    }
                }

                if (foundCurrentRound) {
                    currentRoundIndex = i;
                    break;
                } else {
                    // A fully defeated round whose chest is still closed stops the search, so its
                    // chest can be opened before moving on.
                    if (!round.collectedRewards) {
                        currentRoundIndex = i;
                        break;
                    }
                }
            }

            // When round 4's final opponent is beaten, that round is forced. If its chest is also
            // collected, the completion view replaces the round view. firstLayout is cleared on
            // both paths.
            if (data.rounds.get(4).players.get(2).defeated) {
                currentRoundIndex = 4;
                if (data.rounds.get(4).collectedRewards) {
                    layoutExpeditionComplete(data);
                    firstLayout = false;
                    return;
                }
            }

            layoutRound(data.rounds.get(currentRoundIndex));
            firstLayout = false;
        }

        /**
         * Shows a spinning loading icon and label on round 4's background. It is used before data
         * arrives and while a reset or difficulty change is pending. Tween type 1 on the spinner
         * moves by -360 relative over 5 s and repeats without end.
         */
        public void layoutLoading() {
            content.clearChildren();
            noPaddingContent.clearChildren();

            bgImage.setDrawable(skin.getDrawable("external_expeditions/external_expeditions/expedition_bg4"));

            Image spin = new Image(skin.getDrawable("common/common/icon_loading"));
            float size = UIHelper.dp(30);

            Table spinWrap = new Table();

            spinWrap.add(spin).size(size);

            spinWrap.setTransform(true);
            spinWrap.setOrigin(size / 2, size / 2);

            Tween t = Tween.to(spinWrap, 1, 5f).ease(Linear.INOUT).targetRelative(-360f).repeat(-1, 0);
            tweenManager.add(t);

            WrappedLabel l = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 20, Style.color.white());

            Table wrap = new Table();
            wrap.add(spinWrap);
            wrap.add(l).padLeft(UIHelper.dp(10));

            content.add(wrap).expand();
        }
    }

    /**
     * One opponent slot: display icon, basic user info, converted hero lineup, defeated state and
     * global node index 0 to 14. Fields start empty until convert fills them.
     */
    class PlayerData {
        public boolean defeated = false;
        public String icon = "";
        public BasicUserInfo info = new BasicUserInfo();
        public List<UnitData> lineup = new ArrayList<>();
        public int nodeIndex;

        private PlayerData() {

        }
    }

    /**
     * Bottom panel over an 80% black backing that shows either the expedition buttons or one
     * opponent's details. Each layout method clears and rebuilds its content table. The backing is
     * visible only in the opponent view.
     */
    class PlayerInfoStack extends Stack {
        private Image bg;
        private Table content;

        public PlayerInfoStack(RPGSkin skin) {
            if (skin == null) {
                return;
            }
            bg = Styles.colorImage(skin, 0, 0, 0, 0.8f, true);
            content = new Table();

            add(bg);
            add(content);
        }

        /**
         * Builds the shop, change-difficulty and reset buttons, with the number of resets left
         * shown under the reset button.
         */
        public void layoutButtons() {
            if (skin == null) {
                return;
            }
            content.clearChildren();

            DFTextButton store = Styles.createTextButton(skin, Strings.EXPEDITION_SHOP_BUTTON, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            store.setLabelLeftPadding(store.getPrefHeight() * 0.5f);
            store.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    // Opens the expedition merchant as a new screen pushed on top of this one.
                    MerchantScreen screen = new MerchantScreen(MerchantType.EXPEDITIONS);
                    RPG.app.getScreenManager().pushScreen(screen);
                }
            });

            // The reset count is read here once, for the button colour and label. The click
            // handler reads it again, so a panel built earlier still refuses a reset when none are
            // left.
            IUser user = (IUser) game.getYourUser();
            int resetsLeft = ExpeditionHelper.getResetsRemaining(user);

            // A reset or difficulty change requested from the window puts the path box back into
            // its loading view until the server responds.
            final ExpeditionDifficultyWindowListener resetListener = new ExpeditionDifficultyWindowListener() {
                @Override
                public void onResetRequested() {
                    box.layoutLoading();
                }
            };

            // Changing difficulty is enabled only above difficulty 1. At difficulty 1 the button
            // is grey and the window still opens, but no refresh is attached to its hiding.
            final boolean canChangeDifficulty = RPG.app.getExpeditionData().difficulty > 1;

            Button changeDifficultyButton = Styles.createTextButton(skin, Strings.EXPEDITION_CHANGE_DIFFICULTY, Style.Fonts.Klepto_Shadow, 14, (canChangeDifficulty ? ButtonColor.BLUE : ButtonColor.GRAY));
            changeDifficultyButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    ExpeditionDifficultyWindow wnd = new ExpeditionDifficultyWindow(false, resetListener);
                    if (canChangeDifficulty) {
                        wnd.setHideListener(new BaseModalWindow.HideListener() {
                            @Override
                            public void hidden() {
                                // When an allowed difficulty window closes, refreshData reloads
                                // the run.
                                refreshData();
                            }
                        });
                    }
                    wnd.show();
                }
            });

            Button reset = Styles.createTextButton(skin, Strings.EXPEDITION_RESET_BUTTON, Style.Fonts.Klepto_Shadow, 14, resetsLeft > 0 ? ButtonColor.ORANGE : ButtonColor.GRAY);
            reset.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    int resetsLeft = ExpeditionHelper.getResetsRemaining((IUser) game.getYourUser());
                    if (resetsLeft <= 0) {
                        showErrorNotif(Strings.NO_EXPEDITION_RESETS_REMAINING_ERROR);
                        return;
                    }

                    ExpeditionDifficultyWindow wnd = new ExpeditionDifficultyWindow(true, resetListener);
                    wnd.show();
                }
            });

            Label resetsLeftLabel;
            // One remaining reset uses its own singular string. Zero or more than one use the
            // formatted count.
            if (resetsLeft == 1) {
                resetsLeftLabel = Styles.createLabel(Strings.EXPEDITION_ONE_RESET_LEFT, Style.Fonts.Klepto_Shadow, 14, Style.color.white());
            } else {
                resetsLeftLabel = Styles.createLabel(Strings.EXPEDITION_RESETS_LEFT.format(resetsLeft), Style.Fonts.Klepto_Shadow, 14, Style.color.white());
            }

            Table leftTable = new Table();
            Image shopImage = new Image(skin.getDrawable("common/common/icon_expedition_shop"), Scaling.fit);
            // The shop icon is 1.2 times the button height. Its negative right padding of 75% of
            // that width pulls the button under it, and toFront then draws the icon above the
            // button.
            leftTable.add(shopImage).size(store.getPrefHeight() * 1.2f).padRight(store.getPrefHeight() * 1.2f * -0.75f);
            leftTable.add(store);

            shopImage.toFront();

            Table rightTable = new Table();
            rightTable.add(reset).minWidth(store.getPrefWidth()).expandX();
            rightTable.row();
            rightTable.add(resetsLeftLabel);

            // The shop and difficulty cells are padded at the bottom by the reset label's height.
            // This keeps them level with the reset button, which has the label beneath it.
            content.add(leftTable).expandX().right().padBottom(resetsLeftLabel.getPrefHeight()).uniform().padRight(UIHelper.dp(5)).padTop(UIHelper.dp(-5));
            // The difficulty button is left out once all 15 nodes of the run are defeated.
            if (game.getExpeditionData().nodesDefeated < 15) {
                content.add(changeDifficultyButton).expandX().padBottom(resetsLeftLabel.getPrefHeight()).padTop(UIHelper.dp(-5));
            }
            content.add(rightTable).expandX().left().padLeft(UIHelper.dp(5)).padTop(UIHelper.dp(-5));

            bg.setVisible(false);
        }

        /**
         * Shows one opponent: name, team level, a row of unit views, and a fight button only while
         * that opponent is undefeated. The fight button opens hero selection with the opponent's
         * global node index.
         */
        public void layoutPlayer(final PlayerData player) {
            if (skin == null) {
                return;
            }
            content.clearChildren();

            // Create the fight button
            Button fightButton = Styles.createTextButton(skin, Strings.FIGHT, Style.Fonts.Klepto_Shadow, 18, ButtonColor.BLUE);
            fightButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    game.getScreenManager().pushScreen(new ExpeditionHeroSelectionScreen(player.nodeIndex));
                }
            });

            Table lineup = new Table();

            // Each unit in the lineup gets a square cell 10% of screen width, in lineup order.
            for (UnitData unit : player.lineup) {
                lineup.add(new UnitViewWidget(unit)).size(UIHelper.pw(10));
            }

            WrappedLabel name = Styles.createLabel(player.info.name, Style.Fonts.Klepto_Shadow, 16, Colors.get("soft_orange"));
            WrappedLabel level = Styles.createLabel(Strings.LEVEL_FORMAT.format(player.info.teamLevel), Style.Fonts.Klepto_Shadow, 14, Colors.get("bright_blue"));

            Table nameTable = new Table();
            nameTable.add(name);
            nameTable.row();
            nameTable.add(level).expand().top().left();

            content.add(nameTable).padLeft(UIHelper.dp(5));
            content.add(lineup).expand().right().padRight(UIHelper.dp(10)).padLeft(UIHelper.dp(5));

            if (!player.defeated) {
                content.add(fightButton).padRight(UIHelper.dp(5));
            }

            bg.setVisible(true);
        }
    }

    /**
     * One round: background art, localized name, run difficulty, whether its chest was opened, and
     * its three players in slot order.
     */
    class RoundData {
        public String background = "";
        public boolean collectedRewards = false;
        public int difficulty;
        public List<PlayerData> players = new ArrayList<>();
        public String roundName = "";

        private RoundData() {

        }
    }

    /**
     * Wraps a unit view so it can supply a sticky hero info popup. The popup opens above or below
     * depending on where the unit sits on screen.
     */
    class UnitViewWidget extends Stack implements InfoWidgetProvider {

        private UnitData unitInfo;

        public UnitViewWidget(UnitData unitInfo) {
            this.unitInfo = unitInfo;
            setTouchable(Touchable.enabled);

            UnitView view = new UnitView(skin, UnitViewStyle.EXPEDITION);
            view.setUnitData(unitInfo, GameMode.EXPEDITION);

            add(view);
        }

        @Override
        public Vector2 getInfoPosition() {
            Vector2 pos = localToStageCoordinates(new Vector2(getWidth() / 2, getHeight() * 0.2f));
            boolean above = pos.y > UIHelper.ph(40f);
            if (!above) {
                pos.y += getHeight() * 0.55f;
            }
            return pos;
        }

        @Override
        public InfoWidget getInfoWidget() {
            float locY = localToStageCoordinates(new Vector2(getWidth() / 2, getHeight() * 0.2f)).y;
            final boolean above = locY > UIHelper.ph(40f);

            final UnitViewWidget source = this;
            Runnable onAction = new Runnable() {
                @Override
                public void run() {
                    RPG.app.getScreenManager().getScreen().showInfoWidget(source, source);
                }
            };

            return new HeroInfoWidget(skin, unitInfo, above, onAction);
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }
}
