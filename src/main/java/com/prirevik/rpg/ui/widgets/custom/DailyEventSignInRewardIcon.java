/*
 * Sign-in calendar reward icon for event sign-ins, where one day can grant several drops. A day
 * with one drop shows that drop like the base icon. With several drops the icon holds an empty
 * RewardDrop, and a tap also opens a window listing them all. For a nonzero event id, the icon
 * image can be replaced by the one named in the event's sign-in data.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.specialevent.EventSigninBonus;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.prompts.SigninItemInfoWindow;
import com.prirevik.rpg.ui.resources.Strings;

import java.util.ArrayList;
import java.util.List;

public class DailyEventSignInRewardIcon extends DailySignInRewardIcon {
    public List<RewardDrop> dropList;

    public DailyEventSignInRewardIcon(RPGSkin skin) {
        // Starts with an empty drop list, which setIndex turns into an empty RewardDrop.
        this(skin, new ArrayList<RewardDrop>());
    }

    public DailyEventSignInRewardIcon(RPGSkin skin, List<RewardDrop> dropList) {
        super(skin);
        this.dropList = new ArrayList<RewardDrop>();
        // The given list is stored as passed, replacing the fresh list created on the line above.
        this.setRewardDropList(dropList);
        this.tapContentFormat = Strings.SIGNIN_GET_AT_X_ATTENDANCES_EVENT;
    }

    @Override
    public InfoWidget getInfoWidget() {
        InfoWidget widget = super.getInfoWidget();
        // The list window opens in addition to whatever widget the base class returns.
        if (this.showInfoWindow && this.dropList.size() > 1) {
            SigninItemInfoWindow window = new SigninItemInfoWindow(this.dropList, this.index);
            window.show();
        }
        return widget;
    }

    public List<RewardDrop> getRewardDropList() {
        return this.dropList;
    }

    @Override
    public void setIndex(int index, long eventId) {
        // The drop is chosen before delegating to super.setIndex; a list of zero or several drops
        // yields a blank RewardDrop.
        if (this.dropList != null) {
            if (this.dropList.size() == 1) {
                this.drop = this.dropList.get(0);
            } else {
                this.drop = new RewardDrop();
            }
        }
        super.setIndex(index, eventId);
        if (eventId != 0) {
            // The event's sign-in list is read at index + 1; a null or empty image name keeps the
            // current gear icon.
            EventSigninBonus.SigninItem item = (EventSigninBonus.SigninItem) SigninHelper.getEventSigninData((IUser) RPG.app.getYourUser(), eventId).getSigninItemList().get(index + 1);
            if (item.getImageName() != null && !item.getImageName().isEmpty()) {
                this.gearIcon.setDrawable(this.skin.getDrawable(item.getImageName()));
            }
        }
    }

    public void setRewardDropList(List<RewardDrop> dropList) {
        this.dropList = dropList;
    }
}
