/*
 * String helpers for cutting values out of fetched HTML by marker text.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;

// 网页文本的截取
public class str {
	// 第一个from之后到下一个to之前的文本，找不到时为""
	public String getStr(String s, String from, String to) {
		int a = s.indexOf(from);
		if (a < 0)
			return "";
		a += from.length();
		// The search for to starts after from, so getStr("a[1]b[2]", "[", "]") gives "1".
		int b = s.indexOf(to, a);
		return b < 0 ? "" : s.substring(a, b);
	}

	// 去掉换行、tab和&nbsp;，带属性的td一律变成<td>
	public String getSimpleStr(String s) {
		return s.replaceAll("[\r\n\t]", "").replace("&nbsp;", "")
				.replaceAll("(?i)<td[^>]*>", "<td>").replaceAll("(?i)</td\\s*>", "</td>");
	}

	// 每一段from与to之间的文本
	public List<String> getArrayStr(String s, String from, String to) {
		List<String> list = new ArrayList<String>();
		int a = s.indexOf(from);
		while (a > -1) {
			a += from.length();
			int b = s.indexOf(to, a);
			if (b < 0)
				break;
			list.add(s.substring(a, b));
			// The next search starts after the closing marker, so sections never overlap: "[1][2]"
			// with "[" and "]" gives 1 and 2; a missing close ends the list.
			a = s.indexOf(from, b + to.length());
		}
		return list;
	}
}
