/*
 * Builds a window with one tappable icon for each guild emblem, five to a row, with the emblem
 * passed as current at full brightness and the others dimmed. Each icon's click listener hands its
 * emblem to the listener given at construction and then closes the window, so the caller learns of
 * the choice only through that callback.
 */
package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.network.messages.GuildEmblemType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * A grid of every guild emblem to choose from, the present one highlighted. A tap picks the emblem
 * and closes the window.
 */
public class GuildEmblemChooserPrompt extends BorderedWindow {
    private static final int COLUMNS = 5;

    /** Told which emblem was picked. */
    public interface GuildEmblemChooserListener {
        void pickedEmblem(GuildEmblemType emblem);
    }

    public GuildEmblemChooserPrompt(final GuildEmblemChooserListener listener, GuildEmblemType current) {
        super(Strings.GUILD_EMBLEM);
        Table grid = new Table();
        int count = 0;
        // Icons are built at war rank 0, so each shows the plain border; with a null current
        // emblem every icon is dimmed.
        for (final GuildEmblemType emblem : GuildEmblemType.valuesCached()) {
            GuildEmblemIcon icon = new GuildEmblemIcon(skin, emblem, 0);
            icon.setTouchable(Touchable.enabled);
            icon.setColor(emblem == current ? Color.WHITE : Color.LIGHT_GRAY);
            icon.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    listener.pickedEmblem(emblem);
                    hide();
                }
            });
            grid.add(icon).size(UIHelper.dp(50)).pad(UIHelper.dp(4));
            // Starts a new row after every fifth icon: twelve emblems, say, would give rows of 5,
            // 5 and 2.
            if (++count % COLUMNS == 0) {
                grid.row();
            }
        }
        scrollContent.add(grid);
    }
}
