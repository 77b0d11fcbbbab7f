/*
 * An item icon that uses one experience potion of a given type on a unit for each step of a
 * repeat-click gesture, and shows the remaining count, greyed out when it reaches 0. Each step
 * calls ClientActionHelper.useExpPotion; the result callback passes the new level and EXP to the
 * listener. Floating "+XP" text is batched so that a new one appears only after more than 500 ms
 * since the last, and the XP from skipped steps is added into the next one shown. act refreshes
 * the count and works out the text position once the button has a height.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class AddExperienceButton extends ItemIcon {
    ItemType itemType;
    /**
     * Time in milliseconds of the last floating text; it starts at 0, so the first successful use
     * can show text right away.
     */
    long lastExperienceFlyText;
    AddExperienceListener listener;
    /**
     * XP from successful uses whose floating text was held back, added into the next text shown.
     */
    int pendingXP;
    /**
     * Stays null until act first runs with a positive height; until then all XP goes into
     * pendingXP.
     */
    Vector2 textPosition = null;
    UnitData unit;
    User yourUser = RPG.app.getYourUser();


    public interface AddExperienceListener {
        void experienceAdded(int level, int exp);

        UnitData getUnitData();
    }

    public AddExperienceButton(RPGSkin skin, ItemType itemType, AddExperienceListener listener) {
        super(skin);
        this.itemType = itemType;
        // The unit is read from the listener once and reused for every step.
        this.unit = listener.getUnitData();
        this.listener = listener;
        setType(itemType);
        setItemCount(this.yourUser.getItemAmount(this.itemType));
        setTutorialName(UIComponentName.ADD_EXP_BUTTON.name());
        final int xp = (int) ItemStats.getStat(this.itemType, StatType.EXP_GIVEN);
        addListener(new ExperienceRepeatClickListener(this) {
            private ActionListener actionListener = new ActionListener() {
                @Override
                public void onResult(boolean success, Object result) {
                    // The result must be a Pair whose first and second values are Integers, passed
                    // on as the new level and EXP.
                    if (success && result != null && (result instanceof Pair) && AddExperienceButton.this.listener != null) {
                        Pair pair = (Pair) result;
                        AddExperienceButton.this.listener.experienceAdded((Integer) pair.getFirst(), (Integer) pair.getSecond());
                        // For example, with xp 100, uses at 200 and 400 ms after a shown text add
                        // up to 200 pending, and a use at 600 ms shows +300 and resets pendingXP.
                        if (AddExperienceButton.this.textPosition == null || System.currentTimeMillis() - AddExperienceButton.this.lastExperienceFlyText <= 500) {
                            AddExperienceButton.this.pendingXP = AddExperienceButton.this.pendingXP + xp;
                            return;
                        }
                        AddExperienceButton.this.lastExperienceFlyText = System.currentTimeMillis();
                        UIHelper.showFlyTextWhite(UIHelper.formatSignedNumber(AddExperienceButton.this.pendingXP + xp), AddExperienceButton.this.textPosition);
                        AddExperienceButton.this.pendingXP = 0;
                    }
                }
            };

            @Override
            protected void startEvent(Actor actor) {
            }

            @Override
            protected boolean doEvent(Actor actor, int x, int y) {
                // Returns false without calling the action when the user has none of this potion.
                if (AddExperienceButton.this.yourUser.getItemAmount(AddExperienceButton.this.itemType) == 0) {
                    return false;
                }
                int oldLevel = AddExperienceButton.this.unit.getLevel();
                int oldEXP = AddExperienceButton.this.unit.getEXP();
                ClientActionHelper.useExpPotion(AddExperienceButton.this.unit, AddExperienceButton.this.itemType, this.actionListener);
                TutorialTransitionEvent.fireButtonPress(actor);
                // Compares level and EXP before and after the call, and returns true only if one
                // of them changed.
                if (oldLevel == AddExperienceButton.this.unit.getLevel() && oldEXP == AddExperienceButton.this.unit.getEXP()) {
                    return false;
                }
                return true;
            }

            @Override
            protected void endEvent(Actor actor, int count) {
                // When the repeat ends with no potions left, shows an out-of-potion error naming
                // the item.
                if (AddExperienceButton.this.yourUser.getItemAmount(AddExperienceButton.this.itemType) == 0) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.OUT_OF_POTION.format(DisplayStringUtil.getItemString(AddExperienceButton.this.itemType)));
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        int items = this.yourUser.getItemAmount(this.itemType);
        setItemCount(items);
        setDesaturate(items == 0);
        // Set once: in the lower half of the stage the text starts at the button's top edge
        // instead of its bottom, and x is moved to its horizontal centre.
        if (this.textPosition == null && getHeight() > 0.0f) {
            this.textPosition = localToStageCoordinates(new Vector2());
            float halfStageHeight = RPG.app.getStage().getHeight() / 2.0f;
            if (this.textPosition.y < halfStageHeight) {
                this.textPosition.y += getHeight();
            }
            this.textPosition.x += getWidth() / 2.0f;
        }
    }
}
