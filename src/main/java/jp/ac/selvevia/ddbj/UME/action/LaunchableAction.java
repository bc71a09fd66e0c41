/*
 * Base class for background tasks. run calls the subclass's act and reports a UserLevelException
 * as a plain message and any other Throwable as an unexpected error. It then always clears the
 * running flag for getSigniture's value and signals a status change. All UI calls are posted to
 * the Swing event thread with invokeLater.
 */
package jp.ac.selvevia.ddbj.UME.action;

import javax.swing.SwingUtilities;

import jp.ac.selvevia.ddbj.UME.ui.UIFacade;
import jp.ac.selvevia.ddbj.UME.ui.UserLevelException;

public abstract class LaunchableAction implements Launchable
{
    private UIFacade ui = null;

    public LaunchableAction( UIFacade ui )
    {
        // Action specific intializers go here except for
        // ui.setRunning() and ui.statusChanged()
        this.ui = ui;
    }

    public void run()
    {
        // For simple inner classes in action, can't touch private.
		final UIFacade ui = getUI();
		final Object signiture = getSigniture();

        try {
            act();

        } catch ( final UserLevelException ex ) {
            SwingUtilities.invokeLater( new Runnable() {
                public void run()
                {
                    ui.reportMessage( ex.getMessage() );
                }
            } );
        } catch ( final Throwable t ) {
            SwingUtilities.invokeLater( new Runnable() {
                public void run()
                {
                    ui.reportError( "Unexpected exception:", t );
                }
            } );

        } finally {
            // Posted after any report in the catch blocks, and invokeLater keeps posting order, so
            // the message appears before the running flag is cleared.
            SwingUtilities.invokeLater( new Runnable() {
                public void run()
                {
					ui.setRunning( signiture, false );
					ui.statusChanged( signiture );
                }
            } );
        }
    }

    protected UIFacade getUI()
    {
        return ui;
    }
    
    abstract protected void act() throws Exception;

    // Identifies this action for setRunning() and statusChanged()
    public abstract Object getSigniture();
}
