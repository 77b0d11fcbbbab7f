/*
 * Builds a parchment event card that lists the day's reset times, one row per distinct clock time,
 * each beside the daily reward events that happen at that time. The constructor prepares label
 * styles and then calls createUI. createUI adds a title row spanning both columns, then one
 * createEntry row for each entry that getEvents returns, then an empty expanding row. getEvents
 * gathers times from the player's data and game stats, merges events whose times format to the
 * same short clock string, and returns them ordered by their millisecond values.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class DailyRewardsEventCard extends AbstractSpecialEventCard {

    protected LabelStyle descStyle;
    protected LabelStyle titleStyle;
    protected LabelStyle timeStyle;

    /**
     * Passes false to the base card and builds the whole layout here, so the rows reflect the
     * times getEvents computes at construction.
     */
    public DailyRewardsEventCard(RPGSkin skin, SpecialEventInfo data) {
        super(skin, data, false);

        timeStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "yellow");
        descStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16);

        createUI();
    }

    /**
     * Adds one two-column row: the clock string sits right-aligned in the first column against the
     * comma-joined messages in the second. The message label wraps within the width that fill and
     * expandX give its cell.
     */
    private void createEntry(String timeStr, String messages) {
        Label timeLabel = Styles.createLabel(timeStr, Style.Fonts.Swanse_Shadow, 12, "orange");
        Label messageLabel = Styles.createLabel(messages, Style.Fonts.Swanse_Shadow, 12, "white");
        messageLabel.setWrap(true);
        // top | right
        timeLabel.setAlignment(18);
        // top | left
        messageLabel.setAlignment(10);
        mainTable.row();
        mainTable.add(timeLabel).top().right();
        mainTable.add(messageLabel).top().left().padLeft(UIHelper.dp(5)).fill().expandX();
    }

    private void createUI() {
        // This card offers no action, so the inherited action button is hidden.
        actionButton.setVisible(false);
        mainTable.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/parchment")));

        PartialBackgroundTable titleTable = new PartialBackgroundTable();
        titleTable.setVerticalPercent(0.95f);
        titleTable.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/text_container")));

        Label titleLabel = Styles.createLabel(Strings.DAILY_REWARDS_EVENT_TITLE, Style.Fonts.Klepto_Shadow, 20, "soft_orange");
        // center
        titleLabel.setAlignment(1);
        titleTable.add(titleLabel);

        // The title spans both columns of the time/message grid below it. Defaults set after this
        // add apply only to cells added later, so the title does not get the 4dp left pad.
        mainTable.add(titleTable).expandX().fillX().colspan(2).padBottom(UIHelper.dp(16)).padTop(UIHelper.dp(4));
        mainTable.defaults().padLeft(UIHelper.dp(4));

        for (Map.Entry<String, String> entry : getEvents().entrySet()) {
            createEntry(entry.getKey(), entry.getValue());
        }

        // A final empty row expands to take the spare height, which pushes the entries to the top
        // of the card.
        mainTable.row();
        mainTable.add().expand().uniform().colspan(2);
    }

    /**
     * Maps each short client time string to the comma-joined names of the events at that time.
     * Events whose times format to the same string share one list, and the millisecond value kept
     * for that string is the last one put. For example, stamina and trader both at 12:00 give a
     * single entry "12:00" with the stamina text followed by the trader text, in the order they
     * were added.
     */
    private static Map<String, String> getEvents() {
        User you = RPG.app.getYourUser();

        Map<String, List<String>> timeAndMessages = new HashMap<>();
        Map<String, Long> timeAndTimeInMilli = new HashMap<>();

        // The chance reset falls 5 hours into the user's server day: 5 h converts to 18,000,000 ms
        // before it becomes that day's timestamp.
        long chanceResetInMilli = TimeUtil.computeUserServerTimeForDay(you, TimeUnit.MILLISECONDS.convert(5, TimeUnit.HOURS));
        String chanceResetTimeStr = TimeUtil.getShortClientTimeString(you, chanceResetInMilli);

        // Get-or-create step; the map is still empty here, so this always creates the list, in the
        // same pattern as the loops below.
        List<String> chanceMessages = timeAndMessages.get(chanceResetTimeStr);
        if (chanceMessages == null) {
            chanceMessages = new LinkedList<>();
            timeAndMessages.put(chanceResetTimeStr, chanceMessages);
        }
        chanceMessages.add(Strings.DAILY_REWARDS_CHANCES.toString());
        timeAndTimeInMilli.put(chanceResetTimeStr, chanceResetInMilli);

        List<Long> staminaTimes = QuestHelper.getFreeStaminaOffsets(you);
        for (long staminaTime : staminaTimes) {
            long staminaTimeInMilli = TimeUtil.computeUserServerTimeForDay(you, staminaTime);
            String staminaTimeStr = TimeUtil.getShortClientTimeString(you, staminaTimeInMilli);
            List<String> staminaMessages = timeAndMessages.get(staminaTimeStr);
            if (staminaMessages == null) {
                staminaMessages = new LinkedList<>();
                timeAndMessages.put(staminaTimeStr, staminaMessages);
            }
            staminaMessages.add(Strings.DAILY_REWARDS_STAMINA.toString());
            timeAndTimeInMilli.put(staminaTimeStr, staminaTimeInMilli);
        }

        Iterable<Long> merchantTimes = MerchantStats.getAutoRefreshTimes(MerchantType.NORMAL);
        for (long merchantTime : merchantTimes) {
            long merchantTimeInMilli = TimeUtil.computeUserServerTimeForDay(you, merchantTime);
            String merchantTimeStr = TimeUtil.getShortClientTimeString(you, merchantTimeInMilli);
            List<String> merchantMessages = timeAndMessages.get(merchantTimeStr);
            if (merchantMessages == null) {
                merchantMessages = new LinkedList<>();
                timeAndMessages.put(merchantTimeStr, merchantMessages);
            }
            merchantMessages.add(Strings.DAILY_REWARDS_TRADER.toString());
            timeAndTimeInMilli.put(merchantTimeStr, merchantTimeInMilli);
        }

        // The fight pit time comes from the arena's DAILY_REWARD_HOUR constant, converted from
        // hours to milliseconds and passed to computeTimeForDay, which takes no user, unlike the
        // other sources.
        long fightPitTime = TimeUtil.computeTimeForDay(TimeUnit.MILLISECONDS.convert(
                ArenaStats.getConstant(ArenaStats.ArenaConstant.DAILY_REWARD_HOUR, ArenaType.FIGHT_PIT), TimeUnit.HOURS));

        String fightPitTimeStr = TimeUtil.getShortClientTimeString(you, fightPitTime);
        List<String> fightPitMessages = timeAndMessages.get(fightPitTimeStr);
        if (fightPitMessages == null) {
            fightPitMessages = new LinkedList<>();
            timeAndMessages.put(fightPitTimeStr, fightPitMessages);
        }
        fightPitMessages.add(Strings.DAILY_REWARDS_FIGHT_PIT.toString());
        timeAndTimeInMilli.put(fightPitTimeStr, fightPitTime);

        // A LinkedHashMap keeps the order produced by getEntriesSortedByValue, so rows follow
        // their millisecond times. Each key's message list is joined with ", ".
        Map<String, String> retMap = new LinkedHashMap<>();
        for (Map.Entry<String, Long> entry : PackUtil.getEntriesSortedByValue(timeAndTimeInMilli, true)) {
            retMap.put(entry.getKey(), StringUtils.join(timeAndMessages.get(entry.getKey()), ", "));
        }

        return retMap;
    }
}
