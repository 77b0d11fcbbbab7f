/*
 * A window where the user picks which hero receives an experience potion of the given type. Heroes
 * above level 0 are collected once at construction and shown as HeroExpCard widgets in a
 * WidgetGrid sorted by HERO_GRID_SORT. The header shows the item icon, its name and the owned
 * count. All cards share one listener that refreshes the count after each successful use.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.layout.grid.WidgetGrid;
import com.prirevik.common.layout.grid.WidgetGridAdapter;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class HeroExpPotionWindow extends BorderedWindow {
	
	private WidgetGrid<UnitData> heroGrid;
	private Array<UnitData> availableHeroes;
	Label countLabel;
	ItemType potionType;

	public HeroExpPotionWindow(ItemType potionType) {
		super(Strings.SELECT_EXP_POT_TARGET.toString());
		
		this.potionType = potionType;
		
		availableHeroes = new Array<UnitData>();
		for (UnitData unitData : RPG.app.getYourUser().getHeroes()) {
			// Heroes at level 0 are left out of the grid.
			if (unitData.getLevel() > 0) {
				availableHeroes.add(unitData);
			}
		}
		
		createUI();
	}

	private void createUI() {
		// One listener is shared by every card, so getUnitData returns null instead of a single
		// hero.
		final AddExperienceButton.AddExperienceListener experienceListener = new AddExperienceButton.AddExperienceListener() {
            
			@Override
			public void experienceAdded(int oldLevel, int oldXp) {
				// The count is read again from the user on each call, so it shows the stock after
				// that use.
				countLabel.setText(Strings.YOU_HAVE_COLORED.format(UIHelper.formatNumber(yourUser.getItemAmount(potionType)), "soft_blue"));
			}
			
			@Override
			public UnitData getUnitData() {
				return null;
			}
		};

		// newWidget builds a card and attaches the shared listener; updateWidget binds a hero and
		// the potion type to a card, which sets its bar directly.
		heroGrid = new WidgetGrid<UnitData>(new WidgetGridAdapter<UnitData>() {
			
			@Override
			public WidgetGroup newWidget() {
				HeroExpCard widget = new HeroExpCard(skin);
				widget.setExperienceListener(experienceListener);
				return widget;
			}
			
			@Override
			public void updateWidget(int row, int col, WidgetGroup widgetActor, UnitData info) {
				((HeroExpCard)widgetActor).setUnitData(info, potionType);
			}
		}, 2);
		// The label is created after the listener but before any card can call it, so the
		// listener's reference to countLabel is set by then.
		countLabel = Styles.createLabel(Strings.YOU_HAVE_COLORED.format(UIHelper.formatNumber(yourUser.getItemAmount(potionType)), "soft_blue"), Style.Fonts.Klepto_Shadow, 16, "white");
		Table header = new Table();
		Table textColumn = new Table();
		textColumn.add(Styles.createLabel(DisplayStringUtil.getItemString(potionType), Style.Fonts.Klepto_Shadow, 24, "soft_orange")).colspan(2);
		textColumn.row();
		textColumn.add(countLabel);
		header.add(new ItemIcon(skin, potionType)).size(UIHelper.ph(15));
		header.add(textColumn).padLeft(UIHelper.dp(4));
		
		heroGrid.setHeader(header);
		heroGrid.setComparator(Comparators.HERO_GRID_SORT);
		// Every grid cell gets the same fixed height and width.
		heroGrid.getTable().defaults().spaceLeft(UIHelper.dp(0)).expand().uniformX().fill().bottom().height(UIHelper.ph(24)).width(UIHelper.pw(35));
		
		heroGrid.setItems(availableHeroes);

		heroGrid.padTop(UIHelper.ph(5)).padBottom(UIHelper.ph(10));

		// The negative top padding pulls the grid up by 60dp.
		scrollContent.add(heroGrid).expand().fill().padTop(UIHelper.dp(-60));
	}
	
}
