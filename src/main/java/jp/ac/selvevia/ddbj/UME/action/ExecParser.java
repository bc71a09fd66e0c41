/*
 * Checks an annotation file and a FASTA file by running the cleaner and then the parser through
 * their logic objects, reporting progress in a result frame. setFiles stores the two required
 * paths, and actBody opens the frame and calls actBodyMain. A cleaner code above 2 stops the run
 * before parsing. The parser writes its log to either a user-chosen file or a temp file whose text
 * is then shown in the frame. deleteTmpFiles runs on every exit except a cancelled save dialog,
 * and it keeps the log only when the user chose its path.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.logic.CleanerLogic;
import jp.ac.selvevia.ddbj.UME.logic.ParserLogic;
import jp.ac.selvevia.ddbj.UME.ui.ParserResultFrame;
import jp.ac.selvevia.ddbj.UME.ui.UIFacade;
import jp.ac.selvevia.ddbj.UME.util.FileUtils;
import jp.ac.selvevia.ddbj.UME.util.LoggerProvider;
import jp.ac.selvevia.ddbj.UME.util.UserProfile;

public class ExecParser extends ExecApplication {
	
	public static final String SIGNITURE ="ExecParser";
	
	public Object getSigniture(){
		return SIGNITURE;
	}
	
	private CleanerLogic cleaner  = new CleanerLogic();
	private ParserLogic  parser = new ParserLogic();
	
	public ExecParser(UIFacade ui){
		super(ui);
	}
	
	String annfile = null;
	String fastafile = null;
	
	private String parserLogFileName = null;
	
	/**
	 * When true, the parser log goes to a user-chosen file that deleteTmpFiles leaves in place.
	 */
	boolean saveLog = false;
	
	/**
	 * Both paths are required, and the fields are set only when both checks pass.
	 */
	public boolean setFiles(String annfile, String fastafile, boolean saveLog){
		if (! checkFileExists(annfile, "Annotation File")){
			return false;
		}
		if (! checkFileExists(fastafile, "Fasta File")){
			return false;
		}
		this.annfile    = annfile;
		this.fastafile  = fastafile;
		this.saveLog = saveLog;
		return true;
	}
	
	/**
	 * The logic objects remove their own temp files first. The log is deleted only when it was a
	 * temp file.
	 */
	private void deleteTmpFiles(){
		cleaner.deleteTmpFiles();
		parser.deleteTmpFiles();
		if(!saveLog){
			// 一時ファイルを削除
			FileUtils.deleteFile(parserLogFileName);
		}
	}
			
	protected void actBody() throws Exception{
		ParserResultFrame prf = new ParserResultFrame();
		prf.setVisible(true);
		prf.setEnabled(true);
		prf.setTitle("Parser result");
		prf.pack();
		prf.setMultiWindowToStdoutType();
		
		prf.setProgressNow();
		
		actBodyMain(prf);
		
		prf.setProgressEnd();
	}
	
	protected void actBodyMain(ParserResultFrame frame) throws Exception{
		try{
			UserProfile up = new UserProfile();
		
			if(saveLog){
				// ログファイルを保存
				frame.addStdoutString("Please specify Parser log output file.", ParserResultFrame.RESULT_MODE_STDOUT);
				File outfile;
				// Cancelling the chooser ends the run, and declining to overwrite an existing file
				// reopens it.
				do{
					JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
					fc.setDialogTitle("Parser log file");
					if(fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION){
						// キャンセルボタンが押されたら終了
						return;
					}
					outfile = fc.getSelectedFile();
					if(outfile.exists()){
						int res = JOptionPane.showConfirmDialog(null,
								new String[]{ 
										"Selected file already exists.\n" + "Do you really overwrite ?"},
										"Confirm",
										JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.QUESTION_MESSAGE
								);
						if(res != JOptionPane.OK_OPTION){
							// OKじゃなければ再選択
							continue;
						}
					}
					parserLogFileName = outfile.getAbsolutePath();
					break;
				}while(true);
			}else{
				// 一時ログを作成
				File tmpFile = File.createTempFile("Parserlog", ".txt");
				tmpFile.deleteOnExit();
				parserLogFileName = tmpFile.getAbsolutePath();
			}
			
			frame.addStdoutString("Cleaning file start.", ParserResultFrame.RESULT_MODE_STDOUT);
		
			cleaner.setMaxmem(up.getMaxmem());
			cleaner.setPrefix("parser-cleaner");
			
			int res = cleaner.exec(annfile, fastafile);
			
			// The cleaned names feed the parser even when the cleaner only warned with code 1 or
			// 2.
			String annfileClned = cleaner.getCleanerAnnFileName();
			String seqfileClned = cleaner.getCleanerSeqFileName();
			
			if(res != 0){
				// cleanerでエラーが出た場合
				String cleanerErrorLog = FileUtils.readFileAsString(cleaner.getCleanerStdOutFileName());
				if(res > 2){
					// 推奨されない場合
					LoggerProvider.getLogger().error("Cleaner has error.");
					LoggerProvider.getLogger().error(cleanerErrorLog);
					frame.addStdoutString("Errors were found in cleaning files." +"\n"
							              +"Please modify and retry check.", ParserResultFrame.RESULT_MODE_STDOUT);
					deleteTmpFiles();
					return;
				}else{
					LoggerProvider.getLogger().warn("Cleaner has warning.");
					LoggerProvider.getLogger().warn(cleanerErrorLog);
				}
			}
			frame.addStdoutString("Cleaning file end.", ParserResultFrame.RESULT_MODE_STDOUT);
			
			frame.addStdoutString("Checking file format start.", ParserResultFrame.RESULT_MODE_STDOUT);
			parser.setMaxmem(up.getMaxmem());
			// The log path is passed as the third argument, so the parser's log is written
			// straight to the chosen or temp file.
			res = parser.exec(annfileClned, seqfileClned, parserLogFileName);

			// The log is read only when needed: for the warning on a non-zero code, or for display
			// in temp mode. With saveLog true and code 0 it is never read, and it stays in the
			// user's file.
			if(res != 0 || !saveLog){
				String parserLog = FileUtils.readFileAsString(parserLogFileName);
				if(res != 0){
					LoggerProvider.getLogger().warn("Parser has warning.");
					LoggerProvider.getLogger().warn(parserLog);
				}
				if(!saveLog && parserLog.length() > 0){
					// 画面に出力する場合
					frame.addStdoutString(parserLog, ParserResultFrame.RESULT_MODE_STDOUT);
				}
			}
			frame.addStdoutString("Checking file format end.", ParserResultFrame.RESULT_MODE_STDOUT);
			 						
		}catch(OutOfMemoryError e){
 			System.gc();
 			deleteTmpFiles();
			frame.addStdoutString("Error : Out of memory error occurred.", ParserResultFrame.RESULT_MODE_STDOUT);
			return;
		}catch(Exception e){
			frame.addStdoutString("Error : " + e.getMessage(), ParserResultFrame.RESULT_MODE_STDOUT);
			deleteTmpFiles();
			return;
		}
		deleteTmpFiles();
	}
}
