package com.prirevik.rpg.ui.widgets.campaign;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.screens.CampaignBattleInfoScreen;
import com.prirevik.rpg.util.UIHelper;

/**
 * The map of a campaign chapter with a node for each of its levels, placed where the chapter's map
 * data puts them and scaled with the map. A tap on a node tells the listener and opens that
 * level's battle screen. Nodes are made only while loaded, as the chapter is shown.
 */
public class CampaignMapView extends WidgetGroup {
    private final RPGSkin skin;
    private final CampaignType campaignType;
    private final int chapter;
    private final MapNodeListener nodeListener;
    private final Array<MapNode> nodes = new Array<>();
    private final Drawable map;
    private final Image mapImage;

    public CampaignMapView(RPGSkin skin, CampaignType campaignType, int chapter, final MapNodeListener listener) {
        this.skin = skin;
        this.campaignType = campaignType;
        this.chapter = chapter;
        // Every tap plays the sound, tells the caller's listener (when there is one), and only
        // then opens the level's battle screen.
        this.nodeListener = new MapNodeListener() {
            @Override
            public void nodeSelected(CampaignType mapType, int chapter, int level) {
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                if (listener != null) {
                    listener.nodeSelected(mapType, chapter, level);
                }
                RPG.app.getScreenManager().pushScreen(new CampaignBattleInfoScreen(mapType, chapter, level));
            }
        };
        UIHelper.loadOptionalDynamicUI("ui/external_campaign_maps.atlas");
        map = skin.getDrawable(CampaignMapData.getInstance().getMap(chapter));
        mapImage = new Image(map, Scaling.fit);
        // 1 is Align.center. The fitted map is centred, with empty margins where the aspect ratios
        // differ.
        mapImage.setAlign(1);
        addActor(mapImage);
    }

    public float getMapBottom() {
        // mapImage sits at 0,0, so these image coordinates are also this view's own coordinates.
        return mapImage.getImageY();
    }

    public float getMapHeight() {
        return mapImage.getImageHeight();
    }

    public float getMapWidth() {
        return mapImage.getImageWidth();
    }

    @Override
    public float getPrefWidth() {
        // validate() runs layout() first, so the size returned is the map as drawn at the view's
        // current size, not the drawable's own size.
        validate();
        return getMapWidth();
    }

    @Override
    public float getPrefHeight() {
        validate();
        return getMapHeight();
    }

    /** The top centre of the level's node, in the relative actor's coordinates; null with no nodes. */
    public Vector2 getPointerLocation(int nodeIndex, User user, Actor relativeActor) {
        MapNode node = getPointerNode(nodeIndex);
        if (node == null) {
            return null;
        }
        // The top centre of the node, in this view's coordinates before conversion.
        Vector2 position = new Vector2(node.getX() + node.getWidth() / 2, node.getY() + node.getHeight());
        return localToAscendantCoordinates(relativeActor, position);
    }

    /** The node of the level at the given node index; null if the chapter has none there. */
    public MapNode getPointerNode(int node) {
        // Matches on the node index, not the level; nodes is kept in level order.
        for (MapNode mapNode : nodes) {
            if (mapNode.getNode() == node) {
                return mapNode;
            }
        }
        return null;
    }

    @Override
    public void layout() {
        // layout() must run on the image before its fitted size and offset are read just below.
        mapImage.setBounds(0, 0, getWidth(), getHeight());
        mapImage.layout();
        float mapWidth = mapImage.getImageWidth();
        float mapHeight = mapImage.getImageHeight();
        CampaignMapData data = CampaignMapData.getInstance();
        // Two scales are used: node positions scale from the original map size in the chapter's
        // data, and node sizes from the drawable's size. For example, a 1024-wide drawable drawn
        // 512 wide halves node sizes, while an original width of 2048 puts data x 1000 at 250 +
        // xOffset.
        float mapXScale = mapWidth / data.getOriginalMapWidth(chapter);
        float mapYScale = mapHeight / data.getOriginalMapHeight(chapter);
        float nodeXScale = mapWidth / map.getMinWidth();
        float nodeYScale = mapHeight / map.getMinHeight();
        float xOffset = mapImage.getImageX();
        float yOffset = mapImage.getImageY();
        for (int level = 0; level < nodes.size; level++) {
            MapNode node = nodes.get(level);
            // nodes is indexed by level, but the map data by node index.
            int index = CampaignStats.getNodeIndexFromLevel(campaignType, level);
            node.setSize(node.getPrefWidth() * nodeXScale, node.getPrefHeight() * nodeYScale);
            // The node is centred across its point on x; its bottom edge sits on the point.
            node.setPosition(xOffset + data.getNodeX(chapter, index) * mapXScale - node.getWidth() / 2,
                    yOffset + data.getNodeY(chapter, index) * mapYScale);
        }
    }

    /** Makes the nodes of the chapter's levels, those that drop the farmed item glowing. */
    public void loadNodes(ItemType farmingItem) {
        // Already loaded nodes are kept; a rebuild goes through updateNodes or unloadNodes.
        if (nodes.size > 0) {
            return;
        }
        for (int level = 0; level < CampaignStats.getNumLevels(campaignType, chapter); level++) {
            MapNode node = new MapNode(skin, campaignType, chapter, level, nodeListener, farmingItem);
            nodes.add(node);
            addActor(node);
        }
        // Makes layout() size and place the new nodes.
        invalidate();
    }

    public void unloadNodes() {
        for (MapNode node : nodes) {
            node.remove();
        }
        // Emptying the list lets the next loadNodes build them again.
        nodes.clear();
    }

    /** Makes the loaded nodes again, so they show the levels' present state. */
    public void updateNodes(ItemType farmingItem) {
        // Does nothing while unloaded, so an unloaded view stays empty.
        if (nodes.size == 0) {
            return;
        }
        unloadNodes();
        loadNodes(farmingItem);
    }
}
