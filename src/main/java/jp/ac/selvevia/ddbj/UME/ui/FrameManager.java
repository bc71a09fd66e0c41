/*
 * Tracks windows through their events and ends the program when the last tracked one closes. A
 * window is tracked only if this listener is attached before it opens. windowClosing asks for
 * confirmation and disposes the window, whose windowClosed event removes it and calls
 * System.exit(0) once the list is empty; shutdown confirms once and disposes every tracked window.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class FrameManager implements WindowListener {

	ArrayList windows = new ArrayList();


	// shutdown 中は確認なしで閉じる
	boolean shuttingdown = false;

	public FrameManager() {
	}

	public void shutdown() {
		int ret =
			JOptionPane.showConfirmDialog(
				(Window) windows.get(0),
				"Really exit?",
				"Confirm",
				JOptionPane.YES_NO_OPTION);

		if (ret == JOptionPane.YES_OPTION) {
			shuttingdown = true;
			for (Iterator it = windows.iterator(); it.hasNext();) {
				Window w = (Window) it.next();
				w.dispose();
			}
		}
	}
	
	public synchronized void windowOpened(WindowEvent e) {
		Window w = e.getWindow();
		windows.add(w);
	}
	public synchronized void windowClosing(WindowEvent e) {
		Window w = e.getWindow();
		int ret;
		if (!shuttingdown) {
			ret = JOptionPane.showConfirmDialog(
					w,
					windows.size() == 1 ? "Really exit?" : "Really close?",
					"Confirm",
					JOptionPane.YES_NO_OPTION);
		} else {
			ret = JOptionPane.YES_OPTION;
		}
		if (ret == JOptionPane.YES_OPTION) {
			w.dispose();
		}
	}
	public synchronized void windowClosed(WindowEvent e) {
		Window w = e.getWindow();
		windows.remove(w);
		if (windows.size() == 0) {
			System.exit(0);
		}
	}
	public synchronized void windowIconified(WindowEvent e) {
	}
	public synchronized void windowDeiconified(WindowEvent e) {
	}
	public synchronized void windowActivated(WindowEvent e) {
	}
	public synchronized void windowDeactivated(WindowEvent e) {
	}
}
