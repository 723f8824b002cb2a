/*
 * A plain holder of three public string fields, with no methods.
 */
package com.welvano.data;

/**
 * 血压报告里的一项检查建议。
 */
public class AnalysisReportChildBean {

	public String name;
	public String examin;
	public String attention;
}
