/*
 * Builds a card for one special event whose content scrolls between two pages: a first page with
 * image, date range, summary and a scroll hint, and a details page below it. validate measures the
 * scroll pane's height into firstPageHeight, and both pages use that height as their minimum
 * preferred height, so each fills the viewport. The pane's own listeners are removed, so tapping
 * one page is how the card scrolls to the other. update recomputes whether the event is running
 * now and shows the action button only then.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.TimeUtil;

import java.util.Date;

public class SpecialEventCard extends AbstractSpecialEventCard {
    protected RPGImage image;
    protected Label durationLabel;
    protected Table scrollTable;
    protected Table firstPageTable;
    protected Label summaryLabel;
    /**
     * Viewport height measured in validate; 0 until the first validation.
     */
    protected float firstPageHeight;
    protected Label scrollForDetailsLabel;
    protected Table detailsWrap;
    protected Label detailsLabel;
    protected Button actionButton;
    protected Table buttonWrap;
    /**
     * Cached result of calcIsActive, refreshed on each update call.
     */
    protected boolean active;
    protected LabelStyle durationStyle;
    protected LabelStyle summaryStyle;
    protected LabelStyle buttonTextStyle;
    protected LabelStyle detailsStyle;
    protected LabelStyle titleStyle;

    /**
     * The styles are made before createUI because it reads durationStyle and summaryStyle.
     */
    public SpecialEventCard(RPGSkin skin, SpecialEventInfo data) {
        super(skin, data, false);
        this.durationStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14);
        this.summaryStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16);
        this.buttonTextStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16);
        this.detailsStyle = Styles.makeStyle(Style.Fonts.Swanse, 14, "black");
        this.createUI();
    }

    private boolean calcIsActive() {
        long now = TimeUtil.serverTimeNow();
        // Active means strictly after begin and strictly before end in server time; the result is
        // also stored in active.
        return this.active = this.data.begin < now && this.data.end > now;
    }

    public boolean isActive() {
        return this.active;
    }

    private void createUI() {
        this.durationLabel = new WrappedLabel("", this.durationStyle, RPG.app.getUICommon());
        // A begin of 0 means the event has no start date; the label then reads as available now,
        // and update never overwrites it.
        if (this.data.begin == 0L) {
            this.durationLabel.setText(Strings.AVAILABLE_NOW);
        }

        this.scrollTable = new Table();
        // Never prefers less than the viewport height, so the first page alone fills the visible
        // area.
        this.firstPageTable = new Table() {
            @Override
            public float getPrefHeight() {
                return Math.max(SpecialEventCard.this.firstPageHeight, super.getPrefHeight());
            }
        };
        this.addImageToTable(this.firstPageTable);
        this.firstPageTable.row();
        this.firstPageTable.add(this.durationLabel);
        this.firstPageTable.row();
        this.summaryLabel = Styles.createLabel(this.data.summary, Style.Fonts.Swanse_Shadow, 16, "white");
        this.summaryLabel.setWrap(true);
        this.summaryLabel.setAlignment(1, 1);
        this.firstPageTable.add(this.summaryLabel).expand().fill();
        this.firstPageTable.row();
        this.scrollForDetailsLabel = new WrappedLabel(Strings.SCROLL_FOR_DETAILS, this.summaryStyle, RPG.app.getUICommon());
        this.firstPageTable.add(this.scrollForDetailsLabel);
        this.detailsWrap = new Table() {
            @Override
            public float getPrefHeight() {
                return Math.max(SpecialEventCard.this.firstPageHeight, super.getPrefHeight());
            }
        };
        this.detailsWrap.setTouchable(Touchable.enabled);
        this.detailsWrap.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                float x = SpecialEventCard.this.firstPageTable.getX();
                float y = SpecialEventCard.this.firstPageTable.getY();
                float width = SpecialEventCard.this.firstPageTable.getWidth();
                float height = SpecialEventCard.this.firstPageTable.getHeight();
                // When the target is taller than the viewport, only its top part is scrolled to,
                // so y rises by the excess because scene2d y grows upward. Example: a page of
                // height 400 in a viewport of 300 moves y up by 100 and clamps height to 300.
                if (SpecialEventCard.this.firstPageHeight < height) {
                    y += height - SpecialEventCard.this.firstPageHeight;
                    height = SpecialEventCard.this.firstPageHeight;
                }

                SpecialEventCard.this.scrollPane.scrollTo(x, y, width, height);
            }
        });
        this.detailsLabel = Styles.createLabel(this.data.details, Style.Fonts.Swanse, 13, "black");
        this.detailsLabel.setWrap(true);
        this.detailsWrap.add(this.detailsLabel).fill().expand();
        this.scrollTable.add(this.firstPageTable).expandX().fill();
        this.scrollTable.row();
        this.scrollTable.add(this.detailsWrap).fill().expand();
        // A preferred height of 0 keeps the pane from asking for its content's height, so it takes
        // whatever height mainTable gives it.
        this.scrollPane = new ScrollPane(this.scrollTable) {
            @Override
            public float getPrefHeight() {
                return 0.0F;
            }
        };
        // With the pane's default listeners removed, drag and wheel input no longer scrolls it;
        // only the tap handlers call scrollTo.
        this.scrollPane.clearListeners();
        this.scrollPane.setCancelTouchFocus(false);
        this.scrollPane.setOverscroll(false, false);
        this.firstPageTable.setTouchable(Touchable.enabled);
        this.firstPageTable.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Tapping the first page scrolls to the details label, using the same top-part
                // clamping as the details tap handler.
                float x = SpecialEventCard.this.detailsLabel.getX();
                float y = SpecialEventCard.this.detailsLabel.getY();
                float width = SpecialEventCard.this.detailsLabel.getWidth();
                float height = SpecialEventCard.this.detailsLabel.getHeight();
                if (SpecialEventCard.this.firstPageHeight < height) {
                    y += height - SpecialEventCard.this.firstPageHeight;
                    height = SpecialEventCard.this.firstPageHeight;
                }

                SpecialEventCard.this.scrollPane.scrollTo(x, y, width, height);
            }
        });
        this.mainTable.add(this.scrollPane).fill().expand();
        this.actionButton = Styles.createTextButton(this.skin, this.data.button, 14, ButtonColor.BLUE);
        this.actionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                UINavHelper.navigateTo(SpecialEventCard.this.data.action, "SpecialEvents");
            }
        });
        this.buttonWrap = new Table();
        this.buttonWrap.add(this.actionButton).expand().fill();
        this.mainTable.row();
        this.mainTable.add(this.buttonWrap).fill().expandX();
        this.update();
    }

    public void update() {
        // The button shows only while the event is active and has a non-empty action.
        boolean showButton = this.calcIsActive() && this.data.action.length() > 0;
        if (this.data.begin > 0L) {
            String buf = Strings.DATE_RANGE.format(new Date(this.data.begin), new Date(this.data.end));
            this.durationLabel.setText(buf);
        }

        // The wrap is cleared and then refilled, so repeated calls never add the button twice.
        this.buttonWrap.clearChildren();
        if (showButton) {
            this.buttonWrap.add(this.actionButton).expand().fill();
        }

    }

    @Override
    public void validate() {
        super.validate();
        float clampedScrollHeight = this.scrollPane.getHeight();
        if (clampedScrollHeight != this.firstPageHeight) {
            this.firstPageHeight = clampedScrollHeight;
            this.firstPageTable.invalidateHierarchy();
            this.scrollPane.validate();
        }

    }
}
