/*
 * Shows a live debug text panel on an AttackScreen listing one unit's energy, cooldown reduction
 * and, per combat skill, priority, cooldowns and category. The constructor finds the first unit of
 * the requested type, registers a battle-over listener and maps each skill's slot number to its
 * type, then draws once; update rebuilds the text and hands it to a DebugScreenTextInfo. When the
 * battle ends the listener drops the unit and removes the panel, and later updates stop
 * rebuilding.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.BattleOverEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;

public class CombatDebugCooldownDisplay {

    private AttackScreen attackScreen;

    private DebugScreenTextInfo textInfo;

    private IntMap<SkillType> skillTypes;

    private EventListener<BattleOverEvent> battleOverListener;

    private Unit targetUnit = null;

    /**
     * The screen is cast to AttackScreen unconditionally. With a null type, or no unit of that
     * type, it returns before registering the listener or mapping any skills.
     */
    public CombatDebugCooldownDisplay(
            final BaseScreen screen,
            final Array<Unit> gameUnits,
            final UnitType unitType,
            final int textRow
    ) {
        this.skillTypes = new IntMap<>();
        this.battleOverListener = new EventListener<BattleOverEvent>() {
            @Override
            public void onEvent(BattleOverEvent value) {
                CombatDebugCooldownDisplay.this.targetUnit = null;
                if (CombatDebugCooldownDisplay.this.textInfo != null) {
                    CombatDebugCooldownDisplay.this.textInfo.removeFromScreen();
                }
            }
        };

        this.attackScreen = (AttackScreen) screen;
        this.textInfo = new DebugScreenTextInfo(this.attackScreen, 10, textRow);

        if (unitType == null) {
            return;
        }

        for (Unit unit : gameUnits) {
            if (unit.getData().getType() == unitType) {
                this.targetUnit = unit;
                break;
            }
        }

        if (this.targetUnit == null) {
            return;
        }

        EventListener<BattleOverEvent> listener = this.battleOverListener;
        // The name joins the listener class, event name, unit type and text row, so displays for
        // different types or rows register under different names.
        String listenerName = listener.getClass().getName() + ":" + BattleOverEvent.class.getSimpleName() + ":" + unitType.toString() + ":" + textRow;
        EventHelper.addEventListener(listenerName, BattleOverEvent.class, this.battleOverListener);

        // the last character of the skill type's name is its slot number
        for (CombatSkill combatSkill : this.targetUnit.getCombatSkills()) {
            SkillType skillToAdd = combatSkill.getSkillType();
            String skillName = skillToAdd.name();
            // Integer.valueOf on a char yields its character code, so subtracting the code of '0'
            // turns a trailing '3' into 3; a second skill with the same last digit replaces the
            // first in the map.
            int skillNumber = Integer.valueOf(skillName.charAt(skillName.length() - 1));
            int zeroCharNumber = Integer.valueOf('0');
            skillNumber -= zeroCharNumber;
            this.skillTypes.put(skillNumber, skillToAdd);
        }

        this.update(0f);
    }

    /**
     * Built by drawCooldownInformation; starts null and is reset to an empty string before each
     * rebuild.
     */
    CharSequence text;

    /**
     * Lines after the first get a leading newline, and a non-empty color wraps the line in markup,
     * giving for example "[green]\n(1): ...[]".
     */
    private void appendTextLine(int lineIndex, String line, String color) {
        String cap = "";
        if (lineIndex > 0) {
            cap += "\n";
        }

        line = cap + line;
        if (!color.isEmpty()) {
            line = "[" + color + "]" + line + "[]";
        }
        text = text + line;
    }

    private void drawCooldownInformation() {
        if (this.targetUnit == null) {
            return;
        }

        this.text = "";

        appendTextLine(0, this.targetUnit.toString() + " Energy: " + this.targetUnit.getEnergy() + "[]", "cyan");
        appendTextLine(1, "COOLDOWN_REDUCTION: " + this.targetUnit.getStat(StatType.COOLDOWN_REDUCTION), "cyan");
        appendTextLine(2, "(NO.): PRIORITY / INIT / COOLDOWN(RAW) / CURRENT / CATEGORY", "cyan");

        // Skill lines start at index 3, after the three header lines, so each one begins on a new
        // line.
        int skillCount = 3;
        for (IntMap.Entry<SkillType> entry : this.skillTypes.entries()) {
            int key = entry.key;
            SkillType skillType = entry.value;
            CombatSkill combatSkill = this.targetUnit.getCombatSkill(skillType);
            if (combatSkill == null) {
                continue;
            }
            final String GREEN = "green";
            final String ORANGE = "orange";
            // A current cooldown of zero or less shows the line in orange, anything above it in
            // green.
            String dynamicColor = combatSkill.getCurrentCooldown() <= 0l ? ORANGE : GREEN;
            String skillDisplayString = "";
            skillDisplayString += "(" + key + "): ";
            skillDisplayString += getSkillPriorityString(skillType);
            skillDisplayString += " / ";
            skillDisplayString += getSkillStatsCooldownString(skillType, this.targetUnit);
            skillDisplayString += " / ";
            skillDisplayString += getSkillCurrentCooldownString(skillType, this.targetUnit);
            skillDisplayString += " / ";
            skillDisplayString += getSkillCategoryString(skillType);

            appendTextLine(skillCount, skillDisplayString, dynamicColor);
            skillCount++;
        }
    }
    
    private String getSkillCategoryString(SkillType skillType) {
        SkillCategory category = SkillStats.getCategory(skillType);
        return category.toString();
    }
    
    private String getSkillCurrentCooldownString(SkillType skillType, Unit unit) {
        CombatSkill combatSkill = unit.getCombatSkill(skillType);
        if (combatSkill != null) {
            String message = "" + combatSkill.getCurrentCooldown();

            return message;
        }
        return "";
    }
    
    private String getSkillPriorityString(SkillType skillType) {
        int priorityRaw = SkillStats.getPriority(skillType);
        String message = "" + priorityRaw;
        return message;
    }
    
    /**
     * Formats "initial / effective(raw)". Effective cooldown scales raw by one minus the
     * COOLDOWN_REDUCTION stat and truncates to a long: raw 4000 with 0.25 gives 3000, shown as
     * "... / 3000(4000)". Auto-attack skills and a raw of -1 stay unreduced.
     */
    private String getSkillStatsCooldownString(SkillType skillType, Unit unit) {
        CombatSkill combatSkill = unit.getCombatSkill(skillType);
        if (combatSkill == null) {
            return "";
        }
        long initialCooldown = combatSkill.getInitialCooldown();
        long rawCooldown = combatSkill.getCooldown();
        long cooldown = rawCooldown;
        SkillCategory category = SkillStats.getCategory(skillType);
        boolean ignoreCooldownReduction = category == SkillCategory.AUTO_ATTACK;
        if (!ignoreCooldownReduction && cooldown != -1l) {
            float reductionPercent = unit.getStat(StatType.COOLDOWN_REDUCTION); 
            cooldown = (long) (cooldown * (1f - reductionPercent));
        }

        String message = initialCooldown + " / " + cooldown + "(" + rawCooldown + ")";
        return message;
    }

    /**
     * Rebuilds the text, then pushes it to the panel; without a target the previous text is pushed
     * again.
     */
    public void update(float delta) {
        this.drawCooldownInformation();
        this.textInfo.setText(this.text);
    }
}
