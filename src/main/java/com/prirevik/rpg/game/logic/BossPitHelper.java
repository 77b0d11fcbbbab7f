package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.Collection;
import java.util.List;

public class BossPitHelper {

    public static Iterable<UnitType> getBossTypes() {
        return new java.util.ArrayList<>();
    }

    public static int getExpReward(UnitType unitType, int value, ModeDifficulty modeDifficulty) {
        return 0;
    }

    public static int getGoldReward(UnitType unitType, int value, ModeDifficulty modeDifficulty) {
        return 0;
    }

    public static Object recordOutcome(IUser iUser, UnitType unitType, int value, ModeDifficulty modeDifficulty, CombatOutcome combatOutcome, int value5, int value6, Collection<RewardDrop> collection, HeroLineup heroLineup, int value9) {
        return null;
    }

    public static List<RewardDrop> beginRaid(User user, UnitType unitType, int value, ModeDifficulty modeDifficulty) {
        return new java.util.ArrayList<>();
    }

    public static List<RewardDrop> recordRaidOutcome(User user, UnitType unitType, int value, ModeDifficulty modeDifficulty, List<RewardDrop> list) {
        return new java.util.ArrayList<>();
    }

    public static boolean isTagGood(HeroTag heroTag, UnitType unitType, int value) {
        return false;
    }

    public static boolean isTagRelevant(HeroTag heroTag, UnitType unitType, int value) {
        return false;
    }

    public static void advanceStage(IUser<?> iUser) {
    }
}
