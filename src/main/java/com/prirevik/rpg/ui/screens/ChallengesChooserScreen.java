/*
 * Runs the challenge flow as a chain of screens: an open mode's button shows the difficulty
 * chooser, a chosen difficulty pushes the hero chooser, and Fight pushes the attack screen. The
 * class of the screen that started the chain is passed down each step so that the fight's result
 * windows can return to it. The attack screen builds every enemy stage from the mode and
 * difficulty when it is constructed. When the battle ends, it rolls the loot, records the outcome
 * on the user, settles the loot random seed and sends the attack message before the base class
 * takes over.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.campaign.CampaignUnitInfo;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ChooseDifficultyListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.DifficultyChooserWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The challenges: one button per challenge mode that is open today. A mode asks for a difficulty,
 * then for the heroes, and fights the mode's stages. The mountain screen uses the same flow.
 */
public class ChallengesChooserScreen extends BaseTitleScreen {
    /**
     * The modes shown, in button order from left to right.
     */
    private static final GameMode[] MODES = {GameMode.CHALLENGES_PHYSICAL_IMMUNE, GameMode.CHALLENGES_MAGIC_IMMUNE, GameMode.CHALLENGES_ONLY_DRAGONS};

    public ChallengesChooserScreen() {
        super("ChallengesChooserScreen", Strings.MENU_CHALLENGES);
    }

    @Override
    public void createUI() {
        super.createUI();
        // Passing this screen makes ChallengesChooserScreen.class the root that the whole chain
        // returns to.
        content.add(createModeTable(this, MODES)).expand();
    }

    /**
     * One button per mode; the button of a mode that is closed today is gray and does nothing.
     */
    static Table createModeTable(final BaseScreen screen, GameMode[] modes) {
        Table table = new Table();
        for (final GameMode mode : modes) {
            // Openness is read once, when the table is built, and the listener captures it. A mode
            // that opens or closes while the screen is shown keeps its old color and behavior
            // until the table is built again.
            final boolean open = DifficultyModeHelper.isOpen(mode, (IUser) RPG.app.getYourUser());
            // Font size 18: blue when open, gray when closed.
            Button button = Styles.createTextButton(screen.getSkin(), DisplayStringUtil.getGameModeDisplay(mode), 18, open ? ButtonColor.BLUE : ButtonColor.GRAY);
            button.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // This guard is what makes a gray button inert; the click is still received
                    // but ignored.
                    if (open) {
                        chooseDifficulty(screen, mode);
                    }
                }
            });
            // No row() call is made between buttons, so with libGDX's Table every mode's button
            // lands in the same row.
            table.add(button).width(UIHelper.pw(25.0f)).height(UIHelper.ph(20.0f)).pad(UIHelper.dp(8.0f));
        }
        return table;
    }

    /**
     * The listener fires only once a difficulty is picked. It pushes the hero chooser with
     * screen.getClass() as the root, so the result windows go back to whichever screen called
     * this, not always to this class.
     */
    static void chooseDifficulty(final BaseScreen screen, final GameMode mode) {
        new DifficultyChooserWindow(mode, null, 0, new ChooseDifficultyListener() {
            @Override
            public void onDifficulty(ModeDifficulty difficulty) {
                RPG.app.getScreenManager().pushScreen(new DifficultyModeHeroChooserScreen(mode, difficulty, screen.getClass()));
            }
        }).show();
    }

    /**
     * Picks the heroes for a difficulty mode fight, among those the mode allows.
     */
    static class DifficultyModeHeroChooserScreen extends HeroChooserScreen {
        private final ModeDifficulty difficulty;
        /**
         * The screen class the attack screen's result windows return to; it is only passed on.
         */
        private final Class<? extends BaseScreen> rootScreen;

        DifficultyModeHeroChooserScreen(GameMode mode, ModeDifficulty difficulty, Class<? extends BaseScreen> rootScreen) {
            // The lineup type and hero filter both come from the mode, so each challenge offers
            // and saves its own set of heroes.
            super(mode, DifficultyModeHelper.getLineupType(mode), DifficultyModeHelper.getFilter(mode));
            this.difficulty = difficulty;
            this.rootScreen = rootScreen;
        }

        @Override
        protected CharSequence getDoneButtonText() {
            return Strings.FIGHT;
        }

        @Override
        protected void startBattle(boolean quickAttack) {
            // The lineup is saved before the push, so the stored lineup for this type matches the
            // heroes sent into battle.
            saveHeroLineup();
            // convertToInfos turns the lineup view's heroes into the UnitData array that the
            // attack screen turns into attackers.
            screenManager.pushScreen(new DifficultyModeAttackScreen(mode, difficulty, convertToInfos(lineupView.getLineup()), rootScreen));
        }
    }

    /**
     * A difficulty mode fight through the mode's stages of enemies. The loot is rolled when the
     * fight ends, recorded on the user and reported to the server.
     */
    static class DifficultyModeAttackScreen extends AttackScreen {
        private final ModeDifficulty difficulty;
        private final Class<? extends BaseScreen> rootScreen;
        /**
         * Empty until handleBattleOutcome replaces it with the rolled loot. getVictoryWindow reads
         * it, so the window must be built after the outcome is handled, or it shows no loot.
         */
        private Collection<RewardDrop> loot = new ArrayList<RewardDrop>();

        DifficultyModeAttackScreen(GameMode mode, ModeDifficulty difficulty, Array<UnitData> attackers, Class<? extends BaseScreen> rootScreen) {
            super("DifficultyModeAttackScreen", mode, DifficultyModeHelper.getLineupType(mode), false);
            this.difficulty = difficulty;
            this.rootScreen = rootScreen;
            Array<Array<UnitData>> stages = new Array<Array<UnitData>>();
            // The stage count comes from DifficultyModeHelper alone, not from the mode. Each
            // stage's enemies share one rarity, star count and level set by mode and difficulty;
            // only type and boss flag vary per enemy.
            for (int stage = 0; stage < DifficultyModeHelper.getNumStages(); stage++) {
                Array<UnitData> enemies = new Array<UnitData>();
                for (CampaignUnitInfo info : DifficultyModeHelper.getStageEnemies(mode, difficulty, stage)) {
                    enemies.add(CombatHelper.createEnemyUnitData(info.getType(), DifficultyModeHelper.getEnemyRarity(mode, difficulty),
                            DifficultyModeHelper.getEnemyStars(mode, difficulty), DifficultyModeHelper.getEnemyLevel(mode, difficulty), info.isBoss()));
                }
                stages.add(enemies);
            }
            // A single attacker lineup is wrapped by createAttackers; combat draws on the user's
            // COMBAT random seed.
            initRaidInstance(createAttackers(attackers), stages, RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
            raidInstance.setEnvType(DifficultyModeHelper.getEnvironment(mode, difficulty));
            // Both are set after initRaidInstance, on the raid instance it built and on the
            // defender immunity the mode grants.
            defenderImmunity = DifficultyModeHelper.getDefenderImmunity(mode);
        }

        @Override
        protected BaseModalWindow getFailureWindow() {
            return new CampaignFailureWindow(playerLineup.first(), stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, 0, stats, rootScreen);
        }

        @Override
        protected BaseModalWindow getVictoryWindow() {
            // Mode experience is split evenly over the heroes in the lineup with integer division.
            // For example, 300 exp over 4 heroes gives 75 each, and over 7 heroes gives 42.
            // Math.max keeps an empty lineup from dividing by zero.
            int heroExp = DifficultyModeHelper.getExpReward(gameMode, difficulty) / Math.max(1, playerLineup.first().size);
            return new LootBattleVictoryWindow(gameMode, loot, 0, 0, playerLineup.first(), heroExp, stageDefenderInfos, getCurrStage(),
                    attackerUnitDamage, defenderUnitDamage, calculateStars(), true, false, stats, rootScreen);
        }

        @Override
        protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
            // A retreat overrides isVictory, so a retreat is never reported as a win.
            CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
            // A retreat scores zero stars and zero surviving attackers.
            int stars = retreated ? 0 : calculateStars();
            int remaining = retreated ? 0 : getAttackersRemaining();
            IUser<?> user = (IUser<?>) RPG.app.getYourUser();
            // Loot is rolled for every outcome, not just a win, and the roll is what recordOutcome
            // receives.
            loot = DifficultyModeHelper.rollLoot(user, gameMode, difficulty);
            List<UnitType> used = new ArrayList<UnitType>();
            for (Unit unit : playerLineup.first()) {
                used.add(unit.getData().getType());
            }
            try {
                // used.size() - remaining is the count of heroes lost. For example, 5 heroes used
                // with 3 still standing passes 2.
                DifficultyModeHelper.recordOutcome(user, gameMode, difficulty, outcome, stars, used.size() - remaining, loot, used, 0, 0L);
            } catch (ClientErrorCodeException e) {
                // The failure only shows a notice. The seed handling, the network message and the
                // base handler below still run.
                showErrorNotif(e.getErrorCode());
            }
            // Only a win calls returnRandom on the loot seed; a loss or a retreat calls
            // resetRandom instead.
            if (outcome == CombatOutcome.WIN) {
                RPG.app.getYourUser().returnRandom(RandomSeedType.DIFFICULTY_MODE_LOOT);
            } else {
                RPG.app.getYourUser().resetRandom(RandomSeedType.DIFFICULTY_MODE_LOOT);
            }
            // A win counts every stage as cleared. Otherwise the count is the raid instance's
            // current stage.
            int stagesCleared = outcome == CombatOutcome.WIN ? stageDefenderInfos.size : raidInstance.getStage();
            RPG.app.getNetworkProvider().sendMessage(ClientNetworkStateConverter.getDifficultyAttack(gameMode, difficulty, outcome, stars, remaining, loot,
                    used, stagesCleared, this, TimeUtil.serverTimeNow()));
            // Passing outcome == WIN rather than isVictory keeps a retreat from reaching the base
            // class as a victory.
            super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
        }
    }
}
