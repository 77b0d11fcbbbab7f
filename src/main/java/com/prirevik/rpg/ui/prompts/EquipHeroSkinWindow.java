/*
 * Full-screen reveal for a hero skin, which equips the skin on its hero as soon as the window is
 * built. Actors are added back to front: a black fill, an outer and an inner flare that spin
 * forever, and a stack holding the hero's spine animation under the names, the toggle and the
 * continue button. The toggle switches the hero between this skin and ItemType.DEFAULT through
 * ClientActionHelper and then calls updateSkinDisplay. That method reads the skin back from the
 * user's hero data, not from the toggle, rebuilds the spine widget and retints the outer flare.
 * Open and close animation and FPS dropping are switched off.
 */
package com.prirevik.rpg.ui.prompts;

import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.ph;
import static com.prirevik.rpg.util.UIHelper.pw;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Locale;

public class EquipHeroSkinWindow extends BaseModalWindow {
    
    /**
     * Set once from the skin item and used by every later skin change and redraw.
     */
    private UnitType unitType;
    private Table spineWidgetWrap;
    /**
     * Kept as a field so updateSkinDisplay can retint the outer flare after each toggle.
     */
    private Image flareImage;
    
    public EquipHeroSkinWindow(RPGSkin skin, final ItemType skinType) {
        super(skin);
        
        unitType = ItemStats.getUnitTypeForSkin(skinType);
        // The skin is applied before any UI is built, so opening the window alone equips it.
        ClientActionHelper.setSkinForHero(unitType, skinType);
        
        // The flare rotations are added to the current screen's tween manager, so they advance
        // only while that manager is updated.
        TweenManager tweener = RPG.app.getScreenManager().getScreen().getTweenManager();
        
        // Draw black fill
        Image blackFill = Styles.colorImage(skin, 0, 0, 0, 1, false);
        Table blackFillTable = new Table();
        blackFillTable.add(blackFill).expand().fill();
        blackFillTable.setFillParent(true);
        addActor(blackFillTable);
        
        // Draw fireworks
        flareImage = new Image(skin.getDrawable("base/units/newHero_Flare"), Scaling.fit);
        flareImage.setColor(Colors.get(UIHelper.getHeroFireworksBackgroundTint(unitType, skinType)));
        // Alpha is set after the tint because setColor replaces all four components, including
        // alpha.
        flareImage.getColor().a = 0.4f;
        Table flareTable = new Table();
        // Negative padding lets the flare image extend past the table's edges.
        flareTable.add(flareImage).expand().fill().pad(ph(-60));
        flareTable.setFillParent(true);
        flareTable.setTransform(true);
        // With transform enabled on the line above, the table rotates around the screen centre
        // rather than its corner.
        flareTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // repeat(-1, 0f) loops forever with no delay. The inner flare below uses the same tween
        // with a shorter duration, so the two layers turn at different speeds.
        tweener.add(Tween.to(flareTable, 1, 200).targetRelative(-360).ease(Linear.INOUT).repeat(-1, 0f));
        addActor(flareTable);
        Image fireGlor = new Image(skin.getDrawable("base/units/newHero_Flare"), Scaling.fit);
        fireGlor.getColor().a = 0.8f;
        Table fireGlorTable = new Table();
        fireGlorTable.add(fireGlor).expand().fill().pad(ph(-20));
        fireGlorTable.setFillParent(true);
        fireGlorTable.setTransform(true);
        fireGlorTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        tweener.add(Tween.to(fireGlorTable, 1, 40).targetRelative(-360).ease(Linear.INOUT).repeat(-1, 0f));
        addActor(fireGlorTable);
        
        // Place the spine widget
        Stack stack = new Stack();
        stack.setFillParent(true);
        stack.setTouchable(Touchable.enabled);
        addActor(stack);
        // Only this table is emptied and refilled on a skin change, so the labels and buttons in
        // allMainContent stay in place.
        spineWidgetWrap = new Table();
        stack.add(spineWidgetWrap);
        
        // Draw main contents
        WrappedLabel heroNameLabel = Styles.createLabel(DisplayStringUtil.getUnitString(unitType).toUpperCase(Locale.US), Fonts.Klepto_Shadow, 36, "white");
        Button continueButton = Styles.createTextButton(skin, Strings.CONTINUE, Fonts.Klepto_Shadow, 18, ButtonColor.BLUE);
        // Named from UIComponentName, so the button can be looked up by that name.
        continueButton.setName(UIComponentName.CLOSE_WINDOW_NEW_HERO_OVERLAY.name());
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        WrappedLabel skinNameLabel = Styles.createLabel(DisplayStringUtil.getItemString(skinType), Fonts.Klepto_Shadow, 20, "white");
        Table skinToggleWrap = new Table();
        ToggleButton skinToggle = new ToggleButton(skin, true);
        skinToggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean newValue) {
                // True re-applies this skin and false sets ItemType.DEFAULT. Either way the
                // display is rebuilt from the hero data afterwards.
                if (newValue) {
                    ClientActionHelper.setSkinForHero(unitType, skinType);
                } else {
                    ClientActionHelper.setSkinForHero(unitType, ItemType.DEFAULT);
                }
                updateSkinDisplay();
            }
        });
        skinToggleWrap.add(Styles.createLabel(Strings.SKIN_ENABLED_TOGGLE, Fonts.Klepto_Shadow, 14, "white")).expand();
        skinToggleWrap.row();
        skinToggleWrap.add(skinToggle).width(skinToggle.getPrefWidth()).padTop(dp(5));
        Table leftSection = new Table();
        leftSection.add(skinToggleWrap).expand().bottom().left().pad(dp(10));
        // leftSection puts the toggle at the bottom left and continue at the bottom right.
        // rightSection is stacked over the same area, so the skin name sits centred at the bottom
        // between them.
        leftSection.add(continueButton).expand().minWidth(pw(15)).pad(dp(5)).bottom().right();
        Table rightSection = new Table();
        rightSection.add(skinNameLabel).expand().bottom().padBottom(dp(15));
        Stack mainSection = new Stack();
        mainSection.add(leftSection);
        mainSection.add(rightSection);
        Table allMainContent = new Table();
        allMainContent.add(heroNameLabel).expand().top();
        allMainContent.row();
        allMainContent.add(mainSection).expandX().fillX();
        stack.add(allMainContent);
        
        // The first draw runs after the skin was set in the constructor, so it shows the new skin
        // when the hero data reflects it.
        updateSkinDisplay();
    }
    
    
    private void updateSkinDisplay() {
        spineWidgetWrap.clearChildren();
        
        ItemType displaySkin = ItemType.DEFAULT;
        UnitData heroData = RPG.app.getYourUser().getHero(unitType);
        // With no hero data for this unit type, the default skin is shown.
        if (heroData != null) {
            displaySkin = heroData.getSkinType();
        }
        
        UnitSpineWidget spineWidget = new UnitSpineWidget(unitType, displaySkin, false, false);
        spineWidgetWrap.add(spineWidget).expand().fill().pad(ph(10));
        
        // The tint follows the skin actually shown, and alpha is reset to 0.4 because setColor
        // overwrote it.
        flareImage.setColor(Colors.get(UIHelper.getHeroFireworksBackgroundTint(unitType, displaySkin)));
        flareImage.getColor().a = 0.4f;
    }
    
    
    @Override
    public boolean shouldDropFPS() {
        return false;
    }
    
    
    @Override
    protected boolean animateOpen() {
        return false;
    }
    
    
    @Override
    protected boolean animateClosed() {
        return false;
    }
}
