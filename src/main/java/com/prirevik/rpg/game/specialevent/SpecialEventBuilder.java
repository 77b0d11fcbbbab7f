package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.network.messages.ContestRaw;
import com.prirevik.rpg.network.messages.SpecialEventRaw;
import com.prirevik.rpg.network.messages.SpecialEventsRaw;

import java.util.Collection;
import java.util.List;

public class SpecialEventBuilder {

    public static ContestInfo buildContest(ContestRaw contestRaw, int value) {
        return null;
    }

    public static SpecialEventInfo buildEvent(String key, int value) {
        return null;
    }

    public static Object buildContests(List<ContestRaw> list, int value) {
        return null;
    }

    public static SpecialEvents buildEvents(SpecialEventsRaw specialEventsRaw, int value) {
        return null;
    }

    public static void updateSpecialEvents(SpecialEvents specialEvents, Collection<SpecialEventRaw> collection, Collection<ContestRaw> collection2, int value) {
    }
}
