/*
 * Unit data that also records which titan type a titan-buff unit belongs to. Equality and hashing
 * extend the parent's so that the titan type counts as well.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.UnitType;

public class TitanBuffUnitData extends UnitData {

    private UnitType titanType;

    /**
     * The parent's equals already rejects null and a different runtime class, so by the class
     * check here obj is non-null and the cast cannot fail.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!super.equals(obj)) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            TitanBuffUnitData other = (TitanBuffUnitData) obj;
            return this.titanType == other.titanType;
        }
    }

    public UnitType getTitanType() {
        return titanType;
    }

    /**
     * Folds titanType into the parent hash with the same 31 multiplier, matching the extra field
     * compared in equals.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (titanType == null ? 0 : titanType.hashCode());
        return result;
    }

    public void setTitanType(UnitType titanType) {
        this.titanType = titanType;
    }
}
