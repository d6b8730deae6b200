import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test as a user would: clicks, waits for windows and answers
 * the messages they show.
 */
class Ui {

	/** Clicks later on the event thread, so that a modal window it opens does not block the test. */
	static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Opens a main window, picks the Save As code and presses Save. */
	static MainFrame save(int code) throws Exception {
		// An array lets the lambda hand out the frame it built on the event thread.
		MainFrame[] mf = new MainFrame[1];
		edt(() -> {
			mf[0] = new MainFrame();
			mf[0].setVisible(true);
			mf[0].saveAsCB.setSelectedIndex(code);
		});
		// Clicked only after invokeAndWait, so the selection is already made.
		click(mf[0].btnSave);
		return mf[0];
	}

	/** Closes the window as its title bar would, later on the event thread. */
	static void closeWindow(Window window) {
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	static void edt(Runnable work) throws Exception {
		SwingUtilities.invokeAndWait(work);
	}

	static <T extends Window> T window(Class<T> type) throws Exception {
		// Polls for at most 200 × 50 ms, that is 10 seconds.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	static void gone(Window window) throws Exception {
		for (int i = 0; i < 200 && window.isShowing(); i++)
			Thread.sleep(50);
		// Lets the handling of the close finish before the test goes on.
		edt(() -> {});
	}

	/** Waits for a message, answers it with the given option and returns its text. */
	static String answer(int option) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Hidden windows are skipped, since getWindows still lists disposed ones.
				List<JOptionPane> panes = w.isShowing() ? all(w, JOptionPane.class) : List.of();
				if (!panes.isEmpty()) {
					// Setting the value closes the message and makes the show call return that
					// option.
					edt(() -> panes.get(0).setValue(option));
					// Lets the code that follows the message run first.
					edt(() -> {});
					return String.valueOf(panes.get(0).getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}

	static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			// Depth first in component order; this order is what fixes the field order that the
			// tests type into.
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** The button that shows the named image, such as "apply-btn.png". */
	static AbstractButton button(Container container, String image) {
		for (AbstractButton b : all(container, AbstractButton.class))
			if (b.getIcon() instanceof ImageIcon && ((ImageIcon) b.getIcon()).getDescription().endsWith("/" + image))
				return b;
		throw new AssertionError("no button " + image);
	}

	/** Closes every window a test left open. */
	static void closeAll() throws Exception {
		// Repeated, because events queued by an earlier pass may still open a window.
		for (int i = 0; i < 3; i++)
			edt(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});
	}
}
