/*
 * Checked exception that carries only a message, passed to Exception.
 */
package jp.ac.selvevia.ddbj.UME.ui;

public class UserLevelException extends Exception {

	public UserLevelException(String message) {
		super(message);
	}
}
