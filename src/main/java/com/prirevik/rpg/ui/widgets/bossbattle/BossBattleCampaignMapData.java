/*
 * Holds per-chapter node positions in map-image coordinates and maps a chapter number to a map
 * asset path, its height and its node icon data, served from one shared instance. Chapter numbers
 * past the stored position lists, or past the major icon enum, fall back to the last entry by
 * counting down. getMap and getOriginalMapHeight instead use chapterType % 9. The two nested enums
 * carry asset keys plus fractions for sizing and offsetting node icons.
 */
package com.prirevik.rpg.ui.widgets.bossbattle;

import java.util.ArrayList;
import java.util.List;

public class BossBattleCampaignMapData {
    
    public static final boolean DEBUG_MAPS = false;
    
    /**
     * Created eagerly; the constructor is public, so other instances with the same data can also
     * be built.
     */
    private static BossBattleCampaignMapData INSTANCE = new BossBattleCampaignMapData();
    public static BossBattleCampaignMapData getInstance() {
        return INSTANCE;
    }
    
    /**
     * Parallel lists indexed by chapter; each array holds seven node coordinates, the last of
     * which is 0.
     */
    private List<float[]> chapterPositionsX = new ArrayList<float[]>();
    private List<float[]> chapterPositionsY = new ArrayList<float[]>();
    
    public BossBattleCampaignMapData() {
        // Chapter 0
    	chapterPositionsX.add(new float[] {150, 280, 480, 600, 820, 1050, 0});
        chapterPositionsY.add(new float[] {330, 120, 140, 310, 250, 90, 0});
        
        // Chapter 1
        chapterPositionsX.add(new float[] {150, 280, 480, 600, 820, 1050, 0});
        chapterPositionsY.add(new float[] {330, 120, 140, 310, 250, 90, 0});
        
        // Chapter 2
        chapterPositionsX.add(new float[] {240, 220, 640, 510, 880, 980, 0});
        chapterPositionsY.add(new float[] {120, 360, 340, 170, 120, 260, 0});
        
        // Chapter 3
        chapterPositionsX.add(new float[] {160, 300, 540, 620, 820, 1030, 0});
        chapterPositionsY.add(new float[] {170, 330, 320, 120, 100, 220, 0});
        
        // Chapter 4
        chapterPositionsX.add(new float[] {187, 454, 471, 716, 762, 1030, 0});
        chapterPositionsY.add(new float[] {295, 360, 123, 103, 301, 196, 0});
        
        // Chapter 5
        chapterPositionsX.add(new float[] {187, 244, 471, 686, 812, 1030, 0});
        chapterPositionsY.add(new float[] {385, 148, 123, 233, 415, 174, 0});
    }
    

    
    public String getMap(int chapterType) {
        final String path = "external_bossbattle_maps/external_bossbattle_maps/";
        // Chapter 11 gives 11 % 9 = 2 and so boss_map3; remainders 6, 7 and 8 fall to default and
        // get boss_map.
        switch (chapterType % 9) {
            case 0:
                return path + "boss_map";
            case 1:
                return path + "boss_map";
            case 2:
            	return path + "boss_map3";
            case 3:
            	return path + "boss_map4";
            case 4:
            	return path + "boss_map5";
            case 5:
            	return path + "boss_map6";
            default:
                return path + "boss_map";
			
        }
    }
    
    /**
     * Returns 1200 for every chapter.
     */
    public float getOriginalMapWidth(int chapterType) {
        return 1200f;
    }
    
    public float getOriginalMapHeight(int chapterType) {
        // Goes with the map that getMap picks: boss_map is 600 tall, every other map 531.
        switch(chapterType % 9) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
                return 600f;
            default:
                return 531f;
        }
    }
    
    public float getNodeX(int chapterType, int node) {
        // Clamps to the last stored chapter: with six entries, chapter 8 reads chapter 5. A node
        // outside 0..6 or a negative chapter throws from the array or list access.
        while (chapterType >= chapterPositionsX.size()) {
            chapterType--;
        }
        return chapterPositionsX.get(chapterType)[node];
    }
    
    public float getNodeY(int chapterType, int node) {
        while (chapterType >= chapterPositionsY.size()) {
            chapterType --;
        }
        return chapterPositionsY.get(chapterType)[node];
    }
    
    /**
     * Ignores chapterType and node; only isCrumbly picks the icon.
     */
    public static MinorNodeIconData getMinorNode(int chapterType, int node, boolean isCrumbly) {
    	if (isCrumbly) return MinorNodeIconData.TOWER_CRUMBLED;
    	return MinorNodeIconData.TOWER_INTACT;
    }
    
    public static MinorNodeIconData getMinorNode(int chapterType, int node, boolean isCrumbly, int shipSkinIndex) {
    	// Only a remainder of 2 picks the ocean towers, so skin index 11 is ocean and 3 is the
    	// plain tower.
    	switch (shipSkinIndex % 9) {
	        case 0:
	        	if (isCrumbly) return MinorNodeIconData.TOWER_CRUMBLED;
	        	else return MinorNodeIconData.TOWER_INTACT;
	        case 1:
	        	if (isCrumbly) return MinorNodeIconData.TOWER_CRUMBLED;
		    	else return MinorNodeIconData.TOWER_INTACT;
	        case 2:
	        	if (isCrumbly) return MinorNodeIconData.ORCEAN_TOWER_CRUMBLED;
	        	else return MinorNodeIconData.ORCEAN_TOWER_INTACT;
	        case 3:
	        	if (isCrumbly) return MinorNodeIconData.TOWER_CRUMBLED;
		    	else return MinorNodeIconData.TOWER_INTACT;
	        case 4:
	        	if (isCrumbly) return MinorNodeIconData.TOWER_CRUMBLED;
		    	else return MinorNodeIconData.TOWER_INTACT;
	        case 5:
	        	if (isCrumbly) return MinorNodeIconData.TOWER_CRUMBLED;
		    	else return MinorNodeIconData.TOWER_INTACT;
	        default:
	        	if (isCrumbly) return MinorNodeIconData.TOWER_CRUMBLED;
		    	else return MinorNodeIconData.TOWER_INTACT;
		
	    }
    }
    
    public static MajorNodeIconData getMajorNode(int chapterType, int node) {
        // With a single enum value, every non-negative chapter returns CH1_BOSS1.
        while (chapterType >= MajorNodeIconData.values().length) {
            chapterType--;
        }
        return MajorNodeIconData.values()[chapterType];
        
    }
    
    public enum MinorNodeIconData {
    	TOWER_INTACT("base/campaign/intact_tower", 0.55f, 1.0f, 0.2f), 
        TOWER_CRUMBLED("base/campaign/crumbly_tower", 0.55f, 1.0f, 0.2f),
        ORCEAN_TOWER_INTACT("external_campaign_maps/external_campaign_maps/Ocean_Minor_Node_intact", 0.55f, 1.0f, 0.2f),
        ORCEAN_TOWER_CRUMBLED("external_campaign_maps/external_campaign_maps/Ocean_Minor_Node_crumbled", 0.55f, 1.0f, 0.2f);
        
        public String icon;
        public float heightPercent;
        public float widthPercent;
        public float leftOffset;
        
        /**
         * Arguments come in the order width, height, left offset, so 0.55 is the width fraction.
         */
        private MinorNodeIconData(String icon, float widthPercent, float heightPercent, float leftOffset) {
            this.icon = icon;
            this.heightPercent = heightPercent;
            this.widthPercent = widthPercent;
            this.leftOffset = leftOffset;
        }
    }
    
    public enum MajorNodeIconData {
        CH1_BOSS1("external_bossbattle_maps/external_bossbattle_maps/summit_for_showdown", 0.12f, 0.05f, 0.88f, 0.95f, 1.25f);
        public String assetKey;
        public float leftPercentOffset;
        public float bottomPercentOffset;
        public float widthPercent;
        public float heightPercent;
        public float internalScaling;
        
        /**
         * The shorter constructors default offsets to 0, size fractions to 1 and internal scaling
         * to 1.
         */
        private MajorNodeIconData(String key) {
            this(key, 0, 0, 1, 1);
        }
        
        private MajorNodeIconData(String key, float leftOffsetPercent, float bottomOffsetPercent, float widthPercent, float heightPercent) {
            this(key, leftOffsetPercent, bottomOffsetPercent, widthPercent, heightPercent, 1);
        }
        
        private MajorNodeIconData(String key, float leftOffsetPercent, float bottomOffsetPercent, float widthPercent, float heightPercent, float internalScaling) {
            this.assetKey = key;
            this.leftPercentOffset = leftOffsetPercent;
            this.bottomPercentOffset = bottomOffsetPercent;
            this.widthPercent = widthPercent;
            this.heightPercent = heightPercent;
            this.internalScaling = internalScaling;
        }
    }
}
