package com.prirevik.rpg.game.logic;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.ClientContestData;
import com.prirevik.rpg.game.objects.IContestData;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.network.messages.ContestProgressRewardInfo;
import com.prirevik.rpg.network.messages.ContestProgressRewards;
import com.prirevik.rpg.network.messages.ContestRankRewardInfo;
import com.prirevik.rpg.network.messages.ContestRankRewards;
import com.prirevik.rpg.network.messages.ContestTaskInfo;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Provides some helper methods for working with contests.
 */
public class ContestHelper {
	
	public static interface IContestHelperExtension {
		public void earnedProgressLevel(IUser<?> caller, ContestInfo contestDef, ContestProgressRewardInfo progressRewardInfo) throws ClientErrorCodeException;
		public void earnedPoints(IUser<?> caller, ContestInfo contestDef, ContestTaskInfo taskInfo, long numPointsEarned, long totalPoints);
	}
	
	public static class ClientContestHelperExt implements IContestHelperExtension {
		@Override
		public void earnedProgressLevel(IUser<?> caller, ContestInfo contestDef, ContestProgressRewardInfo progressRewardInfo) {
			ClientContestData data = (ClientContestData)caller.getContestData(contestDef.eventInfo.eventID);
			if (data != null) {
				data.setShouldShowProgressBanner(true);
			}
			// Set on every reached level, whether or not contest data was found.
			shouldShowRedDot = true;
		}
		@Override
		public void earnedPoints(IUser<?> caller, ContestInfo contestDef, ContestTaskInfo taskInfo, long numPointsEarned, long totalPoints) {
		}
	}
	
	public static final long CONTESTS_LOOKBACK = TimeUnit.DAYS.toMillis(1);
	private static final IContestHelperExtension DEFAULT_EXTENSION = new IContestHelperExtension() {
		@Override public final void earnedProgressLevel(IUser<?> caller, ContestInfo contestDef, ContestProgressRewardInfo progressRewardInfo) { }
		@Override public final void earnedPoints(IUser<?> caller, ContestInfo contestDef, ContestTaskInfo taskInfo, long numPointsEarned, long totalPoints) { }
	};

	private static IContestHelperExtension extension;

	/** Whether the contest red dot should be shown. */
	private static boolean shouldShowRedDot;
	
	static {
		// Chosen once at class load; the client gets banners and red dots, the server no-op hooks,
		// unless setExtension replaces it.
		extension = PackUtil.isOnClient() ? new ClientContestHelperExt() : DEFAULT_EXTENSION;
	}
	
	/**
	 * Returns whether the given contest could potentially drop the given item type
	 * in any of its progress or rank rewards.
	 */
	public static boolean canDropItem(ContestInfo contestDef, ItemType itemType) {
		assert (itemType != ItemType.DEFAULT);
		
		// search progress rewards for the item
		for (ContestProgressRewardInfo progressRewards : contestDef.progressRewards.rewardInfo) {
			if (RewardHelper.contains(progressRewards.rewards, itemType)) {
				return true;
			}
		}
		
		// search rank rewards for the requested item
		for (ContestRankRewardInfo rankRewards : contestDef.rankRewards.rewardInfo) {
			if (RewardHelper.contains(rankRewards.rewards, itemType)) {
				return true;
			}
		}
		
		// in the end, we didn't find the item in any rewards
		return false;
	}
	
	/** Returns the percentage as a fraction for strings containing %, otherwise -1 */
	public static float getPercentileRank(String maxRank) {
		int percentIndex = maxRank.indexOf("%");
		// The text before "%" divided by 100, so "5%" gives 0.05; unparsable text gives 0 and a
		// string without "%" gives -1.
		return percentIndex >= 0 ? MathHelper.parseFloat(maxRank.substring(0, percentIndex), 0f)/100 : -1;
	}
	
	public static ContestProgressRewardInfo getProgressInfo(ContestInfo contestDef, int level) {
		return getProgressInfo(contestDef.progressRewards, level);
	}
	
	public static ContestProgressRewardInfo getProgressInfo(ContestProgressRewards progressRewards, int level) {
		if (level >= 0 && progressRewards.rewardInfo.size() > level) {
			return progressRewards.rewardInfo.get(level);
		}
		return null;
	}

	/** Returns the rank info for the given rank */
	public static ContestRankRewardInfo getRankInfo(int rank, int playerCount, ContestInfo contestDef) {
		// Entries are checked in list order and the first match wins, so they must run from the
		// best rank to the worst.
		for(int i = 0; i < contestDef.rankRewards.rewardInfo.size(); i++) {
			ContestRankRewardInfo rankInfo = contestDef.rankRewards.rewardInfo.get(i);
			if(isAtRank(rankInfo, rank, playerCount)) {
				return rankInfo;
			}
		}
		return null;
	}
	
	/** Returns the rank info for the given rank level from the contest's rank rewards */
	public static ContestRankRewardInfo getRankInfo(ContestInfo contestDef, int level) {
		return getRankInfo(contestDef.rankRewards, level);
	}
	
	/** Returns the rank info for the given rank level from a list of rewards */
	public static ContestRankRewardInfo getRankInfo(ContestRankRewards rankRewards, int level) {
		if (level >= 0 && rankRewards.rewardInfo.size() > level) {
			return rankRewards.rewardInfo.get(level);
		}
		return null;
	}
	
	/** Returns the range of ranks for the given reward info, e.g. 10-15 or 5%. */
	private static String getRankRange(ContestRankRewardInfo info, ContestRankRewardInfo prevInfo) {
		if(getPercentileRank(info.maxRank) > 0) {
			return info.maxRank;
		}
		int topRank = getTopRank(info.maxRank);
		int prevTop = prevInfo == null ? 0 : getTopRank(prevInfo.maxRank);
		// A previous top of 10 and a top of 15 gives "11-15"; when they are adjacent, only the
		// single rank is shown.
		int numRanks = topRank - (prevTop + 1);
		return numRanks == 0 ? String.valueOf(topRank) : String.valueOf(prevTop + 1) + "-" + String.valueOf(topRank); 
	}
	
	/** Returns a localized string, descriptive of the rank info, e.g. Rank 5 or Top 5%. */
	public static String getRankRange(ContestRankRewardInfo info, ContestRankRewardInfo prevInfo, boolean twoLines) {
		if(info == null) {
			return Strings.N_A.toString();
		}
		String range = getRankRange(info, prevInfo);
		if(isTopRank(info.maxRank)) {
			return twoLines ? Strings.RANKING_RANK_TWOLINES.format(range) : Strings.RANKING_RANK.format(range);
		} else {
			return twoLines ? Strings.RANKING_TOP_TWOLINES.format(range) : Strings.RANKING_TOP.format(range);
		}
	}
	
	/** Returns the rank after the first character for strings without %, otherwise -1 */
	public static int getTopRank(String maxRank) {
		int percentIndex = maxRank.indexOf("%");
		// Skips the first character, so a value like "#10" yields 10; unparsable text gives -1.
		return percentIndex < 0 ? MathHelper.parseInt(maxRank.substring(1), -1) : -1;
	}

	/** Returns whether the rank info is at the given rank */
	public static boolean isAtRank(ContestRankRewardInfo info, int rank, int playerCount) {
		int topRank = getTopRank(info.maxRank);
		if(topRank > 0) {
			if(rank > topRank) {
				return false;
			}
		} else {
			float percentileRank = getPercentileRank(info.maxRank);
			if(percentileRank > 0) {
				// Percentile entries match while rank over playerCount is at most the fraction; a
				// playerCount of 0 gives infinity or NaN, and either fails the check.
				if(!(((float) rank) / playerCount <= percentileRank)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/** Returns whether the string holds a positive percentile rank */
	public static boolean isPercentileRank(String maxRank) {
		return getPercentileRank(maxRank) > 0 ? true : false;
	}

	/** Returns whether the string holds a positive top rank */
	public static boolean isTopRank(String maxRank) {
		return getTopRank(maxRank) > 0 ? true : false;
	}

	/** Records the given number of completions of a task in the given contest and awards any points earned. */
	public static void recordTasks(IUser<?> caller, ContestInfo contestDef, ContestTaskInfo task, int numTasks) throws ClientErrorCodeException {
		IContestData data = caller.getContestData(contestDef.eventInfo.eventID);
		if(data == null) {
			return;
		}
		long oldPoints = data.getPoints();
		int completedCount = data.getCompletedCount(task.taskIndex);
		
		int partialCount = data.getPartialCount(task.taskIndex);
		int numPointsEarned = 0;
		partialCount += numTasks;
		// Converts accumulated partial progress into completions, each costing countNeeded and
		// earning pointsEarned; a maxTimes of 0 or less means no cap. When the cap is hit,
		// leftover partial progress stays stored. With countNeeded 3, partial 1 and 7 new tasks,
		// this gives 2 completions and leaves 2.
		while(partialCount >= task.countNeeded && (task.maxTimes <= 0 || completedCount < task.maxTimes)) {
			completedCount++;
			partialCount -= task.countNeeded;
			numPointsEarned += task.pointsEarned;
		}

		data.setPartialCount(task.taskIndex, partialCount);
		data.setCompletedCount(task.taskIndex, completedCount);
		
		if(numPointsEarned > 0) {
			long totalPoints = oldPoints + numPointsEarned;
			// Increment contest points
			data.setPoints(totalPoints);
			extension.earnedPoints(caller, contestDef, task, numPointsEarned, totalPoints);
			
			// Record that the player is doing a contest on first points earned
			if(oldPoints <= 0) {
				caller.incCount(UserFlag.CONTEST_PARTICIPATION_COUNT);
			}

			// Notify about any newly reached progress levels
			for (ContestProgressRewardInfo progressRewardInfo : contestDef.progressRewards.rewardInfo) {
				// But only the ones crossed by these points
				if (oldPoints >= progressRewardInfo.requiredPoints || progressRewardInfo.requiredPoints > totalPoints) {
					continue;
				}
				extension.earnedProgressLevel(caller, contestDef, progressRewardInfo);
			}
		}
	}

	public static void setExtension(IContestHelperExtension extension) {
		ContestHelper.extension = extension;
	}

	public static void setShouldShowRedDot(boolean shouldShowRedDot) {
		ContestHelper.shouldShowRedDot = shouldShowRedDot;
	}

	public static boolean shouldShowRedDot() {
		return shouldShowRedDot;
	}

	/**
	 * For all of the user's active contests with the given task type, records
	 * one completion of each matching task that has no task data, or whose
	 * task data names a unit type among the given unit types.
	 */
	public static void tryRecordBattleWinTasks(IUser<?> user, final ContestTaskType taskType, Collection<UnitType> allHeroTypes) throws ClientErrorCodeException {
		for (ContestInfo contestDef : SpecialEventsHelper.getActiveContestsWithTask(user, taskType)) {
			for (ContestTaskInfo task : contestDef.tasks.tasks) {
				if(task.type == taskType) {
					// Empty task data matches any win, otherwise the data must name a unit type
					// among the given heroes; an unknown name gives null and never matches.
					if(task.taskData.isEmpty()){
						recordTasks(user, contestDef, task, 1);
					} else {
						UnitType taskUnitType = PackUtil.tryValueOf(UnitType.class, task.taskData, null);
						if(allHeroTypes.contains(taskUnitType)) {
							recordTasks(user, contestDef, task, 1);
						}
					}
				}
			}
		}
	}

	public static void tryRecordItemTasks(IUser<?> user, ContestTaskType taskType, ItemType itemType, int count) throws ClientErrorCodeException {
		// shortcut
		if (count <= 0) {
			return;
		}

		// Item task types have a rarity counterpart named with "RARITY" in place of the first
		// "ITEM"; if no such enum constant exists, only the item task is recorded.
		String contestRarityTaskTypeStr = taskType.name().replaceFirst("ITEM", "RARITY");
		ContestTaskType contestRarityTaskType = PackUtil.tryValueOf(ContestTaskType.class, contestRarityTaskTypeStr, null);
		if (contestRarityTaskType != null) {
			Rarity itemRarity = ItemStats.getRarity(itemType);
			if (itemRarity != Rarity.DEFAULT) {
				// Progress is recorded under the base rarity rather than the item's exact rarity.
				itemRarity = UnitStats.getBaseRarity(itemRarity);
				tryRecordTasks(user, contestRarityTaskType, itemRarity.name(), count);
			}
		}

		tryRecordTasks(user, taskType, itemType.name(), count);
	}

	/**
	 * For all of the user's active contests with the given task, tries to record
	 * the given number of tasks for any and all contest tasks with said
	 * {@link ContestTaskType}, regardless of their task data.
	 */
	public static void tryRecordTasks(IUser<?> caller, ContestTaskType taskType, int numTasks) throws ClientErrorCodeException {
		tryRecordTasks(caller, taskType, "", numTasks);
	}

	/**
	 * For all of the user's active contests with the given task, tries to record
	 * the given number of tasks for any and all contest tasks with said
	 * {@link ContestTaskType}, where the task data matches that given,
	 * or either of them is empty.
	 */
	public static void tryRecordTasks(IUser<?> caller, ContestTaskType taskType, String taskData, int numTasks) throws ClientErrorCodeException {
		// shortcut
		if (numTasks <= 0) {
			return;
		}

		for (ContestInfo contestDef : SpecialEventsHelper.getActiveContestsWithTask(caller, taskType)) {
			// Record contest tasks with progress
			for (ContestTaskInfo taskInfo : contestDef.tasks.tasks) {
				if (taskInfo.type != taskType) {
					continue;
				}

				// An empty string on either side acts as a wildcard; otherwise the data must match
				// exactly.
				if (!taskData.isEmpty() && !taskInfo.taskData.isEmpty() && !taskInfo.taskData.equals(taskData)) {
					continue;
				}
				
				recordTasks(caller, contestDef, taskInfo, numTasks);
			}
		}
	}
}
