/*
 * Holds three public string fields, set together by the full constructor or left null.
 */
package com.privatro.gambaradio;

public class Twits {

	public String twit;
	public String hace;
	public String httpTwit;

	public Twits() {
		super();
	}

	public Twits(String twit, String hace, String httpTwit) {
		super();
		this.twit = twit;
		this.hace = hace;
		this.httpTwit = httpTwit;
	}

}
