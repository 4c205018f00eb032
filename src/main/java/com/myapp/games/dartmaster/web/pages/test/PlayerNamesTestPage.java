/*
 * Builds a form for trying out the player-names list panel on its own. The panel edits the page's
 * `list` field through a lambda, and a label shows that same list, so each form submit shows what
 * the panel wrote back. An optional `mustParticipate` URL parameter is passed to the panel through
 * a second lambda.
 */
package com.myapp.games.dartmaster.web.pages.test;

import com.myapp.games.dartmaster.web.pages.AbstractGamePage;
import com.myapp.games.dartmaster.web.panels.configpage.PlayerNamesListPanel;
import com.myapp.games.dartmaster.web.util.Assets;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.markup.head.CssHeaderItem;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.request.resource.CssResourceReference;

public class PlayerNamesTestPage extends WebPage
{
	public static final String PAGE_PARAMETER_MUST_PARTICIPATE = "mustParticipate";

	/**
	 * Held by the page, so the names stay across the form submits of the same page instance.
	 */
	private final List<String> list = new ArrayList<String>();

	public PlayerNamesTestPage(final PageParameters pageParameters)
	{
		// toOptionalString yields null when the parameter is missing, so the panel is given a null
		// name in that case.
		String nameMustParticipate = pageParameters.get(PAGE_PARAMETER_MUST_PARTICIPATE).toOptionalString();

		Form<Void> outerForm = new Form<Void>("outerForm");
		add(outerForm);
		outerForm.add(new PlayerNamesListPanel("namesPanel", () -> list, () -> nameMustParticipate));
		// Joins the names with commas and no spaces, for example a list of "x" and "y" shows as
		// "x,y".
		outerForm.add(new Label("result", () -> String.join(",", list)));

		outerForm.add(new FeedbackPanel("feedback"));

		outerForm.add(new Button("submit"));
	}

	@Override
	public void renderHead(final IHeaderResponse response)
	{
		// Reuses the stylesheet that sits beside AbstractGamePage and is named after its simple
		// class name, "AbstractGamePage.css".
		response.render(CssHeaderItem.forReference(new CssResourceReference(AbstractGamePage.class, AbstractGamePage.class.getSimpleName() + ".css")));
		Assets.renderBootstrapResourcesToHead(response);
	}
}
