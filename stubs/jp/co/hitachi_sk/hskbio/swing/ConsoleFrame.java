/*
 * Stand-in for the hskbio library's ConsoleFrame (the library cannot be had): a frame with a text
 * area that, while enabled, receives a copy of everything written to System.out and System.err.
 */
package jp.co.hitachi_sk.hskbio.swing;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConsoleFrame extends JFrame {

	private JTextArea textArea = new JTextArea(20, 80);
	private PrintStream originalOut = System.out;
	private PrintStream originalErr = System.err;

	public ConsoleFrame() {
		setTitle("Console");
		textArea.setEditable(false);
		getContentPane().add(new JScrollPane(textArea));
		pack();
	}

	/**
	 * true: System.out and System.err write to the text area as well as to the original streams;
	 * false: the original streams are put back.
	 */
	public void setConsoleEnabled(boolean enabled) {
		if (enabled) {
			System.setOut(new PrintStream(new Tee(originalOut), true));
			System.setErr(new PrintStream(new Tee(originalErr), true));
		} else {
			System.setOut(originalOut);
			System.setErr(originalErr);
		}
	}

	class Tee extends OutputStream {
		private PrintStream original;

		Tee(PrintStream original) {
			this.original = original;
		}

		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		public void write(byte[] b, int off, int len) {
			original.write(b, off, len);
			textArea.append(new String(b, off, len));
		}
	}
}
