/*
 * Checks a resource amount against UpperLimit and, when it is over the limit, shows a window whose
 * OK and cancel buttons report to a listener before hiding. checkLimit is the static entry point
 * and always returns the computed limit type. The static upperLimitWindow holds the most recently
 * created window and is cleared in remove. The static isHideLimitWindow flag governs only calls
 * made without a listener: a built-in listener sets it on OK and clears it on cancel. While the
 * flag is set, those listener-less calls create no window.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.UpperLimit;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class UpperLimitWindow
        extends BorderedWindow {
    public static UpperLimitWindow upperLimitWindow;
    private static boolean isHideLimitWindow = false;

    /**
     * isFreeWill selects the free-will info text; upperLimitWindow passes true exactly when the
     * caller supplied its own listener.
     */
    public UpperLimitWindow(boolean isFreeWill, UpperLimitListener upperLimitListener) {
        super(WindowStyle.TAN_BACKGROUND, Strings.UPPER_LIMIT);

        WrappedLabel upperLimitInfo;
        if (isFreeWill) {
            upperLimitInfo = Styles.createWrappedLabel(Strings.UPPER_LIMIT_FREE_WILL_INFO, Fonts.Klepto_Shadow, 14, 1);
        } else {
            upperLimitInfo = Styles.createWrappedLabel(Strings.UPPER_LIMIT_INFO, Fonts.Klepto_Shadow, 14, 1);
        }

        Button OKbutton = Styles.createTextButton(skin, "OK", 14, ButtonColor.BLUE);
        OKbutton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The listener runs before hide, so it sees the window still present.
                upperLimitListener.onOkUpperLimit();
                UpperLimitWindow.this.hide();
            }
        });
        Button CloseButton = Styles.createTextButton(skin, "Chancel", 14, ButtonColor.RED);
        CloseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                upperLimitListener.onCloseUpperLimit();
                UpperLimitWindow.this.hide();
            }
        });

        Table buttonTable = new Table();
        // Each button's minimum width is the other's preferred width, and uniform() sizes both
        // cells alike, so the pair comes out equal in width.
        buttonTable.add(CloseButton).minWidth(OKbutton.getPrefWidth()).uniform().fill();
        buttonTable.add(OKbutton).minWidth(CloseButton.getPrefWidth()).uniform().fill().padLeft(UIHelper.dp(80.0F));

        Table adTable = new Table();

        this.content.add(upperLimitInfo).padBottom(UIHelper.dp(5.0F)).expandX().fillX();
        this.content.row();
        // An empty table occupies its own row between the info text and the buttons.
        this.content.add(adTable).expandX();
        this.content.row();
        this.content.add(buttonTable).minWidth(UIHelper.pw(20.0F)).padTop(UIHelper.dp(10.0F));
    }

    public static UpperLimit.UpperLimitType checkLimit(ResourceType type, int value, UpperLimitListener upperLimitListener) {
        UpperLimit.UpperLimitType upperLimitType = UpperLimit.checkLimit((IUser) RPG.app.getYourUser(), type, value);
        // Only ALREADY_OVER_LIMIT and OVER_LIMIT open a window; every other type returns without
        // UI.
        switch (upperLimitType) {
            case ALREADY_OVER_LIMIT:
            case OVER_LIMIT:
                upperLimitWindow(upperLimitListener);
                break;
            default:
                break;
        }
        return upperLimitType;
    }

    private static void upperLimitWindow(UpperLimitListener upperLimitListener) {
        // A caller-supplied listener always gets a window; with null, a window appears only while
        // isHideLimitWindow is false.
        if (upperLimitListener != null) {
            upperLimitWindow = new UpperLimitWindow(true, upperLimitListener);
            upperLimitWindow.show();
        } else if (!isHideLimitWindow) {
            upperLimitWindow = new UpperLimitWindow(false, new UpperLimitListener() {
                @Override
                public void onCloseUpperLimit() {
                    isHideLimitWindow = false;
                }

                @Override
                public void onOkUpperLimit() {
                    isHideLimitWindow = true;
                }
            });
            upperLimitWindow.show();
        }
    }

    @Override
    public boolean remove() {
        // Clears the static reference whenever this window is removed, then defers to the normal
        // removal.
        upperLimitWindow = null;
        return super.remove();
    }

    public interface UpperLimitListener {
        void onOkUpperLimit();

        void onCloseUpperLimit();
    }
}
