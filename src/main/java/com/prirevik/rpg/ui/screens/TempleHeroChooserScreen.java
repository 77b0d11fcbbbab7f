/*
 * Chooses heroes for one titan of one temple and runs the attack over the network in steps. The
 * constructor requests the temple's data, which is stored when the TitanTempleData message
 * arrives. Fight saves the lineup, records whether quick attack was chosen and asks the server to
 * start the attack. Once StartTempleAttackResponse arrives and the data is loaded, the round for
 * the chosen titan builds a TempleAttackScreen. That screen fights two minion stages and then the
 * titan, and sends a TitanTempleAttack with the result. An ErrorResponse turns the actions back
 * on.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.utils.Array;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GetTitanTempleData;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.StartTempleAttackResponse;
import com.prirevik.rpg.network.messages.TitanTempleAttack;
import com.prirevik.rpg.network.messages.TitanTempleData;
import com.prirevik.rpg.network.messages.TitanTempleRoundData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;

import java.util.Collections;
import java.util.List;

/**
 * Picks the lineup for an attack on one titan of a titan temple. The temple's data is asked for
 * when the screen opens; once the server has started the attack, the fight runs through the
 * titan's two waves of minions and then the titan itself.
 */
public class TempleHeroChooserScreen extends HeroChooserScreen {
    private final long templeID;
    private final UnitType titanType;
    /**
     * Null until TitanTempleData arrives; a start response received before then is not acted on.
     */
    private TitanTempleData templeData;
    /**
     * Recorded in startBattle and read when the start response arrives, because the attack screen
     * is only built then.
     */
    private boolean isQuickAttack;

    public TempleHeroChooserScreen(long templeID, UnitType titanType, List<UnitType> openHeroes) {
        super(GameMode.TITAN_TEMPLE, HeroLineupType.TITAN_TEMPLE, null);
        this.templeID = templeID;
        this.titanType = titanType;
        GetTitanTempleData request = new GetTitanTempleData();
        request.templeID = templeID;
        // Sent from the constructor so the data can arrive while the user is still choosing
        // heroes.
        RPG.app.getNetworkProvider().sendMessage(request);
    }

    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.FIGHT;
    }

    @Override
    protected boolean isQuickAttackUnlocked() {
        return Unlockables.isUnlocked(Unlockable.TITAN_TEMPLE_QUICK_ATTACK, (IUser) RPG.app.getYourUser());
    }

    @Override
    protected boolean shouldAddQuickAttackWidget() {
        return true;
    }

    @Override
    protected void startBattle(boolean quickAttack) {
        this.isQuickAttack = quickAttack;
        saveHeroLineup();
        ClientActionHelper.startTitanTempleAttack(templeID, titanType);
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof TitanTempleData) {
            templeData = (TitanTempleData) message;
            // Returning true marks the message as handled by this screen.
            return true;
        }
        if (message instanceof StartTempleAttackResponse && templeData != null) {
            // The round is found by titan type; if no round matches, the message falls through and
            // false is returned.
            for (TitanTempleRoundData round : templeData.titans) {
                if (round.titan.type == titanType) {
                    // The lineup is converted twice: to unit infos for the fight and to a
                    // HeroLineup that is sent back with the result.
                    TempleAttackScreen attackScreen = new TempleAttackScreen(templeID, round, convertToInfos(lineupView.getLineup()),
                            ClientNetworkStateConverter.convertLineup(lineupView.getLineup()), isQuickAttack);
                    if (isQuickAttack) {
                        startQuickAttack(attackScreen);
                    } else {
                        screenManager.pushScreen(attackScreen);
                    }
                    return true;
                }
            }
        }
        if (message instanceof ErrorResponse) {
            // The attack was refused (its notice shows): Fight and fast fight are given back for another try.
            enableActions();
        }
        return false;
    }

    /**
     * The fight against one titan: two waves of minions, then the titan. The stages cleared are
     * reported to the server.
     */
    static class TempleAttackScreen extends AttackScreen {
        private final long templeID;
        private final UnitType titanType;
        private final HeroLineup heroLineup;

        TempleAttackScreen(long templeID, TitanTempleRoundData round, Array<UnitData> attackers, HeroLineup heroLineup, boolean isQuickAttack) {
            super("TempleAttackScreen", GameMode.TITAN_TEMPLE, HeroLineupType.TITAN_TEMPLE, isQuickAttack);
            this.templeID = templeID;
            this.titanType = round.titan.type;
            this.heroLineup = heroLineup;
            // The order of stages matters: indexes 0 and 1 are the minion waves and index 2 is the
            // titan, which is why three stages count as a full clear.
            Array<Array<UnitData>> stages = new Array<Array<UnitData>>();
            stages.add(toUnits(round.stage1Minions));
            stages.add(toUnits(round.stage2Minions));
            stages.add(toUnits(Collections.singletonList(round.titan)));
            // The fight uses the user's COMBAT random seed.
            initRaidInstance(createAttackers(attackers), stages, RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
            raidInstance.setEnvType(EnvironmentType.CH7_COMBAT_SM);
        }

        private static Array<UnitData> toUnits(List<HeroData> heroes) {
            Array<UnitData> units = new Array<UnitData>();
            // A null list gives an empty stage instead of failing.
            if (heroes != null) {
                for (HeroData hero : heroes) {
                    units.add(ClientNetworkStateConverter.getHero(hero));
                }
            }
            return units;
        }

        @Override
        protected BaseModalWindow getFailureWindow() {
            // Both result windows lead back to TempleEntryScreen.
            return new CampaignFailureWindow(playerLineup.first(), stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, 0, stats,
                    TempleEntryScreen.class);
        }

        @Override
        protected BaseModalWindow getVictoryWindow() {
            // The victory window is given an empty drop list and zero amounts, so it shows no
            // loot.
            return new LootBattleVictoryWindow(gameMode, Collections.<RewardDrop>emptyList(), 0, 0, playerLineup.first(), 0, stageDefenderInfos,
                    getCurrStage(), attackerUnitDamage, defenderUnitDamage, calculateStars(), false, false, stats, TempleEntryScreen.class);
        }

        @Override
        protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
            // A retreat is reported as RETREAT even when isVictory is true; otherwise the outcome
            // is WIN or LOSS.
            CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
            TitanTempleAttack attack = new TitanTempleAttack();
            // A retreat reports zero stars and zero attackers remaining.
            ClientNetworkStateConverter.applyAttackBase(attack.base, this, outcome, retreated ? 0 : calculateStars(), retreated ? 0 : getAttackersRemaining());
            attack.templeID = templeID;
            attack.attackerHeroes = heroLineup;
            // A win reports every stage (3). Any other outcome reports the raid instance's current
            // stage, for example the stage it was on when the attackers fell on the titan.
            attack.stagesCleared = outcome == CombatOutcome.WIN ? stageDefenderInfos.size : raidInstance.getStage();
            attack.titanType = titanType;
            RPG.app.getNetworkProvider().sendMessage(attack);
            // Passes the WIN check, not the raw flag, so a retreat is never handled as a victory.
            super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
        }
    }
}
