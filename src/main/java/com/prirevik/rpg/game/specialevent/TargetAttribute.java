package com.prirevik.rpg.game.specialevent;

/**
 * The user attributes an event's targeting can bound, each naming the pair of limits it sets.
 */
public enum TargetAttribute {
    /**
     * User age and time since spend keep the full long value.
     */
    USER_AGE {
        @Override
        public void setMin(SpecialEventInfo info, long value) { info.minUserAge = value; }

        @Override
        public void setMax(SpecialEventInfo info, long value) { info.maxUserAge = value; }
    },
    USER_LEVEL {
        @Override
        public void setMin(SpecialEventInfo info, long value) { info.minUserLevel = (int) value; }

        @Override
        public void setMax(SpecialEventInfo info, long value) { info.maxUserLevel = (int) value; }
    },
    USER_PURCHASES {
        @Override
        public void setMin(SpecialEventInfo info, long value) { info.minUserPurchases = (int) value; }

        @Override
        public void setMax(SpecialEventInfo info, long value) { info.maxUserPurchases = (int) value; }
    },
    USER_SPEND {
        @Override
        public void setMin(SpecialEventInfo info, long value) { info.minUserSpend = (int) value; }

        @Override
        public void setMax(SpecialEventInfo info, long value) { info.maxUserSpend = (int) value; }
    },
    TIME_SINCE_USER_SPEND {
        @Override
        public void setMin(SpecialEventInfo info, long value) { info.minTimeSinceUserSpend = value; }

        @Override
        public void setMax(SpecialEventInfo info, long value) { info.maxTimeSinceUserSpend = value; }
    };

    /** Sets the lowest value of the attribute the event accepts. */
    public abstract void setMin(SpecialEventInfo info, long value);

    /** Sets the highest value of the attribute the event accepts. */
    public abstract void setMax(SpecialEventInfo info, long value);
}
