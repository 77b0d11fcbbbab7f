/*
 * Shows a modal window that pages through special-event cards one at a time, with left and right
 * arrows and pagination dots. getActiveEvents supplies the list: a synthetic daily-rewards entry
 * plus every event the user may view, sorted. layoutEvent builds the card for the current index
 * and puts that card's button table into the window's content area. updateLayout rebuilds the dots
 * and the card and re-arms a background timer for the next refresh time, and a
 * SpecialEventsChangeEvent triggers the same rebuild. Each rebuild from the timer or the listener
 * is posted with Gdx.app.postRunnable so actors change on the render thread.
 */
package com.prirevik.rpg.ui.prompts;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Sort;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.SpecialEventsChangeEvent;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.game.specialevent.SpecialEvents;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.purchasing.IPurchasing;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.MarkupInfoWidget;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.custom.ProgressBar;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class EventsWindow extends BorderedWindow {

    private static final float CARD_WIDTH = UIHelper.pw(75);
    /**
     * Every card cell uses these sizes, including the blank placeholder. CARD_HEIGHT takes the
     * smaller of the two UIHelper values, so it never exceeds the second one.
     */
    private static final float CARD_HEIGHT = Math.min(UIHelper.ph(70), UIHelper.dp(250));

    /**
     * Position in the list returned by getActiveEvents. The arrows and setIndex change it freely,
     * and layoutEvent clamps it before use.
     */
    private int currentCardIndex = 0;
    /**
     * Holds one "on" dot image per card, in card order. Only the one at currentCardIndex is made
     * visible.
     */
    private List<Image> dots = new ArrayList<>();
    private Stack dotStack;
    private Button leftArrow;
    private Button rightArrow;
    /**
     * Synthetic entry that stands for the daily rewards card. layoutEvent recognizes it by
     * identity, not by its contents.
     */
    private SpecialEventInfo dailyRewardsEvent;

    /**
     * The true argument makes this a daemon timer, so a pending refresh does not keep the JVM
     * alive. Its tasks run on the timer's own thread, not the render thread.
     */
    private Timer timer = new Timer(true);
    /**
     * The single pending refresh task, or null. updateLayout and hide cancel it before replacing
     * or dropping it.
     */
    private TimerTask updateTask;

    private static final float DOT_SIZE = UIHelper.dp(15);

    /**
     * When non-null, this replaces the live event list entirely, including the daily rewards
     * entry.
     */
    private Array<SpecialEventInfo> debugLayoutEvents;

    /**
     * Opens on the first card and shows live events.
     */
    public EventsWindow() {
        this(0, null);
    }

    /**
     * If debug layout events is non-null, EventsWindow will forego getting special events from the helper and just
     * create what's in the array itself.
     */
    public EventsWindow(long startEvent, Array<SpecialEventInfo> debugLayoutEvents) {
        super(Strings.EVENTS_WINDOW_TITLE.toString());

        this.debugLayoutEvents = debugLayoutEvents;

        // Add in a fake event for daily rewards.
        dailyRewardsEvent = new SpecialEventInfo();
        // End and sort index are set to their maximum values, so time checks treat this entry as
        // never ending. Where it lands in the order is decided by Comparators.SPECIAL_EVENTS.
        dailyRewardsEvent.type = SpecialEventType.GENERIC;
        dailyRewardsEvent.end = Long.MAX_VALUE;
        dailyRewardsEvent.sortIndex = Integer.MAX_VALUE;

        // Only a positive id triggers the search. If no event matches, the index stays at 0; if
        // several match, the last one wins.
        if (startEvent > 0) {
            // Find the selected event in the list of events
            Array<SpecialEventInfo> infos = getActiveEvents();
            for (int i = 0; i < infos.size; i++) {
                SpecialEventInfo specialEventInfo = infos.get(i);
                if (specialEventInfo.eventID.equals(startEvent)) {
                    currentCardIndex = i;
                }
            }
        }

        // Add the bottom panel
        rightArrow = Styles.createImageButton(skin, "base/buttons/button_mapNav_right", "base/buttons/button_mapNav_right_on");
        // Both arrows start hidden. layoutEvent shows each one only when there is a card in its
        // direction.
        rightArrow.setVisible(false);
        rightArrow.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // There is no bounds check here. layoutEvent clamps the index, and this arrow is
                // hidden on the last card anyway.
                currentCardIndex++;
                layoutEvent(getActiveEvents());
            }
        });

        leftArrow = Styles.createImageButton(skin, "base/buttons/button_mapNav_left", "base/buttons/button_mapNav_left_on");
        leftArrow.setVisible(false);
        leftArrow.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                currentCardIndex--;
                layoutEvent(getActiveEvents());
            }
        });

        dotStack = new Stack();
        // Three placeholder dots give dotStack a real preferred height for the negative padding
        // below. updateLayout later replaces them with the actual card count.
        layoutDots(3);

        Table buttonTable = new Table();
        // Negative side padding pushes the arrows slightly past the edges of the content area.
        buttonTable.add(leftArrow).size(UIHelper.dp(40), UIHelper.dp(65)).expand().left().padLeft(UIHelper.dp(-10));
        buttonTable.add(rightArrow).size(UIHelper.dp(40), UIHelper.dp(65)).expand().right().padRight(UIHelper.dp(-10));
        noPaddingContent.add(buttonTable).expand().fill();
        noPaddingContent.row();
        // Negative bottom padding equal to the dots' preferred height lets the dot row overlap
        // what lies below instead of taking space of its own.
        noPaddingContent.add(dotStack).expandX().padBottom(-dotStack.getPrefHeight());

        updateLayout();

        // Add an event listener for any updates
        addManagedEventListener(SpecialEventsChangeEvent.class, new EventListener<SpecialEventsChangeEvent>() {
            @Override
            public void onEvent(SpecialEventsChangeEvent e) {
                com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateLayout();
                    }
                });
            }
        });

        // Kick off an indication to update
        ClientActionHelper.refreshSpecialEvents();

        // If we don't have anything to display, display something empty.
        if (customScrollContent.getChildren().size == 0) {
            customScrollContent.add().expand().fill().width(CARD_WIDTH).height(CARD_HEIGHT);
        }
    }

    /**
     * Builds the list to page through. With a debug array, that array is returned. Otherwise the
     * daily rewards entry is combined with every event canUserViewEvent accepts at the current
     * server time, and the result is sorted in place. A new array is built on each call, so
     * positions can shift between calls as events start or end.
     */
    private Array<SpecialEventInfo> getActiveEvents() {
        // The debug array is returned as is, without the daily rewards entry and without sorting.
        if (debugLayoutEvents != null) {
            return debugLayoutEvents;
        }

        SpecialEvents specialEvents = SpecialEventsHelper.getSpecialEvents();
        User yourUser = RPG.app.getYourUser();
        long serverTime = TimeUtil.serverTimeNow();

        Array<SpecialEventInfo> valid = new Array<SpecialEventInfo>();
        valid.add(dailyRewardsEvent);
        for (SpecialEventInfo specialEventInfo : specialEvents.getEvents()) {
            if (SpecialEventsHelper.canUserViewEvent(yourUser, specialEventInfo, serverTime)) {
                valid.add(specialEventInfo);
            }
        }

        // Sorts in place with the shared comparator, so the daily entry's position depends on that
        // comparator and on its maximum sortIndex and end.
        Sort.instance().sort(valid, Comparators.SPECIAL_EVENTS);

        return valid;
    }

    /**
     * Picks the skin region name for an event's artwork, falling back to the merchant sale image.
     * A name containing "external" is used only if the optional external events atlas loads and
     * holds that region. Otherwise EXTRA_CHEST events get the large closed chest and all other
     * types get the calendar. Any other name is used only if the skin already has that region. An
     * empty name goes straight to the fallback; info.image must not be null.
     */
    private String getEventImageKey(SpecialEventInfo info) {
        String ret = null;
        if (!info.image.isEmpty()) {
            if (info.image.contains("external")) {
                if (UIHelper.loadOptionalDynamicUI("ui/external_events.atlas") && skin.hasDynamic(info.image, TextureRegion.class)) {
                    ret = info.image;
                } else if (info.type == SpecialEventType.EXTRA_CHEST) {
                    ret = "base/chests/event_chest_large_closed";
                } else {
                    ret = "base/purchasing/calendar";
                }
            } else if (skin.has(info.image, TextureRegion.class)) {
                ret = info.image;
            }
        }

        return ret != null ? ret : "base/events/event_merchant_sale";
    }

    /**
     * Rebuilds the pagination dots as two overlaid rows: a full row of "off" dots underneath and a
     * row of hidden "on" dots on top. Showing one "on" dot highlights that slot. With zero or one
     * card, no dots are drawn and dots stays empty.
     */
    private void layoutDots(int numDots) {
        dotStack.clearChildren();
        dots.clear();

        if (numDots <= 1) {
            return;
        }

        Table onDots = new Table();
        Table offDots = new Table();
        for (int i = 0; i < numDots; ++i) {
            offDots.add(new Image(skin.getDrawable("base/textures/pagenation_off"), Scaling.fit))
                    .size(DOT_SIZE);
            Image onDot = new Image(skin.getDrawable("base/textures/pagenation_on"), Scaling.fit);
            onDot.setVisible(false);
            dots.add(onDot);
            onDots.add(onDot).size(DOT_SIZE);
        }
        dotStack.add(offDots);
        dotStack.add(onDots);
    }

    /**
     * Replaces the card and the pinned button area with the card for currentCardIndex, then
     * updates the dots and arrows. Cards are created fresh on every call, so countdowns,
     * completion marks and artwork reflect the moment of layout.
     */
    private void layoutEvent(Array<SpecialEventInfo> activeEvents) {

        // Clamp down the currently selected event to what is currently in the selected events
        currentCardIndex = MathUtils.clamp(currentCardIndex, 0, activeEvents.size - 1);

        // Both areas are cleared before the empty check, so an empty list leaves the window blank.
        customScrollContent.clearChildren();
        content.clearChildren();

        if (activeEvents.isEmpty()) return;

        SpecialEventInfo specialEventInfo = activeEvents.get(currentCardIndex);

        // The daily rewards card has no pinned table, so the content area stays empty while it is
        // shown.
        if (specialEventInfo == dailyRewardsEvent) {
            // Create the widget for the daily rewards event
            DailyEventsCard dailyEventsCard = new DailyEventsCard(skin);
            customScrollContent.add(dailyEventsCard).expand().fill().width(CARD_WIDTH).height(CARD_HEIGHT);
        } else if (specialEventInfo.isLadderRewards()) {
            LadderDealEventCard eventCard = new LadderDealEventCard(skin, specialEventInfo);
            customScrollContent.add(eventCard).expand().fill().width(CARD_WIDTH).height(CARD_HEIGHT);
            // The card's button goes into the window's content area, outside the scrolling card,
            // so it stays in place while the card scrolls.
            content.add(eventCard.getPinnedTable()).expand().fill();
        } else {
            // Create the stack for any event
            GenericEventCard eventCard = new GenericEventCard(skin, specialEventInfo);
            customScrollContent.add(eventCard).expand().fill().width(CARD_WIDTH).height(CARD_HEIGHT);
            content.add(eventCard.getPinnedTable()).expand().fill();
        }

        // Update the indicators
        for (int i = 0; i < dots.size(); ++i) {
            dots.get(i).setVisible(i == currentCardIndex);
        }

        // Example: with 3 cards at index 2, only the left arrow shows; with a single card, neither
        // arrow shows.
        rightArrow.setVisible(currentCardIndex < activeEvents.size - 1);
        leftArrow.setVisible(currentCardIndex > 0);
    }

    /**
     * Rebuilds the dots and the current card from a fresh event list and re-arms the refresh
     * timer. It does nothing while the window is hidden, so nothing is scheduled then.
     */
    private void updateLayout() {
        if (state == WindowState.HIDDEN) {
            return;
        }

        // Cancelling first keeps at most one refresh pending. This method is reached from the
        // constructor, the change listener and the task itself.
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }

        dotStack.clearChildren();
        long nextRefreshTime = SpecialEventsHelper.getNextRefreshTime();
        long serverTimeNow = TimeUtil.serverTimeNow();
        // A task is scheduled only when the next refresh time is ahead, or at most one second
        // past. Example: a refresh due 500 ms ago gives a delay of max(1, -500) = 1 ms; one due
        // 2000 ms ago schedules nothing.
        if (nextRefreshTime + 1000 >= serverTimeNow) {
            updateTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask.run executes on the timer's thread, so the rebuild is posted to
                    // the render thread instead of touching actors here.
                    com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            updateLayout();
                        }
                    });
                }
            };

            // Timer.schedule rejects negative delays; taking the max with 1 keeps the delay
            // positive.
            timer.schedule(updateTask, Math.max(1, nextRefreshTime - serverTimeNow));
        }

        // The list is fetched once and passed to both calls, so the dot count and the card index
        // refer to the same list.
        Array<SpecialEventInfo> activeEvents = getActiveEvents();
        // Dots are laid out before layoutEvent so that its visibility loop sees the new dot list.
        layoutDots(activeEvents.size);
        layoutEvent(activeEvents);
    }

    @Override
    public void hide(int animDuration, boolean playTransitionSound) {
        RPG.app.getYourUser().setFlag(UserFlag.EVENTS_WINDOW_ON_MAINSCREEN, false);

        super.hide(animDuration, playTransitionSound);

        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        timer.cancel();
    }

    /**
     * Jumps to a card by its position in getActiveEvents. Out-of-range values are clamped by
     * layoutEvent; for example, 10 with 4 events shows the last card.
     */
    public void setIndex(int index) {
        currentCardIndex = index;
        layoutEvent(getActiveEvents());
    }

    @Override
    public BaseModalWindow show() {
        RPG.app.getYourUser().setFlag(UserFlag.EVENTS_WINDOW_ON_MAINSCREEN, true);

        // Set last viewed time to now.
        {
            // The UPDATE_TIME action carries the time type name and the current server time in
            // milliseconds as strings in its extras map.
            Map<ActionExtraType, String> extras = new EnumMap<>(ActionExtraType.class);
            extras.put(ActionExtraType.TYPE, TimeType.LAST_EVENT_VIEW_TIME.name());
            extras.put(ActionExtraType.TIME, Long.toString(TimeUtil.serverTimeNow()));
            ActionHelper.doAction(CommandType.UPDATE_TIME, null, null, yourUser, extras, null);
        }

        return super.show();
    }

    /**
     * Card for events whose isLadderRewards is true. The artwork and text sit on top. Below them,
     * a horizontally scrolling strip shows reward tiers joined by progress bars. Each tier is
     * drawn as completed, current or desaturated, based on the user's completion count for this
     * event.
     */
    class LadderDealEventCard extends Stack {

        private Table pinnedTable;


        public LadderDealEventCard(RPGSkin skin, SpecialEventInfo event) {
            // Top image.
            Image eventImage = new Image(skin.getDrawable(getEventImageKey(event)), Scaling.fit);

            // Title description

            WrappedLabel title = Styles.createWrappedLabel(event.title, Style.Fonts.Klepto_Shadow, 24, "soft_orange", 8);

            // Event details
            WrappedLabel descriptionLabel = Styles.createWrappedLabel(event.summary, Style.Fonts.Swanse_Shadow, 16, 8);

            // Define the time limited label
            Stack timeLimitedStack = new Stack();
            // Dark translucent backdrop behind the countdown text.
            timeLimitedStack.add(Styles.colorImage(skin, 0, 0, 0, 0.4f, true));
            CountdownLabel timeLimitedLabel = Styles.createCountdownLabel(0, Style.Fonts.Swanse_Shadow, 16, "white");
            long curTime = TimeUtil.serverTimeNow();
            // Countdown states are checked in this order. An ended event shows the complete text.
            // One that has not begun counts down to begin, in red. One limited by user age counts
            // down to the user's personal end. One ending within 60 days counts down to end.
            // Anything further away hides the countdown stack.
            if (curTime > event.end) {
                timeLimitedLabel.setUpdating(false);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("soft_blue"));
                timeLimitedLabel.setPrefix("");
                timeLimitedLabel.setText(Strings.EVENT_CARD_COMPLETE);
            } else if (curTime < event.begin) {
                timeLimitedLabel.setUpdating(true);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("red"));
                timeLimitedLabel.setPrefix(Strings.STARTS_IN_PREFIX.toString() + " ");
                timeLimitedLabel.setPlaces(2);
                timeLimitedLabel.setEndTime(event.begin);
            } else if (event.maxUserAge > 0) {
                long startTime = RPG.app.getYourUser().getCreationTime();
                long maxAge = event.maxUserAge;
                // This simplifies to creation time plus maxUserAge and does not depend on curTime.
                // Example: created at 1,000 with maxUserAge 500 gives an end of 1,500.
                long endTime = maxAge - (curTime - startTime) + curTime;

                timeLimitedLabel.setUpdating(true);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("soft_blue"));
                timeLimitedLabel.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
                timeLimitedLabel.setPlaces(2);
                timeLimitedLabel.setEndTime(endTime);
            } else if (event.end - curTime < TimeUnit.DAYS.toMillis(60)) {
                timeLimitedLabel.setUpdating(true);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("bright_green"));
                timeLimitedLabel.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
                timeLimitedLabel.setPlaces(2);
                timeLimitedLabel.setEndTime(event.end);
            } else {
                timeLimitedLabel.setUpdating(false);
                timeLimitedStack.setVisible(false);
            }
            Table timeLabelHolder = new Table();
            timeLabelHolder.add(timeLimitedLabel).expand().pad(UIHelper.dp(3));
            timeLimitedStack.add(timeLabelHolder);

            Table detailsTable = new Table();
            // The countdown stack is added only when visible, so an event ending more than 60 days
            // away shows just the details badge.
            if (timeLimitedStack.isVisible()) {
                detailsTable.add(timeLimitedStack).padRight(UIHelper.dp(5));
            }
            if (!event.details.isEmpty()) {
                detailsTable.add(new DetailStack(skin, event.details, event));
            }
            detailsTable.add().expandX();

            Table textHolderTable = new Table();
            // Events that have not begun get a "coming soon" heading above the title.
            if (curTime < event.begin) {
                Label wrappedLabel = Styles.createLabel(Strings.COMING_SOON_ALL_CAPS, Style.Fonts.Klepto_Shadow, 35, "orange");
                textHolderTable.add(wrappedLabel).expandX().fillX().padTop(UIHelper.dp(-5));
                textHolderTable.row();
            }

            textHolderTable.add(title).expand().fillX().bottom().padBottom(UIHelper.dp(2));
            textHolderTable.row();
            textHolderTable.add(detailsTable).expandX().left();
            textHolderTable.row();
            textHolderTable.add(descriptionLabel).expand().fillX().top().padTop(UIHelper.dp(2)).padBottom(UIHelper.dp(5));

            Table tierTable = new Table();
            List<RewardDrop> rewards = event.getRewards();
            // There are three layouts. With rewards, the image and text share the top row and the
            // tiers span both columns below. Long summaries (over 400 characters) top-align the
            // image and text. Otherwise the image and text are centered, with a larger padded
            // image.
            if (!rewards.isEmpty()) {
                tierTable.top();
                tierTable.add(eventImage).size(CARD_HEIGHT * 0.5f).padTop(UIHelper.dp(10)).top();
                tierTable.add(textHolderTable).expandX().top().fillX().padLeft(UIHelper.dp(5)).padTop(UIHelper.dp(20)).padRight(UIHelper.dp(10));

                tierTable.row();

                Table rewardStrip = new Table();
                Table rewardPlotTable = new Table();

                // Groups drops by tier: a new list opens whenever a drop's tier exceeds the count
                // so far, and the drop goes into list tier - 1. This relies on drops arriving in
                // ascending tier order, starting at 1 with no gaps. Example: tiers 1, 1, 2, 3 give
                // three lists holding 2, 1 and 1 drops.
                ArrayList<List<RewardDrop>> rewardTiers = new ArrayList<List<RewardDrop>>();
                for (int i = 0; i < rewards.size(); ++i) {
                    RewardDrop drop = rewards.get(i);
                    if (drop.tier > rewardTiers.size()) {
                        rewardTiers.add(new ArrayList<RewardDrop>());
                    }
                    rewardTiers.get(drop.tier - 1).add(drop);
                }

                // Number of times the user completed this event. Tiers below this count are
                // treated as done, and the tier equal to it is the current one.
                int range = RPG.app.getYourUser().getEventCompletionCount(event.eventID);

                for (int j = 0; j < rewardTiers.size(); ++j) {
                    Table tierRewardTable = new Table();

                    // Labels
                    Label buyLabel = getBuyLabel(j + 1);

                    Table rewardIcons = new Table();

                    final Image highlight = new Image(skin.getDrawable("common/common/list_glow"));
                    highlight.setVisible(false);

                    List<RewardIcon> iconsList = new ArrayList<>();
                    List<RewardDrop> rewardList = rewardTiers.get(j);
                    int numRewards = rewardList.size();
                    // Icons per row, rounded up so that at most two rows are used. Example: 5
                    // rewards gives 2 + 1 = 3, laid out as 3 icons then 2.
                    int tierSize = (numRewards / 2) + (numRewards %2 == 1 ? 1 : 0);

                    Stack rewardPlots = new Stack();
                    // The dark backdrop is drawn only for tiers with more than one reward.
                    if (numRewards > 1) {
                        rewardPlots.add(Styles.colorImage(skin, 0, 0, 0, 0.8f, true));
                    }
                    rewardPlots.add(rewardIcons);
                    rewardPlots.add(highlight);

                    int iconIndex = 0;
                    float iconWidth = 2.5f;
                    float iconHeight = 0;
                    // Cell.pad takes top, left, bottom, right. The first row therefore gets 2.5
                    // units above each icon and the second row 2.5 below. The first icon of each
                    // row gets left padding and the last gets right padding.
                    for (RewardDrop reward : rewardList) {
                        final RewardIcon icon = new RewardIcon(skin, reward);
                        icon.setShowInfoWindow(true);
                        icon.setShowOneCount(true);
                        // Starting the second row resets iconIndex, so the edge padding checks
                        // apply to each row separately.
                        if (iconIndex >= tierSize) {
                            rewardIcons.row();
                            iconWidth = 0;
                            iconHeight = 2.5f;
                            iconIndex = 0;
                        }

                        float paddingTop = 0;
                        if (iconIndex == 0) {
                            paddingTop = 2.5f;
                        }

                        float paddingBottom = 0;
                        if (iconIndex == tierSize - 1) {
                            paddingBottom = 2.5f;
                        }

                        rewardIcons.add(icon).pad(UIHelper.dp(iconWidth), UIHelper.dp(paddingTop),
                                UIHelper.dp(iconHeight), UIHelper.dp(paddingBottom));
                        iconIndex++;
                        iconsList.add(icon);
                    }

                    tierRewardTable.add(buyLabel).expand().center();
                    tierRewardTable.row();
                    // Each tier box is one unit tall, where a unit is (CARD_WIDTH minus
                    // UIHelper.dp(60)) / 7.5. Single-reward tiers are one unit wide; others are
                    // tierSize / 2 units wide. Example: 5 rewards give tierSize 3 and a width of
                    // 1.5 units.
                    if (numRewards ==1){
                        tierRewardTable.add(rewardPlots).height((CARD_WIDTH - UIHelper.dp(60))/7.5f).width((CARD_WIDTH - UIHelper.dp(60))/7.5f).pad(UIHelper.dp(2), UIHelper.dp(0), UIHelper.dp(2), UIHelper.dp(0));
                    } else {
                        tierRewardTable.add(rewardPlots).height((CARD_WIDTH - UIHelper.dp(60))/7.5f).width((CARD_WIDTH - UIHelper.dp(60))/7.5f * tierSize/2).pad(UIHelper.dp(2), UIHelper.dp(0), UIHelper.dp(2), UIHelper.dp(0));
                    }

                    rewardPlotTable.add(tierRewardTable);

                    final ProgressBar progress = new ProgressBar(skin.getDrawable("base/attack/attack_bar_bg"), skin.getDrawable("base/attack/attack_bar_orange"));
                    // Example with a completion count of 2: tiers 1 and 2 get a full bar and a
                    // check mark, tier 3 gets the glow highlight, and later tiers have desaturated
                    // icons.
                    if (j < range) {
                        progress.setPercent(100f);
                        Table iconPanel = new Table();
                        if (numRewards ==1){
                            // The check mark is offset by three quarters of the tier box, using
                            // the same width rule as the box, so it sits toward the box's upper
                            // right.
                            iconPanel.add(new Image(skin.getDrawable( "common/common/icon_check_large"))).size(UIHelper.dp(25)).padBottom((CARD_WIDTH - UIHelper.dp(60))/7.5f * 0.75f).padLeft((CARD_WIDTH - UIHelper.dp(60))/7.5f * 0.75f);
                        } else {
                            iconPanel.add(new Image(skin.getDrawable( "common/common/icon_check_large"))).size(UIHelper.dp(25)).padBottom((CARD_WIDTH - UIHelper.dp(60))/7.5f * 0.75f).padLeft((CARD_WIDTH - UIHelper.dp(60))/7.5f * tierSize/2 * 0.75f);
                        }
                        rewardPlots.addActor(iconPanel);
                    } else if (j == range) {
                        progress.setPercent(0f);
                        highlight.setVisible(true);
                    } else {
                        for (RewardIcon iconDesaturate : iconsList) {
                            iconDesaturate.setDesaturate(true);
                        }
                        progress.setPercent(0f);
                    }

                    progress.setFillPadding(UIHelper.dp(2), UIHelper.dp(2));
                    float height = UIHelper.dp(8);
                    progress.setHeight(height * 0.85f);
                    // A bar is added only between tiers, so the last tier has none. Negative side
                    // padding tucks each bar under its neighboring tier boxes.
                    if (j < rewardTiers.size() - 1) {
                        rewardPlotTable.add(progress).width(UIHelper.dp(55)).padLeft(UIHelper.dp(-15)).padRight(UIHelper.dp(-15)).padTop(UIHelper.dp(15));
                    }

                    // For a bar that was added, toBack moves it first among its parent's children
                    // so it is drawn beneath the tier boxes.
                    progress.toBack();
                }

                rewardStrip.add(rewardPlotTable).expandX().fillX().padBottom(UIHelper.dp(2));

                ScrollPane scrollPane = new ScrollPane(rewardStrip);
                // Scrolls horizontally only, for strips wider than the card.
                scrollPane.setScrollingDisabled(false, true);
                tierTable.add(scrollPane).colspan(2).expand().top();
            } else if (event.summary.length() > 400) {
                tierTable.top();
                tierTable.add(eventImage).size(CARD_HEIGHT * 0.6f).top().padTop(UIHelper.dp(20));
                tierTable.add(textHolderTable).expandX().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(10)).top().padTop(UIHelper.dp(20));
                tierTable.row();
            } else {
                tierTable.add(eventImage).size(CARD_HEIGHT * 0.6f).pad(UIHelper.dp(5));
                tierTable.add(textHolderTable).expandX().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(10));
                tierTable.row();
            }

            ScrollPane scrollPane = new ScrollPane(tierTable);
            // The whole card scrolls vertically only; the reward strip inside scrolls sideways.
            scrollPane.setScrollingDisabled(true, false);
            add(scrollPane);

            pinnedTable = new Table();
            // The button goes into pinnedTable, which layoutEvent places outside the scrolling
            // card. Negative bottom padding lowers it past the bottom of the content.
            if (!event.button.isEmpty()) {
                Button goButton = Styles.createTextButton(skin, getButtonDisplayText(event), Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
                goButton.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event1) {
                        // The button appears for any non-empty button text, but it navigates only
                        // when action is also non-empty.
                        if (!event.action.isEmpty()) {
                            UINavHelper.navigateTo(event.action, "eventCard");
                        }
                    }
                });
                pinnedTable.add(goButton).minWidth(UIHelper.pw(17)).expand().bottom().padBottom(UIHelper.dp(-30));
            }
        }

        /**
         * For purchase events with a purchasing service, reads the product id as the second "/"
         * piece of action and shows the button text with that product's cost; for example, action
         * "a/b" looks up "b". Otherwise, or when action has no "/", the button text is cut to 28
         * characters with StringUtils.abbreviate, which ends shortened text in "...".
         */
        private String getButtonDisplayText(SpecialEventInfo eventInfo) {
            if (SpecialEventsHelper.isPurchasEevent(eventInfo)) {
                IPurchasing purchasing = RPG.app.getPurchasing();
                if (purchasing != null) {
                    String[] actionPieces = eventInfo.action.split("/");
                    if (actionPieces.length > 1) {
                        String cost = purchasing.getProductCost(actionPieces[1]);
                        return Strings.EVENT_DIRECT_BUY.format(eventInfo.button, cost);
                    }
                }
            }

            return StringUtils.abbreviate(eventInfo.button, 28);
        }


        /**
         * Ordinal heading for a tier; index counts from 1.
         */
        private Label getBuyLabel(int index){
            return Styles.createLabel(Strings.BUY_ORDINAL_FORMAT.format(DisplayStringUtil.getRankString(index)), Style.Fonts.Klepto_Shadow, 14, "white");
        }

        public Table getPinnedTable() {
            return pinnedTable;
        }
    }

    /**
     * Card for all other events. It has the same header, countdown and button as the ladder card,
     * but shows rewards as a grid of icon groups instead of tiers.
     */
    class GenericEventCard extends Stack {

        private Table pinnedTable;

        public GenericEventCard(RPGSkin skin, SpecialEventInfo event) {
            // Top image
            Image eventImage = new Image(skin.getDrawable(getEventImageKey(event)), Scaling.fit);

            // Title description
            WrappedLabel title = Styles.createWrappedLabel(event.title, Style.Fonts.Klepto_Shadow, 24, "soft_orange", 8);

            // Event details
            WrappedLabel summary = Styles.createWrappedLabel(event.summary, Style.Fonts.Swanse_Shadow, 16, 8);

            // Define the time limited label
            Stack timeLimitedStack = new Stack();
            timeLimitedStack.add(Styles.colorImage(skin, 0, 0, 0, 0.4f, true));
            CountdownLabel timeLimitedLabel = Styles.createCountdownLabel(0, Style.Fonts.Swanse_Shadow, 16, "white");
            long curTime = TimeUtil.serverTimeNow();
            if (curTime > event.end) {
                timeLimitedLabel.setUpdating(false);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("soft_blue"));
                timeLimitedLabel.setPrefix("");
                timeLimitedLabel.setText(Strings.EVENT_CARD_COMPLETE);
            } else if (curTime < event.begin) {
                timeLimitedLabel.setUpdating(true);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("red"));
                timeLimitedLabel.setPrefix(Strings.STARTS_IN_PREFIX.toString() + " ");
                timeLimitedLabel.setPlaces(2);
                timeLimitedLabel.setEndTime(event.begin);
            } else if (event.maxUserAge > 0) {
                long startTime = RPG.app.getYourUser().getCreationTime();
                long maxAge = event.maxUserAge;
                long endTime = maxAge - (curTime - startTime) + curTime;

                timeLimitedLabel.setUpdating(true);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("soft_blue"));
                timeLimitedLabel.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
                timeLimitedLabel.setPlaces(2);
                timeLimitedLabel.setEndTime(endTime);
            } else if (event.end - curTime < TimeUnit.DAYS.toMillis(60)) {
                timeLimitedLabel.setUpdating(true);
                timeLimitedLabel.setColor(com.badlogic.gdx.graphics.Colors.get("bright_green"));
                timeLimitedLabel.setPrefix(Strings.ENDS_IN_PREFIX.toString() + " ");
                timeLimitedLabel.setPlaces(2);
                timeLimitedLabel.setEndTime(event.end);
            } else {
                timeLimitedLabel.setUpdating(false);
                timeLimitedStack.setVisible(false);
            }
            Table timeLabelHolder = new Table();
            timeLabelHolder.add(timeLimitedLabel).expand().pad(UIHelper.dp(3));
            timeLimitedStack.add(timeLabelHolder);

            Table detailsTable = new Table();
            if (timeLimitedStack.isVisible()) {
                detailsTable.add(timeLimitedStack).padRight(UIHelper.dp(5));
            }
            if (!event.details.isEmpty()) {
                detailsTable.add(new DetailStack(skin, event.details, event));
            }
            detailsTable.add().expandX();

            Table textholderTable = new Table();
            if (curTime < event.begin) {
                Label wrappedLabel = Styles.createLabel(Strings.COMING_SOON_ALL_CAPS, Style.Fonts.Klepto_Shadow, 35, "orange");
                textholderTable.add(wrappedLabel).expandX().fillX().padTop(UIHelper.dp(-5));
                textholderTable.row();
            }

            textholderTable.add(title).expand().fillX().bottom().padBottom(UIHelper.dp(2));
            textholderTable.row();
            textholderTable.add(detailsTable).expandX().left();
            textholderTable.row();
            textholderTable.add(summary).expand().fillX().top().padTop(UIHelper.dp(2)).padBottom(UIHelper.dp(5));

            // Details
            Table rewardsTable = new Table();
            List<RewardDrop> rewards = event.getRewards();
            if (!rewards.isEmpty()) {
                rewardsTable.top();
                rewardsTable.add(eventImage).size(CARD_HEIGHT * 0.5f).padTop(UIHelper.dp(10)).top();
                rewardsTable.add(textholderTable).expandX().top().fillX().padLeft(UIHelper.dp(5)).padTop(UIHelper.dp(20)).padRight(UIHelper.dp(10));

                rewardsTable.row();

                Table rewardStrip = new Table();
                Table currentRewardColumn = new Table();
                // Icons are added side by side in groups of three. Each full group is wrapped with
                // a backdrop and added to the strip, and every second group starts a new row.
                // Example: 7 rewards give groups 0-2 and 3-5 on the first row and reward 6 alone
                // on the second.
                for (int i = 0; i < rewards.size(); ++i) {
                    if (i > 0 && i % 3 == 0) {
                        rewardStrip.add(wrapRewardGroup(currentRewardColumn)).expandX().fillX().padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3)).padBottom(UIHelper.dp(2));
                        currentRewardColumn = new Table();

                        if (i % 6 == 0) {
                            rewardStrip.row();
                        }
                    }

                    RewardIcon rewardIcon = new RewardIcon(skin, rewards.get(i));
                    rewardIcon.setShowInfoWindow(true);
                    rewardIcon.setShowOneCount(true);
                    // Icon size is one sixth of (CARD_WIDTH minus UIHelper.dp(60)), fitting six
                    // icons across a row of two groups.
                    currentRewardColumn.add(rewardIcon).size((CARD_WIDTH-UIHelper.dp(60))/6f).pad(UIHelper.dp(2));
                }

                // The last group is added after the loop whether it is full or not. Since rewards
                // is non-empty here, that group holds at least one icon.
                rewardStrip.add(wrapRewardGroup(currentRewardColumn)).expandX().fillX().padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3)).padBottom(UIHelper.dp(2));

                rewardsTable.add(rewardStrip).colspan(2).expand().top();
            } else if (event.summary.length() > 400) {
                rewardsTable.top();
                rewardsTable.add(eventImage).size(CARD_HEIGHT * 0.6f).top().padTop(UIHelper.dp(20));
                rewardsTable.add(textholderTable).expandX().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(10)).top().padTop(UIHelper.dp(20));
                rewardsTable.row();
            } else {
                rewardsTable.add(eventImage).size(CARD_HEIGHT * 0.6f).pad(UIHelper.dp(5));
                rewardsTable.add(textholderTable).expandX().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(10));
                rewardsTable.row();
            }

            ScrollPane scrollPane = new ScrollPane(rewardsTable);
            scrollPane.setScrollingDisabled(true, false);
            add(scrollPane);

            pinnedTable = new Table();
            if (!event.button.isEmpty()) {
                Button goButton = Styles.createTextButton(skin, getButtonDisplayText(event), Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
                goButton.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event1) {
                        if (!event.action.isEmpty()) {
                            UINavHelper.navigateTo(event.action, "eventCard");
                        }
                    }
                });
                pinnedTable.add(goButton).minWidth(UIHelper.pw(17)).expand().bottom().padBottom(UIHelper.dp(-30));
            }
        }

        private String getButtonDisplayText(SpecialEventInfo eventInfo) {
            if (SpecialEventsHelper.isPurchasEevent(eventInfo)) {
                IPurchasing purchasing = RPG.app.getPurchasing();
                if (purchasing != null) {
                    String[] actionPieces = eventInfo.action.split("/");
                    if (actionPieces.length > 1) {
                        String cost = purchasing.getProductCost(actionPieces[1]);
                        return Strings.EVENT_DIRECT_BUY.format(eventInfo.button, cost);
                    }
                }
            }

            return StringUtils.abbreviate(eventInfo.button, 28);
        }

        /**
         * Places a group of icons over a half-transparent black backdrop.
         */
        private Stack wrapRewardGroup(Table rewardIcons) {
            Stack wrappedTable = new Stack();
            wrappedTable.add(Styles.colorImage(skin, 0, 0, 0, 0.5f, true));
            wrappedTable.add(rewardIcons);
            return wrappedTable;
        }

        public Table getPinnedTable() {
            return pinnedTable;
        }
    }

    /**
     * Tappable "detailed info" badge for an event's details text. As an InfoWidgetProvider it
     * supplies a markup popup. It shows a pulsing glow on its info icon until the popup has been
     * opened once. That state is stored on the SpecialEventInfo object itself, not on the badge.
     */
    class DetailStack extends Stack implements InfoWidgetProvider {

        private String text;
        private SpecialEventInfo event;
        private Stack infoButtonStack;

        public DetailStack(RPGSkin skin, String details, SpecialEventInfo specialEventInfo) {
            text = details;
            event = specialEventInfo;
            // Enabling touch on the Stack lets the badge itself receive input, even though its
            // children are only images and labels.
            setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            add(Styles.colorImage(skin, 0, 0, 0, 0.4f, true));

            infoButtonStack = new Stack();
            Image infoButton = new Image(skin.getDrawable("base/buttons/info"), Scaling.fit);
            infoButtonStack.add(infoButton);
            Label label = Styles.createLabel(Strings.EVENT_DETAILED_INFO, Style.Fonts.Swanse_Shadow, 16, "soft_blue");

            Table stuff = new Table();
            // The glow is created only for events not yet tapped. Both the glow and the icon are
            // sized to 1.3 times the label's height.
            if (!specialEventInfo.hasTappedInfoButton) {
                addInfoButtonGlow(label.getPrefHeight() * 1.3f);
            }
            stuff.add(label).expand().pad(UIHelper.dp(3));
            stuff.add(infoButtonStack).size(label.getPrefHeight()*1.3f);
            add(stuff);
        }

        /**
         * Adds a glow over the info icon. The glow removes itself on the first frame after
         * getInfoWidget sets hasTappedInfoButton.
         */
        private void addInfoButtonGlow(float size) {
            final Image infoGlow = new Image(RPG.app.getScreenManager().getScreen().getSkin().getDrawable("base/how_to_play/info_button_glow"), Scaling.fit);
            final Table glowStack = new Table() {
                @Override public void act(float delta) {
                    super.act(delta);
                    if (event.hasTappedInfoButton) {
                        remove();
                    }
                }
            };
            glowStack.setTransform(true);
            glowStack.setOrigin(size/2f, size/2f);
            glowStack.setFillParent(true);
            glowStack.add(infoGlow).expand().fill().pad(-0.1f * size).padLeft(-0.05f * size);
            // The glow starts fully transparent; the scheduled runnable makes it visible when its
            // tweens start, 0.2 seconds later.
            glowStack.getColor().a = 0;


            infoButtonStack.addActor(glowStack);
            UIHelper.schedule(new Runnable() {
                @Override public void run() {
                    // Two endless linear 1.5-second tweens run on the glow table, one toward 1.8
                    // and one toward 0. Both are registered with the current screen's tween
                    // manager.
                    Tween fadeInTween = Tween.to(glowStack, 2, 1.5f).target(1.8f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0);
                    RPG.app.getScreenManager().getScreen().getTweenManager().add(fadeInTween);
                    glowStack.getColor().a = 1.0f;

                    Tween fadeOutTween = Tween.to(glowStack, 3, 1.5f).target(0).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0);
                    RPG.app.getScreenManager().getScreen().getTweenManager().add(fadeOutTween);
                }
            }, .2f);
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public Vector2 getInfoPosition() {
            // Anchor point in stage coordinates: horizontally centered, one fifth of the way up
            // from the badge's bottom edge.
            return localToStageCoordinates(new Vector2(getWidth() / 2, getHeight() * 0.2f));
        }

        @Override
        public InfoWidget getInfoWidget() {
            // Marking the event as tapped here stops the glow, whose act method checks this flag
            // every frame.
            event.hasTappedInfoButton = true;
            Vector2 infoPosition = getInfoPosition();
            // The flag passed to MarkupInfoWidget is true when the anchor's y is greater than
            // UIHelper.ph(40).
            boolean top = infoPosition.y > UIHelper.ph(40);
            return new MarkupInfoWidget(skin, text, top);
        }
    }

    /**
     * Card for the synthetic daily rewards entry. A currency image and title sit above a scrolling
     * table that lists each daily reset time next to the rewards that happen then.
     */
    class DailyEventsCard extends Stack {

        public DailyEventsCard(RPGSkin skin) {
            WrappedLabel title = Styles.createWrappedLabel(Strings.DAILY_REWARDS_EVENT_TITLE, Style.Fonts.Klepto_Shadow, 24, "soft_orange", 8);
            Image currencyImage = new Image(skin.getDrawable("base/how_to_play/about_currency"), Scaling.fit);

            Table contentTable = new Table();
            contentTable.pad(UIHelper.dp(5));
            // Rows follow the map's iteration order, which getEvents builds in timestamp order.
            for (Map.Entry<String, String> eventEntry : getEvents().entrySet()) {
                WrappedLabel timeLabel = Styles.createLabel((CharSequence) eventEntry.getKey(), Style.Fonts.Swanse_Shadow, 18, "orange");
                WrappedLabel eventLabel = Styles.createWrappedLabel((CharSequence) eventEntry.getValue(), Style.Fonts.Swanse_Shadow, 16, "white", 8);

                contentTable.row();
                contentTable.add(timeLabel).top().right();
                contentTable.add(eventLabel).top().left().padLeft(UIHelper.dp(5)).fill().expandX();
            }

            // Stick the content table into a stack with a faded background so that we can use a scroll-pane
            Stack scrollStack = new Stack();
            scrollStack.add(Styles.colorImage(skin, 0, 0, 0, 0.4f, true));
            scrollStack.add(contentTable);

            Table holderTable = new Table();
            holderTable.padTop(UIHelper.dp(15)).padLeft(UIHelper.dp(15)).padRight(UIHelper.dp(15));
            holderTable.add(currencyImage).size(CARD_HEIGHT * 0.35f).padBottom(CARD_HEIGHT * -0.05f);
            holderTable.add(title).expandX().fillX().padBottom(CARD_HEIGHT * -0.05f);
            holderTable.row();
            holderTable.add(scrollStack).expand().fillX().top().colspan(2);


            ScrollPane scrollPane = new ScrollPane(holderTable);
            scrollPane.setScrollingDisabled(true, false);
            add(scrollPane);
        }

        /**
         * Collects the daily times for merchant chances, free stamina, trader refresh and fight
         * pit, keyed by the short display time string. Rewards whose times format to the same
         * string share a row, with their names joined by ", " in the order they were added. The
         * result is a LinkedHashMap that keeps the order PackUtil returns when sorting the keys by
         * timestamp.
         */
        private Map<String, String> getEvents() {
            User yourUser = RPG.app.getYourUser();

            // This will be a list of times to event names.
            Map<String, List<Object>> eventsNameListMap = new HashMap<>();
            // And this will map time name to timestamp so that we can sort that bad boy
            Map<String, Long> timeToOffsetMap = new HashMap<>();

            List<Object> currentEventList;

            // Merchant chances reset five hours into the day, computed for this user with
            // computeUserServerTimeForDay.
            final long merchantResetTimeOffset = TimeUtil.computeUserServerTimeForDay(yourUser, TimeUnit.MILLISECONDS.convert(5, TimeUnit.HOURS));
            String merchantTimeKey = TimeUtil.getShortClientTimeString(yourUser, merchantResetTimeOffset);
            currentEventList = eventsNameListMap.get(merchantTimeKey);
            if (currentEventList == null) {
                currentEventList = new LinkedList<>();
                eventsNameListMap.put(merchantTimeKey, currentEventList);
            }
            currentEventList.add(Strings.DAILY_REWARDS_CHANCES);
            // For a shared key, the last put wins, so a row's sort position comes from the last
            // reward added under that key.
            timeToOffsetMap.put(merchantTimeKey, merchantResetTimeOffset);

            // Free stamina
            List<Long> freeStaminaOffsets = QuestHelper.getFreeStaminaOffsets(yourUser);
            for (Long freeStaminaOffset : freeStaminaOffsets) {
                long staminaTimeOffset = TimeUtil.computeUserServerTimeForDay(yourUser, freeStaminaOffset);
                String staminaTimeKey = TimeUtil.getShortClientTimeString(yourUser, staminaTimeOffset);
                currentEventList = eventsNameListMap.get(staminaTimeKey);
                if (currentEventList == null) {
                    currentEventList = new LinkedList<>();
                    eventsNameListMap.put(staminaTimeKey, currentEventList);
                }
                currentEventList.add(Strings.DAILY_REWARDS_STAMINA);
                timeToOffsetMap.put(staminaTimeKey, staminaTimeOffset);
            }

            // Trader refresh
            List<Long> traderOffsets = MerchantStats.getAutoRefreshTimes(MerchantType.NORMAL);
            for (Long traderOffset : traderOffsets) {
                long traderTimeOffset = TimeUtil.computeUserServerTimeForDay(yourUser, traderOffset);
                String traderTimeKey = TimeUtil.getShortClientTimeString(yourUser, traderTimeOffset);
                currentEventList = eventsNameListMap.get(traderTimeKey);
                if (currentEventList == null) {
                    currentEventList = new LinkedList<>();
                    eventsNameListMap.put(traderTimeKey, currentEventList);
                }
                currentEventList.add(Strings.DAILY_REWARDS_TRADER);
                timeToOffsetMap.put(traderTimeKey, traderTimeOffset);
            }

            // Fight pit
            long arenaResetConstant = ArenaStats.getConstant(ArenaStats.ArenaConstant.DAILY_REWARD_HOUR, ArenaType.FIGHT_PIT);
            // Unlike the other entries, the fight pit time comes from computeTimeForDay without
            // the user; only its display string depends on the user.
            long arenaResetTimeOffset = TimeUtil.computeTimeForDay(TimeUnit.MILLISECONDS.convert(arenaResetConstant, TimeUnit.HOURS));
            String arenaResetTimeKey = TimeUtil.getShortClientTimeString(yourUser, arenaResetTimeOffset);
            currentEventList = eventsNameListMap.get(arenaResetTimeKey);
            if (currentEventList == null) {
                currentEventList = new LinkedList<>();
                eventsNameListMap.put(arenaResetTimeKey, currentEventList);
            }
            currentEventList.add(Strings.DAILY_REWARDS_FIGHT_PIT);
            timeToOffsetMap.put(arenaResetTimeKey, arenaResetTimeOffset);

            Map<String, String> ret = new LinkedHashMap<>();
            final List<Map.Entry<String, Long>> entries = PackUtil.getEntriesSortedByValue(timeToOffsetMap, true);
            for (Map.Entry<String, Long> entry : entries) {
                // StringUtils.join calls toString on each entry, which is why the lists can hold
                // plain Objects.
                ret.put(entry.getKey(), StringUtils.join(eventsNameListMap.get(entry.getKey()), ", "));
            }

            return ret;
        }
    }
}
