package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * A label which supports wrapping and drawables.
 * The current format uses the regions of the {@link Drawable}s passed in. For
 * example if you have a button in your text, you would do some<br/>
 * <br/>
 * TextButtonStyle buttonStyle = new <br/>
 * TextButtonStyle(<br/>
 * UIHelper.loadTextureRegionDrawable("ui/objectives_iron_button_up",
 * GRAPHIC),<br/>
 * UIHelper.loadTextureRegionDrawable("ui/objectives_iron_button_down",
 * GRAPHIC), <br/>
 * null, LABEL_FONT_14);<br/>
 * <br/>
 * DFFormatLabel myLabel = new DFFormatLabel("Hello [i] world! Please press the
 * button!", LABEL_FONT_14_INFO); <br/>
 * myLabel.setWidth(300); <br/>
 * <br/>
 * In your text then include <br/>
 * <br/>
 * myLabel.setText("Press th is button: [i] ", [[Drawable]]); <br/>
 * <br/>
 * and the formatter will find the text size, resize the drawable, and insert it
 * where the [i] was, for whatever region container you put in the setText(blah,
 * clickableImageButton). Highlighting is a bit interesting though. To highlight
 * a certain part of your message without specifying multiple labels you can put
 * a [RRGGBB] tag in front of the part of your string you want highlighted like
 * so: <br/>
 * myLabel.setText("Move out of the quests from the [00df00] shrine and loot on
 * Chapter 4?"); <br/>
 * in this example the highlight is between [00df00] and ?, but it can be any
 * arbitrary amount of text
 */
public class DFFormatLabel extends Table {
	/** The text to use for this label */
	private String text;

	/** The default LabelStyle for this label */
	private LabelStyle defaultStyle;

	/** The amount of space a space char takes up */
	private final float SPACE_WIDTH; 

	/** The width of the table for word-wrapping */
	private float width;

	/** If true, when the layout changes, set the text wrapping retroactively */
	private boolean adjustTextWidthFromLayout = false;

	/** The new alignment for this image label */
	private int align = 8;

	/**
	 * A counter for which drawable should be below the next '[i]' sym Will be
	 * incremented every occurrence of [i] in text
	 */
	private int currentDrawable;

	/** The {@link Drawable}s. */
	private Drawable[] images;

	/**
	 * A label with styled drawables.
	 * @param text Text to format
	 * @param style The default font style
	 */
	public DFFormatLabel(String text, LabelStyle style) {
		// Starts with a 100 wrap width and lets later setWidth/setBounds calls replace it with the
		// real layout width.
		this(text, style, 100.0f);
		adjustTextWidthFromLayout = true;
	}

	/**
	 * A label with styled drawables.
	 * @param text Text to format
	 * @param style The default font style
	 * @param width Wrap width to use. We will actually use the minimum space needed for the
	 *        text with this max width
	 */
	public DFFormatLabel(String text, LabelStyle style, float width) {
		this.text = text;
		this.defaultStyle = style;
		this.width = width;
		BitmapFont font = style.font;
		// SPACE_WIDTH is final, so it is fixed from the font of the style given here, even if text
		// later changes colour.
		SPACE_WIDTH = font.getSpaceXadvance();

		// Lays out once at construction; every setter that changes text, images or width lays out
		// again.
		doLayout();
	}

	/**
	 * Rebuilds all children from text, images, width and align; it must be called again after any
	 * of these change, and align alone does not trigger it.
	 */
	public void doLayout() {
		clearChildren();

		currentDrawable = 0;

		// Split the label into words
		List<String> words = new ArrayList<>();

		// Split first on Japanese, then on spaces

		char[] chars = text.toCharArray();

		// If there are only kanji and hiragana and katakana then this still
		// works.
		String allText = "";
		// Each ideographic, hiragana or katakana char becomes its own word, so CJK text can wrap
		// between any two characters while other text wraps only at spaces.
		for (char c : chars) {
			// If it ain't a japanese char put it in allText
			if (!LanguageHelper.isIdeographic(c) && Character.UnicodeBlock.of(c) != Character.UnicodeBlock.HIRAGANA && Character.UnicodeBlock.of(c) != Character.UnicodeBlock.KATAKANA)
				allText += c;
			else {
				// Process all of the text up until now for whitespace chars and
				// add them to words
				if (!allText.equals("")) {
					// Splitting on single spaces yields empty words for repeated spaces; these
					// still become labels and add SPACE_WIDTH to the row.
					String[] allTextWords = allText.split(" ");
					for (String allTextWord : allTextWords) {
						words.add(allTextWord);
					}
					allText = "";
				}
				// Add the current japanese char to words
				words.add(String.valueOf(c));
			}
		}
		// Flushes trailing non-CJK text that no CJK char followed.
		if (!allText.equals("")) {
			String[] allTextWords = allText.split(" ");
			for (String allTextWord : allTextWords) {
				words.add(allTextWord);
			}
		}

		// Container for the paragraphs
		List<Table> tables = new ArrayList<>();

		// Current paragraph
		Table row = new Table();
		// Current width of current paragraph
		float rowWidth = 0;

		// Most recently added label
		WrappedLabel lastLabel = null;

		// Current label style
		LabelStyle style;

		// Iterate though the words while building the paragraphs
		style = defaultStyle;
		for (String origWord : words) {
			// Each [i] consumes the next drawable in order; with more [i] tags than drawables,
			// images[currentDrawable] runs past the array end.
			if (origWord.equals("[i]")) {
				if (images != null && images[currentDrawable] != null) {
					Image image = new Image(images[currentDrawable], Scaling.fit);
					WrappedLabel l = new WrappedLabel("Size", style, RPG.app.getUICommon());
					// The image is sized to 1.25 times the height of a sample label in the current
					// style, so it scales with the font.
					row.add(image).size(l.getPrefHeight() * 1.25f).padLeft(UIHelper.dp(0.0f)).padRight(UIHelper.dp(2.0f));
					rowWidth += (l.getPrefHeight() * 1.25f) + UIHelper.dp(2.0f);
					currentDrawable++;
					// Clearing lastLabel stops text after an image from merging into the label
					// before it.
					lastLabel = null;
				}
				continue;
			}

			// Find the colour markers: [RRGGBB]
			String word;
			// Does this word use a high font??
			boolean highFont = false;
			// Only a word that is a whole tag, set off by spaces as the class documentation shows,
			// is read as a colour tag; a word such as "[orange]12[]" is left to the font's markup,
			// and a lone [x] to the reset below.
			if (origWord.startsWith("[") && origWord.indexOf("]") == origWord.length() - 1 && !origWord.equals("[x]")) {
				// Colour markers!
				int index = origWord.indexOf("]");
				String colourString = origWord.substring(1, index);
				// A named colour from Colors is tried first; otherwise the tag is parsed as hex.
				Color col = Colors.get(colourString);
				if (col == null) {
					col = Color.valueOf(colourString);
				}
				// The colour stays in effect for all later words until an [x] resets it to the
				// default style.
				style = new LabelStyle(defaultStyle.font, col, defaultStyle.fontStyle);
				word = origWord.substring(index + 1, origWord.length());
			} else {
				word = origWord;
			}

			// Text following [x] that gets its own label in the default style
			String excess = "";
			// If we need to use a different label style
			if (word.contains("[x]")) {
				// Text after [x] is split off unless [x] is at the end
				if (word.endsWith("[x]")) {
					// [x] ends the colour run after this word: highFont makes the style revert to
					// default at the bottom of the loop.
					highFont = true;
				} else {
					highFont = true;
					// Splits at the end of the [x] tag, e.g. "gold[x]," keeps "gold[x]" here and
					// moves "," into excess.
					int index = word.indexOf("[x]") + 3;
					String restString = word.substring(index);
					if (!restString.isEmpty())
						restString += " ";
					excess = restString;
					word = word.substring(0, index);
				}
				word = word.replace("[x]", "");
			}
			// Generate the next word/line
			// The actual label
			WrappedLabel label = new WrappedLabel(word, style, RPG.app.getUICommon());

			// Label for the excess text, drawn in the default style
			WrappedLabel wait = null;
			float excessWidth = 0;
			if (!excess.isEmpty()) {
				wait = new WrappedLabel(excess, defaultStyle, RPG.app.getUICommon());
				excessWidth = wait.getPrefWidth();
			}

			// Check that our word is not overflowing the current row
			if (rowWidth + label.getPrefWidth() + excessWidth + SPACE_WIDTH > width) {
				// If the table is left-aligned
				// 8 because Align.left is wierd.
				if (align == 8) {
					// Add an expanding spacer to the end to justify to the left
					row.add().expandX();
				}

				// Add the paragraph to the container
				tables.add(row);

				// New paragraph
				row = new Table();
				// New paragraph is blank
				rowWidth = 0;
				lastLabel = null;
			}

			// We can also merge with the previous word (which could possibly be
			// recursive)
			if (lastLabel != null && lastLabel.getStyle() == label.getStyle()) {
				// Without an excess, just append the word
				if (wait == null) {
					// Rejoining with a single space restores the gap the split removed.
					lastLabel.setText(lastLabel.getText() + " " + word);
				}
				// Otherwise add to the end, removing the spacer
				else {
					lastLabel.setText(lastLabel.getText() + word);
					wait.setText(wait.getText());
					// The excess label is added after the merged label in the same row, drawn in
					// the default style.
					row.add(wait);
				}

			} else { // New horizontal container
				// If the table is right-aligned and the row is still empty
				if (align == 16 && row.getChildren().size == 0) {
					// Add an expanding spacer at the start to justify to the right
					row.add().expandX();
				}
				if (wait != null) {
					row.add(label);
					row.add(wait);
				}
				// Add the word with the spacer and end with an empty excess
				else {
					// Only a standalone label gets SPACE_WIDTH of left padding; merged words carry
					// their spacing inside the text.
					row.add(label).padLeft(SPACE_WIDTH);
				}
				lastLabel = label;
			}

			// Add the width of the word to the row
			rowWidth += label.getPrefWidth() + SPACE_WIDTH;
			//Add the excess width
			if (wait != null) {
				rowWidth += wait.getPrefWidth();
			}

			if (highFont) {
				style = defaultStyle;
			}
		}
		// If the table is left-aligned
		// 8 because Align.left is wierd.
		if (align == 8) {
			// Add an expanding spacer to the end to justify to the left
			row.add().expandX();
		}
		// Add the last paragraph
		tables.add(row);

		// Add a separation space between the rows that is proportionate
		// to the label size since we don't have floating point spacing values.
		float spaceScalar;
		if (Language.isCJKRFont(LanguageHelper.getPreferredLanguage())) {
			// CJK fonts get negative row padding to pull lines closer together; other fonts get a
			// little extra space.
			spaceScalar = -0.25f;
		} else {
			spaceScalar = 0.1f; // Error on the side of making lines too far apart?
		}

		Table together = new Table();
		for (Table k : tables) {
			together.row();
			// Padding uses the height of the last row for every row, so all rows share one
			// spacing.
			together.add(k).expandX().fillX().padTop(row.getPrefHeight() * spaceScalar);
		}
		// Add the rows at the wrap width
		add(together).width(width).fillX().expandY().fillY();
	}

	/**
	 * @return The font of this label
	 */
	public BitmapFont getFont() {
		return defaultStyle.font;
	}

	/**
	 * @return The text of this label
	 */
	public String getText() {
		return text;
	}

	/**
	 * Set the alignment of this label
	 */

	public void setAlign(int align) {
		this.align = align;
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);

		if (this.width != width && adjustTextWidthFromLayout) {
			this.width = width;
			doLayout();
		}
	}

	/**
	 * Set the text of this label
	 */
	public void setText(String text) {
		this.text = text;
		doLayout();
	}

	/**
	 * Set the text of this label with the {@link Drawable}s in that
	 * text
	 */
	public void setText(String text, Drawable... drawables) {
		this.text = text;
		this.images = drawables;
		doLayout();
	}

	/**
	 * Set the width of this label so that the text wraps
	 */
	@Override
	public void setWidth(float width) {
		super.setWidth(width);

		if (this.width != width && adjustTextWidthFromLayout) {
			this.width = width;
			doLayout();
		}
	}
}
