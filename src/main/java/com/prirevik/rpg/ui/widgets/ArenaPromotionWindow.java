/*
 * Celebrates an arena promotion by showing the new league's trophy over tinted rays and the league
 * name. If the rewards for that tier, league position and arena type are still unclaimed, they are
 * shown too. The constructor builds everything and decides whether to include the reward table.
 * That claim check runs before show calls claimArenaPromotionReward, so rewards being granted now
 * are still listed. show also plays the promotion sound. Once the base window finishes showing,
 * onShowComplete starts an endless ray rotation tween and a short scale pop on the trophy.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.Map;

public class ArenaPromotionWindow extends CelebrationWindow {

	/**
	 * Both images are kept as fields because onShowComplete animates them after the window is
	 * shown.
	 */
	private Image rays;
	private Image trophyIcon;
	private ArenaType arenaType;

	public ArenaPromotionWindow(ArenaTier newArenaTier, int leaguePosition, ArenaType arenaType) {
		this.arenaType = arenaType;
		
		// Create the trophy icon and the rays background around it
		// Icon
		trophyIcon = new Image(skin.getDrawable(UIHelper.getLeagueIcon(newArenaTier)), Scaling.fit);
		
		// Rays
		rays = new Image(skin.getDrawable("common/common/gRays_light"));
		// The rays and the banner take the league color so the celebration matches the new tier.
		rays.setColor(UIHelper.getLeagueColor(newArenaTier));
		setBannerColor(UIHelper.getLeagueColor(newArenaTier));
		
		// Combine and display the ray and icon
		Stack icon = new Stack();
		icon.add(rays);
		icon.add(trophyIcon);
		
		TitleTable titleTable = new TitleTable(skin, Strings.YOU_HAVE_PROMOTED);
		titleTable.add(icon).expand();
		titleTable.row();
		titleTable.add(Styles.createLabel(
				UIHelper.getArenaLeagueName(newArenaTier, leaguePosition), Style.Fonts.Klepto_Shadow, 28, UIHelper.getLeagueColor(newArenaTier)))
				.padTop(UIHelper.dp(-16));
		
		// Table holding the promotion rewards
		TitleTable rewardTable = new TitleTable(skin, Strings.HAVE_SOME_REWARDS, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
		rewardTable.defaults().padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4)).uniformX().fillX();
		
		// Add a reward table for each resource and item reward
		rewardTable.padBottom(UIHelper.dp(8));
		rewardTable.setHorizontalBackgroundPadding(0.95f);
		// May be null, in which case no reward cells are built and the reward table is left out
		// below.
		ArenaStats.ArenaRewardData arenaReward = ArenaStats.getPromotionReward(newArenaTier, leaguePosition, arenaType);
		if (arenaReward != null) {
	        // Each reward kind gets a cell only when its amount is positive, so a reward made up
	        // only of gold shows a single cell.
	        if (arenaReward.getDiamonds() > 0) {
	            rewardTable.add(getResourceRewardTable(arenaReward.getDiamonds(), ResourceType.DIAMONDS));
	        }
	        if (arenaReward.getGold() > 0) {
	            rewardTable.add(getResourceRewardTable(arenaReward.getGold(), ResourceType.GOLD));
	        }
	        if (arenaReward.getFightTokens() > 0) {
	        	ResourceType type;
	        	// Fight tokens are shown as coliseum tokens in the coliseum, and as plain fight
	        	// tokens in every other arena type.
	        	if (this.arenaType == ArenaType.COLISEUM) {
	        		type = ResourceType.COLISEUM_TOKENS;
	        	} else {
	        		type = ResourceType.FIGHT_TOKENS;
	        	}
	        	rewardTable.add(getResourceRewardTable(arenaReward.getFightTokens(), type));
	        }
	        for (Map.Entry<ItemType, Integer> entry : arenaReward.getItemRewards().entrySet()) {
	            if (entry.getValue() > 0) {
	                rewardTable.add(getItemRewardTable(entry.getValue(), entry.getKey()));
	            }
	        }
	        // The gold amount is checked with UpperLimitWindow; if that leaves a window in its
	        // static field, that window is added as a child of this one.
	        if (arenaReward.getGold() > 0) {
	            UpperLimitWindow.checkLimit(ResourceType.GOLD, arenaReward.getGold(), null);
	            if (UpperLimitWindow.upperLimitWindow != null) {
	                addActor(UpperLimitWindow.upperLimitWindow);
	            }
	        }
		}

		// Setup button to remove the window
		TextButton continueButton = Styles.createTextButton(
				skin, Strings.AWESOME, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
		continueButton.addListener(new ButtonClickListener() {
			@Override
			public void onClicked(InputEvent event) {
				ArenaPromotionWindow.this.hide();
			}
		});

		// Add components to the table
		this.contentTable.add(titleTable).uniformX().fillX();
		this.contentTable.row();

		// Only add the reward table if there is an unclaimed reward
		if (!RPG.app.getYourUser().hasClaimedArenaReward(newArenaTier, leaguePosition, this.arenaType) && arenaReward != null) {
		    this.contentTable.add(rewardTable).uniformX().fillX().padTop(UIHelper.dp(4));
		    this.contentTable.row();
		}

		this.contentTable.add(continueButton).padTop(UIHelper.dp(4));
		this.contentTable.add().height(UIHelper.dp(16));
	}
	
	/**
	 * Item cells print the raw amount, while resource cells below pass it through
	 * UIHelper.formatNumber.
	 */
	private Table getItemRewardTable(int rewardAmount, ItemType itemType) {
		Table rewardTable = new Table();
		rewardTable.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/award_texture")));
		rewardTable.pad(UIHelper.dp(4));
		ItemIcon itemIcon = new ItemIcon(skin, itemType);
		rewardTable.add(itemIcon).size(UIHelper.dp(25));


		rewardTable.add(Styles.createLabel("x" + rewardAmount,
				Style.Fonts.Swanse_Shadow, 14, "white"));

		return rewardTable;
	}

	private Table getResourceRewardTable(int rewardAmount, ResourceType resourceType) {
		Table rewardTable = new Table();
		rewardTable.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/award_texture")));
		rewardTable.pad(UIHelper.dp(4));
		rewardTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(resourceType)))).size(UIHelper.dp(25));
		rewardTable.add(Styles.createLabel("x" + UIHelper.formatNumber(rewardAmount),
				Style.Fonts.Swanse_Shadow, 14, "white"));
		return rewardTable;
	}

	@Override
	protected Color getBannerColor() {
		return new Color(0xc4a757ff);
	}

	@Override
	protected Color getConfettiColor() {
		return super.getConfettiColor();
	}

	@Override
	protected String getTitle() {
		return Strings.FIGHT_PIT_PROMOTION_TITLE.toString();
	}

	@Override
	protected void onShowComplete() {
		super.onShowComplete();
		
		// Setup the endlessly rotating rays
		rays.setOrigin(rays.getPrefWidth() / 2, rays.getHeight() / 2);
		// Rotates a further 360 degrees every 5 seconds at constant speed; repeat(-1, 0) loops it
		// indefinitely with no delay between loops.
		Tween rotateLoop = Tween.to(rays, 1, 5f).targetRelative(360f).ease(Linear.INOUT).repeat(-1, 0);
		RPG.app.getScreenManager().getScreen().getTweenManager().add(rotateLoop);
		
		
		// The trophy grows to 1.25 times its size over 0.15 seconds, then springs back over 0.07
		// seconds.
		trophyIcon.setOrigin(trophyIcon.getWidth() / 2, trophyIcon.getHeight() / 2);
		trophyIcon.addAction(Actions.sequence(
				Actions.scaleTo(1.25f, 1.25f, 0.15f, null),
				Actions.scaleTo(1f, 1f, 0.07f, null)));
	}

	@Override
	public ArenaPromotionWindow show() {
		RPG.app.getSoundManager().playSound(Sounds.arena_promotion.getAsset());
		// Claimed only after the constructor has decided to show the reward table, and before the
		// window itself appears.
		ClientActionHelper.claimArenaPromotionReward(arenaType);
		super.show();
		return this;
	}

}
