/*
 * Shows one mail message in a modal scroll-styled window and lets the player claim its
 * attachments, follow links or a custom destination, or close it. The constructor builds the fixed
 * widgets through createUI, and setMailMessage must be called afterwards to fill them. Which
 * reward widgets exist depends on the constructor's attachment flag, so that flag has to match the
 * message passed in later. setMailMessage turns anchor tags in the body into separate link
 * buttons, fills the subject, dates, sender and attachments, and marks the message opened. The
 * claim button checks the last gold attachment against the user's upper limit before the rewards
 * are shown and taken, and any touch that no child handles closes the window.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.logic.UpperLimit;
import com.prirevik.rpg.game.objects.IMailMessage;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.MailExtraDataType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.QuestCompleteRewardView;
import com.prirevik.rpg.ui.widgets.UpperLimitWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailMessageWindow extends BaseModalWindow {
   private WrappedLabel.LabelStyle attachmentsLabelStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "soft_blue");
   private Table attachmentsTable;
   private DFTextButton claimButton;
   private DFTextButton customButton;
   private Cell<?> customButtonCell;
   private Label dateLabel;
   private Label deleteLabel;
   /**
    * Set from the message only when the window has attachments, and read only on reward paths that
    * check the same flag.
    */
   private Collection<RewardDrop> drops;
   private Label fromSenderLabel;
   /**
    * Fixed at construction; it decides whether the reward table, and so attachmentsTable and
    * rewardsStack, are created at all.
    */
   private boolean hasAttachments;
   protected InfoWidget infoWindow;
   private IMailMessage message;
   private Label messageLabel;
   private Table messageTable;
   private WrappedLabel.LabelStyle messageLabelStyle = Styles.makeStyle(Style.Fonts.Swanse, 16);
   private Label rewardsLabel;
   protected Stack rewardsStack;
   private WrappedLabel.LabelStyle subjectLabelStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 22);
   private Label titleLabel;
   /**
    * Group 1 captures the href value and group 2 the caption; the reluctant quantifiers keep two
    * links in one message from merging into a single match.
    */
   private Pattern urlPattern = Pattern.compile("<a href=\"(.*?)\">(.*?)</a>");
   /**
    * Assigned when the instance fields initialize, which is after the superclass constructor
    * returns and before the constructor body calls createUI, which reads it for the greeting.
    */
   protected User yourUser = RPG.app.getYourUser();

   public MailMessageWindow(RPGSkin skin, boolean hasAttachments) {
      // The superclass takes the current screen's skin, fetched through a static helper because
      // instance members cannot be used before super returns.
      super(getScreenSkin());
      this.setTouchable(Touchable.enabled);
      this.hasAttachments = hasAttachments;
      // createUI reads hasAttachments, so the flag must be stored first.
      this.createUI();
      this.addListener(new InputListener() {
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            boolean result;
            // Claiming an unhandled touch-down makes the stage deliver the matching touchUp to
            // this listener.
            if(!event.isHandled()) {
               result = true;
            } else {
               result = false;
            }

            return result;
         }

         // Touches not consumed by a child widget close the window
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if(!event.isHandled()) {
               MailMessageWindow.this.hide();
            }

         }
      });
      this.setTouchable(Touchable.enabled);
   }

   private void addAttachments() {
      // Clearing first lets the table be refilled without keeping views from an earlier fill.
      this.attachmentsTable.clearChildren();
      int index = 1;
      Iterator iterator = this.message.getAttachments().iterator();

      while(iterator.hasNext()) {
         RewardDrop drop = (RewardDrop)iterator.next();
         QuestCompleteRewardView view = new QuestCompleteRewardView(this.skin, drop);
         view.setTouchable(Touchable.enabled);
         view.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
            }
         });
         this.attachmentsTable.add(view);
         // Wrap to a new row after every six rewards
         if(this.message.getAttachments().size() > 6 && index % 6 == 0) {
            this.attachmentsTable.row();
         }

         ++index;
      }

   }

   private DFTextButton createClaimButton() {
      this.claimButton = Styles.createTextButton(this.skin, Strings.CLOSE, 14, ButtonColor.BLUE);
      this.claimButton.addListener(new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            Iterator iterator = MailMessageWindow.this.message.getAttachments().iterator();

            RewardDrop candidate;
            RewardDrop goldDrop;
            // After the loop goldDrop holds the last GOLD attachment, because a non-gold candidate
            // is replaced by the previous goldDrop before the update step copies it back. For
            // gold, other, gold, the second gold drop wins; with no gold it stays null.
            for(goldDrop = null; iterator.hasNext(); goldDrop = candidate) {
               candidate = (RewardDrop)iterator.next();
               if(candidate.resourceType != ResourceType.GOLD) {
                  candidate = goldDrop;
               }
            }

            // Gold may exceed the user's cap; the limit window then asks before claiming
            if(goldDrop == null || UpperLimitWindow.checkLimit(goldDrop.resourceType, goldDrop.quantity, new UpperLimitWindow.UpperLimitListener() {
               @Override
               public void onCloseUpperLimit() {
               }

               @Override
               public void onOkUpperLimit() {
                  // This confirmation path shows and takes the rewards, but unlike
                  // showClaimRewards it does not delete a non-persistent message.
                  if(MailMessageWindow.this.hasAttachments) {
                     RPG.app.getSoundManager().playSound(Sounds.reward_claim_button.getAsset());
                     Vector2 center = MailMessageWindow.this.localToStageCoordinates(new Vector2(MailMessageWindow.this.getWidth() / 2.0F, MailMessageWindow.this.getHeight() / 2.0F));
                     UIHelper.showRewards(MailMessageWindow.this.skin, MailMessageWindow.this.drops, center);
                     MailMessageWindow.this.takeAttachments();
                  }

               }
            }) == UpperLimit.UpperLimitType.NOT_OVER_LIMIT) {
               MailMessageWindow.this.showClaimRewards();
            }

            // The window closes after every click, whether the rewards were claimed, passed to the
            // limit window, or absent.
            MailMessageWindow.this.hide();
         }
      });
      return this.claimButton;
   }

   private Table createContentTable() {
      Table table = new Table();
      table.top().padTop(UIHelper.dp(5.0F));
      table.add(this.createMessageScrollView()).expand().fill().colspan(2).padLeft(UIHelper.pw(7.0F)).padRight(UIHelper.pw(7.0F));
      table.row();
      if(this.hasAttachments) {
         table.add(this.createRewardTable()).top().padTop(UIHelper.dp(5.0F)).colspan(2);
         table.row();
      }

      Table buttonTable = new Table();
      // The cell is kept so setMailMessage can collapse it when the message has no custom
      // destination.
      this.customButtonCell = buttonTable.add(this.createCustomButton()).width(UIHelper.pw(35.0F));
      float noInset = 0.0F;
      Vector3 insets = RPG.app.getIOSSafeAreaInsets();
      // Keep the claim button clear of the iOS safe area
      float rightPad = noInset;
      if(insets != null) {
         rightPad = noInset;
         // Right padding takes inset z only when x, y and z are all non-zero; any zero inset
         // leaves the padding at 0.
         if(insets.x != 0.0F) {
            rightPad = noInset;
            if(insets.y != 0.0F) {
               rightPad = noInset;
               if(insets.z != 0.0F) {
                  rightPad = insets.z;
               }
            }
         }
      }

      // Both buttons share the pw(35) width, and the inset chosen above becomes the claim button's
      // bottom padding.
      buttonTable.add(this.createClaimButton()).width(UIHelper.pw(35.0F)).padBottom(rightPad);
      table.add(buttonTable).colspan(2).padBottom(UIHelper.dp(5.0F)).bottom().padTop(UIHelper.dp(5.0F));
      table.setDebug(false);
      return table;
   }

   private DFTextButton createCustomButton() {
      // setMailMessage replaces this text with the message's CUSTOM_BUTTON_TEXT before it shows
      // the button.
      this.customButton = Styles.createTextButton(this.skin, Strings.CLOSE, 14, ButtonColor.GREEN);
      this.customButton.addListener(new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            // The destination is read at click time from the message set in setMailMessage.
            UINavHelper.navigateTo(MailMessageWindow.this.message.getExtraData(MailExtraDataType.CUSTOM_BUTTON_DEST), "mail message");
            MailMessageWindow.this.hide();
         }
      });
      return this.customButton;
   }

   private Stack createDateStack() {
      Stack stack = new Stack();
      Table table = new Table();
      // Both labels start empty and are filled by setDate.
      this.dateLabel = Styles.createLabel("", Style.Fonts.Swanse, 12, "white");
      this.deleteLabel = Styles.createLabel("", Style.Fonts.Swanse, 12, "soft_green");
      table.add(this.dateLabel).expand().left().padLeft(UIHelper.dp(50.0F));
      table.add(this.deleteLabel).expand().right().padRight(UIHelper.dp(50.0F));
      stack.add(table);
      return stack;
   }

   private ScrollPane createMessageScrollPane() {
      this.messageTable = new Table();
      this.messageTable.top();
      // The greeting uses yourUser as captured at construction.
      this.messageTable.add(new WrappedLabel(this.yourUser.getName() + ",", this.messageLabelStyle, RPG.app.getUICommon())).left().expandX().padTop(UIHelper.dp(5.0F));
      this.messageTable.row();
      // messageLabel and fromSenderLabel must already exist, which createUI ensures. The URL
      // buttons from setMailMessage are appended in rows after the sender label.
      this.messageTable.add(this.messageLabel).expand().fill();
      this.messageTable.row();
      this.messageTable.add(this.fromSenderLabel).right().expandX();
      ScrollPane scrollPane = new ScrollPane(this.messageTable);
      // Only vertical scrolling is enabled.
      scrollPane.setScrollingDisabled(true, false);
      return scrollPane;
   }

   private Table createMessageScrollView() {
      Stack stack = new Stack();
      Table scrollTable = new Table();
      scrollTable.setBackground(this.skin.getDrawable("base/Scroll/scroll_inlay"));
      scrollTable.add(this.createSubjectStack()).top().padTop(UIHelper.dp(5.0F)).expandX().fillX();
      scrollTable.row();
      scrollTable.add(this.createDateStack()).top().padBottom(UIHelper.dp(5.0F)).padTop(UIHelper.dp(5.0F)).expandX().fillX();
      scrollTable.row();
      scrollTable.add(this.createMessageScrollPane()).pad(0.0F, UIHelper.dp(30.0F), 0.0F, UIHelper.dp(30.0F)).top().expand().fill();
      scrollTable.row();
      this.rewardsLabel = new WrappedLabel(Strings.REWARDS, this.attachmentsLabelStyle, RPG.app.getUICommon());
      // The negative bottom padding lets the rewards heading extend 10 dp past the bottom of its
      // cell.
      scrollTable.add(this.rewardsLabel).bottom().padBottom(UIHelper.dp(-10.0F));
      scrollTable.row();
      Table table = new Table();
      table.add(scrollTable).expand().fill();
      stack.add(table);
      // The outer table reports a fixed preferred width of pw(70) whatever its content, and pads
      // its top by ph(10).
      table = new Table() {
         @Override
         public float getPrefWidth() {
            return UIHelper.pw(70.0F);
         }
      };
      table.top().padTop(UIHelper.ph(10.0F));
      table.add(stack).expand().fill();
      return table;
   }

   private Table createRewardTable() {
      this.rewardsStack = new Stack();
      Table table = new Table();
      table.add(this.rewardsStack).expandX().fillX().top().padTop(UIHelper.dp(6.0F));
      this.attachmentsTable = new Table() {
         @Override
         public float getMinHeight() {
            // Keeps at least dp(45) of height even when the table holds no attachment views.
            return Math.max(super.getMinHeight(), UIHelper.dp(45.0F));
         }
      };
      Table backgroundTable = new Table() {
         @Override
         public float getPrefWidth() {
            // Tying the preferred width to the attachments makes the background follow the length
            // of the reward row.
            return MailMessageWindow.this.attachmentsTable.getPrefWidth();
         }
      };
      // Negative padding lets the header image spill past the rewards by 5 dp above and below, 25
      // dp on the left and 35 dp on the right.
      backgroundTable.add(this.getRewardBackground()).expand().fill().pad(UIHelper.dp(-5.0F), UIHelper.dp(-25.0F), UIHelper.dp(-5.0F), UIHelper.dp(-35.0F));
      this.rewardsStack.add(backgroundTable);
      this.rewardsStack.add(this.attachmentsTable);
      // The defaults apply to the cells that addAttachments adds later, spacing each reward view 5
      // dp from the one on its left.
      this.attachmentsTable.defaults().spaceLeft(UIHelper.dp(5.0F));
      return table;
   }

   private Stack createSubjectStack() {
      Stack stack = new Stack();
      Table backgroundTable = new Table();
      backgroundTable.add(this.getTitleBackground()).expandX().fill().width(UIHelper.pw(60.0F));
      stack.add(backgroundTable);
      // Starts as a single space until setMailMessage sets the subject.
      this.titleLabel = new WrappedLabel(" ", this.subjectLabelStyle, RPG.app.getUICommon());
      Table labelTable = new Table();
      labelTable.add(this.titleLabel).center();
      stack.add(labelTable);
      return stack;
   }

   private void createUI() {
      Stack stack = new Stack();
      // The message and sender labels are created before createContentTable, whose scroll pane
      // adds them to its table.
      this.messageLabel = Styles.createLabel("", Style.Fonts.Swanse, 16, "white");
      this.messageLabel.setWrap(true);
      this.fromSenderLabel = new WrappedLabel(Strings.FROM, this.messageLabelStyle, RPG.app.getUICommon());
      stack.add(this.getWindowBackground());
      stack.add(this.createContentTable());
      this.add(stack).expand().fill();
   }

   private DFTextButton createURLButton(String text, final String urlDestination) {
      DFTextButton button = Styles.createTextButton(this.skin, text, 14, ButtonColor.GREEN);
      button.addListener(new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            String url = urlDestination;
            if(!url.startsWith("http://")) {
               url = urlDestination;
               if(!url.startsWith("https://")) {
                  url = "http://" + urlDestination;
               }
            }

            UINavHelper.navigateTo(url, "mail message");
            MailMessageWindow.this.hide();
         }
      });
      return button;
   }

   private static RPGSkin getScreenSkin() {
      return RPG.app.getScreenManager().getScreen().getSkin();
   }

   private void setDate(IMailMessage message) {
      // The sent time is shown as an abbreviated month name, the day and 24-hour time, with
      // English month names whatever the device locale. getSentDate is read as milliseconds since
      // the epoch.
      SimpleDateFormat format = new SimpleDateFormat("MMM d, HH:mm", Locale.ENGLISH);
      String sentDate = format.format(new Date(message.getSentDate()));
      this.dateLabel.setText(sentDate);
      String expiration = DisplayStringUtil.convertYear(message.getExpiration(), 2, null);
      // The converted expiration is inserted into MAIL_DATE_FORMAT for the right-hand label.
      this.deleteLabel.setText(Strings.MAIL_DATE_FORMAT.format(expiration));
   }

   private void showClaimRewards() {
      if(this.hasAttachments) {
         RPG.app.getSoundManager().playSound(Sounds.reward_claim_button.getAsset());
         // Rewards appear from the window's centre, converted from local to stage coordinates.
         Vector2 center = this.localToStageCoordinates(new Vector2(this.getWidth() / 2.0F, this.getHeight() / 2.0F));
         UIHelper.showRewards(this.skin, this.drops, center);
         this.takeAttachments();
         // Persistent messages stay in the mailbox after claiming; the others are deleted through
         // the user.
         if(!this.message.isPersistent()) {
            RPG.app.getYourUser().deleteMailMessage(this.message);
         }

      }
   }

   private void takeAttachments() {
      ClientActionHelper.takeMailAttachments(this.message);
   }

   @Override
   public float getMinWidth() {
      // Enforces a minimum width of dp(350) even when the content asks for less.
      return Math.max(super.getMinWidth(), UIHelper.dp(350.0F));
   }

   /**
    * Protected so a subclass can swap the backgrounds; the rewards and title use the same scroll
    * header drawable.
    */
   protected Image getRewardBackground() {
      return new Image(this.skin.getDrawable("base/Scroll/scroll_header"));
   }

   protected Image getTitleBackground() {
      return new Image(this.skin.getDrawable("base/Scroll/scroll_header"));
   }

   protected Image getWindowBackground() {
      return new Image(this.skin.getDrawable("base/Scroll/scroll"));
   }

   public void setMailMessage(final IMailMessage message) {
      // Writing the converted text back changes the caller's message object too, so its breaks
      // become newlines there as well.
      String text = message.getMessage().replace("<br>", "\n");
      message.setMessage(text);
      Matcher matcher = this.urlPattern.matcher(text);

      // Each link in the message becomes a button below the text
      String destination;
      String caption;
      // Buttons are added in the order the links appear, each on its own row below the sender
      // label.
      while(matcher.find()) {
         caption = matcher.group(2);
         destination = matcher.group(1);
         this.messageTable.row();
         this.messageTable.add(this.createURLButton(caption, destination));
      }

      this.message = message;
      if(this.hasAttachments) {
         this.drops = message.getAttachments();
      }

      // For fight-pit defeat mail, any click on the window deletes the message and closes it.
      if(message.getSubject().equals(Strings.MAIL_SUBJECT_FIGHT_PIT_DEFEAT.toString())) {
         this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               RPG.app.getYourUser().deleteMailMessage(message);
               MailMessageWindow.this.hide();
            }
         });
      }

      this.titleLabel.setText(message.getSubject());
      // replaceAll resets the matcher and removes each whole anchor, caption included, so link
      // text appears only on its button.
      this.messageLabel.setText(matcher.replaceAll(""));
      caption = Strings.MAIL_FROM.format(message.getSender());
      this.fromSenderLabel.setText(caption);
      this.setDate(message);
      // rewardsStack and attachmentsTable exist only when the flag was set at construction, so the
      // else branch touches just the label and the button.
      if(this.hasAttachments) {
         this.addAttachments();
         this.claimButton.setText(Strings.CLAIM_REWARDS);
         this.rewardsStack.setVisible(true);
      } else {
         this.claimButton.setText(Strings.CLOSE);
         this.rewardsLabel.setText("");
      }

      // The custom button appears only when a destination is present; collapsing its cell also
      // removes the space it would take.
      if(message.getExtraData(MailExtraDataType.CUSTOM_BUTTON_DEST) != null) {
         this.customButton.setText(message.getExtraData(MailExtraDataType.CUSTOM_BUTTON_TEXT));
         this.customButton.setVisible(true);
         UIHelper.setCellCollapsed(this.customButtonCell, false);
      } else {
         this.customButton.setVisible(false);
         UIHelper.setCellCollapsed(this.customButtonCell, true);
      }

      // markMailOpened is called only for messages not yet opened.
      if(!message.isOpened()) {
         ClientActionHelper.markMailOpened(message);
      }

   }
}
