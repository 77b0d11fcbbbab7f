/*
 * Builds a modal window for converting one resource type into another. Subclasses supply the
 * costs, expected outputs, daily buy limits, the conversion itself and optional extra rows. The
 * constructor stores the input and output types, registers a user-change listener and builds the
 * whole widget tree once. Each `validate` pass refreshes the stamina timer text and, when
 * `update()` has raised `needsUpdate`, runs `doUpdate` to refresh counters, visibility and buy
 * buttons. Buy clicks go through `pushBuyButton`, which checks the gold upper limit, possibly
 * behind a confirmation window, before `convertLimit` runs the subclass `convert` and refreshes
 * the resource views. `show` and `hide` toggle touchability of named meters, and `addHistoryRow`
 * lazily adds a scrolling purchase-history panel.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.UpperLimit;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToGoldPrompt;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToRunicitePrompt;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbstractResourceConversionPrompt extends BorderedWindow {

    /**
     * Density-scaled size of the sale badge drawn on both the single and the multi buy button.
     */
    private static final float SALE_ICON_SIZE = UIHelper.dp(32);

    protected String hint;
    protected Label eventEndsLabel;
    protected DFTextButton okButton, buy1Button, buyMultiButton;
    protected Table table, chancesLeftTable, buttonTable1, buttonTable2, convertTable;
    /**
     * lastEventUpdate is only read and written through the protected accessors for subclasses;
     * lastInputUpdate throttles the input-colour check in act to once per second.
     */
    private long lastEventUpdate, lastInputUpdate;
    protected Label inputSaleAmountLabel, outputSaleAmountLabel;

    protected Image inputStrike, outputStrike, inputImage, outputImage;
    protected RPGImage conversionImage;
    protected Label inputAmountLabel;

    protected Image buyOneSaleImage, multiSaleImage;

    protected ResourceType inputType;
    protected ResourceType outputType;
    protected Label outputAmountLabel;

    private LabelStyle resourceLabelStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 20);

    protected WrappedLabel chancesLeftLabel;

    private Stack contentStack;
    private User user = RPG.app.getYourUser();
    private List<Actor> historyRows;
    private Table historyTable;
    private ScrollPane historyScroll;
    private Label descriptionLabel;
    /**
     * Starts true so the first validate runs doUpdate; update() raises it again and validate
     * clears it after each refresh.
     */
    private boolean needsUpdate;
    private Stack timerStack;
    private Label label, label2;
    /**
     * time holds milliseconds until the next stamina point and time2 milliseconds until stamina is
     * full, both recomputed in validate; doUpdate hides the timer when time2 is zero or below.
     */
    private long time, time2;
    /**
     * Guards the one-time construction of the history panel in addHistoryRow.
     */
    protected boolean historyAdded = false;

    protected YourResourceView diamondsResourceView;
    private YourResourceView goldResourceView;
    private YourResourceView runiciteResourceView;

    protected YourResourceView staminaResourceView;
    protected WrappedLabel errorLabel, hintLabel;

    /**
     * Names of stage actors looked up by name in show and hide; subclasses can change the list
     * because it is protected and returned directly by getTransferWidgetNames.
     */
    protected List<String> transferWidgets;

    /**
     * When this returns false, doUpdate switches to the error text and the OK button and stops
     * before filling in amounts.
     */
    protected abstract boolean canConvert();

    protected abstract void convert(int amount);

    protected void createCustomUI() {
    }

    protected abstract int getBonusExpectedOutput();

    /**
     * Caps the batch size offered by the multi-buy button, through getMultiBuyAmount.
     */
    protected abstract int getBuysLeftBeforeCostIncrease();

    /**
     * A negative value means there is no daily cap (see getMultiBuyAmount); zero hides the
     * multi-buy button in doUpdate.
     */
    protected abstract int getDailyBuysLeft();

    /**
     * A value of zero or below hides the daily "left/max" counter in doUpdate.
     */
    protected abstract int getDailyBuysMax();

    protected long getLastEventUpdate() {
        return lastEventUpdate;
    }

    /**
     * Shown as the output amount; getNormalCost is shown as the input amount and compared against
     * the user's balance in act.
     */
    protected abstract int getNormalExpectedOutput();

    protected abstract int getNormalCost();

    protected abstract int getSaleCost();

    protected Image getWindowBackground() {
        return new BackgroundImage(skin.getDrawable("base/textures/parchment"));
    }

    protected void setLastEventUpdate(long lastEventUpdate) {
        this.lastEventUpdate = lastEventUpdate;
    }

    /**
     * createUI runs at the end of this constructor, so subclass overrides it calls
     * (createCustomUI, and getBonusExpectedOutput for power-point output) run before the
     * subclass's own field initializers and constructor body.
     */
    public AbstractResourceConversionPrompt(String titleString, String Hint, ResourceType inType, ResourceType outType) {
        super(WindowStyle.TAN_BACKGROUND, titleString);
        historyRows = new ArrayList<>();
        hint = Hint;
        inputType = inType;
        outputType = outType;
        needsUpdate = true;

        // Seeded with the three meter names that show makes untouchable while the window is open.
        transferWidgets = new ArrayList<String>();
        transferWidgets.add("GOLD_METER");
        transferWidgets.add("DIAMONDS_METER");
        transferWidgets.add("STAMINA_METER");

        // Any user change removes the hint label for good; only diamond and stamina changes
        // refresh their views, and every other property is ignored.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                if (hintLabel != null) {
                    hintLabel.remove();
                }
                switch (event.getProperty()) {
                    case DIAMONDS:
                        diamondsResourceView.checkAndUpdateValue();
                        break;
                    case STAMINA:
                        staminaResourceView.checkAndUpdateValue();
                        break;

                    default:
                        break;
                }
            }
        });

        this.createUI();
    }

    /**
     * Builds every widget, then assembles the main table top to bottom: hint, optional stamina
     * timer, resource views, custom rows, content stack, buttons, optional caution text and the
     * event label; the order of the table.add calls is the on-screen order.
     */
    private void createUI() {

        Table resourceTable = new Table();
        label = Styles.createWrappedLabel(" ", Style.Fonts.Swanse, 13, "white", 1);
        label2 = Styles.createWrappedLabel(" ", Style.Fonts.Swanse, 13, "white", 1);
        this.goldResourceView = new YourResourceView(skin, ResourceType.GOLD, false);
        this.diamondsResourceView = new YourResourceView(skin, ResourceType.DIAMONDS, true);
        this.runiciteResourceView = new YourResourceView(skin, ResourceType.RUNICITE, false);
        this.staminaResourceView = new YourResourceView(skin, ResourceType.STAMINA, false, true);
        
        LabelStyle gamek12 = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14);
        LabelStyle gamek12y = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14, "yellow");

        LabelStyle gamek16 = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16);
        LabelStyle gamek16y = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "yellow");

        // ----------------- Actual UI ------------------------------
        chancesLeftTable = new Table();
        contentStack = new Stack();
        convertTable = new Table();
        table = new Table();
        Stack buttonStack = new Stack();

        WrappedLabel chancesLeftText = new WrappedLabel(Strings.CHEST_BUYS_LEFT, gamek12, RPG.app.getUICommon());
        chancesLeftLabel = new WrappedLabel("/", gamek12y, RPG.app.getUICommon());
        // A negative top pad of half the label height lifts the counter so it straddles the top
        // edge of the content stack it is stacked over.
        chancesLeftTable.add(chancesLeftText).expand().top().right().padTop(chancesLeftText.getPrefHeight() * -.5f);
        chancesLeftTable.add(chancesLeftLabel).expandY().top().padRight(UIHelper.dp(10)).padTop(chancesLeftLabel.getPrefHeight() * -.5f);

        if (this.hint != null) {
            hintLabel = new WrappedLabel(this.hint, gamek16, RPG.app.getUICommon());
        }

        errorLabel = new WrappedLabel("", gamek16y, RPG.app.getUICommon());
        errorLabel.setAlignment(1);

        inputImage = new Image();
        inputAmountLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 20, "white");

        // this will get set later once we know what kind of conversion it is
        outputImage = new Image();

        outputAmountLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 20, "white");

        this.conversionImage = new RPGImage(this.skin.getDrawable("common/common/arrow_green"));

        convertTable.defaults().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(15));

        inputStrike = new Image(skin.getDrawable("base/purchasing/crossed_out_horizontal"));
        inputStrike.setVisible(false);

        Table inputStrikeTable = new Table();
        inputStrikeTable.add(inputStrike).expand().width(UIHelper.dp(35)); // hard-coded based off text

        outputStrike = new Image(skin.getDrawable("base/purchasing/crossed_out_horizontal"));
        outputStrike.setVisible(false);

        Table outputStrikeTable = new Table();
        // The strike-through width is 45dp for gold output and 32dp for every other output type,
        // sized to the amount text it crosses.
        outputStrikeTable.add(outputStrike).expand().width(outputType.equals(ResourceType.GOLD) ? UIHelper.dp(45) : UIHelper.dp(32)); // hard-coded based off text

        Stack inputStack = new Stack();
        inputStack.add(inputAmountLabel);
        inputStack.add(inputStrikeTable);

        Stack outputStack = new Stack();
        outputStack.add(outputAmountLabel);
        outputStack.add(outputStrikeTable);

        inputSaleAmountLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 20, "soft_red");
        outputSaleAmountLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 20, "soft_red");

        Table inputTable = new Table();

        // bit of a hack to center the amount with the icon
        inputTable.add(inputSaleAmountLabel)
            .colspan(2).expandX().left().padLeft(inputAmountLabel.getPrefHeight() * 1.25f + UIHelper.dp(5)).padTop(inputSaleAmountLabel.getPrefHeight() * -.75f)
            .padBottom(inputSaleAmountLabel.getPrefHeight() * -.25f);
        inputTable.row();
        inputTable.add(inputImage).size(inputAmountLabel.getPrefHeight() * 1.25f);
        inputTable.add(inputStack).expandX().left().padLeft(UIHelper.dp(5));

        convertTable.add(inputTable).expandX().fillX().uniform().padLeft(UIHelper.dp(10));

        convertTable.add(conversionImage);
        
        // Power-point output gets a fixed text label built once from getBonusExpectedOutput;
        // outputImage and outputAmountLabel are then never placed in the layout, although doUpdate
        // still sets them.
        if (this.outputType == ResourceType.POWER_POINTS) {
            convertTable.add(Styles.createLabel(this.getBonusExpectedOutput() + " " + Strings.POWER_POINTS, this.resourceLabelStyle))
            .expandX().uniform().padRight(UIHelper.dp(15)).padLeft(UIHelper.dp(10));
        } else {

            Table outputTable = new Table();
            
            outputTable.add();
            
            // bit of a hack to center the amount with the icon
            outputTable.add(outputSaleAmountLabel)
                .expandX().center().padTop(outputSaleAmountLabel.getPrefHeight() * -.25f).padBottom(outputSaleAmountLabel.getPrefHeight() * -.5f);
            outputTable.row();
            outputTable.add(outputImage).size(outputAmountLabel.getPrefHeight() * 1.25f).expandX().right(); // harcded based off text
                                                                                               // height
            outputTable.add(outputStack).padLeft(UIHelper.dp(5));

            convertTable.add(outputTable).expandX().fillX().uniform().padRight(UIHelper.dp(10));
        }

        // The timer row has a 40% black backing behind the "more in" and "full in" labels.
        Image timerBackground = Styles.colorImage(skin, 0f, 0f, 0f, .4f, true);

        timerStack = new Stack();
        timerStack.add(timerBackground);

        resourceTable.add(label).expandX().uniform().padLeft(UIHelper.dp(40)).left();
        // The negative left pad pulls the second timer label back toward the first one, which
        // expands to fill its uniform cell.
        resourceTable.add(label2).padLeft(UIHelper.dp(-90));
        resourceTable.add();

        timerStack.add(resourceTable);

        Image contentBackground = Styles.colorImage(skin, 0f, 0f, 0f, .4f, true);

        contentStack.add(contentBackground);
        contentStack.add(convertTable);

        // error table mirrors buttonTable1
        Table errorTable = new Table();
        errorTable.add(errorLabel).padTop(UIHelper.dp(5));

        contentStack.add(errorTable);

        // ---------- end of main display info

        buttonTable1 = new Table();
        buttonTable2 = new Table();

        buttonTable2.defaults().spaceLeft(UIHelper.dp(25));

        okButton = Styles.createTextButton(this.skin, Strings.OK.toString(), 12, ButtonColor.BLUE);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });

        buy1Button = Styles.createTextButton(this.skin, Strings.CHEST_BUY_1.toString(), 16, ButtonColor.GREEN);
        buy1Button.padRight(UIHelper.dp(30)).padLeft(UIHelper.dp(30));
        buy1Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buy1ButtonListener();
            }
        });

        buyOneSaleImage = new Image(this.skin.getDrawable("base/chests/sale"), Scaling.fit);
        buyOneSaleImage.setVisible(false);

        Table buy1SaleTable = new Table();
        // The badge table fills the button, so top().right() pins the badge to the button's corner
        // and the -7dp pads let it overhang the edge.
        buy1SaleTable.setFillParent(true);
        buy1SaleTable.add(buyOneSaleImage).size(SALE_ICON_SIZE).expand().top().right().padTop(UIHelper.dp(-7)).padRight(UIHelper.dp(-7));
        buy1Button.addActor(buy1SaleTable);

        buyMultiButton = Styles.createTextButton(this.skin, Strings.CHEST_BUY_10.toString(), 16, ButtonColor.GREEN);
        buyMultiButton.padRight(UIHelper.dp(30)).padLeft(UIHelper.dp(30));
        buyMultiButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The batch size is recomputed at click time rather than taken from the last
                // button label, so it reflects the current limits.
                final int multiQuantity = getMultiBuyAmount();
                pushBuyButton(multiQuantity);
            }
        });

        multiSaleImage = new Image(this.skin.getDrawable("base/chests/sale"), Scaling.fit);
        multiSaleImage.setVisible(false);

        Table buyMultiSaleTable = new Table();
        buyMultiSaleTable.setFillParent(true);
        buyMultiSaleTable.add(multiSaleImage).size(SALE_ICON_SIZE).expand().top().right().padTop(UIHelper.dp(-7)).padRight(UIHelper.dp(-7));
        buyMultiButton.addActor(buyMultiSaleTable);

        buttonTable1.add(okButton);

        buttonStack.add(buttonTable2);
        buttonStack.add(buttonTable1);

        contentStack.add(chancesLeftTable);

        if (this.hint != null) {
            table.add(hintLabel).expandX().padBottom(UIHelper.dp(8));
            table.row();
        }

        // The timer row is added only for stamina output while stamina is below its cap at
        // construction time; otherwise timerStack is never laid out, even though doUpdate still
        // toggles its visibility.
        if (outputType == ResourceType.STAMINA) {
            if (yourUser.getResource(outputType) < UserHelper.getResourceCap(outputType, yourUser)) {
                table.add(timerStack).fill().padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(10)).left();
                table.row();
            }
        }

        // The pair of resource views shown depends on the concrete subclass; other subclasses get
        // no resource row here.
        if (this instanceof ConvertDiamondsToGoldPrompt) {

            Table goldDiamondsTable = new Table();
            goldDiamondsTable.defaults().width(UIHelper.pw(20));
            goldDiamondsTable.add(this.goldResourceView).expand().top().padRight(UIHelper.dp(10));
            goldDiamondsTable.add(this.diamondsResourceView).expand().top().left();

            table.add(goldDiamondsTable).padBottom(UIHelper.dp(10));
            table.row();

        } else if (this instanceof ConvertDiamondsToRunicitePrompt) {

            Table runiciteDiamondsTable = new Table();
            runiciteDiamondsTable.defaults().width(UIHelper.pw(20));
            runiciteDiamondsTable.add(this.diamondsResourceView).expand().top().padRight(UIHelper.dp(10));
            runiciteDiamondsTable.add(this.runiciteResourceView).expand().top().left();
            table.add(runiciteDiamondsTable).padBottom(UIHelper.dp(10));
            table.row();

        }

        // Rows added by createCustomUI land between the resource views and the conversion content.
        createCustomUI();

        table.add(contentStack).expand().fill().colspan(2).center();
        table.row();
        table.add(buttonStack).expandX().fill().padTop(UIHelper.dp(-10));

        if (this instanceof ConvertDiamondsToGoldPrompt) {
            table.row();

            GenericString descriptionString = Strings.UPPER_LIMIT_ARCHEMY_CAUTION_INFO;
            // Checking with zero extra gold asks only whether the user is already over the gold
            // limit, which picks the stronger warning text.
            if (UpperLimit.checkLimit(user, ResourceType.GOLD, 0) == UpperLimit.UpperLimitType.ALREADY_OVER_LIMIT) {
                descriptionString = Strings.UPPER_LIMIT_ARCHEMY_ALREADY_EXCEED_INFO;
            }

            this.descriptionLabel = Styles.createWrappedLabel(descriptionString, Style.Fonts.Klepto_Shadow, 14, "red", 1);
            table.add(this.descriptionLabel).padBottom(UIHelper.dp(5)).expandX().fillX();
        }
        // Starts as a blank placeholder; this class never sets its text after construction.
        this.eventEndsLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 14, "white");
        table.row();
        table.add(this.eventEndsLabel).expandX();
        content.add(table).expand().padTop(UIHelper.dp(5));

        // --------------------- end ui -------------------------------

        this.historyTable = new Table();
    }

    /**
     * Totals the gold for the requested quantity from the user's daily "buy_gold" use count. When
     * the total is not over the limit, the conversion runs immediately. Otherwise UpperLimitWindow
     * decides, and conversion happens only through onOkUpperLimit; closing that window does
     * nothing, so the buy is dropped.
     */
    private void pushBuyButton(final int multiQuantity) {
        int buyGoldBuyNumber = user.getDailyUses("buy_gold");
        int totalBuyGold = UserHelper.calcTotalbuyGold(this.user, multiQuantity, buyGoldBuyNumber);
        if (UpperLimitWindow.checkLimit(ResourceType.GOLD, totalBuyGold, new UpperLimitWindow.UpperLimitListener() {

            @Override
            public void onOkUpperLimit() {
                convertLimit(multiQuantity);
            }

            @Override
            public void onCloseUpperLimit() {
            }
        }) == UpperLimit.UpperLimitType.NOT_OVER_LIMIT) {
            convertLimit(multiQuantity);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The colour check runs at most once per second. For example, with a normal cost of 50 and
        // a balance of 30, the input amount turns soft red, and it turns white again once the
        // balance reaches 50.
        if (System.currentTimeMillis() - this.lastInputUpdate > TimeUnit.SECONDS.toMillis(1) && this.inputAmountLabel != null) {
            if (RPG.app.getYourUser().getResource(this.inputType) < this.getNormalCost())
                this.inputAmountLabel.setColor(Colors.get("soft_red"));
            else
                this.inputAmountLabel.setColor(Colors.get("white"));

            this.lastInputUpdate = System.currentTimeMillis();
        }
    }

    /**
     * The first call builds the panel, 75dp high and as wide as contentStack is at that moment.
     * Each call inserts the new row at index 0 and rebuilds the table from the whole list, so the
     * newest row is always on top.
     */
    protected void addHistoryRow(Actor newRow) {
        if (!this.historyAdded) {

            Stack historyStack = new Stack();
            this.historyScroll = new ScrollPane(historyTable);
            this.historyScroll.setScrollingDisabled(true, false);

            content.row();

            Label historyLabel = Styles.createLabel(Strings.PURCHASE_HISTORY, Style.Fonts.Klepto_Shadow, 18, Colors.get("soft_orange"));

            Table historyLabelTable = new Table();
            historyLabelTable
                .add(historyLabel)
                .expand().top().left().padLeft(UIHelper.dp(5)).padTop(historyLabel.getPrefHeight() * -.5f);

            historyStack.add(Styles.colorImage(skin, 0f, 0f, 0f, .4f, true));
            historyStack.add(historyScroll);
            historyStack.add(historyLabelTable);

            content.add(historyStack).width(contentStack.getWidth()).height(UIHelper.dp(75)).padTop(UIHelper.dp(5));

            this.historyAdded = true;
        }

        this.historyRows.add(0, newRow);
        this.historyTable.clearChildren();
        this.historyTable.row();
        this.historyTable.add().height(UIHelper.dp(10));

        for (int i = 0; i < this.historyRows.size(); i++) {

            Actor row = this.historyRows.get(i);
            // Rows below the newest get alpha 0.6; nothing resets the alpha, so a row stays dimmed
            // once it has been pushed down.
            if (i > 0)
                row.getColor().a = .6f;

            this.historyTable.row();
            this.historyTable.add(row).expandX().fillX().uniform();
        }

        this.historyTable.row();
        // The expanding empty cell takes the leftover height, keeping the rows packed against the
        // top spacer.
        this.historyTable.add().expand();

        // Jumping to scroll position zero and applying it immediately keeps the newest row in view
        // without a scroll animation.
        historyScroll.setScrollY(0);
        historyScroll.updateVisualScroll();

        // The caution text exists only in the gold prompt and is switched to the already-exceeded
        // text once a conversion puts the user over the limit; it is never switched back.
        if (descriptionLabel != null) {
            if (UpperLimit.checkLimit(user, ResourceType.GOLD, 0) == UpperLimit.UpperLimitType.ALREADY_OVER_LIMIT) {
                descriptionLabel.setText(Strings.UPPER_LIMIT_ARCHEMY_ALREADY_EXCEED_INFO);
            }
        }
    }

    protected void buy1ButtonListener() {
        pushBuyButton(1);
    }

    /**
     * Runs the subclass conversion and then refreshes the gold, diamond and runicite views; the
     * stamina view is refreshed only by the user-change listener.
     */
    protected void convertLimit(int number) {
        final int convertNumber = number;
        convert(convertNumber);
        goldResourceView.checkAndUpdateValue();
        diamondsResourceView.checkAndUpdateValue();
        runiciteResourceView.checkAndUpdateValue();
    }

    /**
     * Relies on time2 having just been recomputed, because validate calls this after updating the
     * timer values.
     */
    protected void doUpdate() {
        final int dailyMax = getDailyBuysMax();

        if (dailyMax <= 0) {
            chancesLeftTable.setVisible(false);
        } else {
            final int dailyLeft = getDailyBuysLeft();
            chancesLeftLabel.setText(dailyLeft + "/" + dailyMax);
            chancesLeftTable.setVisible(true);
        }

        if (time2 <= 0) {
            timerStack.setVisible(false);
        } else
            timerStack.setVisible(true);

        // The early return leaves the amount labels and buy buttons as they were at the last
        // successful refresh; they are hidden anyway.
        if (!canConvert()) {
            errorLabel.setVisible(true);
            buttonTable1.setVisible(true);
            buttonTable2.setVisible(false);
            convertTable.setVisible(false);
            return;
        } else {
            buttonTable2.setVisible(true);
            convertTable.setVisible(true);
            errorLabel.setVisible(false);
            buttonTable1.setVisible(false);
        }

        inputAmountLabel.setText(UIHelper.formatNumber(getNormalCost()));
        inputImage.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(inputType)));

        outputAmountLabel.setText(UIHelper.formatNumber(getNormalExpectedOutput()));
        this.outputImage.setDrawable(this.skin.getDrawable(UIHelper.getResourceIcon(this.outputType)));

        // The button row is rebuilt on every refresh so the multi button appears or disappears
        // with the current quantity and daily count.
        buttonTable2.clearChildren();

        int multiBuyQuantity = getMultiBuyAmount();

        // The multi-buy button is shown only when it would buy more than one and buys remain (a
        // negative count means no daily cap); a batch of 1 would repeat the single buy button.
        if (multiBuyQuantity != 1 && getDailyBuysLeft() != 0) {
            buyMultiButton.setText(Strings.BUY_FORMAT.format(multiBuyQuantity));
            buttonTable2.add(buy1Button);
            buttonTable2.add(buyMultiButton);
        } else {
            buttonTable2.add(buy1Button);
        }
    }

    @Override
    protected Collection<String> getTransferWidgetNames() {
        return this.transferWidgets;
    }

    /**
     * Calls super first, then restores touch on each named meter; names that are not found, or
     * that belong to actors other than SimpleResourceMeter, are skipped.
     */
    @Override
    public void hide(int delayMs) {

        super.hide(delayMs);

        // make meters touchable again
        for (String widgetName : this.getTransferWidgetNames()) {
            Actor widget = RPG.app.getStage().getRoot().findActor(widgetName);

            if (widget instanceof SimpleResourceMeter) {

                ((SimpleResourceMeter) widget).makeTouchable();
            }
        }
    }

    /**
     * Meters are made untouchable and revalidated before super.show(), so they are locked by the
     * time the window appears.
     */
    @Override
    public BaseModalWindow show() {

        // make meters untouchable
        for (String widgetName : this.getTransferWidgetNames()) {
            Actor widget = RPG.app.getStage().getRoot().findActor(widgetName);

            if (widget instanceof SimpleResourceMeter) {

                SimpleResourceMeter mater = (SimpleResourceMeter) widget;
                mater.makeUntouchable();
                mater.validate();
            }
        }

        return super.show();
    }

    /**
     * Only raises the flag; the actual refresh happens on the next validate.
     */
    public void update() {
        needsUpdate = true;
    }

    /**
     * With dailyLeft -1 and 10 buys before the cost rises, this returns 10. With dailyLeft 3 it
     * returns 3, and with dailyLeft 0 it returns 0.
     */
    protected int getMultiBuyAmount() {
        int dailyLeft = getDailyBuysLeft();
        int amount = getBuysLeftBeforeCostIncrease();
        if (dailyLeft < 0) {
            return amount;
        } else {
            return Math.min(dailyLeft, amount);
        }
    }

    /**
     * Recomputes the stamina timers on every validate. Example: cap 100, stamina 97, interval
     * 300000 ms and 120000 ms to the next point give time2 = (100-97-1)*300000+120000 = 720000 ms.
     * At the cap, the first term is minus one interval.
     */
    @Override
    public void validate() {
        time = UserHelper.getResourceGenerationRemaining(ResourceType.STAMINA, RPG.app.getYourUser());
        label.setText(Strings.MORE_IN + DisplayStringUtil.convertTime(time, 2));
        long nextPointIncrease = UserHelper.getResourceGenerationRemaining(ResourceType.STAMINA, yourUser);
        long RegenSpeed = UserHelper.getResourceGenerationInterval(ResourceType.STAMINA, yourUser);
        time2 = (((UserHelper.getResourceCap(ResourceType.STAMINA, yourUser) - yourUser.getResource(ResourceType.STAMINA)) - 1)
                * RegenSpeed) + nextPointIncrease;
        label2.setText(Strings.FULL_IN + DisplayStringUtil.convertTime(time2, 2));
        // doUpdate runs only after the timer values are fresh, and super.validate comes last so
        // the layout includes any visibility changes made here.
        if (needsUpdate) {
            doUpdate();
            needsUpdate = false;
        }
        super.validate();
    }
}
