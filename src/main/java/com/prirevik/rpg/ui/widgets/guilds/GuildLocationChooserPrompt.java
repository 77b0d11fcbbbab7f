/*
 * Builds a window of unframed flag views, one for each FlagData constant in declaration order,
 * five to a row, with the current country bright and the others dimmed. A tap reports that
 * constant to the listener given at construction and then closes the window.
 */
package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * The flags of the countries a guild can give as its location, the present one highlighted. A
 * tap picks the country and closes the window.
 */
public class GuildLocationChooserPrompt extends BorderedWindow {
    private static final int COLUMNS = 5;

    /** Told which country was picked. */
    public interface GuildLocationChooserListener {
        void pickedLocation(FlagData flag);
    }

    public GuildLocationChooserPrompt(final GuildLocationChooserListener listener, FlagData current) {
        super(Strings.GUILD_LOCATION);
        Table grid = new Table();
        int count = 0;
        for (final FlagData flag : FlagData.values()) {
            FlagView view = new FlagView(skin, false);
            // A new FlagView starts on the default flag, so this call is what puts the constant's
            // own flag on it.
            view.setFlagData(flag);
            view.setTouchable(Touchable.enabled);
            view.setColor(flag == current ? Color.WHITE : Color.LIGHT_GRAY);
            view.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    listener.pickedLocation(flag);
                    hide();
                }
            });
            // Each cell is 48 by 32 dp, and the 25 constants fill five full rows.
            grid.add(view).size(UIHelper.dp(48), UIHelper.dp(32)).pad(UIHelper.dp(4));
            if (++count % COLUMNS == 0) {
                grid.row();
            }
        }
        scrollContent.add(grid);
    }
}
