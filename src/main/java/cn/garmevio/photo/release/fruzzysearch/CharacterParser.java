package cn.garmevio.photo.release.fruzzysearch;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into pinyin for the fuzzy search of camera brands; other characters
 * are kept.
 */
public class CharacterParser {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * The pinyin of each Chinese character (its first reading), other characters as they are.
	 */
	public static String getSelling(String chs) {
		if (chs == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Whether the text holds a Chinese character.
	 */
	public static boolean isChines(String str) {
		if (str == null) {
			return false;
		}
		for (char c : str.toCharArray()) {
			if (c >= 0x4e00 && c <= 0x9fa5) {
				return true;
			}
		}
		return false;
	}
}
