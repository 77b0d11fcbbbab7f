/*
 * Translates between the network message objects exchanged with the server and the client's own
 * model objects, in both directions, through stateless static methods. Inbound, server data such
 * as heroes, runes, equipped items, mail, merchant stock, campaign status, contests and users is
 * rebuilt into client objects. Nested parts, such as a hero's items and runes or a rune's bonuses,
 * go through the smaller helpers and are stamped with the owning hero type. Outbound, client
 * heroes, runes and lineups are flattened back into message form. Each attack report builder
 * creates its message and fills the shared base record from the AttackScreen through
 * applyAttackBase. applyAttackBase may also update the current user obtained from RPG.app, and
 * getYourBasicUserInfo reads from that user.
 */
package com.prirevik.rpg.game;

import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.ClientCampaignLevelStatus;
import com.prirevik.rpg.game.objects.ClientContestData;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.ClientMailMessage;
import com.prirevik.rpg.game.objects.ClientMerchantItem;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.IMerchantItem;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.game.objects.RuneBonus;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserTutorialAct;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.AllContestData;
import com.prirevik.rpg.network.messages.AttackBase;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.BossBattleAttack;
import com.prirevik.rpg.network.messages.BossBattleResponse;
import com.prirevik.rpg.network.messages.BossPitAttack;
import com.prirevik.rpg.network.messages.CampaignAttack;
import com.prirevik.rpg.network.messages.CampaignLevelStatus;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.ContestData;
import com.prirevik.rpg.network.messages.DamageInfo;
import com.prirevik.rpg.network.messages.DifficultyModeAttack;
import com.prirevik.rpg.network.messages.EquippedItemData;
import com.prirevik.rpg.network.messages.ExpeditionAttack;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.MailMessage;
import com.prirevik.rpg.network.messages.MerchantItemData;
import com.prirevik.rpg.network.messages.RaidTicketResults;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneBonusData;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TutorialAct;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserInfo;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.AttackScreen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility methods to convert back and forth between network objects and objects the client wants to use.
 */
public abstract class ClientNetworkStateConverter {

    /**
     * Merges a server batch of contests into the caller's map, keyed by contest ID. An ID not yet
     * present gets a new ClientContestData. An existing one is updated in place with setData, so
     * other references to that object see the new data. Contests already in p_allData but missing
     * from p_results are left as they are, and an empty batch changes nothing.
     */
    public static void addAllContestData(Map<Long, ClientContestData> p_allData, AllContestData p_results) {
        for (Map.Entry<Long, ContestData> entry : p_results.contests.entrySet()) {
            ClientContestData data = p_allData.get(entry.getKey());
            if (data == null) {
                data = new ClientContestData(entry.getKey(), entry.getValue());
                p_allData.put(entry.getKey(), data);
            } else {
                data.setData(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Convenience overload that passes true for p_causesInfoRefresh, so the current user's stored
     * auto and fast-forward settings and legendary quest records are updated; see the six-argument
     * form.
     */
    public static void applyAttackBase(AttackBase p_data, AttackScreen p_screen, CombatOutcome p_result, int p_starsEarned, int p_heroesRemaining) {
        applyAttackBase(p_data, p_screen, p_result, p_starsEarned, p_heroesRemaining, true);
    }

    /**
     * Fills the shared attack record p_data from the finished battle on p_screen. It sets the
     * headline fields, then the per-attacker-type damage details, then the per-key stat snapshots
     * for both sides. The maps in p_data are added to, not cleared first. Every caller shown
     * passes the base of a newly created message.
     */
    public static void applyAttackBase(AttackBase p_data, AttackScreen p_screen, CombatOutcome p_result, int p_starsEarned, int p_heroesRemaining, boolean p_causesInfoRefresh) {
        // Outcome, stars and survivor count come straight from the caller. The lineup type and the
        // auto and fast-forward flags are read from the screen and reused at the end when the user
        // is refreshed.
        p_data.outcome = p_result;
        p_data.stars = p_starsEarned;
        p_data.attackLineupType = p_screen.getAttackLineupType();
        p_data.autoEnabled = p_screen.isAutoAttack();
        p_data.twoXEnabled = p_screen.isFastForward();
        p_data.usedAuto = p_screen.usedAutoAttack();
        p_data.heroesRemaining = p_heroesRemaining;

        // The sub-type damage pass must run first. It puts a brand-new DamageInfo for every
        // attacker type it sees, which would discard healing, legendary and damage-taken values if
        // a later pass had already filled an entry for that type. The later passes only create a
        // DamageInfo when none exists.
        for (ObjectMap.Entries<UnitType, ObjectFloatMap<DamageSource.DamageSubType>> attackerTypeIter = p_screen.getAttackerTypeSubTypeDamage().entries(); attackerTypeIter.hasNext();) {
            ObjectMap.Entry<UnitType, ObjectFloatMap<DamageSource.DamageSubType>> nextEntry = attackerTypeIter.next();
            DamageInfo damageInfo = new DamageInfo();
            p_data.damageDoneInfo.put(nextEntry.key, damageInfo);

            for (ObjectFloatMap.Entries<DamageSource.DamageSubType> subTypeIter = nextEntry.value.entries(); subTypeIter.hasNext();) {
                ObjectFloatMap.Entry<DamageSource.DamageSubType> debugEntry = subTypeIter.next();
                HeroTag tag = debugEntry.key.getTag();
                // A damage sub-type without a HeroTag has no slot in the network message and is
                // skipped. Its damage is not folded into any other tag.
                if (tag == null) {
                    continue;
                }
                damageInfo.subTypeDamage.put(tag, debugEntry.value);
            }
        }

        // The healing, legendary and damage-taken maps may list an attacker type that is absent
        // from the sub-type damage map. Each of these passes therefore creates that type's
        // DamageInfo on demand before writing its field.
        for (ObjectFloatMap.Entries<UnitType> iter = p_screen.getAttackerTypeHealing().entries(); iter.hasNext();) {
            ObjectFloatMap.Entry<UnitType> nextEntry = iter.next();
            DamageInfo info = p_data.damageDoneInfo.get(nextEntry.key);
            if (info == null) {
                info = new DamageInfo();
                p_data.damageDoneInfo.put(nextEntry.key, info);
            }

            info.amountHealed = nextEntry.value;
        }

        // Legendary counters are copied entry by entry into the type's existing legendaryData, so
        // the DamageInfo keeps its own map instance instead of sharing the screen's map.
        for (ObjectMap.Entries<UnitType, ObjectIntMap<String>> iter = p_screen.getAttackerTypeLegendaryData().entries(); iter.hasNext();) {
            ObjectMap.Entry<UnitType, ObjectIntMap<String>> nextEntry = iter.next();
            DamageInfo info = p_data.damageDoneInfo.get(nextEntry.key);
            if (info == null) {
                info = new DamageInfo();
                p_data.damageDoneInfo.put(nextEntry.key, info);
            }

            for (ObjectIntMap.Entries<String> window = nextEntry.value.entries(); window.hasNext();) {
                ObjectIntMap.Entry<String> windowNext = window.next();
                info.legendaryData.put(windowNext.key, windowNext.value);
            }
        }

        // Like healing, damage taken is a single float per attacker type, and the assignment
        // overwrites any earlier value for that type.
        for (ObjectFloatMap.Entries<UnitType> iter = p_screen.getAttackerTypeDamageTaken().entries(); iter.hasNext();) {
            ObjectFloatMap.Entry<UnitType> nextEntry = iter.next();
            DamageInfo info = p_data.damageDoneInfo.get(nextEntry.key);
            if (info == null) {
                info = new DamageInfo();
                p_data.damageDoneInfo.put(nextEntry.key, info);
            }

            info.damageTaken = nextEntry.value;
        }

        // From here each block copies one per-key snapshot from the screen into the matching field
        // of p_data, attacker side and then defender side. libGDX's entries() hands back a reused
        // iterator and a reused Entry object, so each key and value is read out at once, and none
        // of these loops may be nested over the same map.
        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerStartingEnergy().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerStartingEnergy.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerStartingHP().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerStartingHP.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderStartingEnergy().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderStartingEnergy.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderStartingHP().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderStartingHP.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerMaxHP().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerMaxHP.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderMaxHP().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderMaxHP.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerAttackDamage().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerAttackDamage.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderAttackDamage().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderAttackDamage.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerMagicPower().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerMagicPower.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderMagicPower().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderMagicPower.put(myEntry.key, myEntry.value);
        }

        // The remaining float pairs, from armor through magic vamp, follow the same key-for-key
        // copy. A key absent on the screen simply does not appear in p_data.
        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerArmor().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerArmor.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderArmor().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderArmor.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerMagicResistance().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerMagicResistance.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderMagicResistance().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderMagicResistance.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerPhysicalCrit().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerPhysicalCrit.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderPhysicalCrit().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderPhysicalCrit.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerMagicCrit().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerMagicCrit.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderMagicCrit().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderMagicCrit.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerHPRegen().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerHPRegen.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderHPRegen().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderHPRegen.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerEnergyRegen().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerEnergyRegen.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderEnergyRegen().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderEnergyRegen.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerLifeStealRating().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerLifeStealRating.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderLifeStealRating().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderLifeStealRating.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerDodge().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerDodge.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderDodge().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderDodge.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerIgnoreMagicResistance().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerIgnoreMagicResistance.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderIgnoreMagicResistance().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderIgnoreMagicResistance.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerImproveHealing().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerImproveHealing.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderImproveHealing().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderImproveHealing.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerArmorPenetration().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerArmorPenetration.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderArmorPenetration().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderArmorPenetration.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerEnergyConsumptionReduction().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerEnergyConsumptionReduction.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderEnergyConsumptionReduction().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderEnergyConsumptionReduction.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerStrength().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerStrength.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderStrength().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderStrength.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerAgility().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerAgility.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderAgility().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderAgility.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerIntellect().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerIntellect.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderIntellect().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderIntellect.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerReducedCritDamage().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerReducedCritDamage.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderReducedCritDamage().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderReducedCritDamage.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerAccuracy().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerAccuracy.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderAccuracy().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderAccuracy.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerFury().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerFury.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderFury().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderFury.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerTenacity().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerTenacity.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderTenacity().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderTenacity.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerLongerDisables().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerLongerDisables.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderLongerDisables().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderLongerDisables.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerExpertise().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerExpertise.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderExpertise().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderExpertise.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerMovementSpeedModifier().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerMovementSpeedModifier.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderMovementSpeedModifier().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderMovementSpeedModifier.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerAttackSpeedModifier().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerAttackSpeedModifier.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderAttackSpeedModifier().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderAttackSpeedModifier.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerCooldownReduction().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerCooldownReduction.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderCooldownReduction().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderCooldownReduction.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerLargerShields().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerLargerShields.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderLargerShields().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderLargerShields.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerLongerShields().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerLongerShields.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderLongerShields().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderLongerShields.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerCritDamageBonus().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerCritDamageBonus.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderCritDamageBonus().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderCritDamageBonus.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerEnergyGain().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerEnergyGain.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderEnergyGain().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderEnergyGain.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getAttackerMagicVamp().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.attackerMagicVamp.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntFloatMap.Entry> it = p_screen.getDefenderMagicVamp().entries().iterator(); it.hasNext();) {
            IntFloatMap.Entry myEntry = it.next();
            p_data.defenderMagicVamp.put(myEntry.key, myEntry.value);
        }

        // Active skill uses are whole counts, so this last pair reads IntIntMaps instead of
        // IntFloatMaps but copies them the same way.
        for (Iterator<IntIntMap.Entry> it = p_screen.getAttackerActiveSkillUses().entries().iterator(); it.hasNext();) {
            IntIntMap.Entry myEntry = it.next();
            p_data.attackerActiveSkillUses.put(myEntry.key, myEntry.value);
        }

        for (Iterator<IntIntMap.Entry> it = p_screen.getDefenderActiveSkillUses().entries().iterator(); it.hasNext();) {
            IntIntMap.Entry myEntry = it.next();
            p_data.defenderActiveSkillUses.put(myEntry.key, myEntry.value);
        }

        // This step runs only after every field above is filled, so LegendaryQuestHelper receives
        // the complete record. With the flag false, this method leaves the current user untouched.
        if (p_causesInfoRefresh) {
            User currentUserObject = RPG.app.getYourUser();
            // Both settings are stored against the lineup type that was read from the screen and
            // copied into p_data above.
            currentUserObject.setAutoRequested(p_data.attackLineupType, p_data.autoEnabled);
            currentUserObject.setFastForwardRequested(p_data.attackLineupType, p_data.twoXEnabled);
            LegendaryQuestHelper.recordAttackBaseInformation(currentUserObject, p_data);
        }
    }

    /**
     * Builds the network lineup from client units in list order, recording their types only. A
     * mercenary's type is also stored as mercenaryType. With several mercenaries the last one
     * wins, and with none the field keeps the value HeroLineup's constructor gave it.
     */
    public static HeroLineup convertLineup(List<UnitData> p_lineup) {
        HeroLineup retVal = new HeroLineup();

        for (UnitData each : p_lineup) {
            retVal.heroes.add(each.getType());
            if (each.isMercenary()) {
                retVal.mercenaryType = each.getType();
            }
        }

        return retVal;
    }

    /**
     * Returns a new ClientRune copied from the given rune.
     */
    public static ClientRune copyRune(IRune p_original) {
        // The rune makes a round trip through getRuneData and getRune, so the copy gets newly
        // built RuneBonus objects rather than sharing the original's. The holder hero is passed
        // separately because getRuneData does not write it.
        return getRune(getRuneData(p_original), p_original.getHeroEquippedTo());
    }

    /**
     * Fills only ID, name, team level, avatar and VIP level. previousName and guildRole stay at
     * BasicUserInfo's defaults, unlike in getYourBasicUserInfo.
     */
    public static BasicUserInfo getBasicUserInfo(User p_user) {
        BasicUserInfo retVal = new BasicUserInfo();

        retVal.iD = p_user.getID();
        retVal.name = p_user.getName();
        retVal.teamLevel = p_user.getTeamLevel();
        retVal.avatar = p_user.getAvatar();
        retVal.vIPLevel = p_user.getVIPLevel();

        return retVal;
    }

    /**
     * Builds the boss battle report. The shared base is filled first, then the event, chapter,
     * level, both lineups, stage progress, timing, clear rank and remaining boss HP. p_attackers
     * and p_opponents are stored by reference, so later changes the caller makes to them show up
     * in the message.
     */
    public static BossBattleAttack getBossBattleAttack(
            long p_eventID,
            int p_chapter,
            int p_level,
            CombatOutcome p_results,
            int p_starsEarned,
            int p_heroesRemaining,
            HeroLineup p_attackers,
            List<HeroData> p_opponents,
            int p_stagesCleared,
            long p_timeElapsed,
            long p_totalTimeElapsed,
            AttackScreen p_screen,
            String p_clearRank,
            int p_bossHPLeft) {
        BossBattleAttack retVal = new BossBattleAttack();
        // Uses the five-argument overload, so every boss battle report refreshes the current
        // user's settings and legendary quest records.
        applyAttackBase(retVal.base, p_screen, p_results, p_starsEarned, p_heroesRemaining);
        retVal.eventID = p_eventID;
        retVal.chapter = p_chapter;
        retVal.level = p_level;
        retVal.attackerHeroes = p_attackers;
        retVal.defenderHeroes = p_opponents;
        retVal.stagesCleared = p_stagesCleared;
        retVal.chapter = p_chapter;
        retVal.elapsedTime = p_timeElapsed;
        retVal.totalElapsedTime = p_totalTimeElapsed;
        retVal.clearRank = p_clearRank;
        retVal.bossHPLeft = p_bossHPLeft;
        return retVal;
    }

    /**
     * Rebuilds the client boss battle state from the server response and the event's stage data.
     * For each server opponent index, it walks that opponent's lineup by position and looks up the
     * enemy units of the chapter after the last cleared one. The unit whose boss battle stage unit
     * ID equals that position takes the server's remaining health. Example: with clearedChapter 2,
     * opponent 1, position 0, it fetches chapter 3's data for opponent 1 and picks the unit with
     * stage unit ID 0.
     */
    public static ClientBossBattleData getBossBattleData(BossBattleInfo p_eventDetails, BossBattleResponse p_response) {
        ClientBossBattleData retVal = new ClientBossBattleData();
        retVal.setEventID(p_eventDetails.eventID);
        retVal.setData(p_response);

        // Read once, because every opponent is taken from the same chapter, clearedChapter + 1.
        int clearedChapter = p_response.bossBattleData.extraData.clearedChapter;
        List<List<UnitData>> finalOpponents = new ArrayList<>();
        for (int opponent = 0; opponent < p_response.opponents.size(); ++opponent) {
            List<UnitData> opponentTroop = new ArrayList<>();

            for (int hero = 0; hero < p_response.opponents.get(opponent).lineup.size(); ++hero) {
                ExtendedHeroSummary serverHero = p_response.opponents.get(opponent).lineup.get(hero);
                // The stage list is fetched again for every hero position. The UnitData objects it
                // returns are the ones given the new HP and added to the troop; no copies are made
                // here.
                List<UnitData> fullHeroList = p_eventDetails.getStageEnemyData(clearedChapter + 1, opponent);
                for (UnitData u : fullHeroList) {
                    // Matching is by position in the server lineup, not by unit type, and break
                    // keeps only the first match. A position with no matching stage unit is
                    // skipped, so a troop can come out shorter than the server lineup.
                    if (u.getBossBattleStageUnitId() == hero) {
                        u.setHP(GameMode.BOSS_BATTLE, serverHero.health);
                        opponentTroop.add(u);
                        break;
                    }
                }
            }

            // An opponent with an empty lineup still adds an empty troop, so finalOpponents keeps
            // the same indexing as p_response.opponents.
            finalOpponents.add(opponentTroop);
        }
        retVal.setOpponents(finalOpponents);

        return retVal;
    }

    /**
     * p_level is stored as the boss pit phase, and the difficulty is sent as its index rather than
     * the ModeDifficulty object. Loot is appended to lootEarned, so an empty collection leaves
     * that list unchanged.
     */
    public static BossPitAttack getBossPitAttack(UnitType p_betType, int p_level, CombatOutcome p_results, int p_starsEarned, int p_heroesRemaining, Collection<RewardDrop> p_loot, HeroLineup p_attackers, AttackScreen p_screen, ModeDifficulty p_currentMode) {
        BossPitAttack retVal = new BossPitAttack();
        applyAttackBase(retVal.base, p_screen, p_results, p_starsEarned, p_heroesRemaining);
        retVal.bossType = p_betType;
        retVal.phase = p_level;
        retVal.lootEarned.addAll(p_loot);
        retVal.attackerHeroes = p_attackers;
        retVal.modeDifficulty = p_currentMode.getIndex();
        return retVal;
    }

    /**
     * Campaign report. Attackers are added one by one in the order the Iterable yields them, so
     * any Iterable of UnitType can be passed, not only a List.
     */
    public static CampaignAttack getCampaignAttack(CampaignType p_campaignType, int p_chapter, int p_level, CombatOutcome p_results, int p_starsEarned, int p_heroesRemaining, Collection<RewardDrop> p_loot, Iterable<UnitType> p_attackers, int p_stagesCleared, AttackScreen p_screen) {
        CampaignAttack retVal = new CampaignAttack();
        applyAttackBase(retVal.base, p_screen, p_results, p_starsEarned, p_heroesRemaining);
        retVal.campaignType = p_campaignType;
        retVal.chapter = p_chapter;
        retVal.level = p_level;
        retVal.lootEarned.addAll(p_loot);
        for (UnitType each : p_attackers) {
            retVal.heroes.add(each);
        }
        retVal.stagesCleared = p_stagesCleared;

        return retVal;
    }

    /**
     * Copies the server's campaign level progress. Campaign type, chapter and level go to the
     * constructor; the star and win counters and the last win time go through setters.
     */
    public static ClientCampaignLevelStatus getClientCampaignLevelStatus(CampaignLevelStatus p_status) {
        ClientCampaignLevelStatus retVal = new ClientCampaignLevelStatus(p_status.campaignType, p_status.chapter, p_status.level);
        retVal.setStars(p_status.stars);
        retVal.setTotalWins(p_status.totalWins);
        retVal.setWinsAtCurrentStars(p_status.winsAtCurrentStars);
        retVal.setLastWinTime(p_status.lastWinTime);
        return retVal;
    }

    /**
     * Copies every server mail field. p_message.extra must be non-null, because both the
     * attachments and the extra data are read from it.
     */
    public static ClientMailMessage getClientMailMessage(MailMessage p_message) {
        ClientMailMessage retVal = new ClientMailMessage();
        retVal.setID(p_message.iD);
        retVal.setType(p_message.type);
        retVal.setSubject(p_message.subject);
        retVal.setSender(p_message.fromSender);
        retVal.setMessage(p_message.message);
        retVal.setSentDate(p_message.sentDate);
        retVal.setExpiration(p_message.expiration);
        retVal.setOpened(p_message.opened);
        retVal.setPersistent(p_message.persistent);
        retVal.setAttachments(p_message.extra.attachments);
        retVal.setExtraData(p_message.extra.data);
        return retVal;
    }

    /**
     * The difficulty mode report has the same shape as getCampaignAttack. It carries the game
     * mode, the difficulty index and the attack end time instead of campaign coordinates.
     */
    public static DifficultyModeAttack getDifficultyAttack(GameMode p_gameMode, ModeDifficulty p_currentMode, CombatOutcome p_results, int p_starsEarned, int p_heroesRemaining, Collection<RewardDrop> p_loot, Iterable<UnitType> p_attackers, int p_stagesCleared, AttackScreen p_screen, long p_attackEndTime) {
        DifficultyModeAttack retVal = new DifficultyModeAttack();
        applyAttackBase(retVal.base, p_screen, p_results, p_starsEarned, p_heroesRemaining);
        retVal.gameMode = p_gameMode;
        retVal.modeDifficulty = p_currentMode.getIndex();
        retVal.lootEarned.addAll(p_loot);
        for (UnitType each : p_attackers) {
            retVal.heroes.add(each);
        }
        retVal.stagesCleared = p_stagesCleared;
        retVal.attackEndTime = p_attackEndTime;

        return retVal;
    }

    /**
     * Inbound item conversion, reached only through getHero, which supplies the owning hero's
     * type. The item is marked initialized once all its fields are set.
     */
    private static ClientEquippedItem getEquippedItem(EquippedItemData p_original, UnitType p_heroEquippedTo) {
        ClientEquippedItem retVal = new ClientEquippedItem();
        retVal.setType((p_original).type);
        retVal.setStars((p_original).stars);
        retVal.setEnchantMaterialPoints((p_original).enchantMaterialPoints);
        retVal.setTotalPoints((p_original).totalPoints);
        retVal.setHeroEquippedTo(p_heroEquippedTo);
        retVal.setInitialized(true);
        return retVal;
    }

    /**
     * Outbound counterpart of getEquippedItem. The holder hero is not copied, because in HeroData
     * the item already sits in its hero's items map under its slot.
     */
    public static EquippedItemData getEquippedItemData(ClientEquippedItem p_original) {
        EquippedItemData retVal = new EquippedItemData();
        retVal.type = p_original.getType();
        retVal.enchantMaterialPoints = p_original.getEnchantMaterialPoints();
        retVal.stars = p_original.getStars();
        retVal.totalPoints = p_original.getTotalPoints();
        return retVal;
    }

    /**
     * Expedition report. p_acceptBattle is both stored and passed as the refresh flag. When the
     * battle is not accepted, the current user's auto and fast-forward settings and legendary
     * quest records are left unchanged.
     */
    public static ExpeditionAttack getExpeditionAttack(CombatOutcome p_results, int p_starsEarned, int p_heroesRemaining, AttackScreen p_screen, boolean p_acceptBattle, int p_nodeIndex) {
        ExpeditionAttack retVal = new ExpeditionAttack();
        applyAttackBase(retVal.base, p_screen, p_results, p_starsEarned, p_heroesRemaining, p_acceptBattle);
        retVal.acceptBattle = p_acceptBattle;
        retVal.nodeIndex = p_nodeIndex;

        return retVal;
    }

    /**
     * Rebuilds a full client hero from server data. Each equipped item and each rune is converted
     * with this hero's type as its holder, so the client objects know which hero holds them. The
     * unit is marked initialized only after all fields, items and runes are in place.
     */
    public static UnitData getHero(HeroData p_original) {
        UnitData retVal = new UnitData();
        retVal.setType((p_original).type);
        retVal.setEXP((p_original).eXP);
        retVal.setLevel((p_original).level);
        retVal.setRarity((p_original).rarity);
        retVal.setStars((p_original).stars);

        for (Map.Entry<SkillType, Integer> skillEntry : (p_original).skills.entrySet()) {
            retVal.setSkillLevel(skillEntry.getKey(), skillEntry.getValue());
        }

        for (Map.Entry<HeroEquipSlot, EquippedItemData> itemEntry : (p_original).items.entrySet()) {
            retVal.setItem(itemEntry.getKey(), getEquippedItem(itemEntry.getValue(), (p_original).type));
        }

        retVal.setModePersistentData((p_original).modePersistentData);

        retVal.setMercenary((p_original).isMercenary);

        retVal.setLegendary(p_original.isLegendary);

        // The server's heroNum becomes the unit's ID, and getHeroData(UnitData) writes it back the
        // same way.
        retVal.setID(p_original.heroNum);

        retVal.setSkinType(p_original.skin);

        for (Map.Entry<RuneEquipSlot, RuneData> bonusEntry : p_original.runes.entrySet()) {
            retVal.setRune(bonusEntry.getKey(), getRune(bonusEntry.getValue(), p_original.type));
        }

        retVal.setInitialized(true);

        return retVal;
    }

    /**
     * Builds a partial UnitData from a summary, setting only type, level, rarity, stars, legendary
     * flag and skin. EXP, skills, items, runes and ID keep their defaults, and unlike getHero this
     * does not call setInitialized.
     */
    public static UnitData getHeroData(HeroSummary p_summary) {
        UnitData retVal = new UnitData();
        retVal.setType(p_summary.type);
        retVal.setLevel(p_summary.level);
        retVal.setRarity(p_summary.rarity);
        retVal.setStars(p_summary.stars);
        retVal.setLegendary(p_summary.isLegendary);
        retVal.setSkinType(p_summary.skin);

        return retVal;
    }

    /**
     * Converts the unit's data first, then replaces heroNum with the Unit's own ID.
     */
    public static HeroData getHeroData(Unit p_original) {
        HeroData retVal = getHeroData(p_original.getData());

        // The value from Unit.getID is cast to int to fit heroNum, overwriting the ID copied from
        // the unit's data.
        retVal.heroNum = (int)p_original.getID();

        return retVal;
    }

    /**
     * Outbound counterpart of getHero: flattens a client hero into HeroData, converting each
     * equipped item under its slot. Mode persistent data is added with putAll into HeroData's own
     * map rather than by sharing the client's map.
     */
    public static HeroData getHeroData(UnitData p_original) {
        HeroData retVal = new HeroData();
        retVal.eXP = p_original.getEXP();
        for (Map.Entry<HeroEquipSlot, ClientEquippedItem> itemEntry : p_original.getEquippedItems().entrySet()) {
            retVal.items.put(itemEntry.getKey(), getEquippedItemData(itemEntry.getValue()));
        }

        retVal.level = p_original.getLevel();

        retVal.rarity = p_original.getRarity();

        for (Map.Entry<SkillType, Integer> skillEntry : p_original.getSkills()) {
            retVal.skills.put(skillEntry.getKey(), skillEntry.getValue());
        }

        retVal.stars = p_original.getStars();
        retVal.type = p_original.getType();

        retVal.modePersistentData.putAll(p_original.getModePersistentData());

        retVal.isMercenary = p_original.isMercenary();

        retVal.isLegendary = p_original.isLegendary();

        retVal.heroNum = p_original.getID();

        retVal.skin = p_original.getSkinType();

        // Each rune is keyed by the slot it reports, so the HeroData mirrors the layout that
        // getHero restores with setRune.
        for (IRune r : p_original.getRunes()) {
            retVal.runes.put(r.getSlot(), getRuneData(r));
        }

        return retVal;
    }

    /**
     * Inverse of getHeroData(HeroSummary): carries the same six fields and nothing else.
     */
    public static HeroSummary getHeroSummary(UnitData p_original) {
        HeroSummary retVal = new HeroSummary();

        retVal.isLegendary = p_original.isLegendary();
        retVal.level = p_original.getLevel();
        retVal.rarity = p_original.getRarity();
        retVal.stars = p_original.getStars();
        retVal.type = p_original.getType();
        retVal.skin = p_original.getSkinType();
        return retVal;
    }

    /**
     * Copies the four merchant fields one to one; the item value is passed through unchanged.
     */
    public static ClientMerchantItem getMerchantItem(MerchantItemData p_original) {
        ClientMerchantItem retVal = new ClientMerchantItem();
        retVal.setItem((p_original).item);
        retVal.setCost((p_original).cost);
        retVal.setCurrency((p_original).currency);
        retVal.setPurchased((p_original).purchased);
        return retVal;
    }

    /**
     * Converts in iteration order, so each item's list index matches its position in p_original.
     * An empty input gives an empty list.
     */
    public static List<IMerchantItem> getMerchantItems(Iterable<MerchantItemData> p_original) {
        List<IMerchantItem> retVal = new ArrayList<IMerchantItem>();

        for (MerchantItemData each : p_original) {
            retVal.add(getMerchantItem(each));
        }

        return retVal;
    }

    /**
     * Only the campaign type, chapter and level are filled; every other field of RaidTicketResults
     * stays at its default.
     */
    public static RaidTicketResults getRaidTicketResults(CampaignType p_campaignType, int p_chapter, int p_level) {
        RaidTicketResults retVal = new RaidTicketResults();
        retVal.campaignType = p_campaignType;
        retVal.chapter = p_chapter;
        retVal.level = p_level;

        return retVal;
    }

    /**
     * Builds a client rune from server data, with p_equippedHero recorded as its holder. getUser
     * passes null for the runes listed in UserExtra, and getHero passes the hero's type.
     */
    public static ClientRune getRune(RuneData p_original, UnitType p_equippedHero) {
        ClientRune retVal = new ClientRune();

        retVal.setRuneSetType(p_original.type);
        retVal.setHeroRestriction(p_original.heroRestriction);
        retVal.setID(p_original.iD);
        retVal.setLevel(p_original.level);
        retVal.setRarity(p_original.rarity);
        retVal.setSlot(p_original.slot);
        retVal.setStars(p_original.stars);
        retVal.setHeroEquippedTo(p_equippedHero);
        retVal.setFusionPoints(p_original.fusionPoints);

        // Bonuses are rebuilt from the map's values only. The string keys are not used, since each
        // bonus carries its own stat type.
        for (RuneBonusData each : p_original.bonuses.values()) {
            retVal.addBonus(getRuneBonus(each));
        }

        return retVal;
    }

    /**
     * The stat type arrives as a string and is turned back into a StatType by PackUtil.tryValueOf,
     * with StatType.CONTENT_UPDATE passed as the default value.
     */
    public static RuneBonus getRuneBonus(RuneBonusData p_original) {
        RuneBonus retVal = new RuneBonus();

        retVal.setBonusType(p_original.bonusType);
        retVal.setStatType(PackUtil.tryValueOf(StatType.class, p_original.statType, StatType.CONTENT_UPDATE));
        retVal.setSubLevel(p_original.subLevel, null);

        return retVal;
    }

    /**
     * Outbound counterpart of getRuneBonus. The enum name written here is the string that
     * getRuneBonus later passes to PackUtil.tryValueOf.
     */
    private static RuneBonusData getRuneBonusData(IRuneBonus p_original) {
        RuneBonusData retVal = new RuneBonusData();

        retVal.bonusType = p_original.getBonusType();
        retVal.statType = p_original.getStatType().name();
        retVal.subLevel = p_original.getSubLevel();

        return retVal;
    }

    /**
     * Flattens a client rune into RuneData. The holder hero is not written, so copyRune and any
     * other round trip must restore it separately.
     */
    public static RuneData getRuneData(IRune p_original) {
        RuneData retVal = new RuneData();

        for (IRuneBonus each : p_original.getAllBonuses()) {
            // Each bonus is stored under its stat type's enum name, the same string written into
            // that bonus's statType field.
            retVal.bonuses.put(each.getStatType().name(), getRuneBonusData(each));
        }

        retVal.heroRestriction = p_original.getHeroRestriction();
        retVal.iD = p_original.getID();
        retVal.level = p_original.getLevel();
        retVal.rarity = p_original.getRarity();
        retVal.slot = p_original.getSlot();
        retVal.stars = p_original.getStars();
        retVal.type = p_original.getRuneSetType();
        retVal.fusionPoints = p_original.getFusionPoints();

        return retVal;
    }

    /**
     * Assembles the client User from the server's basic info and optional extra data. Basic fields
     * are always copied, while heroes, tutorial acts, completed quest counts and listed runes come
     * only from p_extra. setExtra is called even when p_extra is null. The user is marked
     * initialized last, after all parts are added.
     */
    public static User getUser(UserInfo p_basic, UserExtra p_extra, String p_prettyJson) {
        User retVal = new User();
        retVal.setUserID((p_basic).basicInfo.iD);
        // Diamonds are stored as an int, read with intValue from the server's numeric value.
        retVal.setResource(ResourceType.DIAMONDS, (p_basic).diamonds.intValue());
        retVal.setName((p_basic).basicInfo.name);
        retVal.setCreationTime((p_basic).creationTime);
        retVal.setLastLoginTime((p_basic).lastLoginTime);
        retVal.setTeamLevel((p_basic).basicInfo.teamLevel);
        retVal.setVIPLevel((p_basic).vIPLevel);
        retVal.setGuildID((p_basic).basicInfo.guildID);
        retVal.setGuildRole((p_basic).basicInfo.guildRole);
        retVal.setAvatar((p_basic).basicInfo.avatar);
        retVal.setShardID((p_basic).shardID);
        retVal.setCreationDateServerTxt((p_basic).creationTimeServerTxt);
        retVal.setPreviousName((p_basic).basicInfo.previousName);

        // A null p_extra is accepted. The user then gets only basic info from this call, with no
        // heroes, tutorial acts, quest counts or listed runes.
        if (p_extra != null) {
            for (HeroData each : p_extra.heroes.values()) {
                retVal.addHero(getHero(each));
            }

            for (TutorialAct each : p_extra.tutorialActs) {
                retVal.addTutorialAct(getUserTutorialAct(each));
            }

            for (Map.Entry<Integer, Integer> entry : p_extra.completedQuests.entrySet()) {
                retVal.setQuestCompletedCount(entry.getKey(), entry.getValue());
            }

            for (RuneData each : p_extra.runes) {
                // Each rune from this list gets a null holder hero, whereas runes inside a
                // HeroData are given that hero's type by getHero.
                retVal.addRune(getRune(each, null));
            }
        }

        retVal.setExtra(p_extra, p_prettyJson);
        retVal.setInitialized(true);

        return retVal;
    }

    /**
     * Copies step, max step, type and version of a tutorial act.
     */
    public static UserTutorialAct getUserTutorialAct(TutorialAct p_original) {
        UserTutorialAct retVal = new UserTutorialAct();
        retVal.setMaxStep((p_original).maxStep);
        retVal.setStep((p_original).step);
        retVal.setType((p_original).type);
        retVal.setVersion((p_original).version);
        return retVal;
    }

    /**
     * Describes the current user taken from RPG.app. The name is replaced by the text of
     * Strings.CHAT_YOU, while previous name, team level, avatar, VIP level and guild role are
     * copied from the user.
     */
    public static BasicUserInfo getYourBasicUserInfo() {
        BasicUserInfo retVal = new BasicUserInfo();

        User yourUser = RPG.app.getYourUser();
        retVal.iD = yourUser.getID();
        retVal.name = Strings.CHAT_YOU.toString();
        retVal.previousName = yourUser.getPreviousName();
        retVal.teamLevel = yourUser.getTeamLevel();
        retVal.avatar = yourUser.getAvatar();
        retVal.vIPLevel = yourUser.getVIPLevel();
        retVal.guildRole = yourUser.getGuildRole();

        return retVal;
    }

    /**
     * Updates a ClientRune with RuneData from a server.
     */
    public static void updateRune(ClientRune p_original, RuneData p_new) {
        // Unlike getRune, this keeps the same ClientRune object and its holder hero, since no
        // holder is read from RuneData. Every other field is overwritten, including the ID.
        p_original.setRuneSetType(p_new.type);
        p_original.setHeroRestriction(p_new.heroRestriction);
        p_original.setID(p_new.iD);
        p_original.setLevel(p_new.level);
        p_original.setRarity(p_new.rarity);
        p_original.setSlot(p_new.slot);
        p_original.setStars(p_new.stars);
        p_original.setFusionPoints(p_new.fusionPoints);
        // Existing bonuses are cleared before the server's bonuses are added, so bonuses from the
        // old state are not kept alongside the new ones.
        p_original.clearBonusData();

        for (RuneBonusData each : p_new.bonuses.values()) {
            p_original.addBonus(getRuneBonus(each));
        }
    }
}
