/*
 * Shows a boss-battle campaign as a horizontally scrolled strip of chapter maps inside a framed
 * border. A header above the frame holds the chapter title and difficulty icon, and a footer below
 * it holds the layer, rewards, reset and advance buttons. The constructor scrolls a single
 * placeholder map that is used for sizing; loadMaps later swaps in a CampaignMapCollection with
 * one map per chapter side by side. Every act frame re-derives from the client's boss-battle data
 * whether reset and advance are allowed, and shows one button of each enabled/disabled pair. The
 * currChapter field drives the title, the icon, which chapter has nodes loaded and the scroll
 * position.
 */
package com.prirevik.rpg.ui.widgets.bossbattle;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.prompts.BossBattleNextLevelWindow;
import com.prirevik.rpg.ui.prompts.ResetBossBattleListener;
import com.prirevik.rpg.ui.prompts.ResetBossBattleWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.custom.LegendaryPathPrompt;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

public class BossBattleCampaignNavView extends WidgetGroup {
    
    /**
     * Set as this group's actor name in the constructor, so the view can be found by name among
     * the stage's actors.
     */
    public static final String BOSS_BATTLE_CAMPAIGN_MAP_NAME = "BossBattleCampaignNavView";

    private Image border;
    
    private Button advanceButton;
    /**
     * Gray twin of advanceButton, stacked on it in advanceStack; act makes exactly one of the pair
     * visible, and its click only explains why advancing is blocked.
     */
    private Button advanceDisabledButton;

    private Stack advanceStack;

    private DFTextButton resetButton;    
    private DFTextButton resetDisabledButton;

    private Stack resetStack;
    private Button rewardsButton;

    private Button layerButton;

    private BossBattleCampaignMapView mapView;
    private ScrollPane scroll;
    /**
     * Chapter count from the campaign info; layout multiplies it by one map width to get the
     * scrolled content width.
     */
    private int chaptersAvailable;
    /**
     * Zero-based chapter: the title shows it plus one, and the difficulty icon uses
     * ModeDifficulty.get(currChapter + 1).
     */
    private int currChapter;
    
    private RPGSkin skin;
    private BossBattleInfo info;
    private long eventID;
    
    private CampaignMapCollection maps;

    /**
     * Starts at -1 so the first layout always scrolls to currChapter; after that the scroll is
     * only reset when the chapter differs from the one last laid out.
     */
    private int prevLayoutChapter = -1;

    /**
     * Set once a free advance request succeeds; while true canAdvance returns false, so the gray
     * advance button shows until the flag is cleared through setWaitingOnServerAdvance.
     */
    private boolean waitingOnServerAdvance;
    /**
     * Set after an accepted reset that asked to wait for the server; while true canReset returns
     * false.
     */
    private boolean waitingOnServerReset = false;

    private Table header;
    private Label titleLabel;

    private Image difficultyIcon;

    private Table footer;
    
    /**
     * Sets up the scrollable campaign map with its header and footer buttons.
     */
    public BossBattleCampaignNavView(RPGSkin skin, final BossBattleInfo info, final int currChapter, BossBattleMapNodeListener listener) {
        this.waitingOnServerAdvance = false;
        
        setName(BOSS_BATTLE_CAMPAIGN_MAP_NAME);
        
        this.skin = skin;
        this.currChapter = currChapter;
        this.chaptersAvailable = info.campaignInfo.getNumChapters();
        this.info = info;
        this.eventID = info.eventID;
        maps = new CampaignMapCollection(listener);
        
        // Closes any open LegendaryPathPrompt popups before this view is built.
        for (int i=0; i<RPG.app.getScreenManager().getPopupWindows().size(); i++) {
            if (RPG.app.getScreenManager().getPopupWindows().get(i) instanceof LegendaryPathPrompt) {
                RPG.app.getScreenManager().removePopup((BaseModalWindow) RPG.app.getScreenManager().getPopupWindows().get(i));
            }
        }
        
        // layout reads the map width and height from this view even after the scroll's widget has
        // become the chapter collection.
        mapView = new BossBattleCampaignMapView(skin, info, currChapter, listener); // placeholder map view, also used for dimensioning

        border = new Image(skin.getDrawable("base/borders/border_main_small"));
        // The frame lies over the map: taps go through it to the map's nodes.
        border.setTouchable(Touchable.disabled);
        
        header = new Table();
        header.setBackground(skin.getDrawable("base/borders/header_small"));

        titleLabel = Styles.createLabel(getChapterTitle(currChapter), Style.Fonts.Klepto_Shadow, 20, "white");

        difficultyIcon = new Image(this.skin.getDrawable(UIHelper.getModeDifficultyIcon(ModeDifficulty.get(currChapter + 1), false)));
        difficultyIcon.setSize(UIHelper.dp(31), UIHelper.dp(31));
        // Laying the image out here makes getImageWidth and getImageHeight, used on the next
        // lines, reflect the 31dp size.
        difficultyIcon.layout();

        Table titleRow = new Table();
        
        titleRow.add(difficultyIcon).size(difficultyIcon.getImageWidth(),  difficultyIcon.getImageHeight());
        // The negative top pad lifts the title slightly against the icon.
        titleRow.add(titleLabel).padTop(UIHelper.dp(-4));
        
        header.add(titleRow).expand().center();

        footer = new Table();
        footer.setBackground(skin.getDrawable("base/borders/header_small"));
        
        this.rewardsButton = Styles.createTextButton(this.skin, Strings.BOSS_BATTLE_REWARDS_BUTTON, Style.Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
        // Reset text depends on the remaining free resets; act refreshes it each frame on both
        // reset buttons.
        this.resetButton = Styles.createTextButton(this.skin, getResetButtonText(), Style.Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
        this.resetDisabledButton = Styles.createTextButton(this.skin, getResetButtonText(), Style.Fonts.Klepto_Shadow, 12, ButtonColor.GRAY);
        this.advanceButton = Styles.createTextButton(this.skin, Strings.BOSS_BATTLE_ADVANCE_BUTTON, Style.Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
        this.advanceDisabledButton = Styles.createTextButton(this.skin, Strings.BOSS_BATTLE_ADVANCE_BUTTON, Style.Fonts.Klepto_Shadow, 12, ButtonColor.GRAY);
        this.layerButton = Styles.createTextButton(this.skin, Strings.BOSS_BATTLE_LAYER_BUTTON, Style.Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
        
        this.rewardsButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                new HowToPlayWindow(HowToPlayDeckType.BOSS_BATTLE_REWARD, BossBattleCampaignNavView.this.rewardsButton, info).show();
            }
        });
        
        this.resetButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                // Reads the field through the outer instance because the constructor's own
                // currChapter parameter would shadow it, and setMap can change the field after
                // construction.
                new ResetBossBattleWindow(eventID, info, BossBattleCampaignNavView.this.currChapter, new ResetBossBattleListener() {
                    @Override
                    public void doReset(BossBattleCampaignHelper.BossBattleResetType type, boolean waitForServer) {
                        // The reset only goes through while server time is inside [begin, end);
                        // once the event is over the user is sent to the main menu with a notice.
                        long now = TimeUtil.serverTimeNow();
                        if (info.begin <= now && now < info.end) {
                            // waitingOnServerReset is only set when the action helper accepted the
                            // reset and the window asked to wait for the server.
                            if (ClientActionHelper.resetBossBattle(eventID, type, true) && waitForServer) {
                                waitingOnServerReset = true;
                            }
                        } else {
                            RPG.app.getScreenManager().popToMainMenuScreen();
                            RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_HAS_ENDED);
                        }
                    }
                }).show();
            }
        });
        
        this.resetDisabledButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                // The gray reset button only explains itself when units have been used; otherwise
                // the click does nothing.
                ClientBossBattleData bossBattleData = RPG.app.getBossBattleData(eventID);
                if (bossBattleData.getUsedUnits().size() > 0) {
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_RESET_DISABLE);
                }
            }
        });
        
        this.advanceButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                long now = TimeUtil.serverTimeNow();
                // Same event-window check as reset: begin is inclusive, end exclusive.
                if (info.begin <= now && now < info.end) {
                    // The confirmation window's callback requests a free advance; the inner
                    // callback sets the waiting flag only on a successful request.
                    new BossBattleNextLevelWindow(skin, BossBattleCampaignNavView.this.currChapter, new ActionListener() {
                        @Override
                        public void onResult(boolean success, Object result) {
                            
                            ClientActionHelper.advanceBossBattle(eventID, BossBattleCampaignHelper.BossBattleAdvanceType.FREE, true,
                                    new ActionListener() {
                                        @Override
                                        public void onResult(boolean success, Object result) {
                                            if (success) {
                                                BossBattleCampaignNavView.this.waitingOnServerAdvance = true;
                                            }
                                        }
                                    });
                        }
                    }).show();
                } else {
                    RPG.app.getScreenManager().popToMainMenuScreen();
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_HAS_ENDED);
                }
            }
        });        
        
        this.advanceDisabledButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                // Picks which message explains why advancing is blocked, checking the end-of-layer
                // case before the free-advance count.
                ClientBossBattleData bossBattleData = RPG.app.getBossBattleData(info.eventID);
                BossBattleCampaignInfo.BossBattleLayer layer = info.getLayer(bossBattleData.getTeamLevel());
                BossBattleCampaignInfo.BossBattleLayer lastLayer = info.getLayers().get(info.getLayers().size - 1);
                
                // Example: a layer ending at chapter 5 with cleared chapter 3 counts as the
                // layer's last chapter, since 3 == 5 - 2; if the last layer also ends at 5, the TA
                // message is shown instead.
                if (layer != null && bossBattleData.getClearedChapter().intValue() == layer.getEndChapter() - 2) {
                    if (bossBattleData.getClearedChapter().intValue() == lastLayer.getEndChapter() - 2) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_CAMPAIGN_LAST_LEVEL_TA);
                    } else {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_CAMPAIGN_LAST_LEVEL);
                    }
                } else {
                    // Not at a layer end: the message depends on whether free advances are left,
                    // since canAdvance also requires at least one.
                    if (BossBattleCampaignHelper.getFreeAdvances(eventID, (IUser) RPG.app.getYourUser()) > 0) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.BOSS_BATTLE_ADVANCE_DISABLE);
                    } else {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.NO_MORE_FREE_BOSS_BATTLE_ADVANCES);
                    }
                }                
            }
        });
        
        
        
        this.layerButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                new HowToPlayWindow(HowToPlayDeckType.BOSS_BATTLE_LAYER, BossBattleCampaignNavView.this.layerButton, info).show();
            }
        });
        
        // Each Stack places its enabled and gray buttons on top of each other in one footer cell;
        // act toggles their visibility so only one shows.
        this.resetStack = new Stack();
        this.resetStack.add(this.resetButton);
        this.resetStack.add(this.resetDisabledButton);

        this.advanceStack = new Stack();
        this.advanceStack.add(this.advanceButton);
        this.advanceStack.add(this.advanceDisabledButton);

        // All footer cells share a uniform width of at least 100dp, so the four buttons line up
        // evenly.
        this.footer.defaults().fillX().uniformX().minWidth(UIHelper.dp(100));
        this.footer.add(this.layerButton);
        this.footer.add(this.rewardsButton);
        this.footer.add(this.resetStack);
        this.footer.add(this.advanceStack);

        scroll = new ScrollPane(mapView);
        // Removing ScrollPane's own input listeners stops drag and fling scrolling; the position
        // then changes only through the setScrollX calls in layout and loadMaps.
        scroll.clearListeners();
        
        // Order sets drawing order: the map is drawn first, then the border over it, then the
        // header and footer on top.
        addActor(scroll);
        addActor(border);
        addActor(header);
        addActor(footer);
        
        updateChapterDisplay();
    }

    private CharSequence getChapterTitle(int chapterNum) {
        // Chapter index 0 is shown as chapter 1.
        return Strings.BOSS_BATTLE_CAMPAIGN_CHAPTER_FORMAT.format(chapterNum + 1, info.eventName);
    }

    private CharSequence getResetButtonText() {
        // With 2 free resets left the button shows the remainder format with 2; at 0 or below it
        // shows the plain reset label.
        int rem = BossBattleCampaignHelper.getFreeResets(eventID, (IUser) RPG.app.getYourUser());
        if (rem > 0) {
            return Strings.BOSS_BATTLE_RESET_FREE_REMAINDER_BUTTON.format(rem);
        } else {
            return Strings.BOSS_BATTLE_RESET_BUTTON;
        }
    }
    
    /**
     * Runs every frame, so button state follows changes to the boss-battle data and the waiting
     * flags without explicit refresh calls.
     */
    @Override
    public void act(float delta) {        
        super.act(delta);                

        boolean resetEnable = canReset();
        if (this.resetButton != null) {
            this.resetButton.setVisible(resetEnable);
            this.resetButton.setText(this.getResetButtonText());
        }
        if (this.resetDisabledButton != null) {
            this.resetDisabledButton.setVisible(!resetEnable);
            this.resetDisabledButton.setText(this.getResetButtonText());
        }

        boolean advanceEnable = canAdvance();
        if (this.advanceButton != null) {
            this.advanceButton.setVisible(advanceEnable);
        }
        if (this.advanceDisabledButton != null) {
            this.advanceDisabledButton.setVisible(!advanceEnable);
        }       
    }
    
    @Override
    public void layout() {
        // Insets come from the border drawable's minimum size: with a 400x300 border and a
        // 1000x600 group, baseOffsetX is 28, baseOffsetY is 36 and the map view gets 944x528.
        float parentWidth = this.getWidth();
        float parentHeight = this.getHeight();
        com.badlogic.gdx.scenes.scene2d.utils.Drawable drawable = border.getDrawable();
        float baseOffsetX = drawable.getMinWidth() * .07f; // Painful magic number
        float baseOffsetY = drawable.getMinHeight() * .12f; // Painful magic number        
        
        mapView.setSize(parentWidth - baseOffsetX * 2, parentHeight - baseOffsetY * 2);
        mapView.layout();

        // The border is centered on the full screen width (Gdx.graphics.getWidth()), not this
        // group's width. That width is the map width plus the inset on both sides.
        float borderX = (Gdx.graphics.getWidth() - (mapView.getMapWidth() + baseOffsetX * 2)) / 2;
        // The scroll starts just inside the border's left inset.
        float totalOffsetX = borderX + baseOffsetX;
        
        // Content width is one map width per chapter, e.g. 5 chapters of 900 give 4500, which the
        // collection splits back into 900 per map.
        maps.prefWidth = mapView.getMapWidth() * chaptersAvailable; 
        maps.prefHeight = mapView.getMapHeight();

        // Half the vertical slack between the map view and its map; the border is inset by this
        // amount top and bottom, which centers it vertically.
        float borderY = (mapView.getHeight() - mapView.getMapHeight()) / 2;
        
        // The viewport is exactly one map wide, so each scroll step of one map width shows one
        // whole chapter.
        scroll.setBounds(totalOffsetX, baseOffsetY, mapView.getMapWidth(), parentHeight - baseOffsetY * 2);
        scroll.layout();

        border.setBounds(borderX, borderY, baseOffsetX * 2 + mapView.getMapWidth(), parentHeight - borderY * 2);
        
        com.badlogic.gdx.scenes.scene2d.utils.Drawable footerBackgroundDrawable = footer.getBackground();
        
        float headerW = header.getPrefWidth();
        // Header is centered horizontally and placed at the border's top, raised by 70% of its
        // background's top padding so it overlaps the frame edge.
        header.setBounds((this.getWidth() - headerW) / 2,
                         border.getHeight() + borderY - header.getBackground().getMinHeight() + header.getBackground().getTopHeight() * 0.70f,
                         headerW,
                         header.getBackground().getMinHeight());

        // Footer is centered on the border's bottom edge: half its background height below
        // borderY, shifted up by 80% of the background's top padding.
        this.footer.setBounds((this.getWidth() - this.footer.getPrefWidth()) / 2, 
                              borderY - footerBackgroundDrawable.getMinHeight()/2 + footerBackgroundDrawable.getTopHeight() * .8f,
                              this.footer.getPrefWidth(),
                              footerBackgroundDrawable.getMinHeight());
        
        // Example: chapter 2 with 900-wide maps scrolls to x = 1800; updateVisualScroll jumps
        // there at once instead of easing.
        if (currChapter != prevLayoutChapter) {
            prevLayoutChapter = currChapter;
            scroll.setScrollX(currChapter * mapView.getMapWidth());
            scroll.updateVisualScroll();
        }
    }
    
    /**
     * Runs at most once: after the first call the collection holds maps and isLoaded returns true.
     */
    public void loadMaps() {
        if (maps.isLoaded()) {
            return;
        }
        
        maps.loadMaps(skin, info);
        // layout must run before setWidget so the collection's preferred size is already one map
        // width per chapter.
        layout();
        scroll.setWidget(maps);        

        // Validating first lets the scroll pane compute its scroll range; setScrollX clamps to
        // that range, so without it the jump to the chapter could be clamped short.
        scroll.validate();
        scroll.setScrollX(currChapter * mapView.getMapWidth());
        scroll.updateVisualScroll();

        updateChapterDisplay();
        // Loads the nodes of the current chapter only, so not every chapter holds nodes at once.
        maps.loadNodes(currChapter);
    }

    /**
     * Stores events as the event id and switches to chapter via setMap.
     */
    public void pointToLevel(int events, int chapter, int level) {
        eventID = events;
        setMap(eventID, chapter);
    }
    
    /**
     * Invalidating makes the next layout see the new currChapter and scroll to it.
     */
    public void setMap(long event, int chapterNum) {
        currChapter = chapterNum;
        maps.loadNodes(currChapter);
        updateChapterDisplay();        
        this.invalidate();
    }
    
    /**
     * Allowed only when the last level of the chapter after the cleared one is cleared, no advance
     * is pending, a free advance remains, the team level maps to a layer and the cleared chapter
     * is not that layer's end chapter minus 2.
     */
    private boolean canAdvance(){
        ClientBossBattleData bossBattleData = RPG.app.getBossBattleData(info.eventID);
        BossBattleCampaignInfo.BossBattleLayer layer = info.getLayer(bossBattleData.getTeamLevel());

        // Example: if getNumLevels(clearedChapter + 1) returns 10, the cleared level must be
        // exactly 9.
        if (bossBattleData.getClearedLevel().intValue() != info.campaignInfo.getNumLevels(bossBattleData.getClearedChapter().intValue() + 1) - 1
                || waitingOnServerAdvance
                || BossBattleCampaignHelper.getFreeAdvances(eventID, (IUser) RPG.app.getYourUser()) <= 0
                || layer == null
                || bossBattleData.getClearedChapter().intValue() == layer.getEndChapter() - 2)
        {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Allowed only when units have been used, no reset is pending, and either the cleared chapter
     * is the second to last or the last chapter's last level is not cleared.
     */
    private boolean canReset() {
        ClientBossBattleData bossBattleData = RPG.app.getBossBattleData(info.eventID);
        // Example: with 6 chapters the first test is cleared chapter == 4, and if chapter 5 has 8
        // levels the second is cleared level != 7.
        if (bossBattleData.getClearedChapter().intValue() == info.campaignInfo.getNumChapters() - 2
                || bossBattleData.getClearedLevel().intValue() != info.campaignInfo.getNumLevels(info.campaignInfo.getNumChapters() - 1) - 1)
        {
            if (bossBattleData.getUsedUnits().size() > 0 && !waitingOnServerReset) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Clearing the flag lets canAdvance return true again on the next frame.
     */
    public void setWaitingOnServerAdvance(boolean waitingOnServerAdvance) {
        this.waitingOnServerAdvance = waitingOnServerAdvance;
    }

    public void setWaitingOnServerReset(boolean waitingOnServerReset) {
        this.waitingOnServerReset = waitingOnServerReset;
    }

    /**
     * Refreshes title and difficulty icon from currChapter; setMap and loadMaps call it after the
     * chapter or maps change.
     */
    public void updateChapterDisplay() {
        titleLabel.setText(getChapterTitle(currChapter));        
        difficultyIcon.setDrawable(skin.getDrawable(UIHelper.getModeDifficultyIcon(ModeDifficulty.get(currChapter + 1), false)));
    }

    public void updateMapNodes() {
        maps.updateNodes();
    }

    /**
     * Scroll content that lays all chapter maps side by side at equal width and keeps nodes loaded
     * for at most two of them: the current chapter and the one current before it. The outer layout
     * writes prefWidth and prefHeight, which the scroll pane reads through the getters.
     */
    public static class CampaignMapCollection extends WidgetGroup {
        public float prefWidth;
        public float prefHeight;
        com.badlogic.gdx.utils.Array<BossBattleCampaignMapView> maps;
        private BossBattleCampaignMapView currentNodeView;
        private BossBattleCampaignMapView cachedNodeView;
        private BossBattleMapNodeListener listener;
        
        public CampaignMapCollection(BossBattleMapNodeListener listener) {
            maps = new com.badlogic.gdx.utils.Array<BossBattleCampaignMapView>();
            // 200x200 is only the size until the outer layout sets one map width per chapter.
            prefWidth = 200;
            prefHeight = 200;
            this.listener = listener;
        }

        @Override
        public float getPrefWidth() {
            return prefWidth;
        }
        
        @Override
        public float getPrefHeight() {
            return prefHeight;
        }
        
        public boolean isLoaded() {
            if (maps.size > 0) {
                return true;
            }
            return false;            
        }
        
        @Override
        public void layout() {
            if (!isLoaded()) {
                return;
            }
            
            // Width is split evenly, e.g. 4500 wide with 5 maps gives 900 per map at x = 0, 900,
            // 1800 and so on.
            float mapDrawWidth = getWidth() / maps.size;
            
            BossBattleCampaignMapView tempView = maps.get(0);
            tempView.setBounds(0, 0, mapDrawWidth, getHeight());
            tempView.layout();            

            float currX = 0;
            
            for (BossBattleCampaignMapView view : maps) {
                view.setBounds(currX, 0, mapDrawWidth, getHeight());
                view.layout();
                currX += mapDrawWidth;
            }
        }
        
        /**
         * Appends a view per chapter each call; the outer loadMaps guards with isLoaded so the set
         * is added only once.
         */
        public void loadMaps(RPGSkin skin, BossBattleInfo eventBuffInfo) {
            for (int i=0; i < eventBuffInfo.campaignInfo.getNumChapters(); ++i) {
                maps.add(new BossBattleCampaignMapView(skin, eventBuffInfo, i, this.listener));
            }
            
            for (BossBattleCampaignMapView v : maps) {
                addActor(v);                
            }
        }
        
        /**
         * Two-slot cache: going from chapter A to B keeps A's nodes and loads B's; going on to C
         * unloads A, keeps B and loads C. Every other map is unloaded each call.
         */
        public void loadNodes(int chapter) {
            // Unload old now-cached view
            if (this.cachedNodeView != null) {
                this.cachedNodeView.unloadNodes();
            }
            // Current view becomes the cached view
            if (this.currentNodeView != null) {
                this.cachedNodeView = this.currentNodeView;
            }
            
            for (int i = 0; i < maps.size; i++) {
                // An index outside the map range loads nothing and leaves currentNodeView as it
                // was.
                if(i == chapter) {
                    this.currentNodeView = this.maps.get(i);
                    maps.get(i).loadNodes(); // Load current
                }else if(maps.get(i) != this.cachedNodeView) {
                    maps.get(i).unloadNodes();  // Unload all others except cached
                }
            }
        }
        
        /**
         * Clearing both slots makes the next loadNodes start without a cached chapter.
         */
        public void unloadNodes() {
            for (int i = 0; i < maps.size; i++) {
                maps.get(i).unloadNodes();
            }
            this.cachedNodeView = this.currentNodeView = null;
        }

        /**
         * Passes the update to every chapter's view, including those whose nodes are unloaded.
         */
        public void updateNodes() {
            for (BossBattleCampaignMapView v : maps) {
                v.updateNodes();
            }
        }
        
    }
}
