/*
 * Text field style that loads its font by name and size and carries an extra font style and cursor
 * colour.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.widgets.WrappedLabel.FontStyle;
import com.prirevik.rpg.RPG;

public class DFTextFieldStyle extends TextField.TextFieldStyle {
	public int fontStyle = FontStyle.NORMAL;
	/** The colour the cursor is drawn in; null leaves the cursor drawable's own colour. */
	public Color cursorColor;
	
	public DFTextFieldStyle(String fontName, int fontSize, String hexColor, int fontStyle, Drawable cursor,
		Drawable background) {
		// hexColor goes to Colors.get, so it is used as a key into the libGDX Colors registry and
		// is not parsed here; the selection drawable is passed as null.
		super(RPG.app.getAssetManager().getScaledFont(fontName, fontSize, false),
			Colors.get(hexColor),
			cursor, null, background);

		
		this.fontStyle = fontStyle;
	}
}
