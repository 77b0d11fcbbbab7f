/*
 * Shows a window announcing a finished quest, with its title, a row of reward views built from the
 * quest's rewards for the current user, and a button that hides the window. A particle effect of
 * rays is created along with the content but attached only when show runs. It is then placed at
 * z-index 1, re-centred on every layout, and removed again in hide.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class AchievementCompleteWindow extends BorderedWindow {

    private ParticleEffectContainer rays;
    private int questID;

    public AchievementCompleteWindow(int questID) {
        super(Strings.ACHIEVEMENT_COMPLETE_TITLE.toString());

        this.questID = questID;
        createUI();
    }

    /**
     * Called from the constructor after questID is stored, since both labels and the reward list
     * are looked up by it.
     */
    public void createUI() {
        Label infoLabel = Styles.createLabel(Strings.MEDAL_COMPLETE_INFO.format(QuestStats.getTitle(questID)), Style.Fonts.Swanse_Shadow, 18, "white");
        infoLabel.setAlignment(1); // center
        WrappedLabel earnedLabel = Styles.createLabel(Strings.YOU_EARNED.format(QuestStats.getTitle(questID)), Style.Fonts.Klepto_Shadow, 18, "vip");
        earnedLabel.setAlignment(1); // center

        TextButton close = Styles.createTextButton(skin, Strings.GOT_IT, Style.Fonts.Klepto_Shadow, 20, ButtonColor.BLUE);
        close.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                hide();
            }
        });

        Table rewards = new Table();
        rewards.defaults().spaceLeft(UIHelper.dp(4f));
        // One QuestCompleteRewardView per reward drop, spaced 4 dp apart; an empty list leaves an
        // empty row.
        for (RewardDrop drop : QuestStats.getRewards(questID, (IUser) yourUser)) {
            rewards.add(new QuestCompleteRewardView(skin, drop));
        }

        // Built here but not added as a child; show attaches it and hide detaches it.
        rays = new ParticleEffectContainer(ParticleType.chests_open_SILVER_FX_BG, true);

        content.add(infoLabel);
        content.row();
        content.add(earnedLabel);
        content.row();
        content.add(rewards).padTop(UIHelper.dp(8f)).padBottom(UIHelper.dp(8f));
        content.row();
        content.add(close);

        rays.setEffectScale(3.5f);
    }

    @Override
    public void hide() {
        rays.remove();
        super.hide();
    }

    @Override
    public void layout() {
        super.layout();
        // The effect is re-centred whenever the window's size may have changed.
        rays.setPosition(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public AchievementCompleteWindow show(boolean wasHiddenBecauseOfGotoEvent) {
        // The reward sound plays before the window is shown.
        RPG.app.getSoundManager().playSound(Sounds.reward_claim_button.getAsset());

        super.show(wasHiddenBecauseOfGotoEvent);

        addActor(rays);
        // Index 1 places the rays after the first child, so they are drawn over it but under the
        // later children.
        rays.setZIndex(1);

        return this;
    }

}
