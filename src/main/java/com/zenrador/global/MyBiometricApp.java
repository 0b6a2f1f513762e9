/*
 * Shows a fingerprint capture window whose DeInit, Capture and Abort buttons drive the capture
 * device. Construction runs init, which opens the device synchronously, places components at fixed
 * pixel positions and shows the modeless dialog. Capture picks a random session id and hands the
 * device a callback from a new Device3MConnector, whose static fields send images to the window
 * initBiometricApp last created and data to its listener. Decoded images are held in
 * fpImageToDisplay, and paint turns them into a scaled icon on the bordered label.
 */
package com.zenrador.global;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import mmm.cogent.fpCaptureApi.CapturedImageData;
import mmm.cogent.fpCaptureApi.IFingerprintCaptureAPI;
import mmm.cogent.fpCaptureApi.MMMCogentCSD200DeviceImpl;

public class MyBiometricApp extends javax.swing.JDialog implements
		java.awt.event.ActionListener {

	// Interface to related APIs
	IFingerprintCaptureAPI fingerprintCaptureApi;

	// For capturing the current image.
	private Image fpImageToDisplay;
	/**
	 * Raw bytes from the last setDisplayedImageByteArray call, kept even when decoding them
	 * failed.
	 */
	private byte[] displayedImageByteArray;

	// Fields for GUI
	private javax.swing.JButton btnInitialize;
	private javax.swing.JButton btnDeInitialize;
	private javax.swing.JButton btnCapture;
	private javax.swing.JPanel buttonsPanel;
	private javax.swing.JLabel lblCaptureImg;
	private javax.swing.JButton btnAbort;

	// Others fields.
	int currentSessionId = -1;
	byte[] fp1BMPBytes;
	byte[] fp1FMRBytes;
	byte[] fp2BMPBytes;
	byte[] fp2FMRBytes;
	
	private javax.swing.JLabel lblNfiq1;
	private javax.swing.JLabel lblbiometric;
	private CapturedImageData capturedImage;

	public MyBiometricApp() {
		this.setResizable(true);
		init();
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent ae) {
		String command = ae.getActionCommand();
		// Matches the action commands set in init, case-insensitively; the DeInit button's command
		// is Deinitialize, not its label.
		if ("Deinitialize".equalsIgnoreCase(command))
		{
			int ret = fingerprintCaptureApi.deinitDevice();
			if (ret < 0) {
				System.out.println("De-init Failed. Error Code: " + ret);
			} else {
				System.out.println("De-Initialized.");
				resetAll();
				this.repaint();
			}
		} else if ("Capture".equalsIgnoreCase(command))
		{
			// Clearing first makes paint show the blank placeholder while the new capture runs.
			this.setDisplayedImageByteArray(null);
			this.repaint();

			System.out.println("isDeviceConnected: "
					+ fingerprintCaptureApi.isDeviceConnected());
			System.out.println("isDeviceInitialized: "
					+ fingerprintCaptureApi.isDeviceInitialized());

			// The worker is not joined, so the connected check below runs at once, possibly before
			// initDevice finishes; as a daemon thread it never keeps the JVM alive.
			if (!fingerprintCaptureApi.isDeviceInitialized()) {
				Thread initThread = new Thread(new initWorker());
				initThread.setDaemon(true);
				initThread.start();
			}

			if (fingerprintCaptureApi.isDeviceConnected()) {
				Random random = new Random(Calendar.getInstance()
						.getTimeInMillis());
				// nextInt can be any int, negatives included; the value stays in currentSessionId
				// until the next capture.
				currentSessionId = random.nextInt();
				// Results reach the window held in Device3MConnector's static field, not
				// necessarily this one.
				fingerprintCaptureApi.startCapture(
						(new Device3MConnector()).new CaptureCallbackImpl(),
						currentSessionId, 30);
			}
		} else if ("Abort".equalsIgnoreCase(command)) {
			int ret = fingerprintCaptureApi.cancelCapture();
			if (ret < 0) {
				System.out.println("Abort Failed. Error Code: " + ret);
			} else {
				System.out.println("Capture Aborted.");
				this.setDisplayedImageByteArray(null);
				this.repaint();
			}
		}
	}

	/**
	 * A worker to initialize the device.
	 */
	final class initWorker implements Runnable {
		public initWorker() {
		}

		@Override
		public void run() {
			if (!fingerprintCaptureApi.isDeviceInitialized()) {
				System.out.println("Initializing CSD200");
				int initRet = fingerprintCaptureApi.initDevice();
				if (initRet < 0) {
					System.out.println("Initialization Failed. Error Code: "
							+ initRet);
				} else {
					System.out.println("Initialization success");
				}
			} else {
				System.out.println("Device is already Initialized.");
			}
		}
	}

	public void init() {
		// Opens the device on the calling thread without checking the result; Capture starts
		// initWorker if the device still reports uninitialized.
		this.fingerprintCaptureApi = new MMMCogentCSD200DeviceImpl();
		this.fingerprintCaptureApi.initDevice();

		this.buttonsPanel = new JPanel();
		this.buttonsPanel.setBackground(Color.WHITE);
		this.buttonsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(buttonsPanel);
		buttonsPanel.setLayout(null);

		// Initializing fingerprint fields
		// For capturing fingerprint image #1
		lblCaptureImg = new JLabel("");
		lblCaptureImg.setBounds(68, 120, 114, 172);
		lblCaptureImg.setBorder(new LineBorder(Color.black));
		buttonsPanel.add(lblCaptureImg);
		
		lblbiometric = new JLabel("");
		lblbiometric.setBounds(118, 20, 114, 172);
		lblbiometric.setText("Biometric Finger  ");
		lblbiometric.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
	
		buttonsPanel.add(lblbiometric);

		// DeInitialize Button
		btnDeInitialize = new JButton("DeInit");
		btnDeInitialize.setBounds(28, 315, 105, 23);
		btnDeInitialize.setActionCommand("Deinitialize");
		btnDeInitialize.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		buttonsPanel.add(btnDeInitialize);
		btnDeInitialize.addActionListener(this);

		//Button capture
		btnCapture = new JButton("Capture");
		btnCapture.setBounds(28, 349, 105, 23);
		btnCapture.setActionCommand("Capture");
		btnCapture.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		buttonsPanel.add(btnCapture);
		btnCapture.addActionListener(this);

		// Initializing LblNfiq1
		lblNfiq1 = new JLabel("");
		lblNfiq1.setHorizontalAlignment(SwingConstants.CENTER);
		lblNfiq1.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		lblNfiq1.setBounds(477, 95, 100, 14);
		buttonsPanel.add(lblNfiq1); 

		btnAbort = new JButton("Abort");
		btnAbort.setBounds(251, 349, 105, 23);
		btnAbort.setActionCommand("Abort");
		btnAbort.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		buttonsPanel.add(btnAbort);
		btnAbort.addActionListener(this);

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(500, 500);
		// The dialog is modeless, so this returns at once and the constructor finishes.
		this.setVisible(true);
	}

	/**
	 * Called after a successful deinit: blanks the image and lblNfiq1 and drops the four stored
	 * fingerprint arrays.
	 */
	public void resetAll() {
		this.setDisplayedImageByteArray(null);
		fp1BMPBytes = null;
		fp2BMPBytes = null;
		fp1FMRBytes = null;
		fp2FMRBytes = null;
		lblNfiq1.setText("");
	}

	/**
	 * Decodes the given image bytes and sets them as the image to display.
	 * 
	 * @param displayedImageByteArray
	 */
	public void setDisplayedImageByteArray(final byte[] displayedImageByteArray) {
		if (displayedImageByteArray == null) {
			this.setFpImageToDisplay(null);
		} else {
			BufferedImage capturedImage = null;
			// ImageIO.read returns null for bytes no reader recognises, and an IOException leaves
			// capturedImage null too, so either way the placeholder is shown.
			try {
				capturedImage = ImageIO.read(new ByteArrayInputStream(
						displayedImageByteArray));
			} catch (IOException e) {
			}
			this.setFpImageToDisplay(capturedImage);
		}
		this.displayedImageByteArray = displayedImageByteArray;
	}

	public void setFpImageToDisplay(Image fpImageToDisplay) {
		this.fpImageToDisplay = fpImageToDisplay;
	}

	/**
	 * Icons are set inside paint, so new bytes appear only after a repaint; super.paint comes last
	 * so the label draws its new icon.
	 */
	public void paint(Graphics g) {
		// for the normal capture
		Image fpImage = this.getFpImageToDisplay();
		if (fpImage != null) {
			// Width -1 keeps the aspect ratio at 170 pixels high: a 400x500 image becomes 136x170,
			// fitting the 172-pixel label.
			ImageIcon imageIconFp = new ImageIcon(
					fpImage.getScaledInstance(-1, 170, Image.SCALE_DEFAULT));
			lblCaptureImg.setIcon(imageIconFp);
		}
		else
	    {
			System.out.println("image is not read");
	    }
		super.paint(g);
	}

	public Image getFpImageToDisplay() {
		// While no image is set, loads /image/Blank.JPG from the classpath on every call, giving
		// paint a placeholder to scale.
		if (this.fpImageToDisplay == null) {
			return new ImageIcon(Toolkit.getDefaultToolkit().createImage(
					MyBiometricApp.class.getResource("/image/Blank.JPG")))
					.getImage();
		}
		return this.fpImageToDisplay;
	}

}
