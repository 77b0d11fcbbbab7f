/*
 * Shows the player their new, lower arena league after a demotion, and sends a
 * CLEAR_FIGHT_PIT_DEMOTION action whenever the window is hidden. The constructor builds a title
 * with the league icon and name, a wrapped info text and a single dismiss button. hide sends the
 * action for this window's arena type before closing, so the dismiss button and any other path
 * that calls hide both clear the demotion.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.network.messages.ActionExtraType;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class ArenaDemotionWindow extends BorderedWindow {
	
	/**
	 * Kept for hide, which sends its name as the TYPE extra so that the clear targets this arena
	 * type.
	 */
	private ArenaType arenaType;

	public ArenaDemotionWindow(ArenaTier arenaTier, int leaguePosition, ArenaType arenaType) {
		super(Strings.FIGHT_PIT_DEMOTION_TITLE.toString());
		this.arenaType = arenaType;
		
		// Create the title
		TitleTable titleTable = new TitleTable(skin, Strings.YOU_HAVE_DEMOTED);
		titleTable.add(new Image(skin, UIHelper.getLeagueIcon(arenaTier))).expand();
		titleTable.row();
		// The negative top padding pulls the league name up toward the icon.
		titleTable.add(Styles.createLabel(
				UIHelper.getArenaLeagueName(arenaTier, leaguePosition), Style.Fonts.Klepto_Shadow, 28, UIHelper.getLeagueColor(arenaTier)))
				.padTop(UIHelper.dp(-16));
		
		// centered, wrapped info text
		WrappedLabel lossInfoSubHeaderLabel = Styles.createWrappedLabel(Strings.ARENA_DEMOTION_INFO, Style.Fonts.Klepto_Shadow, 16, "white", 1);
		TextButton dismissButton = Styles.createTextButton(skin, Strings.AH_SHUCKS, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
		dismissButton.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				ArenaDemotionWindow.this.hide();
			}
		});
		
		// Add all the content to the window
		this.content.add(titleTable).uniformX().fillX().padLeft(UIHelper.dp(20)).padRight(UIHelper.dp(20));
		this.content.row();
		this.content.add(lossInfoSubHeaderLabel).expandX().fillX().pad(UIHelper.dp(5));
		this.content.row();
		this.content.add(dismissButton).bottom();
	}
	
	protected String getTitle() {
		return Strings.FIGHT_PIT_DEMOTION_TITLE.toString();
	}

	@Override
	public void hide() {
		// The action carries only the arena type name under ActionExtraType.TYPE; apart from the
		// current user, the other arguments are passed as null.
		Map dataMap = new HashMap<>();
		dataMap.put(ActionExtraType.TYPE, arenaType.name());
		ActionHelper.doAction(CommandType.CLEAR_FIGHT_PIT_DEMOTION, null, null, RPG.app.getYourUser(), dataMap, null);
	    super.hide();
	}

}
