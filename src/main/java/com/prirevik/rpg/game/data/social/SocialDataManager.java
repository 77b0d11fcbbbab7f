/*
 * Holds the client's in-memory social state: a capped chat history for each of five rooms,
 * personal message room summaries, friends, blocked user IDs and a cache of player names. Each
 * change is pushed to the registered listeners. Incoming chats pass through addChat, which drops
 * blocked senders, refreshes cached names, and then either updates personal message summaries or
 * appends to the room list chosen by getChatForRoom. Blocking a player purges that player's chats
 * from every stored list and tells the listeners. Most methods read the current user or screen
 * through RPG.app, and the last opened room is saved in Gdx preferences under a key per user.
 */
package com.prirevik.rpg.game.data.social;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.BlockUser;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChatType;
import com.prirevik.rpg.network.messages.Friend;
import com.prirevik.rpg.network.messages.FriendStatus;
import com.prirevik.rpg.network.messages.HeroWall;
import com.prirevik.rpg.network.messages.PMRoomSummary;
import com.prirevik.rpg.network.messages.PMThread;
import com.prirevik.rpg.network.messages.UnblockUser;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.prompts.BlockedPlayersWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.ChatDropdown;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.OneButtonPrompt;
import com.prirevik.rpg.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Class for managing social data such as friends, chat, and PMs
 *
 */
public class SocialDataManager {

	/**
	 * Callbacks that receive every change made by this manager; addSocialDataListener replays the
	 * stored lists to a listener as soon as it registers.
	 */
	public static interface SocialDataListener {

		/**
		 * In this class it is only called when a listener registers, always with area false, once
		 * for each of the five stored lists.
		 */
		public void addChats(List<ClientChat> chats, boolean area);

		public void clearChat(ChatRoomType room);

		/**
		 * The second argument receives addChat's clientCreated flag. pmRoomID is the id given to
		 * addChat for personal messages, and 0 for all other rooms.
		 */
		public void newChat(ClientChat chat, boolean isNew, long pmRoomID);

		public void updateChat(ClientChat chat);

		public void removeChat(long chatID, ChatRoomType room);

		public void removeAllChatsFromPlayer(long playerID);

		public void updateUser(BasicUserInfo user);

		public void receivedEmptyPMThread(PMThread thread);

		public void addPMRoom(PMRoomSummary pmRoom);

	}

	// lists of chat messages
	private List<ClientChat> globalChat;
	/**
	 * Holds the GUILD room's chats, as mapped by getChatForRoom.
	 */
	private List<ClientChat> kingdomChat;
	private List<ClientChat> guildWallChat;
	/**
	 * Holds the HERO_WALL room's chats.
	 */
	private List<ClientChat> heroChat;
	private List<ClientChat> vipChat;

	// list of chat lists
	private List<List<ClientChat>> chatLists;
	private Set<Long> blockedUsers;
	/**
	 * Keyed by the other user's ID, and capped by addPMRoom.
	 */
	private Map<Long, PMRoomSummary> pmRooms;

	/**
	 * Keyed by the other user's ID; addFriend replaces any earlier entry for that user.
	 */
	private Map<Long, Friend> friends;

	/**
	 * Last known name per player ID; checkNameUpdate compares against it to detect renames.
	 */
	private Map<Long, String> playerNameCache;

	// Time of the newest chat added
	private long mostRecentChatTime;
	/**
	 * Only stored and returned here; reset sets it back to 0.
	 */
	private long lastChatPreviewTime;

	/**
	 * Both keys get the current user ID appended, so each account on a device keeps its own saved
	 * room.
	 */
	private static final String LAST_CHAT_ROOM = "lastChatRoom";
	private static final String LAST_MESSAGE_USER_ID = "lastMessageUserID";

	/**
	 * Caps the number of stored chats per room; addChat falls back to 50 for any room not listed.
	 */
	private static final Map<ChatRoomType, Integer> MAX_HISTORY;

	public static final int MAX_VISIBLE_LIKES = 9999;

	static {
		MAX_HISTORY = new HashMap<>();
		MAX_HISTORY.put(ChatRoomType.GLOBAL, 50);
		MAX_HISTORY.put(ChatRoomType.GUILD, 100);
		MAX_HISTORY.put(ChatRoomType.GUILD_WALL, 50);
		MAX_HISTORY.put(ChatRoomType.HERO_WALL, 100);
		MAX_HISTORY.put(ChatRoomType.VIP, 50);
		MAX_HISTORY.put(ChatRoomType.PERSONAL_MESSAGE, 50);
	}

	/**
	 * A set, so a listener added twice is registered and notified once.
	 */
	private Set<SocialDataListener> dataListeners;

	public SocialDataManager() {
		dataListeners = new HashSet<>();
		lastChatPreviewTime = 0;
		mostRecentChatTime = 0;

		globalChat = new LinkedList<>();
		kingdomChat = new LinkedList<>();
		guildWallChat = new LinkedList<>();
		heroChat = new LinkedList<>();
		vipChat = new LinkedList<>();

		blockedUsers = new HashSet<>();
		pmRooms = new HashMap<>();
		friends = new HashMap<>();

		playerNameCache = new HashMap<>();

		// Personal messages have no list here, so the scans in updateName, blockUser and
		// initializeBlockedUsers never touch them.
		chatLists = new LinkedList<>();
		chatLists.add(globalChat);
		chatLists.add(kingdomChat);
		chatLists.add(guildWallChat);
		chatLists.add(heroChat);
		chatLists.add(vipChat);
	}

	/**
	 * Only non-sticky chats of the same type as the incoming chat may be trimmed from the guild
	 * wall.
	 */
	private boolean canRemoveGuildChat(ClientChat clientChat, ChatType type) {
		if (!isSticky(clientChat)) {
			if (clientChat.chat.type == type) {
				return true;
			}
		}
		return false;
	}

	private void checkNameUpdate(BasicUserInfo userInfo) {

		// Skips ID 0 and the current user, so your own name changes never trigger a rescan.
		if (userInfo.iD == 0
			|| userInfo.iD == RPG.app.getYourUser().getID()) {
			return;
		}

		String cachedName = playerNameCache.get(userInfo.iD);

		// The full rescan in updateName runs only for a player seen for the first time or under a
		// new name.
		if (cachedName == null
			|| !cachedName.equals(userInfo.name)) {
			updateName(userInfo);
		}
	}

	private int getLikes(Chat chat) {
		if (chat.extra.containsKey(ChatExtraType.LIKE_COUNT)) {
			try {
				// Caps the displayed count; for example "12000" becomes 9999, while a non-numeric
				// value is logged and falls through to 0.
				return Math.min(MAX_VISIBLE_LIKES, Integer.parseInt(chat.extra.get(ChatExtraType.LIKE_COUNT)));
			} catch (NumberFormatException e) {
				Gdx.app.error("SocialDataManager", "Like count format error " + chat.extra.get(ChatExtraType.LIKE_COUNT));
			}
		}
		return 0;
	}

	public static int getMaxHistory(ChatRoomType room) {
		// Only rooms listed in MAX_HISTORY may be passed; for any other room the null value fails
		// to unbox and throws NullPointerException.
		return MAX_HISTORY.get(room);
	}

	public static boolean isGuildOrWallChat(ClientChat clientChat) {
		return clientChat.chat.room == ChatRoomType.GUILD || clientChat.chat.room == ChatRoomType.GUILD_WALL;
	}

	public static boolean isGuildWall(ClientChat clientChat) {
		// True for the GUILD_WALL room and also for a GUILD room chat whose type is GUILD_WALL.
		return clientChat.chat.room == ChatRoomType.GUILD_WALL || (clientChat.chat.room == ChatRoomType.GUILD && clientChat.chat.type == ChatType.GUILD_WALL);
	}

	public static boolean isSticky(ClientChat clientChat) {
		// Join-guild requests are always sticky; otherwise the STICKY extra must parse as true,
		// which Boolean.valueOf does case-insensitively.
		if ((clientChat.chat.type == ChatType.JOIN_GUILD_REQUEST)
			|| (clientChat.chat.extra.containsKey(ChatExtraType.STICKY) && Boolean.valueOf(clientChat.chat.extra.get(ChatExtraType.STICKY)))) {
			return true;
		}
		return false;
	}

	/**
	 * Trims one entry from an over-full list. On the guild wall it removes the oldest non-sticky
	 * chat of the incoming type, and if none exists nothing is removed and the list stays over its
	 * cap. Other rooms drop the head, which is the oldest entry because addChat appends at the
	 * end.
	 */
	private void removeChat(Chat chat, List<ClientChat> list) {
		if (chat.room == ChatRoomType.GUILD_WALL) {
			for (int i = 0; i < list.size(); i++) {
				if (canRemoveGuildChat(list.get(i), chat.type)) {
					list.remove(i);
					break;
				}
			}
		} else {
			list.remove(0);
		}
	}

	public static void setSticky(ClientChat clientChat, boolean sticky) {
		// The local flag changes first, then the toggle is sent through ClientActionHelper.
		clientChat.chat.extra.put(ChatExtraType.STICKY, String.valueOf(sticky));
		ClientActionHelper.toggleChatSticky(clientChat.chat.chatID, clientChat.chat.room, sticky);
	}

	public static boolean shouldShowChatAppButton() {
		// Case-insensitive, so "true" and "TRUE" both enable the button.
		return "TRUE".equalsIgnoreCase(UserValues.getValue(UserValue.CHAT_APP_BUTTON));
	}

	public static boolean shouldShowChatAppImageLink() {
		return "TRUE".equalsIgnoreCase(UserValues.getValue(UserValue.CHAT_APP_IMAGE_LINK));
	}

	public static boolean shouldShowChatAppUpsell() {
		return false;
	}

	/**
	 * Copies the new user info into every stored chat from that player, that player's PM room
	 * summary and friend entry, and the name cache. Listeners get updateChat for each affected
	 * chat, then one updateUser.
	 */
	private void updateName(BasicUserInfo userInfo) {

		// update chat lists
		for (List<ClientChat> chatList : chatLists) {
			for (ClientChat clientChat : chatList) {
				// Compares by longValue so that two equal IDs held in different Long objects still
				// match.
				if (clientChat.chat.sender.iD.longValue() == userInfo.iD.longValue()) {
					clientChat.chat.sender = userInfo;
					for (SocialDataListener l : dataListeners) {
						l.updateChat(clientChat);
					}
				}
			}
		}

		// update PM entry
		PMRoomSummary room = pmRooms.get(userInfo.iD);
		if (room != null) {
			room.userInfo = userInfo;
		}

		// update friends
		Friend friend = friends.get(userInfo.iD);
		if (friend != null) {
			friend.otherUserInfo = userInfo;
		}

		playerNameCache.put(userInfo.iD, userInfo.name);

		for (SocialDataListener l : dataListeners) {
			l.updateUser(userInfo);
		}
	}

	// add chat assumes chat list is sorted old to new, with newest at end of list
	public void addChat(final Chat chat, boolean isNew, boolean clientCreated, long id) {
		// Chats from blocked senders are dropped before any name update or notification.
		if (isBlocked(chat.sender.iD)) {
			return;
		}

		checkNameUpdate(chat.sender);
		// Personal messages are never stored in a chat list; only the PM room summary changes and
		// the listeners are told.
		if (chat.room == ChatRoomType.PERSONAL_MESSAGE) {
			if (clientCreated) {
				// PM rooms are keyed by the other user's ID; if the given ID is ours, use the sender's
				long otherID = id == RPG.app.getYourUser().getID() ? chat.sender.iD : id;
				PMRoomSummary room = pmRooms.get(otherID);
				// A new room starts with one unread message, whether or not isNew is set. When the
				// partner is not the sender, the partner info is built from the name cache, so the
				// name is null if that player was never cached. addPMRoom is called with false, so
				// listeners get no addPMRoom here.
				if (room == null) {
					room = new PMRoomSummary();
					room.newestMessageTime = chat.time.getTime();
					room.unreadCount = 1;
					BasicUserInfo partnerInfo = chat.sender;
					if (otherID != chat.sender.iD) {
						partnerInfo = new BasicUserInfo();
						partnerInfo.iD = otherID;
						partnerInfo.name = playerNameCache.get(otherID);
					}
					room.userInfo = partnerInfo;
					addPMRoom(room, false);
				} else {
					// Only a new chat raises the unread count. In both branches newestMessageTime
					// is overwritten with this chat's time, not compared with the stored one.
					if (isNew) {
						room.newestMessageTime = chat.time.getTime();
						room.unreadCount += 1;
					} else {
						room.newestMessageTime = chat.time.getTime();
					}
				}
			}
			ClientChat clientChat = new ClientChat(chat, isNew, getLikes(chat));
			for (SocialDataListener l : dataListeners) {
				l.newChat(clientChat, clientCreated, id);
			}
			// Taking the max keeps a late, older chat from moving the time back; getNextChatTime
			// builds on this value.
			mostRecentChatTime = Math.max(mostRecentChatTime, chat.time.getTime());
			return;
		}

		// Rooms other than the five stored ones map to an immutable empty list, whose add throws
		// UnsupportedOperationException.
		List<ClientChat> chatList = getChatForRoom(chat.type, chat.room);

		if (chatList != null) {
			ClientChat clientChat = new ClientChat(chat, isNew, getLikes(chat));
			chatList.add(clientChat);

			// For example, the 101st GUILD chat pushes the list past its cap of 100, so removeChat
			// trims one entry.
			int maxHistory = MAX_HISTORY.containsKey(chat.room) ? MAX_HISTORY.get(chat.room) : 50; // If the room has no limit defined, use 50.
			if (chatList.size() > maxHistory) {
				removeChat(chat, chatList);
			}

			for (SocialDataListener l : dataListeners) {
				l.newChat(clientChat, clientCreated, 0);
			}

			mostRecentChatTime = Math.max(mostRecentChatTime, chat.time.getTime());
		}
	}

	/**
	 * Adds a local GUILD room notice whose time comes from getNextChatTime, so it sorts after the
	 * newest chat.
	 */
	public void addChatAppUpsell() {
		Chat chat = new Chat();
		chat.message = Strings.CHAT_APP_UPSELL_TEXT.toString();
		chat.time.setTime(getNextChatTime());
		chat.room = ChatRoomType.GUILD;
		chat.type = ChatType.CHAT_APP_UPSELL;

		addChat(chat, false, false, RPG.app.getYourUser().getID());
	}

	/**
	 * Builds a sticky DELETE_CHAT marker sent by the given user. Because clientCreated is false,
	 * no PM summary changes; only the listeners get newChat with the user's ID.
	 */
	public void addChatPMHide(BasicUserInfo fromInfo) {
		Chat chat = new Chat();
		chat.message = Strings.CHAT_DELETE_MESSAGE.toString();
		chat.time.setTime(TimeUtil.serverTimeNow());
		chat.room = ChatRoomType.PERSONAL_MESSAGE;
		chat.type = ChatType.DELETE_CHAT;
		chat.extra.put(ChatExtraType.STICKY, "true");
		chat.sender = fromInfo;

		addChat(chat, false, false, fromInfo.iD);
	}

	public void addFriend(Friend friend) {
		checkNameUpdate(friend.otherUserInfo);
		// Runs the name check before storing, so cached names and stored chats pick up a rename
		// carried by the friend data.
		friends.put(friend.otherUserInfo.iD, friend);
	}

	public void addPMRoom(PMRoomSummary room, boolean sendMessageToListeners) {
		pmRooms.put(room.userInfo.iD, room);
		// Eviction starts once the size passes PM_ROOM_LIMIT, read with 50 passed as the fallback
		// argument. The room just added is left out of the sort, so it is never the one dropped.
		// For example, with a limit of 50, the 51st room causes the last of the other 50 in
		// Comparators.PM_ROOM order to be removed.
		int limit = MathHelper.parseInt(UserValues.getValue(UserValue.PM_ROOM_LIMIT), 50);
		if (pmRooms.size() > limit) {
			// sort the other PM rooms and drop the last one
			LinkedList<PMRoomSummary> list = new LinkedList<>();
			for (PMRoomSummary roomSummary : pmRooms.values()) {
				if (roomSummary != room) {
					list.add(roomSummary);
				}
			}
			Collections.sort(list, Comparators.PM_ROOM);
			pmRooms.remove(list.getLast().userInfo.iD);
		}
		// Listeners hear of the room only when the caller asks; addChat passes false.
		if (sendMessageToListeners) {
			for (SocialDataListener l : dataListeners) {
				l.addPMRoom(room);
			}
		}
	}

	public void addPMThread(PMThread thread) {
		// The hide marker is added before the thread's chats.
		addChatPMHide(thread.otherUserInfo);
		User you = RPG.app.getYourUser();
		for (Chat chat : thread.chats) {
			// Chats from the other user take that user's info and guild and are passed with your
			// ID. Your own chats take your avatar, name and guild and are passed with the other
			// user's ID. Since clientCreated is false, these IDs reach only the listeners'
			// newChat. A chat counts as new only if it carries the FLAG_AS_NEW extra.
			if (chat.sender.iD.longValue() == thread.otherUserInfo.iD.longValue()) {
				chat.sender = thread.otherUserInfo;
				chat.guildInfo = thread.otherUserGuildInfo;
				addChat(chat, chat.extra.containsKey(ChatExtraType.FLAG_AS_NEW), false, you.getID());
			} else {
				chat.sender.avatar = you.getAvatar();
				chat.sender.name = you.getName();
				chat.guildInfo = RPG.app.getYourGuildInfo().basicInfo;
				addChat(chat, chat.extra.containsKey(ChatExtraType.FLAG_AS_NEW), false, thread.otherUserInfo.iD);
			}
		}
		// Only an empty thread triggers receivedEmptyPMThread.
		if (thread.chats.isEmpty()) {
			for (SocialDataListener l : dataListeners) {
				l.receivedEmptyPMThread(thread);
			}
		}
	}

	/**
	 * Adds a local rules notice to GLOBAL, timed after the newest chat.
	 */
	public void addRulesChat() {
		Chat chat = new Chat();
		chat.message = Strings.CHAT_RULES_ROW.toString();
		chat.time.setTime(getNextChatTime());
		chat.room = ChatRoomType.GLOBAL;
		chat.type = ChatType.RULES;

		addChat(chat, false, false, RPG.app.getYourUser().getID());
	}

	public void addSocialDataListener(SocialDataListener listener) {
		// Null and already-registered listeners are ignored. A new listener first gets clearChat
		// for every room, then the five stored lists; personal messages are not replayed.
		if (listener != null && !dataListeners.contains(listener)) {
			dataListeners.add(listener);

			for (ChatRoomType room : ChatRoomType.valuesCached()) {
				listener.clearChat(room);
			}

			listener.addChats(globalChat, false);
			listener.addChats(kingdomChat, false);
			listener.addChats(guildWallChat, false);
			listener.addChats(heroChat, false);
			listener.addChats(vipChat, false);
		}
	}

	public boolean blockUser(final long playerID) {
		int blockListLimit = MathHelper.parseInt(UserValues.getValue(UserValue.BLOCKED_LIST_LIMIT), 0);
		// When the limit resolves to 0, size >= 0 always holds, so every attempt shows the prompt
		// instead of blocking.
		if (blockedUsers.size() >= blockListLimit) {
			// Its single button opens BlockedPlayersWindow. The method returns false and sends
			// nothing.
			new OneButtonPrompt(Strings.BLOCKED_LIST_FULL_TITLE.toString(), true)
				.setInfo(Strings.BLOCKED_LIST_FULL_INFO)
				.setButtonText(Strings.BLOCKED_LIST_FULL_BUTTON)
				.setListener(new DecisionListener() {
					@Override
					public void onDecision(DecisionResult result) {
						if (result == DecisionResult.BUTTON_1) {
							new BlockedPlayersWindow().show();
						}
					}
				}).show();
			return false;
		}

		BlockUser msg = new BlockUser();
		msg.userID = playerID;
		RPG.app.getNetworkProvider().sendMessage(msg);
		blockedUsers.add(playerID);
		friends.remove(playerID);
		// Gives the new entry the next order number in the user's own blocked map; for example,
		// stored values {3, 5} give 6, and an empty map gives 1.
		int max = 0;
		for (Integer i : RPG.app.getYourUser().getExtra().blockedUsers.values()) {
			if (i > max) {
				max = i;
			}
		}
		RPG.app.getYourUser().getExtra().blockedUsers.put(playerID, max + 1);

		// Removes through the iterators so no ConcurrentModificationException is thrown while
		// purging the player's chats from all five lists.
		Iterator<List<ClientChat>> listIter = chatLists.iterator();
		while (listIter.hasNext()) {
			Iterator<ClientChat> iter = listIter.next().iterator();
			while (iter.hasNext()) {
				ClientChat clientChat = iter.next();
				if (clientChat.chat.sender.iD.equals(playerID)) {
					iter.remove();
				}
			}
		}

		for (SocialDataListener l : dataListeners) {
			l.removeAllChatsFromPlayer(playerID);
		}

		// Refreshes the chat dropdown only if one is currently in the popup stack.
		Actor actor = RPG.app.getScreenManager().getScreen().getPopupStack().findActor("ChatDropdown");
		if (actor instanceof ChatDropdown) {
			((ChatDropdown)actor).updateRooms();
		}

		return true;
	}

	public void clearChatRoom(ChatType chatType, ChatRoomType chatRoom) {
		// For PERSONAL_MESSAGE this clears an empty list, so the real effect is emptying pmRooms
		// below.
		getChatForRoom(chatType, chatRoom).clear();

		// Clear PM rooms if we're clearing the PM.
		if (chatRoom == ChatRoomType.PERSONAL_MESSAGE) {
			pmRooms.clear();
		}

		for (SocialDataListener l : dataListeners) {
			l.clearChat(chatRoom);
		}
	}

	public void clearFriends() {
		friends.clear();
	}

	public void clearNewStatus(ChatRoomType type, long pmRoomID) {
		// HERO_WALL falls to the default branch and is left unchanged. Clearing GUILD_WALL also
		// reports the view through ClientActionHelper. A personal message room only has its unread
		// count reset, and an unknown pmRoomID is ignored.
		switch(type) {
			case GLOBAL: {
				for (ClientChat chat : globalChat) {
					chat.isNew = false;
				}
			} break;
			case GUILD: {
				for (ClientChat chat : kingdomChat) {
					chat.isNew = false;
				}
			} break;
			case GUILD_WALL: {
				for (ClientChat chat : guildWallChat) {
					chat.isNew = false;
				}

				// report that the guild wall was viewed
				ClientActionHelper.viewedGuildWall();
			} break;
			case VIP: {
				for (ClientChat chat : vipChat) {
					chat.isNew = false;
				}
			} break;
			case PERSONAL_MESSAGE: {
				PMRoomSummary pmRoomSummary = RPG.app.getSocialDataManager().getPMRooms().get(pmRoomID);
				if (pmRoomSummary != null)
					pmRoomSummary.unreadCount = 0;
			} break;
			default: break;
		}
	}

	/**
	 * Removes every hero-wall chat whose chatID is 0. No listener is notified.
	 */
	public void clearTemporaryClientChats(UnitType unitType) {
		List<ClientChat> removeList = new ArrayList<>();
		for (ClientChat clientChat : heroChat) {
			if (clientChat.chat.chatID == 0) {
				removeList.add(clientChat);
			}
		}
		heroChat.removeAll(removeList);
	}

	public void ensurePlayerCached(BasicUserInfo userInfo) {
		// Adds a name only when the ID is absent, so unlike checkNameUpdate it never overwrites a
		// name or notifies listeners.
		if (!playerNameCache.containsKey(userInfo.iD)) {
			playerNameCache.put(userInfo.iD, userInfo.name);
		}
	}

	public int getBlockedUserSize() {
		return blockedUsers.size();
	}

	public String getCachedPlayerName(long playerID) {
		return playerNameCache.get(playerID);
	}

	public List<ClientChat> getChatForRoom(ChatType chatType, ChatRoomType chatRoom) {
		// PERSONAL_MESSAGE and any unlisted room share the immutable empty list.
		switch(chatRoom) {
			case GLOBAL: return globalChat;
			case GUILD: return kingdomChat;
			case GUILD_WALL: return guildWallChat;
			case HERO_WALL: return heroChat;
			case VIP: return vipChat;
			case PERSONAL_MESSAGE:
			default: return Collections.emptyList();
		}
	}

	public Friend getFriend(long playerID) {
		return friends.get(playerID);
	}

	public Collection<Friend> getFriends() {
		// Returns the map's live values view, so later friend changes show through it.
		return friends.values();
	}

	public long getLastChatPreviewTime() {
		return lastChatPreviewTime;
	}

	/**
	 * Gets the last chat room that was opened in the client
	 */
	public Pair<ChatRoomType, Long> getLastChatRoom() {
		// Defaults to GLOBAL and replaces it with the saved room whose ordinal matches; an ordinal
		// with no match keeps GLOBAL.
		ChatRoomType room = ChatRoomType.GLOBAL;
		long userID = RPG.app.getYourUser().getID();
		Preferences prefs = Gdx.app.getPreferences("rpgPrefs");
		if (prefs.contains(LAST_CHAT_ROOM + userID)) {
			for (ChatRoomType testRoom : ChatRoomType.valuesCached()) {
				if (testRoom.ordinal() == prefs.getInteger(LAST_CHAT_ROOM + userID)) {
					room = testRoom;
				}
			}
		}

		// read the last PM room ID, if one was saved
		long pmRoomID = 0;
		if (prefs.contains(LAST_MESSAGE_USER_ID + userID)) {
			pmRoomID = prefs.getLong(LAST_MESSAGE_USER_ID + userID);
		}
		// A personal message room is returned only with a nonzero saved ID that still has a
		// summary. For example, a saved chat with user 42 whose room was evicted gives (GLOBAL,
		// 0). Other rooms return the saved ID unchanged.
		if (room == ChatRoomType.PERSONAL_MESSAGE && pmRoomID == 0) {
			room = ChatRoomType.GLOBAL;
		}
		if (room == ChatRoomType.PERSONAL_MESSAGE && RPG.app.getSocialDataManager().getPMRooms().get(pmRoomID) == null) {
			room = ChatRoomType.GLOBAL;
			pmRoomID = 0;
		}

		return new Pair<>(room, pmRoomID);
	}

	/**
	 * HERO_WALL and PERSONAL_MESSAGE always count 0.
	 */
	public int getNewCount(ChatRoomType chatRoom) {
		int count = 0;
		if (chatRoom == ChatRoomType.GLOBAL) {
			for (ClientChat chat : globalChat) {
				if (chat.isNew) {
					++count;
				}
			}
		} else if (chatRoom == ChatRoomType.GUILD) {
			for (ClientChat chat : kingdomChat) {
				if (chat.isNew) {
					++count;
				}
			}
		} else if (chatRoom == ChatRoomType.VIP) {
			for (ClientChat chat : vipChat) {
				if (chat.isNew) {
					++count;
				}
			}
		} else if (chatRoom == ChatRoomType.GUILD_WALL) {
			for (ClientChat chat : guildWallChat) {
				if (chat.isNew) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * Returns a time just after the newest chat, but no earlier than 30 seconds before the current server time.
	 */
	public long getNextChatTime() {
		long serverTimeMinus30Seconds = TimeUtil.serverTimeNow() - TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
		// For example, with the server time at 100000 ms and the newest chat at 50000, the result
		// is max(50001, 70000) = 70000.
		return Math.max(mostRecentChatTime + 1, serverTimeMinus30Seconds);
	}

	public Map<Long, PMRoomSummary> getPMRooms() {
		return pmRooms;
	}

	public void handleHeroWall(HeroWall heroWall) {
		// IDs of stored posts are collected before the loop, so posts already held are replaced in
		// place, while the rest are appended as not new.
		List<Long> chatIDs = new ArrayList<>();
		for (ClientChat old : heroChat) {
			chatIDs.add(old.chat.chatID);
		}
		for (Chat chat : heroWall.posts) {
			if (chatIDs.contains(chat.chatID)) {
				updateChat(chat);
			} else {
				addChat(chat, false, false, 0);
			}
		}
	}

	public boolean hasPendingFriendRequest() {
		long yourID = RPG.app.getYourUser().getID();
		for (Friend friend : friends.values()) {
			// A pending request counts only when the status number matches the slot holding your
			// ID: PENDING_1 with userID1, or PENDING_2 with userID2.
			if ((friend.status == FriendStatus.PENDING_1 && friend.userID1 == yourID)
				|| (friend.status == FriendStatus.PENDING_2 && friend.userID2 == yourID)) {
					return true;
			}
		}
		return false;
	}

	public void initializeBlockedUsers(Set<Long> blockedUserIDs) {
		// Replaces the whole blocked set, then purges and notifies once per ID. Friends, the
		// server and the user's blocked map are left untouched.
		blockedUsers.clear();
		blockedUsers.addAll(blockedUserIDs);

		for (Long blocked : blockedUserIDs) {
			Iterator<List<ClientChat>> listIter = chatLists.iterator();
			while (listIter.hasNext()) {
				Iterator<ClientChat> iter = listIter.next().iterator();
				while (iter.hasNext()) {
					ClientChat clientChat = iter.next();
					if (clientChat.chat.sender.iD.equals(blocked)) {
						iter.remove();
					}
				}
			}

			for (SocialDataListener l : dataListeners) {
				l.removeAllChatsFromPlayer(blocked);
			}
		}
	}

	public boolean isBlocked(long otherID) {
		return blockedUsers.contains(otherID);
	}

	public boolean isFriend(long otherID) {
		Friend friend = friends.get(otherID);
		// Only APPROVED counts, so a pending entry returns false.
		return friend != null && friend.status == FriendStatus.APPROVED;
	}

	public void markRoomRead(ChatType chatType, ChatRoomType chatRoom) {
		for (ClientChat m : getChatForRoom(chatType, chatRoom)) {
			m.isNew = false;
		}
	}

	/**
	 * Searches the lists in a fixed order and stops at the first match. The return right after
	 * remove ends the loop before the iterator can throw ConcurrentModificationException.
	 */
	public void removeChat(long chatID) {
		for (ClientChat chat : globalChat) {
			if (chat.chat.chatID == chatID) {
				globalChat.remove(chat);
				for (SocialDataListener l : dataListeners) {
					l.removeChat(chatID, ChatRoomType.GLOBAL);
				}
				return;
			}
		}
		for (ClientChat chat : kingdomChat) {
			if (chat.chat.chatID == chatID) {
				kingdomChat.remove(chat);
				for (SocialDataListener l : dataListeners) {
					l.removeChat(chatID, ChatRoomType.GUILD);
				}
				return;
			}
		}
		for (ClientChat chat : guildWallChat) {
			if (chat.chat.chatID == chatID) {
				guildWallChat.remove(chat);
				for (SocialDataListener l : dataListeners) {
					l.removeChat(chatID, ChatRoomType.GUILD_WALL);
				}
				return;
			}
		}
		for (ClientChat chat : vipChat) {
			if (chat.chat.chatID == chatID) {
				vipChat.remove(chat);
				for (SocialDataListener l : dataListeners) {
					l.removeChat(chatID, ChatRoomType.VIP);
				}
				return;
			}
		}
		for (ClientChat chat : heroChat) {
			if (chat.chat.chatID == chatID) {
				heroChat.remove(chat);
				for (SocialDataListener l : dataListeners) {
					l.removeChat(chatID, ChatRoomType.HERO_WALL);
				}
				return;
			}
		}
	}

	/**
	 * No listener is told of the removal.
	 */
	public void removePMRoom(long playerID) {
		if (pmRooms.containsKey(playerID)) {
			pmRooms.remove(playerID);
		}
	}

	public void removeSocialDataListener(SocialDataListener listener) {
		dataListeners.remove(listener);
	}

	/** Clears all social data */
	public void reset() {
		globalChat.clear();
		kingdomChat.clear();
		guildWallChat.clear();
		heroChat.clear();
		vipChat.clear();

		blockedUsers.clear();
		pmRooms.clear();
		friends.clear();
		playerNameCache.clear();

		for (SocialDataListener l : dataListeners) {
			for (ChatRoomType room : ChatRoomType.valuesCached()) {
				l.clearChat(room);
			}
		}

		// mostRecentChatTime keeps its value, so getNextChatTime still places local notices after
		// the last chat seen.
		lastChatPreviewTime = 0;

	}

	public void setLastChatPreviewTime(long time) {
		lastChatPreviewTime = time;
	}

	public void setLastChatRoom(ChatRoomType lastChatRoom, long pmRoomID) {
		long userID = RPG.app.getYourUser().getID();
		Preferences prefs = Gdx.app.getPreferences("rpgPrefs");
		// The room is stored by ordinal, so reordering ChatRoomType would change what
		// getLastChatRoom reads back. flush writes the values to storage.
		prefs.putInteger(LAST_CHAT_ROOM + userID, lastChatRoom.ordinal());
		prefs.putLong(LAST_MESSAGE_USER_ID + userID, pmRoomID);
		prefs.flush();
	}

	public void unblockUser(long playerID) {
		// Updates only the local set and the server; chats removed when the player was blocked are
		// not restored here.
		blockedUsers.remove(playerID);
		UnblockUser msg = new UnblockUser();
		msg.userID = playerID;
		RPG.app.getNetworkProvider().sendMessage(msg);
	}

	public void updateChat(Chat updateChat) {
		boolean chatFound = false;
		List<ClientChat> list = getChatForRoom(updateChat.type, updateChat.room);

		if (list != null) {
			int i = 0;
			// Finds the stored chat by ID and replaces it at the same index, keeping its isNew
			// flag and recomputing likes. An unknown ID leaves the list unchanged and notifies no
			// one.
			for (i = 0; i < list.size(); ++i) {
				ClientChat old = list.get(i);
				if (old.chat.chatID.longValue() == updateChat.chatID.longValue()) {
					chatFound = true;
					break;
				}
			}
			if (chatFound) {
				ClientChat clientChat = new ClientChat(updateChat, list.remove(i).isNew, getLikes(updateChat));
				list.add(i, clientChat);

				for (SocialDataListener l : dataListeners) {
					l.updateChat(clientChat);
				}
			}
		}
	}

}
