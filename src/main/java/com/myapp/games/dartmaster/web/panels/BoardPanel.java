/*
 * Builds the score board from a header list of column texts and a ListView with one row per player
 * from models.players(). Each row gets a class modifier, the player's name panel and score cells
 * from the scoreCells function. Construction also sets moveSubmitted, moveUndone and
 * newGameStarted as the trigger events of the refreshing container it extends.
 */
package com.myapp.games.dartmaster.web.panels;

import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;
import com.myapp.games.dartmaster.web.util.BoardClassAttributeModifier;

import java.util.List;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.IModel;
import org.danekja.java.util.function.serializable.SerializableFunction;

/**
 * The score board: a row per player with the name and the cells the game page gives.
 */
public class BoardPanel extends EventBasedRefreshingContainer
{
	public BoardPanel(String id, AbstractGameModels models, List<String> columns, SerializableFunction<Player, List<String>> scoreCells)
	{
		super(id);
		setTriggerEvents("moveSubmitted", "moveUndone", "newGameStarted");
		
		add(cells("column", () -> columns));
		add(new ListView<Player>("row", models.players())
		{
			@Override
			protected void populateItem(ListItem<Player> item)
			{
				item.add(new BoardClassAttributeModifier(item.getModel(), models));
				item.add(new BoardPlayerNamePanel("player", item.getModel(), models));
				// Because the cell list is a lambda model, scoreCells runs again for the row's
				// current player on each render, not once when the row is built.
				item.add(cells("score", () -> scoreCells.apply(item.getModelObject())));
			}
		});
	}
	
	private static ListView<String> cells(String id, IModel<List<String>> texts)
	{
		return new ListView<String>(id, texts)
		{
			@Override
			protected void populateItem(ListItem<String> item)
			{
				item.add(new Label("text", item.getModel()));
			}
		};
	}
}
