/*
 * Runs an external command and shows its output and error text in a ParserResultFrame, then
 * returns the process's exit value. The constructor creates the frame. The setters change the
 * frame's title and pane layout, and set flags that decide whether the frame is shown and whether
 * it is disposed after the run, so they must be called before exec_Process. exec_Process starts
 * one StreamPumper thread per pipe and waits for the process and both threads. Each pumper hands
 * its whole buffered text to the frame once its stream ends.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.ac.selvevia.ddbj.UME.ui.ParserResultFrame;

public class ExecSubChecker {
	
	ParserResultFrame psFrame = null;
	private boolean endwithclose = false;
	private boolean notVisible = false;
	
	public ExecSubChecker()
	{
		if (psFrame == null) {
			psFrame = new ParserResultFrame();
		}
	}
	
	public void setTitle(String title)
	{
		psFrame.setTitle(title);
	}

	/**
	 * execute subchecker.
	 * 
	 * @param command command line to run
	 * @return exit value of the process, or -1 on failure
	 */
	public int exec_Process(String[] command)
	{
	    // Stays -1 when exec, waitFor or join throws, because the exit value is read only at the
	    // end of the try block.
	    int totalExceptionNum = -1;
	    
	    if( psFrame == null ) {
	    	psFrame = new ParserResultFrame();
	    }
	    if (!notVisible) {
		    psFrame.setVisible( true );
	    }
	    psFrame.setEnabled( true );

	    psFrame.pack();
	    psFrame.setProgressNow();

	    Process p = null;
	    try {
	    	p = Runtime.getRuntime().exec(command);
	    	// Each stream is drained on its own thread so neither pipe can fill up.
	    	StreamPumper inputPumper = new StreamPumper(p.getInputStream(), psFrame, ParserResultFrame.RESULT_MODE_STDOUT);
	    	StreamPumper errorPumper = new StreamPumper(p.getErrorStream(), psFrame, ParserResultFrame.RESULT_MODE_STDERR);
	    	
	    	inputPumper.start();
	    	errorPumper.start();
	    	p.waitFor();
	    	// The joins make sure both pumpers have passed their text to the frame before it can
	    	// be disposed and before the exit value is returned.
	    	inputPumper.join();
	    	errorPumper.join();

	    	// Disposal happens only on the success path, so after an exception the frame stays
	    	// open.
	    	if(endwithclose == true){
	    		psFrame.dispose();
	    	}
	    	totalExceptionNum = p.exitValue();
	    	
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    // Runs after success, failure or disposal alike.
	    psFrame.setProgressEnd();
	    
	    return totalExceptionNum;
	}
	
	public void setMultiWindowToStderrType()
	{
		psFrame.setMultiWindowToStderrType();
	}

	public void setMultiWindowToStdoutType()
	{
		psFrame.setMultiWindowToStdoutType();
	}

	public void setMultiWindowToNormalType()
	{
		psFrame.setMultiWindowToNormalType();
	}
	
	public void setEndWithoutClose(){
		this.endwithclose = false;
	}
	
	public void setEndWithClose(){
		this.endwithclose = true;
	}
	
	/**
	 * output panel doesn't show.
	 */
	public void setNotVisible()
	{
		this.notVisible = true;
	}
	
	/**
	 * StreamPumper for subcheckermodule.
	 *
	 */
	class StreamPumper extends Thread {
		private BufferedReader din;		
		private boolean endOfStream = false;
		/**
		 * Pause in milliseconds between single-line reads.
		 */
		private static final int SLEEP_TIME = 1;
		private ParserResultFrame frame = null;
		private StringBuffer message = null;
		/**
		 * Passed to addStdoutString to choose which pane of the frame receives this stream's text.
		 */
		private int mode = 0;
		public StreamPumper(InputStream is, ParserResultFrame frame, int mode) {
			din = new BufferedReader(new InputStreamReader(is));
			this.frame = frame;
			this.mode = mode;
			message = new StringBuffer();
		}
		/**
		 * Reads at most one line per call and re-adds a "\n" to it. A null line marks end of
		 * stream, and every later call then does nothing.
		 */
		public void pumpStream() throws IOException {
			if (!endOfStream) {
				String line = din.readLine();
				if (line != null) {
					message.append(line).append("\n");
				} else {
					endOfStream = true;
				}
			}
		}
		/**
		 * The collected text reaches the frame only once, after the stream closes, so output
		 * appears all at once rather than live. An interrupt ends the loop early but the partial
		 * text is still delivered. An IOException skips delivery entirely.
		 */
		public void run() {
			try {
				try { 
					while (!endOfStream)
					{
						pumpStream();	
						sleep(SLEEP_TIME);
					}
				} catch (InterruptedException ie) {
				}
				din.close();
				frame.addStdoutString(message.toString(), mode);
				
			} catch (IOException ioe) {
			}
		}
	}

}
