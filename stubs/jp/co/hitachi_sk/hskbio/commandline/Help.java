/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): the usage line and the option help of an option set.
 */
package jp.co.hitachi_sk.hskbio.commandline;

public class Help {

	public String getOptionUsage(OptionSet optionSet) {
		StringBuffer sb = new StringBuffer("usage:");
		for (int i = 0; i < optionSet.options.size(); i++) {
			Option option = (Option) optionSet.options.get(i);
			sb.append(" [-").append(option.getName());
			if (option.needsValue()) {
				sb.append(" <").append(option.getValueName()).append(">");
			}
			sb.append("]");
		}
		return sb.toString();
	}

	public String getOptionHelp(OptionSet optionSet) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < optionSet.options.size(); i++) {
			Option option = (Option) optionSet.options.get(i);
			String head = "  -" + option.getName() + (option.needsValue() ? " <" + option.getValueName() + ">" : "");
			sb.append(head);
			for (int pad = head.length(); pad < 24; pad++) {
				sb.append(' ');
			}
			sb.append(' ').append(option.getDescription()).append('\n');
		}
		return sb.toString();
	}
}
