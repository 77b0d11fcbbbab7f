/*
 * Builds a horizontally scrolling screen of VIP cards: a promo card first, then one card for each
 * VIP level from 1 to the maximum, each listing that level's new features, bonus diamonds and
 * daily perks. createUI puts a title and help button in the header, fills a scroll pane with cards
 * from getCards, and builds the footer through PurchasingScreen.createFooter. It then finds the
 * ticket meter and level label in that footer by name. Last, it lays out the stage, scrolls to the
 * user's current level and fills the meter with refreshInfo. createVIPBenefitData turns VIPStats
 * feature values into the display strings that VIPBenefitCard groups into sections.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.AbstractCard;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.FractionResourceMeter;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RPGTableButton;
import com.prirevik.rpg.ui.widgets.VIPBenefitData;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

import java.util.ArrayList;
import java.util.Locale;

public class VIPBenefitsScreen extends BaseMenuScreen {
    
    /**
     * Assigned in createUI; refreshCards checks scrollContent for null, so it does nothing until
     * createUI has run.
     */
    private Table footer;
    private Table scrollContent;
    private ScrollPane contentScroll;
    
    private FractionResourceMeter ticketMeter;
    private WrappedLabel vipLevelLabel;
    
    public VIPBenefitsScreen() {
        super("VIPBenefitsScreen");
    }
    
    /**
     * Wraps each card in a one-column table with a 10dp spacer above it and an 8dp spacer below.
     * The wrapper is added as a new cell of scrollContent's single row, so the cards line up left
     * to right and take that row's default width and side pads.
     */
    private void addCards() {
        for (AbstractCard card : getCards()) {
            Table table = new Table();
            table.add().height(UIHelper.dp(10.0f));
            table.row();
            table.add(card).expand().fill().width(getCardWidth()).uniform();
            table.row();
            table.add().height(UIHelper.dp(8.0f));
            scrollContent.add(table);
        }
    }
    
    /**
     * Only CHALLENGES_COOLDOWN is shown as a percentage change from the level-0 value rather than
     * as a raw value.
     */
    private static boolean benefitValueNeedToconvert(VIPFeature feature) {
        if(feature == VIPFeature.CHALLENGES_COOLDOWN) {
            return true;
        }
        return false;
    }
    
    /**
     * Level 0 or below returns the empty VIPBenefitData unchanged. Otherwise each feature that
     * VIPStats reports as changed at this level, and that the user doesn't hide, goes into exactly
     * one list: newFeatures when it first appears at this level (checked first, so it wins even
     * for bonus diamonds), bonusDiamonds for BONUS_DIAMOND_PERCENT, and dailyPerks otherwise.
     */
    public static VIPBenefitData createVIPBenefitData(int vipLevel) {
        VIPBenefitData data = new VIPBenefitData();
        if (vipLevel <= 0) return data;
        data.title = Strings.LEVEL_X.format(vipLevel);
        data.level = vipLevel;
        User user = RPG.app.getYourUser();
        for (VIPFeature feature : VIPStats.getChangedFeatures(vipLevel)) {
            if (feature.shouldHide((IUser) user)) continue;
            int feature_level = 0;
            if (benefitValueNeedToconvert(feature))
            {
                // The baseline is always the level-0 value. For example, a level-0 value of 60 and
                // a level value of 45 give (45 - 60) * 100 / 60 = -25.
                feature_level = valueToPercentage(VIPStats.getValue(0, feature), VIPStats.getValue(vipLevel, feature));
            }
            else
            {
                feature_level = VIPStats.getValue(vipLevel, feature);
            }
            if (feature.isNewFeature(vipLevel)) {
                data.newFeatures.add(DisplayStringUtil.getVIPFeatureString(feature, feature_level));
                continue;
            }
            if (feature == VIPFeature.BONUS_DIAMOND_PERCENT) {
                data.bonusDiamonds.add(Strings.VIP_BONUS_DIAMONDS_FORMAT.format(feature_level));
                continue;
            }
            data.dailyPerks.add(DisplayStringUtil.getVIPDailyString(feature, feature_level));
        }
        return data;
    }
    
    /**
     * Draws a combat environment image at 20% opacity behind everything in rootStack, scaled to
     * fill the screen.
     */
    @Override
    protected void createBackground() {
        Image imageground = new Image(UIHelper.getCombatBackground(skin, EnvironmentType.CH1_COMBAT_2), Scaling.fill);
        imageground.setFillParent(true);
        imageground.getColor().a = 0.2f;
        rootStack.add(imageground);
    }
    
    @Override
    public void createUI() {
        super.createUI();
        float infoIconSize = UIHelper.dp(30f);
        final Button infoIcon = new RPGButton(skin.getDrawable("base/buttons/info"));
        infoIcon.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new HowToPlayWindow(HowToPlayDeckType.VIP, infoIcon).show();
            }
        });
        UIHelper.addInfoButtonGlow(infoIcon, infoIconSize, HowToPlayDeckType.VIP);
        WrappedLabel title = Styles.createLabel(this.getTitleText(), Style.Fonts.Klepto_Shadow, 30, "white");
        Table children = new Table();
        children.setBackground(skin.getDrawable("base/textures/hud_texture"));
        children.add(title);
        // The negative right pad shrinks the icon's cell, so the icon can stick out past the right
        // edge of the header table instead of widening it.
        children.add(infoIcon).size(infoIconSize).padRight(UIHelper.dp(-35f));
        header.getContentArea().setActor(children);
        footer = new Table();
        footer.setBackground(this.getFooterBackground());
        footer.defaults().pad(UIHelper.dp(4.0f));
        scrollContent = new Table();
        // These defaults fix every card column to the same card width with 10dp on each side;
        // createUI later reads these two pads back to compute the scroll offset.
        scrollContent.defaults().uniform().expandY().fillY().width(this.getCardWidth()).padLeft(UIHelper.dp(10f)).padRight(UIHelper.dp(10f));
        contentScroll = new ScrollPane(scrollContent);
        // Horizontal scrolling stays on and vertical scrolling is off, so the cards move only
        // sideways.
        contentScroll.setScrollingDisabled(false, true);
        // A horizontal drag of 2 pixels or more in one pan step cancels touch focus on every other
        // listener, so a swipe that began over a card isn't also taken as a press on that card.
        contentScroll.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // A clear horizontal drag hands the touch to the outer scroll pane's own listener.
                if (Math.abs(deltaX) >= 2.0f) {
                    RPG.app.getStage().cancelTouchFocusExcept(contentScroll.getListeners().first(), contentScroll);
                }
            }
        });
        this.addCards();
        content.add(contentScroll).expand().fill();
        content.row();
        content.add(footer).expandX().fillX().height(UIHelper.ph(13.0f));
        PurchasingScreen.createFooter(skin, footer, true);
        ticketMeter = (FractionResourceMeter)footer.findActor(UIComponentName.TICKETS_METER.name());
        vipLevelLabel = (WrappedLabel)footer.findActor(UIComponentName.VIP_LEVEL_LABEL.name());
        // Layout must be validated first, so that contentScroll has a real width and the card
        // positions are known before scrollTo below.
        rootStack.validate();
        int vipLevel = game.getYourUser().getVIPLevel();
        float s = this.getCardWidth();
        float x = this.scrollContent.defaults().getPadLeft() + this.scrollContent.defaults().getPadRight();
        // Each card plus its pads takes s + x. The target starts one card before the user's level,
        // so the card to the left of the current level shows at the left edge. For level 3 it
        // scrolls to 2 * (s + x), the left edge of the level-2 card. ScrollPane clamps the result,
        // so level 0 stays at the start.
        this.contentScroll.scrollTo((float)(vipLevel - 1) * (s + x), 0.0f, this.contentScroll.getWidth(), 0.0f);
        this.refreshInfo(false);
    }
    
    /**
     * Uses integer arithmetic, so the result is truncated toward zero. A start of zero throws
     * ArithmeticException.
     */
    private static int valueToPercentage(int start, int value) {
        return (value - start) * 100 / start;
    }
    
    /**
     * Does nothing if the footer had no tickets meter. At the maximum level the meter only shows
     * its full state. Otherwise the meter's maximum is the number of tickets for the next level,
     * and its value is the user's VIP_TICKETS, with b passed to setCurrentValue. The level label
     * is updated in both cases.
     */
    private void refreshInfo(boolean b) {
        if(this.ticketMeter != null) {
            if (game.getYourUser().getVIPLevel() >= VIPStats.getMaxLevel()) {
                ticketMeter.setIsAtMax(true);
            } else {
                ticketMeter.setMaxValue(VIPStats.getVIPTicketsInNextLevel(game.getYourUser().getVIPLevel()));
                ticketMeter.setCurrentValue(game.getYourUser().getResource(ResourceType.VIP_TICKETS), b);
            }
            this.vipLevelLabel.setText(UIHelper.formatNumber(game.getYourUser().getVIPLevel()));
        }
    }
    
    /**
     * Rebuilds every card from current data, for example after the user's level or tickets change.
     * It is skipped before createUI has made scrollContent.
     */
    protected void refreshCards() {
        if (scrollContent != null) {
            scrollContent.clearChildren();
            this.addCards();
        }
    }
    
    @Override
    public boolean needs30FPSMinimum() {
        return true;
    }
    
    private Drawable getFooterBackground() {
        return skin.getDrawable("base/textures/hud_texture");
    }
    
    private CharSequence getTitleText() {
        return Strings.TITLE_VIP_BENEFITS_SCREEN;
    }
    
    private boolean enableVerticallyScrollingCards() {
        return true;
    }
    
    private float getCardWidth() {
        return UIHelper.pw(29f);
    }
    
    private float getCardHeight() {
        return UIHelper.ph(55f);
    }
    
    /**
     * Returns getMaxLevel() + 1 cards. Index 0 is the promo card, built from a data object whose
     * only field set is the promo header title. Each later index n is the benefit card for level
     * n, so a card's position matches its level, which the scroll offset in createUI depends on.
     */
    private Iterable<AbstractCard<?>> getCards() {
        ArrayList<AbstractCard<?>> arrayList = new ArrayList<AbstractCard<?>>();
        int n = 0;
        while (n <= VIPStats.getMaxLevel()) {
            if (n == 0) {
                VIPBenefitData data = new VIPBenefitData();
                data.title = Strings.VIP_PROMO_HEADER.toString();
                arrayList.add(new VIPInfoCard(skin, data));
            } else {
                
                VIPBenefitData data = VIPBenefitsScreen.createVIPBenefitData(n);
                arrayList.add(new VIPBenefitCard(skin, data));
            }
            ++n;
        }
        return arrayList;
    }
    
    /**
     * Card for one VIP level. The constructor uses thresholdLabel, ticketIcon, card and
     * cardContent, which only createAbstractCardUI assigns, so it relies on that method having run
     * inside the superclass constructor.
     */
    class VIPBenefitCard extends AbstractCard<VIPBenefitData> {
        private Label thresholdLabel;
        private Image ticketIcon;
        private WrappedLabel.LabelStyle benefitHeaderStyle;
        
        /**
         * Only the user's level read here decides the card's highlight at the end of the
         * constructor.
         */
        public VIPBenefitCard(RPGSkin skin, VIPBenefitData data) {
            super(skin, data);
            this.benefitHeaderStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 16, "soft_blue");
            int vipLevel = RPG.app.getYourUser().getVIPLevel();
            if (data.level > 0) {
                // The number shown is the ticket count for the step into this level, taken from
                // the level below. The level-1 card, for example, shows
                // getVIPTicketsInNextLevel(0).
                this.thresholdLabel.setText(UIHelper.formatNumber(VIPStats.getVIPTicketsInNextLevel(data.level - 1)));
            } else {
                this.thresholdLabel.setVisible(false);
                this.ticketIcon.setVisible(false);
            }
            Table children2 = new Table();
            children2.defaults().left().expandX().padLeft(UIHelper.dp(15.0f)).padRight(UIHelper.dp(15.0f));
            children2.add().height(UIHelper.dp(5.0f));
            children2.row();
            float hh = 0.0f;
            // Languages other than English get 12-point section headers instead of 16, presumably
            // so longer translated headings fit on the card.
            if (LanguageHelper.getPreferredLanguage() != Language.ENGLISH) {
                this.benefitHeaderStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 12, "soft_blue");
            }
            if (!data.newFeatures.isEmpty()) {
                WrappedLabel label = new WrappedLabel(Strings.NEW_FEATURES.toString().toUpperCase(Locale.US), this.benefitHeaderStyle, RPG.app.getUICommon());
                // Each section header has a negative bottom pad, so it overlaps the top of the
                // text container below it. Calling toFront later moves the header to the end of
                // the table's children, so it draws over that container.
                children2.add(label).padBottom(UIHelper.dp(-5.0f));
                children2.row();
                // hh is 0 unless the new-features section exists, so whichever section comes first
                // gets no top gap and later sections get 4dp.
                hh = UIHelper.dp(4.0f);
                Table children3 = new Table();
                children3.setBackground(skin.getDrawable("base/textures/text_container"));
                for (int i = 0; i < data.newFeatures.size(); ++i) {
                    this.addBulletRow(children3, this.createBulletPointLabel(data.newFeatures.get(i)));
                    if (i + 1 < data.newFeatures.size()) {
                        // Rows after the first get a 5px top gap. Here and in the other sections,
                        // this is raw pixels, not dp.
                        children3.row().padTop(5.0f);
                    }
                }
                children2.add(children3).expandX().fillX().padLeft(0.0f).padRight(0.0f).padTop(5.0f);
                children2.row();
                label.toFront();
            }
            // perksPad starts as hh and becomes 4dp only if the bonus-diamond section is built.
            // With only daily perks, for example, their header gets no top pad.
            float perksPad = hh;
            if (!data.bonusDiamonds.isEmpty()) {
                WrappedLabel label2 = new WrappedLabel(Strings.BONUS_DIAMONDS.toString().toUpperCase(Locale.US), this.benefitHeaderStyle, RPG.app.getUICommon());
                children2.add(label2).padTop(hh).padBottom(-5.0f);
                perksPad = UIHelper.dp(4.0f);
                children2.row();
                Table children4 = new Table();
                children4.setBackground(skin.getDrawable("base/textures/text_container"));
                for (int j = 0; j < data.bonusDiamonds.size(); ++j) {
                    String s = data.bonusDiamonds.get(j);
                    // Each bonus line is a DFFormatLabel 35dp narrower than the card, with the
                    // diamond icon drawable passed alongside the text.
                    DFFormatLabel label3 = new DFFormatLabel("", Styles.makeStyle(Style.Fonts.Swanse_Shadow, 12, "vip"), VIPBenefitsScreen.this.getCardWidth() - UIHelper.dp(35.0f));
                    label3.setText(s, skin.getDrawable(UIHelper.getResourceIcon(ResourceType.DIAMONDS)));
                    this.addBulletRow(children4, label3);
                    if (j + 1 < data.bonusDiamonds.size()) {
                        children4.row().padTop(5.0f);
                    }
                }
                children2.add(children4).expandX().fillX().padLeft(0.0f).padRight(0.0f).padTop(5.0f);
                children2.row();
                label2.toFront();
            }
            if (!data.dailyPerks.isEmpty()) {
                WrappedLabel label4 = new WrappedLabel(Strings.DAILY_PERKS.toString().toUpperCase(Locale.US), this.benefitHeaderStyle, RPG.app.getUICommon());
                children2.add(label4).padTop(perksPad).padBottom(UIHelper.dp(-5.0f));
                children2.row();
                Table children5 = new Table();
                children5.setBackground(skin.getDrawable("base/textures/text_container"));
                for (int k = 0; k < data.dailyPerks.size(); ++k) {
                    this.addBulletRow(children5, this.createBulletPointLabel(data.dailyPerks.get(k)));
                    if (k + 1 < data.dailyPerks.size()) {
                        children5.row().padTop(5.0f);
                    }
                }
                children2.add(children5).expandX().fillX().padLeft(0.0f).padRight(0.0f).padTop(5.0f);
                children2.row();
                label4.toFront();
            }
            children2.row();
            children2.add().expandY();
            children2.padBottom(UIHelper.dp(20.0f));
            // The section list scrolls inside a fixed-height area. It ignores touches, so only the
            // arrow button below can move it, and drags fall through to the outer horizontal
            // scroll pane.
            final ScrollPane scrollPane = new ScrollPane(children2);
            scrollPane.setTouchable(Touchable.disabled);
            this.cardContent.add(scrollPane).height(VIPBenefitsScreen.this.getCardHeight()).expand().fill();
            Table children6 = new Table();
            // The negative pad on every side makes the frame image draw 10dp outside the card's
            // edges.
            children6.add(new Image(skin.getDrawable("base/borders/border_main_small2"))).pad(UIHelper.dp(-10.0f), UIHelper.dp(-10.0f), UIHelper.dp(-10.0f), UIHelper.dp(-10.0f)).expand().fill();
            this.card.getStack().add(children6);
            final Image arrowDownImage = new Image(skin.getDrawable("common/common/single_arrow_down"), Scaling.fit);
            final Image arrowUpImage = new Image(skin.getDrawable("common/common/single_arrow_up"), Scaling.fit);
            Table children7 = new Table();
            PressableStack stack2 = new PressableStack();
            stack2.add(arrowDownImage);
            stack2.add(arrowUpImage);
            // The top pad of the card height plus 5dp puts the arrow just below the list area. The
            // negative bottom pad of half the arrow's height lets it hang past the card's bottom
            // edge.
            children7.add(stack2).size(UIHelper.dp(40.0f)).padTop(VIPBenefitsScreen.this.getCardHeight() + UIHelper.dp(5.0f)).padBottom(-arrowDownImage.getHeight() / 2.0f);
            arrowDownImage.setVisible(true);
            arrowUpImage.setVisible(false);
            // Whether the up arrow is visible stores the toggle state: each click jumps the inner
            // list to the bottom or back to the top and swaps the arrow shown.
            stack2.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    if (arrowUpImage.isVisible()) {
                        arrowUpImage.setVisible(false);
                        arrowDownImage.setVisible(true);
                        scrollPane.setScrollPercentY(0.0f);
                    } else {
                        arrowUpImage.setVisible(true);
                        arrowDownImage.setVisible(false);
                        scrollPane.setScrollPercentY(1.0f);
                    }
                }
            });
            // Arrows are only shown when the benefit list is taller than the card.
            if (scrollPane.getPrefHeight() + UIHelper.dp(20.0f) > VIPBenefitsScreen.this.getCardHeight()) {
                this.card.getStack().add(children7);
            }
            // The card for the user's own level gets a full-colour VIP border, and lower levels
            // get the same colour at half opacity. Levels above the user get no border.
            if (vipLevel == data.level) {
                this.setActiveBorder(Style.color.vip());
            } else if (vipLevel > data.level) {
                this.setActiveBorder(new Color(Style.color.vip().r, Style.color.vip().g, Style.color.vip().b, 0.5f));
            }
        }
        
        @Override
        protected WrappedLabel.LabelStyle getTitleStyle() {
            return Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "white");
        }
        
        @Override
        protected String getTitle() {
            // Upper-casing with Locale.US keeps the result the same whatever the device locale is.
            return ((VIPBenefitData)this.data).title.toUpperCase(Locale.US);
        }
        
        @Override
        protected Drawable getCardBackground() {
            return new BackgroundDrawable(skin.getRegion("base/textures/blue_slate_texture"));
        }
        
        /**
         * This overload handles plain labels, including the bullet labels. It gives the dash 3dp
         * of right padding and the text 5dp.
         */
        private void addBulletRow(Table table, Label label) {
            table.add(Styles.createLabel("[vip]-", Style.Fonts.Swanse_Shadow, 12, "white")).padLeft(UIHelper.dp(18.0f)).padRight(UIHelper.dp(3.0f)).top();
            table.add(label).expandX().fillX().padRight(UIHelper.dp(5.0f));
        }
        
        /**
         * Java picks this overload for DFFormatLabel arguments, so bonus-diamond lines get no gap
         * after the dash and 7dp on the right instead.
         */
        private void addBulletRow(Table table, DFFormatLabel label) {
            table.add(Styles.createLabel("[vip]-", Style.Fonts.Swanse_Shadow, 12, "white")).padLeft(UIHelper.dp(18.0f)).top();
            table.add(label).expandX().fillX().padRight(UIHelper.dp(7.0f));
        }
        
        /**
         * Wrapping only works because addBulletRow puts the label in a fillX cell that gives it a
         * width.
         */
        private Label createBulletPointLabel(String text) {
            Label label;
            label = Styles.createLabel(new StringBuilder("[]").append(text).toString(), Style.Fonts.Swanse_Shadow, 12, "white");
            label.setWrap(true);
            return label;
        }
        
        /**
         * Each call adds one more tinted overlay to the card's stack, inset 5dp from the bottom.
         * Calling it twice would stack two borders.
         */
        private void setActiveBorder(Color color) {
            BackgroundImage backgroundImage = new BackgroundImage(skin.getDrawable("base/borders/active"));
            backgroundImage.setColor(color);
            Container paddableContainer = new Container(backgroundImage);
            paddableContainer.padBottom(UIHelper.dp(5.0f)).fill();
            this.card.getStack().add(paddableContainer);
        }
        
        @Override
        protected void createAbstractCardUI() {
            // Builds the card's frame before the constructor body runs. The title band is a
            // 60%-black strip with the level title, ticket icon and threshold label over it, and
            // cardContent sits below it for the constructor to fill.
            this.card = new RPGTableButton(this.getCardBackground());
            this.card.getTable().pad(UIHelper.dp(8.0f));
            this.titleTable = new Table();
            this.titleLabel = new WrappedLabel(this.getTitle(), this.getTitleStyle(), RPG.app.getUICommon());
            this.titleLabel.setWrap(true);
            this.titleLabel.setAlignment(1);
            // Russian titles get 50dp of left pad instead of 45dp. All other languages share the
            // same layout.
            if (LanguageHelper.getPreferredLanguage() == Language.RUSSIAN) {
                this.titleTable.add(this.titleLabel).expandX().left().padLeft(UIHelper.dp(50.0f)).padRight(UIHelper.dp(15.0f)).padTop(UIHelper.dp(5.0f));
            } else {
                this.titleTable.add(this.titleLabel).expandX().left().padLeft(UIHelper.dp(45.0f)).padRight(UIHelper.dp(15.0f)).padTop(UIHelper.dp(5.0f));
            }
            this.ticketIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.VIP_TICKETS)), Scaling.fit);
            // The text "600" is only a placeholder. The constructor replaces it with the real
            // threshold or hides the label.
            this.thresholdLabel = Styles.createLabel("600", Style.Fonts.Klepto_Shadow, 16, "soft_orange");
            // The ticket icon is sized to 1.5 times the title's preferred height, so it scales
            // with the title font.
            this.titleTable.add(this.ticketIcon).size(this.titleLabel.getPrefHeight() * 1.5f).padTop(UIHelper.dp(10.0f));
            this.titleTable.add(this.thresholdLabel).padTop(UIHelper.dp(10.0f)).padRight(UIHelper.dp(10.0f)).padLeft(UIHelper.dp(-5.0f));
            Stack stack = new Stack();
            stack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.6f, false));
            stack.add(this.titleTable);
            this.cardContent = new Table();
            // The negative pads, 20% of the band's height above and 10% below, pull the title band
            // up against the card's top and close the gap beneath it.
            this.cardContent.add(stack).expandX().fillX().padTop(this.titleTable.getPrefHeight() * -0.2f).padBottom(this.titleTable.getPrefHeight() * -0.1f);
            this.cardContent.row();
            this.cardContentStack = new Stack();
            this.cardContentStack.add(this.cardContent);
            this.card.getTable().add(this.cardContentStack).expand().fill().padLeft(UIHelper.dp(-10.0f)).padRight(UIHelper.dp(-10.0f));
            Table table = new Table();
            table.add(this.card).expand().fill();
            this.add(table);
            // Copying the up drawable into disabled means a card that isn't clickable looks the
            // same as an enabled one.
            this.card.getStyle().disabled = this.card.getStyle().up;
            if (!this.isClickable()) {
                this.card.setDisabled(true);
            }
        }
    }
    
    /**
     * Promo card shown before the level cards. Its header reads a fixed "how VIP works" text. The
     * data title is shown next to a large ticket icon inside the card body.
     */
    class VIPInfoCard extends AbstractCard<VIPBenefitData> {
        public VIPInfoCard(RPGSkin skin, VIPBenefitData data) {
            super(skin, data);
            Table children2 = new Table();
            children2.defaults().padTop(UIHelper.dp(5.0f));
            children2.setBackground(skin.getDrawable("base/textures/text_container"));
            this.titleLabel.setAlignment(1);
            // Reads three promo lines by the keys VIP_PROMO_BULLET_1 to VIP_PROMO_BULLET_3 in the
            // user's locale. Each line gets a checkmark sized to the font's line height.
            for (int i = 1; i <= 3; ++i) {
                String genericString = DisplayStringUtil.getGenericString(new StringBuilder("VIP_PROMO_BULLET_").append(i).toString(), DisplayStringUtil.getuserLocale());
                WrappedLabel label = Styles.createLabel(genericString, Style.Fonts.Klepto_Shadow, 16, "soft_blue");
                // As on the level cards, languages other than English use a 12-point font instead
                // of 16.
                if (LanguageHelper.getPreferredLanguage() != Language.ENGLISH) {
                    label = Styles.createLabel(genericString, Style.Fonts.Klepto_Shadow, 12, "soft_blue");
                }
                children2.add(new Image(skin.getDrawable("base/purchasing/checkmark"), Scaling.fit)).size(label.getFont().getLineHeight()).padLeft(UIHelper.dp(5.0f));
                children2.add(label).expandX().left().padLeft(UIHelper.dp(5.0f));
                children2.row();
            }
            children2.add().expandY();
            Image image = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.VIP_TICKETS)), Scaling.fit);
            Table children3 = new Table();
            WrappedLabel label2 = Styles.createWrappedLabel(this.getTitle(), Style.Fonts.Klepto_Shadow, 14, "white", 8);
            // The icon takes 40% of the card width and is pulled 5% of the width to the left.
            children3.add(image).size(VIPBenefitsScreen.this.getCardWidth() * 0.4f).padLeft(VIPBenefitsScreen.this.getCardWidth() * -0.05f);
            children3.add(label2).expandX().fillX().padLeft(UIHelper.dp(3.0f));
            WrappedLabel label3 = Styles.createLabel(Strings.VIP_PROMO_SUB_HEADER.toString().toUpperCase(Locale.US), Style.Fonts.Klepto_Shadow, 18, "soft_orange");
            this.cardContent.add(children3).expandX().fillX();
            this.cardContent.row();
            this.cardContent.add(label3).padTop(UIHelper.dp(5.0f));
            this.cardContent.row();
            // The negative top pad tucks the bullet box under the sub-header, and label3.toFront
            // makes the sub-header draw over it.
            this.cardContent.add(children2).expand().fillX().top().padTop(UIHelper.dp(-5.0f)).padBottom(UIHelper.dp(15.0f)).padLeft(UIHelper.dp(-7.0f)).padRight(UIHelper.dp(-7.0f));
            label3.toFront();
            Table children4 = new Table();
            children4.add(new Image(skin.getDrawable("base/borders/border_main_small2"))).pad(UIHelper.dp(-10.0f), UIHelper.dp(-10.0f), UIHelper.dp(-10.0f), UIHelper.dp(-10.0f)).expand().fill();
            this.card.getStack().add(children4);
        }
        
        @Override
        protected WrappedLabel.LabelStyle getTitleStyle() {
            return Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "white");
        }
        
        @Override
        protected String getTitle() {
            return ((VIPBenefitData)this.data).title;
        }
        
        @Override
        protected Drawable getCardBackground() {
            return new BackgroundDrawable(skin.getRegion("base/textures/parchment"));
        }
        
        /**
         * Unlike the level cards, the title here doesn't come from getTitle. The title band's
         * minimum height is 1.5 times the title height plus 5dp, so a wrapped title has room.
         */
        @Override
        protected void createAbstractCardUI() {
            this.card = new RPGTableButton(this.getCardBackground());
            this.titleTable = new Table();
            this.titleLabel = new WrappedLabel(Strings.HOW_VIP_WORKS.toString().toUpperCase(Locale.US), this.getTitleStyle(), RPG.app.getUICommon());
            this.titleLabel.setWrap(true);
            this.titleTable.add(this.titleLabel).expandX().fillX().padTop(UIHelper.dp(3.0f));
            this.cardContent = new Table();
            this.cardContentStack = new Stack();
            this.cardContentStack.add(this.cardContent);
            Stack stack = new Stack();
            stack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.6f, false));
            stack.add(this.titleTable);
            this.card.getTable().add(stack).expandX().fillX().minHeight(this.titleLabel.getPrefHeight() * 1.5f + UIHelper.dp(5.0f)).padTop(UIHelper.dp(5.0f));
            this.card.getTable().row();
            this.card.getTable().add(this.cardContentStack).expand().fill().padLeft(UIHelper.dp(10.0f)).padRight(UIHelper.dp(10.0f));
            Table table = new Table();
            table.add(this.card).expand().fill();
            this.add(table);
            // As on the level cards, a card that isn't clickable keeps its normal background.
            this.card.getStyle().disabled = this.card.getStyle().up;
            if (!this.isClickable()) {
                this.card.setDisabled(true);
            }
        }
    }
}
