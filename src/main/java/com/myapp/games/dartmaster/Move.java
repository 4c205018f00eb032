package com.myapp.games.dartmaster;

import com.myapp.games.dartmaster.util.Dart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One player's turn of up to three darts; darts not entered are misses.
 */
public class Move implements Serializable
{
	private final List<Dart> dartList;
	
	public Move(List<Dart> dartList)
	{
		this.dartList = new ArrayList<>(dartList);
	}
	
	public List<Dart> getDartList()
	{
		return dartList;
	}
	
	@Override
	public String toString()
	{
		return dartList.toString();
	}
}
