/*
 * Builds a modal window that trades one resource for an item and keeps its widgets in step with
 * the user's balance. The constructor stores the input and output types, registers a listener for
 * balance changes and then builds the layout once. Subclasses supply pricing, daily limits, the
 * convert action and the error text through the abstract methods. Calling update() only raises a
 * flag, so the next validate() runs doUpdate(), which switches between the conversion view with
 * buy buttons and an error view with an OK button. While the window is shown, named resource
 * meters on the stage are made untouchable, and act() refreshes the cost color and the owned item
 * count.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.ui.widgets.SimpleResourceMeter;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.YourItemView;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must keep canConvert, getNormalCost, getDailyBuysLeft, getDailyBuysMax and
 * getBuysLeftBeforeCostIncrease consistent with one another, because doUpdate and
 * getMultiBuyAmount combine their results to choose which widgets and buttons appear.
 */
public abstract class AbstractResourceToItemConversionPrompt extends BorderedWindow {
    
    /** Text that hints at our purpose for existing */
    protected String hint;
    
    /** Resource that is spent on the conversion */
    protected ResourceType inputType;
    
    /** Button that closes the prompt */
    protected DFTextButton okButton;
    
    /** Button to make a single purchase */
    protected DFTextButton buy1Button;
    
    /** Button to make a multi purchase */
    protected DFTextButton buyMultiButton;
    
    /** Shows how many buys are left out of the daily maximum */
    protected Table chancesLeftTable;
    
    /** Details about how many chances we've used out of how many we have */
    protected WrappedLabel chancesLeftLabel;
    
    /** Holds the background, conversion details, error and chances left */
    private Stack contentStack;
    
    /** Shows our 'ok' button */
    protected Table buttonTable1;
    /**
     * Holds the buy buttons. doUpdate refills it and shows it only when canConvert() is true; it
     * sits in the same stack as buttonTable1, and the two are never visible together after
     * doUpdate.
     */
    protected Table buttonTable2;
    
    /** Shows our conversion details */
    protected Table convertTable;
    
    /** Shows a hint for what this does */
    protected WrappedLabel hintLabel;
    
    /** Shown when the conversion isn't possible */
    protected WrappedLabel errorLabel;
    
    /** Icon for resource we need to make the conversion */
    protected Image inputImage;
    
    /** Shows how much the conversion costs */
    protected Label inputAmountLabel;
    
    /** Shows how much of the input resource we have */
    protected YourResourceView inputResourceView;
    
    /** Icon for what we'll get */
    protected ItemIcon outputImage;
    
    /** Info on top of the output image for how much we'd normally get */
    protected Label outputAmountLabel;
    
    /** Arrow between the input and the output */
    protected RPGImage conversionImage;
    
    /**
     * Item produced by the conversion; it drives outputImage and outputItemView, and act reads the
     * user's owned amount of it on every frame.
     */
    protected ItemType outputType;
    protected YourItemView outputItemView;
    protected boolean historyAdded = false;
    /**
     * Names of stage actors that show and hide look up from the stage root; it starts with
     * DIAMONDS_METER, and each match that is a SimpleResourceMeter is made untouchable while the
     * window is open.
     */
    protected List<String> transferWidgets;
    
    /**
     * Time in milliseconds of the last cost-color check in act; because it starts at 0, the first
     * act call always runs the check.
     */
    private long lastInputUpdate;
    /**
     * Only read and written through getLastEventUpdate and setLastEventUpdate, for subclass use.
     */
    private long lastEventUpdate;
    
    /** Used so we don't do expensive calculations many frames in a row */
    private boolean needsUpdate;
    
    public AbstractResourceToItemConversionPrompt(String titleStr, String promptText, ResourceType input, ItemType output) {
        super(WindowStyle.TAN_BACKGROUND, titleStr);
        this.hint = promptText;
        this.inputType = input;
        this.outputType = output;
        // Starting with the flag set makes the first validate() run doUpdate, so the widgets are
        // filled before they are first drawn.
        needsUpdate = true;
        transferWidgets = new ArrayList<>();
        transferWidgets.add("DIAMONDS_METER");
        // Registered through addManagedEventListener so the window's base class manages the
        // listener rather than this class removing it by hand.
        this.addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {

            @Override
            public void onEvent(UserChangeEvent event) {
                // Reacts only when the changed property is the one mapped from inputType, compared
                // by reference; other user changes are ignored here.
                if (event.getProperty() == UserProperty.get(AbstractResourceToItemConversionPrompt.this.inputType)) {
                    AbstractResourceToItemConversionPrompt.this.inputResourceView.checkAndUpdateValue();
                }
            }
        });
        // Runs last because createUI reads hint and outputType, which must be assigned first.
        createUI();
    }
    
    private void createUI() {
        
        inputResourceView = new YourResourceView(skin, ResourceType.DIAMONDS, true);
        inputResourceView.setTextAlignment(1);
        
        outputItemView = new YourItemView(skin, outputType);
        outputItemView.setTextAlignment(1);
        
        LabelStyle textStyleSmallWhite = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14);
        LabelStyle textStyleSmallYellow = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14, "yellow");
        LabelStyle textStyleMediumWhite = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16);
        LabelStyle textStyleMediumYellow = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "yellow");
        
        chancesLeftTable = new Table();
        contentStack = new Stack();
        convertTable = new Table();
        Table hintTable = new Table();
        Stack buttonStack = new Stack();
        
        WrappedLabel chancesLeftText = new WrappedLabel(Strings.CHEST_BUYS_LEFT, textStyleSmallWhite, RPG.app.getUICommon());
        chancesLeftLabel = new WrappedLabel("/", textStyleSmallYellow, RPG.app.getUICommon());
        // A negative top pad of half the label's height lifts the text so it straddles the top
        // edge of the content stack; a label 20 units tall is raised by 10.
        chancesLeftTable.add(chancesLeftText).expand().top().right().padTop(chancesLeftText.getPrefHeight() * -0.5f);
        chancesLeftTable.add(chancesLeftLabel).expandY().top().padRight(UIHelper.dp(10f)).padTop(chancesLeftLabel.getPrefHeight() * -0.5f);
        
        // hintLabel stays null when no prompt text is given, and the hint row is skipped further
        // down under the same check.
        if (hint != null) {
            hintLabel = new WrappedLabel(hint, textStyleMediumWhite, RPG.app.getUICommon());
        }
        
        // Nothing set yet
        errorLabel = new WrappedLabel("", textStyleMediumYellow, RPG.app.getUICommon());
        
        Table errorTable = new Table();
        errorTable.add(errorLabel).center();
        
        inputImage = new Image();
        inputAmountLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 20, "white");
        
        outputImage = new ItemIcon(skin, outputType);
        // Count starts at 0 and the badge is hidden for counts of 0 and 1, so the icon appears
        // bare; the amount is shown by outputAmountLabel instead.
        outputImage.setItemCount(0);
        outputImage.setShowZeroCount(false);
        outputImage.setShowOneCount(false);
        outputAmountLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 20, "white");
        
        conversionImage = new RPGImage(skin.getDrawable("common/common/arrow_green"));
        convertTable.defaults().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(15));
        
        Stack inputAmountStack = new Stack();
        inputAmountStack.add(inputAmountLabel);
        
        Stack outputAmountStack = new Stack();
        outputAmountStack.add(outputAmountLabel);
        
        Table inputStackTable = new Table();
        inputStackTable.row();
        // Sizes the input icon relative to the label's font height, so a 20-unit label gives a
        // 25-unit icon; the output icon below uses 1.5 times, giving 30.
        inputStackTable.add(inputImage).size(1.25f * inputAmountLabel.getPrefHeight());
        inputStackTable.add(inputAmountStack).expandX().left().padLeft(UIHelper.dp(5));
        // uniform() gives the input and output cells equal widths, which keeps the arrow cell
        // centered between them.
        convertTable.add(inputStackTable).expandX().fillX().uniform().padLeft(UIHelper.dp(10));
        convertTable.add(conversionImage);
        
        Table outputStackTable = new Table();
        outputStackTable.row();
        outputStackTable.add(outputImage).size(1.5f * outputAmountLabel.getPrefHeight()).expandX().right().padTop((UIHelper.dp(4)));
        outputStackTable.add(outputAmountStack).padLeft(UIHelper.dp(5));
        convertTable.add(outputStackTable).expandX().fillX().uniform().padRight(UIHelper.dp(10));
        
        // Translucent black layer behind the conversion details; the Stack draws children in the
        // order they are added, so this is added first.
        Image gray = Styles.colorImage(skin, 0, 0, 0, 0.4f, true);
        contentStack.add(gray);
        contentStack.add(convertTable);
        contentStack.add(errorTable);
        
        // Two button tables stacked on top of each other;
        // only one of them is visible at a time.
        buttonTable1 = new Table();
        buttonTable2 = new Table();
        
        buttonTable2.defaults().spaceLeft(UIHelper.dp(25));
        
        okButton = Styles.createTextButton(skin, Strings.OK.toString(), 12, ButtonColor.BLUE);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Closing only hides the window; no conversion happens on this path.
                AbstractResourceToItemConversionPrompt.this.hide();
            }
        });
        
        buy1Button = Styles.createTextButton(skin, Strings.CHEST_BUY_1.toString(), 16, ButtonColor.GREEN);
        buy1Button.padRight(UIHelper.dp(30)).padLeft(UIHelper.dp(30));
        buy1Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // After the subclass performs the conversion, the balance view is asked to re-read
                // its value so the displayed amount reflects the purchase.
                convert(1);
                AbstractResourceToItemConversionPrompt.this.inputResourceView.checkAndUpdateValue();
            }
        });
        
        buyMultiButton = Styles.createTextButton(skin, Strings.CHEST_BUY_10.toString(), 16, ButtonColor.GREEN);
        buyMultiButton.padRight(UIHelper.dp(30)).padLeft(UIHelper.dp(30));
        buyMultiButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The amount is recomputed when clicked, so it reflects current daily and
                // cost-step counts even if those changed since the button text was set.
                convert(getMultiBuyAmount());
                AbstractResourceToItemConversionPrompt.this.inputResourceView.checkAndUpdateValue();
            }
        });
        
        buttonTable1.add(okButton);
        
        // buttonTable1 is added second and therefore draws on top; doUpdate's visibility flags
        // decide which one the user actually sees.
        buttonStack.add(buttonTable2);
        buttonStack.add(buttonTable1);
        
        contentStack.add(chancesLeftTable);
        
        if (hint != null) {
            hintTable.add(hintLabel).expandX().padBottom(UIHelper.dp(8));
            hintTable.row();
        }
        
        Table outputRow = new Table();
        
        // Both views in the top row share the fixed width from UIHelper.pw(20).
        outputRow.defaults().width(UIHelper.pw(20));
        
        outputRow.add(outputItemView).expand().top().left().pad(UIHelper.dp(5));
        outputRow.add(inputResourceView).expand().top().left().pad(UIHelper.dp(5));
        
        Image outputBorder = Styles.colorImage(skin, 0, 0, 0, 0.4f, true);
        
        Stack outputRowStack = new Stack();
        outputRowStack.add(outputBorder);
        outputRowStack.add(outputRow);
        
        hintTable.add(outputRowStack).padBottom(UIHelper.dp(10));
        hintTable.row();
        hintTable.add(contentStack).expand().fill().colspan(2).padTop(UIHelper.dp(15));
        hintTable.row();
        // The negative top pad pulls the button row up so it overlaps the bottom of the content
        // stack.
        hintTable.add(buttonStack).expandX().fill().padTop(UIHelper.dp(-10));
        
        content.add(hintTable).expand().padTop(UIHelper.dp(5));
    }
    
    @Override
    public void act(float deltaTime) {
        // The base class runs first so actions and children update before the labels are
        // recolored.
        super.act(deltaTime);
        
        // Only check this about once a second
        if (System.currentTimeMillis() - lastInputUpdate > TimeUnit.SECONDS.toMillis(1) && inputAmountLabel != null) {
            
            // The cost turns soft red when the balance is below one normal conversion, for example
            // 40 held against a cost of 50, and white otherwise; the check is throttled because it
            // reads user state.
            if (RPG.app.getYourUser().getResource(inputType) < getNormalCost()) {
                inputAmountLabel.setColor(Colors.get("soft_red"));
            } else {
                inputAmountLabel.setColor(Colors.get("white"));
            }
            
            lastInputUpdate = System.currentTimeMillis();
        }
        
        // Runs on every frame, unlike the throttled check above, so the owned item count follows
        // purchases right away.
        outputItemView.setValue(RPG.app.getYourUser().getItemAmount(outputType));
    }
    
    protected abstract boolean canConvert();
    
    protected abstract void convert(int count);
    
    /**
     * Called only from validate() when the needsUpdate flag is set, which batches many update()
     * calls into one rebuild per layout pass.
     */
    protected void doUpdate() {
        // Set chances left
        if (getDailyBuysMax() <= 0) {
            // A non-positive maximum means no daily limit is shown, so the whole counter is
            // hidden.
            chancesLeftTable.setVisible(false);
        } else {
            chancesLeftLabel.setText(getDailyBuysLeft() + "/" + getDailyBuysMax());
            chancesLeftTable.setVisible(true);
        }
        
        // Give a reason if it can't go
        if (!canConvert()) {
            
            // Shows the error text and only the OK button; the error text starts empty and is set
            // by subclasses, and the early return leaves the cost labels and buy buttons
            // unchanged.
            errorLabel.setVisible(true);
            buttonTable1.setVisible(true);
            buttonTable2.setVisible(false);
            convertTable.setVisible(false);
            
            return;
        }
        
        buttonTable2.setVisible(true);
        convertTable.setVisible(true);
        errorLabel.setVisible(false);
        buttonTable1.setVisible(false);
        
        inputAmountLabel.setText(UIHelper.formatNumber(getNormalCost()));
        inputImage.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(inputType)));
        
        outputAmountLabel.setText(UIHelper.formatNumber(getNormalExpectedOutput()));
        
        // The buttons are cleared before being re-added so repeated updates do not stack duplicate
        // cells.
        buttonTable2.clearChildren();
        
        // With a multi amount of 1, or no daily buys left, only the single-buy button appears; for
        // example, 7 buys left and 10 before the next increase shows both buttons with the second
        // labeled for 7.
        if (getMultiBuyAmount() == 1 || getDailyBuysLeft() == 0) {
            buttonTable2.add(buy1Button);
        } else {
            
            buyMultiButton.setText(Strings.BUY_FORMAT.format(getMultiBuyAmount()));
            
            buttonTable2.add(buy1Button);
            buttonTable2.add(buyMultiButton);
        }
    }
    
    /**
     * Return the bonus amount we receive for buying at this time
     */
    protected abstract int getBonusExpectedOutput();
    
    /**
     * Returns the number of buys before the next 'increase' in cost
     */
    protected abstract int getBuysLeftBeforeCostIncrease();
    
    protected abstract int getDailyBuysLeft();
    
    protected abstract int getDailyBuysMax();
    
    protected long getLastEventUpdate() {
        return lastEventUpdate;
    }
    
    /**
     * Returns the max # of things we can add at one time
     */
    protected int getMultiBuyAmount() {
        // A negative count of daily buys left is treated as no daily limit. For example, -1 left
        // and 10 before the next increase returns 10, while 3 left and 10 before the increase
        // returns 3.
        int transactionsLeft = getDailyBuysLeft();
        int toNextIncrease = getBuysLeftBeforeCostIncrease();
        
        if (transactionsLeft < 0) {
            // If negative, then we can buy as many times as we want, so we limit to just the next change
            return toNextIncrease;
        } else {
            return Math.min(transactionsLeft, toNextIncrease);
        }
    }
    
    /**
     * Returns the normal cost for this, without counting anything else
     */
    protected abstract int getNormalCost();
    
    /**
     * Returns the regular amount we'd expect to get
     */
    protected abstract int getNormalExpectedOutput();
    
    /**
     * Returns the 'sale' price of this.
     */
    protected abstract int getSaleCost();
    
    @Override
    protected Collection<String> getTransferWidgetNames() {
        // Returns the live list rather than a copy, so names a subclass adds to transferWidgets
        // are used by show and hide.
        return transferWidgets;
    }
    
    protected Image getWindowBackground() {
        return new BackgroundImage(skin.getDrawable("base/textures/parchment"));
    }
    
    @Override
    public void hide(int duration) {
        // Reverses what show() did: each named SimpleResourceMeter becomes touchable again once
        // the window hides.
        super.hide(duration);
        
        for (String s : getTransferWidgetNames()) {
            final Actor actor = RPG.app.getStage().getRoot().findActor(s);
            if (actor instanceof SimpleResourceMeter) {
                ((SimpleResourceMeter)actor).makeTouchable();
            }
        }
    }
    
    protected void setLastEventUpdate(long val) {
        lastEventUpdate = val;
    }
    
    @Override
    public BaseModalWindow show() {
        for (String s : getTransferWidgetNames()) {
            final Actor actor = RPG.app.getStage().getRoot().findActor(s);
            if (actor instanceof SimpleResourceMeter) {
                SimpleResourceMeter meter = (SimpleResourceMeter)actor;
                // Each meter is made untouchable and revalidated before the window opens, so it is
                // laid out while it stays visible above the modal.
                meter.makeUntouchable();
                meter.validate();
            }
        }
        return super.show();
    }
    
    public void update() {
        // Only marks the widgets stale; the work happens on the next validate(), so calling this
        // several times in a frame costs one rebuild.
        needsUpdate = true;
    }
    
    @Override
    public void validate() {
        // Refreshing contents before super.validate() lets the layout pass size the new label
        // texts and buttons.
        if (needsUpdate) {
            doUpdate();
            needsUpdate = false;
        }
        super.validate();
    }
}
