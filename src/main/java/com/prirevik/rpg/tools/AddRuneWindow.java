/*
 * Edits one rune in place. Each field button opens a SelectPopup of choices, the chosen value is
 * written straight into the rune, and the whole field list is rebuilt so the labels show it.
 * Random overwrites the rune's fields from a freshly generated rune. Done hides the window and
 * passes the same rune object, not a copy, to the listener. Whenever the set changes, the primary
 * bonus is rebuilt from it.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.RuneBonus;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneBonusType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

import java.util.Random;

/**
 * A developer's window that sets up a rune (slot, set, rarity, level and stars) and hands it to
 * the listener when Done is tapped; Random fills in a random rune.
 */
public class AddRuneWindow extends BorderedWindow {
    /**
     * These bounds serve both the Level and Stars choices and generateRune, so a random rune
     * always lands in a range the buttons offer: levels 1 to 15 and stars 1 to 5.
     */
    private static final int MAX_LEVEL = 15;
    private static final int MAX_STARS = 5;

    private final ClientRune rune;
    private final HeroGrouping.SelectPopupListener<ClientRune> listener;
    private final Table fields = new Table();

    public AddRuneWindow(String title, ClientRune rune, HeroGrouping.SelectPopupListener<ClientRune> listener) {
        super(title);
        this.rune = rune;
        this.listener = listener;
        content.add(fields).expandX().fillX();
        content.row();
        Table buttons = new Table();
        DFTextButton randomButton = Styles.createTextButton(skin, "Random", 14, ButtonColor.ORANGE);
        randomButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The new rune is made with this rune's own hero restriction, and copy never
                // touches the restriction, so the restriction stays as it was.
                copy(generateRune(new Random(), AddRuneWindow.this.rune.getHeroRestriction()), AddRuneWindow.this.rune);
                updateFields();
            }
        });
        DFTextButton doneButton = Styles.createTextButton(skin, "Done", 14, ButtonColor.GREEN);
        doneButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                hide();
                AddRuneWindow.this.listener.onSelected(AddRuneWindow.this.rune);
            }
        });
        buttons.add(randomButton).pad(UIHelper.dp(4));
        buttons.add(doneButton).pad(UIHelper.dp(4));
        content.add(buttons);
        updateFields();
    }

    private void updateFields() {
        // Every button is removed and built again, since each label holds the value as it was when
        // the button was made.
        fields.clearChildren();
        addField("Slot", rune.getSlot(), new Array<>(RuneEquipSlot.values()), new HeroGrouping.SelectPopupListener<RuneEquipSlot>() {
            @Override
            public void onSelected(RuneEquipSlot value) {
                rune.setSlot(value);
                updateFields();
            }
        });
        addField("Set", rune.getRuneSetType(), new Array<>(RuneSetType.values()), new HeroGrouping.SelectPopupListener<RuneSetType>() {
            @Override
            public void onSelected(RuneSetType value) {
                rune.setRuneSetType(value);
                // The set decides the primary bonus, so changing the set must rebuild the bonuses,
                // or the rune would keep the old set's stat.
                setPrimaryBonus(rune);
                updateFields();
            }
        });
        addField("Rarity", rune.getRarity(), new Array<>(Rarity.values()), new HeroGrouping.SelectPopupListener<Rarity>() {
            @Override
            public void onSelected(Rarity value) {
                rune.setRarity(value);
                updateFields();
            }
        });
        addField("Level", rune.getLevel(), numbers(MAX_LEVEL), new HeroGrouping.SelectPopupListener<Integer>() {
            @Override
            public void onSelected(Integer value) {
                rune.setLevel(value);
                updateFields();
            }
        });
        addField("Stars", rune.getStars(), numbers(MAX_STARS), new HeroGrouping.SelectPopupListener<Integer>() {
            @Override
            public void onSelected(Integer value) {
                rune.setStars(value);
                updateFields();
            }
        });
    }

    private <T> void addField(final String name, Object value, final Array<T> choices,
            final HeroGrouping.SelectPopupListener<T> choiceListener) {
        // A null value shows as null through string concatenation.
        DFTextButton button = Styles.createTextButton(skin, name + ": " + value, 14, ButtonColor.BLUE);
        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // A new popup is built on each tap from the same choices and listener.
                new SelectPopup<T>("Select " + name, choices, choiceListener).show();
            }
        });
        fields.add(button).expandX().fillX().pad(UIHelper.dp(2));
        fields.row();
    }

    /**
     * Choices run from 1 to max inclusive; for example, numbers(5) gives 1, 2, 3, 4, 5, and a max
     * below 1 gives an empty list.
     */
    private static Array<Integer> numbers(int max) {
        Array<Integer> numbers = new Array<>();
        for (int i = 1; i <= max; i++) {
            numbers.add(i);
        }
        return numbers;
    }

    private static void copy(ClientRune from, ClientRune to) {
        to.setSlot(from.getSlot());
        to.setRuneSetType(from.getRuneSetType());
        to.setRarity(from.getRarity());
        to.setLevel(from.getLevel());
        to.setStars(from.getStars());
        // The bonus is rebuilt rather than copied, so it always follows the copied set.
        setPrimaryBonus(to);
    }

    /** The rune's primary bonus is the stat its set raises. */
    private static void setPrimaryBonus(ClientRune rune) {
        // All bonus data is dropped first, so a null or DEFAULT set leaves the rune with no bonus
        // at all.
        rune.clearBonusData();
        if (rune.getRuneSetType() != null && rune.getRuneSetType() != RuneSetType.DEFAULT) {
            StatType stat = RuneStats.getRuneSetEffect(rune.getRuneSetType());
            rune.addBonus(new RuneBonus(stat, RuneBonusType.PRIMARY));
        }
    }

    /**
     * Picks uniformly from every constant but the first. With four constants, nextInt(3) gives 0
     * to 2, so the index is 1 to 3. An enum with fewer than two constants makes nextInt throw.
     */
    private static <T extends Enum<T>> T randomValue(Random random, T[] values) {
        // The first constant of each rune enum is DEFAULT, which a real rune never has.
        return values[1 + random.nextInt(values.length - 1)];
    }

    /** A random rune (any slot, set, rarity, level and stars), restricted to the hero if one is given. */
    public static ClientRune generateRune(Random random, UnitType hero) {
        ClientRune rune = new ClientRune();
        rune.setSlot(randomValue(random, RuneEquipSlot.values()));
        rune.setRuneSetType(randomValue(random, RuneSetType.values()));
        rune.setRarity(randomValue(random, Rarity.values()));
        // nextInt(MAX_LEVEL) gives 0 to 14, so levels run 1 to 15; stars likewise run 1 to 5.
        rune.setLevel(1 + random.nextInt(MAX_LEVEL));
        rune.setStars(1 + random.nextInt(MAX_STARS));
        rune.setHeroRestriction(hero);
        // Called after the set is chosen, since the bonus is derived from the set.
        setPrimaryBonus(rune);
        return rune;
    }
}
