/*
 * Lets the user pick the lineup for a guild war attack, then drives it through the server.
 * startBattle stores the fast-fight choice, saves the lineup and sends StartGuildWarAttack with
 * the target user, the defense lineup number and the chosen heroes. When
 * StartGuildWarAttackResponse arrives, updateFromNetwork builds a WarAttackScreen from its
 * defending lineups and the lineup in the view, and runs it as a quick attack or pushes it. The
 * nested WarAttackScreen reports the fight's outcome to the server in a GuildWarAttack before the
 * base class handles it.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.utils.Array;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildWarAttack;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.Lineup;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.StartGuildWarAttack;
import com.prirevik.rpg.network.messages.StartGuildWarAttackResponse;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.HeroChooserScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;

import java.util.List;

/**
 * Picks the lineup for a guild war attack on one defense lineup of an enemy guild member, asks
 * the server to start it, and fights the lineup the server's start response holds.
 */
public class WarHeroChooserScreen extends HeroChooserScreen {
    /**
     * Target user and defense lineup number, fixed at construction and copied into each
     * StartGuildWarAttack.
     */
    private final long userIDToAttack;
    private final int lineupNum;
    /**
     * Set by startBattle and read when the start response arrives, so the response runs the fight
     * in the mode chosen when Fight was pressed.
     */
    private boolean isQuickAttack;

    public WarHeroChooserScreen(long userIDToAttack, int lineupNum) {
        // The view edits the GUILD_WAR_ATTACK lineup type, which WarAttackScreen also uses.
        super(GameMode.GUILD_WAR, HeroLineupType.GUILD_WAR_ATTACK, null);
        this.userIDToAttack = userIDToAttack;
        this.lineupNum = lineupNum;
    }

    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.FIGHT;
    }

    @Override
    protected boolean isQuickAttackUnlocked() {
        return Unlockables.isUnlocked(Unlockable.GUILD_WAR_QUICK_ATTACK, (IUser) RPG.app.getYourUser());
    }

    @Override
    protected boolean shouldAddQuickAttackWidget() {
        return true;
    }

    @Override
    protected void startBattle(boolean quickAttack) {
        this.isQuickAttack = quickAttack;
        // The chosen lineup is saved before the request goes out.
        saveHeroLineup();
        StartGuildWarAttack start = new StartGuildWarAttack();
        start.userIDToAttack = userIDToAttack;
        start.lineupNumToAttack = lineupNum;
        start.attackingHeroes = ClientNetworkStateConverter.convertLineup(lineupView.getLineup());
        RPG.app.getNetworkProvider().sendMessage(start);
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof StartGuildWarAttackResponse) {
            StartGuildWarAttackResponse response = (StartGuildWarAttackResponse) message;
            // The attackers come from the lineup view at the time the response arrives.
            WarAttackScreen attackScreen = new WarAttackScreen(response.defendingLineups, convertToInfos(lineupView.getLineup()), isQuickAttack);
            if (isQuickAttack) {
                startQuickAttack(attackScreen);
            } else {
                screenManager.pushScreen(attackScreen);
            }
            return true;
        }
        if (message instanceof ErrorResponse) {
            // The attack was refused (its notice shows): Fight and fast fight are given back for another try.
            enableActions();
        }
        // Only the start response is reported as handled; an ErrorResponse and all other messages
        // return false.
        return false;
    }

    /**
     * The guild war fight against one defense of an enemy member, its lineups fought in turn. The outcome is reported to the server, and
     * the fight's result windows lead back to the war map.
     */
    static class WarAttackScreen extends AttackScreen {

        WarAttackScreen(List<Lineup> defendingLineups, Array<UnitData> attackers, boolean isQuickAttack) {
            super("WarAttackScreen", GameMode.GUILD_WAR, HeroLineupType.GUILD_WAR_ATTACK, isQuickAttack);
            // Each lineup of the defense is one stage of the fight.
            Array<Array<UnitData>> stages = new Array<Array<UnitData>>();
            for (Lineup lineup : defendingLineups) {
                Array<UnitData> stage = new Array<UnitData>();
                // Each HeroData becomes a UnitData; stages follow the list's order, so the first
                // lineup is fought first.
                for (HeroData hero : lineup.lineup) {
                    stage.add(ClientNetworkStateConverter.getHero(hero));
                }
                stages.add(stage);
            }
            // The fight's randomness comes from the user's combat random source.
            initRaidInstance(createAttackers(attackers), stages, RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
            raidInstance.setEnvType(WarScreen.WAR_ENVIRONMENT);
        }

        @Override
        protected BaseModalWindow getFailureWindow() {
            // Opponent null and lineup number 0, so the war window adds no per-lineup rows.
            return new WarFightFailureWindow(playerLineup.first(), stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, null, 0, stats);
        }

        @Override
        protected BaseModalWindow getVictoryWindow() {
            // Gold and war tokens are 0 and the opponent is null, so no lineup rows are added.
            return new WarFightVictoryWindow(0, playerLineup.first(), 0, stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage, null, 0, stats);
        }

        @Override
        protected void handleBattleOutcome(boolean isVictory, boolean retreated) {
            // Retreat wins over the other cases: retreated with isVictory true still gives
            // RETREAT.
            CombatOutcome outcome = retreated ? CombatOutcome.RETREAT : (isVictory ? CombatOutcome.WIN : CombatOutcome.LOSS);
            GuildWarAttack attack = new GuildWarAttack();
            // A retreat reports 0 stars and 0 attackers remaining, whatever the fight's state.
            ClientNetworkStateConverter.applyAttackBase(attack.base, this, outcome, retreated ? 0 : calculateStars(), retreated ? 0 : getAttackersRemaining());
            RPG.app.getNetworkProvider().sendMessage(attack);
            // The base class is told of a victory only for WIN, so a retreat passes false even
            // when isVictory was true.
            super.handleBattleOutcome(outcome == CombatOutcome.WIN, retreated);
        }
    }
}
