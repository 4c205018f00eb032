package com.myapp.games.dartmaster.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * One dart that hit a field single (1), double (2) or triple (3).
 */
public class Dart implements Serializable
{
	private final Field field;
	private final int factor;
	
	public Dart(Field field, int factor)
	{
		this.field = field;
		this.factor = factor;
	}
	
	public Field getField()
	{
		return field;
	}
	
	public int getFactor()
	{
		return factor;
	}
	
	public int getScore()
	{
		return factor * field.getSingleHitScore();
	}
	
	@Override
	public boolean equals(Object o)
	{
		// the current move removes darts by value
		return o instanceof Dart && ((Dart)o).field == field && ((Dart)o).factor == factor;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(field, factor);
	}
	
	@Override
	public String toString()
	{
		// e.g. 20, D20, T20, Bull, D-Bull
		String prefix = factor == 3 ? "T" : factor == 2 ? "D" : "";
		return prefix + (field == Field.BULL && factor > 1 ? "-" : "") + field;
	}
}
