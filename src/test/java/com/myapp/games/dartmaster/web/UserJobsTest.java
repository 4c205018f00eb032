/*
 * Drives DartApplication through WicketTester the way a user would. Helpers fill the config page's
 * nested player-names form and start a game, click dart buttons by factor and field index, and
 * fill the login or sign-up popup. Each test then checks labels, popups and rendered pages by
 * their component paths.
 */
package com.myapp.games.dartmaster.web;

import static org.junit.jupiter.api.Assertions.*;

import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.web.pages.CricketGamePage;
import com.myapp.games.dartmaster.web.pages.GameConfigPage;
import com.myapp.games.dartmaster.web.pages.X01GamePage;
import com.myapp.games.dartmaster.web.pages.test.PlayerNamesTestPage;
import com.myapp.games.dartmaster.web.panels.popus.AboutPanel;
import com.myapp.games.dartmaster.web.panels.popus.GameOverPanel;
import com.myapp.games.dartmaster.web.panels.popus.PlayerStatsPanel;

import java.util.Collections;

import org.apache.wicket.model.Model;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.util.tester.FormTester;
import org.junit.jupiter.api.Test;

/**
 * Each job as a user does it, through DartApplication and its pages and popups.
 */
class UserJobsTest extends DartTestSupport
{
	/**
	 * This is the path prefix of the container holding the current dart list and the submit, undo,
	 * restart and final-result links.
	 */
	private static final String MOVE = "currentMove:currentMoveContainer:";
	
	private void startGame(String type, String... names)
	{
		tester.startPage(GameConfigPage.class);
		for (String name : names) {
			// A new FormTester is made for each submit, because a FormTester can submit only once.
			FormTester form = tester.newFormTester("form");
			form.setValue("playerNames:form:newName", name);
			form.submit("playerNames:form:add");
		}
		FormTester form = tester.newFormTester("form");
		// Choice index 1 selects X01, and index 0 selects Cricket.
		form.select("gameType", "X01".equals(type) ? 1 : 0);
		form.submit("start");
	}
	
	/** Clicks a dart button: factor 1-3, the field's position among the page's fields. */
	private void dart(int factor, int field)
	{
		tester.clickLink("currentMove:buttons:factor:" + (factor - 1) + ":field:" + field + ":button");
	}
	
	private void loginPanel(String link, String name, String password, String repeat)
	{
		tester.clickLink("navBar:" + link);
		FormTester form = tester.newFormTester("popup:content:login");
		form.setValue("username", name);
		form.setValue("password", password);
		// A null repeat means the login form, which has no repeat field.
		if (repeat != null) {
			form.setValue("passwordRepeat", repeat);
		}
		tester.executeAjaxEvent("popup:content:login:submit", "click");
	}
	
	@Test
	void signUp()
	{
		tester.startPage(GameConfigPage.class);
		// Mismatched passwords fail first, and the matching sign-up then logs Gina in.
		loginPanel("signup", "Gina", "secret", "other");
		tester.assertErrorMessages("password and passwordRepeat must be equal.");
		loginPanel("signup", "Gina", "secret", "secret");
		tester.assertRenderedPage(GameConfigPage.class);
		tester.assertLabel("navBar:loginName", "Gina");
		
		tester.clickLink("navBar:logout");
		// Usernames count as taken regardless of case, so GINA is refused.
		loginPanel("signup", "GINA", "secret", "secret");
		tester.assertErrorMessages("Username is already taken.");
	}
	
	@Test
	void logIn()
	{
		tester.startPage(GameConfigPage.class);
		loginPanel("signup", "Hal", "secret", "secret");
		tester.clickLink("navBar:logout");
		loginPanel("login", "Hal", "wrong", null);
		tester.assertErrorMessages("User does not exist or password is wrong.");
		
		// Logging in while a guest game runs asks for confirmation before losing it. 'yes'
		// completes the login even though the name was typed in lower case.
		startGame("Cricket", "Guest");
		loginPanel("login", "hal", "secret", null);
		tester.assertVisible("popup:content:login:confirmLoseRunningGames");
		tester.executeAjaxEvent("popup:content:login:confirmLoseRunningGames:yes", "click");
		tester.assertRenderedPage(GameConfigPage.class);
		tester.assertLabel("navBar:loginName", "Hal");
	}
	
	@Test
	void logOutSavesTheGamesForTheNextLogin()
	{
		tester.startPage(GameConfigPage.class);
		loginPanel("signup", "Ida", "secret", "secret");
		// Logging out with a running X01 game stores it, and the next login lists it with both
		// players.
		startGame("X01", "Jo");
		tester.clickLink("navBar:logout");
		tester.assertRenderedPage(GameConfigPage.class);
		tester.assertInvisible("navBar:logout");
		
		loginPanel("login", "Ida", "secret", null);
		tester.clickLink("navBar:continueGame");
		tester.assertLabel("popup:content:game:0:type", "X01Game");
		tester.assertLabel("popup:content:game:0:players", "[Ida, Jo]");
	}
	
	@Test
	void newGame()
	{
		// With no names added, starting fails with an error and the config page stays.
		startGame("Cricket");
		tester.assertRenderedPage(GameConfigPage.class);
		tester.assertErrorMessages("Add at least one player.");
		
		startGame("X01", "Kim", "Lee");
		tester.assertRenderedPage(X01GamePage.class);
		// Row 1 is the second player, Lee. Row 0's first score cell shows the 501 start, and
		// column 6 of the cricket board is Bull.
		tester.assertLabel("board:row:1:player:stats:name", "Lee");
		tester.assertLabel("board:row:0:score:0:text", "501");
		
		startGame("Cricket", "Kim");
		tester.assertRenderedPage(CricketGamePage.class);
		tester.assertLabel("board:column:6:text", "Bull");
	}
	
	@Test
	void playCricketToTheEnd()
	{
		tester.startPage(GameConfigPage.class);
		tester.clickLink("navBar:devItems:quicket");
		tester.assertRenderedPage(CricketGamePage.class);
		// On the cricket page field 5 is twenty, field 0 is fifteen and field 6 is Bull. The
		// single 15 is removed before the double Bull is added.
		dart(3, 5);
		dart(1, 0);
		tester.clickLink(MOVE + "currentMove:1:remove");
		dart(3, 5);
		dart(2, 6);
		tester.assertLabel(MOVE + "currentMove:2:dart", "D-Bull");
		// With three darts in the move, the checked dart button is disabled.
		assertFalse(tester.getComponentFromLastRenderedPage("currentMove:buttons:factor:0:field:0:button").isEnabled());
		
		tester.clickLink(MOVE + "submitMove");
		// Score cell 5 shows twenty closed as (X) and cell 7 shows the 60 points, and the turn
		// passes to Bob.
		tester.assertLabel("board:row:0:score:5:text", "(X)");
		tester.assertLabel("board:row:0:score:7:text", "60");
		tester.assertLabel(MOVE + "submitMove:name", "Bob");
		
		dart(1, 0);
		tester.clickLink(MOVE + "submitMove");
		// Undoing Bob's submitted 15 puts it back into the current move, and it stays Bob's turn.
		tester.clickLink(MOVE + "undoMove");
		tester.assertLabel(MOVE + "currentMove:0:dart", "15");
		tester.assertLabel(MOVE + "submitMove:name", "Bob");
		
		for (int i = 0; i < 3; i++) {
			// Three more submits end the game and open the GameOverPanel with Alice ranked first.
			tester.clickLink(MOVE + "submitMove");
		}
		tester.assertComponent("popup:content", GameOverPanel.class);
		tester.assertLabel("popup:content:rank:0:player:0:name", "Alice");
		tester.assertLabel("popup:content:rank:0:points", "1");
		tester.clickLink(MOVE + "showFinalResult");
		tester.assertComponent("popup:content", GameOverPanel.class);
		// Restart resets the points to 0 and shows the submit link again.
		tester.clickLink(MOVE + "restartGame");
		tester.assertLabel("board:row:0:score:7:text", "0");
		tester.assertVisible(MOVE + "submitMove");
	}
	
	@Test
	void playerStats()
	{
		startGame("X01", "Max");
		// On the X01 page field 19 is twenty, so T20 gives a best move of 60 and a first field-hit
		// key of 20.
		dart(3, 19);
		tester.clickLink(MOVE + "submitMove");
		tester.clickLink("board:row:0:player:stats");
		tester.assertLabel("popup:content:stats.movesMade", "1");
		tester.assertLabel("popup:content:stats.bestMove", "60");
		tester.assertLabel("popup:content:fieldHits:0:key", "20");
		// with no player the panel renders empty values
		tester.startComponentInPage(new PlayerStatsPanel("stats", Model.of((Player) null)));
		tester.assertListView("stats:fieldHits", Collections.emptyList());
	}
	
	@Test
	void continueGame()
	{
		startGame("X01", "Ned");
		startGame("Cricket", "Ned");
		tester.clickLink("navBar:continueGame");
		// The newer Cricket game is entry 0 and current, and entry 1 is the X01 game that gets
		// resumed.
		tester.assertLabel("popup:content:game:0:number", "1 (Current)");
		tester.clickLink("popup:content:game:1:continue");
		tester.assertRenderedPage(X01GamePage.class);
		assertEquals("X01Game", DartSession.get().getCurrentGame().getClass().getSimpleName());
	}
	
	@Test
	void gameLog()
	{
		startGame("Cricket", "Oda");
		dart(3, 5);
		tester.clickLink(MOVE + "submitMove");
		tester.clickLink("navBar:showLog");
		// assertContains takes a regular expression, so the brackets are escaped.
		tester.assertContains("moveSubmitted: Oda, \\[T20\\]");
	}
	
	@Test
	void about()
	{
		tester.startPage(GameConfigPage.class);
		tester.clickLink("navBar:about");
		tester.assertComponent("popup:content", AboutPanel.class);
		tester.assertContains("dartmaster-web");
	}
	
	@Test
	void quickX01()
	{
		tester.startPage(GameConfigPage.class);
		tester.clickLink("navBar:devItems:quickX01");
		tester.assertRenderedPage(X01GamePage.class);
		tester.assertLabel("board:row:1:player:stats:name", "Beth");
		// The quick X01 item starts a game with Beth as the second player and a counter reading
		// round 1 of 2.
		tester.assertLabel("navBar:currentRound", "Round 1 of 2");
	}
	
	@Test
	void playerNamesTestPage()
	{
		// Alice must participate, so she is already first when Bob is added, and her remove button
		// is hidden.
		tester.startPage(PlayerNamesTestPage.class, new PageParameters().add("mustParticipate", "Alice"));
		FormTester form = tester.newFormTester("outerForm");
		form.setValue("namesPanel:form:newName", "Bob");
		form.submit("namesPanel:form:add");
		tester.assertLabel("outerForm:result", "Alice,Bob");
		tester.assertInvisible("outerForm:namesPanel:form:name:0:remove");
		
		form = tester.newFormTester("outerForm");
		// The duplicate check ignores case.
		form.setValue("namesPanel:form:newName", "bob");
		form.submit("namesPanel:form:add");
		tester.assertErrorMessages("'bob' is already in the list.");
		
		// Removing row 1 drops Bob and leaves only the required Alice.
		tester.newFormTester("outerForm").submit("namesPanel:form:name:1:remove");
		tester.assertLabel("outerForm:result", "Alice");
	}
}
