/*
 * Adds CSS classes to a player's board element on each render by comparing that player with the
 * game's current player, game leaders and session leaders taken from the shared game models.
 */
package com.myapp.games.dartmaster.web.util;

import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.wicket.ClassAttributeModifier;
import org.apache.wicket.model.IModel;

public class BoardClassAttributeModifier extends ClassAttributeModifier implements Serializable {

	private final IModel<Player> playerModel;
	private final AbstractGameModels models;

	public BoardClassAttributeModifier(IModel<Player> playerModel, AbstractGameModels models) {
		this.playerModel = playerModel;
		this.models = models;
	}

	@Override
	protected Set<String> update(Set<String> oldClasses) {
		Player itemPlayer = this.playerModel.getObject();
		if (Objects.equals(this.models.currentPlayer().getObject(), itemPlayer)) {
			oldClasses.add("currentPlayer");
		}
		List<Player> players = this.models.players().getObject();
		List<Player> gameLeaders = this.models.gameLeaders().getObject();
		// A leader class is given only when the leaders are fewer than all players, so a full tie
		// marks nobody. For example, with three players and one leader, only that leader gets
		// "gameLead"; with three players all leading, none do. The rule compares counts, not
		// membership.
		if (gameLeaders.size() != players.size() && gameLeaders.contains(itemPlayer)) {
			oldClasses.add("gameLead");
		}
		List<Player> sessionLeaders = this.models.sessionLeaders().getObject();
		if (sessionLeaders.size() != players.size() && sessionLeaders.contains(itemPlayer)) {
			oldClasses.add("sessionLead");
		}

		return oldClasses;
	}
}
