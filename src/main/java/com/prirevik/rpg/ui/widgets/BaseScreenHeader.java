/*
 * Builds the header bar that sits above game screens, with a resource strip for gold, diamonds,
 * stamina and an optional extra resource, a drop-down menu on the right, and a back button plus
 * chat button on the left. The constructor adds shadow, black backing, content, menu and
 * back-button containers in that order, and shrinks every height when the platform reports
 * safe-area insets. Each frame, act re-decides whether sale or bonus tips show over the gold and
 * stamina views, then hands off to updateForTutorial, which can hide chat and sales by tutorial
 * flags. Resource updates and events are routed by type to the matching view, and the chat button
 * follows the header on and off the stage as a social data listener.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.MidasStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.chat.ChatButtonStack;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

public class BaseScreenHeader extends AbstractHeader {

	/**
	 * Fixed width of the menu container, 14 percent of the screen width.
	 */
	public final static float MENU_WIDTH = UIHelper.pw(14);
	
	protected YourResourceView goldResourceView;
	protected YourResourceView otherResourceView;
	protected YourResourceView diamondsResourceView;
	protected YourResourceView staminaResourceView;
	protected Container<WidgetGroup> mainContentContainer;
	protected Button backButton;
	protected ChatButtonStack chatActor;
	protected Table resourceTable;
	
	private RPGSkin skin;
	
	private SaleTip goldSale;
	private SaleTip staminaSale;
	
	/**
	 * Zero means act has not refreshed yet, which forces the first refresh.
	 */
	private long lastRefresh;
	/**
	 * A change in team level forces a refresh in act even before the next refresh time.
	 */
	private long lastUserTeamLevel;
	
	protected final float WIDTH_DEFAULT = 1.0f;
	
	/**
	 * Multiplies every header height when safe-area insets exist, e.g. the default base height of
	 * 12 percent of screen height becomes 10.2 percent.
	 */
	protected final float WIDTH_IPHONE_X = 0.85f;
	
	
	/**
	 * Uses a base height of 12 percent of the screen height.
	 */
	public BaseScreenHeader(RPGSkin skin, boolean showDiamonds) {
        this(skin, showDiamonds, UIHelper.ph(12));
    }

	public BaseScreenHeader(RPGSkin skin, boolean showDiamonds, float baseHeight) {
		this.skin = skin;
		
		float scalefactor = 1.0f;
		float menuTopPad = 0.0f;
		float menuSideMargin = UIHelper.dp(4);
		
		Vector3 insets = RPG.app.getIOSSafeAreaInsets();
		
		// The compact layout applies only when x, y and z are all nonzero; null insets keep the
		// defaults.
		if( insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0) {
			menuSideMargin = UIHelper.dp(15);
			menuTopPad = UIHelper.dp(5);
			scalefactor = WIDTH_IPHONE_X;
		}
		
		goldResourceView = new YourResourceView(skin, ResourceType.GOLD, true);
		diamondsResourceView = new YourResourceView(skin, ResourceType.DIAMONDS, showDiamonds);
		staminaResourceView = new YourResourceView(skin, ResourceType.STAMINA, true, true);
		// Not added to resourceTable here; addOtherResourceBar replaces this view and puts the new
		// one into the table.
		otherResourceView = new YourResourceView(skin, ResourceType.BAZAAR_TOKENS, false, false);
		
		menu = new DropDownMenuV2(skin, baseHeight*scalefactor );
		backButton = Styles.getBackButton(skin);
		chatActor = new ChatButtonStack(skin, baseHeight*0.88f*scalefactor);
		
		Table backButtonTable = new Table();
		backButtonTable.add(backButton).height(baseHeight*0.9f*scalefactor);
		backButtonTable.add(chatActor).left().padLeft(UIHelper.dp(5)).top();
		chatActor.disableThisBackButtonDuringShow(backButton);
		
		resourceTable = new Table();
		resourceTable.setBackground(skin.getDrawable("base/textures/hud_texture"));
        // Each resource cell defaults to 17 percent of the screen width unless a cell sets its own
        // width.
        resourceTable.defaults().width(UIHelper.pw(17));
        resourceTable.add(goldResourceView);
        resourceTable.add(diamondsResourceView);
        resourceTable.add(staminaResourceView);

        Image shadow = new Image(skin.getDrawable("base/textures/dropshadow"));
        shadow.getColor().a = 0.6f;
        // The top padding of 95 percent of the bar height puts the 7dp shadow at the bar's lower
        // edge, at 60 percent opacity.
        add(new Container<Image>(shadow).padTop(baseHeight*0.95f*scalefactor).fillX().top().height(UIHelper.dp(7)));
        Image mainContentBG = Styles.colorImage(skin, 0f, 0f, 0f, 1.0f, false);
        add(new Container<Image>(mainContentBG).top().fillX().height((baseHeight) *scalefactor));

        // Starts out holding resourceTable; getContentArea hands this container to callers.
        mainContentContainer = new Container(resourceTable).top().fillX().height(baseHeight*scalefactor);
        add(mainContentContainer);

        add(new Container<DropDownMenuV2>(menu).right().top().padRight(menuSideMargin).minHeight(baseHeight *scalefactor).width(MENU_WIDTH).padTop(menuTopPad) );

        add(new Container<Table>(backButtonTable).top().left().height(baseHeight*0.9f*scalefactor).padLeft(UIHelper.dp(4)).padTop(UIHelper.dp(2)));
        
        // Both sale tips start hidden and are added as children of their resource views; act and
        // updateForTutorial decide when they show.
        goldSale = new SaleTip(skin);
        goldSale.setVisible(false);
        goldResourceView.addActor(goldSale);

        staminaSale = new SaleTip(skin);
        staminaSale.setVisible(false);
        staminaResourceView.addActor(staminaSale);
    }

	@Override
	public void addOtherResourceBar(ResourceType type) {
		// Replacing the field makes updateResource and resourceEvent target the new view; each
		// call adds another cell at 60 percent of the view's preferred width.
		otherResourceView = new YourResourceView(skin, type, false, false);
		resourceTable.add(otherResourceView).width(otherResourceView.getPrefWidth() * .6f);
		resourceTable.padRight(UIHelper.dp(-45));
  	}

	@Override
	public void closeMenu(boolean animate) {
		menu.close(animate);
	}

	@Override
	public Container<WidgetGroup> getContentArea() {
		return mainContentContainer;
	}

    public DropDownMenuV2 getMenu() {
        return menu;
    }
    
    @Override
    public void act (float delta) {
        super.act(delta);
        long curTime = TimeUtil.serverTimeNow();
        User user = RPG.app.getYourUser();
        // Refreshes on the first frame, on a team level change, or whenever the server time is
        // past the next refresh time, so this runs every frame until getNextRefreshTime moves
        // later.
        if (curTime > SpecialEventsHelper.getNextRefreshTime() || lastRefresh == 0 || RPG.app.getYourUser().getTeamLevel() != lastUserTeamLevel) {
            int dailyGoldUses = user.getDailyUses("buy_gold");
            // The gold amount before crits, used only to check whether the bonus event changes
            // what alchemy yields.
            int buyGoldResult = MidasStats.getPreCritGold(user.getTeamLevel(), dailyGoldUses);
            // If alchemy is locked, goldSale keeps whatever visibility it already had, hidden at
            // first.
            if (Unlockables.isUnlocked(Unlockable.ALCHEMY, user)) {
                // A running discount takes precedence over the bonus; the bonus tip shows only
                // when getAlchemyAmount returns a different amount.
                if (SpecialEventsHelper.getEventEndTime(user, SpecialEventType.ALCHEMY_DISCOUNT) > curTime) {
                    goldSale.setBonusNotSale(false);
                    goldSale.setVisible(true);
                }
                else if (SpecialEventsHelper.getEventEndTime(user, SpecialEventType.MISC_BONUS) > curTime && SpecialEventsHelper.getAlchemyAmount(buyGoldResult) != buyGoldResult) {
                    goldSale.setBonusNotSale(true);
                    goldSale.setVisible(true);
                }
                else {
                    goldSale.setVisible(false);
                }
            }
            staminaSale.setVisible(SpecialEventsHelper.getEventEndTime(user, SpecialEventType.STAMINA_DISCOUNT) > curTime);
            // Same order as gold: a stamina discount first, then a bonus only if it changes the
            // purchase amount.
            if (SpecialEventsHelper.getEventEndTime(user, SpecialEventType.STAMINA_DISCOUNT) > curTime) {
                staminaSale.setBonusNotSale(false);
                staminaSale.setVisible(true);
            }
            else if (SpecialEventsHelper.getEventEndTime(user, SpecialEventType.MISC_BONUS) > curTime && UserValues.getIntValue(UserValue.STAMINA_PURCHASE_AMOUNT) != SpecialEventsHelper.getStaminaAmount(UserValues.getIntValue(UserValue.STAMINA_PURCHASE_AMOUNT))) {
                staminaSale.setBonusNotSale(true);
                staminaSale.setVisible(true);
            }
            else {
                staminaSale.setVisible(false);
            }
            // Runs after the tips are set so tutorial flags can hide them again.
            updateForTutorial();
            // Only the first-run check reads lastRefresh; later refreshes depend on the refresh
            // time and team level.
            lastRefresh = curTime;
            lastUserTeamLevel = RPG.app.getYourUser().getTeamLevel();
        }
    }

	@Override
	public void resourceEvent(ResourceType resourceType) {
		switch (resourceType) {
		case GOLD:
			goldResourceView.resourceEvent();
			break;
		case STAMINA:
			staminaResourceView.resourceEvent();
			break;
		case DIAMONDS:
			diamondsResourceView.resourceEvent();
			break;
		// DEFAULT goes to the extra view only while it is visible; token types not listed fall to
		// default and are ignored here.
		case DEFAULT:
			if(otherResourceView.isVisible()){
				otherResourceView.resourceEvent();
			}
			break;
		default:
			break;
		}
	}

	public void setMenuVisible(boolean visible) {
		menu.setVisible(visible);
	}

	@Override
	protected void setStage(Stage stage) {
		// The old stage has to be read before super.setStage replaces it, so the code can tell
		// whether the header is being added or removed.
		Stage oldStage = getStage();
		super.setStage(stage);
		// If we're being removed and we're not actually a screen header
		// we need to remove us as a social data listener
		if (stage == null && oldStage != null && chatActor != null && UIHelper.getParentScreen(this) == null) {
			RPG.app.getSocialDataManager().removeSocialDataListener(chatActor);
		}
		
		// If we're being added, auto add our social data listener
		if (stage != null && oldStage == null && chatActor != null) {
			RPG.app.getSocialDataManager().addSocialDataListener(chatActor);
		}
	}
	
	@Override
	public void show(){
		// Only the three main views are refreshed; the extra resource view is not.
		updateResource(ResourceType.GOLD);
		updateResource(ResourceType.DIAMONDS);
		updateResource(ResourceType.STAMINA);
	}

	@Override
	public void updateForTutorial() {
		menu.updateForTutorial();
		if(chatActor != null) {
			chatActor.setVisible(!TutorialHelper.isFlagSet(TutorialFlag.HIDE_CHAT));
		}
		
		boolean showSales = !TutorialHelper.isFlagSet(TutorialFlag.HIDE_RESOURCE_SALES);
		if (!showSales) {
			goldSale.setVisible(false);
		}
		// Shows the stamina tip during a discount unless tutorial flags hide sales.
		staminaSale.setVisible((!TutorialHelper.isFlagSet(TutorialFlag.HIDE_RESOURCE_SALES) && SpecialEventsHelper.getEventEndTime(RPG.app.getYourUser(), SpecialEventType.STAMINA_DISCOUNT) > TimeUtil.serverTimeNow()));
		// Also shows it for a bonus that changes the purchase amount, but without calling
		// setBonusNotSale, so the tip keeps the variant act last chose.
		if (showSales && SpecialEventsHelper.getEventEndTime(RPG.app.getYourUser(), SpecialEventType.STAMINA_DISCOUNT) <= TimeUtil.serverTimeNow() && SpecialEventsHelper.getEventEndTime(RPG.app.getYourUser(), SpecialEventType.MISC_BONUS) > TimeUtil.serverTimeNow() && UserValues.getIntValue(UserValue.STAMINA_PURCHASE_AMOUNT) != SpecialEventsHelper.getStaminaAmount(UserValues.getIntValue(UserValue.STAMINA_PURCHASE_AMOUNT))) {
            staminaSale.setVisible(true);
		}
	}

	@Override
	public void updateResource(ResourceType resourceType) {
		switch (resourceType) {
		case GOLD:
			goldResourceView.checkAndUpdateValue();
			break;
		case STAMINA:
			staminaResourceView.checkAndUpdateValue();
			break;
		case DIAMONDS:
			diamondsResourceView.checkAndUpdateValue();
			break;
		// All these token types update the single extra view, whatever type it was built for.
		case GUILD_TOKENS:
		case COLISEUM_TOKENS:
		case FIGHT_TOKENS:
		case WAR_TOKENS:
		case EXPEDITION_TOKENS:
		case BAZAAR_TOKENS:
		case RUNICITE:
		case SOULMART_TOKENS:
			otherResourceView.checkAndUpdateValue();
			break;
		default:
			break;
		}
		
	}

}
