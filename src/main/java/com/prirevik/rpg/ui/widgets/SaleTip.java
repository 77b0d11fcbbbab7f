/*
 * A tag drawn over a resource view: a stack of the sale-tag image with a "sale" or "bonus" label
 * on top, placed by a table that fills its parent near the parent's bottom-left corner.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class SaleTip extends Table {

	Label saleLabel;
	
        public SaleTip(RPGSkin skin) {
        	Stack saleTagStack = new Stack();
        	Image saleTagImage = new Image(skin.getDrawable("common/common/tooltip_sale"), Scaling.fit);
        	saleLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Swanse_Shadow, 12, "white");
        	Table saleLabelHolder = new Table();
        	saleLabelHolder.add(saleLabel).expand().padTop(UIHelper.dp(3));
        	Table saleImageHolder = new Table();
        	// The tag image is as wide as the label's preferred width plus 10 dp. This width is
        	// measured once here, so text set later by setBonusNotSale keeps the width of the sale
        	// text.
        	saleImageHolder.add(saleTagImage).width(saleLabel.getPrefWidth()+UIHelper.dp(10));
        	saleTagStack.add(saleImageHolder);
        	saleTagStack.add(saleLabelHolder);
        	setFillParent(true);
        	// Negative padding moves the stack 1.2 label heights below the parent's bottom edge.
        	// Its left edge sits at half its own width to the left plus half of
        	// YourResourceView.ICON_SIZE, so the tag's centre lands half an icon in from the
        	// parent's left edge.
        	add(saleTagStack).expand().left().bottom().padBottom(-1*saleLabel.getPrefHeight()*1.2f).padLeft(-.5f*saleTagStack.getPrefWidth()+(YourResourceView.ICON_SIZE * 0.5f));
        }
	
	/**
	 * true shows the bonus text and false the sale text; only the label changes, not the tag width
	 * set in the constructor.
	 */
	public void setBonusNotSale(boolean isBonus) {
		if (isBonus) {
			saleLabel.setText(Strings.BONUS_EXCLAMATION);
		}
		else {
			saleLabel.setText(Strings.SALE);
		}
	}
}
