/*
 * Holds one special event's configuration, filled from a JSON description and read later for
 * display, user targeting, mail tagging and refresh scheduling. load is the entry point: it
 * records the type, skips disabled entries, and picks the first time range whose server filter
 * contains the given index. Only then does it read the optional targeting, the display information
 * and the id, so an event that does not apply returns false with those fields untouched. Targeting
 * writes into shared fields: the numeric bounds, the user ID and registered date ranges, and the
 * A/B and completion settings. The base rewards, eligibility, ladder, mail and refresh hooks
 * return empty, true or false, or only tag or schedule.
 */
package com.prirevik.rpg.game.specialevent;

import com.badlogic.gdx.utils.JsonValue;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MailExtra;
import com.prirevik.rpg.network.messages.MailExtraDataType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.Collections;
import java.util.List;

public class SpecialEventInfo {

    public String summary = "";
    public String details = "";
    public String button = "";
    public String action = "";
    public String image = "";
    public boolean hidden = false;
    public int sortIndex = 0;
    public Long eventID = 0L;
    public Long timeLastSeen = 0L;
    /**
     * The min/max bounds start at -1; the range branch of loadTarget is the shown path that can
     * change them, through TargetAttribute.
     */
    public Long minUserAge = -1L;
    public Long maxUserAge = -1L;
    public Integer minUserLevel = -1;
    public Integer maxUserLevel = -1;
    public Integer minUserPurchases = -1;
    public Integer maxUserPurchases = -1;
    public Integer minUserSpend = -1;
    public Integer maxUserSpend = -1;
    public Long minTimeSinceUserSpend = -1L;
    public Long maxTimeSinceUserSpend = -1L;
    /**
     * These three are written only when loadTimeRange finds a matching entry; refresh compares
     * begin and end against the current time.
     */
    public long begin = 0, end = 0, visibleAfter = 0;
    public SpecialEventType type = SpecialEventType.GENERIC;
    public String title = "";
    /**
     * userIDRange is filled from a USER_ID target string, while RegisterdDateList is unioned with
     * each REGISTERED_DATE target, so several such targets accumulate.
     */
    public SparseRange userIDRange = new SparseRange();
    public SparseRange RegisterdDateList = new SparseRange();
    /**
     * Both are set together by an abTestGroup target; abTestCategory stays null until one is read.
     */
    public int abTestGroup;
    public String abTestCategory;
    public String promoCode = "";
    public Integer completionCount = -1;
    public Long completionPreviousID = -1L;
    /**
     * Written only when userTargeting contains a snapshotCriteria key, so it otherwise keeps
     * false.
     */
    public boolean snapshotCriteria;
    public boolean hasTappedInfoButton;

    /**
     * Every loader validates through this, so malformed JSON surfaces as an
     * IllegalArgumentException carrying the message and aborts the load.
     */
    protected static void ensure(boolean condition, String msg) {
        if (!condition) {
            throw new IllegalArgumentException(msg);
        }
    }

    protected static MultiplierDouble loadDiscount(JsonValue from) {
        // percentOff becomes the fraction still paid, for example 25 gives (100 - 25) / 100.0 =
        // 0.75; the subtraction is in int, and the division is in double.
        MultiplierDouble discount = new MultiplierDouble((100 - from.getInt("percentOff")) / 100.0);
        return discount;
    }

    /**
     * sortIndex, hidden, title, image and summary have no defaults, so libGDX throws when any is
     * missing, while the three texts below fall back to "".
     */
    private void loadDisplayInformation(JsonValue from) {
        ensure(from.isObject(), "specialevent.displayInfo must be an object");
        sortIndex = from.getInt("sortIndex");
        hidden = from.getBoolean("hidden");
        title = from.getString("title");
        image = from.getString("image");
        summary = from.getString("summary");
        details = from.getString("details", "");
        action = from.getString("buttonDest", "");
        button = from.getString("buttonText", "");
    }

    /**
     * Each array element must be an object whose value under field names a constant of clazz;
     * results are appended to the caller's list, which is not cleared first.
     */
    protected static <E extends Enum<E>> void loadEnumFilter(Class<E> clazz, List<E> filter, JsonValue from, String field) {
        ensure(from.isArray(), "an enum filter must be an array.");

        for (JsonValue element : from) {
            ensure(element.isObject(), "enum filter elements must be objects.");

            // null is passed as the fallback, so the ensure below rejects names that tryValueOf
            // does not resolve.
            E value = PackUtil.<E>tryValueOf(clazz, element.getString(field), null);
            ensure(value != null, "Invalid enum filter type");

            filter.add(value);
        }
    }

    /**
     * quantity is required and tier defaults to 0; kind selects which single type field gets set,
     * and any kind other than ITEM or RESOURCE is rejected.
     */
    protected static RewardDrop loadReward(JsonValue from) {
        ensure(from.isObject(), "specialevent::reward must be an object");
        RewardDrop reward = new RewardDrop();
        reward.quantity = from.getInt("quantity");
        reward.tier = from.getInt("tier", 0);
        String kind = from.getString("kind");
        switch (kind) {
            case "ITEM":
                reward.itemType = PackUtil.tryValueOf(ItemType.class, from.getString("itemType"), null);
                ensure(reward.itemType != null, "specialevent::reward.itemType must be valid");
                break;
            case "RESOURCE":
                reward.resourceType = PackUtil.tryValueOf(ResourceType.class, from.getString("resourceType"), null);
                ensure(reward.resourceType != null, "specialevent::reward.resourceType must be valid");
                break;
            default:
                ensure(false, "Unsupported specialevent::reward.kind: " + kind);
        }
        return reward;
    }

    /**
     * Keys are checked in a fixed order (string, abTestGroup, completionCountGroup,
     * RegisteredDateRange, then range), and the first one present decides the branch and returns.
     * So a target carrying both string and range uses only the string. Each branch also insists
     * that kind names the matching target type.
     */
    private void loadTarget(JsonValue from) {
        ensure(from.isObject(), "specialevent::target must be object");
        String kind = from.getString("kind");

        if (from.has("string")) {
            ensure(kind.equals("USER_ID"), "specialevent::target.string is unsupported for specialevent::target.kind " + kind);
            String wantedString = from.getString("string");
            try {
                userIDRange.loadFromString(wantedString);
                return;
            } catch (NumberFormatException nfe) {
                ensure(false, "Improperly formatted specialevent::target.string: " + wantedString);
                return;
            }
        }

        if (from.has("abTestGroup")) {
            ensure(kind.equals("AB_TEST_GROUP"), "specialevent::target.abTestGroup is unsupported for specialevent::target.kind " + kind);
            JsonValue beforeRange = from.get("abTestGroup");
            ensure(beforeRange.isObject(), "specialevent::target.abTestGroup must be a JSON object");
            abTestCategory = beforeRange.getString("category");
            abTestGroup = beforeRange.getInt("group");
            return;
        }

        if(from.has("completionCountGroup")){
            ensure(kind.equals("COMPLETION_COUNT"), "specialevent::target.completionCountGroup is unsupported for specialevent::target.kind " + kind);
            JsonValue beforeRange = from.get("completionCountGroup");
            ensure(beforeRange.isObject(), "specialevent::target.completionCountGroup must be a JSON object");
            completionCount = beforeRange.getInt("need_amount");
            completionPreviousID = beforeRange.getLong("previous_event_id");
            return;
        }

        if (from.has("RegisteredDateRange")) {
            ensure(kind.equals("REGISTERED_DATE"), "specialevent::target.RegisteredDateRange is unsupported for specialevent::target.kind " + kind);
            JsonValue beforeRange = from.get("RegisteredDateRange");

            // from and to are strings parsed as longs. A missing from falls back to 0, and a
            // missing to falls back to the fixed upper value.
            long min = 0;
            long max = 2524575600000L;
            try {
                if (beforeRange.has("from")) {
                    min = Long.parseLong(beforeRange.getString("from"));
                }

                if (beforeRange.has("to")) {
                    max = Long.parseLong(beforeRange.getString("to"));
                }
                RegisterdDateList.unionRange(min, max);
            } catch (NumberFormatException nfe) {
                ensure(false, "Improperly formatted specialevent::target.RegisteredDateRange: " + beforeRange);
            }
            return;
        }

        // When no special key is present, the target must hold a range object; its kind is the
        // comparison, and the target's own kind must name a TargetAttribute.
        JsonValue operator = from.get("range");
        ensure(operator.isObject(), "specialevent::target.range must be a JSON object");
        String match = operator.getString("kind");
        long value = operator.getLong("value");
        TargetAttribute attribute = PackUtil.<TargetAttribute>tryValueOf(TargetAttribute.class, kind, null);
        ensure(attribute != null, "specialevent::target.range is not supported by specialevent::target.kind " + kind);
        // Comparisons become inclusive bounds: gt 5 sets min 6, lt 5 sets max 4, and eq 5 sets
        // both to 5. One target sets at most one side unless it is eq, so a ge target plus an le
        // target form a closed range.
        switch (match) {
            case "ge":
                attribute.setMin(this, value);
                break;
            case "gt":
                attribute.setMin(this, value + 1);
                break;
            case "eq":
                attribute.setMin(this, value);
                attribute.setMax(this, value);
                break;
            case "le":
                attribute.setMax(this, value);
                break;
            case "lt":
                attribute.setMax(this, value - 1);
                break;
            default:
                ensure(false, "Unknown specialevent::target.range.kind: " + match);
        }
    }

    /**
     * targets is required and applied in order, so a later target of the same kind overwrites the
     * fields an earlier one set.
     */
    private void loadTargeting(JsonValue from) {
        ensure(from.isObject(), "specialevent.userTargeting must be an object");
        loadTargets(from.get("targets"));
        if (from.has("snapshotCriteria")) {
            snapshotCriteria = from.getBoolean("snapshotCriteria");
        }
    }

    private void loadTargets(JsonValue from) {
        ensure(from.isArray(), "specialevent.userTargeting.targets must be an array");
        for (JsonValue target : from) {
            loadTarget(target);
        }
    }

    /**
     * serverFilter is parsed into a SparseRange. If index is outside it, the entry is skipped
     * without touching begin, end or visibleAfter. For example, index 3 with a filter containing 3
     * reads all three times.
     */
    private boolean loadTimeRange(JsonValue from, int index) {
        ensure(from.isObject(), "specialevent.timeRange.[] must be an object");
        String filter = from.getString("serverFilter");
        SparseRange range = new SparseRange();
        try {
            range.loadFromString(filter);
        } catch (NumberFormatException nfe) {
            ensure(false, "Improperly formatted specialevent::timeRange.serverFilter: " + filter);
        }
        if (!range.contains(index)) {
            return false;
        }
        begin = from.getLong("start");
        end = from.getLong("end");
        visibleAfter = from.getLong("visibleAfter");
        return true;
    }

    /**
     * The first matching entry wins and later ones are ignored; an empty array yields false.
     */
    private boolean loadTimeRanges(JsonValue from, int index) {
        ensure(from.isArray(), "specialevent.timeRange must be an array");
        for (JsonValue range : from) {
            if (loadTimeRange(range, index)) {
                return true;
            }
        }
        return false;
    }

    public String getAction() {
        return action;
    }


    public long getBegin() {
        return begin;
    }

    public String getButton() {
        return button;
    }

    /** The title a contest shows, which is the event's title. */
    public String getContestTitle() {
        return title;
    }

    /** The summary a contest shows, which is the event's summary. */
    public String getContestSummary() {
        return summary;
    }

    public String getDetails() {
        return details;
    }

    public long getEnd() {
        return end;
    }

    public long getID() {
        return eventID;
    }

    public String getImage() {
        return image;
    }

    public Long getMaxTimeSinceUserSpend() {
        return maxTimeSinceUserSpend;
    }

    public Long getMaxUserAge() {
        return maxUserAge;
    }

    public Integer getMaxUserLevel() {
        return maxUserLevel;
    }

    public Integer getMaxUserPurchases() {
        return maxUserPurchases;
    }

    public Integer getMaxUserSpend() {
        return maxUserSpend;
    }

    public Long getMinTimeSinceUserSpend() {
        return minTimeSinceUserSpend;
    }

    public Long getMinUserAge() {
        return minUserAge;
    }

    public Integer getMinUserLevel() {
        return minUserLevel;
    }

    public Integer getMinUserPurchases() {
        return minUserPurchases;
    }

    public Integer getMinUserSpend() {
        return minUserSpend;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public SparseRange getRegisterdDateList() {
        return RegisterdDateList;
    }

    /**
     * The base event has no rewards; Collections.emptyList is immutable, so callers cannot add to
     * it.
     */
    public List<RewardDrop> getRewards() {
        return Collections.emptyList();
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public SpecialEventType getType() {
        return type;
    }

    public SparseRange getUserIDRange() {
        return userIDRange;
    }

    public long getVisibleAfter() {
        return visibleAfter;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLadderRewards() {
        return false;
    }

    /**
     * The base version accepts every user, whatever the arguments.
     */
    public boolean isUserEligibleInternal(IUser<?> user, long serverTime, boolean isDGS, boolean isCelebrityUser, boolean ignoreAgeAndLevel) {
        return true;
    }

    public boolean isSnapshotCriteria() {
        return snapshotCriteria;
    }

    /**
     * type is stored even when the method returns false. The checks short-circuit in order: a
     * disabled flag set to true skips the time ranges, and a time-range miss skips everything
     * after it.
     */
    boolean load(SpecialEventType type, JsonValue from, int index) {
        this.type = type;
        if (!(from.has("disabled") && from.getBoolean("disabled")) && loadTimeRanges(from.get("timeRange"), index)) {
            if (from.has("userTargeting")) {
                loadTargeting(from.get("userTargeting"));
            }
            loadDisplayInformation(from.get("displayInfo"));
            // The id is read last, so if an earlier step throws, eventID keeps its previous value.
            eventID = from.getLong("id");
            return true;
        }
        return false;
    }

    /**
     * An empty promoCode tags the mail as an event, with the type name; otherwise it tags it as a
     * promo code, with the code. For example, a CONTEST with id 42 and no code gives REASON
     * "Event", SUB_1 "CONTEST" and SUB_2 "42".
     */
    protected void modifyExtraInternal(MailExtra extra) {
        // could be a promocode or a special event
        if(promoCode.isEmpty()) {
            extra.data.put(MailExtraDataType.REASON, "Event");
            extra.data.put(MailExtraDataType.REASON_SUB_1, type.name());
            extra.data.put(MailExtraDataType.REASON_SUB_2, Long.toString(eventID));
        } else {
            extra.data.put(MailExtraDataType.REASON, "promo code");
            extra.data.put(MailExtraDataType.REASON_SUB_1, promoCode);
            extra.data.put(MailExtraDataType.REASON_SUB_2, Long.toString(eventID));
        }
        extra.data.put(MailExtraDataType.IS_EVENT, Boolean.toString(true));
    }

    /**
     * final, so subclasses hook in only through refreshInternal. For begin 100 and end 200: at
     * time 50 it schedules 100 and stops; at 150 it schedules 200 and calls refreshInternal; at
     * 250 it does nothing. end equal to curTime still counts as active.
     */
    public final void refresh(long curTime, SpecialEventsHelperState helperState) {

        // event is 100% done and dead to us .. nothing to consider !
        if (this.end < curTime) {
            return;
        }

        // we always care about the next time that event will be begin !
        if (this.begin > curTime) {
            helperState.refreshAtOrBefore(this.begin);
            return;
        }

        // we always care about the next time that event will be over !
        helperState.refreshAtOrBefore(this.end);

        refreshInternal(curTime, helperState);
    }

    /**
     * Runs only while begin <= curTime <= end, after the end time has already been scheduled.
     */
    protected void refreshInternal(long curTime, SpecialEventsHelperState helperState) {
    }
}
