/*
 * Displays a team power number over a panel image, with a caption and a team-number line above it;
 * the battle variant uses smaller fonts and negative top padding to pull the rows together.
 * setTeamIndex tints both the team line and the power number with that team's color, and the
 * constructor applies index 0 so a new widget reads as the first team.
 */
package com.prirevik.rpg.ui.widgets.custom;

import static com.prirevik.rpg.ui.Styles.createLabel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class MultiTeamPowerStack extends Stack {

    private WrappedLabel powerLabel;
    private Label teamLabel;

    public MultiTeamPowerStack(RPGSkin skin, String labelText, boolean forBattle) {
        int powerSize = forBattle ? 14 :16;
        powerLabel = createLabel("0",  Fonts.Klepto_Shadow, powerSize, "white");
        
        Image power_panel = new Image(skin, "base/textures/power_panel");
        
        WrappedLabel label = createLabel(labelText, Fonts.Klepto_Shadow, forBattle ? 12 : 14, "white");
        teamLabel = createLabel("", Fonts.Klepto_Shadow, 12, "white");
        this.add(power_panel);
        if (forBattle) {
            Table contents = new Table();
            contents.add(label).expandX();
            contents.row();
            // Negative top pads pull the team line up by 20% and the power number by 50% of their
            // own preferred heights, making the battle layout more compact.
            contents.add(teamLabel).expandX().padTop(teamLabel.getPrefHeight() * -0.20f);
            contents.row();
            contents.add(powerLabel).expand().padTop(powerLabel.getPrefHeight() * -0.5f);
            this.add(contents);
        }
        else {
            Table contents = new Table();
            contents.add(label).expandX();
            contents.row();
            contents.add(teamLabel).expandX();
            contents.row();
            contents.add(powerLabel).expand().top();
            this.add(contents);
        }
        setTeamIndex(0);
    }

    public void adjustValue(int val) {
        powerLabel.setIntValue(val, true, 0.5f);
    }

    public void setTeamIndex(int index) {
        // The index is zero-based but shown one-based, so 0 displays as team 1.
        teamLabel.setText(Strings.TEAM_FORMAT.format(index+1));
        teamLabel.setColor(UIHelper.getHeroTeamColor(index));
        powerLabel.setColor(UIHelper.getHeroTeamColor(index));
    }

    public void setValue(int val) {
        // Stops any tween targeting this stack before setting the number directly, so one still
        // running cannot overwrite it afterward.
        RPG.app.getUICommon().getTweenManager().killTarget(this);
        powerLabel.setIntValue(val);
    }
}
