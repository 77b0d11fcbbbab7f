package com.prirevik.rpg;

/** The platform's help centre: the knowledge base and the player's support tickets. */
public interface ISupport {
    void showKnowledgebase();

    /** Opens a new ticket with the given subject; {@code tag} may be null. */
    void showZendeskTicketCreation(String subject, String tag);

    /**
     * Lists the player's own tickets, such as those opened by showZendeskTicketCreation.
     */
    void showZendeskMyTickets();
}
