/*
 * Icon header whose icon is an ImageDisplay built with the header's skin; setData passes a type
 * string to that icon, and two getters expose the inherited content and parent tables.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.RPGSkin;

public class SimpleIconHeader extends BaseIconHeader<ImageDisplay> {
   public SimpleIconHeader(RPGSkin skin) {
      super(skin);
   }

   protected ImageDisplay createIconWidget() {
      return new ImageDisplay(this.skin);
   }

   public Table getContentTable() {
      return this.content;
   }

   public Table getParentTable() {
      return this.parentTable;
   }

   public void setData(String type) {
      this.icon.setType(type);
   }
}
