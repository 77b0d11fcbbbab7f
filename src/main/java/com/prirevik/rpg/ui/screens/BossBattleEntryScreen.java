/*
 * Builds the boss battle entry screen: a horizontally scrolling row of overlapping panels, one for
 * each boss battle event given to the constructor. Each panel shows the event name with its
 * matching layer, a countdown to the event's end, the boss animation, and a View button that opens
 * the campaign chooser. The constructor reuses the game's cached boss battle map when it has an
 * entry for every event; otherwise it sends a request, and the table shows a loading spinner until
 * data arrives. List, reset and advance responses re-read the cache and rebuild the panels, and
 * rendering runs a one-time intro scroll that a touch cancels.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.AdvanceBossBattleResponse;
import com.prirevik.rpg.network.messages.BossBattlesResponse;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GetBossBattles;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResetBossBattleResponse;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;
import java.util.Map;

public class BossBattleEntryScreen extends BaseTitleScreen {

    /**
     * Shared size of every BossStack panel: the height is ph(100) minus the header height, and the
     * width is pw(56).
     */
    private static final float HERO_HEIGHT = UIHelper.ph(100) - UIHelper.HEADER_HEIGHT;
    private static final float HERO_WIDTH = UIHelper.pw( 56);

    /**
     * Stays null until data is known. The null checks in createUI and show use it to decide
     * whether panels and the tutorial can be shown yet.
     */
    private Map<Long, ClientBossBattleData> bossBattlesData = null;

    private List<BossBattleInfo> bossBattles;
    
    private ScrollPane scroll;
    private HeroTable heroTable;
    
    public BossBattleEntryScreen(List<BossBattleInfo> bossBattles) {
        super("BossBattleEntryScreen", DisplayStringUtil.getGameModeDisplay(GameMode.BOSS_BATTLE));

        Map<Long, ClientBossBattleData> data = game.getBossBattlesData();
        if(isAllExistsBossBattlesData(bossBattles, data)) {
            bossBattlesData = data;
        } else {
            requestBossBattlesData();
        }

        this.bossBattles = bossBattles;
    }
    
    /**
     * Returns true only when the map is non-null and has a key for each event's eventID. A
     * non-null map with an empty event list also returns true.
     */
    private boolean isAllExistsBossBattlesData(List<BossBattleInfo> bossBattles, Map<Long, ClientBossBattleData> data) {
        if(data == null) {
            return false;
        }
        for(BossBattleInfo bossBattle : bossBattles) {
            if (!data.containsKey(bossBattle.eventID)) {
                return false;
            }
        }
        return true;
    }

    private void requestBossBattlesData() {
        GetBossBattles msg = new GetBossBattles();
        RPG.app.getNetworkProvider().sendMessage(msg);
    }

    /**
     * Both checks are needed because createUI and the network response can come in either order.
     */
    private void updateBossBattleUI() {
        if (bossBattlesData == null || heroTable == null) {
            return;
        }
        heroTable.layoutBossBattle();
    }
    
    @Override
    protected void createBackground() {
        // Scaling.fill with setFillParent makes the desaturated texture cover the whole root
        // stack.
        RPGImage bgImage = new RPGImage(skin.getDrawable("base/textures/blue_slate_texture"), Scaling.fill);
        bgImage.setFillParent(true);
        bgImage.setDesaturate(true);
        rootStack.add(bgImage);
    }
    
    @Override
    public void createUI() {
        super.createUI();
        
        heroTable = new HeroTable(skin);
        content.add(heroTable).expand().fill();
        
        // When the cache was complete at construction, the panels are built at once instead of
        // waiting for a network response.
        if (bossBattlesData != null) updateBossBattleUI();
    }
    
    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.BOSS_BATTLE;
    }
    
    @Override
    public boolean needs30FPSMinimum() { return true; }
    
    @Override
    public void render(float delta) {
        super.render(delta);
        
        // Drives the intro scroll. heroTable is created in createUI, so that must run before the
        // first render.
        heroTable.render(delta);
    }
    
    @Override
    public void show() {
        super.show();
        
        // The tutorial update runs only when data was already present when the screen was shown.
        if (bossBattlesData != null)  updateForTutorial();
    }
    
    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof BossBattlesResponse
                || message instanceof ResetBossBattleResponse
                || message instanceof AdvanceBossBattleResponse) {
            // All three responses are handled the same way: the map is re-read from the game and
            // every panel is rebuilt. Returning true keeps the message from reaching the base
            // handler.
            bossBattlesData = game.getBossBattlesData();
            heroTable.layoutBossBattle();
            return true;
        }
        
        return super.updateFromNetwork(message);
    }
    
    /**
     * Wraps a ScrollPane around an inner content table. It swaps that table between a loading view
     * and the boss panels, and tracks whether the intro scroll has run.
     */
    class HeroTable extends Table {
        private Table content;
        private RPGSkin skin;
        
        /**
         * Stays true until layoutBossBattle first runs, so render never starts the intro scroll
         * over the loading view.
         */
        private boolean firstLayout = true;
        private boolean introScrollComplete = false;
        
        public HeroTable(RPGSkin skin) {
            this.skin = skin;
            
            content = new Table();
            scroll = new ScrollPane(content);
            // Arguments are (x, y), so only vertical scrolling is disabled and the row scrolls
            // sideways.
            scroll.setScrollingDisabled(false, true);
            add(scroll).expand().fill();
            
            layoutLoading();
        }
        
        public void layoutBossBattle() {
            if (skin == null) return;
            content.clearChildren();
            
            int i = 0;
            for (BossBattleInfo bossBattle : bossBattles) {
            	// Every panel after the first overlaps the previous one
            	float padLeft = i == 0? 0 : HERO_WIDTH * -0.185f;
                content.add(new BossStack(bossBattle)).width(HERO_WIDTH).height(HERO_HEIGHT).padLeft(padLeft);
                i++;
            }
            // A trailing expanding empty cell takes up the leftover width, which keeps the panels
            // packed to the left when they don't fill the view.
            content.add().expand();
            
            firstLayout = false;
        }
        
        public void layoutLoading() {
            content.clearChildren();
            
            Image icon = new Image(skin.getDrawable("common/common/icon_loading"));
            float SIZE = UIHelper.dp(30);
            Table iconTable = new Table();
            iconTable.add(icon).size(SIZE);
            // The transform and centred origin let the tween act on the table about the icon's
            // centre. repeat(-1, 0) loops it forever with no delay between cycles.
            iconTable.setTransform(true);
            iconTable.setOrigin(SIZE/2, SIZE/2);
            Tween spin = Tween.to(iconTable, 1, 5).targetRelative(-360).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0);
            tweenManager.add(spin);
            
            WrappedLabel label = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 20, Style.color.white());
            // This local table shadows the field, so the field is reached through
            // HeroTable.this.content.
            Table content = new Table();
            content.add(iconTable);
            content.add(label).padLeft(UIHelper.dp(10));
            
            HeroTable.this.content.add(content).expand();
        }
        
        public void render(float deltaTime) {
            if (skin == null) return;
            if (firstLayout) return;
            
            float scrollWidth = scroll.getScrollWidth();
            
            // A positive scroll width means the panels have been laid out. The tween then targets
            // 0.1 for tween type 1 on the pane with a cubic ease-out, and the flag keeps it from
            // being queued again.
            if(scrollWidth > 0 && !introScrollComplete){
                Tween scrollTween = Tween.to(scroll, 1, 1.5f).target(0.1f).ease(aurelienribon.tweenengine.equations.Cubic.OUT);
                tweenManager.add(scrollTween);
                introScrollComplete = true;
            }
            
            // Any touch kills the scroll pane's type-1 tween so it doesn't fight the user's drag.
            if (com.badlogic.gdx.Gdx.input.isTouched()) {
                tweenManager.killTarget(scroll, 1);
                return;
            }
        }
        
        /**
         * Stacks the panel's layers in order: background, boss animation when it loads, a
         * clickable area, then the label and button table. Later children draw on top.
         */
        class BossStack extends Stack {
            private UnitType bossType;
            private RPGImage background;
            private BossBattleInfo info;
            
        	public BossStack(BossBattleInfo info) {
        		this.info = info;
        		this.bossType = info.getBossUnitType();
        		background = new RPGImage(skin.getDrawable(info.getEntryBackgorund()));
        		add(background);
        		layoutBoss();
			}
        	
        	private void layoutBoss() {
        		
        		// Defaults to dp(5). It is replaced by the z safe-area inset only when x, y and z
        		// are all non-zero, and is used as the View button's bottom padding.
        		float PAD = UIHelper.dp(5);
        		Vector3 safeInsets = RPG.app.getIOSSafeAreaInsets();
        		if (safeInsets != null && safeInsets.x != 0 && safeInsets.y != 0 && safeInsets.z != 0) {
        			PAD = safeInsets.z;
        		}
        		// This Integer is unboxed in the range test below, so a null team level would
        		// throw there.
        		Integer level = RPG.app.getBossBattleData(info.eventID).getTeamLevel();
        		// Name of the layer whose team level range contains the current team level
        		String layerName = "";
        		// Picks the first layer whose inclusive range holds the level. For example, level
        		// 25 with layers 1–20 and 21–40 picks the second. If no layer matches, the name
        		// stays empty and the label ends in a bare colon.
        		L1: for(int i = 0; i < info.layers.size; i++) {
        			BossBattleCampaignInfo.BossBattleLayer bossLayer = info.layers.get(i);
					int minTeamLevel = bossLayer.getMinTeamLevel();
	                int maxTeamLevel = bossLayer.getMaxTeamLevel();
        			if (minTeamLevel <= level && maxTeamLevel >= level) {
						layerName = bossLayer.getLayerName();
        				break L1;
					}
        		}
        		
                String name = info.eventName + ":" + layerName;
                WrappedLabel bossName = Styles.createLabel(name, Style.Fonts.Klepto_Shadow, 22);
	            // Counts down to info.end with two places shown, behind the ends-in prefix.
	            CountdownLabel countdown = Styles.createCountdownLabel(info.end, Style.Fonts.Klepto_Shadow, 22, "white");
	            countdown.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
	            countdown.setPlaces(2);
                // Gets no children. Its row expands and fills, which pushes the View button to the
                // bottom of the panel.
                Table bossWidgetTable = new Table();
                UnitSpineWidget bossWidget = null;
                // If the boss widget fails to build, the error is logged and the panel is shown
                // without the boss.
                try {
                	bossWidget = new UnitSpineWidget(bossType, ItemType.DEFAULT, false);
                    Table bossContentTable = new Table();
                    
			    	bossContentTable.add(bossWidget)
			    			.expand().fill()
			    			.minWidth(HERO_WIDTH * 0.2f)
			    			.padBottom(UIHelper.ph(25));
                    add(bossContentTable);
                    
                } catch(Exception e) {
                    com.badlogic.gdx.Gdx.app.error(getScreenName(), "Could not load SpineWidget for " + bossType, e);
                }
                
                // Shared by the View button and the description area. It opens the campaign
                // chooser at the chapter of the latest unlocked level.
                ButtonClickListener listener = new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                    	CampaignLevel lastUnlockedLevel = BossBattleCampaignHelper.getLatestUnlockedLevel(RPG.app.getBossBattleData(info.eventID), info);
                        RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                        RPG.app.getScreenManager().pushScreen(new BossBattleCampaignChooserScreen(info, lastUnlockedLevel.getChapter()));
                    }
                };
                
				Button viewButton = Styles.createTextButton(skin, Strings.VIEW, 14, ButtonColor.BLUE);
				
                viewButton.addListener(listener);
                
                Table descriptionTable = new Table();
                Table viewBtnTable = new Table();
				// An empty area 60% of the panel's width and height, padded up by 20% of its
				// height. Setting it touchable lets clicks on it reach the listener even though it
				// has no content.
				viewBtnTable.add(descriptionTable)
					.expand()
					.height(HERO_HEIGHT * 0.6f)
					.width(HERO_WIDTH * 0.6f)
					.padBottom(HERO_HEIGHT * 0.2f);
				descriptionTable.setTouchable(Touchable.enabled);
				descriptionTable.addListener(listener);
                
                
                Table bTable = new Table();
				bTable.add(bossName)
				.center().padTop(UIHelper.dp(10))
				.padLeft(HERO_WIDTH * 0.15f);
				bTable.row();
				bTable.add(countdown)
				.center()
				.padLeft(HERO_WIDTH * 0.15f);
				bTable.row();
				bTable.add(bossWidgetTable).expand().fill();
				bTable.row();
				bTable.add(viewButton).prefWidth(UIHelper.pw(20)).padRight(HERO_WIDTH * 0.16f).padBottom(PAD);
				add(viewBtnTable);
				add(bTable);
        	}
		}
    }
    
}
