package com.prirevik.rpg.ui.screens;

import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.RewardDrop;

/**
 * An attack whose defenders carry loot: each defender that dies adds the drops it carried to the
 * loot meter.
 */
public class LootAttackScreen extends AttackScreen {

    public LootAttackScreen(String name, GameMode gameMode, HeroLineupType attackLineupType) {
        super(name, gameMode, attackLineupType);
    }

    @Override
    protected void onDefenderUnitDeath(Unit deadUnit) {
        if (lootMeter != null) {
            int drops = 0;
            for (RewardDrop drop : deadUnit.getLoot()) {
                // A drop with no quantity counts as one item; one with quantity 3 counts as three.
                drops += drop.quantity == null ? 1 : drop.quantity.intValue();
            }
            // The meter moves only when the dead defender carried something.
            if (drops > 0) {
                lootMeter.increment(drops);
            }
        }
        // The meter is updated before the shared death handling runs.
        super.onDefenderUnitDeath(deadUnit);
    }
}
