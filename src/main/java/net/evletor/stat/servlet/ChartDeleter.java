package net.evletor.stat.servlet;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSessionBindingEvent;

/**
 * Shared list of the public chart files saved for the tags; valueUnbound deletes them all from the temp
 * folder.
 */
public class ChartDeleter {

	private static ChartDeleter instance = new ChartDeleter();

	private List chartNames = new ArrayList();

	private ChartDeleter() {
	}

	public static ChartDeleter getInstance() {
		return instance;
	}

	public synchronized void addChart(String filename) {
		chartNames.add(filename);
	}

	public synchronized void valueUnbound(HttpSessionBindingEvent event) {
		String tempDir = System.getProperty("java.io.tmpdir");
		for (Iterator it = chartNames.iterator(); it.hasNext();) {
			File file = new File(tempDir, (String) it.next());
			if (file.exists()) {
				file.delete();
			}
		}
		chartNames.clear();
	}

}
