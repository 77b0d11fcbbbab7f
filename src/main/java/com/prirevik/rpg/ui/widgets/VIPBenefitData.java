/*
 * Plain holder for one VIP level's number, title, and three string lists of features, diamond
 * bonuses and daily perks, each starting empty.
 */
package com.prirevik.rpg.ui.widgets;

import java.util.ArrayList;
import java.util.List;

public class VIPBenefitData {
    public int level = 0;
    public String title = "";
    public List<String> newFeatures = new ArrayList();
    public List<String> bonusDiamonds = new ArrayList();
    public List<String> dailyPerks = new ArrayList();

    public VIPBenefitData() {
    }
}
