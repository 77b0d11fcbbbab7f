package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * A hero's legendary path: a row for each of its legendary quests, in order. Opening it marks the
 * quests as viewed.
 */
public class LegendaryPathPrompt extends BorderedWindow {

    public LegendaryPathPrompt(UnitData hero) {
        super(Strings.LEGENDARY_PATH);
        // Rows follow the order QuestHelper gives.
        for (Integer questID : QuestHelper.getLegendaryQuests(hero.getType())) {
            scrollContent.add(new LegendaryQuestRow(skin, questID)).expandX().fillX().padBottom(UIHelper.dp(4));
            scrollContent.row();
        }
        // An empty expanding cell keeps the rows at the top.
        scrollContent.add().expand();
        // The quests are marked viewed when the prompt is built, whether or not it is shown.
        ClientActionHelper.viewLegendaryQuests(hero.getType());
    }
}
