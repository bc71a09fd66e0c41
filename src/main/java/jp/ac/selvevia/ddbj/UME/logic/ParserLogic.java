/*
 * Runs the parser jar as a child JVM on an annotation file and a sequence file and returns its
 * exit status. Only the child's standard error is copied, to the given file or to a new .err temp
 * file recorded in parserStdErrFileName. exec returns once the process has exited and the copy
 * thread has closed that file; deleteTmpFiles removes the recorded temp file.
 */
package jp.ac.selvevia.ddbj.UME.logic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.ac.selvevia.ddbj.UME.util.FileUtils;

public class ParserLogic {
	
	private String maxmem = "512M";	//オプション -Xmx
	private String prefix = "parser";
	private String parserStdErrFileName = null;	//parserの標準エラー（保存も)
	
	public ParserLogic(){
	}

	public void setMaxmem(String maxmem){
		this.maxmem = maxmem;
	}
	public void setPrefix(String prefix){
		this.prefix = prefix;
	}
	public String getParserStdErrFileName(){
		return this.parserStdErrFileName;
	}

	public int exec(String annFileName, String seqFileName) throws Exception {
		File tmpFile = File.createTempFile(prefix, ".err");
		tmpFile.deleteOnExit();
		this.parserStdErrFileName = tmpFile.getAbsolutePath();
		return exec(annFileName, seqFileName, parserStdErrFileName);
	}


	public int exec(String annFileName, String seqFileName, String outFileName) throws Exception {
	
		// パーサーを起動する
		String[] commands = new String[] {
			"java", "-Xmx" + this.maxmem, "-jar", "lib/jParser.jar",
			"-x" + annFileName, "-s" + seqFileName
		};
		Process proc = Runtime.getRuntime().exec(commands);

		// 標準エラーを outFileName に書き込む
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		StreamPumper errPumper =  new StreamPumper(proc.getErrorStream(), bw);
		errPumper.start();

		//プロセスの終了を待つ
		int status = proc.waitFor();
		while(!errPumper.isEnd()){
			Thread.sleep(10);
		}

		return status;
	}

	public void deleteTmpFiles() {
		FileUtils.deleteFile(parserStdErrFileName);
	}

}
