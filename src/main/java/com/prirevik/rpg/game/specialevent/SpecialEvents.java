/*
 * Keeps a list of special events and the subset that are contests, with each contest's eventInfo
 * also stored in the events list. Adds and updates match entries by getID and either replace them
 * in place or append. Deletion removes the event and, for CONTEST type, its contest entry as well.
 * signinRewards and changed are held here but not used by these methods.
 */
package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.network.messages.SigninRewards;

import java.util.ArrayList;
import java.util.List;

public class SpecialEvents {
	private List<ContestInfo> contests;
	private List<SpecialEventInfo> events;
	public SigninRewards signinRewards = new SigninRewards();

	public Boolean changed = false;

	public SpecialEvents() {
		contests = new ArrayList<>(0);
		events = new ArrayList<>(0);
	}

	/**
	 * An update also replaces the matching event, while a new contest appends its eventInfo
	 * without searching events for the same id.
	 */
	public void addOrUpdateContest(ContestInfo info) {
		for (int i = 0; i < contests.size(); i++) {
			if (contests.get(i).eventInfo.getID() == info.eventInfo.getID()) {
				contests.set(i, info);
				addOrUpdateEvent(info.eventInfo);
				return;
			}
		}
		contests.add(info);
		events.add(info.eventInfo);
	}

	public void addOrUpdateEvent(SpecialEventInfo info) {
		for (int i = 0; i < events.size(); i++) {
			if (events.get(i).getID() == info.getID()) {
				events.set(i, info);
				return;
			}
		}
		events.add(info);
	}

	public boolean deleteContestOrEvent(long id) {
		boolean result = false;
		for (int i = 0; i < events.size(); i++) {
			SpecialEventInfo event = events.get(i);
			if (event.getID() == id) {
				events.remove(i);
				result = true;
				if (event.getType() == SpecialEventType.CONTEST) {
					for (int j = 0; j < contests.size(); j++) {
						if (contests.get(j).eventInfo.getID() == id) {
							contests.remove(j);
							break;
						}
					}
				}
				break;
			}
		}
		return result;
	}

	public List<ContestInfo> getContests() {
		return contests;
	}

	public List<SpecialEventInfo> getEvents() {
		return events;
	}

	/**
	 * List.remove(Object) relies on equals, which SpecialEventInfo does not override in the shown
	 * code, so the old contest events are removed by reference.
	 */
	public void setContests(List<ContestInfo> newValue) {
		for (ContestInfo info : contests) {
			events.remove(info.eventInfo);
		}
		contests = newValue;
		for (ContestInfo info : contests) {
			events.add(info.eventInfo);
		}
	}

	/**
	 * The caller's list is kept and has the current contests' events appended to it.
	 */
	public void setEvents(List<SpecialEventInfo> newValue) {
		events = newValue;
		for (ContestInfo info : contests) {
			events.add(info.eventInfo);
		}
	}
}
