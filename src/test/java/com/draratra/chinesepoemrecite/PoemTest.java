/*
 * Checks how Poem.create splits a poem's text into lines and hides one of them.
 */
package com.draratra.chinesepoemrecite;

import static org.junit.Assert.*;

import com.draratra.chinesepoemrecite.domains.Poem;
import com.draratra.chinesepoemrecite.domains.PoemLine;

import org.junit.Test;

public class PoemTest {

	@Test
	public void createSplitsOnCommaBarAndPeriodAndHidesOneLine() {
		// The full-width comma, the bar and the full stop each end a line, which gives four lines.
		Poem poem = Poem.create("红豆生南国，春来发几枝|愿君多采撷，此物最相思。");
		String[] expected = { "红豆生南国", "春来发几枝", "愿君多采撷", "此物最相思" };
		assertEquals(expected.length, poem.getPoemLineSize());
		int questions = 0;
		for (int i = 0; i < expected.length; i++) {
			PoemLine line = poem.getPoemLines().get(i);
			assertEquals(expected[i], line.getLine());
			if (line.isQuestion()) {
				questions++;
				assertSame(line, poem.getAnswerLine());
			}
		}
		// Exactly one line is a question, and it is the answer line.
		assertEquals(1, questions);
	}
}
