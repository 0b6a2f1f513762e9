package com.zenrador.global;

import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import mmm.cogent.fpCaptureApi.CapturedImageData;
import mmm.cogent.fpCaptureApi.IFingerprintCaptureCallbackAPI;

public class Device3MConnector {
	/**
	 * Static and set only by initBiometricApp(), which must run before any callback fires; every
	 * capture, whichever dialog started it, is drawn here.
	 */
	private static MyBiometricApp mybioApp;
	private CapturedImageData capturedBioData;
	/**
	 * Static, so one listener serves every instance; the callbacks below come from a new connector
	 * per capture.
	 */
	private static BioListener listener;

	public void setListener(BioListener bioListener) {
		listener = bioListener;
	}

	public CapturedImageData getCapturedBioData() {
		return capturedBioData;
	}

	public void setCapturedBioData(CapturedImageData capturedBioData) {
		this.capturedBioData = capturedBioData;
	}

	public void initBiometricApp() {
		mybioApp = new MyBiometricApp();
	}

	/**
	 * Reads the minutiae count from byte 27 of the ISO 19794-2 template.
	 * 
	 * @param capturedImageData
	 * @return the minutiae count, or -1 if no template is available
	 */
	public int getMinutiaeCount(CapturedImageData capturedImageData) {
		int mntCount = -1;
		if (capturedImageData.getIso19794_2Template() != null) {
			byte[] template = capturedImageData.getIso19794_2Template();
			if (template != null && template.length > 27) {
				mntCount = template[27] & 0xFF;
			}
		}
		return mntCount;
	}

	class CaptureCallbackImpl implements IFingerprintCaptureCallbackAPI {
		public void onFingerprintCaptureCompleted(int sessionId,
				CapturedImageData capturedImageData) {
			byte[] capturedBytes = capturedImageData.getBmpImageData();
			// The listener is notified before the error codes are checked, so it also receives
			// failed captures; it must be set first.
			listener.biometricData(capturedImageData);
			System.out.println("capture in progress");
			mybioApp.setDisplayedImageByteArray(capturedBytes);
			Toolkit.getDefaultToolkit().beep();

			mybioApp.repaint();

			if (capturedBytes == null
					&& -2222 == capturedImageData.getErrorCode()) {
				System.out.println("Error: Capture Timeout.");
			} else if (capturedBytes == null
					&& -615 == capturedImageData.getErrorCode()) {
				System.out.println("Error: Previous Capture is in progress.");
			}
			// Only a capture with an image is reported as done; the modal dialog blocks this
			// callback until it is dismissed.
			if (capturedBytes != null) {
				setWarningMsg("capture is done");
			}
			mybioApp.repaint();
		}

		@Override
		public void onPreviewImageAvailable(int sessionId, byte[] bmpBytes,
				int width, int height) {
			// A frame without bytes keeps the last image on screen.
			if (bmpBytes != null) {
				mybioApp.setDisplayedImageByteArray(bmpBytes);
			}
			mybioApp.repaint();

		}
	}

	/**
	 * Shows an always-on-top information dialog with the given text.
	 * 
	 * @param text
	 */
	public static void setWarningMsg(String text) {
		Toolkit.getDefaultToolkit().beep();
		JOptionPane optionPane = new JOptionPane(text,
				JOptionPane.INFORMATION_MESSAGE);
		JDialog dialog = optionPane.createDialog("Finger scanned!");
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}
}
