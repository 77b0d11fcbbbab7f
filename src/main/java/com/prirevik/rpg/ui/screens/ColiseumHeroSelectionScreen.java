/*
 * Lets the player pick three Coliseum attack lineups against an opponent whose defense teams are
 * shown as enemy lineups. The constructor converts each LineupSummary's heroes into hero data and
 * registers them by index. Pressing the done button saves the lineups, records whether a quick
 * attack was chosen and sends a start-attack request. When the StartColiseumAttackResponse
 * arrives, updateFromNetwork packs the three attack lineups into a ColiseumAttackScreen and either
 * runs it as a quick attack or pushes it.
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
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.MultipleHeroLineupType;
import com.prirevik.rpg.network.messages.StartColiseumAttackResponse;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ColiseumHeroSelectionScreen extends MultiHeroChooserScreen {

    /**
     * Set in saveAndLeave and read when the attack response arrives, so the response branch
     * depends on saveAndLeave having run first.
     */
    private boolean isQuickAttack;
    private long userToAttackID;
    /**
     * Passed through unchanged to the start-attack request.
     */
    private boolean payDiamonds;

    public ColiseumHeroSelectionScreen(ArenaInfo _arenaInfo, List<LineupSummary> attackableTeams, long _userToAttackID, boolean payDiamonds) {
        super(GameMode.COLISEUM, MultipleHeroLineupType.COLISEUM_ATTACK, HeroLineupType.COLISEUM_ATTACK_1, HeroLineupType.COLISEUM_ATTACK_2,
                HeroLineupType.COLISEUM_ATTACK_3);

        userToAttackID = _userToAttackID;
        this.payDiamonds = payDiamonds;

        arenaInfo = _arenaInfo;

        // Enemy lineups are indexed in list order, so the first team gets index 0 and the third
        // index 2; an empty list adds none.
        int lineupIndex = 0;
        for (LineupSummary lineup : attackableTeams) {
            
            List heroList = new ArrayList<>();
            for (ExtendedHeroSummary hero : lineup.lineup) {
                heroList.add(ClientNetworkStateConverter.getHeroData(hero.summary));
            }
            // The team's power is taken from the summary as sent, not recomputed from the
            // converted heroes.
            addEnemyLineup(lineupIndex, heroList, lineup.power);
            lineupIndex++;
        }
    }

    @Override
    protected void createBackground() {
        BackgroundImage backer = new BackgroundImage(UIHelper.getCombatBackground(skin, EnvironmentType.CH10_COMBAT_3));
        backer.setFillParent(true);
        rootStack.add(backer);

        rootStack.add(Styles.colorImage(skin, 0, 0, 0, 0.7f, false));
    }

    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.FIGHT;
    }

    @Override
    protected String getQuickAttackLockedString() {
        // Fills the locked message with the feature's name and the team level that Unlockables
        // reports as its requirement.
        return Strings.QUICK_ATTACK_LOCKED.format(Strings.UNLOCKABLE_COLISEUM_QUICK_ATTACK, Unlockables.getTeamLevelReq(Unlockable.COLISEUM_QUICK_ATTACK));
    }

    @Override
    protected boolean isQuickAttackUnlocked() {
        return Unlockables.isUnlocked(Unlockable.COLISEUM_QUICK_ATTACK, (IUser) RPG.app.getYourUser());
    }

    @Override
    protected void saveAndLeave(boolean _isQuickAttack) {
        // Stored before the request goes out, because the response handler reads it to choose
        // between a quick attack and a pushed screen.
        isQuickAttack = _isQuickAttack;
        saveHeroLineups();

        // Start combat
        ClientActionHelper.startColiseumAttack(userToAttackID, payDiamonds);
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof StartColiseumAttackResponse) {
            StartColiseumAttackResponse attackResponse = (StartColiseumAttackResponse) message;
            // Lineups are added in the order 1, 2, 3, giving the attack screen one entry per
            // attack team in that order.
            Array attackLineups = new Array();
            attackLineups.add(convertToInfos(getLineup(HeroLineupType.COLISEUM_ATTACK_1)));
            attackLineups.add(convertToInfos(getLineup(HeroLineupType.COLISEUM_ATTACK_2)));
            attackLineups.add(convertToInfos(getLineup(HeroLineupType.COLISEUM_ATTACK_3)));
            ColiseumAttackScreen attackScreen = new ColiseumAttackScreen(attackResponse, attackLineups, isQuickAttack);

            if (isQuickAttack) {
                startQuickAttack(attackScreen);
            } else {
                screenManager.pushScreen(attackScreen);
            }
            // True marks the message as handled; every other message type falls through and
            // returns false.
            return true;
        }
        return false;
    }
}
