/*
 * Decides whether a user may claim a daily sign-in reward and grants it, for the monthly sign-in
 * (eventID 0) or a per-event sign-in. The reward schedule lives in the shared DATA reference set
 * by setData, and getCurrentSigninReward picks last, this or next month from it by the user's
 * server time. claim first resets a stale monthly count, asks getClaimableStatus, then grants the
 * normal and/or VIP reward and decrements the string-keyed daily chances that getClaimableStatus
 * and getActiveRewardIndex read back. Calendar helpers compute month boundaries and day counts.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.EventSigninBonus;
import com.prirevik.rpg.network.messages.DailySignInClaimableStatus;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SigninReward;
import com.prirevik.rpg.network.messages.SigninRewards;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helper for using daily sign-ins.
 */
public abstract class SigninHelper {

    /**
     * Offset of the day reset used when comparing sign-in days.
     */
    private static final long SERVER_TIME_OFFSET = TimeUnit.MILLISECONDS.convert(5, TimeUnit.HOURS);

    /**
     * Margin before the end of the rewards after which the client no longer offers a claim.
     */
    protected static final long END_TIME_FUDGE = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    /**
     * Holds the whole schedule, replaced at once by setData so readers never see a partly built
     * one. Every reader treats null as "nothing loaded" and falls back: an empty SigninReward, end
     * time 0, UnitType.DEFAULT or false.
     */
    private static final AtomicReference<SigninRewards> DATA = new AtomicReference<SigninRewards>();

    /**
     * Initializes event sign-in data for the events the user has not signed in to yet.
     */
    public static void addUserData(IUser<?> user, long now) {

        // Uses the event list from SpecialEventsHelper's snapshot, not the per-user filtered list
        // from getEventSigninList.
        for (EventSigninBonus eventData : SpecialEventsHelper.snapshot().getEventSignins().values()) {
            // The come-back day is a day count turned into milliseconds, so with comeBackDay 3 the
            // event is skipped while now is below 3 × MILLIS_PER_DAY; a value of 0 or less never
            // skips.
            if (eventData.getComeBackDay() > 0 && now < eventData.getComeBackDay() * TimeUtil.MILLIS_PER_DAY) {
                continue;
            }

            int monthlyCount = user.getEventSigninBonusMonthlySignin(eventData.eventID);

            // Only users with no recorded sign-ins for the event are set up, so existing progress
            // is never overwritten; the single daily chance granted here is what marks today as
            // still unclaimed.
            if (monthlyCount <= 0) {
                user.setEventSigninBonusLastSigninTime(eventData.eventID, 0);
                user.setEventSigninBonusMonthlySignins(eventData.eventID, 0);
                user.setDailyChances("daily_event_signin" + eventData.eventID, 1);
            }
        }
    }

    /**
     * Returns true if the two times are on different days.
     */
    private static boolean areDifferentDays(IUser<?> user, long first, long currentServerTime, long now) {
        boolean dayChanged = false;

        // Users flagged BETA_0_2 compare the reversed sign-in time against the raw server time
        if (user.hasFlag(UserFlag.BETA_0_2)) {
            // Here the stored time goes back through reverseUserServerTime and is compared with
            // the raw server time; both branches pass the same five-hour SERVER_TIME_OFFSET.
            dayChanged = !TimeUtil.isSameUserDay(user, TimeUtil.reverseUserServerTime(user, first), now, SERVER_TIME_OFFSET);
        } else {
            dayChanged = !TimeUtil.isSameUserDay(user, first, currentServerTime, SERVER_TIME_OFFSET);
        }

        return dayChanged;
    }

    /**
     * Claims the indicated day for the given user.
     */
    public static DailySignInClaimableStatus claim(IUser<?> user, int desiredDay, long eventID) throws ClientErrorCodeException {
        // Must run before the status check, or a count left from an earlier schedule would be used
        // as the active day index.
        tryResetUserSignInCount(user);

        // Stored as the last sign-in time for both event and monthly claims below.
        long serverTimeNow = TimeUtil.getUserServerTime(user);

        // Don't let them claim days during cool-down or out of order
        DailySignInClaimableStatus claim = SigninHelper.getClaimableStatus(user, desiredDay, eventID);
        if (!isClaimable(claim)) {
            // An event missing from the user's open list gets the more specific expired error
            // instead of the generic one.
            if (eventID > 0 && getEventSigninData(user, eventID) == null) {
                throw new ClientErrorCodeException(ClientErrorCode.CLAIM_REWARD_EVENT_EXPIRED);
            }
            throw new ClientErrorCodeException(ClientErrorCode.CANT_CLAIM_REWARD);
        }

        // Both rewards are looked up whatever the eventID; getReward yields an empty RewardDrop
        // for an out-of-range day, and getRewardEvent an empty list when the event data is
        // missing.
        RewardDrop dayReward = getReward(user, desiredDay);
        List<RewardDrop> eventReward = getRewardEvent(user, desiredDay, eventID);

        // The VIP multiplier only scales monthly rewards; event items are always given with
        // multiplier 1.
        int extraQuantityMult = VIPStats.getValue(user.getVIPLevel(), VIPFeature.SIGN_IN_MULTIPLIER);

        // Apply normal
        if (claim == DailySignInClaimableStatus.NORMAL_CLAIMABLE || claim == DailySignInClaimableStatus.BOTH_CLAIMABLE) {
            // BOTH_CLAIMABLE runs this block and the VIP block below, so the day's rewards are
            // granted twice, once per block.
            if (eventID != 0) {
                user.decDailyChances("daily_event_signin" + eventID);

                int monthlyCount = user.getEventSigninBonusMonthlySignin(eventID);
                user.setEventSigninBonusMonthlySignins(eventID, ++monthlyCount);
                user.setEventSigninBonusLastSigninTime(eventID, serverTimeNow);

                for (RewardDrop reward : eventReward) {
                    giveItem(user, reward, 1, "event signin reward");
                }
                user.setPreviousEventDailySignin(eventID, desiredDay, DailySignInClaimableStatus.UNCLAIMABLE_ALREADY_CLAIMED);

            } else {
                user.decDailyChances("daily_signin");
                user.incMonthlySignins();

                // Recording the extra-VIP status already here lets getDetailedAlreadyClaimed
                // report it for this day even if the VIP claim is never made.
                if (extraQuantityMult > 1) {
                    user.setPreviousDailySignin(desiredDay, DailySignInClaimableStatus.UNCLAIMABLE_EXTRA_VIP_CLAIMED);
                }

                // With quantity 100 and a multiplier of 2 the user gets 200.
                giveItem(user, dayReward, extraQuantityMult, "signin reward");
            }
        }

        // Apply VIP
        if (claim == DailySignInClaimableStatus.VIP_CLAIMABLE || claim == DailySignInClaimableStatus.BOTH_CLAIMABLE) {
            if (eventID != 0) {
                for (RewardDrop reward : eventReward) {
                    giveItem(user, reward, 1, "event signin vip reward");
                }
                // This VIP chance is what getClaimableStatus checks in the previous-day window; at
                // 0 no further VIP claim for that day is offered.
                user.decDailyChances("daily_event_signin_vip" + eventID);
                user.setPreviousEventDailySignin(eventID, desiredDay, DailySignInClaimableStatus.UNCLAIMABLE_ALREADY_VIP_CLAIMED);

            } else {
                user.decDailyChances("daily_signin_vip");
                // Overwrites any status stored by the normal block for the same day.
                user.setPreviousDailySignin(desiredDay,
                        extraQuantityMult > 1 ? DailySignInClaimableStatus.UNCLAIMABLE_EXTRA_VIP_CLAIMED : DailySignInClaimableStatus.UNCLAIMABLE_ALREADY_VIP_CLAIMED);
                giveItem(user, dayReward, extraQuantityMult, "signin vip reward");
            }
        }

        // Runs on every successful claim, event claims included, so the monthly last sign-in time
        // also moves on an event claim; tryResetUserSignInCount and the previous-day window read
        // it.
        user.setLastMonthlySigninTime(serverTimeNow);
        user.setTime(TimeType.LAST_MONTHLY_SERVER_SIGNIN, TimeUtil.serverTimeNow());

        return claim;
    }

    /**
     * Formats the date in the "Japan" time zone when local is true.
     */
    public static String convertJSTTime(Date date, boolean local) {
        return SigninHelper.convertTime(date, local, "Japan");
    }

    /**
     * A new formatter per call means no formatter state is shared between threads. When local is
     * false the JVM default zone is used; an unknown zone ID falls back to GMT.
     */
    public static String convertTime(Date date, boolean local, String zone) {
        SimpleDateFormat templateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        if (local) {
            templateTime.setTimeZone(TimeZone.getTimeZone(zone));
        }

        return templateTime.format(date);
    }

    /**
     * Function for determining which day is the "currently claimable" day.
     */
    public static int getActiveRewardIndex(IUser<?> user) {
        // Uses 0, which selects the monthly sign-in.
        return getActiveRewardIndex(user, 0);
    }

    /**
     * Function for determining which day is the "currently claimable" reward day for a specific event, or Monthly signin bonus if 0.
     */
    public static int getActiveRewardIndex(IUser<?> user, long eventID) {
        int monthlySigninCount = user.getMonthlySignins();
        String dailyChaceTag = "daily_signin";
        if (eventID != 0) {
            monthlySigninCount = user.getEventSigninBonusMonthlySignin(eventID);
            dailyChaceTag = "daily_event_signin" + eventID;
        }

        // Did the last sign in today?
        int activeRewardIndex;

        // No daily chance left means today's claim is done, so the active day is the one just
        // claimed: with 4 sign-ins, chance 0 gives index 3 and chance 1 gives index 4. A count of
        // 0 with chance 0 yields -1.
        if (user.getDailyChances(dailyChaceTag) == 0) {
            activeRewardIndex = monthlySigninCount - 1;
        } else {
            activeRewardIndex = monthlySigninCount;
        }

        // If it's normal monthly, additional sign ins don't do anything
        if (eventID == 0 && activeRewardIndex >= getRewards(user).size()) {
            // Clamps to the last reward: with 28 rewards and index 30 this gives 27; an empty
            // reward list gives -1.
            activeRewardIndex = getRewards(user).size() - 1;
        }
        // If it's event, stay on the last day when reaching the end
        if (eventID != 0) {
            // When the event is not in the user's open list no clamp is applied.
            EventSigninBonus data = getEventSigninData(user, eventID);
            if (data != null && activeRewardIndex >= data.getSigninItemList().size()) {
                activeRewardIndex = data.getSigninItemList().size() - 1;
            }
        }

        return activeRewardIndex;
    }

    /**
     * Returns the claim status of the given day for the monthly sign-in, or for an event if eventID is nonzero.
     */
    public static DailySignInClaimableStatus getClaimableStatus(IUser<?> user, int desiredDay, long eventID) {
        // The sign-in count is the index of the next unclaimed day, since days are numbered from
        // 0.
        int activeIndex = user.getMonthlySignins();
        // Only the monthly branch below uses this reward window; event sign-ins skip the
        // date-range check.
        SigninReward reward = getCurrentSigninReward(user);
        long serverTimeNow = TimeUtil.serverTimeNow();
        long userServerTime = TimeUtil.getUserServerTime(user, serverTimeNow);
        if (eventID != 0) {
            activeIndex = user.getEventSigninBonusMonthlySignin(eventID);
            EventSigninBonus bonusEvent = getEventSigninData(user, eventID);
            if (bonusEvent == null) {
                // This event is expired
                return DailySignInClaimableStatus.UNCLAIMABLE_TODAY;
            }
        } else {
            // On the server the window is [startTime, endTime); elsewhere it closes END_TIME_FUDGE
            // (one minute) earlier, so a claim is no longer offered when it would reach the server
            // near the boundary.
            if (PackUtil.isOnServer()) {
                if ((userServerTime < reward.startTime) || (userServerTime >= reward.endTime)) {
                    return DailySignInClaimableStatus.UNCLAIMABLE_TODAY;
                }
            } else {
                if ((userServerTime < reward.startTime) || (userServerTime >= (reward.endTime - END_TIME_FUDGE))) {
                    return DailySignInClaimableStatus.UNCLAIMABLE_TODAY;
                }
            }
        }
        // Computed for the desired day; for events the null check above guarantees the event data
        // exists.
        int doubleRewardVipLevel = getDoubleRewardVIPLevel(user, desiredDay, eventID);

        // Today has not been claimed yet
        if (desiredDay == activeIndex) {
            // The next day is unclaimable while today's chance is spent, that is, after signing in
            // today.
            if ((eventID == 0L && user.getDailyChances("daily_signin") == 0)) {
                return DailySignInClaimableStatus.UNCLAIMABLE_TODAY;
            }

            if ((eventID != 0L && user.getDailyChances("daily_event_signin" + eventID) == 0)) {
                return DailySignInClaimableStatus.UNCLAIMABLE_TODAY;
            }

            // If the user has enough VIP to get the double reward...then we're claimable (both)
            if ((user.getVIPLevel() >= doubleRewardVipLevel) && (doubleRewardVipLevel > 0)) {
                // Needs a positive threshold; -1 for days without a VIP bonus never matches.
                return DailySignInClaimableStatus.BOTH_CLAIMABLE;
            }

            return DailySignInClaimableStatus.NORMAL_CLAIMABLE;
        }

        // If we're in the VIP window of the previous reward...
        if (desiredDay == (activeIndex - 1)) {
            // The day just before the next unclaimed one, the only day whose VIP bonus can still
            // be claimed late.
            long time = user.getLastMonthlySigninTime();

            if (eventID != 0L) {
                time = user.getEventSigninBonusLastSigninTime(eventID);
            }

            // A daily chance still left means today's normal claim is open, so the previous day is
            // treated as past and its recorded status is returned.
            if (eventID == 0L && user.getDailyChances("daily_signin") > 0) {
                return getDetailedAlreadyClaimed(user, desiredDay, eventID);
            } else if (eventID != 0L && user.getDailyChances("daily_event_signin" + eventID) > 0) {
                return getDetailedAlreadyClaimed(user, desiredDay, eventID);
            }

            // The VIP claim for the previous day is only allowed on the same sign-in day as that
            // day's claim.
            boolean differentDays = areDifferentDays(user, time, userServerTime, serverTimeNow);

            // If it's not within a day of the reward itself, it's too late
            if (differentDays) {
                return getDetailedAlreadyClaimed(user, desiredDay, eventID);
            }

            // The user could claim this day, so...
            if ((eventID == 0L && user.getDailyChances("daily_signin_vip") == 0)
                    || (eventID != 0L && user.getDailyChances("daily_event_signin_vip" + eventID) == 0)
                    || (doubleRewardVipLevel <= 0)) {
                // Reached when the VIP chance is used up or the day has no VIP bonus.
                return getDetailedAlreadyClaimed(user, desiredDay, eventID);
            }
            // E.g. monthly day index 2 needs VIP 2, so a VIP 1 user gets UNCLAIMABLE_REQUIRES_VIP
            // and a VIP 2 user gets VIP_CLAIMABLE.
            if (user.getVIPLevel() < doubleRewardVipLevel) {
                return DailySignInClaimableStatus.UNCLAIMABLE_REQUIRES_VIP;
            }

            return DailySignInClaimableStatus.VIP_CLAIMABLE;
        }

        // If it's not today or the day before, and it is before today, they already did it (day 3 on day 5)
        if (desiredDay < activeIndex) {
            // E.g. day 3 while the active index is 5.
            return getDetailedAlreadyClaimed(user, desiredDay, eventID);
        }

        // Otherwise, it's taking place in the future and hasn't been claimed yet
        return DailySignInClaimableStatus.UNCLAIMABLE_TODAY;
    }

    /**
     * Always reads thisMonth, whatever the current time or user.
     */
    public static long getCurrentServerEndTime() {
        SigninRewards rewards = DATA.get();

        if (rewards == null) {
            return 0L;
        }

        return rewards.thisMonth.endTime;
    }

    public static UnitType getCurrentServerSigninHero() {
        SigninRewards rewards = DATA.get();

        if (rewards == null) {
            return UnitType.DEFAULT;
        }

        return rewards.thisMonth.signinHero;
    }

    /**
     * Chosen by user server time: before thisMonth.startTime gives lastMonth, strictly after
     * endTime gives nextMonth, and exactly endTime still gives thisMonth.
     */
    private static SigninReward getCurrentSigninReward(IUser<?> user) {
        SigninRewards rewards = DATA.get();

        if (rewards == null) {
            return new SigninReward();
        }

        long userServerTime = TimeUtil.getUserServerTime(user);
        if (userServerTime < rewards.thisMonth.startTime) {
            return rewards.lastMonth;
        }
        if (userServerTime > rewards.thisMonth.endTime) {
            return rewards.nextMonth;
        }
        return rewards.thisMonth;
    }

    /**
     * Returns the number of days in the month for the current time.
     */
    public static int getDaysInMonth(long now) {
        // Uses the JVM default time zone; e.g. a time in February of a leap year gives 29.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);

        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static DailySignInClaimableStatus getDetailedAlreadyClaimed(IUser<?> user, int index, long eventID) {
        DailySignInClaimableStatus result = user.getPreviousDailySignin(index);

        if (eventID != 0) {
            result = user.getPreviousEventDailySignin(eventID, index);
        }

        // With no stored status the day counts as plainly claimed.
        return result == null ? DailySignInClaimableStatus.UNCLAIMABLE_ALREADY_CLAIMED : result;
    }

    /**
     * Returns the VIP level necessary to get the second, bonus reward for the given reward index.
     */
    public static int getDoubleRewardVIPLevel(IUser<?> user, int index, long eventID) {
        if (eventID != 0) {

            EventSigninBonus bonusEvent = getEventSigninData(user, eventID);
            // Event days read the item one position ahead of the index, as getRewardEvent does;
            // List.get throws for an index beyond the list.
            EventSigninBonus.SigninItem item = bonusEvent.getSigninItemList().get(index + 1);
            if (item != null) {
                return item.getNeedVipLevel();
            } else {
                return -1;
            }

        } else {

            // Always 3 VIP levels between double VIP days (3,6,9,12), until the last one (15)
            int extraReward = 0;
            // The bonus falls on every other day of each five-day block: remainder 0 adds 1, 2
            // adds 2, 4 adds 3, and 1 or 3 means no bonus.
            int modulus = index % 5;
            switch (modulus) {
                case 0:
                    extraReward = 1;
                    break;
                case 2:
                    extraReward = 2;
                    break;
                case 4:
                    extraReward = 3;
                    break;
                default:
                    return -1;
            }

            // Each five-day block raises the threshold by 3: index 7 gives 3 + 2 = 5, index 24
            // gives 12 + 3 = 15, and index 25 gives 15 + 1 = 16, capped to 15.
            int userOffset = (index / 5) * 3;

            return Math.min(userOffset + extraReward, 15);
        }
    }

    /**
     * Returns the time at the start of the following month.
     */
    public static long getEndOfMonth(long now, boolean gmt) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // The gmt flag only picks hour 0 or 5; the Calendar stays in the JVM default zone, and
        // this set overload leaves the millisecond field as it was in now.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, gmt ? 0 : 5, 0, 0);
        cal.add(Calendar.MONTH, 1);
        return cal.getTimeInMillis();
    }

    public static EventSigninBonus getEventSigninData(IUser<?> user, long eventID) {
        Map<Long, EventSigninBonus> temp = SigninHelper.getEventSigninList(user);
        // Null when the event is not open for the user or the user never started it.
        if (temp.containsKey(eventID)) {
            return temp.get(eventID);
        }

        return null;
    }

    public static Map<Long, EventSigninBonus> getEventSigninList(IUser<?> user) {
        Map<Long, EventSigninBonus> temp = new HashMap<Long, EventSigninBonus>();
        Map<Long, EventSigninBonus> globalList = SpecialEventsHelper.snapshot().getEventSignins();
        long now = TimeUtil.serverTimeNow();

        for (Entry<Long, EventSigninBonus> it : globalList.entrySet()) {
            // An event is listed only when it is open for the user now and the user has a sign-in
            // count entry for it, as addUserData creates; a fresh map is built on each call.
            boolean alreadyHaveEvent = it.getValue().isOpen(user, now);
            boolean hadStartedEvent = user.getEventSigninBonusMonthlySignins().containsKey(it.getKey());
            if (alreadyHaveEvent && hadStartedEvent) {
                temp.put(it.getKey(), it.getValue());
            }
        }

        return temp;
    }

    /**
     * Returns the given time moved back by one month.
     */
    public static long getLastMonth(long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // Calendar clamps the day, so 31 March moves to the last day of February.
        cal.add(Calendar.MONTH, -1);
        return cal.getTimeInMillis();
    }

    /**
     * Returns the given time moved forward by one month.
     */
    public static long getNextMonth(long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // Calendar clamps the day, so 31 January moves to the last day of February.
        cal.add(Calendar.MONTH, 1);
        return cal.getTimeInMillis();
    }

    /**
     * Returns the daily reward for the given index.
     */
    public static RewardDrop getReward(IUser<?> user, int index) {
        List<RewardDrop> rewards = getRewards(user);
        // Out-of-range indexes and null entries both give an empty RewardDrop, so callers never
        // get null.
        if (index >= rewards.size() || index < 0) {
            return new RewardDrop();
        }

        if (rewards.get(index) == null) {
            return new RewardDrop();
        }

        return rewards.get(index);
    }

    public static List<RewardDrop> getRewardEvent(IUser<?> user, int index, long eventID) {
        List<RewardDrop> reward = new ArrayList<RewardDrop>();
        EventSigninBonus data = getEventSigninData(user, eventID);
        if (data != null) {
            // Reads the item list one position ahead of the day index, matching
            // getDoubleRewardVIPLevel.
            reward = data.getSigninItemList().get(index + 1).getItemList();
        }

        return reward;
    }

    public static List<RewardDrop> getRewards(IUser<?> user) {
        List<RewardDrop> rewards = new ArrayList<RewardDrop>();
        // This user was created after the start of this signin -- give only the remaining rewards
        if (user.getCreationTime() > getCurrentSigninReward(user).startTime) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(user.getCreationTime());

            int maxDays = getCurrentSigninReward(user).rewards.size();
            int currentDay = cal.get(Calendar.DAY_OF_MONTH);

            for (int i = 0; i < getCurrentSigninReward(user).rewards.size() && i <= (maxDays - currentDay); i++) {
                rewards.add(getCurrentSigninReward(user).rewards.get(i));
            }

            return rewards;
        } else {
            // Returns the schedule's own list, not a copy.
            rewards = getCurrentSigninReward(user).rewards;
        }

        return rewards;
    }

    /**
     * Returns the time at the start of month.
     */
    public static long getStartOfMonth(long now, boolean gmt) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, gmt ? 0 : 5, 0, 0);
        return cal.getTimeInMillis();
    }

    private static void giveItem(IUser<?> user, RewardDrop reward, int mult, String logKey) throws ClientErrorCodeException {
        // ItemType.DEFAULT marks a resource reward; otherwise the item type is given. The quantity
        // is multiplied as an int.
        if (reward.itemType == ItemType.DEFAULT) {
            UserHelper.giveUser(user, reward.resourceType, reward.quantity * mult, false, logKey);
        } else {
            UserHelper.giveUser(user, reward.itemType, reward.quantity * mult, false, logKey);
        }
    }

    public static boolean isClaimable(IUser<?> user, int desiredDay) {
        return isClaimable(user, desiredDay, 0);
    }

    /**
     * Wraps getClaimableStatus, so it shares its time-window and daily-chance checks.
     */
    public static boolean isClaimable(IUser<?> user, int desiredDay, long eventID) {
        DailySignInClaimableStatus status = getClaimableStatus(user, desiredDay, eventID);
        return isClaimable(status);
    }

    /**
     * Returns whether the state is claimable in some form or another
     */
    public static boolean isClaimable(DailySignInClaimableStatus claimableState) {
        // NORMAL_CLAIMABLE, VIP_CLAIMABLE and BOTH_CLAIMABLE count as claimable; every other
        // status does not.
        switch (claimableState) {
            case NORMAL_CLAIMABLE:
            case VIP_CLAIMABLE:
            case BOTH_CLAIMABLE:
                return true;
            default:
                return false;
        }
    }

    public static boolean isCurrentOrFutureSigninHero(UnitType hero) {
        SigninRewards rewards = DATA.get();
        if (rewards == null) {
            return false;
        }

        long serverTimeNow = TimeUtil.serverTimeNow();
        for (Entry<Long, UnitType> e : rewards.siginHeroes.entrySet()) {
            // Each map key is compared with the current server time; any future key mapped to the
            // hero matches.
            if (serverTimeNow < e.getKey() && e.getValue() == hero) {
                return true;
            }
        }
        return false;
    }

    public static long isEventSignedIn(IUser<?> user) {
        Map<Long, EventSigninBonus> eventSignins = SigninHelper.getEventSigninList(user);
        // Returns the first claimable event in HashMap iteration order, which is unspecified, or 0
        // when none is.
        for (Entry<Long, EventSigninBonus> e : eventSignins.entrySet()) {
            if (SigninHelper.isClaimable(user, SigninHelper.getActiveRewardIndex(user, e.getKey()), e.getKey())) {
                return e.getKey();
            }
        }

        return 0;
    }

    /**
     * Returns true if this user has already signed in today.
     */
    public static boolean isSignedIn(IUser<?> user) {
        // A user whose previous day still has a VIP claim open counts as not signed in, since
        // VIP_CLAIMABLE is claimable.
        if (isClaimable(user, SigninHelper.getActiveRewardIndex(user))) {
            return false;
        }

        return true;
    }

    /**
     * Sets the latest sign-in data.
     */
    public static void setData(SigninRewards rewards) {
        // Takes effect for all later reads of DATA.
        DATA.set(rewards);
    }

    /**
     * Checks if sign in month rolled and resets the user's progress if so.
     */
    public static void tryResetUserSignInCount(IUser<?> user) {
        // A count of 0 has nothing to reset.
        if (user.getMonthlySignins() == 0) {
            return;
        }

        // A count is reset when the last sign-in predates the current schedule's start or exceeds
        // its reward count, e.g. 31 sign-ins against 30 rewards. Daily chances are left unchanged.
        SigninReward reward = getCurrentSigninReward(user);

        // Reset the user's sign in count for new month.
        if (user.getLastMonthlySigninTime() < reward.startTime || user.getMonthlySignins() > reward.rewards.size()) {
            user.setMonthlySignins(0);
            user.resetPreviousDailySignins();
        }
    }

}
