/*
 * Shows a small panel of attachment options for a chat input: one entry opens PostHeroesWindow
 * and, when the runes destination is accessible, a second entry opens PostRunesWindow. Both
 * windows receive the same text field, room, hero wall type and recipient id that this widget was
 * built with. The panel swaps in chat-specific background and notch drawables and places its
 * pointer and content itself, pushing the content back inside the horizontal range from 0 to
 * MAX_X.
 */
package com.prirevik.rpg.ui.widgets.chat;

import static com.prirevik.rpg.util.UIHelper.dp;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.prompts.PostHeroesWindow;
import com.prirevik.rpg.ui.prompts.PostRunesWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class ChatAttachWidget extends InfoWidget {
    public ChatAttachWidget(RPGSkin skin, final WrappedTextField textInput, final ChatRoomType room, final UnitType heroWallType, final long toUserID) {
        super(skin);

        Table heroesTab = new Table();
        Image heroesImage = new Image(skin.getDrawable("common/common/icon_heroes"), Scaling.fit);
        WrappedLabel heroesQuestion = Styles.createLabel(Strings.CHAT_POST_HEROES, Style.Fonts.Klepto_Shadow, 14);
        heroesTab.add(heroesImage).size(dp(26)).padLeft(dp(3)).padRight(dp(3));
        heroesTab.add(heroesQuestion).expandX().left().padRight(dp(3));
        // Tables only pass touches to their children by default, so the tab has to be made
        // touchable for its own click listener to fire on taps anywhere in the row.
        heroesTab.setTouchable(Touchable.enabled);
        heroesTab.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new PostHeroesWindow(textInput, room, heroWallType, toUserID).show();
            }
        });
        contentTable.add(heroesTab).expandX().fillX().padBottom(dp(5)).padTop(dp(3));

        // The runes entry is added only when canAccessRunes allows the RUNES destination.
        if (UINavHelper.canAccessRunes(false, UINavHelper.Destination.RUNES)) {
            Table runesTab = new Table();
            Image runesImage = new Image(skin.getDrawable(UIHelper.getRuneSlotStone(RuneEquipSlot.MAJOR_1)), Scaling.fit);
            WrappedLabel runesQuestion = Styles.createLabel(Strings.CHAT_POST_RUNES, Style.Fonts.Klepto_Shadow, 14);
            runesTab.add(runesImage).size(dp(26)).padLeft(dp(3)).padRight(dp(3));
            runesTab.add(runesQuestion).expandX().left().padRight(dp(3));
            runesTab.setTouchable(Touchable.enabled);
            runesTab.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    new PostRunesWindow(textInput, room, heroWallType, toUserID).show();
                }
            });
            // Calling row() before the add places the runes tab under the heroes tab.
            contentTable.row();
            contentTable.add(runesTab).expandX().fillX().padBottom(dp(3));
        }
    }

    @Override
    protected String getBackground() {
        return "base/chat_2_3/chat_panel";
    }

    @Override
    protected String getNotch() {
        return "base/chat_2_3/chat_panel_notch";
    }

    @Override
    public void updatePointerPosition() {
        // Nothing is positioned until an info position has been set.
        if (infoPosition == null) {
            return;
        }
        
        // Lays the content out first so the preferred sizes used below are up to date.
        contentTable.validate();
        // When shown below, the pointer is flipped 180° about its centre and the panel hangs under
        // it; otherwise the pointer sits on infoPosition and the panel rests on top of it. In both
        // cases the panel overlaps the pointer by the background's bottom height, less a small dp
        // gap. The panel is centred on the x position, e.g. x 200 with prefWidth 160 gives left
        // edge 120.
        if (displayBelow()) {
            pointer.setOrigin(pointer.getWidth() / 2, pointer.getHeight() / 2);
            pointer.setRotation(180f);

            pointer.setPosition(infoPosition.x - pointer.getWidth() / 2, infoPosition.y - pointer.getHeight());
            contentTable.setPosition(infoPosition.x - contentTable.getPrefWidth() / 2,
                                     pointer.getY() - contentTable.getPrefHeight() +
                                     contentTable.getBackground().getBottomHeight() +
                                     dp(1.5f));
        } else {
            pointer.setPosition(infoPosition.x - pointer.getWidth() / 2, infoPosition.y);
            contentTable.setPosition(infoPosition.x - contentTable.getPrefWidth() / 2,
                                     pointer.getY() + pointer.getHeight() -
                                     contentTable.getBackground().getBottomHeight() +
                                     dp(0.75f));
        }
        
        // The right edge is clamped first and the left edge second, so a panel wider than MAX_X
        // ends at x 0 and overflows on the right. Only the panel moves; the pointer stays on
        // infoPosition. For example, with MAX_X 480, x 400 and width 160, x becomes 320.
        if (contentTable.getX() + contentTable.getWidth() > MAX_X) {
            contentTable.setX(MAX_X - contentTable.getWidth());
        }
        if (contentTable.getX() < 0) {
            contentTable.setX(0);
            return;
        }
    }
    
    
}
