/*
 * Checked exception that can carry an application message and an underlying Throwable, both set
 * after construction through plain setters.
 */
package com.welvano.android.biz.chat;

/**
 * 应用层错误（非HTTP）
 */
public class YaltaError extends Exception {
	private String YaltaMessage;
	private Throwable error;

	public String getYaltaMessage() {
		return YaltaMessage;
	}

	public void setYaltaMessage(String yaltaMessage) {
		YaltaMessage = yaltaMessage;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

}
