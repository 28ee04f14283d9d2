/*
 * Plain data holder for one vehicle query: the plate, type and engine digits go in, and the site's
 * fields and offence count come back; state plus info report failure.
 */
package com.landerex;

/**
 * 机动车：本机保存的查询条件、网站返回的车辆信息和查询状态。
 */
public class vehicle {
	public String id = "";
	public String hphm = "";// 号牌号码（不含前缀）
	public String sf = "";// 号牌前缀，如鄂D
	public String zs = "";// 注册日期
	public String engine = "";// 车辆识别代号后4位
	public String hpzl = "";// 号牌种类代码
	public String 号牌号码 = "";// sf + hphm
	/**
	 * Written to r_log as d_detail when the query is logged.
	 */
	public String detail = "";
	/**
	 * Shown in a dialog by infolist when state is 8.
	 */
	public String info = "";
	public String cookie = "";
	public String yzm = "";
	public String 所有人 = "";
	public String 状态 = "";
	public String 检验有效期止 = "";
	public String 强制报废期 = "";
	public String 车身颜色 = "";
	public String 身份证明号码 = "";
	public String 住所详细地址 = "";
	public String 联系电话 = "";
	public String 登记证书编号 = "";
	public String 中文品牌 = "";
	public String 车辆型号 = "";
	public String 初次登记日期 = "";
	public String 最近定检日期 = "";
	public String 机动车所有人 = "";
	public String 号牌种类 = "";
	public String 车辆类型 = "";
	public String 强制报废期止 = "";
	public String 机动车状态 = "";
	public int state = 0;// 8：查询失败；9：只显示info
	public int wfs = 0;// 违法记录条数
}
