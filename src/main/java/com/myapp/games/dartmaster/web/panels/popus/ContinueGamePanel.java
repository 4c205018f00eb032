/*
 * Lists games from the given model in a popup and lets the player make one of them the session's
 * current game. Each row shows a 1-based number, the game's class name and its players. A Continue
 * link stores the game in the DartSession and moves to the page class that DartApplication maps to
 * that game's class.
 */
package com.myapp.games.dartmaster.web.panels.popus;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.web.DartApplication;
import com.myapp.games.dartmaster.web.DartSession;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

public class ContinueGamePanel extends Panel {

    public ContinueGamePanel(String id, IModel<List<AbstractGame>> model) {
        // The list model also becomes the panel's default model.
        super(id, model);
        add(new ListView<AbstractGame>("game", model) {
            @Override
            protected void populateItem(ListItem<AbstractGame> item) {
                item.add(new Label("number", () -> {
                    // Numbering is 1-based from the item index. The third row gets "3", or "3
                    // (Current)" when its game equals the session's current game.
                    StringBuilder numberLabelText = new StringBuilder().append(1 + item.getIndex());
                    if (item.getModelObject().equals(DartSession.get().getCurrentGameOrNull())) {
                        numberLabelText.append(" (Current)");
                    }
                    return numberLabelText.toString();
                }));
                // The game type shown is the simple name of the game's runtime class.
                item.add(new Label("type", () -> item.getModelObject().getClass().getSimpleName()));
                item.add(new Label("players", () -> "" + item.getModelObject().getPlayers()));
                item.add(new AjaxLink<Void>("continue") {
                    @Override
                    public void onClick(AjaxRequestTarget target) {
                        AbstractGame game = item.getModelObject();
                        DartSession.get().setCurrentGame(game);
                        // The response page is looked up from the game's class, so each game opens
                        // on its own page type.
                        setResponsePage(DartApplication.getPageClass(game.getClass()));
                    }
                });
            }
        });
    }

}
