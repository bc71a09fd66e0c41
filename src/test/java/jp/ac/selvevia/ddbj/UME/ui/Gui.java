package jp.ac.selvevia.ddbj.UME.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.ac.selvevia.ddbj.UME.UME;

/**
 * Drives the windows as a user does: starts UME, clicks without waiting, answers the modal dialogs
 * that the click opens, and waits for a run to end. Tests run in the run folder.
 */
public class Gui {

	static final long TIMEOUT = 60000;

	/** The example inputs of src/test/resources/data. */
	static final File DATA = new File(Gui.class.getResource("/data").getPath());

	/**
	 * Starts UME the way its main does and gives its main window.
	 */
	public static MainFrame start() throws Exception {
		SwingUtilities.invokeAndWait(() -> new UME().start());
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame && f.isShowing() && !f.getName().equals("seen")) {
				f.setName("seen");
				return (MainFrame) f;
			}
		}
		throw new AssertionError("no main window");
	}

	/**
	 * Runs r on the event thread without waiting for it, as a click does.
	 */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void now(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Waits for a showing dialog that holds a component of the type.
	 */
	static <T extends Component> T find(Class<T> type) throws Exception {
		for (long end = System.currentTimeMillis() + TIMEOUT; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window w : Window.getWindows()) {
				T c = w instanceof JDialog && w.isShowing() ? search(w, type) : null;
				if (c != null) {
					return c;
				}
			}
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	static <T extends Component> T search(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = search(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Waits for a message or confirm dialog, answers it with the option and gives its message.
	 */
	public static String answer(int option) throws Exception {
		JOptionPane pane = find(JOptionPane.class);
		Object message = pane.getMessage();
		now(() -> pane.setValue(option));
		return message instanceof Object[] ? Arrays.toString((Object[]) message) : String.valueOf(message);
	}

	/**
	 * Clicks the button and answers the error dialog it shows; gives its message after checking
	 * that no run started.
	 */
	public static String refused(JButton button) throws Exception {
		later(() -> button.doClick());
		String message = answer(JOptionPane.OK_OPTION);
		now(() -> {});
		for (Frame f : Frame.getFrames()) {
			if (f instanceof ParserResultFrame && f.isShowing()) {
				throw new AssertionError("a run started");
			}
		}
		return message;
	}

	/**
	 * Waits for a file chooser, approves the file and lets a click that opened it finish.
	 */
	public static void choose(File file) throws Exception {
		JFileChooser fc = find(JFileChooser.class);
		now(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		now(() -> {});
	}

	/**
	 * Waits for the result window of the run that a click started, then for the run to end.
	 */
	public static ParserResultFrame result(MainFrame mf) throws Exception {
		for (long end = System.currentTimeMillis() + TIMEOUT; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof ParserResultFrame && f.isShowing()) {
					while (!mf.isEnableAll && System.currentTimeMillis() < end) {
						Thread.sleep(50);
					}
					f.setVisible(false);
					return (ParserResultFrame) f;
				}
			}
		}
		throw new AssertionError("no result window");
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * A new file in a new folder holding the given text.
	 */
	public static File write(String name, String text) throws Exception {
		File file = new File(Files.createTempDirectory("ume").toFile(), name);
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	/**
	 * A copy of an example input in a new folder.
	 */
	public static File copy(String name) throws Exception {
		return write(name, read(new File(DATA, name)));
	}

	public static File newFile(String name) throws Exception {
		return Paths.get(Files.createTempDirectory("ume").toString(), name).toFile();
	}
}
