/*
 * Stand-in for the hskbio library's command-line parser (the library cannot be had): a command-line fault: an unknown option, a missing value or a refused argument.
 */
package jp.co.hitachi_sk.hskbio.commandline;

public class ArgumentException extends Exception {

	public ArgumentException(String message) {
		super(message);
	}
}
