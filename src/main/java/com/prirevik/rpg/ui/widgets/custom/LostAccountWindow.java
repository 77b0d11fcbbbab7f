/*
 * Lists ways to link the player's account to Facebook, Game Center (iOS only) or Google (all other
 * platforms), plus a support FAQ row, in a vertically scrolling bordered window. layoutUI reads
 * the current login IDs and builds a connect row for each unlinked service and a disconnect row
 * for each linked one, followed by the support row. Connect buttons sign in when needed, send
 * demographic info once signed in, ask the parent ManageAccountsWindow to request accounts and
 * close this window. Disconnect buttons sign out, clear that auth type for the user and rebuild
 * the list in place. Each row is a Stack with a panel background under a Table.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.network.messages.AuthType;
import com.prirevik.rpg.social.ISocialNetwork;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

public class LostAccountWindow extends BorderedWindow {
	
	/**
	 * Window that owns this one; after a connect click it is told to request accounts again.
	 */
	private ManageAccountsWindow parent;
	
	public LostAccountWindow(ManageAccountsWindow parent) {
		super(Strings.LOST_ACCOUNT_TITLE.toString());
		this.parent = parent;
		// Also called again by every disconnect button, so it has to be able to rebuild the
		// content from scratch.
		this.layoutUI();
	}
	
	private Stack createConnectFacebookRow() {
		TextButton button = Styles.createTextButton(this.skin, Strings.CONNECT, 16, ButtonColor.BLUE);
		button.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(final InputEvent evt) {
				
				final ISocialNetwork facebook = RPG.app.getSocialNetworkManager().getFacebook();
				// When already signed in, the info is sent at once; otherwise only after a
				// successful sign-in callback, and a failed sign-in sends nothing.
				if (facebook.isSignedIn()) {
					RPG.app.sendDemographicInfo(facebook, null, RPG.app.getYourUser().getID());
				} else {
					facebook.signIn(new ISocialNetwork.SignInCallback() {
						@Override
						public void onSignIn(boolean success) {
							if (success) {
								// Try to send demographic info
								RPG.app.sendDemographicInfo(facebook, null, RPG.app.getYourUser().getID());
							}
						}
					});
				}
								
				// These run as soon as the button is clicked, without waiting for the sign-in
				// callback above.
				LostAccountWindow.this.parent.requestAccounts();
				LostAccountWindow.this.hide();
			}
		});
		
		Table table = new Table();
		table.pad(UIHelper.dp(4)).padRight(UIHelper.dp(8));
		table.add(new Image(this.skin.getDrawable("base/social/facebook_icon"))).size(UIHelper.dp(35)).padRight(UIHelper.dp(4));
		table.add(Styles.createWrappedLabel(Strings.LOST_ACCOUNT_FACEBOOK, Style.Fonts.Swanse, 16, 8)).expandX().fillX().minWidth(UIHelper.pw(30));
		table.add(button).expandX().right().padLeft(UIHelper.dp(8));
		
		// The background is added first so the table is drawn on top of it.
		Stack row = new Stack();
		row.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
		row.add(table);
		
		return row;
	}
	
	private Stack createConnectGameCenterRow() {
		TextButton button = Styles.createTextButton(this.skin, Strings.CONNECT, 16, ButtonColor.BLUE);
		button.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(final InputEvent evt) {
				
				// Same flow as the Facebook row, but using the Game Center network.
				final ISocialNetwork gameCenter = RPG.app.getSocialNetworkManager().getGameCenter();
				if (gameCenter.isSignedIn()) {
					RPG.app.sendDemographicInfo(gameCenter, null, RPG.app.getYourUser().getID());
				} else {
					gameCenter.signIn(new ISocialNetwork.SignInCallback() {
						@Override
						public void onSignIn(boolean success) {
							if (success) {
								// Try to send demographic info
								RPG.app.sendDemographicInfo(gameCenter, null, RPG.app.getYourUser().getID());
							}
						}
					});
				}
								
				LostAccountWindow.this.parent.requestAccounts();
				LostAccountWindow.this.hide();
			}
		});
		
		Table table = new Table();
		table.pad(UIHelper.dp(4)).padRight(UIHelper.dp(8));
		table.add(new Image(this.skin.getDrawable("base/social/gamecenter_icon"))).size(UIHelper.dp(35)).padRight(UIHelper.dp(4));
		table.add(Styles.createWrappedLabel(Strings.LOST_ACCOUNT_GAMECENTER, Style.Fonts.Swanse, 16, 8)).expandX().fillX().minWidth(UIHelper.pw(30));
		table.add(button).expandX().right().padLeft(UIHelper.dp(8));
		
		Stack row = new Stack();
		row.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
		row.add(table);
		
		return row;
	}
	
	private Stack createConnectGoogleRow() {
		// Google rows share one builder; the flag picks connect or disconnect behaviour and the
		// label.
		return this.createGoogleRow(false);
	}
	
	private Stack createDisconnectFacebookRow() {
		TextButton button = Styles.createTextButton(this.skin, Strings.DISCONNECT, 16, ButtonColor.RED);
		button.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(final InputEvent evt) {
				ISocialNetwork facebook = RPG.app.getSocialNetworkManager().getFacebook();
				if (facebook.isSignedIn()) {
					// Sign-out runs only when a session exists, but the stored auth type is
					// cleared either way.
					facebook.signOut(null);
				}
				// Clear the auth type
				RPG.app.clearAuthType(RPG.app.getYourUser().getID(), AuthType.FACEBOOK);
				// Rebuilds the rows from the login info as it stands after the clear, and leaves
				// this window open.
				LostAccountWindow.this.layoutUI();
			}
		});
		
		// The service name is formatted into a shared "currently connected" text, in a smaller
		// 12-point font than the connect rows.
		WrappedLabel label = Styles.createWrappedLabel(Strings.LOST_ACCOUNT_CURRENTLY_CONNECTED.format(Strings.FACEBOOK), Style.Fonts.Swanse, 12, "white", 8);
		
		Table table = new Table();
		table.pad(UIHelper.dp(4)).padRight(UIHelper.dp(8));
		table.add(new Image(this.skin.getDrawable("base/social/facebook_icon"))).size(UIHelper.dp(35)).padRight(UIHelper.dp(4));
		table.add(label).expandX().fillX().minWidth(UIHelper.pw(30));
		table.add(button).expandX().right().padLeft(UIHelper.dp(8));
		
		Stack row = new Stack();
		row.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
		row.add(table);
		
		return row;
	}
	
	private Stack createDisconnectGameCenterRow() {
		TextButton button = Styles.createTextButton(this.skin, Strings.DISCONNECT, 16, ButtonColor.RED);
		button.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(final InputEvent evt) {
				ISocialNetwork gameCenter = RPG.app.getSocialNetworkManager().getGameCenter();
				if (gameCenter.isSignedIn()) {
					gameCenter.signOut(null);
				}
				// Clear the auth type
				RPG.app.clearAuthType(RPG.app.getYourUser().getID(), AuthType.GAME_CENTER);
				LostAccountWindow.this.layoutUI();
			}
		});
		
		// Same layout as the Facebook disconnect row, with the Game Center name and icon.
		WrappedLabel label = Styles.createWrappedLabel(Strings.LOST_ACCOUNT_CURRENTLY_CONNECTED.format(Strings.GAME_CENTER), Style.Fonts.Swanse, 12, "white", 8);
		
		Table table = new Table();
		table.pad(UIHelper.dp(4)).padRight(UIHelper.dp(8));
		table.add(new Image(this.skin.getDrawable("base/social/gamecenter_icon"))).size(UIHelper.dp(35)).padRight(UIHelper.dp(4));
		table.add(label).expandX().fillX().minWidth(UIHelper.pw(30));
		table.add(button).padLeft(UIHelper.dp(8));
		
		Stack row = new Stack();
		row.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
		row.add(table);
		
		return row;
	}
	
	private Stack createDisconnectGoogleRow() {
		return this.createGoogleRow(true);
	}
	
	private Stack createGoogleRow(final boolean connected) {
		// Both the connect and the disconnect variant show the same button text; only the label
		// and the click action differ.
		DFTextButton button = Styles.createGoogleTextButton(this.skin, Strings.GOOGLE_PLUS, 16);
		button.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(final InputEvent evt) {
				final ISocialNetwork googlePlus = RPG.app.getSocialNetworkManager().getGooglePlus();
				// Not connected: the same sign-in, send-info, request and close steps as the other
				// connect rows. Connected: the same sign-out, clear and rebuild steps as the other
				// disconnect rows.
				if (!connected) {
					if (googlePlus.isSignedIn()) {
						RPG.app.sendDemographicInfo(googlePlus, null, RPG.app.getYourUser().getID());
					} else {
						googlePlus.signIn(new ISocialNetwork.SignInCallback() {
							@Override
							public void onSignIn(boolean success) {
								if (success) {
									RPG.app.sendDemographicInfo(googlePlus, null, RPG.app.getYourUser().getID());
								}
							}
						});
					}
					
					LostAccountWindow.this.parent.requestAccounts();
					LostAccountWindow.this.hide();
				} else {
					if (googlePlus.isSignedIn()) {
						googlePlus.signOut(null);
					}
					// Clear the auth type
					RPG.app.clearAuthType(RPG.app.getYourUser().getID(), AuthType.GOOGLE_PLUS);
					LostAccountWindow.this.layoutUI();
				}
			}
		});
		
		GenericString label = connected ? Strings.GOOGLE_DISCONNECT_LABEL : Strings.GOOGLE_CONNECT_LABEL;
		WrappedLabel infoLabel = Styles.createWrappedLabel(label, Style.Fonts.Swanse, 16, 8);
		
		Table table = new Table();
		table.pad(UIHelper.dp(4)).center();
		// The label cell is sized to the button's width as it is at creation time.
		table.add(infoLabel).width(button.getWidth()).fillX();
		table.add(button);
		
		Stack row = new Stack();
		row.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
		row.add(table);
		
		return row;
	}
	
	private Stack createSupportRow() {
		Table table = new Table();
		table.pad(UIHelper.dp(4)).padRight(UIHelper.dp(8));
		
		TextButton button = Styles.createTextButton(this.skin, Strings.CONNECT, 16, ButtonColor.BLUE);
		button.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(final InputEvent evt) {
				// Opens the lost-account FAQ link through the platform's native access.
				RPG.app.getNativeAccess().loadURL(SupportLinks.getValue(SupportLinks.SupportLink.LOST_ACCOUNT_FAQ));
			}
		});
		
		table.add(new Image(this.skin.getDrawable("common/common/gear_unavailable"))).size(UIHelper.dp(28)).padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
		table.add(Styles.createWrappedLabel(Strings.ACCOUNT_LOST_EMAIL_SUPPORT, Style.Fonts.Swanse, 16, 8)).expandX().fillX().minWidth(UIHelper.pw(30));
		// The cell width comes from the button's preferred width while it still reads CONNECT; the
		// text is changed to the FAQ label only afterwards.
		table.add(button).expandX().right().width(button.getPrefWidth());
		button.setText(Strings.SUPPORT_FAQ.toString());
		
		Stack row = new Stack();
		row.add(new BackgroundImage(this.skin.getDrawable("base/textures/list_panel_smalll")));
		row.add(table);
		return row;
	}
	
	private void layoutUI() {
		// Clearing first keeps repeated calls, such as those from disconnect buttons, from
		// stacking a second list under the first.
		this.content.clearChildren();
		
		// Game Center and Google count as linked when their stored ID is non-empty, Facebook when
		// the user's Facebook ID is above zero.
		boolean gameCenter = RPG.app.getPrivateLoginInfo().gameCenterID.length() > 0;
		boolean google = RPG.app.getPrivateLoginInfo().googlePlusID.length() > 0;
		boolean facebook = RPG.app.getYourUser().getFacebookID() > 0L;
		
		Label infoLabel = Styles.createLabel(Strings.LOST_ACCOUNT_INFO, Style.Fonts.Swanse_Shadow, 16);
		infoLabel.setWrap(true);
		// centered
		infoLabel.setAlignment(1);
		
		Table listContent = new Table();
		listContent.add(infoLabel).expandX().fillX();
		listContent.row();
		
		// Connect rows come first and disconnect rows after, so each shown service has exactly one
		// row. On Android with Facebook linked and no Google ID, the order is Google connect,
		// Facebook disconnect, then support.
		if (!facebook) {
			listContent.add(this.createConnectFacebookRow()).padTop(UIHelper.dp(16)).expandX().fillX();
			listContent.row();
		}
		
		// Game Center rows only on the matching application type, Google rows everywhere else
		if (Gdx.app.getType() == Application.ApplicationType.iOS && !gameCenter) {
			listContent.add(this.createConnectGameCenterRow()).padTop(UIHelper.dp(8)).expandX().fillX();
			listContent.row();
		}
		
		if (Gdx.app.getType() != Application.ApplicationType.iOS && !google) {
			listContent.add(this.createConnectGoogleRow()).padTop(UIHelper.dp(8)).expandX().fillX();
			listContent.row();
		}
		
		if (facebook) {
			listContent.add(this.createDisconnectFacebookRow()).padTop(UIHelper.dp(16)).expandX().fillX();
			listContent.row();
		}
		
		if (Gdx.app.getType() == Application.ApplicationType.iOS && gameCenter) {
			listContent.add(this.createDisconnectGameCenterRow()).padTop(UIHelper.dp(8)).expandX().fillX();
			listContent.row();
		}
		
		if (Gdx.app.getType() != Application.ApplicationType.iOS && google) {
			listContent.add(this.createDisconnectGoogleRow()).padTop(UIHelper.dp(8)).expandX().fillX();
			listContent.row();
		}
		
		// The support row is added in every case and is always last.
		listContent.add(this.createSupportRow()).padTop(UIHelper.dp(8)).expandX().fillX();
		listContent.row();
		
		ScrollPane contentScroller = new ScrollPane(listContent);
		// Horizontal scrolling is off and vertical scrolling stays on, so a long list scrolls up
		// and down only.
		contentScroller.setScrollingDisabled(true, false);
		this.content.add(contentScroller);
	}
}
