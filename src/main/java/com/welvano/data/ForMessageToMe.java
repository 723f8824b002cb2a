/*
 * Holds one message notification as four public strings: doctor name, user logo URL, message
 * content and thank text. Each has a getter and setter that read and write the field directly,
 * with no checks, and since the fields are public, callers can bypass the accessors.
 */
package com.welvano.data;

public class ForMessageToMe {
	/**
	 * 谁发的消息:doctor_name ,发消息的人的头像user_logo_url,发了什么消息message_content,
	 * 答谢stringthank_doctor
	 */
	public String doctor_name;
	public String user_logo_url;
	public String message_content;
	public String thank_doctor;

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getUser_logo_url() {
		return user_logo_url;
	}

	public void setUser_logo_url(String user_logo_url) {
		this.user_logo_url = user_logo_url;
	}

	public String getMessage_content() {
		return message_content;
	}

	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}

	public String getThank_doctor() {
		return thank_doctor;
	}

	public void setThank_doctor(String thank_doctor) {
		this.thank_doctor = thank_doctor;
	}

}
