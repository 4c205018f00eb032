/*
 * Builds the Wicket models that a game's pages and panels render from. Each model is a lambda that
 * queries the game model on every getObject call, by default the session's current game. The page
 * therefore shows the game as it stands after moves, undo or a new game. Only the darts of the
 * move being entered are held here, in one list that currentMove() shares with every panel given
 * this object.
 */
package com.myapp.games.dartmaster.web.models;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.util.Dart;
import com.myapp.games.dartmaster.web.DartSession;
import com.myapp.games.dartmaster.web.pages.GameConfigPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * The models of a game's pages and panels. Each is read afresh when rendered, so none holds a
 * game; only the darts of the move being entered live here, shared by the page's panels.
 */
public class AbstractGameModels implements Serializable
{
	private final IModel<? extends AbstractGame> gameModel;
	/**
	 * Holds up to three entered darts. currentMove() hands out this very list, so panels that add
	 * or remove darts change what allowedToThrowDarts sees.
	 */
	private final List<Dart> currentMove = new ArrayList<>();
	
	/**
	 * Models of the session's current game.
	 */
	public AbstractGameModels()
	{
		// The session is looked up on each read, not captured, so the models stay valid across
		// requests and see a game started later.
		this(() -> DartSession.get().getCurrentGameOrNull());
	}
	
	public AbstractGameModels(IModel<? extends AbstractGame> gameModel)
	{
		this.gameModel = gameModel;
	}
	
	public IModel<AbstractGame> game()
	{
		return gameModel::getObject;
	}
	
	public IModel<List<Player>> players()
	{
		return () -> {
			AbstractGame game = gameModel.getObject();
			return game == null ? Collections.emptyList() : game.getPlayers();
		};
	}
	
	public IModel<Player> currentPlayer()
	{
		return () -> {
			AbstractGame game = gameModel.getObject();
			return game == null ? null : game.getCurrentPlayer();
		};
	}
	
	public IModel<String> currentPlayerName()
	{
		return playerNameModel(currentPlayer());
	}
	
	public IModel<String> playerNameModel(IModel<Player> playerModel)
	{
		return () -> {
			Player player = playerModel.getObject();
			return player == null ? null : player.getName();
		};
	}
	
	public IModel<List<Dart>> currentMove()
	{
		return () -> currentMove;
	}
	
	public IModel<Boolean> allowedToThrowDarts()
	{
		return () -> {
			AbstractGame game = gameModel.getObject();
			// A fourth dart is refused once three are entered, and none at all without a game or
			// after it ends.
			return game != null && !game.isGameOver() && currentMove.size() < 3;
		};
	}
	
	public IModel<String> currentRound()
	{
		return () -> {
			AbstractGame game = gameModel.getObject();
			if (game == null) {
				return "";
			}
			// A round limit of 0 means no limit, for example "Round 3" versus "Round 3 of 10".
			return "Round " + game.getRound() + (game.getRoundLimit() > 0 ? " of " + game.getRoundLimit() : "");
		};
	}
	
	public IModel<String> currentState()
	{
		return () -> {
			AbstractGame game = gameModel.getObject();
			if (game == null) {
				return "";
			}
			return game.isGameOver() ? "Game over" : game.getCurrentPlayer().getName() + "'s turn";
		};
	}
	
	public IModel<String> pageTitle(Component component)
	{
		return () -> {
			AbstractGame game = gameModel.getObject();
			// On the config page the title is always "New Game", even while a game runs; elsewhere
			// it is the game's class name, such as Cricket.
			if (component.getPage() instanceof GameConfigPage || game == null) {
				return "New Game";
			}
			return game.getClass().getSimpleName();
		};
	}
	
	public IModel<Player> sessionPlayer()
	{
		return () -> DartSession.get().getSessionPlayer();
	}
	
	public IModel<String> sessionPlayerName()
	{
		return playerNameModel(sessionPlayer());
	}
	
	public IModel<List<String>> gameEventLog()
	{
		return () -> DartSession.get().getRecordedGameEvents();
	}
	
	public IModel<Map<Integer, List<Player>>> currentPlacements()
	{
		return () -> {
			AbstractGame game = gameModel.getObject();
			return game == null ? Collections.emptyMap() : game.getPlacements();
		};
	}
	
	public IModel<List<Player>> gameLeaders()
	{
		// Rank 1 of the current placements: several players when tied, and empty without a game.
		return () -> currentPlacements().getObject().getOrDefault(1, Collections.emptyList());
	}
	
	public IModel<List<Player>> sessionLeaders()
	{
		return () -> {
			List<Player> players = players().getObject();
			// Every player of the current game with the highest session score counts as a leader;
			// with no players, best is 0 and the list is empty.
			int best = players.stream().mapToInt(Player::getSessionScore).max().orElse(0);
			return players.stream().filter(p -> p.getSessionScore() == best).collect(Collectors.toList());
		};
	}
}
