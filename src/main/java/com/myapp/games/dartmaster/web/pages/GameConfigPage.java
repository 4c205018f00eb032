/*
 * Collects the game type, round limit and player names through property models bound to this
 * page's fields. On submit it creates the chosen game, makes it the session's current game and
 * sends the browser to that game's page.
 */
package com.myapp.games.dartmaster.web.pages;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.cricket.Cricket;
import com.myapp.games.dartmaster.web.DartApplication;
import com.myapp.games.dartmaster.web.DartSession;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;
import com.myapp.games.dartmaster.web.panels.configpage.PlayerNamesListPanel;
import com.myapp.games.dartmaster.x01.X01Game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.NumberTextField;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.model.PropertyModel;

/**
 * The home page: choose the game, an optional round limit and the players, then start.
 */
public class GameConfigPage extends AbstractGamePage
{
	private static final String CRICKET = "Cricket", X01 = "X01";
	
	private String gameType = CRICKET;
	private Integer roundLimit;
	private final List<String> playerNames = new ArrayList<>();
	
	public GameConfigPage()
	{
		Form<Void> form = new Form<>("form");
		add(form);
		form.add(new DropDownChoice<>("gameType", new PropertyModel<>(this, "gameType"), Arrays.asList(CRICKET, X01)));
		// Empty input leaves roundLimit null, which startGame turns into 0, meaning no limit.
		form.add(new NumberTextField<>("roundLimit", new PropertyModel<>(this, "roundLimit"), Integer.class).setMinimum(1));
		// a logged-in player takes part
		form.add(new PlayerNamesListPanel("playerNames", () -> playerNames, new AbstractGameModels().sessionPlayerName()));
		form.add(new FeedbackPanel("feedback"));
		form.add(new Button("start")
		{
			@Override
			public void onSubmit()
			{
				startGame();
			}
		});
	}
	
	private void startGame()
	{
		// The error shows in the FeedbackPanel, and no game is created or replaced.
		if (playerNames.isEmpty()) {
			error("Add at least one player.");
			return;
		}
		AbstractGame game = X01.equals(gameType) ? new X01Game() : new Cricket();
		DartSession session = DartSession.get();
		session.setCurrentGame(game);
		// Set before init because makeMove compares the round with it; rounds start at 1, so 0
		// never ends the game.
		game.setRoundLimit(roundLimit == null ? 0 : roundLimit);
		// Each name goes through the session's lookupOrCreatePlayer, and throwing order follows
		// the list order, which init keeps.
		game.init(playerNames.stream().map(session::lookupOrCreatePlayer).toArray(Player[]::new));
		setResponsePage(DartApplication.getPageClass(game.getClass()));
	}
}
