/*
 * Runs a coliseum fight from the server's start response: each defending lineup becomes one stage,
 * converted hero by hero, and fought in response order. The user's attack lineups are already one
 * array per stage and go in unchanged. The fight has a fixed environment, gives no loot, and its
 * result windows return to the arena league screen. When the battle ends, a ColiseumAttack is
 * filled by applyAttackBase and sent before the base class handles the outcome.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ColiseumAttack;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.Lineup;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.StartColiseumAttackResponse;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;

import java.util.Collections;

/**
 * A coliseum fight: the user's three lineups fight the defender's three lineups, one stage each,
 * in order. The outcome is reported to the server.
 */
public class ColiseumAttackScreen extends AttackScreen {
    /**
     * Root screen the failure and victory windows return to.
     */
    private static final Class<ArenaLeagueScreen> ROOT_SCREEN = ArenaLeagueScreen.class;

    public ColiseumAttackScreen(StartColiseumAttackResponse response, Array<Array<UnitData>> attackLineups, boolean isQuickAttack) {
        super("ColiseumAttackScreen", GameMode.COLISEUM, HeroLineupType.COLISEUM_ATTACK_1, isQuickAttack);
        Array<Array<UnitData>> defenders = new Array<Array<UnitData>>();
        for (Lineup lineup : response.defendingLineups) {
            Array<UnitData> stage = new Array<UnitData>();
            for (HeroData hero : lineup.lineup) {
                // Each HeroData from the server is converted into the client's UnitData.
                stage.add(ClientNetworkStateConverter.getHero(hero));
            }
            defenders.add(stage);
        }
        // attackLineups is passed as-is, without createAttackers, because it already holds one
        // lineup per stage.
        initRaidInstance(attackLineups, defenders, RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
        raidInstance.setEnvType(EnvironmentType.CH10_COMBAT_3);
    }

    @Override
    protected BaseModalWindow getFailureWindow() {
        // Math.min clamps the stage to the last lineup. For example, with 3 lineups and a current
        // stage of 3, index 2 is used instead of going out of bounds.
        return new CampaignFailureWindow(playerLineup.get(Math.min(getCurrStage(), playerLineup.size - 1)), stageDefenderInfos, getCurrStage(),
                attackerUnitDamage, defenderUnitDamage, 0, stats, ROOT_SCREEN);
    }

    @Override
    protected BaseModalWindow getVictoryWindow() {
        // A coliseum win shows an empty loot list and zero hero experience; the lineup index is
        // clamped as in the failure window.
        return new LootBattleVictoryWindow(gameMode, Collections.<RewardDrop>emptyList(), 0, 0, playerLineup.get(Math.min(getCurrStage(), playerLineup.size - 1)),
                0, stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, calculateStars(), false, false, stats, ROOT_SCREEN);
    }

    @Override
    protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
        // A retreat overrides isVictory and is sent with zero stars and zero surviving attackers.
        CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
        ColiseumAttack attack = new ColiseumAttack();
        ClientNetworkStateConverter.applyAttackBase(attack.base, this, outcome, retreated ? 0 : calculateStars(), retreated ? 0 : getAttackersRemaining());
        RPG.app.getNetworkProvider().sendMessage(attack);
        // The message is sent before the base class runs, and outcome == WIN keeps a retreat from
        // counting as a victory.
        super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
    }

    @Override
    public boolean shouldShowAutoButton() {
        return true;
    }
}
