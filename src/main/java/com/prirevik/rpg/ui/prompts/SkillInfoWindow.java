/*
 * Builds a scrolling sub-window that describes one skill for one unit. The header shows the skill
 * icon in a frame tinted by the skill's rarity, with its name and the unit's level in that skill.
 * Below it come the description and any extra lines with the unit's values filled in, then
 * tappable rows for the skill's hero tags. An optional target tag row lists matching heroes, and
 * an OK button hides the window.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.Filters;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.SkillTextHelper;
import com.prirevik.rpg.util.UIHelper;

/**
 * Shows a window detailing the skill
 */
public class SkillInfoWindow extends BorderedWindow {
	
	public SkillInfoWindow(UnitData unit, final SkillType skill) {
		super(WindowStyle.SUB_WINDOW);
		Image icon = new Image(skin.getDrawable(UIHelper.getSkillIcon(skin, skill)), Scaling.fit);
		Image iconBorder = new Image(skin.getDrawable("base/borders/item_frame"));
		// The frame is tinted with the colour for the skill's rarity, using the same rarity that
		// the locked-level message names.
		iconBorder.setColor(Colors.get(UIHelper.getRarityColor(SkillStats.getRarity(skill))));
		Table innerInfo = new Table();
		// The negative pad lets the frame extend 3 dp past the cell on each side, so it overlaps
		// the edges of the 60 dp icon in the stack.
		innerInfo.add(iconBorder).expand().fill().pad(UIHelper.dp(-3));
		Stack iconStack = new Stack();
		iconStack.add(icon);
		iconStack.add(innerInfo);
		WrappedLabel nameLabel = Styles.createLabel(DisplayStringUtil.getSkillString(skill), Style.Fonts.Klepto_Shadow, 22, "white");
		Label levelLabel = Styles.createLabel(Strings.LEVEL_FORMAT.format(unit.getSkillLevel(skill)), Style.Fonts.Klepto_Shadow, 16, "white");
		// At level zero or below, the label is rewritten to give the rarity that unlocks the skill
		// and turned soft red.
		if (unit.getSkillLevel(skill) <= 0) {
			levelLabel.setText(Strings.POWER_UNLOCKED_AT_RARITY.format(DisplayStringUtil.getRarityName(SkillStats.getRarity(skill))));
			levelLabel.setColor(Colors.get("soft_red"));
		}
		Table controls = new Table();
		controls.add(nameLabel).expandX().left();
		controls.row();
		controls.add(levelLabel).expand().top().left();
		Table top = new Table();
		top.add(iconStack).size(UIHelper.dp(60));
		top.add(controls).expand().fill().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
		Stack topBack = new Stack();
		// A black image at 30% alpha is placed beneath each section, giving the header, the middle
		// and every tag row the same dark backing.
		topBack.add(Styles.colorImage(skin, 0, 0, 0, 0.30f, true));
		topBack.add(top);
		
		// Description
		DFFormatLabel description = new DFFormatLabel(
				SkillTextHelper.addValuesToDescription(DisplayStringUtil.getSkillDescriptionString(skill), unit, skill),
				Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "white"),
				UIHelper.pw(40));
		Table middle = new Table();
		middle.add(description).padBottom(UIHelper.dp(5)).padTop(UIHelper.dp(5)).fillX().expandX();
		Stack middleBack = new Stack();
		// The background goes into middleBack now, but the middle table is added only after the
		// extra lines, keeping the background beneath the text.
		middleBack.add(Styles.colorImage(skin, 0, 0, 0, 0.30f, true));

		// Ok button
		Button ok = Styles.createTextButton(skin, Strings.OK, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
		ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				hide();
			}
		});

		Table fullTable = new Table();
		// These defaults give every cell added to fullTable afterwards 5 dp of padding on the left
		// and right.
		fullTable.defaults().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
		fullTable.add(topBack).minWidth(UIHelper.pw(40)).padTop(UIHelper.dp(5));
		fullTable.row();
		String[] extraDescription = DisplayStringUtil.getSkillExtraString(skill);
		// A null or empty array skips the extra lines. Otherwise the main description gets extra
		// bottom padding, and each line becomes its own row with the unit's values filled in.
		if (extraDescription != null && extraDescription.length > 0) {
			description.padBottom(UIHelper.dp(15));
			for (String line : extraDescription) {
				DFFormatLabel extraDescLabel = new DFFormatLabel(SkillTextHelper.addValuesToDescription(line, unit, skill), Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "white"), UIHelper.pw(40));
				middle.row();
				middle.add(extraDescLabel).expand().fill().padBottom(UIHelper.dp(15));
			}
		}
		middleBack.add(middle);
		fullTable.add(middleBack).expandX().fill().padTop(UIHelper.dp(5));
		
		// Skill tags
		User you = RPG.app.getYourUser();
		for (final HeroTag asset : SkillStats.getHeroTags(skill)) {
			// Tags that shouldShowTag rejects for the current user are left out.
			if (!SkillStats.shouldShowTag(asset, you)) {
				continue;
			}
			Table tagTable = new Table();
			Actor tagIcon = UIHelper.getHeroTagGeneric(skin, asset, false);
			WrappedLabel tagName = Styles.createLabel(DisplayStringUtil.getHeroTagName(asset), Style.Fonts.Klepto_Shadow, 14, "soft_blue");
			tagTable.add(tagIcon).size(UIHelper.dp(25)).pad(UIHelper.dp(3));
			tagTable.add(tagName).expandX().left().padLeft(UIHelper.dp(4));
			// A libGDX Table is touchable for its children only by default. Enabling it lets a tap
			// anywhere on the row open the tag's info window.
			tagTable.setTouchable(Touchable.enabled);
			tagTable.addListener(new ButtonClickListener() {
				@Override
				public void onClicked(InputEvent event) {
					new HeroTagInfoWindow(asset).show();
				}
			});
			Stack tagBack = new Stack();
			tagBack.add(Styles.colorImage(skin, 0, 0, 0, 0.30f, true));
			tagBack.add(tagTable);
			fullTable.row();
			fullTable.add(tagBack).expandX().fillX().padTop(UIHelper.dp(5));
		}
		
		// Target tags
		HeroTag tag = SkillStats.getTargetTag(skill);
		// A null target tag and HeroTag.NONE are treated the same way: no target section is added.
		if (tag != null && tag != HeroTag.NONE) {
			fullTable.row();
			fullTable.add(createSkillTargetTag(tag)).expandX().fillX().padTop(UIHelper.dp(5));
		}
		
		fullTable.row();
		// An empty 15 dp cell leaves space at the bottom of the scroll content.
		fullTable.add().height(UIHelper.dp(15));
		ScrollPane scroller = new ScrollPane(fullTable);
		// Only horizontal scrolling is disabled, so long descriptions scroll vertically inside the
		// window.
		scroller.setScrollingDisabled(true, false);

		customScrollContent.add(scroller).expand().fill().spaceTop(UIHelper.ph(70));
		// The negative bottom pad of half the button's preferred height lets the OK button hang
		// halfway below the content edge.
		noPaddingContent.add(ok).expand().bottom().padBottom(ok.getPrefHeight() * -0.5f);
	}
	
	/**
	 * Returns a stack with a dark backing, a tappable tag row and a grid of heroes that carry the
	 * tag. The heroes come from HeroManagementScreen.getFilteredHeroes with the all-units filter
	 * and the hero-level comparator, and any hero without the tag is skipped.
	 */
	private Stack createSkillTargetTag(HeroTag tag) {
		Table targetTable = new Table();
		Table targettedHeroTable = new Table();
		Stack tagStack = new Stack();
		tagStack.add(Styles.colorImage(skin, 0, 0, 0, 0.30f, true));
		
		Table tagTable = new Table();
		Actor tagIcon = UIHelper.getHeroTagGeneric(skin, tag, false);
		WrappedLabel tagName = Styles.createLabel(DisplayStringUtil.getHeroTagName(tag), Style.Fonts.Klepto_Shadow, 14, "soft_blue");
		tagTable.add(tagIcon).size(UIHelper.dp(25)).pad(UIHelper.dp(3));
		tagTable.add(tagName).expandX().left().padLeft(UIHelper.dp(4));
		targetTable.add(tagTable);
		
		tagTable.setTouchable(Touchable.enabled);
		tagTable.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				new HeroTagInfoWindow(tag).show();
			}
		});
		
		targetTable.row();
		int heroCount = 0;
		for (UnitData targetHero : HeroManagementScreen.getFilteredHeroes(Filters.ALL_UNITS_FILTER, Comparators.HERO_LEVEL)) {
			if (!UnitStats.hasTag(targetHero.getType(), tag)) {
				continue;
			}
			UnitView view = new UnitView(skin, UnitViewStyle.DEFAULT);
			view.setUnitData(targetHero, null);
			targettedHeroTable.add(view).size(UIHelper.dp(45)).left();
			++heroCount;
			// Wraps after every fifth matching hero, so seven matches give rows of five and two;
			// with no matches the grid stays empty.
			if (heroCount % 5 == 0) {
				targettedHeroTable.row();
			}
		}
		targetTable.add(targettedHeroTable);
		tagStack.add(targetTable);
		return tagStack;
	}
}
