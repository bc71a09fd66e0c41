/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): the options a parser knows, and the rule for arguments that are not options.
 */
package jp.co.hitachi_sk.hskbio.commandline;

import java.util.ArrayList;

public class OptionSet {

	ArrayList options = new ArrayList();
	NoArgumentRule2 rule = null;

	public void addOption(Option option) {
		options.add(option);
	}

	public void addRule(NoArgumentRule2 rule) {
		this.rule = rule;
	}
}
