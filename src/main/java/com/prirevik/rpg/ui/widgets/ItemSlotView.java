/*
 * Shows one hero equipment slot as an item icon with a dark tint and a state overlay made of an
 * icon and a label, all stacked over each other. Tapping the slot plays a tap sound and passes the
 * view and its slot to the listener given at construction. setItem works out the gear state from
 * the app's current user, the given unit data, the slot and the active content update. It then
 * hands that state to setGearState, which sets the tint, the desaturation and the overlay text,
 * colour and icon. For an equipped item that is not WHITE rarity, setItem also draws its enchant
 * stars afterwards.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * A view of a single equipment slot
 */
public class ItemSlotView extends PressableStack {
    /**
     * Receives both the tapped view and its slot, so one listener can serve many slot views.
     */
    public interface ItemSlotListener {
        void slotTapped(ItemSlotView view, HeroEquipSlot slot);
    }

    private RPGSkin skin;
    private ItemSlotListener listener;
    private HeroEquipSlot slot;
    /**
     * Starts as DONT_HAVE, but the overlay label and icon stay blank until setGearState or setItem
     * runs.
     */
    private HeroHelper.GearState gearState = HeroHelper.GearState.DONT_HAVE;
    private ItemIcon itemIcon;
    private ItemType item;
    private Table overlay;
    private Image darkOverlay;
    private Image overlayIcon;
    private Label overlayLabel;
    /**
     * The user is read once, when the view is built, and setItem uses it for every state lookup.
     */
    private User yourUser = RPG.app.getYourUser();
    private final float WIDTH_DEFAULT = 1.0F;
    private final float WIDTH_IPHONE_X = 1.85F;

    /**
     * Children are added bottom to top: the item icon, then the 65% black tint, then the overlay
     * table, so the state text and icon sit above both.
     */
    public ItemSlotView(RPGSkin skin, HeroEquipSlot slot, ItemSlotListener listener) {
        super();
        this.skin = skin;
        this.slot = slot;
        this.listener = listener;
        this.item = null;
        this.itemIcon = new ItemIcon(skin);
        this.overlay = new Table();
        this.overlay.pad(UIHelper.dp(8.0F));
        this.overlayIcon = new Image();
        this.overlayIcon.setScaling(Scaling.fit);
        // scaleBy adds to the current scale, so the overlay icon ends at 0.7 of its fitted size.
        this.overlayIcon.scaleBy(-0.3F);
        this.overlayLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 15, "white");
        this.overlay.add(this.overlayIcon).expand().fill().pad(UIHelper.dp(0.0F)).padBottom(0.0F).padLeft(UIHelper.dp(10.0F));
        this.overlay.row();
        this.overlay.add(this.overlayLabel).padBottom(UIHelper.dp(-5.0F));
        this.add(this.itemIcon);
        this.darkOverlay = Styles.colorImage(skin, 0.0F, 0.0F, 0.0F, 0.65F, true);
        // The tint is inset by 1dp, and by 1.5dp on the top and left, rather than covering the
        // icon's full bounds.
        this.add((new Container(this.darkOverlay)).fill().pad(UIHelper.dp(1.0F)).padTop(UIHelper.dp(1.5F)).padLeft(UIHelper.dp(1.5F)));
        this.add(this.overlay);
        // The view must be touchable, or the click listener below never receives events.
        this.setTouchable(Touchable.enabled);
        this.addListener(new ButtonClickListener() {
            public void onClicked(InputEvent event) {
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                // A null listener is allowed; the tap sound still plays.
                if(ItemSlotView.this.listener != null) {
                    ItemSlotView.this.listener.slotTapped(ItemSlotView.this, ItemSlotView.this.slot);
                }

            }
        });
    }

    public HeroHelper.GearState getGearState() {
        return this.gearState;
    }

    public ItemType getItem() {
        return this.item;
    }

    /**
     * Desaturates the icon for every state but EQUIPPED, and the tint and overlay show for every
     * other state too.
     */
    public void setGearState(HeroHelper.GearState gearState) {
        this.gearState = gearState;
        this.itemIcon.setDesaturate(gearState != HeroHelper.GearState.EQUIPPED);
        // Stars are cleared on every call, which is why setItem adds stars only after it calls
        // this method.
        this.itemIcon.clearStars();
        if(gearState == HeroHelper.GearState.EQUIPPED) {
            this.overlay.setVisible(false);
            this.darkOverlay.setVisible(false);
        } else {
            this.overlay.setVisible(true);
            this.darkOverlay.setVisible(true);
        }

        // CANT_HAVE and UNRELEASED set no overlay drawable, and UNRELEASED leaves the font colour
        // as it was; the colour is changed on the label's style object rather than on the label
        // itself.
        switch(gearState) {
            case READY_TO_EQUIP:
                this.overlayLabel.setText(Strings.EQUIP);
                this.overlayLabel.getStyle().fontColor = Colors.get("bright_green");
                this.overlayIcon.setDrawable(this.skin.getDrawable("common/common/item_state_ready_to_equip"));
                break;
            case CRAFT_TO_EQUIP:
                this.overlayLabel.setText(Strings.CRAFT);
                this.overlayLabel.getStyle().fontColor = Colors.get("bright_green");
                this.overlayIcon.setDrawable(this.skin.getDrawable("common/common/item_state_ready_to_equip"));
                break;
            case TOO_LOW_LEVEL_EQUIP:
                this.overlayLabel.setText(Strings.GEAR_NEW);
                this.overlayLabel.getStyle().fontColor = Colors.get("yellow_pow");
                this.overlayIcon.setDrawable(this.skin.getDrawable("common/common/item_state_too_low_level"));
                break;
            case TOO_LOW_LEVEL_CRAFT:
                this.overlayLabel.setText(Strings.CRAFT);
                this.overlayLabel.getStyle().fontColor = Colors.get("yellow_pow");
                this.overlayIcon.setDrawable(this.skin.getDrawable("common/common/item_state_too_low_level"));
                break;
            case CANT_HAVE:
                this.overlayLabel.setText("");
                this.overlayLabel.getStyle().fontColor = Colors.get("gray");
                break;
            case DONT_HAVE:
                this.overlayLabel.setText(Strings.GEAR_GET);
                this.overlayLabel.getStyle().fontColor = Colors.get("white");
                this.overlayIcon.setDrawable(this.skin.getDrawable("common/common/item_state_go_get"));
                break;
            case UNRELEASED:
                this.overlayLabel.setText("");
                break;
        }

        // Hides the overlay icon for the two states that set no drawable, so an icon from an
        // earlier state does not stay on screen.
        if(gearState == HeroHelper.GearState.CANT_HAVE || gearState == HeroHelper.GearState.UNRELEASED) {
            this.overlayIcon.setVisible(false);
        } else {
            this.overlayIcon.setVisible(true);
        }

    }

    /**
     * Resets the item count to 0 before the state lookup, so no count is shown whatever the state
     * turns out to be.
     */
    public void setItem(ItemType item, UnitData data) {
        this.item = item;
        this.itemIcon.setType(item);
        this.itemIcon.setItemCount(0);
        HeroHelper.GearState newGearState = HeroHelper.getGearState((IUser) this.yourUser, data, this.slot, RPG.app.getActiveContentUpdate());
        this.setGearState(newGearState);
        if(newGearState == HeroHelper.GearState.EQUIPPED) {
            ClientEquippedItem eItem = data.getItem(this.slot);
            // Stars are skipped for an empty slot and for WHITE rarity; the icon type switches to
            // the equipped item's own type, while the maximum star count comes from the rarity of
            // the item argument.
            if(eItem != null && ItemStats.getRarity(item) != Rarity.WHITE) {
                Vector3 safeArea = RPG.app.getIOSSafeAreaInsets();
                float widthScale = 1.0F;
                // The scale only applies when all three of x, y and z are nonzero; then the star
                // size goes from 10dp to 18.5dp.
                if(safeArea != null && safeArea.x != 0.0F && safeArea.y != 0.0F && safeArea.z != 0.0F) {
                    widthScale = 1.85F;
                }

                this.itemIcon.setType(eItem.getType());
                this.itemIcon.setStars(eItem.getStars(), EnchantingStats.getMaxStars(ItemStats.getRarity(item)), UIHelper.dp(10.0F * widthScale));
            }
        }

    }
}
