/*
 * Runs DatabaseAccess from the shared Spring context against the in-memory database, checking
 * sign-up, login, and saved games that load back and keep playing. Each test creates its own
 * player name, because every test shares the same database.
 */
package com.myapp.games.dartmaster.persistence;

import static org.junit.jupiter.api.Assertions.*;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Move;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.cricket.Cricket;
import com.myapp.games.dartmaster.util.Dart;
import com.myapp.games.dartmaster.util.Field;
import com.myapp.games.dartmaster.web.DartTestSupport;
import com.myapp.games.dartmaster.x01.X01Game;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class DatabaseAccessTest
{
	@Test
	void signUpThenLogIn() throws Exception
	{
		DatabaseAccess db = DartTestSupport.spring().getBean(DatabaseAccess.class);
		Player erin = new Player("Erin");
		db.createPlayer(erin, "secret");
		
		// The stored hash differs from the plain password, and username lookups ignore case, so
		// both ERIN and erin find Erin.
		assertTrue(erin.getId() > 0);
		assertNotEquals("secret", erin.getPasswordHash());
		assertTrue(db.isUsernameTaken("ERIN"));
		assertFalse(db.isUsernameTaken("Erik"));
		assertEquals(erin.getId(), db.loginPlayer("erin", "secret").getId());
		assertNull(db.loginPlayer("Erin", "wrong"));
		assertNull(db.loginPlayer("Nobody", "secret"));
	}
	
	@Test
	void savedGamesReplaceTheOldOnesAndPlayOn() throws Exception
	{
		DatabaseAccess db = DartTestSupport.spring().getBean(DatabaseAccess.class);
		Player fay = new Player("Fay");
		db.createPlayer(fay, "secret");
		Cricket cricket = new Cricket();
		cricket.init(fay);
		cricket.makeMove(new Move(Arrays.asList(new Dart(Field.TWENTY, 2))));
		X01Game x01 = new X01Game();
		x01.init(fay);
		db.saveGames(fay, Collections.singletonList(new X01Game()));
		// The second save replaces the lone X01Game from the first, and the two games load back in
		// the order they were saved.
		db.saveGames(fay, Arrays.asList(cricket, x01));
		
		List<AbstractGame> loaded = db.getSavedGames(fay);
		assertEquals(2, loaded.size());
		Cricket loadedCricket = (Cricket)loaded.get(0);
		assertTrue(loaded.get(1) instanceof X01Game);
		Player loadedFay = loadedCricket.getPlayers().get(0);
		// The loaded Cricket game continues from its saved state: D20 plus S20 makes 3 marks on
		// twenty, and Fay's stats show two moves.
		loadedCricket.makeMove(new Move(Arrays.asList(new Dart(Field.TWENTY, 1))));
		assertEquals(3, loadedCricket.getMarks(loadedFay, Field.TWENTY));
		assertEquals(2, loadedFay.getStats().getMovesMade());
	}
}
