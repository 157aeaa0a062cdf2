package net.evletor.stat.servlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/**
 * Saves charts as PNG files in java.io.tmpdir. A chart saved with a session is shared by every
 * visitor (the tags keep its URL in static fields): it gets a public-... name, which JFreeChart's
 * chart servlet serves to any session, and is listed with ChartDeleter; one saved without a session
 * goes through JFreeChart's ServletUtilities as a one-time chart.
 */
public class ServletUtilities {

	public static String saveChartAsPNG(JFreeChart chart, int width, int height,
			ChartRenderingInfo info, HttpSession session) throws IOException {
		if (session == null) {
			return org.jfree.chart.servlet.ServletUtilities.saveChartAsPNG(chart, width, height,
					info, null);
		}
		File file = File.createTempFile("public-", ".png", new File(System.getProperty("java.io.tmpdir")));
		ChartUtilities.saveChartAsPNG(file, chart, width, height, info);
		ChartDeleter.getInstance().addChart(file.getName());
		return file.getName();
	}

}
