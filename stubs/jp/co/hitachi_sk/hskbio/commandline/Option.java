/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): an option, its value name and description, and whether it takes a value.
 */
package jp.co.hitachi_sk.hskbio.commandline;

public class Option {

	private String name;
	private String valueName = "value";
	private String description = "";
	/** 0: takes no value; 2: needs one */
	private int valued = 0;

	public Option(String name) {
		this.name = name;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setValued(int valued) {
		this.valued = valued;
	}

	String getName() {
		return name;
	}

	String getValueName() {
		return valueName;
	}

	String getDescription() {
		return description;
	}

	boolean needsValue() {
		return valued == 2;
	}
}
