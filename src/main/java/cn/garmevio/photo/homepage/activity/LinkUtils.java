/*
 * Turns text containing <a ...>label</a> tags into a SpannableStringBuilder in which each tag is
 * replaced by its label. Labels whose inner_web or outer_web attribute is "1" also carry a
 * LinkSpan built with the tag's href.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtils {

    public  static SpannableStringBuilder getBlogContentSpannable(Context context,String content){
        String txt = content;
        SpannableStringBuilder style = new SpannableStringBuilder(txt);

            // A tag must start with "<a " and have a non-empty label; group 1 holds the attributes
            // and group 2 holds the label.
            Pattern pattern = Pattern.compile("<a (.*?)>(.+?)</a>");
            Matcher matcher = pattern.matcher(txt);
            String href,inner_web,outer_web;
            // 已替换的标签使 style 比原文缩短的字符数
            int offset = 0;
            while (matcher.find()) {
                String attStr = matcher.group(1);
                String titleStr = matcher.group(2);

                href = null;
                inner_web=null;
                outer_web=null;

                // At most one whitespace char may sit on each side of '=', and values must be in
                // double quotes; a missing attribute stays null.
                Matcher hrefMatcher = Pattern.compile("href\\s?=\\s?\"([^\"]+)\"").matcher(attStr);
                if(hrefMatcher.find()) {
                    href = hrefMatcher.group(1);
                }

                Matcher innerWebMatcher = Pattern.compile("inner_web\\s?=\\s?\"([^\"]+)\"").matcher(attStr);
                if(innerWebMatcher.find()) {
                    inner_web = innerWebMatcher.group(1);
                }

                Matcher outerWebMatcher = Pattern.compile("outer_web\\s?=\\s?\"([^\"]+)\"").matcher(attStr);
                if(outerWebMatcher.find()) {
                    outer_web = outerWebMatcher.group(1);
                }
                // Matcher positions refer to the original text, so offset maps them into style. In
                // "Hi <a href="x" inner_web="1">go</a>!" the tag spans 3..35, style gets "go" at
                // 3..5 and offset becomes 30, so a later tag at 40 would start at 10.
                int start = matcher.start() - offset;
                style.replace(start,matcher.end() - offset,titleStr);
                offset += (matcher.end() - matcher.start()) - titleStr.length();

                boolean innerWeb=false;
                boolean outerWeb=false;

                if(!TextUtils.isEmpty(inner_web)&&inner_web.equals("1")){
                    innerWeb=true;
                }
                if(!TextUtils.isEmpty(outer_web)&&outer_web.equals("1")){
                    outerWeb=true;
                }
                // Without either flag the label stays plain text; href may still be null when it
                // is passed to LinkSpan.
                if(innerWeb||outerWeb){
                    LinkSpan span = new LinkSpan(context,href,innerWeb,outerWeb);
                    style.setSpan(span, start,start+titleStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        return style;
    }

}
