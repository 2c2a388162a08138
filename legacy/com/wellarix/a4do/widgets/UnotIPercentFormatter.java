/*
 * Formats a slider value as its float text plus a percent sign, so 50.0 shows as "50.0%".
 */
package com.wellarix.a4do.widgets;

import com.github.florent37.androidslidr.Slidr;

final class UnotIPercentFormatter implements Slidr.p {
	public static final UnotIPercentFormatter instance = new UnotIPercentFormatter();

	@Override
	public final String a(float it) {
		return String.valueOf(it) + "%";
	}

	UnotIPercentFormatter() {
	}
}
