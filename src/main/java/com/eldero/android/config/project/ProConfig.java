/*
 * Holds a static left-module type setting and instance URLs for submitting and listing feedback.
 */
package com.eldero.android.config.project;

public class ProConfig {

	// 左侧模块类型
	public static String LEFT_MOD_TYPE = "1";

	// 投诉和建议
	public String opinionSubmit = "http://feedback.example/jmp_3.0/interfaces/feedback/uploadfeed.do";
	public String opinionList = "http://feedback.example/jmp_3.0/interfaces/feedback/list.do";

}
