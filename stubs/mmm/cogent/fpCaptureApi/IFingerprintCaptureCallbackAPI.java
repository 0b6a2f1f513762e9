/*
 * Stand-in for the CSD200 scanner SDK's capture callback (the SDK can't be had here).
 */
package mmm.cogent.fpCaptureApi;

public interface IFingerprintCaptureCallbackAPI {

	public void onFingerprintCaptureCompleted(int sessionId,
			CapturedImageData capturedImageData);

	public void onPreviewImageAvailable(int sessionId, byte[] bmpBytes,
			int width, int height);
}
