/*
 * Event card built as a Stack with three layers: a slate-textured content table, a border image
 * and a bottom-anchored action button. The content table sits either directly in a bottom-padded
 * wrapper or in a vertical-only scroll pane, chosen by the constructor flag. Subclasses or callers
 * fill mainTable, can insert the event picture with addImageToTable and set the button's text.
 * Clicking the button navigates to the event's action string. layout() places the border over the
 * wrapper after the Stack has sized everything.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.UIHelper;

public class AbstractSpecialEventCard extends Stack {
    protected Table mainWrap;
    protected Table mainTable;
    protected ScrollPane scrollPane;
    protected TextButton actionButton;
    protected RPGSkin skin;
    protected SpecialEventInfo data;
    protected Image border;
    
    public AbstractSpecialEventCard(final RPGSkin s, final SpecialEventInfo d, boolean doScroll) {
        skin = s;
        data = d;
        
        mainTable = new Table();
        mainTable.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/blue_slate_texture")));
        
        // Bottom padding under the main content
        mainWrap = new Table();
        mainWrap.padBottom(UIHelper.dp(12));
        
        if (doScroll) {
            scrollPane = new ScrollPane(mainTable);
            // Horizontal scrolling is disabled and vertical scrolling kept, and overscroll is
            // turned off on both axes, so content only scrolls within its bounds.
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setOverscroll(false, false);
            mainWrap.add(scrollPane).pad(UIHelper.dp(4)).expand().fill();
        } else {
            mainWrap.add(mainTable).pad(UIHelper.dp(4)).expand().fill();
        }
        add(mainWrap);
        
        border = new Image(skin.getDrawable("base/borders/border_submenu"));
        addActor(border);
        
        Table actionTable = new Table();
        actionButton = Styles.createTextButton(s, "", Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        actionButton.addListener(new ButtonClickListener() {
            
            @Override
            public void onClicked(final InputEvent event) {
                AbstractSpecialEventCard.this.doButtonAction();
            }
        });
        // The button cell expands and aligns to the bottom, so the button sits at the card's lower
        // edge on top of the content.
        actionTable.add(actionButton).expand().bottom().height(UIHelper.ph(10.5f));
        add(actionTable);
    }
    
    public void addImageToTable(final Table into) {
        // An empty image name adds nothing. Names containing "external" come from an optional
        // atlas, and if that fails an EXTRA_CHEST event falls back to the large chest picture
        // while any other type falls back to the calendar.
        if (!data.image.isEmpty()) {
            String img = null;
            // Try to load up external image if it's good
            if (data.image.contains("external")) {
                if (UIHelper.loadOptionalDynamicUI("ui/external_events.atlas") && skin.hasDynamic(data.image, TextureRegion.class)) {
                    img = data.image;
                } else {
                    // Otherwise, do a map based on the type of event to get a default image
                    if (data.type == SpecialEventType.EXTRA_CHEST) {
                        img = "base/chests/event_chest_large_closed";
                    } else {
                        // Defaults to the calendar
                        img = "base/purchasing/calendar";
                    }
                }
            } else if (skin.has(data.image, TextureRegion.class)) {
                img = data.image;
            }
            
            if (img != null) {
                into.add(new RPGImage(skin.getDrawable(img), Scaling.fit)).expandX().fillX();
                into.row();
            }
        }
    }
    
    public void doButtonAction() {
        // An empty action string makes the button do nothing.
        if (!data.action.isEmpty()) {
            UINavHelper.navigateTo(data.action, "eventCard");
        }
    }
    
    @Override
    public void layout() {
        super.layout();
        // Runs after super.layout() so these bounds win over the Stack's sizing. The border starts
        // padY above the wrapper's bottom and is that much shorter, so it frames only the area
        // above the bottom padding.
        border.setBounds(mainWrap.getX(), mainWrap.getY() + mainWrap.getPadY(), mainWrap.getWidth(), mainWrap.getHeight() - mainWrap.getPadY());
    }
}
