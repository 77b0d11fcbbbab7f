package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A hero after a won battle: its portrait with its experience bar filling from where it was to
 * where the battle's experience took it (glowing if it rose a level), and the experience won.
 */
public class UnitBattleOutcomeView extends Table {

    public UnitBattleOutcomeView(RPGSkin skin, UnitData hero, int xpGained, float width, float height) {
        final UnitExpView view = new UnitExpView(skin);
        view.setUnitData(hero, null);
        // At least 1, so the shares below never divide by zero.
        int toNext = Math.max(1, UnitStats.getEXPToNextLevel(hero.getLevel()));
        final float now = (float) hero.getEXP() / toNext;
        // Experience before the battle, as a share of the present level. A value below 0 means the
        // gain crossed a level: 30 EXP now after a gain of 50 gives -20 / toNext.
        float before = (float) (hero.getEXP() - xpGained) / toNext;
        final boolean leveledUp = before < 0;
        // After a level up, the bar starts empty and fills to the present share.
        view.setXPPercent(leveledUp ? 0 : before);
        add(view).size(width, height);
        row();
        add(Styles.createLabel(UIHelper.formatSignedNumber(xpGained) + " XP", Style.Fonts.Klepto_Shadow, 12,
                Style.color.progress_experience));
        addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                view.animateXPPercent(now);
                if (leveledUp) {
                    view.showLevelUp();
                }
            }
        })));
    }
}
