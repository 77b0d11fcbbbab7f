/*
 * Builds a window where the player types or generates a new name, sees live validity feedback and
 * saves it. Typing and the generator button both go through updateSaveStatus, which only updates
 * the status label. The save button repeats the same length and legality checks, checks diamonds,
 * then calls changeName, which applies the name at once when the cost is zero or otherwise goes
 * through a purchase confirmation. changeNameInner updates the local user and sends SetPlayerName
 * to the server. If sendToDiscourse was enabled beforehand, saving also requests an auth token and
 * opens a community URL when the reply arrives.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.Gdx;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.game.logic.NameChangeHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.DiscourseAuthToken;
import com.prirevik.rpg.network.messages.GenerateDiscourseAuthToken;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SetPlayerName;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Prompt that lets the user change their name.
 */
public class ChangeNamePrompt extends BorderedWindow {
    /**
     * Shows whether the current text would pass the save checks; a generator click or each text
     * change updates it through updateSaveStatus.
     */
    private Label statusLabel;
    private Button cancelButton;
    private DFTextButton saveButton;
    /**
     * Set to the trimmed input on every save click, before validation; changeNameInner reads it,
     * so it must be assigned before changeName runs.
     */
    protected String newName;
    /**
     * Becomes true only after UserHelper.changeName returns without throwing.
     */
    protected boolean nameDidChange = false;
    private boolean ignoreHardwareBackButton = false;
    /**
     * Read by the save handler right after changeName; set through sendToDiscourse(boolean).
     */
    private boolean sendToDiscourse = false;


    /**
     * Passes false, so saving a name equal to the current one just closes the window.
     */
    public ChangeNamePrompt() {
        this(false);
    }

    /**
     * With updateNameIfSame true, saving an unchanged name still runs the full change flow,
     * including the diamond check and any purchase prompt.
     */
    public ChangeNamePrompt(final boolean updateNameIfSame) {
        super(Strings.NEW_NAME);

        setConsumeBackButton(true);

        // Get existing data
        final User user = RPG.app.getYourUser();
        // A null current name becomes an empty string, so the field starts empty and the hint text
        // set below is shown.
        final WrappedTextField inputField = Styles.createTextField(skin, user.getName() == null ? "" : user.getName());
        inputField.getStyle().messageFontColor = Colors.get("white");
        inputField.setMessageText(Strings.YOUR_NAME.toString());

        // Name generator button
        Button nameGeneratorButton = Styles.createTextButton(skin, "", 16, ButtonColor.BLUE);
        nameGeneratorButton.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                // Generate a random name and auto set the save status
                String newName = DisplayStringUtil.getRandomName(true);
                inputField.setText(newName);
                updateSaveStatus(newName);
            }
        });

        cancelButton = Styles.createTextButton(skin, Strings.CANCEL, 16, ButtonColor.RED);
        cancelButton.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                hide();
            }
        });

        // The cost is read once here only to pick the button style; the save handler and
        // changeName read it again at click time.
        final int nameChangeCost = NameChangeHelper.getNameChangeCost(user);
        if (nameChangeCost > 0) {
            saveButton = Styles.createResourceButton(skin, Strings.CHANGE_NAME, ResourceType.DIAMONDS, nameChangeCost, 14, ButtonColor.GREEN);
        } else {
            saveButton = Styles.createTextButton(skin, Strings.OK, 16, ButtonColor.BLUE);
        }
        saveButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Trimming comes first, so "  Ab " becomes "Ab" (length 2) and fails the too-short
                // check.
                newName = inputField.getText().trim();
                // Accepted lengths are 3 to 16 inclusive, the same bounds updateSaveStatus uses
                // for the label.
                if (newName.length() < 3) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.NAME_TOO_SHORT);
                } else if (newName.length() > 16) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.NAME_TOO_LONG);
                } else if (!NameChangeHelper.isNameLegal(newName)) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.NAME_IS_INVALID);
                } else if (updateNameIfSame || !newName.equals(yourUser.getName())){
                    // Make sure we have diamonds to change the name
                    if (RPG.app.getYourUser().getResource(ResourceType.DIAMONDS) < NameChangeHelper.getNameChangeCost(user)){
                        UINavHelper.showGetResourcePrompt(ResourceType.DIAMONDS, "NameChange", null);
                        return;
                    }
                    changeName();
                    // Runs as soon as changeName returns, whether the name was applied directly or
                    // a purchase prompt was only just opened.
                    if (sendToDiscourse) {
                        // Remember that the community prompt was shown from the name change
                        ClientActionHelper.setFlag(UserFlag.COMMUNITY_BUTTON_SHOWN_NAME_CHANGE_PROMPT, true);

                        GenerateDiscourseAuthToken tokenRequest = new GenerateDiscourseAuthToken();
                        // The server reply carries its own redirect value, and that reply value is
                        // what goes into the opened URL.
                        tokenRequest.redirect = SupportLinks.getValue(SupportLinks.SupportLink.DISCOURSE_COMMUNITY);

                        tokenRequest.setListener(DiscourseAuthToken.class, new MessageListener<DiscourseAuthToken>() {
                            @Override
                            public void onReceive(MessageContext context, final DiscourseAuthToken message) {
                                // The reply arrives in a network callback; postRunnable moves the
                                // URL launch onto the libGDX application thread.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Token and redirect are URL-encoded so they survive
                                            // as query parameters; UTF-8 is a charset Java must
                                            // support, and the catch exists only because the
                                            // exception is checked.
                                            String discourseUrl = SupportLinks.getValue(SupportLinks.SupportLink.DISCOURSE_AUTH_URL) +
                                                "?jwt=" + URLEncoder.encode(message.authToken, "UTF-8") +
                                                "&redirect=" + URLEncoder.encode(message.redirect, "UTF-8");
                                            RPG.app.getNativeAccess().loadURL(discourseUrl);
                                        } catch (UnsupportedEncodingException ex) {
                                            RPG.app.getNativeAccess().handleSilentException(ex);
                                        }
                                    }
                                });
                            }
                        });

                        // Sent after the listener is attached, so the DiscourseAuthToken reply has
                        // a handler when it arrives.
                        RPG.app.getNetworkProvider().sendMessage(tokenRequest);
                    }
                } else {
                    hide();
                }
            }
        });

        // Label to show validity of the current name
        statusLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 14);

        // Text listener to set the status label
        inputField.setTextFieldListener(new WrappedTextField.TextFieldListener() {

            public void textChanged(String text){
                updateSaveStatus(text);
            }

            public void keyTyped(WrappedTextField field, char character) {
            }
        });

        Drawable icon = skin.getDrawable("common/common/icon_name_generator");
        Table iconTable = new Table();
        // The generator icon is drawn at 65% of its natural size, stacked over the blank-labelled
        // blue button.
        iconTable.add(new Image(icon)).minSize(icon.getMinWidth()*.65f, icon.getMinHeight()*.65f);
        Stack nameGeneratorButtonStack = new Stack();
        nameGeneratorButtonStack.add(nameGeneratorButton);
        nameGeneratorButtonStack.add(iconTable);

        Table nameChangeTable = new Table();
        nameChangeTable.add(inputField).expandX().fillX().minWidth(UIHelper.dp(165));
        nameChangeTable.add(nameGeneratorButtonStack).padLeft(UIHelper.dp(2));

        // Negative top padding equal to the label's own height pulls the status line up, so it
        // does not push the rows below downward.
        content.add(statusLabel).colspan(2).expandX().padTop(-statusLabel.getPrefHeight());
        content.row();
        content.add(nameChangeTable).colspan(2).expandX().fillX().padBottom(UIHelper.dp(5));
        content.row();
        // Cancel and save share one row; the rows above use colspan 2 to span both columns.
        content.add(cancelButton).expandX().minWidth(UIHelper.pw(20)).padBottom(UIHelper.dp(-10));
        content.add(saveButton).expandX().minWidth(UIHelper.pw(20)).padBottom(UIHelper.dp(-10));
    }

    /**
     * A cost of 0 applies the name and closes immediately. Otherwise the purchase prompt applies
     * the name only on confirmation, and its handleHide override closes this window whenever the
     * purchase prompt hides.
     */
    private void changeName() {
        final int nameChangeCost = NameChangeHelper.getNameChangeCost(RPG.app.getYourUser());
        if (nameChangeCost == 0) {
            changeNameInner();
            hide();
        } else {
            new GenericPurchasePrompt(new GenericPurchasePrompt.GenericPurchaseListener() {
                @Override
                public void genericPrompt() {
                    changeNameInner();
                }
            }, Strings.CONFIRM, nameChangeCost, ResourceType.DIAMONDS, Strings.CHANGE_YOUR_NAME) {
                @Override
                protected void handleHide() {
                    ChangeNamePrompt.this.hide();
                }
            }.show();
        }
    }

    private void changeNameInner() {
        // If UserHelper.changeName throws ClientErrorCodeException, nameDidChange stays false, no
        // server message is sent and the failure goes to ActionHelper.actionFailed.
        try {
            UserHelper.changeName(RPG.app.getYourUser(), newName);
            nameDidChange = true;
            // Send the new name to the server
            SetPlayerName message = new SetPlayerName();
            message.name = newName;
            // The local user is updated before the server is told, so the new name shows without
            // waiting for a reply.
            RPG.app.getNetworkProvider().sendMessage(message);
        } catch (ClientErrorCodeException ex) {
            ActionHelper.actionFailed(ex, null);
        }
    }

    /**
     * Same order of checks as the save handler but only sets label text, e.g. "A#b" shows too
     * short before any legality check runs.
     */
    private void updateSaveStatus(String name) {
        if (name.length() < 3) {
            statusLabel.setText(Strings.TOO_SHORT);
        } else if (name.length() > 16){
            statusLabel.setText(Strings.TOO_LONG);
        } else if (!NameChangeHelper.isNameLegal(name)) {
            statusLabel.setText(Strings.NAME_INVALID_CHARACTERS);
        } else {
            statusLabel.setText(Strings.OK);
        }
    }

    @Override
    protected boolean alignWindowToTop() {
        return true;
    }

    /**
     * Tapping outside does not dismiss; the window closes through cancel, save or the back button.
     */
    protected boolean hideOnTapOutsideWindow() {
        return false;
    }

    @Override
    public void onBackButtonPressed() {
        // While this flag is true, the back press is dropped instead of reaching the base window's
        // handling.
        if (ignoreHardwareBackButton) {
            return;
        }

        super.onBackButtonPressed();
    }

    /**
     * Must be called before the save click; the flag is only read inside the save handler.
     */
    public void sendToDiscourse(boolean sendToDiscourse) {
        this.sendToDiscourse = sendToDiscourse;
    }
}
