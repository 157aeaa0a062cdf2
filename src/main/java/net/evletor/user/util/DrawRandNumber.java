/*
 * Draws a numeric validate code and stores it through SessionUtils under
 * Constants.RANDOMVALUE_KEY. Both paths call makeRandNumber. writeRandNumber returns the code
 * wrapped in bold tags for embedding in a page. doGet renders the code as a 60x20 PNG over random
 * noise lines.
 */
package net.evletor.user.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.SessionUtils;
import net.evletor.util.Constants;

/**
 * Makes the validate code kept in the session as "rand": written as text by the tags, or drawn
 * as a PNG image when mapped as the servlet at servlet/drawRand.
 */
public class DrawRandNumber extends HttpServlet {

	/**
	 * Shared instance used for the text codes; when the class is mapped as a servlet, the
	 * container creates its own instance for image requests.
	 */
	private static DrawRandNumber instance = new DrawRandNumber();

	public static DrawRandNumber getInstance() {
		return instance;
	}

	/** A code of length digits, each below range, stored in the request's session. */
	private String makeRandNumber(int length, int range, HttpServletRequest request) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// nextInt(range) gives 0 to range-1, so range 10 yields exactly length characters; a
			// range above 10 can add two-digit entries and lengthen the code.
			sb.append(Constants.RANDOM.nextInt(range));
		}
		String rand = sb.toString();
		SessionUtils.setAttribute(request, Constants.RANDOMVALUE_KEY, rand);
		return rand;
	}

	public String writeRandNumber(int length, int range, HttpServletRequest request) {
		return new StringBuffer("<b>").append(makeRandNumber(length, range, request))
				.append("</b>").toString();
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Four digits from 0 to 9, such as 0384.
		String rand = makeRandNumber(4, 10, request);
		int width = 60, height = 20;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0xF0, 0xF0, 0xF0));
		g.fillRect(0, 0, width, height);
		// Forty short strokes in light channels 160 to 219, each reaching at most 7 pixels right
		// and down, drawn as background noise.
		for (int i = 0; i < 40; i++) {
			g.setColor(randColor(160, 220));
			int x = Constants.RANDOM.nextInt(width), y = Constants.RANDOM.nextInt(height);
			g.drawLine(x, y, x + Constants.RANDOM.nextInt(8), y + Constants.RANDOM.nextInt(8));
		}
		g.setFont(new Font("SansSerif", Font.BOLD, 16));
		for (int i = 0; i < rand.length(); i++) {
			g.setColor(randColor(20, 130));
			// Digit i starts at x = 13*i+6, giving 6, 19, 32 and 45 for four digits, on baseline
			// 16; darker channels 20 to 129 stand out from the noise.
			g.drawString(rand.substring(i, i + 1), 13 * i + 6, 16);
		}
		g.dispose();
		response.setContentType("image/png");
		// No-cache headers make each load fetch a fresh image instead of showing a cached code.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		OutputStream out = response.getOutputStream();
		ImageIO.write(image, "png", out);
		out.close();
	}

	private static Color randColor(int from, int to) {
		// Each channel is from plus 0 to to-from-1, so to must exceed from or nextInt throws.
		return new Color(from + Constants.RANDOM.nextInt(to - from),
				from + Constants.RANDOM.nextInt(to - from), from + Constants.RANDOM.nextInt(to - from));
	}

}
