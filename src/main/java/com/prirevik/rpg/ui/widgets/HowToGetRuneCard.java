/*
 * Lists each source that HowToGetHelper returns for a rune, one HowToGetCard per row in the
 * scrolling content. With no rune given, a blank ClientRune holding only the slot stands in, so
 * the sources are looked up by slot.
 */
package com.prirevik.rpg.ui.widgets;

import com.prirevik.rpg.game.data.item.HowToGetHelper;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * Where to get runes like the one given (or, with none, any rune of the slot): a card for each
 * source.
 */
public class HowToGetRuneCard extends BorderedWindow {

    public HowToGetRuneCard(RPGSkin skin, IRune rune, RuneEquipSlot slot) {
        super(WindowStyle.DEFAULT, Strings.RUNE_SLOTS.toString());
        IRune wanted = rune;
        if (wanted == null) {
            // Only the slot is set, so the lookup has nothing else of a particular rune to go on.
            ClientRune any = new ClientRune();
            any.setSlot(slot);
            wanted = any;
        }
        for (HowToGetCard.LinkAdapter link : HowToGetHelper.getHowToGetLinks(wanted, yourUser, HowToGetHelper.INFINITE_CAMPAIGN_LEVELS)) {
            // Each source fills the row's width, at a set width of 260 dp.
            scrollContent.add(new HowToGetCard(this.skin, link)).expandX().fillX().width(UIHelper.dp(260)).padBottom(UIHelper.dp(4));
            scrollContent.row();
        }
    }
}
