/*
 * Stand-in for the CSD200 scanner (the device and its SDK can't be had here): one always connected
 * scanner per instance, whose finger is the BMP file named by the system property csd200.image and
 * whose ISO 19794-2 template is the file named by csd200.template.
 */
package mmm.cogent.fpCaptureApi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

public class MMMCogentCSD200DeviceImpl implements IFingerprintCaptureAPI {

	private boolean initialized;
	// The capture that waits for a finger, or null.
	private Capture capture;

	@Override
	public synchronized int initDevice() {
		initialized = true;
		return 0;
	}

	@Override
	public synchronized int deinitDevice() {
		if (!initialized) {
			return -1;
		}
		cancelCapture();
		initialized = false;
		return 0;
	}

	@Override
	public boolean isDeviceConnected() {
		return true;
	}

	@Override
	public synchronized boolean isDeviceInitialized() {
		return initialized;
	}

	@Override
	public synchronized int startCapture(
			final IFingerprintCaptureCallbackAPI callback, final int sessionId,
			int timeoutSeconds) {
		if (!initialized) {
			return -1;
		}
		if (capture != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					callback.onFingerprintCaptureCompleted(sessionId,
							new CapturedImageData(null, null, -615));
				}
			}).start();
			return -615;
		}
		capture = new Capture(callback, sessionId, timeoutSeconds);
		capture.start();
		return 0;
	}

	@Override
	public synchronized int cancelCapture() {
		if (capture == null) {
			return -1;
		}
		capture.interrupt();
		capture = null;
		return 0;
	}

	/**
	 * Ends the given capture unless it was cancelled.
	 * 
	 * @return whether it may call back
	 */
	private synchronized boolean finish(Capture done) {
		if (capture != done) {
			return false;
		}
		capture = null;
		return true;
	}

	/**
	 * @return the file's bytes, or null when the path is unset or the file can't be read
	 */
	private static byte[] read(String path) {
		try {
			return path == null ? null : Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			return null;
		}
	}

	private final class Capture extends Thread {
		private final IFingerprintCaptureCallbackAPI callback;
		private final int sessionId;
		private final long deadline;
		private final String imagePath = System.getProperty("csd200.image");
		private final String templatePath = System.getProperty("csd200.template");

		Capture(IFingerprintCaptureCallbackAPI callback, int sessionId,
				int timeoutSeconds) {
			this.callback = callback;
			this.sessionId = sessionId;
			this.deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
			setDaemon(true);
		}

		@Override
		public void run() {
			byte[] bmp;
			try {
				while ((bmp = read(imagePath)) == null) {
					if (System.currentTimeMillis() >= deadline) {
						if (finish(this)) {
							callback.onFingerprintCaptureCompleted(sessionId,
									new CapturedImageData(null, null, -2222));
						}
						return;
					}
					Thread.sleep(100);
				}
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(bmp));
				if (finish(this)) {
					callback.onPreviewImageAvailable(sessionId, bmp,
							image == null ? 0 : image.getWidth(),
							image == null ? 0 : image.getHeight());
					callback.onFingerprintCaptureCompleted(sessionId,
							new CapturedImageData(bmp, read(templatePath), 0));
				}
			} catch (InterruptedException | IOException e) {
				// Cancelled, or an unreadable image: no callback.
			}
		}
	}
}
