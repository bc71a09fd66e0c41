/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): the options found on a command line, in their order.
 */
package jp.co.hitachi_sk.hskbio.commandline;

import java.util.ArrayList;

public class ArgumentSet {

	ArrayList found = new ArrayList();

	/**
	 * The first occurrence of the named option, or null.
	 */
	public OptionArgument getFirstOption(String name) {
		for (int i = 0; i < found.size(); i++) {
			OptionArgument arg = (OptionArgument) found.get(i);
			if (arg.getName().equals(name)) {
				return arg;
			}
		}
		return null;
	}
}
