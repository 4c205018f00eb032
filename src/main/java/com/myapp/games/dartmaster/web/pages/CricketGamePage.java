/*
 * Shows a Cricket game with one column per Cricket field plus Points. Each player's marks are
 * drawn as symbols and their points as a number.
 */
package com.myapp.games.dartmaster.web.pages;

import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.cricket.Cricket;
import com.myapp.games.dartmaster.web.DartSession;

import java.util.List;
import java.util.stream.Collectors;

public class CricketGamePage extends AbstractGamePage
{
	// how 0 to 3 marks on a field are shown
	private static final String[] MARKS = {"", "/", "X", "(X)"};
	
	public CricketGamePage()
	{
		super(Cricket.class, Cricket.FIELDS, columns(), CricketGamePage::scoreCells);
	}
	
	private static List<String> columns()
	{
		List<String> columns = Cricket.FIELDS.stream().map(String::valueOf).collect(Collectors.toList());
		columns.add("Points");
		return columns;
	}
	
	private static List<String> scoreCells(Player player)
	{
		Cricket cricket = (Cricket)DartSession.get().getCurrentGame();
		// MARKS is indexed by a field's mark count, which applyMove keeps between 0 and 3; two
		// marks, for example, show as X.
		List<String> cells = Cricket.FIELDS.stream().map(f -> MARKS[cricket.getMarks(player, f)]).collect(Collectors.toList());
		cells.add(String.valueOf(cricket.getPoints(player)));
		return cells;
	}
}
