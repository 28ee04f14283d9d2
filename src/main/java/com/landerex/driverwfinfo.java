package com.landerex;

/**
 * 驾驶人的一条违法记录。
 */
public class driverwfinfo {
	public String sj = "";// 违法时间
	public String dd = "";// 违法地点
	public String xw = "";// 违法行为
	public String jf = "";// 记分
	public String fk = "";// 罚款
}
