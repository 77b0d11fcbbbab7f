package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.game.data.tutorial.TutorialStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.UserTutorialAct;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.tools.CombatSimHelper;
import com.prirevik.rpg.ui.screens.TutorialAttackScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The intro's first fight: each of its four cast steps points at a hero card, and the card there
 * holds the hero whose cast the step waits for (DRAGON_LADY, ELECTROYETI, UNSTABLE_UNDERSTUDY,
 * CRIMSON_WITCH), as the fight lines its heroes up.
 */
public class IntroCastOrderTest {

    @Test
    public void eachCastStepPointsAtTheCardOfTheHeroItWaitsFor() {
        // The pointers show while no window is over the fight.
        HeadlessGame.start().getScreenManager().pushScreen(new HeadlessGame.RecordingScreen("fight", new ArrayList<String>()));
        // The attackers of the intro's first fight, as IntroTutorialActV1.startCombat1 makes them.
        TutorialStats.TutorialLevels levels = TutorialStats.get(1, TutorialStats.Side.PLAYER);
        Array<UnitData> attackers = new Array<UnitData>();
        // The input order differs from the cast order; the cards follow the fight's lineup, not
        // this array.
        for (UnitType type : new UnitType[] {UnitType.DRAGON_LADY, UnitType.UNSTABLE_UNDERSTUDY, UnitType.ELECTROYETI,
                UnitType.BROZERKER, UnitType.CRIMSON_WITCH}) {
            attackers.add(CombatSimHelper.createUnitData(type, Rarity.BLUE_2, levels.stars, levels.level));
        }
        Array<Array<UnitData>> enemies = new Array<Array<UnitData>>();
        enemies.add(new Array<UnitData>());
        // A single enemy wave with one SNAP_DRAGON, 1 star, level 5.
        enemies.first().add(CombatSimHelper.createUnitData(UnitType.SNAP_DRAGON, Rarity.BLUE_2, 1, 5));
        // A fixed seed keeps the fight the same on every run.
        TutorialAttackScreen fight = new TutorialAttackScreen(EnvironmentType.CH1_COMBAT_3, attackers, enemies, new SeededRandom(42));
        // Card i is ATTACK_SCREEN_HERO_BUTTON + i, made for the i-th unit the fight lines up.
        List<String> cards = new ArrayList<String>();
        // Card names are collected in the order the fight holds its attackers.
        for (int i = 0; i < fight.getRaidInstance().getAttackers().size; i++) {
            cards.add(fight.getRaidInstance().getAttackers().get(i).getData().getType().name());
        }

        IntroTutorialActV1 intro = new IntroTutorialActV1();
        UserTutorialAct step = new UserTutorialAct();
        // S_INTRO_COMBAT_CAST_1 to _4 are steps 7, 9, 11 and 13.
        int[] castSteps = {7, 9, 11, 13};
        UnitType[] awaited = {UnitType.DRAGON_LADY, UnitType.ELECTROYETI, UnitType.UNSTABLE_UNDERSTUDY, UnitType.CRIMSON_WITCH};
        for (int k = 0; k < castSteps.length; k++) {
            step.setStep(castSteps[k]);
            List<TutorialPointerInfo> pointers = new ArrayList<TutorialPointerInfo>();
            intro.getPointers(null, step, pointers);
            // Each cast step shows exactly one pointer.
            assertEquals(1, pointers.size());
            String card = pointers.get(0).getActorTutorialName();
            // The suffix after the button name is the card index: "ATTACK_SCREEN_HERO_BUTTON2"
            // gives 2.
            int index = Integer.parseInt(card.substring(UIComponentName.ATTACK_SCREEN_HERO_BUTTON.name().length()));
            assertEquals("cast " + (k + 1) + " points at " + card + " of " + cards, awaited[k].name(), cards.get(index));
        }
    }
}
