/*
 * Drives Cricket and X01Game with hand-built moves and checks marks, points, busts, round limits,
 * placements, session points, undo, statistics, and how event listeners survive duplication and
 * serialization.
 */
package com.myapp.games.dartmaster;

import static com.myapp.games.dartmaster.util.Field.*;
import static org.junit.jupiter.api.Assertions.*;

import com.myapp.games.dartmaster.cricket.Cricket;
import com.myapp.games.dartmaster.util.Dart;
import com.myapp.games.dartmaster.util.Field;
import com.myapp.games.dartmaster.x01.X01Game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

class GameRulesTest
{
	private final Player alice = new Player("Alice"), bob = new Player("Bob"), cy = new Player("Cy");
	
	private static Move move(Dart... darts)
	{
		return new Move(Arrays.asList(darts));
	}
	
	/**
	 * s, d and t build single, double and treble darts, which a move prints as '5' or 'T20'.
	 */
	private static Dart s(Field field)
	{
		return new Dart(field, 1);
	}
	
	private static Dart d(Field field)
	{
		return new Dart(field, 2);
	}
	
	private static Dart t(Field field)
	{
		return new Dart(field, 3);
	}
	
	@Test
	void cricketMarksCloseScoreAndWin()
	{
		Cricket cricket = new Cricket();
		cricket.init(alice, bob);
		// Marks stop at 3: the first T20 closes twenty and the second adds 3 × 20 = 60 points.
		cricket.makeMove(move(t(TWENTY), t(TWENTY), s(ONE)));
		assertEquals(3, cricket.getMarks(alice, TWENTY));
		assertEquals(60, cricket.getPoints(alice));
		
		cricket.makeMove(move(t(FIFTEEN), t(SIXTEEN), t(SEVENTEEN)));
		cricket.makeMove(move(t(FIFTEEN), t(SIXTEEN), t(SEVENTEEN)));
		cricket.makeMove(move(t(EIGHTEEN), t(NINETEEN), t(TWENTY)));
		// every opponent has closed 20: no points
		cricket.makeMove(move(t(EIGHTEEN), t(NINETEEN), d(TWENTY)));
		assertEquals(60, cricket.getPoints(alice));
		// all closed, but fewer points: no win
		cricket.makeMove(move(d(BULL), s(BULL)));
		assertFalse(cricket.isGameOver());
		cricket.makeMove(move(d(BULL), s(BULL)));
		assertTrue(cricket.isGameOver());
		// Alice then closes everything with 60 points and wins. Of her 11 darts only S1 is off the
		// seven fields, giving the 10 hits checked below.
		assertEquals("{1=[Alice], 2=[Bob]}", cricket.getPlacements().toString());
		// only darts on the seven fields are hits
		assertEquals(10, alice.getStats().getDartsHit());
	}
	
	@Test
	void x01BustsAndFinishesOnExactlyZero()
	{
		X01Game x01 = new X01Game();
		x01.init(alice);
		x01.makeMove(move(t(TWENTY), t(TWENTY), t(TWENTY)));
		x01.makeMove(move(t(TWENTY), t(TWENTY), t(TWENTY)));
		x01.makeMove(move(t(TWENTY), t(TWENTY), t(TWENTY)));
		// The third 180 would go below 0 and busts, leaving 501 − 180 − 180 = 141. Then 60 + 57 +
		// 24 = 141 finishes exactly.
		assertEquals(141, x01.getRemaining(alice));
		assertFalse(x01.isGameOver());
		x01.makeMove(move(t(TWENTY), t(NINETEEN), d(TWELVE)));
		assertEquals(0, x01.getRemaining(alice));
		assertTrue(x01.isGameOver());
	}
	
	@Test
	void roundLimitEndsTheGameAndTiesShareARankAndItsPoints()
	{
		Cricket cricket = new Cricket();
		cricket.setRoundLimit(2);
		cricket.init(alice, bob, cy);
		cricket.makeMove(move(t(TWENTY), t(TWENTY)));
		// The four empty moves are Bob's, Cy's, Alice's and Bob's, so round 2 is open with Cy
		// still to throw.
		for (int i = 0; i < 4; i++) {
			cricket.makeMove(move());
		}
		assertEquals(2, cricket.getRound());
		assertFalse(cricket.isGameOver());
		// Cy's move completes the second and last allowed round and ends the game without
		// advancing the round counter.
		cricket.makeMove(move());
		
		assertTrue(cricket.isGameOver());
		assertEquals(2, cricket.getRound());
		assertEquals("{1=[Alice], 2=[Bob, Cy]}", cricket.getPlacements().toString());
		assertEquals(Arrays.asList(2, 1, 0), AbstractGame.getScorePointsForEndGameRankings(3));
		// Bob and Cy tie on 0 points and share rank 2, each taking that rank's 1 session point,
		// while Alice takes 2.
		assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(alice.getSessionScore(), bob.getSessionScore(), cy.getSessionScore()));
		assertFalse(cricket.isUndoPossible());
		assertThrows(IllegalStateException.class, () -> cricket.makeMove(move()));
		
		cricket.restartGame();
		assertTrue(cricket.isRunning());
		assertEquals(0, cricket.getPoints(alice));
		assertEquals(2, alice.getSessionScore());
	}
	
	@Test
	void undoRestoresTurnRoundScoreAndStatsAndKeepsTheUndoneMoves()
	{
		X01Game x01 = new X01Game();
		x01.init(alice, bob);
		assertFalse(x01.isUndoPossible());
		x01.makeMove(move(t(TWENTY)));
		x01.makeMove(move(s(FIVE)));
		assertEquals(2, x01.getRound());
		
		x01.undoMove();
		assertEquals(1, x01.getRound());
		assertSame(bob, x01.getCurrentPlayer());
		assertEquals(501, x01.getRemaining(bob));
		assertEquals(0, bob.getStats().getMovesMade());
		x01.undoMove();
		assertSame(alice, x01.getCurrentPlayer());
		assertEquals(501, x01.getRemaining(alice));
		// Both moves are undone in reverse order, and the last one undone is Alice's T20.
		assertEquals("[T20]", x01.getLastUndoneMove().toString());
		
		// Each new move drops one undone move whether or not it matches it: T19 still leaves [5],
		// and the next move empties the list.
		x01.makeMove(move(t(NINETEEN)));
		assertEquals("[5]", x01.getLastUndoneMove().toString());
		x01.makeMove(move(s(FIVE)));
		assertNull(x01.getLastUndoneMove());
	}
	
	@Test
	void statsCountHitsRunsAndTheBestMove()
	{
		Cricket cricket = new Cricket();
		cricket.init(alice);
		// Hits per move are 1, 1, 0, 0, 0, 2, since S1 and S2 are off the cricket fields. That
		// gives 4 darts hit, 3 moves with a hit, a hit run of 2 and a miss run of 3.
		for (Move m : Arrays.asList(move(s(TWENTY), s(ONE)), move(t(NINETEEN)), move(), move(s(TWO)), move(), move(d(BULL), s(TWENTY)))) {
			cricket.makeMove(m);
		}
		StatisticsCollector stats = alice.getStats();
		assertEquals(6, stats.getMovesMade());
		assertEquals(4, stats.getDartsHit());
		assertEquals(3, stats.getSomethingHit());
		assertEquals(3, stats.getNothingHit());
		assertEquals(2, stats.getLongesHitSeries());
		assertEquals(3, stats.getLongestNoHitSeries());
		// T19 and the last move (D-Bull plus S20) both make 3 marks, and the earlier T19 stays the
		// best move. fieldHits counts darts, not marks.
		assertEquals(3, stats.getBestMove());
		assertEquals("[T19]", stats.getBestMoveString());
		assertEquals("{19=1, 20=2, Bull=1}", stats.getFieldHits().toString());
	}
	
	@Test
	void listenersAreNotStoredAndNotAddedTwice()
	{
		List<String> events = new ArrayList<>();
		Events.Listener listener = (event, args) -> events.add(Events.eventToString(event, args));
		Cricket cricket = new Cricket();
		// Adding the same listener twice still records each event once.
		cricket.addEventListener(listener);
		cricket.addEventListener(listener);
		cricket.init(alice, bob);
		cricket.makeMove(move(t(TWENTY), s(FIVE)));
		assertEquals(Arrays.asList("gameStarted: [Alice, Bob]", "moveSubmitted: Alice, [T20, 5]"), events);
		
		// The serialized copy carries no listener, so its move records nothing until the listener
		// is added again. The undo then reports Bob's empty move.
		Cricket copy = SerializationUtils.roundtrip(cricket);
		copy.makeMove(move());
		assertEquals(2, events.size());
		copy.addEventListener(listener);
		copy.undoMove();
		assertEquals("moveUndone: Bob, []", events.get(2));
	}
}
