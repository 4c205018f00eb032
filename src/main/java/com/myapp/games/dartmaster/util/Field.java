package com.myapp.games.dartmaster.util;

/**
 * The fields of the board, in board order from 1 to 20, then the bull.
 */
public enum Field
{
	ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NINE(9), TEN(10),
	ELEVEN(11), TWELVE(12), THIRTEEN(13), FOURTEEN(14), FIFTEEN(15), SIXTEEN(16), SEVENTEEN(17),
	EIGHTEEN(18), NINETEEN(19), TWENTY(20), BULL(25);
	
	private final int singleHitScore;
	
	Field(int singleHitScore)
	{
		this.singleHitScore = singleHitScore;
	}
	
	public int getSingleHitScore()
	{
		return singleHitScore;
	}
	
	@Override
	public String toString()
	{
		// shown on buttons, boards and stats
		return this == BULL ? "Bull" : String.valueOf(singleHitScore);
	}
}
