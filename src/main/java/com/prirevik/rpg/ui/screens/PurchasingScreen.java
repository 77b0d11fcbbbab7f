/*
 * Builds a store screen that shows either diamond package cards or daily deal cards in one
 * horizontally scrolling row, with a VIP footer below, and starts in-app purchases from card
 * clicks. Cards are built from the game's IAP product list. The inner card classes lay out their
 * content as they are constructed and share the card, title and content fields that
 * createAbstractCardUI sets up. A card click goes through a listener to the static doPurchase,
 * which checks unlock state, a five-second throttle and the purchasing service's state before
 * starting the purchase. Network messages carrying products or a resync rebuild the cards and
 * refresh the footer's VIP meter.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.net.GruntException;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ScreenManager;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.IAPProduct;
import com.prirevik.rpg.network.messages.IAPProducts;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.ResyncData;
import com.prirevik.rpg.network.messages.SaleBadgeType;
import com.prirevik.rpg.purchasing.IPurchasing;
import com.prirevik.rpg.ui.AbstractCard;
import com.prirevik.rpg.ui.AbstractClickableCard;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.FractionResourceMeter;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RPGTableButton;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PurchasingScreen extends BaseMenuScreen {
    /**
     * Day count at or below which a monthly deal can be bought again; the monthly card compares
     * against the literal 3 with the same meaning.
     */
    public static final int MONTHLY_CARD_RENEW_PERIOD = 3;

    /**
     * Card with no product behind it, only an empty IAPProduct, that opens the offerwall. It is
     * always clickable and shows a fixed title, image and subtitle instead of product data. Like
     * the other cards it is an inner, non-static class, so it can reach the enclosing screen's
     * fields.
     */
    class FreeOfferCard extends PurchasingScreen.PurchasingCard {
        public FreeOfferCard(RPGSkin skin) {
            super(skin, new IAPProduct());
        }

        /**
         * Same shell as the base card, except the title row puts no side padding around the label
         * and the down style is left as it is; only the disabled look is replaced by the normal
         * one.
         */
        protected void createAbstractCardUI() {
            this.card = new RPGTableButton(this.getCardBackground());
            this.card.getTable().pad(UIHelper.dp(8.0F));
            this.titleTable = new Table();
            this.titleLabel = new WrappedLabel(this.getTitle(), this.getTitleStyle(), RPG.app.getUICommon());
            this.titleLabel.setWrap(true);
            this.titleTable.add(this.titleLabel).expandX().fillX();
            this.cardContent = new Table();
            this.cardContentStack = new Stack();
            this.cardContentStack.add(this.cardContent);
            // Negative side padding lets the title banner run 10dp past the card's inner padding
            // on each side.
            this.card.getTable().add(this.titleTable).expandX().fillX().padTop(UIHelper.dp(5.0F)).padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F));
            this.card.getTable().row();
            this.card.getTable().add(this.cardContentStack).expand().fill();
            Table table = new Table();
            table.add(this.card).expand().fill();
            this.add(table);
            // Reusing the up drawable as the disabled one keeps a disabled card looking the same
            // as an active one.
            this.card.getStyle().disabled = this.card.getStyle().up;
            if(!this.isClickable()) {
                this.card.setDisabled(true);
            }

        }

        protected Drawable getCardBackground() {
            // The tint is applied to a new Sprite made on each call, so the skin's region itself
            // keeps its own colour.
            Sprite sprite = new Sprite(this.skin.getRegion("base/textures/vip_package_bg"));
            sprite.setColor(Style.color.bright_blue());
            // Zero minimum sizes let the table shrink the card below the texture's pixel size, so
            // the texture does not set the card's smallest size.
            return new SpriteDrawable(sprite) {
                public float getMinHeight() {
                    return 0.0F;
                }

                public float getMinWidth() {
                    return 0.0F;
                }
            };
        }

        /**
         * Fills cardContent from top to bottom with a subtitle, an offer image that takes the
         * spare space, an empty description table and a go button. The border frame is then
         * stacked over the whole card and the title row gets the banner background.
         */
        protected void createUI() {
            Table descriptionTable = new Table();
            Table buttonTable = new Table();
            DFTextButton interstitialButton = Styles.createTextButton(this.skin, Strings.QUEST_GO, Fonts.Klepto_Shadow, 16, ButtonColor.GREEN);
            buttonTable.add(interstitialButton).expandX().fillX().bottom().padLeft(UIHelper.dp(20.0F)).padRight(UIHelper.dp(20.0F));
            BackgroundImage backgroundImage = new BackgroundImage(this.skin.getDrawable("base/purchasing/diamond_offer"));
            backgroundImage.setScaling(Scaling.fit);
            this.cardContent.add(Styles.createLabel(Strings.OFFERWALL_SUBTITLE, Fonts.Swanse_Shadow, 16, "orange"));
            this.cardContent.row();
            this.cardContent.add(backgroundImage).expand().fill();
            this.cardContent.row();
            this.cardContent.add(descriptionTable).expandX().fillX().padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F)).padBottom(UIHelper.dp(5.0F));
            this.cardContent.row();
            this.cardContent.add(buttonTable).expandX().fillX().padBottom(UIHelper.dp(10.0F));
            Table table = new Table();
            // Negative padding on all four sides lets the frame image spread 10dp past each edge
            // of the card.
            table.add(new Image(this.skin.getDrawable("base/borders/border_main_small2"))).pad(UIHelper.dp(-10.0F), UIHelper.dp(-10.0F), UIHelper.dp(-10.0F), UIHelper.dp(-10.0F)).expand().fill();
            this.card.getStack().add(table);
            this.titleTable.setBackground(this.skin.getDrawable("base/borders/banner"));
        }

        protected String getTitle() {
            return Strings.OFFERWALL_TITLE.toString();
        }

        protected boolean isClickable() {
            return true;
        }
    }

    /**
     * Card for the recurring monthly diamond deal, shown first among the diamond packages. It
     * reads the user's MONTHLY_DIAMOND_DAYS count. At 3 or fewer days the deal can be bought;
     * above 3 the card is disabled and shows the days left. Example: 0 days shows the pitch and a
     * view-deals button, 2 days shows a red countdown with a renew button and a red frame, and 10
     * days shows a disabled card with a blue frame.
     */
    class MonthlyPurchasingCard extends PurchasingScreen.PurchasingCard {
        public MonthlyPurchasingCard(RPGSkin skin, IAPProduct productData) {
            super(skin, productData);
        }

        /**
         * Reads the same count as getVIPDaysLeft; a count of 3 still allows a purchase, 4 does
         * not.
         */
        private boolean canPurchase() {
            return PurchasingScreen.this.game.getYourUser().getCount(UserFlag.MONTHLY_DIAMOND_DAYS) <= 3;
        }

        /**
         * Builds the block that shows the remaining days. At 3 or fewer days it shows a red number
         * with a renew button. Above 3 the number uses the vip colour and a wrapped renew message
         * takes the button's place.
         */
        private Stack createDaysLeftUI() {
            Stack stack = new Stack();
            Table table = new Table();
            Image icon = new Image(this.skin.getDrawable("base/purchasing/calendar"), Scaling.fit);
            Table iconTable = new Table();
            iconTable.add(icon).size(UIHelper.pw(18.0F));
            table.add(iconTable);
            Stack bottomStack = new Stack();
            Table daysLeftWithDiamondsTable = new Table();
            Table daysLeftTable = new Table();
            if(this.getVIPDaysLeft() <= 3) {
                WrappedLabel text = Styles.createLabel(Strings.MONTHLY_DIAMONDS_ONLY, Fonts.Klepto_Shadow, 16, "white");
                Label buyBackText = Styles.createLabel(Strings.MONTHLY_DIAMONDS_DAYS_LEFT, Fonts.Klepto_Shadow, 16, "white");
                Label daysLeft = Styles.createLabel(UIHelper.formatNumber(this.getVIPDaysLeft()), Fonts.Klepto_Shadow, 30, "red");
                // The three tables share one Stack, so they overlap. Padding sized from the other
                // label's width opens a gap in the text row where the large number from
                // daysLeftTable lands.
                daysLeftWithDiamondsTable.add(text).padRight(daysLeft.getWidth() + UIHelper.dp(5.0F));
                daysLeftWithDiamondsTable.add(buyBackText);
                // Moving the centred number left by half the trailing label's width, plus 2.5dp,
                // lines it up with the gap left after the first text label.
                daysLeftTable.add(daysLeft).padRight(buyBackText.getWidth() * 0.5F + UIHelper.dp(2.5F)).padBottom(UIHelper.dp(2.0F));
                Table purpleBackground = new Table();
                Image purpleBackgroundImage = new Image(this.skin.getDrawable("base/textures/text_container"));
                purpleBackground.add(purpleBackgroundImage).height(UIHelper.dp(15.0F)).expandX().fillX().padTop(UIHelper.dp(2.0F));
                bottomStack.add(purpleBackground);
                bottomStack.add(daysLeftWithDiamondsTable);
                bottomStack.add(daysLeftTable);
                table.row();
                // Negative side padding, given as a percent of screen width, lets the strip run
                // wider than the card content. The negative top pad tucks it under the calendar
                // icon.
                table.add(bottomStack).expandX().fillX().padLeft(UIHelper.pw(-8.0F)).padRight(UIHelper.pw(-8.0F)).padTop(UIHelper.dp(-10.0F));
                DFTextButton refillButton = Styles.createTextButton(this.skin, Strings.MONTHLY_DIAMONDS_RENEW_NOW, Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
                Table refillTable = new Table();
                refillTable.add(refillButton).height(UIHelper.dp(35.0F)).width(UIHelper.dp(100.0F));
                table.row();
                table.add(refillTable).padBottom(UIHelper.dp(10.0F));
            } else {
                Label buyBackText = Styles.createLabel(Strings.MONTHLY_DIAMONDS_DAYS_LEFT, Fonts.Klepto_Shadow, 16, "white");
                Label daysLeft = Styles.createLabel(UIHelper.formatNumber(this.getVIPDaysLeft()), Fonts.Klepto_Shadow, 30, "vip");
                // With one text label only, the gap for the number is opened on the label's left
                // instead of between two labels.
                daysLeftWithDiamondsTable.add(buyBackText).padLeft(daysLeft.getWidth() + UIHelper.dp(5.0F));
                daysLeftTable.add(daysLeft).padRight(buyBackText.getWidth()).padBottom(UIHelper.dp(2.0F));
                Table purpleBackground = new Table();
                Image purpleBackgroundImage = new Image(this.skin.getDrawable("base/textures/text_container"));
                purpleBackground.add(purpleBackgroundImage).height(UIHelper.dp(15.0F)).expandX().fillX().padTop(UIHelper.dp(2.0F));
                bottomStack.add(purpleBackground);
                bottomStack.add(daysLeftWithDiamondsTable);
                bottomStack.add(daysLeftTable);
                table.row();
                table.add(bottomStack).expandX().fillX().padLeft(UIHelper.pw(-8.0F)).padRight(UIHelper.pw(-8.0F)).padTop(UIHelper.dp(-15.0F));
                Label renewText = Styles.createLabel(Strings.RENEW_MESSAGE, Fonts.Klepto_Shadow, 12, "white");
                renewText.setWrap(true);
                renewText.setAlignment(1);
                table.row();
                table.add(renewText);
            }

            stack.add(table);
            return stack;
        }

        /**
         * Pitch block shown when no monthly days are left. It has a calendar icon, then a two-row
         * line with a diamond icon and a ticket icon placed between the text pieces.
         */
        private Stack createPurchaseUI() {
            Stack stack = new Stack();
            Table table = new Table();
            Image vipIcon = new Image(this.skin.getDrawable("base/purchasing/calendar"), Scaling.fit);
            Table iconTable = new Table();
            iconTable.add(vipIcon).size(UIHelper.pw(18.0F));
            table.add(iconTable).padBottom(UIHelper.dp(2.0F));
            Label plusTextLine1 = Styles.createLabel(Strings.PURCHASING_MONTHLY_PLUS_LOTS_OF, Fonts.Klepto_Shadow, 14, "vip");
            WrappedLabel plusTextLine2 = Styles.createLabel(Strings.PURCHASING_MONTHLY_AND, Fonts.Klepto_Shadow, 14, "vip");
            Label plusTextLine3 = Styles.createLabel(Strings.PURCHASING_MONTHLY_WITH_PURCHASE, Fonts.Klepto_Shadow, 14, "vip");
            Table plusTable = new Table();
            plusTable.add(plusTextLine1);
            Image diamondImage = new Image(this.skin.getDrawable("base/resources/diamond"), Scaling.fit);
            Image ticketImage = new Image(this.skin.getDrawable("common/common/icon_ticket_vip"), Scaling.fit);
            plusTable.add(diamondImage).size(UIHelper.dp(20.0F));
            plusTable.add(plusTextLine2);
            plusTable.add(ticketImage).size(UIHelper.dp(20.0F));
            plusTable.row();
            // Spanning all four cells of the first row centres the last line under them. The
            // negative top pad of a quarter of its own height pulls the two lines closer.
            plusTable.add(plusTextLine3).colspan(4).center().padTop(-plusTextLine3.getHeight() * 0.25F);
            table.row();
            // A negative top pad of one text-line height pulls the pitch up under the icon.
            table.add(plusTable).padTop(-plusTextLine1.getHeight());
            stack.add(table);
            return stack;
        }

        private int getVIPDaysLeft() {
            return PurchasingScreen.this.game.getYourUser().getCount(UserFlag.MONTHLY_DIAMOND_DAYS);
        }

        /**
         * Smaller form of the base sale badge: a 35dp sale image with an empty text table, tilted
         * 5 degrees and pinned top-right over the card content. createUI calls it only when the
         * product has bonus diamonds and the deal can be bought.
         */
        protected void addSaleBadge() {
            Stack stack = new Stack();
            Image badgeImage = new Image(this.skin.getDrawable("base/chests/sale"), Scaling.fill);
            Table bannerTextTable = new Table();
            stack.add(badgeImage);
            stack.add(bannerTextTable);
            Table tableWrapper = new Table();
            tableWrapper.add(stack).size(UIHelper.dp(35.0F)).expand().right().top().padRight(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
            stack.rotateBy(-5.0F);
            // A scene2d group draws its rotation only while transform is on, so the tilt would not
            // show without this.
            stack.setTransform(true);
            this.cardContentStack.add(tableWrapper);
        }

        /**
         * The title shows the monthly-deals text here; createUI replaces it when the card can't be
         * bought.
         */
        protected void createAbstractCardUI() {
            this.card = new RPGTableButton(this.getCardBackground());
            this.card.getTable().pad(UIHelper.dp(8.0F));
            this.titleTable = new Table();
            this.titleLabel = new WrappedLabel(Strings.PURCHASING_MONTHLY_DIAMONDS_MONTHLY_DEALS, this.getTitleStyle(), RPG.app.getUICommon());
            this.titleLabel.setWrap(true);
            this.titleTable.add(this.titleLabel).expandX().fill().right().expand().center().padTop(UIHelper.dp(5.0F));
            this.cardContent = new Table();
            this.cardContentStack = new Stack();
            this.cardContentStack.add(this.cardContent);
            this.card.getTable().add(this.titleTable).expandX().fillX().padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F));
            this.card.getTable().row();
            this.card.getTable().add(this.cardContentStack).expand().fill();
            Table table = new Table();
            table.add(this.card).expand().fill();
            this.add(table);
            this.card.getStyle().disabled = this.card.getStyle().up;
            if(!this.isClickable()) {
                this.card.setDisabled(true);
            }

        }

        protected Drawable getCardBackground() {
            return new BackgroundDrawable(this.skin.getRegion("base/textures/blue_slate_texture"));
        }

        protected boolean isClickable() {
            return this.canPurchase();
        }

        /**
         * Picks the content by day count. Purchasable with 1 to 3 days left shows the countdown.
         * Purchasable with none left shows the pitch plus a view-deals button. Not purchasable
         * shows the countdown and a title naming the deal. setDisabled is called in both branches,
         * which sets the state again after createAbstractCardUI.
         */
        protected void createUI() {
            Table table = new Table();
            Stack statusUIHolder = null;
            Table bundleTable = new Table();
            new Table();
            Image diamondIcon = new Image(this.skin.getDrawable("base/resources/diamond"), Scaling.fit);
            // 120 is the per-day diamond amount shown; SingleMonthlyCard uses the same figure when
            // it works out its totals.
            WrappedLabel diamondText = Styles.createLabel(UIHelper.formatNumber(120) + " " + Strings.PURCHASING_MONTHLY_DIAMONDS_EVERY_DAY, Fonts.Klepto_Shadow, 20, "soft_blue");
            bundleTable.add(diamondIcon).size(UIHelper.pw(4.5F)).padRight(UIHelper.dp(5.0F));
            bundleTable.add(diamondText).padLeft(UIHelper.dp(-2.0F));
            if(this.canPurchase()) {
                if(this.getVIPDaysLeft() > 0) {
                    statusUIHolder = this.createDaysLeftUI();
                } else {
                    statusUIHolder = this.createPurchaseUI();
                }

                DFTextButton buyButton = Styles.createTextButton(this.skin, Strings.PURCHASING_MONTHLY_DIAMONDS_VIEW_DEALS, Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
                Table interstitialTable = new Table();
                interstitialTable.add(buyButton).width(UIHelper.dp(125.0F));
                // The button row is filled only when no days remain; with 1 to 3 days the
                // countdown carries its own renew button.
                if(this.getVIPDaysLeft() == 0) {
                    table.add(interstitialTable).expandX().fillX();
                }

                this.card.setDisabled(false);
            } else {
                // A stored MONTHLY_PURCHASE count, which doPurchase sets after launching a daily
                // deal, is shown in the title. Without one, the generic daily-deal title is used.
                if(RPG.app.getYourUser().hasFlag(UserFlag.MONTHLY_PURCHASE)) {
                    this.titleLabel.setText(Strings.PURCHASING_MONTHLY_DAY_DEAL.format(RPG.app.getYourUser().getCount(UserFlag.MONTHLY_PURCHASE)));
                } else {
                    this.titleLabel.setText(Strings.PURCHASING_MONTHLY_DIAMONDS_DAILY_DEAL);
                }

                // A disabled card always has more than 3 days left, so this countdown takes its
                // vip-coloured branch with the renew message.
                statusUIHolder = this.createDaysLeftUI();
                this.card.setDisabled(true);
            }

            this.titleTable.row();
            this.titleTable.add(bundleTable).expand().fill().padTop(UIHelper.dp(-5.0F));
            this.cardContent.row();
            this.cardContent.add(statusUIHolder).padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F)).padTop(UIHelper.dp(-15.0F));
            this.cardContent.row();
            // Because canPurchase holds only at 3 or fewer days, this adds the button row only
            // when the count is 0, the same case as the check above.
            if(this.getVIPDaysLeft() > 3 && this.canPurchase() || this.getVIPDaysLeft() == 0) {
                this.cardContent.add(table).height(UIHelper.dp(35.0F)).expandX().fillX().bottom().padTop(UIHelper.dp(2.0F)).padBottom(UIHelper.dp(10.0F));
            }

            Table borderTable = new Table();
            borderTable.add(new Image(this.skin.getDrawable("base/borders/border_main_small2"))).pad(UIHelper.dp(-10.0F), UIHelper.dp(-10.0F), UIHelper.dp(-10.0F), UIHelper.dp(-10.0F)).expand().fill();
            this.card.getStack().add(borderTable);
            this.titleTable.setBackground(this.skin.getDrawable("base/borders/banner"));
            // The sale badge appears only on a deal that can be bought and that has bonus
            // diamonds.
            if(this.data.bonusDiamonds.intValue() > 0 && this.canPurchase()) {
                this.addSaleBadge();
            }

            // Frame highlight by state. A disabled card (over 3 days) gets a bright blue overlay,
            // 1 to 3 days gets red, and 0 days gets none, which is why the method returns early in
            // that case.
            BackgroundImage backgroundImage = new BackgroundImage(this.skin.getDrawable("base/borders/active"));
            if(!this.canPurchase()) {
                backgroundImage.setColor(Style.color.bright_blue());
                this.card.getStack().add(backgroundImage);
            } else {
                if(this.getVIPDaysLeft() > 3 || this.getVIPDaysLeft() == 0) {
                    return;
                }

                backgroundImage.setColor(Color.RED);
                this.card.getStack().add(backgroundImage);
            }

        }
    }

    /**
     * Card for one daily deal product on the monthly screen. Its day count comes from the product
     * ID: the digits after the first underscore, so an ID like "daily_30" gives 30. Any other tail
     * makes Integer.parseInt throw NumberFormatException while the card is built.
     */
    class SingleMonthlyCard extends PurchasingScreen.PurchasingCard {
        public SingleMonthlyCard(RPGSkin skin, IAPProduct productData) {
            super(skin, productData);
            // By this point PurchasingCard's constructor has already run createUI with data.
            this.data = productData;
        }

        /**
         * Lists what the deal gives: instant diamonds, 120 a day, VIP tickets, then a total. The
         * total is base + bonus + days × 120; for example, base 300, bonus 50 and 30 days give 300
         * + 50 + 3600 = 3950.
         */
        private Stack createPurchaseUI() {
            Stack stack = new Stack();
            Table table = new Table();
            int days = Integer.parseInt(this.data.productID.substring(this.data.productID.indexOf("_") + 1));
            Label buyNowText = Styles.createLabel(Strings.PURCHASING_MONTHLY_DIAMONDS_INSTANTLY, Fonts.Klepto_Shadow, 16, "white");
            WrappedLabel dailyDiamondsText = Styles.createLabel(Strings.PURCHASING_MONTHLY_DIAMONDS_DAILY_DIAMONDS, Fonts.Klepto_Shadow, 16, "white");
            WrappedLabel instantDiamondsText = Styles.createLabel(Strings.PURCHASING_MONTHLY_DIAMONDS_INSTANTLY, Fonts.Klepto_Shadow, 16, "white");
            WrappedLabel totalText = Styles.createLabel(Strings.PURCHASING_MONTHLY_DIAMONDS_TOTAL, Fonts.Klepto_Shadow, 20, "soft_blue");
            Table stackBaseTable = new Table();
            stackBaseTable.add(Styles.createLabel(UIHelper.formatNumber(this.data.baseDiamonds.intValue()), Fonts.Klepto_Shadow, 16, "white")).right();
            Stack diamondsStack = new Stack();
            Table stackBonusTable = new Table();
            Image failedIcon = new Image(this.skin.getDrawable("base/purchasing/crossed_out"), Scaling.fit);
            // This red label and the crossed-out image are stacked over the base amount only when
            // there is a bonus. The label's text is set further down to base + bonus, for example
            // 350 for base 300 and bonus 50.
            Label striketrhoughLabel = Styles.createLabel(UIHelper.formatNumber(9999), Fonts.Klepto_Shadow, 16, "red");
            stackBonusTable.add(striketrhoughLabel).padTop(-buyNowText.getHeight() * 0.25F);
            stackBonusTable.row();
            stackBonusTable.add(failedIcon).size(UIHelper.dp(36.0F)).padTop(-buyNowText.getHeight() * 0.6F).padLeft(UIHelper.dp(-2.0F));
            Image diamondIcon1 = new Image(this.skin.getDrawable("base/resources/diamond"), Scaling.fit);
            Image diamondIcon2 = new Image(this.skin.getDrawable("base/resources/diamond"), Scaling.fit);
            Image vipIcon = new Image(this.skin.getDrawable("common/common/icon_ticket_vip"), Scaling.fit);
            Image diamondIcon3 = new Image(this.skin.getDrawable("base/resources/diamond"), Scaling.fit);
            Image horzLine = new Image(this.skin.getDrawable("base/textures/horizontal_divider"));
            horzLine.setColor(Color.GRAY);
            Table buyimmediatelyTable = new Table();
            Table dailyDiamondsTable = new Table();
            Table instantDiamondsTable = new Table();
            Table totalTable = new Table();
            diamondsStack.add(stackBaseTable);
            // The crossed-out overlay is added only with bonus diamonds; without it the stack
            // holds just the base number.
            if(this.data.bonusDiamonds.intValue() > 0) {
                diamondsStack.add(stackBonusTable);
            }

            // With a bonus, the icon sits closer (1dp instead of 5dp) and the row's bottom pad
            // turns negative to take up the overlay's extra height.
            buyimmediatelyTable.add(diamondIcon1).size(UIHelper.dp(20.0F)).padRight(this.data.bonusDiamonds.intValue() > 0?UIHelper.dp(1.0F):UIHelper.dp(5.0F));
            buyimmediatelyTable.add(diamondsStack).padRight(UIHelper.dp(5.0F));
            buyimmediatelyTable.add(buyNowText);
            table.add(buyimmediatelyTable).padBottom(this.data.bonusDiamonds.intValue() > 0?UIHelper.dp(-10.0F):0.0F);
            table.row();
            dailyDiamondsTable.add(diamondIcon2).size(UIHelper.dp(20.0F)).padRight(UIHelper.dp(5.0F));
            dailyDiamondsTable.add(Styles.createLabel(UIHelper.formatNumber(120), Fonts.Klepto_Shadow, 16, "white")).padRight(UIHelper.dp(5.0F));
            dailyDiamondsTable.add(dailyDiamondsText);
            table.add(dailyDiamondsTable);
            table.row();
            instantDiamondsTable.add(vipIcon).size(UIHelper.dp(20.0F)).padRight(UIHelper.dp(2.0F));
            instantDiamondsTable.add(Styles.createLabel(UIHelper.formatNumber(this.data.baseVIPTickets.intValue()), Fonts.Klepto_Shadow, 16, "white")).padRight(UIHelper.dp(5.0F));
            instantDiamondsTable.add(instantDiamondsText);
            table.add(instantDiamondsTable);
            table.row();
            // A gray divider, 150dp wide, separates the itemised rows from the total.
            table.add(horzLine).height(UIHelper.dp(3.0F)).expandX().width(UIHelper.dp(150.0F)).pad(UIHelper.dp(5.0F));
            table.row();
            totalTable.add(diamondIcon3).size(UIHelper.dp(26.0F)).padRight(UIHelper.dp(5.0F));
            int daySavings = this.data.bonusDiamonds.intValue();
            totalTable.add(Styles.createLabel(UIHelper.formatNumber(this.data.baseDiamonds.intValue() + daySavings + days * 120), Fonts.Klepto_Shadow, 20, "soft_blue")).padRight(UIHelper.dp(6.0F));
            totalTable.add(totalText);
            table.add(totalTable);
            daySavings = this.data.bonusDiamonds.intValue();
            // Reads the bonus again and fills the strikethrough label with base + bonus, after the
            // total has already been built from the same values.
            striketrhoughLabel.setText(UIHelper.formatNumber(this.data.baseDiamonds.intValue() + daySavings));
            stack.add(table);
            return stack;
        }

        /**
         * Same shell as the base card, but the title is a 26pt soft-orange label made here rather
         * than through getTitleStyle. createUI replaces its fixed text with the product's day
         * count.
         */
        protected void createAbstractCardUI() {
            this.card = new RPGTableButton(this.getCardBackground());
            this.card.getTable().pad(UIHelper.dp(8.0F));
            this.titleTable = new Table();
            this.titleLabel = Styles.createLabel("30 Day Deal", Fonts.Klepto_Shadow, 26, "soft_orange");
            this.titleLabel.setWrap(true);
            this.titleTable.add(this.titleLabel).expandX().fill().center().padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(8.0F));
            this.cardContent = new Table();
            this.cardContentStack = new Stack();
            this.cardContentStack.add(this.cardContent);
            this.card.getTable().add(this.titleTable).expandX().fillX().padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F));
            this.card.getTable().row();
            this.card.getTable().add(this.cardContentStack).expand().fill();
            Table table = new Table();
            table.add(this.card).expand().fill();
            this.add(table);
            this.card.getStyle().disabled = this.card.getStyle().up;
            if(!this.isClickable()) {
                this.card.setDisabled(true);
            }

        }

        protected WrappedLabel.LabelStyle getTitleStyle() {
            return Styles.makeStyle(Fonts.Klepto_Shadow, 24, "white");
        }

        protected boolean isClickable() {
            return true;
        }

        /**
         * Always enabled. The green buy button shows the price that getPurchasing().getProductCost
         * returns for this product ID, and the title is then formatted with the day count parsed
         * from the ID.
         */
        protected void createUI() {
            Stack statusUI = this.createPurchaseUI();
            this.card.setDisabled(false);
            // Price text comes from the purchasing service at build time; the card has to be
            // rebuilt for a changed price to show.
            DFTextButton buyButton = Styles.createTextButton(this.skin, PurchasingScreen.this.game.getPurchasing().getProductCost(this.data.productID), Fonts.Klepto_Shadow, 16, ButtonColor.GREEN);
            this.cardContent.add(statusUI).padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F)).padBottom(UIHelper.dp(5.0F));
            this.cardContent.row();
            this.cardContent.add(buyButton).height(UIHelper.dp(35.0F)).expandX().fillX().bottom().padTop(UIHelper.dp(2.0F)).padBottom(UIHelper.dp(10.0F)).padLeft(UIHelper.dp(20.0F)).padRight(UIHelper.dp(20.0F));
            Table table = new Table();
            table.add(new Image(this.skin.getDrawable("base/borders/border_main_small2"))).pad(UIHelper.dp(-10.0F), UIHelper.dp(-10.0F), UIHelper.dp(-10.0F), UIHelper.dp(-10.0F)).expand().fill();
            this.card.getStack().add(table);
            this.titleTable.setBackground(this.skin.getDrawable("base/borders/banner"));
            // Same parse as in createPurchaseUI; a tail of 30 formats PURCHASING_MONTHLY_DAY_DEAL
            // with 30.
            int days = Integer.parseInt(this.data.productID.substring(this.data.productID.indexOf("_") + 1));
            this.titleLabel.setText(Strings.PURCHASING_MONTHLY_DAY_DEAL.format(days));
        }
    }

    /**
     * Base card for one diamond package. The constructor's order matters: titleLabel, card and
     * cardContentStack must already exist, since createAbstractCardUI builds them, before createUI
     * fills the content. addSaleTreatment runs last, so the badge is stacked above the content.
     * Subclasses override createUI, createAbstractCardUI and the title and background hooks.
     */
    class PurchasingCard extends AbstractClickableCard<IAPProduct> {
        public PurchasingCard(RPGSkin skin, IAPProduct productData) {
            super(skin, productData);
            // Alignment 1 is centre in libGDX's Align constants.
            this.titleLabel.setAlignment(1);
            this.createUI();
            this.addSaleTreatment();
        }

        /**
         * Badge art for each sale type; SALE and any other type fall back to the discount art.
         */
        private String getBadgeImage() {
            switch(this.data.saleBadgeType) {
            case MOST_POPULAR:
                return "base/purchasing/most_popular";
            case BEST_VALUE:
                return "base/purchasing/best_value";
            case ONE_TIME_OFFER:
                return "base/purchasing/one_time_offer";
            default:
                return "base/purchasing/discount";
            }
        }

        /**
         * Badge text for each sale type. For SALE, bonus diamonds take priority over bonus VIP
         * tickets: with 100 bonus diamonds and 5 bonus tickets only the diamond text is shown. Any
         * other type gets an empty string.
         */
        private CharSequence getSaleText() {
            switch(this.data.saleBadgeType) {
            case MOST_POPULAR:
                return Strings.SALE_MOST_POPULAR;
            case BEST_VALUE:
                return Strings.SALE_BEST_VALUE;
            case ONE_TIME_OFFER:
                return Strings.SALE_ONE_TIME_OFFER;
            case SALE:
                return this.data.bonusDiamonds.intValue() > 0?Strings.SALE_BONUS_DIAMONDS.format(this.data.bonusDiamonds):Strings.SALE_BONUS_VIP.format(this.data.bonusVIPTickets);
            default:
                return "";
            }
        }

        /**
         * Runs only for products whose sale type isn't NONE. It stacks the badge art and wrapped
         * text into a 50dp square, tilts it 5 degrees, and pins it top-right 10dp above the
         * content, on top of cardContentStack.
         */
        protected void addSaleTreatment() {
            if(this.data.saleBadgeType != SaleBadgeType.NONE) {
                Stack stack = new Stack();
                Image badgeImage = new Image(this.skin.getDrawable(this.getBadgeImage()), Scaling.fill);
                Label text = Styles.createLabel(this.getSaleText(), Fonts.Swanse_Shadow, 12);
                // Markup lets the sale strings carry colour tags. It is switched on in the font
                // data of this label's style.
                text.getStyle().font.getData().markupEnabled = true;
                text.setWrap(true);
                text.setAlignment(1);
                Table textTable = new Table();
                textTable.add(text).width(UIHelper.dp(50.0F));
                stack.add(badgeImage);
                stack.add(textTable);
                Table tableWrapper = new Table();
                tableWrapper.add(stack).size(UIHelper.dp(50.0F)).expand().right().top().padRight(UIHelper.dp(5.0F)).padTop(UIHelper.dp(-10.0F));
                stack.rotateBy(-5.0F);
                stack.setTransform(true);
                this.cardContentStack.add(tableWrapper);
            }
        }

        /**
         * Builds the card shell: a table button with the background, a title row over a content
         * stack, all inside an outer table. cardContent sits inside cardContentStack so that later
         * overlays such as badges can be layered over it.
         */
        protected void createAbstractCardUI() {
            this.card = new RPGTableButton(this.getCardBackground());
            this.card.getTable().pad(UIHelper.dp(8.0F));
            this.titleTable = new Table();
            this.titleLabel = new WrappedLabel(this.getTitle(), this.getTitleStyle(), RPG.app.getUICommon());
            this.titleLabel.setWrap(true);
            this.titleTable.add(this.titleLabel).expandX().fillX().padLeft(UIHelper.dp(5.0F)).padRight(UIHelper.dp(5.0F));
            this.cardContent = new Table();
            this.cardContentStack = new Stack();
            this.cardContentStack.add(this.cardContent);
            this.card.getTable().add(this.titleTable).expandX().fillX().padTop(UIHelper.dp(5.0F)).padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F));
            this.card.getTable().row();
            this.card.getTable().add(this.cardContentStack).expand().fill();
            Table table = new Table();
            table.add(this.card).expand().fill();
            this.add(table);
            // Pointing disabled and down at the up drawable keeps the card looking the same
            // whether it is disabled or pressed.
            this.card.getStyle().disabled = this.card.getStyle().up;
            this.card.getStyle().down = this.card.getStyle().up;
            if(!this.isClickable()) {
                this.card.setDisabled(true);
            }

        }

        protected Drawable getCardBackground() {
            return new BackgroundDrawable(this.skin.getRegion("base/textures/blue_slate_texture"));
        }

        protected String getTitle() {
            return DisplayStringUtil.getProductString(this.data.productID);
        }

        protected WrappedLabel.LabelStyle getTitleStyle() {
            return Styles.makeStyle(Fonts.Klepto_Shadow, 20, "white");
        }

        /**
         * Lays out the package image, the count row and the buy button. bundleTable gets two rows
         * of five cells. The bottom row holds the diamond icon, diamond count, "+", ticket icon
         * and ticket count. The top row puts the with-bonus totals above the counts they belong to
         * and leaves empty cells elsewhere to keep the columns lined up.
         */
        protected void createUI() {
            Table bundleTable = new Table();
            Label diamondsText = Styles.createLabel(UIHelper.formatNumber(this.data.baseDiamonds.intValue()), Fonts.Klepto_Shadow, 20, "gem");
            WrappedLabel vipText = Styles.createLabel("x" + UIHelper.formatNumber(this.data.baseVIPTickets.intValue()), Fonts.Klepto_Shadow, 12);
            float diamondsTextPadding = 0.0F;
            Stack stack = new Stack();
            stack.add(diamondsText);
            Stack vipStack = new Stack();
            vipStack.add(vipText);
            // Empty cell above the diamond icon column.
            bundleTable.add();
            Image icon;
            // With bonus diamonds, the red base + bonus sum goes above the count and a crossed-out
            // image is stacked over the base count. For example, base 500 and bonus 100 show 600
            // above a crossed-out 500. A negative bottom pad of 40% of its height pulls the total
            // toward the row below.
            if(this.data.bonusDiamonds.intValue() > 0) {
                int bonusDiamonds = this.data.bonusDiamonds.intValue();
                Label totalDiamondsText = Styles.createLabel(UIHelper.formatNumber(this.data.baseDiamonds.intValue() + bonusDiamonds), Fonts.Klepto_Shadow, 20, "red");
                bundleTable.add(totalDiamondsText).padBottom(totalDiamondsText.getPrefHeight() * -0.4F).expandY().bottom();
                icon = new Image(this.skin.getDrawable("base/purchasing/crossed_out"), Scaling.stretch);
                stack.add(icon);
                // Both bonus branches set the same value, so any bonus pulls the package image
                // 20dp closer to the count row.
                diamondsTextPadding = -20.0F;
            } else {
                bundleTable.add();
            }

            // Two empty cells sit above the "+" and ticket-icon columns.
            bundleTable.add();
            bundleTable.add();
            // Tickets get the same treatment in the fifth column: a red base + bonus total above a
            // crossed-out base count.
            if(this.data.bonusVIPTickets.intValue() > 0) {
                int bonusTickets = this.data.bonusVIPTickets.intValue();
                bundleTable.add(Styles.createLabel(UIHelper.formatNumber(this.data.baseVIPTickets.intValue() + bonusTickets), Fonts.Swanse_Shadow, 14, "red"));
                icon = new Image(this.skin.getDrawable("base/purchasing/crossed_out"), Scaling.stretch);
                vipStack.add(icon);
                diamondsTextPadding = -20.0F;
            } else {
                bundleTable.add();
            }

            bundleTable.row();
            Image image = new Image(this.skin.getDrawable(UIHelper.getResourceIcon(ResourceType.DIAMONDS)), Scaling.fit);
            // The icon is sized 10% above the diamond text's preferred height so it matches the
            // number.
            bundleTable.add(image).size(diamondsText.getPrefHeight() * 1.1F);
            bundleTable.add(stack).padLeft(UIHelper.dp(2.0F)).left();
            bundleTable.add(Styles.createLabel("+", Fonts.Swanse_Shadow, 14));
            Image ticketsIcon = new Image(this.skin.getDrawable(UIHelper.getResourceIcon(ResourceType.VIP_TICKETS)), Scaling.fit);
            bundleTable.add(ticketsIcon).height(UIHelper.dp(15.0F)).width(UIHelper.dp(20.0F)).padLeft(UIHelper.dp(2.0F));
            bundleTable.add(vipStack).padLeft(UIHelper.dp(2.0F)).padTop(UIHelper.dp(4.0F)).left();
            // The button shows the purchasing service's price for this product ID.
            DFTextButton interstitialButton = Styles.createTextButton(this.skin, PurchasingScreen.this.game.getPurchasing().getProductCost(((IAPProduct)this.data).productID), Fonts.Klepto_Shadow, 16, ButtonColor.GREEN);
            BackgroundImage backgroundImage = new BackgroundImage(this.skin.getDrawable(UIHelper.getPurchaseImage(((IAPProduct)this.data).productID)));
            backgroundImage.setScaling(Scaling.fit);
            // Package art chosen by product ID fills the spare height; padBottom is 0, or -20dp
            // when there is any bonus.
            this.cardContent.add(backgroundImage).padBottom(UIHelper.dp(diamondsTextPadding)).expand().fill().padTop(UIHelper.dp(10.0F));
            this.cardContent.row();
            this.cardContent.add(bundleTable).expandX().fillX().padLeft(UIHelper.dp(-10.0F)).padRight(UIHelper.dp(-10.0F));
            this.cardContent.row();
            this.cardContent.add(interstitialButton).height(UIHelper.dp(35.0F)).expandX().fillX().bottom().padTop(UIHelper.dp(2.0F)).padBottom(UIHelper.dp(10.0F)).padLeft(UIHelper.dp(20.0F)).padRight(UIHelper.dp(20.0F));
            Table table = new Table();
            // The frame reaches past the card on all sides, 2dp less on the left than on the other
            // sides.
            table.add(new Image(this.skin.getDrawable("base/borders/border_main_small2"))).pad(UIHelper.dp(-10.0F), UIHelper.dp(-8.0F), UIHelper.dp(-10.0F), UIHelper.dp(-10.0F)).expand().fill();
            this.card.getStack().add(table);
            this.titleTable.setBackground(this.skin.getDrawable("base/borders/banner"));
        }
    }

    /**
     * Display time passed to showInfoNotif with the purchase-locked message, both here and in
     * tryPushScreen.
     */
    private static float PURCHASEDISABLE_DIALOG_TEXTVIEWTIME = 2.0F;
    /**
     * Static, so the throttle in doPurchase applies across every screen instance and caller; its
     * starting value of 0 lets the first attempt through.
     */
    private static long lastPurchaseStartTime;
    private ScrollPane contentScroll;
    private YourResourceView diamondResourceView;
    /**
     * Entry-point label passed to doPurchase for package purchases, where it goes into the
     * tracking extras and the store call.
     */
    private String entryPoint;
    private Table footer;
    private Label headerLabel;
    /**
     * True shows the diamond packages with the monthly summary card; false shows one card per
     * daily deal under the monthly-deals header.
     */
    private boolean isDiamondPackagesScreen;
    private Table scrollContent;
    /**
     * Found by name in the footer. It is null when the footer shows the layout for users without
     * VIP, and refreshInfo uses that to decide whether to rebuild.
     */
    private FractionResourceMeter ticketMeter;
    private WrappedLabel vipLevelLabel;

    /**
     * Registers a diamond-change listener and the purchasing network listeners; the UI itself is
     * built later, in createUI.
     */
    public PurchasingScreen(String entryPoint, boolean isDiamondPackagesScreen) {
        super("PurchasingScreen");
        this.entryPoint = entryPoint;
        this.isDiamondPackagesScreen = isDiamondPackagesScreen;
        this.requireAsset(Sounds.purchase_diamonds.getAsset(), Sound.class);
        // The resource view is created in createUI, so diamond events that arrive before then are
        // skipped by the null check.
        this.addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            public void onEvent(UserChangeEvent event) {
                if(event.getProperty() == UserProperty.DIAMONDS && PurchasingScreen.this.diamondResourceView != null) {
                    PurchasingScreen.this.diamondResourceView.resourceEvent();
                }

            }
        });

        // A failure to register the purchasing listeners is reported silently and does not stop
        // the screen from being built.
        try {
            RPG.app.getPurchasing().setupGruntListeners();
        } catch (GruntException exception) {
            RPG.app.getNativeAccess().handleSilentException(exception);
        }

    }

    /**
     * Wraps each card with 10dp above and 8dp below at a fixed 32% of screen width. uniform gives
     * every card in the row the same size.
     */
    private void addCards() {
        Iterator iterator = this.getCards().iterator();

        while(iterator.hasNext()) {
            AbstractCard card = (AbstractCard)iterator.next();
            Table table = new Table();
            table.add().height(UIHelper.dp(10.0F));
            table.row();
            table.add(card).expand().fill().width(this.getCardWidth()).uniform();
            table.row();
            table.add().height(UIHelper.dp(8.0F));
            this.scrollContent.add(table);
        }

    }

    /**
     * Same wrapping as addCards, applied to the daily deal cards.
     */
    private void addMonthlyCards() {
        Iterator iterator = this.getMonthlyCards().iterator();

        while(iterator.hasNext()) {
            AbstractCard card = (AbstractCard)iterator.next();
            Table table = new Table();
            table.add().height(UIHelper.dp(10.0F));
            table.row();
            table.add(card).expand().fill().width(this.getCardWidth()).uniform();
            table.row();
            table.add().height(UIHelper.dp(8.0F));
            this.scrollContent.add(table);
        }

    }

    /**
     * Static so other screens can build the same VIP footer into their own table. Users at VIP
     * level 0 or below, outside the benefits screen, get a pitch with a benefits button. Everyone
     * else gets the level, a ticket meter and a button. The meter and level label are named so
     * callers can find them with findActor.
     */
    public static void createFooter(RPGSkin skin, Table footer, final boolean forVIPBenefitsScreen) {
        Label footerText;
        DFTextButton seeBenefitsButton;
        Table actorTable;
        if(RPG.app.getYourUser().getVIPLevel() <= 0 && !forVIPBenefitsScreen) {
            Image vipTicketIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.VIP_TICKETS)), Scaling.fit);
            footerText = Styles.createLabel(Strings.VIP_FOOTER_TEXT, Fonts.Klepto_Shadow, 18, "soft_orange");
            footerText.setWrap(true);
            seeBenefitsButton = Styles.createTextButton(skin, Strings.SEE_BENEFITS, Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
            seeBenefitsButton.addListener(new ButtonClickListener() {
                public final void onClicked(InputEvent event) {
                    RPG.app.getScreenManager().pushScreen(new VIPBenefitsScreen());
                }
            });
            footer.add(vipTicketIcon).padTop(UIHelper.dp(0.0F)).padRight(UIHelper.dp(-25.0F)).size(UIHelper.ph(10.0F)).expandX();
            // The text takes the screen width minus the icon, 20dp and the button's 20%. For
            // example, with pw(100) = 1000 and an icon width of 80, it gets 1000 − (80 + dp(20) +
            // 200).
            footer.add(footerText).width(UIHelper.pw(100.0F) - (vipTicketIcon.getWidth() + (UIHelper.dp(20.0F) + UIHelper.pw(20.0F)))).expandX();
            footer.add(seeBenefitsButton).width(UIHelper.pw(20.0F)).padLeft(UIHelper.dp(-10.0F)).expandX();
        } else {
            FractionResourceMeter meter = new FractionResourceMeter(Styles.getVIPTicketMeterStyle(skin), Colors.get("orange"));
            // These names must match the UIComponentName values that createUI and refreshInfo
            // search for.
            meter.setName(UIComponentName.TICKETS_METER.name());
            meter.setResourceName(Strings.RESOURCE_VIP_TICKETS.toString());
            Stack meterStack = new Stack();
            actorTable = new Table();
            Image meterBackground = new Image(skin.getDrawable("common/common/popup_bg"));
            // The black image sits under the meter. The stack is sized 4dp larger than the meter's
            // table, so about 2dp of black shows on each side.
            meterBackground.setColor(Style.color.black());
            meterStack.add(meterBackground);
            actorTable.add(meter).size(UIHelper.pw(30.0F), UIHelper.dp(20.0F));
            WrappedLabel levelLabel = Styles.createLabel(UIHelper.formatNumber(RPG.app.getYourUser().getVIPLevel()), Fonts.Klepto_Shadow, 32, "vip");
            levelLabel.setName(UIComponentName.VIP_LEVEL_LABEL.name());
            levelLabel.setAlignment(1);
            levelLabel.setColor(Colors.get("vip"));
            meterStack.add(actorTable);
            footer.add(new Image(skin.getDrawable("base/resources/vip_level"), Scaling.fit)).height(UIHelper.dp(25.0F)).width(UIHelper.dp(30.0F)).padLeft(UIHelper.dp(30.0F)).right();
            footer.add(Styles.createLabel(Strings.LEVEL, Fonts.Klepto_Shadow, 18));
            footer.add(levelLabel).padLeft(UIHelper.dp(-3.0F));
            footer.add(meterStack).size(actorTable.getPrefWidth() + UIHelper.dp(4.0F), actorTable.getPrefHeight() + UIHelper.dp(4.0F)).padLeft(UIHelper.dp(10.0F)).expandX();
            // On the benefits screen the button offers diamonds instead of benefits, and its click
            // opens the diamond packages screen.
            seeBenefitsButton = Styles.createTextButton(skin, !forVIPBenefitsScreen?Strings.SEE_BENEFITS:Strings.GET_DIAMONDS, Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
            seeBenefitsButton.addListener(new ButtonClickListener() {
                public final void onClicked(InputEvent event) {
                    ScreenManager screenManager = RPG.app.getScreenManager();
                    if(forVIPBenefitsScreen) {
                        (new PurchasingScreen("VIPScreen", true)).tryPushScreen();
                    } else {
                        screenManager.pushScreen(new VIPBenefitsScreen());
                    }

                }
            });
            footer.add(seeBenefitsButton).padRight(UIHelper.dp(20.0F)).width(UIHelper.pw(20.0F));
        }

    }

    /**
     * Starts an in-app purchase and returns true only when the store reports a successful launch.
     * Checks run in this order: purchase unlock (shows a locked notice), a five-second throttle
     * (silent), the current screen, the purchasing service and its setup, and whether the same
     * product is already in progress. Each failure returns false, most of them with a
     * notification.
     */
    public static boolean doPurchase(String entryPoint, String productKey, String sessionId) {
        if(!Unlockables.isUnlocked(Unlockable.PURCHASE, (IUser)RPG.app.getYourUser()))
        {
            RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.PURCHASEDISABLE_DIALOG_TEXT, PURCHASEDISABLE_DIALOG_TEXTVIEWTIME);
            return false;
        }
        // Example: an attempt at t = 0 stamps lastPurchaseStartTime. A retry 3000 ms later returns
        // false; one at 5000 ms or later passes, since 5000 < 5000 is false.
        if(System.currentTimeMillis() - lastPurchaseStartTime < TimeUnit.SECONDS.toMillis(5L)) {
            return false;
        }
        Gdx.app.log("PurchasingScreen", "doPurchase");
        // The stamp is taken before the screen and service checks, so an attempt that fails later
        // still blocks retries for five seconds.
        lastPurchaseStartTime = System.currentTimeMillis();
        Map extras = new HashMap();
        extras.put(ActionExtraType.ENTRY_POINT, entryPoint);
        extras.put(ActionExtraType.ID, sessionId);
        extras.put(ActionExtraType.PRODUCT_ID, productKey);
        // The tracking action, with entry point, session id and product id, is sent for each
        // attempt that passes the throttle, before it is known whether the store can start.
        ActionHelper.doAction(CommandType.VIEW_TREASURE, null, null, RPG.app.getYourUser(), extras, null);
        BaseScreen screen = RPG.app.getScreenManager().getScreen();
        if(screen == null) {
            return false;
        } else {
            IPurchasing purchasing = RPG.app.getPurchasing();
            if(purchasing == null) {
                return false;
            } else if(!purchasing.isSetup()) {
                // The not-set-up message depends on the platform: one text on iOS and another on
                // every other platform.
                if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                    screen.showErrorNotif(Strings.PURCHASING_NOT_SETUP);
                } else {
                    screen.showErrorNotif(Strings.CONNECT_GOOGLE_PLAY_TO_PURCHASE);
                }

                return false;
            } else {
                Set inProgressPurchases = purchasing.getInProcessPurchases();
                // A null set counts as no purchases in progress.
                if(inProgressPurchases != null && inProgressPurchases.contains(productKey)) {
                    screen.showErrorNotif(Strings.IAP_ERROR_PURCHASE_IN_PROGRESS);
                    return false;
                } else {
                    screen.showInfoNotif(Strings.STARTING_PURCHASE);
                    // Each store result maps to a notification or none. Results without their own
                    // case return false with no message.
                    IPurchasing.PurchaseErrorState result = purchasing.startPurchase(productKey, entryPoint, sessionId);
                    switch(result) {
                    case IAP_ERROR_SERVICE_DOWN:
                        screen.showErrorNotif(Strings.IAP_ERROR_SERVICE_DOWN);
                        return false;
                    case AMAZON_SKU_UNAVAILABLE:
                        return false;
                    case IAP_LAUNCH_PURCHASE_SUCCESS:
                        // For a session id containing "daily", the number after the first
                        // underscore of productKey is stored as MONTHLY_PURCHASE; a key ending in
                        // "_30" stores 30. parseInt throws NumberFormatException if that tail
                        // isn't an integer.
                        if(sessionId.contains("daily")) {
                            int days = Integer.parseInt(productKey.substring(productKey.indexOf("_") + 1));
                            RPG.app.getYourUser().setCount(UserFlag.MONTHLY_PURCHASE, days);
                        }

                        return true;
                    case IOS_PURCHASING_NEED_UPGRADE:
                        screen.showInfoNotif(Strings.IOS_PURCHASING_UPGRADE);
                        return false;
                    case IOS_ITUNES_ACCOUNT_CAN_NOT_PURCHASE:
                        screen.showInfoNotif(Strings.APPLE_USER_CAN_NOT_PURCHASE);
                        return false;
                    case IOS_PURCHASING_COULD_NOT_FIND_PRODUCT:
                        screen.showInfoNotif(Strings.APPLE_COULD_NOT_FIND_PRODUCT);
                        return false;
                    default:
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Its false result makes createUI pass true to setCancelTouchFocus.
     */
    private boolean enableVerticallyScrollingCards() {
        return false;
    }

    /**
     * Rebuilds the scroll row from the current product data and is skipped until createUI has
     * created scrollContent. As in createUI, isDiamondPackagesScreen chooses which card set is
     * built.
     */
    private void refreshCards() {
        if(this.scrollContent != null) {
            this.scrollContent.clearChildren();
            if(!this.isDiamondPackagesScreen) {
                this.addMonthlyCards();
            } else {
                this.addCards();
            }

        }
    }

    /**
     * animate is passed on to the meter's value change. fullUpdate allows the footer to be rebuilt
     * when no meter exists yet, for example after the user's VIP level rose above 0 since the
     * footer was built. The recursive call passes false for fullUpdate, so the footer is rebuilt
     * at most once per call even if the meter is still missing.
     */
    private void refreshInfo(boolean animate, boolean fullUpdate) {
        if(this.ticketMeter != null) {
            // At max level there is no next threshold, so the meter is switched to its max state
            // instead of being given a next-level target.
            if(this.game.getYourUser().getVIPLevel() >= VIPStats.getMaxLevel()) {
                this.ticketMeter.setIsAtMax(true);
            } else {
                // The maximum is the ticket total for the next level and the current value is the
                // user's VIP tickets, so the meter shows progress toward the next level.
                this.ticketMeter.setMaxValue(VIPStats.getVIPTicketsInNextLevel(this.game.getYourUser().getVIPLevel()));
                this.ticketMeter.setCurrentValue(this.game.getYourUser().getResource(ResourceType.VIP_TICKETS), animate);
            }

            this.vipLevelLabel.setText(UIHelper.formatNumber(this.game.getYourUser().getVIPLevel()));
        } else if(fullUpdate && this.footer != null) {
            // Clearing first keeps the rebuilt footer from being added next to the old cells.
            this.footer.clear();
            createFooter(this.skin, this.footer, false);
            this.ticketMeter = (FractionResourceMeter)this.footer.findActor(UIComponentName.TICKETS_METER.name());
            this.vipLevelLabel = (WrappedLabel)this.footer.findActor(UIComponentName.VIP_LEVEL_LABEL.name());
            this.refreshInfo(false, false);
        }

    }

    /**
     * Pops only when no actor holds keyboard focus and the screen manager allows a pop; otherwise
     * it returns false and leaves the screen in place.
     */
    public boolean backButtonPressed() {
        if(this.game.getStage().getKeyboardFocus() == null && this.game.getScreenManager().canPopScreen()) {
            boolean wasDiamondScreen = this.isDiamondPackagesScreen;
            this.game.getScreenManager().popScreen();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Combat environment art fills the root stack at 20% opacity behind the screen.
     */
    protected void createBackground() {
        Image image = new Image(UIHelper.getCombatBackground(this.skin, EnvironmentType.CH1_COMBAT_2), Scaling.fill);
        image.setFillParent(true);
        image.getColor().a = 0.2F;
        this.rootStack.add(image);
    }

    /**
     * Build order matters here. The footer and scrollContent must exist before the cards and
     * footer content are added, and createFooter must run before findActor looks up the named
     * meter and label. refreshInfo then fills the meter without animation.
     */
    public void createUI() {
        super.createUI();
        Button infoButton = new RPGButton(this.skin.getDrawable("base/buttons/info"));
        infoButton.addListener(new ButtonClickListener() {
            public void onClicked(InputEvent event) {
                (new HowToPlayWindow(HowToPlayDeckType.IAP_PURCHASING, infoButton)).show();
            }
        });
        UIHelper.addInfoButtonGlow(infoButton, BaseTitleScreen.INFO_BUTTON_SIZE, HowToPlayDeckType.IAP_PURCHASING);
        // Created here, after the constructor's listener was registered, which is why that
        // listener checks it for null.
        this.diamondResourceView = new YourResourceView(this.skin, ResourceType.DIAMONDS, false);
        this.headerLabel = Styles.createLabel(this.getTitleText(), Fonts.Klepto_Shadow, 30, "white");
        Table associatedButtonsTable = new Table();
        associatedButtonsTable.setBackground(this.skin.getDrawable("base/textures/hud_texture"));
        associatedButtonsTable.add(this.headerLabel);
        associatedButtonsTable.add(infoButton).size(UIHelper.dp(30.0F)).padLeft(UIHelper.dp(3.0F));
        Table associatedResourcesTable = new Table();
        // The resource view is right-aligned at 16% of screen width and padded by the header menu
        // width so it stays clear of the menu.
        associatedResourcesTable.add(this.diamondResourceView).expandX().right().width(UIHelper.pw(16.0F)).padRight(BaseScreenHeader.MENU_WIDTH);
        Stack stack = new Stack();
        stack.add(associatedButtonsTable);
        stack.add(associatedResourcesTable);
        this.header.getContentArea().setActor(stack);
        this.footer = new Table();
        this.footer.setBackground(this.getFooterBackground());
        this.footer.defaults().pad(UIHelper.dp(4.0F));
        this.scrollContent = new Table();
        // These defaults apply to every cell added to scrollContent: uniform size, full height,
        // card width and 10dp gaps on each side.
        this.scrollContent.defaults().uniform().expandY().fillY().width(this.getCardWidth()).padLeft(UIHelper.dp(10.0F)).padRight(UIHelper.dp(10.0F));
        this.contentScroll = new ScrollPane(this.scrollContent);
        // Horizontal scrolling stays on and vertical scrolling is off, so the cards form one row
        // that scrolls sideways.
        this.contentScroll.setScrollingDisabled(false, true);
        this.contentScroll.addListener(new ActorGestureListener() {
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // A horizontal pan takes touch focus away from every listener except the scroll pane's own
                if(Math.abs(deltaX) >= 2.0F) {
                    RPG.app.getStage().cancelTouchFocusExcept((com.badlogic.gdx.scenes.scene2d.EventListener)PurchasingScreen.this.contentScroll.getListeners().first(), PurchasingScreen.this.contentScroll);
                }

            }
        });
        this.contentScroll.setCancelTouchFocus(!this.enableVerticallyScrollingCards());
        // The monthly screen also replaces the header's getTitleText title with its own text.
        if(this.isDiamondPackagesScreen) {
            this.addCards();
        } else {
            this.addMonthlyCards();
            this.headerLabel.setText(Strings.PURCHASING_MONTHLY_DIAMONDS_MONTHLY_DEALS);
        }

        this.content.add(this.contentScroll).expand().fill();
        this.content.row();
        // The footer takes 13% of the screen height below the scrolling row.
        this.content.add(this.footer).expandX().fillX().height(UIHelper.ph(13.0F));
        createFooter(this.skin, this.footer, false);
        this.ticketMeter = (FractionResourceMeter)this.footer.findActor(UIComponentName.TICKETS_METER.name());
        this.vipLevelLabel = (WrappedLabel)this.footer.findActor(UIComponentName.VIP_LEVEL_LABEL.name());
        this.refreshInfo(false, false);
    }

    /**
     * Returns false only for diamonds and true for every other resource type.
     */
    public boolean enableResourcePurchasing(ResourceType resourceType) {
        return resourceType != ResourceType.DIAMONDS;
    }

    /**
     * Used by both card wrappers and the scrollContent defaults; three cards take 96% of the width
     * before padding.
     */
    protected float getCardWidth() {
        return UIHelper.pw(32.0F);
    }

    /**
     * Builds the cards for the diamond screen; beta builds get none. While the product list is
     * still pending, only the offerwall card can be added. The order is the summary card for the
     * first daily product, then each non-daily product that no other product shadows, then the
     * offerwall card if one is available.
     */
    public Iterable<AbstractCard<?>> getCards() {
        ArrayList cards = new ArrayList();
        if(BuildOptions.BUILD_TYPE == BuildType.BETA) {
            return cards;
        } else {
            // A daily product opens the monthly deals screen instead of buying. Any other product
            // starts a purchase with a new random session id.
            AbstractClickableCard.CardListener cardListener = new AbstractClickableCard.CardListener<IAPProduct>() {
                public void onClick(AbstractClickableCard<?> card, IAPProduct cardData) {
                    if(cardData.productID.contains("daily")) {
                        RPG.app.getScreenManager().pushScreen(new PurchasingScreen("PurchasingScreen", false));
                    } else {
                        PurchasingScreen.doPurchase(PurchasingScreen.this.entryPoint, cardData.productID, UUID.randomUUID().toString());
                    }
                }
            };
            if(!this.game.isWaitingOnIAPUpdate()) {
                IAPProduct productData = null;
                Iterator productIterator = this.game.getIAPProducts().products.iterator();

                IAPProduct product;
                while(productIterator.hasNext()) {
                    product = (IAPProduct)productIterator.next();
                    // Only the first daily product in the list backs the monthly card; later daily
                    // products are ignored here.
                    if(product.productID.contains("daily") && productData == null) {
                        productData = product;
                    }
                }

                PurchasingCard purchasingCard;
                if(productData != null) {
                    purchasingCard = new PurchasingScreen.MonthlyPurchasingCard(this.skin, productData);
                    purchasingCard.setCardListener(cardListener);
                    cards.add(purchasingCard);
                }

                productIterator = this.game.getIAPProducts().products.iterator();

                // The outer loop runs once: the inner loop drains the iterator and the break then
                // ends it.
                while(true) {
                    while(productIterator.hasNext()) {
                        IAPProduct currentProduct = (IAPProduct)productIterator.next();
                        if(!currentProduct.productID.contains("daily")) {
                            purchasingCard = new PurchasingScreen.PurchasingCard(this.skin, currentProduct);
                            purchasingCard.setCardListener(cardListener);
                            // Leave out a product whose SKU appears inside another product's SKU
                            boolean duplicates = false;
                            String cardId = "-";
                            String sku = "+";
                            // sku is the part of the ID after the prefix matched here. Example:
                            // for IDs whose tails are "gems_100" and "gems_1000", "gems_1000"
                            // contains "gems_100", so the gems_100 card is left out, while
                            // gems_1000 is kept because "gems_100" does not contain "gems_1000".
                            // The equals check keeps a product from matching its own ID.
                            if(currentProduct.productID.contains("com.prirevik.rpg.")) {
                                sku = currentProduct.productID.split("com.prirevik.rpg.")[1];
                            }

                            Iterator otherIterator = this.game.getIAPProducts().products.iterator();

                            while(otherIterator.hasNext()) {
                                IAPProduct otherProduct = (IAPProduct)otherIterator.next();
                                if(otherProduct.productID.contains("com.prirevik.rpg.")) {
                                    cardId = otherProduct.productID.split("com.prirevik.rpg.")[1];
                                }

                                if(cardId.contains(sku) && !otherProduct.productID.equals(currentProduct.productID)) {
                                    duplicates = true;
                                }
                            }

                            if(!duplicates) {
                                cards.add(purchasingCard);
                            }
                        }
                    }
                    break;
                }
            }

            // The offerwall card is added whenever the app has an offerwall, even while products
            // are still pending.
            if(RPG.app.getTapjoyOfferwall() != null) {
                PurchasingScreen.FreeOfferCard offerwallCard = new PurchasingScreen.FreeOfferCard(this.skin);
                offerwallCard.setCardListener(new AbstractClickableCard.CardListener<IAPProduct>() {
                    public void onClick(AbstractClickableCard<?> card, IAPProduct cardData) {
                        RPG.app.getTapjoyOfferwall().displayOfferwall();
                    }
                });
                cards.add(offerwallCard);
            }

            return cards;
        }
    }

    public Drawable getFooterBackground() {
        return this.skin.getDrawable("base/textures/hud_texture");
    }

    protected Image getGenericWindowBackground() {
        return Styles.colorImage(this.skin, 0.0F, 0.0F, 0.0F, 0.4F, true);
    }

    /**
     * Builds one card per daily product, in list order. Beta builds and a pending product update
     * return an empty list.
     */
    public Iterable<AbstractCard<?>> getMonthlyCards() {
        ArrayList cards = new ArrayList();
        if(BuildOptions.BUILD_TYPE == BuildType.BETA) {
            return cards;
        } else {
            AbstractClickableCard.CardListener cardListener = new AbstractClickableCard.CardListener<IAPProduct>() {
                public void onClick(AbstractClickableCard<?> card, IAPProduct cardData) {
                    // Leaves the monthly screen once the store reports a successful launch; on
                    // failure the screen stays open along with any notification doPurchase showed.
                    if(PurchasingScreen.doPurchase(PurchasingScreen.this.entryPoint, cardData.productID, UUID.randomUUID().toString())) {
                        RPG.app.getScreenManager().popScreen();
                    }

                }
            };
            if(!this.game.isWaitingOnIAPUpdate()) {
                Iterator iterator = this.game.getIAPProducts().products.iterator();

                while(iterator.hasNext()) {
                    IAPProduct product = (IAPProduct)iterator.next();
                    if(product.productID.contains("daily")) {
                        PurchasingCard singMonthlyCard = new PurchasingScreen.SingleMonthlyCard(this.skin, product);
                        singMonthlyCard.setCardListener(cardListener);
                        cards.add(singMonthlyCard);
                    }
                }
            }

            return cards;
        }
    }

    public CharSequence getTitleText() {
        return Strings.TITLE_PURCHASING_SCREEN;
    }

    /**
     * Notifications are cleared before the screen hides so they do not carry over to the next
     * screen.
     */
    public void hide() {
        this.clearNotifications();
        super.hide();
    }

    public boolean needs30FPSMinimum() {
        return true;
    }

    /**
     * Empties the card row while a purchase is underway. The cards return on the next
     * refreshCards, which runs when products or resync data arrive.
     */
    public void purchaseInProgress(String transactionID) {
        this.scrollContent.clearChildren();
    }

    public boolean removeDuplicatesOnStack() {
        return false;
    }

    /**
     * Pushes this screen only when purchasing is unlocked; otherwise the current screen shows the
     * locked notice. Returns whether the push happened.
     */
    public boolean tryPushScreen() {
        boolean canEnter = Unlockables.isUnlocked(Unlockable.PURCHASE, (IUser)RPG.app.getYourUser());
        if(canEnter) {
            this.screenManager.pushScreen(this);
        } else {
            RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.PURCHASEDISABLE_DIALOG_TEXT, PURCHASEDISABLE_DIALOG_TEXTVIEWTIME);
        }

        return canEnter;
    }

    /**
     * A product list rebuilds the cards, animates the meter and is handled here without reaching
     * the base class. Resync data rebuilds without animation and is also passed on to the base
     * class.
     */
    public boolean updateFromNetwork(NetworkMessage networkMessage) {
        if(networkMessage instanceof IAPProducts) {
            this.refreshCards();
            this.refreshInfo(true, true);
            return true;
        } else {
            if(networkMessage instanceof ResyncData) {
                this.refreshCards();
                this.refreshInfo(false, true);
            }

            return super.updateFromNetwork(networkMessage);
        }
    }

}
