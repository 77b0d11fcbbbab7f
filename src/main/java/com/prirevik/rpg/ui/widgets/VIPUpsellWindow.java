/*
 * Builds a bordered, untitled window telling the player that a VIP level is required. It shows the
 * VIP icon, a requirement message, caller-supplied extra text and a button that opens the VIP
 * benefits screen.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.VIPBenefitsScreen;
import com.prirevik.rpg.util.UIHelper;

public class VIPUpsellWindow extends BorderedWindow {

    public interface VIPupsellListener {
        public void VIPprompt();
    }
    
    /**
     * Constructor for the VIPUpsellWindow
     * @param level VIP level required to unlock; negative shows a generic message
     * @param text - the text at the bottom telling the user additional info
     */
    public VIPUpsellWindow(int level, String text) {
        super("");
        WrappedLabel.LabelStyle style = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18);
        Button vipButton = Styles.createTextButton(skin, getButtonText(), Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        vipButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                enterVIPScreen();
            }
        });
        Table buttonTable = new Table();
        
        Drawable vipIcon = skin.getDrawable("base/resources/vip_level");
        buttonTable.add(vipButton);
        // Negative top and bottom padding lets the 80dp icon overlap the space above and below its
        // row.
        content.add(new Image(vipIcon, Scaling.fit)).center().size(UIHelper.dp(80)).padTop(UIHelper.dp(-10)).padBottom(UIHelper.dp(-10));
        content.row();
        // A level of 0 or more is formatted into the requirement text; any negative level falls
        // back to a generic message without a number.
        if (level >= 0) {
            WrappedLabel upsellText = new WrappedLabel(Strings.REACH_VIP_TO_UNLOCK.format(level), style, RPG.app.getUICommon());
            content.add(upsellText).padBottom(UIHelper.dp(10));
            content.row();
        } else {
            WrappedLabel upsellText = new WrappedLabel(Strings.INCREASE_VIP_TO_UNLOCK, style, RPG.app.getUICommon());
            content.add(upsellText).padBottom(UIHelper.dp(10));
            content.row();
        }
        content.add(new WrappedLabel(text, style, RPG.app.getUICommon())).padBottom(UIHelper.dp(15));
        content.row();
        content.add(buttonTable);
    }

    public void enterVIPScreen() {
        // pushScreen puts the benefits screen on top of the current one; this method does not hide
        // the window.
        RPG.app.getScreenManager().pushScreen(new VIPBenefitsScreen());
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own constructor body
     * and must not depend on that subclass's instance fields.
     */
    protected CharSequence getButtonText() { 
        return Strings.SEE_VIP_BENEFITS; 
    }

}
