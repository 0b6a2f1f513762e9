/*
 * Opens both windows through MyJDialog.main and checks what captures lead to, by printed text and
 * by the image the scanner dialog holds. Setup names a finger image and template in system
 * properties, which a capture reads when it starts; teardown cancels pending captures and disposes
 * every window so the next setup finds only its own.
 */
package com.zenrador.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import mmm.cogent.fpCaptureApi.CapturedImageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Captures through the dialogs and the listener that MyJDialog.main joins, with the stand-in
 * scanner reading a 60 by 80 finger and a template that counts 42 minutiae.
 */
public class Device3MConnectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File finger;
	private MyBiometricApp scanner;
	private MyJDialog dialog;

	@Before
	public void start() throws Exception {
		// The captured output is static and shared by all tests, so it is emptied before each one.
		Gui.forgetOutput();
		finger = folder.newFile("finger.bmp");
		ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB),
				"bmp", finger);
		File template = folder.newFile("finger.iso");
		byte[] iso = new byte[40];
		// Byte 27 holds the count the listener prints, as Minutiae count: 42.
		iso[27] = 42;
		Files.write(template.toPath(), iso);
		System.setProperty("csd200.image", finger.getPath());
		System.setProperty("csd200.template", template.getPath());
		MyJDialog.main(new String[0]);
		scanner = Gui.window(MyBiometricApp.class);
		dialog = Gui.window(MyJDialog.class);
	}

	@After
	public void stop() {
		// Cancelling ends capture threads still polling for a file, so none of them calls back
		// into a later test.
		scanner.fingerprintCaptureApi.cancelCapture();
		dialog.fingerprintCaptureApi.cancelCapture();
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	private void noFinger() {
		// Names a file that is never written, so a capture keeps polling until it times out or is
		// cancelled.
		System.setProperty("csd200.image", new File(folder.getRoot(), "none.bmp").getPath());
	}

	private void waitForOutput(final String text, int seconds) throws Exception {
		Gui.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Gui.output().contains(text);
			}
		}, seconds);
	}

	private void assertShown(int width, int height) {
		Image shown = scanner.getFpImageToDisplay();
		assertEquals(width, shown.getWidth(null));
		assertEquals(height, shown.getHeight(null));
	}

	@Test
	public void minutiaeCountIsUnsignedAndNeedsByte27() {
		Device3MConnector connector = new Device3MConnector();
		byte[] iso = new byte[28];
		// Read as a signed byte this is -56, so 200 shows the count is taken unsigned; 27 bytes
		// lack index 27 and give -1, as a null template does.
		iso[27] = (byte) 200;
		assertEquals(200, connector.getMinutiaeCount(new CapturedImageData(null, iso, 0)));
		assertEquals(-1, connector.getMinutiaeCount(new CapturedImageData(null, new byte[27], 0)));
		assertEquals(-1, connector.getMinutiaeCount(new CapturedImageData(null, null, 0)));
	}

	@Test
	public void captureInScannerDialogReachesListenerAndIsDrawn() throws Exception {
		Gui.click(scanner, "Capture");
		Gui.closeScanned(10);
		assertTrue(Gui.output().contains("Minutiae count: 42"));
		assertShown(60, 80);
	}

	@Test
	public void captureFromMyJDialogIsDrawnInScannerDialog() throws Exception {
		Gui.click(dialog, "Capture");
		Gui.closeScanned(10);
		assertShown(60, 80);
	}

	@Test
	public void busyAndTimedOutCapturesReachListenerWithoutImage() throws Exception {
		noFinger();
		Gui.click(scanner, "Capture");
		// The second click comes while the first capture is still waiting, so it is refused as
		// busy; the refusal arrives on another thread, hence the wait.
		Gui.click(scanner, "Capture");
		waitForOutput("Error: Previous Capture is in progress.", 10);
		assertTrue(Gui.output().contains("Minutiae count: -1"));
		// The refused capture carries no image, so the image stays at 114 by 172 rather than a
		// capture's size.
		assertShown(114, 172);
		waitForOutput("Error: Capture Timeout.", 40);
		assertShown(114, 172);
	}

	@Test
	public void abortStopsTheCaptureAndClearsTheImage() throws Exception {
		noFinger();
		Gui.click(scanner, "Capture");
		// The scanner's pending capture keeps the missing path it read when it started; only the
		// dialog's new capture sees the finger.
		System.setProperty("csd200.image", finger.getPath());
		Gui.click(dialog, "Capture");
		Gui.closeScanned(10);
		assertShown(60, 80);
		Gui.click(scanner, "Abort");
		assertTrue(Gui.output().contains("Capture Aborted."));
		assertShown(114, 172);
		// Nothing is pending now, so the device's cancel fails.
		Gui.click(scanner, "Abort");
		assertTrue(Gui.output().contains("Abort Failed. Error Code: "));
	}

	@Test
	public void deInitClearsAndCaptureInitializesAgain() throws Exception {
		Gui.click(scanner, "Capture");
		Gui.closeScanned(10);
		// Makes the bytes non-null so the later assertNull proves that DeInit clears them.
		scanner.fp1BMPBytes = new byte[1];
		Gui.click(scanner, "DeInit");
		assertShown(114, 172);
		assertNull(scanner.fp1BMPBytes);
		Gui.click(scanner, "DeInit");
		assertTrue(Gui.output().contains("De-init Failed. Error Code: "));
		// Without a finger the capture never opens the modal dialog, so only re-initialization is
		// awaited.
		noFinger();
		Gui.click(scanner, "Capture");
		Gui.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return scanner.fingerprintCaptureApi.isDeviceInitialized();
			}
		}, 10);
	}
}
