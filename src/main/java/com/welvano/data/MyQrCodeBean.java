/*
 * QR business card response that is read only through getters; Data carries a name, an address, an
 * image URL and the qrcode string. Unlike MyInfo, sex is a String here, not an int code.
 */
package com.welvano.data;

/**
 * 我的二维码名片（user.getmyinfo）。
 */
public class MyQrCodeBean {

	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public class Data {
		private String name;
		private String sex;
		private String address;
		private String imageurl;
		private String qrcode;

		public String getName() {
			return name;
		}

		public String getSex() {
			return sex;
		}

		public String getAddress() {
			return address;
		}

		public String getImageurl() {
			return imageurl;
		}

		public String getQrcode() {
			return qrcode;
		}
	}
}
