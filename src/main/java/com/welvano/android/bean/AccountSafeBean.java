/*
 * Holds a response whose data is a list of account entries, each with an int type, an isoriginal
 * flag and a nickname.
 */
package com.welvano.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountSafeBean extends BaseItem implements Serializable {

	private static final long serialVersionUID = -3681974256848744638L;
	public ArrayList<AccountSafeItem> data;

	/**
	 * Each item is a non-static inner class, so it keeps a hidden reference to its enclosing bean,
	 * and serializing an item also serializes that bean.
	 */
	public class AccountSafeItem implements Serializable {

		private static final long serialVersionUID = 6196572618238964208L;
		public int accounttype;
		public int isoriginal;
		public String nickname;
		@Override
		public String toString() {
			return "AccountSafeItem [accounttype=" + accounttype
					+ ", isoriginal=" + isoriginal + ", nickname=" + nickname
					+ "]";
		}

	}
}
