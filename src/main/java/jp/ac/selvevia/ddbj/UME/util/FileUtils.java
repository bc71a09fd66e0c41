/*
 * Static helpers that copy a text file line by line, delete a file if it exists, and read a whole
 * file into one string.
 */
package jp.ac.selvevia.ddbj.UME.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
	
	public static void copyFile(String src, String dest) throws Exception {
		BufferedReader bfr = new BufferedReader(new FileReader(src));
		BufferedWriter bfw = null;
		try {
			bfw = new BufferedWriter(new FileWriter(dest));
			String line = null;
			// readLine strips line terminators and newLine writes the platform separator, so the
			// copy's line endings are normalised and the copy always ends with one. For example,
			// "a\r\nb" becomes "a", separator, "b", separator.
			while((line = bfr.readLine()) != null) {
				bfw.write(line);
				bfw.newLine();
			}
			bfw.flush();
		} finally {
			if (bfw != null) bfw.close();
			bfr.close();
		}
	}	
	
	public static void deleteFile(String fileName) {
		if( fileName != null) {
			File file = new File(fileName);
			if(file.exists())
				file.delete();
		}
	}
	
	public static String readFileAsString(String fileName) throws IOException 
	  {
		if(fileName == null)
			return null;
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		StringBuffer buf = new StringBuffer();
		String line = null;
		while ((line = reader.readLine()) != null) {
	      // "\n" is added back after each line, so CRLF becomes LF and the result ends with a
	      // newline. An empty file yields "".
	      buf.append(line).append("\n");
	    }
	    reader.close();
	    return buf.toString();
	  }	
}
