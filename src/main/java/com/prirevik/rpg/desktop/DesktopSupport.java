package com.prirevik.rpg.desktop;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.ISupport;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The help centre on the desktop: its pages open in the browser, at the address a setting names. */
public class DesktopSupport implements ISupport {
    /**
     * Read once from a system property when the class loads.
     */
    private static final String HELP_URL = System.getProperty("rpg.help.url", "http://localhost/help");

    @Override
    public void showKnowledgebase() {
        Gdx.net.openURI(HELP_URL);
    }

    @Override
    public void showZendeskTicketCreation(String subject, String tag) {
        // Subject and tag are URL-encoded as UTF-8. A null tag leaves the tag parameter out of the
        // address.
        Gdx.net.openURI(HELP_URL + "/requests/new?subject=" + encode(subject) + (tag == null ? "" : "&tag=" + encode(tag)));
    }

    @Override
    public void showZendeskMyTickets() {
        Gdx.net.openURI(HELP_URL + "/requests");
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
