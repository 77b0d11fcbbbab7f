/*
 * The constructor looks up the opponents stored for this level in the event's boss battle data,
 * puts them into one stage, and takes the environment from the chapter's settings for the level.
 * When the fight ends, handleBattleOutcome works out the time the fight took and adds it to the
 * running total. Unless in debug mode, it then records the outcome on the local progress and sends
 * the attack message with the defenders' state and the boss HP left. After that it passes to the
 * base. The victory window shows the level's loot, gold and team XP.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A boss battle fight at one level of the event's current chapter, against the opponents the
 * event data holds for that level. The outcome is recorded on the user's event progress and
 * reported to the server with the time the fight took.
 */
public class BossBattleAttackScreen extends AttackScreen {
    private static final Class<BossBattleCampaignChooserScreen> ROOT_SCREEN = BossBattleCampaignChooserScreen.class;
    private final BossBattleInfo info;
    private final int chapter;
    private final int level;
    /**
     * The lineup goes both to the local outcome record and to the server message.
     */
    private final HeroLineup heroLineup;

    public BossBattleAttackScreen(Array<UnitData> heroUnits, BossBattleInfo info, int chapter, int level, HeroLineup heroLineup, boolean debugMode,
            HeroLineupType lineupType) {
        super("BossBattleAttackScreen", GameMode.BOSS_BATTLE, lineupType);
        this.info = info;
        this.chapter = chapter;
        this.level = level;
        this.heroLineup = heroLineup;
        // When debugMode is true, handleBattleOutcome skips both recording the outcome and sending
        // it.
        this.debugMode = debugMode;
        // The level is used as an index into the event's opponents list.
        initRaidInstance(createAttackers(heroUnits), createDefenders(RPG.app.getBossBattleData(info.eventID).getOpponents().get(level)),
                RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
        raidInstance.setEnvType(info.campaignInfo.getChapter(chapter).getEnvironment(level));
    }

    /**
     * One stage holding the level's opponents.
     */
    public static Array<Array<UnitData>> createDefenders(List<UnitData> opponents) {
        // The opponents are added as they are, with no conversion, into a single stage. An empty
        // list gives one empty stage.
        Array<UnitData> stage = new Array<UnitData>();
        for (UnitData opponent : opponents) {
            stage.add(opponent);
        }
        Array<Array<UnitData>> stages = new Array<Array<UnitData>>();
        stages.add(stage);
        return stages;
    }

    @Override
    protected BaseModalWindow getFailureWindow() {
        return new CampaignFailureWindow(playerLineup.first(), stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, 0, stats, ROOT_SCREEN);
    }

    @Override
    protected BaseModalWindow getVictoryWindow() {
        // The loot comes from the event helper, and the gold and team XP come from the chapter's
        // values for this level.
        return new LootBattleVictoryWindow(gameMode, BossBattleCampaignHelper.getLoot(info, chapter, level), info.campaignInfo.getChapter(chapter).getGold(level),
                info.campaignInfo.getChapter(chapter).getTeamXP(level), playerLineup.first(), 0, stageDefenderInfos, getCurrStage(), attackerUnitDamage,
                defenderUnitDamage, calculateStars(), false, false, stats, ROOT_SCREEN);
    }

    @Override
    protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
        // A retreat takes precedence over the victory flag.
        CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
        ClientBossBattleData progress = RPG.app.getBossBattleData(info.eventID);
        // Elapsed time is the stage's maximum duration minus the time left, clamped at 0. For
        // example, a maximum of 90000 with 30000 left gives 60000. If the time left exceeds the
        // maximum, the result is 0.
        long elapsed = Math.max(0L, BossBattleCampaignHelper.getStageMaxDuration(info, chapter, level) - timeLeft);
        // The total is read from the progress before recordOutcome runs, then this fight's time is
        // added to it.
        long totalElapsed = progress.getTotalElapsedTime() + elapsed;
        if (!debugMode) {
            try {
                BossBattleCampaignHelper.recordOutcome((IUser) RPG.app.getYourUser(), info, progress, chapter, level, outcome, elapsed, heroLineup);
            } catch (ClientErrorCodeException e) {
                showErrorNotif(e.getErrorCode());
            }
            List<HeroData> opponents = new ArrayList<HeroData>();
            int bossHPLeft = 0;
            for (Unit defender : raidInstance.getDefenders()) {
                opponents.add(ClientNetworkStateConverter.getHeroData(defender));
                // A negative HP counts as 0, and each value is cut to an int before it is added.
                // For example, HP values of 12.7 and -3 give 12 + 0 = 12.
                bossHPLeft += (int) Math.max(0.0f, defender.getHP());
            }
            // A retreat sends 0 stars and 0 attackers left. The flag argument after the opponents
            // is 1 only for a WIN.
            RPG.app.getNetworkProvider().sendMessage(ClientNetworkStateConverter.getBossBattleAttack(info.eventID, chapter, level, outcome,
                    retreated ? 0 : calculateStars(), retreated ? 0 : getAttackersRemaining(), heroLineup, opponents, outcome == CombatOutcome.WIN ? 1 : 0,
                    elapsed, totalElapsed, this, "", bossHPLeft));
        }
        // The base receives true only when the outcome is WIN.
        super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
    }
}
