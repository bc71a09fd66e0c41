/*
 * Menu action labelled "Exit" with mnemonic key X. When triggered, it asks the UI's frame manager
 * to shut the application down.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jp.ac.selvevia.ddbj.UME.ui.UIFacade;

public class ExitAction extends AbstractAction
{
    UIFacade ui;

    public ExitAction( UIFacade ui )
    {
        this.ui = ui;

        // Action properties
        putValue( Action.NAME, "Exit" );
        putValue( Action.SHORT_DESCRIPTION, "Exit DDBJ Submission Tool" );
        putValue( Action.LONG_DESCRIPTION, "Exit DDBJ Submission Tool" );
        putValue( Action.MNEMONIC_KEY, new Integer( KeyEvent.VK_X ) );
    }
	public void actionPerformed( ActionEvent e )
	{
		ui.getFrameManager().shutdown();
	}
}
