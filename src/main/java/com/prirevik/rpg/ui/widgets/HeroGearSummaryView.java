/*
 * Draws a row of square gear slots for one hero, one for each HeroEquipSlot value, each showing an
 * icon for that slot's gear state. Each call to setUnitData discards the old slots and builds new
 * ones. layout then sizes them side by side to fit. The active flag decides whether the slots'
 * children can receive touches.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

public class HeroGearSummaryView extends WidgetGroup {
    
	private RPGSkin skin;
	private boolean isActive;
    private User user;
    
    public HeroGearSummaryView(RPGSkin skin) {
        this(skin, false);
    }
    
    public HeroGearSummaryView(RPGSkin skin, boolean active) {
        this.skin = skin;
        this.isActive = active;
        user = RPG.app.getYourUser();
    }

    @Override
    public void layout() {
        float width = getWidth();
        // The slot side is the smaller of the height and the width shared among the children; for
        // example, width 300, height 80 and 6 slots give 50. With no children the loop does
        // nothing.
        float slotDiameter = Math.min(getHeight(), width / getChildren().size);
        float slotX = 0;
        for (Actor actor : getChildren()) {
            actor.setBounds(slotX, 0, slotDiameter, slotDiameter);
            slotX += slotDiameter;
        }
    }

    public void setUnitData(UnitData unitData) {
        this.clearChildren();
        this.validate();
        for (HeroEquipSlot equipSlot : HeroEquipSlot.valuesCached()) {
            GearSlot gearSlot = new GearSlot(skin, isActive, unitData, equipSlot);
            addActor(gearSlot);
        }
    }
    
    class GearSlot extends Stack {
        
        public GearSlot(RPGSkin skin, boolean active, UnitData unitData, HeroEquipSlot slot) {
            // An active view lets touches reach the slot's children; otherwise the slot ignores
            // touches.
            setTouchable(active ? Touchable.childrenOnly : Touchable.disabled);
            // The item defaults to the unit stats entry for this type, rarity and slot, and is
            // replaced by the equipped item when there is one; only the EQUIPPED case shows it.
            ItemType itemType = UnitStats.getItem(unitData.getType(), unitData.getRarity(), slot);
            ClientEquippedItem equippedItem = unitData.getItem(slot);
            if (equippedItem != null) {
                itemType = equippedItem.getType();
            }
            // The gear state selects the overlay. The state container image is added first, so the
            // stack draws it underneath.
            HeroHelper.GearState gearState = HeroHelper.getGearState((IUser) user, unitData, slot, RPG.app.getActiveContentUpdate());
            add(new Image(skin.getDrawable("common/common/item_state_container")));
            switch (gearState) {
                case EQUIPPED:
                    add(new ItemIcon(skin, itemType) {
                        
                        @Override
                        protected String getFrameColor(ItemType itemType) {
                            // The icon frame uses the color of the item's own rarity.
                            return UIHelper.getRarityColor(ItemStats.getRarity(itemType));
                        }
                    });
                    break;
                case UNRELEASED:
                    add(new Container<Image>(new Image(skin, "common/common/gear_unavailable")).fill().pad(UIHelper.dp(5)));
                    break;
                case TOO_LOW_LEVEL_CRAFT:
                case TOO_LOW_LEVEL_EQUIP:
                    add(new Image(skin, "common/common/item_state_too_low_level"));
                    break;
                case DONT_HAVE:
                    add(new Container<Image>(new Image(skin, "common/common/item_state_go_get")).fill().pad(UIHelper.dp(3)));
                    break;
                case READY_TO_EQUIP:
                case CRAFT_TO_EQUIP:
                    add(new Image(skin, "common/common/item_state_ready_to_equip"));
                    break;
            }
        }
    }


}
