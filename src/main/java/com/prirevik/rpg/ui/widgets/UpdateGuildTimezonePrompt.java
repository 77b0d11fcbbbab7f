/*
 * Shows a window for stepping a guild through a list of candidate time zones while previewing when
 * the next crypt raid would start under each one. The constructor builds the labels, derives a day
 * count for the warning text, and lays out the content. It also wires arrow buttons that check the
 * user's guild role before moving the index, and a confirm button that hands the chosen index to
 * the listener. Every index change re-runs updateLabels, which reads the cached crypt raid and
 * guild info from RPG.app. It then recomputes the start times through
 * CryptRaidHelper.getNextRaidStartTime with the selected zone.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.CryptRaidHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.GetCryptRaid;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.guilds.GuildSettingsTable;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class UpdateGuildTimezonePrompt extends BorderedWindow {
    private Label caseLabel;
    private Label startTime;
    private Label fullTimeLabel;
    private Label startLabel;
    private Label timeZoneLabel;
    private Table labelOneTable;
    private Table labelTwoTable;
    /**
     * Zone being previewed; the arrow handlers keep it in step with timezoneIndex by reading
     * availableTimeZones at that index.
     */
    private TimeZone timezone;
    /**
     * Position in availableTimeZones; this index, not the TimeZone, is what confirm passes to the
     * listener.
     */
    private int timezoneIndex;
    private Array<TimeZone> availableTimeZones;

    public UpdateGuildTimezonePrompt(Array<TimeZone> availableTimeZones, TimeZone currentTimeZone, int timezoneIndex, final GuildSettingsTable.GuildTimezoneCloseListener listener) {
        super(Strings.UPDATE_TIMEZONE);
        this.labelOneTable = new Table();
        this.labelTwoTable = new Table();
        this.timezone = TimeZone.getDefault();
        this.availableTimeZones = availableTimeZones;
        this.timezone = currentTimeZone;
        this.timezoneIndex = timezoneIndex;
        this.timeZoneLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 16, "white");
        this.startLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 14, "white");
        this.startTime = Styles.createLabel("", Fonts.Klepto_Shadow, 14, "soft_orange");
        this.fullTimeLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 14, "soft_orange");
        this.caseLabel = Styles.createWrappedLabel("", Fonts.Klepto_Shadow, 14, "white", 16);
        this.updateLabels();

        int days;
        // With no crypt raid cached the count is fixed at 30. Otherwise it is whole days since the
        // guild's lastExtraCryptRaid, capped at 30: 45 days elapsed gives 30, and 3.9 days
        // truncates to 3.
        if (RPG.app.getCryptRaid() == null) {
            days = 30;
        } else {
            long timeSinceLastChange = TimeUtil.serverTimeNow() - RPG.app.getYourGuildInfo().lastExtraCryptRaid.longValue();
            days = Math.min((int) TimeUnit.DAYS.convert(timeSinceLastChange, TimeUnit.MILLISECONDS), 30);
        }

        // startLabel is reassigned here to a wrapped label carrying the fixed caption; this
        // instance is the one placed in labelOneTable.
        this.startLabel = Styles.createWrappedLabel(Strings.CRYPT_TIMEZONE_CHANGE_START, Fonts.Klepto_Shadow, 14, "white", 16);
        WrappedLabel timeRemainingLabel = Styles.createLabel(Strings.CRYPT_TIMEZONE_CHANGE_WARNING.format(days), Fonts.Klepto_Shadow, 13, "white");
        this.labelOneTable.add(this.startLabel).width(UIHelper.pw(28.0F));
        this.labelTwoTable.add(this.caseLabel).width(UIHelper.pw(28.0F));
        Table daysTable = new Table();
        daysTable.add(timeRemainingLabel);
        Button confirmButton = Styles.createTextButton(skin, Strings.CONFIRM, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        confirmButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Reports the index, not the zone object, so the listener must resolve it against
                // the same availableTimeZones list.
                listener.onClose(UpdateGuildTimezonePrompt.this.timezoneIndex);
                UpdateGuildTimezonePrompt.this.hide();
            }
        });
        Button cancelButton = Styles.createTextButton(skin, Strings.CANCEL, Fonts.Klepto_Shadow, 14, ButtonColor.RED);
        cancelButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                UpdateGuildTimezonePrompt.this.hide();
            }
        });
        Table cancelConfirmTable = new Table();
        cancelConfirmTable.add(cancelButton).width(UIHelper.dp(100.0F));
        cancelConfirmTable.add(confirmButton).width(UIHelper.dp(100.0F));
        ImageButton leftArrowButton = new ImageButton(skin.getDrawable("base/guild/minus_red"));
        leftArrowButton.getStyle().up = skin.getDrawable("common/common/item_state_container");
        leftArrowButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The role is re-read on every click, so a user without permission gets the error
                // notice and the index stays put.
                if (GuildHelper.canEditTimeZone(RPG.app.getYourUser().getGuildRole())) {
                    UpdateGuildTimezonePrompt.this.decrementTimeZone();
                } else {
                    UpdateGuildTimezonePrompt.this.showPermissionError();
                }

            }
        });
        ImageButton rightArrowButton = new ImageButton(skin.getDrawable("common/common/item_state_ready_to_equip"));
        rightArrowButton.getStyle().up = skin.getDrawable("common/common/item_state_container");
        rightArrowButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (GuildHelper.canEditTimeZone(RPG.app.getYourUser().getGuildRole())) {
                    UpdateGuildTimezonePrompt.this.incrementTimeZone();
                } else {
                    UpdateGuildTimezonePrompt.this.showPermissionError();
                }

            }
        });
        Stack timeZoneTextStack = new Stack();
        Table timeZoneLabelTable = new Table();
        timeZoneLabelTable.padTop(UIHelper.dp(2.0F)).padBottom(UIHelper.dp(2.0F));
        timeZoneLabelTable.add(this.timeZoneLabel).width(this.timeZoneLabel.getPrefWidth());
        // Semi-transparent black backing drawn under the zone label inside the stack.
        timeZoneTextStack.add(Styles.colorImage(skin, 0.0F, 0.0F, 0.0F, 0.8F, false));
        timeZoneTextStack.add(timeZoneLabelTable);
        Table arrowAndTimeZoneLabelTable = new Table();
        Stack leftArrowStack = new PressableStack();
        leftArrowStack.add(leftArrowButton);
        Stack rightArrowStack = new PressableStack();
        rightArrowStack.add(rightArrowButton);
        arrowAndTimeZoneLabelTable.add(leftArrowStack);
        // The negative left and right padding pulls the arrow stacks over the edges of the zone
        // box.
        arrowAndTimeZoneLabelTable.add(timeZoneTextStack).width(UIHelper.dp(130.0F)).expandY().fillY().padTop(UIHelper.dp(4.0F)).padBottom(UIHelper.dp(4.0F)).padLeft(UIHelper.dp(-8.0F)).padRight(UIHelper.dp(-8.0F));
        arrowAndTimeZoneLabelTable.add(rightArrowStack);
        // Moves the text stack to the front of its parent's children so it is drawn first and the
        // overlapping arrows render on top of it.
        timeZoneTextStack.toBack();
        // Content is a two-column grid: the selector spans both columns, then rows of caption on
        // the left and time on the right, an optional warning row, and the buttons.
        this.content.add(arrowAndTimeZoneLabelTable).colspan(2).padTop(UIHelper.dp(10.0F));
        this.content.row();
        this.content.add(this.labelOneTable);
        this.content.add(this.startTime).left();
        this.content.row();
        this.content.add(this.labelTwoTable);
        this.content.add(this.fullTimeLabel).left();
        this.content.row();
        // The warning row is added only for a non-negative day count; row() at 144 still runs,
        // leaving an empty row when it is skipped.
        if (days >= 0) {
            this.content.add(daysTable).colspan(2).padTop(UIHelper.dp(10.0F));
        }

        this.content.row();
        this.content.add(cancelConfirmTable).expandX().bottom().colspan(2);
        this.requestRaidData();
    }

    private void decrementTimeZone() {
        // Clamps at 0 with no wrap-around, so pressing left at the first zone re-renders the same
        // zone.
        this.timezoneIndex = Math.max(this.timezoneIndex - 1, 0);
        this.timezone = this.availableTimeZones.get(this.timezoneIndex);
        this.updateLabels();
    }

    private void incrementTimeZone() {
        // Clamps at the last index, so pressing right at the end keeps the final zone selected.
        this.timezoneIndex = Math.min(this.timezoneIndex + 1, this.availableTimeZones.size - 1);
        this.timezone = this.availableTimeZones.get(this.timezoneIndex);
        this.updateLabels();
    }

    private void requestRaidData() {
        GetCryptRaid message = new GetCryptRaid();
        // The reply is not awaited here; the labels are refreshed immediately from whatever raid
        // data RPG.app already holds.
        RPG.app.getNetworkProvider().sendMessage(message);
        this.updateLabels();
    }

    private void showPermissionError() {
        RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.GUILD_SETTINGS_PERMISSION_ERROR);
    }

    private void updateLabels() {
        boolean hasDoubleCase = false;
        this.updateTimeZoneLabel();
        // No raid cached: zeros stand in for raid start and end, and the second caption/time row
        // is hidden so only the start time shows.
        if (RPG.app.getCryptRaid() == null) {
            long nextNoRaidStart = CryptRaidHelper.getNextRaidStartTime(TimeUtil.serverTimeNow(), 0L, 0L, RPG.app.getYourGuildInfo().lastExtraCryptRaid, this.timezone);
            long localNextRaidStart = TimeUtil.convertToClientTime(nextNoRaidStart);
            this.startTime.setText(TimeUtil.getClientTimeString((IUser) RPG.app.getYourUser(), localNextRaidStart));
            this.caseLabel.setVisible(false);
            this.fullTimeLabel.setVisible(false);
        } else {
            GuildInfo yourGuildInfo = RPG.app.getYourGuildInfo();
            CryptRaidData cryptRaid = RPG.app.getCryptRaid();
            long extraDayStart = CryptRaidHelper.getNextRaidStartTime(TimeUtil.serverTimeNow(), cryptRaid.raidStartTime, cryptRaid.raidEndTime, yourGuildInfo.lastExtraCryptRaid, this.timezone);
            // The flag is set when the computed start falls strictly less than one
            // CryptRaidHelper.DAY after raidStartTime. With DAY as d, a start at raidStartTime +
            // d/2 sets it, but one at exactly raidStartTime + d does not.
            if (extraDayStart - cryptRaid.raidStartTime < CryptRaidHelper.DAY) {
                hasDoubleCase = true;
            }

            this.caseLabel.setVisible(true);
            this.fullTimeLabel.setVisible(true);
            // The start row is computed from nextRaidStartTime, unlike the second row, which uses
            // raidStartTime; both are converted to client time before formatting.
            this.startTime.setText(TimeUtil.getClientTimeString((IUser) RPG.app.getYourUser(), TimeUtil.convertToClientTime(CryptRaidHelper.getNextRaidStartTime(TimeUtil.serverTimeNow(), RPG.app.getCryptRaid().nextRaidStartTime, RPG.app.getCryptRaid().raidEndTime, RPG.app.getYourGuildInfo().lastExtraCryptRaid, this.timezone))));
            // Both branches compute fullTimeLabel the same way from raidStartTime; only the
            // caption text chosen for caseLabel differs.
            if (hasDoubleCase) {
                this.caseLabel.setText(Strings.CRYPT_TIMEZONE_CHANGE_BONUS);
                this.fullTimeLabel.setText(TimeUtil.getClientTimeString((IUser) RPG.app.getYourUser(), TimeUtil.convertToClientTime(CryptRaidHelper.getNextRaidStartTime(TimeUtil.serverTimeNow(), RPG.app.getCryptRaid().raidStartTime, RPG.app.getCryptRaid().raidEndTime, RPG.app.getYourGuildInfo().lastExtraCryptRaid, this.timezone))));
            } else {
                this.caseLabel.setText(Strings.CRYPT_TIMEZONE_CHANGE_NEXT_START);
                this.fullTimeLabel.setText(TimeUtil.getClientTimeString((IUser) RPG.app.getYourUser(), TimeUtil.convertToClientTime(CryptRaidHelper.getNextRaidStartTime(TimeUtil.serverTimeNow(), RPG.app.getCryptRaid().raidStartTime, RPG.app.getCryptRaid().raidEndTime, RPG.app.getYourGuildInfo().lastExtraCryptRaid, this.timezone))));
            }
        }

    }

    private void updateTimeZoneLabel() {
        // Shows the zone's raw offset, which excludes daylight saving per TimeZone.getRawOffset,
        // together with the current guild time for the zone ID.
        this.timeZoneLabel.setText(Strings.LONG_TIME_ZONE_FORMAT.format(DisplayStringUtil.getTimezoneDisplayString(this.timezone.getRawOffset()), TimeUtil.getGuildTime(this.timezone.getID())));
    }
}
