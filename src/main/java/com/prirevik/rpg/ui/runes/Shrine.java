package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RuneShrineActivationType;
import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.RuneShrineScreen;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A rune shrine of the shrine screen: sockets that take offerings dragged from the tray, and a
 * button that offers them. The tray is told whenever an offering enters or leaves a socket, so
 * its counts stay right. The runes the shrine gives are shown when the server's results arrive.
 */
public abstract class Shrine extends Stack {
    protected final RuneShrineScreen screen;
    protected final RPGSkin skin;
    protected final TweenManager tweenManager;
    protected final ShrineListener listener;
    protected final List<Socket> sockets = new ArrayList<Socket>();
    protected DFTextButton activateButton;
    private final RuneShrineType shrineType;

    protected Shrine(RuneShrineScreen screen, RPGSkin skin, TweenManager tweenManager, ShrineListener listener, RuneShrineType shrineType) {
        this.screen = screen;
        this.skin = skin;
        this.tweenManager = tweenManager;
        this.listener = listener;
        this.shrineType = shrineType;
        setTouchable(Touchable.enabled);
    }

    /**
     * Whether a socket of this shrine takes the offering; set offerings and slot offerings go to
     * different sockets.
     */
    protected static boolean isSetOffering(ItemType type) {
        return RuneHelper.RUNE_SET_OFFERINGS.contains(type);
    }

    /**
     * Puts the offering into the first free socket that takes it; nothing happens when none does.
     */
    public void addItemToSocket(ItemType type) {
        // Offerings cannot move while the shrine is waiting for results, which runs from activate
        // until updateFromNetwork.
        if (type == null || screen.isAnimationActive()) {
            return;
        }
        for (Socket socket : sockets) {
            if (socket.isEmpty() && socket.accepts(type)) {
                socket.setItem(type);
                // The tray is told with no touch position, so it has no drop point to animate
                // from.
                listener.onItemSocketed(type, null);
                updateButtonUI();
                return;
            }
        }
    }

    /**
     * Lays the shrine out: its picture, its sockets and its button.
     */
    public void createUI() {
        // Clears the old children so a second call does not stack a second layout.
        clearChildren();
        Table layout = new Table();
        Stack picture = new Stack();
        picture.add(new Image(skin.getDrawable("external_runes/external_runes/rune_tile_stretchable")));
        Table socketTable = new Table();
        for (Socket socket : sockets) {
            socketTable.add(socket).size(UIHelper.dp(55.0f)).pad(UIHelper.dp(4.0f));
        }
        picture.add(socketTable);
        activateButton = Styles.createTextButton(skin, Strings.RUNE_SHRINE_TITLE, 14, ButtonColor.GREEN);
        activateButton.setTutorialName(UIComponentName.SHRINE_ACTIVATE_BUTTON.name());
        activateButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                activate();
            }
        });
        layout.add(picture).expand().fill();
        layout.row();
        layout.add(activateButton).padTop(UIHelper.dp(4.0f));
        add(layout);
        // The button was just created, so its disabled state is set from the sockets now.
        updateButtonUI();
    }

    private void activate() {
        // Checked again here because the button may still fire while a result is pending.
        if (!isReady() || screen.isAnimationActive()) {
            return;
        }
        List<ItemType> offerings = new ArrayList<ItemType>();
        for (Socket socket : sockets) {
            if (!socket.isEmpty()) {
                // isReady has passed, so every socket is listed, in socket order.
                offerings.add(socket.getCurrentItemType());
            }
        }
        // Set before the request goes out. It stays on until updateFromNetwork turns it off.
        screen.setAnimationActive(true);
        ClientActionHelper.activateRuneShrine(shrineType, offerings, 0, RuneShrineActivationType.ITEM);
    }

    /**
     * Every socket must hold an offering.
     */
    protected boolean isReady() {
        for (Socket socket : sockets) {
            if (socket.isEmpty()) {
                return false;
            }
        }
        // A shrine with no sockets is never ready.
        return !sockets.isEmpty();
    }

    /**
     * Empties the sockets, giving the offerings back to the tray.
     */
    public void reset() {
        for (Socket socket : sockets) {
            if (!socket.isEmpty()) {
                ItemType type = socket.getCurrentItemType();
                // The type is read before empty(), which clears it.
                socket.empty();
                listener.onItemRemovedFromSocket(type, null);
            }
        }
        updateButtonUI();
    }

    /**
     * Sockets that take the offering glow while it is picked in the tray.
     */
    public void setSelectedItem(ItemType type) {
        for (Socket socket : sockets) {
            socket.setGlow(type != null && socket.isEmpty() && socket.accepts(type));
        }
    }

    public void updateButtonUI() {
        // Null until createUI has run.
        if (activateButton != null) {
            activateButton.setDisabled(!isReady());
        }
    }

    /**
     * The offerings were used up: the sockets empty and the tray stops counting them (the
     * inventory no longer holds them), and the runes and cards won are shown.
     */
    public void updateFromNetwork(List<IRune> runes, List<ItemType> cards) {
        for (Socket socket : sockets) {
            if (!socket.isEmpty()) {
                ItemType type = socket.getCurrentItemType();
                socket.empty();
                // Same steps as reset. The extra updateTray call lets the tray recount from the
                // inventory, which no longer holds the offerings.
                listener.onItemRemovedFromSocket(type, null);
            }
        }
        listener.updateTray();
        updateButtonUI();
        // Turned off before the results window opens, so the shrine takes offerings again once it
        // closes.
        screen.setAnimationActive(false);
        new ShrineResultsWindow(runes, cards).show();
    }

    /**
     * One socket of a shrine. An offering dragged out of it goes back to the tray or into another
     * shrine.
     */
    public class Socket extends Stack {
        private final boolean forSets;
        private final Image glow;
        private ItemIcon icon;
        private ItemType currentItemType;

        public Socket(boolean forSets) {
            this.forSets = forSets;
            setTouchable(Touchable.enabled);
            add(new Image(skin.getDrawable("external_runes/external_runes/offering_set_generic"), Scaling.fit));
            // The glow matches the socket kind and is added last so it draws over the base image.
            // It stays hidden until setSelectedItem or setGlow shows it.
            glow = new Image(skin.getDrawable(forSets ? "external_runes/external_runes/offering_set_selected"
                    : "external_runes/external_runes/offering_stone_selected"), Scaling.fit);
            glow.setVisible(false);
            add(glow);
        }

        boolean accepts(ItemType type) {
            // A set socket takes only set offerings, and any other socket takes only offerings
            // that are not sets.
            return isSetOffering(type) == forSets;
        }

        void empty() {
            // Removes the icon from the socket so an emptied socket shows nothing.
            if (icon != null) {
                icon.remove();
            }
            icon = null;
            currentItemType = null;
        }

        /**
         * Hides the icon while a copy of it is dragged.
         */
        public void clearSocketVisual() {
            // Only hidden, not removed; type and icon stay until setIconPosition or empty.
            if (icon != null) {
                icon.setVisible(false);
            }
        }

        public ItemType getCurrentItemType() {
            return currentItemType;
        }

        public ItemIcon getIcon() {
            return icon;
        }

        public boolean isEmpty() {
            return currentItemType == null;
        }

        void setGlow(boolean visible) {
            glow.setVisible(visible);
        }

        /**
         * The offering was dropped out of this socket: back on the tray, or into another shrine,
         * which counts it again when it takes it.
         */
        public void setIconPosition(ItemIcon droppedIcon, boolean toOtherShrine) {
            // A socket that is already empty has nothing to give back; the call does nothing.
            if (currentItemType == null) {
                return;
            }
            // Kept before empty(), which sets currentItemType to null.
            ItemType type = currentItemType;
            // The drop point is taken from the dragged icon, not from the socket's own icon, which
            // empty() removes.
            Vector2 position = droppedIcon == null ? null : droppedIcon.localToStageCoordinates(new Vector2());
            empty();
            if (toOtherShrine) {
                // The other shrine counts the offering again once it takes it, so the tray is not
                // told of a removal here.
                listener.onItemDraggedFromSocket(droppedIcon, type, null);
            } else {
                listener.onItemRemovedFromSocket(type, position);
            }
            // The shrine has one offering fewer, so the button may no longer be ready.
            updateButtonUI();
        }

        void setItem(ItemType type) {
            // Any offering already in the socket is dropped without telling the tray.
            empty();
            currentItemType = type;
            icon = new ItemIcon(skin, type);
            add(icon);
            // The socket is now full, so it no longer glows for the picked offering.
            glow.setVisible(false);
        }
    }
}
