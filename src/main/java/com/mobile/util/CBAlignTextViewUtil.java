/*
 * Swaps common full-width Chinese punctuation for ASCII equivalents, with both curly quotes
 * becoming a straight double quote; other characters pass unchanged, and a null argument throws.
 */
package com.mobile.util;

public class CBAlignTextViewUtil {
	
	public static String replacePunctuation(String desStr){
		desStr = desStr.replace('，', ',');
		desStr = desStr.replace('。', '.');
		desStr = desStr.replace('【', '[');
		desStr = desStr.replace('】', ']');
		desStr = desStr.replace('？', '?');
		desStr = desStr.replace('！', '!');
		desStr = desStr.replace('（', '(');
		desStr = desStr.replace('）', ')');
		desStr = desStr.replace('“', '\"');
		desStr = desStr.replace('”', '\"');
		
		return desStr;
	}
}
