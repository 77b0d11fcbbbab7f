/*
 * Lays out one button per Language value in a scrolling grid, three to a row. A tap sets the user
 * locale, sends SetLanguage with the language code to the server, and hides the window.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.SetLanguage;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;

import java.util.Locale;

/**
 * One button per language the game is written in; the current one is highlighted. Picking one
 * makes it the preferred language, tells the server, and closes the window.
 */
public class ChooseLanguageWindow extends BorderedWindow {
    /**
     * Buttons per row: seven languages would fill rows of 3, 3 and 1.
     */
    private static final int COLUMNS = 3;

    public ChooseLanguageWindow() {
        super(WindowStyle.DEFAULT, "");
        // Read once, so the green highlight reflects the language when the window was built.
        Language current = LanguageHelper.getPreferredLanguage();
        int column = 0;
        for (final Language language : Language.values()) {
            DFTextButton button = Styles.createTextButton(skin, DisplayStringUtil.getLanguageName(language), 14,
                    language == current ? ButtonColor.GREEN : ButtonColor.BLUE);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The preferred language is the language of the user locale.
                    DisplayStringUtil.setUserLocale(new Locale(language.getCode()));
                    SetLanguage message = new SetLanguage();
                    // The server gets the same code that built the locale, so both sides agree.
                    message.language = language.getCode();
                    RPG.app.getNetworkProvider().sendMessage(message);
                    hide();
                }
            });
            scrollContent.add(button).expandX().fillX().pad(UIHelper.dp(3.0f));
            // The count is raised before the comparison, so a row break follows every third
            // button.
            if (++column == COLUMNS) {
                column = 0;
                scrollContent.row();
            }
        }
    }
}
