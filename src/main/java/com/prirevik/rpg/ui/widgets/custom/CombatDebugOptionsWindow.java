/*
 * Lists every combat debug option in the shared DEBUG_OPTIONS map as a label plus a shrunken
 * toggle, sorted by name and laid out two options per row. Each toggle writes its state straight
 * back into the map. On hide, the window turns on CombatDebugOptions.enabled when any option is
 * on, unless HIDE_DEBUG is on.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.tools.CombatDebugOptions;
import com.prirevik.rpg.tools.CombatDebugOptions.DebugType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.ui.widgets.ToggleButton.ToggleListener;
import com.prirevik.rpg.util.UIHelper;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.lang.WordUtils;

public class CombatDebugOptionsWindow extends BorderedWindow {
    
    public CombatDebugOptionsWindow() {
        this(true);
    }
    
    public CombatDebugOptionsWindow(boolean showFullEnergy) {
        super("Debug Options");
        // Entries are copied into an array and sorted by enum name, ignoring case, so the order
        // does not depend on the map's iteration order.
        Array<Map.Entry<DebugType, Boolean>> debugOptions = new Array<Map.Entry<DebugType, Boolean>>();
        debugOptions.addAll(CombatDebugOptions.DEBUG_OPTIONS.entrySet().toArray(new Map.Entry[0]));
        debugOptions.sort(new Comparator<Map.Entry<DebugType, Boolean>>() {
            @Override public int compare(Map.Entry<DebugType, Boolean> o1, Map.Entry<DebugType, Boolean> o2) {
                return o1.getKey().name().compareToIgnoreCase(o2.getKey().name());
            }
        });
        int column = 0;
        for (Map.Entry<DebugType, Boolean> entry : debugOptions) {
            final DebugType type = entry.getKey();
            // FULL_ENERGY is the only option that can be left out, and only when the caller passes
            // false. The no-argument constructor shows it.
            if (!showFullEnergy && type == DebugType.FULL_ENERGY) {
                continue;
            }
            
            final ToggleButton toggle = new ToggleButton(skin, entry.getValue());
            toggle.setToggleListener(new ToggleListener() {
                @Override
                public void onToggle(boolean enabled) {
                    CombatDebugOptions.DEBUG_OPTIONS.put(type, enabled);
                }
            });
            // Transform must be on for the scale to apply. The origin at the centre makes the
            // toggle shrink to 70% around its middle.
            toggle.setTransform(true);
            toggle.setOrigin(toggle.getPrefWidth() / 2, toggle.getPrefHeight() / 2);
            toggle.setScale(0.7F);
            // Underscores become spaces and each word is title-cased, so FULL_ENERGY shows as
            // "Full Energy".
            String typeString = WordUtils.capitalizeFully(entry.getKey().name().replace("_", " "));
            scrollContent.add(Styles.createLabel(typeString, Style.Fonts.Klepto_Shadow, 16, "white"));
            scrollContent.add(toggle).pad(UIHelper.dp(10)).padLeft(0);
            // column goes 0, 1, 0 and so on. The first option adds two cells with no row break;
            // the second adds two more and then ends the row, giving two label/toggle pairs per
            // row.
            if (column != 0) {
                scrollContent.row();
            }
            if (column == 0) {
                column = 1;
            } else {
                column = 0;
            }
        }
        scrollContent.pad(UIHelper.dp(10));
    }

    @Override
    public void hide() {
        // If HIDE_DEBUG is on, the loop stops at the first enabled value; otherwise any enabled
        // value sets enabled to true. Nothing here sets it back to false.
        for (boolean value : CombatDebugOptions.DEBUG_OPTIONS.values()) {
            if (value) {
                if (CombatDebugOptions.DEBUG_OPTIONS.get(DebugType.HIDE_DEBUG)) {
                    break;
                }
                CombatDebugOptions.enabled = true;
            }
        }
        super.hide();
    }
}
