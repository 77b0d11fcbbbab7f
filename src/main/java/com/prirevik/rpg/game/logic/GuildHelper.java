/*
 * Answers guild authority questions for a member's role: which actions a role may take, whether
 * one role outranks another, and which role lies one step up or down. A static block builds each
 * role's permission list and a rank order once, and every check reads those shared tables. Rank
 * comparisons use a role's position in ORDERED_ROLES, from MEMBER at 0 to RULER at 4. NONE has no
 * position and is handled separately. Time rules for rejoining guild modes after leaving and for
 * claiming leadership, and the gold charge for founding a guild, sit alongside.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class GuildHelper {
    /**
     * Inactivity thresholds returned by getClaimLeaderInactiveTime, in milliseconds: 21 days is
     * 1,814,400,000 and 7 days is 604,800,000, so a champion's threshold is shorter than an
     * officer's.
     */
    private static final long OFFICER_INACTIVE_CLAIM = TimeUnit.DAYS.toMillis(21);
    private static final long CHAMPION_INACTIVE_CLAIM = TimeUnit.DAYS.toMillis(7);
    /**
     * 24 hours is 86,400,000 ms, which canParticipateInGuildModes adds to the stored leave time.
     */
    private static final long GUILD_LEAVE_LOCKOUT_TIME = TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS);

    /**
     * Permission flags held per role. Wherever a check tests EDIT_ALL alongside a narrower edit
     * flag, a role holding EDIT_ALL passes without the narrower one.
     */
    public enum GuildPermission {
        PROMOTE_LOWER,
        DEMOTE_LOWER,
        CLAIM_LEADER,
        KICK_LOWER,
        ACCEPT_NEW_MEMBER,
        EDIT_DESCRIPTION,
        EDIT_EMBLEM,
        EDIT_ALL,
        MAKE_LEADER,
        EDIT_GUILD_WALL,
        EDIT_CRYPT_DIFFICULTY,
        MANAGE_WAR,
        SURRENDER_OR_FINISH_WAR,
        DELETE_GUILD_WALL_POSTS,
        CHANGE_WAR_MEMBERS
    }

    /**
     * Rank order from lowest to highest, where a role's index is its rank. NONE is absent, so
     * indexOf gives -1 for it and it ranks below every member.
     */
    private static List<GuildRole>       ORDERED_ROLES;
    /**
     * Every role passed to the can methods needs an entry here. HashMap.get returns null for a
     * role without one, or for null, and the contains call then throws NullPointerException.
     */
    private static Map<GuildRole, List<GuildPermission>> PERMISSIONS;

    private static List<GuildPermission> RULER_PERMISSIONS;
    private static List<GuildPermission> CHAMPION_PERMISSIONS;
    private static List<GuildPermission> OFFICER_PERMISSIONS;


    static {
        // RULER gets EDIT_ALL and MAKE_LEADER instead of the separate edit flags, and has no
        // CLAIM_LEADER.
        RULER_PERMISSIONS = new ArrayList<GuildPermission>();
        RULER_PERMISSIONS.add(GuildPermission.PROMOTE_LOWER);
        RULER_PERMISSIONS.add(GuildPermission.DEMOTE_LOWER);
        RULER_PERMISSIONS.add(GuildPermission.KICK_LOWER);
        RULER_PERMISSIONS.add(GuildPermission.ACCEPT_NEW_MEMBER);
        RULER_PERMISSIONS.add(GuildPermission.EDIT_ALL);
        RULER_PERMISSIONS.add(GuildPermission.MAKE_LEADER);
        RULER_PERMISSIONS.add(GuildPermission.MANAGE_WAR);
        RULER_PERMISSIONS.add(GuildPermission.SURRENDER_OR_FINISH_WAR);
        RULER_PERMISSIONS.add(GuildPermission.DELETE_GUILD_WALL_POSTS);
        RULER_PERMISSIONS.add(GuildPermission.CHANGE_WAR_MEMBERS);

        // CHAMPION lacks EDIT_ALL and MAKE_LEADER. It can edit the description, emblem, wall and
        // crypt difficulty, but it cannot edit the country, privacy, team level or time zone, and
        // it cannot disband.
        CHAMPION_PERMISSIONS = new ArrayList<GuildPermission>();
        CHAMPION_PERMISSIONS.add(GuildPermission.PROMOTE_LOWER);
        CHAMPION_PERMISSIONS.add(GuildPermission.DEMOTE_LOWER);
        CHAMPION_PERMISSIONS.add(GuildPermission.CLAIM_LEADER);
        CHAMPION_PERMISSIONS.add(GuildPermission.KICK_LOWER);
        CHAMPION_PERMISSIONS.add(GuildPermission.ACCEPT_NEW_MEMBER);
        CHAMPION_PERMISSIONS.add(GuildPermission.EDIT_DESCRIPTION);
        CHAMPION_PERMISSIONS.add(GuildPermission.EDIT_EMBLEM);
        CHAMPION_PERMISSIONS.add(GuildPermission.EDIT_GUILD_WALL);
        CHAMPION_PERMISSIONS.add(GuildPermission.EDIT_CRYPT_DIFFICULTY);
        CHAMPION_PERMISSIONS.add(GuildPermission.MANAGE_WAR);
        CHAMPION_PERMISSIONS.add(GuildPermission.SURRENDER_OR_FINISH_WAR);
        CHAMPION_PERMISSIONS.add(GuildPermission.DELETE_GUILD_WALL_POSTS);
        CHAMPION_PERMISSIONS.add(GuildPermission.CHANGE_WAR_MEMBERS);

        // OFFICER's list is a subset of CHAMPION's. It cannot edit the description, emblem or
        // crypt difficulty, surrender or finish wars, delete wall posts or change war members.
        OFFICER_PERMISSIONS = new ArrayList<GuildPermission>();
        OFFICER_PERMISSIONS.add(GuildPermission.PROMOTE_LOWER);
        OFFICER_PERMISSIONS.add(GuildPermission.DEMOTE_LOWER);
        OFFICER_PERMISSIONS.add(GuildPermission.CLAIM_LEADER);
        OFFICER_PERMISSIONS.add(GuildPermission.KICK_LOWER);
        OFFICER_PERMISSIONS.add(GuildPermission.ACCEPT_NEW_MEMBER);
        OFFICER_PERMISSIONS.add(GuildPermission.EDIT_GUILD_WALL);
        OFFICER_PERMISSIONS.add(GuildPermission.MANAGE_WAR);

        PERMISSIONS = new HashMap<GuildRole, List<GuildPermission>>();
        PERMISSIONS.put(GuildRole.RULER, RULER_PERMISSIONS);
        PERMISSIONS.put(GuildRole.CHAMPION, CHAMPION_PERMISSIONS);
        PERMISSIONS.put(GuildRole.OFFICER, OFFICER_PERMISSIONS);
        // VETERAN, MEMBER and NONE map to empty lists, so every permission check on them returns
        // false instead of failing.
        PERMISSIONS.put(GuildRole.VETERAN, new ArrayList<GuildHelper.GuildPermission>());
        PERMISSIONS.put(GuildRole.MEMBER, new ArrayList<GuildHelper.GuildPermission>());
        PERMISSIONS.put(GuildRole.NONE, new ArrayList<GuildHelper.GuildPermission>());

        ORDERED_ROLES = new ArrayList<GuildRole>();
        ORDERED_ROLES.add(GuildRole.MEMBER);
        ORDERED_ROLES.add(GuildRole.VETERAN);
        ORDERED_ROLES.add(GuildRole.OFFICER);
        ORDERED_ROLES.add(GuildRole.CHAMPION);
        ORDERED_ROLES.add(GuildRole.RULER);
    }

    /**
     * Gold amount charged by chargeForCreation.
     */
    public static final int CREATE_GUILD_COST = 2000;
    public static final int MIN_GUILD_NAME_LENGTH = 3;
    public static final int MAX_GUILD_NAME_LENGTH = 16;
    public static final int MAX_GUILD_MOTTO_LENGTH = 50;
    public static final int MIN_TEAM_LEVEL_INCREMENT = 5;
    public static final int MAX_MEMBERS = 50;

    public static boolean canAcceptMembers(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.ACCEPT_NEW_MEMBER);
    }

    public static boolean canDisband(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL);
    }

    public static boolean canEditCryptDifficulty(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL) || PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_CRYPT_DIFFICULTY);
    }

    public static boolean canEditDescription(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL) || PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_DESCRIPTION);
    }

    public static boolean canEditEmblem(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL) || PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_EMBLEM);
    }
    
    public static boolean canEditGuildWall(GuildRole ourRole) {
        // Unlike the other single-role checks, this one tolerates null and NONE by answering false
        // before touching the table.
        if (ourRole == null || ourRole == GuildRole.NONE) {
            return false;
        }
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL) || PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_GUILD_WALL);

    }

    /**
     * Tests only DELETE_GUILD_WALL_POSTS, not EDIT_ALL. RULER passes because its list holds that
     * flag directly.
     */
    public static boolean canDeleteGuildWallPosts(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.DELETE_GUILD_WALL_POSTS);

    }

    public static boolean canEditCountry(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL);
    }

    public static boolean canEditGuildPrivacy(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL);
    }
    
    public static boolean canEditMinTeamLevel(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL);
    }
    
    public static boolean canEditTimeZone(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.EDIT_ALL);
    }
    
    public static boolean canStartWarBattle(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.MANAGE_WAR);
    }
    
    public static boolean canChangeWarMembers(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.CHANGE_WAR_MEMBERS);
    }

    /**
     * Needs KICK_LOWER and a strictly higher rank: OFFICER (2) may kick VETERAN (1) but not
     * another OFFICER, since 2 > 2 is false. A NONE subject has index -1, so any role with the
     * flag outranks it.
     */
    public static boolean canKickMember(GuildRole ourRole, GuildRole subjectRole) {
        if (PERMISSIONS.get(ourRole).contains(GuildPermission.KICK_LOWER)) {
            return ORDERED_ROLES.indexOf(ourRole) > ORDERED_ROLES.indexOf(subjectRole);
        }

        return false;
    }
    
    public static boolean canParticipateInGuildModes(IUser<?> u) {
        // A stored leave time of 0 means no recorded leave. Otherwise participation resumes only
        // once the server clock passes the leave time plus 24 hours; for example, a leave at
        // 1,000,000 unlocks after 87,400,000.
        long claimTime = u.getTime(TimeType.GUILD_LEAVE_TIME);

        if (claimTime == 0L || TimeUtil.serverTimeNow() > claimTime + GUILD_LEAVE_LOCKOUT_TIME) {
            return true;
        }
        return false;

    }

    /**
     * Promotion moves the subject to getNextHigherRole, so a RULER or NONE subject (whose next
     * role is null) can never be promoted. RULER may promote any other subject. Other roles need
     * PROMOTE_LOWER and a rank at least two above the subject, so the new role stays below their
     * own: CHAMPION (3) may raise VETERAN (1) to OFFICER because 3 - 1 > 1, but may not raise
     * OFFICER (2).
     */
    public static boolean canPromote(GuildRole ourRole, GuildRole subjectRole) {
        GuildRole next = getNextHigherRole(subjectRole);

        if (next == null) { return false; }
        if (ourRole == GuildRole.RULER) { return true; }

        if (PERMISSIONS.get(ourRole).contains(GuildPermission.PROMOTE_LOWER)) {
            return ORDERED_ROLES.indexOf(ourRole) - 1 > ORDERED_ROLES.indexOf(subjectRole);
        }

        return false;
    }

    /**
     * A MEMBER or NONE subject has no lower role and cannot be demoted. RULER may demote any
     * subject that has a lower role. Other roles need DEMOTE_LOWER and a strictly higher rank, so
     * OFFICER (2) may drop VETERAN (1) to MEMBER but cannot demote a fellow OFFICER.
     */
    public static boolean canDemote(GuildRole ourRole, GuildRole subjectRole) {
        GuildRole next = getNextLowerRole(subjectRole);

        if (next == null) { return false; }
        if (ourRole == GuildRole.RULER) { return true; }

        if (PERMISSIONS.get(ourRole).contains(GuildPermission.DEMOTE_LOWER)) {
            return ORDERED_ROLES.indexOf(ourRole) > ORDERED_ROLES.indexOf(subjectRole);
        }

        return false;
    }
    
    /**
     * Reads the same MANAGE_WAR flag as canStartWarBattle, so the two give the same answer for
     * every role.
     */
    public static boolean canRegisterForWar(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.MANAGE_WAR);
    }
    
    public static boolean canSurrenderOrFinishWarBattle(GuildRole ourRole) {
        return PERMISSIONS.get(ourRole).contains(GuildPermission.SURRENDER_OR_FINISH_WAR);
    }

    /**
     * Returns null for NONE and for RULER, the last entry. Otherwise it returns the role one index
     * up; for example, OFFICER gives CHAMPION.
     */
    public static GuildRole getNextHigherRole(GuildRole role) {
        if (role == GuildRole.NONE) { return null; }

        int index = ORDERED_ROLES.indexOf(role);

        if (index == ORDERED_ROLES.size() - 1) { return null; }

        return ORDERED_ROLES.get(index + 1);
    }

    /**
     * Returns null for NONE and for MEMBER at index 0. Otherwise it returns the role one index
     * down; for example, CHAMPION gives OFFICER.
     */
    public static GuildRole getNextLowerRole(GuildRole role) {
        if (role == GuildRole.NONE) { return null; }

        int index = ORDERED_ROLES.indexOf(role);

        if (index == 0) { return null; }

        return ORDERED_ROLES.get(index - 1);
    }

    /**
     * Returns the list object stored in the table itself, so a caller that modifies it changes the
     * result of every later check for that role.
     */
    public static List<GuildPermission> getPermissions(GuildRole role) {
        return PERMISSIONS.get(role);
    }

    /**
     * Charges CREATE_GUILD_COST gold through UserHelper, and any ClientErrorCodeException it
     * throws reaches the caller.
     */
    public static void chargeForCreation(IUser<?> user) throws ClientErrorCodeException {
        UserHelper.chargeUser(user, ResourceType.GOLD, CREATE_GUILD_COST, "create guild");
    }

    /**
     * Only CHAMPION and OFFICER have thresholds. The value -1 marks every other role, RULER
     * included, as having none.
     */
    public static long getClaimLeaderInactiveTime(GuildRole role) {
        if (role == GuildRole.CHAMPION) { return CHAMPION_INACTIVE_CLAIM; }

        if (role == GuildRole.OFFICER) { return OFFICER_INACTIVE_CLAIM; }

        return -1L;
    }

    /**
     * NONE is mapped to 0 instead of its indexOf result of -1, so here it compares equal to
     * MEMBER, unlike in the kick, promote and demote checks.
     */
    public static int getRoleComparisonIndex(GuildRole role) {
        if (role == GuildRole.NONE) { return 0; }

        return ORDERED_ROLES.indexOf(role);
    }

    /**
     * A guild ID above zero marks membership, and zero or negative means no guild.
     */
    public static boolean isInGuild(IUser<?> user) {
        if (user.getGuildID() > 0) { return true; }
        return false;
    }
}
