/*
 * Runs automated battles back to back between two generated lineups of max-power units and prints
 * each run's seed so a run can be rebuilt. createUI builds buttons that write the instance
 * settings, the static unitMapping and seed, and CoreAttackScreen's static speed index. Start
 * mutes sound and calls runAttack, which reseeds RND, builds both sides through createLineup and
 * pushes a SimulationScreen whose done listener pops it and calls runAttack again, so runs follow
 * one another without further input. Each lineup mixes hand-picked slots, set through LineupWindow
 * and makePopup, with random draws from allHeroes, and every unit is a copy of its cachedUnits
 * template. The static fields outlive a screen instance, and the constructor resets only
 * unitMapping.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;
import com.prirevik.rpg.ui.screens.SimulationScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.TitleTable;
import com.prirevik.rpg.util.SoundManager;
import com.prirevik.rpg.util.UIHelper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RandomCombatScreen extends BaseScreen
{
    /**
     * Pool for the random lineup fill: every UnitType except the nine named in the switch below.
     * Other NPC types stay in, and createLineup filters them per draw.
     */
    private static Array<UnitType> allHeroes = new Array();
    /**
     * Hand-picked type per slot, where DEFAULT means the slot is filled at random. It is static,
     * so picks survive closing a LineupWindow and are shared by every instance until the
     * constructor or Clear Lineups resets them.
     */
    private static Map<UNIT_POSITION, UnitType> unitMapping = new HashMap<UNIT_POSITION, UnitType>();
    /**
     * -1 means no fixed seed, so runAttack draws a fresh seed from MASTER_RND for each run. Any
     * other value is reused on every run, so each run rebuilds the same lineups and the same
     * combat random stream.
     */
    private static long seed = -1;

    static
    {
        // A listed case falls through to the break and is skipped; any other type reaches default
        // and joins the pool.
        for (UnitType ut : UnitType.values())
        {
            switch (ut)
            {
                case DEFAULT:
                case NPC_EVIL_WIZARD:
                case TITAN_BUFF:
                case NPC_GOLD_COLOSSUS:
                case NPC_GIANT_PLANT:
                case NPC_GIANT_PLANT_ROOT:
                case NPC_LYING_LANTERN:
                case NPC_KING_IMP:
                case NPC_BOSS_ABYSS_DRAGON:
                    break;
                default:
                    allHeroes.add(ut);
            }
        }
    }

    /**
     * The fixed start value gives default mode the same sequence of per-run seeds on every launch.
     * The first run of a launch always gets the same seed, the second run the next one, and so on;
     * in the code shown, only runAttack draws from it.
     */
    private static final Random MASTER_RND = new Random(12345L);
    /**
     * Replaced with a new Random on every runAttack call. createLineup and giveRandomRunes draw
     * from it, which ties each run's lineups to that run's seed.
     */
    private static Random RND = new Random();

    /**
     * Built once per type at class load with max level, stars, rarity, gear, skills and enchant,
     * so lineups skip that work; getInfo hands out a copy, so runes and energy stay off the cache.
     */
    private static HashMap<UnitType, UnitData> cachedUnits = new HashMap<UnitType, UnitData>();

    /**
     * Static initialisers run in source order, so this block must stay below the cachedUnits
     * field; above it, the map would still be null. Every UnitType gets a template, including
     * DEFAULT and the types excluded from allHeroes.
     */
    static
    {
        for (UnitType ut : UnitType.values())
        {
            cachedUnits.put(ut, typeToInfo(ut));
        }
    }

    /**
     * Sorts types alphabetically by enum name so the selection popup lists them in a stable order.
     */
    private static final Comparator<UnitType> UNIT_TYPES = new Comparator<UnitType>()
    {
        @Override
        public final int compare(UnitType lhs, UnitType rhs)
        {
            return lhs.toString().compareTo(rhs.toString());
        }
    };

    /**
     * Holds the buttons of the last built LineupWindow, keyed by slot, so makePopup can relabel a
     * slot's button after a pick. Entries are overwritten each time a window is built and are
     * never removed.
     */
    private static Map<UNIT_POSITION, DFTextButton> buttons = new HashMap<UNIT_POSITION, DFTextButton>();

    /**
     * Units per side, cycled from 1 to 5 by its button. It also caps how many slot buttons a
     * LineupWindow shows.
     */
    private int         numUnits         = 5;
    /**
     * Number of defender waves, cycled from 1 to 3; every wave reuses the same defender lineup.
     */
    private int         numStages;
    private boolean     generateRunes;
    private boolean     duplicates;
    private boolean     attackerTargetEnergy;
    private boolean     defenderTargetEnergy;
    /**
     * Count of runs since Start, beginning at 1, shown in each run's log line.
     */
    private int         numRuns;
    /**
     * Picks which sides runAttack flags for actives freeze.
     */
    protected CASTING_FREEZE freezeType = CASTING_FREEZE.ATTACKERS;
    /**
     * When true, the random fill for that side may also draw non-hero types; hand-picked slots
     * ignore this flag.
     */
    private boolean     npcAttacker;
    private boolean     npcDefender;
    /**
     * Set by Start; runAttack logs whole minutes elapsed since then.
     */
    private long        startTime;

    // Buttons
    private DFTextButton attackerUnitSelectionBtn;
    private DFTextButton defenderUnitSelectionBtn;

    /**
     * Adds the non-DEFAULT hand-picked slots first, in slot order, then random units until
     * numUnits is reached. Hand-picked units skip every filter in the random loop, get no random
     * runes and are not capped: with all five slots set and numUnits at 3, the lineup holds five
     * units.
     */
    private Array<UnitData> createLineup(boolean isAttacker, boolean fullEnergy, boolean npcAllowed)
    {
        Array<UnitData> lineup = new Array<UnitData>();

        for (int i = 0; i < 5; i++)
        {
            UnitType type = UnitType.DEFAULT;
            // Loop index i reads slot ATTACKER_(i+1) or DEFENDER_(i+1), depending on the side.
            switch (i)
            {
                case 0:
                    if (isAttacker)
                        type = unitMapping.get(UNIT_POSITION.ATTACKER_1);
                    else
                        type = unitMapping.get(UNIT_POSITION.DEFENDER_1);
                    break;
                case 1:
                    if (isAttacker)
                        type = unitMapping.get(UNIT_POSITION.ATTACKER_2);
                    else
                        type = unitMapping.get(UNIT_POSITION.DEFENDER_2);
                    break;
                case 2:
                    if (isAttacker)
                        type = unitMapping.get(UNIT_POSITION.ATTACKER_3);
                    else
                        type = unitMapping.get(UNIT_POSITION.DEFENDER_3);
                    break;
                case 3:
                    if (isAttacker)
                        type = unitMapping.get(UNIT_POSITION.ATTACKER_4);
                    else
                        type = unitMapping.get(UNIT_POSITION.DEFENDER_4);
                    break;
                case 4:
                    if (isAttacker)
                        type = unitMapping.get(UNIT_POSITION.ATTACKER_5);
                    else
                        type = unitMapping.get(UNIT_POSITION.DEFENDER_5);
                    break;

            }

            if (type != UnitType.DEFAULT)
            {
                // Added hand selected hero to lineup
                UnitData data = getInfo(type);

                // Give the first spot full energy
                if (lineup.size == 0 && fullEnergy)
                {
                    // The energy is written under the campaign mode, the same mode runAttack
                    // passes to SimulationScreen.
                    data.setEnergy(GameMode.CAMPAIGN, 1000);
                }
                lineup.add(data);
            }
        }

        // Starts with the hand-picked types, so with duplicates off the random fill draws none of
        // them again.
        Array<UnitType> chosenTypes = new Array<UnitType>();
        for (UnitData picked : lineup) {
            chosenTypes.add(picked.getType());
        }
        // Rejected draws simply loop again, so the loop ends only when enough types pass the
        // filters. With duplicates off, numUnits minus the picked count of distinct eligible types
        // must exist.
        while (lineup.size < numUnits) {
            // A uniform draw over allHeroes. Each rejection still uses up one RND value, which
            // shifts every later draw for that seed.
            UnitType type = allHeroes.get(RND.nextInt(allHeroes.size));
            if (type == UnitType.DEFAULT) {
                continue;
            }
            // Exclude npc characters if the npcs are not allowed
            if (!npcAllowed && !UnitStats.isHero(type)) {
                continue;
            }
            // Every UnitType is put into cachedUnits at class load, so any type drawn from
            // allHeroes passes this check.
            if (!cachedUnits.containsKey(type)){
                continue;
            }

            // Exclude Genie NPCs
            if (isGenieNPC(type)) {
                continue;
            }

            // Exclude Dragon Slayer and Grand Huntress
            if (isIncompleteUnit(type)) {
            	continue;
            }
            // Only check for repeats if duplicates aren't allowed
            if (!duplicates && chosenTypes.contains(type, true)) {
                continue;
            }

            UnitData data = getInfo(type);

            // Runes are drawn from the same RND right after the type. Toggling Random Runes
            // therefore changes which types later draws pick for the same seed.
            if (generateRunes) {
                 giveRandomRunes(data, RND);
            }

            // The first spot gets full energy when no hand-picked unit took it
            if (lineup.size == 0 && fullEnergy) {
                data.setEnergy(GameMode.CAMPAIGN, 1000);
            }

            lineup.add(data);
            chosenTypes.add(type);
        }

        chosenTypes.clear();
        return lineup;
    }

    /**
     * Returns a deep copy of the class-load template, so energy, runes and other per-run changes
     * never reach cachedUnits.
     */
    private UnitData getInfo(UnitType unitType)
    {
        return cachedUnits.get(unitType).deepCopy();
    }

    /**
     * Generates six runes for the unit's type from the given Random and stores each one in the
     * slot the rune itself reports. The result depends on how many values were already drawn from
     * rand.
     */
    private static void giveRandomRunes(UnitData data, Random rand)
    {
        for (int i = 0; i < 6; i++)
        {
            ClientRune mine = AddRuneWindow.generateRune(rand, data.getType());
            data.setRune(mine.getSlot(), mine);
        }
    }

    private boolean isGenieNPC(UnitType type) {
        return (type == UnitType.NPC_GENIE_COW || type == UnitType.NPC_GENIE_CHICKEN || type == UnitType.NPC_GENIE_GOAT);
    }

    private boolean isIncompleteUnit(UnitType type) {
    	return (type == UnitType.DRAGON_SLAYER || type == UnitType.GRAND_HUNTRESS);
    }

    /**
     * Ten lineup slots, five per side. LineupWindow tells the sides apart by whether the name
     * contains ATTACKER or DEFENDER, so new constants must keep that naming.
     */
    static enum UNIT_POSITION
    {
        ATTACKER_1, ATTACKER_2, ATTACKER_3, ATTACKER_4, ATTACKER_5, DEFENDER_1, DEFENDER_2, DEFENDER_3, DEFENDER_4, DEFENDER_5,
    };

    /**
     * runAttack turns ATTACKERS and DEFENDERS into one freeze flag each, sets both flags for BOTH
     * and neither for NONE.
     */
    enum CASTING_FREEZE
    {
        NONE, ATTACKERS, DEFENDERS, BOTH;
        public final CASTING_FREEZE getNext()
        {
            // Steps through the values in declaration order and wraps: BOTH has ordinal 3, and (3
            // + 1) % 4 = 0, which is NONE.
            return values()[(ordinal() + 1) % values().length];
        }
    };

    /**
     * Offers every UnitType, sorted by name, including DEFAULT and the types the random fill
     * leaves out; picking DEFAULT hands the slot back to random fill. The callback writes
     * unitMapping, then relabels the button that LineupWindow stored in buttons for this slot.
     */
    private static void makePopup(final UNIT_POSITION position)
    {
        Array<UnitType> arr = new Array<UnitType>();
        for (UnitType type : UnitType.values())
        {
            arr.add(type);
        }
        arr.sort(UNIT_TYPES);

        SelectPopup<UnitType> choices = new SelectPopup<UnitType>("Select Unit", arr, new HeroGrouping.SelectPopupListener<UnitType>()
        {
            @Override
            public final void onSelected(UnitType selected)
            {
                unitMapping.put(position, selected);

                buttons.get(position).setText(unitMapping.get(position).toString());
            }
        });
        choices.show();
    }

    /**
     * Builds a max-power template: global max level, five stars and the combat helper's debug max
     * rarity, then full gear, max skills and max enchant applied to the same object.
     */
    private static UnitData typeToInfo(UnitType unitType)
    {
        UnitData data = new UnitData();
        data.setType(unitType);
        data.setLevel(TeamLevelStats.getGlobalMaxLevel());
        data.setStars(5);
        data.setRarity(CombatHelper.DEBUG_MAX_RARITY);

        HeroHelper.giveFullGear(data);
        HeroHelper.giveMaxSkills(data);
        HeroHelper.giveMaxEnchant(data);

        return data;
    }

    public RandomCombatScreen()
    {
        super(RandomCombatScreen.class.toString());
        numStages = 1;
        generateRunes = false;
        duplicates = false;
        attackerTargetEnergy = false;
        defenderTargetEnergy = false;
        npcAttacker = false;
        // By default, defenders may draw NPC types and attackers may not.
        npcDefender = true;
        numRuns = 0;

        RPGAssetManager.setMaxDisplayDataCacheSize(150);

        // unitMapping is static, so each new screen starts with every slot set to DEFAULT and
        // drops the picks of an earlier instance.
        for (UNIT_POSITION pos : UNIT_POSITION.values())
        {
            unitMapping.put(pos, UnitType.DEFAULT);
        }
    }

    /**
     * Each button handler flips or cycles its own field and rewrites its own label. runAttack
     * reads the lineup settings on every run, and a LineupWindow reads numUnits when it opens.
     */
    @Override
    public void createUI()
    {
        Table table = new Table();
        table.setFillParent(true);
        DFTextButton backBtn = Styles.createTextButton(skin, "Back", 12, ButtonColor.ORANGE);
        backBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                RPG.app.getScreenManager().popScreen();
            }
        });
        final DFTextButton numUnitsBtn = Styles.createTextButton(skin, "Number of Units: " + numUnits, 12, ButtonColor.BLUE);
        numUnitsBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Cycles 1, 2, 3, 4, 5 and back to 1; from 5, 5 % 5 + 1 = 1.
                numUnits = (numUnits % 5) + 1;
                numUnitsBtn.setText("Number of Units: " + numUnits);
            }
        });

        final DFTextButton numStagesBtn = Styles.createTextButton(skin, "Number of Stages: " + numStages, 12, ButtonColor.BLUE);
        numStagesBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Cycles 1, 2, 3 and back to 1; from 3, 3 % 3 + 1 = 1.
                numStages = (numStages % 3) + 1;
                numStagesBtn.setText("Number of Stages: " + numStages);
            }
        });

        attackerUnitSelectionBtn = Styles.createTextButton(skin, "Attackers", 12, ButtonColor.BLUE);
        attackerUnitSelectionBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // numUnits is passed when the window opens, so an open window keeps its slot count
                // even if the count changes afterwards.
                new LineupWindow(true, numUnits).show();
            }
        });

        defenderUnitSelectionBtn = Styles.createTextButton(skin, "Defenders", 12, ButtonColor.BLUE);
        defenderUnitSelectionBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                new LineupWindow(false, numUnits).show();
            }
        });

        final DFTextButton attackerTargetEnergyBtn = Styles.createTextButton(skin, "Attacker 1st Unit Full Energy: " + attackerTargetEnergy, 12, ButtonColor.BLUE);
        attackerTargetEnergyBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                attackerTargetEnergy = !attackerTargetEnergy;
                attackerTargetEnergyBtn.setText("Attacker 1st Unit Full Energy: " + attackerTargetEnergy);
            }
        });

        final DFTextButton defenderTargetEnergyBtn = Styles.createTextButton(skin, "Defender 1st Unit Full Energy: " + defenderTargetEnergy, 12, ButtonColor.BLUE);
        defenderTargetEnergyBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                defenderTargetEnergy = !defenderTargetEnergy;
                defenderTargetEnergyBtn.setText("Defender 1st Unit Full Energy: " + defenderTargetEnergy);
            }
        });

        final DFTextButton npcAttackerBtn = Styles.createTextButton(skin, "NPC Attackers: " + npcAttacker, 12, ButtonColor.BLUE);
        npcAttackerBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                npcAttacker = !npcAttacker;
                npcAttackerBtn.setText("NPC Attackers: " + npcAttacker);
            }
        });

        final DFTextButton npcDefenderBtn = Styles.createTextButton(skin, "NPC Defenders: " + npcDefender, 12, ButtonColor.BLUE);
        npcDefenderBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                npcDefender = !npcDefender;
                npcDefenderBtn.setText("NPC Defenders: " + npcDefender);
            }
        });

        // Cycles freezeType through NONE, ATTACKERS, DEFENDERS and BOTH, then wraps.
        final DFTextButton defendersNPCSBtn = Styles.createTextButton(skin, "Freeze Type: " + freezeType.toString(), 12, ButtonColor.BLUE);
        defendersNPCSBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                freezeType = freezeType.getNext();
                defendersNPCSBtn.setText("Freeze Type: " + freezeType.toString());
            }
        });

        final DFTextButton speedBtn = Styles.createTextButton(skin, "Speed: " + CoreAttackScreen.SPEEDS.get(CoreAttackScreen.currentSpeed) + "x", 12, ButtonColor.BLUE);
        speedBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Writes CoreAttackScreen's static speed index, so the choice applies to every
                // screen that reads it; after the last entry it wraps to index 0.
                CoreAttackScreen.currentSpeed = (CoreAttackScreen.currentSpeed + 1) % CoreAttackScreen.SPEEDS.size();
                speedBtn.setText("Speed: " + CoreAttackScreen.SPEEDS.get(CoreAttackScreen.currentSpeed) + "x");
            }
        });

        final DFTextButton seedBtn = Styles.createTextButton(skin, "Seed: " + (seed == -1 ? "Default" : seed), 12, ButtonColor.BLUE);
        seedBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                new SeedWindow(new SeedSelectListener()
                {
                    @Override
                    public void onSelected(long seed)
                    {
                        // The listener parameter hides the static field, hence the class-qualified
                        // assignment.
                        RandomCombatScreen.seed = seed;
                        seedBtn.setText("Seed: " + (seed == -1 ? "Default" : seed));
                    }
                }).show();
            }
        });

        final DFTextButton randomRunesBtn = Styles.createTextButton(skin, "Random Runes: " + generateRunes, 12, ButtonColor.BLUE);
        randomRunesBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                generateRunes = !generateRunes;
                randomRunesBtn.setText("Random Runes: " + generateRunes);
            }
        });

        final DFTextButton duplicatesBtn = Styles.createTextButton(skin, "Allow Duplicates: " + duplicates, 12, ButtonColor.BLUE);
        duplicatesBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                duplicates = !duplicates;
                duplicatesBtn.setText("Allow Duplicates: " + duplicates);
            }
        });

        DFTextButton clearBtn = Styles.createTextButton(skin, "Clear Lineups", 12, ButtonColor.RED);
        clearBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Only resets the mappings: a LineupWindow opened afterwards builds its labels
                // from unitMapping and shows DEFAULT for every slot.
                for (UNIT_POSITION pos : UNIT_POSITION.values())
                {
                    unitMapping.put(pos, UnitType.DEFAULT);
                }
            }
        });

        // Start button
        DFTextButton startBtn = Styles.createTextButton(skin, "Start", 12, ButtonColor.BLUE);
        startBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                SoundManager manager = RPG.app.getSoundManager();
                // Mutes effects and music before the first run; the runs that follow keep these
                // volumes.
                manager.setEffectsVolume(0);
                manager.setMusicVolume(0);

                // Reset on each Start, so the run counter and elapsed time begin again for a new
                // chain.
                RandomCombatScreen.this.numRuns = 1;
                RandomCombatScreen.this.startTime = System.currentTimeMillis();
                runAttack();
            }
        });

        // Setup combat block
        TitleTable combatTable = new TitleTable(skin, "Combat");
        combatTable.add(numUnitsBtn).pad(UIHelper.dp(5));
        combatTable.add(numStagesBtn).pad(UIHelper.dp(5));
        combatTable.add(speedBtn).pad(UIHelper.dp(5));
        combatTable.add(seedBtn).pad(UIHelper.dp(5));
        combatTable.row();
        combatTable.add(defendersNPCSBtn).pad(UIHelper.dp(5));
        combatTable.add(randomRunesBtn).pad(UIHelper.dp(5));
        combatTable.add(duplicatesBtn).pad(UIHelper.dp(5));
        combatTable.add(clearBtn);

        // Setup units block
        TitleTable lineupsTable = new TitleTable(skin, "Lineups");
        lineupsTable.add(attackerUnitSelectionBtn).pad(UIHelper.dp(5));
        lineupsTable.add(defenderUnitSelectionBtn).pad(UIHelper.dp(5));
        lineupsTable.row();
        lineupsTable.add(attackerTargetEnergyBtn).pad(UIHelper.dp(5));
        lineupsTable.add(defenderTargetEnergyBtn).pad(UIHelper.dp(5));
        lineupsTable.row();
        lineupsTable.add(npcAttackerBtn).pad(UIHelper.dp(5));
        lineupsTable.add(npcDefenderBtn).pad(UIHelper.dp(5));

        // Setup other settings
        TitleTable otherSettings = new TitleTable(skin, "Other Settings");

        // The Back button is added only when no tool mode is set.
        if (BuildOptions.TOOL_MODE == ToolType.NONE)
        {
            table.add(backBtn).left().top().expand();
        }
        table.row();
        table.add(combatTable).padBottom(UIHelper.dp(20));
        table.row();
        table.add(lineupsTable).padBottom(UIHelper.dp(20));
        table.row();
        table.add(startBtn).padBottom(UIHelper.dp(16));

        rootStack.add(table);
    }

    /**
     * Each call pushes one SimulationScreen, and its done listener makes the next call. RND is
     * drawn in a fixed order: first the combat's SeededRandom seed, then the attackers, then the
     * defenders. A logged seed rebuilds the same run, with the same settings, only while that
     * order stays unchanged.
     */
    public void runAttack()
    {
        // With seed at -1, the first run of a launch takes MASTER_RND's first long and the second
        // run takes the next. With seed set to 42, every run uses 42.
        long newSeed = seed == -1 ? MASTER_RND.nextLong() : seed;
        RND = new Random(newSeed);


        // Whole minutes by integer division: 150000 ms becomes 150 s, then 2.
        long deltaTime = (System.currentTimeMillis() - startTime) / 1000 / 60;
        String messageStart = "numRuns: " + numRuns + "(" + deltaTime + "minutes), seed: " + newSeed + ", ";
        // Uses print, not println, so the line stays open for whatever prints next.
        System.out.print(messageStart);
        if (CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.DEBUG_LOGGING)){
            CombatDebugLogger.logMessage(messageStart, 0L);
        }

        // This draw comes before both lineups, so the combat's random stream is fixed by newSeed
        // as well.
        SeededRandom seededRandom = new SeededRandom(RND.nextLong());
        Array<UnitData> attackers = createLineup(true, attackerTargetEnergy, npcAttacker);
        Array<Array<UnitData>> defenders = new Array<Array<UnitData>>();
        Array<UnitData> defenderRound = createLineup(false, defenderTargetEnergy, npcDefender);

        // Adds the same Array object once per stage, so every wave shares one set of UnitData
        // instances; with numStages at 3, the list holds three references to defenderRound.
        for (int stage = 0; stage < numStages; stage++)
        {
            defenders.add(defenderRound);
        }

        try
        {
            SimulationScreen sim = new SimulationScreen(GameMode.CAMPAIGN, attackers, defenders, seededRandom, false);
            sim.setAutoAttack(true);

            // Defenders get the green-eyes flag on every run.
            sim.getRaidInstance().setFlag(SceneFlag.DEFENDERS_GREEN_EYES, true);
            sim.getRaidInstance().setFlag(SceneFlag.ATTACKERS_ACTIVES_FREEZE, freezeType == CASTING_FREEZE.ATTACKERS || freezeType == CASTING_FREEZE.BOTH);
            sim.getRaidInstance().setFlag(SceneFlag.DEFENDERS_ACTIVES_FREEZE, freezeType == CASTING_FREEZE.DEFENDERS || freezeType == CASTING_FREEZE.BOTH);
            // Stores the same seed the log line printed for this run.
            sim.seed = newSeed;
            sim.setCombatDoneListener(new Runnable()
            {
                @Override
                public void run()
                {
                    // Pops the finished simulation before the next run pushes its own, so
                    // simulation screens do not stack up across runs.
                    game.getScreenManager().popScreen();
                    ++numRuns;
                    runAttack();
                }
            });

            RPG.app.getScreenManager().pushScreen(sim);
        }
        catch (Exception e)
        {
            // Prints every lineup built for this run, then rethrows the same exception to the
            // caller.
            System.out.println("EXCEPTION: " + e.getMessage());
            System.out.println("attacker lineup: ");
            for (int i = 0; i < attackers.size; ++i)
            {
                System.out.println("  " + attackers.get(i));
            }
            System.out.println("defender lineups: ");
            for (int round = 0; round < defenders.size; ++round)
            {
                System.out.println("  round " + round + ": " );
                Array<UnitData> lineup = defenders.get(round);
                for (int i = 0; i < lineup.size; ++i)
                {
                    System.out.println("    " + lineup.get(i));
                }
            }
            throw e;
        }
    }

    /**
     * Shows up to num buttons for the slots of one side. Each button opens makePopup for its slot
     * and is stored in buttons so the popup can relabel it.
     */
    static class LineupWindow extends BorderedWindow
    {
        public LineupWindow(boolean isAttacker, int num)
        {
            super("Choose lineup for " + (isAttacker ? "attackers" : "defenders"));

            // Number of the next button to place; the loop stops once it exceeds num.
            int placed = 1;
            for (int i = 0; i < UNIT_POSITION.values().length; ++i)
            {
                // For defenders with num at 3, the five ATTACKER slots are skipped without
                // counting. DEFENDER_1 to DEFENDER_3 are then placed, placed reaches 4, and the
                // loop breaks at DEFENDER_4.
                if (placed > num)
                    break;

                final UNIT_POSITION pos = UNIT_POSITION.values()[i];

                if (pos.toString().contains("ATTACKER") && !isAttacker)
                {
                    continue;
                }
                else if (pos.toString().contains("DEFENDER") && isAttacker)
                {
                    continue;
                }

                // The label shows the current pick for the slot, or DEFAULT for a random slot.
                DFTextButton btn = Styles.createTextButton(skin, unitMapping.get(pos).toString(), 16, ButtonColor.BLUE);
                btn.addListener(new ChangeListener()
                {
                    @Override
                    public void changed(ChangeEvent event, Actor actor)
                    {
                        makePopup(pos);
                    }
                });
                buttons.put(pos, btn);
                content.add(btn);
                content.row();
                ++placed;
            }
        }
    }

    /**
     * Receives the value parsed by SeedWindow's Set button; -1 switches back to a fresh seed per
     * run.
     */
    public interface SeedSelectListener
    {
        public void onSelected(long seed);
    }

    /**
     * Edits the seed as text, prefilled with the current static seed, and reports the parsed value
     * through the listener.
     */
    public static class SeedWindow extends BorderedWindow
    {
        public SeedWindow(final SeedSelectListener selectionListener)
        {
            super("Choose Seed");
            WrappedLabel seedLabel = Styles.createLabel("Seed:", Style.Fonts.Klepto_Shadow, 18, com.badlogic.gdx.graphics.Colors.get("white"));
            final WrappedTextField seedField = Styles.createTextField(skin, Long.toString(seed));

            content.add(seedLabel);
            content.add(seedField).minWidth(UIHelper.dp(225));
            content.row();

            DFTextButton cancelButton = Styles.createTextButton(skin, "Reset", 16, ButtonColor.RED);
            cancelButton.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    // Only puts -1 in the field; the seed changes only when Set is pressed.
                    seedField.setText(Long.toString(-1));
                }
            });

            DFTextButton okButton = Styles.createTextButton(skin, "Set", 16, ButtonColor.BLUE);
            okButton.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    hide();
                    // Empty or non-numeric text leaves the seed unchanged, the window hidden.
                    long seed;
                    try {
                        // The text is trimmed first, so surrounding spaces are accepted. Any long
                        // other than -1, negatives included, becomes a fixed seed.
                        seed = Long.parseLong(seedField.getText().trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    selectionListener.onSelected(seed);
                }
            });

            Table buttonRowTable = new Table();
            buttonRowTable.add(cancelButton).padRight(UIHelper.dp(12));
            buttonRowTable.add(okButton);
            // The button row spans both columns of the label and field row above it.
            content.add(buttonRowTable).colspan(2);
        }
    }
}
