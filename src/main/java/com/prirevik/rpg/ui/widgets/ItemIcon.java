package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ItemInfoWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * The icon of an item in a frame of its rarity's colour, with how many there are, its enchanting
 * stars and a check mark for a received item. With the info window on, a tap opens the item's
 * info window.
 */
public class ItemIcon extends PressableStack implements InfoWidgetProvider {
    protected final RPGSkin skin;
    private final Image frame;
    private final Image icon;
    private final WrappedLabel countLabel;
    private final Table starTable;
    private final Image receivedIcon;
    private final Array<Image> stars = new Array<>();
    private ItemType type;
    private int count;
    private boolean showOneCount;
    private boolean showZeroCount;
    private boolean showInfoWindow;
    private boolean desaturate;

    public ItemIcon(RPGSkin skin) {
        this(skin, ItemType.DEFAULT, 0);
    }

    public ItemIcon(RPGSkin skin, ItemType type) {
        this(skin, type, 0);
    }

    public ItemIcon(RPGSkin skin, ItemType type, int count) {
        this.skin = skin;
        frame = new Image(skin.getDrawable("base/items/frame"), Scaling.stretch);
        icon = new Image();
        icon.setScaling(Scaling.fit);
        Table countTable = new Table();
        countLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12);
        countLabel.setAlignment(Align.bottomRight);
        countTable.add(countLabel).expand().bottom().right().pad(UIHelper.dp(3));
        starTable = new Table();
        starTable.bottom();
        Table receivedTable = new Table();
        receivedIcon = new Image(skin.getDrawable("base/textures/check"), Scaling.fit);
        receivedIcon.setVisible(false);
        receivedTable.add(receivedIcon).size(UIHelper.dp(20)).expand().top().right();
        add(frame);
        add(icon);
        add(starTable);
        add(countTable);
        add(receivedTable);
        countTable.setTouchable(Touchable.disabled);
        starTable.setTouchable(Touchable.disabled);
        receivedTable.setTouchable(Touchable.disabled);
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (showInfoWindow && ItemIcon.this.type != null && ItemIcon.this.type != ItemType.DEFAULT) {
                    new ItemInfoWindow(ItemIcon.this.type).show();
                }
            }
        });
        setPressAnimEnabled(false);
        this.count = count;
        setType(type);
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
        boolean shown = type != null && type != ItemType.DEFAULT;
        icon.setDrawable(shown ? skin.getDrawable(UIHelper.getItemIcon(skin, type)) : null);
        frame.setColor(shown ? Colors.get(UIHelper.getRarityColor(ItemStats.getRarity(type))) : Color.GRAY);
        updateCount();
        updateDesaturate();
    }

    public void setItemCount(int count) {
        this.count = count;
        updateCount();
    }

    public void setCount(int count) {
        setItemCount(count);
    }

    public int getItemCount() {
        return count;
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
        boolean shown = count > 1 || (count == 1 && showOneCount) || (count == 0 && showZeroCount);
        countLabel.setVisible(shown);
        countLabel.setText(UIHelper.formatNumber(count));
        countLabel.setColor(count == 0 ? Colors.get(Style.color.soft_red) : Color.WHITE);
    }

    public void setShowInfoWindow(boolean showInfoWindow) {
        this.showInfoWindow = showInfoWindow;
        if (showInfoWindow) {
            setPressAnimEnabled(true);
        }
    }

    /** Greys the icon out, as for an item that is not had or not usable. */
    public void setDesaturate(boolean desaturate) {
        this.desaturate = desaturate;
        updateDesaturate();
    }

    private void updateDesaturate() {
        icon.setColor(desaturate ? Color.GRAY : Color.WHITE);
    }

    public void setReceivedIconVisible(boolean visible) {
        receivedIcon.setVisible(visible);
    }

    /** Shows the item's stars out of the most it can have, each star the given size. */
    public void setStars(int count, int max, float size) {
        clearStars();
        for (int i = 0; i < max; i++) {
            Image star = new Image(skin.getDrawable(i < count ? "base/textures/star" : "base/textures/star_empty"), Scaling.fit);
            stars.add(star);
            starTable.add(star).size(size).padBottom(-size / 3);
        }
    }

    public void clearStars() {
        stars.clear();
        starTable.clearChildren();
    }

    /** The stage position of the centre of the index-th star. */
    public Vector2 getStarPosition(int index) {
        validate();
        if (index < 0 || index >= stars.size) {
            return localToStageCoordinates(new Vector2(getWidth() / 2, 0));
        }
        Image star = stars.get(index);
        return star.localToStageCoordinates(new Vector2(star.getWidth() / 2, star.getHeight() / 2));
    }

    @Override
    public Vector2 getInfoPosition() {
        return localToStageCoordinates(new Vector2(getWidth() / 2, getHeight()));
    }

    /** An item icon opens a window rather than a tooltip. */
    @Override
    public InfoWidget getInfoWidget() {
        return null;
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
