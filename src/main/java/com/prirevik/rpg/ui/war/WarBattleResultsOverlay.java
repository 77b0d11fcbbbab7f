/*
 * Builds a modal overlay that reports the outcome of a guild war battle from a WarBattleResult. It
 * shows a victory or defeat banner and title, plus the MMR change and contribution. On a win it
 * also shows the consecutive-win count and a win-streak bonus row. The banner and the text are
 * layered in a Stack so the text draws over the image. The constructor plays the matching result
 * sound itself, and a tap that no child handled closes the overlay.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.network.messages.WarBattleResult;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.util.SoundManager;
import com.prirevik.rpg.util.UIHelper;

public class WarBattleResultsOverlay extends BaseModalWindow {

    public WarBattleResultsOverlay(RPGSkin skin, WarBattleResult result) {
        super(skin);

        // Any tap not handled by a child closes the overlay
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // touchDown must return true for this listener to receive the matching touchUp;
                // returning false for an already handled event leaves that press to the child that
                // took it.
                if (event.isHandled()) { return false; }
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (event.isHandled()) { return; }
                // Closes only on release of a press this listener accepted, and skips handled
                // events so taps on child widgets do not dismiss the overlay.
                hide();
            }
        });
        // Makes the window itself a hit target, so taps on empty areas reach the listener above.
        setTouchable(Touchable.enabled);

        Stack stack = new Stack();
        Table contentTable = new Table();
        Table statsTable = new Table();
        // Created with empty text; the won/lost branch below sets it to the victory or defeat
        // string.
        Label titleLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 32, "white");
        Image bannerImage;
        if (result.won) {
            bannerImage = new Image(skin.getDrawable("external_war/external_war/guild_victory"), Scaling.fit);
            titleLabel.setText(Strings.VICTORY);
        } else {
            bannerImage = new Image(skin.getDrawable("external_war/external_war/guild_defeat"), Scaling.fit);
            titleLabel.setText(Strings.DEFEAT);
        }
        Table bannerTable = new Table();
        bannerTable.add(bannerImage).size(UIHelper.ph(120));

        Table mmrTable = new Table();
        Table contributionTable = new Table();
        Image mmrIcon = new Image(skin.getDrawable("external_war/external_war/icon_guild_rank"));
        Image contributionIcon = new Image(skin.getDrawable("external_war/external_war/war_contribution"));
        Label mmrLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, "white");
        int mmrChange = result.mMRChange;
        mmrLabel.setText(UIHelper.formatSignedNumber(result.mMRChange));
        WrappedLabel contributionLabel = Styles.createLabel(UIHelper.formatNumber((int)result.contribution), Style.Fonts.Klepto_Shadow, 18, "white");
        mmrTable.add(mmrIcon).size(UIHelper.dp(20));
        mmrTable.add(mmrLabel);
        contributionTable.add(contributionIcon).size(UIHelper.dp(20));
        contributionTable.add(contributionLabel);
        final float STATS_PADDING = 5;
        final float STATS_WIDTH = 40;
        statsTable.add(mmrTable).minWidth(UIHelper.dp(STATS_WIDTH)).pad(UIHelper.dp(STATS_PADDING));
        statsTable.add(contributionTable).minWidth(UIHelper.dp(STATS_WIDTH)).pad(UIHelper.dp(STATS_PADDING));

        // Two tuning constants: the streak length shown as the target, and the bonus amount shown
        // beside the icon.
        final int winStreakCount = GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.BATTLE_WIN_STREAK_COUNT);
        final int winStreakBonus = GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.BATTLE_WIN_STREAK_REWARD);
        WrappedLabel consecutiveWinsLabel = Styles.createLabel(Strings.WAR_CONSECUTIVE_WINS.format(result.consecutiveWins, winStreakCount),
                Style.Fonts.Klepto_Shadow, 14);
        Image winStreakIcon = new Image(skin.getDrawable("external_war/external_war/icon_guild_rank"));
        Label winStreakBonusLabel = Styles.createLabel(UIHelper.formatSignedNumber(winStreakBonus), Style.Fonts.Klepto_Shadow, 16);

        Table winStreakTable = new Table();
        // Picks one of three states. With a count of 3: wins 4 and no bonus received shows the
        // over-limit message; wins 3 with the bonus received shows the bonus at full opacity; wins
        // 2 shows the bonus faded to 0.6 alpha as a preview.
        if (result.consecutiveWins >= winStreakCount && !result.receivedWinStreakBonus) {
            winStreakTable.add(Styles.createLabel(Strings.WIN_STREAK_OVER_CROWN_LIMIT, Style.Fonts.Klepto_Shadow, 14)).expandX();
        } else {
            // The icon is sized to the bonus label's preferred height so it matches the text line.
            winStreakTable.add(winStreakIcon).size(winStreakBonusLabel.getPrefHeight());
            winStreakTable.add(winStreakBonusLabel);
            if (result.consecutiveWins < winStreakCount) {
                winStreakTable.getColor().a = 0.6f;
            }
        }

        // Only the winning layout adds the streak rows; the losing layout ends with an empty
        // expanding cell instead.
        if (result.won) {
            contentTable.add(titleLabel).expandX().padTop(UIHelper.ph(45));
            contentTable.row();
            contentTable.add(statsTable).expand();
            contentTable.row();
            contentTable.add(consecutiveWinsLabel).expandX();
            contentTable.row();
            contentTable.add(winStreakTable).expandX().padBottom(UIHelper.ph(38));
        } else {
            contentTable.add(titleLabel).expandX().padTop(UIHelper.ph(40));
            contentTable.row();
            contentTable.add(statsTable);
            contentTable.row();
            // This empty cell takes the leftover space, which keeps the title and stats pushed to
            // the top.
            contentTable.add().expand();
        }

        // A Stack draws children in the order they are added, so the content table is drawn over
        // the banner.
        stack.add(bannerTable);
        stack.add(contentTable);
        add(stack);

        SoundManager soundMan = RPG.app.getSoundManager();
        String sound = result.won ? Sounds.war_victory.getAsset() : Sounds.war_defeat.getAsset();
        soundMan.playSound(sound);
    }

    /**
     * Opts out of the base window's open and close sounds; the constructor already plays the
     * victory or defeat sound.
     */
    @Override
    protected boolean playOpenCloseSounds() {
        return false;
    }
}
