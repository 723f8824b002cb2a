/*
 * Receives MassUploadTask's outcome: the comma-joined URLs, null, or a failure.
 */
package com.welvano.android.models.chat;

public interface OnMassUploadTaskDoneListener {

	public void onMassUploadTaskDone(String remoteUrl);

	public void onMassUploadTaskFailure();

}
