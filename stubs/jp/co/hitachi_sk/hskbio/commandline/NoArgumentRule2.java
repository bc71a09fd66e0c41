/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): the rule that refuses an argument that is not an option.
 */
package jp.co.hitachi_sk.hskbio.commandline;

public class NoArgumentRule2 {

	void check(String argument) throws ArgumentException {
		throw new ArgumentException("unexpected argument: " + argument);
	}
}
