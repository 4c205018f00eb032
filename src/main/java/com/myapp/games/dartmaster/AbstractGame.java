package com.myapp.games.dartmaster;

import com.myapp.games.dartmaster.util.Dart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Turns, rounds, undo, placements and events of a game. Each player's score is an int array whose
 * meaning the game type decides; a move changes only the thrower's score.
 */
public abstract class AbstractGame implements Serializable
{
	/**
	 * What a move changed, so that undo puts it back exactly.
	 */
	private static class Step implements Serializable
	{
		private final Move move;
		private final int thrower;
		private final int round;
		private final int[] scoreBefore;
		private final StatisticsCollector.Entry statsEntry;
		
		private Step(Move move, int thrower, int round, int[] scoreBefore, StatisticsCollector.Entry statsEntry)
		{
			this.move = move;
			this.thrower = thrower;
			this.round = round;
			this.scoreBefore = scoreBefore;
			this.statsEntry = statsEntry;
		}
	}
	
	private final List<Player> players = new ArrayList<>();
	private final List<int[]> scores = new ArrayList<>();
	private final LinkedList<Step> steps = new LinkedList<>();
	private final LinkedList<Move> undoneMoves = new LinkedList<>();
	private int roundLimit;
	private int round;
	private int currentPlayerIndex;
	private boolean gameOver;
	// Not stored with the game: the session's listener is not serializable.
	private transient Set<Events.Listener> listeners;
	
	/** A fresh score for one player. */
	protected abstract int[] newScore();
	
	/** Applies the darts to the thrower's score and returns what the move is worth. */
	protected abstract int applyMove(int[] score, List<int[]> otherScores, List<Dart> darts);
	
	protected abstract boolean isHit(Dart dart);
	
	protected abstract boolean hasWon(int[] score, List<int[]> otherScores);
	
	/** Negative when score a is placed before score b. */
	protected abstract int compareScores(int[] a, int[] b);
	
	public void init(Player... newPlayers)
	{
		players.clear();
		players.addAll(Arrays.asList(newPlayers));
		reset();
		fire(Events.GAME_STARTED, new ArrayList<>(players));
	}
	
	public void restartGame()
	{
		reset();
		fire(Events.GAME_RESTARTED, new ArrayList<>(players));
	}
	
	private void reset()
	{
		scores.clear();
		players.forEach(p -> scores.add(newScore()));
		steps.clear();
		undoneMoves.clear();
		round = 1;
		currentPlayerIndex = 0;
		gameOver = false;
	}
	
	public void makeMove(Move move)
	{
		if (!isRunning()) {
			throw new IllegalStateException("The game is not running.");
		}
		int thrower = currentPlayerIndex;
		Player player = players.get(thrower);
		int[] score = scores.get(thrower);
		int[] scoreBefore = score.clone();
		List<int[]> otherScores = otherScores(thrower);
		
		int value = applyMove(score, otherScores, move.getDartList());
		List<Dart> hits = move.getDartList().stream().filter(this::isHit).collect(Collectors.toList());
		steps.push(new Step(move, thrower, round, scoreBefore, player.getStats().record(hits, value, move)));
		// the move thrown again replaces the newest undone one
		undoneMoves.poll();
		
		currentPlayerIndex = (thrower + 1) % players.size();
		boolean roundOver = currentPlayerIndex == 0;
		boolean ends = hasWon(score, otherScores) || roundOver && round == roundLimit;
		if (roundOver && !ends) {
			round++;
		}
		fire(Events.MOVE_SUBMITTED, player, move);
		if (ends) {
			endGame();
		}
	}
	
	private List<int[]> otherScores(int playerIndex)
	{
		List<int[]> others = new ArrayList<>(scores);
		others.remove(playerIndex);
		return others;
	}
	
	private void endGame()
	{
		gameOver = true;
		TreeMap<Integer, List<Player>> placements = getPlacements();
		List<Integer> points = getScorePointsForEndGameRankings(players.size());
		placements.forEach((rank, ranked) -> ranked.forEach(p -> p.addSessionScore(points.get(rank - 1))));
		fire(Events.GAME_OVER, placements);
	}
	
	public void undoMove()
	{
		Step step = steps.pop();
		scores.set(step.thrower, step.scoreBefore);
		currentPlayerIndex = step.thrower;
		round = step.round;
		Player player = players.get(step.thrower);
		player.getStats().remove(step.statsEntry);
		undoneMoves.push(step.move);
		fire(Events.MOVE_UNDONE, player, step.move);
	}
	
	public boolean isUndoPossible()
	{
		// the session points of a finished game are earned once, so it is not reopened
		return !steps.isEmpty() && !gameOver;
	}
	
	/**
	 * The newest undone move that was not thrown again, or null.
	 */
	public Move getLastUndoneMove()
	{
		return undoneMoves.peek();
	}
	
	/**
	 * Ranks from 1 in order; tied players share a rank and the next rank counts them all.
	 */
	public TreeMap<Integer, List<Player>> getPlacements()
	{
		TreeMap<Integer, List<Player>> placements = new TreeMap<>();
		for (int i = 0; i < players.size(); i++) {
			int[] score = scores.get(i);
			int rank = 1 + (int)scores.stream().filter(s -> compareScores(s, score) < 0).count();
			placements.computeIfAbsent(rank, r -> new ArrayList<>()).add(players.get(i));
		}
		return placements;
	}
	
	/**
	 * The session points per rank, rank 1 first: n-1 down to 0.
	 */
	public static List<Integer> getScorePointsForEndGameRankings(int playerCount)
	{
		List<Integer> points = new ArrayList<>();
		for (int p = playerCount - 1; p >= 0; p--) {
			points.add(p);
		}
		return points;
	}
	
	public void addEventListener(Events.Listener listener)
	{
		if (listeners == null) {
			listeners = new LinkedHashSet<>();
		}
		listeners.add(listener);
	}
	
	private void fire(String event, Serializable... args)
	{
		if (listeners != null) {
			listeners.forEach(l -> l.onEvent(event, args));
		}
	}
	
	protected int[] getScore(Player player)
	{
		return scores.get(players.indexOf(player));
	}
	
	public List<Player> getPlayers()
	{
		return Collections.unmodifiableList(players);
	}
	
	public Player getCurrentPlayer()
	{
		return players.isEmpty() ? null : players.get(currentPlayerIndex);
	}
	
	public void setRoundLimit(int roundLimit)
	{
		this.roundLimit = roundLimit;
	}
	
	public int getRoundLimit()
	{
		return roundLimit;
	}
	
	public int getRound()
	{
		return round;
	}
	
	public boolean isGameOver()
	{
		return gameOver;
	}
	
	public boolean isRunning()
	{
		return !players.isEmpty() && !gameOver;
	}
}
