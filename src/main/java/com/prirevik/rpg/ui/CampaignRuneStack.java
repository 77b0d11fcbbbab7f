package com.prirevik.rpg.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.util.UIHelper;

/**
 * The badge in the corner of a campaign map that shows the set of the runes its chapter drops:
 * the set's icon on a round stone.
 */
public class CampaignRuneStack extends Stack {
    private final RPGSkin skin;
    private final Image setIcon;

    public CampaignRuneStack(RPGSkin skin) {
        this.skin = skin;
        // The set icons come from an optional atlas, loaded before setRuneSetType looks any up.
        UIHelper.loadOptionalDynamicUI("ui/external_runes.atlas");
        setIcon = new Image();
        setIcon.setScaling(Scaling.fit);
        Table iconTable = new Table();
        iconTable.add(setIcon).expand().fill().pad(UIHelper.dp(6));
        // Stacked in order: the badge first, then the icon over it.
        add(new Image(skin.getDrawable("base/campaign/rune_badge"), Scaling.fit));
        add(iconTable);
    }

    public void setRuneSetType(RuneSetType runeSetType) {
        // No set, or the DEFAULT set, shows the bare badge.
        setIcon.setDrawable(runeSetType == null || runeSetType == RuneSetType.DEFAULT ? null
                : skin.getDrawable(UIHelper.getRuneSetIcon(runeSetType)));
    }
}
