package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.MercenaryHeroData;

/**
 * One guild mercenary on offer: the hero, the mercenary record it came from, and the server time
 * until which it cannot be hired again (0 when it can be hired now).
 */
public class HireData {
    public UnitData unitData;
    public MercenaryHeroData mercenaryData;
    /**
     * Compared with server time when offering the hire; 0 means it can be hired now.
     */
    public long activeEndTime;
}
