/*
 * Shows one hero's portrait, name, level and XP bar, with a plus button that spends an experience
 * item on that hero. Holding the button repeats the spend at a fixed interval. Each successful
 * result calls experienceAdded, which animates the bar and notifies an optional outside listener.
 * The nested UnitExpView plays a sprite effect on every successful use and a floating level-up
 * label on each bar overflow reset. setUnitData must run before the button is pressed, because the
 * click handler reads unitData and itemType.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.RotationType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.HoldToRepeatClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.animations.UISpriteAnimation;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.ProgressBarView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.ui.widgets.custom.WrapAroundProgressBar;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;

public class HeroExpCard extends WidgetGroup {

    /**
     * The item spent by the plus button, set together with unitData.
     */
    private ItemType itemType;
    private UnitData unitData;
    private UnitExpView unitDisplay;
    private Label heroName, levelLabel;
    private BackgroundImage background;
    private WrapAroundProgressBar xpProgress;
	private Table infoTable;
	private AddExperienceButton.AddExperienceListener listener;

	/**
	 * Fractions of the card covered by the background; with .95 of the width, the background
	 * starts at 5% of the card width from the left.
	 */
	private float bgHorizontalPercent = .95f, bgVerticalPercent = .9f;

	public HeroExpCard(RPGSkin skin) {
        this.unitDisplay = new UnitExpView(skin);
        this.heroName = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        this.levelLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, "white");
        this.background = new BackgroundImage(skin.getDrawable("base/textures/list_panel_smalll"));
        addActor(background);
        
        xpProgress = new WrapAroundProgressBar(skin, "progress_experience");
        xpProgress.setMaxAnimationTime(.08f);
        xpProgress.setProgressBarViewListener(new ProgressBarView.ProgressBarViewListener() {
            @Override
            public void onOverflowReset() {
                // Each overflow reset of the bar adds one floating level-up label.
                unitDisplay.playLevelUpEffect();
            }
        });

		Button addButton = new RPGButton(skin.getDrawable("common/common/icon_blue_plus"));
        addButton.addListener(new ExperienceRepeatClickListener((Button)addButton) {
	        // The anonymous listener keeps one ActionListener and the user captured when the card
	        // is built, and reuses them for every repeat.
	        private ActionListener actionListener;
	        private User yourUser = RPG.app.getYourUser();
	        {
	            actionListener = new ActionListener () {
	                @Override
	                @SuppressWarnings("unchecked")
	                public void onResult(boolean success, Object result) {
	                    if (success) {
	                        // The first value is passed to experienceAdded as the old level and
	                        // the second as the old XP, so the card can compare them with the
	                        // updated unitData.
	                        Pair<Integer, Integer> info = (Pair<Integer, Integer>)result;
	                        experienceAdded(info.getFirst().intValue(), info.getSecond().intValue());
	                        unitDisplay.playEffects();
	                    }
	                }
	            };
	        }

			@Override
			protected boolean doEvent(Button button, int pointer, int buttonCode) {
	            // With no items left it shows an error and returns false, without sending a
	            // request.
	            if (yourUser.getItemAmount(itemType) == 0) {
	                RPG.app.getScreenManager().getScreen().showErrorNotif(ClientErrorCode.DONT_HAVE_ITEM);
	            } else {
	                // Level and XP are captured before the call, so the return value reports only
	                // whether unitData changed during useExpPotion itself.
	                int level = unitData.getLevel();
	                int xp = unitData.getEXP();
	                ClientActionHelper.useExpPotion(unitData, itemType, actionListener);
                    TutorialTransitionEvent.fireButtonPress(button);
	                return level != unitData.getLevel() || xp != unitData.getEXP();
	            }
	            return false;
			}

	        @Override
	        protected void startEvent(Button button) {
	        }

	        @Override
	        protected void endEvent(Button button, int buttonCode) {
	            // When the hold ends with the stock at zero, a message naming the item is shown.
	            if (yourUser.getItemAmount(itemType) == 0) {
	                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.OUT_OF_POTION.format(DisplayStringUtil.getItemString(itemType)));
	            }
			}
		});
		// The name lets the tutorial system find this button.
		addButton.setName(UIComponentName.HERO_SUMMARY_EXP_PLUS_BUTTON.name());

		Stack xpStack = new Stack();
		xpStack.add(xpProgress);

		Image xpIcon = new Image(skin.getDrawable("common/common/icon_xp"));

		Table xpLayout = new Table();
		xpLayout.add(xpIcon).size(UIHelper.dp(25));
		// The negative side padding makes the bar overlap the icon and the plus button by 2dp on
		// each side.
		xpLayout.add(xpStack).expandY().fillY().padTop(UIHelper.dp(8)).padBottom(UIHelper.dp(8)).padLeft(UIHelper.dp(-2)).padRight(UIHelper.dp(-2)).expandX().fillX();
		xpLayout.add(addButton).size(UIHelper.dp(30));

		// Moves the bar to the back of xpLayout, so the icon and the button draw over the
		// overlapping ends.
		xpStack.toBack();

        infoTable = new Table();
        infoTable.defaults().left().expandX();
        infoTable.add(heroName).top().left();
        infoTable.row();
        infoTable.add(levelLabel).left();
        infoTable.row();
        infoTable.add(xpLayout).left().expandX().fillX().padRight(UIHelper.dp(4));

        addActor(infoTable);
        addActor(unitDisplay);
    }

    /**
     * When playAnim is true, the bar is set straight to EXP over the EXP needed for the current
     * level; for example, 30 of 120 gives 0.25. When false, the bar is left alone for
     * experienceAdded to animate.
     */
    private void setUnitData(UnitData unitData, ItemType itemType, boolean playAnim) {
        this.unitData = unitData;
        this.itemType = itemType;
        heroName.setText(unitData.getDisplayName());
        unitDisplay.setUnitData(unitData, null);

        if (playAnim) {
            xpProgress.setPercent((float)unitData.getEXP() / UnitStats.getEXPToNextLevel(unitData.getLevel()));
        }

        levelLabel.setText(Strings.LEVEL_X.format(unitData.getLevel()));
        invalidate();
    }
    
    public void experienceAdded(int oldLevel, int oldXp) {
        // For each level gained the bar animates to full and wraps; for example, going from level
        // 3 to level 5 gives two full fills, then an animation to the new fraction. A zero or
        // negative difference skips the loop.
        int difference = unitData.getLevel() - oldLevel;
        for (int x = 0; x < difference; x++) {
            xpProgress.animatePercent(1);
            xpProgress.addWrap();
        }

        levelLabel.setText(Strings.LEVEL_X.format(unitData.getLevel()));
        xpProgress.animatePercent((float)unitData.getEXP() / UnitStats.getEXPToNextLevel(unitData.getLevel()));

        // After a level gain the name and portrait are refreshed with playAnim false, so the
        // running bar animation is not overwritten.
        if (unitData.getLevel() > oldLevel) {
            this.setUnitData(unitData, itemType, false);
        }

        if (listener != null) {
        	listener.experienceAdded(oldLevel, oldXp);
        }
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.ph(35);
    }
    
    @Override
    public float getPrefWidth() {
        return UIHelper.pw(35);
    }
    
    public UnitData getUnitData() {
        return unitData;
    }

    @Override
    public void layout() {
        super.layout();
        // The portrait gets 40% of the card width and the full height, and is shifted by its own
        // left offset and raised by 1.5% of the height.
        unitDisplay.setSize(getWidth() * .4f, getHeight());
        unitDisplay.layout();
        unitDisplay.setPosition(-unitDisplay.getLeft(), getHeight() * .015f);
        float bgStartX = getWidth() * (1 - bgHorizontalPercent);
        background.setBounds(bgStartX, 0, getWidth() - bgStartX, getHeight() * bgVerticalPercent);
        // The info table starts after the portrait frame and matches the background height, so the
        // text sits beside the portrait.
        infoTable.setBounds(unitDisplay.getFrameWidth(), 0, getWidth() - unitDisplay.getFrameWidth(), getHeight() * bgVerticalPercent);
        infoTable.layout();

        // If the portrait plus the laid-out name is wider than the background, the name is
        // replaced by the unit's short string. It stays short until setUnitData sets the full name
        // again.
        if ((unitDisplay.getWidth() + heroName.getWidth() > background.getWidth())) {
        	heroName.setText(DisplayStringUtil.getUnitShortString(unitData.getType()));
        }
    }

    /**
     * A UnitView with a one-shot sprite effect layered on the portrait and a free layer for
     * floating level-up labels.
     */
    static class UnitExpView extends UnitView {
        
        private Container<UISpriteAnimation> levelUpContainer;
        private UISpriteAnimation levelUpEffect;
        private WidgetGroup levelUpTextContainer;
        
        public UnitExpView(RPGSkin skin) {
            super(skin, UnitViewStyle.SHOW_LEVEL);
            // In scene2d, WidgetGroup.childrenChanged normally invalidates the hierarchy; doing
            // nothing here keeps labels that are added and removed from forcing a relayout.
            this.levelUpTextContainer = new WidgetGroup() {

                @Override
                public void childrenChanged() {
                    // nothing
                }
            };
            
            levelUpEffect = new UISpriteAnimation("world/particles/ui_experience.atlas", "spend_XP_ANIM", RotationType.NONE, .08f);
            // The effect starts paused and hidden, and the completion listener returns it to that
            // state so playEffects can start it again.
            levelUpEffect.pause();
            levelUpEffect.setVisible(false);
            levelUpEffect.setColor(new Color(0xc07cffff));
            levelUpEffect.setAnimationListener(new UISpriteAnimation.AnimationListener() {
                
                @Override
                public void animationComplete() {
                    levelUpEffect.resetState();
                    levelUpEffect.pause();
                    levelUpEffect.setVisible(false);
                }
            });
            levelUpContainer = new Container<UISpriteAnimation>(levelUpEffect).fill();
            
            unitStack.add(levelUpContainer);
            // Z-index 1 places the effect just above the stack's first child.
            levelUpContainer.setZIndex(1);
            unitStack.add(levelUpTextContainer);
        }
        
        @Override
        public void layout() {
            super.layout();
            levelUpContainer.padLeft(getWidth() * .12f).padRight(getWidth() * .12f);
            levelUpContainer.layout();
        }
        
        public void playEffects() {
            // While an effect is still visible, further calls are ignored, so fast repeats do not
            // restart it.
            if (levelUpEffect.isVisible()) {
                return;
            }
            
            levelUpEffect.setVisible(true);
            levelUpEffect.play();
        }

        public void playLevelUpEffect() {
            Label levelUpText = Styles.createWrappedLabel(Strings.LEVEL_UP, Style.Fonts.Swanse_Shadow, 18, "purple", Align.center);
            levelUpText.getColor().a = 0;
            levelUpTextContainer.addActor(levelUpText);
            levelUpText.pack();
            // The label is centred horizontally at 75% of the layer height. It fades in over .25s
            // while rising 25dp over .35s, then fades out over .15s and removes itself.
            levelUpText.setPosition((levelUpTextContainer.getWidth() - levelUpText.getWidth()) / 2, levelUpTextContainer.getHeight() * .75f);
            levelUpText.addAction(Actions.sequence(
                Actions.parallel(Actions.alpha(1, .25f, null),
                        Actions.moveBy(0, UIHelper.dp(25), .35f, null)),
                Actions.alpha(0, .15f, null),
                Actions.removeActor()));
        }
    }
    
    public void setExperienceListener(AddExperienceButton.AddExperienceListener listener) {
    	this.listener = listener;
    }

    /**
     * The stage is always 0 and the interval always .25s, so a held button repeats at a constant
     * four times per second.
     */
    abstract class ExperienceRepeatClickListener extends HoldToRepeatClickListener<Button> {

        public ExperienceRepeatClickListener(Button button) {
            super(button);
        }

        @Override
        protected int getStageByRepeats(int repeats) {
            return 0;
        }

        @Override
        protected float getIntervalForStage(int stage) {
            return .25f;
        }
    }

	/**
	 * The public entry point; it always sets the bar directly to the hero's current fraction.
	 */
	public void setUnitData(UnitData unitData, ItemType itemType) {
		setUnitData(unitData, itemType, true);
	}

}
