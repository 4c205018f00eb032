/*
 * Shows one player's session score, statistics figures and per-field hit counts, all read through
 * models at render time, so the panel follows whatever player playerModel currently holds.
 * statsModel is the shared base: getStatsProp and the field list both read through it, so a null
 * player turns every statistic into null and the hit list into zero rows. Constructor order
 * matters only in that statsModel must be assigned before getStatsProp and the list model are
 * built from it.
 */
package com.myapp.games.dartmaster.web.panels.popus;

import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.StatisticsCollector;
import com.myapp.games.dartmaster.util.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LambdaModel;
import org.danekja.java.util.function.serializable.SerializableFunction;

public class PlayerStatsPanel extends Panel {

	private final IModel<StatisticsCollector> statsModel;

	public PlayerStatsPanel(String id, IModel<Player> playerModel) {
		super(id);

		// Re-reads the player on each access instead of caching the collector, so a swapped player
		// shows up on the next render without rebuilding the panel.
		statsModel = LambdaModel.of(() -> {
			Player player = playerModel.getObject();
			return player == null ? null : player.getStats();
		});

		add(new Label("sessionScore", LambdaModel.of(() -> {
			Player player = playerModel.getObject();
			return player == null ? null : String.valueOf(player.getSessionScore());
		})));

		// Each label gets its own lazy model from getStatsProp, so a statistic is fetched from the
		// collector only when the label renders.
		add(new Label("stats.bestMove", getStatsProp(StatisticsCollector::getBestMove)));
		add(new Label("stats.bestMoveString", getStatsProp(StatisticsCollector::getBestMoveString)));
		add(new Label("stats.movesMade", getStatsProp(StatisticsCollector::getMovesMade)));
		add(new Label("stats.dartsHit", getStatsProp(StatisticsCollector::getDartsHit)));
		add(new Label("stats.somethingHit", getStatsProp(StatisticsCollector::getSomethingHit)));
		add(new Label("stats.longesHitSeries", getStatsProp(StatisticsCollector::getLongesHitSeries)));
		add(new Label("stats.nothingHit", getStatsProp(StatisticsCollector::getNothingHit)));
		add(new Label("stats.longestNoHitSeries", getStatsProp(StatisticsCollector::getLongestNoHitSeries)));

		// Map entries are copied into a fresh list on every read because ListView needs a List.
		// Row order follows the map's iteration order. No player gives no rows.
		final IModel<List<Map.Entry<Field, Integer>>> fieldHitsModel = () ->
				statsModel.getObject() == null ? new ArrayList<>()
						: new ArrayList<>(statsModel.getObject().getFieldHits().entrySet());

		// populateItem runs once per entry on each render and reads key and value from the entry
		// copied by the list model.
		add(new ListView<Map.Entry<Field, Integer>>("fieldHits", fieldHitsModel) {
			@Override
			protected void populateItem(ListItem<Map.Entry<Field, Integer>> item) {
				Map.Entry<Field, Integer> entry = item.getModelObject();
				item.add(new Label("key", entry.getKey()));
				item.add(new Label("value", entry.getValue()));
			}
		});
	}

	/**
	 * Wraps a getter into a model that applies it to the current collector, or yields null when no
	 * player is set, so labels need no null checks. The function type is serializable because it
	 * is kept inside the model.
	 */
	private IModel<Object> getStatsProp(SerializableFunction<StatisticsCollector, Object> function) {
		return LambdaModel.of(() -> {
			StatisticsCollector stats = statsModel.getObject();
			return stats == null ? null : function.apply(stats);
		});
	}

}
