/*
 * Builds the rune shrine screen: a header with the title, an info button and the diamond count,
 * three shrines (wooden, stone and crystal) in one row, and an offering tray beneath them. Five
 * separate DragAndDrop instances do the wiring. One drags a tray selection into any shrine. Four
 * more drag a filled socket (the wooden, the stone, and the crystal shrine's set and slot sockets)
 * back to the tray or into a different shrine. Activation results from the server come in through
 * updateFromNetwork, are turned into rune and card lists, and are routed by shrine type to the
 * matching shrine. show and hide swap the ambient music, and show also resets all shrines and the
 * tray while a tutorial flag is set.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneShrineActivationResults;
import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.runes.CrystalShrine;
import com.prirevik.rpg.ui.runes.OfferingTray;
import com.prirevik.rpg.ui.runes.OfferingTrayListener;
import com.prirevik.rpg.ui.runes.StoneShrine;
import com.prirevik.rpg.ui.runes.WoodenShrine;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that owns the three shrines and the tray. It connects them through drag and drop and the
 * tray listener, and it routes the server's activation results to the right shrine.
 */
public class RuneShrineScreen extends BaseTitleScreen {

    private Image                         darkOverlay;
    /**
     * Built in createUI. The constructor's UserChangeEvent listener refreshes it whenever the
     * user's diamonds change.
     */
    private YourResourceView        diamondResourceView;
    /**
     * Last known size of a tray icon, starting at 50dp square. onItemSelected updates it, and
     * every drag actor is sized at 1.7 times it, so a 60 by 60 icon yields a 102 by 102 drag
     * actor.
     */
    private float                         width             = UIHelper.dp(50f);
    private float                         height            = UIHelper.dp(50f);
    /**
     * Starts false and changes only through setAnimationActive; isAnimationActive reports it to
     * callers.
     */
    private boolean                       animationActive   = false;
    private StoneShrine         stoneShrine;
    private WoodenShrine          woodenShrine;
    private CrystalShrine       crystalShrine;
    private DragAndDrop                   dragAndDrop;
    private OfferingTray                  tray;


    public RuneShrineScreen() {
        super("RuneShrineScreen", Strings.RUNE_SHRINE_TITLE);
        // Each audio asset the shrine flow uses is declared here. The dialog loop is required as
        // Music because show hands it to startAmbientMusic, and the others are required as
        // one-shot Sound effects.
        requireAsset(Sounds.ui_rune_fusion_dialog_loop.getAsset(), Music.class);
        requireAsset(Sounds.ui_rune_fusion_fuse_1.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_fuse_2.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_fuse_5.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_place_in_shrine.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_post_dialog.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_select_offering_1.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_select_offering_2.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_select_rune.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_empower10_rumble_1.getAsset(), Sound.class);

        // The listener is registered through addManagedEventListener. It reacts only to the
        // DIAMONDS property and ignores every other user change.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                switch (event.getProperty()) {
                    case DIAMONDS:
                        diamondResourceView.resourceEvent();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void createBackground() {
        Image background = new Image(UIHelper.getCombatBackground(skin, EnvironmentType.RUNE_SHRINE), Scaling.fill);
        // 2 is the value of libGDX Align.top, so when Scaling.fill makes the background overflow
        // the screen, its top edge stays in place.
        background.setAlign(2);
        background.setFillParent(true);
        rootStack.add(background);
    }

    @Override
    public void createUI() {
        super.createUI();
        // Main drag system, used only for tray-to-shrine drags. Each socket gets its own
        // DragAndDrop further down, so those drags are matched only against the targets registered
        // on that instance.
        dragAndDrop = new DragAndDrop();

        final Button infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
        infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new HowToPlayWindow(HowToPlayDeckType.RUNE_SHRINE, infoButton).show();
            }

        });

        // Adds a glow to the info button, sized by INFO_BUTTON_SIZE and keyed to the rune shrine
        // how-to-play deck. Clicking the button opens the same deck in a HowToPlayWindow.
        UIHelper.addInfoButtonGlow(infoButton, INFO_BUTTON_SIZE, HowToPlayDeckType.RUNE_SHRINE);

        WrappedLabel titleLabel = Styles.createLabel(Strings.RUNE_SHRINE_TITLE, Style.Fonts.Klepto_Shadow, 24, "white");
        diamondResourceView = new YourResourceView(skin, ResourceType.DIAMONDS, true);

        Table titleTable = new Table();
        titleTable.add(titleLabel);
        titleTable.add(infoButton).size(UIHelper.dp(30f));

        Table rightTable = new Table();

        rightTable.add(diamondResourceView).expandX().right().width(UIHelper.pw(17f)).padRight(BaseScreenHeader.MENU_WIDTH);

        // A Stack gives every child the same bounds, so the title table and the right-aligned
        // diamond view both sit over the full HUD texture. The right table pads the diamond view
        // by MENU_WIDTH on its right.
        Stack stack = new Stack();

        stack.add(new Image(skin.getDrawable("base/textures/hud_texture")));
        stack.add(titleTable);
        stack.add(rightTable);

        header.getContentArea().setActor(stack);

        // The tray is created before the shrines because each shrine takes it in its constructor.
        // Its listener reads the shrine fields only when it is called, so the three shrines must
        // be assigned before the tray reports a selection or a refresh.
        tray = new OfferingTray(skin, new OfferingTrayListener() {

            @Override
            public void onItemSelected(ItemType runeType, ItemIcon itemIcon) {
                // A tray selection is sent to all three shrines at once, so each can react to the
                // same item type. dragStop later clears it by passing null.
                woodenShrine.setSelectedItem(runeType);
                stoneShrine.setSelectedItem(runeType);
                crystalShrine.setSelectedItem(runeType);

                if (itemIcon != null) {
                    // A null icon keeps the previous size, so the next drag actor still has a
                    // valid width and height.
                    width = itemIcon.getWidth();
                    height = itemIcon.getHeight();
                }
            }

            @Override
            public void refreshShrineScreen() {
                // Only the stone and crystal shrines have their buttons refreshed here.
                // serverRolledRunes refreshes the same two.
                stoneShrine.updateButtonUI();
                crystalShrine.updateButtonUI();
            }
        });
        woodenShrine = new WoodenShrine(RuneShrineScreen.this, skin, tweenManager, tray);
        woodenShrine.createUI();

        stoneShrine = new StoneShrine(RuneShrineScreen.this, skin, tweenManager, tray);
        stoneShrine.createUI();

        crystalShrine = new CrystalShrine(RuneShrineScreen.this, skin, tweenManager, tray);
        crystalShrine.createUI();

        // The offset is computed once, from width and height as they stand now. With the starting
        // 50dp values the drag actor is 85dp square and shifted by (-42.5dp, 42.5dp). Later size
        // changes resize the icon in dragStart but do not move this offset.
        dragAndDrop.setDragActorPosition(-width * 1.7f / 2, height * 1.7f / 2); // Offset drag actor being picked up
                                                             // around the center of the actor
        dragAndDrop.setDragTime(10); // Lower the time before a touch starts a drag

        // Source for dragging an item out of the tray. The payload object is the tray's selected
        // item, which the shrine targets cast to ItemType.
        dragAndDrop.addSource(new DragAndDrop.Source(tray) {

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                // Returning null from dragStart tells DragAndDrop not to begin a drag, so a touch
                // on the tray with nothing selected does nothing.
                if (tray.selectedDragItem == null)
                    return null;
                // The tray is re-laid out before the drag actor is built. The actor is a fresh
                // ItemIcon, so the tray's own icon stays where it is.
                tray.updateLayout();
                ItemIcon itemIcon = new ItemIcon(skin, tray.selectedDragItem);
                itemIcon.setSize(width * 1.7f, height * 1.7f);

                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setObject(tray.selectedDragItem);

                payload.setDragActor(itemIcon);

                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                // dragStop runs after drop, and whether or not a target was hit. It clears the
                // highlight on every shrine and refreshes the tray once the drag ends.
                woodenShrine.setSelectedItem(null);
                stoneShrine.setSelectedItem(null);
                crystalShrine.setSelectedItem(null);
                tray.updateTray();
            }

        });

        // Each shrine target accepts any payload at any point, because drag always returns true.
        // Placement is left to the shrine's setSelectedItem and addItemToSocket.
        dragAndDrop.addTarget(new DragAndDrop.Target(woodenShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // The type is selected first and then socketed, so the shrine sees the same type
                // through both calls.
                woodenShrine.setSelectedItem((ItemType) payload.getObject());
                woodenShrine.addItemToSocket((ItemType) payload.getObject());
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        dragAndDrop.addTarget(new DragAndDrop.Target(stoneShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                stoneShrine.setSelectedItem((ItemType) payload.getObject());
                stoneShrine.addItemToSocket((ItemType) payload.getObject());
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        dragAndDrop.addTarget(new DragAndDrop.Target(crystalShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                crystalShrine.setSelectedItem((ItemType) payload.getObject());
                crystalShrine.addItemToSocket((ItemType) payload.getObject());
                // The crystal drop also refreshes the tray here. dragStop then refreshes it again
                // and clears the shrine selections.
                tray.updateTray();
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        // WOODEN SOCKET
        DragAndDrop woodenSocketDnd = new DragAndDrop();
        // Same 1.7 times actor size and offset as the tray drags, so an item picked from a socket
        // looks the same as one picked from the tray.
        woodenSocketDnd.setDragActorPosition(-width * 1.7f / 2, height * 1.7f / 2);
        woodenSocketDnd.setDragTime(10);

        // Source for dragging a rune out of the wooden shrine's socket. The payload object is the
        // socket's own ItemIcon, and the drag actor is a new icon of the same type.
        woodenSocketDnd.addSource(new DragAndDrop.Source(woodenShrine.getSocket()) {

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {

                // An empty socket starts no drag.
                if (woodenShrine.getSocket().isEmpty()) return null;

                ItemIcon itemIcon = new ItemIcon(skin, woodenShrine.getSocket().getCurrentItemType());
                itemIcon.setSize(width * 1.7f, height * 1.7f);

                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                // Targets that take this payload back into a shrine read its type from the socket
                // icon. The tray target instead works from the drag actor.
                payload.setObject(woodenShrine.getSocket().getIcon());

                payload.setDragActor(itemIcon);

                // The socket is cleared as soon as the drag begins, so the rune looks lifted out
                // of the shrine while it is carried.
                woodenShrine.getSocket().clearSocketVisual();

                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                // A null target means the drop landed on nothing registered with this DragAndDrop.
                // That includes the wooden shrine itself, which is not a target here, so the
                // socket icon is shown again and the rune appears back in place.
                if (target == null) woodenShrine.getSocket().getIcon().setVisible(true);
            }
        });

        // Dropping a socketed rune on the tray returns it there. The dragged type then decides
        // which tray view is shown.
        woodenSocketDnd.addTarget(new DragAndDrop.Target(tray) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // Given false and the drag actor here. The shrine-to-shrine drops below pass true
                // and the socket icon.
                woodenShrine.getSocket().setIconPosition((ItemIcon) payload.getDragActor(), false);
                // isRuneSet is true only for the nine OFFERING types. Returning an offering
                // switches the tray to its sets view, and any other type switches it back.
                if (isRuneSet(((ItemIcon) payload.getDragActor()).getType())) {
                    tray.setShowingSets(true);
                } else {
                    tray.setShowingSets(false);
                }
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        // Moving the wooden socket's rune into another shrine first updates the wooden socket,
        // then selects and sockets the same type in the receiving shrine, as a tray drop would.
        woodenSocketDnd.addTarget(new DragAndDrop.Target(stoneShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                woodenShrine.getSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                stoneShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                stoneShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        woodenSocketDnd.addTarget(new DragAndDrop.Target(crystalShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                woodenShrine.getSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                crystalShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                crystalShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });


        // STONE SOCKET
        DragAndDrop stoneSocketDnd = new DragAndDrop();
        stoneSocketDnd.setDragActorPosition(-width * 1.7f / 2, height * 1.7f / 2);
        stoneSocketDnd.setDragTime(10);

        // The stone socket's drags follow the wooden ones. Its targets are the tray and the other
        // two shrines, so a drop on the stone shrine itself restores the icon in dragStop.
        stoneSocketDnd.addSource(new DragAndDrop.Source(stoneShrine.getSocket()) {

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {

                if (stoneShrine.getSocket().isEmpty()) return null;

                ItemIcon itemIcon = new ItemIcon(skin, stoneShrine.getSocket().getCurrentItemType());
                itemIcon.setSize(width * 1.7f, height * 1.7f);

                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setObject(stoneShrine.getSocket().getIcon());

                payload.setDragActor(itemIcon);

                stoneShrine.getSocket().clearSocketVisual();

                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                if (target == null) stoneShrine.getSocket().getIcon().setVisible(true);
            }
        });

        stoneSocketDnd.addTarget(new DragAndDrop.Target(tray) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                stoneShrine.getSocket().setIconPosition((ItemIcon) payload.getDragActor(), false);
                if (isRuneSet(((ItemIcon) payload.getDragActor()).getType())) {
                    tray.setShowingSets(true);
                } else {
                    tray.setShowingSets(false);
                }
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        // Stone to wooden: the stone socket is updated, then the rune's type is selected and
        // socketed in the wooden shrine.
        stoneSocketDnd.addTarget(new DragAndDrop.Target(woodenShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                stoneShrine.getSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                woodenShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                woodenShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        stoneSocketDnd.addTarget(new DragAndDrop.Target(crystalShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                stoneShrine.getSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                crystalShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                crystalShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        // CRYSTAL SET SOCKET
        DragAndDrop crystalSetDnd = new DragAndDrop();
        crystalSetDnd.setDragActorPosition(-width * 1.7f / 2, height * 1.7f / 2);
        crystalSetDnd.setDragTime(10);

        // The crystal shrine has two sockets, set and slot, and each gets its own DragAndDrop.
        // Neither registers the crystal shrine as a target, so a rune cannot be moved from one
        // crystal socket to the other by dragging.
        crystalSetDnd.addSource(new DragAndDrop.Source(crystalShrine.getSetSocket()) {

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {

                // As with the other sockets, an empty set socket yields no payload and no drag.
                if (crystalShrine.getSetSocket().isEmpty()) return null;

                ItemIcon itemIcon = new ItemIcon(skin, crystalShrine.getSetSocket().getCurrentItemType());
                itemIcon.setSize(width * 1.7f, height * 1.7f);

                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setObject(crystalShrine.getSetSocket().getIcon());

                payload.setDragActor(itemIcon);

                crystalShrine.getSetSocket().clearSocketVisual();

                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                if (target == null) crystalShrine.getSetSocket().getIcon().setVisible(true);
            }
        });

        crystalSetDnd.addTarget(new DragAndDrop.Target(tray) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                crystalShrine.getSetSocket().setIconPosition((ItemIcon) payload.getDragActor(), false);
                if (isRuneSet(((ItemIcon) payload.getDragActor()).getType())) {
                    tray.setShowingSets(true);
                } else {
                    tray.setShowingSets(false);
                }
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        crystalSetDnd.addTarget(new DragAndDrop.Target(woodenShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                crystalShrine.getSetSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                woodenShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                woodenShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        crystalSetDnd.addTarget(new DragAndDrop.Target(stoneShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                crystalShrine.getSetSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                stoneShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                stoneShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        // CRYSTAL SLOT SOCKET
        DragAndDrop crystalSlotDnd = new DragAndDrop();
        crystalSlotDnd.setDragActorPosition(-width * 1.7f / 2, height * 1.7f / 2);
        crystalSlotDnd.setDragTime(10);

        // Slot socket of the crystal shrine, wired like the set socket: the source is the slot
        // socket, and the targets are the tray, the wooden shrine and the stone shrine.
        crystalSlotDnd.addSource(new DragAndDrop.Source(crystalShrine.getSlotSocket()) {

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {

                if (crystalShrine.getSlotSocket().isEmpty()) return null;

                ItemIcon itemIcon = new ItemIcon(skin, crystalShrine.getSlotSocket().getCurrentItemType());
                itemIcon.setSize(width * 1.7f, height * 1.7f);

                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setObject(crystalShrine.getSlotSocket().getIcon());

                payload.setDragActor(itemIcon);

                crystalShrine.getSlotSocket().clearSocketVisual();

                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                if (target == null) crystalShrine.getSlotSocket().getIcon().setVisible(true);
            }
        });

        // Returning a slot rune to the tray picks the tray view from the rune's type, exactly as
        // for the other sockets.
        crystalSlotDnd.addTarget(new DragAndDrop.Target(tray) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                crystalShrine.getSlotSocket().setIconPosition((ItemIcon) payload.getDragActor(), false);
                if (isRuneSet(((ItemIcon) payload.getDragActor()).getType())) {
                    tray.setShowingSets(true);
                } else {
                    tray.setShowingSets(false);
                }
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        crystalSlotDnd.addTarget(new DragAndDrop.Target(woodenShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                crystalShrine.getSlotSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                woodenShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                woodenShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        crystalSlotDnd.addTarget(new DragAndDrop.Target(stoneShrine) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                crystalShrine.getSlotSocket().setIconPosition((ItemIcon) payload.getObject(), true);
                stoneShrine.setSelectedItem(((ItemIcon) payload.getObject()).getType());
                stoneShrine.addItemToSocket((((ItemIcon) payload.getObject()).getType()));
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
            }

        });

        // Only when the first three inset values are all non-zero is the right padding of each
        // shrine cell multiplied by 5, from 10dp to 50dp, and the tray row padded by insets.z.
        // Otherwise pad stays 1 and bottomPadding stays 0.
        float bottomPadding = 0;
        float pad = 1;
        // The insets call may return null, and the check below treats that the same as any zero
        // inset.
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        if (insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0) {
            pad *= 5;
            bottomPadding = insets.z;
        }

        // The three shrines share one row and are marked uniform, so they get equal cell sizes.
        // Each is padded by 5dp and gets the bottom padding chosen above.
        content.add(woodenShrine).expand().fill().uniform().pad(UIHelper.dp(5f)).padBottom(UIHelper.dp(10f)
                * pad).padTop(UIHelper.ph(10f));

        content.add(stoneShrine).expand().fill().uniform().pad(UIHelper.dp(5f)).padBottom(UIHelper.dp(10f) * pad).padTop(UIHelper.ph(10f));

        content.add(crystalShrine).expand().fill().uniform().pad(UIHelper.dp(5f)).padBottom(UIHelper.dp(10f) * pad).padTop(UIHelper.ph(10f));

        content.row();
        // The tray takes its own row beneath the shrines, spans all three columns, and sits at the
        // bottom. It is padded only when safe-area insets apply.
        content.add(tray).colspan(3).expand().bottom().fillX().padBottom(bottomPadding);


        darkOverlay = new Image(skin.getDrawable("common/common/popup_bg"));
        // The overlay starts fully transparent, so nothing is dimmed until its alpha is raised
        // through getDarkOverlay.
        darkOverlay.getColor().a = 0;
        // Clear as it is, the overlay lets taps and drags through to the shrines and the tray.
        darkOverlay.setTouchable(Touchable.disabled);
        // It is added to the root stack after the background and the content, so it draws above
        // them.
        rootStack.add(darkOverlay);
    }

    @Override
    public void hide() {
        // Leaving the screen switches back to the main screen music before the base hide runs,
        // replacing the shrine loop that show started.
        RPG.app.getSoundManager().startAmbientMusic(Sounds.main_screen_music.getAsset());
        super.hide();

    }

    /**
     * Chooses the tray view after a socket drop. Only the nine OFFERING types count as sets, and
     * every other type gives false.
     */
    private boolean isRuneSet(ItemType itemType) {
        switch (itemType) {
            case OFFERING_BLOOD:
            case OFFERING_FIRE:
            case OFFERING_HAIL:
            case OFFERING_LIGHTNING:
            case OFFERING_MIST:
            case OFFERING_OCEAN:
            case OFFERING_RIVER:
            case OFFERING_ROCK:
            case OFFERING_TREE:
                return true;
            default:
                return false;
        }
    }

    public Image getDarkOverlay() {
        return darkOverlay;
    }

    public boolean isAnimationActive() {
        return animationActive;
    }

    public OfferingTray getTray() {
        return tray;
    }

    public boolean isTrayShowingSets() {
        return tray.isShowingSets();
    }

    public void serverRolledRunes(RuneShrineType shrine, List<IRune> runes, List<ItemType> cards) {
        System.out.println("serverRolledRunes");
        // The stone and crystal buttons are refreshed on every result, before the results are
        // handed to the shrine they belong to.
        stoneShrine.updateButtonUI();
        crystalShrine.updateButtonUI();

        // Only the shrine named by the server is updated. A shrine type outside these three cases
        // changes nothing beyond the button refresh above.
        switch (shrine) {
            case WOODEN: {
                woodenShrine.updateFromNetwork(runes, cards);
                break;
            }
            case STONE: {
                stoneShrine.updateFromNetwork(runes, cards);
                break;
            }
            case CRYSTAL: {
                crystalShrine.updateFromNetwork(runes, cards);
                break;
            }
        }
    }

    /** The server's results of an activation: the runes the user was given go to their shrine. */
    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        // Any other message goes to the base screen, which decides whether it is handled.
        if (!(message instanceof RuneShrineActivationResults)) {
            return super.updateFromNetwork(message);
        }
        RuneShrineActivationResults results = (RuneShrineActivationResults) message;
        // Each rune in the results is resolved by its ID through the current user's runes, and the
        // list keeps the server's order. Two result runes give a list of two.
        List<IRune> runes = new ArrayList<IRune>();
        for (RuneData rune : results.runes) {
            runes.add(RPG.app.getYourUser().getRune(rune.iD));
        }
        List<ItemType> cards = new ArrayList<ItemType>();
        // A free item is passed on only when it is both set and not DEFAULT. A result with
        // freeItem DEFAULT yields an empty card list.
        if (results.freeItem != null && results.freeItem != ItemType.DEFAULT) {
            cards.add(results.freeItem);
        }
        serverRolledRunes(results.shrineType, runes, cards);
        // Returning true marks the activation results as handled by this screen.
        return true;
    }

    /**
     * Only this setter changes the flag; isAnimationActive reads it.
     */
    public void setAnimationActive(boolean isActive) {
        animationActive = isActive;
    }

    @Override
    public boolean shouldDropFPS() {
        return false;
    }

    @Override
    public void show() {
        super.show();
        // While the tutorial flag is set, each showing resets all three shrines and clears the
        // tray's selection, so the screen opens empty. This runs after the base show.
        if (TutorialHelper.isFlagSet(TutorialFlag.RUNE_SHRINE_RESET_ON_SHOW)) {
            woodenShrine.reset();
            stoneShrine.reset();
            crystalShrine.reset();
            tray.clearItemSelection();
        }
        // The shrine loop starts on every show, and hide replaces it with the main screen music.
        RPG.app.getSoundManager().startAmbientMusic(Sounds.ui_rune_fusion_dialog_loop.getAsset());
    }

}
