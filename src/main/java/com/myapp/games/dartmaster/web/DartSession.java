package com.myapp.games.dartmaster.web;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Events;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.persistence.DatabaseAccess;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.apache.wicket.injection.Injector;
import org.apache.wicket.protocol.http.WebSession;
import org.apache.wicket.request.Request;

/**
 * The (wicket-)session. This class holds references to games that have been loaded/created in the
 * respective session and it maintains a log for the session.
 */
public class DartSession extends WebSession
{
	/**
	 * Game events go to their own logger category, so they can be routed apart from the rest of
	 * the application log.
	 */
	private static final Logger logger = Logger.getLogger(DartSession.class.getName() + ".GAMELOG");
	
	/**
	 * Turns game events into numbered, time-stamped lines and keeps the newest 1000 of them for
	 * display in the session.
	 */
	private static class GameLogListener implements Events.Listener
	{
		private final AtomicInteger counter = new AtomicInteger(1);
		private final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("dd. MMM, HH:mm:ss");
		private final List<String> recordedGameEvents = new LinkedList<>();
		
		@Override
		public void onEvent(String event, Serializable...args)
		{
			String formattedEvent = Events.eventToString(event, args);
			
			addToGameLog(formattedEvent);
		}
		
		public void addToGameLog(String formattedEvent)
		{
			// Numbering starts at 1 and keeps counting after old entries are dropped, so after
			// 1001 entries the list begins with entry 2.
			String formattedMessage = counter.getAndIncrement() + ". - " +
					timeFormatter.format(LocalDateTime.now()) + " - " +
					formattedEvent;
			
			recordedGameEvents.add(formattedMessage);
			// Only the bare event text goes to the logger; the number and timestamp exist only in
			// the in-session list.
			logger.info(formattedEvent);
			
			// keep at most 1000 entries, dropping the oldest
			while (recordedGameEvents.size() > 1_000) {
				recordedGameEvents.remove(0);
			}
		}
	}
	
	private final GameLogListener recordingListener = new GameLogListener();
	private AbstractGame currentGame;
	private final Set<AbstractGame> allSessionGames = new LinkedHashSet<>();
	private final Map<String, Player> knownPlayers = new LinkedHashMap<>();
	private Player sessionPlayer = null;
	
	@Inject
	private DatabaseAccess databaseAccess;
	
	public DartSession(Request request)
	{
		super(request);
		
		// Fills the @Inject field here, because this session object is not created by the
		// injector; login and logout depend on it.
		Injector.get().inject(this);
		recordingListener.addToGameLog("Dart session created.");
	}
	
	/**
	 * @return DartSession
	 */
	public static DartSession get()
	{
		return (DartSession)WebSession.get();
	}
	
	public Player lookupOrCreatePlayer(String name)
	{
		// Players are keyed by lower-cased name, so "Bob" and "bob" map to the same Player, which
		// keeps the spelling it was first created with.
		Player existingPlayer = knownPlayers.get(name.toLowerCase());
		if (existingPlayer != null) {
			return existingPlayer;
		}
		else {
			Player newPlayer = new Player(name);
			knownPlayers.put(name.toLowerCase(), newPlayer);
			return newPlayer;
		}
	}
	
	/**
	 * Sets the current game <b>and auto-registers the game to this session</b>.
	 * @param game
	 */
	public void setCurrentGame(AbstractGame game)
	{
		// The game also stays in allSessionGames after another game becomes current, until the
		// games are emptied.
		this.currentGame = game;
		allSessionGames.add(game);
		currentGame.addEventListener(this.recordingListener);
	}
	
	/**
	 * Returns the game marked as 'current', if there is any. If an actual game is required,
	 * use {@link #getCurrentGame()} instead.
	 */
	public AbstractGame getCurrentGameOrNull()
	{
		return currentGame;
	}
	
	/**
	 * Returns the game marked as 'current'. This throws if there is no game available.
	 * If a 'potentially missing game' case is expected, use {@link #getCurrentGameOrNull()}
	 * instead.
	 * @return current game
	 */
	public AbstractGame getCurrentGame()
	{
		if (currentGame == null) {
			throw new IllegalStateException("cannot 'get' a game that has not been registered.");
		}
		else {
			return currentGame;
		}
	}
	
	public boolean hasGame()
	{
		return currentGame != null;
	}
	
	/**
	 * This is a read-only live view, so later log entries show up in it.
	 */
	public List<String> getRecordedGameEvents()
	{
		return Collections.unmodifiableList(recordingListener.recordedGameEvents);
	}
	
	public List<AbstractGame> listAvailableGames()
	{
		// The current game comes first, then the other session games in insertion order; the set
		// keeps the current game from appearing twice.
		Set<AbstractGame> result = new LinkedHashSet<>();
		if (currentGame != null) {
			result.add(currentGame);
		}
		result.addAll(allSessionGames);
		
		return new ArrayList<>(result);
	}
	
	public void emptyAvailableGames()
	{
		currentGame = null;
		allSessionGames.clear();
	}
	
	public void login(Player playerObject)
	{
		this.sessionPlayer = playerObject;
		
		// Games held before login are dropped unsaved; only the player's saved games are loaded,
		// and none of them becomes current.
		emptyAvailableGames();
		
		List<AbstractGame> savedGames = databaseAccess.getSavedGames(sessionPlayer);
		
		allSessionGames.addAll(savedGames);
		// Registers the logged-in player so lookupOrCreatePlayer returns this same object for the
		// name in any casing.
		knownPlayers.put(sessionPlayer.getName().toLowerCase(), sessionPlayer);
		
		logger.info("Player " + playerObject.getName() +
				" has logged in. " + savedGames.size() + " saved games were loaded.");
	}
	
	public void logout()
	{
		// Requires a logged-in player. The count is taken before saving and clearing, because
		// clearing empties the set.
		int gamesSaved = allSessionGames.size();
		String playerName = sessionPlayer.getName();

		databaseAccess.saveGames(sessionPlayer, allSessionGames);
		emptyAvailableGames();
		
		this.sessionPlayer = null;
		logger.info("Player " + playerName +
				" has logged out. " + gamesSaved + " games were saved.");
	}
	
	public Player getSessionPlayer()
	{
		return sessionPlayer;
	}
}
