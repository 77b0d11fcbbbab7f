/*
 * A modal window that shows a horizontally scrolling row of item cards. The first card describes
 * one item: its level requirement, stats and description, and then either a Done button, equip and
 * gear-ticket exchange buttons, or an equipped badge. Each later card shows the crafting recipe
 * for an item, or how to obtain it if it is not crafted. Pressing a recipe part cuts the card list
 * after that card and appends a card for the part, then rebuilds and scrolls right. User-change
 * and merchant-refresh events only raise a flag, and the next act() call rebuilds the cards
 * through update().
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.GameStateManager;
import com.prirevik.rpg.game.crafting.CraftingHelper;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.data.item.GearTicketStats;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.MerchantRefreshedEvent;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.CraftItem;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.SimulationScreen;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToGoldPrompt;
import com.prirevik.rpg.ui.widgets.custom.CraftingRecipeCard;
import com.prirevik.rpg.ui.widgets.custom.HowToGetItemCardList;
import com.prirevik.rpg.ui.widgets.custom.ItemPressedListener;
import com.prirevik.rpg.ui.widgets.custom.UseGearTicketConfirm;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CraftingWindow extends BaseModalWindow {
    /**
     * Width of every card, computed once when the class loads. doLayout also uses it to size the
     * trailing spacer, and the card layouts use it to size buttons and name boxes.
     */
    private static float CARD_WIDTH = UIHelper.pw(40);

    /**
     * FirstCard checks for this hero level of -1. With it, the level cell shows only the
     * owned-count label, and when no item is equipped the card offers a Done button instead of
     * equip and exchange actions.
     */
    public static final int GENERIC_CRAFT_HERO_LEVEL = -1;
    private static final int MAX_CAMPAIGN_LEVELS = 3;
    private Table arrowWrap;
    private ActionListener craftSuccessListener;
    private int currentHeroLevel;
    private ItemPressedListener equipListener;
    private ClientEquippedItem equippedItem;

    private ItemType firstType;
    private Button leftArrow;
    protected LabelStyle requiredLabelStyleBlue;
    protected LabelStyle requiredLabelStyleRed;
    private Button rightArrow;
    private Table rootTable;
    /**
     * Raised by the event listeners, checked in act(), and cleared only at the end of update(), so
     * several events in one frame cause a single rebuild.
     */
    private boolean scheduleUpdate;
    private ScrollPane scroll;
    private HeroEquipSlot slot;
    protected LabelStyle statLabelStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 12);
    protected LabelStyle statStyle;
    /**
     * Index 0 is the type shown by the FirstCard, and index i > 0 is the type of the CraftCard in
     * column i. doLayout rebuilds the row from this list, and addCard replaces it.
     */
    private List<ItemType> types;
    private final User yourUser;
    
    /**
     * Builds the scroll pane around rootTable, lays out the initial two cards, and registers the
     * event listeners through addManagedEventListener. The hero level is only stored here; the
     * cards read it during layout to colour the required-level label and pick the button set.
     */
    public CraftingWindow(HeroEquipSlot slot, ClientEquippedItem equippedItem, ItemType firstType, int currentHeroLevel,
            ActionListener craftSuccessListener, ItemPressedListener equipListener) {
        super(getCurrentSkin());
        this.requiredLabelStyleRed = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 16, "soft_red");
        this.requiredLabelStyleBlue = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 16, "soft_orange");
        this.statStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14);
        this.yourUser = RPG.app.getYourUser();
        this.types = new ArrayList<>();
        this.currentHeroLevel = currentHeroLevel;
        this.craftSuccessListener = craftSuccessListener;
        this.equipListener = equipListener;
        this.equippedItem = equippedItem;
        this.slot = slot;
        this.rootTable = new Table();
        // The same item is added twice: once for the item card, once for its crafting card
        this.types.add(firstType);
        this.types.add(firstType);
        this.scroll = new ScrollPane(this.rootTable);
        this.scroll.setFillParent(true);
        addActor(this.scroll);
        this.rootTable.setTouchable(Touchable.enabled);
        // Any click that reaches rootTable unhandled closes the window. BaseCraftCard marks every
        // click inside a card as handled, so only clicks in the gaps and margins around the cards
        // dismiss it.
        this.rootTable.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isHandled()) {
                    CraftingWindow.this.hide();
                }
            }
        });
        // Must run after rootTable, scroll and the two-entry types list exist, because it adds the
        // cards straight into rootTable and reads types.
        doLayout(this.types);
        // Neither listener rebuilds anything directly. They only set scheduleUpdate, and act()
        // runs update() on the next frame.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            public void onEvent(UserChangeEvent event) {
                CraftingWindow.this.scheduleUpdate = true;
            }
        });
        addManagedEventListener(MerchantRefreshedEvent.class, new EventListener<MerchantRefreshedEvent>() {
            public void onEvent(MerchantRefreshedEvent event) {
                CraftingWindow.this.scheduleUpdate = true;
            }
        });
    }

    /**
     * Sets the image colour's alpha to 0.5 on the Color object the image returns and stores it
     * back, then returns the same image so the call can be chained.
     */
    private Image addAlpha(Image img) {
        Color clr = img.getColor();
        clr.a = 0.5f;
        img.setColor(clr);
        return img;
    }

    /**
     * Rebuilds the whole row from the given list. The entry at index 0 becomes a FirstCard, and
     * each later entry becomes a CraftCard that receives its column index and the type to its
     * right. For example, [A, A, B] gives FirstCard(A), CraftCard(A, 1, next B) and CraftCard(B,
     * 2, next null), followed by a spacer.
     */
    private void doLayout(List<ItemType> types) {
        // The previous arrow wrapper is emptied before new arrow buttons are created, so stale
        // arrows stop showing.
        if (this.arrowWrap != null) {
            this.arrowWrap.clearChildren();
        }
        this.rootTable.clearChildren();
        int i = 0;
        while (i < types.size()) {
            ItemType type = (ItemType) types.get(i);
            if (i == 0) {
                this.rootTable.add(new FirstCard(type, this.currentHeroLevel)).width(CARD_WIDTH).fillY().uniformY().padLeft(UIHelper.dp(25.0f));
                this.firstType = type;
                // With this tutorial flag set, only the first card is laid out and the method
                // returns before any arrows are made. On the first layout, leftArrow and
                // rightArrow therefore stay null, and act() skips the arrow handling.
                if (TutorialHelper.isFlagSet(TutorialFlag.CRATING_WINDOW_ONLY_SHOW_FIRST_CARD)) {
                    return;
                }
            } else {
                ItemType nextType = null;
                // The last card gets a null next type. Every other card gets the type of the card
                // placed to its right.
                if (i < types.size() - 1) {
                    nextType = (ItemType) types.get(i + 1);
                }
                this.rootTable.add(new CraftCard(type, this.currentHeroLevel, i, nextType)).fillY().uniformY().width(CARD_WIDTH);
            }
            i++;
        }
        // With three or more types, an empty cell is added after the last card. Its width is half
        // of the screen width left beside two cards; for example, pw(100) = 1000 and CARD_WIDTH =
        // 400 give 100.
        if (types.size() > 2) {
            this.rootTable.add().width((UIHelper.pw(100.0f) - (2.0f * CARD_WIDTH)) / 2.0f);
        }
        // The left arrow jumps the scroll pane to its start and swaps which arrow is shown. The
        // right arrow below does the reverse.
        this.leftArrow = new Button(this.skin.getDrawable("common/common/single_arrow_left"));
        this.leftArrow.addListener(new ButtonClickListener() {
            public void onClicked(InputEvent event) {
                CraftingWindow.this.scroll.setScrollPercentX(0.0f);
                CraftingWindow.this.leftArrow.setVisible(false);
                CraftingWindow.this.rightArrow.setVisible(true);
            }
        });
        this.rightArrow = new Button(this.skin.getDrawable("common/common/single_arrow_right"));
        this.rightArrow.addListener(new ButtonClickListener() {
            public void onClicked(InputEvent event) {
                CraftingWindow.this.scroll.setScrollPercentX(1.0f);
                CraftingWindow.this.leftArrow.setVisible(true);
                CraftingWindow.this.rightArrow.setVisible(false);
            }
        });
        PressableStack leftStack = new PressableStack();
        leftStack.add(this.leftArrow);
        PressableStack rightStack = new PressableStack();
        rightStack.add(this.rightArrow);
        // Only a starting state. act() recomputes both arrows from the scroll position every
        // frame.
        this.rightArrow.setVisible(false);
        this.arrowWrap = new Table();
        // The right padding is the window width at layout time, minus the left stack width, minus
        // 10dp. It pushes the right arrow toward the far edge of the wrapper.
        this.arrowWrap.add(leftStack).expand().left().size(UIHelper.dp(45.0f)).padRight((getWidth() - leftStack.getWidth()) - UIHelper.dp(
                10.0f));
        this.arrowWrap.add(rightStack).expand().right().size(UIHelper.dp(45.0f));
        // getChildren counts actors, not the empty spacer cell. The arrows are therefore added
        // only when three or more cards exist.
        if (this.rootTable.getChildren().size > 2) {
            add(this.arrowWrap);
        }
    }

    private float getBulletSize() {
        return UIHelper.dp(3.0f);
    }

    /**
     * While both arrows exist, an arrow pointing past an edge is hidden. At the right edge the
     * right arrow is hidden; at the left edge the left arrow is hidden, and only the right check
     * runs if both edges hold at once. Away from both edges, both arrows are shown. A pending
     * update from an event runs after the arrows are handled.
     */
    public void act(float delta) {
        super.act(delta);
        if (!(this.leftArrow == null || this.rightArrow == null)) {
            if (this.scroll.isLeftEdge() || this.scroll.isRightEdge()) {
                if (this.scroll.isRightEdge()) {
                    this.rightArrow.setVisible(false);
                } else if (this.scroll.isLeftEdge()) {
                    this.leftArrow.setVisible(false);
                }
            } else {
                this.leftArrow.setVisible(true);
                this.rightArrow.setVisible(true);
            }
        }
        if (this.scheduleUpdate) {
            update();
        }
    }

    /**
     * Here, firstType is the type of the new card, and i is the column of the card whose recipe
     * part was pressed. For example, with types [A, A, B, C] and part D pressed on column 1, j
     * runs below min(4, 2), giving [A, A, D].
     */
    public void addCard(ItemType firstType, int i) {
        // Keep the cards up to and including the pressed one, then append the new card
        List<ItemType> newTypes = new ArrayList();
        for (int j = 0; j < Math.min(this.types.size(), i + 1); j++) {
            newTypes.add(this.types.get(j));
        }
        newTypes.add(firstType);
        this.types = newTypes;
        doLayout(this.types);
        // Lays out the new row before scrolling, so the scroll pane knows the new content width
        // when setScrollPercentX(1) jumps to the newly appended card at the end.
        validate();
        this.scroll.setFadeScrollBars(false);
        this.scroll.setScrollPercentX(1.0f);
    }

    /**
     * Builds the wrapping soft-blue description label that FirstCard places at the bottom of its
     * stats column.
     */
    protected WrappedLabel getDescription(ItemType itemType) {
        LabelStyle bodyStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 14, "soft_blue");
        WrappedLabel flavorText = new WrappedLabel(DisplayStringUtil.getItemDescriptionString(itemType), bodyStyle,
                RPG.app.getUICommon());
        flavorText.setWrap(true);
        return flavorText;
    }

    protected float getFrameRightPadding() {
        return CARD_WIDTH;
    }

    /**
     * Lists the hero's current gear stats for the slot. For each stat it reads the base amount
     * from the equipped item's type and the enchant increase for its star count. A stat is flagged
     * at max when the gear amount exceeds base plus increase. For example, base 50, increase 10
     * and gear 65 gives 65 > 60, so the suffix "(at max)" is appended to the green increase label.
     */
    protected Table getItemStatsTable(UnitData unitStats, HeroEquipSlot slot, ClientEquippedItem equippedItem) {
        Table outer = new Table(this.skin);
        for (Map.Entry<StatType, Float> gear : UnitStats.getCurrentGearStats(unitStats, slot).entrySet()) {
            int rarityStars = this.equippedItem.getStars();
            StatType gearStat = (StatType) gear.getKey();
            float statAmount = ItemStats.getStat(this.equippedItem.getType(), gearStat);
            float gearAmount = ((Float) gear.getValue()).floatValue();
            float increase = EnchantingStats.getStatIncrease(statAmount, rarityStars, gearStat);
            boolean atMax = gearAmount > statAmount + increase;

            Table table = new Table();
            outer.row();
            outer.add(table).expandX().left();
            table.add(new Image(this.skin.getDrawable("base/textures/bullet"))).left().padRight(UIHelper.dp(-2.0f)).size(UIHelper.dp(
                    8.0f)).padLeft(UIHelper.dp(8.0f));
            // Percent stats are stored as fractions and shown times 100, so 0.25 shows as 25.
            // Other stats are cast to int, which drops the fraction: 12.9 shows as 12, and -2.7
            // shows as -2.
            if (gearStat.isPercentStat()) {
                table.add(Styles.createLabel(Strings.ITEM_STAT_PERCENT.format(new Object[]{DisplayStringUtil.getStatString(
                        equippedItem.getType(), gearStat), Integer.valueOf((int) (100.0f * statAmount))}), Style.Fonts.Swanse_Shadow,
                        14, "white")).left().padLeft(UIHelper.dp(8.0f));
            } else {
                if (statAmount < 0.0f) {
                    table.add(Styles.createLabel(Strings.ITEM_STAT_SUBTRACTIVE.format(new Object[]{DisplayStringUtil.getStatString(
                            equippedItem.getType(), gearStat), Integer.valueOf((int) statAmount)}), Style.Fonts.Swanse_Shadow, 14,
                            "white")).left().padLeft(UIHelper.dp(8.0f));
                } else {
                    table.add(Styles.createLabel(Strings.ITEM_STAT_ADDITIVE.format(new Object[]{DisplayStringUtil.getStatString(
                            equippedItem.getType(), gearStat), Integer.valueOf((int) statAmount)}), Style.Fonts.Swanse_Shadow, 14,
                            "white")).left().padLeft(UIHelper.dp(8.0f));
                }
            }
            // The green increase label appears only for a non-zero increase. Percent increases are
            // scaled by 100 and get a "%" before the optional at-max text.
            if (increase != 0.0f) {
                if (gearStat.isPercentStat()) {
                    StringBuilder append = new StringBuilder().append(UIHelper.formatSignedNumber(100.0f * increase)).append("%");
                    String str = atMax ? "(at max)" : "";
                    table.add(Styles.createLabel(append.append(str).toString(), Style.Fonts.Swanse_Shadow, 14, "bright_green"))
                            .padLeft(UIHelper.dp(3.0f));
                } else {
                    StringBuilder append2 = new StringBuilder().append(UIHelper.formatSignedNumber(increase));
                    String str2 = atMax ? "(at max)" : "";
                    table.add(Styles.createLabel(append2.append(str2).toString(), Style.Fonts.Swanse_Shadow, 14, "bright_green"))
                            .padLeft(UIHelper.dp(3.0f));
                }

            }
        }
        return outer;
    }

    /**
     * Lists every non-zero stat in StatType.UNIT_STATS for the item type alone, without enchant or
     * hero data. Each row has two cells, a bullet and a label, and uses the same percent,
     * subtractive and additive string choice as the overload above.
     */
    protected Table getItemStatsTable(ItemType item) {
        Table outer = new Table(this.skin);
        for (StatType stat : StatType.UNIT_STATS) {
            float statAmount = ItemStats.getStat(item, stat);
            if (statAmount != 0.0f) {
                outer.row();
                float bulletSize = getBulletSize();
                outer.add(new Image(this.skin.getDrawable("base/textures/bullet"))).left().padRight(UIHelper.dp(-2.0f)).size(UIHelper.dp(
                        bulletSize), UIHelper.dp(bulletSize)).padLeft(UIHelper.dp(8.0f));
                if (stat.isPercentStat()) {
                    outer.add(new WrappedLabel(Strings.ITEM_STAT_PERCENT.format(new Object[]{DisplayStringUtil.getStatString(
                            item, stat), Integer.valueOf((int) (statAmount * 100.0f))}), this.statLabelStyle, RPG.app.getUICommon()))
                            .left().padLeft(UIHelper.dp(8.0f));
                } else {
                    if (statAmount < 0.0f) {
                        outer.add(new WrappedLabel(Strings.ITEM_STAT_SUBTRACTIVE.format(new Object[]{DisplayStringUtil.getStatString(
                                item, stat), Integer.valueOf((int) statAmount)}), this.statLabelStyle, RPG.app.getUICommon())).left()
                                .padLeft(UIHelper.dp(8.0f));
                    } else {
                        outer.add(new WrappedLabel(Strings.ITEM_STAT_ADDITIVE.format(new Object[]{DisplayStringUtil.getStatString(
                                item, stat), Integer.valueOf((int) statAmount)}), this.statLabelStyle, RPG.app.getUICommon())).left()
                                .padLeft(UIHelper.dp(8.0f));
                    }
                }
            }
        }
        outer.padTop(UIHelper.dp(5.0f));
        return outer;
    }

    /**
     * Returns the type at index 0 as it was at the most recent doLayout.
     */
    public ItemType getItemType() {
        return this.firstType;
    }

    /**
     * Rebuilds the cards currently in the row without changing the types list. A FirstCard always
     * relays out; a CraftCard relays out only for a crafted item.
     */
    public void update() {
        for (Actor a : this.rootTable.getChildren()) {
            if (a instanceof FirstCard) {
                ((FirstCard) a).update();
            }
            if (a instanceof CraftCard) {
                ((CraftCard) a).update();
            }
        }
        // When no item was equipped, each update also reports success to craftSuccessListener.
        if (this.craftSuccessListener != null && this.equippedItem == null) {
            this.craftSuccessListener.onResult(true, null);
        }
        this.scheduleUpdate = false;
    }

    /**
     * Common frame for both card kinds: a Stack holding a padded parchment background under a
     * border. Its click listener marks clicks as handled so that the window's root-table listener
     * does not close the window.
     */
    class BaseCraftCard extends Stack {
        protected int currentHeroLevel;
        protected int index;
        protected ItemType item;
        protected ItemType nextItem;

        public BaseCraftCard(ItemType item, int currentHeroLevel, int index, ItemType nextItem) {
            this.item = item;
            this.currentHeroLevel = currentHeroLevel;
            this.index = index;
            this.nextItem = nextItem;
            setTouchable(Touchable.enabled);
            addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    event.handle();
                }
            });
            // This call runs the subclass override before the subclass constructor body. The
            // subclass fields have no initializers, so what doLayout assigns to them survives;
            // adding an initializer there would overwrite those values.
            doLayout();
        }

        /**
         * Clears the stack and adds the background, then the border. Subclasses call this first
         * and then add their own content, which Stack draws on top.
         */
        protected void doLayout() {
            clearChildren();
            Image pretty = new Image(CraftingWindow.this.skin.getDrawable("base/borders/border_submenu_big"));
            BackgroundImage bg = new BackgroundImage(CraftingWindow.this.skin.getDrawable("base/textures/parchment"));
            Table tableWrap = new Table();
            tableWrap.add(bg).expand().fill().pad(UIHelper.dp(5.0f));
            add(tableWrap);
            add(pretty);
        }
    }

    class CraftCard extends BaseCraftCard {
        private Button craftButton;
        private Image glow;
        private Stack iconStack;
        private CraftingRecipeCard recipeCard;

        /**
         * Runs 0.5 seconds after doCraftAnimation. It asks CraftingHelper how many items this
         * craft yields for the recipe item's rarity. The local craft, fly text and particles
         * happen only while the card is still on a stage. The CraftItem message with the same
         * amount is sent either way, followed by the tutorial refresh.
         */
        class CraftCompleteCallback implements TweenCallback {
            public void onEvent(int eventType, BaseTween<?> baseTween) {
                try {
                    Stage stage = CraftCard.this.getStage();
                    int amount = CraftingHelper.getCraftSuccessAmount((IUser) CraftingWindow.this.yourUser, ItemStats.getRarity(CraftCard.this.recipeCard.getItem()));
                    if (stage != null) {
                        // More than one item counts as a success craft, which switches to the
                        // success particle and plays the success sound.
                        boolean craftSuccess = amount > 1;
                        IUser yourUser = RPG.app.getYourUser();
                        CraftingHelper.craftItem(yourUser, CraftCard.this.recipeCard.getItem(), amount);
                        UIHelper.showFlyText("+" + amount, CraftCard.this.iconStack.localToStageCoordinates(new Vector2(CraftCard.this.iconStack.getWidth() / 2.0f, CraftCard.this.iconStack.getHeight())));
                        ParticleType ptype = ParticleType.Craft_normal;
                        if (craftSuccess) {
                            ptype = ParticleType.Craft_success;
                            RPG.app.getSoundManager().playSound(Sounds.craft_success.getAsset());
                        }
                        final ParticleEffectActor vfx = new ParticleEffectActor(RPG.app.getAssetManager().getParticleEffect(ptype), false).pause();
                        vfx.setScale(1.0f);
                        vfx.setX(CraftCard.this.iconStack.localToStageCoordinates(new Vector2(CraftCard.this.iconStack.getWidth() / 2.0f, 0.0f)).x);
                        vfx.setY(CraftCard.this.iconStack.localToStageCoordinates(new Vector2(0.0f, CraftCard.this.iconStack.getHeight() / 2.0f)).y);
                        stage.addActor(vfx);
                        vfx.play();
                        // The effect actor is removed from the stage 0.5 seconds after it starts
                        // playing.
                        Tween tween = Tween.call(new TweenCallback() {
                            public void onEvent(int i, BaseTween<?> baseTween) {
                                vfx.remove();
                            }
                        }).delay(0.5f);
                        RPG.app.getTweenManager().add(tween);
                    }
                    CraftItem craftItem = new CraftItem();
                    craftItem.itemType = CraftCard.this.recipeCard.getItem();
                    craftItem.amount = amount;
                    RPG.app.getNetworkProvider().sendMessage(craftItem);
                    RPG.app.getScreenManager().updateForTutorial();
                } catch (ClientErrorCodeException e) {
                    ClientNotificationType notifType = ClientNotificationType.DEFAULT;
                    String errorString = ErrorMessageConverter.getErrorString(DisplayStringUtil.getUserLanguage(), e.getErrorCode());
                    RPG.app.getScreenManager().getScreen().showErrorNotif(errorString, 4.0f, notifType);
                }
            }
        }

        public CraftCard(ItemType item, int currentHeroLevel, int index, ItemType nextItem) {
            super(item, currentHeroLevel, index, nextItem);
        }

        /**
         * Only while the craft-success bonus is active, this adds a countdown to the bonus end
         * time over a half-transparent black backing, lifted 95dp upward. Must run after iconStack
         * is created in doLayout, because the wrapper is added to it.
         */
        private void addSuccessSection() {
            boolean craftSuccessActive = CraftingHelper.isCraftSuccessActive((IUser) CraftingWindow.this.yourUser);
            long time = CraftingHelper.getCraftSuccessEndTime((IUser) CraftingWindow.this.yourUser);
            final Table dropStackWrap = new Table();
            Table dropStack = new Table();
            if (craftSuccessActive) {
                CountdownLabel label = Styles.createCountdownLabel(time, Style.Fonts.Klepto_Shadow, 14, "green");
                // When the countdown reaches zero, the wrapper is removed and the section is
                // rebuilt. If the bonus is no longer active at that point, nothing is added.
                label.setTimeExpiredRunnable(new Runnable() {
                    public void run() {
                        CraftCard.this.removeActor(dropStackWrap);
                        CraftCard.this.addSuccessSection();
                    }
                });
                label.setPrefix(Strings.CRAFT_SUCCESS_COUNTDOWN + System.getProperty("line.separator"));
                label.updateTime();
                dropStack.add(label).expand();
                Stack set = new Stack();
                set.add(Styles.colorImage(CraftingWindow.this.skin, 0.0f, 0.0f, 0.0f, 0.5f, true));
                set.add(dropStack);
                dropStackWrap.setFillParent(true);
                dropStackWrap.add(set).expand().padTop(UIHelper.dp(-95.0f));
                addActor(dropStackWrap);
                // scene2d's addActor takes an actor from its previous parent, so the wrapper ends
                // up inside iconStack and not directly in the card.
                this.iconStack.add(dropStackWrap);
            }
        }

        /**
         * Uncrafted items have no recipe card, so they can never be crafted. Otherwise the recipe
         * card decides, called with false.
         */
        private boolean canCraft() {
            boolean canCraft = false;
            if (this.recipeCard == null) {
                return false;
            }
            if (this.recipeCard.canCraft(false)) {
                canCraft = true;
            }
            return canCraft;
        }

        /**
         * Flies one icon per recipe part from that part's stage position on the recipe card to the
         * result icon's stage origin. Each icon moves for 0.5 seconds and is removed after 0.5
         * seconds. CraftCompleteCallback is scheduled for the same moment, then the glow fades in
         * over 0.5 seconds and out over 0.2 seconds after a 0.5 second delay.
         */
        private void doCraftAnimation() {
            RPG.app.getSoundManager().playSound(Sounds.crafting_moment.getAsset());
            int heroEquip = CraftingStats.getRecipeSize(this.item);
            Vector2 destination = this.iconStack.localToStageCoordinates(new Vector2());
            for (int i = 0; i < heroEquip; i++) {
                ItemType heroItem = CraftingStats.getPartType(this.item, i);
                Stage stage = getStage();
                // A card that is no longer on a stage skips the flying icons but still schedules
                // the completion callback below.
                if (stage != null) {
                    final ItemIcon icon = new ItemIcon(CraftingWindow.this.skin, heroItem);
                    Vector2 source = this.recipeCard.getPartStagePos(heroItem);
                    icon.setWidth(UIHelper.dp(50.0f));
                    icon.setHeight(UIHelper.dp(50.0f));
                    icon.setX(source.x);
                    icon.setY(source.y);
                    stage.addActor(icon);
                    Tween moveTween = Tween.to(icon, 8, 0.5f).target(destination.x, destination.y);
                    RPG.app.getTweenManager().add(moveTween);
                    Tween tween2 = Tween.call(new TweenCallback() {
                        public void onEvent(int eventType, BaseTween<?> baseTween) {
                            icon.remove();
                        }
                    }).delay(0.5f);
                    RPG.app.getTweenManager().add(tween2);
                }
            }
            Tween tween = Tween.call(new CraftCompleteCallback()).delay(0.5f);
            RPG.app.getTweenManager().add(tween);
            // tryCrafting disabled the button just before this call; it is enabled again as soon
            // as the tweens are queued, not when they finish.
            this.craftButton.setDisabled(false);
            this.glow.setVisible(true);
            this.glow.getColor().a = 0.0f;
            Tween showTween = Tween.to(this.glow, 3, 0.5f).target(1.0f);
            RPG.app.getTweenManager().add(showTween);
            Tween hideTween = Tween.to(this.glow, 3, 0.2f).target(0.0f).delay(0.5f);
            RPG.app.getTweenManager().add(hideTween);
        }

        /**
         * Checks gold against the recipe cost first. When gold is short, it opens the
         * diamonds-to-gold prompt and returns false. Otherwise the recipe card must exist and
         * accept canCraft(true) before the button is disabled and the animation starts. The craft
         * button's listener ignores the returned value.
         */
        private boolean tryCrafting() {
            if (CraftingWindow.this.yourUser.getResource(ResourceType.GOLD) < CraftingStats.getRecipeCost(this.item)) {
                new ConvertDiamondsToGoldPrompt("").show();
            } else if (this.recipeCard == null) {
                return false;
            } else {
                if (this.recipeCard.canCraft(true)) {
                    this.craftButton.setDisabled(true);
                    doCraftAnimation();
                    return true;
                }
            }
            return false;
        }

        /**
         * Crafted items get a recipe card whose pressed parts call addCard with this card's
         * column. Uncrafted items get the name box and a how-to-get list instead. Both layouts
         * build the same name box and icon stack first.
         */
        protected void doLayout() {
            super.doLayout();
            ResourceType currency = CraftingStats.getRecipeCurrency(this.item);
            int goldCost = CraftingStats.getRecipeCost(this.item);
            this.glow = new Image(CraftingWindow.this.skin.getDrawable("base/units/icon_BLUR"), Scaling.fit);
            // The glow stays visible only on uncrafted items from column 2 onward, which are part
            // cards opened from an earlier recipe. Its colour comes from the item's rarity colour.
            this.glow.setVisible(!CraftingStats.isCrafted(this.item) && this.index > 1);
            this.glow.setColor(new Color(Colors.get(UIHelper.getRarityColor(ItemStats.getRarity(this.item)))));
            if (CraftingStats.isCrafted(this.item)) {
                this.recipeCard = new CraftingRecipeCard(CraftingWindow.this.skin, this.item, this.nextItem);
                this.recipeCard.setItemPressedListener(new ItemPressedListener() {
                    public void onItemPressed(ItemType item) {
                        CraftingWindow.this.addCard(item, CraftCard.this.index);
                    }
                });
            }
            // Must come after the recipe card is created, because canCraft() returns false while
            // recipeCard is null. The colour is fixed at layout time and refreshed only when
            // update() relays out the card.
            ButtonColor buttonColor = canCraft() ? ButtonColor.BLUE : ButtonColor.GRAY;
            this.craftButton = Styles.createTextButton(CraftingWindow.this.skin, "", 12, buttonColor);
            this.craftButton.addListener(new ChangeListener() {
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    CraftCard.this.tryCrafting();
                    TutorialTransitionEvent.fireButtonPress(actor);
                }
            });
            this.craftButton.setName(UIComponentName.CRAFT_BUTTON.name());
            Table costTable = new Table();
            Image resourceImage = new Image(CraftingWindow.this.skin.getDrawable(UIHelper.getResourceIcon(currency)));
            costTable.add(resourceImage).expandX().right().size(UIHelper.dp(20.0f), UIHelper.dp(20.0f));
            costTable.add(Styles.createLabel(UIHelper.formatNumber(goldCost), Style.Fonts.Swanse_Shadow, 14)).expandX().left().padTop(UIHelper
                    .dp(-5.0f));
            Stack stack = new Stack();
            stack.add(this.craftButton);
            stack.add(costTable);
            WrappedLabel craft = Styles.createLabel(Strings.CRAFT, Style.Fonts.Klepto_Shadow, 20);
            Table craftTable = new Table();
            // The negative paddings, 30% of the label height below and 70% above, pull the CRAFT
            // label down so it overlaps the top of the button stack under it.
            craftTable.add(craft).padBottom(craft.getPrefHeight() * -0.3f).padTop(craft.getPrefHeight() * -0.7f);
            craftTable.row();
            craftTable.add(stack).size(UIHelper.dp(100.0f), UIHelper.dp(35.0f));
            craft.toFront();
            WrappedLabel name = Styles.createLabel(DisplayStringUtil.getItemString(this.item), Style.Fonts.Klepto_Shadow, 14);
            name.setWrap(false);
            Table nameTable = new Table();
            nameTable.add(name).expandX().fillX().padLeft(UIHelper.dp(3.0f)).center();
            Stack nameBox = new Stack();
            nameBox.add(Styles.colorImage(CraftingWindow.this.skin, 0.6431373f, 0.48235294f, 0.33333334f, 0.8f, false));
            nameBox.add(nameTable);
            ItemIcon icon = new ItemIcon(CraftingWindow.this.skin);
            icon.setType(this.item);
            // Negative padding lets the glow spill past the icon bounds, by 5dp for crafted items
            // and 3dp for others.
            float glowPadding = CraftingStats.isCrafted(this.item) ? UIHelper.dp(-5.0f) : UIHelper.dp(-3.0f);
            Table glowTable = new Table();
            glowTable.add(this.glow).expand().fill().pad(glowPadding);
            this.iconStack = new Stack();
            this.iconStack.add(glowTable);
            this.iconStack.add(icon);
            addSuccessSection();
            // The icon takes 18 percent-height units on a recipe card and 12 on a how-to-get card.
            float imageHeight = CraftingStats.isCrafted(this.item) ? UIHelper.ph(18.0f) : UIHelper.ph(12.0f);
            Table recipeBottomWrap = new Table();
            if (CraftingStats.isCrafted(this.item)) {
                Table cardVertWrap1 = new Table();
                // With two or fewer recipe components, the name box gets a fixed width of
                // CARD_WIDTH / 1.85; for example, 400 gives about 216. With more components, the
                // width is left to the table.
                if (this.recipeCard.getCraftingComponents().size() <= 2) {
                    cardVertWrap1.add(nameBox).expandX().fillX().minHeight(UIHelper.dp(30.0f)).width(CraftingWindow.CARD_WIDTH / 1.85f);
                } else {
                    cardVertWrap1.add(nameBox).expandX().fillX().minHeight(UIHelper.dp(30.0f));
                }
                cardVertWrap1.row();
                cardVertWrap1.add(this.iconStack).expand().size(imageHeight).pad(UIHelper.dp(15.0f)).padTop(UIHelper.dp(30.0f));
                if (CraftingStats.isCrafted(this.item)) {
                    cardVertWrap1.row();
                    cardVertWrap1.add(craftTable);
                }
                recipeBottomWrap.add(cardVertWrap1).expandY().fillY().padTop(UIHelper.dp(10.0f)).padLeft(UIHelper.dp(10.0f)).padBottom(UIHelper.dp(10.0f));
                recipeBottomWrap.add(this.recipeCard).expand().fill().padTop(UIHelper.dp(10.0f)).padBottom(UIHelper.dp(10.0f)).padRight(UIHelper.dp(
                        15.0f)).padLeft(UIHelper.dp(-15.0f));
            } else {
                float rightSize = UIHelper.dp(20.0f);
                recipeBottomWrap.add(nameBox).minHeight(UIHelper.dp(30.0f)).expandX().fillX().padLeft(UIHelper.dp(10.0f)).padRight(UIHelper.dp(
                        10.0f)).padTop(UIHelper.dp(10.0f));
                recipeBottomWrap.row();
                recipeBottomWrap.add(new HowToGetItemCardList(CraftingWindow.this.skin, this.item, rightSize, rightSize, 12, 12,
                        3, null)).expand().top().fillX().padTop(UIHelper.dp(0.0f)).padRight(UIHelper.dp(14.0f)).padLeft(UIHelper.dp(14.0f)).padBottom(UIHelper
                        .dp(14.0f));
            }
            // Developer builds add a button that gives the user one of this item and rebuilds the
            // card. It sits under both columns, with negative padding so it takes no extra height.
            if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
                Button debugButton = Styles.createTextButton(CraftingWindow.this.skin, "Debug Give Item", 14,
                        ButtonColor.ORANGE);
                debugButton.addListener(new ChangeListener() {
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        ClientDebugActionHelper.giveItem(CraftCard.this.item, 1);
                        CraftCard.this.update();
                    }
                });
                recipeBottomWrap.row();
                recipeBottomWrap.add(debugButton).colspan(2).expandX().padBottom(-debugButton.getPrefHeight());
            }
            add(recipeBottomWrap);
        }

        /**
         * Only crafted items are rebuilt, so the recipe card and craft button state follow the
         * user's current items. An uncrafted card keeps its first layout.
         */
        public void update() {
            if (CraftingStats.isCrafted(this.item)) {
                doLayout();
            }
        }
    }

    /**
     * The item info card in column 0. It rebuilds fully on every update() because its owned count,
     * level colours and button states are all read during layout.
     */
    class FirstCard extends BaseCraftCard {
        private Button exchangeButton;
        private Table gearTitle;
        private ItemIcon itemIcon;

        public FirstCard(ItemType item, int currentHeroLevel) {
            super(item, currentHeroLevel, 0, null);
        }

        /**
         * Turns the two precomputed conditions into the error code reported through
         * GameStateManager.actionFailed, checking level before ticket ownership. For example,
         * isAvailable false with hasTicket true reports HERO_LEVEL_TOO_LOW. Only when both pass
         * does it return true.
         */
        private boolean chkTicketError(boolean isAvailable, boolean hasTicket, ItemType gearTicket) {
            try {
                if (!isAvailable) {
                    throw new ClientErrorCodeException(ClientErrorCode.HERO_LEVEL_TOO_LOW);
                } else if (hasTicket) {
                    return true;
                } else {
                    throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_GEAR_TICKET, DisplayStringUtil
                            .getItemString(gearTicket));
                }
            } catch (ClientErrorCodeException e) {
                GameStateManager.actionFailed(e);
                return false;
            }
        }

        /**
         * The button argument is the confirm prompt's yes button. An icon of this item flies from
         * it to the item icon over 0.5 seconds. After 0.5 seconds, if the card is still on a
         * stage, the exchange is sent through ClientActionHelper with the ticket and item names,
         * and the fly text and particle are shown. The exchange button is enabled again in every
         * case.
         */
        private void doExchangeAnimation(ItemType gearTicket, DFTextButton button) {
            RPG.app.getSoundManager().playSound(Sounds.crafting_moment.getAsset());
            Vector2 lastPos = this.itemIcon.localToStageCoordinates(new Vector2());
            Stage stage = getStage();
            if (stage != null) {
                final ItemIcon icon = new ItemIcon(CraftingWindow.this.skin, this.item);
                Vector2 source = button.localToStageCoordinates(new Vector2());
                icon.setSize(UIHelper.dp(60.0f), UIHelper.dp(60.0f));
                icon.setX(source.x);
                icon.setY(source.y);
                stage.addActor(icon);
                Tween moveTween = Tween.to(icon, 8, 0.5f).target(lastPos.x, lastPos.y);
                RPG.app.getTweenManager().add(moveTween);
                Tween tween2 = Tween.call(new TweenCallback() {
                    public void onEvent(int eventType, BaseTween<?> baseTween) {
                        icon.remove();
                    }
                }).delay(0.5f);
                RPG.app.getTweenManager().add(tween2);
            }
            Tween tween = Tween.call(new TweenCallback() {
                public void onEvent(int eventType, BaseTween<?> baseTween) {
                    String flyIconpt = FirstCard.this.item.name();
                    Stage stage = FirstCard.this.getStage();
                    if (stage != null) {
                        ClientActionHelper.exchangeItem(gearTicket.name(), flyIconpt, null);
                        UIHelper.showFlyText(DisplayStringUtil.getItemString(FirstCard.this.item) + " " + "+1", FirstCard.this.gearTitle
                                .localToStageCoordinates(new Vector2(FirstCard.this.gearTitle.getWidth() / 2.0f, FirstCard.this.gearTitle
                                        .getHeight())));
                        ParticleType ptype = ParticleType.Craft_normal;
                        final ParticleEffectActor vfx = new ParticleEffectActor(RPG.app.getAssetManager().getParticleEffect(ptype), false).pause();
                        vfx.setScale(1.0f);
                        vfx.setX(FirstCard.this.itemIcon.localToStageCoordinates(new Vector2(FirstCard.this.itemIcon.getWidth() / 2.0f, 0.0f)).x);
                        vfx.setY(FirstCard.this.itemIcon.localToStageCoordinates(new Vector2(0.0f, FirstCard.this.itemIcon.getHeight() / 2.0f)).y);
                        stage.addActor(vfx);
                        vfx.play();
                        Tween tween = Tween.call(new TweenCallback() {
                            public void onEvent(int i, BaseTween<?> baseTween) {
                                vfx.remove();
                            }
                        }).delay(0.5f);
                        RPG.app.getTweenManager().add(tween);
                    }
                    FirstCard.this.exchangeButton.setDisabled(false);
                }
            }).delay(0.5f);
            RPG.app.getTweenManager().add(tween);
        }

        /**
         * Animates only when the user owns at least the ticket cost. Otherwise nothing happens
         * here.
         */
        private void tryExchange(ItemType gearTicket, int gearTicketCost, DFTextButton button) {
            if (CraftingWindow.this.yourUser.getItemAmount(gearTicket) >= gearTicketCost) {
                doExchangeAnimation(gearTicket, button);
            }
        }

        /**
         * Exactly these three rarities are matched by getGearTicket and getTicketIcon as well. For
         * any rarity this returns true, those two methods return non-null.
         */
        public boolean chkGearRarity(Rarity gearRarity) {
            switch (gearRarity) {
                case CYAN:
                case ORANGE:
                case PURPLE:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Builds the info card: an offset item icon, the name bar, the level and owned-count row,
         * stats, description, and one of three bottom sections. The bottom section is a Done
         * button, equip with optional exchange, or an equipped badge. itemIcon and gearTitle are
         * set here because doExchangeAnimation uses their stage positions.
         */
        protected void doLayout() {
            super.doLayout();
            Table circlesTable = new Table();
            Table innerTable = new Table();
            innerTable.pad(UIHelper.dp(10.0f));
            float iconSize = UIHelper.dp(60.0f);
            // The icon is shifted up and left by 30% of its size, so a 60dp icon overhangs the
            // card by 18dp. The name text is padded by the remaining 42dp to clear it.
            float iconOffset = iconSize * 0.3f;
            ItemIcon icon = new ItemIcon(CraftingWindow.this.skin);
            icon.setType(this.item);
            // Stars are drawn only for an equipped item whose rarity is not WHITE. The maximum
            // star count is taken from that rarity.
            if (CraftingWindow.this.equippedItem != null) {
                Rarity rarity = ItemStats.getRarity(CraftingWindow.this.equippedItem.getType());
                if (rarity != Rarity.WHITE) {
                    int maxStars = EnchantingStats.getMaxStars(rarity);
                    icon.setStars(CraftingWindow.this.equippedItem.getStars(), maxStars, UIHelper.ph(3.5f));
                }
            }
            circlesTable.add(icon).size(iconSize).expand().top().left().padLeft(-iconOffset).padTop(-iconOffset);
            FirstCard.this.itemIcon = new ItemIcon(CraftingWindow.this.skin);
            FirstCard.this.itemIcon = icon;
            Stack itemStack = new Stack();
            Image background = Styles.colorImage(CraftingWindow.this.skin, 0.0f, 0.0f, 0.0f, 0.4f, false);
            String itemName = DisplayStringUtil.getItemString(this.item);
            // Names of 17 or more characters use size 14 text; shorter ones use size 18. For
            // example, a 10-character name uses 18.
            int textSize = itemName.length() >= 17 ? 14 : 18;
            WrappedLabel itemNameLabel = Styles.createLabel(itemName, Style.Fonts.Klepto_Shadow, textSize);
            itemNameLabel.setWrap(true);
            Table itemNameTable = new Table();
            itemNameTable.add(itemNameLabel).minWidth(UIHelper.dp(100.0f)).expandX().fillX().pad(UIHelper.dp(2.0f)).padLeft(iconSize - iconOffset).padRight(UIHelper.dp(5.0f));
            FirstCard.this.gearTitle = new Table();
            FirstCard.this.gearTitle = itemNameTable;
            itemStack.add(background);
            itemStack.add(itemNameTable);
            innerTable.add(itemStack).expandX().fillX().minHeight(iconSize - iconOffset);
            int itemAmount = CraftingWindow.this.yourUser.getItemAmount(this.item);
            WrappedLabel suffix = Styles.createLabel(Strings.ITEMS_AVAILABLE.format(UIHelper.formatNumber(itemAmount)), Style.Fonts.Klepto_Shadow,
                    16, Colors.get("soft_orange"));
            int requiredLevel = (int) ItemStats.getStat(this.item, StatType.REQUIRED_LEVEL);
            boolean hasRequiredLevel = this.currentHeroLevel >= requiredLevel;
            boolean hasItems = itemAmount > 0;
            Rarity gearRarity = ItemStats.getRarity(this.item);
            ItemType gearTicket = getGearTicket(gearRarity);
            int ticketAmount = CraftingWindow.this.yourUser.getItemAmount(gearTicket);
            // A ticket cost of -1 counts as not having tickets. Otherwise the user needs at least
            // the cost in tickets of the item's rarity.
            boolean hasGearTicket = GearTicketStats.getGearTicketCost(gearTicket) != -1 && ticketAmount >= GearTicketStats
                    .getGearTicketCost(gearTicket);
            // Exchange availability compares the team level with the required level, while
            // equipping compares the card's hero level.
            boolean isAvailableTicket = CraftingWindow.this.yourUser.getTeamLevel() >= requiredLevel;
            Table levelTable = new Table();
            // For the generic level of -1, only the owned count is shown. Otherwise the required
            // level is shown in red when the hero is below it, in the orange-coloured style
            // otherwise, and the owned count sits to its right.
            if (this.currentHeroLevel == -1) {
                levelTable.add(suffix).expandX().left();
            } else {
                if (requiredLevel > this.currentHeroLevel) {
                    levelTable.add(new WrappedLabel(DisplayStringUtil.getStatString(this.item, StatType.REQUIRED_LEVEL) + " " +
                            UIHelper.formatNumber(requiredLevel), CraftingWindow.this.requiredLabelStyleRed, RPG.app.getUICommon()));
                } else {
                    levelTable.add(new WrappedLabel(DisplayStringUtil.getStatString(this.item, StatType.REQUIRED_LEVEL) + " " +
                            UIHelper.formatNumber(requiredLevel), CraftingWindow.this.requiredLabelStyleBlue, RPG.app.getUICommon()));
                }
                levelTable.add(suffix).expandX().right().padLeft(UIHelper.dp(5.0f));
            }
            Table statsTable;
            // Base item stats are shown when nothing is equipped or the current screen is a
            // SimulationScreen. Otherwise the equipped-to hero's gear stats with enchant increases
            // are shown.
            if (CraftingWindow.this.equippedItem == null || (RPG.app.getScreenManager().getScreen() instanceof SimulationScreen)) {
                statsTable = CraftingWindow.this.getItemStatsTable(this.item);
            } else {
                statsTable = CraftingWindow.this.getItemStatsTable(RPG.app.getYourUser().getHero(CraftingWindow.this.equippedItem
                                .getHeroEquippedTo()),
                        CraftingWindow.this.slot, CraftingWindow.this.equippedItem);
            }
            innerTable.row();
            innerTable.add(levelTable).expandX().fillX().padLeft(UIHelper.dp(5.0f)).padRight(UIHelper.dp(5.0f));
            innerTable.row();
            innerTable.add(statsTable).expandX().left().padLeft(UIHelper.dp(2.0f));
            innerTable.row();
            innerTable.add(CraftingWindow.this.getDescription(this.item)).expand().top().fillX().left().pad(UIHelper.dp(5.0f));
            if (CraftingWindow.this.equippedItem == null) {
                if (this.currentHeroLevel == -1) {
                    Button closeButton = Styles.createTextButton(CraftingWindow.this.skin, Strings.DONE, 14, ButtonColor.BLUE);
                    closeButton.addListener(new ChangeListener() {
                        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                            CraftingWindow.this.hide();
                            TutorialTransitionEvent.fireButtonPress(actor);
                        }
                    });
                    innerTable.row();
                    innerTable.add(closeButton).minWidth(CraftingWindow.CARD_WIDTH * 0.5f).expandX();
                } else if (CraftingWindow.this.equipListener != null) {
                    Table exchangeButtonStack = new Table();
                    if (chkGearRarity(gearRarity)) {
                        // A gray exchange button still reacts to presses. chkTicketError then
                        // reports why the exchange is not possible.
                        ButtonColor color = isAvailableTicket && hasGearTicket ? ButtonColor.BLUE : ButtonColor.GRAY;
                        FirstCard.this.exchangeButton = Styles.createTextButton(CraftingWindow.this.skin, "", 12, color);
                        FirstCard.this.exchangeButton.addListener(new ChangeListener() {
                            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                                // After the checks pass, the button is disabled and a confirm
                                // prompt opens. BUTTON_2 marks the yes button as used and starts
                                // the exchange from it. CANCEL re-enables the button only if yes
                                // was never pressed, because after yes the exchange animation
                                // re-enables it.
                                if (FirstCard.this.chkTicketError(isAvailableTicket, hasGearTicket, gearTicket)) {
                                    FirstCard.this.exchangeButton.setDisabled(true);
                                    int ticketCount = GearTicketStats.getGearTicketCost(gearTicket);
                                    final UseGearTicketConfirm ticketPrompt = new UseGearTicketConfirm(gearTicket, ticketCount, FirstCard.this.item);
                                    ticketPrompt.setListener(new DecisionListener() {
                                        public void onDecision(DecisionResult result) {
                                            if (result == DecisionResult.BUTTON_2) {
                                                ticketPrompt.setYesButtonFlg(true);
                                                FirstCard.this.tryExchange(gearTicket, ticketCount, ticketPrompt.getYesButton());
                                            } else if (result == DecisionResult.CANCEL && !ticketPrompt.isYesButtonFlg()) {
                                                FirstCard.this.exchangeButton.setDisabled(false);
                                            }
                                        }
                                    });
                                    ticketPrompt.show();
                                }
                            }
                        });
                        Table resourceTable = new Table();
                        Image resourceImage = new Image(CraftingWindow.this.skin.getDrawable(getTicketIcon(gearRarity)));
                        resourceTable.add(resourceImage).expandX().left().size(UIHelper.dp(20.0f), UIHelper.dp(20.0f)).padLeft(UIHelper.dp(10.0f));
                        Table costTable = new Table();
                        costTable.add(Styles.createLabel(UIHelper.formatNumber(GearTicketStats.getGearTicketCost(gearTicket)), Style.Fonts
                                .Swanse_Shadow, 14)).expandX();
                        Table exchangeWrapTable = new Table();
                        exchangeWrapTable.add(FirstCard.this.exchangeButton).minWidth(CraftingWindow.CARD_WIDTH * 0.35f).left();
                        exchangeWrapTable.row();
                        exchangeWrapTable.add(resourceTable).padTop(UIHelper.dp(-35.0f)).left();
                        exchangeWrapTable.row();
                        exchangeWrapTable.add(costTable).padTop(UIHelper.dp(-35.0f)).center();
                        WrappedLabel buttonLabel = Styles.createLabel(Strings.GEAR_EXCHANGE, Style.Fonts.Klepto_Shadow, 18);
                        exchangeButtonStack.add(buttonLabel).padBottom(buttonLabel.getPrefHeight() * -0.3f).padTop(buttonLabel.getPrefHeight() *
                                -0.7f);
                        exchangeButtonStack.row();
                        exchangeButtonStack.add(exchangeWrapTable).size(UIHelper.dp(100.0f), UIHelper.dp(35.0f));
                        buttonLabel.toFront();
                    }
                    // The equip listener is always called and decides the outcome itself. The
                    // window closes only when the user owns the item and the hero meets the
                    // required level.
                    Button equipButton = Styles.createTextButton(CraftingWindow.this.skin, Strings.EQUIP, 14, hasRequiredLevel &&
                            hasItems ? ButtonColor.BLUE : ButtonColor.GRAY);
                    equipButton.setName(UIComponentName.CRAFTING_WINDOW_EQUIP_BUTTON.name());
                    equipButton.addListener(new ChangeListener() {
                        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                            if (CraftingWindow.this.equipListener != null) {
                                CraftingWindow.this.equipListener.onItemPressed(FirstCard.this.item);
                            }
                            if (hasItems && hasRequiredLevel) {
                                CraftingWindow.this.hide();
                            }
                            TutorialTransitionEvent.fireButtonPress(actor);
                        }
                    });
                    innerTable.row();
                    // Ticket rarities place exchange and equip side by side. Other rarities get a
                    // single centred equip button at half the card width.
                    if (chkGearRarity(gearRarity)) {
                        Table bottomTable = new Table();
                        bottomTable.add(exchangeButtonStack);
                        bottomTable.add(equipButton).minWidth(CraftingWindow.CARD_WIDTH * 0.35f).right().padLeft(UIHelper.dp(6.0f)).padRight(UIHelper.dp(5.0f));
                        innerTable.add(bottomTable);
                    } else {
                        innerTable.add(equipButton).minWidth(CraftingWindow.CARD_WIDTH * 0.5f).expandX();
                    }
                }
            } else {
                // An item is already equipped, so the card shows a checkmark and equipped label
                // over a dark backing instead of any action buttons.
                Stack equipStack = new Stack();
                Table labelTable = new Table();
                Image equipImage = new Image(CraftingWindow.this.skin.getDrawable("base/guild/input_checkmark"), Scaling.fit);
                Label equipLabel = Styles.createLabel(Strings.ITEM_EQUIPPED, Style.Fonts.Klepto_Shadow, 16, "green");
                labelTable.add(equipImage).size(equipLabel.getPrefHeight()).padBottom(UIHelper.dp(-2.0f));
                labelTable.add(equipLabel).pad(UIHelper.dp(5.0f)).padLeft(UIHelper.dp(3.0f));
                equipStack.add(Styles.colorImage(CraftingWindow.this.skin, 0.0f, 0.0f, 0.0f, 0.4f, true));
                equipStack.add(labelTable);
                innerTable.row();
                innerTable.add(equipStack).minWidth(CraftingWindow.CARD_WIDTH * 0.5f).expandX().padBottom(UIHelper.dp(5.0f));
            }
            // Developer builds add a give-item button that rebuilds this card, with negative
            // padding of 1.5 times its height so the card keeps its size.
            if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
                Button debugButton = Styles.createTextButton(CraftingWindow.this.skin, "Debug Give Item", 14, ButtonColor.ORANGE);
                debugButton.addListener(new ChangeListener() {
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        ClientDebugActionHelper.giveItem(FirstCard.this.item, 1);
                        FirstCard.this.update();
                    }
                });
                innerTable.row();
                innerTable.add(debugButton).expandX().padBottom((-debugButton.getPrefHeight()) * 1.5f);
            }
            add(innerTable);
            add(circlesTable);
        }

        /**
         * Maps a rarity to its gear ticket item. Rarities other than these three return null.
         */
        public ItemType getGearTicket(Rarity gearRarity) {
            switch (gearRarity) {
                case CYAN:
                    return ItemType.GEAR_TICKET_CYAN;
                case ORANGE:
                    return ItemType.GEAR_TICKET_ORANGE;
                case PURPLE:
                    return ItemType.GEAR_TICKET_PURPLE;
                default:
                    return null;
            }
        }

        /**
         * Returns the skin drawable name for the ticket icon shown on the exchange button, or null
         * for rarities without a ticket.
         */
        public String getTicketIcon(Rarity gearRarity) {
            switch (gearRarity) {
                case CYAN:
                    return "external_items/external_items/gear_ticket_nobg_cyan";
                case ORANGE:
                    return "external_items/external_items/gear_ticket_nobg_orange";
                case PURPLE:
                    return "external_items/external_items/gear_ticket_nobg_purple";
                default:
                    return null;
            }
        }

        /**
         * Always relays out the card, unlike CraftCard.update, so the owned count, level colours
         * and button states match the latest user data.
         */
        public void update() {
            doLayout();
        }
    }
}
