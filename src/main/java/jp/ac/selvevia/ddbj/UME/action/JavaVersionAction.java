/*
 * Menu action that opens an information dialog showing the running Java Runtime Environment's
 * version.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.ui.UIFacade;

public class JavaVersionAction extends AbstractAction
{
    UIFacade ui;

    /**
     * Read once when the action is created. "Unknown" is shown if the java.version property is
     * absent.
     */
    String javaVersion = System.getProperty("java.version", "Unknown");
    public JavaVersionAction( UIFacade ui )
    {
        this.ui = ui;

        // Action properties
        putValue( Action.NAME, "JRE Version" );
        putValue( Action.SHORT_DESCRIPTION, "JRE version window" );
        putValue( Action.LONG_DESCRIPTION, "JRE version window" );
        putValue( Action.MNEMONIC_KEY, new Integer( KeyEvent.VK_J ));
    }

    public void actionPerformed( ActionEvent e )
    {
		JOptionPane.showMessageDialog( null, 
				new String[] {
					  "Java Runtime Environment",
					  "Version " + javaVersion
				}, 
				"JRE Version Information",
				JOptionPane.INFORMATION_MESSAGE
			);
    }
}
