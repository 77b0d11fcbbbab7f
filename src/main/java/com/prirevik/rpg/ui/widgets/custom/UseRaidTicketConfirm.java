/*
 * A bordered dialog that confirms the use of raid tickets. It shows stamina before and after
 * paying stamina × ticketNum, raid tickets before and after, an info text, a "don't show again"
 * checkbox, and Cancel and Yes buttons. The checkbox, the hide choice, the two built tables and
 * the isRaid flag are static, so every constructor call overwrites the checkbox and tables that
 * the static methods and setViewPopUp later read. sentResult makes sure a dialog closed by a
 * button does not also report CANCEL from hide().
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.CheckButton;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.UIHelper;

public class UseRaidTicketConfirm extends BorderedWindow {

	/**
	 * Static, so setViewPopUp reads the checkbox of whichever dialog was constructed most
	 * recently.
	 */
	private static CheckButton checkBox;

	private static boolean isHidePopup = false;
	private static Table        staminaAndRaidTicketTable;
	private static Table        checkBoxTable;
	/**
	 * Although it is set through an instance method, this is a single value shared by all dialogs.
	 */
	private static boolean isRaid = false;

	private Table       infoTable;
	private DFTextButton button1;
	private DFTextButton button2;

	private boolean sentResult;
	private DecisionListener            listener;

	public UseRaidTicketConfirm(int stamina,int ticketNum) {
		super(Strings.USE_RAID_TICKET_TITLE.toString());
		// The builders must run before the content rows below, because they create the tables and
		// buttons those rows add. Adding them to content takes them out of the direct parent they
		// got from addActor.
		createStaminaUI(stamina,ticketNum);
		createInfo();
		createButtons();
		createViewCheckUI();
		
		// Four rows: tickets, info and checkbox each span both columns, and the −30 dp padding
		// around the info row pulls its neighbours closer. uniformX and expandX give the two
		// buttons equal widths across the last row.
		content.add(staminaAndRaidTicketTable).width(UIHelper.pw(50)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padTop(UIHelper.dp(10)).colspan(2);
		content.row();
		content.add(infoTable).width(UIHelper.pw(70)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padTop(UIHelper.dp(-30)).padBottom(UIHelper.dp(-30)).colspan(2);
		content.row();
		content.add(checkBoxTable).width(UIHelper.pw(50)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).colspan(2);
		content.row();
		content.add(button1).minWidth(UIHelper.dp(100)).uniformX().expandX().pad(UIHelper.dp(10));
		content.add(button2).minWidth(UIHelper.dp(100)).uniformX().expandX().pad(UIHelper.dp(10));
	}

	private void createButtons() {
		// CANCEL
		button1 = Styles.createTextButton(skin, Strings.CANCEL, Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
		button1.addListener(new ChangeListener() {
			@Override public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// sentResult is set only when a listener exists, so the later hide() does not add
				// a CANCEL to the button's result.
				if (listener != null) {
					sentResult = true;
					listener.onDecision(DecisionResult.BUTTON_1);
				}
				hide();
			}	
		});

		// YES
		button2 = Styles.createTextButton(skin, Strings.YES, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
		button2.addListener(new ChangeListener() {
			@Override public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				if (listener != null) {
					listener.onDecision(DecisionResult.BUTTON_2);
					sentResult = true;
				}
				hide();
			}
		});
	}

	private void createInfo() {

	    final Label info = Styles.createLabel(Strings.USE_RAID_CONFIRM_TXT, Style.Fonts.Klepto_Shadow, 18, "white");
	    infoTable = new Table();
	    info.setWrap(true);
	    info.setAlignment(1, 1);
	    infoTable.add(info).width(UIHelper.pw(70));
		
	}

	private void createStaminaUI(int stamina, int ticketNum) {

		final int currentStamina = RPG.app.getYourUser().getResource(ResourceType.STAMINA);
		// For example, 50 stamina, a cost of 6 and 5 tickets leaves 50 − 30 = 20. If ticketNum
		// were 10, the result would be −10 and shown in red.
		final int afterStamina = currentStamina - stamina * ticketNum;
		final int currentTicket = RPG.app.getYourUser().getItemAmount(ItemType.RAID_TICKET);
		final int afterTicket = currentTicket - ticketNum;

		RPGImage image1 = new RPGImage(skin.getDrawable("common/common/arrow_green"));
		RPGImage image2 = new RPGImage(skin.getDrawable("common/common/arrow_green"));
		RPGImage image3 = new RPGImage(skin.getDrawable("common/common/icon_stamina"));
		RPGImage image4 = new RPGImage(skin.getDrawable("common/common/icon_stamina"));
		RPGImage image5 = new RPGImage(skin.getDrawable("base/resources/raid_ticket"));
		RPGImage image6 = new RPGImage(skin.getDrawable("base/resources/raid_ticket"));

		WrappedLabel label_1 = Styles.createLabel(UIHelper.formatNumber(currentStamina), Style.Fonts.Klepto_Shadow, 18, "white");
		Label label_2 = Styles.createLabel(UIHelper.formatNumber(afterStamina), Style.Fonts.Klepto_Shadow, 18, "white");
		WrappedLabel label_3 = Styles.createLabel(UIHelper.formatNumber(currentTicket), Style.Fonts.Klepto_Shadow, 18, "white");
		Label label_4 = Styles.createLabel(UIHelper.formatNumber(afterTicket), Style.Fonts.Klepto_Shadow, 18, "white");
		
		
        Table table1 = new Table();
		table1.add(image3).size(UIHelper.dp(25));
		table1.add(label_1);
		table1.add(image1);
		table1.add(image4).size(UIHelper.dp(25));
		
		if(afterStamina < 0) label_2.setColor(Color.RED);

		table1.add(label_2);
		
		Table table2 = new Table();
		table2.add(image5).size(UIHelper.dp(25));
		table2.add(label_3);
		table2.add(image2);
		table2.add(image6).size(UIHelper.dp(25));
		
		if(afterTicket < 0) label_4.setColor(Color.RED);

		table2.add(label_4);
		
		Stack contentStack1=new Stack();
		contentStack1.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true));
		contentStack1.add(table1);
		
		
		Stack contentStack2=new Stack();
		contentStack2.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true));
		contentStack2.add(table2);
		
		// The table is assigned to the static field, replacing the one built by any earlier
		// dialog.
		staminaAndRaidTicketTable = new Table();
		staminaAndRaidTicketTable.add(contentStack1);
		staminaAndRaidTicketTable.row();
		staminaAndRaidTicketTable.add(contentStack2).padTop(UIHelper.dp(5));
		
		addActor(staminaAndRaidTicketTable);
	}

	private void createViewCheckUI(){
		checkBox = new CheckButton(skin, false, UIHelper.dp(20));
		WrappedLabel checkBoxLabel = Styles.createLabel(Strings.USE_RAID_CONFIRM_REVIEW, Style.Fonts.Klepto_Shadow, 18, "orange");
         
		Table checkBoxInfoTable = new Table();
		checkBoxInfoTable.add(checkBox);
		checkBoxInfoTable.add(checkBoxLabel);
        
        Stack contentStack = new Stack();
        contentStack.add(checkBoxInfoTable);
        
        checkBoxTable = new Table();
        checkBoxTable.add(contentStack);
        
        addActor(checkBoxTable);
	}
	
	/**
	 * True unless a dialog's setViewPopUp recorded a ticked checkbox; unlike the diamond prompt,
	 * it does not check any resource.
	 */
	public static boolean isViewPopup() {
		if(!isHidePopup){return true;}
		return false;
	}

	@Override 
	public void hide() {
		super.hide();
		// sentResult is never cleared, so after any button press, later hides of the same dialog
		// send nothing.
		if (listener != null && !sentResult) {
			listener.onDecision(DecisionResult.CANCEL);
		}
	}

	public boolean isRaid() {
		return isRaid;
	}

	public UseRaidTicketConfirm setListener(DecisionListener listener) {
		this.listener = listener;
		return this;
	}

	public void setRaid(boolean isRaid) {
		UseRaidTicketConfirm.isRaid = isRaid;
	}

	/**
	 * Stores the shared checkbox's current state as the process-wide hide choice.
	 */
	public void setViewPopUp(){
		isHidePopup = checkBox.getOn();
	}
	
	@Override 
	public UseRaidTicketConfirm show() {
		super.show();
		return this;
	}
}
