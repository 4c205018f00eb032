/*
 * Scores Cricket on the base game's int-array scores: slots 0 to 6 count marks on FIELDS in list
 * order, and slot 7 holds points. A mark beyond three scores the field's single value only while
 * some other player still has that field open. A player wins with all seven fields closed and no
 * other player ahead on points; placements rank by points, then by total marks.
 */
package com.myapp.games.dartmaster.cricket;

import static com.myapp.games.dartmaster.util.Field.*;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.util.Dart;
import com.myapp.games.dartmaster.util.Field;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Cricket on 15 to 20 and the bull. A score holds the marks per field, then the points.
 */
public class Cricket extends AbstractGame
{
	public static final List<Field> FIELDS =
			Collections.unmodifiableList(Arrays.asList(FIFTEEN, SIXTEEN, SEVENTEEN, EIGHTEEN, NINETEEN, TWENTY, BULL));
	private static final int POINTS = 7;
	private static final int CLOSED = 3;
	
	@Override
	protected int[] newScore()
	{
		return new int[POINTS + 1];
	}
	
	@Override
	protected int applyMove(int[] score, List<int[]> otherScores, List<Dart> darts)
	{
		// The move's value counts every mark thrown on a Cricket field, whether it closes a field
		// or scores.
		int marks = 0;
		for (Dart dart : darts) {
			int i = FIELDS.indexOf(dart.getField());
			if (i < 0) {
				continue;
			}
			marks += dart.getFactor();
			// Marks are applied one at a time. For example, a triple 20 on a field with two marks
			// closes it and adds 20 points once, if an opponent has 20 open; with no opponents,
			// anyMatch is false.
			for (int m = 0; m < dart.getFactor(); m++) {
				if (score[i] < CLOSED) {
					score[i]++;
				}
				else if (otherScores.stream().anyMatch(o -> o[i] < CLOSED)) {
					score[POINTS] += dart.getField().getSingleHitScore();
				}
			}
		}
		return marks;
	}
	
	@Override
	protected boolean isHit(Dart dart)
	{
		return FIELDS.contains(dart.getField());
	}
	
	@Override
	protected boolean hasWon(int[] score, List<int[]> otherScores)
	{
		return IntStream.range(0, POINTS).allMatch(i -> score[i] == CLOSED)
				&& otherScores.stream().allMatch(o -> o[POINTS] <= score[POINTS]);
	}
	
	@Override
	protected int compareScores(int[] a, int[] b)
	{
		// more points first, then more marks
		int byPoints = Integer.compare(b[POINTS], a[POINTS]);
		return byPoints != 0 ? byPoints : Integer.compare(marks(b), marks(a));
	}
	
	private static int marks(int[] score)
	{
		return IntStream.range(0, POINTS).map(i -> score[i]).sum();
	}
	
	public int getMarks(Player player, Field field)
	{
		return getScore(player)[FIELDS.indexOf(field)];
	}
	
	public int getPoints(Player player)
	{
		return getScore(player)[POINTS];
	}
}
