/*
 * Shows a prompt before diamonds are spent. It displays the current diamond balance, an arrow, and
 * the balance after spending, and it offers a checkbox to stop the prompt from appearing again.
 * The checkbox choice is kept in the static isHidePopup, so it applies to every later check in the
 * running process. Callers use isViewPopUp to decide whether to show the prompt, and setViewPopUp
 * copies the checkbox state into the shared flag.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.CheckButton;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.UIHelper;

public class UseDiamondConfirm extends DecisionPrompt {
	
	private CheckButton checkBox;
	
	/**
	 * Static, so one instance's choice carries over to every later prompt; nothing shown here
	 * stores it beyond the process.
	 */
	private static boolean isHidePopup = false;
	
	public UseDiamondConfirm(int value) {
		super(Strings.USE_DIAMOND_CONFIRM_TITLE.toString(),true);
		
		// Button 1 is labelled cancel and button 2 yes, which is the order the inherited prompt's
		// results follow.
		setButton1Text(Strings.CANCEL);
		setButton2Text(Strings.YES);
		setInfo(Strings.USE_DIAMOND_CONFIRM_TXT);
		
		createDiamondUI(value);
		createViewCheckUI();
		
	}

	private void createDiamondUI(int value) {

		int currentDiamond = RPG.app.getYourUser().getResource(ResourceType.DIAMONDS);
		// The result may be negative, for example a balance of 30 and a cost of 50 gives −20, and
		// that case is coloured red below.
		int afterDiamond = currentDiamond - value;
	
	    Table diamondInfoTable = new Table();
	    
		RPGImage image1 = new RPGImage(skin.getDrawable("base/resources/diamond"));
		RPGImage image2 = new RPGImage(skin.getDrawable("common/common/arrow_green"));
		RPGImage image3 = new RPGImage(skin.getDrawable("base/resources/diamond"));
		
		diamondInfoTable.add(image1).size(UIHelper.dp(25));
		Label diamondAmountLabel1 = Styles.createLabel(UIHelper.formatNumber(currentDiamond), Style.Fonts.Klepto_Shadow, 18, "white");
        diamondInfoTable.add(diamondAmountLabel1);
        diamondInfoTable.add(image2);
        diamondInfoTable.add(image3).size(UIHelper.dp(25));
		Label diamondAmountLabel2 = Styles.createLabel(UIHelper.formatNumber(afterDiamond), Style.Fonts.Klepto_Shadow, 18, "white");
		if(afterDiamond < 0) diamondAmountLabel2.setColor(Color.RED);
        diamondInfoTable.add(diamondAmountLabel2);
        
        Stack contentStack = new Stack();
        // A half-transparent black image sits behind the balance row in the Stack, acting as its
        // backdrop.
        contentStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true));
        contentStack.add(diamondInfoTable);
        
        Table contentTable = new Table();
        // The table fills the whole prompt as an overlay, and the negative 120 dp top padding
        // moves the centred row upward.
        contentTable.setFillParent(true);
        contentTable.add(contentStack).expand().padTop(UIHelper.dp(-120f));
        
        addActor(contentTable);
	}
	 
	private void createViewCheckUI(){
		
		checkBox = new CheckButton(skin, false, UIHelper.dp(20));
		
		Label checkBoxLabel = Styles.createLabel(Strings.USE_DIAMOND_CONFIRM_REVIEW, Style.Fonts.Klepto_Shadow, 18, "orange");
		
		Table checkBoxInfoTable = new Table();
		checkBoxInfoTable.add(checkBox);
		checkBoxInfoTable.add(checkBoxLabel);
        
        Stack contentStack = new Stack();
        contentStack.add(checkBoxInfoTable);
        
        Table contentTable = new Table();
        contentTable.setFillParent(true);
        // The bottom padding depends on the label's height at the moment this runs, compared with
        // 18 dp.
        contentTable.add(contentStack).expand().fill().padBottom(UIHelper.dp(-(checkBoxLabel.getHeight() - UIHelper.dp(18))));
        
        addActor(contentTable);
	}

	/**
	 * True only when value is positive, the resource type's string contains the DIAMONDS string,
	 * and the balance covers the cost. With a balance of 100, a value of 100 gives true, 101 gives
	 * false, and 0 gives false.
	 */
	public static boolean isUsefullDiamond(ResourceType resourceType, int value) {
		if (value > 0){
			if(resourceType.toString().contains(ResourceType.DIAMONDS.toString()) && (RPG.app.getYourUser().getResource(ResourceType.DIAMONDS) - value) >= 0) {return true;}			
		}
		return false;
	}
	
	/**
	 * The prompt is shown only for an affordable diamond spend when the player has not ticked the
	 * hide option.
	 */
	public static boolean isViewPopUp(ResourceType resourceType, int value){		
		if(isUsefullDiamond(resourceType, value)){
			if(!isHidePopup) {return true;}
		}
		return false;
	}
	
	/**
	 * Reads the checkbox at the time of the call, so unticking it on a later prompt makes the
	 * prompt appear again.
	 */
	public void setViewPopUp(){
		isHidePopup = checkBox.getOn();
	}
	
}
