package com.prirevik.rpg.game.specialevent;

/**
 * The subject and text of the mail that delivers an event's rewards.
 */
public class RewardMessage {

    /**
     * The events shown set the subject to the event's title and the message to its details.
     */
    public final String subject;
    public final String message;

    public RewardMessage(String subject, String message) {
        this.subject = subject;
        this.message = message;
    }
}
