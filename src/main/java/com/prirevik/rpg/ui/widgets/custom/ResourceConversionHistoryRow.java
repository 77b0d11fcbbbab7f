/*
 * Builds one horizontal row describing a resource conversion: input icon and amount, a green
 * arrow, then output icon and amount, followed by an optional green description. When the paid
 * input differs from originalInputAmount, the original amount is shown struck through before the
 * input and the current amount turns red. The output gets the same treatment only when its amounts
 * differ and specialEventBonusRunning reports an active event for that resource. A final expanding
 * cell pushes everything to the left edge.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

public class ResourceConversionHistoryRow extends Table {

    public ResourceConversionHistoryRow(RPGSkin skin, ResourceType inputType, int inputAmount, ResourceType outputType, int outputAmount,
                                  String description, int originalInputAmount, int originalOutputAmount) {

        super();

        // Icons scale to fit and are later sized to the label's preferred height so they match the
        // text.
        Image inputIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(inputType)), Scaling.fit);
        Image outputIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(outputType)), Scaling.fit);
        Image arrowIcon = new Image(skin.getDrawable("common/common/arrow_green"), Scaling.fit);

        Label inputAmountLabel = Styles.createLabel(UIHelper.formatNumber(inputAmount), Style.Fonts.Swanse_Shadow, 14, Style.color.white());
        // The label starts as "0" and is then given outputAmount through setIntValue with true and
        // 0.5f.
        WrappedLabel outputAmountLabel = Styles.createLabel("0", Style.Fonts.Swanse_Shadow, 14, Style.color.white());
        outputAmountLabel.setIntValue(outputAmount, true, 0.5f);

        WrappedLabel descriptionLabel = Styles.createLabel(description, Style.Fonts.Swanse_Shadow, 14, Colors.get("green"));

        // Shows the original amount as an icon and number stacked under a crossed-out image. The
        // slash spans the icon (sized to the label height) plus the text width and is 1.5 times as
        // tall, with negative quarter-height pads so it overhangs. Example: a label 20 high and 40
        // wide gives a 60 by 30 slash padded by -5 above and below. The icon's 5 dp left pad is
        // not counted in that width.
        if (originalInputAmount != inputAmount) {
            inputAmountLabel.setColor(Colors.get("red"));
            Image masterioCostIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(inputType)), Scaling.fit);
            Label originalMasterioCostLabel = Styles.createLabel(UIHelper.formatNumber(originalInputAmount), Style.Fonts.Swanse_Shadow, 14, Style.color.white());
            Image slash = new Image(skin.getDrawable("base/purchasing/crossed_out"));
            Table costHolder = new Table();
            costHolder.add(masterioCostIcon).size(originalMasterioCostLabel.getPrefHeight()).padLeft(UIHelper.dp(5));
            costHolder.add(originalMasterioCostLabel);
            float width = originalMasterioCostLabel.getPrefHeight();
            float length = originalMasterioCostLabel.getPrefWidth();
            Table slashHolder = new Table();
            slashHolder.add(slash).expand().width(width+length).height(1.5f*width).padTop(-0.25f*width).padBottom(-0.25f*width);
            Stack stack = new Stack();
            stack.add(costHolder);
            stack.add(slashHolder);
            this.add(stack);
        }

        // The input icon takes the input label's preferred height, and the arrow is 1.5 times
        // that.
        this.add(inputIcon).size(inputAmountLabel.getPrefHeight()).padLeft(UIHelper.dp(5));
        this.add(inputAmountLabel);
        this.add(arrowIcon).size(inputAmountLabel.getPrefHeight()*1.5f).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));

        // The output strike appears only when the amounts differ and an event boosts this
        // resource. Otherwise the output amount shows alone in white. The negative left pad draws
        // the struck value closer to the arrow.
        if (originalOutputAmount != outputAmount && specialEventBonusRunning(outputType)) {
            outputAmountLabel.setColor(Colors.get("red"));
            Image strikeInputIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(outputType)), Scaling.fit);
            Label originalMasterioCostLabel = Styles.createLabel(UIHelper.formatNumber(originalOutputAmount), Style.Fonts.Swanse_Shadow, 14, Style.color.white());
            Image slash = new Image(skin.getDrawable("base/purchasing/crossed_out"));
            Table costHolder = new Table();
            costHolder.add(strikeInputIcon).size(originalMasterioCostLabel.getPrefHeight()).padLeft(UIHelper.dp(5));
            costHolder.add(originalMasterioCostLabel);
            float width = originalMasterioCostLabel.getPrefHeight();
            float length = originalMasterioCostLabel.getPrefWidth();
            Table slashHolder = new Table();
            slashHolder.add(slash).expand().width(width+length).height(1.5f*width).padTop(-0.25f*width).padBottom(-0.25f*width);
            Stack stack = new Stack();
            stack.add(costHolder);
            stack.add(slashHolder);
            this.add(stack).padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(-5));
        }

        // The output icon also uses the input label's height, so both icons come out the same
        // size.
        this.add(outputIcon).size(inputAmountLabel.getPrefHeight());
        this.add(outputAmountLabel);

        // An empty description adds no cell, although its label was still created.
        if (description.length() > 0) {
            this.add(descriptionLabel).padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        }

        this.add().expandX();
    }

    /**
     * Probes the event helper with 100. Any other return means an event currently changes amounts
     * of that resource; for example, a return of 150 counts as running. GOLD checks the alchemy
     * amount, STAMINA the stamina amount and RUNICITE the runicite alchemy amount. Every other
     * resource reports false.
     */
    private boolean specialEventBonusRunning(ResourceType resource) {
        if (resource.equals(ResourceType.GOLD)) {
            boolean eventRunning = 100 != SpecialEventsHelper.getAlchemyAmount(100);
            return eventRunning;
        } else if (resource.equals(ResourceType.STAMINA)) {
            boolean eventRunning = 100 != SpecialEventsHelper.getStaminaAmount(100);
            return eventRunning;
        } else if (resource.equals(ResourceType.RUNICITE)) {
            boolean eventRunning = 100 != SpecialEventsHelper.getRuniciteAlchemyAmount(100);
            return eventRunning;
        } else {
            return false;
        }
    }
}
