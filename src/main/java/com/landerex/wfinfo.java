/*
 * Fields are assigned by position, so the order below must match the order in which the sender
 * joins them.
 */
package com.landerex;

/**
 * 机动车的一条违法记录，由http.wfdo拼成的"<#>"分隔的字段填入。
 */
public class wfinfo {
	public String hphm = "";// 号牌号码
	public String wfsj = "";// 违法时间
	public String wfdd = "";// 违法地点
	public String wfxw = "";// 违法行为
	public String fkje = "";// 罚款金额
	public String wfjf = "";// 记分
	public String clbj = "";// 处理标记
	public String jkbj = "";// 交款标记
	public String wfdm = "";// 违法代码
	public String cjjg = "";// 采集机关
	public String jdsbh = "";// 决定书编号
	public String wfbh = "";// 违法编号

	// 全部12个字段都在时返回true
	public boolean setvalue(String s) {
		String[] v = s.split("<#>");
		// A short record returns false and leaves every field as it was, and extra fields are
		// ignored. String.split drops trailing empty strings, so a record whose last fields are
		// empty also counts as short.
		if (v.length < 12)
			return false;
		hphm = v[0].trim();
		wfsj = v[1].trim();
		wfdd = v[2].trim();
		wfxw = v[3].trim();
		fkje = v[4].trim();
		wfjf = v[5].trim();
		clbj = v[6].trim();
		jkbj = v[7].trim();
		wfdm = v[8].trim();
		cjjg = v[9].trim();
		jdsbh = v[10].trim();
		wfbh = v[11].trim();
		return true;
	}
}
