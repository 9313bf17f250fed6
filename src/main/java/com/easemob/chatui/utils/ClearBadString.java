/*
 * Replaces listed words in text with asterisks and prints the position of each match to standard
 * output.
 */
package com.easemob.chatui.utils;

public class ClearBadString
{
	private static String badString[] = { "我操", "你妈", "你妹的", "滚蛋", 
		"中共", "民主", "共产党", "中国共产党", "反共", "反党", "反国家",
		"走私", "强暴", "套套", "摇头丸", "白粉", "冰毒", "海洛因", 
		"我日", "干你", "我操", "操你", "操你妈", "干你妈", "傻逼",
		"大逼", "高潮", "鸡鸡", "鸡巴", "做爱", "打炮", "打洞", 
		"抽插", "贱人", "贱逼", "骚逼", "妈的", "他妈的", "混蛋"};
	public static void getBadString()
	{
	}
	
	/**
	 * Every occurrence becomes exactly "***", whatever its length. Earlier list entries win: "他妈的"
	 * becomes "他***" because "妈的" is replaced first.
	 */
	public static String getClearString(String ss)
	{
		for (String str : badString)
		{
			if (ss.contains(str))
			{
				System.out.println("---------->ss.indexOf(str) = " + ss.indexOf(str));
				ss = ss.replace(str, "***");
			}
		}
		
		return ss;
	}
}
