/*
 * Menu action labelled "User's Manual" with mnemonic key U. It opens the manual page in the
 * default browser and shows an error dialog if the browser cannot be opened.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.ui.UIFacade;

public class UsersManualAction extends AbstractAction
{
    UIFacade ui;

    public UsersManualAction( UIFacade ui )
    {
    	this.ui = ui;

        // Action properties
        putValue( Action.NAME, "User's Manual" );
        putValue( Action.SHORT_DESCRIPTION, "User's Manual" );
        putValue( Action.LONG_DESCRIPTION, "User's Manual" );
        putValue( Action.MNEMONIC_KEY, new Integer( KeyEvent.VK_U ) );
    }
    public void actionPerformed( ActionEvent e )
    {
    	// open the manual in the web browser
		Desktop dt = Desktop.getDesktop();

		// Built from the shared base URL in VersionAction, so changing that constant moves this
		// link too.
		String str= VersionAction.ddbjWebPage +"ddbj/ume-e.html";
			
		try {
			// A malformed URI is ignored with no message. Only an IOException from browse produces
			// the error dialog.
			dt.browse(new URI(str));
		} catch (URISyntaxException e1) {
		}catch (IOException e2){
        	// show error message
    		JOptionPane.showMessageDialog(
    		    null,
    		    new String[] {
    		    	"[Error] failed to open your browser. : " + e2.getMessage()
    		    },
    		    "ERROR Message",
    		    JOptionPane.ERROR_MESSAGE
    		);
		}
		
	}
}
