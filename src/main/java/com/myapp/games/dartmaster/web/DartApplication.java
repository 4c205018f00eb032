/*
 * Configures the Wicket application. It adds Spring injection for components, Bootstrap assets and
 * fixed URLs for both game pages and a test page. It also sets the config page as home and gives
 * each session a DartSession. getPageClass maps a game class to the page that plays it.
 */
package com.myapp.games.dartmaster.web;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.x01.X01Game;
import com.myapp.games.dartmaster.web.pages.AbstractGamePage;
import com.myapp.games.dartmaster.web.pages.CricketGamePage;
import com.myapp.games.dartmaster.web.pages.GameConfigPage;
import com.myapp.games.dartmaster.web.pages.X01GamePage;
import com.myapp.games.dartmaster.web.pages.test.PlayerNamesTestPage;
import com.myapp.games.dartmaster.web.util.Assets;

import org.apache.wicket.Page;
import org.apache.wicket.Session;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.request.Request;
import org.apache.wicket.request.Response;
import org.apache.wicket.spring.injection.annot.SpringComponentInjector;

public class DartApplication extends WebApplication
{
	@Override
	protected void init()
	{
		super.init();
		// injects @Inject fields of components and, through Injector.get(), of the session
		getComponentInstantiationListeners().add(new SpringComponentInjector(this));
		Assets.registerBootstrapResources(this);
		mountPage("/cricket", CricketGamePage.class);
		mountPage("/x01", X01GamePage.class);
		mountPage("/test/playernames", PlayerNamesTestPage.class);
	}
	
	@Override
	public Class<? extends Page> getHomePage()
	{
		return GameConfigPage.class;
	}
	
	@Override
	public Session newSession(Request request, Response response)
	{
		// Each new session gets its own DartSession, which the models read for the current game,
		// the logged-in player and the event log.
		return new DartSession(request);
	}
	
	/**
	 * The page that plays games of the given type.
	 */
	public static Class<? extends AbstractGamePage> getPageClass(Class<? extends AbstractGame> gameClass)
	{
		// Any class other than X01Game, null included, maps to the Cricket page.
		return X01Game.class.equals(gameClass) ? X01GamePage.class : CricketGamePage.class;
	}
}
