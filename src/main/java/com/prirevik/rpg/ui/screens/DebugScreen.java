/*
 * Lays out developer actions as a grid of equal-width buttons, three per row, inside a vertically
 * scrolling pane. addButton places each button and starts a new row after every third, while
 * addScreenButton wraps a Runnable in a click listener. The grid position of each action follows
 * the order of the calls in createUI. Some actions push a screen, some show a window over this
 * one, and others call ClientDebugActionHelper directly with no screen change.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.tools.CombatSimulatorScreen;
import com.prirevik.rpg.tools.RandomCombatScreen;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.GuildEmblemTestWindow;
import com.prirevik.rpg.ui.prompts.SaveRestoreUserWindow;
import com.prirevik.rpg.ui.prompts.SwitchUserWindow;
import com.prirevik.rpg.ui.prompts.ViewUIAnimationsWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * The developer menu: one button for each debug screen, tool and window, and a few quick grants.
 */
public class DebugScreen extends BaseMenuScreen {
    /**
     * Buttons per row in the grid.
     */
    private static final int COLUMNS = 3;
    /**
     * Grid the buttons go into; it must exist before addButton is called, which createUI ensures.
     */
    private Table buttons;
    /**
     * Buttons placed so far in the current row, from 0 up to COLUMNS - 1.
     */
    private int column;

    public DebugScreen() {
        // The screen name is Class.toString(), that is "class " followed by the full class name.
        super(DebugScreen.class.toString());
    }

    private void addButton(String text, ButtonClickListener listener) {
        DFTextButton button = Styles.createTextButton(skin, text, 14, ButtonColor.BLUE);
        button.addListener(listener);
        // expandX and fillX make the buttons in a row share its width equally.
        buttons.add(button).expandX().fillX().pad(UIHelper.dp(4.0f));
        // Pre-increment counts this button first. After the third button column becomes 3, so it
        // resets to 0 and the next button starts a new row.
        if (++column == COLUMNS) {
            column = 0;
            buttons.row();
        }
    }

    /**
     * The Runnable runs only on click, so any values it reads are fetched at that moment.
     */
    private void addScreenButton(String text, final Runnable opener) {
        addButton(text, new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                opener.run();
            }
        });
    }

    @Override
    public void createUI() {
        super.createUI();
        // Both are reset here so a rebuilt UI starts a fresh grid at column 0.
        buttons = new Table();
        column = 0;
        addScreenButton("Give Hero (Rarity)", new Runnable() {
            public void run() {
                screenManager.pushScreen(new DebugGiveHeroScreen(DebugGiveHeroScreen.Mode.RARITY));
            }
        });
        addScreenButton("Give Hero (Level)", new Runnable() {
            public void run() {
                screenManager.pushScreen(new DebugGiveHeroScreen(DebugGiveHeroScreen.Mode.LEVEL));
            }
        });
        addScreenButton("Edit Heroes", new Runnable() {
            public void run() {
                screenManager.pushScreen(new DebugEditHeroesScreen());
            }
        });
        addScreenButton("Complete Campaign", new Runnable() {
            public void run() {
                screenManager.pushScreen(new DebugCompleteCampaignScreen());
            }
        });
        addScreenButton("Boss Battles", new Runnable() {
            public void run() {
                // The boss battle list is read when the button is clicked, not when the menu is
                // built.
                screenManager.pushScreen(new DebugBossBattleEntryScreen(SpecialEventsHelper.getBossBattles()));
            }
        });
        addScreenButton("Combat Simulator", new Runnable() {
            public void run() {
                screenManager.pushScreen(new CombatSimulatorScreen());
            }
        });
        addScreenButton("Random Combat", new Runnable() {
            public void run() {
                screenManager.pushScreen(new RandomCombatScreen());
            }
        });
        addScreenButton("UI Animations", new Runnable() {
            public void run() {
                // Windows are shown over this screen rather than pushed, so closing one returns
                // straight to the menu.
                new ViewUIAnimationsWindow().show();
            }
        });
        addScreenButton("Save/Restore User", new Runnable() {
            public void run() {
                new SaveRestoreUserWindow().show();
            }
        });
        addScreenButton("Switch User", new Runnable() {
            public void run() {
                new SwitchUserWindow().show();
            }
        });
        addScreenButton("Guild Emblems", new Runnable() {
            public void run() {
                new GuildEmblemTestWindow().show();
            }
        });
        addScreenButton("Max Heroes", new Runnable() {
            public void run() {
                // Grants run at once through ClientDebugActionHelper with no screen or
                // confirmation.
                ClientDebugActionHelper.giveMaxHeroes();
            }
        });
        addScreenButton("+100000 Gold", new Runnable() {
            public void run() {
                ClientDebugActionHelper.giveResource(ResourceType.GOLD, 100000);
            }
        });
        addScreenButton("+10000 Diamonds", new Runnable() {
            public void run() {
                ClientDebugActionHelper.giveResource(ResourceType.DIAMONDS, 10000);
            }
        });
        addScreenButton("Team Level 50", new Runnable() {
            public void run() {
                ClientDebugActionHelper.setTeamLevel(50);
            }
        });
        addScreenButton("Max VIP Level", new Runnable() {
            public void run() {
                ClientDebugActionHelper.setVipLevel(VIPStats.getMaxLevel());
            }
        });
        addScreenButton("Open All Modes", new Runnable() {
            public void run() {
                ClientDebugActionHelper.openAllModes();
            }
        });
        // The eighteenth button fills the sixth row exactly, so the grid ends on a row break.
        addScreenButton("Give Items (10 Each)", new Runnable() {
            public void run() {
                ClientDebugActionHelper.giveTenItems(RPG.app.getYourUser());
            }
        });
        ScrollPane scroll = new ScrollPane(buttons);
        // Horizontal scrolling is off and vertical scrolling is on, so a long grid scrolls down.
        scroll.setScrollingDisabled(true, false);
        content.add(scroll).expand().fill().pad(UIHelper.dp(8.0f));
    }
}
