package net.evletor.stat.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * JFreeChart's DisplayChart servlet reading the chart name from the fileName parameter that the
 * tags link with.
 */
public class DisplayChart extends org.jfree.chart.servlet.DisplayChart {

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final String fileName = request.getParameter("fileName");
		super.service(new HttpServletRequestWrapper(request) {
			public String getParameter(String name) {
				return "filename".equals(name) ? fileName : super.getParameter(name);
			}
		}, response);
	}

}
