package com.prirevik.rpg.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.widgets.RPGTableButton;
import com.prirevik.rpg.util.UIHelper;

/**
 * A card showing one piece of data: a title band over the card's content, on the card's
 * background. The card's parts are built by createAbstractCardUI, which the constructor calls
 * before a subclass's own constructor runs; subclasses fill cardContent afterwards. A card that is
 * not clickable is disabled.
 *
 * @param <T> the data the card shows
 */
public abstract class AbstractCard<T> extends Table {
    protected final RPGSkin skin;
    protected T data;
    protected RPGTableButton card;
    protected Table titleTable;
    protected WrappedLabel titleLabel;
    protected Table cardContent;
    protected Stack cardContentStack;

    public AbstractCard(RPGSkin skin, T data) {
        this.skin = skin;
        this.data = data;
        // This runs before a subclass's field initializers and constructor. Overrides of getTitle,
        // getTitleStyle, getCardBackground and isClickable therefore see subclass fields still
        // null or zero.
        createAbstractCardUI();
    }

    protected abstract String getTitle();

    protected WrappedLabel.LabelStyle getTitleStyle() {
        return Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, Style.color.white);
    }

    protected Drawable getCardBackground() {
        return skin.getDrawable("base/textures/parchment");
    }

    protected boolean isClickable() {
        return false;
    }

    /** Builds the card: the button with the background, the title band, and the content table. */
    protected void createAbstractCardUI() {
        card = new RPGTableButton(getCardBackground());
        card.getTable().pad(UIHelper.dp(8));
        titleTable = new Table();
        // The title is read only once, here. A later change has to set titleLabel's text.
        titleLabel = new WrappedLabel(getTitle(), getTitleStyle(), RPG.app.getUICommon());
        titleLabel.setWrap(true);
        titleTable.add(titleLabel).expandX().fillX();
        cardContent = new Table();
        cardContentStack = new Stack();
        // The content sits in a stack so that subclasses can lay more actors over it.
        cardContentStack.add(cardContent);
        card.getTable().add(titleTable).expandX().fillX().padTop(UIHelper.dp(5));
        card.getTable().row();
        card.getTable().add(cardContentStack).expand().fill();
        add(card).expand().fill();
        // The disabled look is the up look, so a card that is not clickable looks like an enabled
        // one.
        card.getStyle().disabled = card.getStyle().up;
        if (!isClickable()) {
            // While disabled, ButtonClickListener ignores its clicks and ClickSound plays nothing.
            card.setDisabled(true);
        }
    }
}
