package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.network.messages.GuildEmblemType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

/**
 * A guild's emblem at full size, in the border its guild war rank (1 to 5) has earned; rank 0 has
 * the plain border.
 */
public class GuildEmblemIcon extends Stack {
    private final RPGSkin skin;
    private final Image icon;
    private final Image border;
    private GuildEmblemType type;

    public GuildEmblemIcon(RPGSkin skin) {
        // No emblem, in the plain border.
        this(skin, null, 0);
    }

    public GuildEmblemIcon(RPGSkin skin, GuildEmblemType type, int warBorder) {
        this.skin = skin;
        icon = new Image();
        icon.setScaling(Scaling.fit);
        border = new Image();
        border.setScaling(Scaling.fit);
        Table iconTable = new Table();
        // The emblem sits 6dp inside the border, which is stacked over it.
        iconTable.add(icon).expand().fill().pad(UIHelper.dp(6));
        add(iconTable);
        add(border);
        setGuildEmblemType(type, warBorder);
    }

    public GuildEmblemType getGuildEmblemType() {
        return type;
    }

    /** Shows the emblem (none for null) in the border of the war rank. */
    public void setGuildEmblemType(GuildEmblemType type, Integer warBorder) {
        this.type = type;
        // Null clears the emblem and leaves only the border.
        icon.setDrawable(type == null ? null : skin.getDrawable(UIHelper.getEmblemAsset(type)));
        // A null rank counts as 0. Any rank outside 1 to 5, negative ones included, gets the plain
        // border.
        int rank = warBorder == null ? 0 : warBorder;
        border.setDrawable(skin.getDrawable(rank >= 1 && rank <= 5 ? "base/guild/guild_rank" + rank : "base/guild/emblem_border"));
    }
}
