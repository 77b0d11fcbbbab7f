/*
 * Builds a card for one special event from a SpecialEventInfo. A scroll pane holds two stacked
 * pages: the first has the title, a time label and the summary, and the second has the details
 * text. Unless the event type is EXTRA_CHEST, tapping either page scrolls the pane to the other
 * page. The pane's own input listeners are cleared, so these taps are the only way the pages move.
 * The constructor ends by setting the time label's mode, comparing server time with the event's
 * begin and end times and with the user's account age.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The fields mainWrap, mainTable and actionButton are not declared here and come from the
 * superclass. The constructor sizes against mainWrap, adds the scroll pane to mainTable and
 * configures actionButton.
 */
public class EventCard extends AbstractSpecialEventCard {

    protected Label eventTitleLabel;
    protected CountdownLabel timeLabel;
    protected Table pageOne;
    protected Table pageTwo;
    /**
     * The page tap listeners read scroll. They only run on a click, which comes after the
     * constructor has assigned it further down.
     */
    protected ScrollPane scroll;

    /**
     * These two dates are only used to format the date range shown for events that have not
     * started yet.
     */
    private Date beginDate;
    private Date endDate;

    public EventCard(RPGSkin skin, final SpecialEventInfo data) {
        super(skin, data, false);

        beginDate = new Date(data.begin);
        endDate = new Date(data.end);

        // pages
        pageOne = new Table() {
            @Override
            public float getPrefHeight() {
                // Page one takes part of mainWrap's height so the action button has room: 82% when
                // the button shows and 90% otherwise. For example, a 500-unit mainWrap gives 410
                // or 450.
                return mainWrap.getHeight() * (isButtonVisible(data) ? 0.82f : 0.9f);
            }
        };
        pageOne.padBottom(UIHelper.dp(8));
        // EXTRA_CHEST events get no tap listener here, so their second page is never scrolled to.
        if (!isOnePage(data.type)) {
            pageOne.setTouchable(Touchable.enabled);
            pageOne.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent clickEvent) {
                    // The rectangle starts at y 0, the bottom of the scrolled widget, which is
                    // where pageTwo sits as the second row. Its height is pageTwo's preferred
                    // height, so the whole second page comes into view.
                    scroll.scrollTo(0, 0, 0, pageTwo.getPrefHeight());
                }
            });
        }

        pageTwo = new Table() {
            @Override
            public float getPrefHeight() {
                // Page two is as tall as mainWrap, so one page fills the visible area at a time.
                return mainWrap.getHeight();
            }
        };
        pageTwo.padBottom(UIHelper.dp(8));
        pageTwo.padTop(UIHelper.dp(25));
        if (!isOnePage(data.type)) {
            pageTwo.setTouchable(Touchable.enabled);
            pageTwo.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent clickEvent) {
                    // The rectangle is placed at the widget's top edge, which scrolls back to the
                    // top, where pageOne is the first row.
                    scroll.scrollTo(0, scroll.getWidget().getHeight(), 0, pageOne.getPrefHeight());
                }
            });
        }

        // title
        final Table detailsTable = new Table();
        // Titles longer than 24 characters use a 15-point font instead of 18. A 30-character title
        // gets 15 and a 20-character title gets 18.
        if (data.title.length() > 24) {
            this.eventTitleLabel = Styles.createLabel(data.title, Style.Fonts.Klepto_Shadow, 15, "soft_orange");
        } else {
            this.eventTitleLabel = Styles.createLabel(data.title, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        }

        // event times
        timeLabel = Styles.createCountdownLabel(0, Style.Fonts.Klepto_Shadow, 14, "white");
        // The label starts with end time 0 and does not tick; the branches at the end of the
        // constructor decide whether it counts down.
        timeLabel.setUpdating(false);

        PartialBackgroundTable text_wrap = new PartialBackgroundTable();
        text_wrap.setVerticalPercent(0.9f);
        text_wrap.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/text_container")));
        text_wrap.add(this.eventTitleLabel).center();
        text_wrap.row();
        text_wrap.add(timeLabel);

        // summary
        Table summary_table = new Table();

        addImageToTable(summary_table);
        WrappedLabel summary_label = Styles.createWrappedLabel(data.summary, Style.Fonts.Swanse_Shadow, 14, "white", 8);
        summary_label.setWrap(true);
        summary_table.add(summary_label).expandX().fillX();

        // details ---------
        WrappedLabel details_label = Styles.createWrappedLabel(data.details, Style.Fonts.Swanse_Shadow, 14, "white", 8);
        detailsTable.add(details_label).expandX().fillX();

        // One-page events show a plain text hint. The others show the tap hint between two arrow
        // images whose cells are uniform, so the label stays centered.
        Table details_hint = new Table();
        if (isOnePage(data.type)) {
            details_hint.add(Styles.createLabel(Strings.SEE_EVENT_FOR_DETAILS, Style.Fonts.Swanse_Shadow, 12, "soft_orange")).expandX();
        } else {
            details_hint.add(new Image(skin.getDrawable("common/common/scroll_more"), Scaling.fit)).expandX().uniform().left().padLeft(UIHelper.dp(15));
            details_hint.add(Styles.createLabel(Strings.TAP_FOR_DETAILS, Style.Fonts.Swanse_Shadow, 12, "soft_orange"));
            details_hint.add(new Image(skin.getDrawable("common/common/scroll_more"), Scaling.fit)).expandX().uniform().right().padRight(UIHelper.dp(15));
        }

        // The hint at the top of page two uses the same arrows flipped vertically with a scale of
        // -1.
        Table details_hint2 = new Table();
        {
            Image image = new Image(skin.getDrawable("common/common/scroll_more"), Scaling.fit);
            image.setScaleY(-1);
            details_hint2.add(image).expandX().uniform().left().padLeft(UIHelper.dp(15));
        }
        details_hint2.add(Styles.createLabel(Strings.TAP_FOR_DETAILS, Style.Fonts.Swanse_Shadow, 12, "soft_orange"));
        {
            Image image = new Image(skin.getDrawable("common/common/scroll_more"), Scaling.fit);
            image.setScaleY(-1);
            details_hint2.add(image).expandX().uniform().right().padRight(UIHelper.dp(15));
        }

        // Event description
        pageOne.add(text_wrap).expandX().fillX();
        pageOne.row();
        pageOne.add(summary_table).expand().fill().prefWidth(UIHelper.dp(25)).padLeft(UIHelper.dp(15));
        pageOne.row();
        pageOne.add(details_hint).expandX().fillX();
        pageTwo.add(details_hint2).expandX().fillX();

        // Event details
        pageTwo.row();
        pageTwo.add(detailsTable).expand().fillX();

        // page wrap
        {
            Table page_wrap = new Table();
            page_wrap.padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4));
            page_wrap.add(pageOne).expand().fill().padLeft(UIHelper.dp(7)).padRight(UIHelper.dp(7));
            page_wrap.row();
            page_wrap.add(pageTwo).expand().fill().padLeft(UIHelper.dp(7)).padRight(UIHelper.dp(7));
            // A preferred height of 0 stops the pane from asking mainTable for the combined height
            // of both pages. It gets only the space that expand and fill give it.
            scroll = new ScrollPane(page_wrap) {
                @Override
                public float getPrefHeight() {
                    return 0;
                }
            };
            // This removes the pane's built-in listeners, so dragging or flicking no longer
            // scrolls it. Only the page taps above scroll it.
            scroll.clearListeners();
            scroll.setOverscroll(false, false);
            mainTable.add(scroll).expand().fill();
        }

        // Button
        actionButton.setVisible(isButtonVisible(data));
        actionButton.setText(data.button);

        // Populate Content
        long serverTime = TimeUtil.serverTimeNow();
        if (serverTime > data.end) {
            timeLabel.setUpdating(false);
            timeLabel.setColor(Colors.get("soft_blue"));
            timeLabel.setPrefix("");
            timeLabel.setText(Strings.EVENT_CARD_COMPLETE);
        } else if (serverTime < data.begin) {
            timeLabel.setUpdating(false);
            timeLabel.setColor(Colors.get("soft_blue"));
            timeLabel.setPrefix("");
            timeLabel.setText(Strings.DATE_RANGE.format(beginDate, endDate));
        } else if (data.maxUserAge > 0) {
            final long accountCreationTime = RPG.app.getYourUser().getCreationTime();
            final long maxAge = data.maxUserAge;
            // This simplifies to accountCreationTime + maxAge. For example, with creation at
            // 1,000, maxAge 500 and now 1,200: 1,200 + (500 − 200) = 1,500. This branch does not
            // compare the value with data.end.
            long merciAt = serverTime + (maxAge - (serverTime - accountCreationTime));
            timeLabel.setUpdating(true);
            timeLabel.setColor(Colors.get("bright_blue"));
            timeLabel.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
            timeLabel.setPlaces(2);
            timeLabel.setEndTime(merciAt);
        } else {
            long durationMillis = data.end - serverTime;
            // Sixty days is 5,184,000,000 ms. An event ending in 10 days gets a countdown, and one
            // ending in 90 days gets an empty label.
            if (durationMillis < TimeUnit.DAYS.toMillis(60)) {
                timeLabel.setUpdating(true);
                timeLabel.setColor(Colors.get("bright_green"));
                timeLabel.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
                timeLabel.setPlaces(2);
                timeLabel.setEndTime(data.end);
            } else {
                timeLabel.setUpdating(false);
                timeLabel.setText("");
            }
        }
    }

    /**
     * data.button must not be null; only an empty string hides the button.
     */
    private boolean isButtonVisible(SpecialEventInfo data) {
        return !data.button.isEmpty();
    }

    /**
     * EXTRA_CHEST is the only type treated as a single page.
     */
    private boolean isOnePage(SpecialEventType type) {
        return type == SpecialEventType.EXTRA_CHEST;
    }
}
