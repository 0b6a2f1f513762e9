/*
 * Builds the same fixed-layout capture window as MyBiometricApp, then overlays a message and a
 * Close me button; main uses it to exercise a Device3MConnector end to end. main registers a
 * listener that stores each capture on the connector and prints its minutiae count, then creates
 * the connector's window before opening this dialog. Captures started here go through a new
 * connector's callback, whose static fields route images to that window and data to main's
 * listener. The close button and the Escape key both hide and dispose the dialog.
 */
package com.zenrador.global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import mmm.cogent.fpCaptureApi.CapturedImageData;
import mmm.cogent.fpCaptureApi.IFingerprintCaptureAPI;
import mmm.cogent.fpCaptureApi.MMMCogentCSD200DeviceImpl;

public class MyJDialog extends javax.swing.JDialog implements
		java.awt.event.ActionListener {

	private static final long serialVersionUID = 1L;

	// Interface to related APIs
	IFingerprintCaptureAPI fingerprintCaptureApi;

	// For capturing the current image.
	private Image fpImageToDisplay;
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
	private JTextArea textArea;
	private CapturedImageData capturedImage;

	public MyJDialog(JFrame parent, String title, String message) {

		// The JDialog constructor installs the root pane from the createRootPane override, so the
		// Escape binding exists before init runs.
		super(parent, title);
		init();
		  
		System.out.println("creating the window..");

		setLocation(400, 400);
		
		// Create a message

		JPanel messagePane = new JPanel();
		// init made the null-layout buttonsPanel the content pane, so this pane sits at its
		// explicit bounds over the window's top strip.
		messagePane.add(new JLabel(message));
		messagePane.setBounds(0, 0, 280, 30);
		getContentPane().add(messagePane); 

		// Create a close button

		JPanel buttonPane = new JPanel();
		JButton button = new JButton("Close me");
		buttonPane.add(button);
		buttonPane.setBounds(0, 35, 280, 40);
		button.addActionListener(new MyActionListener());
		// The null layout ignores LINE_END; the bounds set above place this pane.
		getContentPane().add(buttonPane, BorderLayout.LINE_END);

		pack();
		setVisible(true);
	} 
	
	
	@Override
	public JRootPane createRootPane() {
		// WHEN_IN_FOCUSED_WINDOW fires Escape while any component in the dialog has focus.
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		Action action = new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				System.out.println("escaping..");
				setVisible(false);
				dispose();
			}
		};
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", action);
		return rootPane;
	}

	/**
	 * Closes the dialog on the Close me button exactly as Escape does.
	 */
	class MyActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("disposing the window..");
			setVisible(false);
			dispose();
		}
	}

	public void init() {
		// Opens a device API instance of its own, apart from the one MyBiometricApp opens, without
		// checking initDevice's result.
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
		lblbiometric.setText("Select Biometric Finger  ");
		lblbiometric.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));

		buttonsPanel.add(lblbiometric);

		// DeInitialize Button
		btnDeInitialize = new JButton("DeInit");
		btnDeInitialize.setBounds(28, 315, 105, 23);
		btnDeInitialize.setActionCommand("Deinitialize");
		btnDeInitialize.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		buttonsPanel.add(btnDeInitialize);
		btnDeInitialize.addActionListener(this);

		// Button capture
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

		this.setSize(500, 500);
		// Shows the dialog while the constructor is still running, before the message and close
		// panes are added.
		this.setVisible(true);

	}

	// test method
	public static void main(String[] args) {
		// Declared final so the anonymous listener can reach it.
		final Device3MConnector connector = new Device3MConnector();
		connector.setListener(new BioListener() {
			@Override
			public void biometricData(CapturedImageData capturedImageData) {
				// Runs for every completed capture, image or not, before the window updates;
				// prints -1 when no template longer than 27 bytes exists, else byte 27 as 0-255,
				// so 0xFD prints 253.
				connector.setCapturedBioData(capturedImageData);
				System.out.println("Minutiae count: "
						+ connector.getMinutiaeCount(capturedImageData));
			}
		});
		// Creates the window that Device3MConnector's static field sends capture images to,
		// including captures started from this dialog.
		connector.initBiometricApp();
		MyJDialog dialog = new MyJDialog(new JFrame(), "hello JCGs",
				"This is a JDialog example");
		// Replaces whatever size pack gave the dialog in its constructor, after it is already
		// visible.
		dialog.setSize(300, 150);
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent ae) {
		String command = ae.getActionCommand();
		// A successful deinit here only repaints; the displayed image and stored arrays are kept.
		if ("Deinitialize".equalsIgnoreCase(command))
		{
			int ret = fingerprintCaptureApi.deinitDevice();
			if (ret < 0) {
				System.out.println("De-init Failed. Error Code: " + ret);
			} else {
				System.out.println("De-Initialized.");
				this.repaint();
			}
		} else if ("Capture".equalsIgnoreCase(command))
		{
			// No image is cleared and no initialization worker starts; capture is attempted only
			// if the device reports it is connected.
			this.repaint();

			System.out.println("isDeviceConnected: "
					+ fingerprintCaptureApi.isDeviceConnected());
			System.out.println("isDeviceInitialized: "
					+ fingerprintCaptureApi.isDeviceInitialized());

			fingerprintCaptureApi.isDeviceInitialized();

			if (fingerprintCaptureApi.isDeviceConnected()) {
				Random random = new Random(Calendar.getInstance()
						.getTimeInMillis());
				// nextInt can be any int, negatives included.
				currentSessionId = random.nextInt();
				// Images from this capture go to the connector's window, not to this dialog's
				// label.
				fingerprintCaptureApi.startCapture(
						(new Device3MConnector()).new CaptureCallbackImpl(),
						currentSessionId, 30);
			}
		} else if ("Abort".equalsIgnoreCase(command)) {
			// Success or failure, this dialog's display is left as it was apart from a repaint.
			int ret = fingerprintCaptureApi.cancelCapture();
			if (ret < 0) {
				System.out.println("Abort Failed. Error Code: " + ret);
			} else {
				System.out.println("Capture Aborted.");
				this.repaint();
			}
		}
	}
}
