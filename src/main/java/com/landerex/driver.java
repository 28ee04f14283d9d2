/*
 * Plain data holder for one driver query: the licence number, file number, cookie and captcha code
 * go in, and the record's fields and offence count come back; state 8 with info marks a failed
 * query.
 */
package com.landerex;

/**
 * 驾驶人：查询条件、网站返回的驾驶证信息和查询状态。
 */
public class driver {
	public String id = "";
	public String name = "";
	public String dabh = "";// 档案编号
	public String jszh = "";// 驾驶证号
	/**
	 * For dabh "420100312345" this is "312345", the driverid under which driverTest finds the
	 * saved offences.
	 */
	public String saveid = "";// 档案编号去掉前6位，保存违法记录用
	public String lzrq = "";// 初次领证日期
	public String info = "";// 查询失败时的说明
	public String cookie = "";
	public String yzm = "";
	public String 姓名 = "";
	public String 性别 = "";
	public String 出生日期 = "";
	public String 登记住所详细地址 = "";
	public String 联系记住所详细地址 = "";
	public String 联系电话 = "";
	public String 准驾车型 = "";
	public String 下一清分日期 = "";
	public String 下一审验日期 = "";
	public String 清分日期 = "";
	public String 审验日期 = "";
	public String 状态 = "";
	public String 有效期始 = "";
	public String 有效期止 = "";
	public String 累计计分 = "";
	public String 超分日期 = "";
	public String 学习通知日期 = "";
	public String 发证日期 = "";
	public String updateTime = "";
	public String zjcx = "";
	public String syrq = "";
	public String yxqz = "";
	public String ljjf = "";
	public String zt = "";
	public int state = 0;// 8：查询失败，info说明原因
	public int wfs = 0;// 违法记录条数
}
