/*
 * A window that lists the player's unlocked daily quests as QuestRows, in the order
 * QuestHelper.sortQuests gives, or shows a message when none are left. Each row refreshes its
 * progress text and button on every wall-clock tick. Tapping a finished quest's button shows its
 * rewards coming from the row, sends the completion, sets claimedAwards and rebuilds the whole
 * list through updateUI. Tapping an unfinished quest's button navigates to the quest's action url
 * and hides the window. In both cases the press is then reported to the tutorial.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily quests: a row for each unlocked daily quest, with its progress, its awards and a
 * button that claims the awards of a finished quest or goes to where the quest is played.
 */
public class QuestWindow extends BorderedWindow {
    /** Set once awards were claimed here: the team level-up window waits until this one closes. */
    private boolean claimedAwards;

    public QuestWindow() {
        super(Strings.DAILY_QUESTS.toString());
        // Set as defaults, this side padding applies to every cell that updateUI adds later.
        scrollContent.defaults().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
        // The list is filled straight away, with no claimed row.
        updateUI(null, false);
    }

    /** Whether the team level-up window must wait until this window closes. */
    public boolean shouldBlockLevelUpWindow() {
        return claimedAwards;
    }

    /**
     * Lays the rows out again from the quests' present state. The claimed row, if given, is where
     * the awards fly from.
     */
    public void updateUI(QuestRow claimedRow, boolean showAwards) {
        // Each call throws away all rows and rebuilds them from the user's current quest state.
        scrollContent.clearChildren();
        List<Integer> unlocked = new ArrayList<>(QuestHelper.getUnlockedDailyQuests(yourUser));
        List<Integer> sorted = QuestHelper.sortQuests(unlocked, yourUser);
        for (Integer id : sorted) {
            scrollContent.add(new QuestRow(id)).expandX().fillX().padBottom(UIHelper.dp(4));
            scrollContent.row();
        }
        // When no quests are unlocked, one message takes the place of the rows.
        if (sorted.isEmpty()) {
            scrollContent.add(Styles.createLabel(Strings.NO_MORE_QUESTS, Style.Fonts.Swanse_Shadow, 16, Style.color.soft_green));
            scrollContent.row();
        }
        // An empty cell that expands takes up the spare height, so the rows stay packed at the
        // top.
        scrollContent.add().expand();
        // After a rebuild the scroll pane, when there is one, goes back to the top.
        if (scroll != null) {
            scroll.setScrollY(0);
        }
    }

    /** A daily quest's row. */
    public class QuestRow extends Table {
        private final int questId;
        private final Label progressLabel;
        private final DFTextButton actionButton;

        QuestRow(int questId) {
            this.questId = questId;
            setBackground(skin.getDrawable("base/textures/list_panel_smalll"));
            pad(UIHelper.dp(4));

            Table info = new Table();
            // The trailing 8 is libGDX's Align.left, used here for the wrapped title and
            // description.
            info.add(Styles.createWrappedLabel(QuestStats.getTitle(questId), Style.Fonts.Klepto, 20, Style.color.white, 8))
                    .expandX().fillX();
            info.row();
            info.add(Styles.createWrappedLabel(QuestStats.getDescription(questId, yourUser), Style.Fonts.Swanse, 16,
                    Style.color.soft_orange, 8)).expandX().fillX();
            info.row();
            Table rewards = new Table();
            rewards.add(Styles.createLabel(Strings.QUEST_AWARDS, Style.Fonts.Swanse, 16, Style.color.soft_blue)).padRight(UIHelper.dp(4));
            // Adds one QuestRewardView per reward, each followed by 4 dp; the empty cell after
            // them expands and keeps them on the left.
            for (RewardDrop reward : QuestStats.getRewards(questId, yourUser)) {
                rewards.add(new QuestRewardView(skin, reward)).padRight(UIHelper.dp(4));
            }
            rewards.add().expandX();
            info.add(rewards).expandX().fillX();

            progressLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 16, Style.color.white);
            actionButton = Styles.createTextButton(skin, "", 16, ButtonColor.BLUE);
            actionButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    buttonClicked(event);
                }
            });
            Table buttonTable = new Table();
            buttonTable.add(progressLabel);
            buttonTable.row();
            buttonTable.add(actionButton).width(UIHelper.dp(100));

            add(new Image(skin.getDrawable(QuestStats.getIcon(questId)), Scaling.fit)).size(UIHelper.pw(10)).padRight(UIHelper.dp(4));
            add(info).expand().fill();
            add(buttonTable).padLeft(UIHelper.dp(4));

            // Each wall-clock tick runs update again, so progress and readiness change while the
            // window stays open.
            addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
                @Override
                public void onEvent(WallClockTickEvent event) {
                    update();
                }
            });
            // Called once here so the row is already filled before the first tick arrives.
            update();
        }

        private void update() {
            boolean ready = QuestHelper.isReadyToComplete(questId, yourUser);
            progressLabel.setText(QuestHelper.getProgressString(questId, yourUser));
            actionButton.setText(ready ? Strings.QUEST_CLAIM_AWARDS.toString() : QuestStats.getInProgressButtonText(questId));
            // The button is hidden only when the quest is not ready and its in-progress url is
            // empty, which means there is nothing to claim and nowhere to go.
            actionButton.setVisible(ready || !QuestStats.getInProgressButtonActionUrl(questId).isEmpty());
            ButtonColor color = ready ? ButtonColor.GREEN : ButtonColor.BLUE;
            actionButton.getStyle().up = skin.getDrawable(color.up);
            actionButton.getStyle().down = skin.getDrawable(color.down);
            // Only a ready button carries the claim name that the tutorial looks for; otherwise
            // the name is cleared to null.
            actionButton.setTutorialName(ready ? UIComponentName.DAILY_QUEST_WINDOW_CLAIM_REWARD.name() : null);
        }

        private void buttonClicked(InputEvent event) {
            // Readiness is checked again when the button is tapped, because progress may have
            // changed since the last tick refreshed the text.
            if (QuestHelper.isReadyToComplete(questId, yourUser)) {
                // The centre of the row, converted to stage coordinates, is the point that
                // showRewards starts from.
                Vector2 position = localToStageCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
                UIHelper.showRewards(skin, QuestStats.getRewards(questId, yourUser), position);
                ClientActionHelper.completeQuest(questId);
                claimedAwards = true;
                // Rebuilds every row, so the claimed quest's row is replaced, or dropped if that
                // quest is no longer unlocked, and the order is worked out again.
                updateUI(this, true);
            } else {
                UINavHelper.navigateTo(QuestStats.getInProgressButtonActionUrl(questId), "dailyQuests");
                hide(0, false);
            }
            // Runs on both paths, so the tutorial hears the press whether the quest was claimed or
            // not.
            TutorialTransitionEvent.fireButtonPress(event.getListenerActor());
        }
    }
}
