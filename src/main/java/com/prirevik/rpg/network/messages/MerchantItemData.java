/*
 * Decodes and encodes one merchant offer as a network message in two wire layouts. The reading
 * constructor chooses the layout from a leading marker byte. One path goes to innerReadV1, which
 * expects an int 42 before every field and stops at the first one that is missing. The other goes
 * to innerRead and then innerReadFieldItem, which read fields tagged 16 that shouldReadNext may
 * accept or abort. Both paths start from the same defaults and fill oldItem, oldQuantity,
 * currency, cost, purchased and then the nested item, in that order, and writeData and writeDataV1
 * emit the two layouts in the order their readers expect.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An instance is either built empty and filled in by the caller before writing, or built from a
 * MessageReader, which decodes it at once.
 */
public class MerchantItemData extends NetworkMessage {
    /**
     * Although these fields are boxed, both constructors set every one to a non-null default. The
     * write methods depend on that, because they unbox the numbers and call ordinal() on the
     * enums.
     */
    public Integer cost;
    public RewardDrop item;
    public Boolean purchased;
    public ResourceType currency;
    public Integer oldQuantity;
    public ItemType oldItem;
    /**
     * Holds the same name string that both constructors pass to super and that getFullName_Static
     * returns.
     */
    private static final String FULL_NAME = "MerchantItemData1";

    /**
     * Every field gets a non-null default, so writeData works without further setup, and item
     * starts as a fresh RewardDrop.
     */
    public MerchantItemData() {
        super("MerchantItemData1");
        this.oldItem = ItemType.DEFAULT;
        this.oldQuantity = 0;
        this.currency = ResourceType.DEFAULT;
        this.cost = 0;
        this.purchased = false;
        this.item = new RewardDrop();
    }

    /**
     * The defaults are set before any decoding, so a field the stream omits keeps its default. An
     * empty stream is recorded as V1 with every default left in place.
     */
    public MerchantItemData(final MessageReader mr) throws IOException {
        super("MerchantItemData1", mr);
        this.oldItem = ItemType.DEFAULT;
        this.oldQuantity = 0;
        this.currency = ResourceType.DEFAULT;
        this.cost = 0;
        this.purchased = false;
        this.item = new RewardDrop();
        if (mr.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        final int marker = mr.read();
        switch (marker) {
            case 42: {
                // The && chain stops at the first nonzero byte, so between one and three bytes
                // after the 42 are consumed. If any of them is nonzero, the switch breaks and the
                // constructor returns with the defaults, without calling setVersion here.
                if (mr.read() == 0 && mr.read() == 0 && mr.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    // Passing true tells innerReadV1 that the leading marker is already consumed,
                    // so it starts directly at oldItem.
                    this.innerReadV1(mr, true);
                    return;
                }
                break;
            }
            case 43: {
                // The constructor returns whatever innerRead reports. After an abort, the fields
                // read before it keep their values and the later ones keep their defaults.
                this.innerRead(mr);
                return;
            }
            default: {
                // Any other first byte ends construction with an unchecked RuntimeException rather
                // than an IOException.
                throw new RuntimeException("Incompatable grunt version '" + marker + "'");
            }
        }
    }

    /**
     * Gives the message name without needing an instance.
     */
    public static String getFullName_Static() {
        return "MerchantItemData1";
    }

    /**
     * Each of the five scalar fields is read only while bytes remain and only when shouldReadNext
     * with tag 16 returns READ; any other non-ABORT answer leaves that field at its default. ABORT
     * returns false at once and leaves later fields untouched. If the stream ends early, reading
     * simply stops and the nested item step returns true, so the whole result is true.
     */
    protected boolean innerRead(final MessageReader mr) throws IOException {
        ReadAction nextAction;
        if (mr.available() != 0) {
            nextAction = shouldReadNext(16, mr);
            if (nextAction == ReadAction.READ) {
                final int prim = PackUtil.unpackInt(mr);
                ItemType object;
                // Enums travel as ordinals, and an out-of-range ordinal falls back to DEFAULT
                // instead of throwing. For example, with five constants, -1 and 5 both map to
                // DEFAULT while 4 maps to the last constant.
                if (prim >= 0 && prim < ItemType.valuesCached().length) {
                    object = ItemType.valuesCached()[prim];
                } else {
                    object = ItemType.DEFAULT;
                }
                this.oldItem = object;
            } else if (nextAction == ReadAction.ABORT) {
                return false;
            }
        }
        if (mr.available() != 0) {
            nextAction = shouldReadNext(16, mr);
            if (nextAction == ReadAction.READ) {
                this.oldQuantity = PackUtil.unpackInt(mr);
            } else if (nextAction == ReadAction.ABORT) {
                return false;
            }
        }
        if (mr.available() != 0) {
            nextAction = shouldReadNext(16, mr);
            if (nextAction == ReadAction.READ) {
                final int prim2 = PackUtil.unpackInt(mr);
                ResourceType object2;
                if (prim2 >= 0 && prim2 < ResourceType.valuesCached().length) {
                    object2 = ResourceType.valuesCached()[prim2];
                } else {
                    object2 = ResourceType.DEFAULT;
                }
                this.currency = object2;
            } else if (nextAction == ReadAction.ABORT) {
                return false;
            }
        }
        if (mr.available() != 0) {
            nextAction = shouldReadNext(16, mr);
            if (nextAction == ReadAction.READ) {
                this.cost = PackUtil.unpackInt(mr);
            } else if (nextAction == ReadAction.ABORT) {
                return false;
            }
        }
        if (mr.available() != 0) {
            nextAction = shouldReadNext(16, mr);
            if (nextAction == ReadAction.READ) {
                this.purchased = PackUtil.unpackBoolean(mr);
            } else if (nextAction == ReadAction.ABORT) {
                return false;
            }
        }
        return this.innerReadFieldItem(mr);
    }

    /**
     * A fresh RewardDrop replaces the default one only after the item's own tag is accepted. Then
     * itemType, resourceType, quantity, wasHeroDrop, the rune list and tier are read in that
     * order, each guarded like the top-level fields. The first ABORT at any depth returns false;
     * otherwise the result is true.
     */
    protected boolean innerReadFieldItem(final MessageReader mr) throws IOException {
        ReadAction nextAction;
        if (mr.available() != 0) {
            nextAction = shouldReadNext(16, mr);
            if (nextAction == ReadAction.READ) {
                // The item's fields are read inside this block, which is closed after tier.
                mr.beginBlock();
                this.item = new RewardDrop();
                if (mr.available() != 0) {
                    nextAction = shouldReadNext(16, mr);
                    if (nextAction == ReadAction.READ) {
                        final int prim = PackUtil.unpackInt(mr);
                        final RewardDrop item = this.item;
                        ItemType object;
                        if (prim >= 0 && prim < ItemType.valuesCached().length) {
                            object = ItemType.valuesCached()[prim];
                        } else {
                            object = ItemType.DEFAULT;
                        }
                        item.itemType = object;
                    } else if (nextAction == ReadAction.ABORT) {
                        return false;
                    }
                }
                if (mr.available() != 0) {
                    nextAction = shouldReadNext(16, mr);
                    if (nextAction == ReadAction.READ) {
                        final int prim2 = PackUtil.unpackInt(mr);
                        final RewardDrop item2 = this.item;
                        ResourceType object2;
                        if (prim2 >= 0 && prim2 < ResourceType.valuesCached().length) {
                            object2 = ResourceType.valuesCached()[prim2];
                        } else {
                            object2 = ResourceType.DEFAULT;
                        }
                        item2.resourceType = object2;
                    } else if (nextAction == ReadAction.ABORT) {
                        return false;
                    }
                }
                if (mr.available() != 0) {
                    nextAction = shouldReadNext(16, mr);
                    if (nextAction == ReadAction.READ) {
                        this.item.quantity = PackUtil.unpackInt(mr);
                    } else if (nextAction == ReadAction.ABORT) {
                        return false;
                    }
                }
                if (mr.available() != 0) {
                    nextAction = shouldReadNext(16, mr);
                    if (nextAction == ReadAction.READ) {
                        this.item.wasHeroDrop = PackUtil.unpackBoolean(mr);
                    } else if (nextAction == ReadAction.ABORT) {
                        return false;
                    }
                }
                if (mr.available() != 0) {
                    nextAction = shouldReadNext(16, mr);
                    if (nextAction == ReadAction.READ) {
                        // Runes are stored column by column: first a count, then one tagged column
                        // per RuneData field, each holding that field for every rune in list
                        // order.
                        mr.beginBlock();
                        final int arraySize0 = PackUtil.unpackSize(mr);
                        // A negative count, or one greater than the bytes left, is rejected before
                        // the list is allocated. For example, a count of 10 with 4 bytes remaining
                        // throws here.
                        if (arraySize0 < 0 || arraySize0 > mr.available()) {
                            throw new IOException("Invalid rune count " + arraySize0);
                        }
                        this.item.rune = new ArrayList<RuneData>(arraySize0);
                        // All runes are created up front so that each later column loop can fill
                        // the same objects by position. A column that is not read leaves its field
                        // unassigned by this method.
                        for (int i0 = 0; i0 < arraySize0; ++i0) {
                            final RuneData t0 = new RuneData();
                            this.item.rune.add(t0);
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                // Each column loop reads exactly one value per rune, and no
                                // per-column length is read here; the rune count alone decides how
                                // many values are consumed.
                                for (final RuneData element : this.item.rune) {
                                    element.iD = PackUtil.unpackLong(mr);
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                for (final RuneData element2 : this.item.rune) {
                                    final int prim3 = PackUtil.unpackInt(mr);
                                    RuneSetType object3;
                                    if (prim3 >= 0 && prim3 < RuneSetType.valuesCached().length) {
                                        object3 = RuneSetType.valuesCached()[prim3];
                                    } else {
                                        object3 = RuneSetType.DEFAULT;
                                    }
                                    element2.type = object3;
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                for (final RuneData element3 : this.item.rune) {
                                    final int prim4 = PackUtil.unpackInt(mr);
                                    RuneEquipSlot object4;
                                    if (prim4 >= 0 && prim4 < RuneEquipSlot.valuesCached().length) {
                                        object4 = RuneEquipSlot.valuesCached()[prim4];
                                    } else {
                                        object4 = RuneEquipSlot.DEFAULT;
                                    }
                                    element3.slot = object4;
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                for (final RuneData element4 : this.item.rune) {
                                    final int prim5 = PackUtil.unpackInt(mr);
                                    Rarity object5;
                                    if (prim5 >= 0 && prim5 < Rarity.valuesCached().length) {
                                        object5 = Rarity.valuesCached()[prim5];
                                    } else {
                                        object5 = Rarity.DEFAULT;
                                    }
                                    element4.rarity = object5;
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                for (final RuneData element5 : this.item.rune) {
                                    final int prim6 = PackUtil.unpackInt(mr);
                                    UnitType object6;
                                    if (prim6 >= 0 && prim6 < UnitType.valuesCached().length) {
                                        object6 = UnitType.valuesCached()[prim6];
                                    } else {
                                        object6 = UnitType.DEFAULT;
                                    }
                                    element5.heroRestriction = object6;
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                for (final RuneData element6 : this.item.rune) {
                                    element6.level = PackUtil.unpackInt(mr);
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                for (final RuneData element7 : this.item.rune) {
                                    element7.stars = PackUtil.unpackInt(mr);
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                // bonuses arrive as per-rune sizes, then all keys, then the values as a nested block
                                final List<Integer> arraySize2 = new ArrayList<Integer>();
                                long totalBonuses = 0;
                                // If this column is read, every rune gets a new map, even one with
                                // zero bonuses; if the column is not read, no rune gets a map from
                                // this method.
                                for (final RuneData element8 : this.item.rune) {
                                    element8.bonuses = new HashMap<String, RuneBonusData>(0);
                                    final int bonusCount = PackUtil.unpackSize(mr);
                                    if (bonusCount < 0) {
                                        throw new IOException("Invalid bonus count " + bonusCount);
                                    }
                                    // The counts are summed in a long, so many large per-rune
                                    // counts cannot wrap around the int range before the check
                                    // against the remaining bytes.
                                    totalBonuses += bonusCount;
                                    arraySize2.add(bonusCount);
                                }
                                // For example, sizes 2, 0 and 1 give a total of 3, which is
                                // accepted only if at least 3 bytes remain. The same saved sizes
                                // then drive the key loop and the value loop.
                                if (totalBonuses > mr.available()) {
                                    throw new IOException("Invalid bonus count " + totalBonuses);
                                }
                                final List<List<String>> bonusKeys = new ArrayList<List<String>>();
                                int count = 0;
                                // Keys are read flat in rune order and split by the saved sizes.
                                // With sizes 2, 0 and 1, the first two strings go to rune 0 and
                                // the third goes to rune 2.
                                for (final Object element9 : this.item.rune) {
                                    bonusKeys.add(new ArrayList<String>());
                                    final int arraySize3 = arraySize2.get(count);
                                    for (int i0 = 0; i0 < arraySize3; ++i0) {
                                        final String t2 = PackUtil.unpackString(mr);
                                        bonusKeys.get(count).add(t2);
                                    }
                                    ++count;
                                }
                                final List<List<RuneBonusData>> bonusValues = new ArrayList<List<RuneBonusData>>();
                                // The values sit in a nested block after the keys, again column by
                                // column: statType, then bonusType, then subLevel, each for every
                                // bonus of every rune.
                                mr.beginBlock();
                                count = 0;
                                // Placeholder RuneBonusData objects are created first so that each
                                // column loop can fill them by position.
                                for (final Object element10 : this.item.rune) {
                                    bonusValues.add(new ArrayList<RuneBonusData>());
                                    final int arraySize4 = arraySize2.get(count);
                                    for (int i0 = 0; i0 < arraySize4; ++i0) {
                                        final RuneBonusData t3 = new RuneBonusData();
                                        bonusValues.get(count).add(t3);
                                    }
                                    ++count;
                                }
                                // If any value column aborts, false is returned before the maps
                                // are filled, so each rune's bonuses map stays empty.
                                if (mr.available() != 0) {
                                    nextAction = shouldReadNext(16, mr);
                                    if (nextAction == ReadAction.READ) {
                                        count = 0;
                                        for (final RuneData element11 : this.item.rune) {
                                            for (final RuneBonusData element12 : bonusValues.get(count)) {
                                                element12.statType = PackUtil.unpackString(mr);
                                            }
                                            ++count;
                                        }
                                    } else if (nextAction == ReadAction.ABORT) {
                                        return false;
                                    }
                                }
                                if (mr.available() != 0) {
                                    nextAction = shouldReadNext(16, mr);
                                    if (nextAction == ReadAction.READ) {
                                        count = 0;
                                        for (final RuneData element13 : this.item.rune) {
                                            for (final RuneBonusData element14 : bonusValues.get(count)) {
                                                final int prim7 = PackUtil.unpackInt(mr);
                                                RuneBonusType object7;
                                                if (prim7 >= 0 && prim7 < RuneBonusType.valuesCached().length) {
                                                    object7 = RuneBonusType.valuesCached()[prim7];
                                                } else {
                                                    object7 = RuneBonusType.DEFAULT;
                                                }
                                                element14.bonusType = object7;
                                            }
                                            ++count;
                                        }
                                    } else if (nextAction == ReadAction.ABORT) {
                                        return false;
                                    }
                                }
                                if (mr.available() != 0) {
                                    nextAction = shouldReadNext(16, mr);
                                    if (nextAction == ReadAction.READ) {
                                        count = 0;
                                        for (final RuneData element15 : this.item.rune) {
                                            for (final RuneBonusData element16 : bonusValues.get(count)) {
                                                element16.subLevel = PackUtil.unpackInt(mr);
                                            }
                                            ++count;
                                        }
                                    } else if (nextAction == ReadAction.ABORT) {
                                        return false;
                                    }
                                }
                                // The values block is closed before the keys are paired with their
                                // values.
                                mr.endBlock();
                                count = 0;
                                // The i-th key is paired with the i-th value for each rune.
                                // HashMap.put overwrites, so a key repeated within one rune keeps
                                // only its last value, and that map ends up smaller than its
                                // count.
                                for (final RuneData element17 : this.item.rune) {
                                    final List<String> keys = bonusKeys.get(count);
                                    final List<RuneBonusData> values = bonusValues.get(count);
                                    final int arraySize5 = arraySize2.get(count);
                                    for (int i0 = 0; i0 < arraySize5; ++i0) {
                                        element17.bonuses.put(keys.get(i0), values.get(i0));
                                    }
                                    ++count;
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        if (mr.available() != 0) {
                            nextAction = shouldReadNext(16, mr);
                            if (nextAction == ReadAction.READ) {
                                for (final RuneData element18 : this.item.rune) {
                                    element18.fusionPoints = PackUtil.unpackInt(mr);
                                }
                            } else if (nextAction == ReadAction.ABORT) {
                                return false;
                            }
                        }
                        // This closes the rune block that was opened before the rune count.
                        mr.endBlock();
                    } else if (nextAction == ReadAction.ABORT) {
                        return false;
                    }
                }
                if (mr.available() != 0) {
                    nextAction = shouldReadNext(16, mr);
                    if (nextAction == ReadAction.READ) {
                        this.item.tier = PackUtil.unpackInt(mr);
                    } else if (nextAction == ReadAction.ABORT) {
                        return false;
                    }
                }
                // This closes the item block; tier is the last item field read.
                mr.endBlock();
            } else if (nextAction == ReadAction.ABORT) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every field is preceded by an int 42, and the fields come in the same order as in the tagged
     * layout, with no tags and no way to skip one field. An exhausted stream or a different marker
     * ends the read early, and the marker value is consumed even when it does not match. Every
     * later field keeps its default.
     */
    public void innerReadV1(final MessageReader mr, final boolean isOuterMessage) throws IOException {
        // A nested message checks its own leading marker. For the outer message, the constructor
        // has already consumed that marker, so isOuterMessage skips the check.
        if (!isOuterMessage && (mr.available() == 0 || PackUtil.unpackInt(mr) != 42)) {
            return;
        }
        final int prim = PackUtil.unpackInt(mr);
        ItemType object;
        if (prim >= 0 && prim < ItemType.valuesCached().length) {
            object = ItemType.valuesCached()[prim];
        } else {
            object = ItemType.DEFAULT;
        }
        this.oldItem = object;
        if (mr.available() == 0 || PackUtil.unpackInt(mr) != 42) {
            return;
        }
        this.oldQuantity = PackUtil.unpackInt(mr);
        if (mr.available() == 0 || PackUtil.unpackInt(mr) != 42) {
            return;
        }
        final int prim2 = PackUtil.unpackInt(mr);
        ResourceType object2;
        if (prim2 >= 0 && prim2 < ResourceType.valuesCached().length) {
            object2 = ResourceType.valuesCached()[prim2];
        } else {
            object2 = ResourceType.DEFAULT;
        }
        this.currency = object2;
        if (mr.available() == 0 || PackUtil.unpackInt(mr) != 42) {
            return;
        }
        this.cost = PackUtil.unpackInt(mr);
        if (mr.available() == 0 || PackUtil.unpackInt(mr) != 42) {
            return;
        }
        this.purchased = PackUtil.unpackBoolean(mr);
        if (mr.available() == 0 || PackUtil.unpackInt(mr) != 42) {
            return;
        }
        (this.item = new RewardDrop()).innerReadV1(mr, false);
    }

    /**
     * Lists the six fields in wire order, and item is rendered through RewardDrop's own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MerchantItemData [");
        sb.append("oldItem=" + this.oldItem);
        sb.append(", oldQuantity=" + this.oldQuantity);
        sb.append(", currency=" + this.currency);
        sb.append(", cost=" + this.cost);
        sb.append(", purchased=" + this.purchased);
        sb.append(", item=" + this.item);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the tagged layout: tag 16 goes before each field, matching the tag each read passes
     * to shouldReadNext, in the order innerRead expects. Enums are written as ordinals, so
     * reordering any enum's constants changes what the other side decodes. The item is wrapped in
     * a block, mirroring the beginBlock in innerReadFieldItem, and a null field would throw
     * NullPointerException.
     */
    public void writeData(final BufferWriter bw) throws IOException {
        bw.write(16);
        PackUtil.packInt(bw, this.oldItem.ordinal());
        bw.write(16);
        PackUtil.packInt(bw, this.oldQuantity);
        bw.write(16);
        PackUtil.packInt(bw, this.currency.ordinal());
        bw.write(16);
        PackUtil.packInt(bw, this.cost);
        bw.write(16);
        PackUtil.packBoolean(bw, this.purchased);
        bw.write(16);
        bw.beginBlock();
        this.item.writeData(bw);
        bw.endBlock();
    }

    /**
     * Writes an int 42 ahead of every field in the order innerReadV1 checks for it, and the item's
     * own V1 encoding follows its marker.
     */
    public void writeDataV1(final BufferWriter bw) throws IOException {
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, this.oldItem.ordinal());
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, this.oldQuantity);
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, this.currency.ordinal());
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, this.cost);
        PackUtil.packInt(bw, 42);
        PackUtil.packBoolean(bw, this.purchased);
        PackUtil.packInt(bw, 42);
        this.item.writeDataV1(bw);
    }
}
