/*
 * Wraps a response whose Data reuses SolutionDetail.Data.IsHasDiease entries, plus time and
 * remarks strings.
 */
package com.welvano.data;

import java.util.ArrayList;

public class AnalysisData {
	
	public String msg;
	public int code;
	public String action;
	public Data data;
	public class Data {
		public ArrayList<SolutionDetail.Data.IsHasDiease> datalist;
		public String time;
		public String addremarks;
		
	}

}
