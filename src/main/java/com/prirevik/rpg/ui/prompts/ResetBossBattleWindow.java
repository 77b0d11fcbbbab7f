/*
 * Builds a column of reset buttons under the chapter title, each wrapped by resetButton with its
 * reset type. The free and item buttons appear only when free resets remain or the user holds at
 * least one stage reset item. The diamond button is always added. Each button hides the window and
 * passes its type to the listener with waitForServer set to true.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.bossbattle.BossBattleStats;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * Offers the ways to reset the boss battle's current stage: a free reset while some are left
 * today, a stage reset item when the user holds one, or diamonds at today's price. The chosen way
 * goes to the listener, which sends it and waits for the server.
 */
public class ResetBossBattleWindow extends BorderedWindow {

    public ResetBossBattleWindow(long eventID, BossBattleInfo info, int chapter, final ResetBossBattleListener listener) {
        super(WindowStyle.SUB_WINDOW, Strings.BOSS_BATTLE_RESET_BUTTON);
        User user = RPG.app.getYourUser();
        content.add(Styles.createLabel(BossBattleCampaignHelper.getChapterTitle(chapter, info.eventName), Style.Fonts.Klepto_Shadow, 16, "soft_orange"))
                .padBottom(UIHelper.dp(8.0f));
        content.row();

        // With 2 free resets, the green button shows that count in its label; with 0 or fewer, it
        // is left out.
        int freeResets = BossBattleCampaignHelper.getFreeResets(eventID, user);
        if (freeResets > 0) {
            content.add(resetButton(Styles.createTextButton(skin, Strings.BOSS_BATTLE_RESET_FREE_REMAINDER_BUTTON.format(freeResets), 14, ButtonColor.GREEN),
                    BossBattleCampaignHelper.BossBattleResetType.FREE, listener)).pad(UIHelper.dp(3.0f));
            content.row();
        }
        // A single item is enough to show the button; the count itself is not displayed.
        if (user.getItemAmount(BossBattleCampaignHelper.ITEM_BOSS_BATTLE_STAGE_RESET) > 0) {
            content.add(resetButton(Styles.createTextButton(skin, Strings.BOSS_BATTLE_RESET_BUTTON, 14, ButtonColor.BLUE),
                    BossBattleCampaignHelper.BossBattleResetType.ITEM, listener)).pad(UIHelper.dp(3.0f));
            content.row();
        }
        // The price depends on how many of the event's daily uses the user has already spent
        // today, counted under the free reset use type. BossBattleStats maps that count to a
        // diamond cost.
        int cost = BossBattleStats.getStageResetCost(user.getDailyUses(BossBattleCampaignHelper.getFreeResetDailyUseType(eventID)));
        content.add(resetButton(Styles.createResourceButton(skin, Strings.BOSS_BATTLE_RESET_BUTTON, ResourceType.DIAMONDS, cost, 14, ButtonColor.ORANGE),
                BossBattleCampaignHelper.BossBattleResetType.PAID, listener)).pad(UIHelper.dp(3.0f));
    }

    /**
     * Attaches the close-and-report listener to a button of any style and returns the same button,
     * so the call can go straight into a cell.
     */
    private Button resetButton(Button button, final BossBattleCampaignHelper.BossBattleResetType type, final ResetBossBattleListener listener) {
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
                listener.doReset(type, true);
            }
        });
        return button;
    }
}
