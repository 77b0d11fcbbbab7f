/*
 * A stack, hidden at first, that the war screen fills with one message panel at a time. Each
 * public layout method first calls show, which clears the old panel, builds a new one with a title
 * and makes the stack visible. The method then adds text, countdowns or an action button to that
 * panel through panel(). clearMessage empties and hides the stack. The helpers find the panel as
 * the first child of message, so they only work after show has put a panel there.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The message in the middle of the war screen when there is no battlefield to show: the war's
 * state, what the user must do, and the time until the next step.
 */
public class WarCenterMessage extends Stack {
    private final RPGSkin skin;
    /**
     * Holds at most one child, the current panel, because show clears it before adding.
     */
    private final Table message = new Table();

    public WarCenterMessage(RPGSkin skin) {
        this.skin = skin;
        // Stays hidden until a layout method shows a message.
        setVisible(false);
        add(message);
    }

    private void show(CharSequence title) {
        message.clearChildren();
        Table panel = new Table();
        // The title goes first, then row() so each added part sits on its own line below it.
        panel.setBackground(skin.getDrawable("base/textures/hud_texture"));
        panel.pad(UIHelper.dp(10.0f));
        panel.add(Styles.createLabel(title, Style.Fonts.Klepto_Shadow, 22, "white"));
        panel.row();
        message.add(panel).width(UIHelper.pw(50.0f));
        setVisible(true);
    }

    private Table panel() {
        // Assumes show has run; before that, message has no children to cast.
        return (Table) message.getChildren().first();
    }

    private void addText(CharSequence text) {
        // The label fills the panel's width, which is half the screen, so long text wraps inside
        // it.
        panel().add(Styles.createWrappedLabel(text, Style.Fonts.Swanse_Shadow, 16, 1)).expandX().fillX().padTop(UIHelper.dp(5.0f));
        panel().row();
    }

    private void addCountdown(CharSequence prefix, long endTime) {
        // The countdown counts down to endTime, with the prefix placed before the time.
        CountdownLabel countdown = Styles.createCountdownLabel(endTime, Style.Fonts.Klepto_Shadow, 18, "war_progress_blue");
        countdown.setPrefix(prefix);
        panel().add(countdown).padTop(UIHelper.dp(5.0f));
        panel().row();
    }

    /** A button under the message that sends the guild's leaders' request. */
    private void addButton(CharSequence text, final Runnable request) {
        DFTextButton button = Styles.createTextButton(skin, text, 16, ButtonColor.ORANGE);
        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                request.run();
            }
        });
        panel().add(button).padTop(UIHelper.dp(8.0f));
        panel().row();
    }

    public void clearMessage() {
        message.clearChildren();
        setVisible(false);
    }

    public void layoutAllBattlesComplete(long endTime) {
        show(Strings.WAR_STATE_OUT_OF_WAR);
        addCountdown(Strings.UNTIL_REGISTRATION_COUNTDOWN_PREFIX, endTime);
    }

    public void layoutBasicInfo(CharSequence title, CharSequence text) {
        show(title);
        addText(text);
    }

    public void layoutCountdown(CharSequence prefix, long endTime) {
        show(Strings.WAR_STATE);
        addCountdown(prefix, endTime);
    }

    public void layoutLateWar() {
        show(Strings.WAR_JOINED_LATE_TITLE);
        addText(Strings.WAR_JOINED_LATE);
    }

    public void layoutReadyToStartBattle(int warTickets, int maxWarTickets, long nextTicketGeneration, int eligibleMembers) {
        show(Strings.WAR_A_NEW_BATTLE_BEGINS);
        addText(Strings.WAR_TICKETS_REMAINING.format(warTickets));
        // The countdown to the next ticket appears only below the maximum; with 3 of 3 tickets, no
        // countdown is shown.
        if (warTickets < maxWarTickets) {
            addCountdown("", nextTicketGeneration);
        }
        // The start button needs at least one ticket and a guild role that GuildHelper allows to
        // start war battles.
        if (warTickets > 0 && GuildHelper.canStartWarBattle(RPG.app.getYourUser().getGuildRole())) {
            addButton(Strings.WAR_NEW_BATTLE_GO, new Runnable() {
                @Override
                public void run() {
                    ClientActionHelper.startWarBattle();
                }
            });
        }
    }

    public void layoutWarPrep(int eligibleMembers, long registrationEndTime, boolean canRegister) {
        show(Strings.WAR_STATE);
        addCountdown(Strings.UNTIL_WAR_COUNTDOWN_PREFIX, registrationEndTime);
        // Registration needs both the canRegister flag and a guild role that is allowed to
        // register.
        if (canRegister && GuildHelper.canRegisterForWar(RPG.app.getYourUser().getGuildRole())) {
            addButton(DisplayStringUtil.getGameModeDisplay(GameMode.GUILD_WAR_REGISTRATION), new Runnable() {
                @Override
                public void run() {
                    ClientActionHelper.registerForWar();
                }
            });
        }
    }
}
