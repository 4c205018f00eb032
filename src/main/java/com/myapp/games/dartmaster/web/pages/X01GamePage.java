/*
 * Shows an X01 game with the whole board as dart fields and one Score column holding each player's
 * remaining score from getRemaining.
 */
package com.myapp.games.dartmaster.web.pages;

import com.myapp.games.dartmaster.util.Field;
import com.myapp.games.dartmaster.web.DartSession;
import com.myapp.games.dartmaster.x01.X01Game;

import java.util.Arrays;
import java.util.Collections;

public class X01GamePage extends AbstractGamePage
{
	public X01GamePage()
	{
		super(X01Game.class, Arrays.asList(Field.values()), Collections.singletonList("Score"),
				player -> Collections.singletonList(String.valueOf(((X01Game)DartSession.get().getCurrentGame()).getRemaining(player))));
	}
}
