/*
 * Shows one of the player's resources as an icon, a number label and an optional buy button, laid
 * out in a table over a background image. The number is either plain or a "current/cap" fraction,
 * and maxValue == -1 is the marker for plain. resourceEvent animates toward the user's new amount
 * by adding a pooled ResourceChangeAction that calls setValue each frame, followed by a runnable
 * that drops the action reference. checkAndUpdateValue instead jumps straight to the amount and
 * clears running actions. The boss-battle constructor shows that battle's points, adds no click
 * listener and hides the button.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ItemManagementScreen;
import com.prirevik.rpg.ui.screens.PurchasingScreen;
import com.prirevik.rpg.util.UIHelper;

public class YourResourceView extends Table {
    /**
     * The larger of UIHelper.ph(6) and UIHelper.dp(25), so the icon and button cells never drop
     * below the dp floor.
     */
    public static final float ICON_SIZE = Math.max(UIHelper.ph(6), UIHelper.dp(25));
    public static final String MAIN_MENU_ENTRY_POINT = "MainMenu";
    /**
     * Animation seconds per unit of change: a change of 10 gives 1s, and a change of 40 gives 4s,
     * which MAX_DURATION cuts to 2.5s.
     */
    private static final float SECS_PER_DELTA = 0.1f; // in seconds
    private static final float MAX_DURATION = 2.5f; // in seconds
    
    /**
     * The value last passed to setValue, which ResourceChangeAction.begin reads as its starting
     * point.
     */
    private int currentValue = 0;
    /**
     * -1 means no cap is shown. checkAndUpdateValue and resourceEvent refresh the cap only when it
     * is not -1, so a view built without a cap never gains one.
     */
    private int maxValue = 0;
    private Label displayLabel;
    
    private Image background;
    private Image resourceIcon;
    
    private Button actionButton;
    
    private ResourceType resourceType;
    private long bossBattleCurrentValue = 0;
    
    /**
     * updateAction is the running tween and updateSequence is the sequence wrapping it; removing
     * the sequence stops both.
     */
    private ResourceChangeAction updateAction;
    private Action updateSequence;
    
    public YourResourceView(RPGSkin skin, ResourceType type) {
        this(skin, type, true);
    }
    
    /**
     * currentValue stays 0 in this constructor; the label text comes only from the battle's
     * getPoints.
     */
    public YourResourceView(RPGSkin skin, ResourceType type, long bossBattleId) {
        resourceType = type;
        background = new Image(skin.getDrawable("base/textures/resource_bar"));
        resourceIcon = new Image(skin.getDrawable(UIHelper.getBossBattleResourceIcon((int)bossBattleId)), Scaling.fit);
        resourceIcon.setAlign(8);
        
        displayLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 12, "white");
        displayLabel.setWrap(true);
        displayLabel.setAlignment(16);
        
        actionButton = new Button(skin.getDrawable("base/buttons/buy"), skin.getDrawable("base/buttons/buy_on"));
        ClickSound.disable(actionButton);
    
        // Added with addActor rather than add, so the background gets no cell and is placed by
        // hand in layout(); being added first, it draws under the cell actors.
        addActor(background);
        add(resourceIcon).size(ICON_SIZE);
        add(displayLabel).expandX().fillX().padRight(UIHelper.dp(4));
        
        add(actionButton).size(ICON_SIZE);
        
        bossBattleCurrentValue = RPG.app.getBossBattleData(bossBattleId).getPoints();
        
        displayLabel.setText(UIHelper.formatNumber(bossBattleCurrentValue));
        maxValue = -1;
        
        updateResourceLimitColor();
        hidePurchaseButton();
    }
    
    public YourResourceView(RPGSkin skin, ResourceType type, boolean showPurchase) {
        this(skin, type, showPurchase, false);
    }
    
    public YourResourceView(RPGSkin skin, final ResourceType type, final boolean showPurchase, boolean showResourceCap) {
        this.resourceType = type;
        this.background = new Image(skin.getDrawable("base/textures/resource_bar"));
        this.resourceIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(type)), Scaling.fit);
        this.resourceIcon.setAlign(8);
        
        this.displayLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 12, "white");
        this.displayLabel.setWrap(true);
        this.displayLabel.setAlignment(16);
        
        this.actionButton = new Button(skin.getDrawable("base/buttons/buy"), skin.getDrawable("base/buttons/buy_on"));
        ClickSound.disable(actionButton);
        
        addActor(background);
        add(this.resourceIcon).size(ICON_SIZE);
        add(this.displayLabel).expandX().fillX().padRight(UIHelper.dp(4));
        
        add(this.actionButton).size(ICON_SIZE);
        
        // The listener is on the whole table, not on actionButton alone.
        addListener(new ButtonClickListener() {
            
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                
                switch (type) {
                    case STAMINA:
                        UINavHelper.showGetResourcePrompt(ResourceType.STAMINA, MAIN_MENU_ENTRY_POINT, null);
                        break;
                    
                    case RUNICITE:
                        UINavHelper.showGetResourcePrompt(ResourceType.RUNICITE, MAIN_MENU_ENTRY_POINT, null);
                        break;
                    
                    case DIAMONDS:
                        PurchasingScreen screen = new PurchasingScreen("DiamondMeter", true);
                        screen.tryPushScreen();
                        break;
                    
                    case GOLD:
                        UINavHelper.showGetResourcePrompt(ResourceType.GOLD, MAIN_MENU_ENTRY_POINT, null);
                        break;
                    
                    case SOULMART_TOKENS:
                        // The first tap sets the viewed flag and shows the resource prompt; later
                        // taps open item management filtered to stones.
                        if (!RPG.app.getYourUser().hasFlag(UserFlag.VIEWED_SOULMART_INFO)) {
                            ClientActionHelper.setFlag(UserFlag.VIEWED_SOULMART_INFO, true);
                            
                            UINavHelper.showGetResourcePrompt(resourceType);
                        } else {
                            RPG.app.getScreenManager().pushScreen(new ItemManagementScreen(ItemManagementScreen.getStonesFilter()));
                        }
                        break;
                    default:
                        break;
                }
                
            }
        });
        
        // Set initial value
        this.currentValue = RPG.app.getYourUser().getResource(resourceType);
        if (showResourceCap) {
            this.maxValue = UserHelper.getResourceCap(type, RPG.app.getYourUser());
            // The fraction turns bright_blue only when current exceeds the cap: 120 of 100 is
            // blue, while 100 of 100 and 80 of 100 are white.
            this.displayLabel.setText(Strings.CUSTOM_FRACTION.format(this.currentValue, this.maxValue, (this.currentValue > this.maxValue) ? "bright_blue" : "white"));
        } else {
            this.displayLabel.setText(UIHelper.formatNumber(this.currentValue));
            this.maxValue = -1;
        }
        
        updateResourceLimitColor();
        
        if (showPurchase) {
            showPurchaseButton();
        } else {
            hidePurchaseButton();
        }
    }
    
    /**
     * Only GOLD changes the label colour: it is gray, or red at 2,100,000,000 and above. Other
     * types keep whatever colour the label already has.
     */
    private void updateResourceLimitColor() {
        switch (resourceType) {
            case GOLD:
                displayLabel.setColor(Color.GRAY);
                
                if (currentValue >= 2_100_000_000) {
                    displayLabel.setColor(Color.RED);
                }
                
                break;
            default:
        }
    }
    
    /**
     * Checks your own resource and updates the displayed value accordingly
     */
    public void checkAndUpdateValue() {
        if (maxValue != -1) {
            maxValue = UserHelper.getResourceCap(this.resourceType, RPG.app.getYourUser());
        }
        
        setValue(RPG.app.getYourUser().getResource(this.resourceType));
        // clearActions also removes a running tween, so a later tween frame cannot overwrite the
        // value just set.
        clearActions();
    }
    
    @Override
    public float getPrefWidth() {
        // Keeps the widget at least 125dp wide even when its cells need less.
        return Math.max(UIHelper.dp(125), super.getPrefWidth());
    }
    
    public ResourceType getResourceType() {
        return this.resourceType;
    }
    
    public int getValue() {
        return this.currentValue;
    }
    
    public void hidePurchaseButton() {
        // The collapsed button cell no longer separates the label from the edge, so the label's
        // 4dp right pad is restored; showPurchaseButton sets it back to 0.
        getCell(displayLabel).padRight(UIHelper.dp(4));
        this.actionButton.setVisible(false);
        UIHelper.setCellCollapsed(getCell(this.actionButton), true);
        setTouchable((Touchable.childrenOnly));
    }
    
    @Override
    public void layout() {
        super.layout();
        // The background is inset 2dp from the left and bottom and is 4dp shorter than the table.
        // It is 4dp narrower with the button visible, or 2dp narrower when hidden; for example, a
        // 200-wide table gives width 200 - dp(4).
        this.background.setBounds(UIHelper.dp(2), UIHelper.dp(2), getWidth() - UIHelper.dp(2 * (actionButton.isVisible() ? 2 : 1)), getHeight() - UIHelper.dp(4));
    }
    
    public void resourceEvent() {
        int value = RPG.app.getYourUser().getResource(this.resourceType);
        // Going from 50 to 53 takes 0.3s, and from 50 to 100 takes 5s, capped to 2.5s.
        float duration = Math.min(Math.abs(value - this.currentValue) * SECS_PER_DELTA, MAX_DURATION);
        
        if (maxValue != -1) {
            this.maxValue = UserHelper.getResourceCap(this.resourceType, RPG.app.getYourUser());
        }
        
        // Stops an unfinished tween so two actions don't write setValue in turn; the new tween
        // starts from whatever number is on screen now.
        if (this.updateAction != null) {
            removeAction(this.updateSequence);
            this.updateAction = null;
        }

        this.updateAction = (ResourceChangeAction) Actions.action(ResourceChangeAction.class);
        this.updateAction.setEndValue(value);
        this.updateAction.setDuration(duration);
        this.updateAction.setInterpolation(Interpolation.sineOut);
        // After the tween finishes, clearUpdateAction nulls the reference so the next call doesn't
        // try to remove a finished sequence.
        this.updateSequence = Actions.sequence(this.updateAction, Actions.run(clearUpdateAction));
        this.addAction(this.updateSequence);
    }
    
    public void setTextAlignment(int align) {
        this.displayLabel.setAlignment(align);
    }
    
    public void setValue(int value) {
        this.currentValue = value;
        
        if (this.maxValue != -1) {
            this.displayLabel.setText(Strings.CUSTOM_FRACTION.format(this.currentValue, this.maxValue, (this.currentValue > this.maxValue) ? "bright_blue" : "white"));
        } else {
            displayLabel.setText(UIHelper.formatNumber(value));
        }
        
        updateResourceLimitColor();
    }
    
    public void showPurchaseButton() {
        getCell(displayLabel).padRight(0);
        this.actionButton.setVisible(true);
        UIHelper.setCellCollapsed(getCell(this.actionButton), false);
        setTouchable((Touchable.enabled));
    }
    
    /**
     * Runs last in updateSequence; it removes the finished tween and clears updateAction.
     */
    private Runnable clearUpdateAction = new Runnable() {
        
        @Override
        public void run() {
            if (updateAction != null) {
                YourResourceView.this.removeAction(updateAction);
                updateAction = null;
            }
        }
    };
    
    /**
     * Tween whose begin captures the view's current value on first act. Each update maps the
     * interpolated percent linearly from start to end and casts to int, truncating: start 10, end
     * 20 and percent 0.55 give 15.5, shown as 15.
     */
    public static class ResourceChangeAction extends TemporalAction {
        private int startValue;
        private int endValue;
        private YourResourceView view;
        
        @Override
        protected void begin() {
            super.begin();
            
            if (view != null) {
                this.startValue = view.getValue();
            }
        }
        
        @Override
        protected void end() {
            super.end();
        }
        
        @Override
        public void reset() {
            // Clears the fields so a pooled instance obtained through Actions.action carries no
            // old view or values.
            super.reset();
            this.startValue = 0;
            this.endValue = 0;
            this.view = null;
        }
        
        @Override
        public void setActor(Actor actor) {
            super.setActor(actor);
            
            if (actor instanceof YourResourceView) {
                this.view = (YourResourceView)actor;
            }
        }
        
        public void setEndValue(int value) {
            this.endValue = value;
        }
        
        @Override
        protected void update(float percent) {
            
            if (this.view != null) {
                int v = this.startValue;
                
                if (this.endValue != this.startValue) {
                    v = (int)((this.endValue - this.startValue) * percent + this.startValue);
                }
                
                view.setValue(v);
            }
        }
    }
}
