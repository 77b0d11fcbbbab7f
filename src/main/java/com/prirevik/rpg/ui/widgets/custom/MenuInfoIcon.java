/*
 * An info button whose getInfoWidget builds a markup popup with the current text, anchored by
 * getInfoPosition to the button's location on the stage.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.widgets.MarkupInfoWidget;
import com.prirevik.rpg.ui.widgets.RPGIconButton;
import com.prirevik.rpg.util.UIHelper;

public class MenuInfoIcon extends RPGIconButton {

    protected RPGSkin skin;
    protected String text;
    
    public MenuInfoIcon(RPGSkin skin, String infoBoxText) {
        super(skin.getDrawable("base/buttons/info"), null);
        this.skin = skin;
        this.text = infoBoxText;
        // showInfoWindow is inherited and must be true, or getInfoWidget returns null and no popup
        // appears.
        showInfoWindow = true;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    @Override
    public boolean isSticky() {
        return true;
    }
    
    @Override
    public Vector2 getInfoPosition() {
        // Starts from the button's bottom-left corner in stage coordinates. In the lower half it
        // moves to the top edge: with stage height 800, y 100 and height 50, y becomes 150. x
        // moves to the centre.
        Vector2 infoLoc = localToStageCoordinates(new Vector2());
        float stageHeight = RPG.app.getStage().getHeight() / 2f;
        if (infoLoc.y < stageHeight) {
            infoLoc.y += getHeight();
        }
        infoLoc.x += getWidth() / 2f;
        return infoLoc;
    }

    @Override
    public InfoWidget getInfoWidget() {
        MarkupInfoWidget markupInfoWidget;
        if (!showInfoWindow) {
            markupInfoWidget = null;
        }
        else {
            // The popup is told whether its anchor lies above UIHelper.ph(40).
            boolean topOfScreen = (getInfoPosition().y + 0) > UIHelper.ph(40);
            markupInfoWidget = new MarkupInfoWidget(skin, text, topOfScreen);
        }
        return markupInfoWidget;
    }
}
