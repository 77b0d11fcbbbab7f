package com.prirevik.rpg.game.data.war;

import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroTag;

public class WarModifierData {

    public static float getEffectAmount() {
        return 0f;
    }

    public HeroTag getIconTag() {
        return null;
    }

    public Object getAttackerColor() {
        return null;
    }

    public Object getType() {
        return null;
    }

    public static boolean matchesUnit(Unit unit, WarModifierData warModifierData) {
        return false;
    }

    public void initializeOnUnit(Unit unit) {
    }

    public Object getDefenderColor() {
        return null;
    }

    public boolean matchesTag(UnitData unitData, int value) {
        return false;
    }

    public static void setAttackerColor(TagColor tagColor) {
    }

    public static void setDefenderColor(TagColor tagColor) {
    }

    public static void setEffect(StatType statType) {
    }

    public static void setEffectAmount(float amount) {
    }

    public static void setEffectDuration(long time) {
    }

    public static void setEffectType(StatEffectType statEffectType) {
    }

    public static void setIconTag(HeroTag heroTag) {
    }
}
