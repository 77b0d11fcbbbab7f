/*
 * Builds a modal celebration window from one stack: a bordered content panel, a decorative header
 * with banners, horns and four confetti emitters, content pinned above the banner, and an optional
 * close button. The constructor creates every animation paused. onShowComplete starts them, hide
 * pauses them again, and handleHide releases the banner and horn sprites. Subclasses customise the
 * window through hook methods such as the title, colours, confetti type, background and close
 * button. The constructor calls these hooks, so by Java rules any override runs before the
 * subclass's own fields are initialised. The decor stack's layout places every decoration as a
 * fraction of the header image size, so the whole arrangement scales with the header.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RotationType;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.animations.UISpriteAnimation;
import com.prirevik.rpg.util.UIHelper;

public class CelebrationWindow extends BaseModalWindow {

	/**
	 * Chooses which falling-confetti particle variant the two top emitters use;
	 * getLeftConfettiParticle and getRightConfettiParticle map each value to an A–D particle type.
	 */
	public enum ConfettiType {
		LIGHT, MEDIUM, HEAVY, DENSE;
	}

	/**
	 * The banner drop animations do not dispose on stage removal, so they survive being removed
	 * and re-added; handleHide frees their sprites explicitly.
	 */
	private UISpriteAnimation leftBanner;
	private UISpriteAnimation rightBanner;

	private UISpriteAnimation leftHorn;
	private UISpriteAnimation rightHorn;

	/**
	 * Static top pieces of the banners, laid out in the decor stack's layout and tinted with
	 * getBannerColor in the constructor.
	 */
	private Container<Image> leftBannerTransition;
	private Container<Image> rightBannerTransition;

	private Container<UISpriteAnimation> leftBannerContain;
	private Container<UISpriteAnimation> rightBannerContain;
	private Container<UISpriteAnimation> leftHornContain;
	private Container<UISpriteAnimation> rightHornContain;

	/**
	 * contentTableAboveBanner lives in aboveBannerContainer, which is pinned to the top of
	 * mainStack above the decor; contentTable lives inside the bordered panel.
	 */
	protected Table contentTableAboveBanner;
	protected Table contentTable;

	protected User yourUser;
	private ParticleEffectContainer leftConfetti;
	private ParticleEffectContainer rightConfetti;
	private ParticleEffectContainer leftTopConfetti;
	private ParticleEffectContainer rightTopConfetti;
	protected Label titleLabel;

	private Container<Label> title;

	private Container<Table> contentContainer;
	private Container<Image> header;
	private Container<Table> aboveBannerContainer;
	private Container<Stack> stackContainer;

	protected Stack mainStack;

	public CelebrationWindow() {
		super(getScreenSkin());

		// The user is read once at construction and is not refreshed when the window is shown
		// again.
		this.yourUser = RPG.app.getYourUser();
		// BANNER TRANSITIONS (from large banner to small content)
		this.leftBannerTransition = new Container<>(new Image(skin.getDrawable("base/chests/bannerTop_L"), Scaling.fit));
		this.rightBannerTransition = new Container<>(new Image(skin.getDrawable("base/chests/bannerTop_R"), Scaling.fit));
		// BANNER ANIMATIONS
		this.leftBanner = new UISpriteAnimation("world/particles/ui_chests.atlas", "bannerDrop_L", RotationType.NONE, 0.08f).pause();
		this.leftBanner.setDisposeOnStageRemove(false);

		this.rightBanner = new UISpriteAnimation("world/particles/ui_chests.atlas", "bannerDrop_R", RotationType.NONE, 0.08f).pause();
		this.rightBanner.setDisposeOnStageRemove(false);

		// HORN ANIMATIONS
		this.leftHorn = new UISpriteAnimation("world/particles/ui_trumpets.atlas", "trumpet_ANIM_L", RotationType.NONE, 0.075f).pause();
		this.leftHorn.setDisposeOnStageRemove(false);

		this.rightHorn = new UISpriteAnimation("world/particles/ui_trumpets.atlas", "trumpet_R_ANIM", RotationType.NONE, 0.075f).pause();
		this.rightHorn.setDisposeOnStageRemove(false);

		// WRAP IN CONTAINERS FOR EASIER PLACEMENT
		this.leftBannerContain = new Container<>(leftBanner);
		this.rightBannerContain = new Container<>(rightBanner);
		this.leftHornContain = new Container<>(leftHorn);
		this.rightHornContain = new Container<>(rightHorn);

		// The top emitters' particle type depends on the overridable getConfettiType, which is
		// evaluated here during construction.
		this.rightTopConfetti = new ParticleEffectContainer(getRightConfettiParticle(), false).pause();
		this.rightTopConfetti.setEffectScale(0.6f);
		this.leftTopConfetti = new ParticleEffectContainer(getLeftConfettiParticle(), false).pause();
		this.leftTopConfetti.setEffectScale(0.6f);

		this.rightConfetti = new ParticleEffectContainer(ParticleType.confetti_BLOW_R, false).pause();
		this.rightConfetti.setEffectScale(0.5f);

		this.leftConfetti = new ParticleEffectContainer(ParticleType.confetti_BLOW_L, false).pause();
		this.leftConfetti.setEffectScale(0.7f);
        
        // Decoration placement depends on the header's actual size. This layout first runs
        // super.layout so the header gets its size, then validates the header and reads its image
        // dimensions. It sets every pad as a fraction of those dimensions, lays each container
        // out, and runs super.layout again so the new pads take effect. For a 1000×200 header,
        // rightTopConfetti gets padTop 240 and padRight 250, while leftTopConfetti's padLeft of
        // -150 pushes it past the left edge.
        final Stack decorStack = new Stack() {            
            @Override
            public void layout() {
                super.layout();
                header.validate();
                
                float width = header.getActor().getWidth();
                float height = header.getActor().getHeight();
                //Top confetti
                rightTopConfetti.top().right().padTop(height*1.2f).padRight(width*.25f);
                leftTopConfetti.top().left().padTop(height*1.2f).padLeft(width*-.15f);
                
                //SIDE confetti
                leftConfetti.left().bottom().padLeft(width*.044f).padBottom(height*.72f);
                rightConfetti.right().bottom().padRight(width*.08f).padBottom(height*.84f);
                leftHornContain.size(width*.18f, height*.88f).left().bottom().padLeft(width*.068f).padBottom(height*.62f);
                rightHornContain.size(width*.18f, height*.88f).right().bottom().padRight(width*.085f).padBottom(height*.62f);
                
                leftBannerContain.width(width*.099f).height(height).left().bottom().padLeft(width*.105f).padBottom(height*-.23f);
                rightBannerContain.width(width*.082f).height(height).right().bottom().padRight(width*.120f).padBottom(height*-.23f);
                leftBannerTransition.width(width*.068f).left().top().padLeft(width*.115f).padTop(height*.51f);
                rightBannerTransition.width(width*.068f).right().top().padRight(width*.13f).padTop(height*.51f);
                
                rightTopConfetti.layout();
                leftTopConfetti.layout();
                leftConfetti.layout();
                rightConfetti.layout();
                leftBannerContain.layout();
                rightBannerContain.layout();
                leftHornContain.layout();
                rightHornContain.layout();
                leftBannerTransition.layout();
                rightBannerTransition.layout();
                // These pads replace the initial padTop that mainStack set from the decor's
                // preferred height. For a header 200 high, the panel drops 110 and the
                // above-banner content drops 40.
                stackContainer.padTop(.55f * height);
                aboveBannerContainer.padTop(.20f * height);
                super.layout();
                // The outer containers' pads have just changed, so the parents must lay out again
                // for the new offsets to show.
                invalidateHierarchy();
            }
        };

        //Header
        header = new Container<Image>(new Image(skin.getDrawable("base/borders/header_victory_with_banner"))).fillX();
        // Title
        titleLabel = Styles.createLabel(getTitle(), Style.Fonts.Klepto_Shadow, 30, "white");
        title = new Container<Label>(titleLabel).padBottom(UIHelper.dp(8f));
        // All four emitters share one tint from getConfettiColor; setConfettiColor can change it
        // later.
        rightTopConfetti.getEffectActor().setColor(getConfettiColor());
        leftTopConfetti.getEffectActor().setColor(getConfettiColor());
        rightConfetti.getEffectActor().setColor(getConfettiColor());
        leftConfetti.getEffectActor().setColor(getConfettiColor());

		this.leftBanner.setColor(getBannerColor());
		this.rightBanner.setColor(getBannerColor());

		this.leftBannerTransition.getActor().setColor(getBannerColor());
		this.rightBannerTransition.getActor().setColor(getBannerColor());

        // Stack children draw in insertion order, so the header is at the back and the two top
        // confetti emitters draw over everything else.
        decorStack.add(header);
        decorStack.add(title);
        decorStack.add(leftConfetti);
        decorStack.add(rightConfetti);
        decorStack.add(leftBannerContain);
        decorStack.add(rightBannerContain);
        decorStack.add(leftHornContain);
        decorStack.add(rightHornContain);
        decorStack.add(rightTopConfetti);
        decorStack.add(leftTopConfetti);

		this.contentTable = new Table();
		this.contentTableAboveBanner = new Table();

		// The border's minimum size is the base for the insets. With a minimum width of 200, the
		// background gets 16 left and 14 right, and the content gets 20 on each side, keeping both
		// inside the frame.
		Drawable border = skin.getDrawable("base/borders/border_main");
		float borderMinWidth = border.getMinWidth();
		float borderMinHeight = border.getMinHeight();
		final BackgroundImage background = new BackgroundImage(getContentBackground());
		contentContainer = new Container<Table>(contentTable);
		final Stack backgroundStack = new Stack();
		backgroundStack.add(
				new Container<>(background).fill()
				.padLeft(borderMinWidth * 0.08f)
				.padRight(borderMinWidth * 0.07f)
				.padTop(borderMinHeight * 0.15f)
				.padBottom(borderMinHeight * 0.15f));

		backgroundStack.add(new BackgroundImage(border));
		// The content area's minimum height comes from UIHelper.ph(30), so the panel keeps that
		// height even when contentTable is empty.
		backgroundStack.add(contentContainer.minHeight(UIHelper.ph(30))
					.fill()
					.padTop(borderMinHeight * 0.22f)
					.padBottom(borderMinHeight * 0.2f)
					.padLeft(borderMinWidth * 0.1f)
					.padRight(borderMinWidth * 0.1f));

		// Close button
		Button closeButton = Styles.createImageButton(skin, "base/buttons/button_close", "base/buttons/button_close_on");
		// The default click sound is turned off so that only the close sound from the listener
		// plays; playOpenCloseSounds also returns false, so the window adds no sound of its own.
		ClickSound.disable(closeButton);
		closeButton.setName(UIComponentName.CLOSE_WINDOW.name());
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				RPG.app.getSoundManager().playSound(Sounds.ui_menu_close.getAsset());
				onClose();
			}
		});
		// The close button's offsets scale with its preferred height, which keeps it aligned with
		// the panel's top-right corner.
		Container<Button> closeCell = new Container<Button>(closeButton).top().right()
				.padTop(closeButton.getPrefHeight() * 0.60f)
				.padRight(closeButton.getPrefHeight() * 0.1f);

		this.stackContainer = new Container(backgroundStack).fill();
		this.aboveBannerContainer = new Container(contentTableAboveBanner).top().fill();

		//add all to main stack
		mainStack = new Stack();
		// This padTop pushes the panel below the header at construction. The decor layout later
		// overwrites it with 0.55 of the header height.
		mainStack.add(stackContainer.padTop(decorStack.getPrefHeight()*.4f));
		mainStack.add(new Container(decorStack).top().fillX());
		mainStack.add(aboveBannerContainer);
		if (showCloseButton()) {
			// showCloseButton is read only here, so the choice is fixed once the window has been
			// built.
			mainStack.add(closeCell.padTop(decorStack.getPrefHeight() * .55f));
		}

		add(mainStack).expand().space(UIHelper.pw(85));

		setTouchable(Touchable.enabled);
		// touchDown returns true only when no other actor has handled the event. Returning true is
		// what makes scene2d deliver the matching touchUp, which then passes local coordinates to
		// tapped.
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (event.isHandled()) {
					return false;
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				tapped(x, y);
			}
		});
	}

	/**
	 * Called each time a touch on this window is released.
	 */
	protected void tapped(float x, float y) {
	}

	/**
	 * MEDIUM and the default branch share the B variant; the right-side method mirrors this
	 * mapping.
	 */
	private ParticleType getLeftConfettiParticle() {
		switch (getConfettiType()) {
		case LIGHT:
			return ParticleType.confetti_FALL_L_A;
		case HEAVY:
			return ParticleType.confetti_FALL_L_C;
		case DENSE:
			return ParticleType.confetti_FALL_L_D;
		case MEDIUM:
		default:
			return ParticleType.confetti_FALL_L_B;
		}
	}

	private ParticleType getRightConfettiParticle() {
		switch (getConfettiType()) {
		case LIGHT:
			return ParticleType.confetti_FALL_R_A;
		case HEAVY:
			return ParticleType.confetti_FALL_R_C;
		case DENSE:
			return ParticleType.confetti_FALL_R_D;
		case MEDIUM:
		default:
			return ParticleType.confetti_FALL_R_B;
		}
	}

	/**
	 * Static because it supplies the super constructor argument, before any instance state exists.
	 */
	private static RPGSkin getScreenSkin() {
		return RPG.app.getScreenManager().getScreen().getSkin();
	}

	/**
	 * Builds a new Color from a packed RGBA8888 int on each call, so callers may change the result
	 * freely.
	 */
	protected Color getBannerColor() {
		return new Color(0xc4a757ff);
	}

	protected Color getConfettiColor() {
		return new Color(0x66bfffff);
	}

	protected CharSequence getTitle() {
		return "";
	}

	/**
	 * The default is LIGHT; because construction calls this, an override must not rely on subclass
	 * fields.
	 */
	public ConfettiType getConfettiType() {
		return ConfettiType.LIGHT;
	}

	@Override
    protected boolean animateOpen() {
        return true;
    }
	
	@Override
    protected boolean animateClosed() {
        return true;
    }

	/**
	 * Tints only the two drop animations; the banner transition images keep the colour set at
	 * construction.
	 */
	public void setBannerColor(Color c) {
		this.leftBanner.setColor(c);
		this.rightBanner.setColor(c);
	}

	public void setConfettiColor(Color c) {
		this.rightTopConfetti.getEffectActor().setColor(c);
		this.leftTopConfetti.getEffectActor().setColor(c);
		this.rightConfetti.getEffectActor().setColor(c);
		this.leftConfetti.getEffectActor().setColor(c);
	}

	protected Drawable getContentBackground() {
		return skin.getDrawable("base/textures/blue_slate_texture");
	}

	@Override
	protected boolean playOpenCloseSounds() {
		return false;
	}

	/**
	 * Needed because the animations are set not to dispose themselves on stage removal.
	 */
	@Override
    protected void handleHide() {
        this.leftBanner.disposeSprite();
        this.rightBanner.disposeSprite();
        this.leftHorn.disposeSprite();
        this.rightHorn.disposeSprite();
    }

	/**
	 * Pauses all animations and hides the window.
	 */
	@Override
	public void hide() {
		this.rightTopConfetti.pause();
		this.leftTopConfetti.pause();
		this.rightConfetti.pause();
		this.leftConfetti.pause();
		this.leftBanner.pause();
		this.rightBanner.pause();
		this.leftHorn.pause();
		this.rightHorn.pause();
		super.hide();
	}

	/**
	 * Runs after a close-button press. It hides the window first, then lets the screen manager
	 * update tutorial state with the window already hiding.
	 */
	protected void onClose() {
		hide();
		RPG.app.getScreenManager().updateForTutorial();
	}

	@Override
	protected void onShowComplete() {
		// Effects start only after the open animation completes; when animateConfetti returns
		// false, everything stays paused. The right banner's play call gets 0.3f where the other
		// calls get 0.1f.
		if (animateConfetti()) {
			this.leftHorn.play();
			this.rightHorn.play();
			this.rightTopConfetti.play(0.1f);
			this.leftTopConfetti.play(0.1f);
			this.rightConfetti.play(0.1f);
			this.leftConfetti.play(0.1f);
			this.leftBanner.play(0.1f);
			this.rightBanner.play(0.3f);
		}
		super.onShowComplete();
	}

	protected boolean animateConfetti() {
		return true;
	}

    @Override
    public BaseModalWindow show() {
        super.show();
        // Forces a fresh layout on every show, so the decor layout recomputes its pads from the
        // current header size.
        invalidateHierarchy();
        return this;
    }

	protected boolean showCloseButton() {
		return true;
	}

}
