/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): an option found on the command line, with its value.
 */
package jp.co.hitachi_sk.hskbio.commandline;

public class OptionArgument {

	private String name;
	private String value;

	OptionArgument(String name, String value) {
		this.name = name;
		this.value = value;
	}

	String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
