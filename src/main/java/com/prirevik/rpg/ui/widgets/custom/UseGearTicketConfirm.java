/*
 * A bordered dialog that confirms a gear ticket exchange. It shows the ticket count before and
 * after spending, a message naming the old and new item types, and Cancel and Yes buttons. Each
 * button reports its result to the DecisionListener and then calls hide(). The overridden hide()
 * also sends CANCEL whenever a listener is set. So pressing Cancel delivers BUTTON_1 and then
 * CANCEL, and pressing Yes delivers BUTTON_2 and then CANCEL. setListener and show both return the
 * dialog so they can be chained after construction.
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
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Locale;

public class UseGearTicketConfirm extends BorderedWindow {
	private static Table                gearTicketTable;

	private Table       infoTable;
	private DFTextButton button1;
	private DFTextButton button2;

	/**
	 * This flag is only read and written through its accessors, for callers.
	 */
	private boolean yesButtonFlg = false;
	private DecisionListener            listener;

	public UseGearTicketConfirm(ItemType itemType,int val, ItemType newItemType) {
		super(Strings.GEAR_EXCHANGE_TITLE.toString());
		createGearTicketUI(itemType,val,newItemType);
		createButtons();

		// The content has three rows: two single-cell rows that span both columns, then the two
		// buttons side by side with a 70 dp minimum width.
		content.add(gearTicketTable).width(UIHelper.pw(50)).colspan(2);
		content.row();
		content.add(infoTable).width(UIHelper.pw(70)).colspan(2);
		content.row();
		content.add(button1).minWidth(UIHelper.dp(70));
		content.add(button2).minWidth(UIHelper.dp(70));


	}

	private void createButtons() {
		// CANCEL
		button1 = Styles.createTextButton(skin, Strings.CANCEL, Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
		// This listener sends BUTTON_1 and then calls hide(), which sends CANCEL as well.
		button1.addListener(new ChangeListener() {
			@Override public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				if (listener != null) {
					listener.onDecision(DecisionResult.BUTTON_1);
				}
				hide();
			}
		});

		// YES
		button2 = Styles.createTextButton(skin, Strings.YES, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
		// This listener sends BUTTON_2 and then calls hide(), which sends CANCEL as well.
		button2.addListener(new ChangeListener() {
			@Override public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				if (listener != null) {
					listener.onDecision(DecisionResult.BUTTON_2);
				}
				hide();
			}
		});
	}

	private void createGearTicketUI(ItemType itemType, int val, ItemType newItemType) {


		infoTable = new Table();
		final int currentAmount = RPG.app.getYourUser().getItemAmount(itemType);
		// For example, 3 tickets held and 5 needed gives −2, which is shown in red.
		final int afterAmount = currentAmount - val;

		RPGImage arrow = new RPGImage(skin.getDrawable("common/common/arrow_green"));
		RPGImage image1 = new RPGImage(skin.getDrawable(getTicketIcon(itemType)));
		RPGImage image2 = new RPGImage(skin.getDrawable(getTicketIcon(itemType)));
		WrappedLabel amountLabel1 = Styles.createLabel(UIHelper.formatNumber(currentAmount), Style.Fonts.Klepto_Shadow, 18, "white");
		Label amountLabel2 = Styles.createLabel(UIHelper.formatNumber(afterAmount), Style.Fonts.Klepto_Shadow, 18, "white");
		
		Table table=new Table();
		table.add(image1).size(UIHelper.dp(25));
		table.add(amountLabel1);
		table.add(arrow);
		table.add(image2).size(UIHelper.dp(25));
		
		if(afterAmount < 0) amountLabel2.setColor(Color.RED);

		table.add(amountLabel2);
		// The half-transparent black image behind the row acts as its backdrop.
		Stack contentStack=new Stack();
		contentStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true));

		contentStack.add(table);


		Table contentTable=new Table();
		contentTable.add(contentStack);
		
		// The message template is filled with the display names of the old and then the new item
		// type, and Locale.US keeps the formatting the same on every device locale.
		Label infoLabel=Styles.createLabel(String.format(Locale.US,Strings.GEAR_EXCHANGE_CONFIRM_TXT.toString(),DisplayStringUtil.getItemString(itemType),DisplayStringUtil.getItemString(newItemType)), Style.Fonts.Klepto_Shadow, 18, "white");
		infoLabel.setWrap(true);
		// An alignment of 1 is libGDX's centre value, so both the label and its wrapped lines are
		// centred.
		infoLabel.setAlignment(1, 1);
		infoTable.add(contentTable).padTop(UIHelper.dp(15)).padBottom(UIHelper.dp(15));
		infoTable.row();
		infoTable.add(infoLabel).width(UIHelper.pw(65)).padBottom(UIHelper.dp(15));

	}

	/**
	 * Only the cyan, orange and purple gear tickets have an icon; any other type returns null,
	 * which is then passed to the skin lookup.
	 */
	public String getTicketIcon(ItemType itemType) {
		switch (itemType) {
			case GEAR_TICKET_CYAN:
				return "external_items/external_items/gear_ticket_nobg_cyan";
			case GEAR_TICKET_ORANGE:
				return "external_items/external_items/gear_ticket_nobg_orange";
			case GEAR_TICKET_PURPLE:
				return "external_items/external_items/gear_ticket_nobg_purple";
			default:
				return null;
		}
	}

	public DFTextButton getYesButton(){return button2;}

	@Override 
	public void hide() {
		super.hide();
		if (listener != null) {
			listener.onDecision(DecisionResult.CANCEL);
		}
	}

	public boolean isYesButtonFlg() {
		return yesButtonFlg;
	}

	/**
	 * Returns this so it can be chained with show() right after construction.
	 */
	public UseGearTicketConfirm setListener(DecisionListener listener) {
		this.listener = listener;
		return this;
	}

	public void setYesButtonFlg(boolean yesButtonFlg) {
		this.yesButtonFlg = yesButtonFlg;
	}

	@Override 
	public UseGearTicketConfirm show() {
		super.show();
		return this;
	}
}
