/*
 * Holds one shared static string used across the app's classes.
 */
package com.landerex;

public class stat {
	// 本程序的简称，随违法记录一起保存
	public static String apkname = "jingzwz";
}
