package com.brabelor.musiclib.entity;

public class TriviaEntity
{

	public int triviaLayoutID;

	public String headerText;
}
