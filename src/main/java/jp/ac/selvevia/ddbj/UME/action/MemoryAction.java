/*
 * Menu action whose label is a maximum-memory value. Selecting it stores that value in a new
 * UserProfile, saves it and tells the user that a restart is needed.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.ui.UIFacade;
import jp.ac.selvevia.ddbj.UME.util.UserProfile;

public class MemoryAction extends AbstractAction
{
	UIFacade ui;

	private String memoryValue;
	
	public MemoryAction(UIFacade ui, String memoryValue)
	{
		this.memoryValue = memoryValue;		
		this.ui = ui;
		
        // Action properties
        putValue( Action.NAME, this.memoryValue );
	}

	/**
	 * Leaves ui and memoryValue unset and gives the action no name.
	 */
	public MemoryAction(UIFacade ui)
	{
	}

	public String getMemory()
	{
		return this.memoryValue;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// set maxmem
		UserProfile profile = new UserProfile();
        try {
            profile.set(memoryValue);
			// The success dialog appears only when save returns 0, and other return values show
			// nothing. Exceptions from set or save produce the error dialog instead.
			if( profile.save() == 0 ){
				JOptionPane.showMessageDialog(
				    null,
				    new String[] {
				    	"Config was set successfully.\n"
				    	+ "Please restart the UME system to reflect the setting."
				    },
				    "Message",
				    JOptionPane.PLAIN_MESSAGE
				);
				
			}
		} catch (Exception ex) {
		// Show message
		JOptionPane.showMessageDialog(
		    null,
		    new String[] {
		    	"[Error] failed to save your profile. : " + ex.getMessage()
		    },
		    "ERROR Message",
		    JOptionPane.ERROR_MESSAGE
		);
	}
}
}
