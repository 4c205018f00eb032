/*
 * Lets the user build the current move by clicking dart buttons, then submit it, undo the last
 * move, restart a finished game or show the final result. Each action changes the shared
 * current-move list or the game, then sends a named GameUpdateEvent. The superclass repaints this
 * panel over Ajax whenever one of the five names set in the constructor arrives. The dart buttons
 * form a grid of factors 1 to 3 by the fields in the given model.
 */
package com.myapp.games.dartmaster.web.panels;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Move;
import com.myapp.games.dartmaster.util.Dart;
import com.myapp.games.dartmaster.util.Field;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;
import com.myapp.games.dartmaster.web.panels.popus.GameOverPanel;
import com.myapp.games.dartmaster.web.util.DartsUtil;
import com.myapp.games.dartmaster.web.util.GameUpdateEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.wicket.ClassAttributeModifier;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.event.Broadcast;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class CurrentMovePanel extends EventBasedRefreshingContainer
{
	private final AbstractGameModels models;
	private final IModel<List<Field>> fieldsToDisplayModel;

	public CurrentMovePanel(String id, AbstractGameModels models, IModel<List<Field>> fieldsToDisplayModel)
	{
		super(id);
		
		this.models = models;
		this.fieldsToDisplayModel = fieldsToDisplayModel;
		
		// Only events with these keys make this panel repaint itself. Any new action that should
		// refresh the panel must send one of these keys.
		setTriggerEvents(
				"dartRemovedFromCurrentMove",
				"dartAddedToCurrentMove",
				"moveSubmitted",
				"moveUndone",
				"newGameStarted"
		);
		
		createCurrentMoveContainer();
		createDartButtonsContainer();
	}
	
	private void createDartButtonsContainer()
	{
		// One modifier instance is shared by every dart button. It adds the "disabled" class when
		// throwing is not allowed, so that look follows the same model as isEnabled.
		ClassAttributeModifier buttonDisabledModifier = new ClassAttributeModifier()
		{
			@Override
			protected Set<String> update(Set<String> oldClasses)
			{
				if (!models.allowedToThrowDarts().getObject()) {
					oldClasses.add("disabled");
				}
				
				return oldClasses;
			}			
		};
		
		WebMarkupContainer dartButtonsContainer = new WebMarkupContainer("buttons");
		add(dartButtonsContainer);
		
		// The outer list gives one row per factor: single, double, triple. The inner list repeats
		// the fields of the model in each row.
		dartButtonsContainer.add(new ListView<Integer>("factor", Arrays.asList(1, 2, 3))
		{
			@Override
			protected void populateItem(final ListItem<Integer> factorListItem)
			{
				factorListItem.add(new ListView<Field>("field", fieldsToDisplayModel)
				{
					@Override
					protected void populateItem(final ListItem<Field> fieldListItem)
					{
						Field field = fieldListItem.getModelObject();
						Integer factor = factorListItem.getModelObject();
						
						// For example, factor 3 with some field gives the triple of that field,
						// and the button label is dart.toString().
						Dart dart = new Dart(field, factor);
						AjaxLink<Void> ajaxLink = new AjaxLink<Void>("button")
						{
							@Override
							public void onClick(AjaxRequestTarget target)
							{
								models.currentMove().getObject().add(dart);
								
								send(getPage(), Broadcast.BREADTH, new GameUpdateEvent("dartAddedToCurrentMove", target));
							}
							
							@Override
							public boolean isEnabled()
							{
								return models.allowedToThrowDarts().getObject();
							}
						};
						ajaxLink.add(new Label("text", dart.toString()));
						// Hides only the triple-bull button, so the bull row shows just single and
						// double.
						ajaxLink.setVisible(!(factor == 3 && field == Field.BULL));
						ajaxLink.setEnabled(!models.game().getObject().isGameOver());
						ajaxLink.add(buttonDisabledModifier);
						DartsUtil.decorateWithDartClasses(ajaxLink, Model.of(dart));
						fieldListItem.add(ajaxLink);
						DartsUtil.decorateWithFieldClasses(fieldListItem, fieldListItem.getModel());
					}
				});
			}
		});
	}
	
	private void createCurrentMoveContainer()
	{
		WebMarkupContainer currentMoveContainer = new WebMarkupContainer("currentMoveContainer");
		add(currentMoveContainer);
		
		// Shows the darts already thrown in this move, each with a remove link. The list view
		// reads the same currentMove model that the dart buttons append to.
		currentMoveContainer.add(new ListView<Dart>("currentMove", models.currentMove())
		{
			@Override
			protected void populateItem(final ListItem<Dart> item)
			{
				final Dart dart = item.getModelObject();
				
				item.add(new Label("dart", dart.toString()));
				item.add(new AjaxLink<Void>("remove")
				{
					@Override
					public void onClick(AjaxRequestTarget target)
					{
						// Removes the clicked dart object from the list. The event that follows
						// repaints the panel and rebuilds the list.
						models.currentMove().getObject().remove(dart);
						DartsUtil.broadcast(this, "dartRemovedFromCurrentMove", target);
					}
				});
				
				DartsUtil.decorateWithDartClasses(item, item.getModel());
				DartsUtil.decorateWithFieldClasses(item, Model.of(dart.getField()));
			}
		});
		
		AjaxLink<Void> submitLink = new AjaxLink<Void>("submitMove")
		{
			@Override
			public void onClick(AjaxRequestTarget target)
			{
				List<Dart> currentMove = models.currentMove().getObject();
				// The Move gets its own copy, so clearing the shared list on the next line does
				// not empty the submitted move.
				List<Dart> copy = new ArrayList<>(currentMove); // snapshot copy

				currentMove.clear(); // erase external model
				
				AbstractGame game = models.game().getObject();
				Move move = new Move(copy);
				game.makeMove(move);
				
				// When the game reports an undone move, its darts are put back into the current
				// move so the user can submit them again. When it reports none, the list stays
				// empty.
				Move lastUndoneMove = game.getLastUndoneMove();
				if (lastUndoneMove != null) {
					currentMove.addAll(lastUndoneMove.getDartList());
				}
				
				DartsUtil.broadcast(this, "moveSubmitted", target);

				// The broadcast runs before the game-over check, so the panel repaints even when
				// the game-over popup opens.
				if (game.isGameOver()) {
					DartsUtil.popup(this, "Game over", target,
							w -> w.setContent(new GameOverPanel(w.getContentId(), models.game())));
				}
			}
			
			@Override
			public boolean isVisible()
			{
				AbstractGame game = models.game().getObject();
				return game != null && !game.isGameOver();
			}
		};
		submitLink.add(new Label("name", models.currentPlayerName()));
		currentMoveContainer.add(submitLink);
		
		AjaxLink<Void> undoLink = new AjaxLink<Void>("undoMove")
		{
			@Override
			public void onClick(AjaxRequestTarget target)
			{
				AbstractGame game = models.game().getObject();
				// The undone move is read back from the game and its darts replace the current
				// move, so the user can edit and resubmit them.
				game.undoMove();
				
				Move lastUndoneMove = game.getLastUndoneMove();
				
				List<Dart> currentMove = models.currentMove().getObject();
				currentMove.clear();
				currentMove.addAll(lastUndoneMove.getDartList());

				DartsUtil.broadcast(this, "moveUndone", target);
			}
			
			@Override
			public boolean isVisible()
			{
				AbstractGame game = models.game().getObject();
				return game != null && game.isUndoPossible();
			}
		};
		currentMoveContainer.add(undoLink);
		
		currentMoveContainer.add(new AjaxLink<Void>("restartGame")
		{
			@Override
			public void onClick(AjaxRequestTarget target)
			{
				AbstractGame game = models.game().getObject();
				game.restartGame();
				DartsUtil.broadcast(this, "newGameStarted", target);
			}
			
			@Override
			public boolean isVisible()
			{
				AbstractGame game = models.game().getObject();
				return game != null && game.isGameOver();
			}
		});
		
		// Reopens the same game-over popup that a submit shows when the game ends, for example
		// after the user closed it.
		currentMoveContainer.add(new AjaxLink<Void>("showFinalResult")
		{
			@Override
			public void onClick(AjaxRequestTarget target)
			{
				DartsUtil.popup(this, "Game over", target,
						w -> w.setContent(new GameOverPanel(w.getContentId(), models.game())));
			}
			
			@Override
			public boolean isVisible()
			{
				AbstractGame game = models.game().getObject();
				return game != null && game.isGameOver();
			}
		});
	}
}
