/*
 * Builds a dialog for one user account: a header with avatar, name, team level and ID, a
 * status-or-switch slot, an info text, and one row per login method (Facebook, then Google and
 * email except on iOS, or Game Center on iOS). createUI derives the three connection flags from
 * the account's private login info, and each row's click listener reads them at click time to
 * choose between signing out and signing in. A successful connect goes through
 * RPG.app.sendDemographicInfo with connectedRunnable, which refreshes the parent list and rebuilds
 * this window. A disconnect goes through clearAuthType, which rebuilds the window at once; each
 * rebuild clears scrollContent first because createUI only appends.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.AuthType;
import com.prirevik.rpg.network.messages.UserInfoResponse;
import com.prirevik.rpg.social.ISocialNetwork;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.ManageAccountRow;
import com.prirevik.rpg.util.UIHelper;

/**
 * Dialog holding the widgets and connection state for a single account; parentWindow may be null,
 * and every use of it is null-checked.
 */
public class ManageAccountWindow extends BorderedWindow {
    private UnitView avatarDisplay;
    private ManageAccountsWindow parentWindow;
    private Label riskWarningLabel;
    private TextButton switchButton;
    private Label teamLevelLabel;
    private Label usernameLabel;
    private UserInfoResponse userInfo;
    /**
     * These three flags are recomputed on every createUI pass, so after a rebuild the click
     * listeners see the values from the latest build.
     */
    private boolean isFacebookConnected = false;
    private boolean isGooglePlusConnected = false;
    private boolean isGameCenterConnected = false;
    private Container<Actor> container;
    private Label userIDLabel;
    /**
     * Completion callback handed to sendDemographicInfo after a successful connect: it asks the
     * parent to reload its account list (when there is a parent) and then rebuilds this window's
     * content.
     */
    private Runnable connectedRunnable = new Runnable() {
        @Override
        public final void run() {
            if (ManageAccountWindow.this.parentWindow != null) {
                ManageAccountWindow.this.parentWindow.requestAccounts();
            }
            ManageAccountWindow.this.updateUI();
        }
    };

    /**
     * The whole UI is built in the constructor, so userInfo and its info and privateLoginInfo
     * parts must be non-null here.
     */
    public ManageAccountWindow(UserInfoResponse userInfo, ManageAccountsWindow parentWindow) {
        super(Strings.MANAGE_ACCOUNT_TITLE.toString());
        this.parentWindow = parentWindow;
        this.userInfo = userInfo;
        createUI();
    }

    private void createUI() {
        // z becomes the Game Center flag; an empty gameCenterID means not linked, while Facebook
        // counts as linked only for an ID above zero, so 0 or a negative ID means not linked.
        boolean z = false;
        boolean isAtRisk = ManageAccountRow.isAtRisk(this.userInfo.privateLoginInfo);
        this.isFacebookConnected = this.userInfo.privateLoginInfo.facebookID > 0;
        this.isGooglePlusConnected = this.userInfo.privateLoginInfo.googlePlusID.length() > 0;
        if (this.userInfo.privateLoginInfo.gameCenterID.length() > 0) {
            z = true;
        }
        this.isGameCenterConnected = z;
        this.avatarDisplay = new UnitView(this.skin);
        this.avatarDisplay.setAvatar(this.userInfo.info.avatar);
        this.usernameLabel = Styles.createLabel(this.userInfo.info.name, Style.Fonts.Klepto_Shadow, 20);
        this.teamLevelLabel = Styles.createLabel(UIHelper.formatNumber(this.userInfo.info.teamLevel.intValue()), Style.Fonts.Swanse_Shadow, 16);
        this.userIDLabel = Styles.createLabel(Strings.ACCOUNT_ID + ": " + this.userInfo.info.iD, Style.Fonts.Swanse_Shadow, 16);
        // At-risk accounts get the risk wording on an orange button background; otherwise the
        // plain info text is shown with no background.
        Label infoLabel = Styles.createLabel(isAtRisk ? Strings.MANAGE_ACCOUNT_INFO_RISK : Strings.MANAGE_ACCOUNT_INFO, Style.Fonts.Swanse_Shadow, 16);
        if (isAtRisk) {
            infoLabel.getStyle().background = this.skin.getDrawable("base/buttons/button_hero_orange");
        }
        infoLabel.setWrap(true);
        // In libGDX an alignment of 1 is Align.center, so the wrapped info text is centred.
        infoLabel.setAlignment(1);
        Image teamLevelIcon = new Image(this.skin.getDrawable("base/resources/team_level"), Scaling.fit);
        Table infoTable = new Table();
        // The name spans all three columns of the second row (icon, level, ID) so it sits on its
        // own line above them.
        infoTable.add(this.usernameLabel).colspan(3).expandX().fillX();
        infoTable.row();
        infoTable.add(teamLevelIcon).size(UIHelper.dp(20.0f)).padRight(UIHelper.dp(3.0f));
        infoTable.add(this.teamLevelLabel).left();
        infoTable.add(this.userIDLabel).right().expand().padLeft(UIHelper.dp(10.0f));
        Table avatarTable = new Table();
        // The avatar cell is a square whose side equals infoTable's preferred height, so infoTable
        // must be fully filled before this line for the avatar to match the two info rows.
        avatarTable.add(this.avatarDisplay).size(infoTable.getPrefHeight());
        avatarTable.add(infoTable).expandX().fillX();
        this.container = new Container<>();
        this.switchButton = Styles.createTextButton(this.skin, Strings.SWITCH_ACCOUNT, 16, ButtonColor.GREEN);
        // Switching passes this window's account ID to the app; the button is only placed in the
        // slot for accounts that are neither active nor at risk.
        this.switchButton.addListener(new ButtonClickListener() {
            @Override
            public final void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                RPG.app.switchUserAccount(ManageAccountWindow.this.userInfo.info.iD);
            }
        });
        this.riskWarningLabel = Styles.createLabel(Strings.AT_RISK, Style.Fonts.Swanse_Shadow, 16);
        this.riskWarningLabel.getStyle().background = this.skin.getDrawable("base/buttons/button_alpha75_down");
        // The active-account test comes first, so the current user's row shows the ACTIVE_ACCOUNT
        // label even if the account is also at risk; only non-active at-risk accounts show
        // AT_RISK, and only the rest get the switch button.
        if (RPG.app.getYourUser().getUserID() == this.userInfo.info.iD.longValue()) {
            this.riskWarningLabel.setText(Strings.ACTIVE_ACCOUNT);
            this.container.setActor(this.riskWarningLabel);
        } else if (isAtRisk) {
            this.container.setActor(this.riskWarningLabel);
        } else {
            this.container.setActor(this.switchButton);
        }
        Table contentTable = new Table();
        contentTable.add(avatarTable);
        contentTable.add(this.container).expand().right();
        // Defaults apply only to cells added after this call, so the header keeps its two cells
        // while every later single-cell row spans both columns.
        contentTable.defaults().colspan(2);
        contentTable.row();
        contentTable.add(infoLabel).expandX().fillX().padTop(UIHelper.dp(10.0f));
        contentTable.row();
        // uniformY gives all login rows the same height, whichever platform branch below adds
        // them.
        contentTable.add(createFacebookRow(this.userInfo)).padTop(UIHelper.dp(2.0f)).expandX().fill().uniformY();
        // iOS gets only a Game Center row after Facebook; every other platform gets the Google and
        // email rows instead.
        if (com.badlogic.gdx.Gdx.app.getType() != Application.ApplicationType.iOS) {
            contentTable.row();
            contentTable.add(createGoogleRow(this.userInfo)).padTop(UIHelper.dp(5.0f)).expandX().fill().uniformY();
            contentTable.row();
            contentTable.add(createEmailRow(this.userInfo)).padTop(UIHelper.dp(5.0f)).expandX().fill().uniformY();
        } else {
            contentTable.row();
            contentTable.add(createGameCenterRow(this.userInfo)).padTop(UIHelper.dp(5.0f)).expandX().fill().uniformY();
        }
        contentTable.row();
        // Empty 25dp cell used as bottom spacing inside the scroll area.
        contentTable.add().height(UIHelper.dp(25.0f));
        this.scrollContent.add(contentTable).expandX().fillX().padLeft(UIHelper.dp(5.0f)).padRight(UIHelper.dp(5.0f));
    }

    /**
     * Facebook row: the label shows the linked facebookName when connected, or the recovery hint
     * otherwise, and the button is red DISCONNECT or blue CONNECT to match.
     */
    private Stack createFacebookRow(final UserInfoResponse userInfo) {
        TextButton button = Styles.createTextButton(this.skin, this.isFacebookConnected ? Strings.DISCONNECT : Strings.CONNECT, 16, this.isFacebookConnected ? ButtonColor.RED : ButtonColor.BLUE);
        button.addListener(new ButtonClickListener() {
            @Override
            public final void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                final ISocialNetwork facebook = RPG.app.getSocialNetworkManager().getFacebook();
                // With no Facebook integration available the click does nothing and the window
                // stays open.
                if (facebook == null) {
                    return;
                }
                if (ManageAccountWindow.this.isFacebookConnected) {
                    // Disconnect signs out, then clearAuthType removes the Facebook link for this
                    // account ID and rebuilds the window before the parent list is reloaded.
                    facebook.signOut(null);
                    ManageAccountWindow.this.clearAuthType(userInfo.info.iD.longValue(), AuthType.FACEBOOK);
                    if (ManageAccountWindow.this.parentWindow != null) {
                        ManageAccountWindow.this.parentWindow.requestAccounts();
                    }
                } else if (facebook.isSignedIn()) {
                    RPG.app.sendDemographicInfo(facebook, ManageAccountWindow.this.connectedRunnable, userInfo.info.iD);
                } else {
                    // Sign-in completes asynchronously; on failure no info is sent and
                    // connectedRunnable never runs.
                    facebook.signIn(new ISocialNetwork.SignInCallback() {
                        @Override
                        public final void onSignIn(boolean success) {
                            if (success) {
                                RPG.app.sendDemographicInfo(facebook, ManageAccountWindow.this.connectedRunnable, userInfo.info.iD);
                            }
                        }
                    });
                }
                // The window is hidden in every branch past the null check, including while a
                // sign-in is still pending, so connectedRunnable may later rebuild a window that
                // is already hidden.
                ManageAccountWindow.this.hide();
            }
        });
        Table leftContent = new Table();
        leftContent.pad(UIHelper.dp(4.0f)).padRight(UIHelper.dp(8.0f));
        leftContent.add(new Image(this.skin.getDrawable("base/social/facebook_icon"))).size(UIHelper.dp(35.0f)).padRight(UIHelper.dp(4.0f));
        leftContent.add(Styles.createLabel(this.isFacebookConnected ? userInfo.privateLoginInfo.facebookName : Strings.ACCOUNT_RECOVERY_FACEBOOK, Style.Fonts.Swanse_Shadow, 16));
        leftContent.add(button).expandX().right().padLeft(UIHelper.dp(8.0f));
        Stack stack = new Stack();
        stack.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
        stack.add(leftContent);
        return stack;
    }

    /**
     * Game Center row, used only on iOS; it differs from the Facebook row in that disconnecting
     * needs confirmation and signing in shows a notice first.
     */
    private Stack createGameCenterRow(final UserInfoResponse userInfo) {
        TextButton button = Styles.createTextButton(this.skin, this.isGameCenterConnected ? Strings.DISCONNECT : Strings.CONNECT, 16, this.isGameCenterConnected ? ButtonColor.RED : ButtonColor.BLUE);
        button.addListener(new ButtonClickListener() {
            @Override
            public final void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                final ISocialNetwork gameCenter = RPG.app.getSocialNetworkManager().getGameCenter();
                if (gameCenter == null) {
                    return;
                }
                if (ManageAccountWindow.this.isGameCenterConnected) {
                    // Disconnect is deferred to a confirmation prompt where BUTTON_2 is
                    // Disconnect; Cancel closes only the prompt and leaves this window open.
                    DecisionPrompt prompt = new DecisionPrompt();
                    prompt.setButton1Text(Strings.CANCEL);
                    prompt.setButton2Text(Strings.DISCONNECT);
                    prompt.setInfo(Strings.CONFIRM_DISCONNECT_GAME_CENTER);
                    prompt.setListener(new DecisionListener() {
                        @Override
                        public final void onDecision(DecisionResult result) {
                            if (result == DecisionResult.BUTTON_2) {
                                gameCenter.signOut(null);
                                ManageAccountWindow.this.clearAuthType(userInfo.info.iD.longValue(), AuthType.GAME_CENTER);
                                if (ManageAccountWindow.this.parentWindow != null) {
                                    ManageAccountWindow.this.parentWindow.requestAccounts();
                                }
                                // Here the window is hidden only after a confirmed disconnect,
                                // unlike the connect path below, which hides on every click.
                                ManageAccountWindow.this.hide();
                            }
                        }
                    });
                    prompt.show(true);
                    // Returning here keeps the connect code below from running while the prompt is
                    // open.
                    return;
                }
                if (gameCenter.isSignedIn()) {
                    RPG.app.sendDemographicInfo(gameCenter, ManageAccountWindow.this.connectedRunnable, userInfo.info.iD);
                } else {
                    // The notice is shown before signIn so the user is told to sign in before the
                    // sign-in flow starts.
                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.GAME_CENTER_SIGNIN_PROMPT);
                    gameCenter.signIn(new ISocialNetwork.SignInCallback() {
                        @Override
                        public final void onSignIn(boolean success) {
                            if (success) {
                                RPG.app.sendDemographicInfo(gameCenter, ManageAccountWindow.this.connectedRunnable, userInfo.info.iD);
                            }
                        }
                    });
                }
                ManageAccountWindow.this.hide();
            }
        });
        Table leftContent = new Table();
        leftContent.pad(UIHelper.dp(4.0f)).padRight(UIHelper.dp(8.0f));
        leftContent.add(new Image(this.skin.getDrawable("base/social/gamecenter_icon"))).size(UIHelper.dp(35.0f)).padRight(UIHelper.dp(4.0f));
        leftContent.add(Styles.createLabel(this.isGameCenterConnected ? userInfo.privateLoginInfo.gameCenterName : Strings.ACCOUNT_RECOVERY_GAMECENTER, Style.Fonts.Swanse_Shadow, 16));
        leftContent.add(button).expandX().right().padLeft(UIHelper.dp(8.0f));
        Stack stack = new Stack();
        stack.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
        stack.add(leftContent);
        return stack;
    }

    /**
     * Google row: the button always reads GOOGLE_PLUS, so the connect or disconnect wording comes
     * only from the wrapped label beside it.
     */
    private Stack createGoogleRow(final UserInfoResponse userInfo) {
        TextButton button = Styles.createGoogleTextButton(this.skin, Strings.GOOGLE_PLUS, 16);
        button.addListener(new ButtonClickListener() {
            @Override
            public final void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                final ISocialNetwork googlePlus = RPG.app.getSocialNetworkManager().getGooglePlus();
                if (googlePlus == null) {
                    return;
                }
                // Same three-way flow as Facebook: sign out and clear when linked, send info
                // directly when already signed in, otherwise sign in first and send only on
                // success.
                if (ManageAccountWindow.this.isGooglePlusConnected) {
                    googlePlus.signOut(null);
                    ManageAccountWindow.this.clearAuthType(userInfo.info.iD.longValue(), AuthType.GOOGLE_PLUS);
                    if (ManageAccountWindow.this.parentWindow != null) {
                        ManageAccountWindow.this.parentWindow.requestAccounts();
                    }
                } else if (googlePlus.isSignedIn()) {
                    RPG.app.sendDemographicInfo(googlePlus, ManageAccountWindow.this.connectedRunnable, userInfo.info.iD);
                } else {
                    googlePlus.signIn(new ISocialNetwork.SignInCallback() {
                        @Override
                        public final void onSignIn(boolean success) {
                            if (success) {
                                RPG.app.sendDemographicInfo(googlePlus, ManageAccountWindow.this.connectedRunnable, userInfo.info.iD);
                            }
                        }
                    });
                }
                ManageAccountWindow.this.hide();
            }
        });
        WrappedLabel signInLabel = Styles.createWrappedLabel(this.isGooglePlusConnected ? Strings.GOOGLE_DISCONNECT_LABEL : Strings.GOOGLE_CONNECT_LABEL, Style.Fonts.Swanse, 16, 8);
        Table leftContent = new Table();
        leftContent.pad(UIHelper.dp(4.0f)).center();
        // The label cell takes the button's current width, so the text column is as wide as the
        // button; the label wraps within it.
        leftContent.add(signInLabel).width(button.getWidth()).fillX();
        leftContent.add(button);
        Stack stack = new Stack();
        stack.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
        stack.add(leftContent);
        return stack;
    }

    /**
     * Email row is display-only: it has no button, and the email string is shown as-is, even when
     * empty.
     */
    private Stack createEmailRow(final UserInfoResponse userInfo) {
        Table leftContent = new Table();
        leftContent.pad(UIHelper.dp(4.0f)).padRight(UIHelper.dp(8.0f));
        leftContent.add(new Image(this.skin.getDrawable("base/social/email_icon"))).size(UIHelper.dp(35.0f)).padRight(UIHelper.dp(4.0f));
        leftContent.add(Styles.createLabel(userInfo.privateLoginInfo.email, Style.Fonts.Swanse_Shadow, 14, "white")).expandX().left();
        Stack stack = new Stack();
        stack.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
        stack.add(leftContent);
        return stack;
    }

    /**
     * Clearing first is required because createUI appends a new content table to scrollContent;
     * without the clear each rebuild would stack another copy, and every widget field is
     * reassigned by the rebuild.
     */
    private void updateUI() {
        this.scrollContent.clear();
        createUI();
    }

    /**
     * Delegates the unlink for targetID to the app and then rebuilds from the current userInfo, so
     * the flags are recomputed from whatever privateLoginInfo holds at that moment.
     */
    private void clearAuthType(long targetID, AuthType authType) {
        RPG.app.clearAuthType(targetID, authType);
        updateUI();
    }
}
