/*
 * Turns a search keyword into a short comma-separated group of misspelled variants. Three
 * generators run in fixed order: replaced keys, dropped characters, then swapped neighbours. Each
 * receives the growing result list so it skips variants found by earlier steps. Every generator
 * lowercases the word and filters its candidates through addWord, and only the first MAX variants
 * reach the output string.
 */
package de.ixmevo.huth.foundbaylite.helpers;

import com.google.common.collect.Lists;

import de.ixmevo.huth.foundbaylite.util.StringUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Generator for adding typos to words
 *
 */
public class TypoGenerator {
    /**
     * Limits how many variants are written; with five variants found, only the first three appear,
     * so wrong-key variants take precedence.
     */
    private static int MAX = 3;

    public String generateTypoStringForEbaySearchKeyword(String keyword) {
        // A null keyword stays null.
        if(keyword == null) {
            keyword = null;
        } else {
            List<String> keywords = Lists.newArrayList();
            // Each generator builds a fresh list and addAll runs after it returns, so passing
            // keywords only lets the generator see variants from earlier steps.
            keywords.addAll(this.appendWrongKeysTypo(keyword, keywords));
            keywords.addAll(this.appendMissedCharsTypos(keyword, keywords));
            keywords.addAll(this.appendTransposedCharTypos(keyword, keywords));
            // Zero or one variant is not grouped; the keyword is then returned unchanged, in its
            // original case.
            if(CollectionUtils.isNotEmpty(keywords) && keywords.size() > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append('(');
                String concat = "";
                int maxcnt = 0;
                for(String keywordTypo : keywords) {
                    // Output has the form "(v1,v2,v3)", with commas only between entries.
                    sb.append(concat).append(keywordTypo);
                    concat = ",";
                    maxcnt++;
                    if(maxcnt == MAX) {
                        break;
                    }
                }
                sb.append(')');
                keyword = sb.toString();
            }
        }
        return keyword;
    }

    /**
     * "Homes" -> "Romes"
     *
     * @param word
     * @param existingValues
     * @return
     */
    private List<String> appendWrongKeysTypo(String word, List<String> existingValues) {
        String lowerCaseWord = word.toLowerCase();
        int length = lowerCaseWord.length();
        List<String> resultValues = Lists.newArrayList();
        for(int i = 0; i < length; i++) {
            String singleCharacter = lowerCaseWord.substring(i, i + 1);
            // Whitespace trims to empty, so spaces are never replaced.
            if(singleCharacter.trim().length() == 1) {
                String[] characters = StringUtil.keyboardForString(singleCharacter);
                if(characters != null) {
                    for(String s : characters) {
                        // Only the first character of each keyboardForString entry is used, placed
                        // at position i.
                        String tmpWord = StringUtil.replaceCharAt(lowerCaseWord, i, s.charAt(0));
                        if(addWord(tmpWord, lowerCaseWord, resultValues, existingValues)) {
                            resultValues.add(tmpWord);
                        }
                    }
                }
            }
        }
        return resultValues;
    }

    /**
     * "Homes" -> "Home"
     *
     * @param word
     * @param existingValues
     * @return
     */
    private List<String> appendMissedCharsTypos(String word, List<String> existingValues) {
        String lowerCaseWord = word.toLowerCase();
        int length = lowerCaseWord.length();
        List<String> resultValues = Lists.newArrayList();
        for(int i = 0; i < length; i++) {
            String tmpWord;
            if(i == 0) {
                // Drops character i: "homes" gives "omes", "hmes", "hoes", "homs", "home". Words
                // of three characters or fewer give only variants shorter than three characters,
                // which addWord rejects.
                tmpWord = lowerCaseWord.substring(i + 1);
            } else if(length == i + 1) {
                tmpWord = lowerCaseWord.substring(0, i);
            } else {
                tmpWord = lowerCaseWord.substring(0, i) + lowerCaseWord.substring(i + 1);
            }
            if(addWord(tmpWord, lowerCaseWord, resultValues, existingValues)) {
                resultValues.add(tmpWord);
            }
        }
        return resultValues;
    }

    /**
     * "Home" -> "Homme"
     *
     * @param word
     * @param existingValues
     * @return
     */
    private List<String> appendDoubleCharsTypos(String word, List<String> existingValues) {
        String lowerCaseWord = word.toLowerCase();
        int length = lowerCaseWord.length();
        List<String> resultValues = Lists.newArrayList();
        for(int i = 0; i < length; i++) {
            String tmpWord;
            StringBuilder tmpWordBuilder = new StringBuilder();
            // Doubles character i: for "home", i = 1 gives "ho" + "o" + "me" = "hoome".
            tmpWordBuilder.append(lowerCaseWord.substring(0, i + 1));
            String singleCharacter = lowerCaseWord.substring(i, i + 1);
            tmpWordBuilder.append(singleCharacter);
            if(i != length - 1) {
                tmpWordBuilder.append(lowerCaseWord.substring(i + 1));
            }
            tmpWord = tmpWordBuilder.toString();
            if(addWord(tmpWord, lowerCaseWord, resultValues, existingValues)) {
                resultValues.add(tmpWord);
            }
        }
        return resultValues;
    }

    /**
     * "Rome" -> "Rmoe"
     *
     * @param word
     * @param existingValues
     * @return
     */
    public List<String> appendTransposedCharTypos(String word, List<String> existingValues) {
        String lowerCaseWord = word.toLowerCase();
        StringBuffer wordBuffer = new StringBuffer(lowerCaseWord);
        StringBuffer tempWord;
        List<String> resultValues = Lists.newArrayList();
        int length = wordBuffer.length();
        String tempChar;
        String tempNextChar;

        for(int i = 0; i < length; ++i) {
            // The last index has no right neighbour and is skipped. "rome" gives "orme", "rmoe",
            // "roem", and swapping two equal letters reproduces the word, which addWord rejects.
            if(i + 1 != length) {
                tempWord = new StringBuffer(lowerCaseWord);
                tempChar = "" + tempWord.charAt(i);
                tempNextChar = "" + tempWord.charAt(i + 1);

                tempWord.replace(i, i + 1, tempNextChar);
                tempWord.replace(i + 1, i + 2, tempChar);
                if(addWord(tempWord.toString(), lowerCaseWord, resultValues, existingValues)) {
                    resultValues.add(tempWord.toString());
                }
            }
        }
        return resultValues;
    }

    /**
     * Help method to ensure that a added word is valid for further processing
     *
     * @param toAddWord
     * @param toCompareWord
     * @param currentValues
     * @param existingValues
     * @return
     */
    private final boolean addWord(String toAddWord, String toCompareWord, List<String> currentValues, List<String> existingValues) {
        // Accepts a candidate of at least three characters that differs from the lowercased
        // original and is in neither list. The size checks use <= 15, so one generator can reach
        // 16 entries. Once the shared list holds more than 15, later generators add nothing.
        return toAddWord != null && toAddWord.length() >= 3 && !toAddWord.equals(toCompareWord) && currentValues.size() <= 15 && !existingValues.contains(toAddWord) && existingValues.size() <= 15 && !currentValues.contains(toAddWord);
    }
}
