package net.evletor.stat.servlet;

import java.io.IOException;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;

/**
 * Saves charts as PNG files in java.io.tmpdir through JFreeChart's ServletUtilities, and lists
 * those saved for a session with ChartDeleter.
 */
public class ServletUtilities {

	public static String saveChartAsPNG(JFreeChart chart, int width, int height,
			ChartRenderingInfo info, HttpSession session) throws IOException {
		String filename = org.jfree.chart.servlet.ServletUtilities.saveChartAsPNG(chart, width,
				height, info, session);
		if (session != null) {
			ChartDeleter.getInstance().addChart(filename);
		}
		return filename;
	}

}
