/*
 * Base of every page: it adds the navbar and one ModalWindow, and opens that window whenever a
 * PopupEvent reaches the page through Wicket's event bubbling. Game pages use the second
 * constructor. It sends the browser to the config page unless the session's current game has the
 * expected type. It then adds the board and the current-move panel, both built on one
 * AbstractGameModels so they see the same entered darts.
 */
package com.myapp.games.dartmaster.web.pages;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.util.Field;
import com.myapp.games.dartmaster.web.DartSession;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;
import com.myapp.games.dartmaster.web.panels.BoardPanel;
import com.myapp.games.dartmaster.web.panels.CurrentMovePanel;
import com.myapp.games.dartmaster.web.panels.NavBarPanel;
import com.myapp.games.dartmaster.web.util.Assets;
import com.myapp.games.dartmaster.web.util.PopupEvent;

import java.util.List;

import org.apache.wicket.RestartResponseException;
import org.apache.wicket.event.IEvent;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.head.CssHeaderItem;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.resource.CssResourceReference;
import org.danekja.java.util.function.serializable.SerializableFunction;

/**
 * The navbar and the one popup window that every PopupEvent opens.
 */
public abstract class AbstractGamePage extends WebPage
{
	private final ModalWindow popup = new ModalWindow("popup");
	
	protected AbstractGamePage()
	{
		add(new NavBarPanel("navBar").setOutputMarkupId(true));
		add(popup);
	}
	
	/**
	 * A game page: the board, a row of score cells per player, and the current move panel.
	 * Without a current game of the type it goes to the config page.
	 */
	protected AbstractGamePage(Class<? extends AbstractGame> gameType, List<Field> fields, List<String> columns,
			SerializableFunction<Player, List<String>> scoreCells)
	{
		this();
		// isInstance is false for null, so having no current game also goes to the config page;
		// the exception abandons this page before its panels are built.
		if (!gameType.isInstance(DartSession.get().getCurrentGameOrNull())) {
			throw new RestartResponseException(GameConfigPage.class);
		}
		AbstractGameModels models = new AbstractGameModels();
		add(new BoardPanel("board", models, columns, scoreCells));
		add(new CurrentMovePanel("currentMove", models, Model.ofList(fields)));
	}
	
	@Override
	public void onEvent(IEvent<?> event)
	{
		if (event.getPayload() instanceof PopupEvent) {
			PopupEvent popupEvent = (PopupEvent)event.getPayload();
			// The title is set and the consumer fills the window before show, which renders it
			// into the event's Ajax target.
			popup.setTitle(popupEvent.getPopupTitle());
			popupEvent.getPopupConsumer().accept(popup);
			popup.show(popupEvent.getTarget());
		}
	}
	
	@Override
	public void renderHead(IHeaderResponse response)
	{
		Assets.renderBootstrapResourcesToHead(response);
		// Every subclass loads the same stylesheet, named after this class and placed beside it.
		response.render(CssHeaderItem.forReference(new CssResourceReference(AbstractGamePage.class, AbstractGamePage.class.getSimpleName() + ".css")));
	}
}
