/* Stand-in for the chat SDK's EMCallBack (the SDK's remote chat service can't be had here). */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
