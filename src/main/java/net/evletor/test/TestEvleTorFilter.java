/*
 * Prints a markup string, taken from the first argument or a built-in sample, followed by what
 * FilterUtils returns for it under the AutoFilter mode.
 */
package net.evletor.test;

import net.evletor.util.FilterUtils;

public class TestEvleTorFilter {

	public TestEvleTorFilter() {
	}
	
	public static void main(String[] args) {
		String source = "";
		if(args.length > 0) {
			source = args[0];
		} else {
			source = "[quote]ok[/quote][color][/color][font][size]test2[/size][/font][url=ftp://mysql.board.example/index.jsp]Use ftp to URL[/url]";
		}
		System.out.println(source);
		System.out.println(FilterUtils.getInstance().getFilterString(source, "AutoFilter"));
	}

}
