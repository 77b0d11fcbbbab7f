/*
 * Provides the rune drop table as a singleton built from runeDrops.tab and a RuneDTCode that sets
 * the table's node names, variables and minimum team level. The static validateParamter checks one
 * parameter name and value from the table against the expected enum or integer range. It reports
 * each bad value to the Validator as an error and an unknown name only as a warning. RuneDTCode
 * sends its parameter checks to that static method and checks item types itself, accepting RUNE or
 * any StatType name.
 */
package com.prirevik.rpg.game.data.rune;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.droptable.DropTableContext;
import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.droptable.Validator;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.HashSet;
import java.util.Set;

public class GeneralRuneDropTableStats extends RPGDropTableStats<UserDTContext> {
	
	/**
	 * Same name as the second entry in the RuneDTCode node list.
	 */
	public static final String TUTORIAL_RUNE_NODE = "TUTORIAL_RUNE";
	
	/**
	 * Created when the class loads; because the constructor is private, get() is the only way to
	 * reach it.
	 */
	private static final GeneralRuneDropTableStats INSTANCE = new GeneralRuneDropTableStats();
	
	private GeneralRuneDropTableStats() {
		super("runeDrops.tab", new RuneDTCode());
	}
	
	public static GeneralRuneDropTableStats get() {
		return INSTANCE;
	}
	
	/**
	 * The first argument is the parameter name and the second its value. Bad values are written to
	 * logger instead of being thrown, so one call can add several errors.
	 */
	public static void validateParamter(String parameterValue, final String parameterValue2, Validator logger) {
		switch (parameterValue) {
		case "Set":
			if (PackUtil.tryValueOf(RuneSetType.class, parameterValue2, null) == null) {
				logger.addError("Invalid Set paramter of '" + parameterValue2 + "'. Expected it to be a RuneSetType.");
			}
			break;
		case "Stars":
			// A value that will not parse gets the same message as one out of range: "0" and "x"
			// both fail, and "6" passes.
			try {
				int stars = Integer.parseInt(parameterValue2);
				if (stars <= 0 || stars > 6) {
					logger.addError("Invalid Stars paramter of '" + parameterValue2 + "'. Expected it to be an integer between 1 and 6.");
				}
			} catch (Exception e) {
				logger.addError("Invalid Stars paramter of '" + parameterValue2 + "'. Expected it to be an integer between 1 and 6.");
			}
			break;
		case "Rarity":
			if (PackUtil.tryValueOf(Rarity.class, parameterValue2, null) == null) {
				logger.addError("Invalid Rarity paramter of '" + parameterValue2 + "'. Expected it to be a Rarity.");
			}
			break;
		case "Slot":
			if (PackUtil.tryValueOf(RuneEquipSlot.class, parameterValue2, null) == null) {
				logger.addError("Invalid Slot paramter of '" + parameterValue2 + "'. Expected it to be a RuneEquipSlot.");
			}
			break;
		case "Hero":
			if (PackUtil.tryValueOf(UnitType.class, parameterValue2, null) == null) {
				logger.addError("Invalid Hero paramter of '" + parameterValue2 + "'. Expected it to be a UnitType.");
			}
			break;
		case "Level":
			// Unlike Stars, 0 is allowed here, so the range is 0 to 15 inclusive.
			try {
				int level = Integer.parseInt(parameterValue2);
				if (level < 0 || level > 15) {
					logger.addError("Invalid Level paramter of '" + parameterValue2 + "'. Expected it to be an integer between 0 and 15.");
				}
			} catch (Exception e) {
				logger.addError("Invalid Level paramter of '" + parameterValue2 + "'. Expected it to be an integer between 0 and 15.");
			}
			break;
		case "Primary_Bonus": {
			// Each comma-separated entry is looked up separately, so a list with two bad names
			// adds two errors, each quoting the whole value.
			for (String s : parameterValue2.split(",")) {
				if (PackUtil.tryValueOf(StatType.class, s, null) == null) {
					logger.addError("Invalid Primary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be a StatType.");
				}
			}
		} break;
		case "Secondary_Bonus":
			// Takes STAT:LEVEL with a level from 1 to 10, or a bare StatType, or NONE. A NONE
			// prefix skips both checks, so "NONE:99" passes.
			String[] parts = parameterValue2.split(":");
			if (parts.length == 2) {
				if (!"NONE".equals(parts[0])) {
					if (PackUtil.tryValueOf(StatType.class, parts[0], null) == null) {
						logger.addError("Invalid Secondary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be a StatType.");
					}
					try {
						int level = Integer.parseInt(parts[1]);
						if (level <= 0 || level > 10) {
							logger.addError("Invalid Secondary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be an integer between 1 and 10.");
						}
					} catch (Exception e) {
						logger.addError("Invalid Secondary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be an integer between 1 and 10.");
					}
				}
			} else {
				if (PackUtil.tryValueOf(StatType.class, parameterValue2, null) == null && !"NONE".equals(parameterValue2)) {
					logger.addError("Invalid Secondary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be a StatType or NONE.");
				}
			}
			break;
		case "Tertiary_Bonus":
			// Each entry must be STAT:LEVEL with a level from 1 to 5. NONE gets no special case
			// and a bare stat is an error. For "X:2,Y:6" only the second entry's level is
			// reported.
			for (String s : parameterValue2.split(",")) {
				parts = s.split(":");
				if (parts.length == 2) {
					if (PackUtil.tryValueOf(StatType.class, parts[0], null) == null) {
						logger.addError("Invalid Tertiary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be a StatType.");
					}
					try {
						int level = Integer.parseInt(parts[1]);
						if (level <= 0 || level > 5) {
							logger.addError("Invalid Tertiary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be an integer between 1 and 5.");
						}
					} catch (Exception e) {
						logger.addError("Invalid Tertiary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be an integer between 1 and 5.");
					}
				} else {
					logger.addError("Invalid Tertiary_Bonus paramter of '" + parameterValue2 + "'. Expected it to be StatType:Level.");
				}
			}
			break;
		// The switch is case-sensitive, and an unknown name only warns, so a misspelled "stars"
		// passes without an error.
		default:
			logger.warning("Unknown paramterName: " + parameterValue);
			break;
		}
	}
	
	/**
	 * Gives the table its node names, its minimum team level and two variables whose possible
	 * values are listed in full.
	 */
	static class RuneDTCode extends UserContextDTCode<UserDTContext> {
		
		private RuneDTCode() {
			super(new String[] { "ROOT", TUTORIAL_RUNE_NODE, "KSB", "SLOTS" });
			// The minimum team level is the one Unlockables gives for unlocking RUNES.
			setMinTeamLevel(Unlockables.getTeamLevelReq(Unlockable.RUNES));
			
			// The possible values are the names of all hero unit types; evaluate returns an empty
			// string whatever the context.
			addVariable("hero", new DropTableVariable<UserDTContext>() {
				
				@Override
				public String evaluate(UserDTContext context) {
					return "";
				}

				@Override
				protected Set<String> generateAllPossibleValues() {
					Set<String> allRunes = new HashSet<String>();
					for (UnitType type : UnitStats.getHeroes()) {
						allRunes.add(type.name());
					}
					return allRunes;
				}
				
			});
			
			// The possible values are the names of every RuneEquipSlot constant.
			addVariable("slot", new DropTableVariable<DropTableContext>() {
				
				@Override
				public String evaluate(DropTableContext context) {
					return "";
				}
				
				@Override
				protected Set<String> generateAllPossibleValues() {
					Set<String> runeSlots = new HashSet<String>();
					for (RuneEquipSlot slot : RuneEquipSlot.values()) {
						runeSlots.add(slot.name());
					}
					return runeSlots;
				}
				
			});
		}

		/**
		 * Passes straight to the static check, so both entry points apply the same rules.
		 */
		@Override
		public void validateParamter(String parameterValue, final String parameterValue2, Validator logger) {
			GeneralRuneDropTableStats.validateParamter(parameterValue, parameterValue2, logger);
		}
		
		@Override
		public void validateType(String type, Validator logger) {
			// RUNE is accepted before the StatType lookup, so it need not be a StatType name. Any
			// other type gets an error that names this class, RuneDTCode.
			if ("RUNE".equals(type)) {
				return;
			}
			if (PackUtil.tryValueOf(StatType.class, type, null) == null) {
				logger.addError(type + " is not valid for " + this.getClass().getSimpleName() + " table");
			}
		}
	}

}
