/*
 * String helpers for URLs, paths, display text and number parsing. isEmpty, isNotEmpty, parseInt
 * and removeSpacesAndSpecialCharacters handle null input themselves. formatLongWordStrings splits
 * text on spaces and hands each word to formatLongWord, which breaks overlong words into
 * fixed-size chunks.
 */
package com.beltevik.propelit.commons.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class StringUtil {

    public static String addFirstSlash(String url){
        if(url.startsWith("/")==false ){
            return "/" + url;
        }

        return url;
    }
    /**
     * Splits a word longer than limit into chunks of limit characters joined by breakLineText; for
     * example, "abcdefg" with "-" and 3 gives "abc-def-g". The inner loop always runs limit times,
     * so index advances by exactly limit per chunk. The separator is added only while characters
     * remain.
     */
    public static String formatLongWord(String longWord, String breakLineText,int limit) {

        if(longWord.length()>limit) {
            StringBuilder formattedWord = new StringBuilder("");
            int index=0;
            while(index < longWord.length()) {
                int adder = 0;
                for(adder=0; adder < limit; adder++) {
                    if(index+adder < longWord.length())
                        formattedWord.append(longWord.charAt(index+adder));
                }
                index += adder-1;
                index += 1;
                if(index < longWord.length())
                    formattedWord.append(breakLineText);
            }

            return formattedWord.toString();
        }

        return longWord;
    }

    /**
     * Runs of spaces collapse because StringTokenizer skips empty tokens: "a  bb" yields "a bb",
     * with each word formatted on its own.
     */
    public static String formatLongWordStrings(String words,String breakLineText,int limit){
        StringBuilder newString = new StringBuilder("");
        StringTokenizer wordArr = new StringTokenizer(words, " ");

        while(wordArr.hasMoreTokens()) {
            String longWord = wordArr.nextToken();
            String formattedWord = formatLongWord(longWord,breakLineText, limit);
            newString.append(formattedWord);
            if(wordArr.hasMoreTokens()){
                newString.append(" ");
            }

        }
        return newString.toString();
    }


    /**
     * Angle brackets are escaped before CRLF becomes <br/>, so the inserted tags are not
     * themselves escaped; "a<b\r\nc" becomes "a&lt;b<br/>c". A bare \n is left alone.
     */
    public static String formatText(String text) {

        text = text.replaceAll("<", "&lt;");
        text = text.replaceAll(">", "&gt;");
        text = text.replaceAll("\\r\\n","<br/>");
        return text;
    }

    /**
     * With no slash, lastIndexOf returns -1 and the whole path is returned.
     */
    public static String getFileNameFromPath(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    public static Map<String, String> getParamsFromUrl(String url) {
        try {
            String query = new URL(url).getQuery();
            String[] params = query.split("&");
            Map<String, String> result = new HashMap<String, String>();
            for (String param : params) {
                result.put(param.split("=")[0], param.split("=")[1]);
            }
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Whitespace-only text counts as empty, because the check trims first.
     */
    public static boolean isEmpty(String text) {
        boolean flag = false;
        if (text == null || text.trim().length() == 0) {
            flag = true;
        }

        return flag;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Empty text and unparsable text such as "12a" both give 0; only the parse failure is logged.
     */
    public static int parseInt(String text){
        int number=0;

        try{
            if(StringUtil.isNotEmpty(text)) {

                number = Integer.parseInt(text);
            }
        }
        catch(Exception ex){
            Logger.error(ex);
        }

        return number;
    }

    public static String removeFirstSlash(String url){
        if(url.startsWith("/")){
            return url.substring(1);
        }

        return url;
    }


    /**
     * " Hi there!" becomes "Hi_there_": the text is trimmed, spaces become underscores, then
     * anything other than a letter, digit or hyphen becomes an underscore. Blank input returns
     * null.
     */
    public static String removeSpacesAndSpecialCharacters(String text){
        String formattedText=null;

        if(StringUtil.isNotEmpty(text)){
            formattedText = text.trim().replace(" ","_");
            formattedText = formattedText.replaceAll("[^a-zA-Z0-9-]", "_");

        }

        return formattedText;
    }



}
