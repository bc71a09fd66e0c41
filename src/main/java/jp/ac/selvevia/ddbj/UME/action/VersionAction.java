package jp.ac.selvevia.ddbj.UME.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.ui.UIFacade;

public class VersionAction extends AbstractAction
{
    UIFacade ui;

    /**
     * Public constants are shared with other actions. ddbjWebPage is also the base URL for the
     * user's manual link, so it must keep its trailing "/".
     */
    public static final String releaseVersion = "1.66";
    public static final String copyRight = "Copyright(C) 2007-2026 DDBJ";
    public static final String ddbjWebPage = "https://www.ddbj.selvevia.ac.jp/";

    public VersionAction( UIFacade ui )
    {
        this.ui = ui;

        // Action properties
        putValue( Action.NAME, "Version" );
        putValue( Action.SHORT_DESCRIPTION, "Version window" );
        putValue( Action.LONG_DESCRIPTION, "Version window" );
        putValue( Action.MNEMONIC_KEY, new Integer( KeyEvent.VK_V) );
    }
    public void actionPerformed( ActionEvent e )
    {
		// The dialog shows one line per array element, in array order.
		JOptionPane.showMessageDialog( null, 
				new String[] {
					  "UME (Utilities for MSS file Error check)",
					  "Version " + releaseVersion,
					  copyRight,
					  ddbjWebPage
				}, 
				"Version Information",
				JOptionPane.INFORMATION_MESSAGE
			);
    }
}
