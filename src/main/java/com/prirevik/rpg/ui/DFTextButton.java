/*
 * Text button whose caption is a WrappedLabel rather than the label TextButton builds: the
 * constructor strips the inherited children and adds its own label, and getText and both setText
 * methods go to that label. The nested style adds a font style and loads its font by name and
 * size. setShader picks a distance-field shader from the running application by font style.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.graphics.shaders.DFShader;
import com.prirevik.common.ui.widgets.WrappedLabel.FontStyle;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.util.UIHelper;

public class DFTextButton extends TextButton {
	protected DFShader shader;
	protected float spread = 2;

	protected WrappedLabel dfLabel;
	protected boolean customShaderSet;

	public DFTextButton(CharSequence text, DFTextButtonStyle style) {
		super(text.toString(), style);
		// Removes the label TextButton's constructor made, so only dfLabel is laid out.
		this.clearChildren();

		dfLabel = new WrappedLabel("", 
				new LabelStyle(style.font, style.fontColor, style.fontStyle), RPG.app.getUICommon());
		// 1 is Align.center in libGDX.
		dfLabel.setAlignment(1);
		dfLabel.setText(text);
		// Equal negative top and positive bottom padding keep the cell height but raise the label
		// 1.5 dp.
		this.add(dfLabel).expandX().fill().padBottom(UIHelper.dp(1.5f)).padTop(UIHelper.dp(-1.5f));
	}

	@Override
	public CharSequence getText() {
		return dfLabel.getText();
	}

	/** Names the button for the tutorial, which finds the actors it points at by name. */
	public void setTutorialName(String tutorialName) {
		setName(tutorialName);
	}

	/** Clicks on this button play no tap sound (its listener plays its own). */
	public void disableClickSound() {
		ClickSound.disable(this);
	}

	public void setFontColor(Color fontColor) {
		// Writes into the style object the label returns rather than replacing that style.
		dfLabel.getStyle()
			   .fontColor = fontColor;
	}
	
	public void setLabelLeftPadding(float padding) {
		// Rebuilds the only cell so the left padding can be added; the other padding matches the
		// constructor's.
		this.clearChildren();
		this.add(dfLabel).expandX().fill().padLeft(padding).padBottom(UIHelper.dp(1.5f)).padTop(UIHelper.dp(-1.5f));
	}

	/**
	 * Sets the shader based on font style
	 * @param fontStyle
	 */
	public void setShader(int fontStyle) {
		RPGMain app = (RPGMain)Gdx.app.getApplicationListener();

		if (fontStyle == FontStyle.SHADOW) {
			shader = app.getDistFieldShadowShader();
		} else {
			shader = app.getDistFieldShader();
		}

		customShaderSet = false;
	}

	public void setText(CharSequence text) {
		dfLabel.setText(text);
	}
	
	@Override
	public void setText(String text) {
		dfLabel.setText(text);
	}
	
	/**
	 * A real distance field text button
	 */
	public static class DFTextButtonStyle extends TextButton.TextButtonStyle {
		public int fontStyle = FontStyle.NORMAL;

		public DFTextButtonStyle(Drawable up, Drawable down, String
			fontName, int size, int fontStyle) {
			// This form passes no checked drawable.
			super(up, down, null, RPG.app.getAssetManager().getScaledFont(fontName, size));
			this.fontStyle = fontStyle;
		}

		public DFTextButtonStyle(Drawable up, Drawable down, Drawable checked, String
			fontName, int size, int fontStyle) {
			super(up, down, checked, RPG.app.getAssetManager().getScaledFont(fontName, size));
			this.fontStyle = fontStyle;
		}
	}
}
