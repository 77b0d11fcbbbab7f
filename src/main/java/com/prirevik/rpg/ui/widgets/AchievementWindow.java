/*
 * Shows the player's unlocked achievement quests as a scrollable list of rows, with a button at
 * the bottom for the platform's achievements service. layoutRows rebuilds the list from the
 * unlocked quest IDs in the order QuestHelper sorts them. It runs once in the constructor and
 * again each time a row's award is claimed. Each row adds a wall-clock tick listener to the window
 * and refreshes its progress text and button on every tick. The bottom button uses Game Center on
 * iOS and Google Plus elsewhere, and it rebuilds itself whenever act sees that the sign-in state
 * has changed.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.UpperLimit;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.social.ISocialNetwork;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.LinkedList;
import java.util.List;

public class AchievementWindow extends BorderedWindow {
    /**
     * Button that either opens the signed-in network's achievement list or offers to sign in; it
     * hides itself when the platform has no network object.
     */
    class ThirdPartyButton extends Table {
        /**
         * Sign-in state as of the last doLayout; act compares the live state against it to decide
         * when to rebuild.
         */
        private boolean lastSignedIn;

        public ThirdPartyButton() {
            doLayout();
        }

        /**
         * Clears and rebuilds every child, so it can be called again from the sign-in callback and
         * from act without stacking duplicate buttons.
         */
        private void doLayout() {
            clearChildren();

            final ISocialNetwork network = getNetwork();
            String networkIcon;
            GenericString text;
            CharSequence connectMessage;
            float iconSize = UIHelper.dp(25);
            float iconPadding = UIHelper.dp(10);
            float textPadding = UIHelper.dp(23);

            if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.iOS) {
                networkIcon = "base/social/gamecenter_icon";
                text = Strings.VIEW_IN_GAMECENTER;
                connectMessage = Strings.GAME_CENTER;
            } else {
                networkIcon = "base/achievements/games_controller_grey";
                text = Strings.VIEW_IN_GOOGLE_GAMES;
                connectMessage = Strings.CONNECT_WITH_NETWORK.format(Strings.GOOGLE_PLUS);
            }

            // Because clearChildren already ran, a null network leaves an empty, hidden table;
            // lastSignedIn is not touched on this path.
            if (network == null) {
                setVisible(false);
                return;
            }
            setVisible(true);

            DFTextButton button;
            Image icon;
            // The two branches differ only in label, bottom padding and click action; the icon
            // overlay is built the same way in both.
            if (network.isSignedIn()) {
                button = Styles.createTextButton(skin, text, Style.Fonts.Klepto_Shadow, 12, ButtonColor.ORANGE);
                button.setLabelLeftPadding(textPadding);
                add(button);
                // The icon sits in a fill-parent table added as an actor of the button rather than
                // as a cell, so it is drawn over the button's left edge and the label's left
                // padding moves the text along.
                icon = new Image(skin.getDrawable(networkIcon), Scaling.fit);
                Table iconTable = new Table();
                iconTable.setFillParent(true);
                iconTable.add(icon).size(iconSize).expand().left().padLeft(iconPadding).padBottom(UIHelper.dp(2));
                button.addActor(iconTable);

                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        network.showAchievements();
                    }
                });
            } else {
                // Pad by the iOS safe-area inset, if there is one.
                Vector3 insets = RPG.app.getIOSSafeAreaInsets();
                // Stays 0 when no insets are returned; z is used as the bottom inset and applied
                // as padding below the connect button.
                float bottomInset = 0;
                if (insets != null) {
                    bottomInset = insets.z;
                }

                button = Styles.createTextButton(skin, connectMessage, Style.Fonts.Klepto_Shadow, 12, ButtonColor.ORANGE);
                button.setLabelLeftPadding(textPadding);
                add(button).padBottom(bottomInset);
                icon = new Image(skin.getDrawable(networkIcon), Scaling.fit);
                Table iconTable = new Table();
                iconTable.setFillParent(true);
                iconTable.add(icon).size(iconSize).expand().left().padLeft(iconPadding).padBottom(UIHelper.dp(2));
                button.addActor(iconTable);

                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        // Only a successful sign-in runs doLayout, which switches this table to
                        // the signed-in variant; a failed sign-in leaves the connect button in
                        // place.
                        connectSocialNetwork(network, new Runnable() {
                            @Override
                            public void run() {
                                doLayout();
                            }
                        });
                    }
                });
            }

            lastSignedIn = network.isSignedIn();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Checks every frame, so signing in or out anywhere else (for example, from another
            // screen) also swaps the button; nothing is rebuilt while the network is null.
            if (getNetwork() != null && getNetwork().isSignedIn() != lastSignedIn) {
                doLayout();
            }
        }

        /**
         * The result can be null, and callers must check it before calling any method on it.
         */
        private ISocialNetwork getNetwork() {
            if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.iOS) {
                return RPG.app.getSocialNetworkManager().getGameCenter();
            } else {
                return RPG.app.getSocialNetworkManager().getGooglePlus();
            }
        }
    }

    public AchievementWindow() {
        super(Strings.QUEST_ACHIEVEMENTS.toString());
        ThirdPartyButton button = new ThirdPartyButton();
        // The negative bottom padding moves the button down by a quarter of its preferred height;
        // for example, a preferred height of 40 gives padBottom(-10).
        this.noPaddingContent.add(button).expand().bottom().padBottom(-.25f * button.getPrefHeight());
        this.scrollContent.defaults().spaceLeft(UIHelper.dp(5)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
        // The first layout passes no completed row, which is allowed only because the drawer
        // animation is off.
        this.layoutRows(null, false);
    }

    /**
     * Shows a connecting notice, then clears it in the sign-in callback; successAction may be null
     * and runs only on success, while failure shows an error notice instead.
     */
    public static void connectSocialNetwork(final ISocialNetwork network, final Runnable successAction) {
        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CONNECTING);
        network.signIn(new ISocialNetwork.SignInCallback() {
            @Override
            public void onSignIn(boolean success) {
                RPG.app.getScreenManager().getScreen().clearNotifications();
                if (success) {
                    if (successAction != null) {
                        successAction.run();
                    }
                } else {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.COULD_NOT_CONNECT_TO_NETWORK);
                }
                // Runs after both outcomes, so demographic info is sent even when sign-in failed.
                RPG.app.sendDemographicInfo(network, null, RPG.app.getYourUser().getID());
            }
        });
    }

    /**
     * Precondition: lastCompleted must be non-null whenever showAwardsDrawer is true, because its
     * size is read for the placeholder.
     */
    private void layoutRows(final AchievementRow lastCompleted, boolean showAwardsDrawer) {
        scrollContent.clearChildren();
        List<Integer> notCompleteOrClaimed = new LinkedList<Integer>();
        // The list keeps only the IDs that QuestHelper reports as unlocked for the current user.
        for (int id : QuestStats.getAchievementQuestIDs()) {
            if (QuestHelper.isUnlocked(id, yourUser)) {
                notCompleteOrClaimed.add(id);
            }
        }

        List<Integer> sortedIds = QuestHelper.sortQuests(notCompleteOrClaimed, yourUser);

        // Put a blank placeholder the size of the completed row at the top and tween it toward 0.
        if (showAwardsDrawer) {
            Actor dummyActor = new Actor();
            // The placeholder copies the claimed row's size, so the rows below it start where they
            // were and close the gap only as the tween shrinks it.
            dummyActor.setHeight(lastCompleted.getHeight());
            dummyActor.setWidth(lastCompleted.getWidth());
            this.scrollContent.add(dummyActor).expandX().fillX();
            this.scrollContent.row();
            Tween tween = Tween.to(dummyActor, 10, .2f).target(0.0f);
            RPG.app.getTweenManager().add((BaseTween) tween);
        }

        // Every new row adds its own tick listener to the window when it is constructed.
        for (Integer id : sortedIds) {
            this.scrollContent.add(new AchievementRow(this.skin, id)).expand().fill().padBottom(UIHelper.dp(4));
            this.scrollContent.row();
        }

        if (sortedIds.isEmpty()) {
            WrappedLabel noQuestsLabel = Styles.createLabel(Strings.NO_MORE_MEDALS, Style.Fonts.Swanse_Shadow, 16, "soft_green");
            // Goes into the window's content table, not scrollContent, so the clearChildren at the
            // top of this method does not remove it.
            this.content.add(noQuestsLabel);
        }

        // The trailing empty cell takes up the leftover height, which keeps the rows packed at the
        // top when they are shorter than the view.
        this.scrollContent.add().expand();
        // updateVisualScroll applies the jump to the top right away, so the view does not animate
        // back from the old scroll position.
        this.scroll.setScrollPercentY(0.0f);
        this.scroll.updateVisualScroll();
    }

    /**
     * One quest shown as icon, title, description, rewards strip, and a progress label above a
     * claim or go-to button.
     */
    public class AchievementRow extends Table {
        private TextButton actionButton;
        private Label description;
        private Table icon;
        private Label progressLabel;
        private int questId;
        private Table rewardsTable;
        private Label title;

        /**
         * The skin parameter is used only for the rewards background; every other drawable comes
         * from the enclosing window's skin.
         */
        public AchievementRow(RPGSkin skin, int questId) {
            this.questId = questId;

            // The labels and the button must exist before the tables below add them as cells.
            setUpBackgroundAndLabels();
            createActionButton();

            this.icon = new Table();
            updateIcon();

            Table headerTable = new Table();
            Table mainButtonTable = new Table();
            Table informationTable = new Table();

            mainButtonTable.add(this.progressLabel);
            mainButtonTable.row();
            // The button is pulled up 10dp beneath the progress label, and the toFront call just
            // below keeps the label drawn over it.
            mainButtonTable.add(this.actionButton).padTop(UIHelper.dp(-10)).width(UIHelper.dp(100));

            this.progressLabel.toFront();

            this.rewardsTable = new Table();
            this.rewardsTable.setBackground(skin.getDrawable("base/textures/awards_panel_small"));
            this.rewardsTable.pad(UIHelper.dp(4), 0.0f, UIHelper.dp(4), 0.0f);
            updateRewardsTable();

            headerTable.pad(UIHelper.dp(4));
            headerTable.add(this.title).expandX().fillX();
            headerTable.row();
            headerTable.add(this.description).expandX().fillX();

            informationTable.add(headerTable).expand().fillX();
            informationTable.row();
            informationTable.add(this.rewardsTable).expandX().fillX();

            headerTable.toFront();

            pad(UIHelper.dp(4));
            add(this.icon);
            add(informationTable).expand().fill();
            add(mainButtonTable).padRight(UIHelper.dp(4));

            // Keeps time-dependent progress and the button state current while the window is open;
            // each row constructed registers another listener.
            AchievementWindow.this.addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
                public void onEvent(WallClockTickEvent event) {
                    AchievementRow.this.updateProgressText();
                    AchievementRow.this.updateButton();
                }
            });

            // Fills in the progress text and button state before the first tick arrives.
            updateProgressText();
            updateButton();
        }

        private void createActionButton() {
            actionButton = Styles.createTextButton(AchievementWindow.this.skin, getButtonText(), 16, ButtonColor.BLUE);
            actionButton.setName(UIComponentName.ACHIEVEMENT_WINDOW_CLAIM_ACHIEVEMENT.name());
            actionButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    handleButtonClicked(event);
                }
            });
        }

        /**
         * Claim text once the quest is ready to complete; otherwise the quest's own in-progress
         * text.
         */
        private CharSequence getButtonText() {
            if (QuestHelper.isReadyToComplete(questId, yourUser)) {
                return Strings.QUEST_CLAIM_AWARDS;
            }
            return QuestStats.getInProgressButtonText(questId);
        }

        private CharSequence getProgressText() {
            return QuestHelper.getProgressString(questId, yourUser);
        }

        /**
         * A ready quest is claimed; any other quest navigates to its in-progress URL and hides the
         * window. The tutorial event fires in both cases.
         */
        private void handleButtonClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
            if (QuestHelper.isReadyToComplete(questId, yourUser)) {
                RewardDrop goldDrop = null;
                // Only the first gold drop is checked against the gold limit.
                for (RewardDrop drop : QuestStats.getRewards(questId, yourUser)) {
                    if (drop.resourceType == ResourceType.GOLD) {
                        goldDrop = drop;
                        break;
                    }
                }
                // With no gold reward, the quest completes at once; otherwise it completes here
                // only when checkLimit returns NOT_OVER_LIMIT, else it waits for onOkUpperLimit,
                // and closing that window claims nothing.
                if (goldDrop == null || UpperLimitWindow.checkLimit(goldDrop.resourceType, goldDrop.quantity, new UpperLimitWindow.UpperLimitListener() {
                    public void onCloseUpperLimit() {
                    }

                    public void onOkUpperLimit() {
                        handleQuestCompleted();
                    }
                }) == UpperLimit.UpperLimitType.NOT_OVER_LIMIT) {
                    handleQuestCompleted();
                }
            } else {
                UINavHelper.navigateTo(QuestStats.getInProgressButtonActionUrl(questId), "achievements");
                AchievementWindow.this.hide(0, false);
            }
            TutorialTransitionEvent.fireButtonPress(event.getListenerActor());
        }

        private void handleQuestCompleted() {
            // Takes the row's horizontal centre in stage coordinates; y is then replaced by
            // UIHelper.ph(50).
            Vector2 position = this.localToStageCoordinates(new Vector2(getWidth() / 2.0f, getHeight() / 2.0f));
            position.y = UIHelper.ph(50);
            // Rewards are read before completeQuest is called, and the list is then rebuilt with
            // this row as the one whose gap animates closed.
            UIHelper.showRewards(AchievementWindow.this.skin, QuestStats.getRewards(questId, yourUser), position);
            ClientActionHelper.completeQuest(questId);
            layoutRows(this, true);
        }

        private void setUpBackgroundAndLabels() {
            setBackground(AchievementWindow.this.skin.getDrawable("base/textures/list_panel_smalll"));
            this.title = Styles.createWrappedLabel(QuestStats.getTitle(questId), Style.Fonts.Klepto, 24, "white", 8);
            this.description = Styles.createLabel(QuestStats.getDescription(questId, RPG.app.getYourUser()), Style.Fonts.Swanse, 16, "soft_orange");
            this.description.setWrap(true);
            this.progressLabel = Styles.createLabel(getProgressText(), Style.Fonts.Swanse_Shadow, 16, "white");
        }

        private void updateButton() {
            boolean completed = QuestHelper.isReadyToComplete(questId, yourUser);
            // Hidden when the quest is not ready and has an empty in-progress URL.
            actionButton.setVisible(completed || !QuestStats.getInProgressButtonActionUrl(questId).isEmpty());
            actionButton.setText(getButtonText().toString());
            // Sets the up and down drawables in place on the button's style: green when claimable,
            // blue otherwise.
            if (completed) {
                actionButton.getStyle().up = AchievementWindow.this.skin.getDrawable(ButtonColor.GREEN.up);
                actionButton.getStyle().down = AchievementWindow.this.skin.getDrawable(ButtonColor.GREEN.down);
                return;
            }
            actionButton.getStyle().up = AchievementWindow.this.skin.getDrawable(ButtonColor.BLUE.up);
            actionButton.getStyle().down = AchievementWindow.this.skin.getDrawable(ButtonColor.BLUE.down);
        }

        private void updateIcon() {
            this.icon.clearChildren();
            Stack stack = new Stack();
            // The like icon is drawn at a fixed 35dp in the middle; any other icon fills the cell
            // inside a 6dp pad. The quest border is stacked on top in both cases.
            if (QuestStats.getIcon(this.questId).equals("base/chat/like_on")) {
                Table likeTable = new Table();
                likeTable.add(new Image(AchievementWindow.this.skin.getDrawable(QuestStats.getIcon(this.questId)), Scaling.fit)).size(UIHelper.dp(35)).expand();
                stack.add(likeTable);
            } else {
                Image iconImage = new Image(AchievementWindow.this.skin.getDrawable(QuestStats.getIcon(this.questId)), Scaling.fit);
                Table iconTable = new Table();
                iconTable.add(iconImage).expand().fill().pad(UIHelper.dp(6));
                stack.add(iconTable);
            }
            stack.add(new Image(AchievementWindow.this.skin.getDrawable("base/borders/quest_border")));
            this.icon.add(stack).size(UIHelper.pw(12));
        }

        private void updateProgressText() {
            this.progressLabel.setText(getProgressText());
        }

        private void updateRewardsTable() {
            this.rewardsTable.clearChildren();
            // The awards label comes first, followed by one view per reward; the final expandX
            // cell pushes them all to the left.
            this.rewardsTable.add(Styles.createLabel(Strings.QUEST_AWARDS, Style.Fonts.Swanse, 16, "soft_blue")).left().padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4));
            for (RewardDrop reward : QuestStats.getRewards(this.questId, AchievementWindow.this.yourUser)) {
                this.rewardsTable.add(new QuestRewardView(AchievementWindow.this.skin, reward)).padRight(UIHelper.dp(4));
            }
            this.rewardsTable.add().expandX();
        }

        // Skip drawing rows that are scrolled out of view.
        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            // Compares the row's y in its parent with the range from 0 to the scroll pane's
            // height; a row entirely below 0 or above that height is not drawn.
            if (getY() + getHeight() < 0.0f || getY() > AchievementWindow.this.scroll.getHeight()) {
                return;
            }
            super.draw(batch, parentAlpha);
        }
    }
}
