/*
 * Lets a user build an attacker lineup and up to three defender stages, choose a seed,
 * environment, war modifier and titan buff, and then launch a seeded combat simulation screen. The
 * lineups live in four HeroGrouping widgets that createUI builds from the lists in saveData, so
 * createUI must run before startBattle, the load methods, or the random, swap and clear actions
 * index into groups. startBattle fills any empty lineups from the last saved battle or a test
 * dummy, and builds the attacker and defender arrays. It then saves the setup under LAST_BATTLE
 * and pushes either a SimulationScreen or a DebugAutoQueueSimulationScreen. Battles are stored as
 * pretty-printed JSON strings in libGDX Preferences, in the default prefs file or in named files
 * under a combatsim folder, with the global debug options saved alongside.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.data.war.WarModifierSetType;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.autoqueue.DebugAutoQueue;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.tools.combatsim.SimSaveData;
import com.prirevik.rpg.tools.combatsim.SimUnitData;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.DebugAutoQueueSimulationScreen;
import com.prirevik.rpg.ui.screens.SimulationScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.custom.CombatDebugOptionsWindow;
import com.prirevik.rpg.util.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class CombatSimulatorScreen extends BaseScreen {
	
	/**
	 * Name of the default Preferences file. The load and save methods compare fileName against it
	 * to decide whether to use it directly or to prefix "/combatsim/".
	 */
	private static final String COMBAT_SIM_PREFS = "COMBAT_SIM";
	/**
	 * Key that holds a battle's JSON inside any prefs file, default or named. Named files written
	 * by the file window also use this key, so each file holds exactly one battle.
	 */
	private static final String LAST_BATTLE = "LAST_BATTLE";
	/**
	 * Index 0 is the attackers and indexes 1 to 3 are defender stages 1 to 3. The list is cleared
	 * and refilled on every createUI call and is empty until then.
	 */
	private Array<HeroGrouping> groups = new Array<>();
	/**
	 * Set only by startBattle, from group 0, just before the simulation screen is built.
	 */
	protected Array<UnitData> attackers;
	/**
	 * Holds one array per non-empty defender stage, in stage order, so it has between one and
	 * three entries once startBattle reaches it.
	 */
	protected Array<Array<UnitData>> allDefenders;
	protected AttackScreen screen;
	
	/**
	 * Unseeded generator used only to build random lineups. It is separate from seed, which drives
	 * the battle itself.
	 */
	private Random rnd = new Random();
	private DFTextButton maxAttackEnergyBtn;
	private DFTextButton environmentBtn;
	private DFTextButton modifierBtn;
	private DFTextButton titanBuffBtn;
	
	/**
	 * Passed to SeededRandom for each battle and written into saveData; the seed window's Reset
	 * button restores this same value of 42.
	 */
	protected long seed = 42;
	
	protected EnvironmentType environment = EnvironmentType.CH16_COMBAT_4;
	protected WarModifierSetType modifier = WarModifierSetType.NONE;
	protected UnitType titanBuff = UnitType.DEFAULT;
	
	/**
	 * The constructor adds three empty defender lists to this, because createUI reads
	 * defenders.get(0) to get(2) to back the three stage groupings.
	 */
	protected SimSaveData saveData = new SimSaveData();
	
	public CombatSimulatorScreen() {
		super(CombatSimulatorScreen.class.toString());
		this.saveData.defenders.add(new ArrayList<SimUnitData>());
		this.saveData.defenders.add(new ArrayList<SimUnitData>());
		this.saveData.defenders.add(new ArrayList<SimUnitData>());
		
		// Enlarges the display data cache on desktop only; other platforms keep the asset
		// manager's own limit.
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			RPGAssetManager.setMaxDisplayDataCacheSize(150);
		}
		
		// Favorites are read once, at construction, from the separate "favorites" prefs file. They
		// are not reloaded when battles are loaded later.
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			this.loadFavoritesJson();
		}
	}

	/**
	 * Rejection sampling: it keeps drawing uniformly from all unit types until the draw is neither
	 * DEFAULT nor in excluded. The caller must leave at least one allowed type, or the loop does
	 * not end.
	 */
	private UnitType getRndUnitType(ObjectSet<UnitType> excluded) {
		UnitType rndUnitType = UnitType.valuesCached()[this.rnd.nextInt(UnitType.valuesCached().length)];
		while (rndUnitType == UnitType.DEFAULT || excluded.contains(rndUnitType)) {
			rndUnitType = UnitType.valuesCached()[this.rnd.nextInt(UnitType.valuesCached().length)];
		}
		return rndUnitType;	
	}

	private void loadDebugAutoQueueUnitOrganization() {
		// Load the teams of the current AutoQueue record into the groupings
		Array<Array<UnitType>> queueUnits = new Array<>();
		// A new DebugAutoQueue is created on every call, and its currentDataRecord provides the
		// attacker team for group 0 and the defender team for group 1.
		DebugAutoQueue q = new DebugAutoQueue();

		// add all teams from q
		queueUnits.add(q.currentDataRecord.attackersUnitTypes);
		queueUnits.add(q.currentDataRecord.defendersUnitTypes);

		// add all units from each team
		int g = 0;
		for (Array<UnitType> team : queueUnits) {
			// An empty team leaves its grouping untouched but still advances g, so the defenders
			// always map to group 1 even when the attacker list is empty.
			if (team.isEmpty()) {
				g++;
				continue;
			}

			// Clearing first stops units from an earlier, longer lineup from staying in the higher
			// slots.
			groups.get(g).clearGrouping();
			int id = 0;
			for (UnitType unitType : team) {
				// Every auto-queue unit is created at the debug max rarity, star level 5 and the
				// global max level, whatever the record's own values are.
				SimUnitData newUnit = SimUnitData
						.createBaseUnit(unitType, CombatHelper.DEBUG_MAX_RARITY, 5, TeamLevelStats.getGlobalMaxLevel());
				groups.get(g).setUnitInfo(newUnit, id);
				id++;
				if (id >= 6) break; // one team can only hold max 6 units.
			}
			
			g++;
		}
	}
	
	/**
	 * Names are sorted alphabetically for display. The choice is mapped back with valueOf, which
	 * always matches because the strings come from name().
	 */
	private void onSelectEnvironment() {
		Array<String> results = new Array<>();
		for (EnvironmentType type : EnvironmentType.values()) {
			results.add(type.name());
		}
		results.sort();
		
		// The popup listener updates both the field that startBattle reads and the label of the
		// button that lives in SpecialOptionsWindow.
		SelectPopup<String> selectPopup = new SelectPopup<>("Select Environment", results, new SelectPopupListener<String>() {
			@Override
			public void onSelected(String t) {
				environment = EnvironmentType.valueOf(t);
				environmentBtn.setText("Environment: " + environment.toString());
			}
		});
		
		selectPopup.show();
	}
	
	private void onSelectModifier() {
		Array<String> results = new Array<>();
		for (WarModifierSetType type : WarModifierSetType.values()) {
			results.add(type.name());
		}
		results.sort();
		
		SelectPopup<String> selectPopup = new SelectPopup<>("Select War Modifier", results, new SelectPopupListener<String>() {
			@Override
			public void onSelected(String t) {
				modifier = WarModifierSetType.valueOf(t);
				modifierBtn.setText("Modifier: " + modifier.toString());
			}
		});
		
		selectPopup.show();
	}
	
	/**
	 * The list is DEFAULT, which means no titan buff, plus the unit type of every skill whose
	 * category is TITAN. If two titan skills share a unit type, that name appears twice.
	 */
	private void onSelectTitanBuff() {
		Array<String> results = new Array<>();
		results.add(UnitType.DEFAULT.name());
		for (SkillType skillType : SkillType.values()) {
			if (SkillStats.getCategory(skillType) == SkillCategory.TITAN) {
				results.add(SkillStats.getUnitType(skillType).name());
			}
		}
		results.sort();
		
		SelectPopup<String> selectPopup = new SelectPopup<>("Select Titan Buff", results, new SelectPopupListener<String>() {
			@Override
			public void onSelected(String t) {
				titanBuff = UnitType.valueOf(t);
				titanBuffBtn.setText("Titan Buff: " + titanBuff.toString());
			}
		});
		
		selectPopup.show();
	}
	
	/**
	 * Excludes TITAN_BUFF and every type whose name starts with "NPC_"; the prefix loop also
	 * covers the four NPC types added by name. Each pick joins excluded, so a group never repeats
	 * a type. Every call starts a fresh set, so different groups can share types.
	 */
	private void randomizeHeroGrouping(HeroGrouping group, Rarity rarity, int starLevel, int level, int enchantLevel) {
		ObjectSet<UnitType> excluded = new ObjectSet<>();
		excluded.add(UnitType.TITAN_BUFF);
		excluded.add(UnitType.NPC_EVIL_WIZARD);
		excluded.add(UnitType.NPC_GIANT_PLANT);
		excluded.add(UnitType.NPC_GIANT_PLANT_ROOT);
		excluded.add(UnitType.NPC_GOLD_COLOSSUS);
		for (UnitType type : UnitType.values()) {
			if (type.name().startsWith("NPC_")) {
				excluded.add(type);
			}
		}
		
		// Only slots 0 to 4 are filled, so a unit already in slot 5 stays in place.
		for (int i = 0; i < 5; i++) {
			UnitType rndUnitType = getRndUnitType(excluded);
			excluded.add(rndUnitType);
			SimUnitData data = SimUnitData.createBaseUnit(rndUnitType, rarity, starLevel, level);
			data.enchantLevel = enchantLevel;
			group.setUnitInfo(data, i);
		}
	}
	
	/**
	 * Runs from the Start button and from the keyboard handler. It may rewrite lineups before
	 * validating them, and it does nothing when the attacker group is still empty after the
	 * fallbacks.
	 */
	private void startBattle() {
		boolean isAutoDebugMode = false;
		// In desktop auto-queue debug mode, groups 0 and 1 are overwritten from the queue record,
		// and the debug simulation screen type is chosen further down.
		if (Gdx.app.getType() == ApplicationType.Desktop
				&& CombatDebugOptions.checkDebugOption(CombatDebugOptions.DebugType.DEBUG_AUTO_QUEUE)) {
			loadDebugAutoQueueUnitOrganization();
			isAutoDebugMode = true;
		}

		// With both the attackers and stage 1 empty, the last started battle is restored first, so
		// pressing Start on a blank screen replays it.
		if (groups.get(0).getUnitInfos().size == 0 && groups.get(1).getUnitInfos().size == 0) {
			this.loadBattleJson(LAST_BATTLE);
		}
		
		// A stage-1 opponent is guaranteed: if it is still empty, a max-level test dummy goes into
		// slot 0.
		if (groups.get(1).getUnitInfos().size == 0) {
			SimUnitData data = SimUnitData.createBaseUnit(UnitType.NPC_TEST_DUMMY, CombatHelper.DEBUG_MAX_RARITY, 5, TeamLevelStats.getGlobalMaxLevel());
			groups.get(1).setUnitInfo(data, 0);
		}
		
		// Both checks must pass to launch. With no attackers, the method returns silently after
		// the fallbacks above, which may already have changed groups.
		if (groups.get(0).getUnitInfos().size > 0 && groups.get(1).getUnitInfos().size > 0) {
			this.allDefenders = new Array<>();
			// Starts at 1 to skip the attackers. Empty stages 2 and 3 are dropped rather than
			// passed as empty arrays, so first() below always finds a unit.
			for (int i = 1; i < groups.size; i++) {
				Array<UnitData> defenders = groups.get(i).getUnitInfos();
				if (defenders.size > 0) {
					this.allDefenders.add(defenders);
				}
			}
			this.attackers = groups.get(0).getUnitInfos();
			
			for (UnitData data : this.attackers) {
				
				// The FULL_ENERGY debug option gives every attacker 1000 campaign energy before
				// the fight.
				if (CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.FULL_ENERGY)) {
					data.setEnergy(GameMode.CAMPAIGN, 1000);
				}
				
				// A unit counts as legendary only if its own rarity is ORANGE or above in enum
				// order and it has at least one skill of ORANGE or higher rarity at a level above
				// 0. For example, an orange unit whose orange skill is at level 0 is not
				// legendary.
				boolean isLegendary = false;
				for (Map.Entry<SkillType, Integer> entry : data.getSkills()) {
					if (SkillStats.getRarity(entry.getKey()).ordinal() >= Rarity.ORANGE.ordinal() && entry.getValue() > 0 && data.getRarity().ordinal() >= Rarity.ORANGE.ordinal()) {
						isLegendary = true;
					}					
				}
				data.setLegendary(isLegendary);

			}
			
			// The first attacker and the first unit of each remaining stage become the first unit
			// types given to the simulation screen.
			UnitType attackerType = this.attackers.first().getType();
			Array<UnitType> supportTypes = new Array<>();
			for (int i = 0; i < this.allDefenders.size; i++) {
				supportTypes.add(this.allDefenders.get(i).first().getType());
			}

			if (isAutoDebugMode) {
				this.screen = new DebugAutoQueueSimulationScreen("Combat Simulator", GameMode.CAMPAIGN, this.attackers, this.allDefenders, new SeededRandom(seed),
									CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.DEBUG_TEXT), modifier, this.titanBuff);

			} else {
				this.screen = new SimulationScreen("Combat Simulator", GameMode.CAMPAIGN, this.attackers, this.allDefenders, new SeededRandom(seed),
						CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.DEBUG_TEXT), modifier, this.titanBuff);

			}
			
			((SimulationScreen)this.screen).seed = this.seed;
			((SimulationScreen)this.screen).setFirstUnitType(attackerType, supportTypes);
			
			// saveData is written under LAST_BATTLE before the screen is pushed, so "Load Last
			// Battle" and the empty-lineup fallback restore exactly this setup and seed.
			this.saveData.seed = this.seed;
			this.saveBattleJson(LAST_BATTLE);
			
			// The raid instance only exists once the screen is constructed, so the environment and
			// the freeze flags from the debug options are applied here, before pushing.
			this.screen.getRaidInstance().setEnvType(this.environment);
			this.screen.getRaidInstance().setFlag(SceneFlag.DEFENDERS_GREEN_EYES, true);
			this.screen.getRaidInstance().setFlag(SceneFlag.ATTACKERS_ACTIVES_FREEZE, CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.ATTACKERS_FREEZE));
			this.screen.getRaidInstance().setFlag(SceneFlag.DEFENDERS_ACTIVES_FREEZE, CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.DEFENDERS_FREEZE));
			// The ALWAYS_AUTO option is copied onto the shared game object, not the screen, so it
			// stays in effect after this battle.
			game.alwaysAuto = CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.ALWAYS_AUTO);
			RPG.app.getScreenManager().pushScreen(this.screen);
		}
	}
	
	/**
	 * Exchanges slot by slot across all six slots. A slot beyond a lineup's size is read as null
	 * and written into the other group. For example, with 3 attackers and 5 defenders, the
	 * attackers receive defender units in slots 3 and 4, and the defenders get null there.
	 */
	private void swapHeroGrouping(HeroGrouping a, HeroGrouping b) {
		Array<SimUnitData> aUnits = a.getSimUnitInfos();
		Array<SimUnitData> bUnits = b.getSimUnitInfos();
		
		for (int i = 0; i < 6; i++) {
			SimUnitData aUnit = i < aUnits.size ? aUnits.get(i) : null;
			SimUnitData bUnit = i < bUnits.size ? bUnits.get(i) : null;
			
			a.setUnitInfo(bUnit, i);
			b.setUnitInfo(aUnit, i);
		}
	}
	
	@Override
	public void create() {
		super.create();
	}
	
	@Override
	public void createUI() {
		// In automator mode no widgets are built and groups stays empty, so the methods that index
		// groups depend on this branch not being taken.
		if (BuildOptions.TOOL_MODE == ToolType.COMBAT_AUTOMATOR) {
			return;
		}
		
		Table rootTable = new Table();
		rootTable.setFillParent(true);
		
		Image bg = new Image(skin.getDrawable("base/textures/blue_slate_texture"), Scaling.fill);
		bg.setFillParent(true);
		rootStack.add(bg);
		
		Table groupParent = new Table();
		ScrollPane scrollPane = new ScrollPane(groupParent);
		scrollPane.setFillParent(true);
		
		// Rebuilding from saveData's lists means the groupings start from whatever lineups
		// saveData currently holds.
		groups.clear();
		groups.add(new HeroGrouping(skin, "Attackers", saveData.attackers));
		groups.add(new HeroGrouping(skin, "Stage 1", saveData.defenders.get(0)));
		groups.add(new HeroGrouping(skin, "Stage 2", saveData.defenders.get(1)));
		groups.add(new HeroGrouping(skin, "Stage 3", saveData.defenders.get(2)));
		
		for (HeroGrouping group : groups) {
			groupParent.add(group).pad(UIHelper.dp(10)).expand().bottom();
		}
		
		rootTable.add(scrollPane).fill().top();
		
		DFTextButton startBtn = Styles.createTextButton(skin, "Start Battle", 12, ButtonColor.GREEN);
		startBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				startBattle();
			}
		});
		
		DFTextButton optionsBtn = Styles.createTextButton(skin, "Misc", 12, ButtonColor.BLUE);
		optionsBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				new MiscWindow().show();
			}
		});
		
		DFTextButton randomBtn = Styles.createTextButton(skin, "Random", 12, ButtonColor.BLUE);
		randomBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Star level is 1 to 5 and level is 1 to 20. Rarity index is drawn from 1 to
				// length-1, so the first Rarity value is never picked. All four groups share these
				// values.
				int starLevel = rnd.nextInt(5) + 1;
				int level = rnd.nextInt(20) + 1;
				Rarity rarity = Rarity.valuesCached()[rnd.nextInt(Rarity.valuesCached().length - 1) + 1];
				
				randomizeHeroGrouping(groups.get(0), rarity, starLevel, level, 0);
				randomizeHeroGrouping(groups.get(1), rarity, starLevel, level, 0);
				randomizeHeroGrouping(groups.get(2), rarity, starLevel, level, 0);
				randomizeHeroGrouping(groups.get(3), rarity, starLevel, level, 0);
			}
		});
		
		DFTextButton randomMaxBtn = Styles.createTextButton(skin, "Random (Max)", 12, ButtonColor.BLUE);
		randomMaxBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Every unit gets the global max level, the debug max rarity, star level 5 and
				// enchant level 5.
				int level = TeamLevelStats.getGlobalMaxLevel();
				Rarity rarity = CombatHelper.DEBUG_MAX_RARITY;
				
				randomizeHeroGrouping(groups.get(0), rarity, 5, level, 5);
				randomizeHeroGrouping(groups.get(1), rarity, 5, level, 5);
				randomizeHeroGrouping(groups.get(2), rarity, 5, level, 5);
				randomizeHeroGrouping(groups.get(3), rarity, 5, level, 5);
			}
		});
		
		DFTextButton clearBtn = Styles.createTextButton(skin, "Clear Lineups", 12, ButtonColor.RED);
		clearBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				for (HeroGrouping heroGrouping : groups) {
					heroGrouping.clearGrouping();
				}
			}
		});
		
		// The label reflects the global FULL_ENERGY option, which may already have been set by a
		// loaded battle.
		maxAttackEnergyBtn = Styles.createTextButton(skin, CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.FULL_ENERGY) ? "Attacker Energy: 1000" : "Attacker Energy: 0", 12, ButtonColor.BLUE);
		maxAttackEnergyBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Flips the shared option map entry that startBattle reads and saveBattleJson
				// stores, then relabels the button to match.
				CombatDebugOptions.DEBUG_OPTIONS.put(CombatDebugOptions.DebugType.FULL_ENERGY,
						!CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.FULL_ENERGY));
				maxAttackEnergyBtn.setText(CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.FULL_ENERGY)
										? "Attacker Energy: 1000" : "Attacker Energy: 0");
			}
		});
		
		this.environmentBtn = Styles.createTextButton(skin, "Environment: " + this.environment.name(), 12, ButtonColor.BLUE);
		this.environmentBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSelectEnvironment();
			}
		});
		
		// These three buttons are added to no table here. SpecialOptionsWindow places them, and
		// the selection popups relabel them.
		this.modifierBtn = Styles.createTextButton(skin, "Modifier Set: " + this.modifier.name(), 12, ButtonColor.BLUE);
		this.modifierBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSelectModifier();
			}
		});
		
		this.titanBuffBtn = Styles.createTextButton(skin, "Titan Buff: " + this.titanBuff.name(), 12, ButtonColor.BLUE);
		this.titanBuffBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSelectTitanBuff();
			}
		});
		
		DFTextButton debugOptions = Styles.createTextButton(skin, "Debug Mode Options", 12, ButtonColor.BLUE);
		debugOptions.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				new CombatDebugOptionsWindow(false).show();
			}
		});
		
		DFTextButton loadBtn = Styles.createTextButton(this.skin, "Load Last Battle", 12, ButtonColor.BLUE);
		loadBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				loadBattleJson(LAST_BATTLE);
			}
		});
		
		DFTextButton seedBtn = Styles.createTextButton(this.skin, "Seed Options", 12, ButtonColor.BLUE);
		seedBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The window only reports a parsed seed back. The seed field changes when Set is
				// pressed with valid text.
				new SeedWindow(seed, new SeedSelectListener() {
					@Override
					public void onSelected(long selectedSeed) {
						seed = selectedSeed;
					}
				}).show();
			}
		});
		
		DFTextButton fileBtn = Styles.createTextButton(this.skin, "File Operations", 12, ButtonColor.BLUE);
		fileBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				new FileOpsWindow().show();
			}
		});
		
		DFTextButton closeBtn = Styles.createTextButton(skin, "Back", 12, ButtonColor.ORANGE);
		closeBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				RPG.app.getScreenManager().popScreen();
			}
		});
		
		DFTextButton specialBtn = Styles.createTextButton(skin, "Special Options", 12, ButtonColor.BLUE);
		specialBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				new SpecialOptionsWindow().show();
			}
		});
		
		Table buttonTable = new Table();
		buttonTable.add(startBtn);
		buttonTable.add(optionsBtn);
		buttonTable.add(randomBtn);
		buttonTable.add(randomMaxBtn);
		buttonTable.add(loadBtn);
		
		// File operations use the desktop file system paths, so the button is shown only on
		// desktop.
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			buttonTable.add(fileBtn);
		}
		
		Table buttonTable2 = new Table();
		buttonTable2.add(seedBtn);
		buttonTable2.add(maxAttackEnergyBtn);
		buttonTable2.add(specialBtn);
		buttonTable2.add(debugOptions);
		buttonTable2.add(clearBtn);
		
		Table topTable = new Table();
		topTable.add(buttonTable2).colspan(2);
		topTable.row();
		// The Back button appears only when the app is not running as a tool; otherwise topTable's
		// first row holds only the button table.
		if (BuildOptions.TOOL_MODE == ToolType.NONE) {
			topTable.add(closeBtn).left();
		}
		topTable.add(buttonTable).expand();
		
		// The two button rows sit in their own scroll pane, without overscroll, below the lineup
		// scroll pane.
		ScrollPane s = new ScrollPane(topTable);
		s.setOverscroll(false, false);
		
		rootTable.row();
		rootTable.add(s).expand().bottom();
		rootStack.add(rootTable);
	}
	
	/**
	 * Shows one button per value, in the order given, with the value's toString as the label. A
	 * click calls the listener with that value and then hides the popup.
	 */
	public static class SelectPopup<T> extends BorderedWindow {
		private Array<T> values = new Array<>();
		private SelectPopupListener<T> selectionListener;
		
		public SelectPopup(String headerTextId, Array<T> fromValues, SelectPopupListener<T> listener) {
			super(headerTextId);
			
			this.selectionListener = listener;
			this.values.addAll(fromValues);
			
			Table options = new Table();
			for (final T value : fromValues) {
				DFTextButton val = Styles.createTextButton(skin, value.toString(), 14, ButtonColor.BLUE);
				val.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						selectionListener.onSelected(value);
						hide();
					}
				});
				options.add(val).pad(UIHelper.dp(0.5f)).expand();
				options.row();
			}
			
			this.scrollContent.add(options).expand();
		}
	}
	
	public interface SelectPopupListener<T> {
		public void onSelected(T selection);
	}
	
	public interface SeedSelectListener {
		public void onSelected(long selectedSeed);
	}

	/**
	 * Reports the seed only through the listener. Reset and Random just change the text field
	 * until Set is pressed.
	 */
	public static class SeedWindow extends BorderedWindow {
		public SeedWindow(final long currentSeed, final SeedSelectListener selectionListener) {
			super("Choose Seed");
			WrappedLabel seedLabel = Styles.createLabel("Seed:", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
			final WrappedTextField seedField = Styles.createTextField(this.skin, Long.toString(currentSeed));
			
			this.content.add(seedLabel);
			this.content.add(seedField).minWidth(UIHelper.dp(225));
			this.content.row();
			
			DFTextButton xBtn = Styles.createTextButton(this.skin, "Reset", 16, ButtonColor.RED);
			xBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					seedField.setText(Long.toString(42));
				}
			});
			DFTextButton randomBtn = Styles.createTextButton(this.skin, "Random", 16, ButtonColor.ORANGE);
			randomBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// A fresh SeededRandom is built on each click to produce a long for the field.
					SeededRandom rand = new SeededRandom();
					seedField.setText(Long.toString(rand.nextLong()));
				}
			});
			DFTextButton okBtn = Styles.createTextButton(this.skin, "Set", 16, ButtonColor.BLUE);
			okBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					hide();
					// The popup hides before the seed is parsed. Text that is not a valid long
					// leaves the seed unchanged.
					long seed;
					try {
						seed = Long.parseLong(seedField.getText());
					} catch (NumberFormatException e) {
						return;
					}
					selectionListener.onSelected(seed);
				}
			});
			
			Table t = new Table();
			t.add(xBtn).padRight(UIHelper.dp(12));
			t.add(randomBtn).padRight(UIHelper.dp(12));
			t.add(okBtn);
			this.content.add(t).colspan(3);
		}
	}
	
	/**
	 * An inner, non-static class, so its listeners can reach the screen's groups, swapHeroGrouping
	 * and loadDebugAutoQueueUnitOrganization.
	 */
	public class MiscWindow extends BorderedWindow {
		public MiscWindow() {
			super("Misc");
			DFTextButton swapButton = Styles.createTextButton(this.skin, "Swap Attackers<->Defenders(1)", 18, ButtonColor.BLUE);
			swapButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// After a swap the button is relabelled DONE and turned purple; pressing it
					// again swaps the lineups back.
					DFTextButton btn = (DFTextButton)actor;
					swapHeroGrouping(groups.get(0), groups.get(1));
					if (btn != null) {
						btn.setText("Swap Attackers<->Defenders(1):DONE");
						btn.setStyle(Styles.createButtonStyle(skin, Style.Fonts.Klepto_Shadow, 18, ButtonColor.PURPLE));
					}
				}
			});
			this.content.add(swapButton);
			this.content.row();

			// Lists the desktop auto-queue folder and offers, in order, clearing the current
			// record, each plain file, and deleting all files.
			if (Gdx.app.getType() == ApplicationType.Desktop) {
				DFTextButton autoQueueFileSelection = Styles.createTextButton(this.skin, "Select Auto Queue", 18, ButtonColor.BLUE);
				autoQueueFileSelection.addListener(new ChangeListener() {
					final String DELETE_ALL_FILES_TEXT = "!!! DELETE ALL FILES !!!";
					final String CLEAR_CURRENT_TEXT = "(Clear current)";

					@Override
					public void changed(ChangeEvent event, Actor actor) {
						final String pathName = DebugAutoQueue.getJsonBasePath();
						final File path = new File(pathName);
						if (path.exists() && path.isDirectory()) {
							Array<String> fileList = new Array<>();
							// Directories are skipped; only plain file names become options.
							final File[] fileNames = path.listFiles();
							for (File file : fileNames) {
								if (!file.isDirectory()) {
									fileList.add(file.getName());
								}
							}

							Array<String> results = new Array<>();
							results.add(CLEAR_CURRENT_TEXT);
							results.addAll(fileList);
							results.add(DELETE_ALL_FILES_TEXT);

							SelectPopup<String> selectPopup = new SelectPopup<>("Select " +
									"Auto Queue", results,
									new SelectPopupListener<String>() {
										// Checks that the folder exists, then asks for
										// confirmation. On confirm, it deletes each name captured
										// when the popup opened, with each path formed as savePath
										// followed by the name.
										private void confirmToDeleteAllFiles(final String savePath, final Array<String> deleteFileNames) {
											FileHandle saveFile = new FileHandle(savePath);
											if (!saveFile.exists() || !saveFile.isDirectory()) {
												showInfoNotif("Not " +
														"exist - " + savePath);
												return;
											}

											DecisionPrompt prompt = new DecisionPrompt();
											prompt.setButton1Text(Strings.CANCEL);
											prompt.setButton2Text("Delete");
											prompt.setInfo("Are you sure you want to delete all files?");
											prompt.setListener(new DecisionListener() {
												@Override
												public void onDecision(DecisionResult result) {
													if (result == DecisionResult.BUTTON_2) {
														for (String f : deleteFileNames) {
															FileHandle saveFile = new FileHandle(savePath + f);
															saveFile.delete();
														}
													}
												}
											});
											prompt.show();
										}

										// The existence check runs before the prompt. Deletion
										// happens only if the second button is chosen, and nothing
										// is reloaded afterwards.
										private void confirmToDeleteFile(final String savePath, final String fileName) {
											FileHandle saveFile = new FileHandle(savePath + fileName);
											if (!saveFile.exists()) {
												showInfoNotif("Not " +
														"exist - " + fileName);
												return;
											}

											DecisionPrompt prompt = new DecisionPrompt();
											prompt.setButton1Text(Strings.CANCEL);
											prompt.setButton2Text("Delete");
											prompt.setInfo("Are you sure you want to delete - " + fileName);
											prompt.setListener(new DecisionListener() {
												@Override
												public void onDecision(DecisionResult result) {
													if (result == DecisionResult.BUTTON_2) {
														saveFile.delete();
													}
												}
											});
											prompt.show();
										}

										@Override
										public void onSelected(String selection) {
											// The first and last entries are fixed labels, and any
											// other entry is a file name from the folder.
											if (selection.equals(CLEAR_CURRENT_TEXT)) {
												confirmToDeleteFile(pathName, "current");
											} else if (selection.equals(DELETE_ALL_FILES_TEXT)) {
												confirmToDeleteAllFiles(pathName, fileList);
											} else {
												// The chosen file's JSON is copied into "current",
												// and then groups 0 and 1 are rebuilt from a fresh
												// DebugAutoQueue.
												DebugAutoQueue.saveJsonToFile("" , "" +
														"current",
														DebugAutoQueue.loadJsonFromFile(pathName, selection));
												loadDebugAutoQueueUnitOrganization();
											}
											hide();
										}
									});

							selectPopup.show();
						} else {
							showInfoNotif("Auto Queue data not exist.");
						}
					}
				});
				if (Gdx.app.getType() == ApplicationType.Desktop) content.add(autoQueueFileSelection);
				this.content.row();
			}
		}
	}
	
	/**
	 * Reuses the environment, modifier and titan buff buttons built in createUI, so it must be
	 * opened after createUI, and the popups it opens relabel these same buttons.
	 */
	public class SpecialOptionsWindow extends BorderedWindow {
		public SpecialOptionsWindow() {
			super("Special Options");
			
			WrappedLabel environmentLabel = Styles.createLabel("Custom Environment:", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
			this.content.add(environmentLabel);
			this.content.add(environmentBtn);
			this.content.row();
			
			WrappedLabel modDataLabel = Styles.createLabel("War Modifier Set:", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
			this.content.add(modDataLabel);
			this.content.add(modifierBtn);
			this.content.row();
			
			WrappedLabel titanBuffLabel = Styles.createLabel("Titan Buff:", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
			this.content.add(titanBuffLabel);
			this.content.add(titanBuffBtn);
		}
	}
	
	/**
	 * Works on named battle files in the combatsim folder under user.home/.prefs. Save and load go
	 * through saveBattleJson and loadBattleJson with the typed name, while select and delete use
	 * the folder directly.
	 */
	public class FileOpsWindow extends BorderedWindow {
		public FileOpsWindow() {
			super("File Operations");
			
			WrappedLabel label = Styles.createLabel("File Name:", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
			final WrappedTextField fileField = Styles.createTextField(this.skin, "");
			DFTextButton selectFile = Styles.createTextButton(this.skin, "...", 16, ButtonColor.BLUE);
			DFTextButton saveBtn = Styles.createTextButton(this.skin, "Save", 16, ButtonColor.BLUE);
			DFTextButton loadBtn = Styles.createTextButton(this.skin, "Load", 16, ButtonColor.ORANGE);
			DFTextButton deleteBtn = Styles.createTextButton(this.skin, "Delete", 16, ButtonColor.RED);
			
			selectFile.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// If the folder does not exist yet, the button does nothing; a save creates
					// the folder's first file.
					File path = new File(System.getProperty("user.home") + File.separator + ".prefs" + File.separator + "combatsim");
					if (path.exists() && path.isDirectory()) {
						Array<String> result = new Array<>();
						for (File file : path.listFiles()) {
							if (!file.isDirectory()) {
								result.add(file.getName());
							}
						}
						
						SelectPopup<String> selectPopup = new SelectPopup<>("Select File", result, new SelectPopupListener<String>() {
							@Override
							public void onSelected(String selection) {
								fileField.setText(selection);
							}
						});
						
						selectPopup.show();
					}
				}
			});
			
			// Asks before overwriting an existing file. The window hides only after a save
			// actually happens, so cancelling keeps it open.
			saveBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					String savePath = System.getProperty("user.home") + File.separator + ".prefs" + File.separator + "combatsim" + File.separator;
					FileHandle saveFile = new FileHandle(savePath + fileField.getText());
					if (saveFile.exists()) {
						DecisionPrompt prompt = new DecisionPrompt();
						prompt.setButton1Text(Strings.CANCEL);
						prompt.setButton2Text("Overwrite");
						prompt.setInfo("There is an existing file, overwrite battle?");
						prompt.setListener(new DecisionListener() {
							@Override
							public void onDecision(DecisionResult result) {
								if (result == DecisionResult.BUTTON_2) {
									saveBattleJson(LAST_BATTLE, fileField.getText());
									hide();
								}
							}
						});
						prompt.show();
					} else {
						saveBattleJson(LAST_BATTLE, fileField.getText());
						hide();
					}
				}
			});
			
			// Loads the LAST_BATTLE key from the named file into the groupings, seed and debug
			// options, then hides. It does not check first that the file exists.
			loadBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					loadBattleJson(LAST_BATTLE, fileField.getText());
					hide();
				}
			});
			
			// Confirms before deleting an existing file. Either way the field is cleared, because
			// a missing file simply clears it.
			deleteBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					String savePath = System.getProperty("user.home") + File.separator + ".prefs" + File.separator + "combatsim" + File.separator;
					FileHandle saveFile = new FileHandle(savePath + fileField.getText());
					if (saveFile.exists()) {
						DecisionPrompt prompt = new DecisionPrompt();
						prompt.setButton1Text(Strings.CANCEL);
						prompt.setButton2Text("Delete");
						prompt.setInfo("Are you sure you want to delete this battle?");
						prompt.setListener(new DecisionListener() {
							@Override
							public void onDecision(DecisionResult result) {
								if (result == DecisionResult.BUTTON_2) {
									saveFile.delete();
									fileField.setText("");
								}
							}
						});
						prompt.show();
					} else {
						fileField.setText("");
					}
				}
			});
			
			this.content.add(label);
			this.content.add(fileField).minWidth(UIHelper.dp(225));
			this.content.add(selectFile);
			this.content.row();
			
			Table t = new Table();
			t.add(deleteBtn).padRight(UIHelper.dp(12));
			t.add(loadBtn).padRight(UIHelper.dp(12));
			t.add(saveBtn);
			this.content.add(t).colspan(3);
		}
	}
	
	@Override
	public InputProcessor[] getInputProcessors() {
		// Reads the current key state rather than the keycode, so any key pressed while one of
		// these two keys is held starts a battle. Returning true consumes every key press.
		InputProcessor kb = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				// 62 = space, 66 = enter
				if (Gdx.input.isKeyPressed(62) || Gdx.input.isKeyPressed(66)) {
					startBattle();
				}
				return true;
			}
			
			@Override
			public boolean keyUp(int keycode) {
				// Key releases and touches return false, so they pass on to the other processors.
				return false;
			}
			
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				return false;
			}
			
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return false;
			}
		};
		return new InputProcessor[] { kb };
	}

	@Override
	public void updateForTutorial() {
		
	}
	
	/**
	 * Loads from the default prefs file.
	 */
	protected void loadBattleJson(String saveName) {
		this.loadBattleJson(saveName, COMBAT_SIM_PREFS);
	}
	
	/**
	 * Picks the default prefs file or "/combatsim/" plus the name, and parses the JSON stored
	 * under saveName. Any exception is printed and swallowed, so a failure partway through can
	 * leave some groupings already replaced.
	 */
	protected void loadBattleJson(String saveName, String fileName) {
		try {
			Preferences prefs = null;
			if (fileName.equals(COMBAT_SIM_PREFS)) {
				prefs = Gdx.app.getPreferences(fileName);
			} else {
				prefs = Gdx.app.getPreferences("/combatsim/" + fileName);
			}
			Json g = new Json();
			SimSaveData data = g.fromJson(SimSaveData.class, prefs.getString(saveName, ""));
			// A null parse result returns before any state changes, so groupings, seed and options
			// stay as they were.
			if (data == null) return;
			
			// Attackers go to group 0 and saved stage i goes to group i+1.
			groups.get(0).setUnitInfos(data.attackers);
			for (int i = 0; i < data.defenders.size(); i++) {
				groups.get(i + 1).setUnitInfos(data.defenders.get(i));
			}
			
			this.seed = data.seed;
			
			// Only options whose names are present in the saved map are overwritten; the others
			// keep their current values. A saved null becomes false.
			for (CombatDebugOptions.DebugType debugType : CombatDebugOptions.DEBUG_OPTIONS.keySet()) {
				if (data.options != null && data.options.containsKey(debugType.toString())) {
					CombatDebugOptions.DEBUG_OPTIONS.put(debugType, data.options.get(debugType.toString()) == null ? false : data.options.get(debugType.toString()));
				}
			}

			// Sets enabled when any option is on and HIDE_DEBUG is off. This method never sets it
			// back to false.
			for (boolean opt : CombatDebugOptions.DEBUG_OPTIONS.values()) {
				if (opt && !CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.HIDE_DEBUG)) {
					CombatDebugOptions.enabled = true;
				}
			}
			// Refreshes the energy label, since FULL_ENERGY may have changed. This needs the
			// button created in createUI.
			this.maxAttackEnergyBtn.setText(CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.FULL_ENERGY)
					? "Attacker Energy: 1000" : "Attacker Energy: 0");
		} catch (Exception e) {
			System.out.println("Failed to parse the saved data");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the LAST_BATTLE key of the "favorites" file and collects the unit type of every
	 * non-null slot, attackers first and then each stage. Duplicates are kept and the list goes to
	 * HeroGrouping's static favorites; errors are printed and ignored.
	 */
	protected void loadFavoritesJson() {
		try {
			String filePath = "favorites";
			Preferences prefs = Gdx.app.getPreferences("/combatsim/" + filePath);
			Json g = new Json();
			SimSaveData data = g.fromJson(SimSaveData.class, prefs.getString(LAST_BATTLE, ""));
			if (data == null) return;
			
			Array<UnitType> favs = new Array<>();
			for (SimUnitData unitData : data.attackers) {
				if (unitData == null) continue;
				favs.add(unitData.type);
			}
			for (int i = 0; i < data.defenders.size(); i++) {
				for (SimUnitData unitData : data.defenders.get(i)) {
					if (unitData == null) continue;
					favs.add(unitData.type);
				}
			}
			HeroGrouping.setFavorites(favs);
		} catch (Exception e) {
			System.out.println("Failed to parse the saved data");
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves to the default prefs file, which is what startBattle uses for the last battle.
	 */
	protected void saveBattleJson(String saveName) {
		this.saveBattleJson(saveName, COMBAT_SIM_PREFS);
	}
	
	/**
	 * Stores the current seed and a reference to the live debug option map in saveData, then
	 * writes it as standard pretty-printed JSON. Flushing is needed so the Preferences change
	 * reaches storage.
	 */
	protected void saveBattleJson(String saveName, String fileName) {
		this.saveData.seed = this.seed;
		this.saveData.options = CombatDebugOptions.DEBUG_OPTIONS;
		Preferences prefs = null;
		if (fileName.equals(COMBAT_SIM_PREFS)) {
			prefs = Gdx.app.getPreferences(fileName);
		} else {
			prefs = Gdx.app.getPreferences("/combatsim/" + fileName);
		}
		Json g = new Json();
		g.setOutputType(OutputType.json);
		prefs.putString(saveName, g.prettyPrint(this.saveData));
		prefs.flush();
	}
}
