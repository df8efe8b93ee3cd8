/*
 * Provides two static helpers over pinyin4j: one tests whether text contains Chinese, and one
 * rewrites text into pinyin so Chinese brand names can be compared with Latin text.
 */
package cn.garmevio.photo.ui.send.fruzzysearch;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (over pinyin4j).
 */
public class CharacterParser {

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isChines(String str) {
        // A null string holds no Chinese.
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            // Only the basic CJK Unified Ideographs block is checked, so characters from the
            // extension blocks do not count.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with each Chinese character replaced by its lower-case pinyin (no tone); other
     * characters are kept.
     */
    public static String getSelling(String chs) {
        // Null gives "", so callers can concatenate or compare the result without a null check.
        if (chs == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyin = null;
            try {
                // Returns no readings for non-Chinese characters, and more than one reading for a
                // character with several pronunciations.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // Takes the first reading, so a character with several pronunciations always maps
                // to the same text. A character without readings is kept as is: "佳能EOS" gives the
                // two pinyin syllables followed by "EOS".
                buffer.append(pinyin[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
