/*
 * Draws one campaign level on the map from the player's progress, which is read once at
 * construction. It picks major-node art or star-dependent minor-node art, then stacks the glow,
 * the icon and any stars. Unlock state sets whether the node takes touches at all. A tap sends the
 * node index, not the level number, to the listener. The preferred size is the icon drawable's
 * natural size, which the map view scales to fit the map, and setPointedTo adds or removes a
 * bobbing loop.
 */
package com.prirevik.rpg.ui.widgets.campaign;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.util.UIHelper;

/**
 * A level of a campaign map: a boss's fortress for a major level, a tower (whole, or crumbled once
 * won) for a minor one, with the stars won. Locked levels are dark and take no taps; a tap on an
 * open level tells the listener. Levels that drop the item being farmed glow.
 */
public class MapNode extends PressableStack {
    private final CampaignType campaignType;
    private final int chapter;
    /**
     * Holds the node index, which getNode returns and taps report; it is not the level number
     * passed to the constructor.
     */
    private final int node;
    private final boolean major;
    private final Image icon;
    private final Image glow;

    public MapNode(RPGSkin skin, CampaignType campaignType, int chapter, int level, final MapNodeListener listener,
            ItemType farmingItem) {
        this.campaignType = campaignType;
        this.chapter = chapter;
        // The campaign keeps its levels, and their progress, at their node indices.
        node = CampaignStats.getNodeIndexFromLevel(campaignType, level);
        IUser<?> user = RPG.app.getYourUser();
        major = CampaignStats.isMajorLevel(campaignType, chapter, node);
        int stars = CampaignHelper.getStarsForLevel(user, campaignType, chapter, node);
        boolean unlocked = CampaignHelper.isLevelUnlocked(user, campaignType, chapter, node);

        // A minor node's art varies with the number of stars won, so a won tower can use different
        // art from an unwon one.
        String asset = major ? CampaignMapData.getMajorNode(chapter, node).assetKey
                : CampaignMapData.getMinorNode(chapter, node, stars).icon;
        glow = new Image(skin.getDrawable("base/campaign/node_glow"), Scaling.fit);
        // The glow shows only when a farming item is given and it is among this node's primary
        // loot; with a null item it stays hidden.
        glow.setVisible(farmingItem != null && CampaignStats.getPrimaryLoot(campaignType, chapter, node).contains(farmingItem));
        icon = new Image(skin.getDrawable(asset), Scaling.fit);
        if (!unlocked) {
            icon.setColor(Color.DARK_GRAY);
        }
        // A stack draws its children in the order they are added, so the glow sits behind the icon
        // and the stars sit on top.
        add(glow);
        add(icon);
        if (stars > 0) {
            Table starTable = new Table();
            // Aligning the table to the bottom keeps the stars along the base of the node.
            starTable.bottom();
            for (int i = 0; i < stars; i++) {
                starTable.add(new Image(skin.getDrawable("base/textures/star"), Scaling.fit)).size(UIHelper.dp(10));
            }
            // The stars ignore touches so that taps on them still reach the node's own listener.
            starTable.setTouchable(Touchable.disabled);
            add(starTable);
        }
        // A locked node is not touchable, so its click listener never fires.
        setTouchable(unlocked ? Touchable.enabled : Touchable.disabled);
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The node index goes into the parameter the interface calls level.
                listener.nodeSelected(MapNode.this.campaignType, MapNode.this.chapter, MapNode.this.node);
            }
        });
    }

    public boolean isMajor() {
        return major;
    }

    public int getNode() {
        return node;
    }

    /** The level the pointer points at bobs gently. */
    public void setPointedTo(boolean pointedTo) {
        // Clearing the actions and the scale first stops repeated calls from stacking bobbing
        // loops, and returns an unpointed node to normal size.
        clearActions();
        setScale(1f);
        if (pointedTo) {
            setTransform(true);
            // Transform must be on for the group's scale to reach its children; the origin at the
            // bottom centre makes the node grow upward from its base.
            setOrigin(getWidth() / 2, 0);
            // Each cycle grows to 108% over 0.5 s and shrinks back over 0.5 s, so one bob takes 1
            // s and repeats until setPointedTo is called again.
            addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.08f, 1.08f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        }
    }

    @Override
    public float getPrefWidth() {
        // Returns the icon drawable's natural width, or 0 when there is none.
        return icon.getDrawable() == null ? 0 : icon.getDrawable().getMinWidth();
    }

    @Override
    public float getPrefHeight() {
        return icon.getDrawable() == null ? 0 : icon.getDrawable().getMinHeight();
    }
}
