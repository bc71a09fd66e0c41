/*
 * Declares what the program needs from its user interface: the FrameManager, running and status
 * updates, error and message reporting, launching a Launchable, execution toggling, and adding
 * file names.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import jp.ac.selvevia.ddbj.UME.action.Launchable;

public interface UIFacade {

	FrameManager getFrameManager();

	void setRunning(Object id, boolean b);

	void statusChanged(Object status);

	void reportError(String message, Throwable e);
	void reportMessage(Object message);

	void launch(Launchable launchable);
	
	void setDisableExecute();
	void setEnableExecute();
	void addClnToAnn(String fileName);
	void addClnToFasta(String fileName);
}
