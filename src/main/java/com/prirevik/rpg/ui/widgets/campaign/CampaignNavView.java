/*
 * Builds the campaign map screen. A scroll pane shows one chapter map at a time, framed by a
 * border, with a chapter-title header, a footer of three difficulty toggle buttons and left/right
 * chapter arrows. Each difficulty keeps its own CampaignMapCollection, which lays its chapters
 * side by side as one wide strip, so scrolling by a multiple of one map width selects a chapter.
 * The shared fields currChapter, pointToCampaign, pointToChapter and pointToLevel drive the title,
 * the lock message, the rune display and a bobbing arrow over the target level. loadMaps must run
 * before the collections have content; until then the pane shows a single sizing CampaignMapView.
 */
package com.prirevik.rpg.ui.widgets.campaign;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CampaignRuneStack;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.TutorialPointer;
import com.prirevik.rpg.ui.widgets.custom.LegendaryPathPrompt;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;

/**
 * Campaign Map view.
 */
public class CampaignNavView extends WidgetGroup {

    /**
     * Holds every chapter map of one difficulty as children in a horizontal row, and the whole row
     * becomes the scroll pane's widget. Its preferred size is written from outside by the outer
     * layout, not computed here. Through loadNodes it leaves nodes loaded only on the chosen
     * chapter and on the one shown just before it.
     */
    public static class CampaignMapCollection extends WidgetGroup {
        /**
         * Passed to each map whenever its nodes load or update. It stays null until setFarmingItem
         * is called.
         */
        private ItemType farmingItem = null;
        Array<CampaignMapView> maps = new Array<CampaignMapView>();
        /**
         * The outer layout sets these to the chapter count times one map width, and to one map
         * height. For example, 3 chapters of width 400 give a preferred width of 1200.
         */
        public float prefHeight = 200f;
        public float prefWidth = 200f;
        /**
         * currentNodeView is the map whose nodes were last loaded. cachedNodeView is the one
         * before it, and its nodes stay loaded until the next chapter change.
         */
        private CampaignMapView cachedNodeView, currentNodeView;
        private MapNodeListener listener;
        
        public CampaignMapCollection( MapNodeListener listener ) {
            this.listener = listener;
        }

        @Override
        public float getPrefHeight() {
            return this.prefHeight;
        }

        @Override
        public float getPrefWidth() {
            return this.prefWidth;
        }

        /**
         * True once loadMaps has added at least one map. A campaign type with zero chapters never
         * becomes loaded.
         */
        public boolean isLoaded() {
            if ( maps.size > 0 ) {
                return true;
            }
            return false;
        }

        @Override
        public void layout() {
            // Before loadMaps the array is empty. This return skips the division by a zero map
            // count and the maps.get(0) call below.
            if ( !isLoaded() ) {
                return;
            }
            
            // Splits the width evenly between the maps. Since prefWidth is chapters times map
            // width, each child gets exactly one map width. Example: a width of 1200 and 3 maps
            // place children of width 400 at x = 0, 400 and 800.
            float childWidth = (getWidth() / maps.size);

            CampaignMapView firstMap = maps.get(0);
            firstMap.setBounds(0, 0, childWidth, getHeight());
            firstMap.layout();
            float nextX = 0;

            for ( CampaignMapView mapView : maps ) {

                mapView.setBounds(nextX, 0, childWidth, getHeight());
                mapView.layout();
                nextX += childWidth;
            }
        }

        /**
         * Appends one CampaignMapView per chapter without clearing the array first. The outer
         * loadMaps returns early once the normal collection is loaded, so each collection is
         * normally filled once.
         */
        public void loadMaps( RPGSkin skin, CampaignType campaignType ) {
            for ( int i = 0; i < CampaignStats.getNumChapters(campaignType); i++ ) {
                maps.add(new CampaignMapView(skin, campaignType, i, listener));
            }

            for ( CampaignMapView mapView : maps ) {
                addActor(mapView);
            }

        }

        /**
         * Example: the current view is chapter 1 and the cached view is chapter 0. loadNodes(2)
         * unloads chapter 0, makes chapter 1 the cached view, and loads chapter 2 as current.
         * Every other map except chapter 1 is then unloaded. If the chapter matches no map,
         * current is left pointing at the old map, which is now also the cached view. In that case
         * every map but that one is unloaded.
         */
        public void loadNodes( int chapter ) {
            if ( cachedNodeView != null ) {
                cachedNodeView.unloadNodes();
            }
            if ( currentNodeView != null ) {
                cachedNodeView = currentNodeView;
            }
            for (int i = 0; i < maps.size; i++) {
                if ( i == chapter ) {
                    currentNodeView = maps.get(i);
                    maps.get(i).loadNodes(farmingItem);
                }
                else if ( maps.get(i) != cachedNodeView )
                    maps.get(i).unloadNodes();
            }
        }

        public void setFarmingItem( ItemType itemType ) {
            this.farmingItem = itemType;
        }

        /**
         * Clearing both references means the next loadNodes keeps no stale map of this difficulty
         * loaded as the cached view.
         */
        public void unloadNodes() {
            for (int i = 0; i < maps.size; i++) {
                maps.get(i).unloadNodes();
            }
            cachedNodeView = null;
            currentNodeView = null;
        }

        /**
         * Pushes the current farming item to every chapter map, not only the one being shown.
         */
        public void updateNodes() {
            for ( CampaignMapView mapView : maps ) {
                mapView.updateNodes(farmingItem);
            }
        }
    }

    /**
     * Two page-dot images stacked in the same cell. Only one is visible at a time, and the
     * indicator starts in the off state.
     */
    public static class CampaignPageIndicator extends Stack {
        private Image off;
        private Image on;

        public CampaignPageIndicator(RPGSkin skin) {
            off = new Image(skin.getDrawable("base/textures/pagenation_off"));
            on = new Image(skin.getDrawable("base/textures/pagenation_on"));
            // fill() stretches each image to the full size of the stack, so both dots occupy the
            // same area.
            add(new Container(off).fill());
            add(new Container(on).fill());
            on.setVisible(false);
        }
        
        public void setOff() {
            on.setVisible(false);
            off.setVisible(true);
        }
        
        public void setOn() {
            on.setVisible(true);
            off.setVisible(false);
        }
    }
    
    /**
     * One instance listens on each difficulty button. It is an inner class so it can reset the
     * outer view's chapter, pointer target and scroll. A null unlockable or a null
     * incomplete-message string skips that check or message in behaviorWhenMapLocked.
     */
    public class DifficultyChangeListener extends ChangeListener {

        protected final CampaignType campaignType;
        protected Unlockable campaignUnlockable = null;
        protected GenericString previousCampaignLevelIncompleteString = null;

        public DifficultyChangeListener( CampaignType campaignType, Unlockable campaignUnlockable, GenericString previousCampaignLevelIncompleteString ) {
            this.campaignType = campaignType;
            this.campaignUnlockable = campaignUnlockable;
            this.previousCampaignLevelIncompleteString = previousCampaignLevelIncompleteString;
        }

        /**
         * Shows at most one error: the team-level lock first, then missing chapters, then the
         * previous-difficulty message. Afterwards it re-checks the button for pointToCampaign with
         * programmatic change events off. The button group then unchecks the clicked button
         * without firing any listener, so the selection visibly snaps back and
         * changeDifficultyOfMapDisplay never runs.
         */
        protected void behaviorWhenMapLocked( int chapter, int level ) {
            
            if ( this.campaignUnlockable != null && !Unlockables.isUnlocked(this.campaignUnlockable, RPG.app.getYourUser()) ) {
                // Team level is too low
                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.TEAM_LEVEL_LOCKED.format(DisplayStringUtil.getUnlockableString(this.campaignUnlockable), Unlockables.getTeamLevelReq(this.campaignUnlockable)));
            } else if ( CampaignStats.getNumChapters(this.campaignType) <= 0 ) {
                // No chapters are available for this campaign type
                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.MAP_UNAVAILABLE);
            } else if ( previousCampaignLevelIncompleteString != null ) {
                // Chapters are zero-based, so the message shows chapter + 1. The call from changed
                // passes 0, so the message reads chapter 1.
                RPG.app.getScreenManager().getScreen().showErrorNotif(previousCampaignLevelIncompleteString.format(chapter + 1));
            }

            // Reset the button to the previous state 
            Button currentMapButton = chapterTypeToButton.get(pointToCampaign);
            currentMapButton.setProgrammaticChangeEvents(false);
            currentMapButton.setChecked(true);
            currentMapButton.setProgrammaticChangeEvents(true);
        }
        
        /**
         * The chapter and pointer target are reset before any nodes load or the scroll moves,
         * because both steps read currChapter. Setting prevLayoutChapter to the same value stops
         * the next layout from applying the scroll a second time. The scroll widget is swapped
         * only when this difficulty's maps exist; before loadMaps the pane keeps the sizing view.
         */
        protected void changeDifficultyOfMapDisplay(CampaignType campaignType) {

            // Reset the chapter number to the last chapter a player has unlocked.
            CampaignNavView.this.pointToCampaign = campaignType;
            CampaignLevel lastUnlockedLevel = CampaignHelper.getLatestUnlockedLevel(RPG.app.getYourUser(), campaignType);
            CampaignNavView.this.pointToChapter = lastUnlockedLevel.getChapter();
            CampaignNavView.this.pointToLevel = lastUnlockedLevel.getLevel();
            CampaignNavView.this.currChapter = CampaignNavView.this.pointToChapter;
            CampaignNavView.this.prevLayoutChapter = currChapter;
            
            CampaignMapCollection mapCollection = chapterTypeToMaps.get(campaignType);
            if ( mapCollection.isLoaded() ) {
                scroll.setWidget(mapCollection);
                scroll.validate();
            }
            
            // Loads nodes on the chosen difficulty's current chapter and unloads every other
            // difficulty, so only one collection holds node content at a time.
            for ( CampaignType ct : CampaignType.valuesCached() ) {
                CampaignMapCollection mapCollection2 = chapterTypeToMaps.get(ct);
                if ( ct == campaignType ) {
                    mapCollection2.loadNodes(currChapter);
                } else {
                    mapCollection2.unloadNodes();
                }
            }

            // The offset is chapter times map width. Chapter 2 with a 400-wide map gives 800, the
            // left edge of the third map in the row. updateVisualScroll jumps there at once
            // instead of gliding.
            scroll.setScrollX(currChapter * mapView.getMapWidth());
            scroll.updateVisualScroll();
            updateChapterDisplay();
        }
                
        /**
         * The button group fires a change both on the newly checked button and on the one it
         * unchecks. The early return below lets only the newly checked button act.
         */
        @Override
        public void changed( ChangeEvent event, Actor actor ) {       
            Button clickedButton = (Button) event.getTarget();
            if ( clickedButton == null || !clickedButton.isChecked() ) {
                return;
            }
            
            // A difficulty counts as locked when level 0 of chapter 0 is not unlocked for the
            // user, or when the type has no chapters at all.
            if ( !CampaignHelper.isLevelUnlocked(RPG.app.getYourUser(), this.campaignType, 0, 0) 
                    || CampaignStats.getNumChapters(this.campaignType) <= 0 ) {
                // We can't unlock this type of map, behave appropriately.
                this.behaviorWhenMapLocked(0, 0);
                return;
            }
            
            this.changeDifficultyOfMapDisplay(this.campaignType);
        }
        
    }

    /**
     * WIDTH_IPHONE_X is a scale factor applied to the locked label's x position on devices that
     * report iOS safe-area insets. The WIDTH_IPAD_* values are compared against
     * Gdx.graphics.getWidth() in pixels to choose where the rune stack goes.
     */
    private final float WIDTH_IPHONE_X = .85f;
    private final float WIDTH_IPAD_MINI = 1024f;
    private final float WIDTH_IPAD_AIR = 2048f;
    private final float WIDTH_IPAD_PRO_10_5INCH = 2224f;
    private final float WIDTH_IPAD_PRO_12_9INCH = 2732f;
    private final float WIDTH_DEFAULT = 1f;

    public static final String CAMPAIGN_MAP_NAME = "CampaignNavView";
    /**
     * Chapter counts per difficulty, read once at construction. The arrow visibility check,
     * updateLevelPointer and the collections' preferred widths all use these cached counts.
     */
    private final HashMap<CampaignType, Integer> chaptersAvailable = new HashMap<CampaignType, Integer>();
    private final HashMap<CampaignType, CampaignMapCollection> chapterTypeToMaps = new HashMap<CampaignType, CampaignNavView.CampaignMapCollection>();
    private final HashMap<CampaignType, Button> chapterTypeToButton = new HashMap<CampaignType, Button>();
    /**
     * Zero-based chapter currently visible in the scroll pane.
     */
    private int currChapter;
    private Table footer;
    private Container<Label> lockedContainer;
    private Label lockedLabel;
    /**
     * Target of the level arrow. A negative pointToLevel lets updateLevelPointer pick the latest
     * unlocked level, but only if it has no stars yet. pointToCampaign also selects the button
     * restored on a locked tap, and the rune set that is shown.
     */
    private CampaignType pointToCampaign;
    private int pointToChapter, pointToLevel;
    private User user = RPG.app.getYourUser();
    private Table header;
    private ScrollPane scroll;
    private Image border;
    private CampaignRuneStack runeStack;
    private Label titleLabel;
    private Image levelPointer;
    private Container<Image> pointerContainer;

    // the node that the pointer is above (if any)
    private MapNode pointerNode;
    private Button prevMap;

    private Button nextMap;
    private Button nextMapGray;
    private Stack nextMapStack;
    private Button normalButton, eliteButton, expertButton;
    private RPGSkin skin;
    private CampaignMapCollection mapsNormal, mapsElite, mapsExpert;
    /**
     * A standalone map used to measure map width and height. It is the pane's widget until
     * loadMaps runs, and the pointer falls back to it when the chapter lies past the loaded maps.
     */
    private CampaignMapView mapView;
    /**
     * Chapter whose scroll offset layout last applied. The starting value of -1 makes the first
     * layout set the scroll for any chapter of 0 or more.
     */
    private int prevLayoutChapter = -1;
    
    public CampaignNavView(
            final RPGSkin skin, 
            CampaignType pointToCampaign, 
            int currChapter, 
            int pointToLevel, 
            MapNodeListener listener) {
        
        // Actors are added further down in draw order: the scroll pane first, then the border over
        // it, header, footer, arrows, rune stack, pointer and finally the locked label on top.
        this.setName(CAMPAIGN_MAP_NAME);

        this.skin = skin;

        this.currChapter = currChapter;
        this.chaptersAvailable.put(CampaignType.NORMAL, CampaignStats.getNumChapters(CampaignType.NORMAL));
        this.chaptersAvailable.put(CampaignType.ELITE, CampaignStats.getNumChapters(CampaignType.ELITE));
        this.chaptersAvailable.put(CampaignType.EXPERT, CampaignStats.getNumChapters(CampaignType.EXPERT));

        // Keep track of the level we're pointing towards.
        this.pointToLevel = pointToLevel;
        this.pointToChapter = currChapter;
        this.pointToCampaign = pointToCampaign;
        
        this.mapsNormal = new CampaignMapCollection(listener);
        this.mapsElite = new CampaignMapCollection(listener);
        this.mapsExpert = new CampaignMapCollection(listener);
        this.chapterTypeToMaps.put(CampaignType.NORMAL, this.mapsNormal);
        this.chapterTypeToMaps.put(CampaignType.ELITE, this.mapsElite);
        this.chapterTypeToMaps.put(CampaignType.EXPERT, this.mapsExpert);
        // Closes any open LegendaryPathPrompt popups before the map is built.
        for (int i = 0; i < RPG.app.getScreenManager().getPopupWindows().size(); i++) {
            if( RPG.app.getScreenManager().getPopupWindows().get(i) instanceof LegendaryPathPrompt){
                RPG.app.getScreenManager().removePopup((BaseModalWindow) RPG.app.getScreenManager().getPopupWindows().get(i));
            }
        }
        this.mapView = new CampaignMapView(skin, pointToCampaign, currChapter, listener);
        this.border = new Image(skin.getDrawable("base/borders/border_main_small"));
        // The frame is drawn over the map: taps go through it to the map's nodes.
        this.border.setTouchable(Touchable.disabled);
        this.levelPointer = new Image(skin.getDrawable("base/tutorial/tutorial_arrow_yellow")) {

            @Override
            public void act( float delta ) {
                // Caps the delta passed to the pointer's actions, so one long frame cannot jump
                // the bobbing animation far in a single step.
                super.act(Math.min(delta, .033333335f));
            }

        };
        // The pointer starts fully transparent; loadMaps fades it in.
        this.levelPointer.getColor().a = 0;
        // The arrow is drawn at 70% of the tutorial arrow's size.
        this.levelPointer.setSize(TutorialPointer.ARROW_WIDTH * .7f, TutorialPointer.ARROW_HEIGHT * .7f);
        this.pointerContainer = new Container<Image>(levelPointer);
        this.header = new Table();
        
        this.header.setBackground(skin.getDrawable("base/borders/header_small"));
        this.titleLabel = Styles.createLabel(getChapterTitle(currChapter), Style.Fonts.Klepto_Shadow, 20, "white");
        this.header.add(this.titleLabel).expand().center();

        this.footer = new Table();
        this.footer.setBackground(skin.getDrawable("base/borders/header_small"));

        this.normalButton = Styles.createTextCheckButton(skin, Strings.NORMAL_CHAPTER_NAME, Style.Fonts.Klepto_Shadow, 12, ButtonColor.GREEN);
        this.eliteButton = Styles.createTextCheckButton(skin, Strings.ELITE_CHAPTER_NAME, Style.Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
        this.expertButton = Styles.createTextCheckButton(skin, Strings.EXPERT_CHAPTER_NAME, Style.Fonts.Klepto_Shadow, 12, ButtonColor.PINK);

        this.chapterTypeToButton.put(CampaignType.NORMAL, this.normalButton);
        this.chapterTypeToButton.put(CampaignType.ELITE, this.eliteButton);
        this.chapterTypeToButton.put(CampaignType.EXPERT, this.expertButton);

        // Makes the three difficulty buttons mutually exclusive. The buttons hold the group
        // themselves, so it is not kept in a field.
        new ButtonGroup(this.normalButton, this.eliteButton, this.expertButton);

        // The normal button is checked before any listener is attached. This initial check
        // therefore never triggers a difficulty change, whatever pointToCampaign is.
        this.normalButton.setChecked(true);
        // The normal difficulty overrides the locked behaviour with a no-op. A locked normal
        // campaign shows no message, and nothing is re-checked.
        this.normalButton.addListener(new DifficultyChangeListener(CampaignType.NORMAL, null, null) {

            @Override
            protected void behaviorWhenMapLocked( int chapter, int level ) {
                ;
            }
        });
        this.eliteButton.addListener(new DifficultyChangeListener(CampaignType.ELITE, Unlockable.ELITE_CAMPAIGN, Strings.CAMPAIGN_NORMAL_LEVEL_INCOMPLETE));
        this.expertButton.addListener(new DifficultyChangeListener(CampaignType.EXPERT, Unlockable.EXPERT_CAMPAIGN, Strings.CAMPAIGN_ELITE_LEVEL_INCOMPLETE));

        // Every footer cell shares one uniform width of at least 100 dp, so the three buttons come
        // out the same size.
        this.footer.defaults().fillX().uniformX().minWidth(UIHelper.dp(100));
        for (CampaignType mapType : CampaignType.valuesCached()) {
            Button b = this.chapterTypeToButton.get(mapType);
            this.footer.add(b);
        }
        
        this.nextMapStack = new Stack();
        // Stacked above nextMap and starts hidden. When visible, a click on it only shows the
        // unavailable notice.
        this.nextMapGray = new Button(skin.getDrawable("base/buttons/button_mapNav_right_gray"), skin.getDrawable("base/buttons/button_mapNav_right_on_gray"));
        this.nextMapGray.setVisible(false);
        this.nextMapGray.addListener(new ButtonClickListener() {
            
            @Override
            public void onClicked( InputEvent e ) {
                RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.MAP_UNAVAILABLE);
            }
        });
        this.nextMap = new Button(skin.getDrawable("base/buttons/button_mapNav_right"), skin.getDrawable("base/buttons/button_mapNav_right_on"));
        this.nextMap.addListener(new ButtonClickListener() {

            @Override
            public void onClicked( InputEvent clickEvent ) {

                // Advances only while a later chapter exists for pointToCampaign. With 5 chapters,
                // a click on chapter 4 shows the notice and nothing moves.
                if ( CampaignNavView.this.currChapter + 1 < CampaignStats.getNumChapters(pointToCampaign) ) {
                    CampaignNavView.this.currChapter++;
                } else {
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.MAP_UNAVAILABLE);
                    return;
                }

                // Recording the chapter here stops layout from jumping the scroll, so the scrollTo
                // below can glide the pane to the new chapter.
                prevLayoutChapter = CampaignNavView.this.currChapter;
                chapterTypeToMaps.get(pointToCampaign).loadNodes(CampaignNavView.this.currChapter);
                
                // Asks the pane to show a one-map-wide rectangle starting at the chapter's x
                // offset.
                scroll.scrollTo(CampaignNavView.this.currChapter * mapView.getMapWidth(), 0, mapView.getMapWidth(), 0);
                updateChapterDisplay();
            }
        });
        this.nextMapStack.add(nextMap);
        this.nextMapStack.add(nextMapGray);
        this.prevMap = new Button(skin.getDrawable("base/buttons/button_mapNav_left"), skin.getDrawable("base/buttons/button_mapNav_left_on"));
        this.prevMap.addListener(new ButtonClickListener() {

            @Override
            public void onClicked( InputEvent clickEvent ) {

                // Chapter 0 is the lower bound; a click there does nothing.
                if ( CampaignNavView.this.currChapter == 0 ) {
                    return;
                }
                --CampaignNavView.this.currChapter;

                prevLayoutChapter = CampaignNavView.this.currChapter;
                chapterTypeToMaps.get(pointToCampaign).loadNodes(CampaignNavView.this.currChapter);
                
                scroll.scrollTo(CampaignNavView.this.currChapter * mapView.getMapWidth(), 0, mapView.getMapWidth(), 0);
                updateChapterDisplay();
            }
        });

        // Before loadMaps the pane shows the sizing map. clearListeners strips the pane's own drag
        // and scroll input, so chapters change only through the arrows and calls in this class.
        this.scroll = new ScrollPane(this.mapView);
        this.scroll.clearListeners();
        
        // Placeholder text only. updateChapterDisplay replaces it at the end of the constructor.
        final CharSequence lockedText = Strings.CAMPAIGN_CHAPTER_LOCKED.format(0);
        this.lockedLabel = Styles.createLabel(lockedText, Style.Fonts.Klepto_Shadow, 18, "soft_blue");
        this.lockedContainer = new Container<Label>(this.lockedLabel);
        
        this.addActor(this.scroll);
        this.addActor(this.border);
        this.addActor(this.header);
        this.addActor(this.footer);
        this.addActor(this.nextMapStack);
        this.addActor(this.prevMap);
        
        this.runeStack = new CampaignRuneStack(this.skin);
        // A null rune set type leaves the stack at its default here; updateChapterDisplay then
        // hides it.
        RuneSetType runeSetType = CampaignStats.getRuneSetType(RPG.app.getYourUser(), currChapter, this.pointToCampaign);
        if ( runeSetType != null ) {
            this.runeStack.setRuneSetType(runeSetType);
        }
        
        this.addActor(this.runeStack);
        
        this.addActor(this.pointerContainer);

        this.addActor(this.lockedContainer);
        updateChapterDisplay();
    }
    
    /**
     * Returns the first checked button in valuesCached order. If none is checked, it falls back to
     * NORMAL.
     */
    private CampaignType getCampaignSelected() {
        for (CampaignType mapType : CampaignType.valuesCached()) {
            Button b = this.chapterTypeToButton.get(mapType);
            if ( b.isChecked() ) {
                return mapType;
            }
        }
        
        return CampaignType.NORMAL;
    }
    
    /**
     * Shows a one-based chapter number alongside the chapter's name string.
     */
    private CharSequence getChapterTitle(int chapter) {
        return Strings.CAMPAIGN_CHAPTER_FORMAT.format(chapter+1, DisplayStringUtil.getChapterString(chapter));
    }

    /**
     * Decides every frame whether the arrow is shown, and where. It first resolves a negative
     * target level, then hides the arrow when the target chapter or level is out of range, or when
     * it sits in a completed last chapter. Otherwise it shows the arrow only when the viewed
     * chapter and selected difficulty match the target. Example: pointToLevel -1, pointToChapter
     * 1, and a latest unlocked level 3 in chapter 1 with zero stars put the arrow over level 3.
     */
    private void updateLevelPointer() {
        
        User user = RPG.app.getYourUser();
        int ptLevel = this.pointToLevel;
        CampaignType myCampaignType = getCampaignSelected();
        // If the latest unlocked level is not in the target chapter, or already has stars, ptLevel
        // stays negative. The ptLevel >= 0 test below then hides the arrow.
        if ( this.pointToLevel < 0 ) {
            CampaignLevel lastUnlockedLevel = CampaignHelper.getLatestUnlockedLevel(user, myCampaignType);
            boolean willThisLevelPointHere = 
                    CampaignHelper.isLevelUnlocked(user, myCampaignType, this.pointToChapter, lastUnlockedLevel.getLevel())
                        && lastUnlockedLevel.getChapter() == this.pointToChapter
                        && CampaignHelper.getStarsForLevel(
                                user, 
                                lastUnlockedLevel.getCampaignType(), 
                                lastUnlockedLevel.getChapter(), 
                                lastUnlockedLevel.getLevel()) == 0;
            if ( willThisLevelPointHere ) {
                ptLevel = lastUnlockedLevel.getLevel();
            }
        }
        int maxAvailableChapters = this.chaptersAvailable.get(myCampaignType);
        int maxAvailableLevels = CampaignStats.getNumLevelsIncludingMinor(myCampaignType, this.pointToChapter);
        if ( this.pointToChapter >= maxAvailableChapters || ptLevel >= maxAvailableLevels ) {
            levelPointer.setVisible(false);
            if ( this.pointerNode != null ) {
                this.pointerNode.setPointedTo(false);
            }
            this.pointerNode = null;
            return;
        }

        // When the target is in the last chapter and that chapter is complete, there is no next
        // level to point at, so the arrow is cleared.
        if ( this.pointToChapter == maxAvailableChapters - 1 ) {
            if ( CampaignHelper.isChapterComplete(RPG.app.getYourUser(), myCampaignType, this.pointToChapter) ) {
                levelPointer.setVisible(false);
                if ( this.pointerNode != null ) {
                    this.pointerNode.setPointedTo(false);
                }
                this.pointerNode = null;
                return;
            }
        }
        
        if ( ptLevel >= 0 && currChapter == this.pointToChapter && myCampaignType == this.pointToCampaign ) {
            
            CampaignMapCollection currentMap = chapterTypeToMaps.get(myCampaignType);
            
            Vector2 levelLoc = new Vector2();
            // Uses the sizing map when the collection is not loaded yet or the chapter lies past
            // its maps.
            if ( currChapter > currentMap.maps.size - 1 ) {
                levelLoc = mapView.getPointerLocation(ptLevel, user, this);
                this.pointerNode = mapView.getPointerNode(ptLevel);
            } else {
                CampaignMapView mapView = currentMap.maps.get(currChapter);
                levelLoc = mapView.getPointerLocation(ptLevel, user, this);
                this.pointerNode = mapView.getPointerNode(ptLevel);
            }
            // A missing or non-positive location is treated as not placeable, and the arrow is
            // hidden.
            if ( levelLoc == null || levelLoc.x <= 0 || levelLoc.y <= 0 ) {
                levelPointer.setVisible(false);
                return;
            }
            this.pointerNode.setPointedTo(true);
            levelPointer.setVisible(true);
            // Centres the arrow horizontally on the level's location, with its bottom at the
            // location's y.
            pointerContainer.setPosition(levelLoc.x - levelPointer.getWidth() / 2, levelLoc.y);
        } else {
            levelPointer.setVisible(false);
            if ( this.pointerNode != null ) {
                this.pointerNode.setPointedTo(false);
            }
            this.pointerNode = null;
        }
        
    }
    
    @Override
    public void act( float delta ) {
        super.act(delta);
        // Example: with 5 chapters for the selected difficulty, the next arrow is visible on
        // chapters 0 to 3, and the previous arrow on chapters 1 to 4.
        this.nextMap.setVisible(this.currChapter < this.chaptersAvailable.get(getCampaignSelected()) - 1);
        this.prevMap.setVisible(this.currChapter > 0);
        
        updateLevelPointer();
    }

    public CampaignType getCampaignType() {
        return getCampaignSelected();
    }
    
    public int getChapter() {
        return this.currChapter;
    }
    
    public int getPointToLevel() {
        return this.pointToLevel;
    }

    @Override
    public void layout() {
        
        // The arrow buttons are ph(20) tall and half that wide.
        this.nextMap.setSize(UIHelper.ph(20) / 2, UIHelper.ph(20));
        this.nextMapGray.setSize(UIHelper.ph(20) / 2, UIHelper.ph(20));
        this.prevMap.setSize(UIHelper.ph(20) / 2, UIHelper.ph(20));
        this.pointerContainer.setSize(this.levelPointer.getWidth(), this.levelPointer.getHeight());
        
        float w = this.getWidth();
        float h = this.getHeight();

        Drawable barD = this.border.getDrawable();
        // The border insets are fixed fractions of the border drawable's minimum size. The map
        // area is the view size minus one inset on each side.
        float border_x = barD.getMinWidth() * 0.07f;
        float border_y = barD.getMinHeight() * 0.12f;
        this.mapView.setSize(w - border_x * 2f, h - border_y * 2f);
        this.mapView.layout();
        // Centres the map and its border on the full screen width, not on this view's width.
        // Example: a screen of 1280, a map of 1000 and border_x of 20 give (1280 - 1040) / 2 =
        // 120.
        float mapWidthOffset = (Gdx.graphics.getWidth() - (this.mapView.getMapWidth() + border_x * 2)) / 2;
        for (CampaignType mapType : CampaignType.valuesCached()) {
            CampaignMapCollection mapCollection = this.chapterTypeToMaps.get(mapType);
            float mapWidth = this.mapView.getMapWidth();
            // Each collection gets one map width per chapter, so its row holds every chapter side
            // by side.
            mapCollection.prefWidth = this.chaptersAvailable.get(mapType) * mapWidth;
            mapCollection.prefHeight = this.mapView.getMapHeight();
        }
        
        // The scroll viewport is exactly one map wide, so one chapter is visible at a time.
        this.scroll.setBounds(mapWidthOffset + border_x, border_y, this.mapView.getMapWidth(), h - border_y * 2f);
        this.scroll.layout();

        // Vertical gap that centres the drawn map inside the sizing view.
        float mapHeightOffset = (this.mapView.getHeight() - this.mapView.getMapHeight()) / 2;

        this.border.setBounds(mapWidthOffset, mapHeightOffset, this.mapView.getMapWidth() + border_x * 2f, h - mapHeightOffset * 2f);
        
        if ( this.runeStack != null ) {
            float runeSize = UIHelper.dp(32);
            float screenWidth = Gdx.graphics.getWidth();
            // isIPAD is true on any iOS device. The alternate rune position is used only when the
            // screen width also equals one of the listed constants exactly.
            boolean isIPAD = Application.ApplicationType.iOS == Gdx.app.getType();
            final boolean isExactWidthHeightOfIPAD = 
                    screenWidth == WIDTH_IPAD_MINI 
                        || screenWidth == WIDTH_IPAD_AIR 
                        || screenWidth == WIDTH_IPAD_PRO_10_5INCH 
                        || screenWidth == WIDTH_IPAD_PRO_12_9INCH;
            if ( isIPAD && isExactWidthHeightOfIPAD ) {
                runeStack.setBounds(mapWidthOffset * 0.1f, (h - border_y * 2f + mapHeightOffset - runeSize) * 0.85f, runeSize, runeSize);
            } else {
                runeStack.setBounds(mapWidthOffset - runeSize * 0.1f, h - border_y * 2f + mapHeightOffset - runeSize * 0.1f, runeSize, runeSize);
            }
        }
        // The footer's background drawable supplies the footer's height and overlap offsets. The
        // header is placed just under the top of the border, raised by 70% of its background's top
        // height.
        Drawable headerD = this.footer.getBackground();
        float headerWidth = this.header.getPrefWidth();
        this.header.setBounds((this.getWidth() - headerWidth) / 2, 
                mapHeightOffset + this.border.getHeight() - this.header.getBackground().getMinHeight() + this.header.getBackground().getTopHeight() * .7f, 
                headerWidth, 
                this.header.getBackground().getMinHeight());

        this.footer.setBounds((this.getWidth() - this.footer.getPrefWidth()) / 2, 
                mapHeightOffset - headerD.getMinHeight() / 2 + headerD.getTopHeight() * .80f, 
                this.footer.getPrefWidth(), 
                headerD.getMinHeight());
        
        Vector3 safeInsets = RPG.app.getIOSSafeAreaInsets();
        float multScale = 1f;
        // Only when all three of the x, y and z insets are nonzero is the locked label's x scaled
        // by WIDTH_IPHONE_X.
        if ( safeInsets != null && safeInsets.x != 0 && safeInsets.y != 0 && safeInsets.z != 0 ) {

            // We're on iPhone X!
            
            multScale = this.WIDTH_IPHONE_X;
        }
        
        // pack sizes the container to its label, so getHeight below reflects the current text.
        this.lockedContainer.pack();
        this.lockedContainer.setPosition(
                multScale * (mapWidthOffset / 2 + (this.mapView.getWidth() - this.lockedLabel.getPrefWidth()) / 2),
                this.mapView.getMapBottom() + this.mapView.getMapHeight() - this.lockedContainer.getHeight());
        
        this.nextMapStack.setPosition(mapWidthOffset + this.mapView.getMapWidth() - this.nextMap.getWidth() / 2, (this.getHeight() - this.nextMap.getHeight()) / 2);
        this.prevMap.setPosition(mapWidthOffset + this.prevMap.getWidth() * .1f, (this.getHeight() - this.nextMap.getHeight()) / 2);

        // Re-applies the scroll only when the chapter changed since the last layout. The arrow
        // clicks and the difficulty listener set prevLayoutChapter themselves, so layout leaves
        // their scrolling alone. setMap does not, so its new chapter is scrolled to on the layout
        // its invalidate causes.
        if ( this.currChapter != this.prevLayoutChapter ) {
            this.prevLayoutChapter = this.currChapter;
            this.scroll.setScrollX(this.currChapter * this.mapView.getMapWidth());
            this.scroll.updateVisualScroll();
        } 
        
        updateLevelPointer();
    }

    /**
     * Runs once: the check on the normal collection returns early on later calls. This also keeps
     * the pointer animation from being stacked again.
     */
    public void loadMaps() {
        
        if ( this.mapsNormal.isLoaded() ) {
            return;
        }
        
        for (CampaignType mapType : CampaignType.valuesCached()) {
            this.chapterTypeToMaps.get(mapType).loadMaps(this.skin, mapType);
        }

        // layout fills in each collection's preferred size before the pane takes one as its
        // widget. validate then lays it out as a full strip.
        this.layout();
        
        CampaignMapCollection currentMap = this.chapterTypeToMaps.get(getCampaignSelected());
        this.scroll.setWidget(currentMap);
        this.scroll.validate();
        this.scroll.setScrollX(this.currChapter * this.mapView.getMapWidth());
        this.scroll.updateVisualScroll();
        updateChapterDisplay();
        
        // Nodes are loaded after the scroll is placed, and only for the visible chapter of the
        // selected difficulty.
        currentMap.loadNodes(this.currChapter);
        
        // Fade the pointer in, then keep bobbing it up and down
        this.levelPointer.addAction(Actions.alpha(1, .5f, null));
        // Loops forever: 0.75 s down by 10 dp, then 0.75 s back up.
        this.levelPointer.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, -UIHelper.dp(10), .75f, null), 
                Actions.moveBy(0, UIHelper.dp(10), .75f, null)
        )));
    }

    public void pointToLevel( CampaignType campaignType, int chapter, int level ) {
        this.pointToCampaign = campaignType;
        
        // Checking the button can fire the difficulty listener, which resets the chapter and the
        // pointer target to the latest unlocked level, so the requested ones are set after it.
        this.setMap(campaignType, chapter);
        this.pointToLevel = level;
        this.pointToChapter = chapter;
    }
    
    /**
     * Stored in all three collections. It takes effect the next time their nodes load or update.
     */
    public void setFarmingItem( ItemType itemType ) {

        for (CampaignType mapType : CampaignType.valuesCached()) {
            this.chapterTypeToMaps.get(mapType).setFarmingItem(itemType);
        }
    }
    
    public void setMap( CampaignType mapType, int chapter ) {
        // No range check here. A chapter past the loaded maps loads no nodes, and the pointer
        // falls back to the sizing view. The chapter is set after the button, whose difficulty
        // listener resets it to the latest unlocked one.
        this.chapterTypeToButton.get(mapType).setChecked(true);
        this.currChapter = chapter;
        this.chapterTypeToMaps.get(mapType).loadNodes(this.currChapter);
        updateChapterDisplay();
        invalidate();
    }

    /**
     * Changes only the arrow target, not the difficulty or the visible chapter. The arrow appears
     * only if currChapter already equals chapter.
     */
    public void setPointToLevel( int chapter, int level ) {

        this.pointToLevel = level;
        this.pointToChapter = chapter;
        
        updateLevelPointer();
    }

    public void updateChapterDisplay() {
        // Update the label based on the lock status of this chapter

        final CampaignHelper.CampaignLevelLockStatusType lockStatus = CampaignHelper.getLevelLockStatus(this.user, this.getCampaignSelected(), this.currChapter, 0);
        // The lock status is checked for level 0 of the visible chapter. Any status without its
        // own case clears the label.
        switch (lockStatus) {
            case EXPERT_CAMPAIGN_LOCKED: {
                final int teamLevelReq = Unlockables.getTeamLevelReq( Unlockable.EXPERT_CAMPAIGN );
                this.lockedLabel.setText(Strings.CAMPAIGN_CHAPTER_LOCKED.format(teamLevelReq));
                break;
            }
            case ELITE_CAMPAIGN_LOCKED: {
                final int teamLevelReq = Unlockables.getTeamLevelReq( Unlockable.ELITE_CAMPAIGN );
                this.lockedLabel.setText(Strings.CAMPAIGN_CHAPTER_LOCKED.format(teamLevelReq));
                break;
            }
            case NORMAL_CHAPTER_NOT_COMPLETE: {
                this.lockedLabel.setText(Strings.CAMPAIGN_BEAT_NORMAL_TO_UNLOCK_ELITE);
                break;
            }
            case ELITE_CHAPTER_NOT_COMPLETE: {
                this.lockedLabel.setText(Strings.CAMPAIGN_BEAT_ELITE_TO_UNLOCK_EXPERT);
                break;
            }
            case PREVIOUS_LEVEL_NOT_COMPLETE: {
                this.lockedLabel.setText(Strings.CAMPAIGN_MAKE_PROGRESS_TO_UNLOCK);
                break;
                
            }
            case TEAM_LEVEL_NOT_HIGH_ENOUGH: {
                final int teamLevelReq = Unlockables.getTeamLevelReq( Unlockable.getUnlockableForChapter(this.currChapter) );
                this.lockedLabel.setText(Strings.CAMPAIGN_CHAPTER_LOCKED.format(teamLevelReq));
                break;
            }
            default: {
                this.lockedLabel.setText("");
                break;
            }
        }
        
        this.titleLabel.setText(getChapterTitle(this.currChapter));
        // Clears the header and re-adds the title, so the header's cell is rebuilt for the new
        // title text.
        this.header.clearChildren();
        this.header.add(this.titleLabel).expand();
        
        // The rune set follows pointToCampaign, not the selected button. A null type hides the
        // stack.
        RuneSetType runeSetType = CampaignStats.getRuneSetType(RPG.app.getYourUser(), this.currChapter, this.pointToCampaign);
        if ( runeSetType != null ) {
            this.runeStack.setRuneSetType(runeSetType);
            this.runeStack.setVisible(true);
        } else {
            this.runeStack.setVisible(false);
        }
    }

    public void updateForTutorial() {
        // Hides the whole arrow container while any tutorial pointer is showing. The arrow's own
        // visibility is still set by updateLevelPointer.
        this.pointerContainer.setVisible(!TutorialHelper.isAnyPointerShowing());
    }

    public void updateMapNodes() {
        // Refreshes the nodes of every chapter map in all three difficulties, using each
        // collection's farming item.
        for (CampaignType mapType : CampaignType.valuesCached()) {
            this.chapterTypeToMaps.get(mapType).updateNodes();
        }
    }
}
