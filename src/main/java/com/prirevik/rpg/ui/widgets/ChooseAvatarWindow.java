/*
 * Builds a scrolling window of avatar buttons in sections: starting avatars, unlocked avatars,
 * owned skins whose unit is available, and an optional unlock hint. The constructor gathers each
 * section's Avatar list and passes it to createAvatarStack. That method fills a WidgetGrid of
 * AvatarButton cells and layers it over the generic window background. All buttons share one click
 * listener, which sends a SetPlayerAvatar message, stores the same avatar on the user and hides
 * the window.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.layout.grid.WidgetGrid;
import com.prirevik.common.layout.grid.WidgetGridAdapter;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.network.messages.Avatar;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SetPlayerAvatar;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shows avatar choices for the human player.
 */
public class ChooseAvatarWindow extends BorderedWindow {
    
    private WrappedLabel.LabelStyle headerLabelStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, "soft_orange");
    
    private ButtonClickListener clickListener;
    
    public ChooseAvatarWindow() {
        super(Strings.CHOOSE_AVATAR.toString());
        // Fetched once and used twice: to decide whether the unlocked section is shown, and to
        // filter owned skins down to usable units.
        List<UnitType> unlockedAvatars = UserHelper.getUnlockedAvatars(yourUser);
        // Assigned before any section is built, since each grid's newWidget reads this field when
        // it attaches the listener to a new button.
        clickListener = new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The listener actor is the AvatarButton the listener was added to, so the cast
                // holds for every button built by createAvatarStack.
                AvatarButton clickedButton = (AvatarButton)event.getListenerActor();

                if (clickedButton.getUnit() == UnitType.DEFAULT) {
                    // a button without a unit was clicked; keep the window open
                    return;
                }

                // The local user's avatar is set right after sending, without waiting for any
                // reply, and the window closes on the same click.
                SetPlayerAvatar msg = new SetPlayerAvatar();
                msg.avatar = clickedButton.getAvatar();
                RPG.app.getNetworkProvider().sendMessage(msg);
                yourUser.setAvatar(msg.avatar);
                ChooseAvatarWindow.this.hide();
            }
        };
        
        scrollContent.defaults().pad(UIHelper.dp(5f));
        
        // The starting section is always added; its Avatars carry a unit, and this code sets no
        // skin on them.
        Stack startingAvatars = createUnitAvatarStack(UserHelper.DEFAULT_AVATARS, Strings.STARTING_AVATARS.toString());
        scrollContent.add(startingAvatars).expand().fillX().padTop(UIHelper.dp(20f));
        scrollContent.row();
        
        // The unlocked section is left out entirely when the list is empty, so no header appears
        // without buttons under it.
        if (unlockedAvatars.size() > 0) {
            Stack unlockedAvatarStacks = createUnitAvatarStack(unlockedAvatars, Strings.PURPLE_AVATARS.toString());
            scrollContent.add(unlockedAvatarStacks).expand().fillX();
            scrollContent.row();
        }
        
        // Pull out the skins that we have
        List<Avatar> ownedSkins = new LinkedList<Avatar>();
        // Only item types held with a count above zero and recognised as skins become candidates.
        for (Map.Entry<ItemType, Integer> entry : yourUser.getItems()) {
            if (entry.getValue() > 0) {
                if (!ItemStats.isSkin(entry.getKey())) {
                    continue;
                }
                
                ItemType skin = entry.getKey();
                UnitType unit = ItemStats.getUnitTypeForSkin(skin);
                
                if (!UserHelper.DEFAULT_AVATARS.contains(unit) && !unlockedAvatars.contains(unit)) {
                    // If they haven't unlocked the unit, we shouldn't allow them to use it.
                    continue;
                }
                
                // Each usable skin becomes an Avatar that pairs the skin with its unit, so the
                // button draws that unit in that skin.
                Avatar avatar = new Avatar();
                avatar.skin = skin;
                avatar.unit = unit;
                
                ownedSkins.add(avatar);
            }
        }
        
        if (ownedSkins.size() > 0) {
            Stack ownedSkinsStack = createAvatarStack(ownedSkins, Strings.SKIN_AVATARS.toString());
            scrollContent.add(ownedSkinsStack).expand().fillX();
            scrollContent.row();
        }
        
        // Compares enum ordinals, so the hint shows for R0_3 and every ContentUpdate declared
        // after it; reordering that enum changes the result.
        boolean showAvatarLock = RPG.app.getActiveContentUpdate().ordinal() >= ContentUpdate.R0_3.ordinal();
        if (showAvatarLock) {
            WrappedLabel label = Styles.createLabel(Strings.PROMOTE_TO_UNLOCK_AVATARS, Style.Fonts.Swanse_Shadow, 14);
            scrollContent.add(label).expand();
            scrollContent.row();
        }
    }

    /**
     * Builds one section: a grid whose cells are AvatarButtons made by newWidget and filled per
     * item by updateWidget, under a header label, over the window background.
     */
    private Stack createAvatarStack(Iterable<Avatar> avatars, String headerText) {
        WidgetGrid gen = new WidgetGrid(new WidgetGridAdapter<Avatar>() {
            @Override public WidgetGroup newWidget() {
                AvatarButton button = new AvatarButton(skin);
                button.addListener(clickListener);
                return button;
            }

            @Override
            public void updateWidget(int index, int columnWidth, WidgetGroup widget,
                    Avatar data) {
                
                AvatarButton button = (AvatarButton) widget;
                button.setAvatar(data);

                // Highlights a cell only when both unit and skin match the user's current avatar,
                // so a plain unit and the same unit in a skin are told apart.
                if (data.unit == yourUser.getAvatar().unit && data.skin == yourUser.getAvatar().skin) {
                    button.select();
                }
            }
        }, 5);
        gen.setItems(avatars);
        gen.getTable().defaults().size(UIHelper.pw(15f));
        Table container = new Table();
        container.pad(UIHelper.dp(5f));
        WrappedLabel header = new WrappedLabel(headerText, headerLabelStyle, RPG.app.getUICommon());
        // The negative top pad lifts the header upward by UIHelper.dp(20f).
        container.add(header).expand().padTop(UIHelper.dp(-20f));
        container.row();
        container.add(gen).expand().fillX();
        
        Stack stack = new Stack();
        stack.add(this.getGenericWindowBackground());
        stack.add(container);
        return stack;
    }

    /**
     * Wraps each unit type in an Avatar with only its unit set, keeping the collection's iteration
     * order.
     */
    private Stack createUnitAvatarStack(Collection<UnitType> unlockedAvatars, String header) {
        List<Avatar> avatars = new ArrayList<Avatar>(unlockedAvatars.size());
        for (UnitType unit : unlockedAvatars) {
            Avatar avatar = new Avatar();
            avatar.unit = unit;
            avatars.add(avatar);
        }
        return createAvatarStack(avatars, header);
    }
    
    /**
     * One grid cell: a touchable Table around a UnitView. Until setAvatar runs it holds
     * UnitType.DEFAULT and ItemType.DEFAULT, which the click listener treats as no unit.
     */
    static class AvatarButton extends Table {
        private UnitView avatarView;
        private UnitType unit = UnitType.DEFAULT;
        private ItemType skinType = ItemType.DEFAULT;
        
        public AvatarButton(RPGSkin skin) {
            super();
            this.setTouchable(Touchable.enabled);
            this.pad(UIHelper.dp(3f));
            avatarView = new UnitView(skin);
            avatarView.setUnitType(unit, skinType);
            this.add(avatarView);
        }

        /**
         * Builds a new Avatar from the current fields on each call; the click listener both sends
         * it and stores it on the user.
         */
        public Avatar getAvatar() {
            Avatar avatar = new Avatar();
            avatar.unit = unit;
            avatar.skin = skinType;
            return avatar;
        }
        
        public UnitType getUnit() {
            return unit;
        }
        
        /**
         * Moves the glow actor to the back of its parent's children so it is drawn before its
         * siblings.
         */
        public void select() {
            avatarView.setGlowVisible(true);
            avatarView.getUnitGlow().toBack();
            this.pad(UIHelper.dp(3f));
        }

        public void setAvatar(Avatar avatar) {
            this.unit = avatar.unit;
            this.skinType = avatar.skin;
            this.avatarView.setAvatar(avatar);
        }
    }
}
