/*
 * Stand-in for the hskbio library's ParamsDialog (the library cannot be had): a dialog with OK and
 * Cancel that hands back the parameter set it was given.
 */
package jp.co.hitachi_sk.hskbio.parameters;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ParamsDialog extends JDialog {

	private ParamSet params = null;
	/** 1 after OK, else 0 */
	private int option = 0;

	public ParamsDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		getContentPane().setLayout(new FlowLayout());
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				option = 1;
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getContentPane().add(ok);
		getContentPane().add(cancel);
	}

	public void ready(ParamDefSet defs) {
		option = 0;
	}

	public void setParams(ParamSet params) {
		this.params = params;
	}

	public ParamSet getParams() {
		return params;
	}

	public int getOption() {
		return option;
	}
}
