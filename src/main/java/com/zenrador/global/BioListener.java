/*
 * Callback contract through which Device3MConnector passes each completed capture.
 */
package com.zenrador.global;

import mmm.cogent.fpCaptureApi.CapturedImageData;

public interface BioListener {
	
	public void biometricData(CapturedImageData capturedImageData);

}
