package com.landerex;

/**
 * 违法代码表中一种违法行为的罚款和记分。
 */
public class wfdm {
	public String fk = "";// 罚款
	public String jf = "";// 记分
}
