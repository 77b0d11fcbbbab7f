/*
 * Shows the campaign map and decides which chapter to open and which level to point at. For each
 * campaign type, it stores the latest unlocked chapter and level seen. On every show it compares
 * current progress with these stored values, and jumps to the newest chapter when the player has
 * moved ahead. createUI builds the CampaignNavView, whose listener keeps the selected type and
 * visible chapter in step with the map. show and the other overrides use that view, so they depend
 * on createUI having run. Map loading is put off into a posted runnable, and resync messages
 * refresh the map nodes.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResyncData;
import com.prirevik.rpg.ui.widgets.campaign.CampaignNavView;
import com.prirevik.rpg.ui.widgets.campaign.MapNodeListener;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class CampaignChooserScreen extends BaseMenuScreen {

    /**
     * The constructors fill both maps for every campaign type, so show always finds a stored value
     * for the current type.
     */
    private Map<CampaignType, Integer> latestLevels = new HashMap<>();
    private Map<CampaignType, Integer> latestChapters = new HashMap<>();
    private CampaignType type;
    private int visibleChapter;
    private int progressChapter;
    private int progressLevel;
    /**
     * A value of -1 means there is no quest target. Only the constructor that takes a level sets
     * it.
     */
    private int questPointLevel = -1;
    private ItemType farmingItem;
    private CampaignNavView campaignNavView;

    public CampaignChooserScreen() {
        this(CampaignType.NORMAL, 0, (ItemType) null);
    }

    public CampaignChooserScreen(CampaignType type, int chapter, ItemType itemType) {
        super("CampaignChooserScreen");
        this.type = type;
        this.visibleChapter = chapter;
        this.farmingItem = itemType;
        updateLevelStoredProgress();
    }

    public CampaignChooserScreen(CampaignType type, int chapter, int level) {
        super("CampaignChooserScreen");
        this.type = type;
        this.visibleChapter = chapter;
        this.questPointLevel = level;
        updateLevelStoredProgress();
    }

    private void updateLevelStoredProgress() {
        for (CampaignType type : CampaignType.valuesCached()) {
            CampaignLevel latest = CampaignHelper.getLatestUnlockedLevel((IUser) RPG.app.getYourUser(), type);
            latestLevels.put(type, latest.getLevel());
            latestChapters.put(type, latest.getChapter());
        }
    }

    @Override
    public void createUI() {
        super.createUI();
        MapNodeListener mapListener = new MapNodeListener() {

            @Override
            public void nodeSelected(CampaignType mapType, int chapter, int level) {
                type = mapType;
                visibleChapter = chapter;
            }
        };
        // progressChapter and progressLevel are 0 here until show has set them. show then calls
        // setMap again with the chapter it chose.
        campaignNavView = new CampaignNavView(skin, type, progressChapter, progressLevel, mapListener);
        float top = 0.0f;
        float left = 0.0f;
        float right = 0.0f;
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        if (insets != null) {
            top = insets.x;
            left = insets.y;
            right = insets.z;
        }
        // Only when both the x and y insets are non-zero is the view padded from the insets:
        // bottom from z, a negative right pad from y and a negative left pad from x. Otherwise it
        // gets a fixed 8dp above and below.
        if (top != 0.0f && left != 0.0f) {
            content.add(campaignNavView).expand().fill().padBottom(right).padRight(-left).padLeft(-top);
        } else {
            content.add(campaignNavView).expand().fill().padTop(UIHelper.dp(8.0f)).padBottom(UIHelper.dp(8.0f));
        }
        campaignNavView.setMap(type, progressChapter);
    }

    @Override
    public boolean needs30FPSMinimum() {
        return true;
    }

    @Override
    public void show() {

        // Determine current level progress
        CampaignLevel latest = CampaignHelper.getLatestUnlockedLevel((IUser) RPG.app.getYourUser(), type);
        progressChapter = latest.getChapter();
        progressLevel = latest.getLevel();

        // See if the user has made new progress since the last show
        boolean newProgress = latest.getLevel() > latestLevels.get(type) || latest.getChapter() > latestChapters.get(type);
        if (newProgress) {
            visibleChapter = progressChapter;
            updateLevelStoredProgress();
        }
        campaignNavView.setFarmingItem(farmingItem);
        campaignNavView.setMap(type, visibleChapter);
        campaignNavView.updateMapNodes();
        // The quest pointer uses visibleChapter, which may just have been moved to the progress
        // chapter.
        if (questPointLevel >= 0) {
            campaignNavView.setPointToLevel(visibleChapter, questPointLevel);
        } else {
            campaignNavView.setPointToLevel(progressChapter, progressLevel);
        }
        campaignNavView.updateChapterDisplay();
        // Load the maps in a posted runnable rather than immediately
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                campaignNavView.loadMaps();
            }
        });
        super.show();
    }

    @Override
    public void updateForTutorial() {
        super.updateForTutorial();
        campaignNavView.updateForTutorial();
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        // Only ResyncData is handled here; any other message returns false.
        if (message instanceof ResyncData) {
            campaignNavView.updateMapNodes();
            return true;
        }
        return false;
    }

}
