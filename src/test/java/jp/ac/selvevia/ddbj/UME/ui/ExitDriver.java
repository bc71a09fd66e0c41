package jp.ac.selvevia.ddbj.UME.ui;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.UME;

/**
 * Started in a process of its own: starts UME, asks it to exit by the menu, the button or the
 * window, and answers Yes. The process should then end with 0. With "memory" it sets the max
 * memory to 1024M instead, answers the message and ends.
 */
public class ExitDriver {

	public static void main(String[] args) throws Exception {
		UME.main(new String[0]);
		MainFrame mf = null;
		for (Frame f : Frame.getFrames()) {
			mf = f instanceof MainFrame ? (MainFrame) f : mf;
		}
		final MainFrame frame = mf;
		if (args[0].equals("memory")) {
			Gui.later(() -> frame.jRadioButtonMenuItem5.doClick());
			System.out.println(Gui.answer(JOptionPane.OK_OPTION));
			System.exit(0);
		} else if (args[0].equals("menu")) {
			Gui.later(() -> frame.menuFile.getItem(0).doClick());
		} else if (args[0].equals("button")) {
			Gui.later(() -> frame.jButtonExit.doClick());
		} else {
			Gui.later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		}
		Gui.answer(JOptionPane.YES_OPTION);
		Thread.sleep(Gui.TIMEOUT);
		System.exit(9);
	}
}
