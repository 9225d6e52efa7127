package com.beldatec.pentago.free.core;

/**
 * Three difficulty levels whose toString gives a capitalised label instead of the constant name.
 */
public enum Difficulty {

	EASY("Easy"), MEDIUM("Medium"), HARD("Hard");
	
	private String toString;
	
	private Difficulty(String toString) {
		this.toString = toString;
	}
	
	public String toString(){
		return this.toString;
	}
}
