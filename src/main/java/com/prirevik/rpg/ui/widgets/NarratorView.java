/*
 * Builds and animates a tutorial speech overlay: a narrator portrait with a name plate, a speech
 * bubble holding the current line, a second bubble that briefly shows the previous line while it
 * shrinks away, and a bouncing continue chevron. The constructor lays everything out in nested
 * Tables and Stacks inside one fill-parent table, then calls animateCurrentState. setState and the
 * two direct state setters call animateCurrentState again later. NORMAL pops the bubble open and
 * ignores taps; TAP_TO_CONTINUE adds looping glow, arrow and optional prompt tweens and lets a tap
 * close the view; DEEMPHASISED dims the portrait, plate and text to half brightness. All tweens
 * run on the application-wide TweenManager, so each state first kills the loops it owns on the
 * same actors.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.tutorial.Narrator;
import com.prirevik.rpg.game.tutorial.NarratorLocation;
import com.prirevik.rpg.game.tutorial.NarratorState;
import com.prirevik.rpg.game.tutorial.NarratorType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.SuperImage;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.TutorialAttackScreen;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Fills its parent, so the four NarratorLocation corners are measured against the whole parent
 * area. It keeps one current text, narrator type and state, and remembers one previous text for
 * the outgoing bubble.
 */
public class NarratorView extends Table {
    /**
     * Given to setName in the constructor so the view can be looked up by name in its parent's
     * actor tree, for example with Group.findActor.
     */
    public static final String NARRATOR_VIEW_NAME = "NarratorView";

    /**
     * A callback for when the user taps to close the narrator.
     */
    public interface NarratorCloseCallback {
        /**
         * Takes no arguments. doClick in this class calls onClose on
         * TutorialHelper.GENERIC_TAP_TO_CONTINUE_LISTENER after the view has already been removed.
         */
        public void onClose();
    }

    /**
     * Current display mode. animateCurrentState switches on it, so it must be assigned before that
     * method runs. doClick and isNarratorState react only to TAP_TO_CONTINUE.
     */
    private NarratorState narratorState;

    /**
     * Source of every drawable. When it is null the constructor stops right after storing skin,
     * location and type, and every widget field stays null.
     */
    private RPGSkin skin;
    /**
     * Last index passed to setZIndex and returned by getZIndex. It is recorded whether or not the
     * superclass reported a change.
     */
    private int zIndex;

    // Initialized within contructor
    private NarratorLocation location;
    private Stack majorStack; // Holds the text bubble box, narrator image, and name plate
    private Stack finalStack; // Holds the major stack and the optional "tap to continue" label layer
    private Table finalTable; // Wraps the majorStack. Wrapped by finalStack.
    /**
     * Set by setNarratorText and never cleared. animatePopout reads it to decide whether the old
     * line should collapse.
     */
    private boolean hasPreviousText; // Indicates if there is text in the bottom box
    private WrappedLabel bottomTextLabel; // The text flow widget representing the text in the bottom box
    private WrappedLabel topTextLabel; // The text flow widget representing the text in the top box
    private WrappedLabel namePlate; // The text flow widget representing the narrator's name
    private Image continueArrow; // The animated continue arrow
    /**
     * Portrait actor. setNarratorType swaps its drawable; DEEMPHASISED dims its colour and
     * resetToNormalDisplay restores it.
     */
    private SuperImage narratorImage;
    private Table bottomTextContainer; // Wrapper for the text and content relating to the bottom box
    private Table topTextContainer; // Wrapper for the text and content relating to the top box
    private Table bottomTextInnerContainer; // Background-skinned wrapper for the text widget
    private Table topTextInnerContainer; // Background-skinned wrapper for the text widget
    private Table namePlateContainer; // Background-skinned wrapper for the name text
    private Table continueArrowContainer; // Wrapper for the arrow
    private Table tapToContinueContent; // Contains the content for the "tap to continue" layer
    /**
     * Created only while building the top text body, so it covers just the new-text bubble.
     */
    private Table highlight; // A glow-skinned element that is flashed over the top text box periodically
    /**
     * setState compares this by identity with the incoming type to decide whether the portrait and
     * name must be swapped.
     */
    private NarratorType narratorType;
    /**
     * Kept so setNarratorType can change the gap's width for a new type without rebuilding the
     * layout.
     */
    private Cell<?> toScreenPadding; // Padding between the narrator and the screen edge; its width depends on the narrator
    /**
     * Text now in the top bubble. setState compares the incoming text against it with equals, so
     * resending the same string does not move it to the bottom bubble.
     */
    private String narratorString;

    /**
     * Creates a new narrator view using the text, type, and position from the given narrator.
     */
    public NarratorView(RPGSkin skin, Narrator narrator) {
        // Copies type, location, text and initial state from the narrator. Unlike the
        // four-argument constructor, this lets the view start in TAP_TO_CONTINUE or DEEMPHASISED.
        this(skin, narrator.getNarratorType(), narrator.getLocation(), narrator.getText(), narrator.getState());
    }

    /**
     * Creates a new narrator view with the given data.
     */
    public NarratorView(RPGSkin skin, NarratorType type, NarratorLocation loc, String text) {
        // Always starts in NORMAL, so no prompt, glow loop or help button is set up until a later
        // state change.
        this(skin, type, loc, text, NarratorState.NORMAL);
    }

    private NarratorView(RPGSkin skin, NarratorType intialNarrator, NarratorLocation loc, String text, NarratorState narratorState) {
        this.skin = skin;
        location = loc;
        narratorType = intialNarrator;

        // Only skin, location and type are stored before this check. Returning here skips all
        // widget creation and leaves the view an empty table.
        if (skin == null) {
            return;
        }

        this.narratorString = text;

        setName(NARRATOR_VIEW_NAME);
        setFillParent(true);

        // Must exist before createTextBody runs, because each call adds its body to this stack. A
        // Stack draws children in the order they are added, so the bottom body, top body,
        // portrait, name plate and arrow are layered back to front.
        majorStack = new Stack();

        // Computed once. Every mirrored alignment and padding below follows this flag, which is
        // true only for the two right-hand locations.
        boolean onRightSide = NarratorView.isOnRight(loc);

        // Create boxes for the texts relative to the image
        createTextBody(false, onRightSide);
        // The bottom body is built first and the top body second, so the new-text bubble draws
        // over the outgoing one. The top call also creates highlight, which animateCurrentState
        // needs.
        createTextBody(true, onRightSide);

        // Set up initial state for narrator text
        topTextLabel.setText(text);
        // The bottom bubble stays hidden until setNarratorText records a previous line and
        // animatePopout shows it for its collapse.
        bottomTextContainer.setVisible(false);

        Stack narratorImageStack = new Stack();

        // Mirroring applies only to right-hand locations. getFlipHorizontal returns true for every
        // type, so right-hand portraits are always mirrored and left-hand ones never are.
        boolean flip = onRightSide && NarratorView.getFlipHorizontal(intialNarrator);
        String imageStr = getNarratorImage(intialNarrator);
        // Types outside the internal list need the optional external atlas. If loading it fails,
        // the placeholder type's image is used, so getDrawable is not asked for a region that may
        // not be loaded.
        if (!isInternalNarrator(intialNarrator)) {
            if (!UIHelper.loadOptionalDynamicUI("ui/external_narrator.atlas")) {
                imageStr = getNarratorImage(getPlaceholderNarrator());
            }
        }
        narratorImage = new SuperImage(skin.getDrawable(imageStr)).setMirrorY(flip);
        Table imageTable = new Table();
        // The portrait is square, and its side is whichever of dp(150) and ph(43) is smaller.
        imageTable.add(narratorImage).size(Math.min(UIHelper.dp(150), UIHelper.ph(43))).center();
        narratorImageStack.add(imageTable);

        Table narratorContainer = new Table();
        // The image cell expands and hugs the outer bottom corner. The empty cell on the
        // screen-edge side becomes the adjustable gap to that edge.
        if (onRightSide) {
            // Position on right side
            narratorContainer.add(narratorImageStack).expand().bottom().right();
            toScreenPadding = narratorContainer.add();
        } else {
            // Position on left side
            toScreenPadding = narratorContainer.add();
            narratorContainer.add(narratorImageStack).expand().bottom().left();
        }
        // The width comes from getPaddingFromScreen, which gives 0 for the listed types and 8
        // otherwise, passed through dp.
        toScreenPadding.width(UIHelper.dp(NarratorView.getPaddingFromScreen(intialNarrator)));

        // Set position near bottom
        narratorContainer.row();
        // An empty two-column row dp(35) tall under the portrait raises it above the bottom of the
        // narrator area.
        narratorContainer.add().colspan(2).height(UIHelper.dp(35));

        majorStack.add(narratorContainer);

        // Set up name plate and associated variables
        CharSequence plateStr = getNarratorName(intialNarrator);
        // Same fallback as for the image. If the external atlas cannot be loaded, the placeholder
        // type's name is shown, so the name and portrait stay matched.
        if (!isInternalNarrator(intialNarrator)) {
            if (!UIHelper.loadOptionalDynamicUI("ui/external_narrator.atlas")) {
                plateStr = getNarratorName(getPlaceholderNarrator());
            }
        }
        namePlate = new WrappedLabel(plateStr,
                Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "gray_blue"), RPG.app.getUICommon());
        // Gives the label its own Color instance. Later changes to this style's fontColor,
        // including the DEEMPHASISED dimming of the name, then act on that instance rather than on
        // the one makeStyle supplied.
        namePlate.getStyle().fontColor = new com.badlogic.gdx.graphics.Color(namePlate.getStyle().fontColor);
        namePlateContainer = new Table();
        namePlateContainer.setBackground(skin.getDrawable("base/tutorial/tutorial_nameplate"));
        namePlateContainer.add(namePlate).padBottom(UIHelper.dp(2)).center();
        Table namePlateTable = new Table();
        // The plate is fixed at dp(166) by dp(40) and sits in the bottom outer corner. It shares
        // majorStack with the portrait and draws above it.
        if (onRightSide) {
            namePlateTable.add(namePlateContainer).height(UIHelper.dp(40)).width(UIHelper.dp(166)).expand().bottom().right();
        } else {
            namePlateTable.add(namePlateContainer).height(UIHelper.dp(40)).width(UIHelper.dp(166)).expand().bottom().left();
        }
        majorStack.add(namePlateTable);

        continueArrow = new Image(skin.getDrawable("base/tutorial/tutorial_chevron"));
        continueArrowContainer = new Table();
        // The chevron is bottom-aligned in an expanded cell. The dp(-4) bottom padding lets it
        // reach slightly below the cell, and dp(250) of padding on the portrait side pushes it
        // away from the portrait.
        Cell<?> temp = continueArrowContainer.add(continueArrow)
                .bottom().height(UIHelper.dp(26)).width(UIHelper.dp(40)).expand().padBottom(UIHelper.dp(-4));
        if (onRightSide) {
            temp.padRight(UIHelper.dp(250)).right();
        } else {
            temp.padLeft(UIHelper.dp(250)).left();
        }
        // The TAP_TO_CONTINUE branch fades this container in after 2.6 s, and the DEEMPHASISED
        // branch drops it straight back to zero.
        continueArrowContainer.setColor(1f, 1f, 1f, 0f); // Transparent by default
        majorStack.add(continueArrowContainer);

        finalTable = new Table();
        // Upper locations pin majorStack to the top corner with dp(-10) top padding, so it reaches
        // 10 dp past the top. Lower locations sit flush in the bottom corner.
        switch (loc) {
        case UPPER_LEFT:
            finalTable.add(majorStack).top().left().expand().padTop(UIHelper.dp(-10));
            break;
        case UPPER_RIGHT:
            finalTable.add(majorStack).top().right().expand().padTop(UIHelper.dp(-10));
            break;
        case LOWER_LEFT:
            finalTable.add(majorStack).bottom().left().expand();
            break;
        case LOWER_RIGHT:
            finalTable.add(majorStack).bottom().right().expand();
            break;
        }

        // finalStack layers finalTable under the optional prompt layer. When the view is built in
        // TAP_TO_CONTINUE, the help button is also stacked on top.
        finalStack = new Stack();
        finalStack.add(finalTable);

        // Expanded and filled so the corner alignments above are relative to the whole fill-parent
        // view.
        add(finalStack).expand().fill();

        // Make the full box tappable
        ButtonClickListener clickListener = new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                doClick();
            }

        };
        finalTable.addListener(clickListener);

        // Set up tap to continue layer and associated variables
        if (TutorialHelper.isFlagSet(TutorialFlag.NARRATOR_VIEW_SHOW_TAP_TO_CONTINUE_TEXT)) {
            WrappedLabel tapToContinueLabel = Styles.createLabel(Strings.TAP_TO_CONTINUE,
                    Style.Fonts.Klepto_Shadow, 22, "yellow");

            // Makes the label itself hittable, so a tap on the text lands inside the prompt layer,
            // whose listener then fires.
            tapToContinueLabel.setTouchable(Touchable.enabled);

            tapToContinueContent = new Table();

            tapToContinueContent.addListener(clickListener);
            tapToContinueContent.add(tapToContinueLabel).center();
            tapToContinueContent.getColor().a = 0f; // Start as transparent
            finalStack.add(tapToContinueContent);
        }

        // Assigned only after every widget exists, because animateCurrentState reads highlight,
        // the labels and the containers for each state.
        this.narratorState = narratorState;
        animateCurrentState();

        // The help button is added only here. A view built in NORMAL that later switches to
        // TAP_TO_CONTINUE does not get one.
        if (this.narratorState == NarratorState.TAP_TO_CONTINUE) {
            TutorialAttackScreen.addHelpButtonOnTop(skin, finalStack);
        }
    }

    /**
     * Animates the narrator state, but without changing the narrator state.
     */
    private void animateCurrentState() {
        RPGMain app = RPG.app;
        // The narrator sound plays on every call. It replays after each setState that changes
        // something and after each direct state setter call.
        app.getSoundManager().playSound(Sounds.narrator_text.getAsset());

        // The prompt is first hidden and made untouchable; only the TAP_TO_CONTINUE branch turns
        // it back on.
        if (tapToContinueContent != null) {
            tapToContinueContent.setVisible(false);
            tapToContinueContent.setTouchable(Touchable.disabled);
        }

        switch (narratorState) {
        case NORMAL:
            // Kills the glow, arrow and prompt tweens left from an earlier TAP_TO_CONTINUE. Those
            // loops repeat forever and would otherwise keep running in the new state.
            stopPreviousArrowAnimations();
            // A disabled finalTable is not hit by touches, so its click listener stays silent and
            // taps go to whatever lies beneath.
            finalTable.setTouchable(Touchable.disabled);

            // Restores colours and rebuilds the label styles in case the view was dimmed before.
            // The reset makes the glow opaque, so the next line hides it again.
            resetToNormalDisplay();
            highlight.setColor(1f, 1f, 1f, 0f); // Hide the glow
            animatePopout();

            break;

        case TAP_TO_CONTINUE:
            stopPreviousArrowAnimations();
            // Animation for the "tap to continue" prompt

            if (tapToContinueContent != null) {
                // The prompt is shown and made touchable at once, but it starts transparent, so it
                // is invisible until the delayed fade below runs.
                tapToContinueContent.setVisible(true);
                tapToContinueContent.setTouchable(Touchable.enabled);
                tapToContinueContent.getColor().a = 0f; // Start as transparent

                // Fades the prompt in over 1 s after a 5 s wait, so it appears only if the reader
                // has not tapped by then.
                Tween tapToContinueFadeIn = Tween.to(tapToContinueContent, 3, 1f).delay(5f).target(1f);
                RPG.app.getTweenManager().add(tapToContinueFadeIn);

                RPG.app.getTweenManager().add(tapToContinueFadeIn);

                // After the same 5 s delay, the prompt moves to 1.0 and then to 0.5 in 1.05 s
                // steps, played as an endless yoyo, which gives a 2.1 s pulse.
                Timeline tapAnimationTimeline = Timeline.createSequence();
                tapAnimationTimeline.push(Tween.to(tapToContinueContent, 3, 1.05f).target(1.0f));
                tapAnimationTimeline.push(Tween.to(tapToContinueContent, 3, 1.05f).target(0.5f));
                tapAnimationTimeline = tapAnimationTimeline.repeatYoyo(-1, 0f).delay(5f);
                RPG.app.getTweenManager().add(tapAnimationTimeline);
            }

            // Taps on the bubble area now reach the shared listener and close the view.
            finalTable.setTouchable(Touchable.enabled);
            resetToNormalDisplay();
            // The glow starts fully shown; the loop below then swings it between 0.5 and 1.0.
            highlight.setColor(1f, 1f, 1f, 1f); // Show the glow

            animatePopout();

            // Set up animations for the highlight and continue arrow

            // Glow
            Timeline glowTimeline = Timeline.createSequence();
            // One glow cycle lasts 5 s: 2.5 s down to 0.5, then 2.5 s back to 1.0.
            glowTimeline.push(Tween.to(highlight, 3, 2.5f).target(0.5f));
            glowTimeline.push(Tween.to(highlight, 3, 2.5f).target(1.0f));

            // Set anchor point for scaling
            highlight.setTransform(true);
            highlight.setScale(1f);
            highlight.setOrigin(highlight.getWidth() / 2f, highlight.getHeight() / 2f);

            // Scaling
            Timeline scaleSmallTimeline = Timeline.createSequence();
            scaleSmallTimeline.push(Tween.to(highlight, 9, 0.65f).target(1.02f));
            scaleSmallTimeline.push(Tween.to(highlight, 9, 0.65f).target(1.0f));
            Timeline scaleBigTimeline = Timeline.createSequence();
            scaleBigTimeline.push(Tween.to(highlight, 6, 0.65f).target(1.1f));
            scaleBigTimeline.push(Tween.to(highlight, 6, 0.65f).target(1.0f));

            // Loop the glow timeline
            Timeline bgTween = Timeline.createParallel().push(glowTimeline).delay(0.4f);
            bgTween = bgTween.repeat(-1, 0f);
            RPG.app.getTweenManager().add(bgTween);

            // Arrow animation

            continueArrow.setColor(1f, 1f, 1f, 1f);
            continueArrow.setY(UIHelper.dp(1));

            Timeline arrowEntranceTimeline = Timeline.createParallel();
            // The container fades in over 0.3 s after a 2.6 s delay, so the chevron is fully shown
            // at 2.9 s.
            arrowEntranceTimeline.push(Tween.to(continueArrowContainer, 3, 0.3f).target(1f).delay(2.6f));
            RPG.app.getTweenManager().add(arrowEntranceTimeline);

            // Each bounce moves the chevron from dp(1) down to dp(-4) and back, 1.05 s each way,
            // matching the two alpha steps below.
            Timeline arrowYTimeline = Timeline.createSequence();
            arrowYTimeline.push(Tween.to(continueArrow, 5, 1.05f).target(UIHelper.dp(-4)));
            arrowYTimeline.push(Tween.to(continueArrow, 5, 1.05f).target(UIHelper.dp(1)));

            Timeline arrowAlphaTimeline = Timeline.createSequence();
            arrowAlphaTimeline.push(Tween.to(continueArrow, 3, 1.05f).target(0.5f));
            arrowAlphaTimeline.push(Tween.to(continueArrow, 3, 1.05f).target(1.0f));

            // Both sequences run in parallel and each lasts 2.1 s, so the chevron dims as it dips
            // and brightens as it rises. The pair repeats forever after the same 2.6 s delay as
            // the entrance.
            Timeline arrowTimeline = Timeline.createParallel().push(arrowYTimeline).push(arrowAlphaTimeline);
            arrowTimeline = arrowTimeline.repeat(-1, 0f).delay(2.6f);
            RPG.app.getTweenManager().add(arrowTimeline);
            break;

        case DEEMPHASISED:
            stopPreviousArrowAnimations();
            // A dimmed narrator never accepts taps; doClick would ignore them anyway because the
            // state is not TAP_TO_CONTINUE.
            finalTable.setTouchable(Touchable.disabled);

            // Saves the current colour to compute the half-brightness target, then gives the style
            // a fresh copy, so the tween changes the copy and not the saved values. For a colour
            // of (1, 1, 1, 1) the target becomes (0.5, 0.5, 0.5, 1).
            final com.badlogic.gdx.graphics.Color nameColor = namePlate.getStyle().fontColor;
            namePlate.getStyle().fontColor = new com.badlogic.gdx.graphics.Color(nameColor);

            final com.badlogic.gdx.graphics.Color textColor = topTextLabel.getStyle().fontColor;
            topTextLabel.getStyle().fontColor = new com.badlogic.gdx.graphics.Color(textColor);

            // Kills every running tween on each actor the dimming touches, including the glow and
            // arrow loops, so none of them overwrite the dimmed values while they settle.
            app.getTweenManager().killTarget(this.highlight);
            app.getTweenManager().killTarget(this.narratorImage);
            app.getTweenManager().killTarget(this.namePlateContainer);
            app.getTweenManager().killTarget(this.topTextInnerContainer);
            app.getTweenManager().killTarget(this.namePlate);
            app.getTweenManager().killTarget(this.topTextLabel);
            app.getTweenManager().killTarget(this.continueArrowContainer);

            // The seven tweens run in parallel over 0.2 s. The arrow container's tween has zero
            // duration, so it jumps straight to its target.
            Timeline tween = Timeline.createParallel()
                    .push(Tween.to(this.highlight, 7, 0.2f).target(new float[] {1.0f, 1.0f, 1.0f, 0f})) // alpha to 0
                    .push(Tween.to(this.narratorImage, 7, 0.2f).target(new float[] {0.5f, 0.5f, 0.5f, 1f})) // dim the image
                    .push(Tween.to(this.namePlateContainer, 7, 0.2f).target(new float[] {0.5f, 0.5f, 0.5f, 1f})) // dim the name plate
                    .push(Tween.to(this.topTextInnerContainer, 7, 0.2f).target(new float[] {0.5f, 0.5f, 0.5f, 1f})) // dim the text box
                    .push(Tween.to(this.namePlate, 3, 0.2f).target(new float[] {nameColor.r * 0.5f, nameColor.g * 0.5f, nameColor.b * 0.5f, nameColor.a})) // dim the name
                    .push(Tween.to(this.topTextLabel, 3, 0.2f).target(new float[] {textColor.r * 0.5f, textColor.g * 0.5f, textColor.b * 0.5f, textColor.a})) // dim the text
                    .push(Tween.to(this.continueArrowContainer, 3, 0.0f).target(0f)); // hide the continue arrow
            RPG.app.getTweenManager().add(tween);

            break;
        }
    }

    /**
     * Animates the popout for the current narrator text. If a previous text exists, its fadeout animation is also done.
     */
    private void animatePopout() {

        // Called from both NORMAL and TAP_TO_CONTINUE. It leaves the DEEMPHASISED look alone and
        // sets only scale and visibility on the two text bodies.
        RPGMain app = RPG.app;

        // Need to validate stage to get dimensions
        validate();

        // Set up animation for background
        Timeline singleTransition = Timeline.createSequence();
        // Transform is turned on so the scale takes effect. scaleX starts at 0, grows to 1.05 in
        // 0.25 s, then settles to 1.0 in 0.07 s: a 5% overshoot and 0.32 s in total.
        topTextContainer.setTransform(true);
        topTextContainer.setScaleX(0f);
        singleTransition.push(Tween.to(topTextContainer, 9, 0.25f).target(1.05f));
        singleTransition.push(Tween.to(topTextContainer, 9, 0.07f).target(1.0f));
        // The origin sits dp(80) in from the portrait-side edge, so the bubble opens outward from
        // near the portrait. For a right-hand body 400 units wide with dp(80) equal to 80, originX
        // is 320.
        if (NarratorView.isOnRight(this.location)) {
            topTextContainer.setOriginX(topTextContainer.getWidth() - UIHelper.dp(80)); // Right edge
        } else {
            topTextContainer.setOriginX(UIHelper.dp(80)); // Left edge
        }
        Timeline t = Timeline.createParallel();
        t.push(singleTransition);
        RPG.app.getTweenManager().add(t);

        // Fires after the popout's full duration of 0.32 s and turns transform back off once
        // scaleX has returned to 1.0.
        Tween afterOpen = Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                topTextContainer.setTransform(false);
            }

        }).delay(singleTransition.getDuration());
        RPG.app.getTweenManager().add(afterOpen);

        // Set by setNarratorText and never cleared, so every popout after the first text change
        // runs this step, even one caused only by a state change.
        if (hasPreviousText) {
            // Shows the bottom bubble, which now holds the line that was on top before
            // setNarratorText ran.
            bottomTextContainer.setVisible(true);

            Timeline singleBottomFade = Timeline.createSequence();
            bottomTextContainer.setTransform(true);
            // The old line stays for 0.15 s, then its scaleX collapses to 0 over 0.1 s around the
            // same portrait-side origin as the popout. The whole step takes 0.25 s and ends while
            // the new bubble is still growing.
            singleBottomFade.pushPause(0.15f);
            singleBottomFade.push(Tween.to(bottomTextContainer, 9, 0.1f).target(0f));
            if (NarratorView.isOnRight(this.location)) {
                bottomTextContainer.setOriginX(bottomTextContainer.getWidth() - UIHelper.dp(80)); // Right edge
            } else {
                bottomTextContainer.setOriginX(UIHelper.dp(80)); // Left edge
            }

            Timeline bottomFadeOut = Timeline.createParallel();
            bottomFadeOut.push(singleBottomFade);
            app.getTweenManager().add(bottomFadeOut);

            // Hides the bottom bubble right after its 0.25 s collapse, so it stays out of sight
            // until the next text change shows it again.
            Tween afterBottomFade = Tween.call(new TweenCallback() {

                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    bottomTextContainer.setVisible(false);
                }

            }).delay(singleBottomFade.getDuration());
            app.getTweenManager().add(afterBottomFade);

        }
    }

    /**
     * Sets up the container that serves as the text body for a narrator.
     *
     * @param top True if this body will be used for the new text, false if it is for the previous text.
     * @param onRightSide True if the narrator is on the right side of the screen.
     */
    private void createTextBody(boolean top, boolean onRightSide) {
        Stack messageStack = new Stack();
        // Each body gets an empty wrapping label. The top label receives its text in the
        // constructor; the bottom one only through setNarratorText.
        WrappedLabel messageLabel = new WrappedLabel("", Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "white"), RPG.app.getUICommon());
        // Gives this label's style its own fontColor instance, as the constructor does for the
        // name plate, so colour changes on one label do not reach shared style objects.
        messageLabel.getStyle().fontColor = new com.badlogic.gdx.graphics.Color(messageLabel.getStyle().fontColor);
        messageLabel.setWrap(true);
        // 2 | 8 combines libGDX's Align.top and Align.left, so wrapped lines start at the top-left
        // of the label.
        messageLabel.setAlignment(2 | 8);

        Table messageContainer = new Table();
        messageContainer.setBackground(skin.getDrawable("base/tutorial/tutorial_border"));

        // The dp(175) text column sits on the side away from the portrait, with dp(5) padding
        // above and below. An empty dp(65) cell fills the portrait side of the box.
        if (onRightSide) {
            // Right side. Position text on left side
            messageContainer.add(messageLabel)
                    .width(UIHelper.dp(175))
                    .top()
                    .padBottom(UIHelper.dp(5))
                    .padTop(UIHelper.dp(5));

            messageContainer.add().width(UIHelper.dp(65)); // Padding on right edge
        } else {
            // Left side. Position text on right edge
            messageContainer.add().width(UIHelper.dp(65)); // Padding on left edge

            // The left-hand layout adds dp(5) of left padding between the spacer and the text,
            // which the right-hand layout does not have.
            messageContainer.add(messageLabel)
                    .padLeft(UIHelper.dp(5))
                    .width(UIHelper.dp(175))
                    .top()
                    .padBottom(UIHelper.dp(5))
                    .padTop(UIHelper.dp(5));
        }

        messageStack.add(messageContainer);

        // Only the top body gets the glow table. It fills its parent and sits above the message
        // box in the same stack.
        if (top) {
            highlight = new Table();
            highlight.add(new RPGImage(skin.getDrawable("base/tutorial/narrator_glow"))).expand().fill();
            highlight.setFillParent(true);
            messageStack.add(highlight);
        }

        // Outer table: a dp(40) spacer row above, then the message stack beside a dp(85) cell on
        // the portrait side, then a dp(10) spacer row below. Both bodies share this geometry, so
        // the old and new bubbles occupy exactly the same spot.
        Table t = new Table();
        t.add().colspan(2).height(UIHelper.dp(40)); // Padding above box
        t.row();
        if (onRightSide) {
            // In both branches the message stack aligns bottom-left in its expanded cell; only the
            // column of the spacer changes.
            t.add(messageStack).expand().bottom().left();
            t.add().width(UIHelper.dp(85)); // Padding on right edge
        } else {
            t.add().width(UIHelper.dp(85)); // Padding on left edge
            t.add(messageStack).expand().bottom().left();
        }
        t.row();
        t.add().colspan(2).height(UIHelper.dp(10)); // Padding below box

        // Added immediately, so the order of the two createTextBody calls decides which bubble
        // draws on top.
        majorStack.add(t);

        // These fields are what the rest of the class works on. The local tables built here are
        // otherwise reachable only through majorStack.
        if (top) {
            topTextContainer = t;
            topTextInnerContainer = messageContainer;
            topTextLabel = messageLabel;
        } else {
            bottomTextContainer = t;
            bottomTextInnerContainer = messageContainer;
            bottomTextLabel = messageLabel;
        }
    }

    /**
     * Only a default branch exists, so every type returns true; callers still apply the result
     * only for right-hand locations.
     */
    private static boolean getFlipHorizontal(NarratorType type) {
        // Every narrator type is flipped
        switch (type) {
            default:
                return true;
        }
    }

    /**
     * Maps each type to the region name passed to skin.getDrawable, and any type without a case
     * gets the DRAGON_LADY image. Whether the optional atlas is loaded first depends on
     * isInternalNarrator, not on the path prefix. Several types share one region.
     */
    private static String getNarratorImage(NarratorType type) {
        switch (type) {
            case UNSTABLE_UNDERSTUDY:
                return "base/narrator/apprentice";
            case UNSTABLE_UNDERSTUDY_POSSESSED:
                return "base/narrator/apprentice_possessed";
            case DRAGON_LADY:
                return "base/narrator/dragon_lady";
            case ELECTROYETI:
                return "base/narrator/yeti";
            case CRIMSON_WITCH:
                return "base/narrator/shaman";
            case CENTAUR_OF_ATTENTION:
                return "base/narrator/centaur";
            case BROZERKER_POSSESSED:
                return "base/narrator/brozerker_possessed";
            case BROZERKER:
                // BROZERKER uses an external_narrator region, while BROZERKER_POSSESSED above uses
                // a base one, and isInternalNarrator lists only the possessed variant.
                return "external_narrator/external_narrator/brozerker";
            case ELECTROYETI_POSSESSED:
                return "base/narrator/yeti_possessed";
            case HYDRA:
                return "external_narrator/external_narrator/hydra";
            case HYDRA_POSSESSED:
                return "external_narrator/external_narrator/hydra_possessed";
            case GOBLIN:
                return "external_narrator/external_narrator/goblin";
            case SAVAGE_CUTIE_CUTE:
                return "external_narrator/external_narrator/savage_cutie_cute";
            case SAVAGE_CUTIE_CUTE_POSSESSED:
                return "external_narrator/external_narrator/savage_cutie_cute_possessed";
            case SAVAGE_CUTIE_EVIL:
                return "external_narrator/external_narrator/savage_cutie_evil";
            case SAVAGE_CUTIE_EVIL_POSSESSED:
                return "external_narrator/external_narrator/savage_cutie_evil_possessed";
            case CRIMSON_WITCH_POSSESSED:
                return "base/narrator/shaman_possessed";
            case DARK_DRACUL_POSSESSED:
                return "base/narrator/dark_dracul_possessed";
            case DUST_DEVIL:
                return "base/narrator/dust_devil";
            case DUST_DEVIL_POSSESSED:
                return "base/narrator/dust_devil_possessed";
            case DARK_DRACUL:
                return "base/narrator/dark_dracul";
            case CLAW_MAN:
                return "external_narrator/external_narrator/claw_man";
            case DARK_HERO:
                return "external_narrator/external_narrator/dark_hero";
            case REDTIGER:
                return "external_narrator/external_narrator/redtiger";
            case NPC_SINISTER_ASSAILANT_POSSESSED:
                return "external_narrator/external_narrator/sinister_assailant";
            case MOON_DRAKE:
                return "external_narrator/external_narrator/moon_drake";
            case MOON_DRAKE_POSSESSED:
                return "external_narrator/external_narrator/moon_drake_possessed";
            case SNAP_DRAGON:
                // SNAP_DRAGON names a base region but is not in isInternalNarrator, so it still
                // goes through the optional atlas load and is replaced by the placeholder if that
                // load fails.
                return "base/narrator/snap_dragon";
            case SNAP_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/snap_dragon_possessed";
            case VULCAN:
                return "external_narrator/external_narrator/vulcan";
            case MAGIC_DRAGON:
                return "external_narrator/external_narrator/magic_dragon";
            case MAGIC_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/magic_dragon_possesed";
            case BONE_DRAGON:
                return "external_narrator/external_narrator/bone_dragon";
            case BONE_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/bone_dragon_possessed";
            case SPIKEY_DRAGON:
                return "external_narrator/external_narrator/spikey_dragon_normal";
            case SPIKEY_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/spikey_dragon_possessed";
            case MR_SMASHY_HAPPY:
                return "external_narrator/external_narrator/mr_smashy_happy";
            case MR_SMASHY_ANGRY:
                return "external_narrator/external_narrator/mr_smashy_angry";
            case ROLLER_WARRIOR:
                return "external_narrator/external_narrator/roller_warrior";
            case RABID_DRAGON:
                return "external_narrator/external_narrator/rabid_dragon";
            case RABID_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/rabid_dragon_possessed";
            case EVIL_WIZARD:
                return "external_narrator/external_narrator/evil_wizard";
            case GIANT_PLANT:
                return "external_narrator/external_narrator/venusia";
            case GOLDEN_COLOSSUS:
                return "external_narrator/external_narrator/golden_colossus";
            case ZOMBIE_SQUIRE:
                return "external_narrator/external_narrator/zombie";
            case POLEMASTER:
                return "external_narrator/external_narrator/polemaster";
            case GROOVY_DRUID:
                return "external_narrator/external_narrator/groovy_druid";
            case MEDUSA:
                return "external_narrator/external_narrator/medusa";
            case CENTAUR_OF_ATTENTION_SNAKE_HAT:
                return "external_narrator/external_narrator/centaur_snake_hat";
            case STORM_DRAGON:
                return "external_narrator/external_narrator/storm_dragon";
            case STORM_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/storm_dragon_possessed";
            case CENTAUR_OF_ATTENTION_CHEST_HAIR:
                return "external_narrator/external_narrator/centaur_chest_hair";
            case VULTURE_DRAGON:
                return "external_narrator/external_narrator/vulture_dragon";
            case CATAPULT_KNIGHT:
                return "external_narrator/external_narrator/catapult_knight";
            case NINJA_DWARF:
                return "external_narrator/external_narrator/ninja_dwarf";
            case FAITH_HEALER:
                return "external_narrator/external_narrator/faith_healer";
            case FROST_GIANT:
                return "external_narrator/external_narrator/frost_giant";
            case SHADOW_ASSASSIN:
                return "external_narrator/external_narrator/shadow_assassin";
            case DRAGZILLA:
                return "external_narrator/external_narrator/dragzilla";
            case DRAGZILLA_POSSESSED:
                return "external_narrator/external_narrator/dragzilla_possessed";
            case BARDBARIAN:
                return "external_narrator/external_narrator/bardbarian";
            case ORC_MONK:
                return "external_narrator/external_narrator/orc_monk";
            case AQUATIC_MAN:
                return "external_narrator/external_narrator/aquatic_man";
            case PIRATE:
                return "external_narrator/external_narrator/pirate";
            case DRUIDINATRIX:
                return "external_narrator/external_narrator/druidinatrix";
            case DEEP_DRAGON:
                return "external_narrator/external_narrator/deep_dragon";
            case DEEP_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/deep_dragon_possessed";
            case STOWAWAY:
                return "external_narrator/external_narrator/stowaway";
            case SNIPER_WOLF:
                return "external_narrator/external_narrator/sniper_wolf";
            case PLANT_SOUL:
                return "external_narrator/external_narrator/plant_soul";
            case BANSHEE:
                return "external_narrator/external_narrator/banshee";
            case SPECTRAL_DRAGON:
                return "external_narrator/external_narrator/spectral_dragon";
            case SPECTRAL_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/spectral_dragon_possessed";
            case WEREDRAGON:
                return "external_narrator/external_narrator/weredragon";
            case WEREDRAGON_POSSESSED:
                return "external_narrator/external_narrator/weredragon_possessed";
            case DUNGEON_MAN:
                return "external_narrator/external_narrator/dungeon_man";
            case VILE_BILE:
                return "external_narrator/external_narrator/vile_bile";
            case VOID_WYVERN:
                return "external_narrator/external_narrator/void_wyvern";
            case VOID_WYVERN_POSSESSED:
                return "external_narrator/external_narrator/void_wyern_possessed";
            case DARK_HORSE:
                return "external_narrator/external_narrator/dark_horse";
            case DWARVEN_ARCHER:
                return "external_narrator/external_narrator/dwarven_archer";
            case SATYR:
                return "external_narrator/external_narrator/satyr";
            case SKELETON_KING:
                return "external_narrator/external_narrator/skeleton_king";
            case UNICORGI:
                return "external_narrator/external_narrator/unicorgi";
            case MINOTAUR:
                return "external_narrator/external_narrator/minotaur";
            case WEE_WITCH:
                return "external_narrator/external_narrator/weewitch";
            case DEMON_TOTEM:
                return "external_narrator/external_narrator/demon_totem";
            case DEMON_TOTEM_RED:
                return "external_narrator/external_narrator/demon_totem_red";
            case DEMON_TOTEM_GREEN:
                return "external_narrator/external_narrator/demon_totem_green";
            case DEMON_TOTEM_BLUE:
                return "external_narrator/external_narrator/demon_totem_blue";
            case GENIE:
                return "external_narrator/external_narrator/genie";
            case BULWARK_ANGEL:
                return "external_narrator/external_narrator/bulwark_angel";
            case ANGELIC_AVENGER:
                return "external_narrator/external_narrator/angelic_avenger";
            case ANGELIC_HERALD:
                return "external_narrator/external_narrator/angelic_herald";
            case TOMB_ANGEL:
                return "external_narrator/external_narrator/tomb_angel";
            case ANGEL_DRAGON:
                return "external_narrator/external_narrator/angel_dragon";
            case TOMB_ANGEL_POSSESSED:
                return "external_narrator/external_narrator/tomb_angel_possessed";
            case ANGEL_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/angel_dragon_possessed";
            case ETERNAL_ENCHANTER:
                return "external_narrator/external_narrator/eternal_enchanter";
            case DRAGON_SLAYER:
                return "external_narrator/external_narrator/dragon_slayer";
            case GRAND_HUNTRESS:
                return "external_narrator/external_narrator/grand_huntress";
            case TRIPLE_THREAT:
                return "external_narrator/external_narrator/triple_threat";
            case DRAGON_SLAYER_POSSESSED:
                return "external_narrator/external_narrator/dragon_slayer_possessed";
            case GRAND_HUNTRESS_POSSESSED:
                return "external_narrator/external_narrator/grand_huntress_possessed";
            case TRIPLE_THREAT_POSSESSED:
                return "external_narrator/external_narrator/triple_threat_possessed";
            case CENTAUR_MASTERY:
                return "external_narrator/external_narrator/centaur_mastery";
            case ELECTROYETI_MASTERY:
                return "external_narrator/external_narrator/electroyeti_mastery";
            case UNDERSTUDY_MAGICAL_GIRL:
                return "external_narrator/external_narrator/understudy_magical_girl";
            case LAST_DEFENDER:
                return "external_narrator/external_narrator/last_defender";
            case LAST_DEFENDER_POSSESSED:
                return "external_narrator/external_narrator/last_defender_possessed";
            case SOJOURNER_SORCERESS:
                return "external_narrator/external_narrator/sojourner_sorceress";
            case SOJOURNER_SORCERESS_POSSESSED:
                return "external_narrator/external_narrator/sojourner_sorceress_possessed";
            case KARAOKE_KING:
                return "external_narrator/external_narrator/karaoke_king";
            case KARAOKE_KING_POSSESSED:
                return "external_narrator/external_narrator/karaoke_king_possessed";
            case SHADOW_OF_SVEN:
                return "external_narrator/external_narrator/shadow_of_sven";
            case SHADOW_OF_SVEN_POSSESSED:
                return "external_narrator/external_narrator/shadow_of_sven_possessed";
            case SUN_SEEKER:
                return "external_narrator/external_narrator/sun_seeker";
            case SUN_SEEKER_POSSESSED:
                return "external_narrator/external_narrator/sun_seeker_possessed";
            case STEPLADDER_BROTHERS:
                return "external_narrator/external_narrator/stepladder_brothers_hammer";
            case STEPLADDER_BROTHERS_POSSESSED:
                return "external_narrator/external_narrator/stepladder_brothers_hammer_possessed";
            case FORGOTTEN_DRAGON:
                return "external_narrator/external_narrator/forgotten_dragon";
            case FORGOTTEN_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/forgotten_dragon_possessed";
            case BLACK_WING:
                return "external_narrator/external_narrator/black_wing";
            case BLACK_WING_POSSESSED:
                return "external_narrator/external_narrator/black_wing_possessed";
            case GREED_DRAGON:
                return "external_narrator/external_narrator/greed_dragon";
            case GREED_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/greed_dragon_possessed";
            case UNRIPE_MYTHOLOGY:
                return "external_narrator/external_narrator/unripe_mythology";
            case UNRIPE_MYTHOLOGY_POSSESSED:
                return "external_narrator/external_narrator/unripe_mythology_possessed";
            case UNRIPE_MYTHOLOGY_EGG:
                return "external_narrator/external_narrator/unripe_mythology_egg";
            // Both UMLAUT_CH25 variants fall through to one silhouette region; getNarratorName
            // shows a literal "????" for both.
            case UMLAUT_CH25:
            case UMLAUT_CH25_POSSESSED:
                return "external_narrator/external_narrator/umlaut_silhouette";
            case ANCIENT_DWARF:
                return "external_narrator/external_narrator/ancient_dwarf";
            case ANCIENT_DWARF_POSSESSED:
                return "external_narrator/external_narrator/ancient_dwarf_possessed";
            case DIGGER_MOLE:
                return "external_narrator/external_narrator/digger_mole";
            case DIGGER_MOLE_POSSESSED:
                return "external_narrator/external_narrator/digger_mole_possessed";
            case SADISTIC_DANCER:
                return "external_narrator/external_narrator/sadistic_dancer";
            case SADISTIC_DANCER_POSSESSED:
                return "external_narrator/external_narrator/sadistic_dancer_possessed";
            case ANUBIS_DRAGON:
                return "external_narrator/external_narrator/anubis_dragon";
            case ANUBIS_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/anubis_dragon_possessed";
            case RAGING_REVENANT:
                return "external_narrator/external_narrator/raging_revenant";
            case SNAPPER_BONE:
                return "external_narrator/external_narrator/solid_longevity";
            case SNAPPER_BONE_POSSESSED:
                return "external_narrator/external_narrator/solid_longevity_possessed";
            case WHITE_TIGRESS:
                return "external_narrator/external_narrator/white_tiger";
            case VERMILION_PRIESTESS:
                return "external_narrator/external_narrator/vermilion_bird";
            case VERMILION_PRIESTESS_POSSESSED:
                return "external_narrator/external_narrator/vermilion_bird_possessed";
            case ABYSS_DRAGON:
                return "external_narrator/external_narrator/abyss_dragon";
            case ABYSS_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/abyss_dragon_possessed";
            // The PCH variants reuse the ANUBIS_DRAGON regions exactly, while getNarratorName
            // gives them their own PCH_ANUBIS_DRAGON unit name.
            case PCH_ANUBIS_DRAGON:
                return "external_narrator/external_narrator/anubis_dragon";
            case PCH_ANUBIS_DRAGON_POSSESSED:
                return "external_narrator/external_narrator/anubis_dragon_possessed";
            case UMLAUT_THE_FIRST:
                return "external_narrator/external_narrator/umlaut_the_first";
            case UMLAUT_THE_FIRST_POSSESSED:
                return "external_narrator/external_narrator/umlaut_the_first_possessed";
            case NPC_UMLAUT_THE_FIFTH_FIRST:
                return "external_narrator/external_narrator/umlaut_the_fifth";
            // The possessed fifth variant returns the same region as the plain one, so only its
            // name lookup follows the unit type.
            case NPC_UMLAUT_THE_FIFTH_FIRST_POSSESSED:
                return "external_narrator/external_narrator/umlaut_the_fifth";
            case EVERYONE:
                return "external_narrator/external_narrator/narrator_everyone";
            // Types without a case get this image. KING_IMP, for example, has a name in
            // getNarratorName but none here, so it shows the DRAGON_LADY portrait.
            default:
                return "base/narrator/dragon_lady";
        }
    }

    /**
     * Finds a display name through DisplayStringUtil.getUnitString for a matching UnitType.
     * Possessed and variant types reuse their base unit's name, and some map to differently named
     * units, such as GOBLIN to NPC_GOBLIN. Types without a case show "???".
     */
    private static CharSequence getNarratorName(NarratorType type) {
        switch (type) {
            case UNSTABLE_UNDERSTUDY:
                return DisplayStringUtil.getUnitString(UnitType.UNSTABLE_UNDERSTUDY);
            case UNSTABLE_UNDERSTUDY_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.UNSTABLE_UNDERSTUDY);
            case DRAGON_LADY:
                return DisplayStringUtil.getUnitString(UnitType.DRAGON_LADY);
            case ELECTROYETI:
                return DisplayStringUtil.getUnitString(UnitType.ELECTROYETI);
            case CRIMSON_WITCH:
                return DisplayStringUtil.getUnitString(UnitType.CRIMSON_WITCH);
            case CENTAUR_OF_ATTENTION:
                return DisplayStringUtil.getUnitString(UnitType.CENTAUR_OF_ATTENTION);
            case BROZERKER_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.BROZERKER);
            case ELECTROYETI_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.ELECTROYETI);
            case CRIMSON_WITCH_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.CRIMSON_WITCH);
            case DARK_DRACUL_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.DARK_DRACUL);
            case DUST_DEVIL:
                return DisplayStringUtil.getUnitString(UnitType.DUST_DEVIL);
            case DUST_DEVIL_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.DUST_DEVIL);
            case DARK_DRACUL:
                return DisplayStringUtil.getUnitString(UnitType.DARK_DRACUL);
            case BROZERKER:
                return DisplayStringUtil.getUnitString(UnitType.BROZERKER);
            case GOBLIN:
                return DisplayStringUtil.getUnitString(UnitType.NPC_GOBLIN);
            case HYDRA:
                return DisplayStringUtil.getUnitString(UnitType.HYDRA);
            case HYDRA_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.HYDRA);
            case MOON_DRAKE:
                return DisplayStringUtil.getUnitString(UnitType.MOON_DRAKE);
            case MOON_DRAKE_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.MOON_DRAKE);
            case SNAP_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.SNAP_DRAGON);
            case SNAP_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SNAP_DRAGON);
            // The portrait region for this type is named vulcan, but the displayed name comes from
            // UnitType.COSMIC_ELF.
            case VULCAN:
                return DisplayStringUtil.getUnitString(UnitType.COSMIC_ELF);
            case MAGIC_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.MAGIC_DRAGON);
            case MAGIC_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.MAGIC_DRAGON);
            case BONE_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.BONE_DRAGON);
            case BONE_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.BONE_DRAGON);
            case SAVAGE_CUTIE_CUTE:
                return DisplayStringUtil.getUnitString(UnitType.SAVAGE_CUTIE);
            case SAVAGE_CUTIE_CUTE_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SAVAGE_CUTIE);
            case SAVAGE_CUTIE_EVIL:
                return DisplayStringUtil.getUnitString(UnitType.SAVAGE_CUTIE);
            case SAVAGE_CUTIE_EVIL_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SAVAGE_CUTIE);
            case SPIKEY_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.SPIKEY_DRAGON);
            case SPIKEY_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SPIKEY_DRAGON);
            case MR_SMASHY_HAPPY:
                return DisplayStringUtil.getUnitString(UnitType.NPC_MR_SMASHY);
            case MR_SMASHY_ANGRY:
                return DisplayStringUtil.getUnitString(UnitType.NPC_MR_SMASHY);
            case ROLLER_WARRIOR:
                return DisplayStringUtil.getUnitString(UnitType.ROLLER_WARRIOR);
            case RABID_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.RABID_DRAGON);
            case RABID_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.RABID_DRAGON);
            case EVIL_WIZARD:
                return DisplayStringUtil.getUnitString(UnitType.NPC_EVIL_WIZARD);
            case GIANT_PLANT:
                return DisplayStringUtil.getUnitString(UnitType.NPC_GIANT_PLANT);
            case GOLDEN_COLOSSUS:
                return DisplayStringUtil.getUnitString(UnitType.NPC_GOLD_COLOSSUS);
            case ZOMBIE_SQUIRE:
                return DisplayStringUtil.getUnitString(UnitType.ZOMBIE_SQUIRE);
            case POLEMASTER:
                return DisplayStringUtil.getUnitString(UnitType.POLEMASTER);
            case GROOVY_DRUID:
                return DisplayStringUtil.getUnitString(UnitType.GROOVY_DRUID);
            case MEDUSA:
                return DisplayStringUtil.getUnitString(UnitType.MEDUSA);
            case CENTAUR_OF_ATTENTION_SNAKE_HAT:
                return DisplayStringUtil.getUnitString(UnitType.CENTAUR_OF_ATTENTION);
            case STORM_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.STORM_DRAGON);
            case STORM_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.STORM_DRAGON);
            case CENTAUR_OF_ATTENTION_CHEST_HAIR:
                return DisplayStringUtil.getUnitString(UnitType.CENTAUR_OF_ATTENTION);
            case CATAPULT_KNIGHT:
                return DisplayStringUtil.getUnitString(UnitType.CATAPULT_KNIGHT);
            case NINJA_DWARF:
                return DisplayStringUtil.getUnitString(UnitType.NINJA_DWARF);
            case FAITH_HEALER:
                return DisplayStringUtil.getUnitString(UnitType.FAITH_HEALER);
            case FROST_GIANT:
                return DisplayStringUtil.getUnitString(UnitType.FROST_GIANT);
            case SHADOW_ASSASSIN:
                return DisplayStringUtil.getUnitString(UnitType.SHADOW_ASSASSIN);
            case DRAGZILLA:
                return DisplayStringUtil.getUnitString(UnitType.DRAGZILLA);
            case DRAGZILLA_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.DRAGZILLA);
            case BARDBARIAN:
                return DisplayStringUtil.getUnitString(UnitType.BARDBARIAN);
            case ORC_MONK:
                return DisplayStringUtil.getUnitString(UnitType.ORC_MONK);
            case AQUATIC_MAN:
                return DisplayStringUtil.getUnitString(UnitType.AQUATIC_MAN);
            case PIRATE:
                return DisplayStringUtil.getUnitString(UnitType.PIRATE);
            case DRUIDINATRIX:
                return DisplayStringUtil.getUnitString(UnitType.DRUIDINATRIX);
            case DEEP_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.DEEP_DRAGON);
            case DEEP_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.DEEP_DRAGON);
            case STOWAWAY:
                return DisplayStringUtil.getUnitString(UnitType.STOWAWAY);
            case SNIPER_WOLF:
                return DisplayStringUtil.getUnitString(UnitType.SNIPER_WOLF);
            case PLANT_SOUL:
                return DisplayStringUtil.getUnitString(UnitType.PLANT_SOUL);
            case VULTURE_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.VULTURE_DRAGON);
            case BANSHEE:
                return DisplayStringUtil.getUnitString(UnitType.BANSHEE);
            case SPECTRAL_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.SPECTRAL_DRAGON);
            case SPECTRAL_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SPECTRAL_DRAGON);
            case WEREDRAGON:
                return DisplayStringUtil.getUnitString(UnitType.WEREDRAGON);
            case WEREDRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.WEREDRAGON);
            case DUNGEON_MAN:
                return DisplayStringUtil.getUnitString(UnitType.DUNGEON_MAN);
            case VILE_BILE:
                return DisplayStringUtil.getUnitString(UnitType.VILE_BILE);
            case VOID_WYVERN:
                return DisplayStringUtil.getUnitString(UnitType.VOID_WYVERN);
            case VOID_WYVERN_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.VOID_WYVERN);
            case DARK_HORSE:
                return DisplayStringUtil.getUnitString(UnitType.DARK_HORSE);
            case DWARVEN_ARCHER:
                return DisplayStringUtil.getUnitString(UnitType.DWARVEN_ARCHER);
            case SATYR:
                return DisplayStringUtil.getUnitString(UnitType.SATYR);
            case SKELETON_KING:
                return DisplayStringUtil.getUnitString(UnitType.SKELETON_KING);
            case UNICORGI:
                return DisplayStringUtil.getUnitString(UnitType.UNICORGI);
            case MINOTAUR:
                return DisplayStringUtil.getUnitString(UnitType.MINOTAUR);
            case WEE_WITCH:
                return DisplayStringUtil.getUnitString(UnitType.WEE_WITCH);
            case DEMON_TOTEM:
                return DisplayStringUtil.getUnitString(UnitType.DEMON_TOTEM);
            case DEMON_TOTEM_RED:
                return DisplayStringUtil.getUnitString(UnitType.DEMON_TOTEM);
            case DEMON_TOTEM_GREEN:
                return DisplayStringUtil.getUnitString(UnitType.DEMON_TOTEM);
            case DEMON_TOTEM_BLUE:
                return DisplayStringUtil.getUnitString(UnitType.DEMON_TOTEM);
            case GENIE:
                return DisplayStringUtil.getUnitString(UnitType.GENIE);
            case BULWARK_ANGEL:
                return DisplayStringUtil.getUnitString(UnitType.BULWARK_ANGEL);
            case ANGELIC_AVENGER:
                return DisplayStringUtil.getUnitString(UnitType.NPC_ANGELIC_AVENGER);
            case ANGELIC_HERALD:
                return DisplayStringUtil.getUnitString(UnitType.ANGELIC_HERALD);
            case TOMB_ANGEL:
                return DisplayStringUtil.getUnitString(UnitType.TOMB_ANGEL);
            case ANGEL_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.ANGEL_DRAGON);
            case TOMB_ANGEL_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.TOMB_ANGEL);
            case ANGEL_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.ANGEL_DRAGON);
            case KING_IMP:
                return DisplayStringUtil.getUnitString(UnitType.NPC_KING_IMP);
            case ETERNAL_ENCHANTER:
                return DisplayStringUtil.getUnitString(UnitType.ETERNAL_ENCHANTER);
            case DRAGON_SLAYER:
                return DisplayStringUtil.getUnitString(UnitType.DRAGON_SLAYER);
            case GRAND_HUNTRESS:
                return DisplayStringUtil.getUnitString(UnitType.GRAND_HUNTRESS);
            case TRIPLE_THREAT:
                return DisplayStringUtil.getUnitString(UnitType.TRIPLE_THREAT);
            case DRAGON_SLAYER_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.DRAGON_SLAYER);
            case GRAND_HUNTRESS_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.GRAND_HUNTRESS);
            case TRIPLE_THREAT_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.TRIPLE_THREAT);
            case CENTAUR_MASTERY:
                return DisplayStringUtil.getUnitString(UnitType.CENTAUR_OF_ATTENTION);
            case ELECTROYETI_MASTERY:
                return DisplayStringUtil.getUnitString(UnitType.ELECTROYETI);
            case UNDERSTUDY_MAGICAL_GIRL:
                return DisplayStringUtil.getUnitString(UnitType.UNSTABLE_UNDERSTUDY);
            case LAST_DEFENDER:
                return DisplayStringUtil.getUnitString(UnitType.LAST_DEFENDER);
            case LAST_DEFENDER_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.LAST_DEFENDER);
            case SOJOURNER_SORCERESS:
                return DisplayStringUtil.getUnitString(UnitType.SOJOURNER_SORCERESS);
            case SOJOURNER_SORCERESS_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SOJOURNER_SORCERESS);
            case KARAOKE_KING:
                return DisplayStringUtil.getUnitString(UnitType.KARAOKE_KING);
            case KARAOKE_KING_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.KARAOKE_KING);
            case SHADOW_OF_SVEN:
                return DisplayStringUtil.getUnitString(UnitType.SHADOW_OF_SVEN);
            case SHADOW_OF_SVEN_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SHADOW_OF_SVEN);
            case SUN_SEEKER:
                return DisplayStringUtil.getUnitString(UnitType.SUN_SEEKER);
            case SUN_SEEKER_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SUN_SEEKER);
            case STEPLADDER_BROTHERS:
                return DisplayStringUtil.getUnitString(UnitType.STEPLADDER_BROTHERS);
            case STEPLADDER_BROTHERS_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.STEPLADDER_BROTHERS);
            case FORGOTTEN_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.FORGOTTEN_DRAGON);
            case FORGOTTEN_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.FORGOTTEN_DRAGON);
            case BLACK_WING:
                return DisplayStringUtil.getUnitString(UnitType.BLACK_WING);
            case BLACK_WING_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.BLACK_WING);
            case GREED_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.GREED_DRAGON);
            case GREED_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.GREED_DRAGON);
            case UNRIPE_MYTHOLOGY:
                return DisplayStringUtil.getUnitString(UnitType.UNRIPE_MYTHOLOGY);
            case UNRIPE_MYTHOLOGY_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.UNRIPE_MYTHOLOGY);
            case UNRIPE_MYTHOLOGY_EGG:
                return DisplayStringUtil.getUnitString(UnitType.UNRIPE_MYTHOLOGY);
            // Returned as literal strings rather than looked up, so these names are not resolved
            // through DisplayStringUtil.
            case UMLAUT_CH25:
                return "????";
            case UMLAUT_CH25_POSSESSED:
                return "????";
            case ANCIENT_DWARF:
                return DisplayStringUtil.getUnitString(UnitType.ANCIENT_DWARF);
            case ANCIENT_DWARF_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.ANCIENT_DWARF);
            case DIGGER_MOLE:
                return DisplayStringUtil.getUnitString(UnitType.DIGGER_MOLE);
            case DIGGER_MOLE_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.DIGGER_MOLE);
            case SADISTIC_DANCER:
                return DisplayStringUtil.getUnitString(UnitType.SADISTIC_DANCER);
            case SADISTIC_DANCER_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SADISTIC_DANCER);
            case ANUBIS_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.NPC_ANUBIS_DRAGON);
            case ANUBIS_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.NPC_ANUBIS_DRAGON);
            case RAGING_REVENANT:
                return DisplayStringUtil.getUnitString(UnitType.RAGING_REVENANT);
            case SNAPPER_BONE:
                return DisplayStringUtil.getUnitString(UnitType.SNAPPER_BONE);
            case SNAPPER_BONE_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.SNAPPER_BONE);
            case WHITE_TIGRESS:
                return DisplayStringUtil.getUnitString(UnitType.WHITE_TIGRESS);
            case VERMILION_PRIESTESS:
                return DisplayStringUtil.getUnitString(UnitType.VERMILION_PRIESTESS);
            case VERMILION_PRIESTESS_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.VERMILION_PRIESTESS);
            case ABYSS_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.NPC_ABYSS_DRAGON);
            case ABYSS_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.NPC_ABYSS_DRAGON);
            case NPC_SINISTER_ASSAILANT_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.NPC_SINISTER_ASSAILANT);
            case PCH_ANUBIS_DRAGON:
                return DisplayStringUtil.getUnitString(UnitType.PCH_ANUBIS_DRAGON);
            case PCH_ANUBIS_DRAGON_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.PCH_ANUBIS_DRAGON);
            case UMLAUT_THE_FIRST:
                return DisplayStringUtil.getUnitString(UnitType.UMLAUT_THE_FIRST);
            case UMLAUT_THE_FIRST_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.UMLAUT_THE_FIRST);
            case NPC_UMLAUT_THE_FIFTH_FIRST:
                return DisplayStringUtil.getUnitString(UnitType.NPC_UMLAUT_THE_FIFTH_FIRST);
            case NPC_UMLAUT_THE_FIFTH_FIRST_POSSESSED:
                return DisplayStringUtil.getUnitString(UnitType.NPC_UMLAUT_THE_FIFTH_FIRST);
            // Also a literal string, unlike most names here, which come from a unit type.
            case EVERYONE:
                return "Everyone";
            case CLAW_MAN:
                return DisplayStringUtil.getUnitString(UnitType.CLAW_MAN);
            case DARK_HERO:
                return DisplayStringUtil.getUnitString(UnitType.DARK_HERO);
            case REDTIGER:
                return DisplayStringUtil.getUnitString(UnitType.NPC_RED_TIGER);
            // An unmatched type shows "???", while its image falls back to DRAGON_LADY, so
            // portrait and name can disagree.
            default:
                return "???";
        }
    }

    /**
     * Returns the portrait's gap to the screen edge before dp scaling: 0 for the listed types and
     * 8 for all others. The constructor and setNarratorType both pass the result through
     * UIHelper.dp.
     */
    private static float getPaddingFromScreen(NarratorType type) {
        switch (type) {
            case DUST_DEVIL:
            case DUST_DEVIL_POSSESSED:
            case SNAP_DRAGON:
            case SNAP_DRAGON_POSSESSED:
            case BONE_DRAGON:
            case BONE_DRAGON_POSSESSED:
            case SPIKEY_DRAGON:
            case SPIKEY_DRAGON_POSSESSED:
            case MR_SMASHY_HAPPY:
            case MR_SMASHY_ANGRY:
            case RABID_DRAGON:
            case RABID_DRAGON_POSSESSED:
            case EVIL_WIZARD:
            case GIANT_PLANT:
            case GOLDEN_COLOSSUS:
            case ZOMBIE_SQUIRE:
            case STORM_DRAGON:
            case STORM_DRAGON_POSSESSED:
            case FROST_GIANT:
            case SHADOW_ASSASSIN:
            case DRAGZILLA:
            case DRAGZILLA_POSSESSED:
            case ORC_MONK:
            case PIRATE:
            case DEEP_DRAGON:
            case SNIPER_WOLF:
            case VULTURE_DRAGON:
                return 0;
            default:
                return 8;
        }
    }

    /**
     * DRAGON_LADY is listed in isInternalNarrator, so the fallback image and name never need the
     * optional atlas themselves.
     */
    private static NarratorType getPlaceholderNarrator() {
        return NarratorType.DRAGON_LADY;
    }

    /**
     * Lists the types whose portraits skip the optional atlas check; every other type triggers
     * UIHelper.loadOptionalDynamicUI before its image and name are chosen.
     */
    private static boolean isInternalNarrator(NarratorType types) {
        switch (types) {
            case DUST_DEVIL:
            case UNSTABLE_UNDERSTUDY:
            case DRAGON_LADY:
            case UNSTABLE_UNDERSTUDY_POSSESSED:
            case BROZERKER_POSSESSED:
            case ELECTROYETI:
            case ELECTROYETI_POSSESSED:
            case CRIMSON_WITCH:
            case CRIMSON_WITCH_POSSESSED:
            case DARK_DRACUL:
            case DARK_DRACUL_POSSESSED:
            case DUST_DEVIL_POSSESSED:
            case CENTAUR_OF_ATTENTION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Groups the two right-hand locations apart from the two left-hand ones. The trailing return
     * runs only for a location outside the four cases, and a null location throws in the switch.
     */
    public static boolean isOnRight(NarratorLocation loc) {
        switch (loc) {
        case LOWER_LEFT:
        case UPPER_LEFT:
            return false;
        case LOWER_RIGHT:
        case UPPER_RIGHT:
            return true;
        }
        return false;
    }

    /**
     * Undoes the DEEMPHASISED dimming. Actor colours go back to white, and both labels get freshly
     * built styles, each again with its own fontColor copy, so half-brightness colours left by the
     * dim tween are dropped rather than tweened back. highlight is left opaque here.
     */
    private void resetToNormalDisplay() {
        highlight.setColor(1f, 1f, 1f, 1f); // Opaque
        narratorImage.setColor(1f, 1f, 1f, 1f); // Not darkened
        namePlate.setStyle(Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18, "gray_blue")); // Not dimmed
        namePlate.getStyle().fontColor = new com.badlogic.gdx.graphics.Color(namePlate.getStyle().fontColor);
        namePlateContainer.setColor(1f, 1f, 1f, 1f); // Not darkened
        topTextInnerContainer.setColor(1f, 1f, 1f, 1f); // Not darkened
        topTextLabel.setStyle(Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "white")); // Not dimmed
        topTextLabel.getStyle().fontColor = new com.badlogic.gdx.graphics.Color(topTextLabel.getStyle().fontColor);
    }

    /**
     * Moves the visible line into the bottom label before replacing the top one, so animatePopout
     * can collapse the old line while the new one opens. Example: top "A", then
     * setNarratorText("B") leaves bottom "A" and top "B".
     */
    private void setNarratorText(String str) {
        bottomTextLabel.setText(topTextLabel.getText());
        topTextLabel.setText(str);
        this.narratorString = str;
        hasPreviousText = true;
    }

    /**
     * Repeats the constructor's portrait, name and edge-gap choices for a new type while reusing
     * the existing widgets. Location is fixed, so mirroring again depends only on the side and
     * getFlipHorizontal.
     */
    private void setNarratorType(NarratorType newType) {
        boolean flip = false;
        if (NarratorView.isOnRight(this.location)) {
            flip = NarratorView.getFlipHorizontal(newType);
        }

        String strImg = NarratorView.getNarratorImage(newType);
        CharSequence plateStr = NarratorView.getNarratorName(newType);

        // On a failed atlas load, the image and the name fall back together, so the plate never
        // names a narrator whose portrait is not shown.
        if (!isInternalNarrator(newType)) {
            if (!UIHelper.loadOptionalDynamicUI("ui/external_narrator.atlas")) {
                strImg = getNarratorImage(getPlaceholderNarrator());
                plateStr = getNarratorName(getPlaceholderNarrator());
            }
        }

        narratorImage.setDrawable(skin.getDrawable(strImg));
        narratorImage.setMirrorY(flip);

        namePlate.setText(plateStr);

        // Changes the width of the stored cell in place instead of adding a new one, so the table
        // keeps a single edge gap.
        toScreenPadding.width(UIHelper.dp(NarratorView.getPaddingFromScreen(newType)));

        narratorType = newType;
    }

    /**
     * Terminates all animations used by the "tap to continue" prompt, the continue arrow, and the highlight.
     */
    private void stopPreviousArrowAnimations() {
        // killTarget removes every tween aimed at each actor, including the endless loops. The
        // portrait, name plate and labels are left alone here, so the DEEMPHASISED branch kills
        // those itself.
        TweenManager tween = RPG.app.getTweenManager();
        tween.killTarget(this.highlight);
        tween.killTarget(this.continueArrow);
        tween.killTarget(this.continueArrowContainer);
        if (this.tapToContinueContent != null) {
            tween.killTarget(this.tapToContinueContent);
        }
    }

    /**
     * Acts only in TAP_TO_CONTINUE. The view is removed from its parent before the shared close
     * listener runs, so the listener sees it already detached.
     */
    public void doClick() {
        if (this.narratorState == NarratorState.TAP_TO_CONTINUE) {
            hide();
            TutorialHelper.GENERIC_TAP_TO_CONTINUE_LISTENER.onClose();
        }
    }

    /**
     * Returns the line in the top bubble, which is the text last passed to the constructor or
     * setState.
     */
    public String getNarratorText() {
        return narratorString;
    }

    public int getZIndex() {
        return zIndex;
    }

    /**
     * Detaches the view from its parent rather than hiding it. show only sets visibility, so it
     * cannot bring back a view removed this way; the view must first be added to a parent again.
     */
    public void hide() {
        this.remove();
    }

    /**
     * True only in TAP_TO_CONTINUE; NORMAL and DEEMPHASISED both return false.
     */
    public boolean isNarratorState() {
        if (NarratorState.TAP_TO_CONTINUE.equals(this.narratorState)) {
            return true;
        }
        return false;
    }

    /**
     * Applies the state, then the text, then the type, and plays the animation once if any of them
     * differed. If all three match, nothing runs, not even the sound. Example: the same state and
     * type with new text moves the old line down and replays the popout for the current state.
     */
    public void setState(NarratorState state, String text, NarratorType type) {
        boolean shouldAnimate = false;

        if (this.narratorState != state) {
            this.narratorState = state;
            shouldAnimate = true;
        }

        if (!this.narratorString.equals(text)) {
            setNarratorText(text);
            shouldAnimate = true;
        }

        // Enum values are compared by identity; a new type swaps the portrait, name and edge gap
        // before the single animation call below.
        if (this.narratorType != type) {
            setNarratorType(type);
            shouldAnimate = true;
        }

        if (shouldAnimate) {
            animateCurrentState();
        }
    }

    /**
     * Unlike setState, this always replays the animation and sound, even if the state was already
     * NORMAL.
     */
    public void setStateNoTapToContinue() {
        narratorState = NarratorState.NORMAL;
        animateCurrentState();
    }

    /**
     * Always replays the tap animations, but adds no help button, since only the constructor does
     * that.
     */
    public void setStateTapToContinue() {
        narratorState = NarratorState.TAP_TO_CONTINUE;
        animateCurrentState();
    }

    /**
     * Stores the requested index even when the superclass reports no change, so getZIndex returns
     * the last value asked for.
     */
    @Override
    public boolean setZIndex(int zIndex) {
        boolean changed = super.setZIndex(zIndex);
        this.zIndex = zIndex;
        return changed;
    }

    /**
     * Only makes the view visible; it has no effect on a view that hide has removed from its
     * parent.
     */
    public void show() {
        this.setVisible(true);
    }
}
