/*
 * Builds how-to-play decks of cards and bullet points from two locale-specific resource bundles.
 * The data bundle holds counts, card types, icons, bullet order and drop tables, and the string
 * bundle holds the displayed text. createDeck walks cards 1 through the deck's card count, reads
 * every key under a prefix such as GOLD_CHEST_CARD_3_, and calls the small getters below for each
 * lookup. For chest decks from the third card on, bullets are percentages computed from a drop
 * table rather than text entries. Missing keys fall back to defaults, and required ones are also
 * reported.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.ErrorReporter;
import com.prirevik.common.TableParser;
import com.prirevik.common.ColumnSpec;
import com.prirevik.common.EnumColumnSpec;
import com.prirevik.common.stats.DropTableStatsColumn;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.ui.howtoplay.HowToPlayBulletPoint;
import com.prirevik.rpg.ui.howtoplay.HowToPlayCard;
import com.prirevik.rpg.ui.howtoplay.HowToPlayCardType;
import com.prirevik.rpg.ui.howtoplay.HowToPlayDeck;
import com.prirevik.rpg.ui.howtoplay.HowToPlayIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.localization.ExternalTextHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class HowToPlayHelper {
    private static final String DATA_BUNDLE = "com.prirevik.rpg.util.localization.how_to_play_data";
    private static final String STRINGS_BUNDLE = "com.prirevik.rpg.util.localization.how_to_play";

    /**
     * Builds a deck from the card entries of the given type found in the
     * how-to-play data and string bundles.
     */
    public static HowToPlayDeck createDeck(HowToPlayDeckType deckType) {
        HowToPlayDeck deck = new HowToPlayDeck();
        deck.setType(deckType);
        // getCardCount reads the bundle again on every loop test, and a missing count gives 0 and
        // so an empty deck.
        for (int cardIndex = 1; cardIndex <= getCardCount(deckType); cardIndex++) {
            String prefix = deckType.name() + "_CARD_" + cardIndex + "_";

            HowToPlayCard card = new HowToPlayCard();
            
            // Only these three types are copied onto the card, so NORMAL and any other type leave
            // the card's type as it was created. An unknown TYPE value makes valueOf throw
            // IllegalArgumentException out of createDeck.
            if (getCardType(prefix) == HowToPlayCardType.ARENA_LEAGUES) {
                card.setType(HowToPlayCardType.ARENA_LEAGUES);
            }
            
            if(getCardType(prefix) == HowToPlayCardType.BOSS_BATTLE_REWARD) {
                card.setType(HowToPlayCardType.BOSS_BATTLE_REWARD);
            }
            if(getCardType(prefix) == HowToPlayCardType.BOSS_BATTLE_LAYER) {
                card.setType(HowToPlayCardType.BOSS_BATTLE_LAYER);
            }
            // The title is required, so a missing one is reported and left empty. The tip keys
            // below are optional and default to empty strings.
            card.setTitle(getString(prefix + "TITLE", false));
            // Tip
            HowToPlayBulletPoint tipBulletPoint = new HowToPlayBulletPoint(getString(prefix + "TIP_TITLE", true), getString(prefix + "TIP_TEXT", true));
            String link = getString(prefix + "TIP_DESTINATION", true);
            tipBulletPoint.setButtonText(getString(prefix + "TIP_BUTTON_TEXT", true));
            // A missing or unknown destination name makes valueOf throw, and the tip is left
            // without a button destination.
            try {
                tipBulletPoint.setButtonDestination(SupportLinks.SupportLink.valueOf(link));
            } catch (IllegalArgumentException e) {
                // no link specified
            }
            card.setTip(tipBulletPoint);

            // A missing ICON key falls back to NONE, while a name that matches no icon is reported
            // and the icon stays unset.
            try {
                card.setIcon(HowToPlayIcon.valueOf(getDataString(prefix + "ICON", HowToPlayIcon.NONE.name(), true)));
            } catch (IllegalArgumentException e) {
                ErrorReporter.report(e);
            }

            // Arena league cards get no bullet points at all.
            if (card.getType() != HowToPlayCardType.ARENA_LEAGUES) {
                // get bullet points for a card
                if (cardIndex >= 3 && (deckType.equals(HowToPlayDeckType.GOLD_CHEST) ||
                        deckType.equals(HowToPlayDeckType.PURPLE_CHEST) ||
                        deckType.equals(HowToPlayDeckType.ORANGE_CHEST) ||
                        deckType.equals(HowToPlayDeckType.SOUL_CHEST))) {

                    // Only the four chest decks, from card 3 onward, take this path. Their TAB
                    // data entry is required and is parsed into rows keyed by
                    // DropTableStatsColumn.
                    Map<Integer, Map<ColumnSpec<String>, String>> dropTableData = TableParser.parse(
                            getDataString(prefix + "TAB", "", false), new EnumColumnSpec<>(DropTableStatsColumn.class),
                            ColumnSpec.KEY_COLUMN, ColumnSpec.VALUE_COLUMN);

                    // Formats fractions as percentages with two decimals; for example, 0.125
                    // becomes 12.50%.
                    DecimalFormat percent = new DecimalFormat("##0.00%");

                    if (deckType == HowToPlayDeckType.ORANGE_CHEST || deckType == HowToPlayDeckType.PURPLE_CHEST) {
                        // Parallel lists indexed by group: the name at position i owns the rates
                        // and total at position i in the lists beside it.
                        List<String> pgNames = new ArrayList<>();
                        List<List<Double>> pgRatesFromColumn = new ArrayList<>(); // list containing the corresponding rates
                        List<Integer> pgRateTotals = new ArrayList<>(); // list containing the totals to normalize the pgRatesFromColumn
                        // columns
                        List<List<Double>> minRatesFromColumn = new ArrayList<>(); // list containing the corresponding rates
                        List<Integer> minRateTotals = new ArrayList<>(); // list containing the totals to normalize the minRatesFromColumn
                        // columns
                        List<String> minNames = new ArrayList<>();

                        // Rows whose TYPE contains PG form one group per distinct TYPE value, in
                        // the parsed map's iteration order, and each group keeps its weights and
                        // their sum. Rows whose TYPE contains MIN are grouped the same way but add
                        // their weights into four resource slots.
                        for (Map<ColumnSpec<String>, String> row : dropTableData.values()) {
                            if (row.get(DropTableStatsColumn.TYPE).contains("PG")) {
                                if (pgNames.indexOf(row.get(DropTableStatsColumn.TYPE)) == -1) {
                                    pgNames.add(row.get(DropTableStatsColumn.TYPE));
                                    pgRatesFromColumn.add(new ArrayList<>());
                                    pgRateTotals.add(0);
                                }
                                int index = pgNames.indexOf(row.get(DropTableStatsColumn.TYPE));
                                // WEIGHT must be an integer string because it is read as a double
                                // for the rate and as an int for the total, and a fractional value
                                // makes parseInt throw.
                                pgRatesFromColumn.get(index).add(Double.parseDouble(row.get(DropTableStatsColumn.WEIGHT)));
                                int prevWeightTotal = pgRateTotals.get(index);
                                pgRateTotals.set(index, prevWeightTotal + Integer.parseInt(row.get(DropTableStatsColumn.WEIGHT)));
                            }
                            if (row.get(DropTableStatsColumn.TYPE).contains("MIN")) {
                                if (minNames.indexOf(row.get(DropTableStatsColumn.TYPE)) == -1) {
                                    minNames.add(row.get(DropTableStatsColumn.TYPE));
                                    // Arrays.asList gives a fixed-size list, which is why the
                                    // slots are only ever updated with set below.
                                    minRatesFromColumn.add(Arrays.asList(0.0, 0.0, 0.0, 0.0)); // we have 4 different resources to keep track of
                                    minRateTotals.add(0);
                                }
                                int index = minNames.indexOf(row.get(DropTableStatsColumn.TYPE));
                                int prevWeightTotal = minRateTotals.get(index);
                                minRateTotals.set(index, prevWeightTotal + Integer.parseInt(row.get(DropTableStatsColumn.WEIGHT)));
                                // Slot 0 takes names that match none of the tests below.
                                // SHARD_REEL is checked first because such a name also contains
                                // SHARD and REEL, and either of those tests would otherwise claim
                                // it.
                                int resourceOrdering = 0;
                                if (row.get(DropTableStatsColumn.NAME).contains("SHARD_REEL")) {
                                    resourceOrdering = 3;
                                } else if (row.get(DropTableStatsColumn.NAME).contains("SHARD")) {
                                    resourceOrdering = 2;
                                } else if (row.get(DropTableStatsColumn.NAME).contains("REEL")) {
                                    resourceOrdering = 1;
                                }
                                minRatesFromColumn.get(index).set(resourceOrdering,
                                        minRatesFromColumn.get(index).get(resourceOrdering) + Integer.parseInt(row.get(DropTableStatsColumn.WEIGHT)));
                            }
                        }

                        // Normalize the rates by their totals
                        int row = 0;
                        // Dividing each weight by its group total turns it into a probability:
                        // weights 30 and 70 in one group become 0.3 and 0.7.
                        for (List<Double> rates : pgRatesFromColumn) {
                            for (int i = 0; i < rates.size(); i++) {
                                rates.set(i, rates.get(i) / pgRateTotals.get(row));
                            }
                            row += 1;
                        }

                        int tableIndex = 0;
                        // Applies the same normalization to the MIN groups, so a group's four
                        // slots sum to 1 whenever its total is positive, because each MIN row adds
                        // to exactly one slot and to the total.
                        for (List<Double> rates : minRatesFromColumn) {
                            for (int i = 0; i < rates.size(); i++) {
                                rates.set(i, rates.get(i) / minRateTotals.get(tableIndex));
                            }
                            tableIndex += 1;
                        }

                        // Multiply probabilities together
                        int tableSelector = cardIndex - 3;
                        // tableSelector is cardIndex - 3, so card 3 uses the first PG group, card
                        // 4 the second and so on, and that group must exist. Rate r of the chosen
                        // group scales every slot of MIN group r in place, so the group must not
                        // hold more rates than there are MIN groups.
                        List<Double> currentTableProbability = pgRatesFromColumn.get(tableSelector);
                        for (int r = 0; r < currentTableProbability.size(); r++) {
                            for (int c = 0; c < minRatesFromColumn.get(r).size(); c++) {
                                minRatesFromColumn.get(r).set(c, minRatesFromColumn.get(r).get(c) * currentTableProbability.get(r));
                            }
                        }

                        // populate bullet points
                        for (int c = 0; c < minRatesFromColumn.get(tableSelector).size(); c++) {
                            // Each of the four slots becomes one bullet titled by the string key
                            // prefix plus the slot number, such as PURPLE_CHEST_CARD_4_2 for slot
                            // 2. Its value sums that slot over MIN groups 0 through tableSelector:
                            // with selector 0 and PG rates [0.5, 0.5], a slot at 0.4 in group 0
                            // becomes 0.2 and shows 20.00%.
                            String resourceName = getString(prefix + c, true);
                            Double totalProbability = 0.0;
                            for (int r = 0; r <= tableSelector; r++) {
                                totalProbability += minRatesFromColumn.get(r).get(c);
                            }
                            HowToPlayBulletPoint bulletPoint = new HowToPlayBulletPoint(resourceName, percent.format(totalProbability));
                            card.getBulletPoints().add(bulletPoint);

                        }
                    } else {
                        // Gold and soul chests instead use only rows whose TYPE equals X, each
                        // shown as its weight over the summed X weight; for example, weights 1 and
                        // 3 give 25.00% and 75.00%.
                        int totalWeight = 0;
                        for (Map<ColumnSpec<String>, String> row : dropTableData.values()) {
                            if (row.get(DropTableStatsColumn.TYPE).equals("X")) {
                                totalWeight += Integer.parseInt(row.get(DropTableStatsColumn.WEIGHT));
                            }
                        }
                        for (Map<ColumnSpec<String>, String> row : dropTableData.values()) {
                            if (row.get(DropTableStatsColumn.TYPE).equals("X")) {
                                // The string key suffix is the NAME text from its second character
                                // up to the first >, so a name such as <GEM>... looks up the
                                // prefix plus GEM. A NAME without > makes substring throw.
                                HowToPlayBulletPoint bulletPoint = new HowToPlayBulletPoint(getString(prefix + row.get(DropTableStatsColumn.NAME).substring(1, row.get(DropTableStatsColumn.NAME).indexOf(">", 0)), true),
                                        percent.format(Double.parseDouble(row.get(DropTableStatsColumn.WEIGHT)) / totalWeight));
                                card.getBulletPoints().add(bulletPoint);
                            }
                        }
                    }
                } else { // normal way to process
                    // Other cards list bullets in the order given by BULLET_ORDER; for example,
                    // 2,1 shows bullet 2 first. Each bullet's title and text are optional strings.
                    for (String bulletNumber : getBulletKeys(deckType, cardIndex)) {
                        HowToPlayBulletPoint bulletPoint = new HowToPlayBulletPoint(getString(prefix + "BULLET_" + bulletNumber + "_TITLE", true), getString(prefix + "BULLET_" + bulletNumber + "_TEXT", true));
                        card.getBulletPoints().add(bulletPoint);
                    }
                }
            }
            deck.getCards().add(card);
        }
        return deck;
    }

    /**
     * A missing BULLET_ORDER gives an empty string, and splitting that yields one empty key, so
     * the card gets a single bullet built from the BULLET__TITLE and BULLET__TEXT lookups.
     */
    public static String[] getBulletKeys(HowToPlayDeckType deckType, int cardIndex) {
        return getDataString(deckType.name() + "_CARD_" + cardIndex +
                "_BULLET_ORDER", "", true).split(",");
    }

    public static int getCardCount(HowToPlayDeckType deckType) {
        // A missing count is reported and read as 0, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(getDataString(deckType.name() + "_CARD_COUNT", "0", false));
    }

    public static HowToPlayCardType getCardType(String cardPrefix) {
        // An absent or empty TYPE means NORMAL. Any other value must name a HowToPlayCardType
        // constant, or valueOf throws.
        String type = getDataString(cardPrefix + "TYPE", "", true);
        if (type.isEmpty()) return HowToPlayCardType.NORMAL;
        return HowToPlayCardType.valueOf(type);
    }

    public static String getDataString(String key, String defaultValue, boolean optional) {
        // The bundle is fetched for the user's locale on every call.
        ResourceBundle bundle = ExternalTextHelper.getBundle(DATA_BUNDLE, DisplayStringUtil.getuserLocale());
        String ret;
        try {
            ret = bundle.getString(key).intern();
        } catch (MissingResourceException e) {
            // Both paths return defaultValue for a missing key, and only a required key is also
            // reported.
            ret = defaultValue;
            if (!optional) {
                ErrorReporter.report(e, "Missing How-to-Play Data resource for '" + key + "'");
                return defaultValue;
            }
        }
        return ret;
    }

    public static String getString(String key, boolean optional) {
        ResourceBundle bundle = ExternalTextHelper.getBundle(STRINGS_BUNDLE, DisplayStringUtil.getuserLocale());
        try {
            return bundle.getString(key).intern();
        } catch (MissingResourceException e) {
            // A missing string always comes back empty, and it is reported only when the key is
            // required.
            if (!optional) {
                ErrorReporter.report(e, "Missing How-to-Play String resource for '" + key + "'");
            }
            return "";
        }
    }

}
