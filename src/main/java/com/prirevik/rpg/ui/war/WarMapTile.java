/*
 * Builds the war map from a tiled background atlas and places 14 opponent nodes on it. The
 * constructor loads the map atlas, assembles its tiles into one group sized from the tile data,
 * and creates the nodes. layout then scales fixed node centres, given in a 6000 by 1500 source
 * space, to the assembled map size. layoutPlayers assigns opponents to nodes in order and records
 * each node by player ID, so updatePlayer can refresh a single node later. clearPlayers hides
 * every node.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.g2d.RPGSprite;
import com.prirevik.rpg.g2d.layers.RenderGroupType;
import com.prirevik.rpg.game.data.display.DisplayData;
import com.prirevik.rpg.game.data.display.LayeredDisplayData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WarMapTile extends WidgetGroup {
    /**
     * sourceWidth and sourceHeight give the coordinate space of the node position tables, not the
     * atlas size.
     */
    private float sourceHeight;
    private float sourceWidth;
    private float totalHeight;
    private float totalWidth;
    /**
     * Holds the unscaled height of column 0, summed during the first pass over the atlas.
     */
    private float originalViewHeight;
    private Array<WarMapNode> nodes;
    private WidgetGroup foregroundTiles;
    private WarMapNode recommendedNode;
    /**
     * Maps player IDs to the nodes they were placed on. layoutPlayers clears and refills it on
     * each call.
     */
    private Map<Long, WarMapNode> nodePlayerIDs;

    public WarMapTile(RPGSkin skin, int totalNodeIndex) {
        this.totalHeight = 0F;
        this.totalWidth = 0F;
        this.originalViewHeight = 0F;
        this.sourceWidth = 6000F;
        this.sourceHeight = 1500F;
        this.nodePlayerIDs = new HashMap();
        RPGAssetManager assetManager = RPG.app.getAssetManager();
        DisplayData displayData = new DisplayData();
        LayeredDisplayData data2 = new LayeredDisplayData("world/env/War.atlas", "map", RenderGroupType.BACKGROUND);
        displayData.sortedDisplays.add(data2);
        // Tiles and nodes are built only when the display data reports a successful load.
        if (assetManager.handleLoadDisplayData(displayData, AssetLoadType.FULL)) {
            this.foregroundTiles = this.loadLargeSprite(
                (TextureAtlas) assetManager.get(data2.atlasPath, TextureAtlas.class), data2.regionName,
                UIHelper.pw(100F), UIHelper.ph(100F), 0F, 0F, data2.groupType);
            this.nodes = new Array();
            for (int i = 0; i < 14; ++i) {
                // Node numbering continues from the given offset, so an offset of 14 gives the
                // labels 15 to 28.
                WarMapNode node = new WarMapNode(skin, totalNodeIndex + i);
                this.addActor(node);
                this.nodes.add(node);
            }
        }
    }

    /**
     * Valid indexes are 0 to 13, matching the 14 nodes. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private float getNodePosX(int node) {
        float[] nodePosXs = new float[] {550F, 870F, 1150F, 1850F, 2050F, 2450F, 2700F, 3120F, 3500F, 3800F, 4300F,
            4800F, 5100F, 5420F};
        return nodePosXs[node];
    }

    private float getNodePosY(int node) {
        float[] nodePosYs = new float[] {950F, 450F, 850F, 450F, 1000F, 550F, 1020F, 600F, 1050F, 550F, 1000F, 450F,
            1000F, 600F};
        return nodePosYs[node];
    }

    /**
     * This first pass scans every region in the atlas, not only those matching fileName. It
     * records the largest tile size and the unscaled height of column 0.
     */
    private WidgetGroup loadLargeSprite(TextureAtlas atlas, final String fileName, float width, float height, float x,
        float y, RenderGroupType groupType) {
        int maxTileWidth = 0;
        int maxTileHeight = 0;

        for (Iterator iterator = atlas.getRegions().iterator(); iterator.hasNext();) {
            TextureAtlas.AtlasRegion r = (TextureAtlas.AtlasRegion) iterator.next();
            maxTileWidth = Math.max(maxTileWidth, r.originalWidth);
            maxTileHeight = Math.max(maxTileHeight, r.originalHeight);
            // region names end with "-<column>,<row>"
            String tileName = r.name.substring(r.name.lastIndexOf("-") + 1, r.name.length());
            int xPos;

            try {
                // The column is the text before the comma. A name without a comma makes indexOf
                // return -1, substring then throws, and the region is skipped.
                xPos = Integer.parseInt(tileName.substring(0, tileName.indexOf(44)));
            } catch (Exception e) {
                System.out.println("Poorly formed environment tile name: " + e);
                continue;
            }

            // Summing column 0 gives the full map height in source pixels. For example, rows of
            // 512, 512 and 476 give 1500. The field is added to rather than reset.
            if (xPos == 0) {
                this.originalViewHeight = this.originalViewHeight + (float) r.originalHeight;
            }
        }

        return this.loadLargeSprite(atlas, fileName, width, height, x, y, groupType, maxTileWidth, maxTileHeight,
            this.originalViewHeight);
    }

    private WidgetGroup loadLargeSprite(TextureAtlas atlas, final String fileName, float width, float height, float x,
        float y, RenderGroupType groupType, int maxTileWidth, int maxTileHeight, float originalViewHeight) {
        boolean loadedAtlas = true;
        // One scale factor, taken from the target height, is used for both axes, so the map keeps
        // its aspect ratio. For example, 750 over 1500 gives 0.5.
        float yScale = height / originalViewHeight;
        WidgetGroup foregroundTilesTmp = new WidgetGroup();
        Map<Integer, Float> heightPerRow = new HashMap();
        int maxRow = 0;

        // This pass records each matching row's scaled height and the highest row index. Later
        // tiles of the same row overwrite the height.
        for (Iterator iterator = atlas.getRegions().iterator(); iterator.hasNext();) {
            TextureAtlas.AtlasRegion r = (TextureAtlas.AtlasRegion) iterator.next();
            if (r.name.contains(fileName)) {
                String tileName = r.name.substring(r.name.lastIndexOf("-") + 1, r.name.length());
                int z;

                try {
                    z = Integer.parseInt(tileName.substring(tileName.indexOf(44) + 1, tileName.length()));
                } catch (Exception e) {
                    System.out.println("Poorly formed environment tile name: " + e);
                    continue;
                }

                heightPerRow.put(z, r.originalHeight * yScale);
                maxRow = Math.max(maxRow, z);
            }
        }

        // This second pass creates one UISprite per matching, well-formed tile.
        for (Iterator iterator = atlas.getRegions().iterator(); iterator.hasNext();) {
            TextureAtlas.AtlasRegion r = (TextureAtlas.AtlasRegion) iterator.next();
            if (r.name.contains(fileName)) {
                String tileName = r.name.substring(r.name.lastIndexOf("-") + 1, r.name.length());
                int xPos;
                int yPos;

                try {
                    int separator = tileName.indexOf(44);
                    xPos = Integer.parseInt(tileName.substring(0, separator));
                    yPos = Integer.parseInt(tileName.substring(separator + 1, tileName.length()));
                } catch (Exception e) {
                    System.out.println("Poorly formed environment tile name: " + e);
                    continue;
                }

                RPGSprite sprite = new RPGSprite(r);
                // Only the first successfully parsed sprite gets the parent atlas.
                if (loadedAtlas) {
                    sprite.setParentAtlas(atlas);
                    loadedAtlas = false;
                }

                float heightOffset = 0F;

                // Rows stack upward from the highest index, so row 0 ends up on top. With rows 0
                // to 2 of scaled heights 256, 256 and 238, row 2 sits at 0, row 1 at 238 and row 0
                // at 494. Every row index from yPos+1 to maxRow must have an entry, or get returns
                // null and unboxing fails.
                for (int row = maxRow; row > yPos; --row) {
                    heightOffset += heightPerRow.get(row);
                }

                // Columns are placed at multiples of the widest tile and then scaled, so a
                // narrower last column still starts on the grid.
                float widthAmount = (float) maxTileWidth * (float) xPos;
                UISprite temp = new UISprite(sprite);
                foregroundTilesTmp.addActor(temp);
                temp.setPosition(x + widthAmount * yScale, y + heightOffset);
                temp.setSize((float) r.originalWidth * yScale, (float) r.originalHeight * yScale);
                // layout copies the actor size to the sprite, so it must follow setSize.
                temp.layout();
                // The map's total height sums column 0 tiles, and its total width sums row 0
                // tiles.
                if (xPos == 0) {
                    this.totalHeight += temp.getHeight();
                }

                if (yPos == 0) {
                    this.totalWidth += temp.getWidth();
                }
            }
        }

        this.addActor(foregroundTilesTmp);
        return foregroundTilesTmp;
    }

    private void updateNodePositions() {
        // These are the ratios between the assembled map and the source space. For example, a
        // totalWidth of 3000 gives 0.5, which puts node 0's centre at x 275.
        float xScale = this.totalWidth / this.sourceWidth;
        float yScale = this.totalHeight / this.sourceHeight;

        for (int i = 0; i < this.nodes.size; ++i) {
            WarMapNode node = this.nodes.get(i);
            // The size is fixed before positioning, so half the width and height can be subtracted
            // to centre the node on its point.
            node.setWidth(UIHelper.ph(26F));
            node.setHeight(UIHelper.ph(26F));
            node.layout();
            float posX = this.getNodePosX(i);
            float posY = this.getNodePosY(i);
            node.setPosition(posX * xScale - node.getWidth() / 2F, posY * yScale - node.getHeight() / 2F);
        }

    }

    public void clearPlayers() {
        for (WarMapNode node : this.nodes) {
            node.clearPlayerData();
        }

    }

    @Override
    public float getPrefHeight() {
        // The preferred size is the summed tile size, which stays 0 unless the tiles were built.
        return this.totalHeight;
    }

    @Override
    public float getPrefWidth() {
        return this.totalWidth;
    }

    public WarMapNode getRecommendedNode() {
        return this.recommendedNode;
    }

    @Override
    public void layout() {
        this.updateNodePositions();
        // Nodes are positioned first, then the tile group is stretched to this widget's bounds.
        this.foregroundTiles.setBounds(0F, 0F, this.getWidth(), this.getHeight());
    }

    /**
     * Opponents past the 14th are ignored, and nodes beyond the opponent count are left as they
     * were. When several opponents are recommended, the last one becomes recommendedNode.
     */
    public void layoutPlayers(List<WarOpponentInfo> opponents) {
        this.recommendedNode = null;
        this.nodePlayerIDs.clear();

        for (int i = 0; i < opponents.size(); ++i) {
            if (i < this.nodes.size) {
                WarOpponentInfo info = opponents.get(i);
                WarMapNode node = this.nodes.get(i);
                node.setPlayerData(info);
                if (info.recommended) {
                    this.recommendedNode = node;
                    // The name lets this node be found by its UIComponentName.
                    node.setName(UIComponentName.WAR_RECOMMENDED_NODE.name());
                } else {
                    node.setName(null);
                }

                // Nodes are keyed by player ID, so a duplicate ID keeps only the later node.
                this.nodePlayerIDs.put(info.info.iD.longValue(), node);
            }
        }
    }

    public void updatePlayer(WarOpponentInfo updatedInfo) {
        // Opponents not placed by the last layoutPlayers call are ignored.
        if (this.nodePlayerIDs.containsKey(updatedInfo.info.iD.longValue())) {
            com.badlogic.gdx.Gdx.app.log("WarMapTile", "Updating opponent " + updatedInfo.info.name);
            WarMapNode node = this.nodePlayerIDs.get(updatedInfo.info.iD.longValue());
            node.setPlayerData(updatedInfo);
            if (!updatedInfo.recommended) {
                node.setName(null);
            } else {
                this.recommendedNode = node;
                node.setName(UIComponentName.WAR_RECOMMENDED_NODE.name());
            }
        }

    }

    /**
     * Wraps an RPGSprite as a scene2d actor, so map tiles can be laid out like widgets.
     */
    public class UISprite extends WidgetGroup {
        private RPGSprite sprite;

        public UISprite(RPGSprite sprite) {
            this.sprite = sprite;
        }

        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            // The sprite is re-centred on the actor's bounds on every draw, so moving the actor
            // moves the tile.
            this.sprite.setCenter(this.getX() + this.getWidth() / 2.0F, this.getY() + this.getHeight() / 2.0F);
            this.sprite.draw(batch);
        }

        @Override
        public float getPrefHeight() {
            // The preferred size is a quarter of the region, using integer division. For example,
            // a height of 1023 gives 255.
            return (float) (this.sprite.getRegionHeight() / 4);
        }

        @Override
        public float getPrefWidth() {
            return (float) (this.sprite.getRegionWidth() / 4);
        }

        @Override
        public void layout() {
            // Keeps the sprite size equal to the actor size, which draw relies on when it centres
            // the sprite.
            float width = this.getWidth();
            float height = this.getHeight();
            this.sprite.setSize(width, height);
        }
    }
}
