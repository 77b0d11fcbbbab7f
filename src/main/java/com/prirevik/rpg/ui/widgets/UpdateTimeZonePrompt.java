/*
 * Decides whether the player may adopt the device's current time-zone offset and renders one of
 * three states. The constructor reads the change interval from UserValues in days, keeping a month
 * if parsing fails. It then compares the stored offset with the native one and checks how long it
 * has been since the last non-free change to pick a state. updateUI rebuilds the content from that
 * state. The update button sends the new offset and zone ID through ClientActionHelper, then
 * switches to CANT_CHANGE and re-renders. The back button notifies the listener and hides the
 * window.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.TimeZone;

import org.apache.commons.logging.Log;

public class UpdateTimeZonePrompt extends BorderedWindow {
   private static final Log LOG = LogUtil.getLog();
   private UpdateTimeZonePrompt.CloseListener listener;
   private long timeZoneChangeInterval;
   private UpdateTimeZonePrompt.ChangeState state;
   /**
    * Captured once in the constructor, so after an update the old-zone row keeps showing the
    * offset from before the change.
    */
   private String currString;

   public UpdateTimeZonePrompt(UpdateTimeZonePrompt.CloseListener listener) {
      super(Strings.UPDATE_TIMEZONE);
      this.state = UpdateTimeZonePrompt.ChangeState.NO_CHANGE_NEEDED;
      long currentOffset = RPG.app.getYourUser().getTimeZoneOffset();
      this.currString = DisplayStringUtil.getTimezoneDisplayString(currentOffset);
      this.listener = listener;
      this.timeZoneChangeInterval = TimeUtil.MILLIS_PER_MONTH;

      try {
         this.timeZoneChangeInterval = TimeUtil.MILLIS_PER_DAY * Long.parseLong(UserValues.getValue(UserValue.TIME_ZONE_CHANGE_INTERVAL));
      } catch (NumberFormatException e) {
         LOG.warn("Could not parse TIME_ZONE_CHANGE_INTERVAL UserValue!");
      }

      // Equality counts as allowed: now exactly equal to the last change plus the interval passes.
      boolean enoughTimeElapsed = TimeUtil.serverTimeNow() >= RPG.app.getYourUser().getTime(TimeType.LAST_NON_FREE_TIME_ZONE_CHANGE) + this.timeZoneChangeInterval;
      // Only offsets are compared, so a matching offset yields NO_CHANGE_NEEDED however recently
      // the zone was changed.
      if (currentOffset != RPG.app.getNativeAccess().getTimeZoneOffset()) {
         if (enoughTimeElapsed) {
            this.state = UpdateTimeZonePrompt.ChangeState.CAN_CHANGE;
         } else {
            this.state = UpdateTimeZonePrompt.ChangeState.CANT_CHANGE;
         }
      } else {
         this.state = UpdateTimeZonePrompt.ChangeState.NO_CHANGE_NEEDED;
      }

      this.updateUI();
   }

   private void updateUI() {
      // Clearing first lets updateUI be called again after an update without stacking a second
      // copy of the layout.
      this.content.clearChildren();
      Table table = new Table();
      WrappedLabel oldTimeZoneLabel = Styles.createLabel(Strings.OLD_TIME_ZONE, Fonts.Klepto_Shadow, 16, "white");
      WrappedLabel newTimeZoneLabel = Styles.createLabel(Strings.NEW_TIME_ZONE, Fonts.Klepto_Shadow, 16, "white");
      long timeUntilAllowed = RPG.app.getYourUser().getTime(TimeType.LAST_NON_FREE_TIME_ZONE_CHANGE) + this.timeZoneChangeInterval - TimeUtil.serverTimeNow();
      // Adding a day before integer division rounds up for partial days: 36 h remaining gives (36
      // + 24) / 24 = 2, while exactly 48 h gives 3.
      final long daysUntilAllowed = (timeUntilAllowed + TimeUtil.MILLIS_PER_DAY) / TimeUtil.MILLIS_PER_DAY;
      final long defaultTimeZoneOffset = RPG.app.getNativeAccess().getTimeZoneOffset();
      // The offset comes from native access but the ID from the JVM default zone; both are final
      // so the click handler can capture them.
      final String timeZoneId = TimeZone.getDefault().getID();
      String newString = DisplayStringUtil.getTimezoneDisplayString(defaultTimeZoneOffset);
      table.add(oldTimeZoneLabel).padRight(UIHelper.dp(10.0F));
      table.add(Styles.createLabel(Strings.SHORT_TIME_ZONE_FORMAT.format(this.currString), Fonts.Klepto_Shadow, 14, "soft_orange")).padLeft(UIHelper.dp(10.0F));
      table.row();
      table.add(newTimeZoneLabel).padRight(UIHelper.dp(10.0F));
      table.add(Styles.createLabel(Strings.SHORT_TIME_ZONE_FORMAT.format(newString), Fonts.Klepto_Shadow, 14, "soft_orange")).padLeft(UIHelper.dp(10.0F));
      WrappedLabel updateInfoLabel = Styles.createWrappedLabel(Strings.TIME_ZONE_UPDATE_INFO, Fonts.Klepto_Shadow, 16, "white", 1);
      WrappedLabel matchesLabel = Styles.createWrappedLabel(Strings.TIME_ZONE_MATCHES, Fonts.Klepto_Shadow, 16, "white", 1);
      WrappedLabel waitTimeLabel = Styles.createWrappedLabel(Strings.TIME_ZONE_WAIT_TIME.format((int) daysUntilAllowed), Fonts.Klepto_Shadow, 16, "red", 1);
      Button button = Styles.createTextButton(this.skin, Strings.UPDATE, Fonts.Klepto_Shadow, 18, ButtonColor.BLUE);
      button.addListener(new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            ClientActionHelper.updateTimezone((int)defaultTimeZoneOffset, timeZoneId);
            // The state is forced to CANT_CHANGE locally so the rebuilt UI shows the wait message
            // instead of the button.
            UpdateTimeZonePrompt.this.state = UpdateTimeZonePrompt.ChangeState.CANT_CHANGE;
            UpdateTimeZonePrompt.this.updateUI();
         }
      });
      // NO_CHANGE_NEEDED shows the match text, CAN_CHANGE shows info plus the button, and any
      // other state shows the red wait-time label.
      if (this.state.equals(UpdateTimeZonePrompt.ChangeState.NO_CHANGE_NEEDED)) {
         table.row();
         table.add(matchesLabel).width(UIHelper.dp(200.0F)).colspan(2).center().padTop(UIHelper.dp(10.0F));
      } else if (this.state.equals(UpdateTimeZonePrompt.ChangeState.CAN_CHANGE)) {
         table.row();
         table.add(updateInfoLabel).width(UIHelper.dp(200.0F)).colspan(2).center().padTop(UIHelper.dp(8.0F));
         table.row();
         table.add(button).colspan(2).padTop(UIHelper.dp(5.0F));
      } else {
         table.row();
         table.add(waitTimeLabel).width(UIHelper.dp(200.0F)).colspan(2).center().padTop(UIHelper.dp(10.0F));
      }

      this.content.add(table);
      this.content.row();
   }

   @Override
   public void onBackButtonPressed() {
      this.listener.onClose();
      this.hide();
   }

   public interface CloseListener {
      void onClose();
   }

   static enum ChangeState {
      NO_CHANGE_NEEDED,
      CAN_CHANGE,
      CANT_CHANGE;
   }
}
