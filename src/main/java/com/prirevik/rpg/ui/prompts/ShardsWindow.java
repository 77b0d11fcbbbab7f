/*
 * Requests the server list when the window is built, then replaces a loading label with one row
 * per server, latest opening time first. The constructor sends a GetServers message carrying login
 * info and every known account email. Its reply listener hands the rebuild to the render thread,
 * and skips it if the window is hidden or has no skin by then. Each ShardRow picks its right-hand
 * control from the debug flag, the server's full flag, its opening time and whether an account
 * already exists. A row waiting on its opening time rebuilds itself from act once that time has
 * passed, and its buttons end in RPG.app.createNewUser for that server's shard id.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.network.messages.GetServers;
import com.prirevik.rpg.network.messages.Server;
import com.prirevik.rpg.network.messages.Servers;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the game servers and lets the user create a new account on one
 */
public class ShardsWindow extends BorderedWindow {
	
	/**
	 * Sorts by openTime in descending order, so a server opening at 2000 comes before one opening
	 * at 1000. Equal times return 0, and because Collections.sort is stable, tied servers keep
	 * their reply order. Using explicit comparisons instead of subtraction keeps large time values
	 * from overflowing the int result.
	 */
	private final Comparator<Server> SERVER_SORT = new Comparator<Server>() {
		@Override
		public int compare(Server serverA, Server serverB) {
			if (serverA.openTime > serverB.openTime) {
				return -1;
			} else if (serverA.openTime < serverB.openTime) {
				return 1;
			} else {
				return 0;
			}
		}
	};
	
	/**
	 * When true, the title changes, isAvailable accepts every server and each row shows temp and
	 * perm creation buttons instead of a status.
	 */
	private boolean debug;

	public ShardsWindow(boolean debug) {
		super(debug ? "New Account Debug" : Strings.SERVER_WINDOW_TITLE.toString());
		this.debug = debug;
		RPGMain main = RPG.app;
		GetServers getServers = new GetServers();
		// The listener is attached before the message is sent, so the reply handler is already in
		// place when the request goes out.
		getServers.setListener(Servers.class, new MessageListener<Servers>() {
			@Override
			public void onReceive(MessageContext context, final Servers servers) {
				// postRunnable runs the rebuild on the libGDX render thread, where scene2d actors
				// are meant to be changed.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The window may have been closed before the reply arrives; a null skin or
						// a HIDDEN state skips the rebuild, so no rows are added to a dismissed
						// window.
						if (skin != null && getWindowState() != BaseModalWindow.WindowState.HIDDEN) {
							updateUI(servers);
						}
					}
				});
				// Drops the handler after the first Servers reply so later replies to this message
				// are ignored. The key is the runtime class of the reply, which matches the
				// Servers.class key it was registered under.
				getServers.removeListener(servers.getClass());
			}
		});
		// Native account emails are gathered only when native access exists; the device email is
		// always appended, and duplicates are not removed.
		List<String> emails = new ArrayList<>();
		if (main.getNativeAccess() != null) {
			emails.addAll(main.getNativeAccess().getAccountEmails(true));
		}
		getServers.privateLoginInfo = RPG.app.getPrivateLoginInfo();
		// nullCheck is applied to the device email before it goes into both the login info and the
		// email list.
		getServers.privateLoginInfo.email = RPGMain.nullCheck(main.getDeviceInfo().getEmail());
		emails.add(getServers.privateLoginInfo.email);
		getServers.emails = emails;
		main.getNetworkProvider().sendMessage(getServers);
		
		// Placeholder that updateUI removes with clearChildren when the list arrives.
		WrappedLabel label = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 16);
		scrollContent.add(label);
	}

	/**
	 * In debug mode this is always true. Otherwise a server is available only if it is not full,
	 * its openTime is not later than now and the user has no account on it; a server that opens
	 * exactly at the current time counts as open.
	 */
	private boolean isAvailable(Server server) {
		if (!debug) {
			if (server.full)
				return false;
			if (server.openTime > TimeUtil.serverTimeNow())
				return false;
			if (server.haveAccount)
				return false;
		}
		return true;
	}
	
	/**
	 * Sorts a copy of the received list so the message's own list keeps its order. Every server
	 * gets a row, including unavailable ones; the warning label is added above the rows only when
	 * none of them passes isAvailable, for example when all are full.
	 */
	private void updateUI(Servers servers) {
		scrollContent.clearChildren();
		List<Server> list = new ArrayList<>();
		list.addAll(servers.servers);
		Collections.sort(list, SERVER_SORT);
		
		boolean availableFound = false;
		for (Server server : list) {
			if (isAvailable(server)) {
				availableFound = true;
			}
		}
		
		if (!availableFound) {
			WrappedLabel noserversLabel = Styles.createWrappedLabel(Strings.NO_SERVERS_AVAILBLE_FOR_ACCOUNT, Style.Fonts.Swanse_Shadow, 14, "soft_red", 1);
			scrollContent.add(noserversLabel).expandX().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(10));
			scrollContent.row();
		}

		for (Server server : list) {
			ShardRow row = new ShardRow(server);
			scrollContent.add(row).expandX().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(3));
			scrollContent.row();
		}
	}
	
	/**
	 * A row is a Stack of a background image under a content table. lastLayoutOpen records whether
	 * the last layout used the open-server branch.
	 */
	class ShardRow extends Stack {
		private Server server;
		private boolean lastLayoutOpen;
		
		public ShardRow(Server server) {
			this.server = server;
			doLayout();
		}
		
		/**
		 * Clears its children first because act calls this again; without the clear, the
		 * background and content layers would pile up on each rebuild.
		 */
		private void doLayout() {
			clearChildren();
			
			// Create layout
			BackgroundImage back = new BackgroundImage(skin.getDrawable("base/textures/list_panel_smalll")); //$NON-NLS-1$
			Table content = new Table();
			ItemIcon icon = new ItemIcon(skin, server.icon);
			WrappedLabel nameLabel = Styles.createLabel(DisplayStringUtil.getShardNameLong(server.shardID), Style.Fonts.Klepto_Shadow, 18);
			Image skullLabel = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit); //$NON-NLS-1$
			WrappedLabel levelLabel = Styles.createLabel(Strings.SERVER_MAX_TEAM_LEVEL_FORMAT.format(server.maxTeamLevel), Style.Fonts.Klepto_Shadow, 14);
			
			Table info = new Table();
			info.add(nameLabel).expandX().left().colspan(2);
			info.row();
			info.add(skullLabel).size(UIHelper.dp(20));
			info.add(levelLabel).expandX().left().padLeft(UIHelper.dp(3));
			content.add(icon).size(UIHelper.dp(50)).pad(UIHelper.dp(5));
			content.add(info).expandX().fillX();
			
			// Select right side based on whether we need to sign up, show countdown, or show tag
			if (debug) {
				Table debugTable = new Table();
				// Temp and Perm differ only in the value passed to setDontLinkuser just before
				// createNewUser.
				Button newInternal = Styles.createTextButton(skin, "New Temp", 12, ButtonColor.ORANGE);
				newInternal.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						RPG.app.setDontLinkuser(true);
						RPG.app.createNewUser(server.shardID);
					}
				});
				debugTable.add(newInternal).uniformX().padRight(UIHelper.dp(5));
				debugTable.row();
				Button newExternal = Styles.createTextButton(skin, "New Perm", 12, ButtonColor.BLUE);
				newExternal.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						RPG.app.setDontLinkuser(false);
						RPG.app.createNewUser(server.shardID);
					}
				});
				debugTable.add(newExternal).uniformX().padRight(UIHelper.dp(5));
				content.add(debugTable);
			} else if (server.full) {
				Button fullButton = Styles.createTextButton(skin, Strings.SERVER_FULL, 14, ButtonColor.GRAY);
				fullButton.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// A full server still allows sign-up after confirmation. Button 2 is YES
						// and button 1 is CANCEL, so only BUTTON_2 creates the user and every
						// other result does nothing.
						new DecisionPrompt(Strings.SERVER_FULL_CONFIRM_TITLE.toString(), false).setInfo(Strings.SERVER_FULL_CONFIRM_INFO).
								setButton2Text(Strings.YES).setButton1Text(Strings.CANCEL).setListener(new DecisionListener() {
							@Override
							public void onDecision(DecisionResult result) {
								switch (result) {
									case BUTTON_2:
										RPG.app.createNewUser(server.shardID);
										break;
									default:
										break;
								}
							}
						}).show();
					}
				});
				content.add(fullButton).minWidth(UIHelper.pw(20)).padRight(UIHelper.dp(5));
			} else if (server.openTime > TimeUtil.serverTimeNow()) {
				WrappedLabel opensInLabel = Styles.createLabel(Strings.SERVER_OPENS_IN, Style.Fonts.Swanse_Shadow, 16);

				// Counts down to the server's openTime. lastLayoutOpen is set to false so act
				// keeps checking the time every frame.
				CountdownLabel opensCount = Styles.createCountdownLabel(server.openTime, Style.Fonts.Swanse_Shadow, 16, "green"); //$NON-NLS-1$
				opensCount.setPlaces(2);
				Table counterTable = new Table();
				counterTable.add(opensInLabel).expandX();
				counterTable.row();
				counterTable.add(opensCount).expandX();
				content.add(counterTable).minWidth(UIHelper.pw(20)).padRight(UIHelper.dp(5));
				lastLayoutOpen = false;
			} else {
				if (server.haveAccount) {
					WrappedLabel tagLabel = Styles.createWrappedLabel(Strings.SERVER_HAS_ACCOUNT, Style.Fonts.Klepto_Shadow, 14, "soft_orange", 1);
					content.add(tagLabel).minWidth(UIHelper.pw(20)).padRight(UIHelper.dp(5));
				} else {
					Button newButton = Styles.createTextButton(skin, Strings.NEW_ACCOUNT, 14, ButtonColor.BLUE);
					newButton.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							RPG.app.createNewUser(server.shardID);
						}
					});
					content.add(newButton).minWidth(UIHelper.pw(20)).padRight(UIHelper.dp(5));
				}
				// Setting this true stops act from rebuilding the row every frame once it is
				// showing the open layout.
				lastLayoutOpen = true;
			}

			// Add two layers
			add(back);
			add(content);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Rebuilds only for a non-debug, non-full row whose last layout was the countdown and
			// whose openTime has passed. With openTime 1000, act returns at time 999; at time 1000
			// it calls doLayout, which sets lastLayoutOpen to true, so the swap happens once.
			if (debug || server.full || server.openTime > TimeUtil.serverTimeNow() || lastLayoutOpen) return;
			doLayout();
		}
	}
}
