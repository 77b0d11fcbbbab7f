/*
 * Collects what a combat run produces: attacking and defending units, a captured exception, a
 * float outcome, a star count and the time left in each stage. The unit arrays are created once
 * and have no setters, so callers add units through the arrays the getters return. printResults
 * prints all of it to standard output.
 */
package com.prirevik.rpg.game.logic;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Unit;

public class CombatResults {
	private Array<Unit> attackers;
	private Array<Unit> defenders;
	private Exception exception;
	private float outcome;
	private int stars;
	/**
	 * Starts empty; setTimesLeft replaces it with the caller's array rather than copying it.
	 */
	private Array<Long> timesLeft = new Array<Long>();

	public CombatResults() {
		attackers = new Array<Unit>();
		defenders = new Array<Unit>();
	}

	public Array<Unit> getAttackers() {
		return attackers;
	}

	public Array<Unit> getDefenders() {
		return defenders;
	}

	public Exception getException() {
		return exception;
	}

	public float getOutcome() {
		return outcome;
	}

	public int getStars() {
		return stars;
	}

	public Array<Long> getTimesLeft() {
		return timesLeft;
	}

	public void printResults() {
		System.out.println("/////// Results ///////");
		System.out.println("outcome = " + outcome);
		System.out.println("// Attackers");
		for (Unit unit : attackers) {
			System.out.println(unit);
		}
		System.out.println("// Defenders");
		for (Unit unit : defenders) {
			System.out.println(unit);
		}
		System.out.println("// Stages Time Spent");
		Array<Long> timesSpent = new Array<Long>();
		for (Long timeLeft : timesLeft) {
			// Converts remaining time into time spent, so a stage that ran its full maximum shows
			// as zero left and full duration spent.
			timesSpent.add(CombatHelper.COMBAT_STAGE_MAX_DURATION - timeLeft);
		}
		System.out.println(timesSpent);
		System.out.println();
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setOutcome(float outcome) {
		this.outcome = outcome;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public void setTimesLeft(Array<Long> timesLeft) {
		this.timesLeft = timesLeft;
	}

}
