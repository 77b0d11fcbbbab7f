package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Map;

/**
 * The info card of a hero in a lineup: its name, level and power, and either its skills or
 * nothing more. The button switches between the two views for every hero card; the card is then
 * shown again through the action the opener gives.
 */
public class HeroInfoWidget extends MiniUnitStatsCard {
    /** Whether hero cards list the skills; kept between cards. */
    private static boolean showSkills;

    public HeroInfoWidget(RPGSkin skin, UnitData unit, boolean top, final Runnable onAction) {
        super(skin, unit, null);
        // A card opened for a hero near the top is shown below it.
        setDisplayBelow(top);
        if (showSkills) {
            for (Map.Entry<SkillType, Integer> skill : unit.getSkills()) {
                // Skills at zero are left out.
                if (skill.getValue() > 0) {
                    addStat(DisplayStringUtil.getSkillString(skill.getKey()), UIHelper.formatNumber(skill.getValue()));
                }
            }
        }
        // The button names the view it switches to.
        DFTextButton toggle = Styles.createTextButton(skin, showSkills ? Strings.STATS : Strings.SKILLS, 12, ButtonColor.BLUE);
        toggle.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                showSkills = !showSkills;
                // With no action, the toggle changes only the cards made after it.
                if (onAction != null) {
                    onAction.run();
                }
            }
        });
        contentTable.add(toggle).colspan(2).padTop(UIHelper.dp(4));
    }
}
