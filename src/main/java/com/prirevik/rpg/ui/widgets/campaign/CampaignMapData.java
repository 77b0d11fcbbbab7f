/*
 * Supplies the layout data for a chapter-based campaign map: which background asset a chapter
 * uses, where each of its nodes sits, and which icon asset and box fractions a node's image gets.
 * Chapters are passed as zero-based indices. The constructor fills two parallel lists with one X
 * array and one Y array per chapter, 29 pairs in all, and getNodeX and getNodeY read them, falling
 * back to the last pair when the index runs past the end. Major-node icons come from a flat enum
 * laid out in blocks of seven per chapter, which getMajorNode indexes from the chapter and a node
 * index that is a multiple of three; minor-node icons depend on the chapter and on whether damage
 * is positive. Map keys come from explicit branches for later chapters and a cycle of nine for the
 * rest, and one eagerly built instance is shared through getInstance while the icon lookups are
 * static.
 */
package com.prirevik.rpg.ui.widgets.campaign;

import java.util.ArrayList;
import java.util.List;

/**
 * Node coordinates are instance state, while the icon tables and icon lookups are static. Each
 * instance builds its own pair of coordinate lists in the constructor, and because that
 * constructor is public, an instance made with new is separate from the one getInstance returns.
 */
public class CampaignMapData {
	
	/**
	 * Compile-time constant set to false; any code that reads it sees false for as long as this
	 * line stays as it is.
	 */
	public static final boolean DEBUG_MAPS = false;
	/**
	 * Created during class initialization, so the first use of the class, even a call to the
	 * static getMajorNode, runs the constructor and builds every coordinate array. Nothing in this
	 * class reassigns it, so getInstance always returns this object.
	 */
	private static CampaignMapData INSTANCE = new CampaignMapData();
	
	/**
	 * One float array per chapter, in the order the constructor adds them, so the list index
	 * equals the zero-based chapter and the array index is the node number. Must stay the same
	 * length as chapterPositionsY and be filled in step with it, because getNodeX and getNodeY
	 * each clamp against their own list's size.
	 */
	private List<float[]> chapterPositionsX;
	/**
	 * Y counterpart of chapterPositionsX; element i pairs with element i of that list, node for
	 * node.
	 */
	private List<float[]> chapterPositionsY;
	
	/**
	 * Returns the shared instance built at class initialization; the JVM completes that
	 * initialization before any caller can reach this method, so no lazy creation or locking is
	 * needed.
	 */
	public static CampaignMapData getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Flat table of major-node artwork: each constant pairs an asset key with four box fractions
	 * and a scale factor. getMajorNode reads it by ordinal, treating it as consecutive blocks of
	 * seven constants per chapter, so declaration order, not the constant names, decides which
	 * chapter and node an entry serves.
	 */
	public enum MajorNodeIconData {
		/**
		 * Ordinal 0, the start of the block for chapter index 0; this constant is also what
		 * getMajorNode returns for any node index it does not map.
		 */
		CH1_BOSS1("base/campaign/ch1_boss1", 0.22f, 0.06f, 0.6f, 0.9f, 1.2f),
		CH1_BOSS2("base/campaign/ch1_boss2", 0.18f, 0.06f, 0.8f, 0.95f, 1.1f),
		/**
		 * Only four numbers follow the key, so the five-argument constructor supplies
		 * internalScaling 1.
		 */
		CH1_BOSS3("base/campaign/ch1_boss3", 0.12f, 0.12f, 0.87f, 0.88f),
		CH1_BOSS4("base/campaign/ch1_boss4", 0.12f, 0.0f, 0.89f, 1.0f),
		CH1_BOSS5("base/campaign/ch1_boss5", 0.2f, 0.05f, 0.62f, 0.95f, 0.8f),
		CH1_BOSS6("base/campaign/ch1_boss6", 0.15f, 0f, 0.86f, 1.0f, 0.8f),
		CH1_BOSS7("base/campaign/ch1_boss7", 0.12f, 0.05f, 0.88f, 0.95f, 0.8f),
		CH2_BOSS1("base/campaign/ch2_boss1", 0.06f, 0.05f, 0.94f, 0.95f),
		CH2_BOSS2("base/campaign/ch2_boss2", 0.00f, 0.1f, 1f, 0.9f, 0.8f),
		CH2_BOSS3("base/campaign/ch2_boss3", 0.05f, 0.05f, 0.9f, 0.95f, 0.8f),
		CH2_BOSS4("base/campaign/ch2_boss4", 0.00f, 0.05f, 1f, 0.95f, 0.8f),
		CH2_BOSS5("base/campaign/ch2_boss5", 0.00f, 0.05f, 1f, 0.95f),
		CH2_BOSS6("base/campaign/ch2_boss6", 0.07f, 0.00f, 0.8f, 1.0f, 0.8f),
		CH2_BOSS7("base/campaign/ch2_boss7", 0.07f, 0.05f, 0.93f, 0.95f, 0.9f),
		/**
		 * From here on the keys use the external_campaign_maps prefix; the entries for the first
		 * two chapters use base/campaign.
		 */
		CH3_BOSS1("external_campaign_maps/external_campaign_maps/ch3_boss1", 0.25f, 0.05f, 0.75f, 0.98f), 
		CH3_BOSS2("external_campaign_maps/external_campaign_maps/ch3_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 1.2f), 
		CH3_BOSS3("external_campaign_maps/external_campaign_maps/ch3_boss3", 0.06f, 0.05f, 0.92f, 0.98f, 1.0f), 
		CH3_BOSS4("external_campaign_maps/external_campaign_maps/ch3_boss4", 0.1f, 0.1f, 0.9f, 0.9f, 0.9f),
		CH3_BOSS5("external_campaign_maps/external_campaign_maps/ch3_boss5", 0.1f, 0.0f, 0.9f, 0.98f, 1.2f),
		/**
		 * Only an asset key is given, so the one-argument constructor sets both offsets to 0,
		 * width and height to 1 and scaling to 1.
		 */
		CH3_BOSS6("external_campaign_maps/external_campaign_maps/ch3_boss6"),
		CH3_BOSS7("external_campaign_maps/external_campaign_maps/ch3_boss7", 0.05f, 0.05f, 0.95f, 0.95f),
		CH4_BOSS1("external_campaign_maps/external_campaign_maps/ch4_boss1", 0.07f, 0.08f, 0.92f, 0.92f),
		CH4_BOSS2("external_campaign_maps/external_campaign_maps/ch4_boss2", 0.2f, 0.06f, 0.8f, 0.95f, 1.2f),
		CH4_BOSS3("external_campaign_maps/external_campaign_maps/ch4_boss3", 0.15f, 0.03f, 0.85f, 0.7f),
		CH4_BOSS4("external_campaign_maps/external_campaign_maps/ch4_boss4", 0.1f, 0.05f, 0.9f, 0.95f, 0.8f),
		CH4_BOSS5("external_campaign_maps/external_campaign_maps/ch4_boss5", 0.1f, 0.05f, 0.9f, 0.95f, 0.8f),
		CH4_BOSS6("external_campaign_maps/external_campaign_maps/ch4_boss6", 0.2f, 0.08f, 0.6f, 0.5f),
		CH4_BOSS7("external_campaign_maps/external_campaign_maps/ch4_boss7", 0.1f, 0.02f, 0.9f, 0.98f),
		CH5_BOSS1("external_campaign_maps/external_campaign_maps/ch5_boss1", 0.2f, 0.08f, 0.78f, 0.92f),
		CH5_BOSS2("external_campaign_maps/external_campaign_maps/ch5_boss2", 0.1f, 0.02f, 0.9f, 0.98f, 1.1f),
		CH5_BOSS3("external_campaign_maps/external_campaign_maps/ch5_boss3", 0.08f, 0.02f, 0.94f, 0.9f, 0.7f),
		CH5_BOSS4("external_campaign_maps/external_campaign_maps/ch5_boss4", 0.15f, 0.03f, 0.8f, 0.95f),
		CH5_BOSS5("external_campaign_maps/external_campaign_maps/ch5_boss5", 0.15f, 0.08f, 0.8f, 0.92f, 0.8f),
		CH5_BOSS6("external_campaign_maps/external_campaign_maps/ch5_boss6", 0.1f, 0.02f, 0.83f, 0.94f, 0.9f),
		CH5_BOSS7("external_campaign_maps/external_campaign_maps/ch5_boss7", 0.1f, 0.02f, 0.76f, 0.98f),
		CH6_BOSS1("external_campaign_maps/external_campaign_maps/ch6_boss1", 0.05f, 0.1f, 0.92f, 0.8f),
		CH6_BOSS2("external_campaign_maps/external_campaign_maps/ch6_boss2", 0.1f, 0.0f, 0.88f, 1.0f, 0.8f),
		CH6_BOSS3("external_campaign_maps/external_campaign_maps/ch6_boss3", 0.0f, 0.03f, 0.97f, 1.0f),
		CH6_BOSS4("external_campaign_maps/external_campaign_maps/ch6_boss4", 0.1f, 0.0f, 0.9f, 1.0f, 0.8f),
		CH6_BOSS5("external_campaign_maps/external_campaign_maps/ch6_boss5", 0.1f, 0.05f, 0.9f, 0.95f, 0.8f),
		CH6_BOSS6("external_campaign_maps/external_campaign_maps/ch6_boss6", 0.15f, 0.05f, 0.85f, 0.7f, 0.8f),
		CH6_BOSS7("external_campaign_maps/external_campaign_maps/ch6_boss7",  0.02f, 0.05f, 0.97f, 0.87f, 0.8f),
		CH7_BOSS1("external_campaign_maps/external_campaign_maps/ch7_boss1", 0.15f, 0.05f, 0.7f, 0.95f),
		CH7_BOSS2("external_campaign_maps/external_campaign_maps/ch7_boss2", 0.15f, 0.05f, 0.75f, 0.95f, 0.9f),
		CH7_BOSS3("external_campaign_maps/external_campaign_maps/ch7_boss3", 0.05f, 0.1f, 0.95f, 0.85f, 0.8f),
		CH7_BOSS4("external_campaign_maps/external_campaign_maps/ch7_boss4", 0.08f, 0.0f, 0.92f, 1.0f, 0.8f),
		CH7_BOSS5("external_campaign_maps/external_campaign_maps/ch7_boss5", 0.05f, 0.05f, 0.95f, 0.9f, 0.8f),
		CH7_BOSS6("external_campaign_maps/external_campaign_maps/ch7_boss6", 0.15f, 0.05f, 0.75f, 0.95f, 0.9f),
		CH7_BOSS7("external_campaign_maps/external_campaign_maps/ch7_boss7", 0.15f, 0.03f, 0.7f, 0.97f),
		CH8_BOSS1("external_campaign_maps/external_campaign_maps/ch8_boss1", 0.15f, 0.05f, 0.7f, 0.8f),
		CH8_BOSS2("external_campaign_maps/external_campaign_maps/ch8_boss2", 0.15f, 0.05f, 0.75f, 0.95f, 0.9f),
		CH8_BOSS3("external_campaign_maps/external_campaign_maps/ch8_boss3", 0.05f, 0.1f, 0.95f, 0.85f, 0.6f),
		CH8_BOSS4("external_campaign_maps/external_campaign_maps/ch8_boss4", 0.08f, 0.0f, 0.92f, 1.0f, 0.6f),
		CH8_BOSS5("external_campaign_maps/external_campaign_maps/ch8_boss5", 0.05f, 0.05f, 0.95f, 0.9f, 0.7f),
		CH8_BOSS6("external_campaign_maps/external_campaign_maps/ch8_boss6", 0.15f, 0.05f, 0.75f, 0.95f, 0.9f),
		CH8_BOSS7("external_campaign_maps/external_campaign_maps/ch8_boss7", 0.15f, 0.03f, 0.7f, 0.97f),
		CH9_BOSS1("external_campaign_maps/external_campaign_maps/ch9_boss1", 0.15f, 0.05f, 0.7f, 0.8f, 0.9f),
		CH9_BOSS2("external_campaign_maps/external_campaign_maps/ch9_boss2", 0.15f, 0.05f, 0.75f, 0.95f, 0.9f),
		CH9_BOSS3("external_campaign_maps/external_campaign_maps/ch9_boss3", 0.05f, 0.1f, 0.95f, 0.85f, 0.6f),
		CH9_BOSS4("external_campaign_maps/external_campaign_maps/ch9_boss4", 0.08f, 0.0f, 0.92f, 1.0f, 0.6f),
		CH9_BOSS5("external_campaign_maps/external_campaign_maps/ch9_boss5", 0.05f, 0.05f, 0.95f, 0.9f, 0.7f),
		CH9_BOSS6("external_campaign_maps/external_campaign_maps/ch9_boss6", 0.15f, 0.05f, 0.75f, 0.95f, 0.9f),
		CH9_BOSS7("external_campaign_maps/external_campaign_maps/ch9_boss7", 0.15f, 0.03f, 0.7f, 0.97f, 0.7f),
		/**
		 * The CH10 box fractions repeat CH1's entry for entry, for example 0.22, 0.06, 0.6, 0.9
		 * for BOSS1; only internalScaling differs, here 1.0 instead of 1.2.
		 */
		CH10_BOSS1("external_campaign_maps/external_campaign_maps/ch10_boss1", 0.22f, 0.06f, 0.6f, 0.9f, 1.0f),
		CH10_BOSS2("external_campaign_maps/external_campaign_maps/ch10_boss2", 0.18f, 0.06f, 0.8f, 0.95f, 0.8f),
		CH10_BOSS3("external_campaign_maps/external_campaign_maps/ch10_boss3", 0.12f, 0.12f, 0.87f, 0.88f, 0.8f),
		CH10_BOSS4("external_campaign_maps/external_campaign_maps/ch10_boss4", 0.12f, 0.0f, 0.89f, 1.0f, 0.8f),
		CH10_BOSS5("external_campaign_maps/external_campaign_maps/ch10_boss5", 0.2f, 0.05f, 0.62f, 0.95f, 0.8f),
		CH10_BOSS6("external_campaign_maps/external_campaign_maps/ch10_boss6", 0.15f, 0f, 0.86f, 1.0f, 0.8f),
		CH10_BOSS7("external_campaign_maps/external_campaign_maps/ch10_boss7", 0.12f, 0.05f, 0.88f, 0.95f, 0.8f),
		CH11_BOSS1("external_campaign_maps/external_campaign_maps/ch11_boss1", 0.06f, 0.05f, 0.94f, 0.90f, 0.9f),
		CH11_BOSS2("external_campaign_maps/external_campaign_maps/ch11_boss2", 0.00f, 0.1f, 1f, 0.9f, 0.8f),
		CH11_BOSS3("external_campaign_maps/external_campaign_maps/ch11_boss3", 0.05f, 0.05f, 0.9f, 0.95f, 0.8f),
		CH11_BOSS4("external_campaign_maps/external_campaign_maps/ch11_boss4", 0.00f, 0.05f, 1f, 0.95f, 0.7f),
		CH11_BOSS5("external_campaign_maps/external_campaign_maps/ch11_boss5", 0.00f, 0.05f, 1f, 0.90f, 0.9f),
		CH11_BOSS6("external_campaign_maps/external_campaign_maps/ch11_boss6", 0.07f, 0.00f, 0.8f, 1.0f, 0.8f),
		CH11_BOSS7("external_campaign_maps/external_campaign_maps/ch11_boss7", 0.07f, 0.05f, 0.93f, 0.95f, 0.9f),
		CH12_BOSS1("external_campaign_maps/external_campaign_maps/ch12_boss1", 0.25f, 0.05f, 0.75f, 0.98f),  
		CH12_BOSS2("external_campaign_maps/external_campaign_maps/ch12_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 1.0f), 
		CH12_BOSS3("external_campaign_maps/external_campaign_maps/ch12_boss3", 0.06f, 0.05f, 0.92f, 0.98f, 0.8f), 
		CH12_BOSS4("external_campaign_maps/external_campaign_maps/ch12_boss4", 0.1f, 0.1f, 0.9f, 0.9f, 0.8f),
		CH12_BOSS5("external_campaign_maps/external_campaign_maps/ch12_boss5", 0.1f, 0.0f, 0.9f, 0.98f, 1.0f),
		/**
		 * Like CH3_BOSS6, this takes all its numbers from the one-argument constructor's defaults.
		 */
		CH12_BOSS6("external_campaign_maps/external_campaign_maps/ch12_boss6"),
		CH12_BOSS7("external_campaign_maps/external_campaign_maps/ch12_boss7", 0.05f, 0.05f, 0.95f, 0.95f),
		CH13_BOSS1("external_campaign_maps/external_campaign_maps/ch13_boss1", 0.15f, 0.05f, 0.6f, 0.6f, 0.87f),
		CH13_BOSS2("external_campaign_maps/external_campaign_maps/ch13_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 1.0f),
		CH13_BOSS3("external_campaign_maps/external_campaign_maps/ch13_boss3", 0.06f, 0.05f, 0.92f, 0.98f, 0.6f),
		CH13_BOSS4("external_campaign_maps/external_campaign_maps/ch13_boss4", 0.1f, 0.1f, 0.9f, 0.9f, 0.8f),
		CH13_BOSS5("external_campaign_maps/external_campaign_maps/ch13_boss5", 0.1f, 0.0f, 0.9f, 0.98f, 0.9f),
		CH13_BOSS6("external_campaign_maps/external_campaign_maps/ch13_boss6", 0.1f, 0.1f, 0.9f, 0.9f, 0.75f),
		CH13_BOSS7("external_campaign_maps/external_campaign_maps/ch13_boss7", 0.05f, 0.05f, 0.95f, 0.95f),
		CH14_BOSS1("external_campaign_maps/external_campaign_maps/ch14_boss1", 0.25f, 0.05f, 0.75f, 0.98f),  
		CH14_BOSS2("external_campaign_maps/external_campaign_maps/ch14_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 0.7f), 
		CH14_BOSS3("external_campaign_maps/external_campaign_maps/ch14_boss3", 0.06f, 0.05f, 0.92f, 0.98f, 0.8f), 
		CH14_BOSS4("external_campaign_maps/external_campaign_maps/ch14_boss4", 0.1f, 0.1f, 0.9f, 0.9f, 0.8f),
		CH14_BOSS5("external_campaign_maps/external_campaign_maps/ch14_boss5", 0.1f, 0.0f, 0.9f, 0.98f, 0.8f),
		CH14_BOSS6("external_campaign_maps/external_campaign_maps/ch14_boss6", 0.1f, 0.1f, 0.9f, 0.9f, 0.7f),
		CH14_BOSS7("external_campaign_maps/external_campaign_maps/ch14_boss7", 0.05f, 0.05f, 0.95f, 0.95f),
		CH15_BOSS1("external_campaign_maps/external_campaign_maps/ch15_boss1", 0.25f, 0.05f, 0.75f, 0.98f),
		CH15_BOSS2("external_campaign_maps/external_campaign_maps/ch15_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 0.7f),
		CH15_BOSS3("external_campaign_maps/external_campaign_maps/ch15_boss3", 0.06f, 0.05f, 0.92f, 0.98f, 0.6f),
		CH15_BOSS4("external_campaign_maps/external_campaign_maps/ch15_boss4", 0.1f, 0.1f, 0.9f, 0.9f, 0.8f),
		CH15_BOSS5("external_campaign_maps/external_campaign_maps/ch15_boss5", 0.1f, 0.0f, 0.9f, 0.98f, 0.8f),
		CH15_BOSS6("external_campaign_maps/external_campaign_maps/ch15_boss6", 0.1f, 0.1f, 0.9f, 0.9f, 0.6f),
		CH15_BOSS7("external_campaign_maps/external_campaign_maps/ch15_boss7", 0.05f, 0.05f, 0.95f, 0.95f, 0.8f),
		CH16_BOSS1("external_campaign_maps/external_campaign_maps/ch16_boss1", 0.25f, 0.05f, 0.75f, 0.98f, 0.9f),
		CH16_BOSS2("external_campaign_maps/external_campaign_maps/ch16_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 0.7f),
		/**
		 * In this block the asset keys do not follow the constant names. getMajorNode picks by
		 * position, so chapter index 15, node 6 returns CH16_BOSS3, whose key ends in ch16_boss4,
		 * while node 9 gets the ch16_boss3 key; BOSS5 and BOSS6 are crossed the same way, and the
		 * CH17 block repeats this ordering.
		 */
		CH16_BOSS3("external_campaign_maps/external_campaign_maps/ch16_boss4", 0.06f, 0.05f, 0.92f, 0.98f, 0.7f),
		CH16_BOSS4("external_campaign_maps/external_campaign_maps/ch16_boss3", 0.1f, 0.1f, 0.9f, 0.9f, 0.8f),
		CH16_BOSS5("external_campaign_maps/external_campaign_maps/ch16_boss6", 0.1f, 0.0f, 0.9f, 0.98f, 0.8f),
		CH16_BOSS6("external_campaign_maps/external_campaign_maps/ch16_boss5", 0.1f, 0.1f, 0.9f, 0.9f, 1.0f),
		CH16_BOSS7("external_campaign_maps/external_campaign_maps/ch16_boss7", 0.05f, 0.05f, 0.95f, 0.95f, 1.0f),
		CH17_BOSS1("external_campaign_maps/external_campaign_maps/ch17_boss1", 0.25f, 0.05f, 0.75f, 0.98f, 0.4f),
		CH17_BOSS2("external_campaign_maps/external_campaign_maps/ch17_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 0.9f),
		CH17_BOSS3("external_campaign_maps/external_campaign_maps/ch17_boss4", 0.06f, 0.05f, 0.92f, 0.98f, 0.8f),
		CH17_BOSS4("external_campaign_maps/external_campaign_maps/ch17_boss3", 0.1f, 0.1f, 0.9f, 0.9f, 0.8f),
		CH17_BOSS5("external_campaign_maps/external_campaign_maps/ch17_boss6", 0.1f, 0.0f, 0.9f, 0.98f, 0.9f),
		CH17_BOSS6("external_campaign_maps/external_campaign_maps/ch17_boss5", 0.1f, 0.1f, 0.9f, 0.9f, 0.9f),
		CH17_BOSS7("external_campaign_maps/external_campaign_maps/ch17_boss7", 0.05f, 0.05f, 0.95f, 0.95f, 1.0f),
		/**
		 * Every CH18 and CH19 entry uses internalScaling 0.35, each with its own box fractions.
		 */
		CH18_BOSS1("external_campaign_maps/external_campaign_maps/ch18_boss1", 0.25f, 0.05f, 0.75f, 0.98f, 0.35f),
		CH18_BOSS2("external_campaign_maps/external_campaign_maps/ch18_boss2", 0.08f, 0.05f, 0.92f, 0.98f, 0.35f),
		CH18_BOSS3("external_campaign_maps/external_campaign_maps/ch18_boss3", 0.06f, 0.05f, 0.92f, 0.98f, 0.35f),
		CH18_BOSS4("external_campaign_maps/external_campaign_maps/ch18_boss4", 0.1f, 0.1f, 0.9f, 0.9f, 0.35f),
		CH18_BOSS5("external_campaign_maps/external_campaign_maps/ch18_boss5", 0.1f, 0.0f, 0.9f, 0.98f, 0.35f),
		CH18_BOSS6("external_campaign_maps/external_campaign_maps/ch18_boss6", 0.1f, 0.1f, 0.9f, 0.9f, 0.35f),
		CH18_BOSS7("external_campaign_maps/external_campaign_maps/ch18_boss7", 0.05f, 0.05f, 0.95f, 0.95f, 0.35f),
		CH19_BOSS1("external_campaign_maps/external_campaign_maps/ch19_boss1", 0.25f, 0.05f, 0.75f, 0.98f, 0.35f),
		CH19_BOSS2("external_campaign_maps/external_campaign_maps/ch19_boss2", 0.08f, 0.05f, 0.92f, 0.98f,0.35f),
		CH19_BOSS3("external_campaign_maps/external_campaign_maps/ch19_boss3", 0.06f, 0.05f, 0.92f, 0.98f, 0.35f),
		CH19_BOSS4("external_campaign_maps/external_campaign_maps/ch19_boss4", 0.1f, 0.1f, 0.9f, 0.9f, 0.35f),
		CH19_BOSS5("external_campaign_maps/external_campaign_maps/ch19_boss5", 0.1f, 0.0f, 0.9f, 0.98f, 0.35f),
		CH19_BOSS6("external_campaign_maps/external_campaign_maps/ch19_boss6", 0.1f, 0.1f, 0.9f, 0.9f, 0.35f),
		CH19_BOSS7("external_campaign_maps/external_campaign_maps/ch19_boss7", 0.05f, 0.05f, 0.95f, 0.95f, 0.35f),
		/**
		 * From CH20 onward most entries use width and height fractions of 1.0; the BOSS5 entries
		 * of CH21 to CH23 use 0.75 instead.
		 */
		CH20_BOSS1("external_campaign_maps/external_campaign_maps/ch20_boss1", 0.25f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH20_BOSS2("external_campaign_maps/external_campaign_maps/ch20_boss2", 0.08f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH20_BOSS3("external_campaign_maps/external_campaign_maps/ch20_boss3", 0.06f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH20_BOSS4("external_campaign_maps/external_campaign_maps/ch20_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.35f),
		CH20_BOSS5("external_campaign_maps/external_campaign_maps/ch20_boss5", 0.1f, 0.0f, 1.0f, 1.0f, 0.35f),
		CH20_BOSS6("external_campaign_maps/external_campaign_maps/ch20_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.35f),
		CH20_BOSS7("external_campaign_maps/external_campaign_maps/ch20_boss7", 0.05f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH21_BOSS1("external_campaign_maps/external_campaign_maps/ch21_boss1", 0.06f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH21_BOSS2("external_campaign_maps/external_campaign_maps/ch21_boss2", 0.08f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH21_BOSS3("external_campaign_maps/external_campaign_maps/ch21_boss3", 0.06f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH21_BOSS4("external_campaign_maps/external_campaign_maps/ch21_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.35f),
		CH21_BOSS5("external_campaign_maps/external_campaign_maps/ch21_boss5", 0.1f, 0.0f, 0.75f, 0.75f, 0.35f),
		CH21_BOSS6("external_campaign_maps/external_campaign_maps/ch21_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.35f),
		CH21_BOSS7("external_campaign_maps/external_campaign_maps/ch21_boss7", 0.05f, 0.05f, 1.0f, 1.0f, 0.35f),
		CH22_BOSS1("external_campaign_maps/external_campaign_maps/ch22_boss1", 0.06f, 0.05f, 1.0f, 1.0f, 0.7f),
		CH22_BOSS2("external_campaign_maps/external_campaign_maps/ch22_boss2", 0.08f, 0.05f, 1.0f, 1.0f, 0.7f),
		CH22_BOSS3("external_campaign_maps/external_campaign_maps/ch22_boss3", 0.06f, 0.05f, 1.0f, 1.0f, 0.7f),
		CH22_BOSS4("external_campaign_maps/external_campaign_maps/ch22_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH22_BOSS5("external_campaign_maps/external_campaign_maps/ch22_boss5", 0.1f, 0.0f, 0.75f, 0.75f, 0.7f),
		CH22_BOSS6("external_campaign_maps/external_campaign_maps/ch22_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH22_BOSS7("external_campaign_maps/external_campaign_maps/ch22_boss7", 0.05f, 0.05f, 1.0f, 1.0f, 0.7f),
		CH23_BOSS1("external_campaign_maps/external_campaign_maps/ch23_boss1", 0.06f, 0.05f, 1.0f, 1.0f, 0.7f),
		CH23_BOSS2("external_campaign_maps/external_campaign_maps/ch23_boss2", 0.08f, 0.05f, 1.0f, 1.0f, 0.7f),
		CH23_BOSS3("external_campaign_maps/external_campaign_maps/ch23_boss3", 0.06f, 0.05f, 1.0f, 1.0f, 0.7f),
		CH23_BOSS4("external_campaign_maps/external_campaign_maps/ch23_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH23_BOSS5("external_campaign_maps/external_campaign_maps/ch23_boss5", 0.1f, 0.0f, 0.75f, 0.75f, 0.7f),
		CH23_BOSS6("external_campaign_maps/external_campaign_maps/ch23_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH23_BOSS7("external_campaign_maps/external_campaign_maps/ch23_boss7", 0.05f, 0.05f, 1.0f, 1.0f, 0.7f),
		/**
		 * CH24 to CH29 all share the box 0.1, 0.1, 1.0, 1.0; only CH24_BOSS1 at 0.75 and
		 * CH24_BOSS4 at 0.3 depart from scaling 0.7.
		 */
		CH24_BOSS1("external_campaign_maps/external_campaign_maps/ch24_boss1", 0.1f, 0.1f, 1.0f, 1.0f, 0.75f),
		CH24_BOSS2("external_campaign_maps/external_campaign_maps/ch24_boss2", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH24_BOSS3("external_campaign_maps/external_campaign_maps/ch24_boss3", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH24_BOSS4("external_campaign_maps/external_campaign_maps/ch24_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.3f),
		CH24_BOSS5("external_campaign_maps/external_campaign_maps/ch24_boss5", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH24_BOSS6("external_campaign_maps/external_campaign_maps/ch24_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH24_BOSS7("external_campaign_maps/external_campaign_maps/ch24_boss7", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH25_BOSS1("external_campaign_maps/external_campaign_maps/ch25_boss1", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH25_BOSS2("external_campaign_maps/external_campaign_maps/ch25_boss2", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH25_BOSS3("external_campaign_maps/external_campaign_maps/ch25_boss3", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH25_BOSS4("external_campaign_maps/external_campaign_maps/ch25_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH25_BOSS5("external_campaign_maps/external_campaign_maps/ch25_boss5", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH25_BOSS6("external_campaign_maps/external_campaign_maps/ch25_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH25_BOSS7("external_campaign_maps/external_campaign_maps/ch25_boss7", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH26_BOSS1("external_campaign_maps/external_campaign_maps/ch26_boss1", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH26_BOSS2("external_campaign_maps/external_campaign_maps/ch26_boss2", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH26_BOSS3("external_campaign_maps/external_campaign_maps/ch26_boss3", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH26_BOSS4("external_campaign_maps/external_campaign_maps/ch26_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH26_BOSS5("external_campaign_maps/external_campaign_maps/ch26_boss5", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH26_BOSS6("external_campaign_maps/external_campaign_maps/ch26_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH26_BOSS7("external_campaign_maps/external_campaign_maps/ch26_boss7", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH27_BOSS1("external_campaign_maps/external_campaign_maps/ch27_boss1", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH27_BOSS2("external_campaign_maps/external_campaign_maps/ch27_boss2", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH27_BOSS3("external_campaign_maps/external_campaign_maps/ch27_boss3", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH27_BOSS4("external_campaign_maps/external_campaign_maps/ch27_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH27_BOSS5("external_campaign_maps/external_campaign_maps/ch27_boss5", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH27_BOSS6("external_campaign_maps/external_campaign_maps/ch27_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH27_BOSS7("external_campaign_maps/external_campaign_maps/ch27_boss7", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH28_BOSS1("external_campaign_maps/external_campaign_maps/ch28_boss1", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH28_BOSS2("external_campaign_maps/external_campaign_maps/ch28_boss2", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH28_BOSS3("external_campaign_maps/external_campaign_maps/ch28_boss3", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH28_BOSS4("external_campaign_maps/external_campaign_maps/ch28_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH28_BOSS5("external_campaign_maps/external_campaign_maps/ch28_boss5", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH28_BOSS6("external_campaign_maps/external_campaign_maps/ch28_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH28_BOSS7("external_campaign_maps/external_campaign_maps/ch28_boss7", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH29_BOSS1("external_campaign_maps/external_campaign_maps/ch29_boss1", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH29_BOSS2("external_campaign_maps/external_campaign_maps/ch29_boss2", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH29_BOSS3("external_campaign_maps/external_campaign_maps/ch29_boss3", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH29_BOSS4("external_campaign_maps/external_campaign_maps/ch29_boss4", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH29_BOSS5("external_campaign_maps/external_campaign_maps/ch29_boss5", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		CH29_BOSS6("external_campaign_maps/external_campaign_maps/ch29_boss6", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f),
		/**
		 * Last constant, ordinal 202: 29 blocks of seven make 203 entries, which matches the 29
		 * coordinate array pairs the constructor builds and the step of 7 in getMajorNode. A new
		 * chapter therefore needs a full block of seven appended here.
		 */
		CH29_BOSS7("external_campaign_maps/external_campaign_maps/ch29_boss7", 0.1f, 0.1f, 1.0f, 1.0f, 0.7f);
		/**
		 * These fields are public and not final, and each enum constant is a single shared object,
		 * so an assignment anywhere changes the value for every later lookup.
		 */
		public String assetKey;
		/**
		 * Across the table the values fall within these bounds: left offset 0 to 0.25, bottom
		 * offset 0 to 0.12, width 0.6 to 1.0, height 0.5 to 1.0 and internal scaling 0.3 to 1.2.
		 * The constructors store them without checks.
		 */
		public float leftPercentOffset;
		public float bottomPercentOffset;
		public float widthPercent;
		public float heightPercent;
		public float internalScaling;
		
		/**
		 * Delegates with a box covering the whole area, offsets 0 and size 1, and that constructor
		 * in turn supplies internalScaling 1.
		 */
		private MajorNodeIconData(String assetKey) {
			this(assetKey, 0f, 0f, 1f, 1f);
		}
		
		/**
		 * Delegates with internalScaling 1; this serves every constant that lists exactly four
		 * numbers after its key.
		 */
		private MajorNodeIconData(String assetKey, float leftPercentOffset, float bottomPercentOffset, float widthPercent, float heightPercent) {
			this(assetKey, leftPercentOffset, bottomPercentOffset, widthPercent, heightPercent, 1f); 
		}
		
		/**
		 * Copies each argument into its field as given, so every constant ends up with all six
		 * fields set whichever constructor it was declared with.
		 */
		private MajorNodeIconData(String assetKey, float leftPercentOffset, float bottomPercentOffset, float widthPercent, float heightPercent, float internalScaling) {
			this.assetKey = assetKey;
			this.leftPercentOffset = leftPercentOffset;
			this.bottomPercentOffset = bottomPercentOffset;
			this.widthPercent = widthPercent;
			this.heightPercent = heightPercent;
			this.internalScaling = internalScaling;
		}
		
	}
	
	/**
	 * Artwork for minor nodes: an asset key plus width, height and left-offset fractions.
	 * getMinorNode chooses among these constants by chapter index and damage.
	 */
	public enum MinorNodeIconData {
		/**
		 * All four constants carry the same numbers, 0.55 wide, 1.0 high and 0.2 left, so
		 * switching between them changes only the asset key.
		 */
		TOWER_INTACT("base/campaign/intact_tower", 0.55f, 1.0f, 0.2f),
		TOWER_CRUMBLED("base/campaign/crumbly_tower", 0.55f, 1.0f, 0.2f),
		OCEAN_TOWER_INTACT("external_campaign_maps/external_campaign_maps/Ocean_Minor_Node_intact", 0.55f, 1.0f, 0.2f),
		OCEAN_TOWER_CRUMBLED("external_campaign_maps/external_campaign_maps/Ocean_Minor_Node_crumbled", 0.55f, 1.0f, 0.2f);
		public String icon;
		public float widthPercent;
		public float heightPercent;
		public float leftOffset;
		
		/**
		 * Parameters come in the order width, height, left offset, which differs from the field
		 * declaration order above; each is assigned to its field by name, so the order of the
		 * assignments does not matter.
		 */
		private MinorNodeIconData(String icon, float widthPercent, float heightPercent, float leftOffset) {
			this.icon = icon;
			this.heightPercent = heightPercent;
			this.widthPercent = widthPercent;
			this.leftOffset = leftOffset;
		}
		
	}
	
	/**
	 * Maps a zero-based chapter index and a node index to a constant by ordinal arithmetic: the
	 * chapter selects a block of seven, and node indices 0, 3, 6, 9, 12, 15 and 18 select offsets
	 * 0 through 6 inside it. For example, chapter 2 with node 9 gives index 14 + 3 = 17, which is
	 * CH3_BOSS4.
	 */
	public static MajorNodeIconData getMajorNode(int chapter, int node) {
		// Block size of the enum; it must equal the number of constants declared per chapter, or
		// every lookup after the first chapter lands in the wrong block.
		int perChapter = 7;
		// TODO this is an assumption.  If major nodes become something else, this will break
		int index = chapter * perChapter;
		// Clamps chapters past the table to the last full block: with 203 constants, chapter 31
		// starts at 217 and steps down through 210 and 203 to 196, CH29_BOSS1. A negative chapter
		// skips the loop, and indexing with the negative value throws
		// ArrayIndexOutOfBoundsException. Each values() call builds a fresh array, so this loop
		// and the branch below each allocate one.
		while(index >= MajorNodeIconData.values().length) {
			index -= perChapter;
		}
		
		// Node indices step by three, so each node that gets a major icon sits at a multiple of
		// three in the coordinate arrays; index 18 reaches offset 6, the seventh entry of the
		// block.
		if (node == 0) {
			return MajorNodeIconData.values()[index];
		} else if (node == 3) {
			return MajorNodeIconData.values()[index + 1];
		} else if (node == 6) {
			return MajorNodeIconData.values()[index + 2];
		} else if (node == 9) {
			return MajorNodeIconData.values()[index + 3];
		} else if (node == 12) {
			return MajorNodeIconData.values()[index + 4];
		} else if (node == 15) {
			return MajorNodeIconData.values()[index + 5];
		} else if (node == 18) {
			return MajorNodeIconData.values()[index + 6];
		} else {
			// Reached for any node index not listed above, such as 1, 19 or a negative value; it
			// returns this fixed constant rather than an entry from the requested chapter's block.
			return MajorNodeIconData.CH1_BOSS1;
		}
	}
	
	/**
	 * Picks a minor-node icon from the chapter index and a damage value: damage above zero selects
	 * the crumbled variant, while zero or a negative value selects the intact one.
	 */
	public static MinorNodeIconData getMinorNode(int chapter, int node, int damage) {
		// Chapter index 15, the index that getMap maps to the chapter_sixteen_map key, uses the
		// ocean variants; every other index, negatives included, falls through to the tower pair
		// below.
		if (chapter == 15) {
			if (damage > 0) {
				return MinorNodeIconData.OCEAN_TOWER_CRUMBLED;
			} else {
				return MinorNodeIconData.OCEAN_TOWER_INTACT;
			}
		}
		// Same damage test as the ocean branch: damage 3 gives TOWER_CRUMBLED and damage 0 gives
		// TOWER_INTACT.
		if (damage > 0) {
			return MinorNodeIconData.TOWER_CRUMBLED;
		} else {
			return MinorNodeIconData.TOWER_INTACT;
		}
	}
	
	/**
	 * Every chapter index reports 1200, since the switch has only a default branch. All X values
	 * in the constructor's arrays are at most 1130, so each fits within this width.
	 */
	public float getOriginalMapWidth(int chapter) {
		switch(chapter) {
		default:
			return 1200f;
		}
	}
	
	/**
	 * Chapter index 0 reports 600 and every other index 531. The Y values in the arrays stay under
	 * the reported height: up to 450 for index 0 and at most 430 for the rest.
	 */
	public float getOriginalMapHeight(int chapter) {
		switch(chapter) {
		case 0:
			return 600f;
		default:
			return 531f;
		}
	}
	
	/**
	 * Looks up a node's X coordinate in the chapter's array. A chapter past the last array is
	 * clamped to the last one, so chapter 35 reads index 28 and getNodeX(35, 0) returns 123. A
	 * negative chapter skips the loop, and get then throws IndexOutOfBoundsException.
	 */
	public float getNodeX(int chapter, int node) {
		while (chapter >= chapterPositionsX.size()) {
			--chapter;
		}
		// node must be 0 to 19, since each array holds 20 entries; index 19 holds 0 in every
		// array, and larger values throw ArrayIndexOutOfBoundsException. Example: getNodeX(0, 3)
		// returns 150.
		return chapterPositionsX.get(chapter)[node];
	}
	
	/**
	 * Mirror of getNodeX on the Y list, with the same clamp and bounds; getNodeY(0, 3) returns
	 * 320, so node 3 of chapter index 0 sits at (150, 320).
	 */
	public float getNodeY(int chapter, int node) {
		while (chapter >= chapterPositionsY.size()) {
			--chapter;
		}
		return chapterPositionsY.get(chapter)[node];
	}
	
	/**
	 * Returns the background map asset key for a zero-based chapter index. Indices 12 and 15
	 * through 28 have their own keys, each named for the index plus one; every other index cycles
	 * through nine base keys by chapter % 9.
	 */
	public String getMap(int chapter) {
		 // These branches run before the cycle below so they take priority; without them, index 12
		 // would get 12 % 9 = 3 and the chapter_four_map key.
		 if (chapter == 12) {
			return "external_campaign_maps/external_campaign_maps/chapter_thirteen_map";
		} else if (chapter == 15) {
			return "external_campaign_maps/external_campaign_maps/chapter_sixteen_map";
		} else if (chapter == 16) {
			return "external_campaign_maps/external_campaign_maps/chapter_seventeen_map";
		} else if (chapter == 17) {
			return "external_campaign_maps/external_campaign_maps/chapter_eighteen_map";
		} else if (chapter == 18) {
			return "external_campaign_maps/external_campaign_maps/chapter_nineteen_map";
		} else if (chapter == 19) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_map";
		} else if (chapter == 20) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_one_map";
		} else if (chapter == 21) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_two_map";
		} else if (chapter == 22) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_three_map";
		} else if (chapter == 23) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_four_map";
		} else if (chapter == 24) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_five_map";
		} else if (chapter == 25) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_six_map";
		} else if (chapter == 26) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_seven_map";
		} else if (chapter == 27) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_eight_map";
		} else if (chapter == 28) {
			return "external_campaign_maps/external_campaign_maps/chapter_twenty_nine_map";
		}
		 
		 // Indices without an explicit key reuse the first nine maps: 9 gives remainder 0 and
		 // chapter_one_map, 11 gives 2 and chapter_three_map, 13 gives 4 and chapter_five_map, and
		 // 29 gives 2 again.
		 switch (chapter % 9) {
		case 1:
			return "base/campaign/chapter_two_map";
		case 2:
			return "external_campaign_maps/external_campaign_maps/chapter_three_map";
		case 3:
			return "external_campaign_maps/external_campaign_maps/chapter_four_map";
		case 4:
			return "external_campaign_maps/external_campaign_maps/chapter_five_map";
		case 5:
			return "external_campaign_maps/external_campaign_maps/chapter_six_map";
		case 6:
			return "external_campaign_maps/external_campaign_maps/chapter_seven_map";
		case 7:
			return "external_campaign_maps/external_campaign_maps/chapter_eight_map";
		case 8:
			return "external_campaign_maps/external_campaign_maps/chapter_nine_map";
		default:
			// Reached for remainder 0 and for any negative chapter: Java's % keeps the sign of the
			// dividend, so -1 % 9 is -1, which matches no case and lands here.
			return "base/campaign/chapter_one_map";
		}
	}
	
	/**
	 * Fills both position lists with one X array and one Y array per chapter, 29 pairs in chapter
	 * order, so the list index of each pair is its zero-based chapter. Each array holds 20 values,
	 * nodes 0 to 18 followed by a 0 at index 19.
	 */
	public CampaignMapData() {
		
		// Fresh lists for each instance, and each array below is created anew on every
		// construction, so separate instances never share node arrays.
		chapterPositionsX = new ArrayList<float[]>();
		chapterPositionsY = new ArrayList<float[]>();
		
		//chapter1
		float[] chapterNodesX = new float[] {95f, 260f, 255f, 150f, 350f, 390f, 450f, 600f, 600f, 580f, 700f, 810f, 930f, 1030f, 950f, 780f, 820f, 930f, 1060f, 0};
		// Index 0's Y values reach 450 at node 11, the only array that goes above 430, which fits
		// the 600 height that getOriginalMapHeight gives for chapter index 0.
		float[] chapterNodesY = new float[] {60f, 80f, 220f, 320f, 390f, 260f, 30f, 90f, 220f, 350f, 430f, 450f, 390f, 300f, 235f, 180f, 45f, 30f, 50f, 0};
		// Both adds must happen together so the X and Y lists stay in step. The variables are then
		// pointed at new arrays for the next chapter rather than refilled, so the arrays already
		// stored are not overwritten.
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter2
		chapterNodesX = new float[] {150f, 280f, 360f, 500f, 495f, 420f, 290f, 425f, 515f, 640f, 770f, 730f, 820f, 1000f, 1110f, 1010f, 900f, 910f, 1050f, 0};
		// Chapter index 1 uses the chapter_two_map key, which index 10 also receives through 10 %
		// 9 = 1.
		chapterNodesY = new float[] {180f, 260f, 300f, 290f, 190f, 140f, 40f, 28f, 30f, 50f, 130f, 230f, 330f, 365f, 320f, 200f, 175f, 60f, 30f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter3
		chapterNodesX = new float[] {100f, 250f, 270f, 230f, 390f, 490f, 500f, 400f, 560f, 700f, 860f, 970f, 900f, 750f, 635f, 630f, 790f, 880f, 1020f, 0};
		// Chapter index 2's nodes 0 to 14 have exactly the same coordinates as chapter index 11
		// further down, and getMap gives both indices the chapter_three_map key.
		chapterNodesY = new float[] {50f, 90f, 180f, 270f, 310f, 280f, 130f, 60f, 30f, 30f, 35f, 40f, 130f, 170f, 220f, 330f, 400f, 410f, 330f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter4
		chapterNodesX = new float[] {180f, 330f, 410f, 500f, 410f, 340f, 250f, 410f, 500f, 630f, 695f, 735f, 860f, 900f, 910f, 965f, 1060f, 1040f, 1060f, 0};
		// For chapter index 3, the positions that getMajorNode gives icons to are (180, 280),
		// (500, 270), (250, 40), (630, 95), (860, 350), (965, 45) and (1060, 310).
		chapterNodesY = new float[] {280f, 350f, 335f, 270f, 200f, 160f, 40f, 40f, 50f, 95f, 275f, 370f, 350f, 265f, 175f, 45f, 130f, 220f, 310f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter5
		chapterNodesX = new float[] {120f, 110f, 140f, 260f, 390f, 470f, 600f, 640f, 570f, 460f, 590f, 730f, 880f, 920f, 840f, 760f, 870f, 960f, 1060f, 0};
		// Chapter index 4 gets chapter_five_map, which it shares with index 13 through 13 % 9 = 4.
		chapterNodesY = new float[] {300f, 225f, 130f, 140f, 90f, 50f, 70f, 195f, 255f, 300f, 405f, 415f, 350f, 270f, 230f, 100f, 40f, 50f, 120f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter6
		chapterNodesX = new float[] {170f, 250f, 160f, 280f, 410f, 490f, 580f, 540f, 480f, 630f, 760f, 820f, 780f, 850f, 930f, 1050f, 1100f, 1020f, 1020f, 0};
		// Chapter index 5 gets chapter_six_map, which it shares with index 14 through 14 % 9 = 5.
		chapterNodesY = new float[] {280f, 200f, 140f, 40f, 50f, 80f, 170f, 290f, 360f, 365f, 350f, 280f, 140f, 50f, 35f, 40f, 150f, 230f, 330f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter7
		chapterNodesX = new float[] {120f, 140f, 100f, 190f, 310f, 380f, 340f, 480f, 560f, 675f, 810f, 780f, 650f, 670f, 770f, 885f, 1000f, 1020f, 1080f, 0};
		// Chapter index 6 gets chapter_seven_map; no later index shares it, because index 15, the
		// next with remainder 6, has an explicit key.
		chapterNodesY = new float[] {320f, 230f, 140f, 40f, 80f, 140f, 220f, 320f, 350f, 345f, 340f, 250f, 140f, 50f, 40f, 35f, 120f, 210f, 300f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter8
		chapterNodesX = new float[] {160f, 120f, 200f, 300f, 450f, 530f, 430f, 430f, 510f, 605f, 730f, 750f, 660f, 720f, 820f, 925f, 1040f, 1060f, 1070f, 0};
		// Chapter index 7 maps to chapter_eight_map; index 16 also has remainder 7 but takes its
		// own explicit key.
		chapterNodesY = new float[] {200f, 140f, 70f, 50f, 60f, 110f, 180f, 310f, 380f, 385f, 370f, 280f, 190f, 110f, 85f, 100f, 140f, 240f, 320f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter9
		chapterNodesX = new float[] {110f, 230f, 180f, 320f, 470f, 510f, 400f, 450f, 570f, 700f, 830f, 950f, 1070f, 950f, 830f, 700f, 870f, 990f, 1120f, 0};
		// Chapter index 8 maps to chapter_nine_map; index 17 also has remainder 8 but takes its
		// own explicit key.
		chapterNodesY = new float[] {300f, 230f, 120f, 30f, 50f, 150f, 210f, 330f, 360f, 360f, 360f, 320f, 250f, 200f, 170f, 50f, 30f, 40f, 70f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 10
		chapterNodesX = new float[] {95f, 260f, 235f, 160f, 320f, 400f, 450f, 610f, 570f, 580f, 740f, 850f, 990f, 1000f, 910f, 780f, 820f, 940f, 1090f, 0};
		// Chapter index 9 reaches chapter_one_map through 9 % 9 = 0, the same key as index 0, yet
		// getOriginalMapHeight reports 531 for it rather than 600. Its nodes differ from index
		// 0's; for example, node 2 is at (235, 200) instead of (255, 220).
		chapterNodesY = new float[] {60f, 80f, 200f, 320f, 350f, 220f, 30f, 90f, 220f, 330f, 380f, 390f, 350f, 250f, 200f, 150f, 45f, 30f, 70f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 11
		chapterNodesX = new float[] {140f, 280f, 380f, 525f, 500f, 390f, 280f, 425f, 550f, 700f, 770f, 730f, 820f, 1000f, 1110f, 1010f, 900f, 940f, 1100f, 0};
		// Chapter index 10 receives the chapter_two_map key; its node 0 sits at (140, 150),
		// compared with (150, 180) for index 1.
		chapterNodesY = new float[] {150f, 260f, 300f, 280f, 180f, 130f, 40f, 28f, 30f, 30f, 180f, 280f, 330f, 365f, 320f, 200f, 155f, 60f, 30f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 12
		chapterNodesX = new float[] {100f, 250f, 270f, 230f, 390f, 490f, 500f, 400f, 560f, 700f, 860f, 970f, 900f, 750f, 635f, 630f, 800f, 910f, 1060f, 0};
		// Chapter index 11 is also on chapter_three_map; from node 15 on its coordinates depart
		// from index 2's, for example node 18 at (1060, 280) instead of (1020, 330).
		chapterNodesY = new float[] {50f, 90f, 180f, 270f, 310f, 280f, 130f, 60f, 30f, 30f, 35f, 40f, 130f, 170f, 220f, 320f, 400f, 400f, 280f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 13
		chapterNodesX = new float[] {110f, 290f, 210f, 140f, 290f, 400f, 550f, 600f, 500f, 650f, 780f, 800f, 730f, 820f, 940f, 1020f, 900f, 950f, 1090f, 0};
		// Chapter index 12 has its own key, chapter_thirteen_map, from the first explicit branch
		// of getMap.
		chapterNodesY = new float[] {30f, 120f, 200f, 280f, 330f, 350f, 320f, 200f, 100f, 32f, 56f, 150f, 260f, 380f, 380f, 240f, 140f, 60f, 40f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 14
		chapterNodesX = new float[] {90f, 110f, 170f, 300f, 390f, 470f, 600f, 640f, 550f, 420f, 590f, 730f, 890f, 930f, 840f, 790f, 910f, 1010f, 1090f, 0};
		// Chapter index 13 shares chapter_five_map with index 4.
		chapterNodesY = new float[] {300f, 200f, 130f, 160f, 80f, 40f, 55f, 210f, 260f, 300f, 390f, 400f, 360f, 270f, 230f, 100f, 40f, 80f, 160f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 15
		chapterNodesX = new float[] {120f, 270f, 160f, 260f, 415f, 530f, 590f, 540f, 480f, 630f, 760f, 820f, 800f, 890f, 1000f, 1110f, 1100f, 1000f, 1090f, 0};
		// Chapter index 14 shares chapter_six_map with index 5.
		chapterNodesY = new float[] {280f, 210f, 140f, 20f, 50f, 65f, 150f, 290f, 360f, 375f, 350f, 280f, 120f, 50f, 35f, 40f, 170f, 230f, 320f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 16
		chapterNodesX = new float[] {120f, 240f, 160f, 160f, 360f, 490f, 630f, 620f, 500f, 360f, 480f, 600f, 750f, 900f, 890f, 880f, 1070f, 1130f, 1070f, 0};
		// Chapter index 15 uses chapter_sixteen_map, and it is the one index for which
		// getMinorNode returns the ocean tower icons.
		chapterNodesY = new float[] {20f, 160f, 240f, 340f, 390f, 380f, 320f, 210f, 170f, 100f, 35f, 35f, 45f, 100f, 230f, 340f, 360f, 250f, 90f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 17
		chapterNodesX = new float[] {90f, 110f, 170f, 300f, 390f, 470f, 600f, 650f, 570f, 420f, 590f, 730f, 890f, 930f, 840f, 790f, 910f, 1010f, 1090f, 0};
		// Chapter index 16's arrays match index 13's except at nodes 6 to 8; for example, node 7
		// is at (650, 195) rather than (640, 210).
		chapterNodesY = new float[] {300f, 200f, 130f, 160f, 80f, 40f, 70f, 195f, 255f, 300f, 390f, 400f, 360f, 270f, 230f, 100f, 40f, 80f, 160f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 18
		chapterNodesX = new float[] {120f, 230f, 150f, 185f, 360f, 480f, 650f, 660f, 610f, 460f, 350f, 780f, 890f, 900f, 870f, 880f, 1070f, 1110f, 1070f, 0};
		// Chapter index 17 uses chapter_eighteen_map, and every CH18 major icon drawn for it has
		// internalScaling 0.35.
		chapterNodesY = new float[] {20f, 140f, 240f, 340f, 410f, 400f, 350f, 260f, 215f, 170f, 80f, 55f, 125f, 250f, 300f, 350f, 360f, 200f, 50f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 19
		chapterNodesX = new float[] {140f, 235f, 290f, 340f, 450f, 535f, 625f, 590f, 520f, 450f, 590f, 690f, 755f, 805f, 870f, 980f, 1070f, 975f, 1040f, 0};
		chapterNodesY = new float[] {35f, 140f, 220f, 310f, 375f, 390f, 300f, 230f, 190f, 50f, 45f, 100f, 180f, 320f, 405f, 360f, 270f, 200f, 80f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 20
		chapterNodesX = new float[] {130f, 105f, 170f, 300f, 370f, 480f, 600f, 620f, 520f, 420f, 590f, 730f, 880f, 930f, 840f, 790f, 910f, 1010f, 1090f, 0};
		// Chapter index 19; the CH20 icons used with it begin the run of 1.0 width and height
		// fractions.
		chapterNodesY = new float[] {300f, 220f, 150f, 160f, 70f, 65f, 40f, 195f, 215f, 300f, 400f, 410f, 350f, 270f, 210f, 70f, 40f, 80f, 160f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 21
		chapterNodesX = new float[] {90f, 200f, 240f, 330f, 440f, 445f, 470f, 620f, 730f, 710f, 620f, 710f, 850f, 980f, 1040f, 1000f, 920f, 1000f, 1100f, 0};
		chapterNodesY = new float[] {360f, 320f, 235f, 85f, 195f, 280f, 350f, 415f, 360f, 200f, 150f, 110f, 48f, 80f, 130f, 220f, 330f, 410f, 370f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 22
		chapterNodesX = new float[] {130f, 250f, 380f, 340f, 280f, 330f, 450f, 580f, 610f, 610f, 650f, 750f, 800f, 790f, 860f, 980f, 1010f, 1000f, 1100f, 0};
		// Chapter index 21; its highest Y value, 430 at node 1, is the largest found in any array
		// other than index 0's.
		chapterNodesY = new float[] {340f, 430f, 370f, 230f, 160f, 80f, 30f, 60f, 160f, 240f, 370f, 410f, 280f, 180f, 100f, 100f, 240f, 340f, 370f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 23
		chapterNodesX = new float[] {170f, 243f, 269f, 320f, 510f, 520f, 410f, 405f, 470f, 615f, 738f, 755f, 750f, 865f, 955f, 890f, 850f, 910f, 1050f, 0};
		// Chapter index 22 uses values not rounded to tens, such as 243 and 269, which still fall
		// inside the 1200 by 531 size reported for it.
		chapterNodesY = new float[] {130f, 220f, 310f, 380f, 400f, 320f, 220f, 150f, 75f, 60f, 140f, 235f, 323f, 405f, 350f, 243f, 156f, 74f, 100f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 24
		chapterNodesX = new float[] {138f, 270f, 200f, 180f, 220f, 310f, 430f, 340f, 380f, 490f, 605f, 685f, 755f, 790f, 690f, 790f, 900f, 940f, 1055f, 0};
		chapterNodesY = new float[] {303f, 305f, 235f, 110f, 30f, 65f, 90f, 220f, 303f, 365f, 400f, 360f, 285f, 210f, 140f, 55f, 100f, 180f, 160f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 25
		chapterNodesX = new float[] {158f, 250f, 200f, 187f, 310f, 400f, 520f, 555f, 590f, 550f, 655f, 725f, 778f, 685f, 700f, 805f, 920f, 935f, 1060f, 0};
		chapterNodesY = new float[] {372f, 310f, 245f, 107f, 95f, 70f, 55f, 180f, 260f, 332f, 362f, 340f, 236f, 195f, 120f, 60f, 150f, 224f, 248f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 26
		chapterNodesX = new float[] {215f, 250f, 175f, 140f, 280f, 385f, 490f, 520f, 535f, 620f, 740f, 835f, 955f, 1048f, 980f, 885f, 830f, 900f, 1030f, 0};
		chapterNodesY = new float[] {360f, 295f, 220f, 95f, 70f, 85f, 105f, 220f, 300f, 345f, 395f, 405f, 365f, 315f, 275f, 205f, 140f, 100f, 80f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 27
		chapterNodesX = new float[] {100f, 140f, 165f, 175f, 290f, 385f, 490f, 500f, 485f, 550f, 670f, 760f, 850f, 880f, 850f, 780f, 880f, 980f, 1080f, 0};
		chapterNodesY = new float[] {330f, 270f, 200f, 75f, 70f, 70f, 75f, 190f, 270f, 335f,  380f, 380f, 335f, 260f, 180f, 95f, 60f, 50f, 70f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 28
		chapterNodesX = new float[] {135f, 255f, 375f, 325f, 215f, 310f, 470f, 520f, 510f, 600f, 725f, 835f, 860f, 775f, 685f, 760f, 940f, 990f, 1060f, 0};
		chapterNodesY = new float[] {110f, 85f, 132f, 230f, 300f, 410f, 370f, 285f, 140f, 35f, 50f, 75f, 150f, 250f, 320f, 370f, 415f, 320f, 210f, 0};
		chapterPositionsX.add(chapterNodesX);
		chapterPositionsY.add(chapterNodesY);
		
		//chapter 29
		chapterNodesX = new float[] {123f, 243f, 340f, 294f, 228f, 297f, 430f, 555f, 588f, 562f, 687f, 790f, 903f, 936f, 856f, 810f, 925f, 1015f, 1098f, 0};
		// Chapter index 28 is the last pair; getNodeX and getNodeY fall back to it for any larger
		// chapter, just as getMajorNode clamps to the matching CH29 block.
		chapterNodesY = new float[] {370f, 410f, 363f, 238f, 165f, 109f, 66f, 129f, 208f, 300f, 394f, 400f, 340f, 270f, 201f, 75f, 80f, 80f, 111f, 0};
		chapterPositionsX.add(chapterNodesX);
		// After this add both lists hold 29 arrays, so direct lookups use chapter indices 0 to 28
		// and anything higher is clamped to 28.
		chapterPositionsY.add(chapterNodesY);
	}
}
