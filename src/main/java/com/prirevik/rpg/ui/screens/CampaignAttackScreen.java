/*
 * Runs one campaign stage battle. The constructor reads the stars already earned on the level,
 * builds the attackers and three waves of defenders, rolls the stage loot and spreads it over the
 * defenders. During combat, each defender death adds gold and counts a kill. At the end,
 * handleBattleOutcome turns the flags it is given into WIN, LOSS or RETREAT. It then records the
 * outcome locally, sends a CampaignAttack message and hands the win flag to the parent. The loot,
 * multipliers, snapshot time and starting EXP pool are set in createStageDefenders and read after
 * the battle, so they depend on the constructor having run it.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.campaign.CampaignUnitInfo;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.CampaignLootHelper;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.ClientCampaignLevelStatus;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.AppReviewStatus;
import com.prirevik.rpg.network.messages.CampaignAttack;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.PPEEvent;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.ui.widgets.RateAppPrompt;

public class CampaignAttackScreen extends LootAttackScreen {
	private static final Class<CampaignChooserScreen> ROOT_SCREEN = CampaignChooserScreen.class;
	private int chapter;
	private int level;
	private CampaignType campaignType;
	private CampaignLootHelper.CampaignLoot loot;
	private SpecialEventsHelper.GameModeMultipliers multipliers;
	private int startingEXPLootPool;
	private int starsBefore = 0;
	private int kills;
	private long snapshotTime;

	public CampaignAttackScreen(Array<UnitData> multiActives, CampaignType campaignType, int chapter, int level) {
		// The user's COMBAT seeded random is used both to build the raid and to pick which
		// defenders carry each drop.
		this(multiActives, campaignType, chapter, level, RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT));
	}

	public CampaignAttackScreen(Array<UnitData> multiActives, CampaignType campaignType, int chapter, int level, SeededRandom rand) {
		super("CampaignAttackScreen", CampaignHelper.getCampaignGameMode(campaignType),
				DifficultyModeHelper.getLineupType(CampaignHelper.getCampaignGameMode(campaignType)));
		this.chapter = chapter;
		this.level = level;
		this.campaignType = campaignType;
		ClientCampaignLevelStatus status = RPG.app.getYourUser().getCampaignLevel(campaignType, chapter, level);
		// A missing status means the level has never been played, so it counts as zero stars
		// before the fight.
		if (status == null) {
			this.starsBefore = 0;
		} else {
			this.starsBefore = status.getStars();
		}
		// Defenders are created here, which also fills in the loot, multipliers, snapshot time and
		// starting EXP pool that the battle outcome code needs.
		this.initRaidInstance(this.createAttackers(multiActives),
				this.createStageDefenders(this.campaignType, chapter, level, rand), rand);
		this.raidInstance.setEnvType(CampaignStats.getEnvironmentType(chapter, level));
		this.getRaidInstance().setFlag(SceneFlag.ATTACKERS_ACTIVES_FREEZE, true);
		this.getRaidInstance().setFlag(SceneFlag.DEFENDERS_GREEN_EYES, true);
	}

	private Array<Array<UnitData>> createStageDefenders(CampaignType campaignType, int chapter, int level, SeededRandom rand) {
		Array<UnitData> stageDefenders = new Array<>();
		Array<UnitData> stageBossDefenders = new Array<>();
		Array<Array<UnitData>> arr = new Array<>();
		// There are always exactly three waves. Every enemy in a stage gets the same rarity, stars
		// and level, and only its type and boss flag come from the unit info.
		for (int wave = 0; wave < 3; wave++) {
			Array<UnitData> waveList = new Array<>();
			for (CampaignUnitInfo unitInfo : CampaignStats.getStageEnemies(this.campaignType, chapter, level, wave)) {
				UnitData ud = CombatHelper.createEnemyUnitData(unitInfo.getType(), CampaignStats.getEnemyRarity(this.campaignType, chapter, level),
						CampaignStats.getEnemyStars(this.campaignType, chapter, level), CampaignStats.getEnemyLevel(this.campaignType, chapter, level),
						unitInfo.isBoss());
				waveList.add(ud);
				// Bosses are also collected in their own list, so they can get a larger share of
				// the drops below.
				if (ud.isBoss()) {
					stageBossDefenders.add(ud);
				}
			}
			stageDefenders.addAll(waveList);
			arr.add(waveList);
		}
		User user = RPG.app.getYourUser();
		this.multipliers = SpecialEventsHelper.getGameModeMultipliers(CampaignHelper.getCampaignGameMode(campaignType));
		this.snapshotTime = SpecialEventsHelper.getLastSnapshotTime();
		// The EXP loot pool is saved before the loot is rolled, so that a non-winning outcome can
		// put it back.
		this.startingEXPLootPool = user.getExpLootPool();
		this.loot = CampaignLootHelper.getLoot((IUser) user, campaignType, chapter, level, this.multipliers);
		for (RewardDrop drop : this.loot.combinedLoot) {
			// Each unit of a drop's quantity is placed on its own, so a drop with quantity 3 is
			// added three times. When the stage has bosses, each unit goes to a random boss half
			// the time; otherwise it goes to any defender, bosses included. With one boss among 10
			// defenders, that boss gets each unit with chance 0.5 + 0.5 × 0.1 = 0.55.
			for (int i = 0; i < drop.quantity.intValue(); i++) {
				if (stageBossDefenders.size > 0 && rand.nextFloat() < 0.5F) {
					int index = rand.nextInt(stageBossDefenders.size);
					stageBossDefenders.get(index).addRewardDrop(drop);
				} else {
					int index = rand.nextInt(stageDefenders.size);
					stageDefenders.get(index).addRewardDrop(drop);
				}
			}
		}
		return arr;
	}

	public int getChapter() {
		return this.chapter;
	}

	@Override
	protected BaseModalWindow getFailureWindow() {
		// Losing stops automatic campaign play.
		if (game.automaticCampaign) {
			game.automaticCampaign = false;
		}

		return new CampaignFailureWindow(this.playerLineup.first(), stageDefenderInfos, this.getCurrStage(), attackerUnitDamage, defenderUnitDamage,
				0, stats, ROOT_SCREEN);
	}

	public int getLevel() {
		return this.level;
	}

	@Override
	protected BaseModalWindow getVictoryWindow() {

		User yourUser = RPG.app.getYourUser();
		// The review prompt is offered only outside auto play, on the first clear of the last
		// level of normal chapter 0, when the user has not yet answered. The in-app RateAppPrompt
		// is used only if the native prompt reports it was not shown.
		if (!game.automaticCampaign && starsBefore == 0 && this.campaignType == CampaignType.NORMAL && this.chapter == 0
				&& this.level == CampaignStats.getNumLevels(CampaignType.NORMAL, 0) - 1
				&& yourUser.getAppReviewStatus() == AppReviewStatus.NO_RESPONSE) {
			if (!RPG.app.getNativeAccess().showReviewPrompt()) {
				new RateAppPrompt().tryToShow();
			}
		}

		int baseMaxStamina = CampaignStats.getStaminaCost(campaignType, chapter, level);
		int xpBonusMult = CampaignHelper.getXPBonusTeamMultiplier((IUser) yourUser);

		// Math.max keeps the divisor at least 1. A reward of 120 split over 4 attackers gives each
		// 30, and an empty lineup gets the whole 120.
		int attackerCount = Math.max(1, this.playerLineup.first().size);
		int expGained = CampaignStats.getExpReward(this.campaignType, this.chapter, this.level) / attackerCount;
		int stars = this.calculateStars();
		boolean majorLevel = CampaignStats.isMajorLevel(this.campaignType, this.chapter, this.level);
		// The XP bonus figure passed in is the stage's stamina cost times the team XP multiplier.
		return new LootBattleVictoryWindow(GameMode.CAMPAIGN, this.loot.combinedLoot, goldMeter.getCurrentValue(), baseMaxStamina * xpBonusMult,
				this.playerLineup.first(), expGained, stageDefenderInfos, this.getCurrStage(), attackerUnitDamage, defenderUnitDamage, stars, majorLevel,
				majorLevel, stats, ROOT_SCREEN);
	}

	@Override
	protected void handleBattleOutcome(boolean allowRevive, boolean canImmediateRetry) {
		User yourUser = RPG.app.getYourUser();
		int stars = this.calculateStars();
		int survivingActives = this.getAttackersRemaining();
		// A retry records no stars and no surviving actives.
		if (canImmediateRetry) {
			survivingActives = 0;
			stars = 0;
		}

		// Retreat takes priority over a win, and a win over a loss. The allowRevive parameter
		// serves as the win flag here.
		CombatOutcome outcome = CombatOutcome.LOSS;
		if (canImmediateRetry) {
			outcome = CombatOutcome.RETREAT;
		} else if (allowRevive) {
			outcome = CombatOutcome.WIN;
		}

		if (outcome == CombatOutcome.WIN) {
			// The total wins are read before recordOutcome runs, so firstWin reflects only earlier
			// clears.
			boolean firstWin = yourUser.getCampaignLevel(this.campaignType, this.chapter, this.level).getTotalWins() <= 0;
			CampaignLootHelper.updateMemory((IUser) yourUser, this.loot, firstWin);
			if (firstWin && this.chapter == 0 && this.level == 0) {
				RPG.app.analyticsTrackEvent(PPEEvent.DEFEAT_1_1.name());
			}
		}

		Array<UnitType> usedCards = new Array<>();

		for (Unit unit : this.playerLineup.first()) {
			usedCards.add(unit.getData().getType());
		}

		// On a loss or retreat, the EXP loot pool goes back to the value saved before the loot was
		// rolled.
		if (outcome != CombatOutcome.WIN) {
			yourUser.setExpLootPool(this.startingEXPLootPool);
		}

		// A failed local record only shows an error. The seeds are still handled and the message
		// is still sent.
		try {
			CampaignHelper.recordOutcome((IUser) yourUser, this.campaignType, this.chapter, this.level, outcome, stars, survivingActives, this.loot.combinedLoot,
					java.util.Arrays.asList(usedCards.toArray(UnitType.class)), this.getDefenderPower(), this.multipliers);
		} catch (ClientErrorCodeException err) {
			this.showErrorNotif(err.getErrorCode());
		}

		int clientStage = this.raidInstance.getStage();
		int nextStage = clientStage;
		// The stage sent to the server moves forward by one only on a win.
		if (outcome == CombatOutcome.WIN) {
			nextStage = clientStage + 1;
		}

		if (outcome == CombatOutcome.WIN) {
			yourUser.returnRandom(RandomSeedType.LOOT);
			yourUser.returnRandom(RandomSeedType.COMBAT);
		} else {
			yourUser.resetRandom(RandomSeedType.LOOT);
			yourUser.resetRandom(RandomSeedType.COMBAT);
		}

		CampaignAttack attack =

				ClientNetworkStateConverter.getCampaignAttack(this.campaignType, this.chapter, this.level, outcome, stars, survivingActives,
						this.loot.combinedLoot, usedCards, nextStage, CampaignAttackScreen.this);
		attack.kills = kills;
		// The loot memory changes sent with the attack include any made by updateMemory above on a
		// win.
		attack.memoryChanges.addAll(yourUser.getAndClearLootMemoryChanges());
		attack.snapshotTime = this.snapshotTime;
		RPG.app.getNetworkProvider().sendMessage(attack);
		boolean win = outcome == CombatOutcome.WIN;
		// The parent is passed the computed win flag, not the original allowRevive value.
		super.handleBattleOutcome(win, canImmediateRetry);
	}

	@Override
	protected void onDefenderUnitDeath(Unit deadUnit) {

		UnitData data = deadUnit.getData();
		// The gold for each defender comes from its type, level, stars, rarity and boss flag,
		// scaled by the event multipliers. The kill count is sent with the attack message.
		int gold = CampaignLootHelper.getGoldPerUnit(this.campaignType, data.getType(), data.getLevel(), data.getStars(), data.getRarity(),
				data.isBoss(), this.multipliers);
		goldMeter.increment(gold);
		kills += 1;
		super.onDefenderUnitDeath(deadUnit);
	}

	@Override
	public boolean shouldShowAutoButton() {
		// Whether the auto button appears depends on the user's state for this exact campaign
		// type, chapter and level.
		return CampaignHelper.autoAttackAvailable((IUser) RPG.app.getYourUser(), this.campaignType, this.chapter, this.level);
	}
}
