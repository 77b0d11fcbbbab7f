/*
 * Builds a list of the user's blocked players. It shows a loading line and sends a GetBlockedList
 * request on creation, then rebuilds the rows on the render thread when the BlockedList answer
 * arrives. Each row's button reads and changes the block state through the social data manager
 * when tapped, so the button tracks that manager and not the list that was received.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.BlockedList;
import com.prirevik.rpg.network.messages.GetBlockedList;
import com.prirevik.rpg.network.messages.PlayerRow;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * The players the user has blocked, asked from the server when the window opens. Each row's
 * button toggles the block: an unblocked player's button turns gray and blocks them again.
 */
public class BlockedPlayersWindow extends BorderedWindow {
    /**
     * Shows the loading line until the answer replaces it.
     */
    private final Table rows = new Table();

    public BlockedPlayersWindow() {
        super(WindowStyle.DEFAULT, Strings.BLOCKED_LIST);
        rows.add(Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 16, "white"));
        scrollContent.add(rows).expandX().fillX();

        final GetBlockedList request = new GetBlockedList();
        // The listener is attached before the request is sent, so an early answer is not missed.
        request.setListener(BlockedList.class, new MessageListener<BlockedList>() {
            @Override
            public void onReceive(MessageContext context, final BlockedList response) {
                // Answers can arrive off the render thread, and scene2d actors must be changed on
                // it, so the layout is posted there.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        layoutRows(response);
                    }
                });
                // Drops the listener after the first answer, so the request reacts only once.
                request.removeListener(response.getClass());
            }
        });
        RPG.app.getNetworkProvider().sendMessage(request);
    }

    private void layoutRows(BlockedList list) {
        rows.clearChildren();
        // A missing or empty list leaves a single label in place of rows.
        if (list.users == null || list.users.isEmpty()) {
            rows.add(Styles.createLabel(Strings.BLOCKED_LIST, Style.Fonts.Klepto_Shadow, 16, "soft_blue"));
            return;
        }
        for (PlayerRow player : list.users) {
            // Captured as a final value, so each button's listener acts on its own player.
            final long playerID = player.info.iD.longValue();
            final DFTextButton toggle = Styles.createTextButton(skin, Strings.BLOCK, 14, ButtonColor.ORANGE);
            toggle.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The state is read at tap time: a first tap unblocks and greys the button,
                    // and a second tap blocks again and turns it white, but only if blockUser
                    // reports success.
                    if (RPG.app.getSocialDataManager().isBlocked(playerID)) {
                        RPG.app.getSocialDataManager().unblockUser(playerID);
                        toggle.setColor(0.5f, 0.5f, 0.5f, 1.0f);
                    } else if (RPG.app.getSocialDataManager().blockUser(playerID)) {
                        toggle.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    }
                }
            });
            rows.add(Styles.createLabel(player.info.name, Style.Fonts.Klepto_Shadow, 16, "white")).expandX().left().pad(UIHelper.dp(4.0f));
            rows.add(toggle).right().pad(UIHelper.dp(4.0f));
            rows.row();
        }
    }
}
