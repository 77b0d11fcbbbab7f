/*
 * Shows the two lineups of one crypt log entry side by side inside a side info panel: attackers, a
 * "vs" label, then defenders. The panel closes when its content is tapped. Each side turns hero
 * summaries into UnitData, sorts them tanks first and fills exactly five slots, padding with empty
 * placeholders. Defenders also carry their crypt health and energy.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CryptLogData;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SideInfoWidget;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CryptLineupInfoWidget
extends SideInfoWidget {
    public CryptLineupInfoWidget(RPGSkin skin, final CryptLogData logData) {
        super(skin, true);
        // Touchable is enabled on the table itself so the listener receives taps anywhere on the
        // content; a tap clears the screen's info widget.
        this.contentTable.setTouchable(Touchable.enabled);
        this.contentTable.addListener(new ButtonClickListener(){

            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().getScreen().clearInfoWidget();
            }
        });
        // Side length of each square unit slot, as a share of screen width.
        float spacing = UIHelper.pw(6.5f);
        Table attackingTeam = new Table();
        List attackers = new ArrayList();
        for (HeroSummary tempItem : logData.attackers) {
            UnitData tempData = new UnitData();
            tempData.setType(tempItem.type);
            tempData.setLevel(tempItem.level);
            tempData.setRarity(tempItem.rarity);
            tempData.setStars(tempItem.stars);
            attackers.add(tempData);
        }
        // Sorting happens before the slots are filled, so when there are more than five attackers
        // only the first five after sorting are shown.
        Collections.sort(attackers, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
        int i = 0;
        while (i < 5) {
            UnitView tempView;
            if (i < attackers.size()) {
                UnitData tempData = (UnitData)attackers.get(i);
                tempView = new UnitView(skin, UnitViewStyle.EXPEDITION);
                tempView.setUnitData(tempData, GameMode.CRYPT);
                attackingTeam.add(tempView).size(spacing);
            } else {
                tempView = new UnitView(skin, UnitViewStyle.EXPEDITION);
                WrappedLabel emptyLabel = Styles.createLabel(Strings.CRYPT_HERO_EMPTY, Style.Fonts.Swanse, 10);
                Table alignTable = new Table();
                alignTable.add(emptyLabel).expand();
                tempView.getUnitStack().add(alignTable);
                attackingTeam.add(tempView).size(spacing);
            }
            ++i;
        }
        Table defendingTeam = new Table();
        List defenders = new ArrayList();
        for (ExtendedHeroSummary tempItem2 : logData.defenders) {
            UnitData tempData = new UnitData();
            tempData.setType(tempItem2.summary.type);
            tempData.setLevel(tempItem2.summary.level);
            tempData.setRarity(tempItem2.summary.rarity);
            tempData.setStars(tempItem2.summary.stars);
            // Only defenders get crypt health and energy, taken from the extended summary that
            // wraps their plain hero summary.
            tempData.setHP(GameMode.CRYPT, tempItem2.health);
            tempData.setEnergy(GameMode.CRYPT, tempItem2.energy);
            defenders.add(tempData);
        }
        // Defenders use the same tanks-first order and five-slot cut as attackers, so matching
        // positions line up across the "vs" label.
        Collections.sort(defenders, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
        int i2 = 0;
        while (i2 < 5) {
            UnitView tempView;
            if (i2 < defenders.size()) {
                UnitData tempData = (UnitData)defenders.get(i2);
                tempView = new UnitView(skin, UnitViewStyle.EXPEDITION);
                tempView.setUnitData(tempData, GameMode.CRYPT);
                defendingTeam.add(tempView).size(spacing);
            } else {
                tempView = new UnitView(skin, UnitViewStyle.EXPEDITION);
                WrappedLabel emptyLabel = Styles.createLabel(Strings.CRYPT_HERO_EMPTY, Style.Fonts.Swanse, 10);
                Table alignTable = new Table();
                alignTable.add(emptyLabel).expand();
                tempView.getUnitStack().add(alignTable);
                defendingTeam.add(tempView).size(spacing);
            }
            ++i2;
        }
        WrappedLabel vsLabel = Styles.createLabel("vs", Style.Fonts.Klepto_Shadow, 18);
        this.contentTable.add(attackingTeam).pad(UIHelper.dp(5.0f));
        this.contentTable.add(vsLabel).pad(UIHelper.dp(5.0f)).padBottom(UIHelper.dp(-7.0f));
        this.contentTable.add(defendingTeam).pad(UIHelper.dp(5.0f));
    }
}
