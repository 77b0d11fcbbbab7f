package com.prirevik.rpg.ui.screens;

/**
 * Positioning and layering data for a region of the home screen background.
 */
public class HomeRegionData {
  public int layerIndex;
  public float additionalWidthX;
  public float startX;
  public String regionName;
  
  public float targetWidth;
  public float startY;
  public float targetHeight;
  
  /**
   * Every number starts at zero and regionName stays null until a caller assigns them.
   */
  public HomeRegionData() {
    targetWidth = 0;
    targetHeight = 0;
    startX = 0;
    startY = 0;
    additionalWidthX = 0;
    layerIndex = 0;
    } // HomeRegionData
} // HomeRegionData
