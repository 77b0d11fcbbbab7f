/*
 * Shows the player's heroes in a bordered panel that scrolls vertically, so the player can pick
 * them for a lineup, and passes each hero tap to a HeroClickListener. The constructor sorts the
 * hero array in place and lays it out once. Trait modes get two heroes per row, each with a list
 * of its traits. Other modes get a grid of heroesPerRow columns that may carry guild-war modifier
 * icons under each hero. Both layouts keep one UnitView per UnitType in viewMap, which the public
 * setters use later to darken, glow, mark or shield heroes.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.IScreenRecording;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.data.war.TagColor;
import com.prirevik.rpg.game.data.war.WarModifierData;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.HeaderStyle;
import com.prirevik.rpg.ui.widgets.HeroSortInfoBox;
import com.prirevik.rpg.ui.widgets.TintedBorder;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class HeroListView extends TintedBorder {
    /**
     * Edge length of each war modifier icon cell; a hero view in the war layout is shrunk by this
     * amount so the view plus its icon row fits in unitHeight.
     */
    public static final float WAR_TRAIT_SIZE = UIHelper.dp(15);

    /**
     * Read only while a layout is built: when true, each new view hides its used icon, so changing
     * it takes effect on the next layout, for example after a sort.
     */
    private boolean disableUsed;
    /**
     * Together with bossType, decides which hero tags the trait layout lists and whether each
     * counts as good; phase 0 against the evil wizard switches to the missing-damage-type check.
     */
    protected int bossPhase;
    private float unitWidth;
    private float unitHeight;
    private int heroesPerRow;
    private GameMode mode;
    /**
     * Only checked by the coliseum info icon, whose help window opens only after setArenaInfo has
     * supplied a non-null value.
     */
    private ArenaInfo arenaInfo;
    protected UnitType bossType;
    /**
     * Rebuilt by both layout methods; it is placed in the scroll content only when the hero array
     * was non-empty at construction.
     */
    private Table heroes;
    private Table rightSide;
    private HeroClickListener heroListener;
    private Array<UnitData> availableHeroes;
    private RPGSkin skin;
    private HeroLineupType lineupType;
    /**
     * Entries are replaced, not cleared, on each layout, so a later hero of the same type replaces
     * an earlier one and a re-layout points the entries at the newly built views.
     */
    private Map<UnitType, UnitView> viewMap = new HashMap<>();
    /**
     * Shared by every view; turns a view tap into onHeroClicked with that view's unit data, and
     * does nothing if no listener was given.
     */
    private UnitView.UnitViewListener viewListener = new UnitView.UnitViewListener() {
       @Override
       public void unitViewClicked(UnitView view) {
          if (heroListener != null) {
             heroListener.onHeroClicked(view, view.getUnitData());
          }
       }
    };

    public HeroListView(RPGSkin skin, Array<UnitData> availableHeroes, HeroClickListener listener, GameMode mode, HeroLineupType lineupType, float unitWidth, float unitHeight, int heroesPerRow, UnitType bossType, int bossPhase, boolean disableUsed, boolean enableRecording) {
        super(skin, Strings.CHOOSE_YOUR_HEROES.toString(), UIHelper.getBorderColor(mode), HeaderStyle.NORMAL);
        this.heroListener = listener;
        this.mode = mode;
        this.availableHeroes = availableHeroes;
        this.skin = skin;
        this.unitHeight = unitHeight;
        this.unitWidth = unitWidth;
        this.heroesPerRow = heroesPerRow;
        this.bossPhase = bossPhase;
        this.bossType = bossType;
        this.disableUsed = disableUsed;
        this.lineupType = lineupType;

        // Sorts the caller's array in place, so getAvailableHeroes returns it in display order.
        availableHeroes.sort(Comparators.USER_HERO_SORT);

        if (mode == GameMode.COLISEUM) {
            Image infoIcon = new Image(skin.getDrawable("base/buttons/info"), Scaling.fit);
            infoStack.add(infoIcon);
            infoStack.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    if (arenaInfo != null) {
                        HowToPlayWindow w = new HowToPlayWindow(HowToPlayDeckType.COLISEUM);
                        w.show();
                    }
                }
            });
        }

        heroes = new Table();
        // Trait modes get two heroes per striped row with tag lists; all other modes get the plain
        // or war-modifier grid.
        if (DifficultyModeHelper.usesTraits(mode)) {
            layoutTraitHeroes();
        } else {
            layoutNormalOrWarHeroes();
        }

        Table content = new Table();
        content.add().height(UIHelper.dp(15));
        content.row();
        // Emptiness is checked once, here: with no heroes the messages replace the grid, and the
        // dragons-only challenge adds a line naming that requirement.
        if (availableHeroes.size == 0) {
            content.add(Styles.createWrappedLabel(Strings.NONE_OF_YOUR_HEROES_MEET_REQUIREMENT, Style.Fonts.Klepto_Shadow, 16, "soft_orange", 1)).expandX().fillX();
            content.row();
            if (mode == GameMode.CHALLENGES_ONLY_DRAGONS) {
                content.add(Styles.createWrappedLabel(Strings.REQUIREMENT_DRAGONS_ONLY, Style.Fonts.Klepto_Shadow, 16, "white", 1)).expandX().fillX().padTop(UIHelper.dp(5));
                content.row();
            }
            content.add(Styles.createWrappedLabel(Strings.SUMMON_MORE_HEROES_TO_FIGHT, Style.Fonts.Klepto_Shadow, 16, "white", 1)).expandX().fillX().padTop(UIHelper.dp(5));
        } else {
            content.add(heroes).expand().fill();
        }
        
        content.row();
        content.add().height(UIHelper.dp(15));

        rightSide = new Table();

        // Horizontal scrolling is off, so heroes scroll vertically while rightSide stays fixed
        // beside the pane.
        ScrollPane scrollPane = new ScrollPane(content);
        scrollPane.setScrollingDisabled(true, false);

        customScrollContent.add(scrollPane).expand().fill();
        customScrollContent.add(rightSide).expandY().fillY();

        // Re-sorting rebuilds every UnitView, so the listener gets the refreshed viewMap to
        // reapply team glows, checkmarks and other state the old views held.
        Runnable sortRunnable = new Runnable() {
             @Override
             public void run() {
                availableHeroes.sort(Comparators.USER_HERO_SORT);
                if (DifficultyModeHelper.usesTraits(mode)) {
                    layoutTraitHeroes();
                } else {
                    layoutNormalOrWarHeroes();
                }
                if (heroListener != null) {
                    heroListener.onSortUpdated(viewMap);
                }
             }
          };
        noPaddingContent.add(new HeroSortInfoBox(skin, 0.4F, sortRunnable)).expand().top().left().padTop(UIHelper.dp(12)).padLeft(UIHelper.dp(18));
        IScreenRecording recording = RPG.app.getScreenRecording();
        // The record toggle is built only when the platform offers screen recording and
        // enableRecording is false.
        if (recording != null && recording.isAvailable() && !enableRecording) {
	        // Two buttons share one Stack and swap visibility: the gray one turns recording on,
	        // and the red one shows that it is on and turns it off; the app flag holds the state
	        // both reflect.
	        final DFTextButton recordButton = Styles.createTextButton(skin, Strings.RECORD_VIDEO, 14, ButtonColor.GRAY);
	        Image recordIcon = new Image(skin.getDrawable("common/common/icon_record"), Scaling.fit);
	        recordButton.setLabelLeftPadding(UIHelper.dp(10));
	        Table recordOverlay = new Table();
	        recordOverlay.setFillParent(true);
	        recordOverlay.add(recordIcon).size(UIHelper.dp(35)).expand().left().padLeft(UIHelper.dp(-5)).padBottom(UIHelper.dp(2));
	        recordButton.addActor(recordOverlay);
	        
	        final DFTextButton recordingButton = Styles.createTextButton(skin, Strings.WILL_RECORD_VIDEO, 14, ButtonColor.RED);
	        recordingButton.setLabelLeftPadding(UIHelper.dp(10));
	        Image recordingIcon = new Image(skin.getDrawable("common/common/icon_record"), Scaling.fit);
	        Table recordingOverlay = new Table();
	        recordingOverlay.setFillParent(true);
	        recordingOverlay.add(recordingIcon).size(UIHelper.dp(35)).expand().padLeft(UIHelper.dp(-5)).left().padBottom(UIHelper.dp(2));
	        recordingButton.addActor(recordingOverlay);
	        
	        // Starts the red button visible when the app already has recording switched on.
	        recordingButton.setVisible(RPG.app.recordCombatVideo());
	        
	        recordButton.addListener(new ChangeListener() {
	           @Override
	           public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	        	   recordButton.setVisible(false);
	        	   recordingButton.setVisible(true);
	        	   RPG.app.setRecordCombatVideo(true);
	           }
	        });
	        
	        recordingButton.addListener(new ChangeListener() {
		           @Override
		           public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		        	   recordButton.setVisible(true);
		        	   recordingButton.setVisible(false);
		        	   RPG.app.setRecordCombatVideo(false);
		           }
		        });
	        
	        Stack stack = new Stack();
	        stack.add(recordButton);
	        stack.add(recordingButton);
	        Table realRecordButtonWrapper = new Table();
	        // Transform must be on for setScale to affect drawing; the origin is the stack's
	        // centre, so the 0.8 scale shrinks the buttons about their middle.
	        realRecordButtonWrapper.setTransform(true);
	        realRecordButtonWrapper.setOrigin(stack.getPrefWidth() / 2, stack.getPrefHeight() / 2);
	        realRecordButtonWrapper.add(stack);
	        realRecordButtonWrapper.setScale(0.8F);
	        // Negative top and right padding push the scaled toggle into the panel's top-right
	        // corner.
	        noPaddingContent.add(realRecordButtonWrapper).expand().top().right().padTop(UIHelper.dp(-15)).padRight(UIHelper.dp(-10));
        }
    }

    /**
     * Each call adds another column whose cell stretches to the panel's height.
     */
    public void addRightSideContent(Actor actor) {
       rightSide.add(actor).expandY().fillY();
    }

    public Array<UnitData> getAvailableHeroes() {
        return availableHeroes;
    }

    public void setArenaInfo(ArenaInfo arenaInfo) {
        this.arenaInfo = arenaInfo;
    }

    /**
     * Odd row numbers get a 30 percent black backdrop, so rows 1, 3 and 5 are dark and even rows
     * are plain, which gives alternating stripes.
     */
    private void addHeroRowTable(int rowCount, Table rowTable, Table table) {
        // Add a Stack wrapper with a dark background if the row count is odd
        if (rowCount % 2 == 1) {
            Stack stack = new Stack();
            stack.add(Styles.colorImage(skin, 0, 0, 0, 0.3f, false));
            stack.add(rowTable);
            table.add(stack).expandX().fillX();
        } else {
            table.add(rowTable).expandX().fillX();
        }
    }
    
    /**
     * Lays out two heroes per row regardless of heroesPerRow, each as a UnitView followed by its
     * trait list; clearChildren discards the previous views.
     */
    private void layoutTraitHeroes() {
        heroes.clearChildren();
        heroes.defaults().pad(0).uniformX();

        Table currentRow = new Table();
        int rowCount = 0;

        for (UnitData data : availableHeroes) {
           UnitView view = new UnitView(skin, UnitViewStyle.getHeroChooserModeStyle(mode));
           view.setPressAnimationEnabled(true);
           view.setUnitData(data, mode);
           view.setListener(viewListener);
           // The suffix is the number of actors already in heroes, which in this layout are the
           // finished row tables rather than hero views.
           view.setName(UIComponentName.HERO_LIST_VIEW_HERO.name() + heroes.getChildren().size);
           if (disableUsed) {
              view.setUsedIconVisible(false);
           }
           // Desaturate heroes that do not meet the level requirement for expedition mode
           if (mode == GameMode.EXPEDITION && data.getLevel() < 20) {
              view.setDesaturated(true);
              view.setLevelLabelColor(com.badlogic.gdx.graphics.Colors.get("soft_red"));
           }
           viewMap.put(data.getType(), view);

           // Display traits if applicable
           boolean anyTraitsDisplayed = false;
           Table traitTable = new Table();
           // Against phase 0 of the evil wizard, the list shows damage types the hero lacks: a
           // hero with neither the bashing nor the piercing tag gets both warnings, and one with
           // both tags gets none and falls through to the no-tags label.
           if (bossType == UnitType.NPC_EVIL_WIZARD && bossPhase == 0) {
              Collection tags = UnitStats.getHeroAndSkillTags(data);
              if (!tags.contains(HeroTag.BASHING)) {
                 anyTraitsDisplayed = true;
                 Actor icon = UIHelper.getHeroTagColored(skin, HeroTag.BASHING, true, false);
                 Label tagLabel = Styles.createWrappedLabel(Strings.HERO_TAG_NO_BASHING_DAMAGE, Style.Fonts.Klepto_Shadow, 12, "soft_orange", 8);
                 // The icon is sized from the label's line height, so a label 16 pixels tall gives
                 // a 20 pixel icon.
                 traitTable.add(icon).size(tagLabel.getPrefHeight() * 1.25F).pad(UIHelper.dp(2));
                 traitTable.add(tagLabel).expandX().fillX().padLeft(UIHelper.dp(3));
                 traitTable.row();
              }
              if (!tags.contains(HeroTag.PIERCING)) {
                 anyTraitsDisplayed = true;
                 Actor icon = UIHelper.getHeroTagColored(skin, HeroTag.PIERCING, true, false);
                 Label tagLabel = Styles.createWrappedLabel(Strings.HERO_TAG_NO_PIERCING_DAMAGE, Style.Fonts.Klepto_Shadow, 12, "soft_orange", 8);
                 traitTable.add(icon).size(tagLabel.getPrefHeight() * 1.25F).pad(UIHelper.dp(2));
                 traitTable.add(tagLabel).expandX().fillX().padLeft(UIHelper.dp(3));
                 traitTable.row();
              }
           } else {
              // Otherwise only the tags DifficultyModeHelper marks as relevant for this mode and
              // boss are shown, each icon coloured by whether that tag is good here.
              Collection<HeroTag> tags = (Collection<HeroTag>) (Collection) UnitStats.getHeroAndSkillTags(data);
              for (HeroTag tag : tags) {
                 if (DifficultyModeHelper.isTagRelevant(tag, mode, bossType, bossPhase)) {
                    anyTraitsDisplayed = true;
                    boolean isGood = DifficultyModeHelper.isTagGood(tag, mode, bossType, bossPhase);
                    Actor icon = UIHelper.getHeroTagColored(skin, tag, isGood, false);
                    
                    Label tagLabel = Styles.createWrappedLabel(DisplayStringUtil.getHeroTagName(tag), Style.Fonts.Klepto_Shadow, 12, "soft_orange", 8);
                    traitTable.add(icon).size(tagLabel.getPrefHeight() * 1.25F).pad(UIHelper.dp(2));

                    traitTable.add(tagLabel).expandX().fillX().padLeft(UIHelper.dp(3));
                    traitTable.row();
                 }
              }
           }
           // A hero with nothing to show gets a gray no-tags label so its cell is not blank.
           if (!anyTraitsDisplayed) {
              traitTable.add(Styles.createLabel(Strings.NO_TAGS, Style.Fonts.Klepto_Shadow, 12, "gray")).expandX().left().padLeft(UIHelper.dp(3));
              traitTable.row();
           }
           // The trailing expanding cell takes up the remaining height, which keeps the listed
           // tags at the top.
           traitTable.add().colspan(2).expand();

           // Add the view and traitTable to currentRow
           currentRow.add(view).width(unitWidth).height(unitHeight);
           // The trait list is pushed down by 10 percent of unitHeight and pulled left over the
           // view by 10 percent of unitWidth; with unitWidth 100 that is a left pad of -10.
           float xPadding = unitHeight * 0.1f;
           float xOffset = unitWidth * -0.1f;
           // The negative right pad equals the trait table's preferred width and removes that
           // width from the row's preferred size, so long tag labels do not widen the row.
           currentRow.add(traitTable).expand().fill().padTop(xPadding).padLeft(xOffset).padRight(-traitTable.getPrefWidth());

           // When row is filled, add the currentRow to heroes
           if (currentRow.getChildren().size/2 % 2 == 0) {
               heroes.row();
               rowCount++;
               addHeroRowTable(rowCount, currentRow, heroes);
               currentRow = new Table();
           }
        }
        // The last row is always appended: with 3 heroes it holds the third hero as row 2, but
        // with an even count it is an empty table that forms a final stripe.
        heroes.row();
        addHeroRowTable(++rowCount, currentRow, heroes);
    }
    
    /**
     * Builds a grid that breaks after every heroesPerRow heroes, adding war modifier icons under
     * each hero when a modifier set applies.
     */
    private void layoutNormalOrWarHeroes() {
        heroes.clearChildren();
        heroes.defaults().pad(0).uniformX();

        Array<WarModifierData> warModifiers = null;

        // At expedition difficulty 3 or higher, the modifiers come from that expedition week's
        // set; otherwise attack and defense lineups use the current war's set. In any other case,
        // or when there is no war info, warModifiers stays null and plain views are used.
        if (mode == GameMode.EXPEDITION && RPG.app.getExpeditionData().difficulty >= 3) {
           warModifiers = GuildWarStats.getWarModifiers(GuildWarStats.getWarModifierSet(RPG.app.getExpeditionWarWeek()));
        }
        else if (lineupType == HeroLineupType.GUILD_WAR_ATTACK || WarHelper.WAR_DEFENSE_LINEUPS.contains(lineupType)) {
            WarInfo warInfo = RPG.app.getWarInfo();
            if (warInfo != null) {
               warModifiers = GuildWarStats.getWarModifiers(GuildWarStats.getWarModifierSet(warInfo.warID));
            }
        }

        for (UnitData data : availableHeroes) {
            UnitView view = new UnitView(skin, UnitViewStyle.getHeroChooserModeStyle(mode));
            view.setPressAnimationEnabled(true);
            view.setUnitData(data, mode);
            view.setListener(viewListener);
            view.setName(UIComponentName.HERO_LIST_VIEW_HERO.name() + heroes.getChildren().size);
            if (disableUsed) {
               view.setUsedIconVisible(false);
            }
            // Desaturate heroes that do not meet the level requirement for expedition mode
            if (mode == GameMode.EXPEDITION && data.getLevel() < 20) {
               view.setDesaturated(true);
               view.setLevelLabelColor(com.badlogic.gdx.graphics.Colors.get("soft_red"));
            }
            viewMap.put(data.getType(), view);
            
            if (warModifiers != null) {
            	// Display guild war trait modifiers
            	// Outer table for main UnitView + entire trait requirement box
            	// Inner table for the grid of trait icons
            	Table traitTableWrapper = new Table();
	            Table guildTraitTable = new Table();
	            // Every third modifier index starts a new icon row, counting skipped white
	            // modifiers too: with modifiers white, green, green, green, the first row holds
	            // two cells and the second holds one.
	            for (int m = 0; m < warModifiers.size; m++) {
	               WarModifierData modifier = warModifiers.get(m);
	               if (m%3 == 0) {
	                  guildTraitTable.row();
	               }
	               TagColor color = TagColor.WHITE;
	               boolean isGold = false;
	               boolean inverted = false;
	               // Defense lineups check the defender colour with matchesTag argument 2; all
	               // other lineups check the attacker colour with argument 1.
	               if (WarHelper.WAR_DEFENSE_LINEUPS.contains(lineupType)) {
	                  // Check the hero against the modifier's defender color
	                  switch(modifier.getDefenderColor()) {
	                     case WHITE:
	                        // A white modifier adds no cell at all for this hero.
	                        continue;
	                     case GREEN:
	                        if (modifier.matchesTag(data, 2)) {
	                           color = TagColor.GREEN;
	                        }
	                        break;
	                     case RED:
	                        // Red tag matching is inverted (having the tag is bad)
	                        if (!modifier.matchesTag(data, 2)) {
	                           color = TagColor.GREEN;
	                           inverted = true; 
	                        }
	                        break;
	                     default:
	                        break;
	                  }
	               } else {
	                  // Check the hero against the modifier's attacker color
	                  switch(modifier.getAttackerColor()) {
	                     case WHITE:
	                        continue;
	                     case GREEN:
	                        if (modifier.matchesTag(data, 1)) {
	                           color = TagColor.GREEN;
	                        }
	                        break;
	                     case RED:
	                        // Red tag matching is inverted (having the tag is bad)
	                        if (!modifier.matchesTag(data, 1)) {
	                           color = TagColor.GREEN;
	                           inverted = true;
	                        }
	                        break;
	                     default:
	                        break;
	                  }
	               }
	               // Only a green result gets an icon; a green modifier without a match, or a red
	               // one with a match, leaves an empty cell of the same size so the icons stay
	               // aligned in columns.
	               if (color == TagColor.GREEN) {
	                  Actor traitImage = UIHelper.getHeroTagColored(skin, modifier.getIconTag(), color, isGold, inverted);
	                  guildTraitTable.add(traitImage).size(WAR_TRAIT_SIZE).padLeft(UIHelper.dp(1)).padRight(UIHelper.dp(1));
	               } else {
	                  guildTraitTable.add().size(WAR_TRAIT_SIZE).padLeft(UIHelper.dp(1)).padRight(UIHelper.dp(1));
	               }
	            }
	           
	            // add guild tag table to heroes table
	            traitTableWrapper.add(view).width(unitWidth).height(unitHeight - WAR_TRAIT_SIZE);
	            traitTableWrapper.row();
	            traitTableWrapper.add(guildTraitTable).padTop(unitHeight * -0.02F);
	            heroes.add(traitTableWrapper).width(unitWidth).minHeight(unitHeight);
            } else {
            	// add without guild war trait table
               heroes.add(view).width(unitWidth).height(unitHeight);
            }
            // Form rows of heroes
            if (heroes.getChildren().size % heroesPerRow == 0) {
               heroes.row();
            }
        }
        // Add empty cells, if enough spots are not yet filled to allow a row to form
        if (heroes.getChildren().size < heroesPerRow) {
            int heroesToAdd = heroesPerRow - heroes.getChildren().size;
            for (int i = 0; i < heroesToAdd; ++i) {
               heroes.add();
            }
        }
        
        // Finish the last row and add a filler cell spanning a full row
        heroes.row();
        // The expanding filler spans every column and takes the leftover space, which keeps the
        // grid at the top.
        heroes.add().expand().colspan(heroesPerRow);
    }

    public void setDisableUsed(boolean disableUsed) {
       this.disableUsed = disableUsed;
    }

    /**
     * Gives the view of this type the team's glow at full alpha and removes its darkening; types
     * without a view are ignored.
     */
    public void setTypeTeamIndex(UnitType type, int selectedTeamIndex) {
       if (viewMap.containsKey(type)) {
          viewMap.get(type).setTeamGlow(selectedTeamIndex);
          viewMap.get(type).setDarknessLevel(0);
          viewMap.get(type).setTeamGlowAlpha(1.0f);
       }
    }
    
    /**
     * Views on a team other than the selected one are darkened to level 2; views on no team (index
     * -1) or on the selected team are reset to level 0.
     */
    public void setSelectedTeamIndex(int selectedTeamIndex) {
       for (Map.Entry<UnitType, UnitView> entry : viewMap.entrySet()) {
          if (entry.getValue().getTeamIndex() != -1 && entry.getValue().getTeamIndex() != selectedTeamIndex) {
             entry.getValue().setDarknessLevel(2);
             entry.getValue().setTeamGlowAlpha(1.0f);
          } else {
             entry.getValue().setDarknessLevel(0);
             entry.getValue().setTeamGlowAlpha(1.0f);
          }
       }
    }

    public void setUsedIconVisible(UnitType type, boolean visible) {
       if (viewMap.containsKey(type)) {
          viewMap.get(type).setUsedIconVisible(visible);
       }
    }

    /**
     * Looks the view up by the hero's type, so the shield goes to whichever view currently holds
     * that type.
     */
    public void setWarShield(UnitData data, int warShield) {
       if (viewMap.containsKey(data.getType())) {
          viewMap.get(data.getType()).setWarShield(warShield);
       }
    }

    /**
     * Clicks arrive through the shared view listener, and sort updates arrive after every
     * re-layout triggered by the sort control.
     */
    public interface HeroClickListener {
       void onHeroClicked(UnitView view, UnitData unitData);
       void onSortUpdated(Map<UnitType, UnitView> heroMap);
    }

    /**
     * Darkens the view of this hero's type when disabled; the checkmark shows only if that view's
     * unit data equals the given data, so a different hero of the same type never shows it.
     */
    public void setTypeDisabled(UnitData unitData, boolean disabled, boolean showCheckmark) {
       if (viewMap.containsKey(unitData.getType())) {
          UnitView view = viewMap.get(unitData.getType());
          view.setDarknessLevel(disabled ? 2 : 0);
          if (!viewMap.get(unitData.getType()).getUnitData().equals(unitData)) {
             viewMap.get(unitData.getType()).setCheckmarkVisible(false);
          } else {
             viewMap.get(unitData.getType()).setCheckmarkVisible(showCheckmark);
          }
       }
    }
}
