/*
 * The constructor builds the raid instance from two sides: the player's units and one stage made
 * of the heroes from the server's start response. It uses the user's combat random source and a
 * fixed environment. When the fight ends, handleBattleOutcome sends an ArenaAttack message with
 * the outcome, the stars and the attackers left, and then hands over to the base. Both outcome
 * windows take ROOT_SCREEN as their root.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ArenaAttack;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.StartArenaAttackResponse;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;

import java.util.Collections;
import java.util.List;

/**
 * A fight pit fight against the lineup the server sent in its start response. The outcome is
 * reported to the server, which moves the ranks.
 */
public class ArenaAttackScreen extends AttackScreen {
    private static final Class<ArenaLeagueScreen> ROOT_SCREEN = ArenaLeagueScreen.class;

    public ArenaAttackScreen(StartArenaAttackResponse response, Array<UnitData> attackers, boolean isQuickAttack) {
        super("ArenaAttackScreen", GameMode.FIGHT_PIT, HeroLineupType.FIGHT_PIT_ATTACK, isQuickAttack);
        // The fight draws on the user's COMBAT random source.
        initRaidInstance(createAttackers(attackers), createDefenders(response.heroes), RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
        // Every fight pit fight uses this same environment.
        raidInstance.setEnvType(EnvironmentType.CH10_COMBAT_3);
    }

    /**
     * One stage holding the server's heroes.
     */
    public static Array<Array<UnitData>> createDefenders(List<HeroData> heroes) {
        // Each HeroData is converted to UnitData. An empty list still gives one stage, and that
        // stage is empty.
        Array<UnitData> stage = new Array<UnitData>();
        for (HeroData hero : heroes) {
            stage.add(ClientNetworkStateConverter.getHero(hero));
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
        // The reward list is empty and the gold and XP values are 0, so the victory window shows
        // no loot.
        return new LootBattleVictoryWindow(gameMode, Collections.<RewardDrop>emptyList(), 0, 0, playerLineup.first(), 0, stageDefenderInfos, getCurrStage(),
                attackerUnitDamage, defenderUnitDamage, calculateStars(), false, false, stats, ROOT_SCREEN);
    }

    @Override
    protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
        // A retreat wins over the victory flag. For example, retreated true with isVictory true
        // gives RETREAT.
        CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
        ArenaAttack attack = new ArenaAttack();
        // A retreat reports 0 stars and 0 attackers left, whatever the fight's state.
        ClientNetworkStateConverter.applyAttackBase(attack.base, this, outcome, retreated ? 0 : calculateStars(), retreated ? 0 : getAttackersRemaining());
        // The result goes to the server before the base handles the outcome.
        RPG.app.getNetworkProvider().sendMessage(attack);
        // The value passed is true only for a WIN, which means isVictory and not retreated.
        super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
    }

    @Override
    public boolean shouldShowAutoButton() {
        return true;
    }
}
