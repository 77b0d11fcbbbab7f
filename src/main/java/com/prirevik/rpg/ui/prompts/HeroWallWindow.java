package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.GetHeroWall;
import com.prirevik.rpg.network.messages.HeroWall;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The posts players have left on one hero's wall, asked from the server when the window opens.
 * Each post can be liked once.
 */
public class HeroWallWindow extends BorderedWindow {
    private final Table posts = new Table();

    public HeroWallWindow(UnitType heroType) {
        super(WindowStyle.DEFAULT, DisplayStringUtil.getUnitString(heroType));
        posts.add(Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 16, "white"));
        scrollContent.add(posts).expandX().fillX();

        final GetHeroWall request = new GetHeroWall();
        request.heroType = heroType;
        request.setListener(HeroWall.class, new MessageListener<HeroWall>() {
            @Override
            public void onReceive(MessageContext context, final HeroWall wall) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        RPG.app.getSocialDataManager().handleHeroWall(wall);
                        layoutPosts(wall);
                    }
                });
                request.removeListener(wall.getClass());
            }
        });
        RPG.app.getNetworkProvider().sendMessage(request);
    }

    private void layoutPosts(HeroWall wall) {
        posts.clearChildren();
        for (final Chat post : wall.posts) {
            final DFTextButton likeButton = Styles.createTextButton(skin, "+1", 12, ButtonColor.BLUE);
            likeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    ClientActionHelper.likeHeroWallPost(post.chatID.longValue());
                    likeButton.setDisabled(true);
                }
            });
            posts.add(Styles.createLabel(post.sender.name, Style.Fonts.Klepto_Shadow, 14, "soft_orange")).left().padTop(UIHelper.dp(4.0f));
            posts.add(likeButton).right();
            posts.row();
            posts.add(Styles.createWrappedLabel(post.message, Style.Fonts.Swanse_Shadow, 14, 8)).colspan(2).expandX().fillX();
            posts.row();
        }
    }
}
