/*
 * Base class for UME actions that run a check: act disables the execute control, runs the
 * subclass's actBody, and then re-enables the control. It also offers helpers to validate input
 * paths with error dialogs and to print timestamped messages.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.ui.UIFacade;

/**
 * Action base in UME.
 */
public abstract class ExecApplication extends LaunchableAction {

	/**
	 * constructor.
	 */
	public ExecApplication(UIFacade ui) {
		super(ui);
	}

	/**
	 * Do actions.
	 *
	 * disable start button while running.
	 */
	protected void act() throws Exception {
		this.getUI().setDisableExecute();
		this.actBody();
		this.getUI().setEnableExecute();
		return;
	}
	protected abstract void actBody() throws Exception;

	/**
	 * check a file exists or not.
	 */
	protected boolean checkFileExists(String fileName, String type) {
		// Returns false for a null or empty name, or for a path that does not exist, after showing
		// an error dialog that names the file type. Directories also pass. Unexpected exceptions
		// print a stack trace and return false.
		String params[] = null;
		boolean isOK = false;

		try {
			if (fileName == null || fileName.equals("")) {
				params = new String[1];

				params[0] = "Filename is empty.\nPlease check " + type + ".\n";

				//stringが空
				JOptionPane.showMessageDialog(null, params,
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return isOK;
			}

			File checkFile = new File(fileName);
			if (!checkFile.exists()) {
				params = new String[1];

				params[0] = "File [" + fileName + "] is not found.\nPlease check " + type + ".\n";

				//ファイル（ディレクトリ）が存在しない
				JOptionPane.showMessageDialog(null, params,
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return isOK;
			}
			isOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOK;
	}

	/**
	 *output message to System.err with date and time
	 */
	protected void ThrowMessageWithTime(String body) throws IOException {
		Date date = new Date();
		DateFormat df = DateFormat.getDateTimeInstance();
		// Timestamps use the default locale's date-time style in the Asia/Tokyo zone.
		TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
		df.setTimeZone(tz);
		System.err.println(df.format(date) + " : " + body);
	}
}
