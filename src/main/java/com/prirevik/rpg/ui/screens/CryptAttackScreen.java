/*
 * Runs a crypt raid fight from the server's start response. The user's single lineup meets the
 * response's heroes, converted by the arena screen's createDefenders, in the crypt environment. A
 * victory shows the crypt victory window with no loot, and both result windows return to the crypt
 * screen. When the battle ends, a CryptRaidAttack is filled by applyAttackBase and sent before the
 * base class handles the outcome.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CryptRaidAttack;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.StartCryptRaidAttackResponse;
import com.prirevik.rpg.ui.prompts.CryptVictoryWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;

import java.util.Collections;

/**
 * A crypt raid attack on one lineup of the opponent at a rank, the attack the server started. The
 * outcome is reported to the server, which counts the skull.
 */
public class CryptAttackScreen extends AttackScreen {
    private static final Class<CryptScreen> ROOT_SCREEN = CryptScreen.class;

    public CryptAttackScreen(StartCryptRaidAttackResponse response, Array<UnitData> attackers, boolean isQuickAttack) {
        super("CryptAttackScreen", GameMode.CRYPT, HeroLineupType.CRYPT_RAID, isQuickAttack);
        // The single chosen lineup is wrapped as one stage of attackers; the fight uses the user's
        // COMBAT random seed.
        initRaidInstance(createAttackers(attackers), ArenaAttackScreen.createDefenders(response.heroes), RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
        raidInstance.setEnvType(EnvironmentType.CRYPT);
    }

    @Override
    protected BaseModalWindow getFailureWindow() {
        return new CampaignFailureWindow(playerLineup.first(), stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, 0, stats, ROOT_SCREEN);
    }

    @Override
    protected BaseModalWindow getVictoryWindow() {
        // Same argument layout as the loot victory windows, but with empty loot, zero gold and
        // zero hero experience.
        return new CryptVictoryWindow(gameMode, Collections.<RewardDrop>emptyList(), 0, 0, playerLineup.first(), 0, stageDefenderInfos, getCurrStage(),
                attackerUnitDamage, defenderUnitDamage, calculateStars(), false, false, stats, ROOT_SCREEN);
    }

    @Override
    protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
        // A retreat overrides isVictory and zeroes the stars and surviving attackers that are
        // reported.
        CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
        CryptRaidAttack attack = new CryptRaidAttack();
        ClientNetworkStateConverter.applyAttackBase(attack.base, this, outcome, retreated ? 0 : calculateStars(), retreated ? 0 : getAttackersRemaining());
        RPG.app.getNetworkProvider().sendMessage(attack);
        // outcome == WIN rather than isVictory, so a retreat is never passed on as a victory.
        super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
    }

    @Override
    public boolean shouldShowAutoButton() {
        return true;
    }
}
