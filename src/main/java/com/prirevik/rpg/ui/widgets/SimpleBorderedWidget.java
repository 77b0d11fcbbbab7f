/*
 * Table wrapping a three-layer Stack: a background image inset 6 units on every side, a content
 * Table for subclasses to fill, and the border image on top. The background reports the border's
 * preferred size, so the border drawable decides the widget's natural size. Subclasses can swap
 * drawables by overriding getBackgroundImage and getBorder; both are called from the constructor,
 * before any subclass field is assigned.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

public class SimpleBorderedWidget extends Table {
   protected Table border;
   protected Table content;
   protected Stack mainStack;
   protected RPGSkin skin;

   /**
    * Takes the skin of the screen the screen manager currently returns, so one must be set when
    * this runs.
    */
   public SimpleBorderedWidget() {
      this(RPG.app.getScreenManager().getScreen().getSkin());
   }

   public SimpleBorderedWidget(RPGSkin skin) {
      this.skin = skin;
      this.content = new Table();
      this.border = new Table();
      this.border.add(new Image(this.getBorder())).expand().fill();
      // The frame is drawn over the content: taps go through it.
      this.border.setTouchable(Touchable.disabled);
      // Background sized to match the border
      Table background = new Table() {
         public float getPrefHeight() {
            return SimpleBorderedWidget.this.border.getPrefHeight();
         }

         public float getPrefWidth() {
            return SimpleBorderedWidget.this.border.getPrefWidth();
         }
      };
      background.pad(UIHelper.dp(6.0F), UIHelper.dp(6.0F), UIHelper.dp(6.0F), UIHelper.dp(6.0F));
      background.add(new Image(this.getBackgroundImage())).expand().fill();
      this.mainStack = new Stack();
      this.mainStack.add(background);
      this.mainStack.add(this.content);
      // Stack draws later children on top, so this order puts the border over the content and the
      // content over the background.
      this.mainStack.add(this.border);
      this.add(this.mainStack).expand().fill();
   }

   protected Drawable getBackgroundImage() {
      return this.skin.getDrawable("base/textures/blue_slate_texture");
   }

   protected Drawable getBorder() {
      return this.skin.getDrawable("base/borders/border_main_small");
   }
}
