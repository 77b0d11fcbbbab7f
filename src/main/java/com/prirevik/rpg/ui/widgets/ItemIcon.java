package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * The icon of an item in a border of its rarity's colour: gear and other items as their picture,
 * soul stones on a stone, skins in a frame, with a badge of the kind at the top left. Over it are
 * how many there are, the item's enchanting stars and a check mark for a received item. With the
 * info window on, a tap shows the item's info card.
 */
public class ItemIcon extends IconDisplay<ItemType> {
    protected Image border;
    protected Image gearIcon;
    protected Image stoneIcon;
    protected Image skinIcon;
    protected Image typeImage;
    private WrappedLabel countLabel;
    private Table starTable;
    private Image receivedIcon;
    /**
     * These are kept in the order they are shown, so getStarPosition can find a star by its index.
     */
    private final Array<Image> stars = new Array<>();
    private int count;
    private boolean showOneCount;
    private boolean showZeroCount;
    private boolean desaturate;

    public ItemIcon(RPGSkin skin) {
        // ItemType.DEFAULT stands for no item: a grey border with no picture.
        this(skin, ItemType.DEFAULT, 0);
    }

    public ItemIcon(RPGSkin skin, ItemType type) {
        this(skin, type, 0);
    }

    public ItemIcon(RPGSkin skin, ItemType type, int count) {
        super(skin);
        // The icon's hit test ignores an icon that is not enabled, so it is enabled here for taps.
        setTouchable(Touchable.enabled);
        this.count = count;
        setType(type);
    }

    @Override
    protected void initUI() {
        super.initUI();
        border = new Image(skin.getDrawable("base/items/frame"), Scaling.stretch);
        gearIcon = new Image();
        gearIcon.setScaling(Scaling.fit);
        stoneIcon = new Image(skin.getDrawable("base/items/stone"), Scaling.fit);
        skinIcon = new Image(skin.getDrawable("base/items/skin_frame"), Scaling.fit);
        typeImage = new Image();
        typeImage.setScaling(Scaling.fit);
        countLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12);
        countLabel.setAlignment(Align.bottomRight);
        starTable = new Table();
        starTable.bottom();
        receivedIcon = new Image(skin.getDrawable("common/common/icon_check"), Scaling.fit);
        receivedIcon.setVisible(false);

        Table iconTable = new Table();
        // The picture is inset from the border.
        iconTable.add(container).expand().fill().pad(UIHelper.dp(4));
        Table typeTable = new Table();
        typeTable.add(typeImage).size(UIHelper.dp(14)).expand().top().left();
        Table countTable = new Table();
        countTable.add(countLabel).expand().bottom().right().pad(UIHelper.dp(3));
        Table receivedTable = new Table();
        receivedTable.add(receivedIcon).size(UIHelper.dp(20)).expand().top().right();
        for (Table layer : new Table[] {typeTable, countTable, receivedTable}) {
            layer.setTouchable(Touchable.disabled);
        }
        starTable.setTouchable(Touchable.disabled);
        // The layers are drawn back to front: stone, picture, skin frame, border, kind badge,
        // stars, count and check mark.
        add(stoneIcon);
        add(iconTable);
        add(skinIcon);
        add(border);
        add(typeTable);
        add(starTable);
        add(countTable);
        add(receivedTable);
    }

    @Override
    public void setType(ItemType type) {
        super.setType(type);
        // A null or DEFAULT type shows no item.
        boolean shown = type != null && type != ItemType.DEFAULT;
        ItemCategory category = shown ? ItemStats.getCategory(type) : null;
        gearIcon.setDrawable(shown ? skin.getDrawable(UIHelper.getItemIcon(skin, type)) : null);
        container.setActor(gearIcon);
        stoneIcon.setVisible(category == ItemCategory.STONE);
        skinIcon.setVisible(shown && ItemStats.isSkin(type));
        // The kind badge is shown only for stones and heroes, so the category is never null below.
        typeImage.setVisible(category == ItemCategory.STONE || category == ItemCategory.HERO);
        if (typeImage.isVisible()) {
            // The category is lower-cased with Locale.US, so the drawable name does not depend on
            // the device's locale. STONE gives "base/items/type_stone".
            typeImage.setDrawable(skin.getDrawable("base/items/type_" + category.name().toLowerCase(java.util.Locale.US)));
        }
        border.setVisible(true);
        border.setColor(shown ? Colors.get(getFrameColor(type)) : Color.GRAY);
        // The count and the greying are kept across type changes and applied again.
        updateCount();
        updateDesaturate();
    }

    /** The name of the colour of the item's border: its rarity's. */
    protected String getFrameColor(ItemType itemType) {
        return UIHelper.getRarityColor(ItemStats.getRarity(itemType));
    }

    /** Shows the resource's picture in place of an item's, in a white border. */
    protected void setResourceType(ResourceType resource) {
        // The type is set to DEFAULT without this class's setType, so the item picture is not
        // redrawn. getInfoWidget also gives no card for a resource.
        super.setType(ItemType.DEFAULT);
        gearIcon.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(resource)));
        container.setActor(gearIcon);
        stoneIcon.setVisible(false);
        skinIcon.setVisible(false);
        typeImage.setVisible(false);
        border.setVisible(true);
        border.setColor(Color.WHITE);
        updateCount();
        updateDesaturate();
    }

    public void setItemCount(int count) {
        this.count = count;
        updateCount();
    }

    /**
     * This is the same as setItemCount.
     */
    public void setCount(int count) {
        setItemCount(count);
    }

    /** Shows the count of a single item ("1"); by default only counts above one are shown. */
    public void setShowOneCount(boolean showOneCount) {
        this.showOneCount = showOneCount;
        updateCount();
    }

    public void setShowZeroCount(boolean showZeroCount) {
        this.showZeroCount = showZeroCount;
        updateCount();
    }

    private void updateCount() {
        // Counts above one are always shown. One is shown only with showOneCount, zero only with
        // showZeroCount, and a negative count never.
        boolean shown = count > 1 || (count == 1 && showOneCount) || (count == 0 && showZeroCount);
        countLabel.setVisible(shown);
        // The text is set even while hidden, so showing it later gives the present count.
        countLabel.setText(UIHelper.formatNumber(count));
        // A zero count is red, so a missing item stands out.
        countLabel.setColor(count == 0 ? Colors.get(Style.color.soft_red) : Color.WHITE);
    }

    /** Greys the icon out, as for an item that is not had or not usable. */
    public void setDesaturate(boolean desaturate) {
        this.desaturate = desaturate;
        updateDesaturate();
    }

    private void updateDesaturate() {
        // Only the picture is greyed, not the border or the overlays.
        gearIcon.setColor(desaturate ? Color.GRAY : Color.WHITE);
    }

    public void setReceivedIconVisible(boolean visible) {
        receivedIcon.setVisible(visible);
    }

    /** Shows the item's stars out of the most it can have, each star the given size. */
    public void setStars(int count, int max, float size) {
        clearStars();
        for (int i = 0; i < max; i++) {
            // Stars below count are filled. With 2 of 5, two are filled and three empty. A count
            // above max fills them all.
            Image star = new Image(skin.getDrawable(i < count ? "base/textures/star" : "base/textures/star_empty"), Scaling.fit);
            stars.add(star);
            // The negative pad pulls the stars down by a third of their size over the icon's
            // bottom edge. A size of 18 gives -6.
            starTable.add(star).size(size).padBottom(-size / 3);
        }
    }

    public void clearStars() {
        // Both are cleared together, so the list matches the shown stars.
        stars.clear();
        starTable.clearChildren();
    }

    /** The stage position of the centre of the index-th star. */
    public Vector2 getStarPosition(int index) {
        // The layout is validated first, so the star positions read are current.
        validate();
        if (index < 0 || index >= stars.size) {
            // An index with no star gives the bottom centre of the icon.
            return localToStageCoordinates(new Vector2(getWidth() / 2, 0));
        }
        Image star = stars.get(index);
        return star.localToStageCoordinates(new Vector2(star.getWidth() / 2, star.getHeight() / 2));
    }

    /** The item's info card, below the icon when the icon is high on the screen. */
    @Override
    public InfoWidget getInfoWidget() {
        // No card is given unless the info window is on and the icon shows an item.
        if (!showInfoWindow || type == null || type == ItemType.DEFAULT) {
            return null;
        }
        // An anchor above half the stage height opens the card below the icon. On an 800-high
        // stage, an anchor at y 500 does so.
        boolean top = getInfoPosition().y > RPG.app.getStage().getHeight() / 2;
        return MiniItemInfoCard.createCard(skin, type, top);
    }
}
