/*
 * Models a response whose Data describes one record. The record has doctor and hospital details,
 * reply and evaluation flags, remarks, and a list of ItemData rows, each with a name, three value
 * strings and a remark. Data overrides toString to print every field of its own, and the
 * examination list prints through the list's own toString.
 */
package com.welvano.data;

import java.util.List;

public class BloodManagerBean
{
	public String action;
	public int code;
	public String msg;
	public Data data;
	public long servertime;

	public class Data
	{
		public String doctoravatar;
		public String hospitalname;
		public String doctorname;
		public String doctortitle;
		public int isevaluated;
		public String datetime;
		public int isreply;
		public String additionalremarks;
		public int doctorid;
		public List<ItemData> examination;

		@Override
		public String toString()
		{
			return "Data [additionalremarks=" + additionalremarks
					+ ", datetime=" + datetime + ", doctoravatar="
					+ doctoravatar + ", doctorid=" + doctorid + ", doctorname="
					+ doctorname + ", doctortitle=" + doctortitle
					+ ", hospitalname=" + hospitalname + ", examination="
					+ examination + ", isevaluated=" + isevaluated
					+ ", isreply=" + isreply + "]";
		}

		/**
		 * Accessor pair for doctorid, the only field given one, although the field itself stays
		 * public.
		 */
		public int getDoctorid()
		{
			return doctorid;
		}

		public void setDoctorid(int doctorid)
		{
			this.doctorid = doctorid;
		}

		public class ItemData
		{
			public String name;
			public String value1;
			public String value2;
			public String value3;
			public String remark;
		}
	}

}
