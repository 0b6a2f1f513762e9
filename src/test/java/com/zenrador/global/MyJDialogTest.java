/*
 * Builds dialogs as main does and checks that the message and the Close me button are fully
 * visible, then that the button and the Escape key each dispose a dialog.
 */
package com.zenrador.global;

import static org.junit.Assert.assertFalse;

import java.awt.Rectangle;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.Test;

public class MyJDialogTest {

	private static MyJDialog open() {
		// As main does.
		MyJDialog dialog = new MyJDialog(new JFrame(), "title", "the message");
		dialog.setSize(300, 150);
		return dialog;
	}

	private static boolean wholeInView(JComponent c) {
		// A zero width means not laid out yet; a visible rectangle smaller than the size means
		// clipped.
		return c.getWidth() > 0 && c.getVisibleRect().equals(new Rectangle(c.getSize()));
	}

	@Test
	public void showsMessageAndClosesByButtonOrEscape() throws Exception {
		final MyJDialog dialog = open();
		final JLabel message = Gui.find(dialog, JLabel.class, "the message");
		final JButton close = Gui.find(dialog, JButton.class, "Close me");
		Gui.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return message.isShowing() && wholeInView(message) && wholeInView(close);
			}
		}, 5);
		Gui.click(dialog, "Close me");
		assertFalse(dialog.isDisplayable());

		MyJDialog other = open();
		JRootPane root = other.getRootPane();
		// Runs the action bound to Escape for the whole window directly, so no focus or key event
		// is needed.
		root.getActionMap().get(root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.get(KeyStroke.getKeyStroke("ESCAPE"))).actionPerformed(null);
		assertFalse(other.isDisplayable());
	}
}
