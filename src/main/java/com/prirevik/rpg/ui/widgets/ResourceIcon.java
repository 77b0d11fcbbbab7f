/*
 * Draws a resource-type tile out of stacked layers: the icon's container, a count label in the
 * bottom-right corner, and a check-mark overlay that starts hidden. setType replaces the icon
 * layer with the new type's drawable and records the type in rec, which getInfoWidget uses to
 * build a mini info card when showInfoWindow is set. setType uses unitStack and container, which
 * are only set once initUI has run. layout sizes everything from the tile's current width and
 * height: it grows the count font until its height reaches a quarter of the tile, then pads the
 * containers by fixed fractions.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

public class ResourceIcon extends IconDisplay<ResourceType> {
	protected Label count;
	protected Container<Label> countContainer;
	protected RPGImage diamondsIcon;
	protected Container<Image> receivedContainer;
	protected Image receivedIcon;
	protected RPGImage resourceImage;
	protected Image selectedItemBorder;
	protected RPGImage typeImage;
	protected RPGImage itemOverlay;
	protected ResourceType rec;
	private Stack unitStack;

	public ResourceIcon(RPGSkin skin) {
		this(skin, null);
	}

	public ResourceIcon(RPGSkin skin, ResourceType type) {
		// rec is set here and in setType, so the info card gets the type.
		this(skin, type, 0);
		this.rec = type;
	}

	public ResourceIcon(RPGSkin skin, ResourceType type, int count) {
		super(skin);
		if (type != null) {
			setType(type);
		}
		setTouchable(Touchable.enabled);
		// Counts of 0 or 1 leave the count label empty, so a default tile shows no number.
		setItemCount(count);
	}

	@Override
	public InfoWidget getInfoWidget() {
		if (showInfoWindow) {
			return MiniResourceInfoCard.createCard(skin, this.rec, false);
		}
		return null;
	}

	@Override
	protected void initUI() {
		super.initUI();
		this.unitStack = new Stack();
		this.diamondsIcon = new RPGImage(this.skin.getDrawable("base/resources/diamond"), Scaling.fill);
		// Reports a zero preferred size so it never affects layout; layout sizes and positions it
		// by hand.
		this.typeImage = new RPGImage() {
			@Override
			public float getPrefHeight() {
				return 0.0f;
			}

			@Override
			public float getPrefWidth() {
				return 0.0f;
			}
		};
		this.typeImage.setScaling(Scaling.fit);
		this.receivedIcon = new Image(this.skin.getDrawable("common/common/icon_check"), Scaling.fit);
		this.receivedIcon.setVisible(false);
		this.receivedContainer = new Container<Image>(this.receivedIcon);
		this.countContainer = new Container<Label>().bottom().right().padRight(UIHelper.dp(4.0f))
				.padBottom(UIHelper.dp(2.0f));
		// Count text changes invalidate only the label rather than propagating up through the tile
		// and its parents.
		this.count = new WrappedLabel("", Styles.makeStyle(Style.Fonts.Klepto_Shadow, 12), RPG.app.getUICommon()) {
			@Override
			public void invalidateHierarchy() {
				invalidate();
			}
		};
		this.countContainer.setActor(this.count);
		add(this.container);
		add(this.countContainer);
		add(this.receivedContainer);
	}

	@Override
	public void layout() {
		// Resets to 0.5 on every layout, then grows in steps of 0.1; e.g. if the label is 16 units
		// tall per unit of scale and the tile is 80 high, the loop stops at 1.3, the first step
		// reaching 20; a tile of zero height stops at 0.5.
		count.setFontScale(0.5f);
		while (count.getPrefHeight() < getHeight() * 0.25f) {
			count.setFontScale(count.getFontScaleY() + 0.1f);
		}
		// Padding is proportional to size, e.g. a 100 by 100 tile gets 7 top, 6 bottom and 5 on
		// each side.
		this.container.pad(getHeight() * 0.07f, getWidth() * 0.05f, getHeight() * 0.06f, getWidth() * 0.05f);
		this.countContainer.padRight(((float) getWidth()) * 0.075f).padBottom(getHeight() * 0.07f);
		this.countContainer.layout();
		super.layout();
		this.typeImage.setSize(((float) getWidth()) * 0.5f, ((float) getHeight()) * 0.5f);
		this.typeImage.layout();
		// Places the type image at the top-left corner, shifted left by an eighth of its drawn
		// width and raised so 20% of its drawn height sits above the tile's top edge.
		this.typeImage.setPosition(this.typeImage.getImageWidth() / -8.0f,
				((float) getHeight()) - (this.typeImage.getImageHeight() * 0.8f));
		// The check-mark container covers the whole tile.
		this.receivedContainer.size((float) getWidth(), (float) getHeight());
		this.receivedContainer.layout();
	}

	public void setDesaturate(boolean desaturate) {
		if (this.resourceImage != null) {
			this.resourceImage.setDesaturate(desaturate);
		}
	}

	public void setItemCount(int itemCount) {
		if (itemCount == 0 || itemCount == 1) {
			this.count.setText("");
			return;
		}
		this.count.setText(UIHelper.formatNumber(itemCount));
	}

	public void setReceivedIconVisible(boolean visible) {
		this.receivedIcon.setVisible(visible);
	}

	@Override
	public void setType(ResourceType type) {
		super.setType(type);
		this.rec = type;
		// Each call replaces the images in unitStack with the new icon. TEAM_XP does not set
		// resourceImage, so setDesaturate does nothing for it.
		unitStack.clearChildren();
		switch (type) {
		case TEAM_XP:
			Image teamXP = new Image(skin.getDrawable(UIHelper.getResourceIcon(type)), Scaling.fit);
			Table center = new Table();
			// pw(9) sets the team XP icon's size instead of using the container's padded area as
			// the default icon does.
			center.add(teamXP).size(UIHelper.pw(9)).expandX().fill();
			unitStack.add(center);
			container.setActor(unitStack);
			break;
		default:
			resourceImage = new RPGImage(skin.getDrawable(UIHelper.getResourceIcon(type)));
			unitStack.add(resourceImage);
			container.setActor(unitStack);
			break;
		}
		invalidate();
	}
}
