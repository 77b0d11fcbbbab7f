/*
 * Outcomes that a decision dialog reports to its listener, including cancellation.
 */
package com.prirevik.rpg.ui.widgets;

public enum DecisionResult {
	BUTTON_1, BUTTON_2, BUTTON_3, CANCEL
}
