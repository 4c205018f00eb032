/*
 * Builds the site's navigation bar as a Wicket panel. It shows labels for the page title, round
 * and state, read through AbstractGameModels. Its Ajax links open popups through DartsUtil.popup,
 * switch pages or change the DartSession. The login, signup and logout links show or hide
 * according to whether the session has a player, and this is re-checked on every render. Shortcut
 * links that set up two-player games sit in a container shown only under the development
 * configuration. The panel re-renders itself on the Ajax target when a GameUpdateEvent reports a
 * submitted move, an undone move or a new game.
 */
package com.myapp.games.dartmaster.web.panels;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.cricket.Cricket;
import com.myapp.games.dartmaster.web.DartSession;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;
import com.myapp.games.dartmaster.web.pages.CricketGamePage;
import com.myapp.games.dartmaster.web.pages.GameConfigPage;
import com.myapp.games.dartmaster.web.pages.X01GamePage;
import com.myapp.games.dartmaster.web.panels.popus.AboutPanel;
import com.myapp.games.dartmaster.web.panels.popus.ContinueGamePanel;
import com.myapp.games.dartmaster.web.panels.popus.LogPanel;
import com.myapp.games.dartmaster.web.panels.popus.LoginPanel;
import com.myapp.games.dartmaster.web.util.BuildFingerprint;
import com.myapp.games.dartmaster.web.util.DartsUtil;
import com.myapp.games.dartmaster.web.util.GameUpdateEvent;
import com.myapp.games.dartmaster.x01.X01Game;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.wicket.Application;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.event.IEvent;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

public class NavBarPanel extends Panel {

	public NavBarPanel(String id) {
		super(id);
		AbstractGameModels models = new AbstractGameModels();
		add(new Label("pageTitle", models.pageTitle(this)).setOutputMarkupId(true));
		IModel<String> roundModel = models.currentRound();
		add(new Label("currentRound", roundModel) {
			@Override
			public boolean isVisible() {
				// The round label is hidden on the configuration page whatever its model holds. On
				// other pages it appears only when the model gives non-blank text, so an empty or
				// null round hides it.
				if (getPage() instanceof GameConfigPage) {
					return false;
				}
				return StringUtils.isNotBlank(roundModel.getObject());
			}
		});
		IModel<String> stateModel = models.currentState();
		add(new Label("currentState", stateModel) {
			@Override
			public boolean isVisible() {
				if (getPage() instanceof GameConfigPage) {
					return false;
				}
				return StringUtils.isNotBlank(stateModel.getObject());
			}
		});
		add(new Label("loginName", models.sessionPlayerName()));
		add(new AjaxLink<Void>("login") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				// Passing false opens LoginPanel in plain login mode; the signup link below passes
				// true for registration mode.
				DartsUtil.popup(this, "Login", target, mw -> mw.setContent(new LoginPanel(mw.getContentId(), false)));
			}
			@Override
			public boolean isVisible() {
				// The login and signup links are shown only while no player is in the session, and
				// logout only while one is. Each render shows exactly one of these two states.
				return models.sessionPlayer().getObject() == null;
			}
		});
		add(new AjaxLink<Void>("signup") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				DartsUtil.popup(
						this,
						"Sign up to DartMaster",
						target,
						mw -> mw.setContent(new LoginPanel(mw.getContentId(), true))
						);
			}
			@Override
			public boolean isVisible() {
				return models.sessionPlayer().getObject() == null;
			}
		});
		AjaxLink<Void> logoutLink = new AjaxLink<Void>("logout") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				DartSession.get().logout();
				// The current page class is requested again rather than the same instance, so a
				// fresh page is built and every component renders for the logged-out session.
				setResponsePage(getPage().getClass());
			}
			@Override
			public boolean isVisible() {
				return models.sessionPlayer().getObject() != null;
			}
		};
		add(logoutLink);
		add(new AjaxLink<Void>("startNewGame") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				// The exception abandons the rest of this Ajax request and sends the browser to
				// the game configuration page.
				throw new RestartResponseException(GameConfigPage.class);
			}
		});
		add(new AjaxLink<Void>("continueGame") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				DartsUtil.popup(this, "Continue Game", target, mw -> {
					// The lambda model asks the session each time it is read, so the popup lists
					// the games available when it renders.
					IModel<List<AbstractGame>> gameListModel = () -> DartSession.get().listAvailableGames();
					mw.setContent(new ContinueGamePanel(mw.getContentId(), gameListModel));
				});
			}
		});

		// development items

		WebMarkupContainer devItems = new WebMarkupContainer("devItems");
		// Visibility is fixed when the bar is built, and hiding the container hides every shortcut
		// link inside it.
		devItems.setVisible(Application.get().usesDevelopmentConfig());
		add(devItems);

		devItems.add(new AjaxLink<Void>("quicket") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				Cricket cricket = new Cricket();
				DartSession dartSession = DartSession.get();
				// The new game becomes the session's current game before it is capped at two
				// rounds and started with two looked-up or newly created players. Only then does
				// the jump to the Cricket page happen.
				dartSession.setCurrentGame(cricket);
				cricket.setRoundLimit(2);
				cricket.init(
						dartSession.lookupOrCreatePlayer("Alice"),
						dartSession.lookupOrCreatePlayer("Bob")
						);
				throw new RestartResponseException(CricketGamePage.class);
			}
		});

		devItems.add(new AjaxLink<Void>("quickX01") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				X01Game x01Game = new X01Game();
				DartSession dartSession = DartSession.get();
				dartSession.setCurrentGame(x01Game);
				x01Game.setRoundLimit(2);
				// This follows the same order as the Cricket shortcut, then continues on the X01
				// page.
				x01Game.init(
						dartSession.lookupOrCreatePlayer("Abe"),
						dartSession.lookupOrCreatePlayer("Beth")
						);
				throw new RestartResponseException(X01GamePage.class);
			}
		});

		// end development items

		add(new AjaxLink<Void>("showLog") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				// The log popup receives the game event log model from the shared
				// AbstractGameModels instance.
				DartsUtil.popup(this, "Game Log", target, mw -> mw.setContent(new LogPanel(mw.getContentId(), models.gameEventLog())));
			}
		});
		add(new AjaxLink<Void>("about") {
			@Override
			public void onClick(AjaxRequestTarget target) {
				// The popup title is "About " followed by the project name entry of the build
				// value map.
				DartsUtil.popup(this, "About " + BuildFingerprint.BUILD_VALUE_MAP.get(BuildFingerprint.PROJECT_NAME), target, mw -> mw.setContent(new AboutPanel(mw.getContentId())));
			}
		});
	}

	// listen to events of change in game state to update the nav bar: whose turn is active etc.

	@Override
	public void onEvent(IEvent<?> event) {
		Object payload = event.getPayload();
		// Payloads of any other type are ignored.
		if (payload instanceof GameUpdateEvent) {
			GameUpdateEvent gue = (GameUpdateEvent) payload;
			switch (gue.getKey()) {
			case "moveSubmitted":
			case "moveUndone":
			case "newGameStarted":
				// Adding the panel to the event's Ajax target re-renders the whole bar, which
				// refreshes the round and state labels. Any other key leaves the bar as it is.
				gue.getTarget().add(this);
				break;
			default:
				break;
			}
		}
	}

}
