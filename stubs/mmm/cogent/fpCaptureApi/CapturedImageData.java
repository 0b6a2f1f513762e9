/*
 * Stand-in for the CSD200 scanner SDK's capture result (the SDK can't be had here): the image
 * bytes, the ISO 19794-2 template and the error code of one capture.
 */
package mmm.cogent.fpCaptureApi;

public class CapturedImageData {
	private final byte[] bmpImageData;
	private final byte[] iso19794_2Template;
	private final int errorCode;

	public CapturedImageData(byte[] bmpImageData, byte[] iso19794_2Template,
			int errorCode) {
		this.bmpImageData = bmpImageData;
		this.iso19794_2Template = iso19794_2Template;
		this.errorCode = errorCode;
	}

	public byte[] getBmpImageData() {
		return bmpImageData;
	}

	public byte[] getIso19794_2Template() {
		return iso19794_2Template;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
