/*
 * A collapsible side menu for the HUD that swaps a right-aligned container between a collapsed
 * table holding one button and an expanded table in which a scroll background with five icons
 * (heroes, items, mailbox, medals, quests) sits under a second button. The collapsed button calls
 * open(), which shows the expanded table and queues a bounce-in scale on the scroll; the expanded
 * button calls close(true), which scales the scroll shut and swaps the collapsed table back in at
 * the end of the animation. Whether the menu is open is read only from which table the container
 * holds. Every frame act() sets the red badge alphas from RedDotTracker unless the tutorial flag
 * read by updateForTutorial() hides them, and opening and closing dispatch tutorial transition
 * events.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.RedDotTracker;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.animations.PBActions;
import com.prirevik.rpg.ui.prompts.ChatWindow;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.screens.ItemManagementScreen;
import com.prirevik.rpg.ui.widgets.custom.MailboxWindow;
import com.prirevik.rpg.util.UIHelper;

public class DropDownMenuV2
extends Stack
implements IDropDownMenu {
    /**
     * Holds either closed or open; isOpen() compares its actor against closed, so this swap is the
     * menu's only open/closed state.
     */
    private final Container<Table> container;
    private Table closed;
    private Table open;
    /**
     * The scroll holding the icon rows; the open and close animations run on it, and both methods
     * finish its pending actions before queuing new ones.
     */
    private Table openTable;
    private Button openButton;
    private Button closeButton;
    private Image attentionIcon;
    /**
     * Button width derived in the constructor from the button drawable's aspect ratio; layout()
     * also uses it to place the dropdown badge.
     */
    private float menuWidth;
    /**
     * Queued by open() in parallel with the scroll's bounce-in, so the labels appear while it
     * grows.
     */
    public Runnable showIconLabels = new Runnable(){

        public void run() {
            for (MenuIcon menuIcon : DropDownMenuV2.this.menuIcons) {
                menuIcon.showLabel(true);
            }
        }
    };
    /**
     * Queued by the animated close in parallel with the collapse, so the labels vanish before the
     * scroll shrinks.
     */
    public Runnable hideIconLabels = new Runnable(){

        public void run() {
            for (MenuIcon menuIcon : DropDownMenuV2.this.menuIcons) {
                menuIcon.showLabel(false);
            }
        }
    };
    /**
     * Filled in the same order the icons are added as rows, and walked by act() and the label
     * runnables.
     */
    private Array<MenuIcon> menuIcons;
    /**
     * Set by updateForTutorial() and read on every act(), so a flag change shows on the next
     * frame.
     */
    private boolean hideRedNotificationBadges;

    public DropDownMenuV2(RPGSkin skin, float height) {
        this.menuIcons = new Array();
        this.hideRedNotificationBadges = false;
        this.setName("DropDownMenu");
        com.badlogic.gdx.scenes.scene2d.utils.Drawable drawable = skin.getDrawable("base/buttons/hud_dropdown_up");
        // The button takes 85% of the given row height, and its width keeps the drawable's
        // proportions: a 100x200 drawable with height 100 gives buttonHeight 85 and menuWidth
        // 42.5.
        float buttonHeight = height * 0.85f;
        this.menuWidth = drawable.getMinWidth() * buttonHeight / drawable.getMinHeight();
        // A negative right pad of 10% of menuWidth pushes the button slightly past the right edge
        // of its cell.
        float buttonOffset = -this.menuWidth * 0.1f;
        // Used as a width: the scroll is 1.45 times as wide as the button.
        float scrollHeight = this.menuWidth * 1.45f;
        // Only children take touches, so the empty parts of the stack let touches through to what
        // lies behind.
        this.setTouchable(Touchable.childrenOnly);
        this.addListener(new ClickListener());
        this.closeButton = new Button(drawable, skin.getDrawable("base/buttons/hud_dropdown_down_pressed"));
        // A disabled button draws its normal up image.
        this.closeButton.getStyle().disabled = this.closeButton.getStyle().up;
        ClickSound.disable(this.closeButton);
        // Named with a UIComponentName constant so it can be looked up by that name.
        this.closeButton.setName(UIComponentName.BASE_MENU_BUTTON.name());
        // This is the button shown while collapsed; clicking it opens the menu and then has the
        // current screen refresh its tutorial state.
        this.closeButton.addListener(new ButtonClickListener(){

            @Override
            public void onClicked(InputEvent event) {
                DropDownMenuV2.this.open();
                RPG.app.getScreenManager().getScreen().updateForTutorial();
            }
        });
        // Shown while expanded; clicking it closes the menu with animation and refreshes the
        // screen's tutorial state.
        this.openButton = new Button(skin.getDrawable("base/buttons/hud_dropdown_down"), skin.getDrawable("base/buttons/hud_dropdown_up_pressed"));
        this.openButton.getStyle().disabled = this.openButton.getStyle().up;
        ClickSound.disable(this.openButton);
        this.openButton.addListener(new ButtonClickListener(){

            @Override
            public void onClicked(InputEvent event) {
                DropDownMenuV2.this.close(true);
                RPG.app.getScreenManager().getScreen().updateForTutorial();
            }
        });
        Table table = new Table();
        table.add(this.closeButton).size(this.menuWidth, buttonHeight).padRight(buttonOffset);
        this.closed = new Table();
        // The empty second row reserves the scroll's width, so the collapsed table is as wide as
        // the expanded one and the right alignment does not shift between states.
        this.closed.add(table).size(this.menuWidth, height);
        this.closed.row();
        this.closed.add().width(scrollHeight);
        this.openTable = new Table();
        this.openTable.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/dropdown_scroll")));
        // The top pad is the button height less 10dp, so the first icon starts just below the
        // button that overlaps the scroll's top.
        this.openTable.padTop(buttonHeight - UIHelper.dp(10.0f)).padBottom(UIHelper.dp(15.0f));
        this.openTable.defaults().expand().fill().padLeft(UIHelper.dp(6.0f)).padRight(UIHelper.dp(0.0f)).spaceBottom(UIHelper.dp(8.0f));
        // One listener shared by every icon. It plays a tap sound, then routes by type. For heroes
        // and items, if that screen is already showing, it closes the menu and sends a VIEW_SCREEN
        // tutorial transition for the current screen instead of pushing a second copy. The quest,
        // mailbox and medal windows open without closing the menu.
        MenuIconListener menuIconListener = new MenuIconListener(){

            @Override
            public void iconClicked(MenuIconType menuIconType) {
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                switch (menuIconType) {
                    case HEROES: {
                        if (RPG.app.getScreenManager().getScreen() instanceof HeroManagementScreen) {
                            DropDownMenuV2.this.close(true);
                            EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)RPG.app.getYourUser(), TutorialTransition.VIEW_SCREEN).addData(TransitionDataType.SCREEN, RPG.app.getScreenManager().getScreen()));
                            break;
                        }
                        RPG.app.getScreenManager().pushScreen(new HeroManagementScreen());
                        break;
                    }
                    case ITEMS: {
                        if (RPG.app.getScreenManager().getScreen() instanceof ItemManagementScreen) {
                            DropDownMenuV2.this.close(true);
                            EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)RPG.app.getYourUser(), TutorialTransition.VIEW_SCREEN).addData(TransitionDataType.SCREEN, RPG.app.getScreenManager().getScreen()));
                            break;
                        }
                        RPG.app.getScreenManager().pushScreen(new ItemManagementScreen());
                        break;
                    }
                    case QUESTS: {
                        new QuestWindow().show();
                        break;
                    }
                    case MAILBOX: {
                        new MailboxWindow().show();
                        break;
                    }
                    case MEDALS: {
                        new AchievementWindow().show();
                    }
                }
            }
        };
        // Rows run heroes, items, mailbox, medals, quests; each icon also goes into menuIcons so
        // badges and labels can be driven per icon.
        MenuIcon menuIcon = new MenuIcon(skin, MenuIconType.HEROES, menuIconListener);
        this.menuIcons.add(menuIcon);
        this.openTable.add(menuIcon);
        this.openTable.row();
        MenuIcon menuIcon2 = new MenuIcon(skin, MenuIconType.ITEMS, menuIconListener);
        this.menuIcons.add(menuIcon2);
        this.openTable.add(menuIcon2);
        this.openTable.row();
        MenuIcon menuIcon3 = new MenuIcon(skin, MenuIconType.MAILBOX, menuIconListener);
        this.menuIcons.add(menuIcon3);
        this.openTable.add(menuIcon3);
        this.openTable.row();
        MenuIcon menuIcon4 = new MenuIcon(skin, MenuIconType.MEDALS, menuIconListener);
        this.menuIcons.add(menuIcon4);
        this.openTable.add(menuIcon4);
        this.openTable.row();
        MenuIcon menuIcon5 = new MenuIcon(skin, MenuIconType.QUESTS, menuIconListener);
        this.menuIcons.add(menuIcon5);
        this.openTable.add(menuIcon5);
        Table table2 = new Table();
        table2.add(this.openButton).size(this.menuWidth, buttonHeight).padRight(buttonOffset);
        Table table3 = new Table();
        table3.add(this.openTable).padTop(UIHelper.dp(20.0f)).expand().top().width(scrollHeight);
        // The button table is added after the scroll table, so it draws on top; the scroll sits
        // 20dp lower and top-aligned.
        Stack stack = new Stack();
        Table table4 = new Table();
        table4.add(table2).expand().top().size(this.menuWidth, height);
        stack.add(table3);
        stack.add(table4);
        this.open = new Table();
        this.open.add(stack).expand().right();
        // Starts with the collapsed table, so the menu begins closed.
        this.container = new Container<Table>(this.closed).right();
        this.add(this.container);
        this.attentionIcon = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
        new Table().add(this.attentionIcon).size(UIHelper.ph(4.0f)).expand().top().right().padTop(UIHelper.ph(2.0f)).padRight(UIHelper.ph(4.0f));
        // The dropdown-level badge is added straight to this stack; layout() sets its size and
        // place after the stack stretches it.
        this.addActor(this.attentionIcon);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (MenuIcon menuIcon : this.menuIcons) {
            menuIcon.attentionIcon.getColor().a = !this.hideRedNotificationBadges && RedDotTracker.showDot(menuIcon.iconType) ? 1.0f : 0.0f;
        }
        this.attentionIcon.getColor().a = !this.hideRedNotificationBadges && RedDotTracker.showDropDownDot() && !this.isOpen() ? 1.0f : 0.0f;
    }

    @Override
    public void close() {
        this.close(true);
    }

    /**
     * Animated, it plays a sound, sets the scale origin to the scroll's top-left so the y-scale
     * collapses toward the top, sends SIDE_MENU_CLOSED, scales y to 0 over 0.15s while hiding
     * labels, then swaps in the collapsed table and refreshes the screen's tutorial state. Not
     * animated, it swaps at once and sends the event without a sound.
     */
    public void close(boolean animated) {
        // finish any running animation at once
        while (this.openTable.getActions().size > 0) {
            this.openTable.act(Float.MAX_VALUE);
        }
        if (animated) {
            RPG.app.getSoundManager().playSound(Sounds.ui_menu_scroll_close.getAsset());
            this.openTable.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(PBActions.transform(true), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable(){

                @Override
                public void run() {
                    DropDownMenuV2.this.openTable.setOrigin(0.0f, DropDownMenuV2.this.openTable.getHeight());
                    EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)RPG.app.getYourUser(), TutorialTransition.SIDE_MENU_CLOSED));
                }
            }), com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.run(this.hideIconLabels), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 0.0f, 0.15f, Interpolation.linear)), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable(){

                @Override
                public void run() {
                    DropDownMenuV2.this.container.setActor(DropDownMenuV2.this.closed);
                    RPG.app.getScreenManager().getScreen().updateForTutorial();
                }
            })));
            return;
        }
        this.container.setActor(this.closed);
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)RPG.app.getYourUser(), TutorialTransition.SIDE_MENU_CLOSED));
    }

    public float getMenuWidth() {
        return this.menuWidth;
    }

    @Override
    public boolean isOpen() {
        return this.container.getActor() != this.closed;
    }

    @Override
    public void layout() {
        // Stack layout stretches every child to the full stack, the badge included, so its size
        // and position are set afterwards.
        super.layout();
        this.attentionIcon.setSize(UIHelper.ph(4.0f), UIHelper.ph(4.0f));
        // The badge sits at the top, shifted left by 0.75 of its width plus 18% of menuWidth: with
        // width 200, badge 20 and menuWidth 100, x is 200 - 15 - 18 = 167.
        this.attentionIcon.setPosition(this.getWidth() - this.attentionIcon.getWidth() * 0.75f - this.menuWidth * 0.18f, this.getHeight() - this.attentionIcon.getHeight());
    }

    @Override
    public void open() {
        BaseModalWindow chatWindow = null;
        RPG.app.getSoundManager().playSound(Sounds.ui_menu_scroll_open.getAsset());
        // Hidden until the queued scale has set y to 0, so the scroll never shows at full size
        // before growing.
        this.openTable.setVisible(false);
        this.container.setActor(this.open);
        // finish any running animation at once
        while (this.openTable.getActions().size > 0) {
            this.openTable.act(Float.MAX_VALUE);
        }
        ((Action)com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable(Touchable.disabled)).setActor(this);
        ((Action)com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable(Touchable.enabled)).setActor(this);
        // The sequence sets the origin to the scroll's top-left, sends SIDE_MENU_OPENED, sets the
        // y-scale to 0 at once, makes the scroll visible, then bounces it to full size over 0.75s
        // while showing the labels.
        this.openTable.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(PBActions.transform(true), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable(){

            @Override
            public void run() {
                DropDownMenuV2.this.openTable.setOrigin(0.0f, DropDownMenuV2.this.openTable.getHeight());
                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)RPG.app.getYourUser(), TutorialTransition.SIDE_MENU_OPENED));
            }
        }), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 0.0f, 0.0f, null), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true), com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.75f, PBActions.bounceOut), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(this.showIconLabels)), PBActions.transform(false)));
        // The loop keeps the last ChatWindow among the screen's windows, and only that one is
        // hidden.
        for (BaseModalWindow window : RPG.app.getScreenManager().getScreen().getScreenWindows()) {
            if (!(window instanceof ChatWindow)) continue;
            chatWindow = window;
        }
        if (chatWindow != null) {
            chatWindow.hide();
        }
    }

    /**
     * Called from outside to re-read the tutorial flag; act() applies it on the next frame.
     */
    public void updateForTutorial() {
        this.hideRedNotificationBadges = TutorialHelper.isFlagSet(TutorialFlag.HIDE_SIDE_MENU_RED_NOTIF_BADGES);
    }

    /**
     * One menu entry: the icon image with a badge over its top-right corner and a label below.
     * Pressing scales the image up by 0.2 about its centre, releasing scales it back, and a click
     * passes the icon's type to the shared listener.
     */
    static class MenuIcon
    extends Table {
        private Image icon;
        private Image attentionIcon;
        private MenuIconType iconType;
        private Label label;

        public MenuIcon(RPGSkin skin, MenuIconType iconType, final MenuIconListener listener) {
            this.iconType = iconType;
            // Only HEROES, MEDALS and QUESTS get a UIComponentName name here; the other types keep
            // no name from this switch.
            switch (iconType) {
                case HEROES: {
                    this.setName(UIComponentName.BASE_MENU_HERO_BUTTON.name());
                    break;
                }
                case MEDALS: {
                    this.setName(UIComponentName.BASE_MENU_ACHIEVEMENTS_BUTTON.name());
                    break;
                }
                case QUESTS: {
                    this.setName(UIComponentName.BASE_MENU_DAILY_QUESTS_BUTTON.name());
                }
            }
            this.attentionIcon = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
            this.label = Styles.createLabel(iconType.name, Style.Fonts.Klepto_Shadow, 18, "white");
            // Align values from libGDX: 2 is top and 1 is center, so the label sits at the top of
            // its cell with its lines centred.
            this.label.setAlignment(2, 1);
            this.icon = new Image(skin.getDrawable(iconType.assetKey), Scaling.fit);
            // 4 is Align.bottom, so the image rests on the bottom of its area.
            this.icon.setAlign(4);
            Table table = new Table();
            table.add(this.attentionIcon).size(UIHelper.ph(4.0f)).expand().top().right();
            Stack stack = new Stack();
            stack.add(this.icon);
            stack.add(table);
            this.add(stack).expand().fill();
            this.row();
            // The negative pad pulls the label 12dp up into the image's space.
            this.add(this.label).padTop(UIHelper.dp(-12.0f));
            // addActor moves the badge from the inner table onto this table, so it draws after the
            // stack and layout() places it by hand.
            this.addActor(this.attentionIcon);
            this.setTouchable(Touchable.enabled);
            this.addListener(new ButtonClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The image grows only when the base listener takes the touch, so a press from
                    // 1.0 reaches 1.2 and touchUp brings it back to 1.0.
                    boolean handled = super.touchDown(event, x, y, pointer, button);
                    if (handled) {
                        MenuIcon.this.icon.setOrigin(MenuIcon.this.icon.getWidth() / 2.0f, MenuIcon.this.icon.getHeight() / 2.0f);
                        MenuIcon.this.icon.scaleBy(0.2f);
                    }
                    return handled;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    MenuIcon.this.icon.scaleBy(-0.2f);
                }

                @Override
                public void onClicked(InputEvent event) {
                    if (listener != null) {
                        listener.iconClicked(MenuIcon.this.iconType);
                    }
                }
            });
        }

        @Override
        public void layout() {
            super.layout();
            // iconX is the left edge of the drawn image when it is centred in this table. The
            // badge overlaps the image's top-right corner: with width 100, image 60x60 at y 10 and
            // badge 20, iconX is 20, so the badge is at x 65 and y 60.
            float iconX = (this.getWidth() - this.icon.getImageWidth()) / 2.0f;
            this.attentionIcon.setSize(UIHelper.ph(4.0f), UIHelper.ph(4.0f));
            this.attentionIcon.setPosition(iconX + this.icon.getImageWidth() - this.attentionIcon.getWidth() * 0.75f, this.icon.getImageY() + this.icon.getImageHeight() - this.attentionIcon.getHeight() * 0.5f);
        }

        public void showLabel(boolean visible) {
            this.label.setVisible(visible);
        }
    }

    /**
     * The callback the menu hands each icon, receiving the clicked icon's type.
     */
    static interface MenuIconListener {
        public void iconClicked(MenuIconType type);
    }

}
