package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.objects.IMerchantItem;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.MerchantScreen;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

/**
 * Card that displays merchant items on the merchants screen, shows their price
 */
public class MerchantItemSummaryCard extends PressableStack {
    //UI elements
    private Image              border;
    private Image              costIcon;
    private Table              mainWrap;
    private Label              itemTitleLabel;
    private Label              itemSubTitleLabel;
    private RewardIcon       iconButton;
    private Image              dot;
    private boolean            purchased;
    private Label              costLabel, saleCostLabel;
    private Stack              saleStack;
    private Table              alreadyPurchasedOverlay;
    
    //data elements
    private IMerchantItem      data;
    private RPGSkin skin;
    private int itemCost;
    
    //heroes that need this item
    private List<Pair<UnitType, Boolean>> heroesThatNeedItem;
    private MerchantType merchantType;
    private boolean hasSubTitle;
    
    public MerchantItemSummaryCard(RPGSkin skin, MerchantType merchantType, IMerchantItem data) {
        this.skin = skin;
        this.data = data;
        this.merchantType = merchantType;
        this.hasSubTitle  = false;
        createUI();
        setData(data, RPG.app.getYourUser());
    }
    
    /**
     * does the formatting for the card
     */
    private void createUI() {
        //a lot of this is just formatting the main table to its default appearance
        itemTitleLabel = Styles.createWrappedLabel(" ", Style.Fonts.Klepto_Shadow, 12, "soft_orange", 8);
        itemSubTitleLabel = Styles.createWrappedLabel(" ", Style.Fonts.Swanse_Shadow, 12, "white", 8);

        costIcon = new Image();
        costIcon.setScaling(Scaling.fit);
        costLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 12);
        
        saleCostLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 12);
        saleStack = new Stack();
        
        saleStack.add(saleCostLabel);
        Table crossedOut = new Table();
        crossedOut.add(new Image(skin.getDrawable("base/purchasing/crossed_out"))).width(UIHelper.dp(20)).expandX().padTop(UIHelper.dp(-10)).padBottom(UIHelper.dp(-10));
        saleStack.add(crossedOut);
        
        iconButton = new RewardIcon(skin, null);

        dot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
        border = new Image(skin.getDrawable("base/borders/border_submenu"));
        addActor(border);
        createMainTable();
        
        //add the already bought overlay for later disclosure if necessary
        alreadyPurchasedOverlay = new Table();
        alreadyPurchasedOverlay.setBackground(skin.getDrawable("base/buttons/button_alpha60"));
    }

    /**
     * stones are named after their unit, other items by their own name
     */
    private String getItemName(ItemType item) {
        switch (ItemStats.getCategory(item)) {
            case STONE:
                return DisplayStringUtil.getUnitString(ItemStats.getUnitType(item));
            default:
                return DisplayStringUtil.getItemString(item);
        }
    }
    
    /**
     * colors the cost label red if we can't afford the item right now
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // Re-checks affordability every frame, so the red or white cost colour follows currency
        // changes without calling setData again.
        if (data != null && costLabel != null) {
            int resources = RPG.app.getYourUser().getResource(data.getCurrency());
            if (resources >= itemCost) {
                costLabel.setColor(Colors.get("white"));
            } else {
                costLabel.setColor(Colors.get("soft_red"));
            }
        }
    }
    
    /**
     * Re-initialize the scale tween this panel uses so that we can reuse the card and repeat the grow effect
     */
    public void animateIn(float pauseFirst) {
        // The origin is set before scale 0 so the card shrinks and grows around its centre.
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

        //Resets the tweens
        RPG.app.getTweenManager().killTarget(this);
        // Sets scale to 0, will "grow" to scale 1 after specified pause
        setScale(0f);

        //Need to adjust the origins then start the internal tween to grow it
        Tween chainOriginScale1 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
            }
        }).delay(pauseFirst);
        RPG.app.getTweenManager().add(chainOriginScale1);

        // Grows to 1.1 over 0.15s after the pause, then a second tween starting 0.15s later
        // settles it to 1. With pauseFirst 0.2, it peaks at 0.35s and settles at 0.5s.
        Tween chainScale1 = Tween.to(this, 2, 0.15f).target(1.1f).delay(pauseFirst);
        RPG.app.getTweenManager().add(chainScale1);

        Tween chainScale2 = Tween.to(this, 2, 0.15f).target(1f).delay(pauseFirst + 0.15f);
        RPG.app.getTweenManager().add(chainScale2);
    }
    
    /**
     * creates the main table for this card, which has our UI elements in it in the desired format
     */
    public void createMainTable() {
        //are we clearing the old one? 
        boolean removedWrap = (mainWrap != null);
        Table parent = new Table();
        parent.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/parchment")));
        Table wrap = new Table();
        //title
        wrap.add().expandY();
        wrap.row();
        wrap.add(itemTitleLabel).colspan(3).expandX().fill();
        wrap.row();
        //sub title
        if (hasSubTitle) {
            itemSubTitleLabel.setWrap(true);
            wrap.add(itemSubTitleLabel).colspan(3).left();
            wrap.row();
        } else {
            wrap.add().height(UIHelper.dp(3)).colspan(3);
            wrap.row();
        }
       
        //cost table
        wrap.add(costIcon).size(costLabel.getPrefHeight());
        // A different stored cost means a sale: the stored cost is shown in the crossed-out stack
        // next to the merchant price.
        if (data != null && data.getCost() != MerchantHelper.getItemCost(merchantType, data)) { // Display the sale price
            saleCostLabel.setText(UIHelper.formatNumber(data.getCost()));
            wrap.add(saleStack).padRight(UIHelper.dp(3));
        } else { // Don't display anything; keeps the CostLabel right-anchored
            wrap.add().width(UIHelper.dp(2));
        }
        wrap.add(costLabel).expandX().left();
        wrap.row();
        wrap.add().expandY();

        //main image + left padding + exclamatory dot
        Stack iconWrap = new Stack();
        iconWrap.add(iconButton);
        Table dotWrap = new Table();
        dotWrap.add(dot).expand().top().right().size(UIHelper.dp(15)).pad(UIHelper.dp(-2));
        iconWrap.add(dotWrap);
        
        //add the icon and the text column
        parent.add(iconWrap).size(Math.min(MerchantScreen.CARD_MIN_WIDTH * 0.5f, MerchantScreen.CARD_MIN_HEIGHT * .75f)).padLeft(UIHelper.dp(2)).padRight(UIHelper.dp(4));
        parent.add(wrap).expand().fill().padRight(UIHelper.dp(2));
        if (!removedWrap) {
            mainWrap = new Table();
        } else {
            // On a rebuild the old contents are cleared, but mainWrap is kept, since it is already
            // a child of this stack.
            mainWrap.clearChildren();
        }

        //add padding
        mainWrap.add(parent).pad(UIHelper.dp(4)).expand().fill().uniform();
        if (!removedWrap) {
            this.add(mainWrap);
        }
    }

    public IMerchantItem getData() {
        return data;
    }
    
    public List<Pair<UnitType, Boolean>> getHeroesThatNeedItem() {
        return heroesThatNeedItem;
    }

    @Override
    public void layout() {
        super.layout();
        //part of making the border work
        float bottomPad = mainWrap.getPadY();
        border.setBounds(mainWrap.getX(), mainWrap.getY() + bottomPad, mainWrap.getWidth(), mainWrap.getHeight() - bottomPad);
        alreadyPurchasedOverlay.setBounds(border.getX(), border.getY(), border.getWidth(), border.getHeight());
    }
    
    /**
     * changes the contents of this card and formats it again
     */
    public void setData(IMerchantItem data, IUser<?> user) {
        this.data = data;
        String name = "";
        //what properties should we be using?
        if (RewardHelper.isItem(data.getItem())) {
            name = getItemName(data.getItem().itemType);
        } else if (RewardHelper.isResource(data.getItem())) {
            name = DisplayStringUtil.getResourceString(data.getItem().resourceType);
        } else if (RewardHelper.isRune(data.getItem()) && !data.getItem().rune.isEmpty()) {
            name = DisplayStringUtil.getRuneName(ClientNetworkStateConverter.getRune(data.getItem().rune.get(0), null));
        }
        itemTitleLabel.setText(name);
        itemSubTitleLabel.setText(""); 
        // Reads the item type even for resource or rune rewards, so getCategory has to cope with
        // that value.
        switch(ItemStats.getCategory(data.getItem().itemType)) {
        case STONE:
            itemSubTitleLabel.setText(Strings.SOUL_STONE);
            hasSubTitle = true;
            break;
        default:
            hasSubTitle = false;
            break;
        }
        
        //icon
        int amount = MerchantHelper.getItemAmount(merchantType, data);
        iconButton.setRewardDrop(RewardHelper.getWithQuantity(data.getItem(), amount));
        // The icon itself is set untouchable, so presses reach the card.
        iconButton.setTouchable(Touchable.disabled);
        
        //icon and price
        costIcon.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(data.getCurrency())));
        // This is the merchant price, which act() compares against, not the sale price from
        // data.getCost().
        itemCost = MerchantHelper.getItemCost(merchantType, data);
        int resources = RPG.app.getYourUser().getResource(data.getCurrency());
        if (resources < itemCost) {
            costLabel.setColor(Colors.get("soft_red"));
            costLabel.setText(UIHelper.formatNumber(itemCost));
        } else {
            costLabel.setColor(Colors.get("white"));
            costLabel.setText(UIHelper.formatNumber(itemCost));
        }
        
        //should we gray it out and show overlay?
        purchased = data.isPurchased();
        // Purchased cards take no input, and the dimming overlay is added or removed to match.
        setTouchable(purchased ? Touchable.disabled : Touchable.enabled);
        if (purchased) {
            this.addActor(alreadyPurchasedOverlay);
        } else {
            alreadyPurchasedOverlay.remove();
        }
        
        //show the red dot if a hero needs this item
        heroesThatNeedItem = HeroHelper.findHeroThatNeedsItem(user, data.getItem().itemType, RPG.app.getActiveContentUpdate());
        dot.setVisible(heroesThatNeedItem.size() > 0);
        
        //rebuild the main table with the new content
        createMainTable();
    }
    
    /**
     * Only the flag is stored; touchability and the overlay change only through setData.
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
