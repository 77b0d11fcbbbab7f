/*
 * Shows the war modifiers of one modifier set as a side panel: a brown background under a divider
 * and a vertically scrolling table with a title, the set name and a grid of modifier icons, three
 * per row. Each icon is tinted with the attacker or defender color according to the team number
 * given at construction. Each icon also supplies an info popup with the modifier's name and
 * description. doLayout rebuilds the scroll content for a set id.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.data.war.TagColor;
import com.prirevik.rpg.game.data.war.WarModifierData;
import com.prirevik.rpg.game.data.war.WarModifierSetType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class WarModifierHeroChooserStack extends Stack {
    private Table content;
    private RPGSkin skin;
    /**
     * Read by the inner ModifierStack instances: team 1 takes attacker colors, and any other
     * number takes defender colors.
     */
    private int teamNumber;
    
    public WarModifierHeroChooserStack(RPGSkin skin, int teamNumber, long modifierSet) {
        this.skin = skin;
        this.teamNumber = teamNumber;
        Image bg = Styles.colorImage(skin, Colors.get("brown"), false);
        content = new Table();
        // Stack draws children in add order, so the background goes first and the holder added
        // later sits over it.
        add(bg);
        Image divider = new Image(skin.getDrawable("base/textures/divider"));
        
        ScrollPane scrollPane = new ScrollPane(content);
        scrollPane.setScrollingDisabled(true, false);
        
        Table holder = new Table();
        holder.add(divider).expandY().fillY().width(UIHelper.dp(4f));
        holder.add(scrollPane).expandY().fillY().padTop(UIHelper.dp(5f)).padBottom(UIHelper.dp(5f));
        
        add(holder);
        
        doLayout(modifierSet);

    }
    
    private void doLayout(long modifierSet) {
        // Clearing first lets doLayout run again for another set without piling up rows; the pads
        // on content are set again, not added, on each run.
        content.clearChildren();
        WrappedLabel lblTitle = Styles.createLabel(Strings.WAR_MODIFIERS_TITLE, Style.Fonts.Klepto_Shadow, 12);
        // The long id is resolved to a set type, which gives both the displayed set name and the
        // list of modifiers.
        WarModifierSetType modifierSetType = GuildWarStats.getWarModifierSet(modifierSet);
        WrappedLabel setTitle = Styles.createWrappedLabel(DisplayStringUtil.getWarModifierSetName(modifierSetType), Style.Fonts.Klepto_Shadow, 9, "soft_blue", 8);
        
        content.padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(10f)).padTop(UIHelper.dp(10f));
        content.add(lblTitle).expandX();
        content.row();
        content.add(setTitle).expandX().fillX();
        content.row();
        
        Table modifiers = new Table();
        int count = 0;
        
        for (WarModifierData data : GuildWarStats.getWarModifiers(modifierSetType)) {
            // row() is called before the 0th, 3rd, 6th and later icons, so seven modifiers form
            // rows of 3, 3 and 1.
            if (count % 3 == 0) {
                // reset with a new row
                modifiers.row();
            }
            
            ModifierStack modifierStack = new ModifierStack(skin, data);
            modifiers.add(modifierStack).size(UIHelper.dp(28)).pad(UIHelper.dp(2));
            count++;
        }
        
        content.add(modifiers).expand().top();
    }
    
    /**
     * Non-static inner class, so it reads the enclosing stack's teamNumber when choosing the icon
     * color.
     */
    class ModifierStack extends Stack implements InfoWidgetProvider {
        private RPGSkin skin;
        private WarModifierData modifier;
        
        public ModifierStack(RPGSkin skin, WarModifierData modifier) {
            this.modifier = modifier;
            this.skin = skin;
            
            setTouchable(Touchable.enabled);
            
            HeroTag tag = modifier.getIconTag();
            
            TagColor tagColor;
            if (teamNumber == 1)
                tagColor = modifier.getAttackerColor();
            else
                tagColor = modifier.getDefenderColor();
                
            add(UIHelper.getHeroTagColored(skin, tag, tagColor, false));
        }
        
        @Override
        public Vector2 getInfoPosition() {
            // Anchor for the info popup, converted to stage coordinates: the horizontal center,
            // 10% of the height above the bottom. A 28dp cell gives local point (14dp, 2.8dp).
            return localToStageCoordinates(new Vector2(getWidth() / 2f, getHeight() * 0.10f));
        }

        @Override
        public InfoWidget getInfoWidget() {
            // A fresh widget is built on each request from the modifier captured at construction.
            return new ModifierWidget(skin, modifier);
        }
        
        @Override
        public boolean isSticky() { return true; }
    }
    
    class ModifierWidget extends InfoWidget {
        public ModifierWidget(RPGSkin skin, WarModifierData modifier) {
            super(skin, true);
            
            WrappedLabel lblModifier = Styles.createLabel(
                    DisplayStringUtil.getWarModifierName(modifier.getType()), 
                    Style.Fonts.Klepto_Shadow, 
                    14, 
                    "soft_blue");
            
            WrappedLabel lblDescription = Styles.createWrappedLabel(
                    DisplayStringUtil.getWarModifierDescription(modifier.getType()), 
                    Style.Fonts.Swanse_Shadow, 
                    14, 
                    8);
            contentTable.add(lblModifier).expandX().left();
            contentTable.row();
            // The description wraps at pw(30), while the name row only expands and aligns left.
            contentTable.add(lblDescription).width(UIHelper.pw(30));
            
        }
    }
}
