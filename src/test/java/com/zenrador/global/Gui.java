package com.zenrador.global;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helpers that find, click and close the windows the program opens.
 */
class Gui {

	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

	static {
		// Installed when Gui first loads, so a test must touch Gui before the code it watches
		// prints; Device3MConnectorTest does this with forgetOutput.
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				OUTPUT.write(b);
			}
		}, true));
	}

	/**
	 * @return what was printed since the last call of forgetOutput()
	 */
	static String output() {
		return OUTPUT.toString();
	}

	static void forgetOutput() {
		OUTPUT.reset();
	}

	static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		// The long factor keeps a large seconds value from overflowing int.
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		// The condition is checked before the deadline, so one that already holds passes even with
		// 0 seconds; otherwise it is polled every 50 ms.
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("waited " + seconds + " s in vain");
			}
			Thread.sleep(50);
		}
	}

	/**
	 * @return the newest showing window of the given class
	 */
	static <T extends Window> T window(Class<T> type) {
		Window[] windows = Window.getWindows();
		// Walks from the end of the array, so among several matches the last one listed wins.
		for (int i = windows.length - 1; i >= 0; i--) {
			if (type.isInstance(windows[i]) && windows[i].isShowing()) {
				return type.cast(windows[i]);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " is showing");
	}

	/**
	 * @return the first component of the given class below the container, with the given text unless
	 *         that is null
	 */
	static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			// Only buttons and labels carry text here; any other component matches only when text
			// is null.
			String shown = c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JLabel ? ((JLabel) c).getText() : null;
			// Depth first: a matching container is returned before anything inside it.
			if (type.isInstance(c) && (text == null || text.equals(shown))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void click(Window window, String button) throws Exception {
		final AbstractButton b = find(window, AbstractButton.class, button);
		// The click runs on the event thread, and its listeners finish before this returns; a
		// button that is not found makes this throw.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Waits for the modal "Finger scanned!" dialog that follows every capture with an image and
	 * closes it.
	 */
	static void closeScanned(int seconds) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof Dialog
							&& "Finger scanned!".equals(((Dialog) w).getTitle())) {
						w.dispose();
						return true;
					}
				}
				return false;
			}
		}, seconds);
	}
}
