package jp.ac.selvevia.ddbj.UME.logic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Copy all the data from an input stream to a
 * writer, line by line.
 */
public class StreamPumper extends Thread {

	private BufferedReader din;
	private BufferedWriter bw = null;
	/**
	 * endOfStream stops the copy loop. endFlag tells polling callers that both streams have been
	 * closed.
	 */
	private boolean endOfStream = false;
	private volatile boolean endFlag = false;
	private static final int SLEEP_TIME = 1;

	/**
	 * Create a new stream pumper.
	 *
	 * @param is input stream to read data from
	 * @param bw writer to write data to
	 */
	public StreamPumper(InputStream is, BufferedWriter bw ) {
		this.din = new BufferedReader(new InputStreamReader(is));
		this.bw = bw;
	}
	public boolean isEnd(){
		return endFlag;
	}


	/**
	* Copy one line from the input stream to the writer.  Sets the
	* "endOfStream" flag when the end of the input is reached.
	*/
	public void pumpStream() throws IOException{

		if (!endOfStream) {
			String line = din.readLine();
			if (line == null){
				endOfStream = true;
			} else {
				// Every line is written ending in "\n", whatever separator the source used.
				bw.write(line + "\n");
			}
		}
	}

	/**
	 * Closes both the reader and the given writer when done, so the writer belongs to this thread
	 * once it has started.
	 */
	public void run() {
		try {
			try {
				while (!endOfStream) {
					pumpStream();
					this.sleep(SLEEP_TIME);
				}
			} catch (InterruptedException ie) {}		//  For fetching END
			din.close();
			bw.close();
		} catch (IOException e) {
			// A failed read or write still releases both.
			try { din.close(); } catch (IOException e2) {}
			try { bw.close(); } catch (IOException e2) {}
		} finally {
			// Set in finally, so callers polling isEnd stop waiting even after an IOException.
			endFlag = true;
		}
	}
}
