/*
 * Shows each reward in the list as a daily sign-in icon that opens its own info window, laid out
 * five per row for the given sign-in day.
 */
package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.custom.DailySignInRewardIcon;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

/**
 * Window for showing complete sign in rewards
 */
public class SigninItemInfoWindow extends BorderedWindow {
	
	public SigninItemInfoWindow(List<RewardDrop> rewardList, int signInDay) {
		super(Strings.REWARDS);
		
		int rewardCount = 0;
		for (RewardDrop reward : rewardList) {
			DailySignInRewardIcon icon = new DailySignInRewardIcon(skin);
			icon.drop = reward;
			icon.setShowInfoWindow(true);
			icon.setIndex(signInDay, -1L);
			icon.setContentGeneric(Strings.SIGNIN_GET_AT_X_ATTENDANCES_EVENT);
			scrollContent.add(icon).size(UIHelper.dp(50)).pad(UIHelper.dp(5));
			++rewardCount;
			// Starts a new row after every fifth icon, so seven rewards give rows of five and two;
			// an empty list leaves the window with no icons.
			if (rewardCount % 5 == 0) {
				scrollContent.row();
			}
		}
	}
}
