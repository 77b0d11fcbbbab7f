/*
 * Sets up the conversion prompt for buying power points with diamonds. Each buy gives a fixed 10,
 * the cost depends on today's "buy_powerPoints" use count, and sale and bonus values equal the
 * normal ones. canConvert blocks buying at the daily limit or the resource cap and writes the
 * reason into the error label. convert checks the diamond balance, makes one purchase, plays a
 * sound and closes the prompt.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.AbstractResourceConversionPrompt;

public class ConvertDiamondsToPowerPointsPrompt extends AbstractResourceConversionPrompt {

    public ConvertDiamondsToPowerPointsPrompt(String description) {
        super(Strings.GET_MORE_POWER_POINTS.toString(), description, ResourceType.DIAMONDS, ResourceType.POWER_POINTS);
        buy1Button.setText(Strings.BUY);
    }

    @Override
    public boolean canConvert() {
        User yourUser = RPG.app.getYourUser();
        // Only exactly zero counts as exhausted; a negative value from getDailyBuysLeft passes.
        if (getDailyBuysLeft() == 0) {
            errorLabel.setText(Strings.USED_POWER_POINT_CHANCES);
            return false;
        }

        int powerPointCap = UserHelper.getResourceCap(outputType, yourUser);
        // The cap comes from UserHelper for this user. Holding as much as the cap or more blocks
        // the buy; with a cap of 100, holding 100 already fails.
        if (yourUser.getResource(outputType) >= powerPointCap) {
            errorLabel.setText(Strings.POWER_POINT_CAP_ERROR.format(powerPointCap));
            return false;
        }
        return true;
    }

    @Override
    public void convert(int amount) {
        final User yourUser = RPG.app.getYourUser();

        final int cost = getNormalCost();
        // If the user lacks diamonds for the next buy, the get-resource prompt opens with the
        // power-points message.
        if (!yourUser.checkResourceLevel(inputType, cost)) {
            UINavHelper.showGetResourcePrompt(inputType, "ConvertDiamondsToPowerPoints", Strings.NEED_MORE_DIAMONDS_FOR_POWER_POINTS.toString());
            return;
        }

        ClientActionHelper.buyPowerPoints();
        RPG.app.getSoundManager().playSound(Sounds.regular_purchase.getAsset());
        hide();
    }

    @Override
    protected int getBonusExpectedOutput() {
        return getNormalExpectedOutput();
    }

    @Override
    protected int getBuysLeftBeforeCostIncrease() {
        // Fixed at 1, since getNormalCost looks the price up again from the use count after every
        // buy.
        return 1;
    }

    @Override
    protected int getDailyBuysLeft() {
        User yourUser = RPG.app.getYourUser();
        int maxDailyUses = getDailyBuysMax();

        // A negative maximum is returned unchanged rather than reduced by today's uses.
        if (maxDailyUses < 0) {
            return maxDailyUses;
        }
        return maxDailyUses - yourUser.getDailyUses("buy_powerPoints");
    }

    @Override
    protected int getDailyBuysMax() {
        return DailyActivityHelper.getMaxDailyUses((IUser) RPG.app.getYourUser(), "buy_powerPoints");
    }

    @Override
    protected int getNormalCost() {
        return SkillStats.getSkillPointPurchaseCost(RPG.app.getYourUser().getDailyUses("buy_powerPoints"));
    }

    @Override
    protected int getNormalExpectedOutput() {
        return 10;
    }

    @Override
    protected int getSaleCost() {
        return getNormalCost();
    }
}
