/*
 * Builds a unit portrait widget as a scene2d Table. Its first cell holds a Stack of layered
 * actors: portrait, frame, glows, rarity pips, stars, badges, counters, red dot and checkmark.
 * When the style asks for it, a second row holds health and mana bars. setUnitData is the main
 * entry point: it pushes type, rarity, stars, level, boss and mercenary flags, and, for a game
 * mode, HP and mana into those actors. UnitView.layout sizes the containers and the level font
 * relative to the frame's drawn image, and UnitViewStack.layout places the badges by fractions of
 * that image, in bottom or center mode. A press shrinks the view by tween, act() detects the
 * release, and clicks go to a UnitViewListener.
 */
package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.TitanBuffUnitData;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.Avatar;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.screens.ExpeditionAttackScreen;
import com.prirevik.rpg.ui.screens.ExpeditionHeroSelectionScreen;
import com.prirevik.rpg.ui.widgets.CombatManaBar;
import com.prirevik.rpg.ui.widgets.MiniUnitStatsCard;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Implementing InfoWidgetProvider lets getInfoWidget hand out a stats card anchored above the
 * portrait, but only while showInfoWindow is on.
 */
public class UnitView extends Table implements InfoWidgetProvider {

	/**
	 * Fraction of max HP below which setHP asks for the near-death overlay; 15 of 100 HP gives
	 * 0.15 and counts, while 20 of 100 gives exactly 0.2 and does not.
	 */
	public static final float NEAR_DEATH_PERCENT = .2f;

	/**
	 * A row of five small star images, all hidden until setNumStars runs; its preferred size is
	 * zero, so the size set on starContainer in UnitView.layout decides how big it is.
	 */
	static class StarView extends Table {
		/**
		 * Top padding in dp per star position: the outer stars get -3, the next pair -1 and the
		 * middle 0, so the five cells sit at three heights and the row forms an arc.
		 */
		private static final int[] offsets = { -3, -1, 0, -1, -3 };
		private static final int MAX_STARS = 5;

		public StarView(RPGSkin skin) {
			for (int i = 0; i < MAX_STARS; ++i) {
				RPGImage star = new RPGImage(skin.getDrawable("base/icons_test/star_small"), Scaling.fit);
				star.setVisible(false);
				// Negative left and right padding makes neighbouring stars overlap by 4 dp, and
				// uniform keeps every cell the same size.
				add(star).uniform().expand().padLeft(UIHelper.dp(-2)).padRight(UIHelper.dp(-2)).padTop(UIHelper.dp(offsets[i]));
			}

			// These three moves reorder the children for drawing. Starting from [s0,s1,s2,s3,s4],
			// the first toFront gives [s0,s2,s3,s4,s1], the second gives [s0,s3,s4,s1,s2], and the
			// toBack of index 2 gives [s4,s0,s3,s1,s2]. The outer stars are drawn first and the
			// middle star last, on top of its neighbours.
			getChildren().get(1).toFront();
			getChildren().get(1).toFront();
			getChildren().get(2).toBack();
		}

		/**
		 * Applies the same darken factor to all five stars, whether they are visible or not.
		 */
		public void darkenStars(float darkenNum) {
			for (int i = 0; i < MAX_STARS; ++i) {
				RPGImage star = (RPGImage) getChildren().get(i);
				star.setDarken(darkenNum);
			}
		}

		@Override
		public float getPrefHeight() {
			return 0f;
		}

		@Override
		public float getPrefWidth() {
			return 0f;
		}

		/**
		 * Indexes the reordered child list from the end, so stars appear from the middle outward.
		 * Tracing [s4,s0,s3,s1,s2]: one star shows s2, two add s1, three add s3, four add s0 and
		 * five add s4. Counts above five show all stars; zero or less hides all.
		 */
		public void setNumStars(int stars) {
			for (int i = 0; i < MAX_STARS; ++i) {
				Actor a = getChildren().get(MAX_STARS - i - 1);
				a.setVisible(i < stars);
			}
		}

	}

	/**
	 * Stack sizes every child to its own full bounds. This override then moves the badge actors
	 * onto the frame's drawn image, whose size and offset come from Scaling.fit inside unitFrame.
	 */
	protected class UnitViewStack extends Stack {
		@Override
		public void layout() {
			super.layout();

			// Badge sizes are fractions of the drawn frame width; with an image 100 wide, the
			// mercenary icon is 40, the war shield and gem 30, and the counters 28.
			final float mercSize = .4f * unitFrame.getImageWidth();
			final float warShieldSize = .30f * unitFrame.getImageWidth();
			final float gemSize = .3f * unitFrame.getImageWidth();
			final float musicSize = .28f * unitFrame.getImageWidth();
			final float frameHeight = unitFrame.getImageWidth();
			// On the two expedition screens the dead icon is shrunk to 70% in bottom mode. For a
			// 100x120 frame, x moves in by 100*0.3/2 = 15, y moves up by 18, and the size becomes
			// 70x84.
			final float scale = (RPG.app.getScreenManager().getScreen() instanceof ExpeditionHeroSelectionScreen || RPG.app.getScreenManager()
				.getScreen() instanceof ExpeditionAttackScreen) ? 0.7f : 1.0f;

			// Bottom mode keys most badges to the frame actor's full bounds. The portrait is
			// bottom-aligned at the frame's y, with the drawn image's size, centred horizontally.
			if (align == Align.bottom) {
				unitIconContainer.setBounds(unitFrame.getX() + (unitFrame.getWidth() - unitFrame.getImageWidth()) / 2, unitFrame.getY(), unitFrame.getImageWidth(),
					unitFrame.getImageHeight());
				unitGlow.setBounds(unitFrame.getX(), unitFrame.getY(), unitFrame.getWidth(), unitFrame.getHeight() * 1.03f);

				// The right edge is at 95% of the frame width, and the icon pokes 20% of its size
				// above the top. For a 100x120 frame with mercSize 40: x = 95 - 40 = 55 and y =
				// 120 - 32 = 88, so its top is at 128.
				mercIcon.setBounds(unitFrame.getX() + unitFrame.getWidth() * .95f - mercSize, unitFrame.getY() + unitFrame.getHeight() - mercSize * .8f, mercSize,
					mercSize);
				warShieldStack.setBounds(unitFrame.getX() + unitFrame.getWidth() * .95f - warShieldSize, unitFrame.getY(), warShieldSize, warShieldSize);
				legendaryGem.setBounds(unitFrame.getX() + unitFrame.getImageX(), unitFrame.getY() + unitFrame.getHeight() - gemSize, gemSize, gemSize);

				deadContainer.setBounds(unitFrame.getX() + unitFrame.getWidth() * (1 - scale) / 2, (1 - scale) / 2 * unitFrame.getHeight() + unitFrame.getY(), unitFrame
					.getWidth()
					* scale, scale * unitFrame.getHeight());
				bossContainer.setBounds(unitFrame.getX() + unitFrame.getWidth() * .1f, unitFrame.getY(), unitFrame.getWidth(), unitFrame.getHeight());

				// The music, arrow and skull counters share one top-right slot; arrow and skull
				// get identical bounds, so visible ones overlap.
				musicStack.setBounds(unitFrame.getX() + unitFrame.getWidth() * .6f, unitFrame.getY() + unitFrame.getHeight() - musicSize * 1.2f, musicSize, musicSize);
				arrowStack.setBounds(unitFrame.getX() + unitFrame.getWidth() * .65f, unitFrame.getY() + unitFrame.getHeight() - musicSize * 1.2f, musicSize, musicSize);
				skullStack.setBounds(unitFrame.getX() + unitFrame.getWidth() * .65f, unitFrame.getY() + unitFrame.getHeight() - musicSize * 1.2f, musicSize, musicSize);
			} else if (align == Align.center) {
				unitIconContainer.setBounds(unitFrame.getX() + (unitFrame.getWidth() - unitFrame.getImageWidth()) / 2, unitFrame.getY()
					+ (unitFrame.getHeight() - unitFrame.getImageHeight()) / 2, unitFrame.getImageWidth(), unitFrame.getImageHeight());
				unitGlow.setBounds(unitFrame.getX(), unitFrame.getY(), unitFrame.getWidth(), unitFrame.getHeight() * 1.03f);

				mercIcon.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - mercSize, unitFrame.getY() + unitFrame.getImageY()
					+ unitFrame.getImageHeight() - mercSize, mercSize, mercSize);
				warShieldStack.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - warShieldSize, unitFrame.getY() + unitFrame.getImageY(),
					warShieldSize, warShieldSize);

				// levelContainer exists only when style.showLevel is set, so it is null-checked
				// everywhere it is used.
				if (levelContainer != null) {
					levelContainer.setBounds(unitFrame.getX(), unitIconContainer.getY(), unitFrame.getImageWidth(), unitFrame.getImageHeight());
				}
				starContainer.setBounds(unitFrame.getX() + unitFrame.getImageX(), unitIconContainer.getY(), unitFrame.getImageWidth(), unitFrame.getImageHeight());

				legendaryGem
					.setBounds(unitFrame.getX() + unitFrame.getImageX(), unitFrame.getY() + unitFrame.getImageY() + unitFrame.getImageHeight() - gemSize, gemSize, gemSize);
				deadContainer.setBounds(unitFrame.getX(), unitFrame.getY(), unitFrame.getWidth(), unitFrame.getHeight());
				bossContainer.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() * .1f, unitFrame.getY() + unitFrame.getImageY(), unitFrame
					.getImageWidth(),
					unitFrame.getImageHeight());

				// A visible mercenary icon fills the top-right corner, so the counters drop one
				// counter size lower, their top at image top minus 2*musicSize.
				if (mercIcon.isVisible()) {
					musicStack.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - musicSize, unitFrame.getY() + unitFrame.getImageY()
						+ unitFrame.getImageHeight() - musicSize * 2, musicSize, musicSize);
					arrowStack.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - musicSize, unitFrame.getY() + unitFrame.getImageY()
						+ unitFrame.getImageHeight() - musicSize * 2, musicSize, musicSize);
					skullStack.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - musicSize, unitFrame.getY() + unitFrame.getImageY()
						+ unitFrame.getImageHeight() - musicSize * 2, musicSize, musicSize);
				} else {
					musicStack.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - musicSize * 1.4f, unitFrame.getY() + unitFrame.getImageY()
						+ unitFrame.getImageHeight() - musicSize, musicSize, musicSize);
					arrowStack.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - musicSize * 1.2f, unitFrame.getY() + unitFrame.getImageY()
						+ unitFrame.getImageHeight() - musicSize, musicSize, musicSize);
					skullStack.setBounds(unitFrame.getX() + unitFrame.getImageX() + unitFrame.getImageWidth() - musicSize * 1.2f, unitFrame.getY() + unitFrame.getImageY()
						+ unitFrame.getImageHeight() - musicSize, musicSize, musicSize);
				}
			} else {
				return;
			}

			// Runs after the frame is placed, because the red dot's bounds are derived from the
			// frame's final position.
			alignRedDot();
		}
	}

	/**
	 * Forwards a completed click to the registered UnitViewListener; with no listener the click is
	 * dropped.
	 */
	protected class UnitViewClickListener extends ButtonClickListener {
		@Override
		public void onClicked(InputEvent event) {
			if (clickListener != null) {
				clickListener.unitViewClicked(UnitView.this);
			}
		}
	}

	/** A listener for clicks in the unit view */
	public interface UnitViewListener {
		/** Called when the unit view is clicked */
		void unitViewClicked(UnitView view);
	}

	private Image arrow;

	private Label arrowLabel;

	private Stack arrowStack;

	protected Container<Image> bossContainer;

	protected Image bossIcon;

	/**
	 * Either Align.bottom (the default) or Align.center, which fillLayout sets; it picks the
	 * branch in both layout passes and in alignRedDot, and zeroes the preferred size in center
	 * mode.
	 */
	private int align = Align.bottom;

	private Container<Image> checkContainer;

	private Image checkMark;

	protected UnitViewListener clickListener;

	protected Container<Image> deadContainer;

	protected Image deadIcon;

	protected ProgressBarView healthBar;

	/**
	 * Last HP given to setHP. It starts at 0, so the first positive setHP is treated as a
	 * resurrection and runs onUnitDeathOrResurrection(true).
	 */
	private float hp;

	/**
	 * Set by touchDown and cleared in act once no touch remains; it drives the press tween in
	 * updateScale.
	 */
	private boolean isPressed;

	private RPGImage legendaryGem;

	protected Container<Label> levelContainer;

	protected Label levelLabel;

	/**
	 * Nine rarity pip images, indices 0 to 8; setRarity shows a prefix of them and tints all of
	 * them.
	 */
	protected Array<RPGImage> levels;

	protected CombatManaBar manaBar;

	protected Table manaBarTable;

	private Image mercIcon;

	private Image musicNote;

	private Label musicNoteLabel;

	private Stack musicStack;

	protected Image redDot;

	private boolean showInfoWindow;

	protected Image skillQueuedOverlay;

	protected RPGSkin skin;
	/**
	 * Together with unitType, this caches the last portrait request so setUnitType can skip
	 * reloading the same drawable.
	 */
	protected ItemType skinType = null;

	private Image skull;

	private Label skullLabel;

	private Stack skullStack;

	protected Container<StarView> starContainer;

	/**
	 * Starts at -1 so that the first setStars call, even setStars(0), is never skipped by the
	 * cache.
	 */
	protected int starLevel = -1;

	protected StarView stars;

	private Stack stats;

	protected UnitViewStyle style;

	/**
	 * -1 means no team; setTeamGlow stores any other value and colours the glow from it.
	 */
	private int teamIndex = -1;

	protected RPGImage teamGlow;

	protected boolean touchScaleEnabled;

	protected UnitData unitData;

	protected Container<Stack> unitDisplay;

	protected RPGImage unitFrame;

	protected Image unitGlow;

	protected Container<RPGImage> unitIconContainer;

	protected RPGImage unitImage;

	private int unitLevel;

	protected Stack unitStack;

	protected UnitType unitType;

	protected Container<Image> usedContainer;

	protected Image usedIcon;

	protected boolean visibleLegendary;

	/**
	 * Cached with visibleLegendary. Because it is null at first, the first setRarity call always
	 * runs.
	 */
	protected Rarity visibleRarity;

	private Stack warShieldStack;

	public UnitView(RPGSkin skin) {
		// Uses UnitViewStyle.DEFAULT, which decides whether the level label, bars, stars and dead
		// label are built or shown.
		this(skin, UnitViewStyle.DEFAULT);
	}

	/**
	 * Builds every actor once and adds it to unitStack; the order of the add calls is the drawing
	 * order.
	 */
	public UnitView(final RPGSkin skin, UnitViewStyle style) {
		this.skin = skin;
		this.style = style;

		// Unit image
		unitImage = new RPGImage(skin.getDrawable("base/units/hero_apprentice"));
		unitImage.setScaling(Scaling.fit);
		unitImage.setAlign(Align.center);

		skillQueuedOverlay = new Image(skin.getDrawable("base/units/hero_button_charge"), Scaling.fit);
		skillQueuedOverlay.setColor(Colors.get("bright_blue"));
		skillQueuedOverlay.setVisible(false);
		skillQueuedOverlay.setAlign(Align.bottom);

		// Boss icon
		bossIcon = new Image(skin.getDrawable("base/units/boss"), Scaling.fit);
		bossIcon.setAlign(Align.topRight);
		bossIcon.setVisible(false);

		// Dead icon
		deadIcon = new Image(skin.getDrawable("common/common/icon_dead"), Scaling.fit);
		deadIcon.setVisible(false);

		usedIcon = new Image(skin.getDrawable(UIHelper.getUsedIcon()), Scaling.fit);
		usedIcon.setVisible(false);

		// Level icons
		levels = new Array<RPGImage>();
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_zero"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_one"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_two"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_three"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_four"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_five"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_six"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_seven"), Scaling.fit));
		levels.add(new RPGImage(skin.getDrawable("base/units/hero_rarity_eight"), Scaling.fit));

		for (Image level : levels) {
			level.setAlign(Align.bottom);
		}

		stars = new StarView(skin);

		// Level label
		if (style.showLevel) {
			// The label starts empty; layout sets the font scale and then the real level text.
			levelLabel = new WrappedLabel("", Styles.makeStyle(Style.Fonts.Klepto_Shadow, 12), RPG.app.getUICommon()) {
				// We'll be fiddling with the local font scale, but won't want to trigger
				// invalidateHierarchy. To prevent that we override on the label only.
				@Override
				public void invalidateHierarchy() {
					invalidate();
				}
			};
			// Anchors the level number to the bottom-left of its area; layout pads it into place.
			levelContainer = new Container<Label>(levelLabel).bottom().left();
		}

		// Containers put the images into fixed areas and stop them from scaling
		bossContainer = new Container<Image>(bossIcon).top().right();
		deadContainer = new Container<Image>(deadIcon);
		usedContainer = new Container<Image>(usedIcon);

		// The portrait fills its container, which UnitViewStack then sizes to the frame's drawn
		// image.
		unitIconContainer = new Container<RPGImage>(unitImage).center().fill();

		starContainer = new Container<UnitView.StarView>(stars).bottom();

		redDot = new Image(skin.getDrawable("common/common/icon_red"));
		redDot.setVisible(false);

		warShieldStack = new Stack();

		// The last actors added are higher in z order
		unitStack = new UnitViewStack();

		unitFrame = new RPGImage(skin.getDrawable("base/units/hero_button_frame"));
		unitFrame.setScaling(Scaling.fit);
		unitFrame.setAlign(Align.bottom);

		teamGlow = new RPGImage(skin.getDrawable("base/units/hero_button_team_glow"));
		teamGlow.setScaling(Scaling.fit);
		teamGlow.setAlign(Align.bottom);
		teamGlow.setVisible(false);

		unitGlow = new Image(skin.getDrawable("base/units/hero_selected"), Scaling.fit);
		unitGlow.setAlign(Align.bottom);
		unitGlow.setVisible(false);

		mercIcon = new Image(skin.getDrawable("common/common/icon_mercinary"), Scaling.fit);
		mercIcon.setVisible(false);

		legendaryGem = new RPGImage(skin.getDrawable("base/units/hero_rarity_legendary_gem"), Scaling.fit);
		legendaryGem.setAlign(Align.topLeft);
		legendaryGem.setVisible(false);

		musicStack = new Stack();
		musicNote = new Image(skin.getDrawable("base/units/legendary_music_note"), Scaling.fit);
		musicNoteLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 14);
		Table musicLabelWrapper = new Table();
		musicLabelWrapper.add(musicNoteLabel).expand().padLeft(UIHelper.dp(3));
		musicStack.add(musicNote);
		musicStack.add(musicLabelWrapper);
		musicStack.setVisible(false);

		arrowStack = new Stack();
		arrow = new Image(skin.getDrawable("base/units/legendary_glove"), Scaling.fit);
		arrowLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 14);
		Table arrowLabelWrapper = new Table();
		arrowLabelWrapper.add(arrowLabel).expand().padBottom(UIHelper.dp(2));
		arrowStack.add(arrow);
		arrowStack.add(arrowLabelWrapper);
		arrowStack.setVisible(false);

		skullStack = new Stack();
		skull = new Image(skin.getDrawable("base/units/skill_skull"), Scaling.fit);
		skullLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 14);
		Table skullLabelWrapper = new Table();
		skullLabelWrapper.add(skullLabel).expand().padTop(UIHelper.dp(3)).padLeft(UIHelper.dp(2));
		skullStack.add(skull);
		skullStack.add(skullLabelWrapper);
		skullStack.setVisible(false);

		// In the stack, the later items are drawn on top

		unitStack.add(unitIconContainer);
		unitStack.add(unitFrame);
		unitStack.add(teamGlow);
		unitStack.add(unitGlow);
		unitStack.add(skillQueuedOverlay);
		for (Image image : levels) {
			unitStack.add(image);
		}
		unitStack.add(starContainer);
		unitStack.add(bossContainer);
		unitStack.add(redDot);

		// Container makes the unit display fill its entire cell
		unitDisplay = new Container<Stack>(unitStack).fill();
		// Expand and fill make the stack take the whole first cell of this table.
		add(unitDisplay).expand().fill();

		// Make pressable
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer counts. Returning true claims the touch, but this
				// listener has no touchUp, so act() polls the input to detect release.
				if (pointer > 0) {
					return false;
				}
				isPressed = true;
				updateScale();
				return true;
			}
		});
		// Clicks are handled by a separate listener, so the press scaling and click forwarding
		// work independently.
		addListener(new UnitViewClickListener());

		// These badges are added after the pips and red dot and draw above them; setRedDotVisible
		// calls toFront to lift the red dot over them again.
		if (levelContainer != null) {
			unitStack.add(levelContainer);
		}
		unitStack.add(deadContainer);
		unitStack.add(usedContainer);
		unitStack.add(mercIcon);
		unitStack.add(warShieldStack);
		unitStack.add(musicStack);
		unitStack.add(arrowStack);
		unitStack.add(skullStack);
		unitStack.add(legendaryGem);

		// Hp/mana stats
		if (style.showHPAndMana) {
			Image statsBar = new Image(skin.getDrawable("base/units/hero_status_bar"));

			healthBar = new ProgressBarView(skin.getDrawable("base/units/progress_health_big"), false);
			// The bar starts empty until setHP supplies a value.
			healthBar.setPercent(0);
			manaBar = new CombatManaBar(skin);

			stats = new Stack();

			Table healthBarWrapper = new Table();
			healthBarWrapper.add(healthBar).prefWidth(style.barsPrefWidth).padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3)).padTop(UIHelper.ph(-1.5f)).prefHeight(UIHelper.ph(1.5f));

			manaBarTable = new Table();
			manaBarTable.add(manaBar).prefWidth(style.barsPrefWidth).padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3)).padTop(UIHelper.ph(2)).prefHeight(UIHelper.ph(1));

			Table statsBarWrapper = new Table();
			statsBarWrapper.add(statsBar).prefWidth(style.barsContainerWidth).prefHeight(UIHelper.ph(5));

			stats.add(healthBarWrapper);
			stats.add(manaBarTable);
			stats.add(statsBarWrapper);

			// Puts the bars under the portrait; the negative top padding pulls them up by 3 dp.
			row();

			add(stats).padTop(UIHelper.dp(-3));
		}

		// Prepare to not show the checkmark.
		checkMark = new Image(skin, "base/units/hero_picked");
		checkMark.setVisible(false);
		checkContainer = new Container<Image>(checkMark).bottom().right();
		unitStack.add(checkContainer);

		// Seeds the view with an empty UnitData and no game mode, so HP and mana stay untouched
		// while portrait, rarity, stars and level get their initial values.
		setUnitData(new UnitData(), null);
	}

	/**
	 * Darkens the pips, portrait, frame, gem and stars; glows, badges and counters keep their
	 * brightness.
	 */
	private void darkenImages(float darken) {
		for (RPGImage img : levels) {
			img.setDarken(darken);
		}
		unitImage.setDarken(darken);
		unitFrame.setDarken(darken);
		legendaryGem.setDarken(darken);
		stars.darkenStars(darken);
	}

	/**
	 * Kills any running tween on this view before starting a new one so two scale tweens never
	 * compete. A press shrinks to 0.91 in 0.07 s around the centre; otherwise it returns to 1.0 in
	 * 0.15 s. The scale only shows on screen when transform is on, which setPressAnimationEnabled
	 * turns on.
	 */
	private void updateScale() {
		if (isPressed && touchScaleEnabled) {
			setOrigin(getWidth() * .5f, getHeight() * .5f);
			RPG.app.getTweenManager().killTarget(this);
			Tween tween = Tween.to(this, 2, .07f).target(0.91f);
			RPG.app.getTweenManager().add(tween);
		} else {
			RPG.app.getTweenManager().killTarget(this);
			Tween tween = Tween.to(this, 2, .15f).target(1.0f);
			RPG.app.getTweenManager().add(tween);
		}
	}

	@Override
	public void act(float f) {
		super.act(f);
		// Release is found by polling the global touch state: once the finger is up anywhere, the
		// press ends and the view scales back.
		if (isPressed && !com.badlogic.gdx.Gdx.input.isTouched()) {
			isPressed = false;
			updateScale();
		}
	}

	/** Set up position of RedDot */
	public void alignRedDot() {
		// The dot is 25% of the drawn image width. For a 100x120 image in bottom mode its top sits
		// at 90% of the height (y = 108 - 25 = 83), or at 80% (y = 96 - 25 = 71) when the
		// legendary gem occupies that corner.
		float size = 0.25f * unitFrame.getImageWidth();
		if (align == Align.bottom) {
			if (legendaryGem.isVisible()) {
				redDot.setBounds(unitFrame.getX(), unitFrame.getY() + 0.80f * unitFrame.getHeight() - size, size, size);
			} else {
				redDot.setBounds(unitFrame.getX(), unitFrame.getY() + 0.9f * unitFrame.getHeight() - size, size, size);
			}
		} else if (align == Align.center) {
			if (legendaryGem.isVisible()) {
				redDot.setBounds(unitFrame.getX() + unitFrame.getImageX(), unitFrame.getY() + unitFrame.getImageY() + 0.80f * unitFrame.getImageHeight() - size, size,
					size);
			} else {
				redDot.setBounds(unitFrame.getX() + unitFrame.getImageX(), unitFrame.getY() + unitFrame.getImageY() + 0.9f * unitFrame.getImageHeight() - size, size, size);
			}
		}
	}

	/** Centers the frame and the rarity images and lets the view take no preferred size */
	public void fillLayout() {
		// After this, getPrefWidth and getPrefHeight report 0, so the parent cell alone decides
		// the size, and both layout passes switch to center mode.
		align = Align.center;
		unitFrame.setAlign(align);
		for (Image level : levels) {
			level.setAlign(align);
		}
		invalidate();
	}

	/** Flashes the glow on the image */
	public void flashGlow(float loopTime) {
		// Fades the glow from 0 to full alpha over loopTime, back to 0 over loopTime, then hides
		// it, taking 2*loopTime in all; it ends hidden even if setGlowVisible(true) was called
		// before.
		unitGlow.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f, 0, null), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true),
			com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1f, loopTime, null), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f, loopTime, null), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(false)));
	}

	public float getFrameHeight() {
		return unitFrame.getImageHeight();
	}

	// Return image scale to make new images fit it
	public float getFrameScale() {
		// Drawn width over the drawable's minimum width; a frame drawable 80 wide drawn at 100
		// gives 1.25.
		return unitFrame.getImageWidth() / unitFrame.getDrawable().getMinWidth();
	}

	public float getFrameWidth() {
		return unitFrame.getImageWidth();
	}

	public float getHP() {
		return hp;
	}

	@Override
	public Vector2 getInfoPosition() {
		// Stage coordinates of the portrait actor's top centre, so an info card opened there sits
		// above the unit.
		Vector2 pos = unitImage.localToStageCoordinates(new Vector2());
		pos.y += unitImage.getHeight();
		pos.x += unitImage.getWidth() / 2;
		return pos;
	}

	@Override
	public InfoWidget getInfoWidget() {
		// Builds a new card on every call while showInfoWindow is on, otherwise returns null.
		return showInfoWindow ? new MiniUnitStatsCard(skin, unitData, getInfoPosition()) : null;
	}

	public float getLeft() {
		// Both edges are in the frame actor's own coordinates: the drawn image's offset inside the
		// frame, not a position in the parent.
		return unitFrame.getImageX();
	}

	@Override
	public float getPrefHeight() {
		if (align == Align.center) {
			return 0;
		}
		return super.getPrefHeight();
	}

	@Override
	public float getPrefWidth() {
		if (align == Align.center) {
			return 0;
		}
		return super.getPrefWidth();
	}

	public float getRight() {
		return unitFrame.getImageX() + unitFrame.getImageWidth();
	}

	public int getTeamIndex() {
		return teamIndex;
	}

	public UnitData getUnitData() {
		return unitData;
	}

	public Actor getUnitGlow() {
		return unitGlow;
	}

	public Stack getUnitStack() {
		return unitStack;
	}

	@Override
	public boolean isSticky() {
		return false;
	}

	@Override
	public void layout() {
		// Runs the table layout first so the frame's image size is known before the level font and
		// containers are fitted to it.
		super.layout();


		// Level label
		if (levelLabel != null) {
			// Resize the label to fit.
			levelLabel.setFontScale(0.5f);
			levelLabel.setText(UIHelper.formatNumber(UnitStats.getMaxHeroLevel()));
			while (levelLabel.getPrefHeight() < unitFrame.getImageHeight() * 0.25f && levelLabel.getPrefWidth() < unitFrame.getImageWidth() * 0.2f) {
				levelLabel.setFontScale(levelLabel.getFontScaleY() + 0.05f);
				levelLabel.layout(); // Let the label recalc its dimensions
			}

			// Now set the real text
			if (unitLevel > 0) {
				levelLabel.setText(UIHelper.formatNumber(unitLevel));
			} else {
				levelLabel.setText("");
			}
			levelLabel.validate();
		}

		// The stars get half the image width and a quarter of its height, resting just above the
		// image bottom.
		starContainer.size(unitFrame.getImageWidth() * .5f, unitFrame.getImageHeight() * .25f);
		starContainer.padBottom(unitFrame.getImageHeight() * .01f);
		starContainer.layout();

		bossContainer.size(unitFrame.getImageWidth(), unitFrame.getImageHeight() * .25f);
		bossContainer.padLeft(unitFrame.getImageWidth() * .45f - bossContainer.getPrefWidth());
		bossContainer.layout();

		// The used icon covers 70% of the drawn image in each direction.
		usedContainer.size(unitFrame.getImageWidth() * .7f, unitFrame.getImageHeight() * .7f);
		usedContainer.layout();

		if (levelContainer != null) {
			float padding = (getWidth() - unitFrame.getImageHeight()) / 2;
			levelContainer.padLeft(padding).padBottom(unitFrame.getImageHeight() * .06f);
			levelContainer.layout();
		}

		checkContainer.size(unitFrame.getImageWidth() * .25f);
		// Padding by half the gap between view width and image width puts the checkmark at the
		// right edge of a centred image.
		checkContainer.padRight((getWidth() - unitFrame.getImageWidth()) / 2);
		checkContainer.layout();

		if (stats != null) {
			// Keeps the bars' x and size, but takes their y from the frame's position plus 2% of
			// the image height.
			stats.setBounds(stats.getX(), unitFrame.getY() + unitFrame.getImageY() + unitFrame.getImageHeight() * .02f, stats.getWidth(), stats.getHeight());
		}
	}

	public void onUnitDeath() {
		onUnitDeathOrResurrection(false);
	}

	/**
	 * Styles with deadDarkensEverything drop to darkness level 3 on death and return to 0 on
	 * revival; other styles tint only the portrait to 0.4 grey and keep its alpha. Death also
	 * hides the overlays and the three counters; revival does not show them again.
	 */
	public void onUnitDeathOrResurrection(boolean isAlive) {
		unitImage.setDesaturate(!isAlive);
		if (manaBar != null) {
			manaBar.setDesaturate(!isAlive);
		}

		if (style.deadDarkensEverything) {
			if (!isAlive) {
				setDarknessLevel(3);
			} else {
				setDarknessLevel(0);
			}
		} else {
			if (!isAlive) {
				unitImage.getColor().r = 0.4f;
				unitImage.getColor().b = 0.4f;
				unitImage.getColor().g = 0.4f;
			} else {
				unitImage.getColor().r = 1f;
				unitImage.getColor().b = 1f;
				unitImage.getColor().g = 1f;
			}
		}

		if (style.showDeadLabel) {
			deadIcon.setVisible(!isAlive);
		}
		if (!isAlive) {
			setNearDeathOverlayVisible(false);
			setSkillReadyOverlayVisible(false);
			setMusicNoteVisible(false);
			setArrowVisible(false);
			setSkullVisible(false);
		}
	}

	public void setArrowCount(int count) {
		arrowLabel.setText(String.valueOf(count));
	}

	public void setArrowVisible(boolean show) {
		arrowStack.setVisible(show);
	}

	public void setAvatar(Avatar avatar) {
		// Delegates to setUnitType, so the same unit and skin skips the drawable reload.
		setUnitType(avatar.unit, avatar.skin);
	}

	public void setCheckmarkVisible(boolean visible) {
		checkMark.setVisible(visible);
	}

	/**
	 * Sets the darkness level to a predefined value. 0 = normal 1 = dark 2 =
	 * very dark 3 = darkest
	 */
	public void setDarknessLevel(int darkness) {
		// Maps levels 0 to 3 to darken factors 1, 0.45, 0.3 and 0.15; any other value falls back
		// to normal brightness.
		switch (darkness) {
			case 0: {
				darkenImages(1f);
				break;
			}
			case 1: {
				darkenImages(.45f);
				break;
			}
			case 2: {
				darkenImages(.3f);
				break;
			}
			case 3: {
				darkenImages(.15f);
				break;
			}
			default:
				darkenImages(1f);
		}
	}

	/** Set whether to desaturate the image */
	public void setDesaturated(boolean desaturated) {
		unitImage.setDesaturate(desaturated);
		unitFrame.setDesaturate(desaturated);
	}

	/** Sets the unit selection glow visible */
	public void setGlowVisible(boolean show) {
		unitGlow.setVisible(show);
	}

	/** Sets the current HP against the given maximum */
	public void setHP(float hp, float maxHp, boolean playAnimation) {
		// Death and resurrection are judged by the sign change between the stored hp and the new
		// one. For example, going from 0 to 150 of 1000 calls onUnitDeathOrResurrection(true) and,
		// since 0.15 < 0.2, requests the near-death overlay; the bar gets 0.15. Any hp of 0 or
		// less takes the death path. maxHp divides hp, so 0 yields Infinity or NaN as the bar
		// percentage.
		boolean nextVisible;
		boolean wasAlive;
		boolean isAlive;
		wasAlive = (this.hp > 0);
		isAlive = (hp > 0);
		this.hp = hp;

		if (!isAlive) {
			onUnitDeathOrResurrection(false);
		} else {
			unitImage.setDesaturate(false);
			if (manaBar != null) {
				manaBar.setDesaturate(false);
			}
			nextVisible = hp / maxHp < NEAR_DEATH_PERCENT ? true : false;
			setNearDeathOverlayVisible(nextVisible);

			// unit resurrected
			if (!wasAlive) {
				onUnitDeathOrResurrection(true);
			}
		}
		if (healthBar != null) {
			if (!playAnimation) {
				healthBar.setPercent(hp / maxHp);
			} else {
				healthBar.animatePercent(hp / maxHp);
			}
		}
	}

	protected void setLevel(int level) {
		unitLevel = level;
		if (levelLabel != null) {
			// Level 0 shows a single space here; the next layout replaces it with an empty string.
			// invalidate triggers that layout so the font is refitted.
			if (level == 0) {
				levelLabel.setText(" ");
			} else {
				levelLabel.setText(UIHelper.formatNumber(level));
			}
			invalidate();
		}
	}

	public void setLevelLabelColor(Color color) {
		if (levelLabel != null) {
			levelLabel.setColor(color);
		}
	}

	/** Sets the listener that reacts to interaction with the button */
	public void setListener(UnitViewListener listener) {
		// A view with no listener ignores touches on itself but still passes them to children;
		// setShowInfoWindow writes the same property, so whichever of the two runs last decides
		// it.
		setTouchable(listener != null ? Touchable.enabled : Touchable.childrenOnly);
		this.clickListener = listener;
	}

	/** Set mana percentage */
	public void setMana(float mana, boolean playAnimation) {
		if (manaBar != null) {
			manaBar.setMana(mana, playAnimation);
		}
	}

	public void setMusicNoteCount(int count) {
		musicNoteLabel.setText(String.valueOf(count));
	}

	public void setMusicNoteVisible(boolean show) {
		musicStack.setVisible(show);
	}

	public void setNearDeathOverlayVisible(boolean visible) {

	}

	/** Set whether pressing a button should animate it */
	public void setPressAnimationEnabled(boolean isEnabled) {
		// Turns on transform and touch even when isEnabled is false, so disabling leaves the view
		// touchable but not scaling on press.
		setTransform(true);
		setTouchable(Touchable.enabled);
		touchScaleEnabled = isEnabled;
	}

	protected void setRarity(Rarity rarity, boolean legendary) {
		// The cache skips redraws for the same pair. Otherwise every pip is hidden and a prefix is
		// shown again: a base colour shows one pip, and each _k variant shows k+1, so PURPLE_2
		// shows pips 0 to 2. rarity must not be null, since switching on a null enum throws
		// NullPointerException.
		if (visibleRarity == rarity && visibleLegendary == legendary) {
			return;
		}
		visibleLegendary = legendary;
		visibleRarity = rarity;
		Color color = null;
		legendaryGem.setVisible(legendary);

		for (Image level : levels) {
			level.setVisible(false);
		}

		switch (rarity) {
			case ORANGE: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				break;
			}
			case ORANGE_1: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				break;
			}
			case ORANGE_2: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				break;
			}
			case ORANGE_3: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				break;
			}
			case ORANGE_4: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				levels.get(4).setVisible(true);
				break;
			}
			case ORANGE_5: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				levels.get(4).setVisible(true);
				levels.get(5).setVisible(true);
				break;
			}
			case ORANGE_6: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				levels.get(4).setVisible(true);
				levels.get(5).setVisible(true);
				levels.get(6).setVisible(true);
				break;
			}
			case ORANGE_7: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				levels.get(4).setVisible(true);
				levels.get(5).setVisible(true);
				levels.get(6).setVisible(true);
				levels.get(7).setVisible(true);
				break;
			}
			case ORANGE_8: {
				color = Colors.get("orange");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				levels.get(4).setVisible(true);
				levels.get(5).setVisible(true);
				levels.get(6).setVisible(true);
				levels.get(7).setVisible(true);
				levels.get(8).setVisible(true);
				break;
			}
			case PURPLE: {
				color = Colors.get("purple");
				levels.get(0).setVisible(true);
				break;
			}
			case PURPLE_1: {
				color = Colors.get("purple");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				break;
			}
			case PURPLE_2: {
				color = Colors.get("purple");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				break;
			}
			case PURPLE_3: {
				color = Colors.get("purple");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				break;
			}
			case PURPLE_4: {
				color = Colors.get("purple");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				levels.get(4).setVisible(true);
				break;
			}
			case BLUE: {
				color = Colors.get("blue");
				levels.get(0).setVisible(true);
				break;
			}
			case BLUE_1: {
				color = Colors.get("blue");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				break;
			}
			case BLUE_2: {
				color = Colors.get("blue");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				break;
			}
			case GREEN: {
				color = Colors.get("green");
				levels.get(0).setVisible(true);
				break;
			}
			case GREEN_1: {
				color = Colors.get("green");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				break;
			}
			// WHITE shows no pips and leaves the pips' previous tint in place, since the colour
			// stays null.
			case WHITE: {
				color = null;
				break;
			}
			case CYAN: {
				color = Colors.get("cyan");
				levels.get(0).setVisible(true);
				break;
			}
			case CYAN_1: {
				color = Colors.get("cyan");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				break;
			}
			case CYAN_2: {
				color = Colors.get("cyan");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				break;
			}
			case RED: {
				color = Colors.get("gear_red");
				levels.get(0).setVisible(true);
				break;
			}

			case CYAN_3: {
				color = Colors.get("cyan");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				break;
			}
			case CYAN_4: {
				color = Colors.get("cyan");
				levels.get(0).setVisible(true);
				levels.get(1).setVisible(true);
				levels.get(2).setVisible(true);
				levels.get(3).setVisible(true);
				levels.get(4).setVisible(true);
				break;
			}
		}
		// The tint goes to all nine pips, hidden ones included, so pips shown later already carry
		// it.
		if (color != null) {
			for (Image level : levels) {
				level.setColor(color);
			}
		}
	}

	public void setRedDotVisible(boolean visible) {
		// toFront lifts the dot above the badges added later in the constructor. It is re-aligned
		// because its height depends on whether the legendary gem is visible.
		redDot.toFront();
		redDot.setVisible(visible);
		alignRedDot();
	}

	/** Turns on the information window for this unit */
	public void setShowInfoWindow(boolean showInfoWindow) {
		setTouchable(showInfoWindow ? Touchable.enabled : Touchable.childrenOnly);
		this.showInfoWindow = showInfoWindow;
	}

	public void setSkillQueued(boolean visible) {
		skillQueuedOverlay.setVisible(visible);
	}

	public void setSkillReadyOverlayVisible(boolean visible) {

	}

	public void setSkullCount(int count) {
		skullLabel.setText(String.valueOf(count));
	}

	public void setSkullVisible(boolean show) {
		skullStack.setVisible(show);
	}

	protected void setStars(int count) {
		// The count is cached even when the style hides stars, so enabling stars later needs a
		// different count before anything appears.
		if (starLevel != count) {
			starLevel = count;
			if (style.showStars) {
				stars.setNumStars(count);
			}
		}
	}

	public void setTeamGlow(int team) {
		// -1 hides the glow and records that there is no team; any other index shows the glow in
		// the colour UIHelper returns for it.
		if (team == -1) {
			teamGlow.setVisible(false);
		}
		teamIndex = team;
		if (team == -1) {
			return;
		}
		teamGlow.setVisible(true);
		teamGlow.setColor(UIHelper.getHeroTeamGlowColor(team));
	}

	/** Set alpha of team glow */
	public void setTeamGlowAlpha(float alpha) {
		// Writes only alpha, so the team colour set by setTeamGlow is kept.
		if (teamGlow != null) {
			teamGlow.getColor().a = alpha;
		}
	}

	public void setUnitData(UnitData unitData, GameMode activeMode) {
		// A null unit shows a black silhouette on a frame dimmed to 0.3, with rarity, stars and
		// level cleared. Otherwise full colour is restored, titans use their titan type for the
		// portrait, and the flags are copied. HP and mana are set only when a mode is given and
		// the style shows bars. Either way invalidateHierarchy makes the parents lay out again for
		// the new level text.
		this.unitData = unitData;
		if (unitData == null) {
			setUnitType(UnitType.DEFAULT, ItemType.DEFAULT);
			unitImage.getColor().r = 0f;
			unitImage.getColor().b = 0f;
			unitImage.getColor().g = 0f;
			setRarity(Rarity.DEFAULT, false);
			setStars(0);
			setLevel(0);
			bossIcon.setVisible(false);
			deadIcon.setVisible(false);
			usedIcon.setVisible(false);
			unitFrame.getColor().r = .3f;
			unitFrame.getColor().b = .3f;
			unitFrame.getColor().g = .3f;
		} else {
			unitImage.getColor().r = 1f;
			unitImage.getColor().b = 1f;
			unitImage.getColor().g = 1f;
			unitFrame.getColor().r = 1f;
			unitFrame.getColor().b = 1f;
			unitFrame.getColor().g = 1f;
			if (unitData instanceof TitanBuffUnitData) {
				setUnitType(((TitanBuffUnitData) unitData).getTitanType(), unitData.getSkinType());
			} else {
				setUnitType(unitData.getType(), unitData.getSkinType());
			}
			setRarity(unitData.getRarity(), unitData.isLegendary());
			setStars(unitData.getStars());
			setLevel(unitData.getLevel());
			bossIcon.setVisible(unitData.isBoss());
			deadIcon.setVisible(false);
			mercIcon.setVisible(unitData.isMercenary());
			usedIcon.setVisible(false);
			if (activeMode != null && style.showHPAndMana) {
				// Set hp and mana back to default
				if (unitData.getHP(activeMode) == -1) {
					setHP(unitData.getStat(StatType.MAX_HP), unitData.getStat(StatType.MAX_HP), false);
				} else {
					setHP(unitData.getHP(activeMode), unitData.getStat(StatType.MAX_HP), false);
				}
				if (unitData.getEnergy(activeMode) == -1) {
					setMana(0, false);
				} else {
					setMana(unitData.getEnergy(activeMode), false);
				}
			}
			// In CRYPT and GUILD_WAR the used icon appears only when that mode's stored HP is
			// exactly 0; -1 does not count.
			if (activeMode != null && (activeMode == GameMode.CRYPT || activeMode == GameMode.GUILD_WAR)) {
				usedIcon.setVisible(unitData.getHP(activeMode) == 0);
			}
		}
		invalidateHierarchy();
	}

	public void setUnitType(UnitType type, ItemType skinType) {
		// The drawable is reloaded only when the unit or skin changes. A null or DEFAULT type
		// shows a placeholder portrait tinted black; any other type gets the icon from UIHelper at
		// full colour. On an early return the portrait keeps whatever tint the caller set.
		if (this.unitType == type && this.skinType == skinType) {
			return;
		}
		this.skinType = skinType;
		this.unitType = type;
		if (this.unitType == null || type == UnitType.DEFAULT) {
			unitImage.setDrawable(skin.getDrawable("base/units/hero_button_dragon_lady")); // set default image
			unitImage.getColor().r = 0f;
			unitImage.getColor().b = 0f;
			unitImage.getColor().g = 0f;
		} else {
			unitImage.setDrawable(skin, UIHelper.getUnitIcon(skin, unitType, skinType));
			unitImage.getColor().r = 1f;
			unitImage.getColor().b = 1f;
			unitImage.getColor().g = 1f;
		}
	}

	public void setUsedIconVisible(boolean visible) {
		usedIcon.setVisible(visible);
	}

	public void setWarShield(int level) {
		// Rebuilds the shield on every call by clearing the old children, then stacks the shield
		// image under the level as a Roman numeral. Its position and size come from
		// UnitViewStack.layout.
		warShieldStack.clearChildren();
		Image warShieldImg = new Image(skin.getDrawable(UIHelper.getWarShield(false, false)), Scaling.fit);
		WrappedLabel reqLbl = Styles.createLabel(DisplayStringUtil.toRomanNumeral(level), Style.Fonts.Klepto_Shadow, 14);
		Table warShieldContainer = new Table();
		warShieldContainer.add(reqLbl).expand();
		warShieldStack.add(warShieldImg);
		warShieldStack.add(warShieldContainer);
	}

}
