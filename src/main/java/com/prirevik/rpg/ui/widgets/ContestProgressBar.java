/*
 * Builds a two-row table: a bar sized to one column per reward tier, and under it each tier's
 * required points. The tier is the count of leading thresholds the points reach. The bar first
 * shows the starting points, then moves to the present points. Only when animating into a
 * different tier than oldTier does a delayed action update the tier icon and label, after the fill
 * has ended; otherwise this class leaves them alone.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.objects.ClientContestData;
import com.prirevik.rpg.network.messages.ContestProgressRewardInfo;
import com.prirevik.rpg.network.messages.ContestProgressRewards;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ContestsScreen;
import com.prirevik.rpg.ui.widgets.custom.ProgressBar;
import com.prirevik.rpg.util.UIHelper;

/**
 * The player's points in a contest against its reward tiers: a bar filled to the points, with the
 * points each tier needs beneath it. Animated, the bar fills from the points last shown to the
 * present points, and the tier icon and the tier's text follow when the fill is done.
 */
public class ContestProgressBar extends Table {
    /**
     * Used both as the fill's duration and as the delay before the tier is shown, so the icon
     * changes just as the bar stops.
     */
    private static final float FILL_TIME = 1.5f;

    public ContestProgressBar(final RPGSkin skin, ContestProgressRewards rewards, ClientContestData data, int oldTier,
            final Image tierIcon, final WrappedLabel tierRewardsLabel, boolean animate) {
        int count = rewards.rewardInfo.size();
        final int[] thresholds = new int[count];
        for (int i = 0; i < count; i++) {
            ContestProgressRewardInfo info = rewards.rewardInfo.get(i);
            thresholds[i] = info.requiredPoints;
        }
        // The last threshold is the full bar, at least 1 so the division never fails; with no
        // tiers it is 1. Thresholds 100, 500, 2000 and 750 points fill 750/2000 = 0.375.
        float max = count == 0 ? 1 : Math.max(1, thresholds[count - 1]);
        float points = data.getPoints();
        // When not animating the bar starts at the present points, so it does not move.
        float from = animate ? data.getPointsToAnimateFrom() : points;

        ProgressBar bar = new ProgressBar(skin.getDrawable("base/contests/progress_background"),
                skin.getDrawable("base/contests/progress_fill"));
        bar.setPercent(from / max);
        // The colspan makes the bar span every threshold label beneath it, and at least one column
        // when there are none.
        add(bar).expandX().fillX().height(UIHelper.dp(18)).colspan(Math.max(1, count));
        row();
        for (int threshold : thresholds) {
            add(Styles.createLabel(UIHelper.formatNumber(threshold), Style.Fonts.Klepto_Shadow, 12, Style.color.white))
                    .expandX().right();
        }

        int reached = 0;
        // The thresholds are read as ascending: with 100, 500, 2000 and 750 points the loop stops
        // at 2000, giving tier 2.
        while (reached < count && thresholds[reached] <= points) {
            reached++;
        }
        final int tier = reached;
        // The threshold being worked toward, clamped to the last once every tier is reached: tier
        // 2 gives 2000, and tier 3 gives min(3, 2) = index 2, again 2000.
        final int next = count == 0 ? 0 : thresholds[Math.min(reached, count - 1)];
        if (animate && tier != oldTier) {
            bar.setPercent(points / max, true, FILL_TIME);
            addAction(Actions.delay(FILL_TIME, Actions.run(new Runnable() {
                @Override
                public void run() {
                    showTier(tierIcon, tierRewardsLabel, tier, next, skin);
                }
            })));
        } else {
            // The same tier animates the fill without touching the icon or label.
            bar.setPercent(points / max, animate, FILL_TIME);
        }
    }

    private static void showTier(Image tierIcon, WrappedLabel label, int tier, int next, RPGSkin skin) {
        tierIcon.setDrawable(skin.getDrawable(ContestsScreen.getTierImageName(tier)));
        label.setText(Strings.CONTESTS_MY_REWARD_THRESHOLDS.format(tier, next));
    }
}
