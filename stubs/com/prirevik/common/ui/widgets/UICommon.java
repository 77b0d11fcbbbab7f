// Stand-in for the maker's library (com.prirevik.common): what the maker's text widgets take from
// the game (its tween manager and its two distance-field shaders). The game's application
// implements it and hands itself in.
package com.prirevik.common.ui.widgets;

import aurelienribon.tweenengine.TweenManager;
import com.prirevik.common.graphics.shaders.DFShader;

public interface UICommon {
    TweenManager getTweenManager();

    DFShader getDistFieldShader();

    DFShader getDistFieldShadowShader();
}
