/*
 * Builds the war screen's bottom bar: a background band with six buttons over it for battlefield,
 * defense, battle log, members, rankings and shop. doLayout rebuilds every child from scratch,
 * either normally or in a loading mode that dims the buttons, hides their text and disables touch.
 * setHighlightDefenseButton dims four buttons for a tutorial and leaves battlefield and defense as
 * they are. The fields hold only those four buttons and are reassigned on each doLayout, so that
 * method always acts on the latest layout's buttons.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.RedeemButton;
import com.prirevik.rpg.util.UIHelper;

public class WarBottomHUD extends Stack {

    /**
     * Computed once when the class loads and shared by all six buttons.
     */
    private static final float BUTTON_WIDTH = UIHelper.pw(15);
    /**
     * Color(int) reads an RGBA8888 value, so 0 gives every channel 0, including alpha; it is used
     * to make button text invisible.
     */
    private static final Color TRANSPARENT = new Color(0);

    private RPGSkin skin;
    
    private DFTextButton battleLogButton;
    private DFTextButton membersButton;
    private DFTextButton rankingsButton;
    private DFTextButton shopButton;

    public WarBottomHUD(RPGSkin skin) {
        this.skin = skin;
        doLayout(false);
    }

    private void doLayout(final boolean loading) {
        // Removing the old children first keeps repeated layoutLoading/layoutNormal calls from
        // stacking duplicate backgrounds and buttons.
        clearChildren();
        
        ButtonColor buttonColor = loading ? ButtonColor.GRAY : ButtonColor.BLUE;
        
        Table bgTable = new Table();
        Image blackBorder = new Image(skin.getDrawable("common/common/black_border_bottom"));
        blackBorder.getColor().a = 0.7f;
        // A 50 dp black strip at 0.7 alpha is pinned to the bottom, stretched across the full
        // width.
        bgTable.add(blackBorder).expand().bottom().fillX().height(UIHelper.dp(50));
        bgTable.row();
        // The negative bottom pad lets the HUD image extend 4 dp past its cell's bottom edge.
        bgTable.add(new Image(skin.getDrawable("external_war/external_war/hud_bottom"))).expandX().fillX().padBottom(UIHelper.dp(-4));
        add(bgTable);
            
        DFTextButton battlefieldButton = Styles.createTextButton(skin, Strings.WAR_BUTTON_BATTLEFIELD, 12, buttonColor);
        if (loading) { modifyButtonForLoading(battlefieldButton); }
        battlefieldButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each listener captures the loading flag of the layout that created it and
                // returns early in loading mode, even if an event still reaches the button.
                if (loading) { return; }
                // When no WarInfo is available, the battlefield window is opened with war ID 0.
                long warID = 0;
                WarInfo warInfo = RPG.app.getWarInfo();
                if (warInfo != null) {
                    warID = warInfo.warID;
                }
                new WarBattlefieldWindow(warID).show();
            }
        });
        DFTextButton defenseButton = Styles.createTextButton(skin, Strings.WAR_BUTTON_DEFENSE, 12, buttonColor);
        defenseButton.setTutorialName(UIComponentName.WAR_DEFENSE_BUTTON.name());
        if (loading) { modifyButtonForLoading(defenseButton); }
        defenseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (loading) { return; }
                RPG.app.getScreenManager().pushScreen(new WarDefenseScreen());
            }
        });
        battleLogButton = Styles.createTextButton(skin, Strings.WAR_BUTTON_BATTLE_LOG, 12, buttonColor);
        if (loading) { modifyButtonForLoading(battleLogButton); }
        battleLogButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (loading) { return; }
                RPG.app.getScreenManager().pushScreen(new WarBattleLogScreen());
            }
        });
        membersButton = Styles.createTextButton(skin, Strings.WAR_BUTTON_MEMBERS, 12, buttonColor);
        if (loading) { modifyButtonForLoading(membersButton); }
        membersButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (loading) { return; }
                RPG.app.getScreenManager().pushScreen(new WarGuildMembersScreen());
            }
        });
        rankingsButton = Styles.createTextButton(skin, Strings.WAR_BUTTON_RANKINGS, 12, buttonColor);
        if (loading) { modifyButtonForLoading(rankingsButton); }
        rankingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (loading) { return; }
                RPG.app.getScreenManager().pushScreen(new WarRankingsScreen());
            }
        });
        // The shop button is a RedeemButton with the war-token icon; assigning it to a
        // DFTextButton field means it is a DFTextButton subtype.
        shopButton = new RedeemButton(skin, UIHelper.getResourceIcon(ResourceType.WAR_TOKENS), buttonColor, Strings.WAR_BUTTON_SHOP, 12);
        if (loading) { modifyButtonForLoading(shopButton); }
        shopButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (loading) { return; }
                UINavHelper.navigateTo(UINavHelper.Destination.WAR_SHOP, "WarScreen");
            }
        });
        
        // The default bottom padding is 2 dp; when safe-area insets are reported, their z
        // component replaces it.
        Vector3 iosSafeArea = RPG.app.getIOSSafeAreaInsets();
        float buttonPadding = UIHelper.dp(2);
        if (iosSafeArea != null) {
            buttonPadding = iosSafeArea.z;
        }
        Table buttonTable = new Table();
        // The negative left and right pads make neighbouring buttons overlap slightly, so the six
        // widths pack tighter.
        buttonTable.defaults().expandY().bottom().padBottom(buttonPadding).padLeft(UIHelper.pw(-0.4f)).padRight(UIHelper.pw(-0.4f));
        buttonTable.add(battlefieldButton).width(BUTTON_WIDTH);
        buttonTable.add(defenseButton).width(BUTTON_WIDTH);
        buttonTable.add(battleLogButton).width(BUTTON_WIDTH);
        buttonTable.add(membersButton).width(BUTTON_WIDTH);
        buttonTable.add(rankingsButton).width(BUTTON_WIDTH);
        buttonTable.add(shopButton).width(BUTTON_WIDTH);
        
        // Transform must be enabled for setScale to affect a Table. The origin sits at pw(50) on
        // the bottom edge, so the 0.9 scale pulls the buttons toward that point.
        buttonTable.setTransform(true);
        buttonTable.setOrigin(UIHelper.pw(50), 0);
        buttonTable.setScale(0.9f);
        add(buttonTable);
    }
    
    /**
     * Loading look: 0.4 alpha, invisible text and no touch.
     */
    private void modifyButtonForLoading(DFTextButton button) {
        button.getColor().a = 0.4f;
        button.setFontColor(TRANSPARENT);
        button.setTouchable(Touchable.disabled);
    }
    
    /**
     * Same as the loading look but slightly dimmer, at 0.3 alpha.
     */
    private void modifyButtonForTutorial(DFTextButton button) {
        button.getColor().a = 0.3f;
        button.setFontColor(TRANSPARENT);
        button.setTouchable(Touchable.disabled);
    }
    
    /**
     * Restores full alpha, white text and touch. It does not check the loading flag, but the
     * listeners still return early in loading mode.
     */
    private void modifyButtonNormal(DFTextButton button) {
        button.getColor().a = 1f;
        button.setFontColor(Colors.get("white"));
        button.setTouchable(Touchable.enabled);
    }

    public void layoutLoading() {
        doLayout(true);
    }
    
    public void layoutNormal() {
        doLayout(false);
    }
    
    /**
     * Dims or restores only the battle log, members, rankings and shop buttons; battlefield and
     * defense stay as they are. The next doLayout creates fresh buttons, which drops any tutorial
     * dimming.
     */
    public void setHighlightDefenseButton(boolean highlight) {
        if (highlight) {
            modifyButtonForTutorial(battleLogButton);
            modifyButtonForTutorial(membersButton);
            modifyButtonForTutorial(rankingsButton);
            modifyButtonForTutorial(shopButton);
        } else {
            modifyButtonNormal(battleLogButton);
            modifyButtonNormal(membersButton);
            modifyButtonNormal(rankingsButton);
            modifyButtonNormal(shopButton);
        }
    }
    
}
