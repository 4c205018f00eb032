package com.myapp.games.dartmaster;

import com.myapp.games.dartmaster.util.Dart;
import com.myapp.games.dartmaster.util.Field;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A player's statistics over all moves of the session. Every figure is computed from the moves
 * recorded, so undoing a move only has to take its entry out.
 */
public class StatisticsCollector implements Serializable
{
	/**
	 * What one move counted for: the darts that the game calls hits and the move's value.
	 */
	static class Entry implements Serializable
	{
		private final List<Dart> hits;
		private final int value;
		private final String darts;
		
		private Entry(List<Dart> hits, int value, String darts)
		{
			this.hits = hits;
			this.value = value;
			this.darts = darts;
		}
	}
	
	private final List<Entry> entries = new ArrayList<>();
	
	Entry record(List<Dart> hits, int value, Move move)
	{
		Entry entry = new Entry(hits, value, move.toString());
		entries.add(entry);
		return entry;
	}
	
	void remove(Entry entry)
	{
		entries.remove(entry);
	}
	
	public int getMovesMade()
	{
		return entries.size();
	}
	
	public int getDartsHit()
	{
		return entries.stream().mapToInt(e -> e.hits.size()).sum();
	}
	
	public int getSomethingHit()
	{
		return (int)entries.stream().filter(e -> !e.hits.isEmpty()).count();
	}
	
	public int getNothingHit()
	{
		return getMovesMade() - getSomethingHit();
	}
	
	public int getLongesHitSeries()
	{
		return longestSeries(true);
	}
	
	public int getLongestNoHitSeries()
	{
		return longestSeries(false);
	}
	
	private int longestSeries(boolean hit)
	{
		int longest = 0;
		int current = 0;
		for (Entry entry : entries) {
			current = entry.hits.isEmpty() != hit ? current + 1 : 0;
			longest = Math.max(longest, current);
		}
		return longest;
	}
	
	private Entry bestEntry()
	{
		return entries.stream().max(Comparator.comparingInt(e -> e.value)).orElse(null);
	}
	
	public int getBestMove()
	{
		Entry best = bestEntry();
		return best == null ? 0 : best.value;
	}
	
	public String getBestMoveString()
	{
		Entry best = bestEntry();
		return best == null ? "" : best.darts;
	}
	
	public Map<Field, Integer> getFieldHits()
	{
		Map<Field, Integer> result = new EnumMap<>(Field.class);
		entries.forEach(e -> e.hits.forEach(d -> result.merge(d.getField(), 1, Integer::sum)));
		return result;
	}
}
