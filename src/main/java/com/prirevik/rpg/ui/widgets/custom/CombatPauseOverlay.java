/*
 * Builds the modal shown while combat is paused: a dimmed layer holding a title, a settings button
 * in the top-right corner and a content table whose rows depend on the game mode. Retreat and
 * resume both hide the overlay, passing 1 and 2 so the hide handling can tell them apart. In
 * expedition mode, retreat first bumps the app's expedition repeat count. Developer builds add a
 * debug-options button and, on the simulation screen, the battle seed. Hiding saves the current
 * music and effects volumes to user preferences.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.SimulationScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.SettingsWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

public class CombatPauseOverlay extends BaseModalWindow {
    
    public CombatPauseOverlay(final RPGSkin skin, final GameMode mode) {
        super(skin);
        
        // In crypt mode the retreat button shows the abandon text instead; its behaviour is the
        // same.
        GenericString retreatTextString = Strings.COMBAT_PAUSED_RETREAT;
        if (mode == GameMode.CRYPT) {
            retreatTextString = Strings.COMBAT_PAUSED_ABANDON;
        }
        final DFTextButton retreatButton = Styles.createTextButton(skin, retreatTextString, 16, ButtonColor.BLUE);
        final DFTextButton resumeButton = Styles.createTextButton(skin, Strings.COMBAT_PAUSED_RESUME, 16, ButtonColor.BLUE);
        
        Label title = Styles.createLabel(Strings.COMBAT_PAUSED, Style.Fonts.Klepto_Shadow, 32, "white");

        retreatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (mode == GameMode.EXPEDITION) {
                    // The count is raised before hide(1), so it is already updated by the time the
                    // hide handling runs.
                    RPG.app.setExpeditionRepeatCount(RPG.app.getExpeditionRepeatCount() + 1);
                }
                CombatPauseOverlay.this.hide(1);
            }
        });
        
        resumeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CombatPauseOverlay.this.hide(2);
            }
        });
        
        Button settingsButton = Styles.createButton(skin, ButtonColor.BLUE_CIRCLE);
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new SettingsWindow(false).show();
            }
        });
        // The settings icon goes into a fill-parent table laid over the circle button. It is inset
        // by 20% of the button width on each side, 30% of its height at the bottom and 20% at the
        // top.
        Image image = new Image(skin.getDrawable("base/chat/settings"), Scaling.fit);
        Table helpTable = new Table();;
        helpTable.setFillParent(true);
        helpTable.add(image).expand().fill().pad(settingsButton.getPrefWidth() * 0.2F).padBottom(settingsButton.getPrefHeight() * 0.3F).padTop(settingsButton.getPrefHeight() * 0.2F);
        settingsButton.addActor(helpTable);
        
        // Stack children are drawn in the order they are added: a 50% black backdrop, the title
        // pinned to the top, the settings button at top-right, then the content table above them
        // all.
        Stack outerTable = new Stack();
        outerTable.add(Styles.colorImage(skin, 0.0F, 0.0F, 0.0F, 0.5F, true));

        Table titleTable = new Table();
        titleTable.add(title).expand().top();
        titleTable.row();
        Table settingsTable = new Table();
        settingsTable.add(settingsButton).expand().top().right();
        outerTable.add(titleTable);
        outerTable.add(settingsTable);
       
        Table tableContent = new Table();
        tableContent.pad(UIHelper.dp(5));
        
        outerTable.add(tableContent);
       
        // An empty two-column spacer, as tall as the title plus 5 dp, pushes the content rows
        // below the title that shares the same stack cell.
        tableContent.add().colspan(2).height(title.getPrefHeight() + UIHelper.dp(5));
        tableContent.row();
        if (mode == GameMode.EXPEDITION) {
            // Repeat info appears only when the count is above 1. A count of 2 shows it; a count
            // of 1 does not.
            if (RPG.app.getExpeditionRepeatCount() > 1) {
                tableContent.add(Styles.createWrappedLabel(DisplayStringUtil.getExpeditionRepeatString(RPG.app.getExpeditionRepeatString()),
                        Style.Fonts.Klepto_Shadow, 18, "white", 1)).colspan(2).expandX().fillX().padBottom(UIHelper.dp(5));
                tableContent.row();
            }
        }
        
        if (mode == GameMode.GUILD_WAR) {
            int currentAttempts = RPG.app.getYourUser().getCount(UserFlag.WAR_ATTACK_ATTEMPTS);
            WrappedLabel label = Styles.createWrappedLabel(
                    Strings.GUILD_WAR_RETREAT_USING_RETRIES.format(currentAttempts),
                    Style.Fonts.Klepto_Shadow, 16,
                    "white", 1);
            // With zero attempts left, the label is replaced by the none-left text. The count of 0
            // is still passed to format.
            if (RPG.app.getYourUser().getCount(UserFlag.WAR_ATTACK_ATTEMPTS) == 0) {
                label = Styles.createWrappedLabel(
                        Strings.GUILD_WAR_RETREAT_NONE_LEFT.format(currentAttempts),
                        Style.Fonts.Klepto_Shadow, 16,
                        "white", 1);
            }
            tableContent.add(label).colspan(2).expandX().fillX().padBottom(UIHelper.dp(5));
            tableContent.row();
        }
        
        // Both buttons are a fixed 105×35 dp and sit side by side in the two columns, with 20 dp
        // between them in total.
        tableContent.add(retreatButton).padRight(UIHelper.dp(10)).size(UIHelper.dp(105), UIHelper.dp(35));
        tableContent.add(resumeButton).padLeft(UIHelper.dp(10)).size(UIHelper.dp(105), UIHelper.dp(35));
        
        if (mode == GameMode.CRYPT) {
            WrappedLabel label = Styles.createWrappedLabel(Strings.COMBAT_PAUSED_CRYPT_INFO, Style.Fonts.Klepto_Shadow, 12, "white", 1);
            tableContent.row();
            tableContent.add(label).colspan(2).expandX().fillX().padTop(UIHelper.dp(5));
        }
        
        
        // Everything in this block is added only in developer builds.
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            tableContent.row().pad(0);
            
            DFTextButton debugOptions = Styles.createTextButton(skin, "Debug Options",
                    12, ButtonColor.GREEN);
            debugOptions.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    new CombatDebugOptionsWindow().show();
                }
            });
            tableContent.add(debugOptions).colspan(2).expandX();

            if (RPG.app.getScreenManager().getScreen() instanceof SimulationScreen) {
                SimulationScreen simScreen = (SimulationScreen) RPG.app.getScreenManager().getScreen();
                // A seed of -1 means no seed label is shown.
                if (simScreen.seed != -1) {
                    WrappedLabel label = Styles.createWrappedLabel("Seed: " + simScreen.seed, Style.Fonts.Klepto_Shadow, 12, "white", 1);
                    tableContent.row().pad(UIHelper.dp(4));
                    tableContent.add(label).colspan(2).expandX().fillX();
                }
            }
        }
        
        add(outerTable).expand();
    }

    @Override
    public void handleHide() {
        super.handleHide();
        
        // Volumes are stored as integers from 0 to 100 by scaling and rounding the fractions, so
        // 0.75 becomes 75.
        final int musicVolume = Math.round(RPG.app.getSoundManager().getMusicVolume() * 100);
        final int effectsVolume = Math.round(RPG.app.getSoundManager().getEffectsVolume() * 100);
        
        UserPref.MUSIC_LEVEL.set(musicVolume);
        UserPref.SOUND_LEVEL.set(effectsVolume);
    }

    @Override
    protected boolean showOuterBackground() {
        return false;
    }
    
}
