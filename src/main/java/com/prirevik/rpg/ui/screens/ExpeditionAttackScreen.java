/*
 * Runs the expedition fight at one node. The user's lineup meets the defender lineup stored at
 * that node's index in the app's expedition data, in a scenery chosen from the node's round and
 * position. On a win, if the node has a reward, giveLoot applies it and returns the gold, and the
 * other drops are collected for the victory window. The outcome is always sent to the server
 * before the base class handles it. The result windows return to the expedition main screen.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The expedition fight at one node against the defender lineup of the user's expedition data, in
 * the scenery of the node's round. A win gives the node's reward; the outcome is reported to the
 * server.
 */
public class ExpeditionAttackScreen extends AttackScreen {
    private static final Class<ExpeditionMainScreen> ROOT_SCREEN = ExpeditionMainScreen.class;
    /**
     * Zero-based node index into both the defender list and the node reward list.
     */
    private final int nodeIndex;
    /** The node's reward but its gold, and the gold, once won. */
    private final List<RewardDrop> loot = new ArrayList<RewardDrop>();
    /**
     * Gold shown in the victory window. It stays 0 unless a win's giveLoot call succeeds.
     */
    private int gold;

    public ExpeditionAttackScreen(Array<UnitData> attackers, int nodeIndex, boolean isQuickAttack) {
        super("ExpeditionAttackScreen", GameMode.EXPEDITION, HeroLineupType.EXPEDITION, isQuickAttack);
        this.nodeIndex = nodeIndex;
        // The defenders list must have an entry at nodeIndex, or the constructor fails here.
        initRaidInstance(createAttackers(attackers), ArenaAttackScreen.createDefenders(RPG.app.getExpeditionData().defenders.get(nodeIndex).lineup),
                RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
        // Nodes go three to a round: node 4 is round 2, node 2 of that round.
        int round = nodeIndex / ExpeditionHelper.NODES_PER_ROUND + 1;
        int node = nodeIndex % ExpeditionHelper.NODES_PER_ROUND + 1;
        // Builds the enum constant's name, for example "EXP2_2". Enum.valueOf throws
        // IllegalArgumentException if no constant has that name.
        raidInstance.setEnvType(EnvironmentType.valueOf("EXP" + round + "_" + node));
    }

    @Override
    protected BaseModalWindow getFailureWindow() {
        return new CampaignFailureWindow(playerLineup.first(), stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, 0, stats, ROOT_SCREEN);
    }

    @Override
    protected BaseModalWindow getVictoryWindow() {
        // loot and gold are filled in handleBattleOutcome, so this window is only correct once the
        // outcome has been handled.
        return new LootBattleVictoryWindow(gameMode, loot, gold, 0, playerLineup.first(), 0, stageDefenderInfos, getCurrStage(),
                attackerUnitDamage, defenderUnitDamage, calculateStars(), false, false, stats, ROOT_SCREEN);
    }

    @Override
    protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
        // A retreat overrides isVictory.
        CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
        ExpeditionRunData run = RPG.app.getExpeditionData();
        // With no reward entry for the node, nothing is given: loot stays empty and gold stays 0.
        if (outcome == CombatOutcome.WIN && nodeIndex < run.nodeRewards.size()) {
            try {
                // giveLoot applies the node's reward to the user and returns the gold amount the
                // window shows.
                gold = ExpeditionHelper.giveLoot(RPG.app.getYourUser(), run.nodeRewards.get(nodeIndex), nodeIndex, run.difficulty);
            } catch (ClientErrorCodeException e) {
                // The notice shows, but the drops below are still listed and the attack message is
                // still sent.
                showErrorNotif(e.getErrorCode());
            }
            for (RewardDrop drop : run.nodeRewards.get(nodeIndex).rewardDrops) {
                // Gold is left out of the list because the window receives it separately through
                // the gold argument.
                if (drop.resourceType != ResourceType.GOLD) {
                    loot.add(drop);
                }
            }
        }
        // A retreat reports zero stars and zero surviving attackers.
        RPG.app.getNetworkProvider().sendMessage(ClientNetworkStateConverter.getExpeditionAttack(outcome, retreated ? 0 : calculateStars(),
                retreated ? 0 : getAttackersRemaining(), this, true, nodeIndex));
        // The message is sent first, and outcome == WIN keeps a retreat from reaching the base
        // class as a victory.
        super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
    }

    @Override
    public boolean shouldShowAutoButton() {
        return true;
    }
}
