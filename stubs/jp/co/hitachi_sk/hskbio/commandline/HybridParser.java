/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): parses options whose value is joined to them (-xfile) or follows them (-x file).
 */
package jp.co.hitachi_sk.hskbio.commandline;

public class HybridParser {

	public ArgumentSet parse(OptionSet optionSet, String[] args) throws ArgumentException {
		ArgumentSet argSet = new ArgumentSet();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			// Empty arguments pad some callers' commands and are skipped.
			if (arg.length() == 0) {
				continue;
			}
			if (!arg.startsWith("-") || arg.length() == 1) {
				if (optionSet.rule != null) {
					optionSet.rule.check(arg);
				}
				continue;
			}
			Option option = find(optionSet, arg.substring(1));
			String value = null;
			if (option.needsValue()) {
				value = arg.substring(1 + option.getName().length());
				if (value.length() == 0) {
					if (i + 1 >= args.length || args[i + 1].length() == 0) {
						throw new ArgumentException("option -" + option.getName() + " needs a value");
					}
					value = args[++i];
				}
			}
			argSet.found.add(new OptionArgument(option.getName(), value));
		}
		return argSet;
	}

	/**
	 * The option named by the whole text, or by its start when that option takes a joined value.
	 */
	private Option find(OptionSet optionSet, String text) throws ArgumentException {
		for (int i = 0; i < optionSet.options.size(); i++) {
			Option option = (Option) optionSet.options.get(i);
			if (text.equals(option.getName())
					|| (option.needsValue() && text.startsWith(option.getName()))) {
				return option;
			}
		}
		throw new ArgumentException("unknown option: -" + text);
	}
}
