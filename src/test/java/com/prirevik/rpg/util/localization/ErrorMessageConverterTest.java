package com.prirevik.rpg.util.localization;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.util.DisplayStringUtil;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The error text the player is shown for a refused action, from the errors bundle. */
public class ErrorMessageConverterTest {

    @Test
    public void theIntExtraAndTheStringExtraFillTheirCodesText() {
        // The int extra goes into the text as the level.
        assertEquals("Reach team level 12 to unlock this.",
                ErrorMessageConverter.getErrorString(Locale.ENGLISH, new ClientErrorCodeException(ClientErrorCode.TEAM_LEVEL_LOCK, 12)));
        assertEquals("You don't have a Gear ticket.",
                ErrorMessageConverter.getErrorString(Locale.ENGLISH, new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_GEAR_TICKET, "Gear ticket")));
        // A code that takes no extra shows its text as it stands.
        assertEquals("Not enough gold.",
                ErrorMessageConverter.getErrorString(Locale.ENGLISH, new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_GOLD)));
    }

    @Test
    public void theLanguageOverloadFormatsTheIntExtraInUSDigitsAndLeavesStringExtrasUnformatted() {
        // Loaded first, so that its number formats keep the locale they were made in.
        DisplayStringUtil.getuserLocale();
        Locale before = Locale.getDefault();
        // A default locale whose number formats need not use the digits 0-9, so "1234" shows that
        // this overload does not take the default locale.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            assertEquals("You have 1234 runes, the most you can hold. Sell or use some runes before you fight.",
                    ErrorMessageConverter.getErrorString(Language.ENGLISH, new ClientErrorCodeException(ClientErrorCode.CAMPAIGN_RUNE_LIMIT, 1234)));
        } finally {
            // Restored in finally, so later tests run under the original default locale.
            Locale.setDefault(before);
        }
        // Through the Language overload the string extra is not inserted, so the placeholder stays
        // as written.
        assertEquals("You don't have a %s.",
                ErrorMessageConverter.getErrorString(Language.ENGLISH, new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_GEAR_TICKET, "Gear ticket")));
    }
}
