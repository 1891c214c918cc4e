/*
 * A poem is built from one string, split into lines at Chinese commas, full stops and '|', with
 * one line picked at random as the line to recite. Title and author are set later through setters
 * or the chaining methods, and Data assigns the id.
 */
package com.draratra.chinesepoemrecite.domains;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

public class Poem {
	private static final Random RANDOM = new Random();

	private String title;
	private String author;
	private Integer id;

	private List<PoemLine> poemLines = new ArrayList<>();
	private PoemLine answerLine;

	public static Poem create(String line) {
		Poem poem = new Poem();
		StringTokenizer st = new StringTokenizer(line, "，|。");
		while (st.hasMoreTokens()) {
			String poemLine = st.nextToken();
			poem.addPoemLine(poemLine);
		}
		// A string with no line text gives zero lines, and nextInt(0) then throws
		// IllegalArgumentException.
		int questionIndex = RANDOM.nextInt(poem.getPoemLineSize());
		poem.setAnswerLineByIndex(questionIndex);

		return poem;
	}

	public int getPoemLineSize() {
		return poemLines.size();
	}

	private void addPoemLine(String line) {
		poemLines.add(new PoemLine(line));
	}

	public void setAnswerLineByIndex(int index) {
		// The earlier answer line keeps its flag, so a second call leaves two lines marked as
		// questions.
		answerLine = poemLines.get(index);
		answerLine.setQuestion(true);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<PoemLine> getPoemLines() {
		return poemLines;
	}

	public PoemLine getAnswerLine() {
		return answerLine;
	}

	public Poem author(String author) {
		this.author = author;
		return this;
	}

	public Poem title(String title) {
		this.title = title;
		return this;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
