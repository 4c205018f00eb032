/*
 * Shows a player's name as an Ajax link that opens a popup with that player's statistics. The
 * shown name comes from the game models, while the popup reads the player model each time the link
 * is clicked.
 */
package com.myapp.games.dartmaster.web.panels;

import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;
import com.myapp.games.dartmaster.web.panels.popus.PlayerStatsPanel;
import com.myapp.games.dartmaster.web.util.DartsUtil;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

public class BoardPlayerNamePanel extends Panel
{
	public BoardPlayerNamePanel(String id, IModel<Player> playerModel, AbstractGameModels models)
	{
		super(id, playerModel);
		
		AjaxLink<Void> statsLink = new AjaxLink<Void>("stats")
		{
			@Override
			public void onClick(AjaxRequestTarget target)
			{
				// The title and the stats panel both take the player from the model at click time,
				// so they match the player the model holds now.
				DartsUtil.popup(this,
						"Stats for " + playerModel.getObject().getName(),
						target, w -> w.setContent(new PlayerStatsPanel(w.getContentId(), playerModel)));
			}
		};
		// The label's text comes from the game models' name model, not directly from
		// Player.getName.
		statsLink.add(new Label("name", models.playerNameModel(playerModel)));
		add(statsLink);
	}
}
