/*
 * Provides the shared frame for small modal windows. The constructor builds one Stack that layers
 * a slate background, the content area holding the main table, a border image, a close button, a
 * title header and an optional footer, and then puts extraTable below that stack. Subclasses fill
 * main and extraTable, and they shape the frame through overridable hooks. The constructor calls
 * every one of those hooks, so an override runs before the subclass's own field initializers and
 * must not rely on them. A window-level touch listener turns unhandled taps into tapped(), which
 * may hide the window.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

public abstract class SimpleSmallWindow extends BaseModalWindow {

    protected Label titleLabel;
    protected Label footerLabel;
    protected Image headerBackground;
    protected Image footerBackground;
    protected Table main;
    protected Table borderTable;
    protected Stack mainStack;
    protected Table closeTable;

    protected Button closeButton;

    protected Table extraTable;

    protected Stack contentStack;

    protected Table border;

    protected Table titleTable;
    /**
     * This is set after the super constructor returns but before the constructor body runs, so the
     * current user is read once, when the window is built.
     */
    protected User yourUser = RPG.app.getYourUser();
    private Table footerTable;

    public SimpleSmallWindow() {
        super(getScreenSkin());

        main = new Table();
        mainStack = new Stack();
        contentStack = new Stack();

        Table backgroundTable = new Table();
        // Insets the slate background 20dp at top and bottom and 10dp at the sides relative to the
        // stack; the border layer is drawn over it later.
        backgroundTable.pad(UIHelper.dp(20), UIHelper.dp(10), UIHelper.dp(20), UIHelper.dp(10));
        backgroundTable.add(getWindowBackground()).expand().fill();

        Actor content = new Table();
        // The scroll pane scrolls vertically only, with overscroll off. It is used only when
        // wrapInScrollPane() returns true; otherwise the inner content table is added directly.
        ScrollPane scrollPane = new ScrollPane(content);
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(true, false);

        // The content table keeps 15/19/20/19dp padding, and inside it main sits between a 15dp
        // top spacer and a 20dp bottom spacer.
        Table contentTable = new Table();
        contentTable.pad(UIHelper.dp(15), UIHelper.dp(19), UIHelper.dp(20), UIHelper.dp(19));

        ((Table) content).add().height(UIHelper.dp(15));
        ((Table) content).row();
        ((Table) content).add(main).expand().fill();
        ((Table) content).row();
        ((Table) content).add().height(UIHelper.dp(20));

        // The scroll pane already wraps the inner table, so swapping the reference is enough to
        // put the pane in its place.
        if (wrapInScrollPane()) {
            content = scrollPane;
        }

        contentTable.add(content).expand().fill();

        Drawable borderDrawable = skin.getDrawable("base/borders/border_main_small");
        // The override keeps the border at least 140dp wider than the title header; for example, a
        // title 200dp wide gives the border a preferred width of at least 340dp. titleTable is
        // only assigned further down, and this works because the width is read during layout,
        // after the constructor has finished.
        border = new Table() {
            @Override
            public float getPrefWidth () {
                // Keep the border wide enough for the title
                return Math.max(super.getPrefWidth(), titleTable.getPrefWidth() + UIHelper.dp(140));
            }
        };
        // Shifts the border image down by 4 percent of the drawable's minimum height.
        border.padTop(borderDrawable.getMinHeight() * 0.04f);
        border.add(new Image(borderDrawable)).expand().fill();

        titleTable = new Table();
        Stack headerStack = new Stack();
        Drawable headerDrawable = skin.getDrawable("base/borders/header_small");
        headerBackground = new Image(headerDrawable);
        headerStack.add(headerBackground);

        titleLabel = Styles.createLabel(getTitle(), Style.Fonts.Klepto_Shadow, 28);
        Table titleLabelTable = new Table();
        // The negative top pad lifts the title by 15dp, and the side pads equal the header
        // drawable's left and right widths, which keeps the text within the header's middle.
        titleLabelTable.add(titleLabel).padTop(UIHelper.dp(-15)).padLeft(headerDrawable.getLeftWidth()).padRight(headerDrawable.getRightWidth());

        headerStack.add(titleLabelTable);

        titleTable.add(headerStack).expand().top().padTop(0f);

        footerTable = new Table();
        Stack footerStack = new Stack();
        footerBackground = new Image(headerDrawable);
        footerStack.add(footerBackground);

        // The footer label starts with the same title text as the header, in a smaller white font.
        footerLabel = Styles.createLabel(getTitle(), Style.Fonts.Klepto, 20, "white");
        Table footerLabelTable = new Table();
        footerLabelTable.add(footerLabel).padBottom(UIHelper.dp(15)).padLeft(headerDrawable.getLeftWidth()).padRight(headerDrawable.getRightWidth());

        footerStack.add(footerLabelTable);

        // The negative bottom pad drops the footer 15dp below the stack's bottom edge.
        footerTable.add(footerStack).expand().bottom().padBottom(UIHelper.dp(-15));

        closeButton = Styles.createImageButton(skin, "base/buttons/button_close", "base/buttons/button_close_on");
        // The button's default click sound is turned off because this listener plays the close
        // sound itself before calling hide().
        ClickSound.disable(closeButton);
        closeButton.setName(UIComponentName.CLOSE_WINDOW.name());
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                RPG.app.getSoundManager().playSound(Sounds.ui_menu_close.getAsset());
                hide();
            }
        });

        closeTable = new Table();
        // Moves the close button down from the top by 7 percent of its height and out past the
        // right edge by 5 percent of its width.
        closeTable.add(closeButton).expand().top().right().padTop(closeButton.getMinHeight() * 0.07f).padRight(-closeButton.getMinWidth() * 0.05f);

        // Stack children draw in the order they are added, so the border, close button, title and
        // footer draw over the content and the background.
        mainStack.add(backgroundTable);
        mainStack.add(contentTable);
        mainStack.add(border);
        mainStack.add(closeTable);
        mainStack.add(titleTable);
        mainStack.add(footerTable);

        extraTable = new Table();

        contentStack.add(mainStack);
        add(contentStack);
        row();
        // extraTable sits 16dp below the framed stack, outside the border.
        add(extraTable).padTop(UIHelper.dp(16));

        // Making the window touchable lets it receive the taps that no child handled.
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch so that touchUp is delivered; a touch a child
                // has already handled is left alone here and again in touchUp.
                if (event.isHandled()) {
                    return false;
                }
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                if (event.isHandled()) {
                    return;
                }
                // x and y arrive in the window's local coordinates, which is what hit() in
                // tapped() expects.
                tapped(x, y);
            }
        });

        // The visibility hooks are applied last, once every part they toggle exists.
        footerTable.setVisible(showFooter());
        closeTable.setVisible(showCloseButton());
        headerBackground.setVisible(showTitleBackground());
    }

    protected boolean showTitleBackground () {
        return true;
    }

    /**
     * When this returns true, a tap on the window where no child is hit closes it.
     */
    protected boolean removeOnTapOutside () {
        return false;
    }

    protected boolean showCloseButton () {
        return true;
    }

    protected boolean showFooter() {
        return false;
    }

    protected boolean wrapInScrollPane () {
        return true;
    }

    protected abstract CharSequence getTitle ();

    protected Image getWindowBackground () {
        return new BackgroundImage(skin.getDrawable("base/textures/blue_slate_texture"));
    }

    private static RPGSkin getScreenSkin () {
        return RPG.app.getScreenManager().getScreen().getSkin();
    }

    /**
     * hit() with touchable false tests actors whatever their touchability. hide() is only reached
     * when the deepest actor at the point is the window itself, meaning no child lies under the
     * tap, and removeOnTapOutside() allows it.
     */
    protected void tapped (float x, float y) {
        Actor top = hit(x, y, false);
        if (top == this) {
            if (removeOnTapOutside()) {
                hide();
            }
        }
    }

}
