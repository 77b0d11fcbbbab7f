/*
 * Shows a unit icon by feeding a single locally owned UnitData to a UnitView inside the inherited
 * container. initUI creates the view and the default data, and setType writes the type and rarity
 * into that same object and hands it back to the view. setType depends on initUI having created
 * unitData and unitView first.
 */
package com.prirevik.rpg.ui.widgets;

import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;

public class UnitIcon extends IconDisplay<UnitType> {
    private UnitData unitData;
    private UnitView unitView;
    
    public UnitIcon(RPGSkin skin) {
        // Starts as the default unit type at white rarity.
        this(skin, UnitType.DEFAULT, Rarity.WHITE);
    }    

    public UnitIcon(RPGSkin skin, UnitType type, Rarity rarity) {
        super(skin);
        setType(type, rarity);
    }
    
    /**
     * Returns a "safe-for-anything" UnitData object that we can use to display units with minimal information
     */
    private static UnitData getDefaultUnitData() {
        // Builds the minimum data the view needs: white rarity, level 0, no stars and not a boss.
        UnitData data = new UnitData();
        data.setRarity(Rarity.WHITE);
        data.setLevel(0);
        data.setStars(0);
        data.setIsBoss(false);
        
        return data;
    }

    @Override
    public InfoWidget getInfoWidget() {
        if (showInfoWindow) {
            return null;
        }
        return null;
    }

    @Override
    protected void initUI() {
        super.initUI();
        unitView = new UnitView(skin, UnitViewStyle.DEFAULT);
        unitData = getDefaultUnitData();
        container.setActor(unitView);
        
        add(container);
    }

    /**
     * Sets the type on the base class, then reuses the same UnitData object and passes null as the
     * view's second argument.
     */
    public void setType(UnitType type, Rarity rarity) {
        super.setType(type);
        
        // Update unit data and view
        unitData.setType(type);
        unitData.setRarity(rarity);
        unitView.setUnitData(unitData, null);
    }
    
    
}
