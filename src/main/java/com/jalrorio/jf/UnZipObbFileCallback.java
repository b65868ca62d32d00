/*
 * Reports whether expansion-file extraction succeeded, or failed with a code.
 */
package com.jalrorio.jf;

public interface UnZipObbFileCallback {
	
	public void onSuccess();
	public void onFailed(int iError);

}
