/*
 * Displays one guild in a list as a clickable row. A panel background is stacked under a table
 * that holds the emblem, the name, a flag with the country and member count, the team-level
 * requirement, the join policy and a view button. The constructor builds the layout with
 * placeholder text and emblem, and setGuildInfo later fills every field from a GuildInfo and keeps
 * it for clicks. Both the view button and a tap anywhere on the row push a GuildSummaryScreen for
 * the stored guild's ID. The row's own listener does nothing until setGuildInfo has stored a
 * guild.
 */
package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.GuildEmblemType;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.GuildSummaryScreen;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.util.UIHelper;

public class GuildSummaryRow extends Stack {
   private Label guildName;
   private GuildEmblemIcon emblemIcon;
   private Label teamLevelNeeded;
   private Label memberCount;
   private Label countryLabel;
   private Label privacyState;
   private FlagView flagView;
   /**
    * The last GuildInfo passed to setGuildInfo, read on click to get the guild ID; it is null
    * until the first call.
    */
   private GuildInfo guildData;

   public GuildSummaryRow(RPGSkin skin) {
      // Uses a placeholder emblem type and rank 0; setGuildInfo replaces them with the guild's own
      // emblem and war border.
      this.emblemIcon = new GuildEmblemIcon(skin, GuildEmblemType.AGGRAVATED_ASSAULT, 0);
      this.guildName = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 24, "white");
      this.memberCount = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 18, "white");
      this.teamLevelNeeded = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 18, "soft_blue");
      this.privacyState = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 18, "white");
      this.countryLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 18, "soft_orange");
      this.flagView = new FlagView(skin, false);
      Table nameTable = new Table();
      // colspan 3 makes the name cell span the flag, country and member-count cells of the row
      // below, so the name sits alone on the top line.
      nameTable.add(this.guildName).colspan(3).expandX().left();
      nameTable.row();
      nameTable.add(this.flagView).size(UIHelper.pw(5.0F));
      nameTable.add(this.countryLabel).padRight(UIHelper.dp(8.0F));
      nameTable.add(this.memberCount).expandX().left();
      Table reqTable = new Table();
      reqTable.add(Styles.createLabel(Strings.REQUIRES + ":", Style.Fonts.Klepto_Shadow, 18, "white"));
      // The team-level icon is sized to this label's preferred height as measured now, while the
      // label holds only placeholder text, so the icon matches one line of the 18-size font.
      reqTable.add(new Image(skin.getDrawable("base/resources/team_level"))).size(this.teamLevelNeeded.getPrefHeight());
      reqTable.add(this.teamLevelNeeded);
      Table privacyTable = new Table();
      privacyTable.add(Styles.createLabel(Strings.TYPE_KIND + ":", Style.Fonts.Klepto_Shadow, 18, "white"));
      privacyTable.add(this.privacyState);
      Table requirementTable = new Table();
      requirementTable.add(reqTable).expandX().left();
      requirementTable.row();
      requirementTable.add(privacyTable).expandX().left();
      Button viewButton = Styles.createTextButton(skin, Strings.VIEW, Style.Fonts.Klepto_Shadow, 18, ButtonColor.BLUE);
      viewButton.addListener(new ButtonClickListener() {
         public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
            RPG.app.getScreenManager().pushScreen(new GuildSummaryScreen(GuildSummaryRow.this.guildData.basicInfo.iD));
         }
      });
      Drawable panelBG = skin.getDrawable("base/arena/panel_player_info");
      Table contentTable = new Table();
      contentTable.padLeft(UIHelper.dp(8.0F)).padRight(UIHelper.dp(12.0F)).padTop(UIHelper.dp(4.0F)).padBottom(UIHelper.dp(4.0F));
      // The emblem is a square whose side is the panel's min height plus its top and bottom
      // heights; for example, min 60, top 6 and bottom 6 give a 72-unit square.
      contentTable.add(this.emblemIcon).size(panelBG.getMinHeight() + panelBG.getTopHeight() + panelBG.getBottomHeight());
      // defaults() only affects cells added after it, so the emblem gets no extra padding while
      // the name, requirement and button cells are inset by the panel's top and bottom heights.
      contentTable.defaults().padTop(panelBG.getTopHeight()).padBottom(panelBG.getBottomHeight());
      contentTable.add(nameTable).expandX().left().padLeft(UIHelper.dp(8.0F)).width(UIHelper.pw(40.0F));
      contentTable.add(requirementTable).expandX();
      contentTable.add(viewButton);
      // A Stack draws its children in add order, so the background is added first and sits behind
      // the content table.
      this.add(new BackgroundImage(panelBG));
      this.add(contentTable);
      // Lets the whole row, not only the view button, receive touch events.
      this.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
      this.addListener(new ButtonClickListener() {
         public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
            // Ignores events that a deeper listener already marked handled, and ignores taps made
            // before any guild has been set.
            if (!event.isHandled() && GuildSummaryRow.this.guildData != null) {
               RPG.app.getScreenManager().pushScreen(new GuildSummaryScreen(GuildSummaryRow.this.guildData.basicInfo.iD));
            }

         }
      });
   }

   /**
    * Expects a non-null GuildInfo whose basicInfo and minTeamLevel are non-null, since each is
    * dereferenced directly; a later call overwrites every displayed field.
    */
   public void setGuildInfo(GuildInfo guildInfo) {
      this.guildData = guildInfo;
      this.guildName.setText(this.guildData.basicInfo.name);
      this.emblemIcon.setGuildEmblemType(this.guildData.basicInfo.emblem, this.guildData.basicInfo.warBorder);
      this.teamLevelNeeded.setText(UIHelper.formatNumber(this.guildData.minTeamLevel.intValue()));
      // The member count is formatted as a fraction against the fixed value 50, with soft_blue
      // passed as a color name.
      this.memberCount.setText(Strings.CUSTOM_FRACTION.format(this.guildData.memberCount, 50, "soft_blue"));
      this.flagView.setFlagData(this.guildData.country);
      // The same country value feeds both the flag view and the text label.
      this.countryLabel.setText(this.guildData.country);
      this.privacyState.setText(UIHelper.getGuildPrivacyText(this.guildData.newMemberPolicy));
      // The color is written into the label's style after its text is set; a policy outside these
      // three cases keeps whatever color was there before.
      switch (this.guildData.newMemberPolicy) {
         case OPEN:
            this.privacyState.getStyle().fontColor = Colors.get("bright_green");
            break;
         case APPLICATION_ONLY:
            this.privacyState.getStyle().fontColor = Colors.get("yellow");
            break;
         case PRIVATE:
            this.privacyState.getStyle().fontColor = Colors.get("red");
      }

   }
}
