package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.widgets.AbstractHeader;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.UIHelper;

/**
 * A menu screen: a background, the common header with the resource bars, the drop-down menu and
 * the back button, and a content table that fills the space under the header. Subclasses call
 * super.createUI() first and then fill content, or put their own title into the header's content
 * area.
 */
public abstract class BaseMenuScreen extends BaseScreen {
    protected AbstractHeader header;
    protected Table content;

    public BaseMenuScreen(String screenName) {
        super(screenName);
        // The header's resource bars follow the user's resources while the screen is shown.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                // User events can arrive before createUI has built the header, or when the screen
                // has none.
                if (header == null) {
                    return;
                }
                switch (event.getProperty()) {
                    case GOLD:
                        header.resourceEvent(ResourceType.GOLD);
                        break;
                    case DIAMONDS:
                        header.resourceEvent(ResourceType.DIAMONDS);
                        break;
                    case STAMINA:
                    // A team level change refreshes the stamina bar, the same as a stamina change.
                    case TEAM_LEVEL:
                        header.resourceEvent(ResourceType.STAMINA);
                        break;
                    // All token kinds and runicite share the DEFAULT refresh.
                    case BAZAAR_TOKENS:
                    case COLISEUM_TOKENS:
                    case EXPEDITION_TOKENS:
                    case FIGHT_TOKENS:
                    case GUILD_TOKENS:
                    case SOULMART_TOKENS:
                    case RUNICITE:
                    case GUILD_WAR_TOKENS:
                        header.resourceEvent(ResourceType.DEFAULT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The default background is the desaturated slate texture.
     */
    protected void createBackground() {
        RPGImage background = new RPGImage(skin.getDrawable("base/textures/blue_slate_texture"), Scaling.fill);
        background.setFillParent(true);
        background.setDesaturate(true);
        rootStack.add(background);
    }

    /**
     * A null header leaves the whole screen to the content table.
     */
    public AbstractHeader createHeader() {
        return new BaseScreenHeader(skin, true, UIHelper.HEADER_HEIGHT);
    }

    @Override
    public void createUI() {
        createBackground();
        content = new Table();
        header = createHeader();
        if (header == null) {
            // Without a header the content fills the root stack with no top padding.
            rootStack.add(content);
            return;
        }
        // The content takes the height left under the header, which counts as at least
        // HEADER_HEIGHT; the header is added last so its drop-down menu draws over the content.
        float headerHeight = Math.max(header.getPrefHeight() - UIHelper.dp(5.0f), UIHelper.HEADER_HEIGHT);
        rootStack.add(new Container<Table>(content).fill().padTop(headerHeight));
        // The header, drop-down menu included, is capped at 90% of the screen height.
        rootStack.add(new Container<AbstractHeader>(header).top().fillX().maxHeight(UIHelper.ph(90.0f)));
        header.toFront();
    }

    public AbstractHeader getHeader() {
        return header;
    }

    /** True while the header's drop-down menu is open. */
    public boolean isMainMenuOpen() {
        return header != null && header.isMenuOpen();
    }

    @Override
    public void hide() {
        if (header != null) {
            // The drop-down menu never stays open while the screen is hidden.
            header.closeMenu(false);
        }
        super.hide();
    }

    @Override
    public void show() {
        super.show();
        if (header != null) {
            // The header is shown after the base screen's show has run.
            header.show();
        }
    }

    @Override
    public void updateForTutorial() {
        super.updateForTutorial();
        if (header != null) {
            header.updateForTutorial();
        }
    }
}
