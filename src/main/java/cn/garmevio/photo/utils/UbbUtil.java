/*
 * Rewrites bracket markup into HTML by running a fixed list of regex replacements one after
 * another over the whole string, with no parsing of nesting; null input returns null.
 */
package cn.garmevio.photo.utils;

import java.util.regex.Pattern;

/**
 * Turns the UBB markup of work texts into HTML: [b], [i], [u], [s], [color=x], [size=x],
 * [url], [url=x], [img] and [br].
 */
public class UbbUtil {
    /**
     * Rows run top to bottom, each on the previous row's output, so [b][i]x[/i][/b] becomes
     * <b><i>x</i></b>. The non-greedy groups make [b]a[/b] and [b]c[/b] two separate bold runs.
     */
    private static final String[][] RULES = {
            {"\\[b\\](.*?)\\[/b\\]", "<b>$1</b>"},
            {"\\[i\\](.*?)\\[/i\\]", "<i>$1</i>"},
            {"\\[u\\](.*?)\\[/u\\]", "<u>$1</u>"},
            {"\\[s\\](.*?)\\[/s\\]", "<s>$1</s>"},
            {"\\[color=([#\\w]+)\\](.*?)\\[/color\\]", "<font color=\"$1\">$2</font>"},
            {"\\[size=(\\d+)\\](.*?)\\[/size\\]", "<font size=\"$1\">$2</font>"},
            {"\\[url\\](.*?)\\[/url\\]", "<a href=\"$1\">$1</a>"},
            {"\\[url=([^\\]]+)\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>"},
            {"\\[img\\](.*?)\\[/img\\]", "<img src=\"$1\"/>"},
            {"\\[br\\]", "<br/>"},
    };

    public static String ubbToHtml(String text) {
        if (text == null) {
            return null;
        }
        String html = text;
        for (String[] rule : RULES) {
            // Each pattern is compiled again on every call. CASE_INSENSITIVE lets [B] match, and
            // DOTALL lets a tag pair span line breaks.
            html = Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html).replaceAll(rule[1]);
        }
        return html;
    }
}
