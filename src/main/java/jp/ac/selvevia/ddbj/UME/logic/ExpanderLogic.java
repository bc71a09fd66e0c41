/*
 * Runs the external expander program as a child JVM on an annotation file and a sequence file,
 * writing its annotation output beside the input with .exp appended. The child's standard error is
 * copied line by line to a given file, or to a new .err temp file in the two-argument form. exec
 * returns the exit status only after the process has exited and the copy thread has closed that
 * file.
 */
package jp.ac.selvevia.ddbj.UME.logic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.ac.selvevia.ddbj.UME.util.FileUtils;

public class ExpanderLogic {

	private String maxmem = "512M";			//オプション -Xmx
	private String prefix = "expander";
	private String expanderAnnFileName = null;	//expanderが出力するアノテ（保存も)
	private String expanderStdErrFileName = null;	//expanderの標準エラー（保存も)

	public ExpanderLogic(){
	}

	public void setMaxmem(String maxmem){
		this.maxmem = maxmem;
	}
	public void setPrefix(String prefix){
		this.prefix = prefix;
	}
	public String getExpanderAnnFileName(){
		return this.expanderAnnFileName;
	}
	public String getExpanderStdErrFileName(){
		return this.expanderStdErrFileName;
	}
	
	public int exec(String annFileName, String seqFileName) throws Exception {
		File tmpFile = File.createTempFile(prefix, ".err");
		tmpFile.deleteOnExit();
		this.expanderStdErrFileName = tmpFile.getAbsolutePath();
		return exec(annFileName, seqFileName, expanderStdErrFileName);
	}
	public int exec(String annFileName, String seqFileName, String outFileName) throws Exception {
	
		// expanderが出力するアノテ名
		this.expanderAnnFileName = annFileName + ".exp";
		
		// expander を起動!!
		String[] commands = new String[] {
			"java", "-Xmx" + this.maxmem, "-classpath", "lib/Expander.jar", "tsunami.expander.Expander",
			"-x" + annFileName, "-s" + seqFileName, "-o" + expanderAnnFileName
		};
		Process proc = Runtime.getRuntime().exec(commands);
	
		// 標準エラーを outFileName に書き込む
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		StreamPumper errPumper =  new StreamPumper(proc.getErrorStream(), bw);
		errPumper.start();
		
		// プロセスの終了を待つ
		int status = proc.waitFor();
		// waitFor can return before the pumper has flushed and closed the writer, so this loop
		// makes the error file complete.
		while(!errPumper.isEnd()){
			Thread.sleep(10);
		}
	
		return status;
	}

	/**
	 * Deletes the .exp output as well, so callers must read it first.
	 */
	public void deleteTmpFiles() {
		FileUtils.deleteFile(expanderAnnFileName);
		FileUtils.deleteFile(expanderStdErrFileName);
	}
}
