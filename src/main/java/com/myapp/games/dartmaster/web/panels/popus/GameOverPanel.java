/*
 * Shows end-of-game standings in a popup. Placements come from AbstractGameModels as a map from
 * rank to the players holding that rank, so tied players are listed together under one rank. Each
 * rank row also shows the session points for that rank. These points come from a list worked out
 * once, when the panel is built, from the game's player count.
 */
package com.myapp.games.dartmaster.web.panels.popus;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.web.models.AbstractGameModels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

public class GameOverPanel extends Panel {

    public GameOverPanel(String id, IModel<? extends AbstractGame> abstractGameModel) {
        super(id);
        AbstractGameModels models = new AbstractGameModels(abstractGameModel);
        IModel<Map<Integer, List<Player>>> placementsModel = models.currentPlacements();
        // The rank list is a copy of the placement map's keys, kept in the order the map iterates
        // them. It is rebuilt each time the outer ListView reads it.
        IModel<List<Integer>> rankNumbersModel = () -> new ArrayList<>(placementsModel.getObject().keySet());
        List<Integer> pointsPerRank = AbstractGame.getScorePointsForEndGameRankings(abstractGameModel.getObject().getPlayers().size());
        add(new ListView<Integer>("rank", rankNumbersModel) {
            @Override
            protected void populateItem(ListItem<Integer> rankItem) {
                Integer rank = rankItem.getModelObject();
                // Ranks are 1-based and the points list is 0-based, so rank 1 reads index 0 and
                // rank 3 reads index 2. Every rank in the placements must therefore lie between 1
                // and the length of that list.
                Integer sessionPoints = pointsPerRank.get(rank - 1);
                // The players for a rank are looked up again from the placement map each time the
                // inner list renders.
                IModel<List<Player>> placementPlayers = () -> placementsModel.getObject().get(rank);
                rankItem.add(new Label("number", String.valueOf(rank)));
                rankItem.add(new Label("points", String.valueOf(sessionPoints)));
                rankItem.add(new ListView<Player>("player", placementPlayers) {
                    @Override
                    protected void populateItem(ListItem<Player> playerItem) {
                        Player player = playerItem.getModelObject();
                        playerItem.add(new Label("name", player.getName()));
                    }
                });
            }
        });
    }

}
