/*
 * Paints a new MyBiometricApp offscreen and checks that its Capture button and its image box were
 * drawn.
 */
package com.zenrador.global;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.Test;

public class MyBiometricAppTest {

	// Without the placeholder, its load never ends.
	@Test(timeout = 20000)
	public void paintsItsButtonsAndThePlaceholder() throws Exception {
		final MyBiometricApp app = new MyBiometricApp();
		// Painting runs on the event thread into a 500 by 500 image, so pixels can be read back.
		final BufferedImage painted = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.paint(painted.getGraphics());
			}
		});
		JButton capture = Gui.find(app, JButton.class, "Capture");
		Point centre = SwingUtilities.convertPoint(capture, capture.getWidth() / 2,
				capture.getHeight() / 2, app);
		// A point 50 pixels right of the button's top edge; a colour there that differs from the
		// button's centre shows the button was painted.
		Point empty = SwingUtilities.convertPoint(capture, capture.getWidth() + 50, 0, app);
		assertNotEquals(painted.getRGB(empty.x, empty.y), painted.getRGB(centre.x, centre.y));
		JLabel box = Gui.find(app, JLabel.class, "");
		assertTrue(box.getBorder() instanceof LineBorder);
		assertTrue(box.getIcon().getIconWidth() > 0);
		app.dispose();
	}
}
