/*
 * Runs a scripted tutorial battle on top of the regular attack screen, swapping its end-of-battle
 * handling for a tutorial transition event and hiding the fast-forward and auto controls. Tutorial
 * scripts call addTutorialBuffs and delayDefenders to set flags that initStage reads when each
 * stage is set up, and makeAttackersRun to send every attacker away mid-battle. A corner help
 * table, holding a help button and, in some builds, a skip button, is built by a static helper
 * shared with addHelpButtonOnTop and rebuilt on demand by recreateHelpTable.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.buff.TutorialBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.ForceFullEnergy;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.TutorialHelpWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class TutorialAttackScreen extends AttackScreen {
   /**
    * Read by initStage; once set by delayDefenders it stays set, so defenders of every later stage
    * are shifted too.
    */
   private boolean shouldDelayDefenders = false;
   /**
    * Null until createUI runs; recreateHelpTable relies on it being set.
    */
   private Table screenHelpTable;
   /**
    * Set only by addTutorialBuffs and never cleared, so buffs are added at every later initStage
    * as well.
    */
   private boolean shouldAddTutorialBuffs = false;

   public TutorialAttackScreen(EnvironmentType envType, Array<UnitData> attackers, Array<Array<UnitData>> defenders, SeededRandom level) {
      super("TutorialAttackScreen", GameMode.CAMPAIGN, attackers, defenders, level, false, HeroLineupType.NORMAL_CAMPAIGN);
      // The environment type comes from the caller, while the freeze and green-eyes flags are
      // always set for this screen.
      this.raidInstance.setEnvType(envType);
      this.getRaidInstance().setFlag(SceneFlag.ATTACKERS_ACTIVES_FREEZE, true);
      this.getRaidInstance().setFlag(SceneFlag.DEFENDERS_GREEN_EYES, true);
      this.requireAsset(Sounds.green_mist.getAsset(), Sound.class);
      maxEnergy = false;
      // Fills the energy of every attacker whose unit type matches the event's hero type, so a
      // script can force a hero's active skill to be ready.
      this.addManagedEventListener(ForceFullEnergy.class, new EventListener<ForceFullEnergy>() {
         public void onEvent(ForceFullEnergy event) {
            for(Unit unit : TutorialAttackScreen.this.raidInstance.getAttackers()) {
               if(unit.getData().getType() == event.getHeroType()) {
                  unit.setEnergy(unit.getMaxEnergy());
               }
            }

         }
      });
      this.addManagedEventListener(ForceFullEnergy.class, new EventListener<ForceFullEnergy>() {
         public void onEvent(ForceFullEnergy event) {
            for(Unit unit : TutorialAttackScreen.this.raidInstance.getAttackers()) {
               if(unit.getData().getType() == event.getHeroType()) {
                  unit.setEnergy(unit.getMaxEnergy());
               }
            }

         }
      });
      // Gives the battle two seconds after it ends before the end handling proceeds.
      this.endDelay = 2.0F;
   }

   protected void handleBattleOutcome(boolean victory, boolean disconnect) {
      this.stopVictoryAnimations();
      // The victory and disconnect flags are not read, so every ending sends the same combat-over
      // transition for the current user.
      EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser)this.game.getYourUser(), TutorialTransition.TUTORIAL_COMABT_OVER));
   }

   public AttackScreen.FFButtonState getFastForwardButtonState() {
      return AttackScreen.FFButtonState.HIDDEN;
   }

   private static Table createHelpTable(RPGSkin skin) {
      Table helpTable = new Table();
      Button helpButton = Styles.createImageButton(skin, "base/buttons/help", "base/buttons/help");
      helpButton.setName(UIComponentName.TUTORIAL_HELP_BUTTON.name());
      helpButton.addListener(new ChangeListener() {
         public final void changed(ChangeEvent event, Actor actor) {
            TutorialAttackScreen.showHelpWindow();
         }
      });
      // Normal player builds without the skip option get only the help button; otherwise a skip
      // button sits to its left, and the table is padded against iOS safe-area insets.
      if(!RPG.app.showSkipTutorial() && BuildOptions.BUILD_TYPE != BuildType.DEVELOPER) {
         helpTable.add(helpButton).expand().top().right().width(UIHelper.dp(30.0F)).height(UIHelper.dp(30.0F)).padTop(UIHelper.dp(10.0F)).padRight(UIHelper.dp(10.0F));
      } else {
         Button skipButton = Styles.createTextButton(skin, Strings.SKIP_TUTORIAL_BUTTON, 12, ButtonColor.BLUE);
         skipButton.addListener(new ChangeListener() {
            public final void changed(ChangeEvent event, Actor actor) {
               TutorialHelper.finishIntroForced();
            }
         });
         helpTable.add(skipButton).expand().top().right().padRight(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         helpTable.add(helpButton).expandY().top().width(UIHelper.dp(30.0F)).height(UIHelper.dp(30.0F)).padTop(UIHelper.dp(10.0F)).padRight(UIHelper.dp(10.0F));
         Vector3 margin = RPG.app.getIOSSafeAreaInsets();
         // Uses the y component of the insets as right padding, or zero when the platform reports
         // none.
         helpTable.padRight(margin == null?0.0F:margin.y);
      }

      return helpTable;
   }

   public void createUI() {
      super.createUI();
      this.screenHelpTable = createHelpTable(this.skin);
      // Pins playback at normal speed, matching the hidden fast-forward button.
      this.setPlaySpeed(1.0F);
      this.rootStack.add(this.screenHelpTable);
   }

   public void create() {
      super.create();
      // Shows the curtain once the base screen has been created.
      this.getCurtain().setVisible(true);
   }

   public void initStage(int stageIndex) {
      super.initStage(stageIndex);
      // Attackers are marked as visually never dying, and every attacker plus each Snap Dragon
      // defender gets a TutorialBuff.
      if(this.shouldAddTutorialBuffs) {
         this.attackersVisuallyNeverDie = true;

         for(Unit unit : this.raidInstance.getAttackers()) {
            unit.addBuff(new TutorialBuff(), unit);
         }

         for(Unit unit : this.raidInstance.getDefenders()) {
            if(unit.getData().getType() == UnitType.SNAP_DRAGON) {
               unit.addBuff(new TutorialBuff(), unit);
            }
         }
      }

      // The 950-unit shift is added to the position the base stage setup just assigned, so each
      // defender is moved once per stage init.
      for(Unit unit : this.raidInstance.getDefenders()) {
         if(this.shouldDelayDefenders) {
            // shift defenders further away so they arrive later
            unit.setPosition(unit.getPosition().x + 950.0F, unit.getPosition().y);
         }

         // Dust Devil defenders never auto-cast their active skill, whatever the flags are.
         if(unit.getData().getType() == UnitType.DUST_DEVIL) {
            unit.getActiveCombatSkill().setAutoCast(false);
         }
      }

   }

   public boolean needs30FPSMinimum() {
      return true;
   }

   public boolean shouldShowAutoButton() {
      return false;
   }

   public void makeAttackersRun() {
      for(Unit unit : this.raidInstance.getAttackers()) {
         // Buffs and queued actions are cleared first so nothing already queued interrupts the
         // run.
         unit.clearAllBuffs();
         unit.clearSimActions(false);
         // Moves toward x = -100000 at double speed, far enough that the move does not finish
         // during the scene, then an endless pause queues after it.
         unit.addSimAction(ActionPool.createMoveAction(unit, -100000.0F, unit.getPosition().y, unit.getPosition().z).setMoveMultiplier(2.0F));
         unit.addSimAction(ActionPool.createPauseAction(unit, Long.MAX_VALUE));
         unit.addBuff(new SteadfastBuff().initDuration(-1L), unit);
      }

   }

   public static void addHelpButtonOnTop(RPGSkin skin, Stack stack) {
      // Adds a fresh help table to the given stack only when a component named as the tutorial
      // help button is already on the stage root.
      if(RPG.app.getStage().getRoot().findActor(UIComponentName.TUTORIAL_HELP_BUTTON.name()) != null) {
         Button helpButton = Styles.createImageButton(skin, "base/buttons/help", "base/buttons/help");
         helpButton.addListener(new ChangeListener() {
            public final void changed(ChangeEvent event, Actor actor) {
               TutorialAttackScreen.showHelpWindow();
            }
         });
         stack.add(createHelpTable(skin));
      }
   }

   public boolean shouldRemainOnStack() {
      return false;
   }

   public static void showHelpWindow() {
      (new TutorialHelpWindow()).show();
   }

   /**
    * Must run after createUI; the old table is detached first so only one help table stays in the
    * root stack, picking up any change in which buttons createHelpTable shows.
    */
   public void recreateHelpTable() {
      this.screenHelpTable.remove();
      this.screenHelpTable = createHelpTable(this.skin);
      this.rootStack.add(this.screenHelpTable);
   }

   /**
    * Takes effect at the next initStage, not on the stage already running.
    */
   public void addTutorialBuffs() {
      this.shouldAddTutorialBuffs = true;
   }

   /**
    * Like addTutorialBuffs, this must be called before the stage it should affect is initialized.
    */
   public void delayDefenders() {
      this.shouldDelayDefenders = true;
   }
}
