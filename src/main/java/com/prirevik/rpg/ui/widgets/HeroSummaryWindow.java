/*
 * Shows a modal window for one hero: portrait, stars, rarity, level, XP and stone bars, evolve and
 * promote actions on the left, and gear, skills or stats tabs on the right. The constructor builds
 * the frame, then the left side, then the right side. Each of these steps needs fields created by
 * the one before it. Every action that changes the hero reports back through setUnitData, which
 * rereads the hero and the user and redraws the widgets. act() polls for power changes, delayed
 * level-up effects and the slot positions during the promotion animation. Arrows step through the
 * supplied hero list.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.item.HowToGetHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.LegendaryQuestCompletedEvent;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.prompts.GearWindow;
import com.prirevik.rpg.ui.prompts.HeroWallWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.screens.SimulationScreen;
import com.prirevik.rpg.ui.widgets.chat.HeroChatButton;
import com.prirevik.rpg.ui.widgets.custom.AutomaticPromotePrompt;
import com.prirevik.rpg.ui.widgets.custom.EvolveHeroInfoPrompt;
import com.prirevik.rpg.ui.widgets.custom.EvolveHeroPrompt;
import com.prirevik.rpg.ui.widgets.custom.ItemPressedListener;
import com.prirevik.rpg.ui.widgets.custom.ProgressBarView;
import com.prirevik.rpg.ui.widgets.custom.PromoteHeroHelpWindow;
import com.prirevik.rpg.ui.widgets.custom.PromoteOutcomePrompt;
import com.prirevik.rpg.ui.widgets.custom.UniversalProgressBar;
import com.prirevik.rpg.ui.widgets.custom.WrapAroundProgressBar;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * With lockedHeroes set, the gear area shows item icons with owned counts instead of slot views,
 * and the bottom of the left side hides the level, XP and evolve controls.
 */
public class HeroSummaryWindow extends BaseModalWindow {

   /**
    * Created in createWindowBaseUI and filled in createLeftSide, so the frame must be built before
    * the left side.
    */
   private Table mainLeft;
   private Image heroTypeIcon;
   private Array<Image> stars = new Array<Image>();
   private Label rarityLabel;
   private UnitSpineWidget heroImage;
   private Container<UnitSpineWidget> heroImageContainer;
   private Table missingContentTable;
   private Label levelLabel;
   private Label powerLabel;
   private WrappedLabel powerValueLabel;
   /**
    * Power last shown in powerValueLabel. It starts at -1 so that act() and setUnitData have a
    * value to compare against before the first refresh.
    */
   private int lastUnitPower;
   private UnitType lastUnitType;
   /**
    * Stays null until the first promotion animation. act() moves slot views toward its hexagon
    * points only while this is set and promoteItemViews is non-empty.
    */
   private HexagonActor hexagonActor;
   private WrapAroundProgressBar xpProgress;
   private WrappedLabel currXPLabel;
   private Label maxXPLabel;
   private UniversalProgressBar stoneProgress;
   private Label stoneDisplay;
   /**
    * Millisecond timestamp of the last "level up" fly text. The XP bar overflow callback shows
    * another one only after more than 500 ms have passed.
    */
   private long lastLevelUpFlyText;
   private ParticleEffectContainer promoteGlow;
   private TextButton promoteButton;
   private TextButton evolveButton;
   private ExperienceButton addXPButton;
   private Button getStonesButton;
   private Image evolveButtonDot;
   private Image promoteButtonDot;
   private Container<Actor> heroExtraContainer;
   /**
    * Zero means no level-up effect is pending. Otherwise it is a millisecond timestamp, and act()
    * plays the effect once 150 ms have passed since it was last set.
    */
   private long levelUpAnimationRequestTime;
   private ParticleEffectContainer levelUpStarsBack;
   private ParticleEffectContainer levelUpStarsFront;
   
   private Table mainRight;
   private boolean lockedHeroes;
   /**
    * List size captured at construction. createWindowBaseUI adds the arrow buttons only when it is
    * above 1.
    */
   private int indices;
   private Table gearTable;
   private SkillTable skillTable;
   private ScrollPane skillScroll;
   private CharSequence heroExtraCurrentTab;
   /**
    * Filled only when lockedHeroes is false, and lockedIconSlots only when it is true. setUnitData
    * reads whichever map matches the flag.
    */
   private Map<HeroEquipSlot, ItemSlotView> gearSlots;
   private Map<HeroEquipSlot, ItemIcon> lockedIconSlots;

   // animation vars
   
   private Stack promoteAnimStack;
   /**
    * Slot views that were moved onto the stage for the promotion animation. Entry i follows
    * hexagon point i in act(), for i from 0 to 5.
    */
   private List<Actor> promoteItemViews;
   private ParticleEffectActor promoteBurst;
   /**
    * Per-second lerp factor that act() uses to pull promotion slot views toward the hexagon. At 0
    * the views stay where they are. doPromoteAnimation later switches it to 2 and then 3 to speed
    * up the pull.
    */
   private float promoteLerp;
   /**
    * True from the start of doPromoteAnimation until finishPromote ends. It is exposed through
    * isPromotionAnimationInProgress.
    */
   private boolean promotionAnimationInProgress;
   
   // window state vars

   private WidgetGroup heroPowerUpGroup;
   /**
    * Values returned by the animateOpen()/animateClosed() overrides. The chat button clears
    * animateClosed so that the window closes without its close animation before the hero wall
    * opens.
    */
   private boolean animateOpen;
   private boolean animateClosed;
   private Button leftArrow;
   private Button rightArrow;
   private Label titleLabel;
   private User yourUser;
   /**
    * Assigned after the first setUnitData call. setUnitData never reads it; only the arrow
    * listeners and the chat button's reopen path do.
    */
   private List<UnitData> unitList;
   /**
    * Hero currently displayed. It is replaced by every setUnitData call, including those made from
    * the arrow buttons.
    */
   private UnitData unit;

   // tabs vars
   
   private Map<HeroSummaryTabType, Button> rightSideTabButtons;
   private Map<HeroSummaryTabType, Image> rightSideTabButtonDots;

   
   /**
    * The call order matters. createWindowBaseUI creates mainLeft, mainRight, titleLabel and
    * promoteAnimStack. createLeftSide fills mainLeft. createRightSide creates skillTable and the
    * gear widgets. setUnitData then needs all of them to exist.
    */
   public HeroSummaryWindow(final UnitData unit, final List<UnitData> unitList, boolean lockedHeroes) {
      super(getScreenSkin());
      
      // The sentinel -1 is replaced when setUnitData records the real power a few lines below.
      this.lastUnitPower = -1;
      this.lastUnitType = UnitType.DEFAULT;
      this.hexagonActor = null;
      
      this.gearSlots = new HashMap<>();
      this.lockedIconSlots = new HashMap<>();
      this.yourUser = RPG.app.getYourUser();
      
      promoteItemViews = new ArrayList<>();
      // Same factor that the promotion animation restores 0.75 s after it starts.
      promoteLerp = 2.0f;
      
      rightSideTabButtons = new EnumMap<>(HeroSummaryTabType.class);
      rightSideTabButtonDots = new EnumMap<>(HeroSummaryTabType.class);
      rightSideState = RightSideState.GEAR;

      animateClosed = true;
      animateOpen = true;
      
      this.lockedHeroes = lockedHeroes;
      // Read before createWindowBaseUI, which uses it to decide whether to add the arrows.
      indices = unitList.size();
      this.getStonesButton = new RPGButton(skin.getDrawable("common/common/icon_grey_plus2"));

      createWindowBaseUI();
      createLeftSide(unit.getType(), unit.getSkinType());
      createRightSide();
      
      setUnitData(unit);
      this.unitList = unitList;
      
      lastUnitType = unit.getType();
      
      // Only GOLD changes are handled; they let the skill table redraw its gold-dependent state.
      // Other user properties fall through the switch unchanged.
      addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
         @Override
         public void onEvent(UserChangeEvent event) {
            switch (event.getProperty()) {
               case GOLD:
                  if (skillTable != null) {
                     skillTable.goldResourceChanged();
                  }
                  break;
            }
         }
      });
      
      // Each wall-clock tick refreshes the red dots while the skills tab is shown. It passes false
      // so that the periodic refresh never scrolls the skill list.
      addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
         @Override
         public void onEvent(WallClockTickEvent event) {
            if (rightSideState == RightSideState.SKILLS) {
               updateRightSideRedDots(false);
            }
         }
      });
      
      // Rebuilds the skill list only when the completed quest unlocked a skill and belongs to the
      // hero on screen.
      addManagedEventListener(LegendaryQuestCompletedEvent.class, new EventListener<LegendaryQuestCompletedEvent>() {
         @Override
         public void onEvent(LegendaryQuestCompletedEvent event) {
            if (event.unlockedSkill() && event.getHero() == HeroSummaryWindow.this.unit.getType()) {
               skillTable.doLayout(HeroSummaryWindow.this.unit);
            }
         }
      });
   }

   /**
    * Empties the overlay stack and detaches the hexagon and any slot views still on the stage. The
    * hexagonActor field keeps its reference, but with promoteItemViews empty, act() stops moving
    * anything.
    */
   private void clearPromoteAnimation() {
      promoteAnimStack.clearChildren();
      if (hexagonActor != null) {
         hexagonActor.remove();
      }
      for (Actor v : promoteItemViews) {
         v.remove();
      }
      promoteItemViews.clear();
   }

   /**
    * Builds one right-side tab. The type stored as user object drives the switch in the change
    * listener. Both the button and its hidden red dot are registered in the tab maps for
    * updateRightSideRedDots.
    */
   private Button createButton(final CharSequence buttonName, ButtonGroup<Button> buttonGroup, HeroSummaryTabType type) {
      TextButton button = Styles.createTextButton(skin, buttonName, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
      // Reusing the down drawable as the checked drawable makes the selected tab look pressed.
      button.getStyle().checked = button.getStyle().down;
      button.setUserObject(type);
      // The button joins the group before its listener exists. When the group checks the first
      // button added (gear), no tab-switch code runs, which is why createRightSide sets the gear
      // state itself.
      buttonGroup.add(button);
      
      final Image notificationImage = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
      Table notificationTable = new Table();
      notificationTable.setFillParent(true);
      notificationTable.add(notificationImage).size(UIHelper.dp(15)).expand().top().right();
      notificationImage.setVisible(false);
      button.addActor(notificationTable);
      
      // Only the skills tab gets a component name, so the tutorial can point at it.
      if (buttonName.equals(Strings.HERO_SKILLS)) {
         button.setName(UIComponentName.HERO_SUMMARY_SKILLS_TAB.name());
      }
      
      button.addListener(new ChangeListener() {
         @Override
         public void changed (ChangeEvent event, Actor actor) {
            Button myButton = ((Button)actor);
            // ChangeListener also fires when a button is unchecked by the group. Only the newly
            // checked tab switches content.
            if (myButton.isChecked()) {

               switch ((HeroSummaryTabType)myButton.getUserObject()) {
                  case GEAR:
                     rightSideState = RightSideState.GEAR;
                     heroExtraContainer.setActor(gearTable);
                     break;
                  case POWERS:
                     rightSideState = RightSideState.SKILLS;
                     heroExtraContainer.setActor(skillScroll);
                     break;
                  case STATS:
                     rightSideState = RightSideState.STATS;
                     // The stats table is rebuilt on each selection, so it always reflects the
                     // current hero rather than a cached layout.
                     heroExtraContainer.setActor(createStatsTable());
                     break;
               }

               // The event carries the previous tab name, so it must be dispatched before
               // heroExtraCurrentTab is overwritten below.
               EventHelper.dispatchEvent(
                     EventPool.createTutorialTransitionEvent(RPG.app.getYourUser(), TutorialTransition.HERO_SUMMARY_TAB_CHANGE)
                           .addData(TransitionDataType.OLD_VALUE, heroExtraCurrentTab)
                           .addData(TransitionDataType.NEW_VALUE, buttonName));
               
               heroExtraCurrentTab = buttonName;
               updateForTutorial();
               // Passing true may scroll the skill list to the bottom when an upgrade is
               // available. The new tab's own dot is hidden because that tab is now checked.
               updateRightSideRedDots(true);
            }
         }
      });
      
      rightSideTabButtons.put(type, button);
      rightSideTabButtonDots.put(type, notificationImage);
      
      return button;
   }
   
   /**
    * The default click sound is disabled so that only the close sound plays. Under the tutorial
    * flag, closing also returns to the main menu screen.
    */
   private Table createCloseButton() {
      Button closeButton = Styles.createImageButton(skin, "base/buttons/button_close", "base/buttons/button_close_on");
      ClickSound.disable(closeButton);
      closeButton.setName(UIComponentName.CLOSE_WINDOW.name());
      closeButton.addListener(new ChangeListener(){
         @Override
         public void changed(ChangeEvent e, Actor a) {
            RPG.app.getSoundManager().playSound(Sounds.ui_menu_close.getAsset());
            hide();
            if(TutorialHelper.isFlagSet(TutorialFlag.HERO_SUMMARY_WINDOW_CLOSE_POP_TO_MAIN_MENU)) {
               RPG.app.getScreenManager().popToMainMenuScreen();
            }
         }
      });
      
      Table closeTable = new Table();
      // Negative padding of 45% of the button's preferred size pushes the button partly outside
      // the top-right corner of the panel.
      closeTable.add(closeButton).expand().top().right().padTop(-(closeButton.getPrefHeight() * .45f)).padRight(-(closeButton.getPrefWidth() * .45f));

      return closeTable;
   }

   @SuppressWarnings("unchecked")
   private Table createGearTable() {
      Table gearTable = new Table();

      Table gearWrap = new Table();

      Label gearLabel = Styles.createLabel(Strings.HERO_GEAR, Style.Fonts.Klepto_Shadow, 24, Colors.get("white"));
      RPGButton infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
      infoButton.addListener(new ButtonClickListener() {

         @Override
         public void onClicked(InputEvent event) {
            new GearWindow(unit.getType()).show();
         }
         
      });

      gearTable.add(gearLabel).expandX().right();
      gearTable.add(infoButton).expandX().left().size(gearLabel.getPrefHeight()).padLeft(UIHelper.dp(5));

      gearTable.row();

      promoteButton = Styles.createTextButton(skin, Strings.HERO_PROMOTE, Style.Fonts.Klepto_Shadow, 18, ButtonColor.BLUE);
      promoteButton.setName(UIComponentName.HERO_SUMMARY_PROMOTE_BUTTON.name());
      promoteButton.addListener(new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            // Compares enum ordinals, so any rarity at or beyond the content's maximum counts as
            // maxed.
            boolean maxedOutRarity = unit.getRarity().ordinal() >= ContentHelper.getStats().getMaxRarity().ordinal();
            if(maxedOutRarity) {
               showInfoNotif(Strings.HERO_ALREADY_MAX_RARITY);
            }
            else if(!HeroHelper.canPromoteManually(unit.getType(), yourUser)) {
               HeroHelper.AutoPromoteData autoPromoteData = HeroHelper.getAutoPromoteData(unit.getType(), yourUser);
               if(autoPromoteData.canAutoPromote) {
                  AutomaticPromotePrompt automaticPromotePrompt = new AutomaticPromotePrompt(skin, unit, autoPromoteData, new ButtonClickListener() {
                     @Override
                     public void onClicked(InputEvent event) {
                        ClientActionHelper.promoteUnitAuto(unit, new ActionListener() {
                           @Override
                           public void onResult(boolean success, Object result) {
                              if (success) {
                                 // The success result is cast to the promotion outcome that
                                 // doPromoteAnimation and finishPromote show.
                                 doPromoteAnimation((HeroHelper.PromoteOutcomeData<UnitData>)result);
                              }
                           }
                        });
                     }
                  });
                  automaticPromotePrompt.show();
               }
               else {
                  // Logs why auto-promotion was refused before showing the help window, since the
                  // user sees no reason in the UI.
                  com.badlogic.gdx.Gdx.app.error("HeroSummaryWindow", "Can't auto promote hero: " + autoPromoteData.debugReason);
                  new PromoteHeroHelpWindow(unit).show();
               }
            } else {
               // Manual promotion asks for confirmation first. Only BUTTON_2, labelled Yes, sends
               // the promote action; Cancel and any other result do nothing.
               DecisionPrompt confirmDecision = new DecisionPrompt(Strings.CONFIRM_PROMOTE_TITLE.toString(), false);
               confirmDecision.setAnimateWhenClosing(false);
               confirmDecision.setInfo(Strings.CONFIRM_PROMOTE_INFO.format(DisplayStringUtil.getUnitString(unit.getType())));
               confirmDecision.setButton2Text(Strings.YES).setButton1Text(Strings.CANCEL).setListener(new DecisionListener() {
                  @Override
                  public void onDecision(DecisionResult result) {
                     switch(result) {
                        case BUTTON_2:
                           ClientActionHelper.promoteUnitManually(unit, new ActionListener() {
                              @Override
                              public void onResult(boolean success, Object result) {
                                 if (success) {
                                    doPromoteAnimation((HeroHelper.PromoteOutcomeData<UnitData>)result);
                                 }
                              }
                           });
                           break;
                     }
                  }
               });
               confirmDecision.show();
            }
         }
      });
      
      // Hidden here; setUnitData shows it together with the glow when manual promotion is
      // possible.
      promoteButtonDot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
      promoteButtonDot.setVisible(false);
      Table promoteButtonDotTable = new Table();
      promoteButtonDotTable.setFillParent(true);
      promoteButtonDotTable.add(promoteButtonDot).size(UIHelper.dp(15)).expand().top().right();
      promoteButton.addActor(promoteButtonDotTable);

      // One listener serves every slot view, and the tapped view and slot are passed in with each
      // tap.
      ItemSlotView.ItemSlotListener slotListener = new ItemSlotView.ItemSlotListener() {

         @Override
         public void slotTapped(final ItemSlotView view, final HeroEquipSlot slot) {
            // The item type for the crafting window is the equipped item if there is one,
            // otherwise the gear that the hero's type and rarity define for this slot.
            ClientEquippedItem item = unit.getItem(slot);
            final ItemType currItem;
            if (item == null) {
               currItem = UnitStats.getItem(unit.getType(), unit.getRarity(), slot);
            } else {
               currItem = item.getType();
            }
            
            // Runs after a crafting or equip action. The equip effects play only when the slot now
            // holds an item and the view was not already showing EQUIPPED. Successful actions that
            // leave the slot empty get no effects here and rely on the crafting window's hide
            // listener to refresh.
            final ActionListener refreshActionListener = new ActionListener() {
               
               @Override
               public void onResult(boolean success, Object object) {
                  if (success) {
                     
                     boolean equipped = unit.getItem(slot) != null;
                     
                     if (equipped && view.getGearState() != HeroHelper.GearState.EQUIPPED) {
                        
                        // play effects here
                        
                        view.setItem(currItem, unit);
                        RPG.app.getSoundManager().playSound(Sounds.hero_equip_item.getAsset());
                        heroImage.doVictoryDance();
                        
                        // Each stat with a positive value gets its own fly text, stacked 20 dp
                        // lower than the previous one. For example, two such stats appear at the
                        // top of heroPowerUpGroup and 20 dp below it.
                        float flyTextOffsetY = 0f;
                        
                        for (StatType stat : StatType.UNIT_STATS) {
                           float itemStat = ItemStats.getStat(currItem, stat);
                           if (itemStat > 0) {
                              Vector2 powerLabelPos = heroPowerUpGroup.localToStageCoordinates(new Vector2(heroPowerUpGroup.getWidth() / 2f, heroPowerUpGroup.getHeight()));
                              powerLabelPos.y -= flyTextOffsetY;
                              flyTextOffsetY += UIHelper.dp(20);
                              // Percent stats are multiplied by 100 before formatting, so a stored
                              // 0.05 is formatted from 5 and shown with a "%" sign.
                              if (stat.isPercentStat()) {
                                 UIHelper.showFlyText("+" + UIHelper.formatNumber(itemStat * 100f) + "% " + DisplayStringUtil.getStatString(currItem, stat), powerLabelPos);
                              } else {
                                 UIHelper.showFlyText("+" + UIHelper.formatNumber(itemStat) + " " + DisplayStringUtil.getStatString(currItem, stat), powerLabelPos);
                              }
                           }
                        }
                        
                        // A copy of the item icon with a glow image behind it is built and placed
                        // at the middle of the screen, then tweened onto the slot.
                        final ItemIcon iconClone = new ItemIcon(skin);
                        iconClone.setType(view.getItem());
                        final Image itemShine = new Image(skin.getDrawable("base/units/icon_BLUR"), Scaling.fit);
                        Table itemShineHolder = new Table();
                        itemShineHolder.add(itemShine).expand().fill().pad(UIHelper.dp(-5));
                        Stack frameStack = new Stack();
                        frameStack.add(itemShineHolder);
                        frameStack.add(iconClone);
                        Table wrap = new Table();
                        wrap.add(frameStack).size(view.getWidth());
                        wrap.setTransform(true);
                        wrap.setX(com.badlogic.gdx.Gdx.graphics.getWidth() * 0.5f);
                        wrap.setY(com.badlogic.gdx.Gdx.graphics.getHeight() * 0.5f);
                        // Target is the centre of the slot view in stage coordinates, because the
                        // copy is added to the stage rather than to this window.
                        Vector2 targetPos = view.localToStageCoordinates(new Vector2());
                        targetPos.x += view.getWidth() / 2.0f;
                        targetPos.y += view.getHeight() / 2.0f;
                        // The slot view's alpha is zeroed here. showViewTween below targets 1.0 on
                        // the view at 0.7 s, shortly before the copy finishes its flight.
                        view.getColor().a = 0.0f;
                        
                        TweenCallback removalCallback = new TweenCallback() {
                           
                           @Override
                           public void onEvent(int type, BaseTween<?> source) {
                              wrap.remove();
                           }
                        };
                        
                        // Timeline of the copy: type 2 to 1.2 over 0–0.2 s and back to 1.0 over
                        // 0.2–0.4 s. Type 8 moves it to targetPos over 0.4–0.8 s. Type 3 targets
                        // 0.0 from 0.8 s, and the callback removes it from the stage at 1.0 s.
                        Tween popTween = Tween.to(wrap, 2, 0.2f).target(1.2f);
                        RPG.app.getTweenManager().add(popTween);
                        Tween popCancelTween = Tween.to(wrap, 2, 0.2f).delay(0.2f).target(1.0f);
                        RPG.app.getTweenManager().add(popCancelTween);
                        Tween flyTween = Tween.to(wrap, 8, 0.4f).delay(0.4f).target(targetPos.x, targetPos.y);
                        RPG.app.getTweenManager().add(flyTween);
                        final Tween showViewTween = Tween.to(view, 3, 0.1f).target(1.0f).delay(0.7f);
                        RPG.app.getTweenManager().add(showViewTween);
                        Tween removalEvent = Tween.to(wrap, 3, 0.1f).target(0.0f).delay(0.8f);
                        RPG.app.getTweenManager().add(removalEvent);
                        
                        // The glow's alpha starts at zero. Its two type 3 tweens target 1.0 over
                        // the first 0.15 s and 0.0 from 0.2 s.
                        itemShine.getColor().a = 0.0f;
                        Tween fadeShineTween = Tween.to(itemShine, 3, 0.15f).target(1.0f);
                        RPG.app.getTweenManager().add(fadeShineTween);
                        Tween fadeShineOutTween = Tween.to(itemShine, 3, 0.2f).delay(0.2f).target(0.0f);
                        RPG.app.getTweenManager().add(fadeShineOutTween);
                        
                        Tween removeCloneEvent = Tween.call(removalCallback).delay(1.0f);
                        RPG.app.getTweenManager().add(removeCloneEvent);
                        
                        TweenCallback itemReadyCallback = new TweenCallback() {
                           
                           @Override
                           public void onEvent(int type, BaseTween<?> source) {
                              RPG.app.getSoundManager().playSound(Sounds.gear_into_frame.getAsset());
                           }
                        };
                        
                        // At 0.8 s the flight (0.4 s delay plus 0.4 s) has ended, so the landing
                        // sound plays then.
                        Tween itemEntranceEvent = Tween.call(itemReadyCallback).delay(0.8f);
                        RPG.app.getTweenManager().add(itemEntranceEvent);
                        
                        RPG.app.getStage().addActor(wrap);

                        // Refreshes the whole window so that power, slot states and red dots
                        // include the new item.
                        setUnitData(unit);
                     }
                  }
               }
            };
            
            // The item argument is ignored; the pressed listener always equips the slot's computed
            // item through the tutorial check in equipItem.
            final ItemPressedListener pressedListener = new ItemPressedListener() {
               @Override
               public void onItemPressed(ItemType item) {
                  equipItem(currItem, unit, slot, refreshActionListener);
               }
            };
            
            // Unreleased items return before any crafting window opens, so the tap does nothing.
            if (!ItemStats.isItemReleased(currItem, true)) {
               return;
            }
            
            // The existing equipped item is passed only when the slot's state is EQUIPPED;
            // otherwise the window gets null.
            HeroHelper.GearState currState = HeroHelper.getGearState(yourUser, unit, slot, RPG.app.getActiveContentUpdate());
            ClientEquippedItem unitItem = null;
            if (currState == HeroHelper.GearState.EQUIPPED) {
               unitItem = unit.getItem(slot);
            }
            
            CraftingWindow craftingWindow = new CraftingWindow(slot, unitItem, currItem, unit.getLevel(), refreshActionListener, pressedListener);
            // Closing the crafting window refreshes with the current unit, which may differ from
            // the one tapped if the arrows were used meanwhile.
            craftingWindow.setHideListener(new HideListener() {
               @Override
               public void hidden() {
                  HeroSummaryWindow.this.setUnitData(HeroSummaryWindow.this.unit);
               }
            });
            craftingWindow.show();
         }
      };
      
      if(!lockedHeroes) {
         // Cleared because finishPromote rebuilds this table, and the old views were removed
         // during the promotion animation.
         gearSlots.clear();

         int idx = 0;
         // Slot views get tutorial names with a running index starting at 0. A row break after
         // slot THREE splits them into two rows.
         for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
            ItemSlotView slotView = new ItemSlotView(skin, slot, slotListener);
            slotView.setTutorialName(UIComponentName.HERO_SUMMARY_ITEM_SLOT.name() + idx);
            gearSlots.put(slot, slotView);
            gearWrap.add(slotView).size(UIHelper.pw(10)).expandX().pad(UIHelper.dp(3));

            if (slot == HeroEquipSlot.THREE) {
               gearWrap.row();
            }
            
            idx++;
         }

         gearWrap.row();

         Stack promoteStack = new Stack();
         promoteGlow = new ParticleEffectContainer(ParticleType.promote_ready_button_bg, true);
         promoteGlow.setEffectScale(1.25f);
         promoteStack.add(promoteGlow);
         promoteStack.add(promoteButton);
         // The promote button and its particle glow span three columns under the slots.
         gearWrap.add(promoteStack).colspan(3).expand().top().padBottom(UIHelper.dp(5.0f)).padTop(UIHelper.dp(10));

         Stack gearStack = new Stack();
         // A 45% black layer behind the slots darkens the background.
         gearStack.add(Styles.colorImage(skin, 0, 0, 0, 0.45f, true));
         gearStack.add(gearWrap);

         gearTable.add(gearStack).colspan(2).expand().fill().top().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));

         return gearTable; 
      } else {
         // Locked heroes get press-animated item icons that show counts (including a count of one)
         // and only open a crafting window for lookup.
         lockedIconSlots.clear();
         for (final HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
            final ItemIcon icon = new ItemIcon(skin);
            icon.setShowOneCount(true);
            icon.setPressAnimEnabled(true);
            lockedIconSlots.put(slot, icon);
            icon.addListener(new ButtonClickListener() {

               @Override
               public void onClicked(InputEvent event) {
                  final ItemType type = (ItemType) icon.getType();
                  if (!ItemStats.isItemReleased(type, true)) {
                     return;
                  }
                  
                  // Falls back to level 0 if no unit is set.
                  int level = 0;
                  if(unit != null) {
                     level = unit.getLevel();
                  }
                  // No slot, equipped item or listeners are passed, so this window cannot equip
                  // anything.
                  CraftingWindow craftingWindow = new CraftingWindow(null, null, type, level, null, null);
                  craftingWindow.setHideListener(new HideListener() {
                     @Override
                     public void hidden() {
                        // updateData rereads the hero, which refreshes the owned counts on these
                        // icons.
                        HeroSummaryWindow.this.updateData();
                     }
                  });
                  craftingWindow.show();
               }
            });
            gearWrap.add(icon).size(UIHelper.pw(10)).expandX().pad(UIHelper.dp(3));

            if (slot == HeroEquipSlot.THREE) {
               gearWrap.row();
            }
         }
         
         gearWrap.row();

         Stack gearStack = new Stack();
         gearStack.add(Styles.colorImage(skin, 0, 0, 0, 0.45f, true));
         gearStack.add(gearWrap);

         gearTable.add(gearStack).colspan(2).expand().fillX().top().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));

         return gearTable;
      }
   }

   /**
    * Builds the portrait stack, the star and rarity strip, the power label, and the XP and stone
    * bars with their plus buttons. It also attaches the evolve, chat and level-up effect widgets.
    * Everything is added into mainLeft, so createWindowBaseUI must run first.
    */
   private void createLeftSide(UnitType type, ItemType skinType) {
      
      Table starWrap = new Table();
      starWrap.setBackground(skin.getDrawable("base/textures/text_container"));
      starWrap.pad(UIHelper.dp(5));
      
      heroTypeIcon = new Image(skin.getDrawable(UIHelper.getHeroRoleKey(UnitStats.getRole(type))));
      starWrap.add(heroTypeIcon).size(UIHelper.dp(40));
      
      // Exactly five star images are created. setUnitData switches each between a full and a
      // placeholder drawable.
      for (int i = 0; i < 5; i++) {
         Image starImage = new Image(skin, "base/icons_test/star");
         stars.add(starImage);
         starWrap.add(starImage).padLeft(UIHelper.dp(1)).padRight(UIHelper.dp(-2)).size(UIHelper.dp(20));
      }
      
      rarityLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 18, "white");
      starWrap.add(rarityLabel).expandX().right().padLeft(UIHelper.dp(8));
      
      heroImage = new UnitSpineWidget(type, skinType, true);
      // The flag stays false while the window is open; hide() sets it to true.
      heroImage.setHandleDispose(false);
      // The chat button closes this window without its close animation and opens the hero wall.
      // When the wall closes, a new summary window opens for the same hero and list, with its open
      // animation turned off.
      HeroChatButton chatButton = new HeroChatButton(skin, UIHelper.dp(35), new ChangeListener() {

         @Override
         public void changed(ChangeEvent event, Actor actor) {
            HeroWallWindow hww = new HeroWallWindow(unit.getType());
            hww.setHideListener(new HideListener() {

               @Override
               public void hidden() {
                  new HeroSummaryWindow(unit, unitList, lockedHeroes).setAnimateOpen(false).show();
               }
            });
            animateClosed = false;
            hide();
            hww.show();
         }
      });
      
      levelLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
      powerLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
      powerValueLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 20, "bright_blue");
      
      evolveButton = Styles.createTextButton(skin, Strings.HERO_EVOLVE, Style.Fonts.Klepto_Shadow, 18, ButtonColor.BLUE);
      evolveButton.setName(UIComponentName.HERO_SUMMARY_EVOLVE_BUTTON.name());
      evolveButton.addListener(new ButtonClickListener() {
         
         @Override
         public void onClicked(InputEvent event) {
            // A negative stone requirement means the hero's stars are already maxed, so the maxed
            // notice is shown instead of any prompt.
            int numStones = yourUser.getItemAmount(UnitStats.getStoneType(unit.getType()));
            int evolveStones = UnitStats.getEvolveStones(unit.getStars());
            if (UnitStats.getEvolveStones(unit.getStars()) < 0) {
               showInfoNotif(Strings.HERO_STARS_MAXXED);
               return;
            }
            
            // Without enough stones an info prompt opens instead of the evolve prompt. Gold is not
            // checked on this path.
            if (numStones < evolveStones) {
               EvolveHeroInfoPrompt prompt = new EvolveHeroInfoPrompt(unit);
               prompt.show();

               return;
            }
            
            EvolveHeroPrompt evolvePrompt = new EvolveHeroPrompt(unit, new ActionListener() {
               
               @Override
               public void onResult(boolean success, Object object) {
                  // Only a successful evolve refreshes the window.
                  if (success) {
                     setUnitData(unit);
                  }
               }
            });
            evolvePrompt.show();
         }
      });
      
      evolveButtonDot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
      evolveButtonDot.setVisible(false);
      Table evolveButtonDotTable = new Table();
      evolveButtonDotTable.setFillParent(true);
      evolveButtonDotTable.add(evolveButtonDot).size(UIHelper.dp(15)).expand().top().right();
      evolveButton.addActor(evolveButtonDotTable);
      
      xpProgress = new WrapAroundProgressBar(skin, "progress_experience");
      currXPLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "white");
      maxXPLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "white");
      // Caps each bar animation step at 0.08 s.
      xpProgress.setMaxAnimationTime(0.08f);
      xpProgress.setProgressBarViewListener(new ProgressBarView.ProgressBarViewListener() {
         
         @Override
         public void onOverflowReset() {
            // An overflow happens each time the bar wraps past a level. Fly texts closer than 500
            // ms apart are dropped, so several quick level-ups show one text.
            if (System.currentTimeMillis() - lastLevelUpFlyText > 500) {
               UIHelper.showFlyText(Strings.LEVEL_UP, levelLabel.localToStageCoordinates(new Vector2(levelLabel.getWidth() / 2, levelLabel.getHeight())));
               lastLevelUpFlyText = System.currentTimeMillis();
            }
         }
      });
      
      stoneProgress = new UniversalProgressBar(skin, "progress_soul_stones");
      stoneDisplay = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "white");

      // Called as XP items are used. It animates the bar and counter to the new values instead of
      // jumping. It also schedules the level-up effect through levelUpAnimationRequestTime, which
      // act() plays 150 ms after the last request.
      AddExperienceButton.AddExperienceListener xpListener = new AddExperienceButton.AddExperienceListener() {
         
         @Override
         public void experienceAdded(int oldLevel, int amt) {
            levelLabel.setText(Strings.LEVEL_X.format(unit.getLevel()));
            xpProgress.animatePercent(((float) unit.getEXP()) / UnitStats.getEXPToNextLevel(unit.getLevel()));
            currXPLabel.setIntValue(unit.getEXP(), true, 0.25f);
            
            // A request that is already pending gets its timer restarted. For example, three
            // level-ups 100 ms apart give one effect, 150 ms after the last.
            if (levelUpAnimationRequestTime > 0) {
               levelUpAnimationRequestTime = System.currentTimeMillis();
            }
            
            // The maximum is rewritten only when the level rose, because the XP needed for the
            // next level depends on the level.
            if (unit.getLevel() > oldLevel) {
               maxXPLabel.setText(UIHelper.formatNumber(UnitStats.getEXPToNextLevel(unit.getLevel())));
               
               long currTime = System.currentTimeMillis();
               levelUpAnimationRequestTime = currTime;
            }
         }

         @Override
         public UnitData getUnitData() {
            return unit;
         }
      };

      // The plus button is green when the user owns any of the four XP items and grey otherwise.
      // act() only ever switches it back to grey.
      if(yourUser.getItemAmount(ItemType.EXP_DECANTER) + yourUser.getItemAmount(ItemType.EXP_FLASK) + yourUser.getItemAmount(ItemType.EXP_PHILTER) + yourUser.getItemAmount(ItemType.EXP_VIAL) > 0) {
         addXPButton = new ExperienceButton(skin, xpListener, skin.getDrawable("common/common/icon_green_plus"));
      }
      else {
         addXPButton = new ExperienceButton(skin, xpListener, skin.getDrawable("common/common/icon_grey_plus2"));
      }
      addXPButton.setTutorialName(UIComponentName.HERO_SUMMARY_EXP_PLUS_BUTTON.name());
      getStonesButton = new RPGButton(skin.getDrawable("common/common/icon_grey_plus2"));
      // The helper call turns the stones button green when any unlocked source for this hero's
      // stones exists.
      getStonesButton(UnitStats.getStoneType(type), yourUser, type);
      
      getStonesButton.addListener(new ButtonClickListener() {
         
         @Override
         public void onClicked(InputEvent event) {
            // When the "how to get" window closes, the window refreshes so that new stones show up
            // in the bar.
            BaseModalWindow.HideListener hideListener = new BaseModalWindow.HideListener() {
               
               @Override
               public void hidden() {
                  setUnitData(unit);
               }
            };
            UINavHelper.showHowToGetWindow(UnitStats.getStoneType(unit.getType()), hideListener);
         }
      });
      
      Stack xpStack = new Stack();
      xpStack.add(xpProgress);
      Table xpTable = new Table();
      xpTable.add(currXPLabel);
      xpTable.add(Styles.createLabel("/", Style.Fonts.Klepto_Shadow, 12, "white"));
      xpTable.add(maxXPLabel);
      xpStack.add(new Container(xpTable));
      
      Table powerTable = new Table();
      // 8 is the Align.left value, so the label and value sit on the left.
      powerTable.add(powerLabel).align(8).padTop(UIHelper.dp(5));
      powerTable.row();
      powerTable.add(powerValueLabel).align(8).expand().top().padTop(UIHelper.dp(-5));
      
      Table upperTable = new Table();
      upperTable.row();
      upperTable.add(new Image(skin.getDrawable("common/common/icon_xp"))).size(UIHelper.dp(25));
      upperTable.add(xpStack).expandY().fillY().padTop(UIHelper.dp(8)).padBottom(UIHelper.dp(8)).padLeft(UIHelper.dp(-2)).padRight(UIHelper.dp(-2)).width(UIHelper.pw(13));
      upperTable.add(addXPButton).size(UIHelper.dp(30));
      xpStack.toBack();
      
      Stack stoneStack = new Stack();
      stoneStack.add(stoneProgress);
      stoneStack.add(new Container(stoneDisplay).center());
      
      Table lowerTable = new Table();
      lowerTable.add(new Image(skin.getDrawable("common/common/icon_hero_shard"))).size(UIHelper.dp(25));
      lowerTable.add(stoneStack).fillY().padTop(UIHelper.dp(8)).padBottom(UIHelper.dp(8)).padLeft(UIHelper.dp(-7)).padRight(UIHelper.dp(-2)).width(UIHelper.pw(13)+UIHelper.dp(5));
      lowerTable.add(getStonesButton).size(UIHelper.dp(30));
      stoneStack.toBack();
      
      Stack levelContainer = new Stack();
      levelContainer.add(levelLabel);

      Table bottomTable = new Table();
      // Locked heroes show only the chat button and the stone bar. The evolve button, level and XP
      // row are built but never added.
      if(lockedHeroes) {
         bottomTable.add(chatButton).expandX().left().padBottom(UIHelper.dp(0)).padLeft(UIHelper.dp(3));
         bottomTable.add(lowerTable).padRight(UIHelper.dp(11));
      } else {
         bottomTable.add(chatButton).left().colspan(2).padBottom(UIHelper.dp(-10)).padLeft(UIHelper.dp(3));
         bottomTable.row();     
         bottomTable.add(levelContainer).padBottom(UIHelper.dp(-10)).padLeft(UIHelper.dp(7)).align(8);
         bottomTable.add(upperTable).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(10));
         bottomTable.row();     
         bottomTable.add(evolveButton).expandX().fillX().padRight(UIHelper.dp(3));
         bottomTable.add(lowerTable).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(11));
      }
      
      // Both level-up particle effects pause themselves in onReset, so each play() call runs a
      // single burst.
      levelUpStarsBack = new ParticleEffectContainer(ParticleType.heroProgression_whirl_BG, true, new ParticleEffectActor.ParticleEffectListener() {
         
         @Override
         public void onReset(ParticleEffectActor effectActor) {
            levelUpStarsBack.pause();
         }
         
         @Override
         public void onEnd() {
         }
         
         @Override
         public void onComplete(ParticleEffectActor effectActor) {
         }
      });
      
      levelUpStarsBack.pause();
      
      levelUpStarsFront = new ParticleEffectContainer(ParticleType.heroProgression_whirl_FR, true, new ParticleEffectActor.ParticleEffectListener() {
         
         @Override
         public void onReset(ParticleEffectActor effectActor) {
            levelUpStarsFront.pause();
         }
         
         @Override
         public void onEnd() {
         }
         
         @Override
         public void onComplete(ParticleEffectActor effectActor) {
         }
      });
      
      levelUpStarsFront.pause();

      // Both effects are drawn at three quarters of their normal scale.
      float effectScale = .75f;
      levelUpStarsBack.setEffectScale(effectScale);
      levelUpStarsFront.setEffectScale(effectScale);
      
      heroPowerUpGroup = new WidgetGroup();
      
      heroImageContainer = new Container<UnitSpineWidget>(heroImage).fill();
      
      // Overlay shown by setUnitData when the portrait has no display data, offering a content
      // download.
      missingContentTable = new Table();
      WrappedLabel missingContentLabel = Styles.createWrappedLabel(Strings.HERO_SUMMARY_MISSING_CONTENT, Style.Fonts.Klepto_Shadow, 14, 1);
      Button missingContentButton = Styles.createTextButton(skin, Strings.DOWNLOAD_NOW, 14, ButtonColor.BLUE);
      missingContentButton.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            new ContentDownloadWindow("HeroSummaryWindow", null, false).show();
         }
      });
      
      missingContentTable.add(missingContentLabel).expand().bottom().fillX().pad(UIHelper.dp(5));
      missingContentTable.row();
      missingContentTable.add(missingContentButton).expand().top();
      
      // Layers from back to front: rear stars, hero, missing-content overlay, front stars, and the
      // top group used as the anchor for equip fly texts.
      Stack leftSideStack = new Stack();
      leftSideStack.add(new Container(levelUpStarsBack).bottom().padBottom(UIHelper.dp(16)));
      leftSideStack.add(heroImageContainer);
      leftSideStack.add(missingContentTable);
      leftSideStack.add(new Container(levelUpStarsFront).bottom().padBottom(UIHelper.dp(16)));
      leftSideStack.add(new Container(heroPowerUpGroup).top().fillX());
      
      Table topTable = new Table();
      
      topTable.add(starWrap).expand().fillX().top().padLeft(UIHelper.dp(-15)).padTop(UIHelper.dp(-40)).padRight(UIHelper.dp(-15));
      topTable.row();
      
      Table bottomLeftTable = new Table();
      bottomLeftTable.row();
      bottomLeftTable.add().expand();
      
      bottomLeftTable.row();
      bottomLeftTable.add(bottomTable).expandX().fillX().padBottom(UIHelper.dp(-40)).padLeft(UIHelper.dp(-10)).padRight(UIHelper.dp(-20));

      leftSideStack.toFront();

      Table imageArea = new Table();
      imageArea.add(leftSideStack).expand().fill().minHeight(UIHelper.ph(30)).padBottom(UIHelper.dp(5));

      Stack leftStack = new Stack();
      leftStack.add(topTable);
      leftStack.add(powerTable);
      leftStack.add(imageArea);
      leftStack.add(bottomLeftTable);
      
      // The portrait area goes under the header, power and bottom tables in the same stack.
      imageArea.toBack();
      
      mainLeft.add(leftStack).expand().fill();
   }
   
   /**
    * Builds the vertical-only skill scroll and the gear table, creates the three tabs, and starts
    * on the gear tab.
    */
   private void createRightSide() {
      skillTable = new SkillTable(skin, lockedHeroes);
      skillScroll = new ScrollPane(skillTable);
      skillScroll.setScrollingDisabled(true, false);

      Table parentTable = new Table();
      ButtonGroup<Button> buttonGroup = new ButtonGroup<Button>();
      gearTable = createGearTable();
      
      // These values match the gear button that the group checks by default, since that check
      // fires no listener.
      heroExtraCurrentTab = Strings.HERO_GEAR;
      rightSideState = RightSideState.GEAR;
      
      heroExtraContainer = new Container<Actor>();
      heroExtraContainer.fill();
      heroExtraContainer.setActor(gearTable);

      parentTable.defaults().expandX().uniformX().fillX();
      parentTable.add(createButton(Strings.HERO_GEAR, buttonGroup, HeroSummaryTabType.GEAR)).width(UIHelper.pw(13));
      parentTable.add(createButton(Strings.HERO_SKILLS, buttonGroup, HeroSummaryTabType.POWERS)).width(UIHelper.pw(13));
      parentTable.add(createButton(Strings.HERO_STATS, buttonGroup, HeroSummaryTabType.STATS)).width(UIHelper.pw(13));

      mainRight.add(heroExtraContainer).expand().fill().padLeft(UIHelper.dp(8)+UIHelper.pw(3)).padRight(UIHelper.dp(20)).padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(5));
      mainRight.row();
      mainRight.add(parentTable).expandX().fillX().padLeft(UIHelper.dp(27)).padRight(UIHelper.dp(18)).padBottom(UIHelper.dp(7));
      
      // Runs before setUnitData has set the promote dot, so the gear tab dot starts hidden until
      // the first refresh.
      updateRightSideRedDots(true);
   }
   
   /**
    * Uses the user's own record of this hero when the displayed one has a non-zero level and the
    * current screen is not a SimulationScreen. Otherwise, including level 0, it uses the displayed
    * unit as is.
    */
   private Table createStatsTable() {
      Table statsTable = new Table(); 
      UnitData toUse = unit;
      if (unit.getLevel() != 0) {
         UnitData v = RPG.app.getYourUser().getHero(unit.getType());
         if (v != null && !(RPG.app.getScreenManager().getScreen() instanceof SimulationScreen)) {
            toUse = v;
         }
      }
      
      Table stats = HeroStatTableHelper.createStatsTable(skin, toUse, HeroStatTableHelper.StatTableMode.HERO_MGMT);

      Stack statStack = new Stack();
      
      ScrollPane statPane = new ScrollPane(stats);
      statPane.setScrollingDisabled(true, false);

      statStack.add(Styles.colorImage(skin, 0, 0, 0, 0.45f, true));
      statStack.add(statPane);
      
      RPGButton infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
      infoButton.addListener(new ButtonClickListener() {

         @Override
         public void onClicked(InputEvent event) {
            HowToPlayWindow howToPlayWindow = new HowToPlayWindow(HowToPlayDeckType.HERO_STATS, infoButton);
            howToPlayWindow.show();
         }

      });

      Label tableLabel = Styles.createLabel(Strings.HERO_STATS, Style.Fonts.Klepto_Shadow, 24, "white");
      float infoButtonSize = tableLabel.getPrefHeight();
      // The glow takes the same size as the heading's height.
      UIHelper.addInfoButtonGlow(infoButton, infoButtonSize, HowToPlayDeckType.HERO_STATS);
      statsTable.add(tableLabel).expandX().right().padRight(UIHelper.dp(2));
      statsTable.add(infoButton).expandX().left().size(infoButtonSize).padLeft(UIHelper.dp(2));
      statsTable.row();
      statsTable.add(statStack).colspan(2).expand().fill();

      return statsTable;
   }

   /**
    * Builds the two-panel frame, the title header, the navigation arrows and the full-window
    * overlay stack for the promotion animation. It also adds the root touch listener.
    */
   private void createWindowBaseUI() {
      Vector3 insets = RPG.app.getIOSSafeAreaInsets();
      float leftPad = 0;
      float rightPad = 0;
      // Safe-area padding applies only when all three inset components are non-zero. x pads the
      // left arrow and y pads the right arrow.
      if (insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0) {
         leftPad = insets.x;
         rightPad = insets.y;
      }

      leftArrow = new Button(skin.getDrawable("common/common/single_arrow_left"));
      leftArrow.addListener(new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            // Wraps around: stepping left from index 0 goes to the last hero. If the hero is not
            // in the list, indexOf gives -1, so left lands on the last hero and right on the
            // first.
            int idx = unitList.indexOf(unit) - 1;
            if(idx < 0) {
               idx = unitList.size() - 1;
            }
            setUnitData(unitList.get(idx));
            RPG.app.getScreenManager().updateForTutorial();
         }
      });
      rightArrow = new Button(skin.getDrawable("common/common/single_arrow_right"));
      rightArrow.addListener(new ButtonClickListener() {
         @Override
         public void onClicked(InputEvent event) {
            int idx = unitList.indexOf(unit) + 1;
            if(idx >= unitList.size()) {
               idx = 0;
            }
            setUnitData(unitList.get(idx));
            RPG.app.getScreenManager().updateForTutorial();
         }
      });

      Table headerTable = new Table();
      Drawable borderDrawable = skin.getDrawable("base/borders/border_main");
      
      // Preferred width is at least headerTable's preferred width plus 140 dp. For example, 200
      // gives 340 dp unless the table's own preference is larger.
      Table headerTable2 = new Table() {
          @Override
          public float getPrefWidth() {
              float prefWidth = headerTable.getPrefWidth();
              float extraPad = UIHelper.dp(140);
              float adjustedWidth = prefWidth + extraPad;
              return Math.max(super.getPrefWidth(), adjustedWidth);
          }
      };
      
      // Negative padding of 10% and 18% of the border's minimum height lets the border overhang
      // the panel at top and bottom.
      headerTable2.padTop(-borderDrawable.getMinHeight() * 0.1f);
      headerTable2.padBottom(-borderDrawable.getMinHeight() * 0.18f);
      
      Image border = new Image(borderDrawable);

      headerTable2.add(border).expand().fill();

      Table submenuTableBorder = new Table();
      Drawable borderSubMenuDrawable = skin.getDrawable("base/borders/border_submenu_big");
      submenuTableBorder.add(new Image(borderSubMenuDrawable)).expand().fill().padLeft(UIHelper.dp(-10)).padRight(0);
      
      Table headerParent = new Table();
      Stack headerStack = new Stack();
      
      Drawable smallHeader = skin.getDrawable("base/borders/header_small");
      headerStack.add(new Image(smallHeader));
      titleLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
      
      Table headerLabelTable = new Table();
      headerLabelTable.add(titleLabel).padTop(UIHelper.dp(-16)).padLeft(smallHeader.getLeftWidth()).padRight(smallHeader.getRightWidth());
      
      headerStack.add(headerLabelTable);
      
      headerParent.add(headerStack).expand().top().padTop(-borderDrawable.getMinHeight() * 0.085f);
      
      mainLeft = new Table();
      // The content padding is derived from the border size: 28% of its height on top, 22% at the
      // bottom and 15% of its width on each side.
      mainLeft.pad(borderDrawable.getMinHeight() * 0.28f, borderDrawable.getMinWidth() * 0.15f, borderDrawable.getMinHeight() * 0.22f, borderDrawable.getMinWidth() * 0.15f);

      mainRight = new Table();

      Stack leftSideStack = new Stack();
      Table leftSideBg = getBackgroundTable(skin.getDrawable("base/textures/blue_slate_texture"), borderDrawable.getMinHeight() * 0.02f, borderDrawable.getMinWidth() * .07f, true);
      
      leftSideStack.add(leftSideBg);
      leftSideStack.add(headerTable2);
      leftSideStack.add(mainLeft);
      leftSideStack.add(headerParent);

      Stack rightSideStack = new Stack();
      Table rightSideBg = getBackgroundTable(skin.getDrawable("base/textures/parchment"), 0, borderSubMenuDrawable.getMinWidth() * 0.04f, false);

      rightSideStack.add(rightSideBg);
      rightSideStack.add(submenuTableBorder);
      rightSideStack.add(mainRight);
      rightSideStack.add(createCloseButton());
      
      Table mainTable = new Table();
      
      // The left panel takes 50% of the width and 85% of the height. The right panel takes 45% of
      // the width and 92% of the height, and overlaps the left by 5% through negative padding.
      mainTable.add(leftSideStack).expandX().fill().width(UIHelper.pw(50)).height(UIHelper.ph(85)).padLeft(UIHelper.dp(-15));
      mainTable.add(rightSideStack).expandX().fill().width(UIHelper.pw(45)).padLeft(UIHelper.pw(-5)).height(UIHelper.ph(92)).padBottom(UIHelper.dp(-15));

      Stack mainStack = new Stack();
      Table windowTable = new Table();

      windowTable.add(mainTable).expand();

      PressableStack leftStack = new PressableStack();
      leftStack.add(leftArrow);

      PressableStack rightStack = new PressableStack();
      rightStack.add(rightArrow);

      Table arrowWrap = new Table();
      arrowWrap.add(leftStack).expand().left().size(UIHelper.dp(45)).padLeft(leftPad);
      arrowWrap.add(rightStack).expand().right().size(UIHelper.dp(45)).padRight(rightPad);
      
      promoteAnimStack = new Stack();
      promoteAnimStack.setFillParent(true);
      
      mainStack.add(windowTable);
      if (indices > 1) {
         mainStack.add(arrowWrap);
      }
      // Added last, so the promotion overlay and its effects draw above the window content.
      mainStack.add(promoteAnimStack);
      
      add(mainStack).expand().fill();

      rightSideStack.toBack();
      leftArrow.toFront();
      // consume touches that no child has handled
      setTouchable(Touchable.enabled);
      // A touch-down that no child handled returns true, so this window keeps the rest of that
      // touch. Touches already handled by a child return false.
      addListener(new InputListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (!event.isHandled()) {
               return true;
            }

            return false;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
         }
      });
   }

   /**
    * Passes false so that the XP bar and labels keep the values the XP listener is animating,
    * while everything else refreshes.
    */
   private void doLevelUpAnimation() {
      setUnitData(unit, false);
      
      levelUpStarsBack.play();
      levelUpStarsFront.play();

      heroImage.doVictoryDance();
      RPG.app.getSoundManager().playSound(Sounds.hero_level_up.getAsset());
   }

   /**
    * Starts the promotion sequence: a touchable 90% black overlay blocks input, and a hexagon
    * actor spins at screen centre. The slot views are lifted onto the stage. From 0.75 s act()
    * pulls them toward the hexagon points. The hexagon's change listener then calls
    * doPromoteImpact, which ends with finishPromote.
    */
   private void doPromoteAnimation(final HeroHelper.PromoteOutcomeData<UnitData> outcomeData) {
      
      RPG.app.getSoundManager().playSound(Sounds.hero_promote_sequence.getAsset());
      promotionAnimationInProgress = true;

      final Image d = Styles.colorImage(skin, 0, 0, 0, 0.9f, false);
      d.setTouchable(Touchable.enabled);
      promoteAnimStack.add(d);

      Vector2 pos = new Vector2(0, 0);
      float itemSize = UIHelper.pw(50);
      
      hexagonActor = new HexagonActor(skin, pos, itemSize, new ChangeListener() {
         
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            doPromoteImpact(outcomeData);
         }
      });

      // At 0 act() leaves the slot views where their own tweens put them. The callbacks raise it
      // to 2 at 0.75 s and to 3 at 2.0 s.
      promoteLerp = 0;
      Tween startMovementTween = Tween.call(new TweenCallback() { 
         @Override
         public void onEvent(int type, BaseTween<?> source) {
            promoteLerp = 2.0f;
         }
      }).delay(0.75f);
      
      RPG.app.getTweenManager().add(startMovementTween);
      
      hexagonActor.setPosition(com.badlogic.gdx.Gdx.graphics.getWidth() / 2, com.badlogic.gdx.Gdx.graphics.getHeight() / 2);
      getStage().addActor(hexagonActor);
      hexagonActor.setDegreesPerSecond(60);
      // Hexagon type 1 goes to 220 over 0.25 s with cubic ease-out. Type 2 goes to -1.5 linearly,
      // starting at 1.4 s.
      Tween biggerTween = Tween.to(hexagonActor, 1, 0.25f).ease(aurelienribon.tweenengine.equations.Cubic.OUT).target(220);
      RPG.app.getTweenManager().add(biggerTween);
      Tween growTween = Tween.to(hexagonActor, 2, 0.25f).delay(1.4f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(-1.5f);
      RPG.app.getTweenManager().add(growTween);

      Tween stopMovementTween = Tween.call(new TweenCallback() { 
         @Override
         public void onEvent(int type, BaseTween<?> source) {
            promoteLerp = 3.0f;
         }
      }).delay(2.0f);
      RPG.app.getTweenManager().add(stopMovementTween);
      
      float delay = 0.1f;
      for (Map.Entry<HeroEquipSlot, ItemSlotView> entry : gearSlots.entrySet()) {
         final ItemSlotView slotView = entry.getValue();
         slotView.setGearState(HeroHelper.GearState.EQUIPPED);
         Vector2 start = slotView.localToStageCoordinates(new Vector2());
         // Adding the view to the stage takes it out of the gear table. Its position is reset to
         // the stage point it had, so it does not jump. finishPromote rebuilds the gear table for
         // this reason.
         getStage().addActor(slotView);
         slotView.setPosition(start.x, start.y);
         
         UIHelper.schedule(new Runnable() { 
           @Override
           public void run() {
              ParticleEffectContainer trail = new ParticleEffectContainer(ParticleType.Trail);
              trail.setFillParent(true);
              trail.setEffectScale(0.4f);
              slotView.addActorAt(0, trail);
           }
         }, 0.75f);
         
         promoteItemViews.add(slotView);
         // Each slot view gets a relative type 5 tween of 40 dp, with starts staggered by 0.07 s:
         // 0.1, 0.17, 0.24 s and so on in the map's iteration order.
         Tween t = Tween.to(slotView, 5, 0.5f).targetRelative(UIHelper.dp(40)).delay(delay);
         RPG.app.getTweenManager().add(t);
         delay += 0.07f;
      }
      
      // The burst is created paused, placed at the screen centre in pw/ph units and scaled by 4.
      // It waits for doPromoteImpact to play it.
      promoteBurst = new ParticleEffectActor(RPG.app.getAssetManager().getParticleEffect(ParticleType.UI_Chest_13642_FLASH), false).pause();
      promoteBurst.setColor(0.6666667f, 0.972549f, 1.0f, 1.0f);
      
      promoteBurst.setPosition(UIHelper.pw(50), UIHelper.ph(50));
      promoteBurst.setScale(4.0f);

      getStage().addActor(promoteBurst);
   }

   /**
    * Removes the hexagon and the floating slot views, plays the burst, and opens the outcome 0.5 s
    * later.
    */
   private void doPromoteImpact(final HeroHelper.PromoteOutcomeData<UnitData> outcomeData) {
      if (hexagonActor != null) {
         hexagonActor.remove();
      }

      for (Actor v : promoteItemViews) {
         v.remove();
      }

      promoteBurst.play(0);
      
      promoteItemViews.clear();

      Tween finishAnimation = Tween.call(new TweenCallback() {
         @Override
         public void onEvent(int type, BaseTween<?> source) {
            finishPromote(outcomeData);
         }
      }).delay(0.5f);

      RPG.app.getTweenManager().add(finishAnimation);
   }

   /**
    * Static because it is called in the super() call, before any instance field exists.
    */
   private static RPGSkin getScreenSkin() {
      return RPG.app.getScreenManager().getScreen().getSkin();
   }

   /**
    * While the tutorial flag is set, only CENTAUR_OF_ATTENTION may equip. Other heroes get an
    * error notice and no request is sent.
    */
   private void equipItem(final ItemType item, UnitData unit, HeroEquipSlot slot, ActionListener listener) {
      if (unit.getType() != UnitType.CENTAUR_OF_ATTENTION) {
         BaseScreen screen = RPG.app.getScreenManager().getScreen();
         if (TutorialHelper.isFlagSet(TutorialFlag.PREVENT_NON_CENTAUR_EQUIPPING)) {
            screen.showErrorNotif(Strings.TUTORIAL_CANT_DO_THAT_YET);
            return;
         }
      }
      ClientActionHelper.equipItem(unit, item, slot, listener);
   }

   /**
    * Shows the outcome prompt and clears the overlay. It then rebuilds the gear table, because the
    * old slot views were pulled out of it, and switches to the gear state before a full refresh.
    */
   private void finishPromote(HeroHelper.PromoteOutcomeData<UnitData> outcomeData) {
      
      PromoteOutcomePrompt prompt = new PromoteOutcomePrompt(unit, outcomeData);
      prompt.show();

      clearPromoteAnimation();

      gearTable = createGearTable();
      rightSideState = RightSideState.GEAR;
      heroExtraContainer.setActor(gearTable);

      setUnitData(unit);
      promotionAnimationInProgress = false;
   }

   /**
    * Pads the background image equally top/bottom and left/right. Desaturation is applied only
    * when both the argument and lockedHeroes are true.
    */
   private Table getBackgroundTable(Drawable drawable, float vPad, float hPad, boolean desaturate) {
      Table bg = new Table();
      bg.pad(vPad, hPad, vPad, hPad);

      BackgroundImage bgImage = new BackgroundImage(drawable);
      if (desaturate) {
         bgImage.setDesaturate(lockedHeroes);
      }

      bg.add(bgImage).expand().fill();

      return bg;
   }

   /**
    * Horizontal portrait offsets for a few hero types that need shifting; all other types get 0.
    */
   public static float getLeftPad(UnitType type) {
      switch (type) {
         case NINJA_DWARF:
            return UIHelper.dp(-20);
         case POLEMASTER:
            return UIHelper.dp(-40);
         default:
            return 0;
      }
   }
   
   public static float getRightPad(UnitType type) {
      switch (type) {
         case FAITH_HEALER:
            return UIHelper.dp(-20);
         case DRAGON_LADY:
            return UIHelper.dp(-20);
         case UNSTABLE_UNDERSTUDY:
            return UIHelper.dp(-30);
         default:
            return 0;
      }
   }
   
   /**
    * Starts with the grey plus. Any unlocked source in the "how to get" links for the stone item
    * switches it to green; the loop stops at the first one.
    */
   private void getStonesButton(final ItemType soul, final User user, final UnitType unitType) { 
      Drawable greyButtonDrawable = skin.getDrawable("common/common/icon_grey_plus2");
      getStonesButton.setStyle(new Button.ButtonStyle(greyButtonDrawable, null, null));
      
      Collection<HowToGetCard.LinkAdapter> links = HowToGetHelper.getHowToGetLinks(soul, user, unitType, -1);
      for (HowToGetCard.LinkAdapter link : links) {
         if (!link.isLocked()) {
            Drawable greenButtonDrawable = skin.getDrawable("common/common/icon_green_plus");
            getStonesButton.setStyle(new Button.ButtonStyle(greenButtonDrawable, null, null));
            break;
         }
      }
   }

   /**
    * setUnitData applies this value as bottom padding of the portrait container. Types not listed
    * get 0.
    */
   public static float getTopPad(UnitType type) {
      switch (type) {
         case HYDRA:
            return UIHelper.dp(25);
         case SNAP_DRAGON:
            return UIHelper.dp(25);
         case DUST_DEVIL:
            return UIHelper.dp(35);
         case FAITH_HEALER:
            return UIHelper.dp(20);
         case NINJA_DWARF:
            return UIHelper.dp(20);
         default:
            return 0;
      }
   }
   
   /**
    * The single-argument form also refreshes the XP bar and labels.
    */
   private void setUnitData(UnitData inputUnit) {
      setUnitData(inputUnit, true);
   }
   
   /**
    * Central refresh called after every change. It stores the hero and updates the portrait,
    * title, gear, stars, rarity, level, optionally XP, power, stones, skills, evolve and promote
    * buttons, and the stats tab if shown. It finishes with the red dots. Level 0 is treated as
    * locked throughout.
    */
   private void setUnitData(UnitData inputUnit, boolean targetData) {
      
      unit = inputUnit;
      
      if (unit.getLevel() == 0) {
         // Writes the starting star count into the unit object itself, so the stars and evolve
         // costs below read it.
         unit.setStars(UnitStats.getStartingStars(unit.getType()));
      }

      heroTypeIcon.setDrawable(skin.getDrawable(UIHelper.getHeroRoleKey(UnitStats.getRole(unit.getType()))));
      
      // A false return from setData means the display data is not available, so the download
      // overlay is shown.
      if (!heroImage.setData(DisplayDataUtil.getUnitDisplay(unit.getType(), unit.getSkinType()), unit.getType())) {
         missingContentTable.setVisible(true);
      }
      else {
         missingContentTable.setVisible(false);
      }
      
      heroImageContainer.padLeft(getLeftPad(unit.getType())).padRight(getRightPad(unit.getType())).padBottom(getTopPad(unit.getType()));
      
      // Needed because the padding above changes the portrait's layout.
      invalidateHierarchy();

      
      titleLabel.setText(unit.getDisplayName());
      
      if(!lockedHeroes) {
         for (Map.Entry<HeroEquipSlot, ItemType> entry : UnitStats.getGear(unit.getType(), unit.getRarity())) {
            gearSlots.get(entry.getKey()).setItem(entry.getValue(), unit);
         }
      } else {
         for (Map.Entry<HeroEquipSlot, ItemType> entry : UnitStats.getGear(unit.getType(), unit.getRarity())) {
            ItemIcon i = lockedIconSlots.get(entry.getKey());
            ItemType itemType = entry.getValue();
            lockedIconSlots.get(entry.getKey()).setType(entry.getValue());
            // Zero counts are shown for every slot except those mapped to DEFAULT.
            boolean showZeros = itemType != ItemType.DEFAULT;
            i.setShowZeroCount(showZeros);
            i.setItemCount(RPG.app.getYourUser().getItemAmount(itemType));
         }
      }
      
      // The index counts from 1, so a hero with 3 stars gets three full stars and two
      // placeholders.
      int idx = 1;
      for (Image star : stars) {
         Drawable drawable = null;
         if(idx <= unit.getStars()) {
            drawable = skin.getDrawable("base/icons_test/star");
         } else {
            drawable = skin.getDrawable("base/icons_test/star_placeholder");
         }
         star.setDrawable(drawable);
         ++idx;
      }
      
      if(unit.getLevel() == 0) {
         rarityLabel.setText(Strings.LOCKED);
         rarityLabel.getStyle().fontColor = Colors.get("soft_red");
         levelLabel.setText(Strings.LOCKED);
         levelLabel.setColor(Colors.get("soft_red"));
      } else {
         rarityLabel.setText(DisplayStringUtil.getRarityName(unit.getRarity()));
         rarityLabel.getStyle().fontColor = Colors.get(UIHelper.getRarityColor(unit.getRarity()));
         levelLabel.setText(Strings.LEVEL_X.format(unit.getLevel()));
         levelLabel.setColor(Colors.get("white"));
      }
      
      // Skipped by doLevelUpAnimation so that the bar keeps its in-progress animation.
      if (targetData) {  
         xpProgress.setPercent(((float) unit.getEXP()) / UnitStats.getEXPToNextLevel(unit.getLevel()));
         currXPLabel.setText(UIHelper.formatNumber(unit.getEXP()));
         maxXPLabel.setText(UIHelper.formatNumber(UnitStats.getEXPToNextLevel(unit.getLevel())));
      }

      // Recording power and type here means act() does not animate the change. The value is set at
      // once, without a count-up.
      lastUnitPower = unit.getPower();
      lastUnitType = unit.getType();
      powerLabel.setText(Strings.POWER_LABEL);
      powerValueLabel.setIntValue(unit.getPower(), false, 0.0f);
      
      int stoneCount = UnitStats.getEvolveStones(unit.getStars());
      int currStones = yourUser.getItemAmount(UnitStats.getStoneType(unit.getType()));
      
      // Locked heroes show progress toward unlocking rather than toward the next evolve.
      if(lockedHeroes) {
         stoneCount = UnitStats.getUnlockStones(unit.getType());
      }
      
      // -1 marks no further requirement: only the owned count is shown, on a full bar at 40%
      // alpha.
      if (stoneCount == -1) {
         stoneDisplay.setText(UIHelper.formatSignedNumber(currStones));
         stoneProgress.setPercent(1.0f);
         stoneProgress.getColor().a = 0.4f;
      }
      else {
         stoneDisplay.setText(Strings.FRACTION.format(currStones, stoneCount));
         // Owned stones divided by the requirement, for example 30 of 50 gives 0.6.
         stoneProgress.setPercent(((float) yourUser.getItemAmount(UnitStats.getStoneType(unit.getType()))) / stoneCount);
         stoneProgress.getColor().a = 1.0f;
      }
      
      skillTable.doLayout(unit);
      
      // The evolve check below always uses the evolve requirement for the current stars, even for
      // locked heroes.
      currStones = yourUser.getItemAmount(UnitStats.getStoneType(unit.getType()));
      int neededCurrency = UnitStats.getEvolveStones(unit.getStars());
      int neededGold = UnitStats.getEvolveCost(unit.getStars());
      
      if (evolveButton != null && evolveButtonDot != null) {
         
         ButtonColor evolveButtonColor = ButtonColor.BLUE;
         
         if (unit.getLevel() == 0) {
            evolveButtonDot.setVisible(false);
            evolveButton.setText(Strings.LOCKED.toString());
            evolveButtonColor = ButtonColor.GRAY;
         } else if (UnitStats.getEvolveStones(unit.getStars()) < 0) {
            evolveButtonDot.setVisible(false);
            evolveButton.setText(Strings.MAXXED.toString());
            evolveButtonColor = ButtonColor.GRAY;
         } else {
            // The red dot needs both enough stones and enough gold, while the colour depends on
            // stones alone. With stones but not gold, the button is blue and has no dot.
            boolean haveStones = currStones >= neededCurrency;
            boolean haveGold = RPG.app.getYourUser().getResource(ResourceType.GOLD) >= neededGold;
            
            evolveButtonDot.setVisible(haveStones && haveGold);
            evolveButton.setText(Strings.HERO_EVOLVE.toString());
            if (haveStones) {
               evolveButtonColor = ButtonColor.BLUE;
            } else {
               evolveButtonColor = ButtonColor.GRAY;
            }
         }

         // The style is rebuilt on every refresh, so the font suits the language of the text just
         // set.
         evolveButton.setStyle(new DFTextButton.DFTextButtonStyle(
               skin.getDrawable(evolveButtonColor.up),
               skin.getDrawable(evolveButtonColor.down),
               LanguageHelper.modifyFontForLanguage(evolveButton.getText(), Style.Fonts.Klepto).getFontName(), 
               18, WrappedLabel.FontStyle.NORMAL));
      }
      
      getStonesButton(UnitStats.getStoneType(unit.getType()), yourUser, unit.getType());

      boolean canPromoteManually = HeroHelper.canPromoteManually(unit.getType(), yourUser);
      boolean maxed = unit.getRarity().ordinal() >= ContentHelper.getStats().getMaxRarity().ordinal();
      HeroHelper.AutoPromoteData autoPromoteData = HeroHelper.getAutoPromoteData(unit.getType(), RPG.app.getYourUser());

      ButtonColor promoteButtonColor = ButtonColor.GRAY;
      String promoteText = Strings.HERO_PROMOTE.toString();

      boolean showPromoteGlow = false;
      // Priority is maxed (gray, "maxed"), then manual promotion (blue with glow and dot), then
      // auto promotion (blue, no glow). Otherwise the button stays gray.
      if(maxed) {
         promoteButtonColor = ButtonColor.GRAY;
         promoteText = Strings.MAXXED.toString();
      }
      else if(canPromoteManually) {
         promoteButtonColor = ButtonColor.BLUE;
         promoteText = Strings.HERO_PROMOTE.toString();
         showPromoteGlow = true;
      }
      else if(autoPromoteData.canAutoPromote) {
         promoteButtonColor = ButtonColor.BLUE;
         promoteText = Strings.HERO_PROMOTE.toString();
      }

      if (promoteButton != null) {
         promoteButton.setText(promoteText);
         promoteButton.setStyle(new DFTextButton.DFTextButtonStyle(
                  skin.getDrawable(promoteButtonColor.up),
                  skin.getDrawable(promoteButtonColor.down),
                  LanguageHelper.modifyFontForLanguage(promoteButton.getText(), Style.Fonts.Klepto).getFontName(), 18, WrappedLabel.FontStyle.NORMAL));
      }

      if (promoteGlow != null) {
         promoteGlow.setVisible(showPromoteGlow);
      }
      
      if(promoteButtonDot != null) {
         promoteButtonDot.setVisible(showPromoteGlow);
      }

      // A visible stats tab is rebuilt so it shows the refreshed hero.
      if (rightSideState == RightSideState.STATS) {
         heroExtraContainer.setActor(createStatsTable());
      }
      
      updateRightSideRedDots(true);
   }
   
   /**
    * Tab identities stored as user objects on the tab buttons. POWERS corresponds to
    * RightSideState.SKILLS.
    */
   enum HeroSummaryTabType {
      GEAR,
      POWERS,
      STATS
   }
   
   enum RightSideState {
      GEAR,
      SKILLS,
      STATS
   }
   
   /**
    * Read by the wall-clock listener and setUnitData. It is written by tab changes,
    * createRightSide and finishPromote.
    */
   private RightSideState rightSideState;
   
   /**
    * Walks every screen the screen manager holds and refreshes the cards of each
    * HeroManagementScreen, so changes made here show after closing.
    */
   private void updateGearLayout() {
      Iterator<BaseScreen> itr = RPG.app.getScreenManager().getScreens().iterator();
      while (itr.hasNext()) {
         BaseScreen s = itr.next();
         if (s instanceof HeroManagementScreen) {
            ((HeroManagementScreen)s).refreshCards();
         }
      }
   }
   
   /**
    * The gear tab dot mirrors the promote dot but stays hidden while the gear tab is checked. The
    * skills tab dot comes from skillTable.updateRedDots under the same rule.
    */
   private void updateRightSideRedDots(boolean checkSkillUpgradePossibility) {
      if (promoteButtonDot != null) {
         Button gearTabButton = rightSideTabButtons.get(HeroSummaryTabType.GEAR);
         boolean showDot = (promoteButtonDot.isVisible() && gearTabButton != null && !gearTabButton.isChecked());
         Image gearTabDot = rightSideTabButtonDots.get(HeroSummaryTabType.GEAR);
         if (gearTabDot != null) {
            gearTabDot.setVisible(showDot);
         }
      }
      
      if (skillTable != null) {
         boolean showDot = skillTable.updateRedDots();
         // validate() lays out the scroll pane first, so the scroll limits are current. A Y
         // percent of 1 scrolls to the bottom of the skill list.
         if (showDot && checkSkillUpgradePossibility && skillScroll != null) {
            skillScroll.validate();
            skillScroll.setScrollPercentY(1.0f);
         }
         
         Button powersTabButton = rightSideTabButtons.get(HeroSummaryTabType.POWERS);
         showDot = showDot && powersTabButton != null && !powersTabButton.isChecked();
         Image powersTabDot = rightSideTabButtonDots.get(HeroSummaryTabType.POWERS);
         if (powersTabDot != null) {
            powersTabDot.setVisible(showDot);
         }
      }
   }
   
   /**
    * Runs every frame: greys the XP plus button when no XP items remain, moves promotion slot
    * views, animates power changes and fires a pending level-up effect.
    */
   @Override
   public void act(float delta) {
      super.act(delta);

      if (yourUser.getItemAmount(ItemType.EXP_DECANTER) + yourUser.getItemAmount(ItemType.EXP_FLASK) + yourUser.getItemAmount(ItemType.EXP_PHILTER) + yourUser.getItemAmount(ItemType.EXP_VIAL) <= 0) {
         addXPButton.changeButton(skin.getDrawable("common/common/icon_grey_plus2"));
      }
      
      // update hexagon slots
      if (hexagonActor != null && promoteItemViews.size() > 0) {
         // Only the first six views follow the hexagon points. Each is centred on its point and
         // covers promoteLerp * delta of the remaining distance per frame. For example, a factor
         // of 2 at 60 fps covers about 3.3% each frame.
         for (int i = 0; i < 6; i++) {
            if (i < promoteItemViews.size()) {
               Actor v = promoteItemViews.get(i);
               Vector2 newPoint = hexagonActor.getHexagonPoint(i);
               newPoint.x = newPoint.x - v.getWidth() / 2;
               newPoint.y = newPoint.y - v.getHeight() / 2;
               v.setX(MathUtils.lerp(v.getX(), newPoint.x, promoteLerp * delta));
               v.setY(MathUtils.lerp(v.getY(), newPoint.y, promoteLerp * delta));
            }
         }
      }
      
      if (powerLabel != null && powerValueLabel != null) {
         // These branches see only changes that setUnitData has not already recorded. A type
         // change sets the value with no animation time, and a power change on the same hero
         // counts over one second.
         if(lastUnitType != unit.getType()) {
            lastUnitPower = unit.getPower();
            lastUnitType = unit.getType();
            powerLabel.setText(Strings.POWER_LABEL);
            powerValueLabel.setIntValue(unit.getPower(), lastUnitPower >= 0, 0.0f);
         }
         else if(lastUnitPower != unit.getPower()) {
            powerLabel.setText(Strings.POWER_LABEL);
            powerValueLabel.setIntValue(unit.getPower(), lastUnitPower >= 0, 1f);
            lastUnitPower = unit.getPower();
         }
      }
      
      // Waits until 150 ms have passed since the last request, so a run of level-ups from several
      // XP items plays one effect.
      if (levelUpAnimationRequestTime > 0 && System.currentTimeMillis() - levelUpAnimationRequestTime > 150) {
         levelUpAnimationRequestTime = 0;
         doLevelUpAnimation();
      }
   }
   
   @Override
   protected boolean animateClosed() {
      return animateClosed;
   }

   @Override
   protected boolean animateOpen() {
      return animateOpen;
   }

   public UnitData getHeroData() {
      return unit;
   }
   
   /**
    * Clears any promotion overlay before closing. It refreshes hero management cards 0.5 s later
    * through the tween manager.
    */
   @Override
   public void hide() {
      heroImage.setHandleDispose(true);
      clearPromoteAnimation();
      super.hide();
      
      // refresh the hero management cards after a short delay
      Tween updateAfterAnim = Tween.call(new TweenCallback() {
         @Override
         public void onEvent(int type, BaseTween<?> source) {
            updateGearLayout();
         }}).delay(0.5f);
      RPG.app.getTweenManager().add(updateAfterAnim);
   }

   public boolean isPromotionAnimationInProgress() {
      return promotionAnimationInProgress;
   }

   /**
    * While the promotion overlay has children, back only clears the animation; otherwise it closes
    * the window.
    */
   @Override
   public void onBackButtonPressed() {
      if (promoteAnimStack != null && promoteAnimStack.getChildren().size > 0) {
         clearPromoteAnimation();
      } else {
         hide();
      }
   }

   /**
    * Returns this so it can be chained with show(), as the chat button's reopen path does.
    */
   public HeroSummaryWindow setAnimateOpen(boolean animateOpen) {
      this.animateOpen = animateOpen;
      return this;
   }

   /**
    * Enables the wall-clock ticks that the constructor's tick listener uses to refresh skill dots.
    */
   @Override
   protected boolean shouldGenerateWallClockTicks() {
      return true;
   }

   /**
    * Public refresh that keeps the current hero and refreshes the XP display too.
    */
   public void updateData() {
      setUnitData(unit);
   }
   
   @Override
   public void updateForTutorial() {
      super.updateForTutorial();
      // The tutorial flag hides both arrows so the user cannot switch heroes during that step.
      boolean hideArrows = TutorialHelper.isFlagSet(TutorialFlag.HERO_SUMMARY_WINDOW_HIDE_LEFT_AND_RIGHT_ARROWS);
      leftArrow.setVisible(!hideArrows);
      rightArrow.setVisible(!hideArrows);
   }
}
