/*
 * Unit tests for the page and text parsers: http.driverwfdo, str.getStr and getArrayStr, and
 * wfinfo.setvalue.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class pageTest {
	@Test
	public void driverOffencesAreReadFromThePage() {
		// Two full offence rows, one row holding only a time, a leading &nbsp; and cell
		// attributes; only the two full rows may be kept, with attributes ignored and the &nbsp;
		// gone from the place.
		String page = "<p>驾驶证</p><table><tr><td>驾驶证号</td><td>1</td></tr></table><p>驾驶人违法记录</p>\r\n"
				+ "<table><tr><td class=\"l\">违法时间</td><td>2026-03-02 08:15</td><td>违法地点</td>\n<td>&nbsp;北京路</td>"
				+ "<td>违法行为</td><td>闯红灯</td><td>记分</td><td>6</td><td>罚款</td><td align=right>200</td></tr>"
				+ "<tr><td>违法时间</td><td>2026-09-18</td><td>违法地点</td><td>荆州中路</td><td>违法行为</td><td>违反禁令标志</td>"
				+ "<td>记分</td><td>3</td><td>罚款</td><td>100</td></tr><tr><td>违法时间</td><td>半条</td></tr></table>";
		http h = new http();
		h.driverwfdo(page);
		assertEquals(2, h.driverwfobjs.size());
		driverwfinfo w = h.driverwfobjs.get(0);
		assertEquals("2026-03-02 08:15|北京路|闯红灯|6|200", w.sj + "|" + w.dd + "|" + w.xw + "|" + w.jf + "|" + w.fk);
		w = h.driverwfobjs.get(1);
		assertEquals("2026-09-18|荆州中路|违反禁令标志|3|100", w.sj + "|" + w.dd + "|" + w.xw + "|" + w.jf + "|" + w.fk);

		h = new http();
		// Without the 驾驶人违法记录 heading before it, even a table with an offence time yields no
		// record.
		h.driverwfdo("<table><tr><td>违法时间</td><td>2026-03-02</td></tr></table>");
		assertTrue(h.driverwfobjs.isEmpty());
	}

	@Test
	public void textBetweenMarkers() {
		str s = new str();
		assertEquals("b", s.getStr("a[b]c[d]", "[", "]"));
		assertEquals("", s.getStr("a[b", "[", "]"));
		assertEquals("", s.getStr("abc", "[", "]"));
		assertEquals("[b, d]", s.getArrayStr("a<td>b</td><td>d</td><td>e", "<td>", "</td>").toString());
	}

	@Test
	public void offenceNeedsAllTwelveFields() {
		wfinfo w = new wfinfo();
		// The first string has one <#> separator fewer than the second and is rejected. The second
		// passes despite its empty fine, and its last field, 4210 followed by a space, is stored
		// as 4210.
		assertFalse(w.setvalue("鄂DA1234<#>2026-04-11<#>塔桥路<#>闯红灯<#>200<#>6<#>未处理<#>未交款<#>1625<#>支队<#> <#>"));
		assertTrue(w.setvalue("鄂DA1234<#>2026-04-11<#>塔桥路<#>闯红灯<#><#>6<#>未处理<#>未交款<#>1625<#>支队<#> <#>4210 <#>"));
		assertEquals("|6|4210", w.fkje + "|" + w.wfjf + "|" + w.wfbh);
	}
}
