package com.prirevik.rpg.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to clean text of profanity
 */
public class StringCleaner {

	/**
	 * Keyed by language code. Each value is the word list for cleanTextAggressive, with regex
	 * metacharacters already escaped by getBannedWordList.
	 */
	private static final Map<String, List<String>> BANNED_WORDS = new HashMap<String, List<String>>();
	/**
	 * Keyed by language code. Each value is one combined, case-insensitive alternation built by
	 * getPattern from the same file.
	 */
	private static final Map<String, Pattern> BANNED_WORD_PATTERNS = new HashMap<String, Pattern>();
	// Words starting or ending with one of these characters can't be matched with word boundaries
	private static final String[] SPECIAL_BANNED_CHARS = new String[] { ",", ".", "(", "@", "$" };
	/**
	 * Replacement symbols are used in this order and wrap around, so every replacement has exactly
	 * the length of the text it covers.
	 */
	private static final String SYMBOLS = "*&#@";
	
	// Add new languages here when we start supporting them
	static {
		// Both maps read the same resource, so the list and the pattern stay in step. Adding a
		// language means adding it to both maps.
		BANNED_WORDS.put("en", getBannedWordList("bannedWords.txt"));
		BANNED_WORD_PATTERNS.put("en", getPattern("bannedWords.txt"));
	}
	
	/**
	 * Cleans text of profanity in the given language
	 */
	public static String cleanText(String text, String language) {
		// If they don't tell us the language, we tell them to use english
		if (language == null) {
			// A null language is treated as English. An unknown code falls back to English below,
			// so a pattern is always found.
			language = "en";
		}
		Pattern bannedWordPattern = BANNED_WORD_PATTERNS.get(language);
		if (bannedWordPattern == null) {
			// Can't handle this language, but just in case, fall back to english
			bannedWordPattern = BANNED_WORD_PATTERNS.get("en");
		}
		// A null text throws here; callers must pass a non-null string.
		Matcher matcher = bannedWordPattern.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// Each replacement string is made only of SYMBOLS characters, none of which is '$' or
			// '\\', so appendReplacement copies it literally.
			matcher.appendReplacement(sb, getNonsenseWord(matcher.group().length()));
		}
		// Copies the text after the last match, or the whole input when nothing matched.
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Cleans text of profanity in the given language, replacing every occurrence of a banned word, even inside other words
	 */
	public static String cleanTextAggressive(String text, String language) {
		// If they don't tell us the language, we tell them to use english
		if (language == null) {
			// The same null and unknown-language fallback as cleanText, applied to the word list
			// instead of the pattern.
			language = "en";
		}
		List<String> bannedWords = BANNED_WORDS.get(language);
		if (bannedWords == null) {
			// Can't handle this language, but just in case, fall back to english
			bannedWords = BANNED_WORDS.get("en");
		}
		// Searches run on a US-locale lowercase copy so that matching ignores case while the
		// original casing stays in the output. Locale.US avoids locale-specific case rules.
		String lcText = text.toLowerCase(Locale.US);
		// The lowercase copy is taken once, before the loop, so each later word is searched in the
		// unmodified text.
		for (String bannedWord : bannedWords) {
			// Entries are stored regex-escaped, but the search is literal, so drop the escapes.
			String literalWord = bannedWord.replaceAll("\\\\(.)", "$1");
			text = replace(text, lcText,  literalWord, getNonsenseWord(literalWord.length()));
		}
		return text;
	}
	
	/**
	 * Cleans text of profanity using the english word list
	 */
	public static String cleanTextAllLangs(String text) {
		// Always uses the English pattern, whatever language the text is in.
		return cleanText(text, "en");
	}
	
	/**
	 * Returns true if any of the characters in the String argument need four bytes in UTF-8.
	 */
	public static boolean containsForFourByteChars(String text) {
		// A supplementary character is stored as two chars. codePointAt on the high surrogate
		// returns the full code point, so the pair is detected at its first index.
		for ( int i = 0; i < text.length(); i++) {
			int codePoint = text.codePointAt(i);
			// Code points from U+10000 to U+10FFFF are exactly the ones that take four bytes in
			// UTF-8.
			if (codePoint >= Character.MIN_SUPPLEMENTARY_CODE_POINT && codePoint <= Character.MAX_CODE_POINT) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads a file with a list of words that we should ban, and puts them in a list
	 */
	private static List<String> getBannedWordList(String fileName) {
		List<String> bannedWords = new ArrayList<String>();
		// Reads the resource through the system class loader, one banned word per line.
		Scanner scan = new Scanner(ClassLoader.getSystemResourceAsStream(fileName));
		// Escapes regex metacharacters, including the backslash first so later escapes are not
		// doubled. Each entry is therefore stored in its escaped form, and its length counts the
		// added backslashes.
		while (scan.hasNextLine())
			bannedWords.add(scan.nextLine()
					.replace("\\", "\\\\")
					.replace(".", "\\.")
					.replace("*", "\\*")
					.replace("$", "\\$")
					.replace("+", "\\+")
					.replace("?", "\\?")
					.replace("^", "\\^")
					.replace("(", "\\(")
					.replace(")", "\\)")
					.replace("{", "\\{")
					.replace("}", "\\}")
					.replace("[", "\\[")
					.replace("]", "\\]")
					.replace("|", "\\|")
					.replace(",", "\\,"));
		return bannedWords;
	}
	
	/**
	 * Makes a list of characters that will appear in place of the offensive word to show that it has been replaced.
	 */
	private static String getNonsenseWord(int length) {
		// Example: length 6 gives "*&#@*&". Length 0 gives an empty string.
		StringBuilder stringBuilder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			stringBuilder.append(SYMBOLS.charAt(i % SYMBOLS.length()));
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Returns a pattern with all the banned word pieces we need to search for
	 */
	private static Pattern getPattern(String fileName) {
		// sb1 collects words matched with word boundaries, and sb2 collects words that begin or
		// end with a SPECIAL_BANNED_CHARS character.
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		Scanner scan = new Scanner(ClassLoader.getSystemResourceAsStream(fileName));
		// These flags suppress the leading '|' before the first entry of each group.
		boolean second = true;
		boolean first = true;
		while (scan.hasNextLine()) {
			String str = scan.nextLine();
			boolean special = false;
			// See if any of the special characters exist at the beginning or end of the string (otherwise cause problem with word boundary \b)
			for (String c : SPECIAL_BANNED_CHARS) {
				// A \b cannot sit next to one of these non-word characters at an edge in the way a
				// word needs, so such words go into the group without boundaries.
				if (str.startsWith(c) || str.endsWith(c)) {
					special = true;
					break;
				}
			}
			// Escape special characters
			str = str.replaceAll("([\\\\.\\*\\$\\+\\?\\^\\(\\)\\{\\}\\[\\]\\|\\,])", "\\\\$1");
			if (special) {
				if (second) {
					second = false;
				} else {
					sb2.append("|");
				}
				sb2.append(str);
			} else {
				// If this is the first word with word boundary, we don't need the or character before
				if (first) {
					first = false;
				} else {
					sb1.append("|");
				}
				sb1.append(str);
			}
		}
		// Combine everything into one case-insensitive regex; only words without special characters need word boundaries
		return Pattern.compile("\\b(" + sb1 + ")\\b|(" + sb2 + ")", Pattern.CASE_INSENSITIVE);
	}
	
	/**
	 * helper function to replace all instances of s1 (searched in lcStr) with s2 in the string str 
	 */
	private static String replace(String str, String lcStr, String s1, String s2) {
		// s1 is searched in lcStr, but the text is copied from str, so both strings must have the
		// same length for the indexes to line up.
		int searchIndex = 0;
		int matchIndex = lcStr.indexOf(s1, searchIndex);
		if(matchIndex < 0) return str; // quick fail if there are no occurrences
		int s1len = s1.length(); // pull this out, doesn't change
		// The 15 is only initial slack. The builder grows as needed.
		StringBuilder builder = new StringBuilder(str.length() + 15);
		builder
			.append(str.substring(searchIndex, matchIndex))
			.append(s2);
		// move to next search location
		searchIndex = matchIndex + s1len;
		while (true) {
			matchIndex = lcStr.indexOf(s1, searchIndex);
			if(matchIndex > 0) {
				builder
					.append(str.substring(searchIndex, matchIndex))
					.append(s2);
				searchIndex = matchIndex + s1len;
			} else {
				break; // escape loop, we're out of occurrences
			}
		}
		// add any remaining bits of the string
		builder.append(str.substring(searchIndex));
		return builder.toString();
	}
	
	/**
	 * Returns false if the whole lowercased string matches the banned word pattern, true otherwise.
	 */
	public static boolean textIsClean(String str, String language) {
		// If they don't tell us the language, we tell them to use english
		if (language == null) {
			language = "en";
		}
		Pattern bannedWordPattern = BANNED_WORD_PATTERNS.get(language);
		if (bannedWordPattern == null) {
			// Can't handle this language, but just in case, fall back to english
			bannedWordPattern = BANNED_WORD_PATTERNS.get("en");
		}
		// The input is lowercased in addition to the case-insensitive flag. matches() requires the
		// whole string to match, not just a part of it.
		Matcher matcher = bannedWordPattern.matcher(str.toLowerCase(Locale.US));
		if (!matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
}
