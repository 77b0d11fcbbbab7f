/*
 * Shows a sideways-scrolling row of boss battle cards for debugging, and each card opens a
 * chapter-picking debug screen. The constructor reuses the boss battle data cached on the game.
 * When any listed event lacks an entry, it asks the server for the data, at most once a minute.
 * createUI adds a HeroTable that shows a loading indicator, and replaces it with one BossStack per
 * event when data is already cached. updateFromNetwork does the same replacement whenever a boss
 * battle list, reset or advance response arrives. render lets the HeroTable start a one-time intro
 * scroll once the cards have width, and cancels that scroll as soon as the screen is touched.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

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
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.AdvanceBossBattleResponse;
import com.prirevik.rpg.network.messages.BossBattlesResponse;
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
import com.prirevik.rpg.util.UIHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DebugBossBattleEntryScreen extends BaseTitleScreen {
    /**
     * Card size: every BossStack is laid out at this height and width, and the overlap, insets and
     * touch area below are all fractions of these two values.
     */
    private static final float HERO_HEIGHT = UIHelper.ph(100.0F) - UIHelper.HEADER_HEIGHT;
    private static final float HERO_WIDTH = UIHelper.pw(56.0F);
    /**
     * Events to show, in display order; assigned only from the constructor argument.
     */
    private List<BossBattleInfo> bossBattles;
    /**
     * Maps event ID to per-event data; it stays null until the game has data cached or a matching
     * response arrives, and updateBossBattleUI and show check it for null.
     */
    private Map<Long, ClientBossBattleData> bossBattlesData = null;
    private HeroTable heroTable;
    /**
     * Starts at 0, so the first request is never held back by the one-minute throttle.
     */
    private long lastBossBattlesDataRequestTime = 0L;
    private ScrollPane scroll;

	public DebugBossBattleEntryScreen(List<BossBattleInfo> bossBattles) {
        super("BossBattleEntryScreen", "Debug " + Strings.MENU_BOSS_BATTLE);
        
        this.bossBattlesData = game.getBossBattlesData();
        // A null map, or any event ID missing from it, counts as incomplete and triggers a
        // request; the check uses the parameter because the field is assigned only after it.
        if (this.isAllExistsBossBattlesData(bossBattles, this.bossBattlesData) == false) {
            this.requestBossBattlesData();
        }
        
        this.bossBattles = bossBattles;
    }

    /**
     * Returns true only when the map is non-null and contains every event's ID; an empty event
     * list with a non-null map gives true.
     */
    private boolean isAllExistsBossBattlesData(List<BossBattleInfo> bossBattles, Map<Long, ClientBossBattleData> datas) {
    	if (datas != null){
	    	for (BossBattleInfo info : bossBattles){
	    		if (datas.containsKey(info.eventID) == false){
	    			return false;
	    		}
	    	}
	    	return true;
    	}
    	else{
    		return false;
    	}
    }
    
    private void requestBossBattlesData() {
        long now = System.currentTimeMillis();
        // Throttle: if less than one minute has passed since the last send, nothing is sent; e.g.
        // a last send at 100000 ms and now 130000 ms differ by 30000, which is under 60000, so the
        // call does nothing.
        if(now - this.lastBossBattlesDataRequestTime < TimeUnit.MINUTES.toMillis(1L)) {
        } else {
            GetBossBattles msg = new GetBossBattles();
            RPG.app.getNetworkProvider().sendMessage(msg);
            // The timestamp is updated only when a message is actually sent, so a skipped call
            // does not push the next allowed send further out.
            this.lastBossBattlesDataRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Lays out the cards only when both the data and the HeroTable exist, so calling it before
     * createUI has no effect.
     */
    private void updateBossBattleUI() {
    	if (this.bossBattlesData == null)
    		return;
    	if (this.heroTable == null)
    		return;
    	
    	this.heroTable.layoutBossBattle();
    }

    @Override
    protected void createBackground() {
        RPGImage blueBorder = new RPGImage(this.skin.getDrawable("base/textures/blue_slate_texture"), Scaling.fill);
        blueBorder.setFillParent(true);
        blueBorder.setDesaturate(true);
        this.rootStack.add(blueBorder);
    }

    @Override
    public void createUI() {
        super.createUI();
   
        // heroTable must exist before render runs, because render forwards to it without a null
        // check.
        this.heroTable = new HeroTable(this.skin);
        this.content.add(this.heroTable).expand().fill();
        
        // Without cached data, the table keeps its loading layout until updateFromNetwork lays out
        // the cards.
        if (this.bossBattlesData != null){
        	this.updateBossBattleUI();
        }
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.BOSS_BATTLE;
    }

    @Override
	public void render(float delta) {
        super.render(delta);
        this.heroTable.render(delta);
    }

    @Override
    public void show() {
        super.show();
        
        // The tutorial update runs only when data is already cached at the time the screen is
        // shown.
        if (this.bossBattlesData != null){
        	this.updateForTutorial();
        }
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        // Any of these three responses reloads the cached map from the game and rebuilds every
        // card, so team levels and layer names reflect the new state; all other messages go to the
        // base screen.
        if(message instanceof BossBattlesResponse || message instanceof ResetBossBattleResponse || message instanceof AdvanceBossBattleResponse) {
            this.bossBattlesData = game.getBossBattlesData();
            this.heroTable.layoutBossBattle();
            return true;
        } else {
            return super.updateFromNetwork(message);
        }
    }

    /**
     * Holds the sideways strip of cards; it owns the content table inside the outer screen's
     * scroll pane and tracks whether the intro scroll has been played.
     */
    public class HeroTable extends Table {
        private Table content;
        /**
         * Stays true until the first layoutBossBattle, which keeps render from scrolling while
         * only the loading layout is shown.
         */
        private boolean firstLayout = true;
        private boolean introScrollComplete = false;
        private RPGSkin skin;

        public HeroTable(RPGSkin skin) {
            this.skin = skin;
            this.content = new Table();
            // Writes the outer screen's scroll field, which render and the tweens target; vertical
            // scrolling is disabled so the strip only scrolls sideways.
            scroll = new ScrollPane(this.content);
            scroll.setScrollingDisabled(false, true);
            this.add(scroll).expand().fill();
            this.layoutLoading();
        }

        public void layoutBossBattle() {
            if(this.skin == null) {
                return;
            }
            
            // Clearing first removes the loading indicator or the previous cards, so repeated
            // network updates do not add duplicate cards.
            this.content.clearChildren();
            int index = 0;
            for (BossBattleInfo info : DebugBossBattleEntryScreen.this.bossBattles) {
                float padding;
                // Every card after the first gets a negative left pad of 18.5% of HERO_WIDTH so
                // neighbours overlap; e.g. with a width of 400 the pad is -74, so each card starts
                // 326 after the previous one.
                if (index == 0)
                    padding = 0.0F;
                else
                	padding = -(HERO_WIDTH)*0.185F;
                
                BossStack bossStack = new BossStack(info);
                this.content.add(bossStack).width(HERO_WIDTH).height(HERO_HEIGHT).padLeft(padding);
                ++index;
            }
            
            // A trailing empty cell that expands takes the spare width, so a short row stays
            // packed at the left.
            this.content.add().expand();
            this.firstLayout = false;
        }

        public void layoutLoading() {
            this.content.clearChildren();
            Image loadingSprite = new Image(this.skin.getDrawable("common/common/icon_loading"));
            float loadingSpriteS = UIHelper.dp(30.0F);
            Table loadingImg = new Table();
            loadingImg.add(loadingSprite).size(loadingSpriteS);
            // A Table applies rotation only with transform enabled, and putting the origin at half
            // the icon size makes it pivot about the icon's centre.
            loadingImg.setTransform(true);
            loadingImg.setOrigin(loadingSpriteS / 2.0F, loadingSpriteS / 2.0F);
            // Repeats without end (-1 count, no delay); each cycle changes the tween value by -360
            // relative to its start over 5 seconds with linear easing.
            Tween rotateAnim = Tween.to(loadingImg, 1, 5.0F).targetRelative(-360.0F).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0.0F);
            DebugBossBattleEntryScreen.this.tweenManager.add((BaseTween) rotateAnim);
            WrappedLabel loading = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 20, Style.color.white());
            Table combinedLabelAndImage = new Table();
            combinedLabelAndImage.add(loadingImg);
            combinedLabelAndImage.add(loading).padLeft(UIHelper.dp(10.0F));
            this.content.add(combinedLabelAndImage).expand();
        }

        public void render(final float delta) {
            // Nothing happens until the skin exists and the cards have been laid out at least
            // once.
            if(this.skin != null && !this.firstLayout) {
                // The intro tween starts only after the scroll pane reports a positive scroll
                // width, and introScrollComplete stops it from ever starting again.
                if(DebugBossBattleEntryScreen.this.scroll.getScrollWidth() > 0.0F && !this.introScrollComplete) {
                    // Tweens the scroll pane toward 0.1 over 1.5 seconds with cubic ease-out,
                    // using the same tween type that the touch check below kills.
                    Tween scrollTween = Tween.to(DebugBossBattleEntryScreen.this.scroll, 1, 1.5F).target(0.1F).ease(aurelienribon.tweenengine.equations.Cubic.OUT);
                    DebugBossBattleEntryScreen.this.tweenManager.add((BaseTween) scrollTween);
                    this.introScrollComplete = true;
                }

                // Any touch kills this tween type on the scroll pane, so the intro scroll does not
                // fight the user's drag; the flag stays set, so the scroll never restarts.
                if(com.badlogic.gdx.Gdx.input.isTouched()) {
                    DebugBossBattleEntryScreen.this.tweenManager.killTarget(DebugBossBattleEntryScreen.this.scroll, 1);
                    return;
                }
            }
        }

        /**
         * One card, built from layers in this order: background image, boss spine animation, a
         * transparent touch area, then title, countdown and View button; later layers draw on top.
         */
        public class BossStack extends Stack {
            private BossBattleInfo info;
            private RPGImage background;
            private UnitType bossType;
            
            
			public BossStack(BossBattleInfo info) {
            	this.info = info;
            	this.bossType = info.getBossUnitType();
            	
                background = new RPGImage(skin.getDrawable(info.getEntryBackgorund()));
                add(background);
                
                layoutBoss();
            }

			private void layoutBoss() {
            	// Reads the team level from the app's data for this event, so that data must exist
            	// before any card is built.
            	Integer currentTeamLevel = RPG.app.getBossBattleData(info.eventID).getTeamLevel();
            	
            	String layerName = "";
            	// Picks the first layer whose inclusive min–max range holds the team level; e.g.
            	// ranges 1–10 and 11–20 with level 15 give the second layer. If none matches, the
            	// name stays empty and the title ends with the colon.
            	for(int i=0; i<info.layers.size; i++){
            		BossBattleCampaignInfo.BossBattleLayer layer =(BossBattleCampaignInfo.BossBattleLayer)info.layers.get(i);
            		int minTeamLevel = layer.getMinTeamLevel();
            		int maxTeamLevel = layer.getMaxTeamLevel();
            		
            		if (minTeamLevel <= currentTeamLevel && maxTeamLevel >= currentTeamLevel){
            			layerName = layer.getLayerName();
            			break;
            		}
            		
            	}
            		
            	WrappedLabel title = Styles.createLabel(this.info.eventName + ":" + layerName, Style.Fonts.Klepto_Shadow, 22);
                // Counts down to the event end, with the ends-in prefix and two places.
                CountdownLabel endTime = Styles.createCountdownLabel(this.info.end, Style.Fonts.Klepto_Shadow, 22, "white");
                endTime.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
                endTime.setPlaces(2);
                
                Table spineHolderTable = new Table();
                // If the spine widget fails to load, the error is logged under the screen name and
                // the card is shown without the boss figure.
                try {
                    UnitSpineWidget spineWidget = new UnitSpineWidget(this.bossType, ItemType.DEFAULT, false);
                    Table bossHolder = new Table();
                    // Insets the boss by 20% of the card width on every side, with a larger bottom
                    // pad of ph(25), leaving room for the button below.
                    bossHolder.add(spineWidget).expand().fill().pad(HERO_WIDTH * 0.2F).padBottom(UIHelper.ph(25.0F));
                    add(bossHolder);
                } catch (Exception e) {
                    com.badlogic.gdx.Gdx.app.error(DebugBossBattleEntryScreen.this.getScreenName(), "Could not load SpineWidget for " + this.bossType, e);
                }
                
                // Shared by the View button and the transparent touch area, so tapping either one
                // plays the tap sound and opens the debug campaign screen for this event.
                ButtonClickListener listener = new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                    	BossBattleCampaignHelper.getLatestUnlockedLevel(RPG.app.getBossBattleData(info.eventID), info);
                        RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                        RPG.app.getScreenManager().pushScreen(new DebugCompleteBossBattleCampaignScreen(info));
                    }
                };
                
                Button button = Styles.createTextButton(skin, Strings.VIEW, 14, ButtonColor.BLUE);
                button.addListener(listener);
                
                Table touchInput = new Table();
                Table table = new Table();
                // The touch area covers 60% of the card's width and height and is lifted by a
                // bottom pad of 20% of the height, so taps on the boss region open the event.
                table.add(touchInput).expand().height(HERO_HEIGHT * 0.6F).width(HERO_WIDTH * 0.6F).padBottom(HERO_HEIGHT * 0.2F);
                touchInput.setTouchable(Touchable.enabled);
                touchInput.addListener(listener);
                
                Table infoContainer = new Table();
                
                infoContainer.add(title).expandX().padTop(UIHelper.dp(10.0F)).padLeft(HERO_WIDTH * 0.15F);
                infoContainer.row();
                infoContainer.add(endTime).expandX().padLeft(HERO_WIDTH * 0.15F);
                infoContainer.row();
                infoContainer.add(spineHolderTable).expand().fill();
                infoContainer.row();
                infoContainer.add(button).minWidth(UIHelper.pw(20.0F)).padRight(HERO_WIDTH * 0.16F).padBottom(UIHelper.dp(5.0F));
                
                // The touch area is added after the boss holder so it sits above it in the stack;
                // infoContainer is added last, so the button lies over both.
                add(table);
                add(infoContainer);
            }
        }
    }
}
