/*
 * Builds a chat button with a chat icon drawn over its upper part, with every size derived from
 * moduleScale. The given listener receives the button's change events.
 */
package com.prirevik.rpg.ui.widgets.chat;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;

public class HeroChatButton extends Stack {

    public HeroChatButton(RPGSkin skin, float moduleScale, ChangeListener listener) {

        Button chatButton = Styles.createButton(skin, ButtonColor.CHAT);
        chatButton.addListener(listener);
        Image chat = new Image(skin.getDrawable("base/chat/icon_chat_on"), Scaling.fit);
        Table iconTable = new Table();
        // The icon is a square of 0.6 × moduleScale, pinned to the top with a 0.15 × moduleScale
        // gap. For example, a moduleScale of 100 gives a 60-unit icon 15 units below the top.
        iconTable.add(chat).expand().size(0.6f * moduleScale).top().padTop(0.15f * moduleScale);
        // The icon lies over the button: taps go through it to the button.
        iconTable.setTouchable(Touchable.disabled);

        // The button is added first, so the icon table is drawn on top of it.
        Stack chatWrapper = new Stack();
        chatWrapper.add(chatButton);
        chatWrapper.add(iconTable);

        Table chatWrapperTable = new Table();
        // The stacked button is 0.945 × moduleScale wide and 1 × moduleScale tall, and sits
        // left-aligned in a cell that expands horizontally.
        chatWrapperTable.add(chatWrapper).expandX().left().size(0.945F * moduleScale, 1 * moduleScale);
        add(chatWrapperTable);
    }

}
