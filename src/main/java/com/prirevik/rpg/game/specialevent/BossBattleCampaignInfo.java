package com.prirevik.rpg.game.specialevent;

public class BossBattleCampaignInfo {

    public BossBattleCampaignInfo.ChapterData getChapter(int value) {
        return null;
    }

    public int getNumChapters() {
        return 0;
    }

    public int getNumLevels(int value) {
        return 0;
    }
}
