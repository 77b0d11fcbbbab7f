/*
 * Shows a birthday reward window with the bazaar-token amount received and its icon, a randomly
 * picked quote with its attribution, and two coloured confetti effects. One random index, picked
 * in the constructor, is used for both string lookups, so the quote and its attribution come from
 * keys with the same number.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Locale;

import org.apache.commons.lang.math.RandomUtils;

public class BazaarEventRewardWindow extends BorderedWindow {
	
	/**
	 * Number of quotes; valid indexes run from 1 to 37.
	 */
	private final int BIRTHDAY_QUOTES = 37;
	
	
    public BazaarEventRewardWindow(int reward) {
        super(Strings.HAPPY_BIRTHDAY);
        
        // nextInt(37) gives 0 to 36, and adding 1 matches the key suffixes 1 to 37.
        int quote		= RandomUtils.nextInt(BIRTHDAY_QUOTES) + 1;
        
        WrappedLabel welcomeLabel = Styles.createLabel(Strings.BIRTHDAY_YOU_GOT, Style.Fonts.Klepto_Shadow, 20, "soft_orange");
        WrappedLabel rewardlabel = Styles.createLabel(UIHelper.formatNumber(reward), Style.Fonts.Klepto_Shadow, 20, "white");
        Image rewardIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.BAZAAR_TOKENS)), Scaling.fit);
        
        WrappedLabel wrapQuoteMessageLabel = Styles.createWrappedLabel(getQuoteString(quote), Style.Fonts.Klepto_Shadow, 14, "white", 8);
        // The attribution is shown after a leading dash.
        WrappedLabel wrapFounderMessageLabel = Styles.createLabel("-" + getQuoterString(quote), Style.Fonts.Klepto_Shadow, 14, "white");

        Table rewardTable = new Table();
        rewardTable.add(welcomeLabel);
        rewardTable.add(rewardIcon).size(UIHelper.dp(40)).padLeft(UIHelper.dp(8));
        rewardTable.add(rewardlabel);
        
       	Table quoteTable = new Table();
        quoteTable.add(wrapQuoteMessageLabel).width(UIHelper.pw(50)).pad(UIHelper.dp(5));

        Table quoterTable = new Table();
        quoterTable.add(quoteTable);
        quoterTable.row();
        quoterTable.add(wrapFounderMessageLabel).expandX().right().padRight(UIHelper.dp(5));
        
        ParticleEffectContainer left = new ParticleEffectContainer(ParticleType.confetti_FALL_R_A, false);
        ParticleEffectContainer right = new ParticleEffectContainer(ParticleType.confetti_FALL_L_B, false);
        // The two confetti effects are tinted gold and green so they look different.
        right.getEffectActor().setColor(Color.GOLD);
        left.getEffectActor().setColor(Color.GREEN);
       Stack particleStack = new Stack();
       particleStack.add(left);
       particleStack.add(right);
      	// The particles go on the window itself, outside content, followed by an empty expanding
      	// cell.
      	add(particleStack).expandX().center();

        add().expandX().center();
        content.add(rewardTable).expandX().center().padTop(UIHelper.dp(20));
        content.row();
        content.add(quoterTable).expandX().center().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(20)).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
    }

	private String getQuoteString(int quote) {
		// Builds the key from the index, e.g. 5 gives "BIRTHDAY_QUOTE_5", and looks it up for the
		// default locale.
		String quoteStr = DisplayStringUtil.getGenericString("BIRTHDAY_QUOTE_" + String.valueOf(quote), Locale.getDefault()).toString();
		return quoteStr;
	}
	
	private String getQuoterString(int quote) {
		// Uses the same index under the BIRTHDAY_QUOTER_ prefix, so the name matches the quote.
		String quoterStr = DisplayStringUtil.getGenericString("BIRTHDAY_QUOTER_" + String.valueOf(quote), Locale.getDefault());
		return quoterStr;
	}
}
