/*
 * Keeps one remaining-score int per player, starting at 501 and lowered by the summed dart scores
 * of each move. A move worth more than what remains leaves the score as it is and reports 0, and
 * reaching exactly 0 wins.
 */
package com.myapp.games.dartmaster.x01;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.util.Dart;

import java.util.List;

/**
 * 501 down to exactly 0; a move that would go below 0 is a bust and scores nothing.
 */
public class X01Game extends AbstractGame
{
	public static final int START_SCORE = 501;
	
	@Override
	protected int[] newScore()
	{
		return new int[] {START_SCORE};
	}
	
	@Override
	protected int applyMove(int[] score, List<int[]> otherScores, List<Dart> darts)
	{
		int moveScore = darts.stream().mapToInt(Dart::getScore).sum();
		// For example, with 141 left, a move of three T20 darts (180) busts, so the score stays
		// 141.
		if (moveScore > score[0]) {
			return 0;
		}
		score[0] -= moveScore;
		return moveScore;
	}
	
	@Override
	protected boolean isHit(Dart dart)
	{
		return true;
	}
	
	@Override
	protected boolean hasWon(int[] score, List<int[]> otherScores)
	{
		return score[0] == 0;
	}
	
	@Override
	protected int compareScores(int[] a, int[] b)
	{
		return Integer.compare(a[0], b[0]);
	}
	
	public int getRemaining(Player player)
	{
		return getScore(player)[0];
	}
}
