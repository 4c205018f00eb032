package com.myapp.games.dartmaster;

import java.io.Serializable;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * The events a game sends to its listeners.
 */
public final class Events
{
	public static final String
			GAME_STARTED = "gameStarted",
			GAME_RESTARTED = "gameRestarted",
			MOVE_SUBMITTED = "moveSubmitted",
			MOVE_UNDONE = "moveUndone",
			GAME_OVER = "gameOver";
	
	public interface Listener
	{
		void onEvent(String event, Serializable... args);
	}
	
	private Events() {}
	
	/**
	 * One readable line, e.g. "moveSubmitted: Alice, [T20, 5]".
	 */
	public static String eventToString(String event, Serializable... args)
	{
		return event + ": " + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", "));
	}
}
