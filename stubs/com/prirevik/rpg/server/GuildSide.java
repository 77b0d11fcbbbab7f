// Stand-in for the game server's guild side (a host this workplace lacks), which
// GameServerStandIn hands these requests on to: the guild's members and settings, each guild's
// crypt raids, each user's titan temple, the guilds' wars, the hero walls and the heroes posted
// for hire. Every answer is built from the request and the state kept here for the server's users
// and guilds; refusals name their ClientErrorCode. See stubs/README.md, "Game server stand-in".
package com.prirevik.rpg.server;

import com.prirevik.common.random.SeededRandom;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.crypt.CryptRaidStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.GeneralUnitStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.UnitStatsMath;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.data.war.GuildWarStats.GuildWarConstant;
import com.prirevik.rpg.game.logic.CryptRaidHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.MercenaryHelper;
import com.prirevik.rpg.game.logic.TitanTempleHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.MessageFrame;
import com.prirevik.rpg.network.messages.Action;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.AttackBase;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ClaimGuildWarRewards;
import com.prirevik.rpg.network.messages.ClaimInactiveGuild;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.CryptAttackResult;
import com.prirevik.rpg.network.messages.CryptLogData;
import com.prirevik.rpg.network.messages.CryptRaidAttack;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.CryptRaidMemberSummary;
import com.prirevik.rpg.network.messages.CryptRaidOpponentSummary;
import com.prirevik.rpg.network.messages.CryptRaidUpdate;
import com.prirevik.rpg.network.messages.DamageInfo;
import com.prirevik.rpg.network.messages.DemoteFromOfficer;
import com.prirevik.rpg.network.messages.EditGuild;
import com.prirevik.rpg.network.messages.ErrorResponse;
import com.prirevik.rpg.network.messages.ErrorType;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GetCryptRaid;
import com.prirevik.rpg.network.messages.GetHeroWall;
import com.prirevik.rpg.network.messages.GetTitanTempleData;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.GuildWarAttack;
import com.prirevik.rpg.network.messages.GuildWarFightComplete;
import com.prirevik.rpg.network.messages.GuildWarRankingRow;
import com.prirevik.rpg.network.messages.GuildWarRankings;
import com.prirevik.rpg.network.messages.GuildWarRewardClaimStatus;
import com.prirevik.rpg.network.messages.GuildWarStatus;
import com.prirevik.rpg.network.messages.HeroBattleData;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.HeroWall;
import com.prirevik.rpg.network.messages.HeroesForHire;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.KickFromGuild;
import com.prirevik.rpg.network.messages.Lineup;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.PlayerTempleRow;
import com.prirevik.rpg.network.messages.PromoteToOfficer;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RemoveInProgressTempleAttack;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.StartCryptRaidAttack;
import com.prirevik.rpg.network.messages.StartCryptRaidAttackResponse;
import com.prirevik.rpg.network.messages.StartGuildWarAttack;
import com.prirevik.rpg.network.messages.StartGuildWarAttackResponse;
import com.prirevik.rpg.network.messages.StartTempleAttackResponse;
import com.prirevik.rpg.network.messages.SuccessResponse;
import com.prirevik.rpg.network.messages.TitanTempleAttack;
import com.prirevik.rpg.network.messages.TitanTempleAttackOutcome;
import com.prirevik.rpg.network.messages.TitanTempleData;
import com.prirevik.rpg.network.messages.TitanTempleInviteData;
import com.prirevik.rpg.network.messages.TitanTempleRoundData;
import com.prirevik.rpg.network.messages.TitanTempleSummary;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserGuildUpdate;
import com.prirevik.rpg.network.messages.WarBattle;
import com.prirevik.rpg.network.messages.WarBattleResult;
import com.prirevik.rpg.network.messages.WarFight;
import com.prirevik.rpg.network.messages.WarGuildProgress;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarLogs;
import com.prirevik.rpg.network.messages.WarMemberInfo;
import com.prirevik.rpg.network.messages.WarMembers;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.network.messages.WarResult;
import com.prirevik.rpg.network.messages.WarState;
import com.prirevik.rpg.network.messages.WarSummary;
import com.prirevik.rpg.server.GameServerStandIn.UserState;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class GuildSide {
    /** A gold skull is worth this many white ones. */
    static final int GOLD_SKULL_POINTS = 2;
    /** The crypt's lineups and the temple's minion waves are five strong, as the client's lineups are. */
    static final int LINEUP_SIZE = 5;
    /** Titans in a temple, and how long a temple stands. */
    static final int TEMPLE_TITANS = 5;
    static final long TEMPLE_LIFETIME = TimeUtil.MILLIS_PER_DAY;
    /** The guild mates a temple's owner may invite for free, and the gold each further invite costs. */
    static final int FREE_TEMPLE_INVITES = 3;
    static final int TEMPLE_INVITE_COST = 5000;
    /** The temple's rewards: chest rolls. */
    static final ItemType[] TEMPLE_REWARDS = {ItemType.SILVER_CHEST_ROLL_X1, ItemType.GOLD_CHEST_ROLL_X1,
            ItemType.PURPLE_CHEST_ROLL_X1, ItemType.ORANGE_CHEST_ROLL_X1};

    private final GameServerStandIn server;
    /** Each logged-in user's connection, for what the server tells them unasked. */
    private final Map<Long, DataOutputStream> connections = new HashMap<Long, DataOutputStream>();
    /** Each guild's latest crypt raid. */
    private final Map<Long, CryptRaid> raids = new HashMap<Long, CryptRaid>();
    /** Each user's titan temple, by the owner's ID. */
    private final Map<Long, Temple> temples = new HashMap<Long, Temple>();
    /** Each guild's place in the wars. */
    private final Map<Long, GuildWar> wars = new LinkedHashMap<Long, GuildWar>();
    /** Each user's battle and war results not yet seen or claimed. */
    private final Map<Long, List<WarBattleResult>> battleResults = new HashMap<Long, List<WarBattleResult>>();
    private final Map<Long, List<WarResult>> warResults = new HashMap<Long, List<WarResult>>();
    /** Each guild's heroes posted for hire, by the guild's ID. */
    private final Map<Long, List<MercenaryHeroData>> heroesForHire = new HashMap<Long, List<MercenaryHeroData>>();
    /** The users who like each hero wall post, by the post's ID. */
    private final Map<String, Set<Long>> heroWallLikes = new HashMap<String, Set<Long>>();
    private long nextID = 1;
    /** Set while wars end, so that what their end tells users does not end them again. */
    private boolean endingWars;

    GuildSide(final GameServerStandIn server) {
        this.server = server;
        // The wars keep time: each second, those whose time is over end, and when a war begins
        // every guild hears of it and of the sign-up for the next.
        Thread clock = new Thread(new Runnable() {
            @Override
            public void run() {
                long war = now() / warLength();
                while (true) {
                    try {
                        Thread.sleep(TimeUtil.MILLIS_PER_SECOND);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (server) {
                        endWars();
                        if (war != now() / warLength()) {
                            war = now() / warLength();
                            for (GuildInfo guild : new ArrayList<GuildInfo>(server.guilds.values())) {
                                tellWarMembers(guild);
                            }
                        }
                    }
                }
            }
        }, "war clock");
        clock.setDaemon(true);
        clock.start();
    }

    /**
     * The user logged in on this connection, and is active now; the user's temple is renewed once
     * it has stood its time.
     */
    void connected(UserState user, DataOutputStream out) {
        synchronized (server) {
            connections.put(user.info.basicInfo.iD, out);
            user.info.basicInfo.userLastActive = now();
            temple(user);
        }
    }

    boolean serves(NetworkMessage request) {
        return request instanceof PromoteToOfficer || request instanceof DemoteFromOfficer || request instanceof KickFromGuild
                || request instanceof ClaimInactiveGuild || request instanceof EditGuild || request instanceof GetCryptRaid
                || request instanceof StartCryptRaidAttack || request instanceof CryptRaidAttack || request instanceof GetTitanTempleData
                || request instanceof TitanTempleAttack || request instanceof StartGuildWarAttack || request instanceof GuildWarAttack
                || request instanceof ClaimGuildWarRewards || request instanceof GetHeroWall;
    }

    /** The messages that answer one of the requests this side {@link #serves}. */
    List<NetworkMessage> answer(UserState user, NetworkMessage request) {
        List<NetworkMessage> responses = new ArrayList<NetworkMessage>();
        if (request instanceof PromoteToOfficer) {
            PromoteToOfficer promote = (PromoteToOfficer) request;
            responses.addAll(changeRole(user, promote.userToPromote, promote.currentClientRole, true));
        } else if (request instanceof DemoteFromOfficer) {
            DemoteFromOfficer demote = (DemoteFromOfficer) request;
            responses.addAll(changeRole(user, demote.userToDemote, demote.currentClientRole, false));
        } else if (request instanceof KickFromGuild) {
            responses.add(kick(user, ((KickFromGuild) request).userToKick));
        } else if (request instanceof ClaimInactiveGuild) {
            responses.addAll(claimGuild(user, ((ClaimInactiveGuild) request).guildID));
        } else if (request instanceof EditGuild) {
            responses.add(editGuild(user, (EditGuild) request));
        } else if (request instanceof GetCryptRaid) {
            GuildInfo guild = guildOf(user);
            responses.add(guild == null ? refusal(ClientErrorCode.CRYPT_RAID_NOT_IN_GUILD) : cryptRaidData(user, guild));
        } else if (request instanceof StartCryptRaidAttack) {
            responses.add(startCryptAttack(user, (StartCryptRaidAttack) request));
        } else if (request instanceof CryptRaidAttack) {
            responses.add(cryptAttack(user, ((CryptRaidAttack) request).base));
            if (guildOf(user) != null) {
                // The raid as it now stands, for the user's own scores and heroes left.
                responses.add(cryptRaidData(user, guildOf(user)));
            }
        } else if (request instanceof GetTitanTempleData) {
            Temple temple = templeByID(((GetTitanTempleData) request).templeID);
            responses.add(temple == null ? refusal(ClientErrorCode.TITAN_TEMPLE_EXPIRED) : temple.data(user));
        } else if (request instanceof TitanTempleAttack) {
            responses.addAll(templeAttack(user, (TitanTempleAttack) request));
        } else if (request instanceof StartGuildWarAttack) {
            responses.add(startWarAttack(user, (StartGuildWarAttack) request));
        } else if (request instanceof GuildWarAttack) {
            responses.addAll(warAttack(user, ((GuildWarAttack) request).base));
        } else if (request instanceof ClaimGuildWarRewards) {
            responses.add(claimWarRewards(user, (ClaimGuildWarRewards) request));
        } else if (request instanceof GetHeroWall) {
            HeroWall wall = new HeroWall();
            wall.heroType = ((GetHeroWall) request).heroType;
            String heroType = String.valueOf(wall.heroType.ordinal());
            for (Chat chat : server.chats) {
                if (chat.room == ChatRoomType.HERO_WALL && heroType.equals(chat.extra.get(ChatExtraType.HERO_TYPE))) {
                    wall.posts.add(chat);
                }
            }
            responses.add(wall);
        }
        return responses;
    }

    /** Applies the guild side's actions; returns the updates that tell the client. */
    List<NetworkMessage> applyAction(UserState user, Action action) {
        List<NetworkMessage> updates = new ArrayList<NetworkMessage>();
        String id = action.extra.get(ActionExtraType.ID);
        // What the user does keeps the user seen as active in the guild.
        user.info.basicInfo.userLastActive = now();
        switch (action.command) {
            case DISBAND_GUILD:
                updates.add(disband(user));
                break;
            case LIKE_HERO_WALL_POST:
            case UNLIKE_HERO_WALL_POST:
                // A user's like counts once, and only a like counted is taken back.
                Set<Long> likers = heroWallLikes.get(id);
                if (likers == null) {
                    likers = new HashSet<Long>();
                    heroWallLikes.put(id, likers);
                }
                boolean like = action.command == CommandType.LIKE_HERO_WALL_POST;
                if (like ? likers.add(user.info.basicInfo.iD) : likers.remove(user.info.basicInfo.iD)) {
                    for (Chat chat : server.chats) {
                        if (chat.chatID.toString().equals(id)) {
                            String likes = chat.extra.get(ChatExtraType.LIKE_COUNT);
                            int count = (likes == null ? 0 : Integer.parseInt(likes)) + (like ? 1 : -1);
                            chat.extra.put(ChatExtraType.LIKE_COUNT, String.valueOf(Math.max(0, count)));
                        }
                    }
                }
                break;
            case START_TITAN_TEMPLE_ATTACK:
                updates.add(startTempleAttack(user, templeByID(Long.parseLong(id)), UnitType.valueOf(action.extra.get(ActionExtraType.TYPE))));
                break;
            case GET_TITAN_TEMPLE_INVITES:
                updates.add(templeInvites(templeByID(Long.parseLong(id))));
                break;
            case SEND_TITAN_TEMPLE_INVITE:
                // As TempleInviteScreen sends it: the temple as the ID, the member as the index, the gold paid as the count.
                updates.add(templeInvite(user, templeByID(Long.parseLong(id)), Long.parseLong(action.extra.get(ActionExtraType.INDEX)),
                        Integer.parseInt(action.extra.get(ActionExtraType.COUNT))));
                break;
            case CLAIM_TITAN_TEMPLE_REWARD:
                updates.add(claimTempleReward(user, templeByID(Long.parseLong(id)), UnitType.valueOf(action.extra.get(ActionExtraType.TYPE))));
                break;
            case REQUEST_WAR_INFO:
                updates.add(warInfo(user));
                break;
            case REGISTER_FOR_WAR:
                updates.add(registerForWar(user));
                break;
            case START_WAR_BATTLE:
                updates.add(startWarBattle(user));
                break;
            case SURRENDER_WAR_BATTLE:
                updates.add(surrenderWarBattle(user));
                break;
            case VIEW_BATTLE_RESULTS:
                for (WarBattleResult result : results(battleResults, user)) {
                    if (result.battleID.toString().equals(id)) {
                        result.unviewed = false;
                    }
                }
                break;
            case OPT_OUT_OF_WAR:
                updates.add(optOut(user, Long.parseLong(id), Boolean.parseBoolean(action.extra.get(ActionExtraType.FORCE))));
                break;
            case REQUEST_WAR_MEMBERS:
                updates.add(warMembers(user));
                break;
            case REQUEST_WAR_LOGS:
                updates.add(warLogs(user));
                break;
            case GET_GUILD_WAR_RANKINGS:
                updates.add(warRankings(user));
                break;
            case GET_HEROES_FOR_HIRE:
                updates.add(heroesForHire(user, Boolean.parseBoolean(action.extra.get(ActionExtraType.ENTRY_POINT))));
                break;
            case POST_HERO:
                postHero(user, action.heroType);
                break;
            case HIRE_HERO:
                hireHero(user, Long.parseLong(id), action.heroType, GameMode.valueOf(action.extra.get(ActionExtraType.LEVEL)));
                break;
            default:
                break;
        }
        for (NetworkMessage update : new ArrayList<NetworkMessage>(updates)) {
            if (update instanceof WarInfo) {
                // The client keeps the war's red dots apart: they go along with the war.
                updates.add(((WarInfo) update).redDotInfo);
            }
        }
        return updates;
    }

    /** A post on a hero's wall names the hero; a post with heroes lists them as the server knows them. */
    void posted(UserState user, SendChat send, Chat chat) {
        if (send.room == ChatRoomType.HERO_WALL && send.heroType != null) {
            chat.extra.put(ChatExtraType.HERO_TYPE, String.valueOf(send.heroType.ordinal()));
            chat.extra.put(ChatExtraType.LIKE_COUNT, "1");
        }
        for (UnitType type : send.heroes.heroes) {
            chat.heroes.lineup.add(heroData(user, type, chat.heroes.lineup.size() + 1));
        }
    }

    /** A member's war defense changes who may fight the war: the guild's members see the war anew. */
    void lineupSet(UserState user, HeroLineupType type) {
        GuildInfo guild = guildOf(user);
        if (guild != null && WarHelper.WAR_DEFENSE_LINEUPS.contains(type)) {
            tellWarMembers(guild);
        }
    }

    /** A refusal the user sees: its message is the code, which the client puts in the user's words. */
    static ErrorResponse refusal(ClientErrorCode code) {
        ErrorResponse error = new ErrorResponse();
        error.errorMessage = code.name();
        error.errorType = ErrorType.DEFAULT;
        error.forceShowMessage = true;
        return error;
    }

    // ---- the guild's members and settings ----

    private GuildInfo guildOf(UserState user) {
        return server.guilds.get(user.info.basicInfo.guildID);
    }

    private static GuildRole role(UserState user) {
        return user.info.basicInfo.guildRole;
    }

    private UserGuildUpdate roleUpdate(UserState user, GuildRole role) {
        user.info.basicInfo.guildRole = role;
        UserGuildUpdate update = new UserGuildUpdate();
        update.guildID = user.info.basicInfo.guildID;
        update.guildRole = role;
        update.guildInfo = guildOf(user);
        return update;
    }

    /** Moves a member one rank up or down; a new ruler leaves the old one a rank below. */
    private List<NetworkMessage> changeRole(UserState user, long targetID, GuildRole clientRole, boolean promote) {
        GuildInfo guild = guildOf(user);
        UserState target = server.users.get(targetID);
        if (guild == null || target == null || !guild.basicInfo.iD.equals(target.info.basicInfo.guildID)) {
            return Collections.<NetworkMessage>singletonList(refusal(ClientErrorCode.NOT_IN_GUILD));
        }
        if (clientRole != role(target)) {
            return Collections.<NetworkMessage>singletonList(refusal(ClientErrorCode.GUILD_RANK_OUT_OF_SYNC));
        }
        if (promote ? !GuildHelper.canPromote(role(user), role(target)) : !GuildHelper.canDemote(role(user), role(target))) {
            return Collections.<NetworkMessage>singletonList(refusal(promote ? ClientErrorCode.CANT_PROMOTE_THAT_RANK : ClientErrorCode.CANT_DEMOTE_THAT_RANK));
        }
        List<NetworkMessage> responses = new ArrayList<NetworkMessage>();
        GuildRole newRole = promote ? GuildHelper.getNextHigherRole(role(target)) : GuildHelper.getNextLowerRole(role(target));
        push(target, roleUpdate(target, newRole));
        if (newRole == GuildRole.RULER) {
            responses.add(roleUpdate(user, GuildHelper.getNextLowerRole(GuildRole.RULER)));
        }
        responses.add(server.extendedGuildInfo(guild));
        return responses;
    }

    private NetworkMessage kick(UserState user, long targetID) {
        GuildInfo guild = guildOf(user);
        UserState target = server.users.get(targetID);
        if (guild == null || target == null || !guild.basicInfo.iD.equals(target.info.basicInfo.guildID)) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        if (!GuildHelper.canKickMember(role(user), role(target))) {
            return refusal(ClientErrorCode.CANT_KICK_HIGHER_MEMBERS);
        }
        push(target, server.setGuild(target, null, GuildRole.NONE));
        return server.extendedGuildInfo(guild);
    }

    /** An officer or champion takes the rule of a guild whose ruler has been away for the role's time. */
    private List<NetworkMessage> claimGuild(UserState user, long guildID) {
        GuildInfo guild = server.guilds.get(guildID);
        long awayNeeded = GuildHelper.getClaimLeaderInactiveTime(role(user));
        if (guild == null || !guild.basicInfo.iD.equals(user.info.basicInfo.guildID) || awayNeeded < 0) {
            return Collections.<NetworkMessage>singletonList(refusal(ClientErrorCode.CANT_CLAIM_THIS_GUILD));
        }
        for (UserState member : server.members(guild)) {
            if (role(member) == GuildRole.RULER) {
                if (now() - member.info.basicInfo.userLastActive < awayNeeded) {
                    return Collections.<NetworkMessage>singletonList(refusal(ClientErrorCode.CANT_CLAIM_THIS_GUILD));
                }
                push(member, roleUpdate(member, GuildHelper.getNextLowerRole(GuildRole.RULER)));
            }
        }
        List<NetworkMessage> responses = new ArrayList<NetworkMessage>();
        responses.add(roleUpdate(user, GuildRole.RULER));
        responses.add(server.extendedGuildInfo(guild));
        return responses;
    }

    /** Each setting that changes must be one the user's role may edit; the guild's members hear of it. */
    private NetworkMessage editGuild(UserState user, EditGuild edit) {
        GuildInfo guild = server.guilds.get(edit.guildID);
        if (guild == null) {
            return refusal(ClientErrorCode.GUILD_DOES_NOT_EXIST);
        }
        GuildRole role = role(user);
        if (!guild.basicInfo.iD.equals(user.info.basicInfo.guildID)) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        if (!edit.motto.equals(guild.motto) && !GuildHelper.canEditDescription(role)
                || edit.newMemberPolicy != guild.newMemberPolicy && !GuildHelper.canEditGuildPrivacy(role)
                || !edit.minLevel.equals(guild.minTeamLevel) && !GuildHelper.canEditMinTeamLevel(role)
                || !edit.country.equals(guild.country) && !GuildHelper.canEditCountry(role)
                || !edit.timeZone.equals(guild.timeZone) && !GuildHelper.canEditTimeZone(role)
                || !edit.cryptDifficulty.equals(guild.cryptDifficulty) && !GuildHelper.canEditCryptDifficulty(role)) {
            return refusal(ClientErrorCode.GUILD_SETTINGS_PERMISSION_ERROR);
        }
        if (edit.emblem != guild.basicInfo.emblem && !GuildHelper.canEditEmblem(role)) {
            return refusal(ClientErrorCode.ONLY_RULER_CAN_EDIT_GUILD_EMBLEM);
        }
        if (!edit.cryptDifficulty.equals(guild.cryptDifficulty) && (edit.cryptDifficulty < 1 || edit.cryptDifficulty > guild.highestCryptDifficulty)) {
            return refusal(ClientErrorCode.CRYPT_DIFFICULTY_TOO_HIGH);
        }
        guild.motto = edit.motto;
        guild.newMemberPolicy = edit.newMemberPolicy;
        guild.minTeamLevel = edit.minLevel;
        guild.basicInfo.emblem = edit.emblem;
        guild.country = edit.country;
        guild.timeZone = edit.timeZone;
        guild.cryptDifficulty = edit.cryptDifficulty;
        for (UserState member : server.members(guild)) {
            if (member != user) {
                push(member, guild);
            }
        }
        return guild;
    }

    /** The ruler ends the guild: every member leaves it, and it is gone. */
    private NetworkMessage disband(UserState user) {
        GuildInfo guild = guildOf(user);
        if (guild == null) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        if (!GuildHelper.canDisband(role(user))) {
            return refusal(ClientErrorCode.ONLY_RULER_CAN_DISBAND);
        }
        for (UserState member : server.members(guild)) {
            if (member != user) {
                push(member, server.setGuild(member, null, GuildRole.NONE));
            }
        }
        UserGuildUpdate update = server.setGuild(user, null, GuildRole.NONE);
        server.guilds.remove(guild.basicInfo.iD);
        raids.remove(guild.basicInfo.iD);
        wars.remove(guild.basicInfo.iD);
        return update;
    }

    // ---- heroes as the server knows them ----

    /** The heroes the server knows the user holds: those of the user's kept state and of the lineups the user set. */
    private static Set<UnitType> knownHeroes(UserState user) {
        Set<UnitType> heroes = EnumSet.noneOf(UnitType.class);
        heroes.addAll(user.extra.heroes.keySet());
        for (HeroLineup lineup : user.lineups.values()) {
            heroes.addAll(lineup.heroes);
        }
        heroes.remove(UnitType.DEFAULT);
        return heroes;
    }

    /** The user's hero as kept here, else the hero at its first rarity and the user's team level. */
    private static HeroData heroData(UserState user, UnitType type, int heroNum) {
        HeroData kept = user.extra.heroes.get(type);
        return kept != null ? kept : plainHero(type, user.info.basicInfo.teamLevel, heroNum);
    }

    private static HeroData plainHero(UnitType type, int level, int heroNum) {
        HeroData hero = new HeroData();
        hero.type = type;
        hero.level = Math.max(1, level);
        hero.rarity = Rarity.WHITE;
        hero.stars = Math.max(1, UnitStats.getStartingStars(type));
        hero.heroNum = heroNum;
        return hero;
    }

    private static int power(HeroData hero) {
        return UnitStats.getPower(ClientNetworkStateConverter.getHero(hero));
    }

    private static int maxHP(HeroData hero) {
        return (int) UnitStatsMath.getStat(ClientNetworkStateConverter.getHero(hero), StatType.MAX_HP, UnitStatsMath.CONFIG_ALL);
    }

    private static HeroSummary summary(HeroData hero) {
        HeroSummary summary = new HeroSummary();
        summary.type = hero.type;
        summary.rarity = hero.rarity;
        summary.level = hero.level;
        summary.stars = hero.stars;
        summary.isLegendary = hero.isLegendary;
        summary.skin = hero.skin;
        return summary;
    }

    /** The heroes with what is left of them in the mode; a hero with no kept health is whole. */
    private static LineupSummary lineupSummary(List<HeroData> heroes, GameMode mode) {
        LineupSummary lineup = new LineupSummary();
        for (HeroData hero : heroes) {
            ExtendedHeroSummary extended = new ExtendedHeroSummary();
            extended.summary = summary(hero);
            HeroBattleData battle = hero.modePersistentData.get(mode);
            extended.health = battle == null || battle.health < 0 ? maxHP(hero) : battle.health;
            extended.energy = battle == null ? 0 : Math.max(0, battle.energy);
            lineup.lineup.add(extended);
            lineup.power += power(hero);
        }
        return lineup;
    }

    /** {@code count} different units of the types, drawn with the random. */
    private static List<UnitType> draw(List<UnitType> types, int count, SeededRandom random) {
        List<UnitType> drawn = new ArrayList<UnitType>(types);
        Collections.shuffle(drawn, random);
        return new ArrayList<UnitType>(drawn.subList(0, Math.min(count, drawn.size())));
    }

    private static List<UnitType> heroTypes() {
        return new ArrayList<UnitType>(EnumSet.copyOf(GeneralUnitStats.get().getHeroes()));
    }

    private static int averageTeamLevel(List<UserState> users) {
        int sum = 0;
        for (UserState each : users) {
            sum += each.info.basicInfo.teamLevel;
        }
        return users.isEmpty() ? 1 : sum / users.size();
    }

    // ---- the crypt raid ----

    /** A guild's crypt raid, as the server keeps it: its legions, members, log and score. */
    static final class CryptRaid {
        long start;
        long end;
        int difficulty;
        int score;
        boolean won;
        final List<Legion> legions = new ArrayList<Legion>();
        final Map<Long, CryptRaidMemberSummary> members = new LinkedHashMap<Long, CryptRaidMemberSummary>();
        final Map<Long, Set<UnitType>> heroesUsed = new HashMap<Long, Set<UnitType>>();
        final List<CryptLogData> log = new ArrayList<CryptLogData>();
        /** The attacks being fought, by the attacker's ID. */
        final Map<Long, StartCryptRaidAttack> attacks = new HashMap<Long, StartCryptRaidAttack>();

        int maxScore() {
            return legions.size() * 3 * GOLD_SKULL_POINTS + legions.size();
        }
    }

    /** One opposing legion: three lineups, one for each skull taken from it. */
    static final class Legion {
        int rank;
        int skulls;
        boolean attacked;
        final List<List<HeroData>> lineups = new ArrayList<List<HeroData>>();
    }

    /**
     * The guild's raid: raids run each day from the raid start to its end in the guild's time
     * zone. A raid begins with the first call in its hours and holds the members of that moment,
     * against legions drawn for the guild and that day, as many as the difficulty and member
     * count give, at the members' team level. Null before the guild's first raid.
     */
    private CryptRaid cryptRaid(GuildInfo guild) {
        long now = now();
        TimeZone zone = TimeZone.getTimeZone(guild.timeZone.isEmpty() ? "GMT" : guild.timeZone);
        long dayStart = TimeUtil.computeTimeForDay(CryptRaidHelper.RAID_START_OFFSET, now, TimeUtil.getTimeZoneOffset(zone));
        CryptRaid raid = raids.get(guild.basicInfo.iD);
        if (now < dayStart || raid != null && (raid.end > now || raid.start >= dayStart)) {
            return raid;
        }
        raid = new CryptRaid();
        raid.start = dayStart;
        raid.end = dayStart + CryptRaidHelper.RAID_DURATION;
        raid.difficulty = guild.cryptDifficulty;
        List<UserState> members = server.members(guild);
        for (UserState member : members) {
            CryptRaidMemberSummary summary = new CryptRaidMemberSummary();
            summary.user = member.info.basicInfo;
            raid.members.put(member.info.basicInfo.iD, summary);
            // The raid's results are the member's to view once it ends (the flag comes with the login).
            member.model.setFlag(UserFlag.VIEWED_CRYPT_RESULTS, false);
        }
        int level = averageTeamLevel(members);
        SeededRandom random = new SeededRandom(guild.basicInfo.iD * 31 + dayStart);
        List<UnitType> heroTypes = heroTypes();
        int legions = CryptRaidStats.getNumberOfLegions(ModeDifficulty.get(raid.difficulty), members.size());
        for (int rank = 1; rank <= legions; rank++) {
            Legion legion = new Legion();
            legion.rank = rank;
            for (int stage = 0; stage < 3; stage++) {
                List<HeroData> lineup = new ArrayList<HeroData>();
                for (UnitType type : draw(heroTypes, LINEUP_SIZE, random)) {
                    HeroData hero = plainHero(type, level, lineup.size() + 1);
                    HeroBattleData battle = new HeroBattleData();
                    battle.health = maxHP(hero);
                    hero.modePersistentData.put(GameMode.CRYPT, battle);
                    lineup.add(hero);
                }
                legion.lineups.add(lineup);
            }
            raid.legions.add(legion);
        }
        raids.put(guild.basicInfo.iD, raid);
        return raid;
    }

    private CryptRaidOpponentSummary opponentSummary(Legion legion) {
        CryptRaidOpponentSummary opponent = new CryptRaidOpponentSummary();
        opponent.rank = legion.rank;
        opponent.skullCount = legion.skulls;
        opponent.attackInProgress = legion.attacked;
        for (List<HeroData> lineup : legion.lineups) {
            opponent.lineups.add(lineupSummary(lineup, GameMode.CRYPT));
        }
        return opponent;
    }

    /** The member's summary, with the heroes the member has left for this raid. */
    private CryptRaidMemberSummary memberSummary(CryptRaid raid, long userID) {
        CryptRaidMemberSummary summary = raid.members.get(userID);
        UserState member = server.users.get(userID);
        Set<UnitType> used = raid.heroesUsed.containsKey(userID) ? raid.heroesUsed.get(userID) : Collections.<UnitType>emptySet();
        summary.totalHeroes = 0;
        summary.heroesLeft = 0;
        summary.powerLeft = 0;
        for (UnitType type : knownHeroes(member)) {
            summary.totalHeroes++;
            if (!used.contains(type)) {
                summary.heroesLeft++;
                summary.powerLeft += power(heroData(member, type, 0));
            }
        }
        return summary;
    }

    private CryptRaidData cryptRaidData(UserState user, GuildInfo guild) {
        CryptRaid raid = cryptRaid(guild);
        CryptRaidData data = new CryptRaidData();
        data.difficulty = guild.cryptDifficulty;
        data.perMemberAttackLimit = guild.cryptMaxAttacks;
        data.goldSkullPoints = GOLD_SKULL_POINTS;
        long now = now();
        TimeZone zone = TimeZone.getTimeZone(guild.timeZone.isEmpty() ? "GMT" : guild.timeZone);
        long dayStart = TimeUtil.computeTimeForDay(CryptRaidHelper.RAID_START_OFFSET, now, TimeUtil.getTimeZoneOffset(zone));
        data.nextRaidStartTime = now < dayStart ? dayStart : dayStart + CryptRaidHelper.DAY;
        if (raid == null) {
            return data;
        }
        data.raidStartTime = raid.start;
        data.raidEndTime = raid.end;
        data.difficulty = raid.difficulty;
        data.maxScore = raid.maxScore();
        data.currentScore = raid.score;
        data.cryptRaidScoringInfo.completionSkulls = raid.legions.size();
        long userID = user.info.basicInfo.iD;
        data.youAreInRaid = raid.members.containsKey(userID);
        for (Long memberID : raid.members.keySet()) {
            CryptRaidMemberSummary member = memberSummary(raid, memberID);
            data.members.add(member);
            if (memberID == userID) {
                data.yourScore = member.score;
                data.yourGoldSkulls = member.goldSkulls;
                data.yourWhiteSkulls = member.whiteSkulls;
                data.yourHeroesLeft = member.heroesLeft;
                data.yourTotalHeroes = member.totalHeroes;
            }
        }
        for (Legion legion : raid.legions) {
            data.opponents.add(opponentSummary(legion));
        }
        data.log.addAll(raid.log);
        return data;
    }

    private static Legion legion(CryptRaid raid, int rank) {
        for (Legion legion : raid.legions) {
            if (legion.rank == rank) {
                return legion;
            }
        }
        return null;
    }

    /** The attack begins on the legion's lineup for its skulls; the lineup goes back with what is left of it. */
    private NetworkMessage startCryptAttack(UserState user, StartCryptRaidAttack start) {
        GuildInfo guild = guildOf(user);
        if (guild == null) {
            return refusal(ClientErrorCode.CRYPT_RAID_NOT_IN_GUILD);
        }
        CryptRaid raid = cryptRaid(guild);
        long userID = user.info.basicInfo.iD;
        if (raid == null || raid.end <= now()) {
            return refusal(ClientErrorCode.CRYPT_RAID_OVER);
        }
        if (!raid.members.containsKey(userID)) {
            return refusal(ClientErrorCode.CANT_DO_CRYPT_RAID);
        }
        Legion legion = legion(raid, start.rankToAttack);
        if (legion == null || legion.skulls >= 3) {
            return refusal(ClientErrorCode.CRYPT_RAID_OPPONENT_DEFEATED);
        }
        if (legion.skulls != start.stageToAttack) {
            return refusal(ClientErrorCode.CRYPT_RAID_OPPONENT_PROGRESSED);
        }
        if (legion.attacked) {
            return refusal(ClientErrorCode.CRYPT_RAID_ATTACK_IN_PROGRESS);
        }
        Set<UnitType> used = raid.heroesUsed.get(userID);
        for (UnitType hero : start.attackingHeroes.heroes) {
            if (used != null && used.contains(hero)) {
                return refusal(ClientErrorCode.CRYPT_HERO_USED);
            }
        }
        StartCryptRaidAttack previous = raid.attacks.put(userID, start);
        if (previous != null && legion(raid, previous.rankToAttack) != null) {
            legion(raid, previous.rankToAttack).attacked = false;
        }
        legion.attacked = true;
        tellCryptMembers(guild, user);
        StartCryptRaidAttackResponse response = new StartCryptRaidAttackResponse();
        response.rank = legion.rank;
        response.stage = legion.skulls;
        response.heroes.addAll(legion.lineups.get(legion.skulls));
        return response;
    }

    /**
     * The attack's outcome: a win takes the lineup and a skull (gold for a flawless win), else
     * the damage the attackers did is taken from the defenders, front to back. The attackers are
     * spent for this raid.
     */
    private NetworkMessage cryptAttack(UserState user, AttackBase attack) {
        GuildInfo guild = guildOf(user);
        CryptRaid raid = guild == null ? null : raids.get(guild.basicInfo.iD);
        long userID = user.info.basicInfo.iD;
        StartCryptRaidAttack start = raid == null ? null : raid.attacks.remove(userID);
        Legion legion = start == null ? null : legion(raid, start.rankToAttack);
        if (legion == null) {
            return refusal(ClientErrorCode.CRYPT_RAID_ATTACK_NOT_IN_PROGRESS);
        }
        legion.attacked = false;
        List<HeroData> lineup = legion.lineups.get(Math.min(legion.skulls, 2));
        float damage = 0;
        for (DamageInfo done : attack.damageDoneInfo.values()) {
            for (Float amount : done.subTypeDamage.values()) {
                damage += amount;
            }
        }
        CryptLogData log = new CryptLogData();
        for (HeroData defender : lineup) {
            HeroBattleData battle = defender.modePersistentData.get(GameMode.CRYPT);
            int taken = attack.outcome == CombatOutcome.WIN ? battle.health : (int) Math.min(battle.health, damage);
            damage -= taken;
            if (battle.health > 0 && battle.health == taken) {
                log.powerDefeated += power(defender);
            }
            battle.health -= taken;
        }
        log.defenders.addAll(lineupSummary(lineup, GameMode.CRYPT).lineup);
        int points = 0;
        log.result = CryptAttackResult.FAILED;
        CryptRaidMemberSummary member = raid.members.get(userID);
        if (attack.outcome == CombatOutcome.WIN) {
            legion.skulls++;
            boolean gold = attack.stars >= 3;
            log.result = gold ? CryptAttackResult.GOLD : CryptAttackResult.WHITE;
            points = gold ? GOLD_SKULL_POINTS : 1;
            if (gold) {
                member.goldSkulls++;
            } else {
                member.whiteSkulls++;
            }
        }
        boolean allDefeated = true;
        for (Legion each : raid.legions) {
            allDefeated &= each.skulls >= 3;
        }
        if (allDefeated && !raid.won) {
            // The completion bonus: a skull for each legion.
            raid.won = true;
            points += raid.legions.size();
            guild.cryptRaidWins++;
            guild.highestCryptDifficulty = Math.max(guild.highestCryptDifficulty, Math.min(raid.difficulty + 1, ModeDifficulty.FIVE.getIndex()));
        }
        Set<UnitType> used = raid.heroesUsed.get(userID);
        if (used == null) {
            used = EnumSet.noneOf(UnitType.class);
            raid.heroesUsed.put(userID, used);
        }
        for (UnitType type : start.attackingHeroes.heroes) {
            used.add(type);
            log.attackers.add(summary(heroData(user, type, 0)));
        }
        raid.score += points;
        member.score += points;
        member.enemyPowerDefeated += log.powerDefeated;
        member.attacksDone++;
        log.userID = userID;
        log.time = now();
        log.attackNum = member.attacksDone;
        raid.log.add(log);
        tellCryptMembers(guild, user);
        CryptRaidUpdate update = new CryptRaidUpdate();
        update.scoreDelta = points;
        update.logEntry = log;
        update.opponent = opponentSummary(legion);
        update.member = memberSummary(raid, userID);
        return update;
    }

    /** The raid's other members online see it as it now stands. */
    private void tellCryptMembers(GuildInfo guild, UserState except) {
        for (UserState member : server.members(guild)) {
            if (member != except && connections.containsKey(member.info.basicInfo.iD)) {
                push(member, cryptRaidData(member, guild));
            }
        }
    }

    // ---- the titan temple ----

    /** A user's titan temple: its titans, each behind two waves of minions, and who may attack it. */
    static final class Temple {
        long id;
        UserState owner;
        int level;
        long expireTime;
        final List<TitanTempleRoundData> titans = new ArrayList<TitanTempleRoundData>();
        final List<ItemType> possibleRewards = new ArrayList<ItemType>();
        /** Each attacker's attempts, by the attacker's ID. */
        final Map<Long, List<TitanTempleAttackOutcome>> attempts = new HashMap<Long, List<TitanTempleAttackOutcome>>();
        final Set<Long> invited = new HashSet<Long>();
        int freeInvitesRemaining = FREE_TEMPLE_INVITES;
        /** The titans being fought, by the attacker's ID. */
        final Map<Long, UnitType> attacks = new HashMap<Long, UnitType>();

        int attemptsRemaining(UserState user) {
            List<TitanTempleAttackOutcome> made = attempts.get(user.info.basicInfo.iD);
            return TitanTempleHelper.MAX_ATTEMPTS_PER_USER - (made == null ? 0 : made.size());
        }

        TitanTempleRoundData round(UnitType titan) {
            for (TitanTempleRoundData round : titans) {
                if (round.titan.type == titan) {
                    return round;
                }
            }
            return null;
        }

        /** The guild tokens a titan's fall gives: one for each level of the temple. */
        int guildTokenReward() {
            return level;
        }

        TitanTempleData data(UserState user) {
            TitanTempleData data = new TitanTempleData();
            data.expireTime = expireTime;
            data.possibleRewards.addAll(possibleRewards);
            data.guildTokenReward = guildTokenReward();
            data.titans.addAll(titans);
            data.level = level;
            data.owner = owner.info.basicInfo;
            data.attemptsRemaining = attemptsRemaining(user);
            data.attackInProgress = !attacks.isEmpty();
            return data;
        }

        TitanTempleSummary summary(UserState user) {
            TitanTempleSummary summary = new TitanTempleSummary();
            summary.templeID = id;
            summary.expireTime = expireTime;
            summary.level = level;
            summary.owner = owner.info.basicInfo;
            summary.totalTitans = titans.size();
            summary.attemptsRemaining = attemptsRemaining(user);
            summary.attackInProgress = !attacks.isEmpty();
            summary.guildID = owner.info.basicInfo.guildID;
            summary.freeInvitesRemaining = freeInvitesRemaining;
            for (TitanTempleRoundData round : titans) {
                summary.titansRemaining += round.killed ? 0 : 1;
                summary.unclaimedRewards |= round.killed && !round.rewardCollected;
            }
            return summary;
        }
    }

    private Temple templeByID(long templeID) {
        for (Temple temple : temples.values()) {
            if (temple.id == templeID && temple.expireTime > now()) {
                return temple;
            }
        }
        return null;
    }

    /**
     * The user's temple, a new one once the last has stood its day: titans drawn from those with
     * a titan's power, each guarding a reward, at the owner's team level. The user's temple
     * summaries follow it.
     */
    private Temple temple(UserState user) {
        long userID = user.info.basicInfo.iD;
        Temple temple = temples.get(userID);
        if (temple == null || temple.expireTime <= now()) {
            temple = new Temple();
            temple.id = nextID++;
            temple.owner = user;
            temple.level = Math.max(1, user.info.basicInfo.teamLevel);
            temple.expireTime = now() + TEMPLE_LIFETIME;
            SeededRandom random = new SeededRandom(temple.id * 31 + userID);
            Set<UnitType> titanTypes = EnumSet.noneOf(UnitType.class);
            for (SkillType skill : SkillType.values()) {
                if (SkillStats.getCategory(skill) == SkillCategory.TITAN) {
                    titanTypes.add(SkillStats.getUnitType(skill));
                }
            }
            List<UnitType> minionTypes = new ArrayList<UnitType>();
            for (UnitType type : UnitType.values()) {
                if (type.name().startsWith("NPC_")) {
                    minionTypes.add(type);
                }
            }
            Collections.addAll(temple.possibleRewards, TEMPLE_REWARDS);
            for (UnitType titan : draw(new ArrayList<UnitType>(titanTypes), TEMPLE_TITANS, random)) {
                TitanTempleRoundData round = new TitanTempleRoundData();
                round.titan = plainHero(titan, temple.level, 1);
                round.titan.modePersistentData.put(GameMode.TITAN_TEMPLE, titanBattleData());
                round.reward.itemType = temple.possibleRewards.get(random.nextInt(temple.possibleRewards.size()));
                round.reward.quantity = 1;
                for (UnitType minion : draw(minionTypes, LINEUP_SIZE, random)) {
                    round.stage1Minions.add(plainHero(minion, temple.level, round.stage1Minions.size() + 1));
                }
                for (UnitType minion : draw(minionTypes, LINEUP_SIZE, random)) {
                    round.stage2Minions.add(plainHero(minion, temple.level, round.stage2Minions.size() + 1));
                }
                temple.titans.add(round);
            }
            temples.put(userID, temple);
        }
        user.extra.currentTitanTemple = temple.id;
        user.temples.yourTemple = temple.summary(user);
        user.temples.invitedTemples.clear();
        for (Temple other : temples.values()) {
            if (other.invited.contains(userID) && other.expireTime > now()) {
                user.temples.invitedTemples.add(other.summary(user));
            }
        }
        return temple;
    }

    /** A titan fights at its full health and is marked as the temple's titan. */
    private static HeroBattleData titanBattleData() {
        HeroBattleData battle = new HeroBattleData();
        battle.health = -1;
        battle.energy = -1;
        battle.extra.put(HeroBattleDataExtraType.IS_TITAN, "true");
        return battle;
    }

    private NetworkMessage startTempleAttack(UserState user, Temple temple, UnitType titan) {
        long userID = user.info.basicInfo.iD;
        if (temple == null) {
            return refusal(ClientErrorCode.TITAN_TEMPLE_EXPIRED);
        }
        if (temple.owner != user && !temple.invited.contains(userID)) {
            return refusal(ClientErrorCode.NOT_INVITED_TO_TITAN_TEMPLE);
        }
        TitanTempleRoundData round = temple.round(titan);
        if (round == null || round.killed) {
            return refusal(ClientErrorCode.TITAN_ALREADY_KILLED);
        }
        if (temple.attacks.containsValue(titan) || temple.attemptsRemaining(user) <= 0) {
            return refusal(ClientErrorCode.TITAN_TEMPLE_ATTACK_IN_PROGRESS);
        }
        temple.attacks.put(userID, titan);
        StartTempleAttackResponse response = new StartTempleAttackResponse();
        response.guildTokenReward = temple.guildTokenReward();
        response.titanData = round;
        for (TitanTempleRoundData each : temple.titans) {
            if (each.killed) {
                response.activeBuffs.add(each.titan.type);
            }
        }
        return response;
    }

    /** The attack takes one of the attacker's attempts; clearing all three stages fells the titan. */
    private List<NetworkMessage> templeAttack(UserState user, TitanTempleAttack attack) {
        Temple temple = templeByID(attack.templeID);
        UnitType titan = temple == null ? null : temple.attacks.get(user.info.basicInfo.iD);
        if (titan == null || titan != attack.titanType) {
            return Collections.<NetworkMessage>singletonList(refusal(ClientErrorCode.TITAN_TEMPLE_ATTACK_NOT_IN_PROGRESS));
        }
        temple.attacks.remove(user.info.basicInfo.iD);
        TitanTempleRoundData round = temple.round(titan);
        TitanTempleAttackOutcome outcome = new TitanTempleAttackOutcome();
        outcome.titanAttacked = titan;
        outcome.won = attack.base.outcome == CombatOutcome.WIN && attack.stagesCleared >= 3;
        List<TitanTempleAttackOutcome> made = temple.attempts.get(user.info.basicInfo.iD);
        if (made == null) {
            made = new ArrayList<TitanTempleAttackOutcome>();
            temple.attempts.put(user.info.basicInfo.iD, made);
        }
        made.add(outcome);
        if (outcome.won) {
            round.killed = true;
            round.killedByUser = user.info.basicInfo;
        }
        RemoveInProgressTempleAttack done = new RemoveInProgressTempleAttack();
        done.templeID = temple.id;
        done.killed = outcome.won;
        done.titan = titan;
        done.killedByUser = round.killedByUser;
        if (temple.owner != user) {
            // The owner hears of it, with its temple's new summary, as the attacker does.
            push(temple.owner, done);
            temple(temple.owner);
            push(temple.owner, temple.owner.temples);
        }
        temple(user);
        return Arrays.<NetworkMessage>asList(done, user.temples);
    }

    /** The temple owner's guild mates, each with whether it is invited, its attempts here, and its invites and titans felled in the temples kept. */
    private NetworkMessage templeInvites(Temple temple) {
        if (temple == null) {
            return refusal(ClientErrorCode.TITAN_TEMPLE_EXPIRED);
        }
        TitanTempleInviteData data = new TitanTempleInviteData();
        data.freeInvitesRemaining = temple.freeInvitesRemaining;
        data.sendInviteCost = TEMPLE_INVITE_COST;
        GuildInfo guild = guildOf(temple.owner);
        for (UserState member : guild == null ? Collections.<UserState>emptyList() : server.members(guild)) {
            if (member == temple.owner) {
                continue;
            }
            long memberID = member.info.basicInfo.iD;
            PlayerTempleRow row = new PlayerTempleRow();
            row.playerRow.info = member.info.basicInfo;
            row.playerRow.guildInfo = guild.basicInfo;
            row.invited = temple.invited.contains(memberID);
            if (temple.attempts.containsKey(memberID)) {
                row.attempts.addAll(temple.attempts.get(memberID));
            }
            for (Temple each : temples.values()) {
                row.templeInvites += each.invited.contains(memberID) ? 1 : 0;
                for (TitanTempleRoundData round : each.titans) {
                    row.titansKilled += round.killed && round.killedByUser.iD == memberID ? 1 : 0;
                }
            }
            data.members.add(row);
        }
        return data;
    }

    /** The owner invites a guild mate, with a free invite while any is left (no gold paid) or for gold; the mate's temples list the temple. */
    private NetworkMessage templeInvite(UserState user, Temple temple, long memberID, int goldPaid) {
        UserState member = server.users.get(memberID);
        if (temple == null || temple.owner != user) {
            return refusal(ClientErrorCode.TITAN_TEMPLE_EXPIRED);
        }
        if (member == null || guildOf(user) == null || guildOf(user) != guildOf(member)) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        if (temple.invited.contains(memberID)) {
            return refusal(ClientErrorCode.TEMPLE_USER_ALREADY_INVITED);
        }
        if (goldPaid <= 0 && temple.freeInvitesRemaining <= 0) {
            return refusal(ClientErrorCode.FREE_TEMPLE_INVITES_USED);
        }
        if (goldPaid <= 0) {
            temple.freeInvitesRemaining--;
        }
        temple.invited.add(memberID);
        temple(member);
        push(member, member.temples);
        temple(user);
        return user.temples;
    }

    private NetworkMessage claimTempleReward(UserState user, Temple temple, UnitType titan) {
        TitanTempleRoundData round = temple == null ? null : temple.round(titan);
        if (round == null || temple.owner != user || !round.killed || round.rewardCollected) {
            return refusal(ClientErrorCode.TITAN_REWARD_ALREADY_CLAIMED);
        }
        round.rewardCollected = true;
        temple(user);
        return user.temples;
    }

    // ---- the guild war ----

    /** A guild's place in the wars: its rating, the war it is in or signed up for, and what it did there. */
    static final class GuildWar {
        int mmr = GuildWarStats.getIntConstant(GuildWarConstant.INITIAL_MMR);
        /** The war the guild is in or signed up for, 0 for none. */
        long warID;
        int battlesStarted;
        int winStreak;
        Battle battle;
        /** The battle fought last, for its log. */
        Battle lastBattle;
        WarGuildProgress progress = new WarGuildProgress();
        final Map<Long, WarMemberInfo> members = new HashMap<Long, WarMemberInfo>();
        final Set<Long> optedOut = new HashSet<Long>();
        final List<WarBattle> battles = new ArrayList<WarBattle>();
        final List<WarFight> fights = new ArrayList<WarFight>();
        final List<WarSummary> wars = new ArrayList<WarSummary>();
    }

    /** A battle: the attacking guild's members fight the defending guild's defense lineups. */
    static final class Battle {
        long id;
        long start;
        GuildInfo attacker;
        GuildInfo defender;
        int pointsToWin;
        int pointsEarned;
        /** The power of the strongest lineup in the battle, that each lineup is measured by. */
        int topPower;
        final List<WarOpponentInfo> opponents = new ArrayList<WarOpponentInfo>();
        /** Each defender's lineups as fought: minions then heroes. */
        final Map<Long, List<List<Lineup>>> lineups = new HashMap<Long, List<List<Lineup>>>();
        final Map<Long, Integer> attacksDone = new HashMap<Long, Integer>();
        final Map<Long, Set<UnitType>> heroesUsed = new HashMap<Long, Set<UnitType>>();
        final Map<Long, Integer> contribution = new HashMap<Long, Integer>();
        /** The fights being fought, by the attacker's ID: the defender's ID and the lineup's number. */
        final Map<Long, long[]> attacks = new HashMap<Long, long[]>();
        final List<WarFight> fights = new ArrayList<WarFight>();
    }

    private GuildWar war(GuildInfo guild) {
        GuildWar war = wars.get(guild.basicInfo.iD);
        if (war == null) {
            war = new GuildWar();
            wars.put(guild.basicInfo.iD, war);
        }
        return war;
    }

    private static int constant(GuildWarConstant constant) {
        return GuildWarStats.getIntConstant(constant);
    }

    /**
     * Wars follow one another, each as long as the setting rpg.server.warSeconds gives (ten
     * minutes by default); a guild signs up during one war for the next. A war hands its guilds
     * a war ticket at its start and one more for each battle it may hold.
     */
    private static long warLength() {
        return Long.getLong("rpg.server.warSeconds", 600L) * TimeUtil.MILLIS_PER_SECOND;
    }

    private static long warStart(long warID) {
        return warID * warLength();
    }

    private static long ticketInterval() {
        return warLength() / constant(GuildWarConstant.MAX_BATTLES_PER_WAR);
    }

    private WarMemberInfo warMember(GuildWar war, UserState user) {
        WarMemberInfo member = war.members.get(user.info.basicInfo.iD);
        if (member == null) {
            member = new WarMemberInfo();
            member.info = user.info.basicInfo;
            war.members.put(user.info.basicInfo.iD, member);
        }
        return member;
    }

    private GuildWarStatus warStatus(GuildWar war, UserState user) {
        if (war.optedOut.contains(user.info.basicInfo.iD)) {
            return GuildWarStatus.OPTED_OUT;
        }
        for (HeroLineupType type : WarHelper.WAR_DEFENSE_LINEUPS) {
            HeroLineup lineup = user.lineups.get(type);
            if (lineup == null || lineup.heroes.isEmpty()) {
                return GuildWarStatus.NO_DEFENSE;
            }
        }
        return GuildWarStatus.GOOD;
    }

    /** The members that fight the war: those with their defense set who did not opt out. */
    private List<UserState> eligible(GuildInfo guild) {
        List<UserState> eligible = new ArrayList<UserState>();
        for (UserState member : server.members(guild)) {
            if (warStatus(war(guild), member) == GuildWarStatus.GOOD) {
                eligible.add(member);
            }
        }
        return eligible;
    }

    private int tickets(GuildWar war) {
        long generated = 1 + (now() - warStart(war.warID)) / ticketInterval();
        return (int) Math.max(0, Math.min(constant(GuildWarConstant.MAX_WAR_TICKET_STORAGE), generated - war.battlesStarted));
    }

    /** Ends the wars whose time is over: battles still fought are judged, and each member gets the war's result. */
    private void endWars() {
        if (endingWars) {
            return;
        }
        endingWars = true;
        List<GuildInfo> ended = new ArrayList<GuildInfo>();
        try {
            long current = now() / warLength();
            Map<Long, List<GuildInfo>> byWar = new HashMap<Long, List<GuildInfo>>();
            for (GuildInfo guild : new ArrayList<GuildInfo>(server.guilds.values())) {
                GuildWar war = wars.get(guild.basicInfo.iD);
                if (war != null && war.warID != 0 && war.warID < current) {
                    if (war.battle != null) {
                        endBattle(war.battle);
                    }
                    if (!byWar.containsKey(war.warID)) {
                        byWar.put(war.warID, new ArrayList<GuildInfo>());
                    }
                    byWar.get(war.warID).add(guild);
                    ended.add(guild);
                }
            }
            for (List<GuildInfo> guilds : byWar.values()) {
                Collections.sort(guilds, new Comparator<GuildInfo>() {
                    @Override
                    public int compare(GuildInfo a, GuildInfo b) {
                        return Integer.compare(war(b).mmr, war(a).mmr);
                    }
                });
                for (int rank = 1; rank <= guilds.size(); rank++) {
                    endWar(guilds.get(rank - 1), rank, guilds.size());
                }
            }
        } finally {
            endingWars = false;
        }
        for (GuildInfo guild : ended) {
            tellWarMembers(guild);
        }
    }

    private void endWar(GuildInfo guild, int guildRank, int totalGuilds) {
        GuildWar war = war(guild);
        List<WarMemberInfo> byContribution = new ArrayList<WarMemberInfo>(war.members.values());
        Collections.sort(byContribution, new Comparator<WarMemberInfo>() {
            @Override
            public int compare(WarMemberInfo a, WarMemberInfo b) {
                return Integer.compare(b.contribution, a.contribution);
            }
        });
        for (UserState member : server.members(guild)) {
            WarMemberInfo data = war.members.get(member.info.basicInfo.iD);
            WarResult result = new WarResult();
            result.iD = nextID++;
            result.warID = war.warID;
            result.userID = member.info.basicInfo.iD;
            result.guildInfo = guild.basicInfo;
            result.guildMMR = war.mmr;
            result.guildRank = guildRank;
            result.totalGuilds = totalGuilds;
            // Members who fought or defended in the war earn its rewards.
            result.claimStatus = data == null ? GuildWarRewardClaimStatus.NOT_ELIGIBLE : GuildWarRewardClaimStatus.UNCLAIMED;
            if (data != null) {
                result.contribution = data.contribution;
                result.contributionRank = byContribution.indexOf(data) + 1;
                result.offensiveWins = data.offensiveWins;
            }
            results(warResults, member).add(result);
        }
        WarSummary summary = new WarSummary();
        summary.warStartTime = warStart(war.warID);
        summary.mMR = war.mmr;
        summary.rank = guildRank;
        summary.rewardTier = GuildWarStats.getRewardTierIcon(guildRank, totalGuilds);
        summary.offensiveWins = war.progress.offensiveWins;
        summary.offensiveLoses = war.progress.offensiveLosses;
        summary.defensiveWins = war.progress.defensiveWins;
        summary.defensiveLoses = war.progress.defensiveLosses;
        war.wars.add(summary);
        war.warID = 0;
        war.optedOut.clear();
    }

    private static <T> List<T> results(Map<Long, List<T>> results, UserState user) {
        List<T> list = results.get(user.info.basicInfo.iD);
        if (list == null) {
            list = new ArrayList<T>();
            results.put(user.info.basicInfo.iD, list);
        }
        return list;
    }

    private WarInfo warInfo(UserState user) {
        endWars();
        WarInfo info = new WarInfo();
        GuildInfo guild = guildOf(user);
        if (guild == null) {
            return info;
        }
        GuildWar war = war(guild);
        long current = now() / warLength();
        info.registartionStartTime = warStart(current);
        info.registrationEndTime = warStart(current + 1);
        info.warTicketGenInterval = ticketInterval();
        info.eligibleMembers = eligible(guild).size();
        info.yourGuildMMR = war.mmr;
        info.yourGuildProgress = war.progress;
        info.yourStatus = warStatus(war, user);
        info.warID = war.warID != 0 ? war.warID : current + 1;
        info.startTime = warStart(info.warID);
        info.endTime = warStart(info.warID + 1);
        info.redDotInfo.registrationStartTime = info.registartionStartTime;
        boolean enoughMembers = info.eligibleMembers >= constant(GuildWarConstant.MIN_ELIGIBLE_MEMBERS);
        if (war.warID == 0) {
            info.state = WarState.UNREGISTERED;
            info.redDotInfo.canRegister = enoughMembers;
        } else if (war.warID > current) {
            info.state = WarState.COUNTDOWN_UNTIL_WAR_START;
            info.nextWarTicketGenerationTime = info.startTime + ticketInterval();
        } else if (war.battle != null) {
            Battle battle = war.battle;
            info.state = WarState.BATTLE_ACTIVE;
            info.opponentInfo.info = battle.defender.basicInfo;
            info.opponentInfo.opponents.addAll(battle.opponents);
            info.opponentInfo.mMR = war(battle.defender).mmr;
            info.opponentInfo.progress = war(battle.defender).progress;
            info.pointsToWin = battle.pointsToWin;
            info.pointsEarned = battle.pointsEarned;
            int pointsLeft = 0;
            for (WarOpponentInfo opponent : battle.opponents) {
                for (WarLineupData lineup : opponent.lineups) {
                    pointsLeft += lineup.defeated ? 0 : lineup.points;
                }
            }
            info.winnable = battle.pointsEarned + pointsLeft >= battle.pointsToWin;
            if (info.yourStatus == GuildWarStatus.GOOD) {
                Integer done = battle.attacksDone.get(user.info.basicInfo.iD);
                info.redDotInfo.attacksAvailable = constant(GuildWarConstant.ATTACKS_PER_BATTLE) - (done == null ? 0 : done);
            }
        } else if (war.battlesStarted >= constant(GuildWarConstant.MAX_BATTLES_PER_WAR)) {
            info.state = WarState.ALL_BATTLES_COMPLETE;
        } else {
            info.state = WarState.WATING_TO_START_BATTLE;
            info.warTickets = tickets(war);
            long generated = 1 + (now() - info.startTime) / ticketInterval();
            info.nextWarTicketGenerationTime = info.startTime + generated * ticketInterval();
            info.redDotInfo.canStartBattle = info.warTickets > 0 && enoughMembers;
        }
        for (WarBattleResult result : results(battleResults, user)) {
            if (result.unviewed) {
                info.unviewedBattleResult = result;
                info.redDotInfo.unviewedBattleResults = true;
            }
        }
        for (WarResult result : results(warResults, user)) {
            if (WarHelper.isUnclaimed(result)) {
                info.unviewedWarResults.add(result);
                info.redDotInfo.unviewedWarResults = true;
            }
        }
        return info;
    }

    /** The guild's members online see the war as it now stands. */
    private void tellWarMembers(GuildInfo guild) {
        for (UserState member : server.members(guild)) {
            if (connections.containsKey(member.info.basicInfo.iD)) {
                WarInfo info = warInfo(member);
                push(member, info);
                push(member, info.redDotInfo);
            }
        }
    }

    /** The guild signs up for the next war. */
    private NetworkMessage registerForWar(UserState user) {
        GuildInfo guild = guildOf(user);
        if (guild == null) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        endWars();
        GuildWar war = war(guild);
        if (!GuildHelper.canRegisterForWar(role(user))) {
            return refusal(ClientErrorCode.GUILD_MISSING_WAR_PERMISSION);
        }
        if (war.warID != 0) {
            return refusal(ClientErrorCode.ALREADY_REGISTERED_FOR_WAR);
        }
        if (eligible(guild).size() < constant(GuildWarConstant.MIN_ELIGIBLE_MEMBERS)) {
            return refusal(ClientErrorCode.NOT_ENOUGH_WAR_MEMBERS);
        }
        war.warID = now() / warLength() + 1;
        war.battlesStarted = 0;
        war.progress = new WarGuildProgress();
        war.progress.startingMmr = war.mmr;
        war.members.clear();
        war.battles.clear();
        war.fights.clear();
        war.lastBattle = null;
        tellWarMembers(guild);
        return warInfo(user);
    }

    /**
     * With a war ticket, the guild starts a battle against the guild of its war whose rating is
     * closest to its own, on the defense lineups of that guild's eligible members.
     */
    private NetworkMessage startWarBattle(final UserState user) {
        final GuildInfo guild = guildOf(user);
        if (guild == null) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        endWars();
        final GuildWar war = war(guild);
        if (!GuildHelper.canStartWarBattle(role(user))) {
            return refusal(ClientErrorCode.GUILD_MISSING_WAR_PERMISSION);
        }
        if (war.warID == 0 || war.warID > now() / warLength()) {
            return refusal(ClientErrorCode.GUILD_NOT_AT_WAR);
        }
        if (war.battle != null) {
            return refusal(ClientErrorCode.GUILD_ALREADY_IN_BATTLE);
        }
        if (tickets(war) <= 0) {
            return refusal(ClientErrorCode.NOT_ENOUGH_WAR_TICKETS);
        }
        GuildInfo match = null;
        for (GuildInfo other : server.guilds.values()) {
            GuildWar otherWar = war(other);
            if (other != guild && otherWar.warID == war.warID && !eligible(other).isEmpty()
                    && (match == null || Math.abs(otherWar.mmr - war.mmr) < Math.abs(war(match).mmr - war.mmr))) {
                match = other;
            }
        }
        if (match == null) {
            return refusal(ClientErrorCode.NO_WAR_MATCH_FOUND);
        }
        Battle battle = new Battle();
        battle.id = nextID++;
        battle.start = now();
        battle.attacker = guild;
        battle.defender = match;
        int topPower = 0;
        int totalPoints = 0;
        WarOpponentInfo top = null;
        for (UserState defender : eligible(match)) {
            User model = defender.model;
            WarOpponentInfo opponent = new WarOpponentInfo();
            opponent.info = defender.info.basicInfo;
            List<List<Lineup>> fought = new ArrayList<List<Lineup>>();
            for (HeroLineupType type : WarHelper.WAR_DEFENSE_LINEUPS) {
                model.setHeroLineup(type, defender.lineups.get(type));
                Lineup minions = new Lineup();
                minions.lineup.addAll(WarHelper.getNPCLineup(model, type, war.warID));
                Lineup heroes = new Lineup();
                for (UnitType hero : defender.lineups.get(type).heroes) {
                    heroes.lineup.add(heroData(defender, hero, heroes.lineup.size() + 1));
                }
                fought.add(Arrays.asList(minions, heroes));
                WarLineupData lineup = new WarLineupData();
                lineup.stage1 = lineupSummary(minions.lineup, GameMode.GUILD_WAR);
                lineup.stage2 = lineupSummary(heroes.lineup, GameMode.GUILD_WAR);
                topPower = Math.max(topPower, lineup.stage2.power);
                opponent.lineups.add(lineup);
            }
            battle.lineups.put(defender.info.basicInfo.iD, fought);
            battle.opponents.add(opponent);
            if (top == null || power(opponent) > power(top)) {
                top = opponent;
            }
        }
        for (WarOpponentInfo opponent : battle.opponents) {
            opponent.topPlayer = opponent == top;
            for (int i = 0; i < opponent.lineups.size(); i++) {
                WarLineupData lineup = opponent.lineups.get(i);
                lineup.points = WarHelper.getBattlePointValue(i, lineup.stage2.power, topPower);
                totalPoints += lineup.points;
            }
        }
        battle.topPower = topPower;
        battle.pointsToWin = (totalPoints * constant(GuildWarConstant.VICTORY_TARGET) + 99) / 100;
        war.battle = battle;
        war.battlesStarted++;
        tellWarMembers(guild);
        return warInfo(user);
    }

    private static int power(WarOpponentInfo opponent) {
        int power = 0;
        for (WarLineupData lineup : opponent.lineups) {
            power += lineup.stage2.power;
        }
        return power;
    }

    private Battle battleOf(UserState user) {
        GuildInfo guild = guildOf(user);
        return guild == null ? null : war(guild).battle;
    }

    private NetworkMessage startWarAttack(UserState user, StartGuildWarAttack start) {
        endWars();
        Battle battle = battleOf(user);
        long userID = user.info.basicInfo.iD;
        if (battle == null) {
            return refusal(ClientErrorCode.GUILD_NOT_IN_BATTLE);
        }
        Integer done = battle.attacksDone.get(userID);
        if (warStatus(war(battle.attacker), user) != GuildWarStatus.GOOD || done != null && done >= constant(GuildWarConstant.ATTACKS_PER_BATTLE)) {
            return refusal(ClientErrorCode.GUILD_WAR_NO_ATTACKS);
        }
        WarOpponentInfo opponent = opponent(battle, start.userIDToAttack);
        int num = start.lineupNumToAttack;
        if (opponent == null || num < 0 || num >= opponent.lineups.size() || opponent.lineups.get(num).defeated) {
            return refusal(ClientErrorCode.GUILD_WAR_OPPONENT_DEFEATED);
        }
        if (num > 0 && !opponent.lineups.get(num - 1).defeated) {
            return refusal(ClientErrorCode.DEFEAT_PREVIOUS_GUILD_WAR_LINEUP);
        }
        if (opponent.attackInProgress) {
            return refusal(ClientErrorCode.GUILD_WAR_ATTACK_IN_PROGRESS);
        }
        Set<UnitType> used = battle.heroesUsed.get(userID);
        for (UnitType hero : start.attackingHeroes.heroes) {
            if (used != null && used.contains(hero)) {
                return refusal(ClientErrorCode.GUILD_WAR_HERO_USED);
            }
        }
        if (used == null) {
            used = EnumSet.noneOf(UnitType.class);
            battle.heroesUsed.put(userID, used);
        }
        used.addAll(start.attackingHeroes.heroes);
        battle.attacksDone.put(userID, (done == null ? 0 : done) + 1);
        battle.attacks.put(userID, new long[] {start.userIDToAttack, num});
        opponent.attackInProgress = true;
        tellWarMembers(battle.attacker);
        StartGuildWarAttackResponse response = new StartGuildWarAttackResponse();
        response.defenderID = start.userIDToAttack;
        response.lineupNum = num;
        response.defendingLineups.addAll(battle.lineups.get(start.userIDToAttack).get(num));
        return response;
    }

    private static WarOpponentInfo opponent(Battle battle, long defenderID) {
        for (WarOpponentInfo opponent : battle.opponents) {
            if (opponent.info.iD == defenderID) {
                return opponent;
            }
        }
        return null;
    }

    /** The fight's outcome: a win takes the lineup and its points; both sides' members earn contribution. */
    private List<NetworkMessage> warAttack(UserState user, AttackBase attack) {
        Battle battle = battleOf(user);
        long[] fought = battle == null ? null : battle.attacks.remove(user.info.basicInfo.iD);
        if (fought == null) {
            return Collections.<NetworkMessage>singletonList(refusal(ClientErrorCode.GUILD_WAR_ATTACK_NOT_IN_PROGRESS));
        }
        WarOpponentInfo opponent = opponent(battle, fought[0]);
        int num = (int) fought[1];
        WarLineupData lineup = opponent.lineups.get(num);
        opponent.attackInProgress = false;
        boolean won = attack.outcome == CombatOutcome.WIN;
        UserState defender = server.users.get(fought[0]);
        WarMemberInfo attacker = warMember(war(battle.attacker), user);
        WarMemberInfo defending = warMember(war(battle.defender), defender);
        int contribution;
        int pointDelta = 0;
        if (won) {
            lineup.defeated = true;
            lineup.defeatedBy = user.info.basicInfo.name;
            pointDelta = lineup.points;
            battle.pointsEarned += pointDelta;
            contribution = GuildWarStats.getAttackerFightWinContribution(num);
            attacker.offensiveWins++;
        } else {
            contribution = GuildWarStats.getAttackerFightLossContribution(num);
            attacker.offensiveLoses++;
            defending.defensiveWins++;
            defending.contribution += GuildWarStats.getDefenseSurviveContribution(num, lineup.stage2.power, battle.topPower);
        }
        attacker.contribution += contribution;
        attacker.battleContribution += contribution;
        Integer battleContribution = battle.contribution.get(user.info.basicInfo.iD);
        battle.contribution.put(user.info.basicInfo.iD, (battleContribution == null ? 0 : battleContribution) + contribution);
        WarFight fight = new WarFight();
        fight.iD = nextID++;
        fight.battleTime = now();
        fight.attackerInfo.info = user.info.basicInfo;
        fight.attackerInfo.guildInfo = battle.attacker.basicInfo;
        fight.attackerInfo.contribution = contribution;
        fight.attackerInfo.pointsEarned = pointDelta;
        fight.attackerInfo.guildMMR = war(battle.attacker).mmr;
        fight.defenderInfo.info = defender.info.basicInfo;
        fight.defenderInfo.guildInfo = battle.defender.basicInfo;
        fight.defenderInfo.lineup = lineup;
        fight.defenderInfo.guildMMR = war(battle.defender).mmr;
        fight.winnerID = won ? user.info.basicInfo.iD : defender.info.basicInfo.iD;
        battle.fights.add(fight);
        war(battle.attacker).fights.add(fight);
        war(battle.defender).fights.add(fight);
        GuildWarFightComplete complete = new GuildWarFightComplete();
        complete.pointDelta = pointDelta;
        complete.opponent = opponent;
        complete.attackerID = user.info.basicInfo.iD;
        boolean allDefeated = true;
        for (WarOpponentInfo each : battle.opponents) {
            for (WarLineupData each2 : each.lineups) {
                allDefeated &= each2.defeated;
            }
        }
        if (allDefeated) {
            // Nothing is left to fight: the battle ends now.
            complete.earlyEndTime = now();
            endBattle(battle);
        }
        tellWarMembers(battle.attacker);
        List<NetworkMessage> responses = new ArrayList<NetworkMessage>();
        WarInfo info = warInfo(user);
        responses.add(complete);
        responses.add(info);
        responses.add(info.redDotInfo);
        return responses;
    }

    /** The guild's leaders end the battle: with the points to win, the battle is won, else given up. */
    private NetworkMessage surrenderWarBattle(UserState user) {
        Battle battle = battleOf(user);
        if (battle == null) {
            return refusal(ClientErrorCode.GUILD_NOT_IN_BATTLE);
        }
        if (!GuildHelper.canSurrenderOrFinishWarBattle(role(user))) {
            return refusal(ClientErrorCode.GUILD_MISSING_WAR_PERMISSION);
        }
        if (battle.pointsEarned < battle.pointsToWin && now() - battle.start < constant(GuildWarConstant.SURRENDER_DISABLE_TIME)) {
            return refusal(ClientErrorCode.GUILD_WAR_CANT_SURRENDER_YET);
        }
        endBattle(battle);
        return warInfo(user);
    }

    /** Ends the battle: the ratings move by their odds, and each attacking member gets the battle's result. */
    private void endBattle(Battle battle) {
        GuildWar attacker = war(battle.attacker);
        GuildWar defender = war(battle.defender);
        boolean won = battle.pointsEarned >= battle.pointsToWin;
        double expected = 1 / (1 + Math.pow(10, (defender.mmr - attacker.mmr) / (double) constant(GuildWarConstant.MMR_SCALAR)));
        int change = (int) Math.round(constant(GuildWarConstant.MMR_K) * ((won ? 1 : 0) - expected));
        attacker.mmr += change;
        defender.mmr -= change;
        attacker.progress.mmrChange += change;
        defender.progress.mmrChange -= change;
        if (won) {
            attacker.progress.offensiveWins++;
            defender.progress.defensiveLosses++;
            attacker.winStreak++;
        } else {
            attacker.progress.offensiveLosses++;
            defender.progress.defensiveWins++;
            attacker.winStreak = 0;
        }
        boolean streakBonus = won && attacker.winStreak % constant(GuildWarConstant.BATTLE_WIN_STREAK_COUNT) == 0;
        WarBattle record = new WarBattle();
        record.iD = battle.id;
        record.warID = attacker.warID;
        record.battleStartTime = battle.start;
        record.battleEndTime = now();
        record.winningGuildID = won ? battle.attacker.basicInfo.iD : battle.defender.basicInfo.iD;
        record.attackerMMRChange = change;
        record.defenderMMRChange = -change;
        record.attackingGuildInfo = battle.attacker.basicInfo;
        record.defendingGuildInfo = battle.defender.basicInfo;
        record.contribution.putAll(battle.contribution);
        record.consecutiveWins = attacker.winStreak;
        record.attackerReceivedStreakBonus = streakBonus;
        record.attackerProgress = attacker.progress;
        record.defenderProgress = defender.progress;
        for (Long memberID : battle.contribution.keySet()) {
            record.tokensEarned.put(memberID, constant(won ? GuildWarConstant.BATTLE_ATK_WIN_WAR_TOKENS : GuildWarConstant.BATTLE_ATK_LOSS_WAR_TOKENS));
        }
        attacker.battles.add(record);
        defender.battles.add(record);
        for (UserState member : server.members(battle.attacker)) {
            WarBattleResult result = new WarBattleResult();
            result.unviewed = true;
            result.won = won;
            result.opponentInfo = battle.defender.basicInfo;
            result.mMRChange = change;
            result.battleID = battle.id;
            result.consecutiveWins = attacker.winStreak;
            result.receivedWinStreakBonus = streakBonus;
            Integer contribution = battle.contribution.get(member.info.basicInfo.iD);
            result.contribution = contribution == null ? 0 : contribution;
            results(battleResults, member).add(result);
            if (attacker.members.containsKey(member.info.basicInfo.iD)) {
                attacker.members.get(member.info.basicInfo.iD).battleContribution = 0;
            }
        }
        attacker.lastBattle = battle;
        attacker.battle = null;
        tellWarMembers(battle.defender);
    }

    private NetworkMessage optOut(UserState user, long memberID, boolean optingOut) {
        GuildInfo guild = guildOf(user);
        UserState member = server.users.get(memberID);
        if (guild == null || member == null || !guild.basicInfo.iD.equals(member.info.basicInfo.guildID)) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        if (member != user && !GuildHelper.canChangeWarMembers(role(user))) {
            return refusal(ClientErrorCode.GUILD_MISSING_WAR_PERMISSION);
        }
        if (optingOut) {
            war(guild).optedOut.add(memberID);
            member.extra.optedOutOfWarBy = member == user ? "" : user.info.basicInfo.name;
        } else {
            war(guild).optedOut.remove(memberID);
        }
        return warMembers(user);
    }

    private List<GuildInfo> guildsByRating() {
        List<GuildInfo> ranked = new ArrayList<GuildInfo>(server.guilds.values());
        Collections.sort(ranked, new Comparator<GuildInfo>() {
            @Override
            public int compare(GuildInfo a, GuildInfo b) {
                return Integer.compare(war(b).mmr, war(a).mmr);
            }
        });
        return ranked;
    }

    private NetworkMessage warMembers(UserState user) {
        GuildInfo guild = guildOf(user);
        if (guild == null) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        GuildWar war = war(guild);
        WarMembers members = new WarMembers();
        members.totalGuilds = server.guilds.size();
        members.guildRank = guildsByRating().indexOf(guild) + 1;
        for (UserState member : server.members(guild)) {
            WarMemberInfo info = war.members.get(member.info.basicInfo.iD);
            if (info == null) {
                info = new WarMemberInfo();
                info.info = member.info.basicInfo;
            }
            info.status = warStatus(war, member);
            info.optedOutOfWar = war.optedOut.contains(member.info.basicInfo.iD);
            info.battleAttacks.clear();
            Integer done = war.battle == null ? null : war.battle.attacksDone.get(member.info.basicInfo.iD);
            for (int i = 0; i < constant(GuildWarConstant.ATTACKS_PER_BATTLE); i++) {
                info.battleAttacks.add(done != null && i < done);
            }
            info.lineups.clear();
            for (HeroLineupType type : WarHelper.WAR_DEFENSE_LINEUPS) {
                WarLineupData lineup = new WarLineupData();
                HeroLineup set = member.lineups.get(type);
                List<HeroData> heroes = new ArrayList<HeroData>();
                for (UnitType hero : set == null ? Collections.<UnitType>emptyList() : set.heroes) {
                    heroes.add(heroData(member, hero, heroes.size() + 1));
                }
                lineup.stage2 = lineupSummary(heroes, GameMode.GUILD_WAR);
                info.lineups.add(lineup);
            }
            members.members.add(info);
        }
        List<WarMemberInfo> ranked = new ArrayList<WarMemberInfo>(members.members);
        Collections.sort(ranked, new Comparator<WarMemberInfo>() {
            @Override
            public int compare(WarMemberInfo a, WarMemberInfo b) {
                return Integer.compare(b.contribution, a.contribution);
            }
        });
        for (WarMemberInfo info : members.members) {
            info.rank = ranked.indexOf(info) + 1;
        }
        return members;
    }

    /** The logs: the user's attacks and defenses, this battle's fights, this war's battles and the guild's wars. */
    private NetworkMessage warLogs(UserState user) {
        GuildInfo guild = guildOf(user);
        if (guild == null) {
            return refusal(ClientErrorCode.NOT_IN_GUILD);
        }
        endWars();
        GuildWar war = war(guild);
        WarLogs logs = new WarLogs();
        for (WarFight fight : war.fights) {
            if (fight.attackerInfo.info.iD.equals(user.info.basicInfo.iD)) {
                logs.attackLog.fights.add(fight);
            }
            if (fight.defenderInfo.info.iD.equals(user.info.basicInfo.iD)) {
                logs.defenseLog.fights.add(fight);
            }
        }
        Battle battle = war.battle != null ? war.battle : war.lastBattle;
        if (battle != null) {
            logs.battleLog.fights.addAll(battle.fights);
        }
        logs.warLog.battles.addAll(war.battles);
        logs.allTimeLog.wars.addAll(war.wars);
        return logs;
    }

    private NetworkMessage warRankings(UserState user) {
        GuildWarRankings rankings = new GuildWarRankings();
        List<GuildInfo> ranked = guildsByRating();
        for (int rank = 1; rank <= ranked.size(); rank++) {
            GuildInfo guild = ranked.get(rank - 1);
            GuildWarRankingRow row = new GuildWarRankingRow();
            row.info = GameServerStandIn.guildRow(guild);
            row.rank = rank;
            row.mMR = war(guild).mmr;
            row.rewardTier = GuildWarStats.getRewardTierIcon(rank, ranked.size());
            row.topPercent = rank * 100 / ranked.size();
            row.progress = war(guild).progress;
            rankings.topGuilds.add(row);
            if (guild.basicInfo.iD.equals(user.info.basicInfo.guildID)) {
                rankings.yourGuild = row;
            }
        }
        return rankings;
    }

    /** The user takes the war's rewards: the claim's picks set how far the result is claimed. */
    private NetworkMessage claimWarRewards(UserState user, ClaimGuildWarRewards claim) {
        for (WarResult result : results(warResults, user)) {
            if (result.iD.equals(claim.warResultID)) {
                if (!WarHelper.isUnclaimed(result)) {
                    return refusal(ClientErrorCode.WAR_REWARD_ALREADY_CLAIMED);
                }
                int picks = GuildWarStats.getNumPickRewards(result.offensiveWins);
                if (claim.claimedPickRewards.size() > picks) {
                    return refusal(ClientErrorCode.PICK_WAR_REWARDS_ERROR);
                }
                result.claimStatus = WarHelper.getPostClaimStatus(claim.claimedPickRewards.isEmpty() ? picks - 1
                        : claim.startRewardIndex + claim.claimedPickRewards.size() - 1);
                return new SuccessResponse();
            }
        }
        return refusal(ClientErrorCode.NOT_ELIGIBLE_FOR_WAR_REWARDS);
    }

    // ---- telling users unasked ----

    void push(UserState user, NetworkMessage message) {
        DataOutputStream out = connections.get(user.info.basicInfo.iD);
        if (out != null) {
            try {
                MessageFrame.write(out, MessageFrame.NO_REQUEST, message);
            } catch (IOException e) {
                connections.remove(user.info.basicInfo.iD);
            }
        }
    }

    // ---- the guild's heroes for hire ----

    /** The user's guild's heroes for hire; a post stands for MercenaryHelper.POST_DURATION. */
    private List<MercenaryHeroData> posted(long guildID) {
        List<MercenaryHeroData> posted = heroesForHire.get(guildID);
        if (posted == null) {
            posted = new ArrayList<MercenaryHeroData>();
            heroesForHire.put(guildID, posted);
        }
        for (MercenaryHeroData mercenary : new ArrayList<MercenaryHeroData>(posted)) {
            if (mercenary.postTime + MercenaryHelper.POST_DURATION <= now()) {
                posted.remove(mercenary);
                // The owner may post again.
                server.users.get(mercenary.ownerID).extra.mercenariesPostedAtGuildID = 0L;
            }
        }
        return posted;
    }

    private HeroesForHire heroesForHire(UserState user, boolean forJobBoard) {
        HeroesForHire forHire = new HeroesForHire();
        forHire.guildID = user.info.basicInfo.guildID;
        forHire.forJobBoard = forJobBoard;
        forHire.mercenaries.addAll(posted(forHire.guildID));
        return forHire;
    }

    /** As ActionHelper posts it: a copy of the user's hero, marked a mercenary, on the guild's list. */
    private void postHero(UserState user, UnitType type) {
        long guildID = user.info.basicInfo.guildID;
        if (guildID == 0 || user.model.getHero(type) == null) {
            return;
        }
        List<MercenaryHeroData> posted = posted(guildID);
        for (MercenaryHeroData mercenary : posted) {
            if (mercenary.ownerID.longValue() == user.info.basicInfo.iD && mercenary.heroData.type == type) {
                return;
            }
        }
        MercenaryHeroData mercenary = new MercenaryHeroData();
        mercenary.ownerID = user.info.basicInfo.iD;
        mercenary.ownerName = user.info.basicInfo.name;
        mercenary.postTime = now();
        mercenary.heroData = ClientNetworkStateConverter.getHeroData(user.model.getHero(type));
        mercenary.heroData.isMercenary = true;
        posted.add(mercenary);
        user.extra.mercenariesPostedAtGuildID = guildID;
    }

    /** The hire, as HireHeroPickerWindow reads it: the hero is hired in the mode from now on. */
    private void hireHero(UserState user, long ownerID, UnitType type, GameMode mode) {
        for (MercenaryHeroData mercenary : posted(user.info.basicInfo.guildID)) {
            if (mercenary.ownerID == ownerID && mercenary.heroData.type == type) {
                mercenary.hireTimes.put(mode, now());
            }
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
