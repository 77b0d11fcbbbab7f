/*
 * A debug window that previews the game's result, reward and promotion popups without playing
 * through the matching content. Each button's change listener builds that popup's constructor
 * arguments from fixed values, random rolls or the current user's heroes. It then attaches the
 * shared hide listener, hides this window and shows the popup. When a popup with that listener
 * closes, a timed task pushes a new debug screen and opens a new instance of this window. The
 * buttons sit in a five-row grid of three cells each, and their order in the grid is set only by
 * the add and row calls at the end of createUI.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.screens.DebugScreen;
import com.prirevik.rpg.ui.war.WarFightFailureWindow;
import com.prirevik.rpg.ui.war.WarFightVictoryWindow;
import com.prirevik.rpg.ui.widgets.ArenaPromotionWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.ExpeditionVictoryWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.ui.widgets.TeamLevelUpWindow;
import com.prirevik.rpg.ui.widgets.TempleVictoryWindow;
import com.prirevik.rpg.ui.widgets.VIPLevelUpWindow;
import com.prirevik.rpg.ui.widgets.custom.EvolveOutcomePrompt;
import com.prirevik.rpg.ui.widgets.custom.PromoteOutcomePrompt;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.math.RandomUtils;

/**
 * A bordered window whose only content is the grid of preview buttons built in createUI.
 */
public class ViewUIAnimationsWindow extends BorderedWindow {
   /**
    * The title goes to the superclass first, so the skin and scrollContent this window inherits
    * exist before createUI uses them.
    */
   public ViewUIAnimationsWindow() {
      super("View Animations");
      this.createUI();
   }

   /**
    * Shorthand for the two-argument overload with blue as the default colour, which every button
    * in this window uses.
    */
   private DFTextButton button(String text) {
      return this.button(text, ButtonColor.BLUE);
   }

   /**
    * Builds a text button from this window's inherited skin through the shared Styles factory,
    * passing the size argument 12 as it stands.
    */
   private DFTextButton button(String text, ButtonColor color) {
      return Styles.createTextButton(this.skin, text, 12, color);
   }

   /**
    * Builds every preview button and its listener first, then places them all in scrollContent at
    * the end. Each listener builds its popup only on click, so the random rolls and the user's
    * hero lookups run again on every press.
    */
   private void createUI() {
      // Once a preview window closes, go back to the debug screen and reopen this window
      final BaseModalWindow.HideListener onHide = new BaseModalWindow.HideListener() {
         public void hidden() {
            // The return trip is scheduled with a delay of 1.0 second rather than run inside the
            // hide callback itself.
            UIHelper.schedule(new Task() {
               public void run() {
                  RPG.app.getScreenManager().pushScreen(new DebugScreen());
                  // Opening the new window is posted with postRunnable, so it runs on a later pass
                  // of the application loop, after pushScreen has returned.
                  Gdx.app.postRunnable(new Runnable() {
                     public void run() {
                        new ViewUIAnimationsWindow().show();
                     }
                  });
               }
            }, 1.0F);
         }
      };
      // The crypt preview passes empty rewards, units and lineups, and it passes the same unitInfo
      // map for both info arguments.
      Button cryptVictoryButton = this.button("Crypt Victory");
      cryptVictoryButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            GameMode mode = GameMode.CRYPT;
            HashSet rewards = new HashSet();
            Array units = new Array();
            Array lineups = new Array();
            ObjectFloatMap unitInfo = new ObjectFloatMap();
            BaseModalWindow window = new CryptVictoryWindow(mode, rewards, 500, 0, units, 0, lineups, 0, unitInfo, unitInfo, 1, true, false, new BattleStats(), null);
            // Every listener follows the same order: set the hide listener on the popup, hide this
            // window, then show the popup. This instance is never shown again, because onHide
            // opens a new ViewUIAnimationsWindow.
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button campaignVictoryButton = this.button("Campaign Victory");
      campaignVictoryButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // Builds four random reward drops. The same loop appears in the expedition, defeat and
            // boss pit listeners.
            Object rewards = new LinkedList();

            for(int i = 0; i < 4; ++i) {
               RewardDrop drop = new RewardDrop();
               // MathUtils.random(int) includes both ends, so each quantity is between 0 and 3,
               // and 0 is possible.
               drop.quantity = MathUtils.random(3);
               // The rarity is picked from white, green and blue only, and it then decides what
               // rollItem can return for the gear, reel and shard categories of content update R1.
               Rarity rarity = (Rarity)SeededRandom.getDefault().randomElement(Arrays.asList(Rarity.WHITE, Rarity.GREEN, Rarity.BLUE));
               drop.itemType = ItemStats.rollItem(rarity, SeededRandom.getDefault(), ContentUpdate.R1, ItemCategory.GEAR, ItemCategory.REEL, ItemCategory.SHARD);
               ((Collection)rewards).add(drop);
            }

            Array unitDataList = new Array();
            Array units = new Array();
            // Wraps each hero of the user's normal campaign lineup in a new Unit. The units array
            // holds these wrappers, and unitDataList holds the same hero data as one lineup.
            Iterator heroIterator = RPG.app.getYourUser().getHeroLineup(HeroLineupType.NORMAL_CAMPAIGN).heroes.iterator();

            while(heroIterator.hasNext()) {
               UnitType type = (UnitType)heroIterator.next();
               Unit unit = new Unit();
               unit.setData(RPG.app.getYourUser().getHero(type));
               units.add(unit);
               unitDataList.add(unit.getData());
            }

            Array lineups = new Array();
            // Only one lineup is added, so lineups.size - 1 below is 0, which indexes that single
            // lineup.
            lineups.add(unitDataList);
            BattleStats stats = new BattleStats();
            LootBattleVictoryWindow window = new LootBattleVictoryWindow(GameMode.CAMPAIGN, (Collection)rewards, 1000, 10, units, 350, lineups, lineups.size - 1, new ObjectFloatMap(), new ObjectFloatMap(), 2, true, true, stats, null);
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button expeditionVictoryButton = this.button("Expedition Victory");
      expeditionVictoryButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            Object rewards = new LinkedList();

            for(int i = 0; i < 4; ++i) {
               RewardDrop drop = new RewardDrop();
               drop.quantity = MathUtils.random(3);
               Rarity rarity = (Rarity)SeededRandom.getDefault().randomElement(Arrays.asList(Rarity.WHITE, Rarity.GREEN, Rarity.BLUE));
               drop.itemType = ItemStats.rollItem(rarity, SeededRandom.getDefault(), ContentUpdate.R1, ItemCategory.GEAR, ItemCategory.REEL, ItemCategory.SHARD);
               ((Collection)rewards).add(drop);
            }

            // Same reward and hero setup as the campaign preview, but no lineup list is built. The
            // popup instead gets an empty Array with index 0 and a null first argument.
            Array units = new Array();
            Iterator heroIterator = RPG.app.getYourUser().getHeroLineup(HeroLineupType.NORMAL_CAMPAIGN).heroes.iterator();

            while(heroIterator.hasNext()) {
               UnitType type = (UnitType)heroIterator.next();
               Unit unit = new Unit();
               unit.setData(RPG.app.getYourUser().getHero(type));
               units.add(unit);
            }

            BattleStats stats = new BattleStats();
            ExpeditionVictoryWindow window = new ExpeditionVictoryWindow(null, (Collection)rewards, 1000, 10, units, 350, new Array(), 0, new ObjectFloatMap(), new ObjectFloatMap(), 2, true, true, 50000, stats);
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button promoteHeroButton = this.button("Promote Hero");
      promoteHeroButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // The promotion sound is started here, before the prompt is created.
            RPG.app.getSoundManager().playSound(Sounds.hero_promote_sequence.getAsset());
            HeroHelper.PromoteOutcomeData outcome = new HeroHelper.PromoteOutcomeData();
            // The prompt gets a hero built in place rather than read from the user: a level 1,
            // orange, two-star POLEMASTER with all four of its skills at level 0, paired with a
            // new, unfilled outcome object.
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.POLEMASTER);
            unitData.setLevel(1);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setStars(2);
            unitData.setSkillLevel(SkillType.POLEMASTER_1, 0);
            unitData.setSkillLevel(SkillType.POLEMASTER_2, 0);
            unitData.setSkillLevel(SkillType.POLEMASTER_3, 0);
            unitData.setSkillLevel(SkillType.POLEMASTER_4, 0);
            BaseModalWindow window = new PromoteOutcomePrompt(unitData, outcome);
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button evolveHeroButton = this.button("Evolve Hero");
      evolveHeroButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            RPG.app.getSoundManager().playSound(Sounds.hero_evolve_sequence.getAsset());
            // Unlike the promote preview, this uses the current user's own DRAGON_LADY hero data
            // as it stands.
            BaseModalWindow window = new EvolveOutcomePrompt(RPG.app.getYourUser().getHero(UnitType.DRAGON_LADY));
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button newHeroButton = this.button("New Hero");
      newHeroButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // Gathers every unit type that UnitStats marks as a hero, then picks one by index
            // using nextInt over the list size. For example, with 30 hero types the index falls
            // between 0 and 29.
            Object heroTypes = new ArrayList();
            UnitType[] allTypes = UnitType.valuesCached();
            int count = allTypes.length;

            for(int i = 0; i < count; ++i) {
               UnitType type = allTypes[i];
               if(UnitStats.isHero(type)) {
                  ((List)heroTypes).add(type);
               }
            }

            UnitType chosenType = (UnitType)((List)heroTypes).get(SeededRandom.getDefault().nextInt(((List)heroTypes).size()));
            // The window reference here is the value returned by show(), and the hide listener is
            // set on that value.
            BaseModalWindow window = (new NewHeroWindow(ViewUIAnimationsWindow.this.skin, chosenType, "", Sounds.got_a_new_hero)).show();
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button defeatButton = this.button("Defeat");
      defeatButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // Gold stays 0 unless the coin flip below succeeds, so about half the presses show 0
            // gold and the rest show 500000.
            int gold = 0;
            Object rewards = new LinkedList();

            for(int i = 0; i < 4; ++i) {
               RewardDrop drop = new RewardDrop();
               drop.quantity = MathUtils.random(3);
               Rarity rarity = (Rarity)SeededRandom.getDefault().randomElement(Arrays.asList(Rarity.WHITE, Rarity.GREEN, Rarity.BLUE));
               drop.itemType = ItemStats.rollItem(rarity, SeededRandom.getDefault(), ContentUpdate.R1, ItemCategory.GEAR, ItemCategory.REEL, ItemCategory.SHARD);
               ((Collection)rewards).add(drop);
            }

            Array unitDataList = new Array();
            Array units = new Array();
            Iterator heroIterator = RPG.app.getYourUser().getHeroLineup(HeroLineupType.NORMAL_CAMPAIGN).heroes.iterator();

            while(heroIterator.hasNext()) {
               UnitType type = (UnitType)heroIterator.next();
               Unit unit = new Unit();
               unit.setData(RPG.app.getYourUser().getHero(type));
               units.add(unit);
               unitDataList.add(unit.getData());
            }

            Array lineups = new Array();
            lineups.add(unitDataList);
            ObjectFloatMap unitInfo = new ObjectFloatMap();
            if(RandomUtils.nextBoolean()) {
               gold = 500000;
            }

            BattleStats stats = new BattleStats();
            // No hide listener is attached in this listener, so the onHide return path is not
            // connected to this popup.
            CampaignFailureWindow window = new CampaignFailureWindow(units, lineups, lineups.size - 1, unitInfo, unitInfo, gold, stats, null);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button bossPitDefeatButton = this.button("BossPit Defeat");
      bossPitDefeatButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            Object rewards = new LinkedList();

            for(int i = 0; i < 4; ++i) {
               RewardDrop drop = new RewardDrop();
               drop.quantity = MathUtils.random(3);
               Rarity rarity = (Rarity)SeededRandom.getDefault().randomElement(Arrays.asList(Rarity.WHITE, Rarity.GREEN, Rarity.BLUE));
               drop.itemType = ItemStats.rollItem(rarity, SeededRandom.getDefault(), ContentUpdate.R1, ItemCategory.GEAR, ItemCategory.REEL, ItemCategory.SHARD);
               ((Collection)rewards).add(drop);
            }

            // The boss pit preview reuses the hero wrapping but passes an empty lineup list with
            // index 0, and it shares one unitInfo map for both info arguments. The random rewards
            // built above are not passed to the popup.
            Array units = new Array();
            Iterator heroIterator = RPG.app.getYourUser().getHeroLineup(HeroLineupType.NORMAL_CAMPAIGN).heroes.iterator();

            while(heroIterator.hasNext()) {
               UnitType type = (UnitType)heroIterator.next();
               Unit unit = new Unit();
               unit.setData(RPG.app.getYourUser().getHero(type));
               units.add(unit);
            }

            Array lineups = new Array();
            ObjectFloatMap unitInfo = new ObjectFloatMap();
            BattleStats stats = new BattleStats();
            // As with the campaign defeat preview, no hide listener is set on this popup.
            BossPitFailureWindow window = new BossPitFailureWindow(UnitType.NPC_EVIL_WIZARD, 0, units, lineups, 0, unitInfo, unitInfo, stats);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button vipPromoteButton = this.button("VIP promote");
      vipPromoteButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // The VIP, team level and arena previews each take the window reference from the value
            // returned by show(), then set the listener on it.
            BaseModalWindow window = (new VIPLevelUpWindow()).show();
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button teamLevelUpButton = this.button("Team Level Up");
      teamLevelUpButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // The team level popup gets the fixed argument 5.
            BaseModalWindow window = (new TeamLevelUpWindow(5)).show();
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button arenaPromotionButton = this.button("Arena Promotion");
      arenaPromotionButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // The arena popup gets the platinum tier, the value 5 and the coliseum arena type.
            BaseModalWindow window = (new ArenaPromotionWindow(ArenaTier.PLATINUM, 5, ArenaType.COLISEUM)).show();
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button templeVictoryButton = this.button("Temple Victory");
      templeVictoryButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            Array units = new Array();

            // Adds five units that all share the user's DRAGON_LADY hero data, so the popup shows
            // the same hero five times.
            for(int i = 0; i < 5; ++i) {
               Unit unit = new Unit();
               unit.setData(RPG.app.getYourUser().getHero(UnitType.DRAGON_LADY));
               units.add(unit);
            }

            // The lineup list holds one empty inner Array, so the lineup index 0 passed below
            // points at an existing, empty entry.
            Object lineups = new Array();
            ((Array)lineups).add(new Array());
            TempleVictoryWindow window = new TempleVictoryWindow(50, 10000, units, 50, (Array)lineups, 0, new ObjectFloatMap(), new ObjectFloatMap(), new BattleStats(), false, null);
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button warFightWinButton = this.button("War Fight Win");
      warFightWinButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            Array units = new Array();
            Array lineups = new Array();
            ObjectFloatMap unitInfo = new ObjectFloatMap();
            ObjectFloatMap otherUnitInfo = new ObjectFloatMap();
            WarOpponentInfo opponent = new WarOpponentInfo();

            // Builds three opponent lineups worth the points WarHelper gives for indexes 0 to 2.
            // The condition i <= 1 marks lineups 0 and 1 as defeated and leaves lineup 2 standing,
            // with every defeatedBy set to the same fixed name.
            for(int i = 0; i < 3; ++i) {
               WarLineupData lineup = new WarLineupData();
               lineup.points = WarHelper.getBattlePointValue(i, 1, 1);
               boolean defeated;
               if(i <= 1) {
                  defeated = true;
               } else {
                  defeated = false;
               }

               lineup.defeated = defeated;
               lineup.defeatedBy = "Player Name";
               opponent.lineups.add(lineup);
            }

            WarFightVictoryWindow window = new WarFightVictoryWindow(500, units, 50, lineups, 1, unitInfo, otherUnitInfo, opponent, 1, new BattleStats());
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button warFightLoseButton = this.button("War Fight Lose");
      warFightLoseButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            Array units = new Array();
            Array lineups = new Array();
            ObjectFloatMap unitInfo = new ObjectFloatMap();
            ObjectFloatMap otherUnitInfo = new ObjectFloatMap();
            WarOpponentInfo opponent = new WarOpponentInfo();

            // Same three lineups as the win preview, but i == 0 marks only the first as defeated,
            // so lineups 1 and 2 stay undefeated.
            for(int i = 0; i < 3; ++i) {
               WarLineupData lineup = new WarLineupData();
               lineup.points = WarHelper.getBattlePointValue(i, 1, 1);
               boolean defeated;
               if(i == 0) {
                  defeated = true;
               } else {
                  defeated = false;
               }

               lineup.defeated = defeated;
               lineup.defeatedBy = "Player Name";
               opponent.lineups.add(lineup);
            }

            // The failure popup gets empty own units and lineups, with lineup index 1 and 0 for
            // the argument after the opponent.
            WarFightFailureWindow window = new WarFightFailureWindow(units, lineups, 1, unitInfo, otherUnitInfo, opponent, 0, new BattleStats());
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      Button bossBattleNextLevelButton = this.button("Boss Battle Next Level");
      bossBattleNextLevelButton.addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            // The popup is built from this window's skin and a 0 argument; it is the only preview
            // here that takes the skin as a constructor argument.
            BossBattleNextLevelWindow window = new BossBattleNextLevelWindow(ViewUIAnimationsWindow.this.skin, 0);
            window.setHideListener(onHide);
            ViewUIAnimationsWindow.this.hide();
            window.show();
         }
      });
      // The scrollContent table fills cells left to right, and each row() call closes the current
      // row. This gives five rows of three buttons each, and the order here differs from the order
      // in which the buttons were created above.
      this.scrollContent.add(campaignVictoryButton);
      this.scrollContent.add(promoteHeroButton);
      this.scrollContent.add(evolveHeroButton);
      this.scrollContent.row();
      this.scrollContent.add(newHeroButton);
      this.scrollContent.add(defeatButton);
      this.scrollContent.add(vipPromoteButton);
      this.scrollContent.row();
      this.scrollContent.add(teamLevelUpButton);
      this.scrollContent.add(arenaPromotionButton);
      this.scrollContent.add(cryptVictoryButton);
      this.scrollContent.row();
      this.scrollContent.add(expeditionVictoryButton);
      this.scrollContent.add(templeVictoryButton);
      this.scrollContent.add(bossPitDefeatButton);
      this.scrollContent.row();
      this.scrollContent.add(warFightWinButton);
      this.scrollContent.add(warFightLoseButton);
      this.scrollContent.add(bossBattleNextLevelButton);
   }
}
