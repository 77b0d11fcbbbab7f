/*
 * Shows one hero's skin progress as a list card: portrait, name, owned-skin count, mastery skin
 * status, and a sale badge when a custom skin's event price differs from its base price. The
 * constructor builds every child widget. The portrait, the highlight border and the click listener
 * are attached only by initialLayout, which runs once, on the first update that happens while the
 * card is on screen. setUnitData either applies the data at once or sets a pending flag, which act
 * and draw check each frame through checkUnitLayout, so off-screen cards do no work until they
 * scroll into view. layout puts the portrait at the left, the info table beside it, and the
 * background, highlight and sale overlay inside the inset background area.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

public class HeroSkinCard extends WidgetGroup {
    
    /**
     * In layout the background is inset on each side by (1 - 0.95) of the card width; for example,
     * a 400-wide card gets a 20-unit inset per side and a 360-wide background.
     */
    private static final float BG_HORIZONTAL_PERCENT = 0.95f;
    /**
     * The background, the highlight and the info table all take this fraction of the card height,
     * measured from the bottom.
     */
    private static final float BG_VERTICAL_PERCENT = 0.9f;
    private Label masterySkinPrefixLabel;
    private Label skinCountPrefixLabel;
    private DFFormatLabel skinCountLabel;
    private Label masterySkinStateLabel;
    private Label heroName;
    private Image borderHighlight;
    private Table infoTable;
    private Table saleTable;
    
    protected UnitData unitData;

    /**
     * Set when setUnitData runs while the card is off screen, and cleared by checkUnitLayout once
     * the update has been applied.
     */
    private boolean unitDataLayoutPending = false;
    private UnitView unitDisplay;
    private BackgroundImage background;
    private IHeroSummaryCardListener cardListener;
    
    /**
     * Guards initialLayout so the portrait, border and click listener are added only once, whether
     * setUnitData or checkUnitLayout gets there first.
     */
    private boolean initialLayoutComplete = false;
    
    public HeroSkinCard(RPGSkin skin) {
        setTouchable(Touchable.enabled);
        background = new BackgroundImage(skin.getDrawable("base/textures/list_panel_smalll"));
        addActor(background);
        
        unitDisplay = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        unitDisplay.fillLayout();
        heroName = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        borderHighlight = new Image(skin.getDrawable("base/borders/border_highlight"));
        borderHighlight.setVisible(false);
        
        masterySkinStateLabel = Styles.createWrappedLabel("", Style.Fonts.Swanse_Shadow, 12, "white", 8);
        skinCountLabel = new DFFormatLabel("", Styles.makeStyle(Style.Fonts.Swanse_Shadow, 12, "white"));
        masterySkinPrefixLabel = Styles.createLabel(Strings.MASTERY_SKIN_PREFIX, Style.Fonts.Swanse_Shadow, 12, "white");
        skinCountPrefixLabel = Styles.createLabel(Strings.SKINS_OWNED_PREFIX, Style.Fonts.Swanse_Shadow, 12, "white");

        Table statsTable = new Table();
        statsTable.top();
        statsTable.add(masterySkinPrefixLabel);
        statsTable.add(masterySkinStateLabel).expandX().fillX().padLeft(UIHelper.dp(3));
        statsTable.row();
        statsTable.add(skinCountPrefixLabel);
        // The count takes the width its column is given: its own width is only the last one it
        // was laid out at, and as a minimum it would widen the card's text past the card.
        statsTable.add(skinCountLabel).expandX().fillX().left().padLeft(UIHelper.dp(3)).minWidth(0);
        
        infoTable = new Table();
        infoTable.add(heroName).left().padLeft(UIHelper.dp(-4));
        infoTable.row();
        infoTable.add(statsTable).expand().fill().minHeight(UIHelper.dp(10)).padBottom(UIHelper.dp(4));

        addActor(infoTable);
        
        // 70% of card height
        float height = HeroManagementScreen.HERO_CARD_HEIGHT * 0.7f;
        
        saleTable = new Table();
        Image saleBadge = new Image(skin.getDrawable("common/common/sale_badge_right_corner"), Scaling.fit);
        Table saleTextTable = new Table();
        Label saleLabel = null;
        // Each language places and rotates the sale text differently over the corner badge, and
        // Russian also enlarges the badge to 80% of the card height. The origin is set to the
        // table's preferred top-right corner after the label is added, so the rotation pivots
        // there. Transform must be enabled for the rotation to affect drawing.
        switch(LanguageHelper.getPreferredLanguage()) {
        case RUSSIAN:
            saleLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 12);
            saleTextTable.add(saleLabel)
            .padLeft(saleLabel.getPrefHeight() * -2.25f)
            .padBottom(saleLabel.getPrefHeight() * -1.75f)
            .padRight(saleLabel.getPrefHeight() * 0.25f);
            saleTextTable.setOrigin(saleTextTable.getPrefWidth(), saleTextTable.getPrefHeight());
            saleTextTable.setTransform(true);
            saleTextTable.rotateBy(-42);
            height = HeroManagementScreen.HERO_CARD_HEIGHT * 0.8f;
            break;
        case GERMAN:
            saleLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 12);
            saleTextTable.add(saleLabel)
            .padLeft(saleLabel.getPrefHeight() * -0.5f);
            saleTextTable.setOrigin(saleTextTable.getPrefWidth(), saleTextTable.getPrefHeight());
            saleTextTable.setTransform(true);
            saleTextTable.rotateBy(-42);
            break;
        case ENGLISH:
            saleLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 14);
            saleTextTable.add(saleLabel)
            .padLeft(saleLabel.getPrefHeight() * 0.5f)
            .padBottom(saleLabel.getPrefHeight() * 0.5f);
            saleTextTable.setOrigin(saleTextTable.getPrefWidth(), saleTextTable.getPrefHeight());
            saleTextTable.setTransform(true);
            saleTextTable.rotateBy(-45);
            break;
        case FRENCH:
            saleLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 12);
            saleTextTable.add(saleLabel)
            .padLeft(saleLabel.getPrefHeight() * 0.25f)
            .padBottom(saleLabel.getPrefHeight() * 0.25f);
            saleTextTable.setOrigin(saleTextTable.getPrefWidth(), saleTextTable.getPrefHeight());
            saleTextTable.setTransform(true);
            saleTextTable.rotateBy(-45);
            break;
        default:
            saleLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 12);
            saleTextTable.add(saleLabel)
            .padLeft(saleLabel.getPrefHeight() * -0.5f);
            saleTextTable.setOrigin(saleTextTable.getPrefWidth(), saleTextTable.getPrefHeight());
            saleTextTable.setTransform(true);
            saleTextTable.rotateBy(-42);
            break;
        }
        
        Stack saleStack = new Stack();
        saleStack.add(saleBadge);
        saleStack.add(saleTextTable);
        
        // The badge cell is square, pinned to the top-right, and the negative top pad shifts it up
        // by 3% of the card height.
        saleTable.add(saleStack)
            .size(height)
            .expand()
            .top()
            .right()
            .padTop(HeroManagementScreen.HERO_CARD_HEIGHT * -0.03f);

        addActor(saleTable);
        // Stays hidden until updateUnitDataLayout finds a discounted custom skin.
        saleTable.setVisible(false);
    }

    /**
     * Runs from both act and draw and does nothing unless an update is pending and the card is on
     * screen. A deferred update is therefore applied on the first frame the card scrolls into
     * view.
     */
    private void checkUnitLayout() {
        if (!unitDataLayoutPending || !isOnScreen()) {
            return;
        }
        
        if (!initialLayoutComplete) {
            initialLayout();
            initialLayoutComplete = true;
        }
        
        updateUnitDataLayout();
        unitDataLayoutPending = false;
    }
    
    /**
     * The checks run in a fixed order: a hero with no data is locked, then ownership wins, then an
     * absent or unreleased mastery skin gives COMING_SOON, then rarity below PURPLE gives
     * PROMOTE_HERO, and only then is a mastery quest needed. For example, a released skin on a
     * blue hero gives PROMOTE_HERO even when a quest exists.
     */
    private static MasterySkinState getMasterySkinState(UnitType type, User user) {
        UnitData unitData = user.getHero(type);
        ItemType masterySkin = ItemStats.getMasterySkinForUnit(type);
        
        if (unitData == null) {
            return MasterySkinState.HERO_LOCKED;
        }
        
        if (user.getItemAmount(masterySkin) > 0) {
            return MasterySkinState.OWNED;
        }
        
        if (masterySkin == ItemType.DEFAULT || !ItemStats.isItemReleased(masterySkin, false)) {
            return MasterySkinState.COMING_SOON;
        } else if (unitData.getRarity().ordinal() < Rarity.PURPLE.ordinal()) {
            return MasterySkinState.PROMOTE_HERO;
        } else if (QuestHelper.getMasteryQuest(type) != 0) {
            return MasterySkinState.DO_EXPEDITION_BATTLES;
        } else {
            return MasterySkinState.COMING_SOON;
        }
    }
    
    /**
     * Starts at 1 for the default skin, then adds one for each custom skin held and one if the
     * mastery skin is held. For example, 2 of 3 custom skins plus the mastery skin gives 4.
     */
    private static int getOwnedSkinCountForUnit(UnitType type, IUser<?> user) {
        int ownedSkins = 1; // default skin
        for (ItemType item : ItemStats.getCustomSkinsForUnit(type)) {
            if (user.getItemAmount(item) > 0) {
                ownedSkins++;
            }
        }
        if (user.getItemAmount(ItemStats.getMasterySkinForUnit(type)) > 0) {
            ownedSkins++;
        }
        return ownedSkins;
    }
    
    /**
     * Adding the border and the portrait after the background and tables puts them above those in
     * draw order. The click is forwarded only when pointer 0 pressed, so a tap from a second
     * finger is ignored.
     */
    private void initialLayout() {
        addActor(borderHighlight);
        addActor(unitDisplay);
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (cardListener != null && getPressedPointer() == 0) {
                    cardListener.cardClicked(unitData);
                }
            }
        });
    }
    
    /**
     * Requires every ascendant to be visible, then converts the card's local origin to stage
     * coordinates and tests only vertical overlap with the screen height. For example, a card 80
     * tall at stage y = -50 still counts, because -50 + 80 > 0.
     */
    private boolean isOnScreen() {
        if (ascendantsVisible()) {
            Vector2 heartPos = TempVars.obtainVec2();
            heartPos.x = 0f;
            heartPos.y = 0f;
            heartPos = localToStageCoordinates(heartPos);
            return heartPos.y + getHeight() > 0 && heartPos.y < UIHelper.ph(100);
        }
        return false;
    }
    
    /**
     * True if the user's newSkins map holds the hero's mastery skin or any of its custom skins.
     */
    private boolean shouldShowRedDot(UnitData unitData) {
        List<ItemType> customSkins = ItemStats.getCustomSkinsForUnit(unitData.getType());
        
        if (RPG.app.getYourUser().getExtra().newSkins.containsKey(ItemStats.getMasterySkinForUnit(unitData.getType()))) {
            return true;
        }
        
        for (int i = 0; i < customSkins.size(); i++) {
            if (RPG.app.getYourUser().getExtra().newSkins.containsKey(customSkins.get(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The skin total is the custom skins plus the default skin, plus the mastery skin when the
     * hero has one. For example, 3 custom skins and a mastery skin, 2 of them owned, formats as 2
     * of 5. A level-0 hero is drawn desaturated with white prefixes, and a levelled hero gets soft
     * orange prefixes.
     */
    private void updateUnitDataLayout() {
        List<ItemType> customSkins = ItemStats.getCustomSkinsForUnit(unitData.getType());
        int skinsOwned = getOwnedSkinCountForUnit(unitData.getType(), RPG.app.getYourUser());
        int numSkins = customSkins.size() + 1;
        if (ItemStats.getMasterySkinForUnit(unitData.getType()) != ItemType.DEFAULT) {
            numSkins++;
        }
        skinCountLabel.setText(Strings.RUNE_SHRINE_RESULTS_COUNT.format(skinsOwned, numSkins));
        
        MasterySkinState state = getMasterySkinState(unitData.getType(), RPG.app.getYourUser());
        masterySkinStateLabel.setText(getMasterySkinStateString(state));
        
        heroName.setText(unitData.getDisplayName());
        this.unitDisplay.setUnitData(unitData, null);
        this.unitDisplay.setDarknessLevel(0);
        this.unitDisplay.setDesaturated(unitData.getLevel() == 0);
        this.unitDisplay.setRedDotVisible(shouldShowRedDot(unitData));
        borderHighlight.setVisible(false);

        if (unitData.getLevel() == 0) {
            masterySkinPrefixLabel.setColor(Colors.get("white"));
            skinCountPrefixLabel.setColor(Colors.get("white"));
        } else {
            masterySkinPrefixLabel.setColor(Colors.get("soft_orange"));
            skinCountPrefixLabel.setColor(Colors.get("soft_orange"));
        }
        
        // Reset before the scan so a card given another hero does not keep the previous badge.
        // Only custom skins are checked, and the first price that differs from DIAMOND_PRICE shows
        // the badge.
        saleTable.setVisible(false);
        for (ItemType skin : customSkins) {
            int price = (int) ItemStats.getStat(skin, StatType.DIAMOND_PRICE);
            int possibleNewPrice = SpecialEventsHelper.getSkinPrice(skin, price);
            if (possibleNewPrice != price) {
                saleTable.setVisible(true);
                break;
            }
        }
    }
    
    @Override
    public void act(float delta) {
        // A pending update is applied after the children have acted.
        super.act(delta);
        checkUnitLayout();
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Checking here as well means a card that has just become visible draws with current data,
        // even on a frame where act did not run.
        checkUnitLayout();
        super.draw(batch, parentAlpha);
    }
    
    public enum MasterySkinState {
        HERO_LOCKED,
        OWNED,
        COMING_SOON,
        PROMOTE_HERO,
        DO_EXPEDITION_BATTLES
    }

    /**
     * There is a case for every enum value. Both PROMOTE_HERO and DO_EXPEDITION_BATTLES show the
     * same available text.
     */
    protected String getMasterySkinStateString(MasterySkinState state) {
        switch(state) {
        case COMING_SOON:
            return Strings.COMING_SOON_BOSS_PIT.toString();
        case DO_EXPEDITION_BATTLES:
        case PROMOTE_HERO:
            return Strings.AVAILABLE.toString();
        case HERO_LOCKED:
            return Strings.LOCKED.toString();
        case OWNED:
            return Strings.OWNED_NO_COLON.toString();
        default:
            return null;
        }
    }

    public UnitData getUnitData() {
        return unitData;
    }

    @Override
    public void layout() {
        super.layout();
        // The portrait is 13% of the screen width and the full card height. Shifting it by minus
        // its left edge lines up its content with the card's left side.
        unitDisplay.setSize(UIHelper.pw(13), getHeight());
        unitDisplay.layout();
        unitDisplay.setPosition(-unitDisplay.getLeft(), getHeight() * 0.015f);
        float height = getHeight();
        // The info table starts after the portrait frame and leaves a strip 45% of the card height
        // wide at the right, where the sale badge sits.
        infoTable.setBounds(unitDisplay.getFrameWidth(), 0, getWidth() - unitDisplay.getFrameWidth() - (height * 0.45f), getHeight() * BG_VERTICAL_PERCENT);
        infoTable.layout();

        // fall back to the short name if the full one is too long
        Vector2 namePos = heroName.localToAscendantCoordinates(this, new Vector2());
        // infoTable.layout has already placed the name, so its position is final here. For
        // example, a name at x = 120 with width 170 on a 400-wide card reaches 290, which is at
        // least 280, so the short name is used. updateUnitDataLayout restores the full name, and
        // the next layout checks again.
        if (namePos.x + heroName.getWidth() >= getWidth() * 0.7f) {
            heroName.setText(DisplayStringUtil.getUnitShortString(unitData.getType()));
        }
        
        float width = getWidth();
        float BG_BUFFER = (1f - BG_HORIZONTAL_PERCENT) * width;
        background.setBounds(BG_BUFFER, 0, width - BG_BUFFER - BG_BUFFER, getHeight() * BG_VERTICAL_PERCENT);
        borderHighlight.setBounds(BG_BUFFER, 0, width - BG_BUFFER - BG_BUFFER, getHeight() * BG_VERTICAL_PERCENT);
        // The sale overlay covers exactly the background, so the badge's top-right corner meets
        // the background's corner.
        saleTable.setBounds(background.getX(), background.getY(), background.getWidth(), background.getHeight());
    }
    
    public void setCardListener(IHeroSummaryCardListener listener) {
        cardListener = listener;
    }
    
    /**
     * On-screen cards update immediately. Otherwise the work is deferred to checkUnitLayout, which
     * also runs the one-time initial layout. Calling this on screen before any act or draw runs
     * that initial layout here first.
     */
    public void setUnitData(UnitData data) {
        unitData = data;
        if (isOnScreen()) {
            if (!initialLayoutComplete) {
                initialLayout();
                initialLayoutComplete = true;
            }
            updateUnitDataLayout();
        } else {
            unitDataLayoutPending = true;
        }
    }
    
    /**
     * cardClicked receives the card's unitData as it stands when the click happens.
     */
    public interface IHeroSummaryCardListener {
        void cardClicked(UnitData unitData);
    }
}
