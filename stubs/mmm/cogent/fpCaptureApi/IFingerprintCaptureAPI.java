/*
 * Stand-in for the CSD200 scanner SDK's device interface (the SDK can't be had here). Negative
 * return codes are errors.
 */
package mmm.cogent.fpCaptureApi;

public interface IFingerprintCaptureAPI {

	public int initDevice();

	public int deinitDevice();

	public boolean isDeviceConnected();

	public boolean isDeviceInitialized();

	public int startCapture(IFingerprintCaptureCallbackAPI callback,
			int sessionId, int timeoutSeconds);

	public int cancelCapture();
}
