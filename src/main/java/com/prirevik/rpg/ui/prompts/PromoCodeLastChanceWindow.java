/*
 * A small prompt asking whether the user has a promo code, with a last-chance note. Enter code
 * hides it and opens a RedeemCodeWindow; No thanks only hides it. Building the window sets the
 * viewed-last-chance user flag, so the flag is recorded at construction, before show is called.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

public class PromoCodeLastChanceWindow extends BorderedWindow {

    public PromoCodeLastChanceWindow() {
        super(WindowStyle.SUB_WINDOW);

        WrappedLabel questionLabel = Styles.createLabel(Strings.PROMO_HAVE_A_CODE_QUESTION, Style.Fonts.Klepto_Shadow, 18);

        WrappedLabel lastChance = Styles.createLabel(Strings.PROMO_LAST_CHANCE, Style.Fonts.Klepto_Shadow, 14, "soft_orange");

        Button yes = Styles.createTextButton(skin, Strings.PROMO_ENTER_CODE, 14, ButtonColor.BLUE);
        yes.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
                new RedeemCodeWindow().show();
            }
        });

        Button no = Styles.createTextButton(skin, Strings.PROMO_NO_THANKS, 14, ButtonColor.ORANGE);
        no.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });

        // Both labels span the two columns; the buttons then share one row, each at least 20% of
        // the screen width.
        content.add(questionLabel).colspan(2).expandX().padTop(UIHelper.dp(-5));
        content.row();

        content.add(lastChance).colspan(2).expand().pad(UIHelper.dp(10));
        content.row();

        content.add(yes).minWidth(UIHelper.pw(20)).expandX().padRight(UIHelper.dp(5));
        content.add(no).minWidth(UIHelper.pw(20)).expandX().padLeft(UIHelper.dp(5));

        // Runs during construction, so the flag is set even if the window is never shown.
        ClientActionHelper.setFlag(UserFlag.VIEWED_LAST_CHANCE_PROMO_WINDOW, true);
    }

    /**
     * Returns false for the base window's hide-on-click check; the yes and no buttons both call
     * hide().
     */
    @Override
    protected boolean shouldHideOnClick() {
        return false;
    }
}
