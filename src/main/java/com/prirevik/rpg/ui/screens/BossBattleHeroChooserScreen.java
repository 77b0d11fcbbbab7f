/*
 * Lets the player pick a hero lineup for one boss battle level. The base chooser is set up with
 * boss battle mode and lineup type, keyed by the event's ID. Pressing fight first checks server
 * time against the event window; outside it, the player goes back to the main menu and sees an
 * ended notice. Otherwise the attack screen is pushed with the event, chapter, level and converted
 * lineup.
 */
package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TimeUtil;

public class BossBattleHeroChooserScreen extends HeroChooserScreen {
    private BossBattleInfo info;
    private int chapter;
    private int level;
    private boolean debugMode;

    public BossBattleHeroChooserScreen(BossBattleInfo info, int chapter, int level) {
        super(GameMode.BOSS_BATTLE, HeroLineupType.BOSS_BATTLE, null, info.eventID);
        
        this.info = info;
        this.chapter = chapter;
        this.level = level;
    }
    
    @Override
    protected void fightButtonPressed(boolean debug) {
        long now = TimeUtil.serverTimeNow();
        // The window includes begin but not end. When now equals info.end, the battle counts as
        // ended.
        if (info.begin <= now && now < info.end) {
            super.fightButtonPressed(debug);
        } else {
            RPG.app.getScreenManager().popToMainMenuScreen();
            RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_HAS_ENDED);
        }
    }
    
    @Override
    protected CharSequence getDoneButtonText() {
        return Strings.FIGHT;
    }

    @Override
    protected void startBattle(boolean debug) {
        RPG.app.getScreenManager().pushScreen(
            new BossBattleAttackScreen(
                    convertToInfos(lineupView.getLineup()),
                    info,
                    chapter,
                    level,
                    ClientNetworkStateConverter.convertLineup(lineupView.getLineup()),
                    debugMode,
                    lineupType));
    }
}
