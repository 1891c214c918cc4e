/*
 * One line of poem text plus a flag marking it as the line to recite; the one-argument constructor
 * starts with the flag false, and the no-argument one also uses empty text.
 */
package com.draratra.chinesepoemrecite.domains;

public class PoemLine {
	/**
	 * 诗文
	 */
	private String line;

	/**
	 * 是否为问题？
	 */
	private Boolean question;

	public PoemLine() {
		this("");
	}

	public PoemLine(String line) {
		this.line = line;
		this.question = false;
	}

	public PoemLine(String line, Boolean question) {
		this.line = line;
		this.question = question;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public Boolean isQuestion() {
		return question;
	}

	public void setQuestion(Boolean question) {
		this.question = question;
	}

}
