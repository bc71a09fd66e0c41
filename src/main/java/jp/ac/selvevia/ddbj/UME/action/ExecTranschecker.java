/*
 * Checks an annotation file and a FASTA file in three ordered steps. CleanerLogic cleans both
 * files, ParserLogic checks the cleaned files' format, and transChecker.jar is then run in a
 * separate JVM to check translation. setFiles must be called first, since it validates and stores
 * the paths and options that actBodyMain reads. actBody builds the result frame and calls
 * actBodyMain. actBodyMain chooses output and log paths (user-picked or temporary), runs the
 * steps, and stops at the first step whose return code counts as an error. It then shows the log,
 * the error text and the amino acid output in the frame, and deleteTmpFiles removes intermediate
 * files on the later exit paths.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.logic.CleanerLogic;
import jp.ac.selvevia.ddbj.UME.logic.ParserLogic;
import jp.ac.selvevia.ddbj.UME.logic.StreamPumper;
import jp.ac.selvevia.ddbj.UME.ui.ParserResultFrame;
import jp.ac.selvevia.ddbj.UME.ui.UIFacade;
import jp.ac.selvevia.ddbj.UME.util.FileUtils;
import jp.ac.selvevia.ddbj.UME.util.LoggerProvider;
import jp.ac.selvevia.ddbj.UME.util.UserProfile;

public class ExecTranschecker extends ExecApplication
{
    /**
     * Returned by getSigniture as this action's identity.
     */
    public static final  String SIGNITURE = "ExecTranschecker";

    private CleanerLogic cleaner = new CleanerLogic();
    private ParserLogic parser = new ParserLogic();
    private String annfile = null;
    private String fastafile = null;
    private boolean isSelectedTranslateFasta = true; // true => fasta false => table
    /**
     * When true the user picks a file that keeps the amino acid output. Otherwise a temporary file
     * is used, shown in the bottom pane and then deleted.
     */
    private boolean isCheckAAtoFile = false;
    /**
     * When true the user picks a log file that is kept and receives the error lines too. Otherwise
     * a temporary log is shown in the top pane and deleted.
     */
    private boolean saveLog = false;
    
    private String amiFileName = null;
    private String transErrFileName = null;
    private String transLogFileName = null;
    
    public Object getSigniture()
    {
        return SIGNITURE;
    }
    public ExecTranschecker( UIFacade ui )
    {
        super( ui );
    }
    
    /**
     * Returns false without storing anything if either file check fails, so previously stored
     * values remain.
     */
    public boolean setFiles(String annfile, String fastafile, 
    		boolean isSelectedTranslateFasta, boolean isCheckAAtoFile, boolean saveLog)
    {
    	if( !checkFileExists(annfile, "Annotation File") ) {
    		return false;
    	}
    	if( !checkFileExists(fastafile, "Fasta File") ) {
    		return false;
    	}
    	this.annfile = annfile;
    	this.fastafile = fastafile;
    	this.isSelectedTranslateFasta = isSelectedTranslateFasta;
    	this.isCheckAAtoFile = isCheckAAtoFile;
    	this.saveLog = saveLog;
    	return true;
    }
    
    // delete temporary files of cleaner, parser and transChecker
    private void deleteTmpFiles()
    {
    	cleaner.deleteTmpFiles();
    	parser.deleteTmpFiles();
    	
    	// The error file is always temporary, so it is always removed.
    	FileUtils.deleteFile( this.transErrFileName);
    	// The log is removed only when it was a temporary file. A user-chosen log is kept.
    	if(saveLog == false){
    		FileUtils.deleteFile( this.transLogFileName);
    	}
    	if ( !isCheckAAtoFile ) {
    		FileUtils.deleteFile(this.amiFileName);
    	}
    }
    
    protected void actBody() throws Exception 
    {
        // frame settings for showing the results
        ParserResultFrame frame = new ParserResultFrame();
        frame.setVisible(true);
        frame.setEnabled(true);
        frame.setTitle("transChecker result");
        frame.setPaneTitleBottom("Amino acid sequence");
        frame.pack();
        // When the amino acids go to a file, nothing is written to the bottom pane, so the
        // stdout-only layout is used.
        if ( isCheckAAtoFile ) {
        	frame.setMultiWindowToStdoutType();
        } else {
        	frame.setMultiWindowToNormalType();
        }
        frame.setProgressNow();
        
        actBodyMain( frame );

        frame.setProgressEnd();
        return;
    }
    
    protected void actBodyMain( ParserResultFrame frame ) throws Exception
    {
        File   ts = null;
        UserProfile profile = new UserProfile();
  
                
        try {
            // Choose the amino acid output file
			if ( isCheckAAtoFile ) {
				frame.addStdoutString("Please specify amino acids output file.", ParserResultFrame.RESULT_MODE_STDOUT);
				boolean isSet = false;
				// Repeats the save dialog until a file is accepted; declining to overwrite reopens
				// it. Cancelling the chooser returns from actBodyMain before any step runs, so no
				// files are deleted and no finished message is shown.
				while ( !isSet ) {
					JFileChooser fc;
					fc = new JFileChooser(System.getProperty("user.dir"));
					fc.setDialogTitle("Amino acids output file");
					int returnVal = fc.showSaveDialog(null);
					if (returnVal != JFileChooser.APPROVE_OPTION) {
						return;
					}

					File file = fc.getSelectedFile();
					// If the file exists, confirm to overwrite.
					if (file.exists()) {

						String confirm = "Selected file already exists.\n"
								+ "Do you really overwrite ?";

						int res = JOptionPane.showConfirmDialog(null,
								new String[] { confirm }, "Confirm",
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (res != JOptionPane.OK_OPTION) {
							continue;
						}
					}
					this.amiFileName = file.getAbsolutePath();
					isSet = true;
				}
			} else {
				ts = File.createTempFile("ami", ".txt");
				// deleteOnExit backs up deleteTmpFiles for the cases where that method is not
				// reached.
				ts.deleteOnExit();
				this.amiFileName = ts.getAbsolutePath();
			}

           
			if ( saveLog ) {
				frame.addStdoutString("Please specify transChecker log file.", ParserResultFrame.RESULT_MODE_STDOUT);
				boolean isSet = false;
				while ( !isSet ) {
					JFileChooser fc;
					fc = new JFileChooser(System.getProperty("user.dir"));
					fc.setDialogTitle("transChecker log file");
					int returnVal = fc.showSaveDialog(null);
					if (returnVal != JFileChooser.APPROVE_OPTION) {
						return;
					}

					File file = fc.getSelectedFile();
					// If the file exists, confirm to overwrite.
					if (file.exists()) {

						String confirm = "Selected file already exists.\n"
								+ "Do you really overwrite ?";

						int res = JOptionPane.showConfirmDialog(null,
								new String[] { confirm }, "Confirm",
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (res != JOptionPane.OK_OPTION) {
							continue;
						}
					}
					this.transLogFileName = file.getAbsolutePath();
					isSet = true;
				}
			} else {
				ts = File.createTempFile("transLog", ".txt");
				ts.deleteOnExit();
				this.transLogFileName = ts.getAbsolutePath();
            }
            
            ts = File.createTempFile("transerr", ".txt");
            ts.deleteOnExit();
            this.transErrFileName = ts.getAbsolutePath();
            
            // Cleanup
            frame.addStdoutString("Cleaning file start.", ParserResultFrame.RESULT_MODE_STDOUT);
            
            // The same memory limit from the profile is applied to the cleaner, the parser and the
            // transChecker JVM.
            cleaner.setMaxmem( profile.getMaxmem() );
            cleaner.setPrefix("trans-cleaner");
            
            int ret = cleaner.exec( this.annfile, this.fastafile );
    		// The cleaned file names are read before the return code is checked. They become the
    		// parser's and transChecker's inputs in place of the original files.
    		String seqtmpfile = cleaner.getCleanerSeqFileName();
    		String anntmpfile = cleaner.getCleanerAnnFileName();
            
            if ( ret != 0 ) {
                // Show the warnings or errors
            	String errAll = FileUtils.readFileAsString(cleaner.getCleanerStdOutFileName());
                    // Any nonzero code up to 2, negative values included, is logged as a warning
                    // and processing continues. For example, 3 or more logs the cleaner's output
                    // as an error, tells the user, removes temporary files and stops.
                    if ( ret > 2 ) {
                        // If error exists, finish this process.
                    	LoggerProvider.getLogger().error( "Cleaner has error." );
                    	LoggerProvider.getLogger().error( errAll );
                        frame.addStdoutString("Errors were found in cleaning files.\n"
						+ "Please modify and check before checking translation.", ParserResultFrame.RESULT_MODE_STDOUT);
						deleteTmpFiles();
						return;
                    } else {
                       	LoggerProvider.getLogger().warn( "Cleaner has warning." );
                       	LoggerProvider.getLogger().warn( errAll );
					}
            	
            }
            frame.addStdoutString("Cleaning file end.", ParserResultFrame.RESULT_MODE_STDOUT);
            
            // Parse I
            frame.addStdoutString("Checking file format start.", ParserResultFrame.RESULT_MODE_STDOUT);
            
            parser.setMaxmem( profile.getMaxmem() );
            parser.setPrefix("trans-parser");
            
            // The parser checks the cleaned copies, not the files given to setFiles.
            ret = parser.exec( anntmpfile, seqtmpfile );
            
            if ( ret != 0 ) {
                // Show the warnings or errors
               	String errAll = FileUtils.readFileAsString(parser.getParserStdErrFileName());
                // The parser tolerates codes up to 3 as warnings, one more than the cleaner. Its
                // text comes from its stderr file, whereas the cleaner's comes from its stdout
                // file.
                if ( ret > 3 ) {
		            // If error exists, finish this process.
					LoggerProvider.getLogger().error( "Parser has error." );
					LoggerProvider.getLogger().error( errAll );
                    frame.addStdoutString("Errors were found in checking files.\n"
					 + "Please modify and check before checking translation.", ParserResultFrame.RESULT_MODE_STDOUT);
					deleteTmpFiles();
					return;
                } else {
					LoggerProvider.getLogger().warn( "Parser has warning." );
					LoggerProvider.getLogger().warn( errAll );
				}
				
            }
            frame.addStdoutString("Checking file format end.", ParserResultFrame.RESULT_MODE_STDOUT);
            
            // Translation
            frame.addStdoutString("Checking translation start.", ParserResultFrame.RESULT_MODE_STDOUT);
            
            // Each option is joined to its value with no space, for example "-x" plus the cleaned
            // annotation path. The jar path is relative to the working directory.
            String command[] = new String[8];
            command[0] = "java";
            command[1] = "-Xmx" + profile.getMaxmem();
            command[2] = "-jar";
            command[3] = "lib/transChecker.jar";
            command[4] = "-x" + anntmpfile;
            command[5] = "-s" + seqtmpfile;
            
			// -o requests FASTA output and -t requests table output, both written to the same
			// amino acid file.
			if (isSelectedTranslateFasta) {
				command[6] = "-o" + this.amiFileName;
			} else {
				command[6] = "-t" + this.amiFileName;
			}
            command[7] = "-e" + this.transErrFileName;
            
		    Process p = Runtime.getRuntime().exec(command);
		    // transChecker's stderr goes to the log file
		    BufferedWriter errw =
            new BufferedWriter(new FileWriter(this.transLogFileName));
		    // The transChecker process's stderr is pumped into the log writer on its own thread.
		    StreamPumper errPumper = new StreamPumper(p.getErrorStream(), errw);
		    errPumper.start();
		    ret = p.waitFor();
            // Polls every 10 ms until the pumper reports it has finished, so the log is complete
            // before it is read below.
            while (!errPumper.isEnd()) {
				Thread.sleep(10);
			}
		    // A nonzero exit is only logged as a warning. The results are still shown below.
		    if( ret != 0 ){
		       	String txt = FileUtils.readFileAsString(this.transLogFileName);  		      
				LoggerProvider.getLogger().warn( "TransChecker has warning." );
				LoggerProvider.getLogger().warn( txt );
		       	
		    }
			
			// With a kept log, the error file's lines are appended to it instead of being shown.
			// Otherwise the log and the error text both go to the top pane.
			if (saveLog) {
				// The second argument opens the log in append mode, so the pumped stderr stays and
				// the error lines follow it.
				BufferedWriter bw = new BufferedWriter(new FileWriter(
						this.transLogFileName, true));
				BufferedReader bf = new BufferedReader(new FileReader(
						this.transErrFileName));
				String buff = null;
				while ((buff = bf.readLine()) != null) {
					bw.write(buff);
					bw.newLine();
				}
				bf.close();
				bw.close();
			} else {
				
				File outTransLogFile = new File(this.transLogFileName);
				if ( outTransLogFile.exists() ) {
					String stdoutString = FileUtils.readFileAsString(this.transLogFileName);
					// An empty log adds nothing to the frame, whereas the error file's text is
					// shown even when empty.
					if (stdoutString.length() > 0) {
						frame.addStdoutString(stdoutString, ParserResultFrame.RESULT_MODE_STDOUT);
					}
				}
				
				File errTransLogFile = new File(this.transErrFileName);
				if ( errTransLogFile.exists() ) {
					String transErrString = FileUtils.readFileAsString(this.transErrFileName);
					frame.addStdoutString(transErrString, ParserResultFrame.RESULT_MODE_STDOUT);
				} 
			}
			
			File outFile = new File(this.amiFileName);
			// The translated sequence is shown in the bottom pane only when it was not saved to a
			// user-chosen file.
			if (!(isCheckAAtoFile) && outFile.exists()) {
				String outString = FileUtils.readFileAsString(this.amiFileName);
				if (outString.length() > 0) {
					// RESULT_MODE_STDERR sends the text to the bottom pane, which actBody titled
					// "Amino acid sequence".
					frame.addStdoutString(outString, ParserResultFrame.RESULT_MODE_STDERR);
				}
			}

        } catch (
        		OutOfMemoryError me
        ) {
            System.gc();		// The GC collects all dead objects.
            // Temporary files are removed before the message is added, so cleanup does not depend
            // on the frame.
            deleteTmpFiles();
    		frame.addStdoutString("Error : Out of memory error occurred.", ParserResultFrame.RESULT_MODE_STDOUT);
            return;
        } catch( Exception e ){
        	// Any exception from the dialogs, the steps or file I/O ends the run here with its
        	// message shown. The finished message below is then skipped.
        	frame.addStdoutString("Error : " + e.getMessage(), ParserResultFrame.RESULT_MODE_STDOUT);
        	deleteTmpFiles();
            return;
        }
        
        // Reached only when all three steps ran, including runs where some steps only produced
        // warnings.
        frame.addStdoutString("Checking translation finished.", ParserResultFrame.RESULT_MODE_STDOUT);
        
        deleteTmpFiles();
    }
}
