/*
 * Distance-field shader whose edge-threshold and vertical-shadow-offset uniforms are derived from
 * a font's scale.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.prirevik.common.graphics.shaders.DFShader;

public class DropShadowShader extends DFShader {

	public DropShadowShader(FileHandle vertexShader, FileHandle fragmentShader) {
		super(vertexShader, fragmentShader);
	}
	
	/**
	 * Sets custom shader uniforms associated with the font
	 */
	public void setCustomizedUniforms(float y_shadow_offset, BitmapFont font) {
		// Example: scaleY 1 and offset 0.5 give 0.25/0.5 = 0.5, which is halved to spread 0.25, so
		// u_lower is 0.25, u_upper is 0.75 and u_outlineShadowLower is max(0, 0.25 - 0.225) =
		// 0.025.
		float spread = 0.25f / (font.getScaleY() * y_shadow_offset);
		spread = MathUtils.clamp(spread, 0.0f, 1.0f) * 0.5f;
		float lower = 0.5f - spread;
		
		setUniformf("u_lower", lower);
		setUniformf("u_upper", 0.5f + spread);
		setUniformf("u_outlineShadowLower", Math.max(0.0f, lower - ((1.0f - spread) * 0.3f)));
		setUniformf("u_y_shadow_offset", y_shadow_offset / font.getRegion().getRegionWidth());
	}

}
