/*
 * Bordered window that holds one wrapped, centered label, whose text is replaced through setInfo.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A bordered window that shows a wrapped, centered info text.
 */
public class RPGInfoPrompt extends BorderedWindow {
	
	private Label infoLabel;
	private LabelStyle infoStyle;

	public RPGInfoPrompt() {
		super("");
		infoStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16);
		infoLabel = new WrappedLabel("", infoStyle, RPG.app.getUICommon());
		infoLabel.setWrap(true);
		// 1 is the libGDX center alignment, applied both to the label and to its lines.
		infoLabel.setAlignment(1, 1);

		// getInfoActor is called from this constructor, so an override runs before its subclass's
		// own field initializers.
		content.add(getInfoActor()).expandX().fillX().padLeft(UIHelper.dp(20)).padRight(UIHelper.dp(20)).padBottom(UIHelper.dp(10)).padTop(UIHelper.dp(10)).
			minWidth(UIHelper.pw(35));
	}
	
	/**
	 * Retrieves the actor to display as the info text
	 */
	protected Actor getInfoActor() {
		return infoLabel;
	}
	
	/**
	 * Returns this so the call can be chained right after construction.
	 */
	public RPGInfoPrompt setInfo(CharSequence text) {
		if(infoLabel != null) {
			infoLabel.setText(text);
		}
		return this;
	}
}
