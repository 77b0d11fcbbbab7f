package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.Gdx;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.network.messages.ExistingUserInfos;
import com.prirevik.rpg.network.messages.GetExistingUsers;
import com.prirevik.rpg.network.messages.UserInfoResponse;
import com.prirevik.rpg.social.SocialNetworkManager;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ShardsWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ManageAccountRow;
import com.prirevik.rpg.ui.widgets.OneButtonPrompt;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Window that displays the user's existing accounts.
 */

public class ManageAccountsWindow extends BorderedWindow {

    //The possible reasons that this window was opened.
    //USER_INITATED: the user opened it.
    //SERVER_FOUND_ACCOUNT_LATE: the server told us about accounts later on
    //SERVER_FOUND_ACCOUNT_ON_BOOT: the server told us about accounts on boot up; hiding the window exits the app
    public enum ViewReason {
        USER_INITATED,
        SERVER_FOUND_ACCOUNT_ON_BOOT,
        SERVER_FOUND_ACCOUNT_LATE
    }
    
    //The comparator to use for sorting the user's other accounts
    private static final Comparator<UserInfoResponse> SORT = new Comparator<UserInfoResponse>() {
        @Override
        public final int compare(UserInfoResponse o1, UserInfoResponse o2) {
            // Compares boxed IDs with equals against the user's ID, so each call to sort asks the
            // app for the current user twice per comparison.
            final boolean o1Player = o1.info.iD.equals(RPG.app.getYourUser().getID());
            final boolean o2Player = o2.info.iD.equals(RPG.app.getYourUser().getID());
            //the logged in player always goes on top, then by shard (descending), then by team level within a shard
            if (o1Player) {
                // The logged-in user comes before everything; if both sides were that user, this
                // still returns -1, so the ordering assumes each ID appears only once in the list.
                return -1;
            } else if (o2Player) {
                return 1;
            } else if (o1.shardID.equals(o2.shardID)) {
                // Same shard: ascending team level, so lower-level accounts are listed first
                // within a shard.
                return o1.info.teamLevel.compareTo(o2.info.teamLevel);
            } else {
                // Arguments are swapped on purpose so higher shard IDs sort first.
                return o2.shardID.compareTo(o1.shardID);
            }
        }
    };
    
    //The response object for the user's available accounts from the server
    private ExistingUserInfos existingUserInfo;
    
    //The reason the user opened this window
    private ViewReason reason = ViewReason.USER_INITATED;
    
    //The panel at the bottom with the new account and lost account buttons
    private Table footer;
    
    /**
     * Creates a new ManageAccountsWindow and fetches the user's accounts from the server
     */
    public ManageAccountsWindow() {
        this(true);
    }
    
    /**
     * Shows a list the caller already has, without asking the server, and shows the pop-up that
     * matches the reason.
     */
    public ManageAccountsWindow(ExistingUserInfos existingUserInfos, ViewReason reason) {
        this(false);
        this.reason = reason;
        this.existingUserInfo = existingUserInfos;
        updateUI();
    }

    /**
     * Creates the Manage Accounts Window
     * @param requestOnCreate - should the window fire a request to the server for the list of accounts to display
     */
    public ManageAccountsWindow(boolean requestOnCreate) {
        super(Strings.MANAGE_ACCOUNTS_TITLE.toString());

        //Button that opens the shard selection for a new account
        Button newButton = Styles.createTextButton(skin, Strings.NEW_ACCOUNT, 20, ButtonColor.BLUE);
        newButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Only the row for the logged-in user is checked; being at risk on another account
                // does not block new accounts.
                boolean isAtRisk = false;
                // Reads existingUserInfo with no null check, so this relies on the list having
                // arrived before the button can be clicked, and it only can be once updateUI has
                // added the footer.
                for (UserInfoResponse uir : existingUserInfo.userInfo) {
                    // Unboxes the row's ID so the comparison is by value and not by reference.
                    if (RPG.app.getYourUser().getID() == uir.info.iD.longValue()
                            && ManageAccountRow.isAtRisk(uir.privateLoginInfo)) {
                        isAtRisk = true;
                    }
                }
                
                //if the user's account is at risk, they can't create new ones.
                if (isAtRisk) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.ACCOUNT_AT_RISK);                    
                } else {
                    // The false argument is passed through to ShardsWindow as it stands.
                    new ShardsWindow(false).show(true);
                }
            }
        });
        
        //Button that opens the lost account window
        Button lostAccountButton = Styles.createTextButton(skin, Strings.LOST_ACCOUNT, 16, ButtonColor.ORANGE);
        lostAccountButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new LostAccountWindow(ManageAccountsWindow.this).show(true);
            }
        });
        
        //formatting of the footer
        footer = new Table();
        footer.padTop(UIHelper.dp(10));
        // The two buttons sit side by side, with padding only on their inner sides.
        footer.add(newButton).uniform().fill().padRight(UIHelper.dp(16));
        footer.add(lostAccountButton).uniform().fill().padLeft(UIHelper.dp(16));
        footer.row();
        // An empty 30dp spacer row below the buttons keeps the footer clear of the window edge.
        footer.add().height(UIHelper.dp(30));
        // tempFooter2 is built but never added to anything.
        Table tempFooter2 = new Table();
        tempFooter2.add().height(UIHelper.dp(30));
        
        //if we need to, initiate a request and populate the UI
        if (requestOnCreate) {
            // Any request is sent only after the footer is built, because the reply calls
            // updateUI, which adds the footer.
            requestAccounts();
        }
    }
    
    /**
     * makes a GetExistingUsers request object and sets its private login info
     */
    public static GetExistingUsers makeGetExistingUsersRequest(ViewReason reason) {
        GetExistingUsers request = new GetExistingUsers();
        RPGMain main = RPG.app;
        request.privateLoginInfo.email = RPGMain.nullCheck(main.getDeviceInfo().getEmail());
        request.emails = new ArrayList<>();
        SocialNetworkManager snm = main.getSocialNetworkManager();
        if (snm != null) {
            if (snm.getFacebook() != null) {
                try {
                    // A cached ID that isn't numeric leaves facebookID unset instead of failing
                    // the whole request.
                    request.privateLoginInfo.facebookID = Long.valueOf(snm.getFacebook().getCachedID());
                } catch (NumberFormatException e) {
                    // unable to parse the fb id, ignore
                }
            }
            if (snm.getGameCenter() != null) {
                request.privateLoginInfo.gameCenterID = RPGMain.nullCheck(snm.getGameCenter().getCachedID());
            }
            if (snm.getGameCircle() != null) {
                request.privateLoginInfo.gameCircleID = RPGMain.nullCheck(snm.getGameCircle().getCachedID());
            }
            if (snm.getGooglePlus() != null) {
                request.privateLoginInfo.googlePlusID = RPGMain.nullCheck(snm.getGooglePlus().getCachedID());
            }
        }
        return request;
    }

    /**
     * Populate the window with the user's details
     */
    private void updateUI() {
        //clear anything currently in there to start
        scrollContent.clearChildren();
        
        //for every existing, available user from the server, make a new row in the window and add stuff to it
        if (existingUserInfo != null) {
            // Sorts the server's list in place, so the caller's ExistingUserInfos object is
            // reordered too.
            Collections.sort(existingUserInfo.userInfo, SORT);
            for (int i = 0; i < existingUserInfo.userInfo.size(); i++) {
                ManageAccountRow row = new ManageAccountRow(skin, this);
                row.update(existingUserInfo.userInfo.get(i));
                scrollContent.add(row).width(UIHelper.pw(80)).expandX().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(3));
                scrollContent.row();
            }
            // The footer is only added when there is data, so the New and Lost buttons stay hidden
            // until a list arrives.
            scrollContent.add(footer);
        }
        
        //have a pop up to inform the user why this window opened
        switch (reason) {
            case USER_INITATED:
                break;
            case SERVER_FOUND_ACCOUNT_ON_BOOT:
                // Posted to a later frame so the prompt is shown on top of this window instead of
                // before it.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        OneButtonPrompt prompt = new OneButtonPrompt(Strings.ACCOUNTS_FOUND.toString());
                        // The prompt must not block modals, so this window stays usable behind it.
                        prompt.setBlocksOtherModals(false);
                        prompt.setInfo(Strings.SERVER_FOUND_ACCOUNT_ON_BOOT);
                        prompt.setButtonText(Strings.CONTINUE);
                        // Clicking Continue does not close the prompt by itself.
                        prompt.setShouldHideOnClick(false);
                        prompt.show(true);
                    }
                });
                break;
            case SERVER_FOUND_ACCOUNT_LATE:
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        OneButtonPrompt prompt = new OneButtonPrompt(Strings.ACCOUNTS_FOUND.toString());
                        prompt.setBlocksOtherModals(false);
                        prompt.setInfo(Strings.SERVER_FOUND_ACCOUNT_LATE);
                        prompt.setButtonText(Strings.CONTINUE);
                        prompt.setShouldHideOnClick(false);
                        prompt.show(true);
                    }
                });
                break;
        }
    }

    /**
     * Populate the UI with the given existing users, keeping the current view reason
     */
    public void handleExistingUsers(ExistingUserInfos res) {
        // Keeps the current reason, so a boot-time window still exits the app when it is hidden.
        handleExistingUsers(res, reason);
    }

    /**
     * Use a specified view reason to populate the UI with specified existingUserInfo
     */
    public void handleExistingUsers(ExistingUserInfos res, ViewReason viewReason) {
        this.reason = viewReason;
        existingUserInfo = res;
        updateUI();
    }
    
    @Override
    public void hide() {
        if (reason == ViewReason.SERVER_FOUND_ACCOUNT_ON_BOOT) {
            // A window opened at boot can't be dismissed back into the game; hiding it quits the
            // app.
            Gdx.app.exit();
        } else {
            super.hide();
        }
    }

    /**
     * With allowExit false the window just hides, even at boot, for callers that need to close it
     * without quitting.
     */
    public void hide(boolean allowExit) {
        if (allowExit && reason == ViewReason.SERVER_FOUND_ACCOUNT_ON_BOOT) {
            Gdx.app.exit();
        } else {
            super.hide();
        }
    }

    public void requestAccounts() {
        // The reason given here does not change the request; makeGetExistingUsersRequest does not
        // read it.
        final GetExistingUsers request = makeGetExistingUsersRequest(reason);

        //add a listener for the reply from the server!
        request.setListener(ExistingUserInfos.class, new MessageListener<ExistingUserInfos>() {
            @Override
            public void onReceive(MessageContext context, final ExistingUserInfos existingUserInfos) {
                // The network callback hands the work to the render thread, because UI actors must
                // be changed there.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        existingUserInfo = existingUserInfos;
                        // After a manual refresh the reason becomes USER_INITATED, so no pop-up
                        // appears and hiding no longer exits.
                        reason = ViewReason.USER_INITATED;
                        updateUI();
                    }
                });
                // The listener is removed after the first reply, so later ExistingUserInfos
                // messages on this request are ignored.
                request.removeListener(existingUserInfos.getClass());
            }
        });
        RPG.app.getNetworkProvider().sendMessage(request);
    }
}
