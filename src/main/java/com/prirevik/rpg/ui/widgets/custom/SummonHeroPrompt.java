/*
 * Reads, at construction, the hero type's stone item, the stones needed, the stones held and the
 * gold cost for the type's starting stars, and shows them with a summon button. The button is gray
 * and disabled while stones fall short. On click it checks gold, opening the get-gold prompt if
 * gold is too low, and otherwise calls unlockHero. The unlock callback hides the window, then
 * reports to the listener twice: first through the inherited two-argument onResult, then through
 * the three-argument one carrying this window.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Asks whether to summon a hero from its soul stones: the stones the player has of those needed,
 * and the gold the summoning costs. Summoning tells the listener the outcome, also with this
 * window as the context.
 */
public class SummonHeroPrompt extends BorderedWindow {

    /** Told the outcome of the summoning. */
    public interface SummonListener extends ActionListener {
        /**
         * Called after the inherited two-argument onResult, with this prompt as context, when the
         * prompt is already hidden.
         */
        void onResult(boolean success, Object result, WidgetGroup context);
    }

    public SummonHeroPrompt(UnitData unit, final SummonListener listener) {
        super(DisplayStringUtil.getUnitString(unit.getType()));
        final UnitType type = unit.getType();
        ItemType stone = UnitStats.getStoneType(type);
        int needed = UnitStats.getUnlockStones(type);
        // Read once, so the count label and button state do not change if stones arrive while the
        // window is open.
        int had = yourUser.getItemAmount(stone);
        // The cost depends only on the type's starting star count and is fixed at construction.
        // Gold itself is checked only on click.
        final int cost = UnitStats.getUnlockCost(UnitStats.getStartingStars(type));

        ItemIcon stoneIcon = new ItemIcon(skin, stone);
        content.add(stoneIcon).size(UIHelper.dp(60)).pad(UIHelper.dp(5));
        content.row();
        // Shows held over needed, for example 30/80 in soft red, turning green once held reaches
        // needed.
        content.add(Styles.createLabel(UIHelper.formatNumber(had) + "/" + UIHelper.formatNumber(needed), Style.Fonts.Klepto_Shadow,
                18, had >= needed ? Style.color.green : Style.color.soft_red));
        content.row();
        DFTextButton summonButton = Styles.createResourceButton(skin, Strings.SUMMON_HERO, ResourceType.GOLD, cost, 16,
                had >= needed ? ButtonColor.GREEN : ButtonColor.GRAY);
        // Disabled exactly when held is below needed, matching the gray colour chosen above.
        summonButton.setDisabled(had < needed);
        summonButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Gold is read at click time, so gold gained after the window opened counts. Too
                // little opens the gold prompt and leaves this window up.
                if (yourUser.getResource(ResourceType.GOLD) < cost) {
                    UINavHelper.showGetResourcePrompt(ResourceType.GOLD);
                    return;
                }
                ClientActionHelper.unlockHero(type, new ActionListener() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        // The window is hidden before either listener call runs, whether the
                        // unlock succeeded or not.
                        hide();
                        listener.onResult(success, result);
                        listener.onResult(success, result, SummonHeroPrompt.this);
                    }
                });
            }
        });
        content.add(summonButton).minWidth(UIHelper.dp(120)).pad(UIHelper.dp(10));
    }
}
